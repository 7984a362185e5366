package com.zenmeza.ycsmartscene.Util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Touch feedback (click sound, vibration) and playback of a music file.
 */
public class ClickUtils {

    private static MediaPlayer mMediaPlayer;

    /**
     * Full click feedback: the system key-click sound and a short vibration.
     */
    public static void Click(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onlyVibrate(context);
    }

    /**
     * A short vibration, unless the user has closed all vibration in the settings.
     */
    public static void onlyVibrate(Context context) {
        if (DataUtil.getCloseAllVibrate(context)) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the audio file at path, stopping any earlier playback.
     */
    public static void playMusic(Context context, String path) {
        stopPlayMusic();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlayMusic();
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayMusic();
        }
    }

    public static void stopPlayMusic() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaPlayer = null;
    }
}
