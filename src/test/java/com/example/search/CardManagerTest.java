package com.example.search;

import static com.example.search.SearchActivityTest.start;
import static com.example.search.SearchActivityTest.tap;
import static com.example.search.SearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.ServerRule;

/** The card-manager button opens CardManager; the order and visibility chosen there come back and are kept. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String cardTags(Activity activity) {
        LinearLayout cards = activity.findViewById(R.id.o);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cards.getChildCount(); i++) {
            sb.append(cards.getChildAt(i).getTag()).append(' ');
        }
        return sb.toString().trim();
    }

    private static void drag(RecyclerView list, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int step = 1; step <= 10; step++) {
            float y = fromY + (toY - fromY) * step / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void reorderedAndHiddenCardsComeBackAndAreKept() throws Exception {
        SearchActivity search = start();
        assertEquals("apps hotwords sites news sentence manager", cardTags(search));
        ShadowActivity shadowSearch = shadowOf(search);
        tap(search.findViewById(R.id.M));
        waitFor(() -> shadowSearch.peekNextStartedActivityForResult() != null);
        Intent started = shadowSearch.getNextStartedActivityForResult().intent;
        assertEquals(CardManager.class.getName(), started.getComponent().getClassName());

        CardManager manager = Robolectric.buildActivity(CardManager.class, started).setup().get();
        RecyclerView rows = manager.findViewById(R.id.K);
        View first = rows.getChildAt(0);
        // drag "Recent apps" below "Trending searches", then hide "Top sites"
        drag(rows, first.getWidth() / 3f, first.getHeight() / 2f, first.getHeight() * 1.6f);
        rows.getChildAt(2).findViewById(R.id.P).performClick();
        assertEquals("[Trending searches, Recent apps, Top sites, News, Daily sentence]", manager.displayTitles.toString());
        manager.finish(); // as Back and the toolbar's home do

        ShadowActivity shadowManager = shadowOf(manager);
        shadowSearch.receiveResult(started, shadowManager.getResultCode(), shadowManager.getResultIntent());
        assertEquals("hotwords apps news sentence manager", cardTags(search));
        assertEquals("hotwords apps news sentence manager", cardTags(start()));
    }
}
