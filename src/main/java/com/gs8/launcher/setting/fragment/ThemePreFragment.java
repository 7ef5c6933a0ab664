/*
 * Builds the theme settings screen from an XML resource and wires its preferences to system and
 * launcher state. The rotation preference follows the system auto-rotate setting through a content
 * observer that onCreate registers and onDestroy unregisters. The icon theme row shows the current
 * theme's icon each time its view is produced and opens the theme store on click. That click also
 * sets isWaitForResume, so onResume refreshes the row's summary once the user comes back. Picking
 * an icon shape saves a matching theme package name, and the color mode switch gets an extra click
 * setup when the host activity reports no charge.
 */
package com.gs8.launcher.setting.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.provider.Settings;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gs8.launcher.LauncherApplication;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.colorpicker.ColorPickerPreference;
import com.gs8.launcher.setting.SettingsActivity;
import com.gs8.launcher.setting.pref.CheckBoxPreference;
import com.gs8.launcher.setting.pref.CustomPreference;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.preferencelib.preferences.SummaryListPreference;

public class ThemePreFragment extends SettingPreFragment {

    private static final String TAG = "com.gs8.launcher.setting.fragment.ThemePreFragment";
    private Preference pref_icon_packs;
    CustomPreference pref_icon_theme;
    private ColorPickerPreference pref_icon_base_color;
    private CheckBoxPreference pref_enable_color_mode;
    private ColorPickerPreference pref_desktop_main_color;
    private ColorPickerPreference pref_drawer_main_color;
    private ColorPickerPreference pref_side_screen_main_color;
    private SystemDisplayRotationLockObserver mRotationLockObserver;
    /**
     * Set when the icon theme row opens the store; onResume clears it and reloads the theme name,
     * so the summary is refreshed only after a visit to the store.
     */
    boolean isWaitForResume;


    /**
     * Keeps the rotation preference in sync with the system auto-rotate setting.
     */
    private static final class SystemDisplayRotationLockObserver extends ContentObserver {

        private final Preference mRotationPref;
        private final ContentResolver mResolver;

        public SystemDisplayRotationLockObserver(Preference preference,
                                                 ContentResolver resolver) {
            // The Handler uses the looper of the thread running the constructor, which is
            // onCreate's main thread, so onChange callbacks arrive there and may update the
            // preference.
            super(new Handler());
            mRotationPref = preference;
            mResolver = resolver;
        }


        @Override
        public final void onChange(boolean selfChange) {
            // A missing setting reads as 1, which leaves the preference enabled; any other value,
            // for example 0, counts as locked, disables the preference and switches its summary to
            // the blocked text.
            boolean rotationLocked = Settings.System.getInt(mResolver,
                    Settings.System.ACCELEROMETER_ROTATION, 1) != 1;
            mRotationPref.setEnabled(!rotationLocked);
            mRotationPref.setSummary(rotationLocked ? R.string.allow_rotation_blocked_desc :
                    R.string.allow_rotation_desc);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_theme);

        final ContentResolver resolver = getActivity().getContentResolver();
        Preference rotationPref = (Preference) findPreference("pref_allowRotation");
        // When this boolean resource is true the rotation row is removed and no observer is
        // registered, so mRotationLockObserver stays null and onDestroy has nothing to unregister.
        boolean isTablet = getResources().getBoolean(R.bool.allow_rotation);
        if (isTablet) {
            getPreferenceScreen().removePreference(rotationPref);
        } else {
            // Register a content observer to listen for system auto-rotate setting changes
            mRotationLockObserver = new SystemDisplayRotationLockObserver(rotationPref, resolver);
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, mRotationLockObserver);
            // Runs the observer once by hand so the enabled state and summary match the current
            // system value before any change is reported.
            mRotationLockObserver.onChange(true);
            rotationPref.setDefaultValue(Utilities.getAllowRotationDefaultValue(getActivity()));
        }
        this.pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
        if (pref_icon_theme != null) {
            this.pref_icon_theme.setOnPreferenceVisibleListener(new CustomPreference.OnPreferenceVisibleListener() {
                @Override
                public final boolean onPreferenceVisible() {
                    // A new view is built on every call, and calls come from
                    // CustomPreference.getView, so the icon always follows the theme currently
                    // saved; the boolean returned here is not read by the caller.
                    ImageView imageView = new ImageView(mContext);
                    String packageName = IconThemeLoader.getDefaultThemePackage(mContext);
                    try {
                        // The built-in theme packages listed here show the launcher's own icon;
                        // any other name is looked up as an installed app and that app's icon is
                        // used.
                        if (TextUtils.equals(packageName, "com.oro.launcher.o") ||
                                TextUtils.equals(packageName, "com.oro.launcher.o.round") ||
                                TextUtils.equals(packageName, "com.oro.launcher.o.teardrop") ||
                                TextUtils.equals(packageName, "com.oro.launcher.o.s8") ||
                                TextUtils.equals(packageName, "com.oro.launcher.o.s8_no_unity") ||
                                TextUtils.equals(packageName, "com.oro.launcher.o.ios") ||
                                TextUtils.equals(packageName, "com.oro.launcher.o.square") ||
                                TextUtils.equals(packageName, "com.oro.launcher.Native") ||
                                TextUtils.equals(packageName, "com.oro.launcher.color_theme")) {
                            imageView.setImageResource(R.mipmap.ic_launcher_home);
                        } else {
                            imageView.setImageDrawable(mContext.getPackageManager().getApplicationIcon(packageName));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package is not installed the exception is printed and the empty
                        // ImageView is still placed in the widget frame.
                        e.printStackTrace();
                    }
                    pref_icon_theme.setWidgetLayout(imageView);
                    return true;
                }
            });

            this.pref_icon_theme.setSummary(IconThemeLoader.getThemeAppName());
            this.pref_icon_theme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // Marks that the store was opened so the next onResume shows the theme chosen
                    // there.
                    ThemePreFragment.this.isWaitForResume = true;

                    // The last argument is false here and true for the icon packs row, which opens
                    // the same store activity; returning false lets the default click handling run
                    // as well.
                    KKStoreTabHostActivity.start(mContext, null, false);
                    return false;
                }
            });
        }

        this.pref_icon_packs = findPreference("pref_icon_packs");
        if (this.pref_icon_packs != null) {

            this.pref_icon_packs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {

                    KKStoreTabHostActivity.start(mContext, null, true);
                    return false;
                }
            });
        }

        pref_icon_base_color = (ColorPickerPreference) findPreference("pref_icon_base_color");

        pref_enable_color_mode = (CheckBoxPreference) findPreference("pref_enable_color_mode");

        pref_desktop_main_color = (ColorPickerPreference) findPreference("pref_desktop_main_color");

        pref_drawer_main_color = (ColorPickerPreference) findPreference("pref_drawer_main_color");

        pref_side_screen_main_color = (ColorPickerPreference) findPreference("pref_side_screen_main_color");

        SummaryListPreference iconShape = (SummaryListPreference) findPreference("pref_override_icon_shape");
        if (iconShape != null)
            iconShape.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    // The new value is compared as text against fixed entry strings; a value that
                    // matches none of them saves nothing and is still accepted.
                    CharSequence text = (CharSequence) value;
                    String iconTheme = "";
                    // For the default entry the package depends on the launcher build flags; with
                    // none of those four flags set the change is accepted without saving a theme.
                    if (TextUtils.equals("Use system default", text)) {
                        if (Utilities.IS_O_LAUNCHER || Utilities.IS_P_LAUNCHER) {
                            iconTheme = "com.oro.launcher.o";

                        } else if (Utilities.IS_GN8_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
                            iconTheme = "com.oro.launcher.o.s8";
                        } else {
                            return true;
                        }
                        LauncherApplication.getContext();
                        IconThemeLoader.saveThemePackageName(iconTheme);

                        return true;
                    } else if (TextUtils.equals("Square", text)) {
                        // Each shape entry maps to one theme package, for example "Circle" to the
                        // round variant, and saves it through IconThemeLoader; returning true
                        // afterwards lets the list store the new value.
                        iconTheme = "com.oro.launcher.o.square";
                        LauncherApplication.getContext();
                        IconThemeLoader.saveThemePackageName(iconTheme);

                    } else if (TextUtils.equals("Circle", text)) {
                        iconTheme = "com.oro.launcher.o.round";
                        LauncherApplication.getContext();
                        IconThemeLoader.saveThemePackageName(iconTheme);

                    } else if (TextUtils.equals("Squircle", text)) {
                        iconTheme = "com.oro.launcher.o.s8";
                        LauncherApplication.getContext();
                        IconThemeLoader.saveThemePackageName(iconTheme);
                    } else if (TextUtils.equals("Teardrop", text)) {
                        iconTheme = "com.oro.launcher.o.teardrop";
                        LauncherApplication.getContext();
                        IconThemeLoader.saveThemePackageName(iconTheme);

                    }
                    return true;
                }
            });

        Activity activity = getActivity();
        // Starts as true so that a host other than SettingsActivity leaves the color mode switch
        // untouched.
        boolean proCharged = true;
        if (activity instanceof SettingsActivity) {
            proCharged = ((SettingsActivity) activity).isCharge();
        }
        if (!proCharged) {
            // The prime click setup from SettingsActivity is applied to the color mode switch only
            // when the host reports no charge.
            SettingsActivity.setupPrimePreferenceClick(activity, pref_enable_color_mode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the rotation row was removed in onCreate, and reset to null here so a second
        // call does nothing.
        if (mRotationLockObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mRotationLockObserver);
            mRotationLockObserver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without the flag every resume would reload the theme name; with it, the reload happens
        // only after the store was opened from the icon theme row.
        if (isWaitForResume) {
            isWaitForResume = false;
            if (pref_icon_theme != null) {
                pref_icon_theme.setSummary(IconThemeLoader.getThemeAppName());
            }

        }
    }
}
