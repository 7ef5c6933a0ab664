/*
 * Reacts to a large-file row's checkbox. Checking does not select the item here; instead it passes
 * the item, adapter, group index and children to ConfirmDialog.showForItem with string j.
 * Unchecking clears the item and subtracts its size from freedSize. Either way the group flag is
 * then recomputed from the "big" entries and the list redrawn.
 */
package com.calvetec.clean;

import android.content.Context;
import android.widget.CompoundButton;

import com.calvetec.battery.R;
import com.calvetec.cleanup.CacheCleanFragment;
import com.calvetec.util.ConfirmDialog;

final class BigCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CacheListAdapter adapter;
  final int position;
  final CacheItem item;

  BigCheckListener(CacheListAdapter paramCacheListAdapter, CacheItem paramCacheItem, int paramInt)
  {
    this.adapter = paramCacheListAdapter;
    this.item = paramCacheItem;
    this.position = paramInt; }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    if (paramBoolean) {
      Context localContext = this.adapter.context; String str = this.adapter.context.getResources().getString(R.string.j);
      ConfirmDialog.showForItem(localContext, str, this.item, this.adapter, this.position, this.adapter.children);
    }
    else {
      this.item.setChecked(paramBoolean);
      // Uses the item's own size, the same amount GroupCheckListener subtracts when group 3 is
      // cleared.
      CacheCleanFragment.freedSize -= this.item.getSize();
    }
    this.adapter.updateGroupChecked(this.position, this.adapter.children);

    this.adapter.notifyDataSetChanged();
  }
}
