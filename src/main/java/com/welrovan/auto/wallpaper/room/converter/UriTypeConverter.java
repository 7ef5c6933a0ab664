package com.welrovan.auto.wallpaper.room.converter;

import android.net.Uri;

public final class UriTypeConverter {

    public static String fromUri(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    public static Uri toUri(String uri) {
        return uri == null ? null : Uri.parse(uri);
    }
}
