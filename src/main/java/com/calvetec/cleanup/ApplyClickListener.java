/*
 * apply button of ModeInfoDialog. It applies the static pending settings and saves the pending id
 * as the selected mode in the battery_pref MMKV store. It then broadcasts apply_mode_broadcast
 * locally with the mode name and dismisses the dialog
 */
package com.calvetec.cleanup;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvetec.prefs.ModePrefs;
import com.calvetec.util.ModeUtils;
import com.tencent.mmkv.MMKV;

final class ApplyClickListener implements View.OnClickListener {
    final ModeInfoDialog infoDialog;

    ApplyClickListener(ModeInfoDialog dialog) {
        this.infoDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ModeUtils.applySettings(this.infoDialog.getActivity(), ModeInfoDialog.pendingSettings);
        this.infoDialog.getActivity();
        MMKV mmkv = MMKV.mmkvWithID("battery_pref");
        ModePrefs.setSelectedModeId(mmkv, ModeInfoDialog.pendingIndex);
        // ApplyModeReceiver in ModeListFragment listens for this action to refresh the list and
        // show a toast
        Intent applyIntent = new Intent("apply_mode_broadcast");
        applyIntent.putExtra("extra_mode_name", ModeInfoDialog.pendingName);
        LocalBroadcastManager.getInstance(this.infoDialog.getActivity()).sendBroadcast(applyIntent);
        this.infoDialog.getDialog().dismiss();
    }
}
