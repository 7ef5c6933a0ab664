/*
 * Deletes a local wallpaper when the dialog's delete button is pressed. The long-pressed cell's
 * tag gives the base file name, from which the .jpg wallpaper and the .png thumbnail are removed.
 * It then re-reads the thumbnail list of the owning MineWallpaperView, notifies its adapter and
 * closes the dialog.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.util.WallpaperFiles;

final class DeleteWallpaperListener implements android.content.DialogInterface.OnClickListener {

    final LocalWallpaperLongClickListener parent;
    final View itemView;
    final AlertDialog dialog;

    DeleteWallpaperListener(LocalWallpaperLongClickListener parent, View itemView, AlertDialog dialog) {
        this.parent = parent;
        this.itemView = itemView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cell's tag must be non-null; its string form is the base name, e.g. tag "abc"
        // deletes abc.jpg and abc.png.
        String tag = itemView.getTag().toString();
        WallpaperFiles.deleteWallpaperFile(tag + ".jpg");
        WallpaperFiles.deleteThumbFile(tag + ".png");
        parent.view.wallpaperPaths = WallpaperFiles.listThumbFiles();
        parent.view.adapter.notifyDataSetChanged();
        this.dialog.cancel();
    }
}
