package com.gs8.launcher.appbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gs8.ad.billing.BillingHelper;
import com.gs8.ad.billing.PrimeActivity;
import com.gs8.launcher.BubbleTextView;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationListenerTest {
    private ServiceController<NotificationListener> mService;
    private ActivityController<Launcher> mLauncher;

    @Before
    public void setUp() {
        install("Mail");
        install("Chat");
        // Mail is the phone's messages app too
        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addDataScheme("smsto");
        sms.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName("com.example.mail", "com.example.mail.Main"), sms);
        ContentValues mail = new ContentValues();
        mail.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        mail.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
        mail.put(Favorites.TITLE, "Mail");
        mail.put(Favorites.INTENT, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.Main")).toUri(0));
        mail.put(Favorites.CELLX, 0);
        mail.put(Favorites.CELLY, 3);
        mail.put(Favorites.SPANX, 1);
        mail.put(Favorites.SPANY, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Favorites.CONTENT_URI, mail);
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunWelcome();
        SettingData.setIsFirstRunGuide();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(RuntimeEnvironment.getApplication(), Launcher.class.getName());
        mLauncher = Robolectric.buildActivity(Launcher.class, home).setup();
        mLauncher.get().showAppsView(false, true, false);
        idle();
        // the system binds the listener once notification access is granted
        mService = Robolectric.buildService(NotificationListener.class).create();
        mService.get().onListenerConnected();
    }

    @After
    public void tearDown() {
        mService.destroy();
        BillingHelper.setPrimeUser(false);
    }

    private static void install(String label) {
        String pkg = "com.example." + label.toLowerCase();
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(pkg, activity.name), launchable);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // An app posts a notification, as the system hands it to the listener.
    private StatusBarNotification post(String pkg, int id) {
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0);
        shadowOf(mService.get()).addActiveNotification(sbn);
        mService.get().onNotificationPosted(sbn);
        idle();
        return sbn;
    }

    private BubbleTextView desktopIcon(String label) {
        return find(mLauncher.get().mWorkspace, label);
    }

    private BubbleTextView drawerIcon(String label) {
        return find(mLauncher.get().getAppsView(), label);
    }

    private static BubbleTextView find(View view, String label) {
        if (view instanceof BubbleTextView && label.contentEquals(((BubbleTextView) view).getText())) {
            return (BubbleTextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BubbleTextView found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    // The badge list's row of the app.
    private static View rowOf(RecyclerView apps, String label) {
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView title = apps.getChildAt(i).findViewById(R.id.badge_app_title);
            if (label.contentEquals(title.getText())) return apps.getChildAt(i);
        }
        throw new AssertionError("no row " + label);
    }

    private static Bitmap draw(BubbleTextView icon, List<String> texts) {
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return bitmap;
    }

    // The count the icon shows on its badge, or "" without one.
    private static String badge(BubbleTextView icon) {
        List<String> texts = new ArrayList<>();
        draw(icon, texts);
        return String.join(",", texts);
    }

    // The pixels of the colour in each quarter of the icon as its parent draws it on the screen:
    // top left, top right, bottom left, bottom right.
    private static int[] pixelsByCorner(BubbleTextView icon, int color) {
        View parent = (View) icon.getParent();
        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        Rect bounds = icon.getCompoundDrawables()[1].getBounds();
        int left = icon.getLeft() + (icon.getWidth() - bounds.width()) / 2;
        int top = icon.getTop() + icon.getPaddingTop();
        int[] counts = new int[4];
        for (int y = 0; y < bounds.height(); y++) {
            for (int x = 0; x < bounds.width(); x++) {
                if (bitmap.getPixel(left + x, top + y) == color) {
                    counts[(y < bounds.height() / 2 ? 0 : 2) + (x < bounds.width() / 2 ? 0 : 1)]++;
                }
            }
        }
        return counts;
    }

    @Test
    public void notificationsOfTheAppsSwitchedOnShowTheirCountsOnTheirIconsUntilRemoved() {
        LauncherPrefs.putString("pref_show_badge_app", "com.example.mail;com.example.chat;");
        BubbleTextView mailOnDesktop = desktopIcon("Mail");
        badge(mailOnDesktop); // drawn: the posts must have it drawn again
        post("com.example.mail", 1);
        StatusBarNotification mail = post("com.example.mail", 2);
        post("com.example.chat", 1);

        assertTrue(mailOnDesktop.isDirty());
        assertEquals("2", badge(mailOnDesktop));
        assertEquals("2", badge(drawerIcon("Mail")));
        assertEquals("1", badge(drawerIcon("Chat")));

        mService.get().cancelNotification(mail.getKey());
        mService.get().onNotificationRemoved(mail);
        idle();
        assertEquals("1", badge(mailOnDesktop));
        assertEquals("1", badge(drawerIcon("Chat")));
    }

    @Test
    public void theListSwitchesAnAppOnAndOffOnceAccessIsGrantedWhichRebindsTheListener() {
        BillingHelper.setPrimeUser(true);
        post("com.example.mail", 1);
        ActivityController<DefaultBadgeAppsActivity> badges = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup();
        Settings.Secure.putString(badges.get().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(badges.get(), NotificationListener.class).flattenToString());
        badges.pause().resume();
        idle();
        assertEquals(1, ShadowNotificationListenerService.getRebindRequestCount());

        RecyclerView apps = badges.get().findViewById(R.id.default_badge_apps_list);
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 1920);
        rowOf(apps, "Mail").performClick();
        mLauncher.pause().resume();
        assertEquals("1", badge(desktopIcon("Mail")));

        rowOf(apps, "Mail").performClick();
        BubbleTextView mailOnDesktop = desktopIcon("Mail");
        mLauncher.pause().resume();
        assertTrue(mailOnDesktop.isDirty());
        assertEquals("", badge(mailOnDesktop));
    }

    @Test
    public void anUnpaidUserSwitchesTheMessagesAppOnFirstInTheListButNotAnotherApp() {
        post("com.example.mail", 1);
        ActivityController<DefaultBadgeAppsActivity> badges = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup();
        Settings.Secure.putString(badges.get().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(badges.get(), NotificationListener.class).flattenToString());
        badges.pause().resume();
        RecyclerView apps = badges.get().findViewById(R.id.default_badge_apps_list);
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 1920);
        assertEquals(rowOf(apps, "Mail"), apps.getChildAt(0));

        rowOf(apps, "Mail").performClick();
        mLauncher.pause().resume();
        assertEquals("1", badge(desktopIcon("Mail")));
        rowOf(apps, "Chat").performClick();
        assertEquals(PrimeActivity.class.getName(), shadowOf(badges.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBadgeTakesTheCornerColourAndSizeChosen() {
        LauncherPrefs.putString("pref_show_badge_app", "com.example.mail;");
        post("com.example.mail", 1);
        BubbleTextView mail = desktopIcon("Mail");
        int red = 0xffff0000;
        // top right in red by default
        int[] medium = pixelsByCorner(mail, red);
        assertTrue(medium[1] > 0);
        assertEquals(0, medium[0] + medium[2] + medium[3]);

        int blue = 0xff2040e0;
        LauncherPrefs.putInt("pref_badge_position", 2);
        LauncherPrefs.putInt("pref_badge_color", blue);
        LauncherPrefs.putInt("pref_badge_size", 2);
        int[] large = pixelsByCorner(mail, blue);
        assertTrue(large[2] > medium[1]);
        assertEquals(0, large[0] + large[1] + large[3]);
    }
}
