/*
 * local receiver owned by ModeListFragment. On apply_mode_broadcast it reloads the mode list and
 * shows a short toast with the mode name followed by a string resource
 */
package com.calvetec.cleanup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calvetec.battery.R;

final class ApplyModeReceiver extends BroadcastReceiver {
    final ModeListFragment fragment;

    ApplyModeReceiver(ModeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // intents with any other action are ignored
        if ("apply_mode_broadcast".equals(intent.getAction())) {
            this.fragment.refreshModes();
            String modeName = ModeInfoDialog.getModeName(intent);
            Toast.makeText(context, modeName + " " + context.getString(R.string.J), Toast.LENGTH_SHORT).show();
        }
    }
}
