/*
 * Long-pressing the eye-protection tool opens EyeProtectionActivity inside this app's own package
 * instead of toggling the filter, and logs a typed "EyeProtect" event.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.view.View;

import com.galtanix.util.EventTracker;
import com.welrovan.sidebar.EyeProtectionActivity;

final class EyeProtectLongClickListener implements View.OnLongClickListener {
    final ToolsAdapter adapter;

    EyeProtectLongClickListener(ToolsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        try {
            Intent intent1 = new Intent(adapter.context, EyeProtectionActivity.class);
            intent1.setPackage(adapter.context.getPackageName());
            adapter.context.startActivity(intent1);
            EventTracker.trackEventWithType(adapter.context, "new_click_sidebar_tools_bar_para", "EyeProtect");
        } catch (Exception e) {
        }
        // Returning true consumes the long press, so the tile's click listener does not also fire.
        // Launch failures are swallowed silently.
        return true;
    }
}
