package com.calvetec.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.calvetec.clean.CacheItem;
import com.calvetec.clean.CacheListAdapter;
import com.calvetec.cleanup.CacheCleanFragment;

import java.util.List;
import java.util.Map;

// Big files are only selected for cleaning once the user confirms.
public final class ConfirmDialog {

    private ConfirmDialog() {
    }

    public static void showForItem(Context context, String message, final CacheItem item, final CacheListAdapter adapter,
                                   final int groupPosition, final List<List<Map<String, CacheItem>>> children) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!item.isChecked()) {
                            item.setChecked(true);
                            CacheCleanFragment.freedSize += item.getSize();
                        }
                        adapter.updateGroupChecked(groupPosition, children);
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    public static void showForGroup(Context context, String message, final CacheListAdapter adapter, final int groupPosition,
                                    final List<List<Map<String, CacheItem>>> children, final CheckBox checkBox,
                                    final boolean[] checked) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[groupPosition] = true;
                        checkBox.setChecked(true);
                        for (Map<String, CacheItem> child : children.get(groupPosition)) {
                            CacheItem item = child.get("big");
                            if (!item.isChecked()) {
                                item.setChecked(true);
                                CacheCleanFragment.freedSize += item.getSize();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }
}
