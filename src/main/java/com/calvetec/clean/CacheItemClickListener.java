/*
 * Toggles one entry of a per-app cache group (index above 3) when its row or its checkbox is
 * clicked. The size counted into freedSize comes from the AppCache passed in, and the group header
 * is checked only when every "otherCache" entry in that group is.
 */
package com.calvetec.clean;

import android.view.View;

import java.util.List;
import java.util.Map;

import com.calvetec.cleanup.CacheCleanFragment;

final class CacheItemClickListener
  implements View.OnClickListener
{
  final CacheListAdapter adapter;
  final int position;
  final CacheItem item;
  final AppCache cache;

  CacheItemClickListener(CacheListAdapter paramCacheListAdapter, CacheItem paramCacheItem, AppCache paramAppCache, int paramInt)
  {
    this.adapter = paramCacheListAdapter;
    this.item = paramCacheItem;
    this.cache = paramAppCache;
    this.position = paramInt; }

  public final void onClick(View paramView) {
    this.item.setChecked(!this.item.isChecked());
    // Example: an unchecked entry whose cache is 4096 bytes becomes checked and freedSize grows by
    // 4096; a second click takes the 4096 back off.
    CacheCleanFragment.freedSize = this.item.isChecked() ? CacheCleanFragment.freedSize + this.cache.getSize() : CacheCleanFragment.freedSize - this.cache.getSize();

    boolean allChecked = true;
    for (int j = 0; j < ((List)this.adapter.children.get(this.position)).size(); j++) {
      if (!((CacheItem)((Map)((List)this.adapter.children.get(this.position)).get(j)).get("otherCache")).isChecked()) {
        allChecked = false;
        break;
      }
    }
    this.adapter.checked[this.position] = allChecked;
    this.adapter.notifyDataSetChanged();
  }
}
