/*
 * Saves the chosen app packages as numbered preference slots, broadcasts the same list so the
 * sidebar can rebuild its tool buttons, and then closes the chooser.
 */
package com.welrovan.sidebar;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class SaveToolsClickListener implements View.OnClickListener {
	final ChooseAppsActivity activity;

	SaveToolsClickListener(ChooseAppsActivity chooseappsactivity) {
		this.activity = chooseappsactivity;
	}

	@Override
	public final void onClick(View view) {
		// Slots 0 to 4 are cleared first, so a selection shorter than the previous one leaves no
		// old entries behind.
		for (int i = 0; i < 5; i++) {
			activity.prefsEditor.remove("saved_tool_" + i);
		}
		activity.prefsEditor.commit();
		for (int i = 0; i < activity.selectedPackages.size(); i++) {
			activity.prefsEditor.putString((new StringBuilder("saved_tool_")).append(String.valueOf(i)).toString(), (String) activity.selectedPackages.get(i));
			activity.prefsEditor.commit();
		}

		Intent i = new Intent();
		// This action string is the one ToolsUpdateReceiver handles by rebuilding the sidebar's
		// tool list.
		i.setAction("action_update_tools_view");
		i.putStringArrayListExtra("savedToolsList", (ArrayList) activity.selectedPackages);
		activity.sendBroadcast(i);
		activity.finish();
	}
}
