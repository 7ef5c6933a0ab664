package com.welrovan.auto.wallpaper.room.converter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** A source's commands, stored as a JSON array of strings. */
public final class UserCommandTypeConverter {

    public static List<String> toUserCommands(String commands) {
        List<String> list = new ArrayList<String>();
        if (commands == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(commands);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
