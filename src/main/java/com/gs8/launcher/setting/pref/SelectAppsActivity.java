package com.gs8.launcher.setting.pref;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gs8.launcher.AppInfo;
import com.gs8.launcher.LauncherAppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Chooses apps for the security page (hidden apps, the private folder, guest mode): the apps
 * given in intent_key_apps (package names joined by ';') come checked; Back hands the checked
 * ones back the same way.
 */
public class SelectAppsActivity extends ListActivity {
    static final String INTENT_KEY_APPS = "intent_key_apps";

    private ArrayList<AppInfo> mApps;

    public static void start(Activity activity, int requestCode, String apps) {
        activity.startActivityForResult(new Intent(activity, SelectAppsActivity.class)
                .putExtra(INTENT_KEY_APPS, apps), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApps = new ArrayList<>(LauncherAppState.getInstance(this).getModel().mBgAllAppsList.data);
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (AppInfo app : mApps) {
            labels.add(app.title);
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        String apps = getIntent().getStringExtra(INTENT_KEY_APPS);
        List<String> checked = Arrays.asList(TextUtils.isEmpty(apps) ? new String[0] : apps.split(";"));
        for (int i = 0; i < mApps.size(); i++) {
            listView.setItemChecked(i, checked.contains(mApps.get(i).componentName.getPackageName()));
        }
    }

    @Override
    public void onBackPressed() {
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        for (int i = 0; i < mApps.size(); i++) {
            if (getListView().isItemChecked(i)) {
                packages.add(mApps.get(i).componentName.getPackageName());
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_APPS, TextUtils.join(";", packages)));
        super.onBackPressed();
    }
}
