/*
 * Handles a long press on an app row by vibrating briefly and opening an ActionPopup anchored at
 * the row, whose three actions are dispatched to MenuActionListener.
 */
package com.example.search.adapter;

import android.view.View;

import com.example.search.R;
import com.example.search.model.AppInfo2;
import com.example.search.view.ActionPopup;

final class AppLongClickListener implements View.OnLongClickListener
{
  final AppAdapter adapter;
  final AppAdapter.AppViewHolder holder;
  final int position;

  AppLongClickListener(AppAdapter adapter, AppAdapter.AppViewHolder holder, int position)
  {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    adapter.vibrator.vibrate(50L);
    AppInfo2 appInfo = adapter.items.get(position);
    // The row's visible screen bounds go into the adapter's shared rectangle, which the popup then
    // takes as its anchor.
    holder.itemView.getGlobalVisibleRect(adapter.visibleRect);
    ActionPopup popup = new ActionPopup(adapter.context, adapter.visibleRect, holder.itemView, new MenuActionListener(adapter, appInfo, adapter.context));
    // Stored on the adapter so the most recent popup stays reachable from there.
    adapter.popup = popup;
    popup.addAction(100, R.drawable.g, R.string.h);
    popup.addAction(101, R.drawable.f, R.string.g);
    popup.addAction(102, R.drawable.h, R.string.i);
    popup.show();
    // Returning true consumes the long press, so no ordinary click follows it.
    return true;
  }
}
