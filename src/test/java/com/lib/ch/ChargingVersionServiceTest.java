package com.lib.ch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gs8.launcher.Launcher;
import com.gs8.launcher.setting.data.SettingData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ChargingVersionServiceTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forget() throws Exception {
        Configs.forget();
    }

    private ChargingVersionService startedByTheLauncher() {
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunWelcome();
        SettingData.setIsFirstRunGuide();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(app, Launcher.class.getName());
        Robolectric.buildActivity(Launcher.class, home).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ChargingVersionService.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildService(ChargingVersionService.class, start).create().get();
    }

    @Test
    public void theLauncherStartsTheServiceWhichKeepsTheServedConfigAndAnnouncesIt() {
        startedByTheLauncher().onHandleIntent(null);

        // the product's config, then the series' common one
        assertTrue(server.server.requests().contains("GET http://www.cfgserver.example/cfg/oreo_s8/oreo_s8_cfg.txt"));
        assertTrue(server.server.requests().contains("GET http://www.cfgserver.example/cfg/launcher/launcher_cfg.txt"));
        assertEquals("admob_our", ChargingVersionService.getBoostAdCtr(app));
        assertEquals("ca-app-pub-0000000000000000/2222222222", ChargingVersionService.getAdMobPopupPid(app));
        assertEquals("ca-app-pub-0000000000000000~1111111111", ChargingVersionService.getAdMobAppid(app));
        assertTrue(ChargingVersionService.isChargingAllowKKAd(app));
        assertTrue(ChargingVersionService.isSendAdStatistic(app));
        assertEquals("full", ChargingVersionService.getOurStatisticsFullOrSample(app));
        // the two install intervals under their own keys
        assertArrayEquals(new int[]{1000, 20}, ChargingVersionService.getKKAdONatureInterval(app));
        assertArrayEquals(new int[]{4000, 40}, ChargingVersionService.getKKAdNatureInterval(app));
        // the product says 0, the common config 1: both kept as the boolean it is read as
        assertTrue(ChargingVersionService.isShowChargingInOtherLauncher(app));
        assertArrayEquals(new String[]{"Try the new themes", "Twenty new themes arrived this week", "Open"},
                ChargingVersionService.getPushInfo(app));
        assertFalse(ChargingVersionService.isLoadVersionData(app));
        assertEquals(app.getPackageName() + ".VERSION_CONTROL_ACTION",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void withTheServersDownTheGettersGiveTheirDefaults() throws Exception {
        server.down();
        startedByTheLauncher().onHandleIntent(null);

        assertEquals("fb yeah mob", ChargingVersionService.getBoostAdCtr(app));
        assertEquals("", ChargingVersionService.getAdMobPopupPid(app));
        assertEquals("203.0.113.10", ChargingVersionService.getServiceIP(app));
        assertFalse(ChargingVersionService.isChargingAllowKKAd(app));
        assertFalse(ChargingVersionService.isSendAdStatistic(app));
        assertArrayEquals(new int[]{500, 10}, ChargingVersionService.getKKAdONatureInterval(app));
        assertTrue(ChargingVersionService.isLoadVersionData(app));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
