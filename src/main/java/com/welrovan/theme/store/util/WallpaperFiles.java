/*
 * Manages wallpaper files under a wallpaper directory beneath PreviewFiles' base directory, with
 * thumb/, Net/ and Cache/ subfolders that createWallpaperDirs creates before the save methods open
 * files in them. openUriStream turns content, file, asset or http URIs into a stream plus an
 * optional connection, and saveUriToFile copies that stream to disk and closes both. A JSON config
 * lives in one file written by writeConfigFile and read by readConfigFile. parseWallpapers and
 * parseConfigVersion turn that text into WallpaperData entries and a version number. The other
 * helpers list, check, delete and downsample stored images.
 */
package com.welrovan.theme.store.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Pair;

import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.WallpaperData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperFiles {

    /**
     * Every path in this class is built by string concatenation onto these fields, which are
     * computed once at class load; reassigning wallpaperDir later does not update
     * wallpaperConfigPath.
     */
    public static String wallpaperDir = PreviewFiles.getBaseDir() + "/wallpaper/";
    public static String wallpaperConfigPath = wallpaperDir + "/wallpaper_cfg_new";

    /**
     * Returns a (stream, connection) pair. The connection is non-null only for http URIs, and the
     * caller disconnects it after closing the stream, as saveUriToFile does. Open failures are
     * logged and yield a null stream; only a null uri throws. Any other scheme, https included,
     * yields two nulls.
     */
    public static Pair<InputStream, HttpURLConnection> openUriStream(Context context, Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Uri cannot be empty");
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) { //"content"
            try {
                in = context.getContentResolver().openInputStream(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            List<String> paths = uri.getPathSegments();
            if (paths != null && paths.size() > 1 && "android_asset"
                    .equals(paths.get(0))) {
                AssetManager am = context.getAssets();
                StringBuilder assetPath = new StringBuilder();
                for (int i = 1; i < paths.size(); i++) {
                    if (i > 1) {
                        assetPath.append("/");
                    }
                    assetPath.append(paths.get(i));
                }
                try {
                    in = am.open(assetPath.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    in = new FileInputStream(new File(uri.getPath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if ("http".equals(scheme)) {
            try {
                URL url = new URL(uri.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                connection.setConnectTimeout(6000);
                in = connection.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return new Pair<>(in, connection);
    }

    /**
     * @return paths of the saved thumbnail files, sorted with {@link FileComparator}
     */
    public static List<String> listThumbFiles() {
        // Returns an empty list when the thumb folder is missing or unreadable, because listFiles
        // then returns null.
        File files = new File(wallpaperDir + "thumb/");
        File[] listFiles = files.listFiles();
        List<String> paths = new ArrayList<>();
        if (listFiles != null) {
            Arrays.sort(listFiles, new FileComparator());
            for (File path : listFiles) {
                paths.add(path.getPath());
            }
        }
        return paths;
    }

    /**
     * Copies only when the target does not exist yet, so an existing file is never overwritten. If
     * copying fails, the partial file is deleted so that wallpaperExists will not report it. A
     * null stream from openUriStream throws inside the try and takes the same cleanup path.
     */
    public static void saveUriToFile(Context context, Uri wallpaperUri, String wallpaperPath) {
        Pair<InputStream, HttpURLConnection> connectionPair = openUriStream(context, wallpaperUri);
        InputStream ins = connectionPair.first;
        OutputStream ous = null;
        File tempFile = new File(wallpaperDir + wallpaperPath);
        try {
            if (!tempFile.exists()) {
                ous = new FileOutputStream(tempFile);
                byte[] buf = new byte[2048];
                int len = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = ins.read(buf)) > 0) {
                    ous.write(buf, 0, len);
                }
                ous.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            StreamUtils.close(ous);
            tempFile.delete();
        } finally {
            StreamUtils.close(ous);
            StreamUtils.close(ins);
        }
        // The connection is disconnected only after both streams are closed in the finally block.
        HttpURLConnection connection = connectionPair.second;
        if (connection != null) connection.disconnect();
    }

    /**
     * Writes into the Net subfolder as PNG and keeps any existing file; with a null bitmap the
     * file is still created but left empty.
     */
    public static void saveNetBitmap(Bitmap bitmap, String wallpaperPath) {
        OutputStream ous = null;
        try {
            File tempFile = new File(wallpaperDir + "Net/" + wallpaperPath);
            if (!tempFile.exists()) {
                ous = new FileOutputStream(tempFile);
                if (bitmap != null) {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, ous)) ous.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(ous);
        }
    }

    /**
     * forceSave overwrites an existing thumbnail; otherwise an existing file is kept. PNG is
     * lossless, so the quality of 100 has no effect.
     */
    public static void saveThumbBitmap(Bitmap bmp, String name, boolean forceSave) {
        OutputStream ous = null;
        try {
            File thumbFile = new File(wallpaperDir + "thumb/" + name);
            if (!thumbFile.exists() || forceSave) {
                ous = new FileOutputStream(thumbFile);
                if (bmp.compress(Bitmap.CompressFormat.PNG, 100, ous)) ous.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(ous);
        }
    }

    public static boolean wallpaperExists(String wallpaperPath) {
        File tempFile = new File(wallpaperDir + wallpaperPath);
        if (tempFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Retrieve path-location from uri
     *
     * @param uri The URI, must not be null.
     * @return path
     */
    public static String getPathFromUri(Context context, Uri uri) {

        // Document URIs on API 19 and later are resolved through MediaStore's external images: the
        // part of the document id after the first colon (image:42 gives 42) is matched against
        // _ID, and the DATA column is read, or an empty string if no row matches. Other content
        // URIs are queried directly for DATA. File and http URIs return their path component, and
        // other schemes return null.
        if (uri == null) {
            throw new IllegalArgumentException("Uri cannot be empty");
        }
        String path = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) { //"content"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // Without a colon, indexOf gives -1, so the substring starts at 0 and the whole id
                // is used.
                id = id.substring(id.indexOf(':') + 1);

                String[] column = {MediaStore.Images.Media.DATA};
                String sel = MediaStore.Images.Media._ID + "=?";

                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);

                int columnIndex = cursor.getColumnIndex(column[0]);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                } else {
                    path = "";
                }
                cursor.close();
            } else {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            }

        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if ("http".equals(scheme)) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * mkdirs also creates missing parents, so the order of the calls does not matter. This must
     * run before any save, because FileOutputStream does not create folders.
     */
    public static void createWallpaperDirs() {
        File dir = new File(wallpaperDir);
        File thumbDir = new File(wallpaperDir + "thumb/");
        File netDir = new File(wallpaperDir + "Net/");
        File cacheDir = new File(wallpaperDir + "Cache/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        if (!netDir.exists()) {
            netDir.mkdirs();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static void deleteWallpaperFile(String wallpaperPath) {
        try {
            File tempFile = new File(wallpaperDir + wallpaperPath);
            tempFile.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string when the config file cannot be opened. Lines are joined without
     * newline characters, which the JSON parsers below do not need.
     */
    public static String readConfigFile() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(wallpaperConfigPath);
        } catch (Exception e) {

        }
        if (fis == null) return "";

        BufferedReader in = null;
        String string = "";

        try {
            in = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            while ((readLine = in.readLine()) != null) {
                sb.append(readLine);
            }
            string = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(fis);
        }
        return string;
    }

    public static void deleteThumbFile(String wallpaperPath) {
        File tempFile = new File(wallpaperDir + "thumb/" + wallpaperPath);
        tempFile.delete();
    }

    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes in two passes: bounds only first, then with an inSampleSize that brings the
        // image near 150x180 dp. At density 3 the target is 450x540 px, so a 1800x2160 file gives
        // ratios of 4.0 and 4.0 and is decoded at sample 4. A ratio below 1 casts to 0, which
        // BitmapFactory treats as 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int wRatio = (int) Math.max(w / (ScreenConfig.density * 150.0f), h / (ScreenConfig.density * 180.0f));
        options.inSampleSize = wRatio;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void writeConfigFile(String content) {
        try {
            // Overwrites the whole file. getBytes uses the platform default charset, UTF-8 on
            // Android, which matches the UTF-8 reader in readConfigFile.
            File configFile = new File(wallpaperConfigPath);
            FileOutputStream fis = new FileOutputStream(configFile);
            fis.write(content.getBytes());
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<WallpaperData> parseWallpapers(String wallpapers) {
        // Expects a top-level wallpapers array; wallpaper_name and category_name are required, and
        // the other keys fall back to opt defaults. A JSONException stops parsing but keeps the
        // entries already added, so one bad item truncates the list.
        List<WallpaperData> wallpaperPathList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(wallpapers);
            JSONArray jsonArray = json.getJSONArray("wallpapers");
            for (int i = 0; i < jsonArray.length(); i++) {
                WallpaperData wp = new WallpaperData();
                JSONObject object = jsonArray.getJSONObject(i);
                wp.name = object.getString("wallpaper_name");
                wp.uri = object.optString("wallpaper_url");
                wp.thumbUri = object.optString("wallpaper_preview_url");
                // The local thumbnail name is the text between the last slash and the last dot of
                // the preview URL: .../thumbs/sea.jpg becomes Net/sea.png. When no dot follows the
                // last slash, name stays null and the path ends in null.png.
                int end = wp.thumbUri.lastIndexOf("/");
                int start = wp.thumbUri.lastIndexOf(".");
                String name = null;
                if (end + 1 <= start) {
                    name = wp.thumbUri.substring(end + 1, start);
                }
                // Encoding happens after the name is extracted, so the local file name comes from
                // the raw URL.
                wp.uri = IconThemeLoader.encodeUrlPart(wp.uri);
                wp.thumbUri = IconThemeLoader.encodeUrlPart(wp.thumbUri);
                wp.thumbPath = wallpaperDir + "Net/" + name + ".png";
                // Key strings must match the feed exactly as spelled here.
                wp.description = object.optString("describtion");
                wp.stat = object.optInt("stat");
                wp.free = object.optBoolean("isfress");
                // A category such as name_3_info marks the entry selected, with sortOrder 3 and
                // extraInfo info. A category without an underscore is unselected, with sortOrder 0
                // and extraInfo equal to the category. An underscore form with fewer than three
                // parts, or a non-numeric second part, throws an exception that the JSONException
                // handler does not catch.
                wp.category = (String) object.getJSONArray("category_name").get(0);
                if (wp.category.contains("_")) {
                    String[] arr = wp.category.split("_");
                    wp.selected = true;
                    wp.sortOrder = Integer.parseInt(arr[1]);
                    wp.extraInfo = arr[2];
                } else {
                    wp.selected = false;
                    wp.extraInfo = wp.category;
                    wp.sortOrder = 0;
                }
                wallpaperPathList.add(wp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wallpaperPathList;
    }

    public static int parseConfigVersion(String wallpapers) {
        // Stays 0 when the text is not valid JSON or lacks config_version.
        int version = 0;
        try {
            JSONObject json = new JSONObject(wallpapers);
            version = json.getInt("config_version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean deleteSmallFile(String path) {
        File file = new File(path);
        // The cast applies before the integer division, so 2047 bytes gives 1 and the file is
        // deleted, while 2048 gives 2 and it is kept. The return value is true only when the file
        // still exists afterwards.
        if (file.exists() && (int) file.length() / 1024 <= 1) {
            file.delete();// 文件的长度换算为kb
        }
        return file.exists();
    }
}
