package com.belrador.com.huaxin.Models;

import java.io.Serializable;

/**
 * The envelope of every answer: code 0 is a success, any other code a failure described by msg.
 * value may be null even on success.
 */
public class BaseResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213845793746387431L;
    private int code;
    private String msg;
    private T value;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getValue() {
        return value;
    }
}
