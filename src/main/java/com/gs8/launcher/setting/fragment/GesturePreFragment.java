/*
 * Shows a settings screen that binds each launcher gesture (swipes, pinches, double tap,
 * two-finger moves and rotations) to an action. onCreate inflates the preference XML, looks up
 * each gesture preference by key and makes its click open AppChooserActivity with that key.
 * setAllGestureSummary then writes each row's summary from the stored action index, and runs again
 * in onResume so a choice made in the chooser shows once the screen returns. When the host is a
 * SettingsActivity whose isCharge() is false, the gesture rows other than the two swipes also go
 * through setupPrimePreferenceClick.
 */
package com.gs8.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import com.gs8.launcher.gesture.AppChooserActivity;
import com.gs8.launcher.gesture.GestureActionUtil;
import com.gs8.launcher.setting.SettingsActivity;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

import java.net.URISyntaxException;

/**
 * Holds one field per gesture row. Each field is null when the inflated XML has no preference with
 * that key, so every use of a field is guarded by a null check.
 */
public class GesturePreFragment extends SettingPreFragment {
    /**
     * Set once in onCreate and read again on each onResume. The key of each row also keys its
     * stored action in SettingData.
     */
    private Preference pref_gesture_swipe_down;
    private Preference pref_gesture_swipe_up;
    private Preference pref_gesture_pinch_in;
    private Preference pref_gesture_pinch_out;
    private Preference pref_gesture_desktop_double_tap;
    private Preference pref_gesture_two_fingers_up;
    private Preference pref_gesture_two_fingers_down;
    private Preference pref_gesture_two_fingers_rotate_ccw;
    private Preference pref_gesture_two_fingers_rotate_cw;

    /**
     * Refreshes the summary of every gesture row that exists. It reads the row's stored action
     * index from SettingData and passes setGestureSummary the display entries array, which is
     * fetched once and shared by all rows. If the first call throws, for example because a stored
     * index is outside the array, it is called again with index 0, so the row shows the first
     * entry. The key strings end in "_string" and are used only for the app-action lookup.
     */
    private void setAllGestureSummary(){
        String[] entries = getResources().getStringArray(R.array.pref_gesture_action_entries);
        if(pref_gesture_swipe_down!=null){
            int val = SettingData.getGestureSwipeDown();
            try{
                setGestureSummary(getActivity(), val, "pref_gesture_swipe_down_string", pref_gesture_swipe_down, entries);
            }catch(Exception e){
                // Retry with index 0, so the row shows the first entry instead of keeping a stale
                // summary.
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_down_string", pref_gesture_swipe_down, entries);
            }
        }
        if(pref_gesture_swipe_up!=null){
            int val = SettingData.getGestureSwipeUp();
            try{
                setGestureSummary(getActivity(), val, "pref_gesture_swipe_up_string", pref_gesture_swipe_up, entries);
            }catch(Exception e){
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_up_string", pref_gesture_swipe_up, entries);
            }
        }
        if(pref_gesture_pinch_in!=null){
            int val = SettingData.getGesturePinchIn();
            try{
                setGestureSummary(getActivity(), val, "pref_gesture_pinch_in_string", pref_gesture_pinch_in, entries);
            }catch(Exception e){
                setGestureSummary(getActivity(), 0, "pref_gesture_pinch_in_string", pref_gesture_pinch_in, entries);
            }
        }
        if(pref_gesture_pinch_out!=null){
            int val = SettingData.getGesturePinchOut();
            try{
                setGestureSummary(getActivity(), val, "pref_gesture_pinch_out_string", pref_gesture_pinch_out, entries);
            }catch(Exception e){
                setGestureSummary(getActivity(), 0, "pref_gesture_pinch_out_string", pref_gesture_pinch_out, entries);
            }
        }
        if(pref_gesture_desktop_double_tap!=null){
            int val = SettingData.getGestureDesktopDoubleTap();
            try{
                setGestureSummary(getActivity(), val, "pref_gesture_desktop_double_tap_string", pref_gesture_desktop_double_tap, entries);
            }catch(Exception e){
                setGestureSummary(getActivity(), 0, "pref_gesture_desktop_double_tap_string", pref_gesture_desktop_double_tap, entries);
            }
        }
        if(pref_gesture_two_fingers_up!=null){
            int val = SettingData.getGestureTwoFingersUp();
            try{
                setGestureSummary(getActivity(), val, "pref_gesture_two_fingers_up_string", pref_gesture_two_fingers_up, entries);
            }catch(Exception e){
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_up_string", pref_gesture_two_fingers_up, entries);
            }
        }
        if(pref_gesture_two_fingers_down!=null){
            int val = SettingData.getGestureTwoFingersDown();
            try{
                setGestureSummary(getActivity(), val, "pref_gesture_two_fingers_down_string", pref_gesture_two_fingers_down, entries);
            }catch(Exception e){
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_down_string", pref_gesture_two_fingers_down, entries);
            }
        }
        if(pref_gesture_two_fingers_rotate_ccw!=null){
            int val = SettingData.getGestureTwoFingersRotateCCW();
            try{
                setGestureSummary(getActivity(), val, "pref_gesture_two_fingers_rotate_ccw_string", pref_gesture_two_fingers_rotate_ccw, entries);
            }catch(Exception e){
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_rotate_ccw_string", pref_gesture_two_fingers_rotate_ccw, entries);
            }
        }
        if(pref_gesture_two_fingers_rotate_cw!=null){
            int val = SettingData.getGestureTwoFingersRotateCW();
            try{
                setGestureSummary(getActivity(), val, "pref_gesture_two_fingers_rotate_cw_string", pref_gesture_two_fingers_rotate_cw, entries);
            }catch(Exception e){
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_rotate_cw_string", pref_gesture_two_fingers_rotate_cw, entries);
            }
        }
    }

    /**
     * Picks the summary text for one row from its action index i. Index 7 reads a stored app
     * record, index 8 reads a stored shortcut intent, and any other index shows listValue[i]
     * directly. For example, index 3 shows the fourth entry. An index outside listValue throws
     * ArrayIndexOutOfBoundsException to the caller, which then retries with 0.
     */
    private static void setGestureSummary(Context context, int i, String key, Preference preference, String[] listValue) {
        String mHideAppPkg = SettingData.getHideAppsPkg();
        // The hidden-apps setting is a ";"-separated package list. For example, "a.b;c.d" splits
        // into {"a.b", "c.d"}.
        String[] mHideAppPkgValue = mHideAppPkg.split(";");

        if (i == 7) {
            // app action: show the chosen app's label, or the first entry if that app is hidden
            String data = SettingData.getGestureAppsPkg(key);
            // A null result leaves the summary as it was. Element 0 is the package that is
            // compared with the hidden list, and element 2 is the text shown.
            String[] valPkg = GestureActionUtil.initStringData(data);
            if(valPkg!=null){
                try{
                    // Linear scan over the hidden packages. The first match sets the summary and
                    // returns early, so element 2 is never shown for a hidden app.
                    for(int k =0;k<mHideAppPkgValue.length;k+=1){
                        if(TextUtils.equals(mHideAppPkgValue[k], valPkg[0])){
                            preference.setSummary(listValue[0]);
                            return;
                        }
                    }
                    preference.setSummary(valPkg[2]);
                }catch(Exception e){

                }

            }
        }  else if(i == 8){
            // shortcut action: show the stored shortcut name, falling back to the entry text
            String shortcutUriStr = SettingData.getShortcutIntent(context, preference.getKey());
            String shortcutName = "";
            try {
                // The stored string is parsed as an intent URI, and the display name is read from
                // its "shortcut_extra_name" extra.
                Intent intent = Intent.parseUri(shortcutUriStr, 0);
                shortcutName = intent.getStringExtra("shortcut_extra_name");
                // If the extra is missing, the generic text listValue[8] is used, the same as when
                // the URI cannot be parsed.
                if(shortcutName==null){
                    shortcutName = listValue[i];
                }

            } catch (URISyntaxException e) {
                shortcutName = listValue[i];
            }
            preference.setSummary(shortcutName);
        } else {
            preference.setSummary(listValue[i]);
        }
    }

    /**
     * Opens the app chooser for one row. The preference key tells the chooser which gesture's
     * choice it is setting.
     */
    public static void showAppChooserAcivity(Activity activity, Preference prefrence){
        AppChooserActivity.showAppChooserActivity(activity, prefrence.getKey());
    }

    /**
     * Inflates the gesture XML, then binds the rows, then fills their summaries. Fields must be
     * assigned before setAllGestureSummary runs, or every null check would skip its row.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_gesture);
        pref_gesture_swipe_down = findPreference("pref_gesture_swipe_down");
        // Rows missing from the XML are skipped. Their field stays null, and the summary refresh
        // ignores them too.
        if(pref_gesture_swipe_down!=null){
            pref_gesture_swipe_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    // Returning false does not mark the click as consumed, so the framework
                    // continues its usual click handling after the chooser is launched.
                    return false;
                }
            });;
        }
        pref_gesture_swipe_up = findPreference("pref_gesture_swipe_up");;
        if(pref_gesture_swipe_up!=null){
            pref_gesture_swipe_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_pinch_in = findPreference("pref_gesture_pinch_in");;
        if(pref_gesture_pinch_in!=null){
            pref_gesture_pinch_in.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_pinch_out = findPreference("pref_gesture_pinch_out");;
        if(pref_gesture_pinch_out!=null){
            pref_gesture_pinch_out.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_desktop_double_tap = findPreference("pref_gesture_desktop_double_tap");;
        if(pref_gesture_desktop_double_tap!=null){
            pref_gesture_desktop_double_tap.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_two_fingers_up = findPreference("pref_gesture_two_fingers_up");
        if(pref_gesture_two_fingers_up!=null) {
            pref_gesture_two_fingers_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_two_fingers_down = findPreference("pref_gesture_two_fingers_down");
        if(pref_gesture_two_fingers_down!=null) {
            pref_gesture_two_fingers_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_two_fingers_rotate_ccw = findPreference("pref_gesture_two_fingers_rotate_ccw");
        if(pref_gesture_two_fingers_rotate_ccw!=null) {
            pref_gesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_two_fingers_rotate_cw = findPreference("pref_gesture_two_fingers_rotate_cw");
        if(pref_gesture_two_fingers_rotate_cw!=null) {
            pref_gesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }

        // First fill of the summaries. Later refreshes come from onResume.
        setAllGestureSummary();

        Activity activity = getActivity();
        // Only a SettingsActivity whose isCharge() returns false gets the extra setup below. Any
        // other host activity skips it.
        boolean set = activity instanceof SettingsActivity && !((SettingsActivity) activity).isCharge();
        if(set){
            // Neither swipe row is passed here. These calls run after the chooser listeners have
            // been attached above.
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_pinch_in);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_pinch_out);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_desktop_double_tap);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_up);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_down);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_rotate_ccw);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_rotate_cw);
        }
    }

    /**
     * The chooser runs as a separate activity, so the stored actions can change while this
     * fragment is paused. Re-reading them here keeps the summaries current when the user comes
     * back.
     */
    @Override
    public void onResume(){
        super.onResume();
        setAllGestureSummary();
    }
}
