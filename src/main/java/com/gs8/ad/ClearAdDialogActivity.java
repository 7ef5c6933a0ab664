/*
 * Shows a full-screen popup that can combine a memory-clean result gauge with one ad, or show an
 * ad alone. loadCleanResult frees memory on a background thread and then launches this activity
 * with the used-memory angle and a message, while launchAdActivity opens it in ad-only mode.
 * onCreate reads those extras and builds the layout. onAttachedToWindow tries the configured ad
 * channels in order and either shows an ad or, in ad-only and charging modes, finishes at once.
 * onDestroy reports dwell time and may start the upgrade dialog.
 */
package com.gs8.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galtanix.model.MobiOfferService;
import com.galtanix.model.OfferInfo;
import com.galtanix.util.EventTracker;
import com.galtanix.views.FacebookAdRecommendView;
import com.analytics.tracker.ActivityLifecycleTracker;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.gs8.ad.billing.UpgradePrimeDialogActivity;
import com.gs8.launcher.LauncherApplication;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.util.AppUtil;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.sidebar.utils.MemoryUtils;
import com.midelor.prefs.PrefsManager;
import com.lib.ch.ChargingVersionService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class ClearAdDialogActivity extends Activity
{
    /**
     * Runs the memory clean off the main thread and launches the popup with its results; the
     * context is held weakly so a pending task does not keep it alive.
     */
    private static final class CleanResultTask extends AsyncTask<Void, Void, Void>
    {

        WeakReference<Context> contextRef;
        Intent resultIntent;

        @Override
        protected final Void doInBackground(Void avoid[])
        {
            // If the context has been collected, no intent is built and onPostExecute launches
            // nothing.
            Context context = (Context)contextRef.get();
            if (context != null)
            {
                long availBefore = MemoryUtils.getAvailMemory(context);
                long totalMemory = MemoryUtils.getTotalMemory();
                MemoryUtils.cleanMemory(context);
                long availAfter = MemoryUtils.getAvailMemory(context);
                // The freed amount is the rise in available memory measured on either side of
                // cleanMemory; it can be zero or negative.
                long released = availAfter - availBefore;
                resultIntent = new Intent();
                // The gauge angle is the used share of total memory: 3072 used of 4096 total gives
                // 0.75 * 360 = 270 degrees.
                resultIntent.putExtra("sweepAngle", (float)(totalMemory - availAfter) / (float)totalMemory * 360F);
                // Shifting right by 20 divides by 1,048,576, so 52,428,800 becomes 50; abs keeps
                // the figure non-negative, though only a positive release uses it.
                int releasedMb = (int)(Math.abs(released) >> 20);
                String s;
                if (released > 0L)
                {
                    s = context.getString(R.string.cleaner_widget_toast_have_release, new Object[] {
                        String.valueOf(releasedMb)
                    });
                } else
                {
                    s = context.getResources().getString(R.string.cleaner_widget_toast_have_nothing_to_release);
                }
                resultIntent.putExtra("message", s);
                resultIntent.setClass(context, ClearAdDialogActivity.class);
                // The result opens in charging mode with the placement fixed to unlock_screen, so
                // onCreate and onAttachedToWindow treat it as a charging popup.
                resultIntent.putExtra("extra_charging_ad", true);
                resultIntent.putExtra("extra_ad_place", "unlock_screen");
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because the context may not
                // be an activity.
                resultIntent.setFlags(0x10000000);
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void void1)
        {
            super.onPostExecute(void1);
            Context context = (Context)contextRef.get();
            if (context != null && resultIntent != null)
            {
                context.startActivity(resultIntent);
            }
        }

        CleanResultTask(Context context)
        {
            contextRef = new WeakReference(context);
        }
    }


    private static int sessionCount = 0;
    /**
     * Toggled on each JSON failure in showFacebookAd, so only every second failure is reported.
     */
    private static boolean jsonErrorLogged;
    private float sweepAngle;
    /**
     * False while the gauge animation runs; onBackPressed only closes the activity when it is
     * true.
     */
    boolean closable;
    private ViewGroup rootLayout;
    private ViewGroup adContainer;
    private ClearAdCircle circleView;
    private View closeButton;
    private boolean onlyAdMode;
    private boolean chargingMode;
    String adPlace;
    private AdView adMobBanner;
    private UnifiedNativeAd nativeAd;
    private boolean showRequested;
    private boolean blankClickable;
    /**
     * Time the last banner was shown; zero means none, which onDestroy checks before reporting
     * display time.
     */
    public static long lastAdShownTime = 0L;
    private int popupShowCount;
    long startTime;
    private FacebookAdRecommendView facebookAdView;
    private PopupAdReporter adReporter;

    public static void loadCleanResult(Context context)
    {
        (new CleanResultTask(context)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void launchAdActivity(Context context, String s)
    {
        Intent intent = new Intent();
        intent.setClass(context, ClearAdDialogActivity.class);
        intent.putExtra("extra_only_ad", true);
        intent.putExtra("extra_ad_place", s);
        intent.setFlags(0x10000000);
        context.startActivity(intent);
    }

    /**
     * Drops offers whose package appears in the ';'-separated installed-apps string; a leading ';'
     * is added so the first entry can match, e.g. "a.b;c.d;" becomes ";a.b;c.d;", which contains
     * ";c.d;".
     */
    public static void removeInstalledOffers(List<OfferInfo> list)
    {
        if (LauncherApplication.S_ALLAPPS_PKG == null)
        {
            return;
        }
        if (list == null)
        {
            return;
        }
        String s = LauncherApplication.S_ALLAPPS_PKG;
        // Walking from the end keeps the remaining indices valid while items are removed.
        for (int i = -1 + list.size(); i >= 0; i--)
        {
            OfferInfo offerinfo = list.get(i);
            if ((";" + s).contains(";" + offerinfo.packageName + ";"))
            {
                list.remove(offerinfo);
            }
        }

    }

    public ClearAdDialogActivity()
    {
        sweepAngle = 270F;
        closable = true;
        blankClickable = false;
        popupShowCount = 0;
    }

    /**
     * Shows one randomly chosen house offer in the ad container and returns true only if its view
     * was added. It returns false when the service disallows it, when no offers are left or when
     * the chosen offer has no image.
     */
    private boolean showFacebookAd()
    {
        if (!ChargingVersionService.isChargingAllowKKAd(getApplicationContext()))
        {
            return false;
        }
        ArrayList<OfferInfo> arraylist = null;
        try
        {
            arraylist = MobiOfferService.getOffers(getApplicationContext());
        }
        catch (JSONException jsonexception)
        {
            if (jsonErrorLogged)
            {
                ActivityLifecycleTracker.reportError(getApplicationContext(), jsonexception);
            }
            jsonErrorLogged = !jsonErrorLogged;
        }
        try
        {
            // A null list from a failed fetch is accepted here, since removeInstalledOffers
            // returns early on null.
            removeInstalledOffers(arraylist);
        }
        catch (Exception exception)
        {
            ActivityLifecycleTracker.reportError(getApplicationContext(), exception);
        }
        if (arraylist != null && arraylist.size() > 0)
        {
            // Only the first offer after shuffling is tried; if it lacks an image URL no other
            // offer is considered, though the show event below has already been tracked.
            Collections.shuffle(arraylist);
            OfferInfo offerinfo = arraylist.get(0);
            EventTracker.trackEventWithType(getApplicationContext(), "fbad_booster_action_para", "show");
            if (!TextUtils.isEmpty(offerinfo.imageUrl))
            {
                facebookAdView = (FacebookAdRecommendView)LayoutInflater.from(getApplicationContext()).inflate(R.layout.charging_facebook_ad_recommend, adContainer, false);
                facebookAdView.setOffer(offerinfo);
                facebookAdView.updateView();
                facebookAdView.showContent();
                facebookAdView.setTag(offerinfo);
                facebookAdView.setOnClickListener(new FacebookAdClickListener(this));
                // Index 0 puts the offer view ahead of any existing children of the container.
                adContainer.addView(facebookAdView, 0);
                AdStatistics.AdStatisticsInfo adstatisticsinfo = new AdStatistics.AdStatisticsInfo();
                adstatisticsinfo.adSource = "our";
                adstatisticsinfo.adType = "native";
                adstatisticsinfo.adPlacement = adPlace;
                adstatisticsinfo.productName = "oreo_s8";
                adstatisticsinfo.adAction = "show";
                AdStatistics.reportOfferStatistic(getApplicationContext(), adstatisticsinfo);
                adContainer.setBackgroundColor(getResources().getColor(R.color.gray));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttachedToWindow()
    {
        boolean portrait;
        String adOrder;
        // The gauge gets its target before the animation that starts at the end of this method.
        if (circleView != null)
        {
            circleView.setSweep(sweepAngle);
        }
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; ads are only tried in portrait.
        if (getResources().getConfiguration().orientation == 1)
        {
            portrait = true;
        } else
        {
            portrait = false;
        }
        if (!onlyAdMode && !chargingMode)
        {
            adOrder = ChargingVersionService.getBoostAdCtr(getApplicationContext());
            // A configured order without any '_' is treated as invalid and replaced by the default
            // order.
            if (!adOrder.contains("_"))
            {
                adOrder = "admob_mopub_our_mobvista_yeah_bat_du";
            }
        } else
        {
            adOrder = ChargingVersionService.getPopupAdCtr(getApplicationContext());
            if (!adOrder.contains("_"))
            {
                adOrder = "admob_mopub_our_mobvista_yeah_bat_du";
            }
        }
        boolean adShown;
        // Prime users and landscape screens skip every channel, leaving adShown false.
        if (AppUtil.isPrimeUser(getApplicationContext()) || !portrait)
        {
            adShown = false;
        } else
        {
            String shownChannel = "no";
            String channels[] = adOrder.split("_");
            adShown = false;
            // Try the ad channels in the configured order until one shows an ad
            for (String channel : channels)
            {
                if (adShown)
                {
                    break;
                }
                int channelType;
                // Channel names map to type codes, but only 1 and 4 are handled below; every other
                // name, including unknown ones, yields no ad and moves on to the next.
                switch (channel)
                {
                case "mobvista":
                    channelType = 3;
                    break;

                case "our":
                    channelType = 4;
                    break;

                case "alta":
                    channelType = 5;
                    break;

                case "yeah":
                    channelType = 0;
                    break;

                case "admob":
                    channelType = 1;
                    break;

                case "mopub":
                    channelType = 2;
                    break;

                default:
                    channelType = -1;
                    break;
                }
                switch (channelType)
                {
                case 1:
                {
                    String adMobPopupPid = ChargingVersionService.getAdMobPopupPid(this);
                    // An empty placement id or "0" disables the banner channel.
                    if (!TextUtils.isEmpty(adMobPopupPid) && !TextUtils.equals(adMobPopupPid, "0"))
                    {
                        adMobBanner = AdMobHelper.getInstance().getBannerView(this, adPlace);
                        // A missing banner, or one already attached to another parent, is skipped
                        // and tracked as no_content_skip.
                        if (adMobBanner != null && adMobBanner.getParent() == null)
                        {
                            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                            int marginPx = Utilities.pxFromDp(5.0F, displaymetrics);
                            ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)adContainer.getLayoutParams();
                            marginlayoutparams.topMargin += marginPx;
                            marginlayoutparams.bottomMargin = marginPx;
                            if (rootLayout.getLayoutParams() != null)
                            {
                                ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
                                // Showing a banner widens the root popup to 300 dp and adds 5 dp
                                // above and below the container.
                                rootParams.width = Utilities.pxFromDp(300.0F, displaymetrics);
                                rootLayout.setLayoutParams(rootParams);
                            }
                            ViewGroup parent = (ViewGroup)adMobBanner.getParent();
                            if (parent != null)
                            {
                                parent.removeView(adMobBanner);
                            }
                            adContainer.addView(adMobBanner);
                            AdStatistics.AdStatisticsInfo adstatisticsinfo = new AdStatistics.AdStatisticsInfo();
                            adstatisticsinfo.adSource = "admob";
                            adstatisticsinfo.adAction = "show";
                            adstatisticsinfo.adPlacement = adPlace;
                            adstatisticsinfo.adType = "banner";
                            adstatisticsinfo.productName = "oreo_s8";
                            AdStatistics.reportOfferStatistic(getApplicationContext(), adstatisticsinfo);
                            EventTracker.trackEventWithType(getApplicationContext(), "newad_admob_show_place_para", adPlace);
                            EventTracker.trackEventWithType(getApplicationContext(), "new_admob_show_para", "has_content");
                            ActivityLifecycleTracker.logEvent(LauncherApplication.getContext(), "ad_enter_product_banner_show");
                            // Recorded so onDestroy can report how long the banner stayed on
                            // screen.
                            lastAdShownTime = System.currentTimeMillis();
                            adShown = true;
                        } else
                        {
                            EventTracker.trackEventWithType(getApplicationContext(), "new_admob_show_para", "no_content_skip");
                            adShown = false;
                        }
                    } else
                    {
                        adShown = false;
                    }
                    if (adShown)
                    {
                        shownChannel = "admob";
                    }
                    break;
                }

                case 4:
                    adShown = showFacebookAd();
                    if (adShown)
                    {
                        shownChannel = "our";
                    }
                    break;

                default:
                    adShown = false;
                    break;
                }
            }
            Context applicationContext = getApplicationContext();
            // The event name depends on the mode: charging first, then ad-only with a sidebar or
            // other placement, then the boost popup; shownChannel stays "no" if nothing was shown.
            EventTracker.trackEventWithType(applicationContext,
                    chargingMode ? "newad_enter_launcher_pop_para"
                    : onlyAdMode ? (TextUtils.equals(adPlace, "sidebar") ? "newad_sidebar_pop_para" : "newad_setting_pro_pop_para")
                    : "newad_boost_pop_para", shownChannel);
            EventTracker.trackEventWithType(applicationContext, "new_pop_ad_show_channel_para", shownChannel);
        }
        if (adShown)
        {
            if (onlyAdMode)
            {
                ChargingVersionService.savePopupAdShow(getApplicationContext());
            }
            if (chargingMode)
            {
                ChargingVersionService.saveLastShowChargingTime(getApplicationContext());
            }
            // With an ad shown, a tap on the root area goes to BlankClickListener and the close
            // button is hidden, unless blank taps are configured not to close and no reporter is
            // set.
            if (!blankClickable || adReporter != null)
            {
                rootLayout.setOnClickListener(new BlankClickListener(this));
                if (closeButton != null)
                {
                    closeButton.setVisibility(View.GONE);
                }
            }
        } else
        {
            // Without an ad, ad-only and charging popups have nothing to show, so the root is
            // hidden and the activity finishes, returning before the animations and the superclass
            // call.
            if (onlyAdMode || chargingMode)
            {
                if (rootLayout != null)
                {
                    rootLayout.setVisibility(View.INVISIBLE);
                }
                finish();
                return;
            }
            // A boost popup without an ad still shows its clean result, with the close button
            // hidden and the container background cleared.
            if (closeButton != null)
            {
                closeButton.setVisibility(View.GONE);
            }
            adContainer.setBackgroundColor(0);
        }
        if (circleView != null)
        {
            // Back is blocked while the gauge animates; SweepEndListener receives the end of the
            // animation.
            closable = false;
            circleView.startSweepAnimation(new SweepEndListener(this));
        }
        getWindow().getDecorView().setBackgroundColor(0xc0000000);
        rootLayout.animate().scaleX(1.0F).scaleY(1.0F).setDuration(450L).start();
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed()
    {
        // A press while not closable is consumed and only re-enables closing, so a second press
        // closes.
        if (closable)
        {
            super.onBackPressed();
            return;
        } else
        {
            closable = true;
            return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The theme must be applied before setContentView to take effect, so this is read first.
        blankClickable = ChargingVersionService.isPopupClickBlankNotClose(getApplicationContext());
        if (blankClickable)
            setTheme(R.style.ClearAdDialog);
        // From API 21 the translucent-bar flags are cleared, the window draws the system bar
        // backgrounds and the navigation bar is made transparent.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            window.clearFlags(0x4000000);
            window.clearFlags(0x8000000);
            window.getDecorView().setSystemUiVisibility(1792);
            window.addFlags(0x80000000);
            window.setNavigationBarColor(getResources().getColor(R.color.transparent));
        }
        // Reset for each new popup so that onDestroy only reports a banner shown by this instance.
        lastAdShownTime = 0L;
        Intent intent = getIntent();
        onlyAdMode = intent.getBooleanExtra("extra_only_ad", false);
        chargingMode = intent.getBooleanExtra("extra_charging_ad", false);
        adPlace = intent.getStringExtra("extra_ad_place");
        showRequested = intent.getBooleanExtra("extra_show", false);
        setContentView(R.layout.charging_popup_ad);
        rootLayout = (ViewGroup)findViewById(R.id.root_layout);
        adContainer = (ViewGroup)rootLayout.findViewById(R.id.container);
        if (onlyAdMode)
        {
            View adGuide = findViewById(R.id.ad_guide);
            if (adGuide != null)
            {
                adGuide.setVisibility(View.GONE);
            }
            android.view.ViewGroup.MarginLayoutParams containerParams = (android.view.ViewGroup.MarginLayoutParams)adContainer.getLayoutParams();
            containerParams.topMargin = 0;
        }
        TextView textview = (TextView)findViewById(R.id.clean_circle_message);
        circleView = (ClearAdCircle)findViewById(R.id.clear_circle_icon);
        if (circleView != null)
        {
            circleView.setLabelColor(getResources().getColor(R.color.white));
        }
        // Defaults to 180 degrees when the extra is absent, as in launches from launchAdActivity.
        sweepAngle = intent.getFloatExtra("sweepAngle", 180F);
        String s = intent.getStringExtra("message");
        if (textview != null)
        {
            textview.setText(s);
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        int navBarHeight = Utilities.getNavBarHeight(getResources());
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The window is sized to the screen height plus the navigation bar height, so it also
        // covers the area behind that bar.
        getWindow().setLayout(displaymetrics.widthPixels, displaymetrics.heightPixels + navBarHeight);
        startTime = System.currentTimeMillis();
        closeButton = findViewById(R.id.close);
        if (closeButton != null)
        {
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
        // The stored count is read now; onDestroy writes it back incremented by one.
        popupShowCount = PrefsManager.getInstance(this).getInt("launcher_extra_pre_name", "show_popup_ad_times_count", 0);
        return;
    }

    @Override
    protected void onDestroy()
    {
        // Whole seconds since onCreate, truncated.
        int staySeconds = (int)((System.currentTimeMillis() - startTime) / 1000L);
        EventTracker.trackEventWithType(getApplicationContext(), "boost_fbad_stay_time_para", String.valueOf(staySeconds));
        // Counting, banner cleanup and the upgrade prompt only happen when a banner was obtained.
        if (adMobBanner != null)
        {
            AdMobHelper.getInstance().destroy(this);
            AdCacheManager.getInstance().clear();
            if (lastAdShownTime > 0L)
            {
                // Display time is rounded down to 100 ms, e.g. 1234 ms is reported as 1200.
                EventTracker.trackEventWithType(this, "admob_show_begin_closeend_time_ms_p", String.valueOf((int)((System.currentTimeMillis() - lastAdShownTime) / 100L * 100L)));
            }
            PrefsManager.getInstance(getApplicationContext()).putIntNow("launcher_extra_pre_name", "show_popup_ad_times_count", 1 + popupShowCount);
            // The check uses the count before the increment, so the prompt appears on the 1st,
            // 11th, 21st and later banner popups unless no_show_popup_prime is set; the very first
            // is flagged with isFirstShow.
            if (popupShowCount % 10 == 0)
            {
                Context appContext = getApplicationContext();
                boolean showPrime;
                if (!PrefsManager.getInstance(appContext).getBoolean("launcher_extra_pre_name", "no_show_popup_prime", false))
                {
                    showPrime = true;
                } else
                {
                    showPrime = false;
                }
                if (showPrime)
                {
                    if (popupShowCount == 0)
                    {
                        UpgradePrimeDialogActivity.isFirstShow = true;
                    }
                    UpgradePrimeDialogActivity.start(getApplicationContext());
                }
            }
        }
        if (adReporter != null)
        {
            adReporter.report(getApplicationContext(), adPlace);
        }
        if (nativeAd != null)
        {
            NativeAdLoader.getInstance(this).destroy();
        }
        super.onDestroy();
    }

}
