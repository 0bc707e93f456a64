/*
 * MediaPlayer prepared listener that ignores the prepared event.
 */
package com.melvilor.english.function.activity

import android.media.MediaPlayer

internal object NoOpPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer?) {
    }
}
