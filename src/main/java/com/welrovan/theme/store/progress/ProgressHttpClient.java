package com.welrovan.theme.store.progress;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** The OkHttp client of the store's image downloads, with a disk cache of its own. */
public final class ProgressHttpClient {

    public static OkHttpClient create(Context context) {
        return new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "store-images"), 20L * 1024 * 1024))
                .build();
    }
}
