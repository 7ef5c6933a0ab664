package com.calvetec.clean;

public final class AppConfig {
    // The removable card, where the system names one.
    public static String storagePath = System.getenv("SECONDARY_STORAGE");

    private AppConfig() {
    }
}
