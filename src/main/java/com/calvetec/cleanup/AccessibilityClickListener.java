/*
 * click handler that sends the user to the system accessibility settings screen and then closes
 * the dialog it belongs to
 */
package com.calvetec.cleanup;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class AccessibilityClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BatteryFragment fragment;

    AccessibilityClickListener(BatteryFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        // the fragment gets request code 1 back in its activity result callback when the settings
        // screen returns
        this.fragment.startActivityForResult(intent, 1);
        this.dialog.dismiss();
    }
}
