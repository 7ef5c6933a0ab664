/*
 * Runs one page of a quick-setup flow. The fragment's tag picks which launcher setting the page
 * edits: icon theme, drawer color, desktop layout, all-apps button, drawer style, icon size, or a
 * default-launcher prompt. onCreateView stores the tag. onViewCreated binds the views, shows the
 * matching group of controls, checks the option that matches the stored preference, and only then
 * registers this fragment as the click listener. onClick keeps one option checked and remembers
 * the pick in mStyle or mSizeF where needed. It then calls saveSetting, which branches on the same
 * tag and writes preferences straight away, while isChange records which option was last taken.
 */
package com.gs8.launcher.welcomeguide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gs8.launcher.Utilities;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.theme.IconThemeLoader;

/**
 * The same class serves every page, so nearly every method switches on mFragmentName. A tag
 * outside the known set shows no specific controls and saves nothing, while a null tag makes those
 * String switches throw NullPointerException.
 */
public final class QuickSettingFragment extends Fragment implements View.OnClickListener {

    private View quickSettingIconSizeView;
    private LinearLayout llStyle;
    private LinearLayout llChoose;
    private LinearLayout llStyleDefaultLauncher;
    private LinearLayout llChooseDefaultLauncher;
    private TextView chooseStyle;
    private TextView chooseStyleDefaultLauncher;
    private ImageView styleToast;
    private ImageView styleToastDefaultLauncher;
    private RelativeLayout leftSelect;
    private RelativeLayout rightSelect;
    private RelativeLayout centerSelect;
    private RadioButton leftRadio;
    private RadioButton rightRadio;
    private RadioButton aboveRadio;
    private RadioButton belowRadio;
    private ImageView leftStyleShow;
    private ImageView rightStyleShow;
    private ImageView centerStyleShow;

    /**
     * Holds the fragment tag captured in onCreateView; it is read by onViewCreated, onClick and
     * saveSetting to choose page-specific behaviour.
     */
    private String mFragmentName;
    private ImageView ivIconSize;
    /**
     * res and mContext are assigned in onViewCreated before any listener is registered, so the
     * toast branches in onClick can use them.
     */
    private Resources res ;
    private Context mContext ;
    private RadioButton rbSmall;
    private RadioButton rbNormal;
    private RadioButton rbLarge;

    /**
     * The three fixed icon scales a user can pick; saveSetting compares mSizeF to them with ==,
     * which works because mSizeF is only ever assigned one of these exact constants.
     */
    private final float ICON_SCALE_SMALL = 0.8f;
    private final float ICON_SCALE_NORMAL = 0.9f;
    private final float ICON_SCALE_LARGE = 1.0f;
    /**
     * Pending icon scale for the icon size page, set from the stored preference in onViewCreated
     * and replaced by each size radio click.
     */
    private float mSizeF;
    /**
     * Pending drawer style for the drawer style page: "vertical", "horizontal" or
     * "vertical_section", first read from preferences, then set by radio clicks.
     */
    private String mStyle;


    /**
     * false after the first option (left, above, small/vertical) is chosen and true after the
     * second (right, below, normal/horizontal); the third size/style option leaves it unchanged.
     */
    private boolean isChange = false;

    /**
     * Writes the current choice for this page to preferences. For the two-option pages bgDark is
     * true for the left option and false for the right one. The drawer style and icon size pages
     * ignore bgDark and save mStyle or mSizeF instead. The apply page has no case, so nothing is
     * written for it.
     */
    private void saveSetting(boolean bgDark) {
        switch (mFragmentName) {
            case "theme_fragment":
                if (bgDark) {
                    // Left stores the first theme package and right the second; which pair is used
                    // depends on the IS_GS8_LAUNCHER / IS_GN8_LAUNCHER flags, matching the checks
                    // onViewCreated uses to pre-select a radio.
                    IconThemeLoader.saveThemePackageName((Utilities.IS_GS8_LAUNCHER|| Utilities.IS_GN8_LAUNCHER)? "com.oro.launcher.o.s8" : "com.oro.launcher.o");
                } else {
                    IconThemeLoader.saveThemePackageName((Utilities.IS_GS8_LAUNCHER|| Utilities.IS_GN8_LAUNCHER)? "com.oro.launcher.o.s8_no_unity" : "com.oro.launcher.o.round");
                }
                break;
            case "drawer_fragment":
                if (bgDark) {
                    // The style name is stored alongside the color because onViewCreated reads
                    // only this "Dark"/"Light" string to decide which radio starts checked.
                    SettingData.setDrawerBgColorStyle("Dark");
                    LauncherPrefs.putInt("ui_drawer_color",
                            Color.parseColor("#DFffffff"));
                } else {
                    SettingData.setDrawerBgColorStyle("Light");
                    LauncherPrefs.putInt("ui_drawer_color",
                            getResources().getColor(R.color.allapps_icon_text_dark_color));
                }
                break;
            case "desktop_fragment":
                if (bgDark) {
                    // Left option: search bar background 1, logo 0, dock background off and
                    // hotseat search off. onViewCreated later reads pref_hotseat_search to decide
                    // which radio to pre-check.
                    LauncherPrefs.putInt("ui_desktop_search_bar_background", 1);
                    LauncherPrefs.putInt("ui_desktop_search_bar_logo", 0);
                    LauncherPrefs.putBoolean("ui_dock_background_enable", false);
                    LauncherPrefs.putBoolean("pref_hotseat_search", false);
                } else {
                    LauncherPrefs.putBoolean("ui_dock_background_enable", false);
                    // The navigation-bar dock background is switched on only when the device
                    // reports a navigation bar; otherwise that key is left as it was.
                    if (Utilities.hasNavBar(getResources())) {
                        LauncherPrefs.putBoolean("ui_dock_navigation_bar_bg_enable", true);
                    }
                    LauncherPrefs.putBoolean("pref_hotseat_search", true);
                }
                break;
            case "all_apps_fragment":
                if (bgDark) {
                    // The two all-apps flags are always written as opposites, so the button is
                    // either shown or explicitly marked absent.
                    SettingData.setShowAllAppButtonSetting(true);
                    SettingData.setNoAllAppButton(false);
                } else {
                    SettingData.setShowAllAppButtonSetting(false);
                    SettingData.setNoAllAppButton(true);
                }
                break;
            case "drawer_style_fragment":
                // An mStyle matching none of the three strings writes nothing; isChange is set
                // here so it follows the style even when the change comes from a radio click.
                if (TextUtils.equals("vertical", mStyle)) {
                    LauncherPrefs.putString("ui_drawer_style", "vertical");
                    isChange = false;
                } else if (TextUtils.equals("horizontal", mStyle)) {
                    LauncherPrefs.putString("ui_drawer_style", "horizontal");
                    isChange = true;
                } else if (TextUtils.equals("vertical_section", mStyle)) {
                    LauncherPrefs.putString("ui_drawer_style", "vertical_section");
                }
                break;
            case "icon_size_fragment":
                // Each branch writes the same scale to both desktop and drawer, so the two stay
                // equal. Example: tapping Small sets mSizeF to 0.8f and both keys get 0.8f.
                if (mSizeF == ICON_SCALE_SMALL) {
                    LauncherPrefs.putFloat("ui_desktop_icon_scale", mSizeF);
                    LauncherPrefs.putFloat("ui_drawer_icon_scale", mSizeF);
                    isChange = false;
                } else if (mSizeF == ICON_SCALE_NORMAL) {
                    LauncherPrefs.putFloat("ui_desktop_icon_scale", mSizeF);
                    LauncherPrefs.putFloat("ui_drawer_icon_scale", mSizeF);
                    isChange = true;
                } else if (mSizeF == ICON_SCALE_LARGE) {
                    LauncherPrefs.putFloat("ui_desktop_icon_scale", mSizeF);
                    LauncherPrefs.putFloat("ui_drawer_icon_scale", mSizeF);
                }
                break;
        }
    }

    /**
     * setCompoundDrawables draws a drawable at its current bounds, so the selector is given a 20dp
     * by 20dp box first; without setBounds the left icon would not size correctly.
     */
    private void setRadioDrawable(RadioButton rb) {
        Drawable drawableLeft = getResources().getDrawable(R.drawable.quick_set_selector);
        drawableLeft.setBounds(0, 0,
                Utilities.pxFromDp(20, getResources().getDisplayMetrics()),
                Utilities.pxFromDp(20, getResources().getDisplayMetrics()));
        rb.setCompoundDrawables(drawableLeft, null, null, null);
    }

    /**
     * Lets the hosting code read which option this page last recorded; the value is only current
     * after onViewCreated or a click has set it.
     */
    public final boolean isChange() {
        return isChange;
    }

    @Override
    public final void onClick(View view) {
        // Taps arrive from the info icons, the left/right containers and the individual radio
        // buttons, all registered at the end of onViewCreated.
        switch (view.getId()) {
        // Both info icons show the hint for the current page; an unknown tag shows nothing.
        case R.id.style_toast:
        case R.id.style_toast_default_launcher:
            switch (mFragmentName) {
            case "theme_fragment":
                Toast.makeText(mContext, res.getString(R.string.quick_set_theme_toast), Toast.LENGTH_SHORT).show();
                break;

            case "drawer_fragment":
                Toast.makeText(mContext, res.getString(R.string.quick_set_drawer_toast), Toast.LENGTH_SHORT).show();
                break;

            case "desktop_fragment":
                Toast.makeText(mContext, res.getString(R.string.quick_set_desktop_toast), Toast.LENGTH_SHORT).show();
                break;

            case "all_apps_fragment":
                Toast.makeText(mContext, res.getString(R.string.quick_set_dock_toast), Toast.LENGTH_SHORT).show();
                break;
            case "drawer_style_fragment":
                Toast.makeText(mContext, res.getString(R.string.quick_set_drawer_style_toast), Toast.LENGTH_SHORT).show();
                break;
            case "icon_size_fragment":
                Toast.makeText(mContext, res.getString(R.string.quick_set_icon_size_toast), Toast.LENGTH_SHORT).show();
                break;
            case "apply_fragment":
                Toast.makeText(mContext, res.getString(R.string.quick_set_default_launcher_toast), Toast.LENGTH_SHORT).show();
                break;
            }
            break;

        // Taps land on the left/right containers, not the radios themselves. The code checks the
        // tapped radio and clears the other one, so exactly one of the pair stays checked.
        case R.id.left_select:
            leftRadio.setChecked(true);
            if (rightRadio.isChecked()) {
                rightRadio.setChecked(false);
            }
            // Saving happens on every tap, so the preference changes as soon as the user picks,
            // with no separate confirm step.
            saveSetting(true);
            isChange = false;
            break;

        case R.id.right_select:
            rightRadio.setChecked(true);
            if (leftRadio.isChecked()) {
                leftRadio.setChecked(false);
            }
            saveSetting(false);
            isChange = true;
            break;

        // The default-launcher pair only updates the radios and isChange; nothing is saved to
        // preferences here.
        case R.id.above_radio:
            aboveRadio.setChecked(true);
            if (belowRadio.isChecked()) {
                belowRadio.setChecked(false);
            }
            isChange = false;
            break;
        case R.id.below_radio:
            belowRadio.setChecked(true);
            if (aboveRadio.isChecked()) {
                aboveRadio.setChecked(false);
            }
            isChange = true;
            break;

        // The three size radios act as one group: this radio is checked and the other two are
        // cleared by hand.
        case R.id.rb_small:
            rbSmall.setChecked(true);
            if (rbNormal.isChecked()) {
                rbNormal.setChecked(false);
            }
            if (rbLarge.isChecked()) {
                rbLarge.setChecked(false);
            }
            // The same three radios mean Vertical/Horizontal/Vertical+Sections on the drawer style
            // page and small/normal/large on the icon size page. This switch picks the preview
            // image and the pending value to match.
            switch (mFragmentName){
                case "drawer_style_fragment":
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_vertical));
                    mStyle = "vertical";
                    break;
                case "icon_size_fragment":
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_small));
                    mSizeF = ICON_SCALE_SMALL;
                    break;
            }
            // mStyle or mSizeF must be set before this call, because saveSetting reads them; the
            // false argument has no effect for these two pages.
            saveSetting(false);
            break;
        case R.id.rb_normal:
            rbNormal.setChecked(true);
            if (rbSmall.isChecked()) {
                rbSmall.setChecked(false);
            }
            if (rbLarge.isChecked()) {
                rbLarge.setChecked(false);
            }
            switch (mFragmentName){
                case "drawer_style_fragment":
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_horizontal));
                    mStyle = "horizontal";
                    break;
                case "icon_size_fragment":
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_meduim));
                    mSizeF = ICON_SCALE_NORMAL;
                    break;
            }
            saveSetting(false);
            break;
        case R.id.rb_large:
            rbLarge.setChecked(true);
            if (rbSmall.isChecked()) {
                rbSmall.setChecked(false);
            }
            if (rbNormal.isChecked()) {
                rbNormal.setChecked(false);
            }
            switch (mFragmentName){
                case "drawer_style_fragment":
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_classfy));
                    mStyle = "vertical_section";
                    break;
                case "icon_size_fragment":
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_big));
                    mSizeF = ICON_SCALE_LARGE;
                    break;
            }
            saveSetting(false);
            break;
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag given when the fragment was added is its only page selector; it must be read
        // before onViewCreated, which depends on it.
        mFragmentName = getTag();
        return inflater.inflate(R.layout.quick_setting_fragment, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llStyle = (LinearLayout) view.findViewById(R.id.setting_drawer_style);
        llChoose = (LinearLayout) view.findViewById(R.id.setting_drawer_style_choose);
        chooseStyle = (TextView) view.findViewById(R.id.choose_style);
        styleToast = (ImageView) view.findViewById(R.id.style_toast);

        leftSelect = (RelativeLayout) view.findViewById(R.id.left_select);
        rightSelect = (RelativeLayout) view.findViewById(R.id.right_select);
        leftRadio = (RadioButton) view.findViewById(R.id.left_radio);
        rightRadio = (RadioButton) view.findViewById(R.id.right_radio);
        leftStyleShow = (ImageView) view.findViewById(R.id.left_style_show);
        rightStyleShow = (ImageView) view.findViewById(R.id.right_style_show);

        // Each radio gets the selector icon as its left drawable; this happens for all five radios
        // whatever the page.
        setRadioDrawable(leftRadio);
        setRadioDrawable(rightRadio);

        //图标设置的
        quickSettingIconSizeView = (View) view.findViewById(R.id.quick_setting_icon_size);
        rbSmall = (RadioButton) view.findViewById(R.id.rb_small);
        rbNormal = (RadioButton) view.findViewById(R.id.rb_normal);
        rbLarge = (RadioButton) view.findViewById(R.id.rb_large);
        ivIconSize = (ImageView)view.findViewById(R.id.iv_icon_size);
        setRadioDrawable(rbSmall);
        setRadioDrawable(rbNormal);
        setRadioDrawable(rbLarge);


        llStyleDefaultLauncher = (LinearLayout) view.findViewById(R.id.setting_drawer_style_default_launcher);
        llChooseDefaultLauncher = (LinearLayout) view.findViewById(R.id.setting_drawer_choose_default_launcher);
        chooseStyleDefaultLauncher = (TextView) view.findViewById(R.id.choose_style_default_launcher);
        styleToastDefaultLauncher = (ImageView) view.findViewById(R.id.style_toast_default_launcher);

        centerSelect = (RelativeLayout) view.findViewById(R.id.center_select);
        aboveRadio = (RadioButton) view.findViewById(R.id.above_radio);
        belowRadio = (RadioButton) view.findViewById(R.id.below_radio);
        centerStyleShow = (ImageView) view.findViewById(R.id.center_style_show);

        setRadioDrawable(aboveRadio);
        setRadioDrawable(belowRadio);

        // Three layouts: the four two-option pages show the left/right chooser, the apply page
        // shows only the default-launcher block, and the drawer style and icon size pages show the
        // title row plus the three-radio block.
        switch (mFragmentName) {
        case "theme_fragment":
        case "drawer_fragment":
        case "desktop_fragment":
        case "all_apps_fragment":
            llStyle.setVisibility(View.VISIBLE);
            llChoose.setVisibility(View.VISIBLE);
            quickSettingIconSizeView.setVisibility(View.GONE);
            llStyleDefaultLauncher.setVisibility(View.GONE);
            llChooseDefaultLauncher.setVisibility(View.GONE);
            break;
        case "apply_fragment":
            llStyle.setVisibility(View.GONE);
            llChoose.setVisibility(View.GONE);
            quickSettingIconSizeView.setVisibility(View.GONE);
            llStyleDefaultLauncher.setVisibility(View.VISIBLE);
            llChooseDefaultLauncher.setVisibility(View.VISIBLE);
            break;
            case "drawer_style_fragment":
            case "icon_size_fragment":
             llStyle.setVisibility(View.VISIBLE);
             llChoose.setVisibility(View.GONE);
             quickSettingIconSizeView.setVisibility(View.VISIBLE);
             llStyleDefaultLauncher.setVisibility(View.GONE);
             llChooseDefaultLauncher.setVisibility(View.GONE);
        }

        // Context and resources are captured here, before the page setup below that uses res and
        // before listeners are attached, so onClick can rely on them.
        mContext = getActivity();
        res = mContext.getResources();
        switch (mFragmentName) {
            case "theme_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_theme_native);
                rightStyleShow.setImageResource(R.drawable.quick_set_theme_round);
                leftRadio.setText(res.getString(R.string.quick_set_theme_native));
                rightRadio.setText(res.getString(R.string.quick_set_theme_new));
                chooseStyle.setText(res.getString(R.string.quick_set_style_theme));
                // The left radio is checked when the current default theme matches the first
                // package of the active pair, the right one for the second; any other value,
                // including none, falls back to the left radio.
                String defaultThemePackage = IconThemeLoader.getDefaultThemePackage(mContext);
                if (Utilities.IS_GS8_LAUNCHER|| Utilities.IS_GN8_LAUNCHER){
                    leftRadio.setText(res.getString(R.string.android_o_s8_unity_theme));
                    rightRadio.setText(res.getString(R.string.android_o_s8_theme));

                    if (TextUtils.equals("com.oro.launcher.o.s8",defaultThemePackage)){
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    }else if (TextUtils.equals("com.oro.launcher.o.s8_no_unity",defaultThemePackage)){
                        leftRadio.setChecked(false);
                        rightRadio.setChecked(true);
                    }else {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    }
                }else {
                    if (TextUtils.equals("com.oro.launcher.o", defaultThemePackage)) {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    } else if (TextUtils.equals("com.oro.launcher.o.round", defaultThemePackage)) {
                        leftRadio.setChecked(false);
                        rightRadio.setChecked(true);
                    } else {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    }
                }
                break;

            case "drawer_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_drawer_dark);
                rightStyleShow.setImageResource(R.drawable.quick_set_drawer_light);
                leftRadio.setText(res.getString(R.string.quick_set_drawer_dark));
                rightRadio.setText(res.getString(R.string.quick_set_drawer_light));
                chooseStyle.setText(res.getString(R.string.quick_set_style_drawer_color));
                // The left (Dark) radio is checked for every value except exactly "Light",
                // including null; only a stored "Light" checks the right radio.
                String themeColor = SettingData.getDrawerBgColorStyle();
                if ((themeColor != null && themeColor.equals("Dark"))
                        || themeColor == null || !themeColor.equals("Light")) {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                } else {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                }
                break;

            case "desktop_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_desktop_classic);
                rightStyleShow.setImageResource(R.drawable.quick_set_desktop_pixel);
                leftRadio.setText(res.getString(R.string.quick_set_desktop_classic));
                rightRadio.setText(res.getString(R.string.quick_set_desktop_pixel));

                // The initial check follows pref_hotseat_search, with a boolean resource as the
                // default. The matching saveSetting call then rewrites the whole desktop
                // preference set as soon as the page is built.
                if(!SettingsProvider.getBoolean(getContext(),
                        "pref_hotseat_search",R.bool.show_hotseat_search)){
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                    isChange = false;
                    saveSetting(true);
                }else {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                    isChange = true;
                    saveSetting(false);
                }
                chooseStyle.setText(res.getString(R.string.quick_set_style_desktop));
                break;

            case "all_apps_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_dock_allapps);
                rightStyleShow.setImageResource(R.drawable.quick_set_dock_no_allapps);
                leftRadio.setText(res.getString(R.string.quick_set_dock_allapps));
                rightRadio.setText(res.getString(R.string.quick_set_dock_no_allapps));
                chooseStyle.setText(res.getString(R.string.quick_set_style_dock));
                
                // The left radio starts checked when the show-all-apps setting is true, and the
                // right radio when it is false.
                if(SettingData.getShowAllAppButtonSetting()){
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                }else{
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                }
                break;

            case "drawer_style_fragment":
                    chooseStyle.setText(res.getString(R.string.quick_set_style_drawer_style));
                    // These three labels are literal strings rather than resources, unlike the
                    // labels on the other pages.
                    rbSmall.setText("Vertical");
                    rbNormal.setText("Horizontal");
                    rbLarge.setText("Vertical+Sections");
                    // The stored style falls back to a string resource when unset. If the value
                    // matches none of the three known styles, no radio is checked and no preview
                    // image is set.
                    mStyle = SettingsProvider.getString(mContext, "ui_drawer_style",
                            R.string.default_drawer_style_orientation);
                    if (TextUtils.equals("vertical", mStyle)) {
                        rbSmall.setChecked(true);
                        rbNormal.setChecked(false);
                        rbLarge.setChecked(false);
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_vertical));
                        isChange = false;
                    } else if (TextUtils.equals("horizontal", mStyle)) {
                        rbNormal.setChecked(true);
                        rbSmall.setChecked(false);
                        rbLarge.setChecked(false);
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_horizontal));
                        isChange = true;
                    } else if (TextUtils.equals("vertical_section", mStyle)) {
                        rbSmall.setChecked(false);
                        rbNormal.setChecked(false);
                        rbLarge.setChecked(true);
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_classfy));
                    }
                break;

            case "apply_fragment":
                centerStyleShow.setImageResource(R.drawable.quick_set_default_launcher);
                aboveRadio.setText(res.getString(R.string.quick_set_default_launcher));
                belowRadio.setText(res.getString(R.string.quick_set_default_launcher_later));
                chooseStyleDefaultLauncher.setText(res.getString(R.string.quick_set_style_default_launcher));
                // The apply page always opens with the above radio checked and isChange false,
                // whatever was chosen before.
                aboveRadio.setChecked(true);
                belowRadio.setChecked(false);
                isChange = false;
                break;
            case "icon_size_fragment":
                chooseStyle.setText(res.getString(R.string.quick_set_style_icon_size));
                rbSmall.setText(R.string.small_icon);
                rbNormal.setText(R.string.normal_icon);
                rbLarge.setText(R.string.large_icon);
                // The stored scale defaults to 0.9f when unset. mSizeF is set to normal first, so
                // a value that matches no branch still leaves a valid pending scale.
                float iconScale = SettingsProvider.getFloatCustomDefault(
                        "ui_desktop_icon_scale", 0.9f);
                mSizeF = ICON_SCALE_NORMAL;
                 // Ranges, not exact values, pick the radio. Example: a stored 0.85f is below
                 // 0.9f, so Small is checked and mSizeF becomes 0.8f. A stored 0.95f is above
                 // 0.9f, so Large is checked and mSizeF becomes 1.0f. Only exactly 0.9f checks
                 // Normal.
                 if (iconScale < ICON_SCALE_NORMAL) {
                    rbSmall.setChecked(true);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_small));
                    isChange = false;
                     mSizeF = ICON_SCALE_SMALL;
                } else if (iconScale == ICON_SCALE_NORMAL) {
                    rbNormal.setChecked(true);
                    rbSmall.setChecked(false);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_meduim));
                    isChange = true;
                } else if (iconScale > ICON_SCALE_NORMAL) {
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(true);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_big));
                     mSizeF = ICON_SCALE_LARGE;
                }

        }

        // Listeners are attached last, once the views, context and starting values are in place,
        // so no click can run against a half-built page.
        styleToast.setOnClickListener(this);
        leftSelect.setOnClickListener(this);
        rightSelect.setOnClickListener(this);
        rbSmall.setOnClickListener(this);
        rbNormal.setOnClickListener(this);
        rbLarge.setOnClickListener(this);
        styleToastDefaultLauncher.setOnClickListener(this);
        aboveRadio.setOnClickListener(this);
        belowRadio.setOnClickListener(this);
    }
}
