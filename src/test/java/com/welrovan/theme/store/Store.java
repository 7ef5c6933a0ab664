package com.welrovan.theme.store;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.PreviewFiles;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/** What the store's tests share: a fresh store folder, the config service run, waiting for tasks. */
final class Store {

    static Application freshStore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreviewFiles.delete(PreviewFiles.baseDir);
        new File(PreviewFiles.baseDir).mkdirs();
        ScreenConfig.init(app); // the store's host does this when it opens
        return app;
    }

    /** Runs the config service for the request the app made (it is an IntentService). */
    static void runConfigService(Application app) {
        Intent request = shadowOf(app).getNextStartedService();
        if (request == null || !ThemeConfigService.class.getName().equals(request.getComponent().getClassName())) {
            throw new AssertionError("no config request: " + request);
        }
        Robolectric.buildIntentService(ThemeConfigService.class, request).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for background tasks (downloads, image loads), running the main thread meanwhile. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
