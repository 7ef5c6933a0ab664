package com.example.search.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 缓存文件（存储卡上，与侧边栏共用 News.txt）、打开网页等工具方法
 */
public final class FileUtils {

    /** 缓存目录 */
    public static final String CACHE_DIR = "KKPlay/Search";

    /** SearchActivity.recordTime 记录下载时间所用的键 */
    public static final String HOTWORDS_TIME = "hotword_time";
    public static final String NEWS_TIME = "news_time";

    /** 缓存有效期：一小时 */
    private static final long CACHE_MILLIS = 60 * 60 * 1000L;

    private static File cacheFile(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), CACHE_DIR), name);
    }

    public static String readFile(String name) {
        File file = cacheFile(name);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            StreamUtils.close(in);
        }
    }

    public static void writeFile(String content, String name) {
        File file = cacheFile(name);
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(out);
        }
    }

    public static boolean isHotWordsOutdated(Context context) {
        return isOutdated(context, HOTWORDS_TIME);
    }

    public static boolean isNewsOutdated(Context context) {
        return isOutdated(context, NEWS_TIME);
    }

    private static boolean isOutdated(Context context, String key) {
        String time = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (time == null) {
            return true;
        }
        try {
            long saved = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            long age = System.currentTimeMillis() - saved;
            return age < 0 || age > CACHE_MILLIS;
        } catch (ParseException e) {
            return true;
        }
    }

    public static void openUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
