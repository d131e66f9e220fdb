// Stands in for OkGo's PostRequest (com.lzy.okgo.request): a POST whose body is JSON (upJson),
// multipart (files, or isMultipart(true)) or else an urlencoded form of the parameters.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.SystemClock;

import com.lzy.okgo.callback.AbsCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest<PostRequest> {
    private final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();
    private boolean isMultipart;
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    /**
     * Replaces any earlier file of key; a null file is dropped.
     */
    public PostRequest params(String key, File file) {
        if (file != null) {
            List<File> files = new ArrayList<>();
            files.add(file);
            fileParams.put(key, files);
        }
        return this;
    }

    /**
     * Adds each file under key, so the key is repeated.
     */
    public PostRequest addFileParams(String key, List<File> files) {
        List<File> list = fileParams.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParams.put(key, list);
        }
        list.addAll(files);
        return this;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest upJson(JSONObject jsonObject) {
        return upJson(jsonObject.toString());
    }

    @Override
    protected Request generateRequest(Request.Builder builder, AbsCallback<?> callback, Handler mainHandler) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.get("application/json;charset=utf-8"), json);
        } else if (isMultipart || !fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                for (String value : param.getValue()) {
                    multipart.addFormDataPart(param.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> param : fileParams.entrySet()) {
                for (File file : param.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            // Only multipart bodies are wrapped, so upProgress fires only for them; the library
            // wraps every POST body, so JSON and form bodies report upload progress there too.
            body = new ProgressRequestBody(multipart.build(), callback, mainHandler);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                for (String value : param.getValue()) {
                    form.add(param.getKey(), value);
                }
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }

    /**
     * Passes a body through, reporting the bytes written to upProgress on the main thread, at
     * most every 100 ms and once when all are written.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final AbsCallback<?> callback;
        private final Handler mainHandler;

        ProgressRequestBody(RequestBody delegate, AbsCallback<?> callback, Handler mainHandler) {
            this.delegate = delegate;
            this.callback = callback;
            this.mainHandler = mainHandler;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = SystemClock.elapsedRealtime();
            BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReport = start;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    if (written == total || now - lastReport >= 100) {
                        lastReport = now;
                        report(written, total, now - start);
                    }
                }
            });
            delegate.writeTo(countingSink);
            countingSink.flush();
        }

        private void report(final long current, final long total, long elapsed) {
            final long speed = current * 1000 / Math.max(1, elapsed);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.upProgress(current, total, total > 0 ? current * 1f / total : 0, speed);
                }
            });
        }
    }
}
