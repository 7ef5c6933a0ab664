package com.example.search.utils;

/**
 * 网络请求的回调，response 为空表示请求失败
 */
public interface ResponseCallback {
    void onResponse(String response);
}
