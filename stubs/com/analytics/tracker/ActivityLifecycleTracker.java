/*
 * Stand-in for the app's analytics SDK (the ActivityLifecycleTracker of about fifteen renamed
 * packages, SessionTracker, ActivityTracker, the obfuscated com.c.a.c and the theme store's
 * MobclickThemeReceiver). Every call site points
 * here; each event is written to the log and nothing leaves the device.
 */
package com.analytics.tracker;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class ActivityLifecycleTracker {
    private static final String TAG = "Analytics";

    private ActivityLifecycleTracker() {
    }

    private static void log(Context context, String what) {
        Log.d(TAG, (context != null ? context.getClass().getSimpleName() + ": " : "") + what);
    }

    public static void onResume(Context context) { log(context, "resume"); }
    public static void onPause(Context context) { log(context, "pause"); }
    public static void onActivityResumed(Context context) { onResume(context); }
    public static void onActivityPaused(Context context) { onPause(context); }
    public static void onResumed(Context context) { onResume(context); }
    public static void onPaused(Context context) { onPause(context); }
    public static void trackResume(Context context) { onResume(context); }
    public static void trackPause(Context context) { onPause(context); }
    public static void onKillProcess(Context context) { log(context, "kill process"); }

    public static void logEvent(Context context, String eventId) { log(context, "event " + eventId); }
    public static void onEvent(Context context, String eventId) { logEvent(context, eventId); }
    public static void trackEvent(Context context, String eventId) { logEvent(context, eventId); }
    public static void trackClick(Context context, String eventId) { logEvent(context, eventId); }
    public static void track(Context context, String eventId) { logEvent(context, eventId); }

    public static void logEvent(Context context, String eventId, String label) { log(context, "event " + eventId + " " + label); }
    public static void onEvent(Context context, String eventId, String label) { logEvent(context, eventId, label); }
    public static void onEventWithLabel(Context context, String eventId, String label) { logEvent(context, eventId, label); }
    public static void logEventValue(Context context, String eventId, String value) { logEvent(context, eventId, value); }
    public static void sendEvent(Context context, String eventId) { logEvent(context, eventId); }
    public static void sendEvent(Context context, String eventId, String label) { logEvent(context, eventId, label); }

    public static void logEventWithParams(Context context, String eventId, Map<String, String> params) {
        log(context, "event " + eventId + " " + params);
    }

    public static void reportError(Context context, String error) { log(context, "error " + error); }
    public static void reportError(Context context, Throwable error) { reportError(context, String.valueOf(error)); }
    public static void report(Context context, Throwable error) { reportError(context, error); }
    public static void reportMessage(Context context, String message) { log(context, "message " + message); }
}
