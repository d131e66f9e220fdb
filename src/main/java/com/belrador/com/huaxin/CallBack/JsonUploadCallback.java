package com.belrador.com.huaxin.CallBack;

/**
 * JsonCallback for uploads, whose answer is a BaseUploadResponse.
 */
public abstract class JsonUploadCallback<T> extends JsonCallback<T> {
}
