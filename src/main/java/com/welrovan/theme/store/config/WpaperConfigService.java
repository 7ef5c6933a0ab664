package com.welrovan.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.mmkv.MMKV;
import com.welrovan.theme.store.ThemeActions;
import com.welrovan.theme.store.util.LogUtil;
import com.welrovan.theme.store.util.StreamUtils;
import com.welrovan.theme.store.util.WallpaperFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Fetches the wallpaper config (a zip holding one .txt of JSON, at the "wallpaper_cfg" address the
 * config server gives beside the theme config's) into the store's wallpaper folder, then tells the
 * store's pages that a config arrived.
 */
public class WpaperConfigService extends IntentService {
    private static final String ACTION_GET_WALLPAPER_CONFIG = "com.welrovan.theme.ACTION_GET_WALLPAPER_CONFIG";

    public WpaperConfigService() {
        super("WpaperConfigService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WpaperConfigService.class);
        intent.setAction(ACTION_GET_WALLPAPER_CONFIG);
        context.startService(intent);
    }

    /** Decodes an image; one fetched from the server is kept in the Net folder, where the grids look first. */
    public static Bitmap decodeBitmap(Context context, Uri uri) {
        Pair<InputStream, HttpURLConnection> stream = WallpaperFiles.openUriStream(context, uri);
        Bitmap bitmap = null;
        try {
            if (stream.first != null) {
                bitmap = BitmapFactory.decodeStream(stream.first);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } finally {
            StreamUtils.close(stream.first);
            if (stream.second != null) {
                stream.second.disconnect();
            }
        }
        String name = uri.getLastPathSegment();
        if (bitmap != null && stream.second != null && name != null) {
            int dot = name.lastIndexOf('.');
            WallpaperFiles.saveNetBitmap(bitmap, (dot > 0 ? name.substring(0, dot) : name) + ".png");
        }
        return bitmap;
    }

    private static String readConfigZip(File file) {
        StringBuilder content = new StringBuilder();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().endsWith(".txt")) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        content.append(line);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        } finally {
            StreamUtils.close(zipFile);
        }
        return content.toString();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_GET_WALLPAPER_CONFIG.equals(intent.getAction())) {
            return;
        }
        try {
            SharedPreferences prefs = MMKV.mmkvWithID("store_pref_file");
            String cfgUrl = prefs.getString("wallpaper_cfg_url", "");
            // The config addresses are reused for two days, as the theme config's are.
            if (TextUtils.isEmpty(cfgUrl) || System.currentTimeMillis() - prefs.getLong("last_req_service_cfg", -1) >= 172800000) {
                String[] configUrls = ThemeConfigService.fetchConfigUrls(getApplicationContext());
                prefs.edit().putString("theme_cfg_url", configUrls[0]).putString("wallpaper_cfg_url", configUrls[1]).putString("tab_cfg_url", configUrls[2]).putLong("last_req_service_cfg", System.currentTimeMillis()).commit();
                cfgUrl = configUrls[1];
            }
            if (TextUtils.isEmpty(cfgUrl)) {
                return;
            }
            InputStream in = new URL(cfgUrl).openConnection().getInputStream();
            File zip = new File(getCacheDir(), "wallpaper.zip");
            ThemeConfigService.copy(in, new FileOutputStream(zip));
            String config = readConfigZip(zip);
            if (TextUtils.isEmpty(config)) {
                return;
            }
            WallpaperFiles.createWallpaperDirs();
            WallpaperFiles.writeConfigFile(config);
            getApplication().sendBroadcast(new Intent(ThemeActions.uninstalledThemeAction));
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }
}
