/*
 * Drives an AudioRecorder from touch events. A press starts a recording and notes the time; a
 * release or cancel stops it and reports the file path and elapsed seconds to the listener.
 */
package com.belrador.com.huaxin.Recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 按住录音、松开结束的按钮。松开后把录音文件和时长（秒）交给 RecordListener。
 */
public class RecordButton extends Button {
    private AudioRecorder audioRecorder;
    private RecordListener recordListener;
    private long startTime;
    private boolean isRecording = false;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住录音");
    }

    public void setAudioRecord(AudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按住时不让外面的列表把手势抢走
                getParent().requestDisallowInterceptTouchEvent(true);
                // setAudioRecord must have been called before the first press.
                audioRecorder.start();
                startTime = System.currentTimeMillis();
                isRecording = true;
                setText("松开结束");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag makes an up or cancel without a preceding press do nothing, so stop and
                // recordEnd run once per press.
                if (isRecording) {
                    isRecording = false;
                    audioRecorder.stop();
                    setText("按住录音");
                    if (recordListener != null) {
                        // Elapsed milliseconds divided by 1000f give seconds with a fraction, e.g.
                        // 2500 ms becomes 2.5. The path is passed even if stop deleted a failed
                        // file.
                        recordListener.recordEnd(audioRecorder.getFilePath(), (System.currentTimeMillis() - startTime) / 1000f);
                    }
                }
                break;
        }
        // Consuming every event, the down included, is what lets this button receive the matching
        // up or cancel.
        return true;
    }

    public interface RecordListener {
        void recordEnd(String filePath, float time_long);
    }
}
