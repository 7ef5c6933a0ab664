package com.gs8.launcher.allapps.horizontal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gs8.ad.Ads;
import com.gs8.ad.billing.BillingHelper;
import com.gs8.launcher.BubbleTextView;
import com.gs8.launcher.CellLayout;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.SuggestAppInfo;
import com.gs8.launcher.setting.data.SettingData;
import com.lib.ch.Configs;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class OfferSuggestTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void forget() throws Exception {
        BillingHelper.setPrimeUser(false);
        Configs.forget();
    }

    private BubbleTextView firstSuggest(Launcher launcher) {
        launcher.showAppsView(false, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        AppsCustomizePagedView drawer = launcher.findViewById(R.id.apps_customize_pane_content);
        return (BubbleTextView) ((CellLayout) drawer.getPageAt(0)).getChildAt(0, 0);
    }

    @Test
    public void anOfferFromTheServerShowsInTheSuggestRowReportedAndOpensItsStorePage() throws Exception {
        Configs.fetch();
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunWelcome();
        SettingData.setIsFirstRunGuide();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(RuntimeEnvironment.getApplication(), Launcher.class.getName());
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        // opening the drawer asks for the offers; the next opening shows one
        firstSuggest(launcher);
        Ads.fetchOffers();
        BubbleTextView offer = firstSuggest(launcher);

        SuggestAppInfo info = (SuggestAppInfo) offer.getTag();
        assertEquals(104, info.infoType);
        assertEquals("Notes Pro", offer.getText().toString());
        Ads.await(() -> Ads.received(server.server, "/offer/offer_show.php", "camp_id=1001", "place=recent",
                "pkg=com.example.offer.notes") > 0);
        offer.performClick();
        assertEquals("market://details?id=com.example.offer.notes",
                shadowOf(launcher).getNextStartedActivity().getData().toString());

        BillingHelper.setPrimeUser(true);
        assertFalse(firstSuggest(launcher).getTag() instanceof SuggestAppInfo
                && ((SuggestAppInfo) firstSuggest(launcher).getTag()).infoType == 104);
    }
}
