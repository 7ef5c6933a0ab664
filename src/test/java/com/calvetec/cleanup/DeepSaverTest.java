package com.calvetec.cleanup;

import static com.calvetec.cleanup.Screens.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;
import com.calvetec.data.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeepSaverTest {

    private static BatteryActivity openDeepSaver() throws InterruptedException {
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.T);
        Screens.tap(tiles.getChildAt(1));
        Screens.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.X) instanceof BatteryFragment);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCheckedAppsPagesOpenAndTheMinutesAreAdded() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(60, 300, false));
        Screens.install("com.example.chat", "Chat");
        Screens.install("com.example.game", "Game");

        BatteryActivity activity = openDeepSaver();
        RecyclerView list = activity.findViewById(R.id.k);
        Screens.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("2 apps drain the battery", text(activity, R.id.aK));
        // up to three apps: 2 minutes for the first, 1 for the others
        assertEquals("Extend battery life by 3 min", text(activity, R.id.S));
        assertEquals("Chat", ((TextView) list.getChildAt(0).findViewById(R.id.i)).getText().toString());

        list.getChildAt(1).findViewById(R.id.x).performClick(); // leave the game out
        assertEquals("Extend battery life by2min", text(activity, R.id.S));

        activity.findViewById(R.id.S).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.P).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.chat", details.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).receiveResult(details, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.C).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the result ring turns
        assertEquals(1f, activity.findViewById(R.id.y).getAlpha(), 0f);
        assertEquals(2, PrefsStore.getInt("add_advanced_time", 0));
    }

    @Test
    public void nothingCheckedOpensNothing() throws Exception {
        Screens.install("com.example.chat", "Chat");
        BatteryActivity activity = openDeepSaver();
        RecyclerView list = activity.findViewById(R.id.k);
        Screens.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.x).performClick();

        activity.findViewById(R.id.S).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.P).performClick();
        assertEquals("Choose at least one app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
