/*
 * Three load states, each carrying a fixed numeric id from 0 to 2.
 */
package com.ixlavan.wyw.bean;

public enum Status {

    SUCCESS(0),
    FAILED(1),
    LOADING(2);

    public final int id;

    Status(int id) {
        this.id = id;
    }
}
