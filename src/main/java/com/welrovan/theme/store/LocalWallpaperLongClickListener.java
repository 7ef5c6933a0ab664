/*
 * On a long press of a local wallpaper cell, shows a dialog whose one button deletes that
 * wallpaper through DeleteWallpaperListener. The cell with id 0 only has its long press consumed.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class LocalWallpaperLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final MineWallpaperView view;

    LocalWallpaperLongClickListener(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v,
                                   int position, long id) {
        if (id == 0) {
            // Returning true marks the long press as handled, so no other long-press handling
            // runs.
            return true;
        }
        AlertDialog dialog = new AlertDialog.Builder(this.view.activity).create();
        dialog.setTitle("deletewallpaper");
        dialog.setButton("delete", new DeleteWallpaperListener(this,v,dialog));
        dialog.show();
        return true;
    }
}
