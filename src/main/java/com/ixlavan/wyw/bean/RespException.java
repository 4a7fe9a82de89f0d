package com.ixlavan.wyw.bean;

/**
 * A server reply whose status is not 200.
 */
public class RespException extends Exception {

    public RespException(int status, String message) {
        super(status + ": " + message);
    }
}
