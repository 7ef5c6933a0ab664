/*
 * Listens to a temp entry's checkbox: stores the new state on the item, adds or removes the item's
 * size in freedSize, and marks group 1's header checked only when every "temp" entry is. The list
 * is then redrawn, which rebinds the box with its listener detached first.
 */
package com.calvetec.clean;

import android.widget.CompoundButton;

import java.util.List;
import java.util.Map;

import com.calvetec.cleanup.CacheCleanFragment;

final class TempCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CacheListAdapter adapter;
  final int position;
  final CacheItem item;

  TempCheckListener(CacheListAdapter paramCacheListAdapter, CacheItem paramCacheItem, int paramInt)
  {
    this.adapter = paramCacheListAdapter;
    this.item = paramCacheItem;
    this.position = paramInt; }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    this.item.setChecked(paramBoolean);
    // Example: checking an item of 512 bytes raises freedSize by 512, and unchecking lowers it by
    // the same 512.
    CacheCleanFragment.freedSize = paramBoolean ? CacheCleanFragment.freedSize + this.item.getSize() : CacheCleanFragment.freedSize - this.item.getSize();

    boolean allChecked = true;
    for (int j = 0; j < ((List)this.adapter.children.get(this.position)).size(); j++) {
      if (!((CacheItem)((Map)((List)this.adapter.children.get(this.position)).get(j)).get("temp")).isChecked()) {
        allChecked = false;
        break;
      }
    }
    this.adapter.checked[this.position] = allChecked;
    this.adapter.notifyDataSetChanged();
  }
}
