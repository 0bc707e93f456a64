/*
 * Holds a no-op MediaPlayer completion listener, private to this file.
 */
package com.melvilor.english.function.activity

import android.media.MediaPlayer

private val UnitTestEnglishChoiceNoOpCompletionListener = MediaPlayer.OnCompletionListener { }
