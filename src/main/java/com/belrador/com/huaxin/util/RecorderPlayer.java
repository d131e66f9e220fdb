/*
 * Plays one recorded file at a time through a single static MediaPlayer shared by every instance:
 * playSound creates it on first use, resets it before each later file, then prepares synchronously
 * and starts. The completion callback goes to whichever instance last called playSound. The static
 * pause and reset pair uses isPause so that reset resumes only what pause stopped. release frees
 * the player, and the next playSound then builds a new one.
 */
package com.belrador.com.huaxin.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放刚录好的语音。所有实例共用一个静态 MediaPlayer，所以同时只放一段；pause/reset/release 是静态的。
 */
public class RecorderPlayer {
    private static MediaPlayer mediaPlayer = null;
    private static boolean isPause = false;
    private FinishedListener finishedListener;

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 从头播放 path，播完时通知 FinishedListener。
     */
    public void playSound(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // A reused player has to return to the idle state before setDataSource can take a new
            // path.
            mediaPlayer.reset();
        }
        isPause = false;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (finishedListener != null) {
                        finishedListener.recorderPlayerFinished();
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // When the path can't be read, this only logs. Nothing plays and the listener is never
            // told.
            e.printStackTrace();
        }
    }

    public void setFinishedListener(FinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * 只在暂停过时继续播放。
     */
    public static void reset() {
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPause = false;
    }

    public interface FinishedListener {
        void recorderPlayerFinished();
    }
}
