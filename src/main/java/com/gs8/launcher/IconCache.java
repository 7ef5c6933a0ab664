package com.gs8.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.gs8.launcher.graphics.LauncherIcons;

import java.util.HashMap;
import java.util.Iterator;

/** The apps' icons as bitmaps of the launcher's icon size, loaded once per activity. */
public class IconCache {
    private final Context mContext;
    private final HashMap<ComponentName, Bitmap> mCache = new HashMap<>();

    IconCache(Context context) {
        mContext = context;
    }

    public Drawable getFullResDefaultActivityIcon() {
        return Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon, null);
    }

    public synchronized Bitmap getThemeIconFromIconCache(ComponentName component) {
        Bitmap icon = mCache.get(component);
        if (icon == null) {
            Drawable drawable;
            try {
                drawable = mContext.getPackageManager().getActivityIcon(component);
            } catch (PackageManager.NameNotFoundException e) {
                drawable = getFullResDefaultActivityIcon();
            }
            icon = LauncherIcons.createIconBitmap(drawable, mContext);
            mCache.put(component, icon);
        }
        return icon;
    }

    synchronized void removeIconsForPkg(String packageName) {
        for (Iterator<ComponentName> it = mCache.keySet().iterator(); it.hasNext(); ) {
            if (it.next().getPackageName().equals(packageName)) it.remove();
        }
    }
}
