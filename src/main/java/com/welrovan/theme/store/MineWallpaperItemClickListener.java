/*
 * Handles taps in the wallpaper grid. Item id 0 opens the wallpaper picker, and any other item
 * opens WallpaperSetActivity for the full image behind the tapped thumbnail.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class MineWallpaperItemClickListener implements AdapterView.OnItemClickListener
{
  final MineWallpaperView wallpaperView;

  MineWallpaperItemClickListener(MineWallpaperView mineWallpaperView)
  {
    this.wallpaperView = mineWallpaperView;
  }

  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    if (id == 0L)
    {
      MineWallpaperView.openWallpaperPicker(this.wallpaperView);
    }
    else
    {
      Intent intent = new Intent(this.wallpaperView.getContext(), WallpaperSetActivity.class);
      // Paths sit one below the grid position. Dropping every "thumb/" and swapping ".png" for
      // ".jpg" maps "w/thumb/a.png" to "w/a.jpg".
      String path = ((String)this.wallpaperView.wallpaperPaths.get(position - 1)).replace("thumb/", "");
      path = path.replace(".png", ".jpg");
      intent.setData(Uri.fromFile(new File(path)));
      this.wallpaperView.activity.startActivityForResult(intent, 1);
    }
  }
}
