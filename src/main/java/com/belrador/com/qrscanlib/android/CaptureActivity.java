/*
 * Opens the camera in onResume and frees it in onPause, while the surface callbacks track whether
 * the preview surface exists. Whichever of onResume or surfaceCreated runs second attaches the
 * preview display. Frames arrive one at a time through a one-shot callback. onPreviewFrame decodes
 * each frame and either returns the text and finishes, or re-arms the callback for the next frame.
 */
package com.belrador.com.qrscanlib.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appConstants.QRScanConstant;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码：后置相机的预览帧逐帧交给zxing解码，解出后以RESULT_OK返回，
 * 内容放在"codedContent"（QRScanConstant.DECODED_CONTENT_KEY）里。
 * A preview frame is NV21, whose first width*height bytes are the luminance plane. A frame that
 * holds no code asks for the next one. The camera is released in onPause.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * onResume checks this flag because after a pause the surface can still exist, and
     * surfaceCreated then does not run again to attach it.
     */
    private boolean hasSurface = false;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.capture_camera_error, Toast.LENGTH_SHORT).show();
            // No result is set on this path, so the caller receives RESULT_CANCELED.
            finish();
            return;
        }
        // Only the on-screen preview turns. The byte frames given to onPreviewFrame keep the
        // sensor's orientation.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        if (hasSurface) {
            setPreviewDisplay();
        }
        // A one-shot callback delivers a single frame and then unregisters itself, so decodes do
        // not overlap. It is re-armed only after a frame fails to decode.
        camera.setOneShotPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field lets onPreviewFrame tell that the camera is gone, so it does not
            // re-arm a released one.
            camera = null;
        }
        super.onPause();
    }

    private void setPreviewDisplay() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is used without cropping. For a 1280x720 preview, the source reads the
        // first 921600 bytes of data as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra(QRScanConstant.DECODED_CONTENT_KEY, result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
            if (this.camera != null) {
                this.camera.setOneShotPreviewCallback(this);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // If the camera is not open yet, the next onResume attaches the display instead.
        if (camera != null) {
            setPreviewDisplay();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
