/*
 * Owns at most one MediaPlayer at a time, reached only through MyBinder. playAudio replaces any
 * current player, loads the url asynchronously and starts it once it is prepared. The prepared
 * flag is the shared guard: it turns true in onPrepared and false on error or release, and the
 * binder calls that touch the player check it first. Destroying the service releases the player.
 */
package com.zaltetra.heartintelligencehelp.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.zaltetra.heartintelligencehelp.utils.LogUtils;

import java.io.IOException;

/**
 * Plays the home screen's audio lesson in the background; the main screen binds to it and
 * controls it through {@link MyBinder}.
 */
public class MusicService extends Service {

    private static final String TAG = "MusicService";

    private final MyBinder binder = new MyBinder();
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next error or release; while it is false, mediaPlayer
     * may be null or still loading.
     */
    private boolean prepared;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Frees the player so playback stops with the service.
        release();
        super.onDestroy();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public class MyBinder extends Binder {

        public boolean isplaying() {
            // The flag is checked first, so a released player, whose field is then null, is never
            // asked.
            return prepared && mediaPlayer.isPlaying();
        }

        public void pause() {
            if (isplaying()) {
                mediaPlayer.pause();
            }
        }

        public void start() {
            // Calls made before the audio has loaded are dropped, not queued.
            if (prepared) {
                mediaPlayer.start();
            }
        }

        /**
         * Plays the audio at url from startMillis, once it has loaded.
         */
        public void playAudio(String url, final int startMillis) {
            // Drops any current player first so only one plays.
            release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // A startMillis of 0 or less starts from the beginning.
                    if (startMillis > 0) {
                        mp.seekTo(startMillis);
                    }
                    mp.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.e(TAG, "play error " + what + "/" + extra);
                    prepared = false;
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener. The player is kept but counts as not prepared.
                    return true;
                }
            });
            try {
                mediaPlayer.setDataSource(url);
                // Returns before the audio loads; playback begins in onPrepared.
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                LogUtils.e(TAG, "cannot play " + url + ": " + e.getMessage());
                // A bad url or player state leaves no player, with prepared false.
                release();
            }
        }

        /**
         * @return the playing position in whole seconds, as text
         */
        public String currentSeek() {
            // Milliseconds are divided down to whole seconds, so 95500 gives "95"; the result is
            // "0" while nothing is prepared.
            return String.valueOf(prepared ? mediaPlayer.getCurrentPosition() / 1000 : 0);
        }
    }
}
