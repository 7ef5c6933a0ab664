/*
 * Stand-in for the native library loader (a ReLinker-like library, not served): loads the
 * library through the system loader.
 */
package com.libloader.core;

import android.content.Context;

public final class NativeLibraryLoader {

    private NativeLibraryLoader() {
    }

    public static void loadLibrary(Context context, String libraryName) {
        System.loadLibrary(libraryName);
    }
}
