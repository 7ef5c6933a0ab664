package com.calvetec.cleanup;

import static org.junit.Assert.assertEquals;

import com.calvetec.battery.BatteryActivity;
import com.calvetec.data.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BonusTimeTest {

    private static void hoursAgo(String key, int hours) {
        PrefsStore.putString(key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - hours * 3600000L)));
    }

    @Test
    public void theBonusMinutesWearOffWhenTheHomeScreenShows() throws Exception {
        Screens.install("com.example.chat", "Chat");
        Screens.install("com.example.game", "Game");
        Screens.install("com.example.maps", "Maps");
        PrefsStore.putInt("clean_app_size", 1);
        PrefsStore.putInt("add_clean_lifetime", 20);
        hoursAgo("clean_time", 3);
        PrefsStore.putInt("add_advanced_time", 30);
        hoursAgo("advanced_time", 4);

        Robolectric.buildActivity(BatteryActivity.class).setup();
        // two apps came back since the boost: two minutes less; the deep saver's minutes last 3 hours
        Screens.waitUntil(() -> PrefsStore.getInt("add_advanced_time", -1) == 0);
        assertEquals(18, PrefsStore.getInt("add_clean_lifetime", 0));
    }
}
