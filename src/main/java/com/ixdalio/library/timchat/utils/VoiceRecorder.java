/*
 * Uses one MediaRecorder per recording. startRecording makes a new AMR file and starts capture,
 * and stopRecording stops the recorder, releases it and sets the length. If the start fails,
 * recorder stays null, so stop does nothing and duration stays 0.
 */
package com.ixdalio.library.timchat.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to a new file; getDuration gives the last recording's whole seconds.
 */
public class VoiceRecorder {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void startRecording() {
        File file = FileUtil.createFile(FileUtil.FileType.AUDIO);
        // With no external cache, createFile gives null and filePath stays null.
        filePath = file == null ? null : file.getPath();
        // Cleared first so a failed attempt never reports the previous recording's length.
        duration = 0;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // The clock starts after start() returns, so setup time is not counted.
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            Log.e("VoiceRecorder", "cannot record", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            // Integer division truncates: 2,900 ms gives 2, and anything under a second gives 0.
            // The length is set only when stop succeeds.
            duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
        } catch (RuntimeException e) {
            Log.e("VoiceRecorder", "cannot stop", e);
        }
        // The recorder is released whether or not stop threw.
        recorder.release();
        recorder = null;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
