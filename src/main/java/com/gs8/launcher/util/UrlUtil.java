package com.gs8.launcher.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public final class UrlUtil {

    // The url with the bundle's strings as its query ("?key=value&..."), values encoded.
    public static URL buildUrl(String url, Bundle params) throws MalformedURLException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(url);
        Iterator<String> it = params.keySet().iterator();
        if (it.hasNext()) {
            sb.append("?");
        }
        while (it.hasNext()) {
            String key = it.next();
            sb.append(key).append("=");
            String value = params.getString(key);
            if (value != null) {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            }
            if (it.hasNext()) {
                sb.append("&");
            }
        }
        return new URL(sb.toString());
    }
}
