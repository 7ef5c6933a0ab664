/*
 * Row-tap version of BigCheckListener: a checked item is unselected at once with its size taken
 * off freedSize, while an unchecked one is passed to ConfirmDialog.showForItem instead of being
 * selected here. The header flag is then refreshed through updateGroupChecked and the list
 * redrawn.
 */
package com.calvetec.clean;

import android.content.Context;
import android.view.View;

import com.calvetec.battery.R;
import com.calvetec.cleanup.CacheCleanFragment;
import com.calvetec.util.ConfirmDialog;

final class BigClickListener
  implements View.OnClickListener
{
  final CacheListAdapter adapter;
  final int position;
  final CacheItem item;

  BigClickListener(CacheListAdapter paramCacheListAdapter, CacheItem paramCacheItem, int paramInt)
  {
    this.adapter = paramCacheListAdapter;
    this.item = paramCacheItem;
    this.position = paramInt; }

  public final void onClick(View paramView) {
    if (this.item.isChecked()) {
      // Only the unselect path changes freedSize in this listener; selecting leaves the total to
      // the dialog call.
      CacheCleanFragment.freedSize -= this.item.getSize();
      this.item.setChecked(!this.item.isChecked());
    }
    else
    {
      Context localContext = this.adapter.context; String str = this.adapter.context.getResources().getString(R.string.j);
      ConfirmDialog.showForItem(localContext, str, this.item, this.adapter, this.position, this.adapter.children);
    }
    this.adapter.updateGroupChecked(this.position, this.adapter.children);

    this.adapter.notifyDataSetChanged();
  }
}
