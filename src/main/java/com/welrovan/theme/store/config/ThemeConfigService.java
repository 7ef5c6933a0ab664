/*
 * Downloads the theme catalogue and the tab label configuration in a background service and saves
 * each as a JSON file under PreviewFiles.baseDir. requestThemeConfig starts the service with the
 * get-config action. onHandleIntent then takes config URLs from the MMKV store_pref_file cache or
 * from fetchConfigUrls, downloads a zip into the cache directory, pulls its config text out with
 * readThemeZip and saves it with writeFile. Next it fetches the label JSON from the tab URL and
 * saves it only when its config_version is newer or the file is new, sending a broadcast after
 * each save. readConfigFile and readLabelConfig read back the first line of those files.
 */
package com.welrovan.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galtanix.model.MobiOfferService;
import com.galtanix.util.AdvertisingIdHelper;
import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.ThemeActions;
import com.welrovan.theme.store.util.DownloadTask;
import com.welrovan.theme.store.util.PreviewFiles;
import com.welrovan.theme.store.util.StreamUtils;
import com.lib.http.HttpClient;
import com.tencent.mmkv.MMKV;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService handles each request on its worker thread, one at a time, so the network and file
 * work in onHandleIntent stays off the main thread.
 */
public class ThemeConfigService extends IntentService {
    public ThemeConfigService() {
        super("ThemeConfigService");
    }

    /**
     * Returns only the first line of the saved label file, or null when the file is empty. A
     * missing file makes FileReader throw, and that exception is rethrown. The reader is closed on
     * both paths.
     */
    public static String readLabelConfig() throws Exception {
        String path = labelConfigPath();
        File file = new File(path);
        BufferedReader bufferedReader = null;
        String readLine;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            readLine = bufferedReader.readLine();
        } catch (Throwable th) {
            if (bufferedReader != null) {
                StreamUtils.close(bufferedReader);
            }
            throw th;
        }
        StreamUtils.close(bufferedReader);
        return readLine;
    }

    /**
     * Scans every non-directory entry and keeps the text of the last entry whose name ends with
     * either config file name, so a later match replaces an earlier one. Lines are joined without
     * separators, which keeps the saved config on the single line that readConfigFile reads. Zip
     * and read errors are printed and swallowed. With no match the result is the empty string.
     */
    private static String readThemeZip(File file) {
        String content = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (!zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    if (name.endsWith("Themes_cfg_foreign.txt") || name.endsWith("Themes_cfg_cn.txt")) {
                        InputStream inputStream = zipFile.getInputStream(zipEntry);
                        if (inputStream != null) {
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                            StringBuffer stringBuffer = new StringBuffer();
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                }
                                stringBuffer.append(readLine);
                            }
                            content = stringBuffer.toString();
                        }
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Sends along the config version that onHandleIntent last stored in default MMKV, or 0 before
     * the first successful save.
     */
    public static void requestThemeConfig(Context context) {
        MMKV mmkv = MMKV.defaultMMKV();
        int i = mmkv.getInt("extra_theme_version", 0);
        Intent intent = new Intent(context, ThemeConfigService.class);
        intent.setAction("com.welrovan.theme.ACTION_GET_THEME_CONFIG");
        intent.putExtra("extra_theme_version", i);
        context.startService(intent);
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams, including the
     * caller's output stream. Errors are printed rather than thrown, so a failed copy still
     * returns normally.
     */
    public static void copy(InputStream inputStream, OutputStream outputStream) {
        byte[] buffer = new byte[8192];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
        try {
            while (true) {
                int read = bufferedInputStream.read(buffer, 0, 8192);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedOutputStream.close();
                bufferedInputStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Replaces any existing file content with the given text. The writer is closed even when
     * writing throws, and the exception still reaches the caller.
     */
    private static void writeFile(String content, File file) throws Exception {
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } finally {
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
        }
    }

    /**
     * Performs the same first-line read as readLabelConfig, but on the theme config file.
     */
    public static String readConfigFile() throws Exception {
        String path = themeConfigPath();
        File file = new File(path);
        BufferedReader bufferedReader = null;
        String readLine;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            readLine = bufferedReader.readLine();
        } catch (Throwable th) {
            if (bufferedReader != null) {
                StreamUtils.close(bufferedReader);
            }
            throw th;
        }
        StreamUtils.close(bufferedReader);
        return readLine;
    }

    /**
     * Sends the advertising ID and the country as request parameters. Returns the theme zip URL,
     * the wallpaper config URL and the tab label config URL, in that order. A host's answer is
     * used once its theme_cfg is non-empty, and optString yields "" for missing keys. If the third
     * host also fails, the array holds the values from the last response that parsed, or nulls if
     * every request threw.
     */
    public static String[] fetchConfigUrls(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("gaid", AdvertisingIdHelper.getAdvertisingId(context));
        bundle.putString("country", MobiOfferService.getCountry());
        String themeCfg = null;
        String wallpaperCfg = null;
        String tagCfg = null;
        // Try the primary host first, then the two fallback hosts.
        try {
            String response = HttpClient.get("http://config.example/cfg/get_new_cfg_zip.php", bundle);
            JSONObject json = new JSONObject(response);
            themeCfg = json.optString("theme_cfg");
            wallpaperCfg = json.optString("wallpaper_cfg");
            tagCfg = json.optString("theme_tag_cfg");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty theme_cfg counts as a failed host even when the other two keys came back.
        if (!TextUtils.isEmpty(themeCfg)) {
            return new String[]{themeCfg, wallpaperCfg, tagCfg};
        }
        try {
            String response = HttpClient.get("http://203.0.113.10/cfg/get_new_cfg_zip.php", bundle);
            JSONObject json = new JSONObject(response);
            themeCfg = json.optString("theme_cfg");
            wallpaperCfg = json.optString("wallpaper_cfg");
            tagCfg = json.optString("theme_tag_cfg");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(themeCfg)) {
            return new String[]{themeCfg, wallpaperCfg, tagCfg};
        }
        try {
            String response = HttpClient.get("http://203.0.113.11/cfg/get_new_cfg_zip.php", bundle);
            JSONObject json = new JSONObject(response);
            themeCfg = json.optString("theme_cfg");
            wallpaperCfg = json.optString("wallpaper_cfg");
            tagCfg = json.optString("theme_tag_cfg");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new String[]{themeCfg, wallpaperCfg, tagCfg};
    }

    private static String themeConfigPath() {
        return PreviewFiles.baseDir + "theme_config_new2";
    }

    private static String labelConfigPath() {
        return PreviewFiles.baseDir + "theme_label_config";
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.welrovan.theme.ACTION_GET_THEME_CONFIG".equals(intent.getAction())) {
            try {
                SharedPreferences prefs = MMKV.mmkvWithID("store_pref_file");
                String themeCfgUrl = prefs.getString("theme_cfg_url", "");
                // Cached config URLs are reused for two days.
                if (TextUtils.isEmpty(themeCfgUrl) || System.currentTimeMillis() - prefs.getLong("last_req_service_cfg", -1) >= 172800000) {
                    themeCfgUrl = null;
                }
                if (TextUtils.isEmpty(themeCfgUrl)) {
                    String[] configUrls = fetchConfigUrls(getApplicationContext());
                    String themeUrl = configUrls[0];
                    String wallpaperUrl = configUrls[1];
                    String tabUrl = configUrls[2];
                    // All three URLs and the request time are committed together. The label step
                    // below then normally finds a fresh tab URL and does not fetch again.
                    prefs.edit().putString("theme_cfg_url", themeUrl).putString("wallpaper_cfg_url", wallpaperUrl).putString("tab_cfg_url", tabUrl).putLong("last_req_service_cfg", System.currentTimeMillis()).commit();
                    themeCfgUrl = themeUrl;
                }
                // Uses the built-in zip URL when no host supplied a theme config URL.
                String zipUrl = TextUtils.isEmpty(themeCfgUrl) ? "http://themes.example/theme_wallpaper/Themes_cfg_cn.zip" : themeCfgUrl;
                URL url = new URL(zipUrl);
                String configJson;
                try {
                    URLConnection openConnection = url.openConnection();
                    // The zip is cached as theme.zip and downloaded again only when its size
                    // differs from the length the server reports. For example, a cached 1200-byte
                    // file with a Content-Length of 1200 is reused as is. An unknown length of -1
                    // never matches, so the file is downloaded every time.
                    File file = new File(getCacheDir() + File.separator + "theme.zip");
                    if (openConnection != null) {
                        int contentLength = openConnection.getContentLength();
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        if (!file.exists() || DownloadTask.getFileSize(file) != ((long) contentLength)) {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            copy(openConnection.getInputStream(), fileOutputStream);
                            if (0L != contentLength && contentLength != -1) {
                                Log.e("ThemeConfigService", "Download incomplete bytesCopied=0, length".concat(String.valueOf(contentLength)));
                            }
                            fileOutputStream.close();
                        }
                    }
                    configJson = readThemeZip(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    configJson = "";
                }
                // An empty configJson, from a failed download or a zip with no config entry, makes
                // this constructor throw. The outer catch then ends the request before any file or
                // preference is written.
                JSONObject configObject = new JSONObject(configJson);
                int configVersion = configObject.optInt("config_version");
                String configPath = themeConfigPath();
                File configFile = new File(configPath);
                // Creates the parent directories on the first run so that writeFile can open the
                // path.
                if (!configFile.exists()) {
                    configFile.getParentFile().mkdirs();
                    configFile.createNewFile();
                } else {
                    String savedConfig;
                    try {
                        savedConfig = readConfigFile();
                    } catch (Exception e) {
                        savedConfig = null;
                    }
                    if (!TextUtils.isEmpty(savedConfig)) {
                        try {
                            new JSONObject(savedConfig).optInt("config_version");
                        } catch (Exception e) {
                        }
                    }
                }
                // THEME_NEW is set before the file is written and the version is stored after it,
                // so a failed write stops the method between the two.
                MMKV.mmkvWithID("store_pref_file").edit().putBoolean("THEME_NEW", true).commit();
                writeFile(configJson, configFile);
                // Stores the catalogue version that requestThemeConfig sends as an extra on its
                // next call.
                MMKV.defaultMMKV().edit().putInt("extra_theme_version", configVersion).commit();
                // getJSONArray throws when "themes" is absent, which skips both the broadcast and
                // the label step.
                JSONArray themes = configObject.getJSONArray("themes");
                for (int i = 0; i < themes.length(); i++) {
                    JSONObject theme = themes.getJSONObject(i);
                    theme.optString("theme_preview");
                    theme.optString("package_name");
                }
                Intent themeIntent = new Intent();
                themeIntent.setAction(ThemeActions.uninstalledThemeAction);
                // The broadcast goes out only after the new config file is written, so receivers
                // that read it see the new catalogue.
                getApplication().sendBroadcast(themeIntent);
                boolean labelFileCreated = false;
                Context applicationContext = getApplicationContext();
                SharedPreferences labelPrefs = MMKV.mmkvWithID("store_pref_file");
                String tabCfgUrl = labelPrefs.getString("tab_cfg_url", "");
                // Repeats the two-day check, against the same timestamp that the theme step may
                // just have refreshed.
                if (TextUtils.isEmpty(tabCfgUrl) || System.currentTimeMillis() - labelPrefs.getLong("last_req_service_cfg", -1) >= 172800000) {
                    tabCfgUrl = null;
                }
                if (TextUtils.isEmpty(tabCfgUrl)) {
                    String[] configUrls = fetchConfigUrls(getApplicationContext());
                    String themeUrl = configUrls[0];
                    String wallpaperUrl = configUrls[1];
                    tabCfgUrl = configUrls[2];
                    labelPrefs.edit().putString("theme_cfg_url", themeUrl).putString("wallpaper_cfg_url", wallpaperUrl).putString("tab_cfg_url", tabCfgUrl).putLong("last_req_service_cfg", System.currentTimeMillis()).apply();
                }
                try {
                    // Expects a JSON object with a data object holding Style, Shape, Color and
                    // Life arrays. getJSONObject and getJSONArray throw if any of these is
                    // missing, so an incomplete label config is never saved.
                    String labelJson = HttpClient.get(tabCfgUrl, new Bundle());
                    JSONObject labelObject = new JSONObject(labelJson);
                    JSONObject data = labelObject.getJSONObject("data");
                    data.getJSONArray("Style");
                    data.getJSONArray("Shape");
                    data.getJSONArray("Color");
                    data.getJSONArray("Life");
                    int labelVersion = labelObject.optInt("config_version");
                    // Stays 0 when the saved file is empty, unreadable or not JSON, so any
                    // positive remote version replaces it.
                    int savedLabelVersion = 0;
                    String labelPath = labelConfigPath();
                    File labelFile = new File(labelPath);
                    if (!labelFile.exists()) {
                        labelFile.getParentFile().mkdirs();
                        labelFile.createNewFile();
                        labelFileCreated = true;
                    } else {
                        String savedLabels;
                        try {
                            savedLabels = readLabelConfig();
                        } catch (Exception e) {
                            savedLabels = null;
                        }
                        if (!TextUtils.isEmpty(savedLabels)) {
                            try {
                                savedLabelVersion = new JSONObject(savedLabels).optInt("config_version");
                            } catch (Exception e) {
                                savedLabelVersion = 0;
                            }
                        }
                    }
                    // A saved version of 3 and a remote version of 4 writes and broadcasts. Saved
                    // 4 and remote 4 does nothing unless the file was just created. The broadcast
                    // action is the package name plus NewThemeTabActivity.actionSuffix.
                    if (savedLabelVersion < labelVersion || labelFileCreated) {
                        writeFile(labelJson, labelFile);
                        MMKV.defaultMMKV().edit().putInt("extra_theme_label_version", labelVersion).commit();
                        Intent labelIntent = new Intent();
                        labelIntent.setAction(applicationContext.getPackageName() + NewThemeTabActivity.actionSuffix);
                        getApplication().sendBroadcast(labelIntent);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
