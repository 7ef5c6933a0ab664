package com.welrovan.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.gs8.launcher.ChangeIconSelectActivity;

import java.util.ArrayList;
import java.util.List;

/** Picks an icon out of an installed icon pack: first the pack, then one of its icons (ChangeIconSelectActivity). */
public final class IconPackChooser {

    public interface OnIconPickedListener {
        void onIconPicked(Bitmap bitmap);
    }

    private static final String[] PACK_ACTIONS = {"com.gau.go.launcherex.theme", "org.adw.launcher.THEMES",
            "com.oplus.launcher.themes"};
    private static final String[] PACK_CATEGORIES = {"com.fede.launcher.THEME_ICONPACK", "com.anddoes.launcher.THEME"};

    private final List<String> packages = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    public void init() {
        packages.clear();
        labels.clear();
    }

    public void show(final Activity activity, final OnIconPickedListener listener) {
        PackageManager pm = activity.getPackageManager();
        for (String action : PACK_ACTIONS) {
            addPacks(pm, pm.queryIntentActivities(new Intent(action), 0));
        }
        for (String category : PACK_CATEGORIES) {
            addPacks(pm, pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(category), 0));
        }
        if (packages.isEmpty()) {
            Toast.makeText(activity, "No icon pack installed", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the pack's icons: ChangeIconSelectActivity answers the caller's REQUEST_ICON_PACK (17)
                        activity.startActivityForResult(new Intent(activity, ChangeIconSelectActivity.class)
                                .putExtra("package_name", packages.get(which))
                                .putExtra("app_name", labels.get(which)), 17);
                    }
                }).show();
    }

    private void addPacks(PackageManager pm, List<ResolveInfo> infos) {
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            if (!packages.contains(pkg)) {
                packages.add(pkg);
                labels.add(info.activityInfo.loadLabel(pm).toString());
            }
        }
    }
}
