package com.galtanix.util;

import android.content.Context;

import java.util.HashMap;

import com.c.a.c;

public final class EventTracker {
    public static final String[] typeNames = new String[]{"type1", "type2", "type3", "type4", "type5", "type6", "type7", "type8", "type9", "type10"};

    public static void trackEvent(Context context, String eventId) {
        if (context == null)
            return;
        c.b(context, eventId);
        c.class.getName();
    }

    public static void trackEventWithType(Context context, String eventId, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        c.a(context, eventId, map);
        c.class.getName();
        new StringBuilder().append(eventId).append(" ").append(type);
    }
}
