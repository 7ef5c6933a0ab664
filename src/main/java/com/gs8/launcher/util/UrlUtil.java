package com.gs8.launcher.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public final class UrlUtil {

    // The url with the bundle's values as its query (url?key=value&...), encoded.
    public static URL buildUrl(String url, Bundle params) throws MalformedURLException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            char separator = url.indexOf('?') < 0 ? '?' : '&';
            for (String key : params.keySet()) {
                Object value = params.get(key);
                sb.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                separator = '&';
            }
        }
        return new URL(sb.toString());
    }
}
