/*
 * Asks for confirmation before deleting a long-pressed wallpaper; the item with id 0, which opens
 * the picker when tapped, never gets the dialog.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.theme.R;

final class WallpaperItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  final MineWallpaperView wallpaperView;

  WallpaperItemLongClickListener(MineWallpaperView mineWallpaperView)
  {
    this.wallpaperView = mineWallpaperView;
  }

  public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    if (id == 0L) {
      // Returning true consumes the long press so it doesn't also count as a click.
      return true;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this.wallpaperView.activity, R.style.c);
    // The negative button has no listener and only closes the dialog.
    builder.setMessage(R.string.C).setPositiveButton(R.string.B, new WallpaperItemDeleteListener(this, view)).setNegativeButton(R.string.A, null).show();
    return true;
  }
}
