/*
 * Reads MIUI-related system state. It checks overlay permission through a reflective app-op lookup
 * and parses the MIUI version number from getprop output.
 */
package rounded.corners.roundcorner.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public final class MiuiUtils {
    public static boolean canDrawOverlays(Context context) {
        // Below API 19 no app-op check is made, and overlay drawing is reported as allowed.
        return (Build.VERSION.SDK_INT < 19) ? true : checkOpAllowed(context);
    }

    public static int getMiuiVersionCode() {
        String str = getSystemProperty("ro.miui.ui.version.name");
        if (str != null)
            try {
                // Drops the first character and parses the rest, so a value like "V10" gives 10.
                // Any other format logs an error and returns -1.
                return Integer.parseInt(str.substring(1));
            } catch (Exception exception) {
                Log.e("MiuiUtil", "get miui version code error, version : " + str);
                Log.e("MiuiUtil", Log.getStackTraceString(exception));
                return -1;
            }
        // -1 also covers a missing property, when getSystemProperty returns null.
        return -1;
    }

    private static String getSystemProperty(String key) {
        BufferedReader reader = null;
        try {
            // Runs the getprop shell command and keeps only the first line of its output. readLine
            // gives null if the command printed nothing.
            Process process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String str = reader.readLine();
            reader.close();
            return str;
        } catch (IOException iOException) {
            return null;
        } finally {
            // The reader may already be closed by the try block. Closing a BufferedReader a second
            // time has no effect.
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException iOException1) {
                    Log.e("MiuiUtil", "Exception while closing InputStream", iOException1);
                }
        }
    }

    // Calls the hidden AppOpsManager.checkOp for op 24 with the caller's uid
    @TargetApi(19)
    private static boolean checkOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> opsClass = AppOpsManager.class;
                Class<?>[] paramTypes = new Class[3];
                paramTypes[0] = int.class;
                paramTypes[1] = int.class;
                paramTypes[2] = String.class;
                Method method = opsClass.getDeclaredMethod("checkOp", paramTypes);
                Object[] args = new Object[3];
                args[0] = Integer.valueOf(24);
                args[1] = Integer.valueOf(Binder.getCallingUid());
                args[2] = context.getPackageName();
                // A result of 0 is AppOpsManager.MODE_ALLOWED. Any other mode, or any reflection
                // failure below, counts as not allowed.
                return ((Integer)method.invoke(appOpsManager, args)).intValue() == 0;
            } catch (Exception exception) {
                Log.e("MiuiUtil", Log.getStackTraceString(exception));
                return false;
            }
        }
        return false;
    }
}
