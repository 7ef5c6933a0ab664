/*
 * Settings activity that hosts the security and privacy preference fragment under a toolbar. It
 * adds the fragment with a fixed tag, and a back stack listener looks it up by that tag to set the
 * toolbar title. App lists picked in other screens come back through onActivityResult and are
 * saved in SettingData, while analytics tracking is paired with onPause and onResume.
 */
package com.gs8.launcher.setting.pref;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.fragment.CommonSecurityAndPrivacyPreFragment;
import com.gs8.launcher.setting.fragment.SettingPreFragment;
import com.welrovan.s8.galaxys.launcher.R;
import com.analytics.tracker.ActivityLifecycleTracker;

public class CommonSecurityAndPrivacyPrefActivity extends AppCompatActivity {
    private Toolbar mToolbar;

    private SettingPreFragment topLevelPreferences = null;

    public static void startPrefActivity(Context context) {
        Intent intent = new Intent(context, CommonSecurityAndPrivacyPrefActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent intent) {
        // Request 68 saves the returned hidden-app string whenever data comes back, whatever the
        // result code, and a failing save is only printed.
        if(requestCode == 68) {
            if(intent != null){
            	String value = intent.getStringExtra("intent_key_apps");
            	try{
                    SettingData.setHideAppsPkg(this, value);
                }catch(Exception e){
                    e.printStackTrace();
                }
		}
        }else if(requestCode == 71 && resultCode == RESULT_OK){
            String value = intent.getStringExtra("intent_key_apps");
            SettingData.setCommonSetHiddenAppsForGuestMode(value);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        topLevelPreferences = new CommonSecurityAndPrivacyPreFragment();

        // "SETTINGS_FRAGMENT" is the tag the back stack listener below uses to find this fragment.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, topLevelPreferences, "SETTINGS_FRAGMENT").commit();
        FragmentManager fragment = getFragmentManager();
        fragment.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The lookup is repeated on every back stack change, so the title follows
                // whichever fragment holds the tag at that moment.
                SettingPreFragment fragment = (SettingPreFragment) getFragmentManager()
                        .findFragmentByTag("SETTINGS_FRAGMENT");
                setActionBarTitle(fragment.getTitle());
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button closes the activity instead of going through the back stack.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.onResume(this);
    }

    public final void setActionBarTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }
}
