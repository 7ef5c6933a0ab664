/*
 * Launches the intent of the tapped app row, then hides the soft keyboard if the activity has a
 * focused view.
 */
package com.example.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class AppClickListener implements View.OnClickListener
{
    final AppAdapter adapter;
    final AppAdapter.AppViewHolder holder;

    AppClickListener(AppAdapter adapter, AppAdapter.AppViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        // The position is read at click time rather than at bind time, so it follows any moves
        // made since binding.
        int position = holder.getPosition();
        Intent appIntent = adapter.items.get(position).intent;
        if (appIntent != null)
        {
            try
            {
                // An exception from starting the activity or hiding the keyboard is caught and
                // printed, so a failed launch does not end the click with a crash; the context
                // must be an Activity for the casts below.
                adapter.context.startActivity(adapter.items.get(position).intent);
                if (((Activity) adapter.context).getCurrentFocus() != null)
                {
                    ((InputMethodManager) adapter.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(((Activity) adapter.context).getWindow()
                                    .getDecorView().getWindowToken(), 0);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
