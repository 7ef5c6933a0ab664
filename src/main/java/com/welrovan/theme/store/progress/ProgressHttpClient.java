package com.welrovan.theme.store.progress;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** The OkHttp client of the store's image downloads, with a disk cache of its own. */
public final class ProgressHttpClient {

    private static OkHttpClient sClient;

    // One client for the cache folder, so that a single cache object writes it.
    public static synchronized OkHttpClient create(Context context) {
        File directory = new File(context.getCacheDir(), "store-images");
        if (sClient == null || !directory.equals(sClient.cache().directory())) {
            sClient = new OkHttpClient.Builder()
                    .cache(new Cache(directory, 20L * 1024 * 1024))
                    .build();
        }
        return sClient;
    }
}
