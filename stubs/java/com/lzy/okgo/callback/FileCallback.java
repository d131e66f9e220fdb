// Stands in for OkGo's FileCallback (com.lzy.okgo.callback): saves the response body as a file.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Writes the body to destFileDir/destFileName (creating the folder) and reports the progress
     * on the main thread, at most every 100 ms and once at the end.
     */
    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long current = 0;
        long start = SystemClock.elapsedRealtime();
        long lastReport = start;
        Handler handler = new Handler(Looper.getMainLooper());
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                if (SystemClock.elapsedRealtime() - lastReport >= 100) {
                    lastReport = SystemClock.elapsedRealtime();
                    postProgress(handler, current, total, start);
                }
            }
        } catch (Exception e) {
            // A broken download leaves no partial file behind.
            file.delete();
            throw e;
        }
        // An unknown length (-1) is known once the body has arrived.
        postProgress(handler, current, total < 0 ? current : total, start);
        return file;
    }

    private void postProgress(Handler handler, final long current, final long total, long start) {
        final long speed = current * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, total > 0 ? current * 1f / total : 0, speed);
            }
        });
    }
}
