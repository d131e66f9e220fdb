// Stands in for OkGo's BaseRequest (com.lzy.okgo.request): a request's url, tag and parameters,
// and its execution on okhttp3 with the callbacks posted to the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    /** Parameter values by name; a name given by addUrlParams may have several. */
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * Replaces any earlier value of key; a null value is dropped.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) {
            List<String> values = new ArrayList<>();
            values.add(value);
            params.put(key, values);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    /**
     * Adds each value under key, so the key is repeated.
     */
    @SuppressWarnings("unchecked")
    public R addUrlParams(String key, List<String> values) {
        List<String> list = params.get(key);
        if (list == null) {
            list = new ArrayList<>();
            params.put(key, list);
        }
        list.addAll(values);
        return (R) this;
    }

    /**
     * Builds the request from the current url and parameters (so the same object may be executed
     * again after a change) with the common headers, and sends it. onBefore runs first on this
     * thread; the response is converted on okhttp's thread and the outcome posted to the main
     * thread, where a request cancelled meanwhile gets no call.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = generateRequest(builder, callback, mainHandler);
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                postError(mainHandler, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(mainHandler, callback, call, response,
                                new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    final T data = callback.convertSuccess(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) callback.onSuccess(data, call, response);
                        }
                    });
                } catch (Exception e) {
                    postError(mainHandler, callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(Handler mainHandler, final AbsCallback<?> callback, final Call call,
                                  final Response response, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) callback.onError(call, response, e);
            }
        });
    }

    /**
     * Completes builder (which holds the tag and headers) with the url, method and body.
     * mainHandler is for progress reports.
     */
    protected abstract Request generateRequest(Request.Builder builder, AbsCallback<?> callback, Handler mainHandler);
}
