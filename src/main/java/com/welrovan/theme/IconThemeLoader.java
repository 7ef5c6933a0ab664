/*
 * Loads an icon theme from a theme package: the mapping between app components and drawable names,
 * the shared back, upon and mask drawables, and the icon scale. These come from a compiled XML
 * resource or, failing that, an appfilter.xml asset, and composeIcon builds themed bitmaps from
 * such pieces. A caller creates an instance with the mapping direction and then calls loadTheme.
 * loadTheme picks the source package and filter name, creates a package context and fills the maps
 * and lists through the parsers. The getters then read that shared instance state and return null
 * while it is still unset. The static members are separate helpers that read and write MMKV
 * preference keys, check connectivity and send theme votes as async requests.
 */
package com.welrovan.theme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galtanix.util.AdvertisingIdHelper;
import com.welrovan.theme.iconpack.config.IconPackConfig;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.DeviceUtils;
import com.welrovan.theme.store.util.PreviewFiles;
import com.lib.http.AsyncRequests;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class IconThemeLoader {

    public static String defaultDialerCn = "default_dialer_cn";
    public static String defaultContactsCn = "default_contacts_cn";
    public static String defaultSmsCn = "default_sms_cn";
    public static String defaultBrowserCn = "default_browser_cn";
    public static String defaultCameraCn = "default_camera_cn";
    static int counter = 0;
    private static final Canvas scratchCanvas = new Canvas();
    /**
     * Holds the caller's Context from the latest loadTheme; packageContext is the Context of the
     * package whose resources are read, and it falls back to this one.
     */
    protected Context context;
    protected Context packageContext;
    /**
     * Holds the name last requested from loadTheme, which returns early when asked for it again.
     * packageName is the package that actually supplies resources, which for built-in themes and
     * uninstalled icon packs is this app's own package.
     */
    protected String themePackage;
    /**
     * Created once in the constructor and used only by the DOM parse of appfilter.xml; it stays
     * null if creation fails.
     */
    private DocumentBuilder documentBuilder;
    /**
     * Maps component to drawable name when reverseMapping is true, and drawable name to component
     * otherwise; loadAppFilter clears and refills it.
     */
    private HashMap<String, String> componentDrawables;
    /**
     * Maps component to a drawable-name prefix; getCalendarIcon appends the current day number at
     * lookup time.
     */
    private HashMap<String, String> calendarPrefixes;
    /**
     * Holds drawable names from the theme's drawable XML in document order, with category titles
     * inserted as entries beginning with "<>".
     */
    protected ArrayList<String> drawableNames;
    /**
     * Candidate backgrounds, filled only while the list is still null, so the first parse that
     * meets an iconback tag fixes its contents.
     */
    private ArrayList<Drawable> backIcons;
    /**
     * Remembers the background picked for each first character, so repeated calls for the same
     * letter get the same drawable.
     */
    private HashMap<String, Drawable> backIconCache;
    private HashMap<String, Drawable> upponIconCache;
    private Drawable iconMask;
    /**
     * A value of 1.0 leaves icons unshrunk; a scale tag in the filter overrides it.
     */
    private float scale = 1.0f;
    private Random random;
    private ArrayList<Drawable> upponIcons;
    protected String packageName;
    protected String filterName;
    protected boolean isIconPack;
    protected boolean reverseMapping;
    private IconPackConfig iconConfig;
    float scaleTop, scaleLeft, scaleRight, scaleBottom, scaleCopy;
    boolean loaded = false;


    public IconThemeLoader(boolean reverse) {
        super();
        try {
            documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
        }

        reverseMapping = reverse;
    }

    /**
     * Reads the same appName + "_like_num" key that saveLikeNum writes, returning def when nothing
     * is stored.
     */
    public static int getLikeNum(String key, int def) {
        return MMKV.defaultMMKV().getInt(key + "_like_num", def);
    }

    /**
     * Uses a rect covering all of source, so source is drawn unscaled before over, stretched to
     * the same size, cuts holes in it. Returns source itself when over is null or recycled;
     * otherwise source is recycled.
     */
    public static Bitmap overlayBitmap(Bitmap source, Bitmap over) {
        int srcw = source.getWidth();
        int srch = source.getHeight();
        Rect rect = new Rect(0, 0, srcw, srch);
        return maskBitmap(source, over, rect);
    }

    /**
     * Builds a bitmap the size of icon in three layers: bg stretched over the whole area, then
     * icon shrunk by scale into the centre with the mask cut out, then fg stretched on top.
     * Example: a 192x192 icon at scale 0.8 gives tw = th = 153 (153.6 truncated), so iconRect is
     * (19,19)-(172,172). On success the input icon is recycled and must not be reused; bg and fg
     * are left alone.
     */
    public static Bitmap composeIcon(Bitmap bg, Bitmap icon, Bitmap fg,
                                     Bitmap mask, float scale) {
        // With no background the icon comes back as it is: not scaled, not masked and not
        // recycled.
        if (bg == null || bg.isRecycled()) {
            return icon;
        }
        if (icon == null || icon.isRecycled()) {
            return null;
        }

        // A null foreground is allowed and simply skipped, but a recycled one aborts with null.
        if (fg != null && fg.isRecycled()) {
            return null;
        }

        final int w = icon.getWidth();
        final int h = icon.getHeight();

        Bitmap rndBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(rndBm);
        // The filter adds antialiasing and bitmap filtering to every draw on this canvas,
        // smoothing the stretched background and the shrunk icon.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();

        int bw = bg.getWidth();
        int bh = bg.getHeight();
        int tw = (int) (icon.getWidth() * scale);
        int th = (int) (icon.getHeight() * scale);

        Rect bgRect = new Rect(0, 0, bw, bh);
        Rect rect = new Rect(0, 0, w, h);
        Rect iconSrc = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        Rect iconRect = new Rect((w - tw) / 2, (h - th) / 2, (w + tw) / 2,
                (h + th) / 2);

        canvas.drawBitmap(bg, bgRect, rect, paint);
        // maskBitmap returns icon itself when mask is null or recycled. Otherwise it returns a new
        // icon-sized bitmap that already holds the icon scaled into iconRect.
        Bitmap ricon = maskBitmap(icon, mask, iconRect);
        // An unmasked icon still has to be shrunk into iconRect here. A masked result already has
        // the icon in place and is copied 1:1 onto rect, which matches iconSrc in size.
        canvas.drawBitmap(ricon, iconSrc, ricon == icon ? iconRect : rect, paint);

        if (fg != null) {
            int fgW = fg.getWidth();
            int fgH = fg.getHeight();
            Rect rectFg = new Rect(0, 0, fgW, fgH);
            canvas.drawBitmap(fg, rectFg, rect, paint);
        }

        // maskBitmap may already have recycled icon; the check avoids recycling it twice.
        if (!icon.isRecycled()) {
            icon.recycle();
        }

        return rndBm;
    }

    /**
     * Draws icon stretched into rect on a transparent bitmap of the icon's own size. It then draws
     * fg stretched over the whole bitmap with DST_OUT, which scales each pixel's alpha by (1 - fg
     * alpha), so the opaque parts of the mask are erased. The input icon is recycled whenever a
     * new bitmap is built.
     */
    private static Bitmap maskBitmap(Bitmap icon, final Bitmap fg, final Rect rect) {
        // Without a usable mask the icon is returned untouched and not recycled.
        if (icon == null || fg == null || fg.isRecycled()) {
            return icon;
        }
        int iw = icon.getWidth();
        int ih = icon.getHeight();
        Bitmap rndBm = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(rndBm);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();

        int fw = fg.getWidth();
        int fh = fg.getHeight();

        Rect rect2c = new Rect(0, 0, iw, ih);
        canvas.drawBitmap(icon, rect2c, rect, paint);

        Rect fgRect = new Rect(0, 0, fw, fh);
        Rect rect2d = new Rect(0, 0, iw, ih);

        // The alpha channel must be honoured, or the pixels erased by DST_OUT would not show as
        // transparent.
        rndBm.setHasAlpha(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(fg, fgRect, rect2d, paint);

        if (!icon.isRecycled()) {
            icon.recycle();
        }

        return rndBm;
    }

    /**
     * A missing id, including the 0 that getIdentifier returns for unknown names, yields null
     * instead of a NotFoundException.
     */
    private static Drawable loadDrawable(Resources resources, int resid) {
        Drawable ret = null;
        try {
            ret = resources.getDrawable(resid);
        } catch (NotFoundException e) {
        }
        return ret;
    }

    /**
     * Returns the package saved under "pref_theme_package_name", the key saveThemePackageName
     * writes. When nothing is saved, the default depends on DeviceUtils.isS8App and isNoteApp.
     */
    public static String getDefaultThemePackage(Context context) {
        MMKV prefs = MMKV.defaultMMKV();

        String defaultTheme = "com.oro.launcher.o";
        if (DeviceUtils.isS8App(context) || DeviceUtils.isNoteApp(context)) {
            defaultTheme = "com.oro.launcher.o.s8";
        } else {
            DeviceUtils.isPlauncherApp(context);
        }

        return prefs.getString("pref_theme_package_name", defaultTheme);
    }

    /**
     * Sends vote "1" with the advertising id under "gaid". Themes without internalTheme are
     * identified by class "third_party_themes" and their package name, internal ones by class
     * "theme" and their display name. A null callback is passed, so no response is handled here.
     */
    public static void upvoteTheme(Context context, ThemeInfo info) {
        Bundle params = new Bundle();
        String email;
        if (info.internalTheme == null) {
            email = AdvertisingIdHelper.getAdvertisingId(context);
            params.putString("gaid", email);

            String type = "third_party_themes";
            params.putString("class", type);

            String theme = info.packageName;
            params.putString("name", theme);

            String vote = "1";
            params.putString("vote", vote);
        } else {
            email = AdvertisingIdHelper.getAdvertisingId(context);
            params.putString("gaid", email);

            String type = "theme";
            params.putString("class", type);

            String theme = info.name;
            params.putString("name", theme);

            String vote = "1";
            params.putString("vote", vote);
        }

        String url = "http://203.0.113.10:8010/upvote/get_upvote.php";
        AsyncRequests.getAsyncWithCallback(url, params, null);
    }

    /**
     * Stores ComponentName.toString(), whose form is ComponentInfo{package/class}, so readers of
     * this key must expect that text.
     */
    public static void saveComponentName(String key, ComponentName cn) {
        MMKV.defaultMMKV().edit().putString(key, cn.toString()).commit();
    }

    /**
     * Shares the "custom_dock_cn_key_" prefix with getCustomDock, which returns "" for a key never
     * saved.
     */
    public static void saveCustomDock(String key, String cn) {
        MMKV.defaultMMKV().edit().putString("custom_dock_cn_key_" + key, cn).commit();
    }

    /**
     * Uses the same appName + "_is_like" key that isLiked reads, where absence means false.
     */
    public static void saveLiked(String appName, boolean isLiked) {
        MMKV.defaultMMKV().edit().putBoolean(appName + "_is_like", isLiked).commit();
    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED. It returns
     * false when the service is unavailable or no network is connected, and prints each checked
     * network's state and type to stdout.
     */
    public static boolean isNetworkConnected(Activity context) {
        Context ctx = context.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            // 获取网络连接的信息
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    //info包括所有手机中接入的网络
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tries name as an asset path first; on any failure it looks up a raw resource of the same
     * name in packageName, so loadTheme must have set that field. Returns null if both fail.
     */
    private InputStream openAssetOrRaw(Context packageContext, String name) {
        InputStream ret = null;

        try {
            ret = packageContext.getAssets().open(name);
        } catch (Exception e) {
            // Get ID of the raw resource
            try {
                int id = packageContext.getResources().getIdentifier(name,
                        "raw", packageName);
                ret = packageContext.getResources().openRawResource(id);
            } catch (Exception ee) {
            }
        }
        return ret;
    }

    /**
     * Sends the same fields as upvoteTheme with vote "-1", except that the advertising id is added
     * only for internal themes.
     */
    public static void downvoteTheme(Context context, ThemeInfo info) {// 投票
        Bundle params = new Bundle();
        if (info.internalTheme == null) {
            String type = "third_party_themes";
            params.putString("class", type);

            String theme = info.packageName;
            params.putString("name", theme);
        } else {
            String email = AdvertisingIdHelper.getAdvertisingId(context);
            params.putString("gaid", email);

            String type = "theme";
            params.putString("class", type);

            String theme = info.name;
            params.putString("name", theme);
        }
        params.putString("vote", "-1");

        String url = "http://203.0.113.10:8010/upvote/get_upvote.php";
        AsyncRequests.getAsyncWithCallback(url, params, null);
    }

    public static void saveLikeNum(String appName, int likeNum) {
        MMKV.defaultMMKV().edit().putInt(appName + "_like_num", likeNum).commit();
    }

    public static void saveThemeFileName(String fileName) {
        // Null is stored as "", so getThemeFileName and the path built from it in loadTheme never
        // see null.
        if (fileName == null) {
            fileName = "";
        }
        MMKV.defaultMMKV().edit().putString("theme_file_name", fileName).commit();
    }

    public static void saveThemePackageName(String pkg) {
        MMKV.defaultMMKV().edit().putString("pref_theme_package_name", pkg).commit();
    }

    public static void saveThemeAppName(String appName) {
        MMKV.defaultMMKV().edit().putString("pref_theme_app_name", appName).commit();
    }

    /**
     * Absent keys come back as "" rather than null.
     */
    public static String getPrefString(String key) {
        return MMKV.defaultMMKV().getString(key, "");
    }

    public static String getCustomDock(String key) {
        return MMKV.defaultMMKV().getString("custom_dock_cn_key_" + key, "");
    }

    public static boolean isLiked(String key) {
        return MMKV.defaultMMKV().getBoolean(key + "_is_like", false);
    }

    /**
     * Uri.encode percent-encodes everything except unreserved characters and the listed ones, so
     * separators and existing % escapes survive; for example "a b/c?x=1" becomes "a%20b/c?x=1".
     */
    public static String encodeUrlPart(String str) {
        return Uri.encode(str, "-![.:/,%?&=]");
    }

    /**
     * Names the current theme's folder under PreviewFiles.baseDir; loadTheme and the
     * cached-drawable lookups in the parsers use it.
     */
    public static String getThemeFileName() {
        return MMKV.defaultMMKV().getString("theme_file_name", "");
    }

    /**
     * Clears both maps, reusing the objects, so entries from an earlier theme do not survive; the
     * back, upon and mask drawables are not reset here. It then parses the compiled XML named
     * assetName. Any exception escaping that parse switches to the DOM parse of appfilter.xml.
     */
    private void loadAppFilter(String assetName) throws NameNotFoundException, IOException, SAXException {
        if (componentDrawables == null) {
            componentDrawables = new HashMap<String, String>(20);
        } else {
            componentDrawables.clear();
        }

        if (calendarPrefixes == null) {
            calendarPrefixes = new HashMap<String, String>(20);
        } else {
            calendarPrefixes.clear();
        }

        try {
            parseResourceXml(assetName);
        } catch (Exception e) {
            parseAppFilterAsset();
        }
    }

    public static String getThemeAppName() {
        return MMKV.defaultMMKV().getString("pref_theme_app_name", "com.oro.launcher.o");
    }

    /**
     * Walks the pull-parser events and handles only START_TAG events, by tag name, skipping
     * everything else.
     */
    private void parseResourceXml(String assetName) {
        Resources res = packageContext.getResources();
        // An unknown name gives id 0; getXml then throws NotFoundException, which sends
        // loadAppFilter to the asset parser.
        int id = res.getIdentifier(assetName, "xml", packageName);

        XmlResourceParser parser = packageContext.getResources().getXml(id);

        try {
            // The first next() moves off the initial event before the loop reads event types.
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = null;
                try {
                    tag = parser.getName();
                    if (eventType != XmlPullParser.START_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            if (tag != null) {
                                if (tag.equals("item")) {
                                    String component = parser.getAttributeValue(null, "component");
                                    String drawable = parser.getAttributeValue(null, "drawable");

                                    if (reverseMapping) {
                                        componentDrawables.put(component, drawable);
                                    } else {
                                        componentDrawables.put(drawable, component);
                                    }
                                } else if (tag.equals("iconback")) {
                                    // Only the first iconback tag is used, and the value of every
                                    // attribute is taken as a drawable name, whatever the
                                    // attribute is called.
                                    if (backIcons == null) {
                                        int length = parser.getAttributeCount();
                                        backIcons = new ArrayList<Drawable>(length);

                                        for (int i = 0; i < length; i++) {
                                            String val = parser.getAttributeValue(i);
                                            int resId = res.getIdentifier(val, "drawable", packageName);
                                            // For icon packs, a name with no resource in the
                                            // package is loaded from the current theme's cached
                                            // files. Otherwise loadDrawable is used, which returns
                                            // null for id 0; null results are skipped.
                                            Drawable drawable = (resId == 0 && isIconPack) ? DeviceUtils.loadCachedDrawable(val, getThemeFileName())
                                                    : loadDrawable(res, resId);
                                            if (drawable != null) {
                                                backIcons.add(drawable);
                                            }
                                        }
                                    }
                                } else if (tag.equals("iconupon")) {
                                    if (upponIcons == null) {
                                        int length = parser.getAttributeCount();
                                        upponIcons = new ArrayList<Drawable>(length);

                                        for (int i = 0; i < length; i++) {
                                            String val = parser.getAttributeValue(i);
                                            int resId = res.getIdentifier(val, "drawable", packageName);
                                            Drawable drawable = (resId == 0 && isIconPack) ? DeviceUtils.loadCachedDrawable(val, getThemeFileName())
                                                    : loadDrawable(res, resId);
                                            if (drawable != null) {
                                                upponIcons.add(drawable);
                                            }
                                        }
                                    }
                                } else if (tag.equals("iconmask")) {
                                    if (iconMask == null) {
                                        // Only the first attribute's value names the mask.
                                        String val = parser.getAttributeValue(0);
                                        int resId = res.getIdentifier(val, "drawable", packageName);
                                        iconMask = (resId == 0 && isIconPack) ? DeviceUtils.loadCachedDrawable(val, getThemeFileName())
                                                : loadDrawable(res, resId);
                                    }
                                } else if (tag.equals("scale")) {
                                    String scaleStr = parser.getAttributeValue(0);
                                    try {
                                        // One value sets both the uniform scale and all four edge
                                        // scales; an unparsable number leaves the previous values.
                                        scale = scaleTop = scaleLeft = scaleRight = scaleBottom = Float.parseFloat(scaleStr);
                                    } catch (Exception ex) {
                                    }
                                } else if (tag.equals("calendar")) {
                                    String component = parser.getAttributeValue(null, "component");
                                    String prefix = parser.getAttributeValue(null, "prefix");
                                    // With prefix "cal_", forward mode adds keys "cal_1" to
                                    // "cal_31", each mapping to the component. Reverse mode
                                    // overwrites the component's single key 31 times, ending at
                                    // "cal_31". getCalendarIcon picks the actual day.
                                    calendarPrefixes.put(component, prefix);

                                    // calendars must also be added to
                                    // componentDrawables
                                    for (int i = 1; i <= 31; i++) {
                                        if (reverseMapping) {
                                            componentDrawables.put(component, prefix + i);
                                        } else {
                                            componentDrawables.put(prefix + i, component);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Errors inside one tag are swallowed by the inner catch; advancing sits outside
                // that catch, so parsing moves on to the next event.
                eventType = parser.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses appfilter.xml with DOM; a missing attribute reads as "", so incomplete items map an
     * empty key or value. If openAssetOrRaw returns null, parse throws IllegalArgumentException,
     * which leaves loadAppFilter and loadTheme.
     */
    private void parseAppFilterAsset() throws NameNotFoundException, IOException, SAXException {
        InputStream appFilterInput = openAssetOrRaw(packageContext, "appfilter.xml");

        Document doc = documentBuilder.parse(appFilterInput);
        Element root = doc.getDocumentElement();
        NodeList list;

        // Load components
        list = root.getElementsByTagName("item");
        for (int i = 0; i < list.getLength(); i++) {
            Element item = (Element) list.item(i);
            String component = item.getAttribute("component");
            String drawable = item.getAttribute("drawable");

            if (reverseMapping) {
                componentDrawables.put(component, drawable);
            } else {
                componentDrawables.put(drawable, component);
            }
        }

        // Load calendars
        list = root.getElementsByTagName("calendar");
        // Only the first calendar element is read here, whereas the pull parser handles every
        // calendar tag.
        if (list.getLength() > 0) {
            Element calendarElement = (Element) list.item(0);
            String component = calendarElement.getAttribute("component");
            String prefix = calendarElement.getAttribute("prefix");
            calendarPrefixes.put(component, prefix);
            for (int i = 1; i <= 31; i++) {
                if (reverseMapping) {
                    componentDrawables.put(component, prefix + i);
                } else {
                    componentDrawables.put(prefix + i, component);
                }
            }
        }

        NodeList iconBacks = root.getElementsByTagName("iconback");

        // Back icons are read only when the tag exists and none were set earlier. Resources come
        // from the PackageManager for packageName, with no cached-file lookup as in the pull
        // parser.
        if (iconBacks.getLength() > 0 && backIcons == null) {
            backIcons = new ArrayList<Drawable>(4);

            PackageManager pm = packageContext.getPackageManager();
            Resources res = null;
            try {
                res = pm.getResourcesForApplication(packageName);
            } catch (NameNotFoundException e) {
            }

            Element iconback = (Element) iconBacks.item(0);

            NamedNodeMap attr = iconback.getAttributes();

            // Every attribute's value is taken as a drawable name; names that do not resolve give
            // null and are skipped.
            for (int i = 0; i < attr.getLength(); i++) {
                String value = iconback.getAttribute(attr.item(i).getNodeName());
                Drawable d = loadDrawable(res,
                        res.getIdentifier(value, "drawable", packageName));

                if (d != null) {
                    backIcons.add(d);
                }
            }
        }

        list = root.getElementsByTagName("iconupon");
        if (list.getLength() > 0 && upponIcons == null) {
            upponIcons = new ArrayList<Drawable>(4);

            PackageManager pm = packageContext.getPackageManager();
            Resources res = null;
            try {
                res = pm.getResourcesForApplication(packageName);
            } catch (NameNotFoundException e) {
            }

            Element iconmask = (Element) list.item(0);

            NamedNodeMap attr = iconmask.getAttributes();

            for (int i = 0; i < attr.getLength(); i++) {
                String value = iconmask.getAttribute(attr.item(i).getNodeName());
                Drawable d = loadDrawable(res,
                        res.getIdentifier(value, "drawable", packageName));

                if (d != null) {
                    upponIcons.add(d);
                }
            }
        }

        list = root.getElementsByTagName("iconmask");
        // The mask is read only when none was set earlier, taking the value of the first
        // attribute.
        if (list.getLength() > 0 && iconMask == null) {
            PackageManager pm = packageContext.getPackageManager();
            Resources res = null;
            try {
                res = pm.getResourcesForApplication(packageName);
            } catch (NameNotFoundException e) {
            }

            Element iconmask = (Element) list.item(0);
            String value = iconmask.getAttribute(iconmask.getAttributes().item(
                    0).getNodeName());
            iconMask = loadDrawable(res,
                    res.getIdentifier(value, "drawable", packageName));
        }

        list = root.getElementsByTagName("scale");
        // getElementsByTagName does not return null. With no scale element, item(0) is null, and
        // the resulting exception is swallowed, leaving scale unchanged.
        if (list != null) {
            try {
                Element iconmask = (Element) list.item(0);
                String value = iconmask.getAttribute(iconmask.getAttributes()
                        .item(0).getNodeName());
                scale = Float.parseFloat(value);
                scaleTop = scaleLeft = scaleRight = scaleBottom = scale;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Reads the theme's "drawable" XML resource: item tags append a drawable name and category
     * tags append "<>" plus the title. The list therefore interleaves section headers and names in
     * document order.
     */
    private void loadDrawableNames() {
        // Cache drawable list
        Resources res = packageContext.getResources();
        // A missing resource gives id 0 and getXml throws; loadTheme swallows that, and the empty
        // list then triggers loading the appfilter.
        int id = res.getIdentifier("drawable", "xml", packageName);

        XmlResourceParser parser = packageContext.getResources().getXml(id);

        try {
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = null;
                try {
                    tag = parser.getName();
                    if (eventType != XmlPullParser.START_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            if (tag != null) {
                                if (tag.equals("item")) {
                                    String drawable = parser.getAttributeValue(
                                            null, "drawable");
                                    drawableNames.add(drawable);
                                } else if (tag.equals("category")) {
                                    String title = parser.getAttributeValue(
                                            null, "title");
                                    drawableNames.add("<>" + title);
                                }
                            }
                        }
                    }
                    eventType = parser.next();
                } catch (Exception e) {
                }

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the day unpadded, 1 to 31 (for example "7"), which matches the prefix + i keys built
     * by the parsers; "31" is returned only if Calendar fails.
     */
    private static String getDayOfMonth() {
        String day = "31";
        try {
            day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
        }
        return day;
    }

    /**
     * Keys on the first character of text, or 'a' when text is null or empty. With several
     * backgrounds, a random one is picked per character and cached, so "Mail" and "Maps" share a
     * background while "mail" may differ.
     */
    public final Drawable getBackIcon(String text) {
        char c = 'a';
        if (!TextUtils.isEmpty(text)) {
            c = text.charAt(0);
        }

        if (backIconCache == null) {
            backIconCache = new HashMap<String, Drawable>();
        }

        // The cache is checked before the list, so earlier choices are returned even if the list
        // has changed since.
        Drawable cacheBack = backIconCache.get(String.valueOf(c));
        if (cacheBack != null) {
            return cacheBack;
        }

        if (backIcons == null) {
            return null;
        }

        int numBacks = backIcons.size();

        if (numBacks == 0) {
            return null;
        } else if (numBacks == 1) {
            return backIcons.get(0);
        } else {
            if (random == null) {
                random = new Random();
            }

            int id = random.nextInt(numBacks);
            Drawable back = backIcons.get(id);
            backIconCache.put(String.valueOf(c), back);
            return back;
        }
    }

    public final String getFilterName() {
        return filterName;
    }

    /**
     * Must be called before the getters; it chooses where resources come from, then fills the
     * mapping, the drawable lists and, for icon packs, the optional config.
     */
    public final void loadTheme(Context context, String pkgName)
            throws NameNotFoundException, IOException, SAXException {
        this.context = context;

        // The context is updated even when the same theme is requested again and nothing is
        // reloaded.
        if (TextUtils.equals(themePackage, pkgName)) {
            return;
        }

        themePackage = pkgName;
        filterName = "appfilter";

        // A package that is neither installed nor one of the built-in names is treated as an icon
        // pack. Resources are looked up in this app's own package with filter appfilter_android_l,
        // and unresolved drawables come from the cached theme files.
        if (!DeviceUtils.isPackageInstalled(context, pkgName)
                && !TextUtils.equals(pkgName, "com.oro.launcher.Native")
                && !TextUtils.equals(pkgName, "com.oro.launcher.o")
                && !TextUtils.equals(pkgName, "com.oro.launcher.o.round")
                && !TextUtils.equals(pkgName, "com.oro.launcher.o.teardrop")
                && !TextUtils.equals(pkgName, "com.oro.launcher.o.square")
                && !TextUtils.equals(pkgName, "com.oro.launcher.o.s8")
                && !TextUtils.equals(pkgName, "com.oro.launcher.o.s8_no_unity")
                && !TextUtils.equals(pkgName, "com.oro.launcher.o.ios")) {
            isIconPack = true;
            packageName = context.getPackageName();
            filterName = "appfilter_android_l";
        } else if (TextUtils.equals(pkgName, "com.oro.launcher.Native")) {
            packageName = context.getPackageName();
            filterName = "appfilter_android_l";
        } else if (TextUtils.equals(pkgName, "com.oro.launcher.o") || TextUtils.equals(pkgName, "com.oro.launcher.o.round")) {
            packageName = context.getPackageName();
            filterName = "appfilter_android_o_round";
        } else if (TextUtils.equals(pkgName, "com.oro.launcher.o.teardrop")) {
            packageName = context.getPackageName();
            filterName = "appfilter_android_teardrop";
        } else if (TextUtils .equals(pkgName, "com.oro.launcher.o.square")) {
            packageName = context.getPackageName();
            filterName = "appfilter_android_square";
        } else if (TextUtils.equals(pkgName, "com.oro.launcher.o.s8") || TextUtils.equals(pkgName, "com.oro.launcher.o.s8_no_unity")) {
            packageName = context.getPackageName();
            filterName = "appfilter_android_s8";
        } else if (TextUtils.equals(pkgName, "com.oro.launcher.o.ios")) {
            packageName = context.getPackageName();
            filterName = "appfilter_android_ios";
        } else {
            // An installed package supplies its own resources, read with the default filter name
            // "appfilter".
            packageName = pkgName;
        }

        // createPackageContext throws NameNotFoundException for a missing package. themePackage is
        // already updated by then, so a retry with the same name returns early.
        packageContext = context.createPackageContext(packageName,
                Context.CONTEXT_IGNORE_SECURITY);

        if (packageContext == null) {
            packageContext = context;
        }

        // In forward mode the drawable list is loaded first, and the component map only when that
        // list comes out empty.
        if (!reverseMapping) {
            if (drawableNames == null) {
                drawableNames = new ArrayList<String>();
            } else {
                drawableNames.clear();
            }

            try {
                loadDrawableNames();
            } catch (Exception e) {
            }

            if (drawableNames == null || drawableNames.size() == 0) {
                loadAppFilter(filterName);
            }
        } else {
            loadAppFilter(filterName);
            context.getPackageName();
        }

        try {
            // Only icon packs can have the extra configuration file.
            if (!isIconPack) {
                return;
            }
            // The path is PreviewFiles.baseDir, then the theme file name, a separator and
            // icon_pack_cfg.xml.
            String xmlName = PreviewFiles.baseDir + getThemeFileName()
                    + File.separator + "icon_pack_cfg.xml";
            if (!PreviewFiles.exists(xmlName)) {
                return;
            }

            File icon_pack_cfg_file = new File(xmlName);
            FileInputStream stream = new FileInputStream(icon_pack_cfg_file);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();

            // The handler receives this loader, and its config is kept after parsing. Any failure
            // is printed and leaves iconConfig as it was.
            IconPackHandler iconPackHandler = new IconPackHandler(this);
            parser.parse(stream, iconPackHandler);
            iconConfig = iconPackHandler.config;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a drawable from upponIcons the same way getBackIcon picks backgrounds, with its own
     * per-character cache but the shared Random.
     */
    public final Drawable getUpponIcon(String text) {
        char c = 'a';
        if (!TextUtils.isEmpty(text)) {
            c = text.charAt(0);
        }

        if (upponIconCache == null) {
            upponIconCache = new HashMap<String, Drawable>();
        }

        Drawable cacheDrawable = upponIconCache.get(String.valueOf(c));
        if (cacheDrawable != null) {
            return cacheDrawable;
        }

        if (upponIcons == null) {
            return null;
        }

        int size = upponIcons.size();

        if (size == 0) {
            return null;
        } else if (size == 1) {
            return upponIcons.get(0);
        } else {
            if (random == null) {
                random = new Random();
            }

            int id = random.nextInt(size);

            Drawable drawable = upponIcons.get(id);
            upponIconCache.put(String.valueOf(c), drawable);
            return drawable;
        }
    }

    /**
     * Returns the same live map as getDrawableMap, so changes made by callers affect this loader.
     */
    public final HashMap<String, String> getComponentMap() {
        return componentDrawables;
    }

    /**
     * Returns the package context the resources come from, not the caller's context.
     */
    public final Context getContext() {
        return packageContext;
    }

    /**
     * For a component with a calendar prefix such as "cal_", it returns "cal_7" on the 7th, but
     * only if that drawable exists in packageName. Otherwise it returns null.
     */
    public final String getCalendarIcon(String componentName) {
        if (calendarPrefixes == null) {
            return null;
        }

        String prefix = calendarPrefixes.get(componentName);
        if (prefix != null) {
            String drawable = prefix + getDayOfMonth();
            Resources res = packageContext.getResources();

            int id = res.getIdentifier(drawable, "drawable", packageName);
            if (id > 0) {
                return drawable;
            }

        }
        return null;
    }

    /**
     * Get mapped drawable name.
     *
     * @param key component name or drawable to be mapped
     * @return associated drawable name if any
     */
    public final String getMappedDrawable(String key) {
        // The key is a component when reverseMapping is true and a drawable name otherwise,
        // matching how the parsers filled the map.
        if (componentDrawables == null) {
            return null;
        }

        if (componentDrawables.containsKey(key)) {
            return componentDrawables.get(key);
        }

        return null;
    }

    public final boolean hasIconMask() {
        return iconMask != null;
    }

    public final Drawable getIconMask() {
        return iconMask;
    }

    public final float getScale() {
        return scale;
    }

    public final IconPackConfig getConfig() {
        return iconConfig;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final boolean isIconPack() {
        return isIconPack;
    }

    public final HashMap<String, String> getDrawableMap() {
        return componentDrawables;
    }

    public final ArrayList<String> getDrawableNames() {
        return drawableNames;
    }

    /**
     * Looks up the pseudo-component key ":LAUNCHER_ACTION_APP_DRAWER" and treats its value as a
     * drawable name in packageName, which matches the map direction used in reverse mode. It
     * returns null when the key or the drawable is missing.
     */
    public final Drawable getAppDrawerIcon() {
        if (componentDrawables != null && componentDrawables.get(":LAUNCHER_ACTION_APP_DRAWER") != null) {
            Resources res = packageContext.getResources();
            int id = res.getIdentifier(componentDrawables.get(":LAUNCHER_ACTION_APP_DRAWER"), "drawable", packageName);
            if (id > 0) {
                return loadDrawable(res, id);
            }
        }
        return null;
    }
}
