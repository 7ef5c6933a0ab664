package com.gs8.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.gs8.ad.billing.PrimeActivity;
import com.gs8.launcher.LauncherAppState;
import com.taboola.android.TaboolaWidget;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theTrialDialogOffersTheVideoWhichNeverFillsOrPrime() {
        MyIncentiveActivity.start(app, "setting", "oreo_s8");
        MyIncentiveActivity dialog = Robolectric.buildActivity(MyIncentiveActivity.class, started()).setup().get();
        int width = LauncherAppState.getInstance(app).getInvariantDeviceProfile().getDeviceProfile(app).widthPx;
        assertEquals((int) (width * 0.916), dialog.findViewById(R.id.container).getLayoutParams().width);

        dialog.findViewById(R.id.reward_prime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.jalriza.R.string.a), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.reward_open).performClick();
        assertEquals(PrimeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theNewsFeedAsksTaboolaAndKeepsLoadingWhenNothingComes() {
        NewsAdActivity.launch(app);
        NewsAdActivity news = Robolectric.buildActivity(NewsAdActivity.class, started()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TaboolaWidget feed = news.findViewById(R.id.taboola_view);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels * 2, feed.getLayoutParams().height);
        assertEquals(View.VISIBLE, news.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void theNewsPageOpensTheIndonesianFeedForAnIndonesianSimAndBackWalksItsHistory() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("id");
        // from a screen: the launch carries no new-task flag
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.launch(caller);
        Intent start = shadowOf(caller).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, start).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().startsWith("http://iflow.ucnews.id/"));

        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertNull(page.findViewById(R.id.web_loading));
        shadow.setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
    }
}
