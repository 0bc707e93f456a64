/*
 * Plays a single voice clip at a time through one shared MediaPlayer, from either an asset file
 * descriptor or a file path. Each new play releases the previous player first and switches the
 * audio manager into communication mode with speaker routing. release puts that mode back. pause
 * and resume share the paused flag, so resume only restarts playback that pause stopped.
 */
package com.melvilor.english.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.melvilor.english.BaseApplication;

import java.io.File;

public class MediaManager {
  private static MediaPlayer player  = null;
  private static boolean     paused  = false;
  private static AudioManager  audioManager;

  public static void play(AssetFileDescriptor assetFileDescriptor,
      String filePath,
      MediaPlayer.OnPreparedListener onPreparedListener,
      MediaPlayer.OnCompletionListener onCompletionListener) {
    // Uses the voice-call stream, which matches the communication mode set in configureAudio.
    playWithStream(assetFileDescriptor,
        AudioManager.STREAM_VOICE_CALL,
        filePath,
        onPreparedListener,
        onCompletionListener);
  }

  public static void pause() {
    if (player != null && player.isPlaying()) {
      player.pause();
      paused = true;
    }
  }

  /**
   * Undoes configureAudio by restoring normal mode and turning the speaker off, and clears the
   * paused flag so a later resume does nothing.
   */
  public static void release() {
    if (player != null) {
      player.release();
      player = null;
    }
    if (audioManager != null) {
      audioManager.setMode(AudioManager.MODE_NORMAL);
      audioManager.setSpeakerphoneOn(false);
    }
    paused = false;
  }

  public static void resume() {
    if (player != null && paused) {
      player.start();
      paused = false;
    }
  }

  public static void stop() {
    if (player != null && player.isPlaying()) {
      player.stop();
    }
  }

  public static void playWithStream(AssetFileDescriptor assetFileDescriptor,
      int streamType,
      String filePath,
      MediaPlayer.OnPreparedListener onPreparedListener,
      MediaPlayer.OnCompletionListener onCompletionListener) {
    // The path must be non-empty even when an asset descriptor is supplied. The file existence
    // check only applies when no descriptor is given.
    if (TextUtils.isEmpty(filePath)) {
      Logger.debug("MediaManager", "file path is empty");
      return;
    }
    if (assetFileDescriptor == null) {
      File file = new File(filePath);
      if (!file.exists()) {
        Logger.debug("MediaManager", "voice file not exist");
        return;
      }
    }
    // release() sets player to null, so the branch below creates a fresh MediaPlayer on each play.
    release();
    if (player == null) {
      player = new MediaPlayer();
      // Returning false from the error listener makes MediaPlayer call the completion listener as
      // well.
      player.setOnErrorListener((mp, what, extra) -> {
        player.reset();
        return false;
      });
    } else {
      player.reset();
    }
    try {
      configureAudio();
      player.setAudioStreamType(streamType);
      player.setOnPreparedListener(onPreparedListener);
      player.setOnCompletionListener(onCompletionListener);
      if (assetFileDescriptor == null) {
        player.setDataSource(filePath);
      } else {
        player.setDataSource(assetFileDescriptor.getFileDescriptor(),
            assetFileDescriptor.getStartOffset(),
            assetFileDescriptor.getLength());
      }
      // prepare() is synchronous, so start() runs on a ready player. For a long or remote source
      // this call blocks the calling thread.
      player.prepare();
      player.start();
    } catch (Exception e) {
      // A failure in setup, data source or prepare is reported through the completion listener, so
      // callers move on as if playback had ended.
      if (onCompletionListener != null) {
        onCompletionListener.onCompletion(player);
      }
      e.printStackTrace();
    }
  }

  // Routes playback to the speaker unless a wired headset is plugged in
  private static void configureAudio() {
    try {
      audioManager = (AudioManager) BaseApplication.Companion.getInstance()
          .getSystemService(Context.AUDIO_SERVICE);
      if (audioManager == null) {
        return;
      }
      audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
          AudioManager.ADJUST_SAME,
          AudioManager.FLAG_ALLOW_RINGER_MODES);
      audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
      if (audioManager.isWiredHeadsetOn()) {
        audioManager.setSpeakerphoneOn(false);
      } else {
        audioManager.setSpeakerphoneOn(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
