/*
 * Deletes a wallpaper once the user confirms, then reloads the thumbnail list and redraws the
 * grid.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.util.WallpaperFiles;

final class WallpaperItemDeleteListener implements DialogInterface.OnClickListener
{
  final WallpaperItemLongClickListener parentListener;
  final View itemView;

  WallpaperItemDeleteListener(WallpaperItemLongClickListener longClickListener, View view)
  {
    this.parentListener = longClickListener;
    this.itemView = view;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    // The item tag is the path without extension: tag "w/a" deletes "w/a.jpg" and "w/a.png" and
    // passes "w/a.png" to deleteThumbFile.
    String path = this.itemView.getTag().toString();
    WallpaperFiles.deleteWallpaperFile(path + ".jpg");
    WallpaperFiles.deleteWallpaperFile(path + ".png");
    WallpaperFiles.deleteThumbFile(path + ".png");
    this.parentListener.wallpaperView.wallpaperPaths = WallpaperFiles.listThumbFiles();
    this.parentListener.wallpaperView.adapter.notifyDataSetChanged();
  }
}
