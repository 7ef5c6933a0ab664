package com.gs8.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.gs8.ad.billing.BillingHelper;

public final class AppUtil {

    // Prime as the billing knows it.
    public static boolean isPrimeUser(Context context) {
        return BillingHelper.isPrimeUser();
    }

    public static void openPackageAndClassname(Context context, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
