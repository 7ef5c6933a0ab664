package com.gs8.launcher.gesture;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gs8.launcher.AppInfo;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.ArrayList;

/**
 * Chooses what a gesture does (the gesture's preference key comes with the intent): one of the
 * actions of pref_gesture_action_entries, kept as its index under the key; "launch an app" then
 * lists the apps (kept under key_string), "launch a shortcut" asks for a shortcut (kept under
 * key_shortcut_intent, with its name).
 */
public class AppChooserActivity extends ListActivity {
    static final String EXTRA_KEY = "gesture_key";
    static final int ACTION_APP = 7;
    static final int ACTION_SHORTCUT = 8;
    private static final int REQUEST_PICK_SHORTCUT = 1;
    private static final int REQUEST_CREATE_SHORTCUT = 2;

    private String mKey;
    private ArrayList<AppInfo> mApps;

    public static void showAppChooserActivity(Activity activity, String key) {
        activity.startActivity(new Intent(activity, AppChooserActivity.class).putExtra(EXTRA_KEY, key));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = getIntent().getStringExtra(EXTRA_KEY);
        if (mKey == null) {
            finish();
            return;
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.pref_gesture_action_entries)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (mApps != null) {
            AppInfo app = mApps.get(position);
            SettingData.setGestureAppsPkg(app.componentName.getPackageName() + ";"
                    + app.componentName.getClassName() + ";" + app.title, mKey + "_string");
            SettingData.setGestureAction(mKey, String.valueOf(ACTION_APP));
            finish();
        } else if (position == ACTION_APP) {
            mApps = new ArrayList<>(LauncherAppState.getInstance(this).getModel().mBgAllAppsList.data);
            ArrayList<CharSequence> labels = new ArrayList<>();
            for (AppInfo app : mApps) {
                labels.add(app.title);
            }
            setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        } else if (position == ACTION_SHORTCUT) {
            Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
            pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
            startActivityForResult(pick, REQUEST_PICK_SHORTCUT);
        } else {
            SettingData.setGestureAction(mKey, String.valueOf(position));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_SHORTCUT) {
            startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
        } else if (requestCode == REQUEST_CREATE_SHORTCUT) {
            Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (shortcut == null) {
                return;
            }
            shortcut.putExtra("shortcut_extra_name", data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            SettingData.setShortcutIntent(mKey, shortcut.toUri(0));
            SettingData.setGestureAction(mKey, String.valueOf(ACTION_SHORTCUT));
            finish();
        }
    }
}
