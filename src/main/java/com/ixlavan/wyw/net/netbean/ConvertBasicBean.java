/*
 * Generic read-only reply whose payload type T is fixed by the caller's declaration; getData is
 * meaningful only when getStatus returns 200.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 带数据的应答：status 200 时 data 有效，否则 message 是给用户看的说明。
 */
public class ConvertBasicBean<T> {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
