/*
 * Implements MediaPlayer's completion callback as an empty handler that ignores playback
 * completion.
 */
package com.melvilor.english.function.activity

import android.media.MediaPlayer

internal object NoOpCompletionListener : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer?) {}
}
