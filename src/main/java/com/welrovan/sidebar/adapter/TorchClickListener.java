/*
 * Opens the flashlight from the first tool slot. It syncs BubbleTextView.torchOn from the saved
 * preference. If the device reports a camera flash, it then either hands off to a separate
 * flashlight app or launches TorchActivity, depending on TorchActivity.shouldShowRedirect; without
 * a flash it shows a short toast.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.galtanix.util.EventTracker;
import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.FlashlightGuideActivity;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.torch.TorchActivity;

final class TorchClickListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final SharedPreferences prefs;

    TorchClickListener(ToolsAdapter adapter, SharedPreferences prefs) {
        this.adapter = adapter;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View v) {
        ActivityLifecycleTracker.logEvent(adapter.context, "sidebar_click_tools");

        try {
            prefs.edit();
            boolean isOn = prefs.getBoolean("light_on_off", false);
            BubbleTextView.torchOn = isOn;
            PackageManager pm = adapter.context.getPackageManager();
            pm.getSystemAvailableFeatures();

            // hasSystemFeature for the flash feature decides between opening a torch and showing
            // the toast.
            boolean flashlightEnabled = adapter.context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
            if (flashlightEnabled) {
                EventTracker.trackEventWithType(adapter.context, "new_click_sidebar_tools_bar_para", "torch");

                if (TorchActivity.shouldShowRedirect()) {
                    Intent intent2 = pm.getLaunchIntentForPackage("com.torch.flashlight.flashlight");
                    // getLaunchIntentForPackage returns null when that app is not installed, in
                    // which case FlashlightGuideActivity is shown instead.
                    if (intent2 != null) {
                        adapter.context.startActivity(intent2);
                    } else {
                        FlashlightGuideActivity.start(adapter.context);
                    }
                } else {
                    TorchActivity.launch(adapter.context);
                }

            } else {

                Toast.makeText(adapter.context, adapter.context.getString(R.string.J), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so a failed launch does not propagate out of the
            // click handler.
            e.printStackTrace();
        }
    }
}
