package com.example.search.utils;

import java.io.Closeable;
import java.io.IOException;

final class StreamUtils {

    static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
