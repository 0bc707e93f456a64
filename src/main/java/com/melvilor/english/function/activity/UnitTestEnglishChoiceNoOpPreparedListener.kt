/*
 * Holds a no-op MediaPlayer prepared listener, private to this file.
 */
package com.melvilor.english.function.activity

import android.media.MediaPlayer

private val UnitTestEnglishChoiceNoOpPreparedListener = MediaPlayer.OnPreparedListener { }
