/*
 * Click listener that opens SiderBarConfigActivity with the adapter's context; SidebarAdapter
 * attaches it to the divider row when the news section is off and settings are shown.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.SiderBarConfigActivity;

final class ConfigButtonListener implements View.OnClickListener {
    final SidebarAdapter adapter;

    ConfigButtonListener(SidebarAdapter sidebarAdapter) {
        this.adapter = sidebarAdapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, SiderBarConfigActivity.class);
        this.adapter.context.startActivity(intent);
    }
}
