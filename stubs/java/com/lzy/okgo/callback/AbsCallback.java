// Stands in for OkGo's AbsCallback (com.lzy.okgo.callback): what a request reports. onBefore runs
// on the calling thread, convertSuccess on okhttp's thread, all the others on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /**
     * Turns a 2xx response into the result; anything it throws reaches onError.
     */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * response is null when no response arrived.
     */
    public void onError(Call call, Response response, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
