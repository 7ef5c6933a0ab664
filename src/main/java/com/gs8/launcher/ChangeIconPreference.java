package com.gs8.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** The icons chosen for apps in EditInfoActivity, kept by component as PNG data (Base64). */
public final class ChangeIconPreference {
    private static ChangeIconPreference sInstance;
    private final SharedPreferences mPrefs;

    private ChangeIconPreference(Context context) {
        mPrefs = context.getSharedPreferences("change_icon_pref", Context.MODE_PRIVATE);
    }

    public static synchronized ChangeIconPreference getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChangeIconPreference(context.getApplicationContext());
        }
        return sInstance;
    }

    // The chosen icon of the component, or null while it shows its own.
    public String getValue(String packageName, String className) {
        return mPrefs.getString(packageName + "/" + className, null);
    }

    public Bitmap getIcon(String packageName, String className) {
        String value = getValue(packageName, className);
        if (value == null) return null;
        byte[] png = Base64.decode(value, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    public void setIcon(String packageName, String className, Bitmap icon) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        mPrefs.edit().putString(packageName + "/" + className, Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)).apply();
    }

    public void remove(String packageName, String className) {
        mPrefs.edit().remove(packageName + "/" + className).apply();
    }
}
