package com.welrovan.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** Picks an icon out of an installed icon pack: first the pack, then one of its icons. */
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
                        showIcons(activity, packages.get(which), listener);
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

    private void showIcons(final Activity activity, String pkg, final OnIconPickedListener listener) {
        final List<String> names = new ArrayList<>();
        final Resources res;
        final String packName;
        try {
            IconThemeLoader loader = new IconThemeLoader(false);
            loader.loadTheme(activity, pkg);
            res = loader.getContext().getResources();
            packName = loader.getPackageName();
            if (loader.getDrawableNames() != null) {
                for (String name : loader.getDrawableNames()) {
                    // "<>" marks a category title of drawable.xml
                    if (!name.startsWith("<>") && !names.contains(name)) {
                        names.add(name);
                    }
                }
            }
            if (names.isEmpty() && loader.getDrawableMap() != null) {
                names.addAll(loader.getDrawableMap().keySet());
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Can't open this icon pack", Toast.LENGTH_SHORT).show();
            return;
        }
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int position) {
                return names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView icon = convertView != null ? (ImageView) convertView : new ImageView(activity);
                int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
                icon.setLayoutParams(new GridView.LayoutParams(size, size));
                int id = res.getIdentifier(names.get(position), "drawable", packName);
                icon.setImageDrawable(id != 0 ? res.getDrawable(id) : null);
                return icon;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(grid).show();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int resId = res.getIdentifier(names.get(position), "drawable", packName);
                Bitmap bitmap = resId != 0 ? BitmapFactory.decodeResource(res, resId) : null;
                if (bitmap != null) {
                    listener.onIconPicked(bitmap);
                }
                dialog.dismiss();
            }
        });
    }
}
