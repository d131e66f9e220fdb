package com.belrador.com.huaxin.CallBack;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.belrador.com.huaxin.Models.BaseResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the answer into the type argument of the anonymous subclass, always a BaseResponse. Only
 * code 0 reaches onSuccess; any other code reaches onError with the server's msg as the message.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final String TAG = "JsonCallback";

    @Override
    public T convertSuccess(Response response) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T t;
        try {
            t = new Gson().fromJson(response.body().charStream(), type);
        } finally {
            response.close();
        }
        BaseResponse<?> baseResponse = (BaseResponse<?>) t;
        if (baseResponse.getCode() != 0) {
            throw new IllegalStateException(baseResponse.getMsg());
        }
        return t;
    }

    /**
     * Only logs: the callers show the message themselves.
     */
    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        Log.e(TAG, "request failed", e);
    }
}
