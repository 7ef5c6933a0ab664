/*
 * Handles a tap on a whole APK row: flips that item's selection, moves the APK's size into or out
 * of CacheCleanFragment.freedSize, and sets the group header flag to whether every "apk" entry in
 * the group is now checked.
 */
package com.calvetec.clean;

import android.view.View;

import java.util.List;
import java.util.Map;

import com.calvetec.cleanup.CacheCleanFragment;

final class ApkClickListener
  implements View.OnClickListener
{
  final CacheListAdapter adapter;
  final int position;
  final CacheItem item;

  ApkClickListener(CacheListAdapter paramCacheListAdapter, CacheItem paramCacheItem, int paramInt)
  {
    this.adapter = paramCacheListAdapter;
    this.item = paramCacheItem;
    this.position = paramInt; }

  public final void onClick(View paramView) {
    this.item.setChecked(!this.item.isChecked());
    // The state is read after the flip, so a row going from unchecked to checked adds
    // getApk().getSize().
    CacheCleanFragment.freedSize = this.item.isChecked() ? CacheCleanFragment.freedSize + this.item.getApk().getSize() : CacheCleanFragment.freedSize - this.item.getApk().getSize();

    boolean allChecked = true;
    for (int j = 0; j < ((List)this.adapter.children.get(this.position)).size(); j++) {
      if (!((CacheItem)((Map)((List)this.adapter.children.get(this.position)).get(j)).get("apk")).isChecked()) {
        allChecked = false;
        break;
      }
    }
    this.adapter.checked[this.position] = allChecked;
    // The redraw rebinds each row's checkbox from the item state, with the change listener
    // detached first.
    this.adapter.notifyDataSetChanged();
  }
}
