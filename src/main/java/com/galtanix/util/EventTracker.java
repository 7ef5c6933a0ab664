/*
 * Thin wrappers that forward analytics events to ActivityLifecycleTracker, either with a bare
 * event id or with one type parameter.
 */
package com.galtanix.util;

import android.content.Context;

import java.util.HashMap;

import com.analytics.tracker.ActivityLifecycleTracker;

public final class EventTracker {
    public static final String[] typeNames = new String[]{"type1", "type2", "type3", "type4", "type5", "type6", "type7", "type8", "type9", "type10"};

    /**
     * A null context is ignored here; trackEventWithType has no such check and passes the context
     * on.
     */
    public static void trackEvent(Context context, String eventId) {
        if (context == null)
            return;
        ActivityLifecycleTracker.logEvent(context, eventId);
        ActivityLifecycleTracker.class.getName();
    }

    /**
     * Sends eventId with a one-entry map whose "type" key holds the given value.
     */
    public static void trackEventWithType(Context context, String eventId, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        ActivityLifecycleTracker.logEventWithParams(context, eventId, map);
        ActivityLifecycleTracker.class.getName();
        new StringBuilder().append(eventId).append(" ").append(type);
    }
}
