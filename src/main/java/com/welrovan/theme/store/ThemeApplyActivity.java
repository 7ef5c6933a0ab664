/*
 * Shows a detail screen for one theme passed in the launch intent, with phone-shaped preview
 * images sized from the screen height, a blurred copy of a preview as the background, and buttons
 * to go back, apply or uninstall the theme. onCreate reads the ThemeInfo, reconciles the stored
 * like count and picks a preview source: the theme package's own resources, its app icon, a remote
 * image through Picasso, a bundled drawable, or a background task that fetches extra URLs. onClick
 * either broadcasts an apply request and may start wallpaper processing, or hands applying to a
 * delayed runnable on the handler. onThemeApplied then closes the progress dialog. PreviewLoadTask
 * downloads the extra previews off the main thread and appends them to the horizontal preview
 * strip.
 */
package com.welrovan.theme.store;

import com.analytics.tracker.ActivityLifecycleTracker;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welrovan.theme.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.BlurUtil;
import com.welrovan.theme.store.util.DeviceUtils;
import com.welrovan.theme.store.util.LogUtil;
import com.welrovan.theme.store.util.PreviewFiles;
import com.welrovan.theme.store.util.WallpaperFiles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ThemeApplyActivity extends AppCompatActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Drawable names tried in this order by loadThemeBitmap when the theme package has no string
     * resource that names its preview drawable; the first one that resolves wins.
     */
    public static final String[] previewNames = {"theme_preview1", "theme_preview", "preview", "preview1",
            "themepreview"};
    /**
     * Shown while Picasso loads, and when neither a preview nor an app icon can be found.
     */
    static final int placeholderResId = R.drawable.s;
    /**
     * When true, applyWallpaper skips setting the wallpaper even if the theme ships one, and
     * reports false.
     */
    boolean wallpaperBlocked = false;
    /**
     * Gate for onGlobalLayout: until this is true, layout passes leave the main preview's size
     * alone.
     */
    boolean wallpaperApplied = false;
    private int previewWidth;
    private int previewHeight;
    private RelativeLayout headerLayout;
    private ImageView coverImage;
    private TextView titleView;
    private LinearLayout previewContainer;
    private FrameLayout contentFrame;
    private TextView nameView;
    private LinearLayout backButton;
    private LinearLayout actionButton;
    private ImageView uninstallButton;
    private Button applyButton;
    private ProgressDialog applyDialog;
    private RelativeLayout backgroundLayout;
    /**
     * Holds at most three extra preview URLs, copied from entries 1 to 3 of the theme's list.
     * Entry 0 is skipped, and empty entries stay null so PreviewLoadTask ignores them.
     */
    private String[] previewUrls;
    /**
     * Packages whose cache slot holds the package's app icon rather than a real preview. Such
     * bitmaps are shown centered on the icon background color instead of stretched.
     */
    private ArrayList<String> loadedPackages;
    private PackageManager packageManager;
    /**
     * One-element array per package. The array is put into the map before decoding, so a later
     * call only fills slot 0 if it is still null.
     */
    private HashMap<String, Bitmap[]> bitmapCache;
    private int retryCount = 0;
    private View previewView;
    ImageView mainPreview;
    private int lastDisplayMode = 0;
    private int iconBgColor;
    /**
     * List position from the launch intent, passed back in the apply and uninstall broadcasts and
     * to ApplyThemeRunnable.
     */
    private int position;
    /**
     * Result of the aspect-ratio check in onCreate. It controls whether the header is pushed below
     * the status bar.
     */
    private volatile boolean tallScreen;
    private HorizontalScrollView previewScroll;
    /**
     * Makes the aspect-ratio check run at most once per activity instance.
     */
    private volatile boolean layoutChecked;
    Handler handler;
    ImageView statusIcon;
    TextView countView;
    ThemeInfo themeData;
    int favoriteCount;
    boolean isFavorite;

    /**
     * Builds a 200x800 bitmap of one solid color and feeds it to the blur background. The
     * background then matches the icon backdrop when there is no real preview image to blur.
     */
    private void fillPreviewColor(int color) {
        Bitmap colorBitmap = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
        colorBitmap.eraseColor(color);
        showPreview(colorBitmap);
    }

    /**
     * Blurs the given bitmap into backgroundLayout. Only called on the main thread from onCreate
     * here.
     */
    private void showPreview(Bitmap source) {
        BlurUtil.applyBlurBackground(source, backgroundLayout);
    }

    /**
     * Returns the preview bitmap for a theme package, decoding it once and then serving it from
     * bitmapCache. On the first call the package's own context is created. If the package is not
     * installed, this activity's context is used instead, so lookups run against this app's
     * resources.
     */
    private Bitmap loadThemeBitmap(String pkg) {
        Bitmap[] cached = bitmapCache.get(pkg);
        Context ctx = null;
        if (cached == null) {
            try {
                ctx = createPackageContext(pkg, 2);
            } catch (PackageManager.NameNotFoundException e) {
                ctx = this;
            }
            if (ctx == null) return null;
            cached = new Bitmap[1];
            bitmapCache.put(pkg, cached);
        }
        if (cached[0] == null) {
            Resources appRes = ctx.getResources();
            Resources themeRes = ctx.getResources();
            // First choice is a string resource "theme_preview1" whose value is the name of a
            // drawable. This lets a theme point to any drawable as its preview.
            int resKey = themeRes.getIdentifier("theme_preview1", "string", ctx.getPackageName());
            int resId = resKey > 0 ? themeRes.getIdentifier(themeRes.getString(resKey), "drawable", ctx.getPackageName()) : 0;
            // Without that string, or when it names no drawable, each entry of previewNames is
            // tried in turn. For example, if only "preview" exists, the loop stops at index 2. If
            // nothing matches, resId stays 0.
            if (resId == 0) {
                for (int i = 0; i < previewNames.length; i++) {
                    resId = themeRes.getIdentifier(previewNames[i], "drawable", ctx.getPackageName());
                    if (resId > 0) break;
                }
            }
            // Decodes at the current preview size, so the bitmap fits the phone-frame ImageView
            // computed in onCreate.
            cached[0] = BitmapUtils.decodeResource(appRes, resId, previewWidth, previewHeight);
        }
        return cached[0];
    }

    /**
     * Called when applying has finished. Without a dialog, that is without a prior apply click, it
     * does nothing and shows no toast.
     */
    final void onThemeApplied() {
        if (applyDialog != null) {
            applyDialog.dismiss();
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a string resource "theme_wallpaper" from the theme package, resolves the drawable it
     * names and sets it as the device wallpaper. Returns true only if the wallpaper call was
     * reached. Any exception, including a missing package, is printed and gives false.
     */
    protected final boolean applyWallpaper(String pkg) {
        boolean applied = false;
        try {
            Resources res = createPackageContext(pkg, 2).getResources();
            int key = res.getIdentifier("theme_wallpaper", "string", pkg);
            if (key > 0) {
                int resId = res.getIdentifier(res.getString(key), "drawable", pkg);
                if (resId > 0 && !wallpaperBlocked) {
                    DeviceUtils.setWallpaperFromResource(this, res, resId);
                    applied = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applied;
    }

    @Override
    public void onClick(View view) {
        // Three buttons share this handler: back finishes the screen, apply starts applying,
        // uninstall asks for removal.
        if (view.getId() == R.id.n) {
            finish();
        } else if (view.getId() == R.id.ad) {
            int themePos = position;
            // A theme already marked applied ignores further apply clicks, so the broadcast and
            // dialog are not repeated.
            if (!themeData.applied) {
                ActivityLifecycleTracker.onEvent(ThemeApplyActivity.this, "theme_mine_click_apply_theme");
                applyDialog = new ProgressDialog(ThemeApplyActivity.this);
                applyDialog.setMessage(ThemeApplyActivity.this.getString(R.string.e));
                applyDialog.show();
                // Third-party themes are applied by a broadcast limited to this app's own package.
                // The action name is built from the package name, so only receivers inside this
                // app get it. applied is set first, so a second tap is ignored.
                if (themeData.thirdParty) {
                    themeData.applied = true;
                    String fileName = themeData.name;
                    Intent applyIntent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
                    applyIntent.putExtra("EXTRA_THEME_FILE_NAME", fileName);
                    applyIntent.putExtra("EXTRA_THEME_PKG", themeData.packageName);
                    applyIntent.putExtra("EXTRA_THEME_NAME", themeData.name);
                    applyIntent.putExtra("theme_data", themeData);
                    applyIntent.putExtra("position", themePos);
                    applyIntent.setPackage(getPackageName());
                    sendBroadcast(applyIntent);
                    String nameTrimmed = themeData.name;
                    // The wallpaper for a third-party theme is looked up as
                    // <PreviewFiles.baseDir><trimmed theme name>/wallpaper.jpg. If that file
                    // exists, WallpaperProcessTask handles it in the background. Otherwise the
                    // dialog is closed at once.
                    String wallpaperPath = PreviewFiles.baseDir + nameTrimmed.trim() + "/" + "wallpaper.jpg";
                    if (PreviewFiles.exists(wallpaperPath)) {
                        new WallpaperProcessTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{wallpaperPath});
                    } else {
                        onThemeApplied();
                    }
                } else {
                    // Other themes are applied by ApplyThemeRunnable after 100 ms on the handler.
                    // The handler is only assigned at the end of onCreate, but clicks arrive on
                    // the main thread after onCreate has returned.
                    handler.postDelayed(new ApplyThemeRunnable(ThemeApplyActivity.this, themePos), 100);
                }
            }
        } else if (view.getId() == R.id.i) {
            String pkg = themeData.packageName;
            String name = themeData.name;
            // Uninstall does nothing for a theme whose package is this app itself. Otherwise it
            // broadcasts the position, package and name, then closes the screen.
            if (!TextUtils.equals(getPackageName(), pkg)) {
                Intent uninstallIntent = new Intent("uninstall_theme");
                uninstallIntent.putExtra("uninstall_position", position);
                uninstallIntent.putExtra("uninstall_pkg", pkg);
                uninstallIntent.putExtra("uninstall_name", name);
                sendBroadcast(uninstallIntent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The layout listener added in onCreate is removed here. removeOnGlobalLayoutListener is
        // only called from API 16 on, so older versions keep the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Recomputes the main preview size with the same formula as onCreate. This only happens
        // once wallpaperApplied is true, and only if mainPreview has been inflated.
        if (!wallpaperApplied) return;
        if (mainPreview != null) {
            if (DeviceUtils.hasNavigationBar(getWindowManager())) {
                LogUtil.logMessage("if");
                // Preview height is the screen height minus 74 dp and 48 dp, minus the navigation
                // bar height when the device has one. Example: 2340 px tall, density 3, no
                // navigation bar: 2340 − 222 − 144 = 1974.
                previewHeight = ScreenConfig.screenHeight - DeviceUtils.dp2px(this, 74) - DeviceUtils.dp2px(this, 48) - DeviceUtils.getNavigationBarHeight(this.getResources());
            } else {
                LogUtil.logMessage("else");
                previewHeight = ScreenConfig.screenHeight - DeviceUtils.dp2px(this, 74) - DeviceUtils.dp2px(this, 48);
            }
            // Width is 0.52 of the height, so 1974 gives 1026 (truncated). On a 1080 px wide
            // screen each side margin is (1080 − 1026) / 2 = 27, and the top margin is 1974 / 14 =
            // 141.
            previewWidth = (int) ((double) previewHeight * 0.52);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainPreview.getLayoutParams();
            params.width = previewWidth;
            params.height = previewHeight;
            params.leftMargin = (ScreenConfig.screenWidth - previewWidth) / 2;
            params.rightMargin = (ScreenConfig.screenWidth - previewWidth) / 2;
            params.topMargin = previewHeight / 14;
            mainPreview.setLayoutParams(params);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A height of 0 means ScreenConfig has not been initialized yet. Its sizes are needed
        // below for the preview dimensions.
        if (ScreenConfig.screenHeight == 0) {
            ScreenConfig.init(this.getApplicationContext());
        }

        WallpaperFiles.createWallpaperDirs();
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(R.layout.y);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        headerLayout = (RelativeLayout) findViewById(R.id.au);
        coverImage = (ImageView) findViewById(R.id.av);
        titleView = (TextView) findViewById(R.id.aw);
        previewContainer = (LinearLayout) findViewById(R.id.aj);
        nameView = (TextView) findViewById(R.id.ah);
        statusIcon = (ImageView) findViewById(R.id.r);
        countView = (TextView) findViewById(R.id.ag);
        applyButton = (Button) findViewById(R.id.ad);
        backButton = (LinearLayout) findViewById(R.id.n);
        actionButton = (LinearLayout) findViewById(R.id.ae);
        previewScroll = (HorizontalScrollView) findViewById(R.id.V);
        backgroundLayout = (RelativeLayout) findViewById(R.id.l);
        uninstallButton = (ImageView) findViewById(R.id.i);
        // tall starts from the stored flag, so if the check has already run, the earlier result is
        // reused.
        boolean tall = tallScreen;
        ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        if (!layoutChecked) {
            layoutChecked = true;
            tallScreen = false;
            tall = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    // 获取当前window的高宽
                    Display dm = wm.getDefaultDisplay();

                    Point point = new Point();
                    dm.getRealSize(point);

                    int width;
                    int height;
                    // The short side is taken as the width whatever the current rotation, so the
                    // ratio is always long side over short side.
                    if (point.x < point.y) {
                        width = point.x;
                        height = point.y;
                    } else {
                        width = point.y;
                        height = point.x;
                    }

                    // Example: 1080x2340 gives 2.17, which counts as tall. 1080x1920 gives 1.78,
                    // which does not.
                    if ((float) height / (float) width >= 1.97f) {
                        tall = true;
                    }
                    tallScreen = tall;
                }
            }
        }

        // On screens of 1.97:1 or taller the header is moved below the status bar
        if (tall) {
            int top = headerParams.topMargin;
            // The platform's status_bar_height dimension is added to the header's existing top
            // margin. If the identifier is not found, the margin is left unchanged.
            int resId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                top += this.getResources().getDimensionPixelSize(resId);
            }

            headerParams.topMargin = top;
        }

        bitmapCache = new HashMap<String, Bitmap[]>();
        loadedPackages = new ArrayList<String>();
        packageManager = this.getPackageManager();
        Intent launchIntent = this.getIntent();
        themeData = (ThemeInfo) launchIntent.getSerializableExtra("theme_data");
        position = launchIntent.getIntExtra("position", 0);
        // Used as the backdrop color when an app icon is shown instead of a preview. The literal
        // is only the default when the intent lacks this extra.
        iconBgColor = launchIntent.getIntExtra("theme_icon_bg_color", -9122305);
        titleView.setText(themeData.name);
        nameView.setText(themeData.name);
        previewUrls = new String[3];
        // The uninstall button is visible for themes from other packages and invisible for this
        // app's own theme. The listed built-in package names below hide it completely with GONE.
        if (!TextUtils.equals(this.getPackageName(), themeData.packageName)) {
            uninstallButton.setVisibility(View.VISIBLE);
        } else {
            uninstallButton.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.equals(themeData.packageName, "com.oro.launcher.Native") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o")
                || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.round") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.teardrop")
                || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.square") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.s8")
                || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.s8_no_unity") || TextUtils.equals(themeData.packageName,
                "com.oro.launcher.o.ios") || TextUtils.equals(themeData.packageName, "launcher.pie.launcher.AndroidP") ||
                TextUtils.equals(themeData.packageName, "launcher.pie.launcher.Android_ROUND") || TextUtils.equals(themeData.packageName,
                "launcher.pie.launcher.Native") || TextUtils.equals(themeData.packageName, "launcher.mi.launcher.AndroidP") ||
                TextUtils.equals(themeData.packageName, "launcher.mi.launcher.Android_ROUND") || TextUtils.equals(themeData.packageName,
                "launcher.mi.launcher.Native") || TextUtils.equals(themeData.packageName, "launcher.mi.launcher.Mi10")
                || TextUtils.equals(themeData.packageName, "launcher.mi.launcher.Mi10_UNBOUNDED")) {
            uninstallButton.setVisibility(View.GONE);
        }
        // Copies entries 1 to 3 of the theme's URL list into previewUrls[0..2]. A list of size 2
        // copies only entry 1, and a list of size 0 or 1 copies nothing.
        for (int i = 0; i < 3 && i < themeData.previewUrls.size() - 1; i++) {
            if (!TextUtils.isEmpty(themeData.previewUrls.get(i + 1))) {
                previewUrls[i] = themeData.previewUrls.get(i + 1);
            }
        }

        // Online themes (onlineKey set) store likes under the theme name with likeCount as the
        // reference. Other themes store them under the package name with thirdPartyLikes.
        if (themeData.onlineKey != null) {
            favoriteCount = IconThemeLoader.getLikeNum(themeData.name, themeData.likeCount);
            isFavorite = IconThemeLoader.isLiked(themeData.name);
        }
        else {
            favoriteCount = IconThemeLoader.getLikeNum(themeData.packageName, themeData.thirdPartyLikes);
            isFavorite = IconThemeLoader.isLiked(themeData.packageName);
        }
        //给一个+1的误差值，预防出错
        if (!((themeData.onlineKey != null && (favoriteCount - themeData.likeCount <= 1 && favoriteCount - themeData.likeCount >= 0)
        ) || (themeData.onlineKey == null && (favoriteCount - themeData.thirdPartyLikes <= 1 && favoriteCount - themeData.thirdPartyLikes >= 0)))) {//如果跟themeinfo对不上。则用
            if (themeData.onlineKey != null) {
                favoriteCount = themeData.likeCount;
                IconThemeLoader.saveLikeNum(themeData.name, favoriteCount);
            }else{
                favoriteCount = themeData.thirdPartyLikes;
                IconThemeLoader.saveLikeNum(themeData.packageName, favoriteCount);
            }
        }
        countView.setText(""+favoriteCount);
        // A non-online theme with a negative thirdPartyLikes hides the count.
        if (themeData.onlineKey == null && themeData.thirdPartyLikes < 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
        }

        // The like state read from storage is copied into themeData and chooses the filled or
        // empty icon. FavoriteApplyClickListener then handles taps on actionButton.
        themeData.liked = isFavorite;
        if (isFavorite) statusIcon.setImageResource(R.drawable.c);
        else statusIcon.setImageResource(R.drawable.b);
        actionButton.setOnClickListener(new FavoriteApplyClickListener(this));

        // Same size formula as onGlobalLayout. The result is the preview height, and the width is
        // 0.52 of it.
        int previewContentWidth;
        if (DeviceUtils.hasNavigationBar(this.getWindowManager())) {
            previewContentWidth = ScreenConfig.screenHeight - DeviceUtils.dp2px(this, 74) - DeviceUtils.dp2px(this, 48) - DeviceUtils.getNavigationBarHeight(this.getResources());
        } else {
            previewContentWidth = ScreenConfig.screenHeight - DeviceUtils.dp2px(this, 74) - DeviceUtils.dp2px(this, 48);
        }
        previewHeight = previewContentWidth;
        previewWidth = (int) (previewHeight * 0.52);
        try {
            // The first preview page is inflated from the same layout that PreviewLoadTask uses
            // for the extra pages, and is added to the strip first.
            previewView = View.inflate(this, R.layout.D, null);
            mainPreview = (ImageView) previewView.findViewById(R.id.ai);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainPreview.getLayoutParams();
            params.width = previewWidth;
            params.height = previewHeight;
            params.leftMargin = (ScreenConfig.screenWidth - previewWidth) / 2;
            params.rightMargin = (ScreenConfig.screenWidth - previewWidth) / 2;
            params.topMargin = previewHeight / 14;
            mainPreview.setLayoutParams(params);
            previewContainer.addView(previewView);
            int resId = -1;
            // Non-third-party themes take their preview from the theme package through
            // loadThemeBitmap. A fresh preview is stretched to fill the frame, and its blur
            // becomes the background.
            if (!themeData.thirdParty) {
                Bitmap skinPreview = loadThemeBitmap(themeData.packageName);
                mainPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (skinPreview != null) {
                    if (!loadedPackages.contains(themeData.packageName)) {
                        mainPreview.setBackgroundResource(0);
                        mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                        mainPreview.setImageBitmap(skinPreview);
                        showPreview(skinPreview);
                    } else {
                        mainPreview.setBackgroundColor(iconBgColor);
                        mainPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        mainPreview.setImageBitmap(skinPreview);
                        fillPreviewColor(iconBgColor);
                    }
                } else if (packageManager != null) {
                    try {
                        ApplicationInfo appInfo = packageManager.getPackageInfo(themeData.packageName, 0).applicationInfo;
                        if (appInfo != null) {
                            Drawable drawable = appInfo.loadIcon(packageManager);
                            if (drawable != null) {
                                mainPreview.setBackgroundColor(iconBgColor);
                                mainPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                fillPreviewColor(iconBgColor);
                                mainPreview.setImageDrawable(drawable);
                                if (drawable instanceof BitmapDrawable) {
                                    bitmapCache.put(themeData.packageName, new Bitmap[]{((BitmapDrawable) drawable).getBitmap()});
                                    loadedPackages.add(themeData.packageName);
                                }
                            } else {
                                mainPreview.setImageResource(placeholderResId);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    mainPreview.setImageResource(placeholderResId);
                }
            } else {
                // Third-party themes with a preview URL load it through Picasso at high priority.
                // ThemeApplyBitmapCallback receives the bitmap.
                if (themeData.previewUrl != null) {
                    RequestCreator req = Picasso.with(this).load(themeData.previewUrl).placeholder(placeholderResId);
                    req.priority(Picasso.Priority.HIGH);
                    req.into(new ThemeApplyBitmapCallback(this));
                } else {
                    // Without a URL, the listed built-in package names, and any package name not
                    // containing "launcher", use a drawable bundled in this app. All other themes
                    // fetch their extra preview URLs in PreviewLoadTask.
                    if (TextUtils.equals("com.oro.launcher.Native", themeData.packageName) || TextUtils.equals("com.oro.launcher.o.round", themeData.packageName) || TextUtils.equals(
                            "com.oro.launcher.o", themeData.packageName) || TextUtils.equals("com.oro.launcher" + ".o.teardrop", themeData.packageName) || TextUtils.equals(
                            "com.oro.launcher.o.s8", themeData.packageName) || TextUtils.equals("com.oro.launcher.o.s8_no_unity", themeData.packageName) || TextUtils.equals(
                            "com.oro.launcher.o.ios", themeData.packageName) || TextUtils.equals("com.oro.launcher.o.square", themeData.packageName) || TextUtils.equals(
                            "com.oro.launcher.color_theme", themeData.packageName) || TextUtils.equals("launcher.pie.launcher.AndroidP", themeData.packageName) ||
                            TextUtils.equals("launcher.pie.launcher.Native", themeData.packageName) || TextUtils.equals("launcher.pie.launcher.Android_ROUND",
                                    themeData.packageName) || TextUtils.equals("launcher.mi.launcher.AndroidP", themeData.packageName) || TextUtils.equals(
                            "launcher.mi.launcher.Native", themeData.packageName) || TextUtils.equals("launcher.mi.launcher.Android_ROUND", themeData.packageName) ||
                            TextUtils.equals("launcher.mi.launcher.Mi10", themeData.packageName) || TextUtils.equals("launcher.mi.launcher.Mi10_UNBOUNDED",
                                    themeData.packageName) || (themeData.packageName != null && !themeData.packageName.contains("launcher"))
                    ) {
                        // Maps each known package name to an index from 0 to 15. A name matched by
                        // the condition above but not listed here leaves resId at -1.
                        switch (themeData.packageName) {
                            case "com.oro.launcher.Native":
                                resId = 0;
                                break;
                            case "com.oro.launcher.o":
                                resId = 1;
                                break;
                            case "com.oro.launcher.o.round":
                                resId = 2;
                                break;
                            case "com.oro.launcher.o.teardrop":
                                resId = 3;
                                break;
                            case "com.oro.launcher.o.square":
                                resId = 4;
                                break;
                            case "com.oro.launcher.o.s8":
                                resId = 5;
                                break;
                            case "com.oro.launcher.o.s8_no_unity":
                                resId = 6;
                                break;
                            case "com.oro.launcher.o.ios":
                                resId = 7;
                                break;
                            case "launcher.pie.launcher.AndroidP":
                                resId = 8;
                                break;
                            case "launcher.pie.launcher.Android_ROUND":
                                resId = 9;
                                break;
                            case "launcher.pie.launcher.Native":
                                resId = 10;
                                break;
                            case "launcher.mi.launcher.AndroidP":
                                resId = 11;
                                break;
                            case "launcher.mi.launcher.Android_ROUND":
                                resId = 12;
                                break;
                            case "launcher.mi.launcher.Native":
                                resId = 13;
                                break;
                            case "launcher.mi.launcher.Mi10":
                                resId = 14;
                                break;
                            case "launcher.mi.launcher.Mi10_UNBOUNDED":
                                resId = 15;
                                break;
                        }
                        // Each index is mapped to a bundled drawable name, and several indexes
                        // share one drawable. For example, 2, 9 and 12 all use
                        // theme_preview_android_o_round. Every matched case also stretches the
                        // preview with FIT_XY and clears the frame background.
                        switch (resId) {
                            case 0:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_native", "drawable", getPackageName());
                                break;
                            case 1:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_o", "drawable", getPackageName());
                                break;
                            case 2:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_o_round", "drawable", getPackageName());
                                break;
                            case 3:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", getPackageName());
                                break;
                            case 4:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_square", "drawable", getPackageName());
                                break;
                            case 5:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_s8", "drawable", getPackageName());
                                break;
                            case 6:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", getPackageName());
                                break;
                            case 7:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_ios", "drawable", getPackageName());
                                break;
                            case 8:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_p", "drawable", getPackageName());
                                break;
                            case 9:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_o_round", "drawable", getPackageName());
                                break;
                            case 10:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_native", "drawable", getPackageName());
                                break;
                            case 11:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_p", "drawable", getPackageName());
                                break;
                            case 12:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_android_o_round", "drawable", getPackageName());
                                break;
                            case 13:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_native", "drawable", getPackageName());
                                break;
                            case 14:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_mi10", "drawable", getPackageName());
                                break;
                            case 15:
                                mainPreview.setBackgroundResource(0);
                                mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                                resId = getResources().getIdentifier("theme_preview_mi10_unbounded", "drawable", getPackageName());
                                break;
                        }
                        // No image request is made while resId is still -1. A name that
                        // getIdentifier cannot resolve gives 0 and is still passed to Picasso.
                        if (resId != -1) {
                            RequestCreator req = Picasso.with(this).load(resId).placeholder(placeholderResId);
                            req.into(new ThemeApplyBitmapFallbackCallback(this));
                        }
                    } else {
                        PreviewLoadTask task = new PreviewLoadTask(this);
                        // previewUrls is passed as the only element of the varargs, so loadBitmaps
                        // reads it as urlGroups[0].
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, previewUrls);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        // Queued on the content view, so ThemeApplyUpdateRunnable runs on the main thread after
        // onCreate has returned.
        contentFrame.post(new ThemeApplyUpdateRunnable(this));
        // Registered here and removed in onDestroy. It fires on every layout pass but only acts
        // once wallpaperApplied is true.
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
        handler = new ThemeApplyHandler(this);
        ActivityLifecycleTracker.onEvent(this.getApplicationContext(), "theme_click_theme_to_detail");
    }

    /**
     * Fetches up to three preview images on the thread pool, then adds one page per loaded image
     * to previewContainer on the main thread. Empty URLs and failed downloads leave null slots,
     * and those pages are skipped.
     */
    final class PreviewLoadTask extends AsyncTask<String[], Void, Bitmap[]> {

        public Context context;

        public PreviewLoadTask(Context context) {
            this.context = context;
        }

        /**
         * The result always has three slots, matching the three slots of previewUrls. Each
         * non-empty URL is fetched synchronously with Picasso's get(), which is only allowed off
         * the main thread.
         */
        private Bitmap[] loadBitmaps(String[]... urlGroups) {
            String[] urls = urlGroups[0];
            Bitmap[] result = new Bitmap[3];
            int i;
            for (i = 0; i < urls.length; ++i) {
                if (!TextUtils.isEmpty(urls[i])) {
                    try {
                        result[i] = Picasso.with(this.context).load(urls[i]).get();
                    } catch (OutOfMemoryError oom) {
                        LogUtil.logError(oom);
                        oom.printStackTrace();
                        System.gc();
                        ThemeApplyActivity.this.finish();
                    } catch (IOException ioe) {
                        LogUtil.logError(ioe);
                        ioe.printStackTrace();
                    }
                }
            }

            return result;
        }

        @Override
        protected final Bitmap[] doInBackground(String[]... urlGroups) {
            return this.loadBitmaps(urlGroups);
        }

        @Override
        protected final void onPostExecute(Bitmap[] previewBitmaps) {
            super.onPostExecute(previewBitmaps);
            // A cancelled task adds nothing to the views.
            if (this.isCancelled()) return;
            // A null result leads to closing the screen with a timeout toast. loadBitmaps itself
            // always returns an array.
            if (previewBitmaps == null) {
                ThemeApplyActivity.this.finish();
                Toast.makeText(this.context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
                return;
            }
            int index = 0;
            while (index < previewBitmaps.length) {
                // Pages are not added once the activity is finishing, for example after an
                // out-of-memory error during loading.
                if (previewBitmaps[index] != null && !ThemeApplyActivity.this.isFinishing()) {
                    try {
                        View previewItem = View.inflate(ThemeApplyActivity.this, R.layout.D, null);
                        ImageView previewImage = (ImageView) previewItem.findViewById(R.id.ai);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
                        params.width = ThemeApplyActivity.this.previewWidth;
                        params.height = ThemeApplyActivity.this.previewHeight;
                        // A single preview, with only slot 0 loaded, is centered like the main
                        // preview. Otherwise each page gets a 24 dp left margin, 15 dp to the
                        // right when another page follows, and 24 dp after the last one. Example:
                        // slots [a, b, null] give a 24/15 and b 24/24.
                        if (index == 0 && (index + 1 < previewBitmaps.length && previewBitmaps[index + 1] == null)
                                && (index + 2 < previewBitmaps.length && previewBitmaps[index + 2] == null)) {
                            params.leftMargin = (ScreenConfig.screenWidth - ThemeApplyActivity.this
                                    .previewWidth) / 2;
                            params.rightMargin = (ScreenConfig.screenWidth - ThemeApplyActivity.this
                                    .previewWidth) / 2;
                        } else {
                            params.leftMargin = DeviceUtils.dp2px(ThemeApplyActivity.this, 24);

                            if (index == previewBitmaps.length - 1 ||
                                    (index + 1 < previewBitmaps.length && previewBitmaps[index + 1] == null)) {
                                params.rightMargin = DeviceUtils.dp2px(ThemeApplyActivity.this, 24);
                            } else {
                                params.rightMargin = DeviceUtils.dp2px(ThemeApplyActivity.this, 15);
                            }
                        }

                        // The top margin is one fourteenth of the height, the same as the main
                        // preview, so all pages line up.
                        params.topMargin = ThemeApplyActivity.this.previewHeight / 14;
                        previewImage.setLayoutParams(params);
                        previewImage.setImageBitmap(previewBitmaps[index]);
                        ThemeApplyActivity.this.previewContainer.addView(previewItem);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                ++index;
            }


        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }
}
