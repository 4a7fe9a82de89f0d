/*
 * Plain holder for a status code, a message and a nested integer key.
 */
package com.ixlavan.wyw.bean;

public class AppConfigInfo {
    public Data data;
    public String message;
    public int status;

    public static class Data {
        public int key;
    }

}
