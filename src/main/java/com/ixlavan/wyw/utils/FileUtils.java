package com.ixlavan.wyw.utils;

import java.io.File;

public class FileUtils {

    /** The file's length in bytes, 0 when it does not exist. */
    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
