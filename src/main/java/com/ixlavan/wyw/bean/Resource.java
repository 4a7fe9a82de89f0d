package com.ixlavan.wyw.bean;

/**
 * One result published by a view model: its status, the server code and message, the data, and
 * the request's page and extra arguments so the observer can tell which request it answers.
 */
public class Resource<T> {
    public Status status;
    public int code;
    public String message;
    public T data;
    public int page;
    public int arg1;
    public boolean arg3;

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
