/*
 * Builds the desktop settings screen from preference_desktop and links its entries to one another.
 * Before inflating, it stores the desktop_grid_5_4 layout for six-inch phones that have no stored
 * grid layout. It also removes the add-icon-to-home entry below Android O and ties the folder
 * background color to the folder style. The status bar checkboxes gate one another both at load,
 * from SettingData, and on each change. Turning on the darker overlay opens a slider dialog; the
 * chosen opacity is stored in SettingData and announced by broadcast.
 */
package com.gs8.launcher.setting.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.os.BuildCompat;

import com.gs8.launcher.Utilities;
import com.gs8.launcher.dialog.MaterialDialog;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.SearchStyleActivity;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.pref.CheckBoxPreference;
import com.welrovan.s8.galaxys.launcher.R;

public class DesktopPreFragment extends SettingPreFragment {
    Preference ui_folder_style;
    Preference pref_folder_background_color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        // TextUtils.isEmpty treats both null and "" as empty, so the grid default is written only
        // when no layout has been stored and the device counts as a six-inch phone.
        if (TextUtils.isEmpty(SettingsProvider.getStringCustomDefault("ui_desktop_grid_layout", null))&&
                Utilities.isSixInChPhone(getActivity())){
            getActivity();
            LauncherPrefs.putString("ui_desktop_grid_layout",getResources().getString(R.string.desktop_grid_5_4));
        }
        // The grid default above is written before this inflation, so the desktop preferences are
        // created after it has been stored.
        addPreferencesFromResource(R.xml.preference_desktop);
        Preference searchBarStylePref = findPreference("pref_search_bar_style");
        if (searchBarStylePref != null) {
            searchBarStylePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        startActivity(new Intent(getActivity(), SearchStyleActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false tells the framework the click was not consumed, so any
                    // default click handling still runs after the activity is started.
                    return false;
                }
            });
        }
        if (!BuildCompat.isAtLeastO()) {
            // The add-icon-to-home entry is taken off the screen on platforms older than Android
            // O.
            getPreferenceScreen().removePreference(findPreference("pref_add_icon_to_home"));
        }

        ui_folder_style=findPreference("ui_folder_style");
        pref_folder_background_color=findPreference("pref_folder_background_color");
        if(pref_folder_background_color!=null&&ui_folder_style!=null){
            // Sets the initial state to match the change listener below: while the stored folder
            // style is folder_galaxy_note_style, the background color entry is greyed out.
            if(TextUtils.equals(SettingsProvider.getString(getContext(),"ui_folder_style",R.string.folder_default_style),"folder_galaxy_note_style")){
                pref_folder_background_color.setEnabled(false);
            }
            ui_folder_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // Comparing from the literal side means a null new value falls through to the
                    // enabled branch instead of throwing.
                    if("folder_galaxy_note_style".equals(o)){
                        pref_folder_background_color.setEnabled(false);
                    }else{
                        pref_folder_background_color.setEnabled(true);
                    }
                    // Returning true accepts the new style so it is persisted.
                    return true;
                }
            });
        }


        //dark icon and notification
        CheckBoxPreference dark_icons= (CheckBoxPreference)findPreference("pref_desktop_dark_icons");
        // With shouldDisableView set, setEnabled(false) also renders the row as disabled, not only
        // blocking clicks.
        dark_icons.setShouldDisableView(true);
        CheckBoxPreference  notification_bar_transparent= (CheckBoxPreference)findPreference("pref_desktop_transparent_notification_bar");
        notification_bar_transparent.setShouldDisableView(true);
        //hide & transparent
        notification_bar_transparent.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A CheckBoxPreference delivers its new value as a Boolean, so the unboxing cast
                // holds; a transparent bar makes dark icons unavailable.
                if((boolean)newValue){
                    dark_icons.setEnabled(false);
                } else {
                    dark_icons.setEnabled(true);
                }
                return true;
            }
        });

        CheckBoxPreference hide_notification_bar =(CheckBoxPreference) findPreference("pref_desktop_hide_notification_bar");
        hide_notification_bar.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Hiding the bar disables both dependent options, because neither transparency nor
                // icon tint applies to a hidden bar.
                if((boolean)newValue){
                    dark_icons.setEnabled(false);
                    notification_bar_transparent.setEnabled(false);
                } else {
                    dark_icons.setEnabled(true);
                    notification_bar_transparent.setEnabled(true);
                }
                return true;
            }
        });
        getContext();
        // Applies the stored state once at load, since the change listeners only fire on later
        // user changes.
        if(SettingData.getDesktopHideNotificationBar()){
            dark_icons.setEnabled(false);
            notification_bar_transparent.setEnabled(false);
        } else {
            dark_icons.setEnabled(true);
            notification_bar_transparent.setEnabled(true);
        }
        getContext();
        // This check runs last, so it sets the final enabled state of dark icons at load.
        if(SettingData.getNotificationIsTransparent()){
            dark_icons.setEnabled(false);
        } else {
            dark_icons.setEnabled(true);
        }
        CheckBoxPreference desktop_darker_overlay_enable =(CheckBoxPreference) findPreference("pref_desktop_darker_overlay_enable");
        if(desktop_darker_overlay_enable!=null){
            
            desktop_darker_overlay_enable.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Only turning the overlay on opens the dialog; turning it off goes straight
                    // to the broadcast in the else branch.
                    if((Boolean) newValue){
                        MaterialDialog dialog = new MaterialDialog(getContext());
                        // The cast requires the fragment to be hosted by an Activity, whose
                        // inflater builds the slider layout.
                        View view = ((Activity) getContext()).getLayoutInflater()
                                .inflate(R.layout.pref_desktop_darker_overlay_seekbar_item, null);

                        SeekBar seekbar=(SeekBar)view.findViewById(R.id.darker_overlay_opacity_seekbar);
                        TextView opacity =(TextView)view.findViewById(R.id.darker_overlay_opacity_textview);

                        if(seekbar==null||opacity==null){
                            // Returning false rejects the change, so the checkbox stays unchecked
                            // when the layout lacks the slider or its label.
                            return false;
                        }
                        getContext();
                        // The stored opacity is shown as a percentage; for example, a stored 40
                        // puts the slider at 40 and the label at "40%".
                        int progress=SettingData.getDesktopDarkerOverlay();
                        opacity.setText(progress+"%");

                        seekbar.setProgress(progress);

                        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The label follows every slider step, including steps set from
                                // code.
                                opacity.setText(progress+"%");
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                getContext();
                                // The value is saved only when a drag ends, not on each
                                // intermediate step.
                                SettingData.setDesktopDarkerOverlay(seekBar.getProgress());
                            }
                        });
                       dialog.setTitle(R.string.pref_desktop_darker_overlay)
                       .setContentView(view)
                       .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               if (dialog!=null){
                                   dialog.dismiss();
                               }
                           }
                       });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Every dismissal, whether through the confirm button or
                                // otherwise, sends the broadcast so receivers can apply the new
                                // opacity.
                                getContext().sendBroadcast(new Intent("action_change_desktop_darker_overlay_opacity"));
                            }
                        });

                        dialog.show();

                    }else{
                        // On disable, no dialog is shown and receivers are told right away.
                        getContext().sendBroadcast(new Intent("action_change_desktop_darker_overlay_opacity"));
                    }
                    // Returning true persists the checkbox state for both enable and disable.
                    return true;
                }
            });
        }
    }
}
