/*
 * Feeds an expandable list of cleanable items, where each group position picks a category and a
 * map key: position 0 holds app cache entries under "cache", 1 temp files under "temp", 2 APK
 * files under "apk", 3 large files under "big", and any later position other app caches under
 * "otherCache". Group rows come from GroupInfo maps and reuse a ViewHolder kept in the view tag.
 * Child rows for positions 0 and above are inflated anew on each call and wired to per-category
 * listeners that receive this adapter. The checked array keeps one flag per group. The constructor
 * and group-row binding add item sizes to the shared static CacheCleanFragment.freedSize total.
 */
package com.calvetec.clean;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetec.battery.R;
import com.calvetec.cleanup.CacheCleanFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CacheListAdapter extends BaseExpandableListAdapter
{
  Context context;
  /**
   * One selection flag per group, indexed by group position and sized from children at
   * construction. setGroups and setChildren leave its length unchanged, so every group position
   * bound later must stay below that length.
   */
  public boolean[] checked;
  List<Map<String, com.calvetec.cleanup.CacheCleanFragment.GroupInfo>> groups = new ArrayList();
  List<List<Map<String, CacheItem>>> children = new ArrayList();
  /**
   * Fixed icons for group positions 0 to 3; getGroupView uses this table only for those positions
   * and takes the icon from GroupInfo for higher ones.
   */
  private int[] groupIcons = { R.drawable.x, R.drawable.z, R.drawable.n, com.calvetec.battery.R.drawable.s };
  private FileSizeUtil util;
  private LayoutInflater inflater;
  private LayoutInflater groupInflater;

  public CacheListAdapter(Context paramContext, List<Map<String, com.calvetec.cleanup.CacheCleanFragment.GroupInfo>> paramList, List<List<Map<String, CacheItem>>> paramList1)
  {
    this.context = paramContext;
    this.groups = paramList;
    this.children = paramList1;
    // Child rows use inflater and group rows use groupInflater; both come from the same system
    // service.
    this.inflater = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.groupInflater = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    // The length follows the children list, so groups and children are expected to line up
    // position by position.
    this.checked = new boolean[this.children.size()];
    // With more than two groups, the app cache and temp groups start selected. Only group 0's
    // total is added to freedSize here; temp items are counted one by one when group 1's row is
    // bound in getGroupView, which also marks them checked.
    if (this.children.size() > 2)
    {
      this.checked[0] = true;
      CacheCleanFragment.freedSize += ((com.calvetec.cleanup.CacheCleanFragment.GroupInfo)((Map)this.groups.get(0)).get("group")).size;
      this.checked[1] = true;
    }
    this.util = FileSizeUtil.getInstance();
  }

  /**
   * Recomputes one group's flag from its children, reading each child map's "big" entry. The flag
   * becomes true only if every item is checked, and the loop stops at the first unchecked one. An
   * empty child list leaves allChecked true, so the group reads as selected. Example: children
   * checked, unchecked, checked stops at index 1 and stores false.
   */
  public final void updateGroupChecked(int paramInt, List<List<Map<String, CacheItem>>> paramList) {
    int i = 0;
    boolean allChecked = true;
    while (i < ((List)paramList.get(paramInt)).size()) {
      if (!((CacheItem)((Map)((List)paramList.get(paramInt)).get(i)).get("big")).isChecked()) {
        allChecked = false;
        break;
      }
      i++;
    }
    this.checked[paramInt] = allChecked;
  }

  /**
   * Replaces the group list only; it neither resizes checked nor notifies the list itself.
   */
  public final void setGroups(List<Map<String, com.calvetec.cleanup.CacheCleanFragment.GroupInfo>> paramList) {
    this.groups = paramList;
  }

  public final void setChildren(List<List<Map<String, CacheItem>>> paramList) {
    this.children = paramList;
  }

  public final int getGroupCount()
  {
    return this.groups.size();
  }

  public final int getChildrenCount(int paramInt) {
    return ((List)this.children.get(paramInt)).size();
  }

  public final Object getGroup(int paramInt) {
    return this.groups.get(paramInt);
  }

  public final Object getChild(int paramInt1, int paramInt2) {
    return ((List)this.children.get(paramInt1)).get(paramInt2);
  }

  /**
   * Ids are the positions themselves, and every child shares id 0; hasStableIds returning false
   * tells the list not to rely on them across data changes.
   */
  public final long getGroupId(int paramInt) {
    return paramInt;
  }

  public final long getChildId(int paramInt1, int paramInt2) {
    return 0L;
  }

  public final boolean hasStableIds() {
    return false;
  }

  /**
   * Binds a group row: reuses the ViewHolder stored in the tag when a recycled view is passed,
   * otherwise inflates the group layout and caches its child views.
   */
  public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup) {
    ViewHolder holder;
    if (paramView == null) {
      paramView = this.groupInflater.inflate(com.calvetec.battery.R.layout.s, null);
      holder = new ViewHolder();
      holder.icon = ((ImageView)paramView.findViewById(com.calvetec.battery.R.id.Y));
      holder.groupIcon = ((ImageView)paramView.findViewById(com.calvetec.battery.R.id.ae));
      holder.title = ((TextView)paramView.findViewById(com.calvetec.battery.R.id.aO));
      holder.checkBox = ((CheckBox)paramView.findViewById(com.calvetec.battery.R.id.aa));
      holder.size = ((TextView)paramView.findViewById(com.calvetec.battery.R.id.aP));
      holder.extraText = ((TextView)paramView.findViewById(com.calvetec.battery.R.id.aq));
      holder.layout = ((RelativeLayout)paramView.findViewById(com.calvetec.battery.R.id.ah));
      paramView.setTag(holder);
    } else {
      holder = (ViewHolder)paramView.getTag();
    }

    // From API level 23 on, the layout part of the first group's row is hidden; every other row
    // shows it, which also resets recycled views.
    if ((Build.VERSION.SDK_INT >= 23) && (paramInt == 0)) {
      holder.layout.setVisibility(View.GONE);
    } else {
      holder.layout.setVisibility(View.VISIBLE);
    }
    Map localMap = (Map)this.groups.get(paramInt);
    if (localMap != null)
    {
      // Positions 0 to 3 map to groupIcons; beyond that the drawable comes from the group's own
      // GroupInfo.
      if (paramInt <= 3)
        holder.groupIcon.setBackgroundResource(this.groupIcons[paramInt]);
      else {
        holder.groupIcon.setBackgroundDrawable(((CacheCleanFragment.GroupInfo)localMap.get("group")).icon);
      }

      holder.title.setText(((CacheCleanFragment.GroupInfo)localMap.get("group")).title);
      // A zero total shows a fixed string resource instead of a formatted size.
      if (((CacheCleanFragment.GroupInfo)localMap.get("group")).size == 0L)
        holder.size.setText(com.calvetec.battery.R.string.T);
      else {
        holder.size.setText(FileSizeUtil.formatSize(((CacheCleanFragment.GroupInfo)localMap.get("group")).size));
      }

      // Only group 4 shows extraText; the checks compare with GONE (8) and VISIBLE (0), so a
      // recycled row is switched back as needed.
      if (paramInt == 4) {
        if (holder.extraText.getVisibility() == 8) {
          holder.extraText.setVisibility(View.VISIBLE);
        }
      }
      else if (holder.extraText.getVisibility() == 0) {
        holder.extraText.setVisibility(View.GONE);
      }

      // The checked-change listener is cleared before setting the state, so a recycled view's
      // earlier listener does not fire on this update; user taps go through the click listener set
      // below.
      holder.checkBox.setOnCheckedChangeListener(null);
      holder.checkBox.setChecked(this.checked[paramInt]);
      // When the temp group at position 1 is checked, binding it selects each temp item not yet
      // selected and adds that item's size to freedSize once. Already-checked items are skipped,
      // so rebinding the row does not count them again. Position 0 passes this test but does
      // nothing further.
      if (((paramInt == 0) || (paramInt == 1)) && this.checked[paramInt]) {
        // A checked temp group selects every temp entry that is not yet selected
        if (paramInt == 1) {
          for (int i = 0; i < ((List)this.children.get(paramInt)).size(); i++) {
            if (!((CacheItem)((Map)((List)this.children.get(paramInt)).get(i)).get("temp")).isChecked())
            {
              CacheCleanFragment.freedSize += ((CacheItem)((Map)((List)this.children.get(paramInt)).get(i)).get("temp")).getSize();

              ((CacheItem)((Map)((List)this.children.get(paramInt)).get(i)).get("temp")).setChecked(true);
            }
          }
        }
      }
      holder.checkBox.setOnClickListener(new GroupCheckListener(this, paramInt));
    }

    // The indicator icon follows the expanded state passed in by the list.
    if (paramBoolean)
      holder.icon.setImageResource(com.calvetec.battery.R.drawable.v);
    else {
      holder.icon.setImageResource(com.calvetec.battery.R.drawable.r);
    }

    return paramView;
  }

  /**
   * Builds a child row from the layout and map key that match the group position. An
   * IndexOutOfBoundsException from a stale position is swallowed, and whatever view was reached so
   * far, possibly the passed-in paramView, is returned.
   */
  public final View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    try
    {
      Object localObject2;
      Object localObject1;
      if (paramInt1 == 0)
      {
        localView = this.inflater.inflate(com.calvetec.battery.R.layout.x, null);
        localObject1 = new ViewHolder();
        ((ViewHolder)localObject1).icon = ((ImageView)localView.findViewById(com.calvetec.battery.R.id.e));
        ((ViewHolder)localObject1).title = ((TextView)localView.findViewById(com.calvetec.battery.R.id.g));
        ((ViewHolder)localObject1).size = ((TextView)localView.findViewById(com.calvetec.battery.R.id.h));
        // The holder is stored and read straight back from the tag, so both names refer to the
        // same object.
        localView.setTag(localObject1);
        localObject1 = (ViewHolder)localView.getTag();
        // App cache rows have no checkbox; the label and size come from the AppInfoItem, and
        // nothing is filled when it is null.
        localObject2 = ((CacheItem)((Map)((List)this.children.get(paramInt1)).get(paramInt2)).get("cache")).getAppInfo();
        if (localObject2 != null) {
          ((ViewHolder)localObject1).icon.setImageDrawable(((AppInfoItem)localObject2).icon);
          ((ViewHolder)localObject1).title.setText(((AppInfoItem)localObject2).label);
          ((ViewHolder)localObject1).size.setText(formatCacheSize((AppInfoItem)localObject2));
        }
        localView.setOnClickListener(new ChildClickListener(this, paramInt1, paramInt2));

      }
      else if (paramInt1 == 1)
      {
        localView = this.inflater.inflate(com.calvetec.battery.R.layout.y, null);
        localObject2 = new ViewHolder();
        ((ViewHolder)localObject2).icon = ((ImageView)localView.findViewById(com.calvetec.battery.R.id.e));
        ((ViewHolder)localObject2).title = ((TextView)localView.findViewById(com.calvetec.battery.R.id.g));
        ((ViewHolder)localObject2).size = ((TextView)localView.findViewById(com.calvetec.battery.R.id.h));
        ((ViewHolder)localObject2).checkBox = ((CheckBox)localView.findViewById(com.calvetec.battery.R.id.aa));
        localView.setTag(localObject2);
        localObject1 = (ViewHolder)localView.getTag();
        // Temp rows show a count and a size text through a format string; the checkbox reports
        // changes with the temp item and group position.
        localObject2 = (CacheItem)((Map)((List)this.children.get(paramInt1)).get(paramInt2)).get("temp");
        if ((CacheItem)((Map)((List)this.children.get(paramInt1)).get(paramInt2)).get("temp") != null)
        {
          ((ViewHolder)localObject1).icon.setImageResource(com.calvetec.battery.R.drawable.y);
          ((ViewHolder)localObject1).title.setText(((CacheItem)localObject2).getName());
          ((ViewHolder)localObject1).size.setText(String.format(this.context.getResources().getString(R.string.am), new Object[] { Integer.valueOf(((CacheItem)localObject2).getCount()), ((CacheItem)localObject2).getSizeText() }));

          ((ViewHolder)localObject1).checkBox.setOnCheckedChangeListener(null);
          ((ViewHolder)localObject1).checkBox.setChecked(((CacheItem)localObject2).isChecked());
          ((ViewHolder)localObject1).checkBox.setOnCheckedChangeListener(new TempCheckListener(this, (CacheItem)localObject2, paramInt1));
        }

        // The row click listener receives the same temp item and group position as the checkbox
        // listener.
        localView.setOnClickListener(new TempClickListener(this, (CacheItem)localObject2, paramInt1));
      }
      else if ((paramInt1 != 2) && (paramInt1 != 3))
      {
        // Positions above 3 are other app caches; when getAppCache returns null the row keeps its
        // inflated, unfilled state.
        if (paramInt1 > 3) {
          localView = this.inflater.inflate(com.calvetec.battery.R.layout.w, null);
          localObject2 = new ViewHolder();
          ((ViewHolder)localObject2).icon = ((ImageView)localView.findViewById(com.calvetec.battery.R.id.e));
          ((ViewHolder)localObject2).title = ((TextView)localView.findViewById(com.calvetec.battery.R.id.g));
          ((ViewHolder)localObject2).size = ((TextView)localView.findViewById(com.calvetec.battery.R.id.h));
          ((ViewHolder)localObject2).checkBox = ((CheckBox)localView.findViewById(com.calvetec.battery.R.id.aa));
          localView.setTag(localObject2);
          localObject1 = (ViewHolder)localView.getTag();
          localObject2 = (CacheItem)((Map)((List)this.children.get(paramInt1)).get(paramInt2)).get("otherCache");
          AppCache localAppCache = ((CacheItem)localObject2).getAppCache();
          if (localAppCache != null) {
            ((ViewHolder)localObject1).checkBox.setOnCheckedChangeListener(null);
            ((ViewHolder)localObject1).checkBox.setChecked(((CacheItem)localObject2).isChecked());
            ((ViewHolder)localObject1).title.setText(localAppCache.getName());
            String str = FileSizeUtil.formatSize(localAppCache.getSize());
            ((ViewHolder)localObject1).size.setText(str);
            ((ViewHolder)localObject1).icon.setImageResource(com.calvetec.battery.R.drawable.o);
            ((ViewHolder)localObject1).checkBox.setOnClickListener(new CacheItemClickListener(this, (CacheItem)localObject2, localAppCache, paramInt1));

            // Both the checkbox and the whole row use a CacheItemClickListener, so they react to
            // clicks rather than to checked changes.
            localView.setOnClickListener(new CacheItemClickListener(this, (CacheItem)localObject2, localAppCache, paramInt1));
          }

        }

      }
      else
      {
        // Positions 2 and 3 share one layout and differ only in the map key and how the fields are
        // filled.
        localView = this.inflater.inflate(com.calvetec.battery.R.layout.y, null);
        localObject2 = new ViewHolder();
        ((ViewHolder)localObject2).icon = ((ImageView)localView.findViewById(com.calvetec.battery.R.id.e));
        ((ViewHolder)localObject2).title = ((TextView)localView.findViewById(com.calvetec.battery.R.id.g));
        ((ViewHolder)localObject2).size = ((TextView)localView.findViewById(com.calvetec.battery.R.id.h));
        ((ViewHolder)localObject2).checkBox = ((CheckBox)localView.findViewById(com.calvetec.battery.R.id.aa));
        localView.setTag(localObject2);
        localObject1 = (ViewHolder)localView.getTag();
        if (paramInt1 == 2) {
          localObject2 = (CacheItem)((Map)((List)this.children.get(paramInt1)).get(paramInt2)).get("apk");

          ApkFile localApkFile = ((CacheItem)localObject2).getApk();

          if (localApkFile != null)
          {
            ((ViewHolder)localObject1).icon.setImageDrawable(localApkFile.getIcon());
            ((ViewHolder)localObject1).title.setText(localApkFile.getName());
            // Installed and not installed APKs pick different format strings, both filled with the
            // file's size text.
            if (localApkFile.isInstalled()) {
              ((ViewHolder)localObject1).size.setText(String.format(this.context.getResources().getString(R.string.F), new Object[] { localApkFile.getSizeText() }));
            }
            else
            {
              ((ViewHolder)localObject1).size.setText(String.format(this.context.getResources().getString(R.string.ay), new Object[] { localApkFile.getSizeText() }));
            }

            ((ViewHolder)localObject1).checkBox.setOnCheckedChangeListener(null);
            ((ViewHolder)localObject1).checkBox.setChecked(((CacheItem)localObject2).isChecked());
            ((ViewHolder)localObject1).checkBox.setOnCheckedChangeListener(new ApkCheckListener(this, (CacheItem)localObject2, paramInt1));
          }

          localView.setOnClickListener(new ApkClickListener(this, (CacheItem)localObject2, paramInt1));
        }
        else if (paramInt1 == 3) {
          // Large-file rows are filled, and get a row click listener, only when the "big" entry
          // exists.
          localObject2 = (CacheItem)((Map)((List)this.children.get(paramInt1)).get(paramInt2)).get("big");

          if (localObject2 != null)
          {
            ((ViewHolder)localObject1).icon.setImageResource(com.calvetec.battery.R.drawable.y);

            ((ViewHolder)localObject1).title.setText(((CacheItem)localObject2).getName());
            ((ViewHolder)localObject1).size.setText(((CacheItem)localObject2).getSizeText());

            ((ViewHolder)localObject1).checkBox.setOnCheckedChangeListener(null);
            ((ViewHolder)localObject1).checkBox.setChecked(((CacheItem)localObject2).isChecked());
            ((ViewHolder)localObject1).checkBox.setOnCheckedChangeListener(new BigCheckListener(this, (CacheItem)localObject2, paramInt1));

            localView.setOnClickListener(new BigClickListener(this, (CacheItem)localObject2, paramInt1));
          }
        }
      }

    }
    catch (IndexOutOfBoundsException localIndexOutOfBoundsException)
    {
    }

    return localView;
  }

  /**
   * Returning false keeps the list from treating children as selectable; row interaction goes
   * through the listeners set in getChildView.
   */
  public final boolean isChildSelectable(int paramInt1, int paramInt2) {
    return false;
  }

  /**
   * Turns a byte count into text: a negative value reads as still calculating, zero takes the
   * bytes branch, sizes under 1048576 bytes become kilobytes and larger ones megabytes, both with
   * two decimals. Example: 1536 gives 1.50KB and 3145728 gives 3.00MB.
   */
  private String formatCacheSize(AppInfoItem paramAppInfo) {
    double d = paramAppInfo.cacheSize;
    if (d * 1.0D / 1024.0D < 0.0D) {
      return "Calculating...";
    }
    if (paramAppInfo.cacheSize * 1.0D / 1024.0D == 0.0D)
    {
      // Dividing by 1024 gives zero only for a zero size, so only an empty cache reaches this
      // branch.
      return paramAppInfo.cacheSize + "B"; } if (paramAppInfo.cacheSize / 1048576L <= 0L)
    {
      // Sizes below 1048576 bytes land here, e.g. 524288 bytes gives 512.00KB.
      return new DecimalFormat("0.00").format(paramAppInfo.cacheSize / 1024.0D) + "KB";
    }

    return new DecimalFormat("0.00").format(paramAppInfo.cacheSize / 1024.0D / 1024.0D) + "MB";
  }

  /**
   * Delegates to the base class, so every group shares one view type.
   */
  public final int getGroupType(int paramInt)
  {
    return super.getGroupType(paramInt);
  }

  /**
   * Caches a row's child views; groupIcon, extraText and layout are set only for group rows, and
   * app cache child rows leave checkBox unset.
   */
  final class ViewHolder
  {
    ImageView groupIcon;
    ImageView icon;
    TextView title;
    CheckBox checkBox;
    TextView extraText;
    TextView size;
    RelativeLayout layout;

    ViewHolder()
    {
    }
  }
}
