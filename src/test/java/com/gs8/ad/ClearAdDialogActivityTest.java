package com.gs8.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtanix.views.FacebookAdRecommendView;
import com.gs8.ad.billing.BillingHelper;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.setting.data.SettingData;
import com.lib.ch.Configs;
import com.tencent.mmkv.MMKV;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClearAdDialogActivityTest.FreeingActivityManager.class)
public class ClearAdDialogActivityTest {

    /** Ending a background app frees 150 MB. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            getMemoryInfo(info);
            info.availMem += 150L << 20;
            setMemoryInfo(info);
        }
    }

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void memory() {
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1L << 30;
        am.setMemoryInfo(info);
        ActivityManager.RunningAppProcessInfo music = new ActivityManager.RunningAppProcessInfo(
                "com.example.music", 4242, new String[]{"com.example.music"});
        music.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        am.setProcesses(Collections.singletonList(music));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void forget() throws Exception {
        BillingHelper.setPrimeUser(false);
        Configs.forget();
    }

    private ClearAdDialogActivity startedPopup() {
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(ClearAdDialogActivity.class.getName(), popup.getComponent().getClassName());
        return Robolectric.buildActivity(ClearAdDialogActivity.class, popup).setup().get();
    }

    @Test
    public void theBoostPopupShowsTheReleasedMemoryAndNoAdToAPrimeUser() throws Exception {
        Configs.fetch();
        Ads.fetchOffers();
        BillingHelper.setPrimeUser(true);
        // installed a day ago: after an unlock, the desktop getting the focus brings the boost popup
        MMKV.defaultMMKV().edit().putInt("key_default_primary_version", 1)
                .putLong("key_current_version_install_time", System.currentTimeMillis() - 86400000L).commit();
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunWelcome();
        SettingData.setIsFirstRunGuide();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(app, Launcher.class.getName());
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class, home).setup();
        launcher.windowFocusChanged(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        launcher.windowFocusChanged(true);
        Ads.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ClearAdDialogActivity popup = startedPopup();

        assertEquals("150 MB of memory released",
                ((TextView) popup.findViewById(R.id.clean_circle_message)).getText().toString());
        assertEquals(0, ((ViewGroup) popup.findViewById(R.id.container)).getChildCount());
        // no ad to show after the unlock: the popup closes itself
        assertTrue(popup.isFinishing());
        assertEquals(0, Ads.received(server.server, "offer_statistical"));
    }

    @Test
    public void theSidebarPopupShowsAnOfferFromTheServerReportsItAndATapOpensIt() throws Exception {
        Configs.fetch();
        Ads.fetchOffers();
        ClearAdDialogActivity.launchAdActivity(app, "sidebar");
        ClearAdDialogActivity popup = startedPopup();

        // the AdMob slot never fills, the app's own offer does
        ViewGroup container = popup.findViewById(R.id.container);
        FacebookAdRecommendView offer = (FacebookAdRecommendView) container.getChildAt(0);
        String title = ((TextView) offer.findViewById(R.id.ad_title)).getText().toString();
        assertTrue(title, Arrays.asList("Notes Pro", "Weather Live").contains(title));
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.close).getVisibility());
        assertFalse(popup.isFinishing());
        Ads.await(() -> Ads.received(server.server, "get_offer_statistical_data.php", "ad_source=our",
                "ad_placement=sidebar", "ad_action=show") == 1);

        offer.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getData().toString().startsWith("market://details?id=com.example.offer."));
        assertTrue(popup.isFinishing());
    }
}
