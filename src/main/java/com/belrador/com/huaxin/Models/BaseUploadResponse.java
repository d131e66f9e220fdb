package com.belrador.com.huaxin.Models;

import java.io.Serializable;

/**
 * The envelope of an upload: as BaseResponse, with the result under param.
 */
public class BaseUploadResponse<T> implements Serializable {
    private static final long serialVersionUID = 2958163310464920374L;
    private int code;
    private String msg;
    private T param;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getParam() {
        return param;
    }
}
