/*
 * save button of ModeEditFragment. It applies the edited settings, stores them and the mode name
 * in the battery_pref MMKV store and marks the mode as selected. It then broadcasts the apply
 * action with the name and leaves the screen through back navigation
 */
package com.calvetec.cleanup;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvetec.prefs.ModePrefs;
import com.calvetec.util.ActivityUtils;
import com.calvetec.util.ModeUtils;
import com.tencent.mmkv.MMKV;

final class SaveClickListener implements View.OnClickListener {
    final ModeEditFragment fragment;

    SaveClickListener(ModeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // nothing happens when the activity is unavailable, since every step below uses it
        if (!ActivityUtils.isUnavailable(this.fragment.getActivity())) {
            this.fragment.getActivity();
            MMKV mmkv = MMKV.mmkvWithID("battery_pref");
            ModeUtils.applySettings(this.fragment.getActivity(), this.fragment.mode.getSettings());
            ModeUtils.saveSettings(this.fragment.mode.getSettings(), mmkv);
            ModePrefs.setSelectedModeId(mmkv, this.fragment.mode.getId());
            mmkv.putString("custom_mode_name", this.fragment.mode.getName());
            Intent applyIntent = new Intent("apply_mode_broadcast");
            applyIntent.putExtra("extra_mode_name", this.fragment.mode.getName());
            LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(applyIntent);
            // back navigation runs last, so the broadcast and stored values are in place before
            // the screen closes
            this.fragment.getActivity().onBackPressed();
        }
    }
}
