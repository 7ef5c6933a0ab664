/*
 * Builds the launcher's main settings screen from a preference XML and gives its entries click
 * handlers. The entries open the default-launcher dialog, a security page behind a lock pattern, a
 * rating dialog, badge and sidebar screens, and a premium purchase page. Whether the user has paid
 * decides two things: whether the premium entry is removed, and whether the security entry gets
 * the pro layout. The default-launcher summary is rebuilt from the system's resolved home
 * activity, in onResume and when its dialog closes. A boolean flag decides which of those moments
 * actually refresh. Creating a pattern reports back through onActivityResult, which then opens the
 * security page.
 */
package com.gs8.launcher.setting.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.feedback.FeedbackHelper;
import com.gs8.ad.billing.BillingHelper;
import com.gs8.ad.billing.PrimeActivity;
import com.gs8.launcher.appbadge.DefaultBadgeAppsActivity;
import com.gs8.launcher.dialog.MaterialDialog;
import com.gs8.launcher.locker.ChooseLockPattern;
import com.gs8.launcher.locker.UnlockPatternActivity;
import com.gs8.launcher.setting.SettingsActivity;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.gs8.launcher.util.AppUtil;
import com.gs8.launcher.view.RatingBar;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.sidebar.SiderBarConfigActivity;

public final class LauncherSettingFragment extends SettingPreFragment {

    /**
     * Only released here, in onDestroy, when non-null; nulled afterwards so a second onDestroy
     * does nothing.
     */
    private IconBadgingObserver mIconBadgingObserver;
    private Preference          pref_set_default_launcher;

    /**
     * Cleared by every summary refresh and by a successful chooser launch, and set again when the
     * default-launcher dialog closes. As a result, onResume refreshes on the first resume, and
     * later only after that dialog has been closed.
     */
    boolean isUpdataDefaultLauncherSummarry = true;

    /**
     * Resolving the bare HOME intent returns the current default home activity, or the system
     * chooser when none is set. When the title computed for it equals this app's name, the app is
     * already the default and the entry is taken off the screen.
     */
    private void removeDefaultLauncherSettingIfNeed() {
        Intent           launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcherInfo = mContext.getPackageManager().resolveActivity(launcherIntent, 0);
        String      title        = SettingsActivity.getDefaultLauncherTitle(
                mContext,
                launcherInfo.activityInfo.applicationInfo.packageName,
                launcherInfo.activityInfo.applicationInfo.className,
                launcherInfo.activityInfo.packageName, launcherInfo.activityInfo.name
        );
        String      gs8Title       = getResources().getString(R.string.app_name);
        if (TextUtils.equals(title, gs8Title) && pref_set_default_launcher != null) {
            getPreferenceScreen().removePreference(pref_set_default_launcher);
        }
    }
    /**
     * Builds the summary from this app's name. It adds the "not set" suffix unless the resolved
     * home activity's title equals that name.
     */
    final void setDefaultLauncherSummary() {
        if (pref_set_default_launcher == null) {
            return;
        }
        Intent      launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcherInfo   = mContext.getPackageManager().resolveActivity(launcherIntent, 0);
        String      defaultTitle   = null;
        if (launcherInfo.activityInfo != null) {
            // A package of "android" means the system chooser answered, so no default home is
            // chosen. The placeholder title here can never equal the app name, so the suffix is
            // always added in this case.
            if (launcherInfo.activityInfo.packageName.equals("android")) {
                defaultTitle = getString(R.string.more_no_default_selected);
            } else {
                defaultTitle = SettingsActivity.getDefaultLauncherTitle(
                        mContext,
                        launcherInfo.activityInfo.applicationInfo.packageName,
                        launcherInfo.activityInfo.applicationInfo.className,
                        launcherInfo.activityInfo.packageName, launcherInfo.activityInfo.name
                );
            }
        }
        String      gs8Title = getResources().getString(R.string.app_name);
        // For example, if another launcher is the default, its title differs and the summary reads
        // the app name followed by the not-set text. If this app is the default, the summary is
        // the bare name.
        if (!TextUtils.equals(gs8Title, defaultTitle)) {
            gs8Title = gs8Title + getResources().getString(R.string.not_set_as_default_launcher);
        }
        pref_set_default_launcher.setSummary(gs8Title);
        // Stops the next onResume from refreshing again until the dialog is used.
        isUpdataDefaultLauncherSummarry = false;
    }
    @Override
    public final String getTitle() {
        return getResources().getString(R.string.launcher_setting);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1102 is the request code passed to ChooseLockPattern in showNoticesPrefDialog
        if (resultCode == Activity.RESULT_OK ) {
            if (requestCode == 1102) {
                CommonSecurityAndPrivacyPrefActivity.startPrefActivity(getActivity());
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before any findPreference call below, or each lookup returns null
        // and its handler is skipped.
        addPreferencesFromResource(R.xml.preference_headers);

        final Activity activity = getActivity();
        boolean isCharge ;
        // A SettingsActivity host answers the paid question itself. Any other host falls back to
        // AppUtil on the application context.
        if (activity!= null && activity instanceof SettingsActivity) {
            isCharge = ((SettingsActivity)activity).isCharge();
        }else {
            isCharge= AppUtil.isPrimeUser(mContext);
        }
        pref_set_default_launcher = findPreference("pref_set_default_launcher");
        // Runs once at creation, so an app that is already the default never shows this entry.
        removeDefaultLauncherSettingIfNeed();
        if(pref_set_default_launcher!=null){
            pref_set_default_launcher.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Activity activity = getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.pref_set_default_launcher_title);
                    // The message is chosen by exact, case-sensitive brand match, and any other
                    // brand gets the generic text. The brand checks inside the button use
                    // equalsIgnoreCase instead.
                    String brand = Build.BRAND;
                    if (brand.equals("Xiaomi")) {
                        builder.setMessage(R.string.pref_set_default_launcher_dialog_on_xiaomi_msg);

                    } else if (brand.equals("Meizu")) {
                        builder.setMessage(R.string.pref_set_default_launcher_dialog_on_meizu_msg);
                    } else if (brand.equals("HONOR")) {
                        builder.setMessage(R.string.pref_set_default_launcher_dialog_on_honor_msg);
                    } else {
                        builder.setMessage(R.string.pref_set_default_launcher_dialog_on_msg);
                    }
                    builder.setPositiveButton(R.string.pref_set_default_launcher_title,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // On this brand only a toast is shown and no chooser is
                                    // launched, so the flag stays set and the summary refreshes on
                                    // dismiss.
                                    if (Build.BRAND.equalsIgnoreCase("oppo")) {
                                        Toast.makeText(activity,
                                                getResources().getString(R.string.oppo_set_default_launcher_toast),
                                                Toast.LENGTH_SHORT).show();
                                    }else {
                                        try {
                                            // Clearing the flag after a successful launch stops
                                            // onDismiss from refreshing while the chooser is on
                                            // screen. onDismiss then re-arms the flag, so the
                                            // onResume after returning from the chooser picks up
                                            // the new default.
                                            SettingsActivity.makeDefaultLauncherPre(getActivity());
                                            isUpdataDefaultLauncherSummarry = false;
                                        } catch (Exception ex) {
                                            // A failed launch shows an explanation dialog on one
                                            // brand only. On every other brand the exception is
                                            // swallowed and nothing is shown.
                                            if (Build.BRAND.equalsIgnoreCase("vivo")) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                                builder.setTitle(R.string.vivo_set_default_launcher_title);
                                                builder.setMessage(R.string.vivo_set_default_launcher_content);
                                                builder.setPositiveButton(R.string.vivo_set_default_launcher_button,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).show();
                                            }
                                        }
                                    }
                                }
                            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Trace of a cancel: the flag is still true, so the summary is
                            // refreshed. Trace of a successful launch: the flag is false, so the
                            // refresh is skipped. Both paths end with the flag set to true.
                            if(isUpdataDefaultLauncherSummarry){
                                setDefaultLauncherSummary();
                            }
                            isUpdataDefaultLauncherSummarry = true;
                        }
                    }).show();
                    // Returning false leaves the click unconsumed, so the Preference's own default
                    // handling, such as an intent, still runs after the dialog is shown.
                    return false;
                }
            });
        }

        getActivity().getContentResolver();

        Preference prefCommonSecurity = findPreference("pref_common_security_and_privacy");
        if (prefCommonSecurity != null) {
            if (!isCharge) {
                // Unpaid users see this entry with the pro layout. The click handler below does
                // not check payment; it only checks whether billing is blocked.
                prefCommonSecurity.setLayoutResource(R.layout.preference_header_with_divider_pro);
            }
            prefCommonSecurity.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            if (getActivity() == null) {
                                return false;
                            }
                            // This uses the Activity captured at creation, not the current
                            // getActivity().
                            if (BillingHelper.isBillingBlocked(activity)) {
                                return false;
                            }
                            getActivity();
                            String pattern = SettingData.getCommonChangeUnlockPattern();
                            // A null or empty stored pattern means none is set yet. The notice
                            // dialog then leads to creating one, and otherwise the existing
                            // pattern must be unlocked first.
                            if (pattern == null || pattern.isEmpty()) {
                                showNoticesPrefDialog(getActivity());
                            } else {
                                UnlockPatternActivity.startUnlockActivityFromFragment(getActivity(),
                                        LauncherSettingFragment.this);
                            }
                            return false;
                        }
                    });
        }

        Preference prefRate = findPreference("pref_rate");
        if (prefRate != null) {
            prefRate.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Zero decor padding plus a MATCH_PARENT window makes the rating
                            // dialog fill the whole screen.
                            final Dialog   dialog   = new Dialog(getContext(), R.style.rate_dialog);

                            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);

                            View view
                                    = LayoutInflater.from(getContext())
                                    .inflate(R.layout.rate_dialog, null);

                            final RelativeLayout rateBg     = (RelativeLayout) view
                                    .findViewById(R.id.rate_bg);
                            final ImageView      handView   = (ImageView) view
                                    .findViewById(R.id.rate_iv_hand);
                            final TextView       rateButton = (TextView) view
                                    .findViewById(R.id.rate_dialog_btn);
                            final TextView       tipView    = (TextView) view
                                    .findViewById(R.id.rate_dialog_text);

                            // The five-star text is kept in a final local so the listener can
                            // restore it when the rating goes back up to five.
                            final String text
                                    = String.format(getResources().getString(R.string.rate_five_star),
                                    getResources().getString(R.string.app_name));
                            tipView.setText(text);

                            final RatingBar ratingBar = (RatingBar) view
                                    .findViewById(R.id.rate_star);
                            ratingBar.setClickable(true);
                            // The dialog opens at five stars, so the first text and button shown
                            // are the five-star ones.
                            ratingBar.setStar(5);
                            ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                                @Override
                                public void onRatingChange(float RatingCount) {
                                    // Any rating of four or less switches to the four-star text
                                    // and feedback button. Only a rating above four restores the
                                    // five-star wording.
                                    if (RatingCount <= 4) {

                                        tipView.setText(getResources()
                                                .getString(R.string.rate_four_star));
                                        rateButton.setText(getResources()
                                                .getString(R.string.rate_four_btn));

                                    } else {

                                        tipView.setText(text);
                                        rateButton.setText(getResources()
                                                .getString(R.string.rate_five_btn));
                                    }

                                    // The hand moves left by one star slot, meaning star width
                                    // plus padding, for each star below five. For example, a 40 px
                                    // star with 8 px padding at rating 3 gives -48 × 2 = -96 px.
                                    // The int cast truncates, so 3.5 moves the hand exactly as far
                                    // as 3.
                                    int starWidth = ratingBar.getStarWidth() + ratingBar
                                            .getStarPadding();
                                    handView.setTranslationX(-starWidth * (5 - (int) RatingCount));

                                    // Only whole ratings from 1 to 5 pick a background; any other
                                    // value keeps the previous one.
                                    if (RatingCount == 1) {
                                        rateBg.setBackground(getResources()
                                                .getDrawable(R.drawable.rate_bg01));
                                    } else if (RatingCount == 2) {
                                        rateBg.setBackground(getResources()
                                                .getDrawable(R.drawable.rate_bg02));
                                    } else if (RatingCount == 3) {
                                        rateBg.setBackground(getResources()
                                                .getDrawable(R.drawable.rate_bg03));
                                    } else if (RatingCount == 4) {
                                        rateBg.setBackground(getResources()
                                                .getDrawable(R.drawable.rate_bg04));
                                    } else if (RatingCount == 5) {
                                        rateBg.setBackground(getResources()
                                                .getDrawable(R.drawable.rate_bg05));
                                    }

                                }
                            });

                            rateButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // This reads the bar's current step rather than a value saved
                                    // by the listener. Four or less opens the in-app feedback form
                                    // tinted with the primary colour. Anything higher records the
                                    // click in SettingData and opens the store rating through
                                    // AboutPreFragment.
                                    if(ratingBar!=null && ratingBar.getStarStep() <= 4f) {
                                        FeedbackHelper.openFeedback(getContext(),
                                                "com.welrovan.s8.galaxys.launcher", getResources().getColor(
                                                R.color.colorPrimary));
                                    }else{
                                        SettingData.setIsAlreadyClickGo(getContext());
                                        AboutPreFragment.rate(getActivity());
                                    }
                                }
                            });
                            dialog.setContentView(view);
                            // Cancelable, so back or an outside touch closes the dialog without
                            // any rating action.
                            dialog.setCancelable(true);
                            dialog.show();
                            return false;
                        }
                    });
        }

        Preference prefCounter = findPreference("counter");
        if (prefCounter != null) {
            prefCounter.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // These two entries simply open their own screens; returning false
                            // leaves default handling in place.
                            DefaultBadgeAppsActivity.startActivity(getActivity());
                            return false;
                        }
                    });
        }

        Preference prefSideBar = findPreference("side_bar");
        if (prefSideBar != null) {
            prefSideBar.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            SiderBarConfigActivity.start(getActivity());
                            return false;
                        }
                    });
        }

        Preference prefPrime = findPreference("pref_prime");
        if (prefPrime != null) {
            // Paid users never see the premium entry at all.
            if (isCharge) {
                getPreferenceScreen().removePreference(prefPrime);
            } else {
                prefPrime.setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                if (getActivity() == null) {
                                    return false;
                                }
                                getActivity();
                                // The paid state is checked again at click time, since isCharge
                                // was fixed at creation. An already-paid user gets a toast, and
                                // the click is consumed by returning true.
                                if (BillingHelper.isPrimeUser()) {
                                    Toast.makeText(getActivity(), R.string.prime_user, Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                PrimeActivity.start(getActivity());
                                return false;
                            }
                        });
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mIconBadgingObserver != null) {
            getActivity()
                    .getContentResolver()
                    .unregisterContentObserver(mIconBadgingObserver);
            mIconBadgingObserver = null;
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Refresh the summary first, then drop the entry if the app has meanwhile become the
        // default home.
        if(isUpdataDefaultLauncherSummarry) {
            setDefaultLauncherSummary();
            removeDefaultLauncherSettingIfNeed();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(android.R.id.list);
        // A colour with alpha 0 makes dividers invisible. The base class's onResume runs later and
        // sets the height back to 1 pixel, leaving a transparent 1-pixel gap between rows.
        listView.setDivider(new ColorDrawable(0x00000000));
    }

    /**
     * Created with a null Handler, so ContentObserver delivers onChange on a binder thread rather
     * than the main thread.
     */
    private static final class IconBadgingObserver extends ContentObserver {

        private Preference    mBadgingPref;

        private ContentResolver mResolver;

        protected IconBadgingObserver() {
            super(null);
        }

        @Override
        public final void onChange(boolean selfChange) {
            // A missing setting defaults to 1 and counts as enabled. Any value other than 1 shows
            // the off text.
            boolean  enabled
                    = Settings.Secure.getInt(mResolver, "notification_badging", 1) == 1;
            mBadgingPref.setSummary(enabled ?
                    R.string.icon_badging_desc_on : R.string.icon_badging_desc_off);
        }
    }

    /**
     * Static and taking any Context, so callers outside this fragment can show the same notice.
     */
    public static void showNoticesPrefDialog(final Context activity) {

        final int           switchTag = 101;

        final MaterialDialog dialog    = new MaterialDialog(activity);
        dialog
                .setTitle(R.string.notice_title)
                .setMessage(R.string.dialog_security_and_privacy_message)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (switchTag == 101) {
                            // The request code must stay 1102 to match the check in
                            // onActivityResult, or the security page will not open after a pattern
                            // is created.
                            ChooseLockPattern.startChooseLockActivity(activity, 1102);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }
}
