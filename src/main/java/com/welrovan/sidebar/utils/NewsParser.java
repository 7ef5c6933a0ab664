package com.welrovan.sidebar.utils;

import com.welrovan.sidebar.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class NewsParser {

    // The news server's answer: {"us": [...], "<country>": [...]}; a country without news gets the us list.
    public static List<NewsItem> parse(String json, String country) {
        List<NewsItem> items = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json);
            JSONArray array = data.has(country) ? data.getJSONArray(country) : data.getJSONArray("us");
            for (int i = 0; i < array.length(); i++) {
                JSONObject news = array.getJSONObject(i);
                items.add(new NewsItem(news.getString("title"), news.optString("source"), news.getString("url"),
                        news.optString("thumb_image", null), news.getString("time")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
