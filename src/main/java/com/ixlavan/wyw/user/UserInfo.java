/*
 * Read-only login record that UserManager fills from JSON through Gson, which sets the private
 * fields directly because there are no setters.
 */
package com.ixlavan.wyw.user;

/**
 * 登录用户；token 由服务器在登录时发放，之后每个请求都带上它。
 */
public class UserInfo {
    private int uid;
    private String name;
    private String avatar;
    private String token;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }
}
