/*
 * Records the microphone into one new file per start call. stop ends and releases that recording,
 * and getFilePath then names the file, which stop has deleted if the recording failed.
 */
package com.belrador.com.huaxin.Recorder;

import android.media.MediaRecorder;

import com.belrador.com.huaxin.BaseApplication;

import java.io.File;
import java.io.IOException;

/**
 * 录音：用 MediaRecorder 把麦克风录成 BaseApplication.appPath 下的 .m4a 文件（AAC）。
 */
public class AudioRecorder {
    private MediaRecorder mediaRecorder;
    private String filePath;

    /**
     * 每次开始都录进一个新文件。
     */
    public void start() {
        File dir = new File(BaseApplication.appPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current time in milliseconds makes each recording's name differ from earlier ones in
        // the same folder.
        filePath = dir.getAbsolutePath() + "/record_" + System.currentTimeMillis() + ".m4a";
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source, output format, encoder and output file set in this order
        // before prepare and start.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(filePath);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaRecorder.start();
    }

    /**
     * 停止并释放。按得太短、还没录到数据时 stop 会抛异常，这时文件作废。
     */
    public void stop() {
        // A stop before any start, or a second stop, does nothing because the field is nulled
        // below.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                new File(filePath).delete();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }
}
