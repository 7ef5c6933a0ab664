package com.welrovan.sidebar.utils;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
