/*
 * Handles a click on a group header's checkbox by flipping that group's flag in the adapter and
 * bringing every child selection and the shared freedSize total into line with it. Each group
 * index uses its own child key and size source. Group 0 is counted as one amount from its
 * GroupInfo, and for group 3 selecting is handed to ConfirmDialog.showForGroup. After any branch
 * the list is redrawn so rows rebind from the new item states.
 */
package com.calvetec.clean;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.calvetec.battery.R;
import com.calvetec.cleanup.CacheCleanFragment;
import com.calvetec.util.ConfirmDialog;

import java.util.List;
import java.util.Map;

final class GroupCheckListener
  implements View.OnClickListener
{
  final CacheListAdapter adapter;
  final int groupPosition;

  GroupCheckListener(CacheListAdapter paramCacheListAdapter, int paramInt)
  {
    this.adapter = paramCacheListAdapter;
    this.groupPosition = paramInt; }

  public final void onClick(View paramView) {
    new StringBuilder("onClick:getGroupView  groupPosition=").append(this.groupPosition);
    CheckBox localCheckBox = (CheckBox)paramView;

    // The flag is flipped first and the box is then set from it with the change listener cleared,
    // so the box and the array agree whatever state the click left the box in.
    this.adapter.checked[this.groupPosition] = (!this.adapter.checked[this.groupPosition]);
    localCheckBox.setOnCheckedChangeListener(null);
    localCheckBox.setChecked(this.adapter.checked[this.groupPosition]);
    // When selecting, only unchecked children are added, and when clearing, only checked ones are
    // subtracted, so no item is counted twice. Example: APK sizes 10 and 20 with the first already
    // checked; checking the group adds 20, and unchecking it then subtracts 30.
    if (this.adapter.checked[this.groupPosition]) {
      if (this.groupPosition != 0) {
        if (this.groupPosition == 1) {
          // This repeats what getGroupView does for a checked temp header; both skip already
          // checked items, so the total comes out the same.
          for (int i = 0; i < ((List)this.adapter.children.get(this.groupPosition)).size(); i++) {
            if (!((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("temp")).isChecked())
            {
              CacheCleanFragment.freedSize += ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("temp")).getSize();

              ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("temp")).setChecked(true);
            }
          }
        }
        else if (this.groupPosition == 2) {
          for (int i = 0; i < ((List)this.adapter.children.get(this.groupPosition)).size(); i++) {
            if (!((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("apk")).isChecked()) {
              ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("apk")).setChecked(true);

              // APK entries are counted by the file's size, matching ApkCheckListener and
              // ApkClickListener.
              CacheCleanFragment.freedSize += ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("apk")).getApk().getSize();
            }
          }
        }
        else if (this.groupPosition == 3)
        {
          // Undo the toggle and let the confirmation dialog decide
          this.adapter.checked[this.groupPosition] = (!this.adapter.checked[this.groupPosition]);
          localCheckBox.setOnCheckedChangeListener(null);
          localCheckBox.setChecked(this.adapter.checked[this.groupPosition]);
          // The checkbox, the checked array and children are handed to the dialog; this listener
          // changes no items for group 3 when selecting.
          Context localContext1 = this.adapter.context; String str1 = this.adapter.context.getResources().getString(R.string.k);
          ConfirmDialog.showForGroup(localContext1, str1, this.adapter, this.groupPosition, this.adapter.children, localCheckBox, this.adapter.checked);
        } else if (this.groupPosition > 3) {
          for (int i = 0; i < ((List)this.adapter.children.get(this.groupPosition)).size(); i++) {
            if (!((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("otherCache")).isChecked()) {
              ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("otherCache")).setChecked(true);

              // Per-app cache entries count their AppCache size, matching CacheItemClickListener.
              CacheCleanFragment.freedSize += ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("otherCache")).getAppCache().getSize();
            }
          }
        }
      }
      else
      {
        // Group 0 children carry no selection here; the group's total size is added or removed as
        // a single amount.
        CacheCleanFragment.freedSize += ((CacheCleanFragment.GroupInfo)((Map)this.adapter.groups.get(0)).get("group")).size;
      }
    }
    else if (this.groupPosition != 0) {
      if (this.groupPosition == 1) {
        for (int i = 0; i < ((List)this.adapter.children.get(this.groupPosition)).size(); i++) {
          if (((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("temp")).isChecked())
          {
            CacheCleanFragment.freedSize -= ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("temp")).getSize();

            ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("temp")).setChecked(false);
          }
        }
      }
      else if (this.groupPosition == 2) {
        for (int i = 0; i < ((List)this.adapter.children.get(this.groupPosition)).size(); i++) {
          if (((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("apk")).isChecked())
          {
            ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("apk")).setChecked(false);

            CacheCleanFragment.freedSize -= ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("apk")).getApk().getSize();
          }
        }
      }
      else if (this.groupPosition == 3) {
        // Clearing group 3 needs no dialog and subtracts each checked item's own size.
        for (int i = 0; i < ((List)this.adapter.children.get(this.groupPosition)).size(); i++) {
          if (((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("big")).isChecked())
          {
            ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("big")).setChecked(false);

            CacheCleanFragment.freedSize -= ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("big")).getSize();
          }
        }
      } else if (this.groupPosition > 3) {
        for (int i = 0; i < ((List)this.adapter.children.get(this.groupPosition)).size(); i++) {
          if (((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("otherCache")).isChecked())
          {
            ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("otherCache")).setChecked(false);

            CacheCleanFragment.freedSize -= ((CacheItem)((Map)((List)this.adapter.children.get(this.groupPosition)).get(i)).get("otherCache")).getAppCache().getSize();
          }
        }
      }

    }
    else
    {
      CacheCleanFragment.freedSize -= ((CacheCleanFragment.GroupInfo)((Map)this.adapter.groups.get(0)).get("group")).size;
    }

    // Redraws after every branch, including group 3 where only the dialog was called.
    this.adapter.notifyDataSetChanged();
  }
}
