package com.belrador.com.huaxin.CallBack;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.belrador.com.huaxin.Models.BaseUploadResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * JsonCallback for uploads, whose answer is a BaseUploadResponse.
 */
public abstract class JsonUploadCallback<T> extends AbsCallback<T> {
    private static final String TAG = "JsonUploadCallback";

    @Override
    public T convertSuccess(Response response) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T t;
        try {
            t = new Gson().fromJson(response.body().charStream(), type);
        } finally {
            response.close();
        }
        BaseUploadResponse<?> uploadResponse = (BaseUploadResponse<?>) t;
        if (uploadResponse == null) {
            throw new IllegalStateException("empty response");
        }
        if (uploadResponse.getCode() != 0) {
            throw new IllegalStateException(uploadResponse.getMsg());
        }
        return t;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        Log.e(TAG, "upload failed", e);
    }
}
