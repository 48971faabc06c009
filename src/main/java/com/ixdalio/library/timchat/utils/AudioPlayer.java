/*
 * Plays voice clips through one MediaPlayer held by a single shared instance, from either a file
 * path or an open file stream. Each play call first fires the stored completion listener, then
 * resets, loads, prepares and starts the player. A new clip therefore cuts off the old one, and
 * the listener hears about it. Duration lookups use a separate temporary player, so they never
 * disturb what is playing.
 */
package com.ixdalio.library.timchat.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.ixdalio.library.AppContext;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音播放
 * */
public class AudioPlayer {

    /**
     * Built when the class loads; getInstance always returns this one object, so every caller
     * shares the same player and listener.
     */
    private static AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private OnPlayCompleteListener  completionCallback;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    private AudioPlayer() {
        player = new MediaPlayer();
    }

    /**
     * The callback is registered in two places: as the player's completion listener, for clips
     * that end on their own, and in the field that the play methods fire before replacing a clip.
     */
    public void setCompletionCallback(final OnPlayCompleteListener
                                          callback) {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    callback.onPlayComplete(); } }); }

        this.completionCallback = callback;
    }

    public void playStream(FileInputStream inputStream) {
        try {
            // Fired before reset so that a clip still playing is reported finished when the new
            // one takes over; it also fires when nothing was playing.
            if (completionCallback != null) {
                completionCallback.onPlayComplete();
            }
            player.reset();
            player.setDataSource(inputStream.getFD());
            // prepare blocks the calling thread until the source is ready; an IOException from any
            // step is only logged.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("MediaUtil", "play error:" + e);
        }
    }

    /** False when the file cannot be played. */
    public boolean playFile(String filename) {
        // Follows the same notify, reset, load, prepare, start order as playStream.
        try {
            if (completionCallback != null) {
                completionCallback.onPlayComplete();
            }
            player.reset();
            player.setDataSource(filename);
            player.prepare();
            player.start();
            return true;
        } catch (IOException e) {
            Log.e("MediaUtil", "play error:" + e);
            return false;
        }
    }

    /**
     * Only stops a clip in progress; stop does not trigger the completion listener, and the source
     * stays loaded until the next reset.
     */
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }


    public long loadDuration(String source) {
        // A player of its own, released once read, so the shared player and its completion
        // listener stay as they are. A source that cannot be played has no duration: 0.
        MediaPlayer durationPlayer = MediaPlayer.create(AppContext.getContext(),
                Uri.parse(source));
        if (durationPlayer == null) {
            return 0;
        }
        long duration = durationPlayer.getDuration();
        durationPlayer.release();
        return duration;
    }

    /**
     * Fired both when a clip ends and before each new clip replaces the current one.
     */
    public interface OnPlayCompleteListener {
        void onPlayComplete();
    }
}
