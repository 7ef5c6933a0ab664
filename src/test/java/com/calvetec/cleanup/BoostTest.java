package com.calvetec.cleanup;

import static com.calvetec.cleanup.Screens.battery;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.activities.CleanJunkActivity;
import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;
import com.calvetec.data.PrefsStore;
import com.calvetec.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    private static Fragment shown(BatteryActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.X);
    }

    private static BatteryActivity boost() throws InterruptedException {
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        activity.findViewById(R.id.B).performClick();
        Screens.waitUntil(() -> shown(activity) instanceof AppScanFragment);
        return activity;
    }

    @Test
    public void boostClearsTheAppsThenShowsTheMinutesGainedAndTheCardsOpenTheirScreens() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(60, 300, false));
        Screens.install("com.example.game", "Game");
        Screens.install("com.example.chat", "Chat");
        Screens.install("com.example.maps", "Maps");

        BatteryActivity activity = boost();
        RecyclerView icons = activity.findViewById(R.id.d);
        Screens.waitUntil(() -> icons.getAdapter().getItemCount() == 3);
        Screens.waitUntil(() -> shown(activity) instanceof CardFragment);

        assertEquals(0, icons.getAdapter().getItemCount());
        // 3 apps x 15 min / 4 = 11 minutes, shown doubled as the code has it
        assertEquals("Battery life extended by 22 minutes", ((TextView) activity.findViewById(R.id.J)).getText().toString());
        assertEquals(11, PrefsStore.getInt("add_clean_lifetime", 0));
        assertEquals("Result", activity.getTitle().toString());

        RecyclerView cards = activity.findViewById(R.id.s);
        Screens.tap(cards.getChildAt(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanJunkActivity.class.getName(), next.getComponent().getClassName());
        cards.scrollToPosition(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Screens.tap(cards.findViewHolderForAdapterPosition(3).itemView);
        Screens.waitUntil(() -> shown(activity) instanceof ModeListFragment);
        assertEquals("Power modes", activity.getTitle().toString());
    }

    @Test
    public void boostRefusesWhenNothingChangedOrWithinAMinute() throws Exception {
        Screens.install("com.example.game", "Game");
        PrefsStore.putInt("clean_app_size", 1);
        boost();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your phone is already optimized", ShadowToast.getTextOfLatestToast());

        Screens.install("com.example.chat", "Chat");
        while (System.currentTimeMillis() % 60000 > 55000) {
            Thread.sleep(100); // the rule compares minutes: stay inside this one
        }
        AppUtils.recordTime("clean_time");
        ShadowToast.reset();
        boost();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your phone is already optimized", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefsStore.getInt("add_clean_lifetime", 0));
    }
}
