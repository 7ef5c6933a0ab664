package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ServerRule;

/** The search page as Launcher.startSearch opens it, with its content from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static SearchActivity start() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    /** Runs the main looper until the condition holds (the requests run on background threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static String texts(RecyclerView list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('|');
        }
        return sb.toString();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String data(String name) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/standin/data/search/" + name).toPath()), StandardCharsets.UTF_8);
    }

    private static boolean loaded(SearchActivity activity) {
        RecyclerView news = activity.findViewById(R.id.q);
        RecyclerView hotWords = activity.findViewById(R.id.h);
        RecyclerView sites = activity.findViewById(R.id.aa);
        return news.getChildCount() == 10 && hotWords.getChildCount() == 6 && sites.getChildCount() == 10
                && activity.titleView.getText().length() > 0;
    }

    @Test
    public void showsTheSentenceHotWordsTopSitesAndNewsOfUs() throws Exception {
        SearchActivity activity = start();
        waitFor(() -> loaded(activity));

        assertTrue(server.server.requests().contains("GET http://203.0.113.10:8002/news/news.php?country=us"));
        assertTrue(texts(activity.findViewById(R.id.q), R.id.v).startsWith("City council approves new park downtown|"));
        assertEquals("Facebook", ((TextView) ((RecyclerView) activity.findViewById(R.id.aa)).getChildAt(0).findViewById(R.id.ac)).getText());
        assertTrue(data("sentence.txt").contains(activity.titleView.getText()));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aCountryWithoutNewsGetsTheNewsOfUs() throws Exception {
        SearchActivity activity = start();
        waitFor(() -> loaded(activity));

        assertTrue(server.server.requests().contains("GET http://203.0.113.10:8002/news/news.php?country=de"));
        assertTrue(texts(activity.findViewById(R.id.q), R.id.v).startsWith("City council approves new park downtown|"));
    }

    @Test
    public void refreshShowsTheNextSixHotWords() throws Exception {
        SearchActivity activity = start();
        waitFor(() -> loaded(activity));
        RecyclerView hotWords = activity.findViewById(R.id.h);
        String next = "";
        for (int i = 6; i < 12; i++) {
            next += activity.allHotWords.get(i).getWord() + "|";
        }

        activity.findViewById(R.id.l).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(next, texts(hotWords, R.id.T));
    }

    @Test
    public void yandexIsKeptAndSearchesYandex() throws Exception {
        SearchActivity activity = start();
        activity.findViewById(R.id.Y).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.O).getVisibility());
        activity.findViewById(R.id.C).performClick();
        ((TextView) activity.findViewById(R.id.W)).setText("weather");
        activity.findViewById(R.id.X).performClick();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://yandex.com/search/?text=weather", browser.getDataString());
        File log = server.server.file("search/searches.log");
        waitFor(() -> read(log).endsWith("\tweather\n"));

        assertEquals(R.id.C, ((RadioGroup) start().findViewById(R.id.y)).getCheckedRadioButtonId());
    }

    @Test
    public void typingAnAcronymFindsAnInstalledAppAndATapStartsIt() throws Exception {
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MainActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(maps).nonLocalizedLabel = "Google Maps";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(maps, launcher);

        SearchActivity activity = start();
        ((TextView) activity.findViewById(R.id.W)).setText("gm");
        RecyclerView results = activity.findViewById(R.id.S);
        waitFor(() -> results.getChildCount() > 0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.R).getVisibility());
        assertEquals("Google Maps|", texts(results, R.id.T));
        results.getChildAt(0).findViewById(R.id.m).performClick();
        assertEquals(maps, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void withTheServersDownTheCachedFilesAreShownAndTopSitesStayHidden() throws Exception {
        FileUtils.writeFile(data("hotword/us.json"), "HotWord.txt");
        FileUtils.writeFile("{\"us\":" + data("news/us.json") + "}", "News.txt");
        FileUtils.writeFile("{\"date\":\"2017-01-01\"," + data("sentence.txt").split("\n")[0].substring(1), "OneWord.txt");
        server.down();

        SearchActivity activity = start();
        RecyclerView news = activity.findViewById(R.id.q);
        RecyclerView hotWords = activity.findViewById(R.id.h);
        waitFor(() -> news.getChildCount() == 10 && hotWords.getChildCount() == 6
                && activity.titleView.getText().length() > 0 && activity.cardsTopLayout.getVisibility() == View.GONE);

        assertTrue(data("sentence.txt").startsWith("{\"image\":\"http://203.0.113.10:8002/images/sentence1.png\",\"sentence\":\""
                + activity.titleView.getText()));
    }
}
