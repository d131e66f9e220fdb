// Stands in for OkGo's GetRequest (com.lzy.okgo.request): a GET whose parameters go to the query.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.callback.AbsCallback;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    /**
     * The parameters are added after any query already in the url.
     */
    @Override
    protected Request generateRequest(Request.Builder builder, AbsCallback<?> callback, Handler mainHandler) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) {
                urlBuilder.addQueryParameter(param.getKey(), value);
            }
        }
        return builder.url(urlBuilder.build()).get().build();
    }
}
