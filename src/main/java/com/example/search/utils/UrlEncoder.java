package com.example.search.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class UrlEncoder {

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
