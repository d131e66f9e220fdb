package com.belrador.com.huaxin.Models;

/**
 * The envelope of an upload: as BaseResponse, with the result under param.
 */
public class BaseUploadResponse<T> extends BaseResponse<Object> {
    private static final long serialVersionUID = 2958163310464920374L;
    private T param;

    public T getParam() {
        return param;
    }
}
