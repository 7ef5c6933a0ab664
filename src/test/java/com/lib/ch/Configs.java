package com.lib.ch;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Test helpers: the remote config fetched as the launcher has the service fetch it, and forgotten. */
public final class Configs {

    private Configs() {
    }

    public static void fetch() {
        ChargingVersionService.setCommonProduct("launcher", "oreo_s8");
        ChargingVersionService.setControlVersionUrl("http://www.cfgserver.example/cfg/oreo_s8/oreo_s8_cfg.txt");
        ChargingVersionService.setControlCommonUrl("http://www.cfgserver.example/cfg/launcher/launcher_cfg.txt");
        Robolectric.buildService(ChargingVersionService.class).create().get().onHandleIntent(null);
    }

    /** The statistics switch is cached in a static: later tests read it again from their own store. */
    public static void forget() throws Exception {
        Field check = ChargingVersionService.class.getDeclaredField("S_CHECK_STATISTIC");
        check.setAccessible(true);
        check.setInt(null, -1);
        ChargingVersionService.setControlVersionUrl("");
        ChargingVersionService.setControlCommonUrl("");
    }
}
