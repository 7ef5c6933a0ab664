/*
 * Opens the camera from the second tool slot. Before the launch it turns the torch off and
 * releases the adapter's Camera handle, so the camera app can open the device.
 */
package com.welrovan.sidebar.adapter;

import android.content.SharedPreferences;
import android.view.View;

import com.galtanix.util.EventTracker;
import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.sidebar.BubbleTextView;
import com.tencent.mmkv.MMKV;

final class CameraClickListener implements View.OnClickListener {
    final ToolsAdapter adapter;

    CameraClickListener(ToolsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ActivityLifecycleTracker.logEvent(adapter.context, "sidebar_click_tools");
        try {
            SharedPreferences prefs = MMKV.mmkvWithID("sidebar_pref");
            // The saved torch flag is copied into the shared BubbleTextView.torchOn while it is
            // tested. When it was on, the flag is switched off, written with a synchronous commit,
            // and the grid is rebound so the torch icon updates.
            if (BubbleTextView.torchOn = prefs.getBoolean("light_on_off", false)) {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                BubbleTextView.torchOn = false;
                prefsEditor.putBoolean("light_on_off", BubbleTextView.torchOn);
                prefsEditor.commit();
                adapter.notifyDataSetChanged();
            }

            // The preview callback is cleared and the preview stopped before release. The field is
            // then nulled so later code sees no open camera.
            if (adapter.camera != null) {
                adapter.camera.setPreviewCallback(null);
                adapter.camera.stopPreview();
                adapter.camera.release();
                adapter.camera = null;
            }

            BubbleTextView.launchCamera(adapter.context);
            EventTracker.trackEventWithType(adapter.context, "new_click_sidebar_tools_bar_para", "camera");
        } catch (Exception e) {
            // A failing step is only printed, and the steps after it, including the launch, are
            // skipped.
            e.printStackTrace();
        }
    }
}
