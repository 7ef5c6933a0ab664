package com.midelor.util;

import android.app.ActivityGroup;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Drops the references the framework keeps to a finished activity, so it can be collected. */
public final class LauncherCleanup {

    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    /** The input method manager still holds views of the activity after it is destroyed. */
    public static void release(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /** The records of the activities an activity group (a tab host) runs, for clearing after it goes. */
    public static List<Object> getActivityRecords(Context context) {
        List<Object> records = new ArrayList<>();
        if (context instanceof ActivityGroup) {
            try {
                Object manager = ((ActivityGroup) context).getLocalActivityManager();
                Field field = manager.getClass().getDeclaredField("mActivityArray");
                field.setAccessible(true);
                records.addAll((List<?>) field.get(manager));
            } catch (Throwable ignored) {
            }
        }
        return records;
    }
}
