package com.gs8.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.gs8.launcher.graphics.LauncherIcons;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.util.DeviceUtils;

import java.util.HashMap;
import java.util.Iterator;

/** The apps' icons as bitmaps of the launcher's icon size, drawn in the icon theme, loaded once per activity. */
public class IconCache {
    private static final String TAG = "IconCache";
    private final Context mContext;
    private final HashMap<ComponentName, Bitmap> mCache = new HashMap<>();
    // The icon theme the cached icons were drawn with (a store theme, an icon pack, a built-in shape).
    private IconThemeLoader mTheme;
    private String mThemePackage;

    IconCache(Context context) {
        mContext = context;
    }

    public Drawable getFullResDefaultActivityIcon() {
        return Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon, null);
    }

    // Takes the icon theme saved last; true when it is another than the cached icons', which are dropped.
    public synchronized boolean updateTheme() {
        String pkg = IconThemeLoader.getDefaultThemePackage(mContext);
        if (pkg.equals(mThemePackage)) return false;
        mThemePackage = pkg;
        mCache.clear();
        mTheme = new IconThemeLoader(true);
        try {
            mTheme.loadTheme(mContext, pkg);
        } catch (Exception e) {
            Log.w(TAG, "Icon theme " + pkg + " not loaded", e);
            mTheme = null;
        }
        return true;
    }

    public synchronized Bitmap getThemeIconFromIconCache(ComponentName component) {
        if (mThemePackage == null) updateTheme();
        Bitmap icon = mCache.get(component);
        if (icon == null) {
            Drawable mapped = getMappedIcon(component);
            if (mapped != null) {
                icon = LauncherIcons.createIconBitmap(mapped, mContext);
            } else {
                Drawable drawable;
                try {
                    drawable = mContext.getPackageManager().getActivityIcon(component);
                } catch (PackageManager.NameNotFoundException e) {
                    drawable = getFullResDefaultActivityIcon();
                }
                icon = composeIcon(LauncherIcons.createIconBitmap(drawable, mContext), component.getPackageName());
            }
            mCache.put(component, icon);
        }
        return icon;
    }

    // The theme's own icon for a component its map names: a downloaded theme's file, else the theme package's drawable.
    private Drawable getMappedIcon(ComponentName component) {
        if (mTheme == null) return null;
        String name = mTheme.getCalendarIcon(component.toString());
        if (name == null) name = mTheme.getMappedDrawable(component.toString());
        if (name == null) return null;
        Drawable drawable = mTheme.isIconPack() ? DeviceUtils.loadCachedDrawable(name, IconThemeLoader.getThemeFileName()) : null;
        Resources res = mTheme.getContext().getResources();
        int id = res.getIdentifier(name, "drawable", mTheme.getPackageName());
        return drawable != null || id == 0 ? drawable : res.getDrawable(id, null);
    }

    // Any other icon goes on the theme's back, masked, scaled and under its upon layer; as it is when the theme has no back.
    private Bitmap composeIcon(Bitmap icon, String key) {
        Drawable back = mTheme != null ? mTheme.getBackIcon(key) : null;
        if (back == null) return icon;
        return IconThemeLoader.composeIcon(bitmapOf(back), icon, bitmapOf(mTheme.getUpponIcon(key)),
                bitmapOf(mTheme.getIconMask()), mTheme.getScale());
    }

    private Bitmap bitmapOf(Drawable drawable) {
        return drawable != null ? LauncherIcons.createIconBitmap(drawable, mContext) : null;
    }

    synchronized void removeIconsForPkg(String packageName) {
        for (Iterator<ComponentName> it = mCache.keySet().iterator(); it.hasNext(); ) {
            if (it.next().getPackageName().equals(packageName)) it.remove();
        }
    }
}
