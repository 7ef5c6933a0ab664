package com.example.feedback_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.feedback.FeedbackHelper;
import com.example.feedback.FileHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ServerRule;

/** The feedback chat as the settings' rate dialog opens it (FeedbackHelper.openFeedback), with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static final String PRODUCT = "com.welrovan.s8.galaxys.launcher";

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private final File chat = new File(FileHelper.getFeedbackFilePath(PRODUCT), "CHATDATA.txt");

    @Test
    public void aSentMessageIsShownKeptInTheChatFileAndStoredOnTheServer() throws Exception {
        MainActivity activity = open();
        activity.typeGroup.check(activity.typeGroup.getChildAt(1).getId());
        activity.contentEdit.setText("The clock widget stops updating");
        assertEquals("31 / 1000", activity.titleText.getText().toString());
        shadowOf(app).clearStartedServices();
        tap(activity.submitButton);
        waitFor(() -> read(chat).contains("The clock widget stops updating"));

        assertEquals(1, activity.adapter.getCount());
        View row = activity.adapter.getView(0, null, null);
        assertEquals("The clock widget stops updating", ((TextView) row.findViewById(R.id.contentText)).getText().toString());
        assertEquals(0, ((FeedbackAdapter.ViewHolder) row.getTag()).type);
        assertEquals("", activity.contentEdit.getText().toString());
        assertEquals(app.getString(R.string.feedbackSentToast), ShadowToast.getTextOfLatestToast());
        String stored = read(server.server.file("feedback/" + FeedbackHelper.getUid() + ".messages"));
        assertTrue(stored, stored.contains("\"type\":1,\"content\":\"The clock widget stops updating\""));
        // once it is in the file, the service polls for the replies
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(GetFeedBackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        MainActivity again = open();
        waitFor(() -> again.adapter.getCount() == 1);
    }

    @Test
    public void aReplyStoredForThisUserAppearsAfterTheServiceRunsAndOnlyOnce() throws Exception {
        open();
        File replies = server.server.file("feedback/" + FeedbackHelper.getUid() + ".replies");
        Files.write(replies.toPath(), ("{\"content\":\"Fixed in the next version\",\"source\":\"1\",\"time\":\""
                + System.currentTimeMillis() + "\"}\n").getBytes(StandardCharsets.UTF_8));
        runService(() -> read(chat).contains("Fixed in the next version") && !GetFeedBackService.running);

        MainActivity activity = open();
        waitFor(() -> activity.adapter.getCount() == 1);
        View row = activity.adapter.getView(0, null, null);
        assertEquals("Fixed in the next version", ((TextView) row.findViewById(R.id.contentText)).getText().toString());
        assertEquals(1, ((FeedbackAdapter.ViewHolder) row.getTag()).type);

        // the next run asks only for later replies
        runService(() -> server.server.requests().stream().filter(r -> r.contains("type=2")).count() == 2);
        Thread.sleep(500);
        assertEquals(1, read(chat).split("Fixed in the next version", -1).length - 1);
    }

    @Test
    public void anEmptyOrTooLongMessageCantBeSent() throws Exception {
        MainActivity activity = open();
        assertEquals("0 / 1000", activity.titleText.getText().toString());
        assertFalse(activity.submitButton.isClickable());
        tap(activity.submitButton);
        activity.contentEdit.setText("x");
        assertTrue(activity.submitButton.isClickable());
        activity.contentEdit.setText("x".repeat(1001));
        assertFalse(activity.submitButton.isClickable());
        assertEquals(Color.RED, activity.titleText.getCurrentTextColor());
        tap(activity.submitButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(server.server.requests().stream().noneMatch(r -> r.contains("type=1")));
    }

    @Test
    public void aFailedSendSaysSoAndKeepsTheDraft() throws Exception {
        MainActivity activity = open();
        server.down();
        activity.contentEdit.setText("Please add a dark mode");
        tap(activity.submitButton);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(app.getString(R.string.sendSuccessToast), ShadowToast.getTextOfLatestToast());
        assertEquals("Please add a dark mode", activity.contentEdit.getText().toString());
        assertEquals(0, activity.adapter.getCount());
        assertEquals("Please add a dark mode", open().contentEdit.getText().toString());
    }

    @Test
    public void theFaqPageLoadsWithItsIndicator() {
        MainActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.idOptionA);
        FeedbackFAQActivity faq = Robolectric.buildActivity(FeedbackFAQActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = faq.findViewById(R.id.idOptionL);
        View loading = faq.findViewById(R.id.idOptionM);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://203.0.113.10:8002/feedback/faq.html", url);

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(web, url);
        assertEquals(View.GONE, loading.getVisibility());
        // offline: loads it again from the cache, without the indicator
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        client.onPageStarted(web, url, null);
        assertEquals(View.GONE, loading.getVisibility());
    }

    private MainActivity open() {
        FeedbackHelper.openFeedback(app, PRODUCT, Color.BLUE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Starts GetFeedBackService as Android would, until the condition holds; then Android destroys it. */
    private void runService(BooleanSupplier until) throws InterruptedException {
        ServiceController<GetFeedBackService> service = Robolectric.buildService(GetFeedBackService.class).create().startCommand(0, 1);
        waitFor(until);
        service.destroy();
    }

    private static String read(File file) {
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs the main looper until the condition holds (sending and polling run on background threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
