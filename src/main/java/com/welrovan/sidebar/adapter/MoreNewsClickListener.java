/*
 * After the ripple on the "more news" row finishes, fires an implicit action intent carrying the
 * lowercase device country in a Bundle and page 1, both under keys prefixed with the app's package
 * name.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.welrovan.sidebar.view.RippleView;

final class MoreNewsClickListener implements RippleView.OnRippleCompleteListener {
    final SidebarAdapter adapter;

    MoreNewsClickListener(SidebarAdapter sidebarAdapter) {
        this.adapter = sidebarAdapter;
    }

    @Override
    public final void onComplete() {
        Intent intent = new Intent("com.lib.launcher.MORE_NEWS_ACTION");
        Bundle bundle = new Bundle();
        bundle.putString("country", adapter.context.getResources().getConfiguration().locale.getCountry().toLowerCase());
        intent.putExtra(adapter.context.getPackageName() + ".country", bundle);
        intent.putExtra(adapter.context.getPackageName() + ".page", 1);
        // startActivity throws ActivityNotFoundException when nothing handles the action; any
        // exception here is swallowed, so the tap simply has no effect.
        try {
            adapter.context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }
}
