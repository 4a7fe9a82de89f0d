package com.ixlavan.wyw.utils;

public class AppConstants {
    /** Hosts whose pages the in-app web views may load. */
    public static final String[] TRUSTED_HOSTS = {"app-site.example"};
}
