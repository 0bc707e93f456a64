package com.melvilor.english.function.activity

import android.media.MediaPlayer

internal class NoOpPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) = Unit

    companion object {
        val INSTANCE = NoOpPreparedListener()
    }
}
