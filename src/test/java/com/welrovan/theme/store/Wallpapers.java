package com.welrovan.theme.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.WallpaperFiles;

import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/** What the wallpaper tests share: the config service run, a page found in a pager, a picked image. */
final class Wallpapers {

    /** Runs the wallpaper config service for the request the app made. */
    static void runConfigService(Application app) {
        Intent request = shadowOf(app).getNextStartedService();
        if (request == null || !WpaperConfigService.class.getName().equals(request.getComponent().getClassName())) {
            throw new AssertionError("no wallpaper config request: " + request);
        }
        Robolectric.buildIntentService(WpaperConfigService.class, request).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The configured wallpaper of that name, as the config service saved it. */
    static WallpaperData configured(String name) {
        for (WallpaperData wallpaper : WallpaperFiles.parseWallpapers(WallpaperFiles.readConfigFile())) {
            if (name.equals(wallpaper.name)) {
                return wallpaper;
            }
        }
        throw new AssertionError("not configured: " + name);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T page(ViewGroup pager, Class<T> type) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return (T) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Waits for background work, running the main thread and moving the clock on meanwhile (Picasso
     * hands its results over in batches after a delay).
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * A new Picasso for Picasso.with: the one a test before made lost its dispatcher thread when
     * Robolectric ended that test's loopers.
     */
    static void freshPicasso() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    /** Lets the thumbnail loads still running end while the stand-in server still answers. */
    static void settle(Application app) throws Exception {
        FutureTask<Void> serial = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(serial);
        ThreadPoolExecutor picasso = ReflectionHelpers.getField(ReflectionHelpers.getField(Picasso.with(app), "dispatcher"), "service");
        waitFor(() -> serial.isDone() && picasso.getActiveCount() == 0 && picasso.getQueue().isEmpty());
    }

    /** An image in the phone's Pictures folder, as the gallery would offer it. */
    static File pictureFile(String name) throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name + ".png");
        picture.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/standin/data/wallpaper/wallpapers/Forest.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return picture;
    }
}
