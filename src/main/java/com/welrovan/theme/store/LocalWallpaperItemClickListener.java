/*
 * Handles taps in the local wallpaper grid: the cell with id 0 opens the wallpaper picker, and any
 * other cell opens WallpaperSetActivity for the full-size image.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class LocalWallpaperItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MineWallpaperView view;

    LocalWallpaperItemClickListener(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id == 0) {
            MineWallpaperView.openWallpaperPicker(this.view);
        } else {
            Context context = this.view.getContext();
            Intent intent = new Intent(context,WallpaperSetActivity.class);
            // Indexes wallpaperPaths at position - 1, so the first cell has no path entry. The
            // thumbnail path becomes the image path by dropping "thumb/" and swapping ".png" for
            // ".jpg", e.g. .../thumb/a.png becomes .../a.jpg.
            intent.setData(Uri.fromFile(new File(this.view.wallpaperPaths.get(position - 1).replace("thumb/", "").replace(".png", ".jpg"))));
            this.view.activity.startActivityForResult(intent,1);
        }
    }

}
