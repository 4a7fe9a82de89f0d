/*
 * Read-only server reply without a payload: a status code, and a message that matters only when
 * the status is not 200.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 服务器的通用应答：status 200 为成功，其他值时 message 是给用户看的说明。
 */
public class CommonResp {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
