package com.calvetec.battery;

import android.accessibilityservice.AccessibilityService;
import android.content.res.Resources;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

// Helps the deep saver: on each app page it opens in the system settings, presses "Force stop",
// confirms, and goes back. The deep saver turns it off again when it closes (release()).
public final class MyAccessibilityService extends AccessibilityService {
    private static final String SETTINGS = "com.android.settings";
    private static MyAccessibilityService instance;

    public static void release() {
        if (instance != null && Build.VERSION.SDK_INT >= 24) {
            instance.disableSelf();
        }
        instance = null;
    }

    @Override
    protected void onServiceConnected() {
        instance = this;
    }

    // The settings app's own text for a button, else the English one.
    private String settingsText(String name, String fallback) {
        try {
            Resources res = getPackageManager().getResourcesForApplication(SETTINGS);
            int id = res.getIdentifier(name, "string", SETTINGS);
            if (id != 0) {
                return res.getString(id);
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    private boolean click(AccessibilityNodeInfo root, String text) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
        for (AccessibilityNodeInfo node : nodes) {
            if (node.isEnabled() && (node.isClickable() || (node.getParent() != null && node.getParent().isClickable()))) {
                (node.isClickable() ? node : node.getParent()).performAction(AccessibilityNodeInfo.ACTION_CLICK);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null || !SETTINGS.contentEquals(event.getPackageName() == null ? "" : event.getPackageName())) {
            return;
        }
        if (click(root, settingsText("force_stop", "Force stop"))) {
            return;
        }
        if (click(root, settingsText("dlg_ok", getString(android.R.string.ok)))) {
            performGlobalAction(GLOBAL_ACTION_BACK);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
