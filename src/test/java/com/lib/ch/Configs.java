package com.lib.ch;

import com.midelor.prefs.PrefsManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Test helpers: the remote config fetched as the launcher has the service fetch it, and forgotten. */
public final class Configs {

    private Configs() {
    }

    public static void fetch() throws Exception {
        forget();
        ChargingVersionService.setCommonProduct("launcher", "oreo_s8");
        ChargingVersionService.setControlVersionUrl("http://www.cfgserver.example/cfg/oreo_s8/oreo_s8_cfg.txt");
        ChargingVersionService.setControlCommonUrl("http://www.cfgserver.example/cfg/launcher/launcher_cfg.txt");
        Robolectric.buildService(ChargingVersionService.class).create().get().onHandleIntent(null);
    }

    /**
     * The statistics switch is cached in a static, and PrefsManager keeps its first Context's
     * stores: a test reads them again from its own application.
     */
    public static void forget() throws Exception {
        Field instance = PrefsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field check = ChargingVersionService.class.getDeclaredField("S_CHECK_STATISTIC");
        check.setAccessible(true);
        check.setInt(null, -1);
        ChargingVersionService.setControlVersionUrl("");
        ChargingVersionService.setControlCommonUrl("");
    }
}
