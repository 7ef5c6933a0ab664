/*
 * Lets the user edit the launcher's dock background and preview it live over a crop of the current
 * wallpaper. onCreate reads the stored enable flag, shape code, color, transparency percent and
 * navigation-bar flag into fields. It builds one DockShapeDrawable from them and sets it as the
 * preview row's background. Each click, radio change or seek bar move updates the matching field
 * and pushes the same change into that drawable, so the preview follows the controls without
 * rebuilding anything. Nothing is written back until onStop, which saves every field under the
 * keys it was read from.
 */
package com.gs8.launcher.setting.dock;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.gs8.launcher.LauncherApplication;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.colorpicker.ColorPickerPreference;
import com.gs8.launcher.colorpicker.ui.TestStateDrawable;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.SettingsProvider;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.Map;

public class DockBgSettingActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {

    private RadioButton mDockBgEnable;
    /**
     * Shape code from 1 to 5, mapped to the five shape radio buttons in onCreate and
     * onCheckedChanged; it is 5 when nothing is stored.
     */
    private int mShape;
    private RadioGroup mShapeGroup;
    private TextView mShapeTitle;
    private RadioButton mPlatform;
    private RadioButton mRect;
    private RadioButton mRound;
    private RadioButton mArc;
    private View mDisableView;
    private TextView mColorTitle;
    ImageView mColorIcon;
    private TextView mSeekBatTitle;
    private SeekBar mSeekBar;
    private TextView mProgress;
    private RecyclerView mPreviewRecyclerView;
    private ImageView mPreviewBg;
    private RadioButton mNavigationEnable;
    int mColor;
    /**
     * A transparency percent from the seek bar, not an opacity: the drawable receives (100 -
     * mAlpha) / 100 * 255.
     */
    private int mAlpha;
    DockShapeDrawable mDrawable;
    /**
     * Set only when the device has a navigation bar; it stays 0 otherwise.
     */
    private int mNavBarHeight;
    private FrameLayout mPreviewContent;
    /**
     * Both flags are flipped locally by onClick and are only saved in onStop.
     */
    private boolean mDockEnable;
    private boolean mNavEnable;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dock_bg_setting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitle(R.string.dock_bg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The window is laid out under the status and navigation bars, so the toolbar's parent
        // gets a top margin equal to the status bar height to keep it below the status bar. Below
        // Lollipop none of this is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);

            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) ((ViewGroup) toolbar.getParent()).getLayoutParams();
            p.topMargin = Utilities.getStatusBarHeight(this);
            ((ViewGroup) toolbar.getParent()).setLayoutParams(p);
        }

        mDockBgEnable = (RadioButton) findViewById(R.id.dock_bg_enable);
        mDockBgEnable.setOnClickListener(this);

        mDisableView = findViewById(R.id.disabled_dock_bg_setting_view);
        mDisableView.setOnClickListener(this);

        mShapeTitle = (TextView) findViewById(R.id.shape_title);
        mShapeGroup = (RadioGroup) findViewById(R.id.dock_shape_group);
        mShapeGroup.setOnCheckedChangeListener(this);
        mPlatform = (RadioButton) findViewById(R.id.shape_platform);
        mRect = (RadioButton) findViewById(R.id.shape_rectangle);
        mRound = (RadioButton) findViewById(R.id.shape_round);
        mArc = (RadioButton) findViewById(R.id.shape_arc);

        mColorTitle = (TextView) findViewById(R.id.color_title);
        mColorIcon = (ImageView) findViewById(R.id.dock_color_icon);

        mSeekBatTitle = (TextView) findViewById(R.id.seekBar_title);
        mSeekBar = (SeekBar) findViewById(R.id.dock_alpha_seekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mProgress = (TextView) findViewById(R.id.seekbar_progress);

        mPreviewContent = (FrameLayout) findViewById(R.id.preview_content);
        mPreviewBg = (ImageView) findViewById(R.id.dock_preview_bg);
        mPreviewRecyclerView = (RecyclerView) findViewById(R.id.dock_preview_recyclerView);
        LauncherApplication app = (LauncherApplication)this.getApplication();
        Map<Integer, Drawable> icons = app.getDockIcons();
        DockPreviewAdapter adapter = new DockPreviewAdapter(this, icons);
        Map<Integer, Boolean> folders = app.getDockFolders();
        adapter.setFolders(folders);
        // One column per icon keeps every icon in a single row. The guard skips the layout manager
        // when there are no icons, because GridLayoutManager rejects a span count below 1.
        if (icons.size() > 0){
            mPreviewRecyclerView.setLayoutManager(new GridLayoutManager(this, icons.size()));
        }
        mPreviewRecyclerView.setAdapter(adapter);

        mNavigationEnable = (RadioButton) findViewById(R.id.dock_navigation_bar);
        // Without a navigation bar the toggle is hidden. With one, the preview is 120 dp plus the
        // bar's height, so the dock shape can be shown extending behind the bar.
        if(!Utilities.hasNavBar(this.getResources())){
            mNavigationEnable.setVisibility(View.GONE);
        }else {
            mNavBarHeight = Utilities.getNavBarHeight(this.getResources());
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPreviewContent.getLayoutParams();
            params.height = Utilities.pxFromDp(120f, dm) + mNavBarHeight;
            mPreviewContent.setLayoutParams(params);
        }

        // When no value is stored, the shape defaults to 5 and transparency to 80; the enable
        // default comes from a boolean resource.
        mShape = SettingsProvider.getIntCustomDefault("ui_dock_background_shape", 5);
        mColor = SettingsProvider.getInt(this, "ui_dock_background_color");
        mAlpha = SettingsProvider.getIntCustomDefault("ui_dock_background_alpha", 80);
        mDockEnable = SettingsProvider.getBoolean(this, "ui_dock_background_enable",
                R.bool.default_dock_bg_enable);
        mNavEnable = SettingsProvider.getBooleanCustomDefault("ui_dock_navigation_bar_bg_enable", false);

        // Example: the default transparency of 80 gives (20 / 100) * 255 = 51, 0 gives fully
        // opaque 255, and 100 gives 0. The same formula is repeated in onClick and
        // onProgressChanged.
        int alpha = (int) (((float) (100 - mAlpha) / 100f) * 255);
        mDrawable = new DockShapeDrawable(this, mShape, mColor, alpha, mNavEnable);

        mDockBgEnable.setChecked(mDockEnable);
        setEnable(mDockEnable);
        int shapeId = R.id.shape_platform;
        // Unknown codes leave the platform button selected, because its id is already the initial
        // value.
        switch (mShape){
            case 1:
                shapeId = R.id.shape_platform;
                break;
            case 2:
                shapeId = R.id.shape_rectangle;
                break;
            case 3:
                shapeId = R.id.shape_round;
                break;
            case 4:
                shapeId = R.id.shape_arc;
                break;
            case 5:
                shapeId = R.id.shape_p_rounded;
                break;
            default:
                break;
        }
        // If the id differs from the current one, check() fires onCheckedChanged, which calls
        // mDrawable.setShape, so this must run after the drawable is built.
        mShapeGroup.check(shapeId);

        mColorIcon.setImageDrawable(new TestStateDrawable(getResources(), mColor));
        mSeekBar.setProgress(mAlpha);
        mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress), mAlpha));

        // Falls back to the primary color when no wallpaper crop can be produced.
        Bitmap bg = getBitmap();
        if(bg != null) mPreviewBg.setImageBitmap(bg);
        else mPreviewBg.setImageDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));

        // This must come after setProgress above, because setProgress can call onProgressChanged,
        // which resets the drawable's alpha from mAlpha. A disabled background is previewed as
        // invisible, while mAlpha keeps the stored transparency for re-enabling.
        if(!mDockEnable){
            mDrawable.setAlpha(0);
        }
        mPreviewRecyclerView.setBackgroundDrawable(mDrawable);

        mNavigationEnable.setChecked(mNavEnable);
        mDrawable.setIsSetting(true);
    }

    /**
     * Crops the bottom strip of the wallpaper that sits behind the dock. Its width is the smaller
     * of the screen and bitmap widths, and its height is 60 dp plus the navigation bar height.
     * Example: with a 1080x1920 screen, a 1440x2560 wallpaper and a 324 px strip, the crop starts
     * at y = 1920 - 324 = 1596 and is 324 px tall. If the wallpaper were only 200 px tall, y
     * becomes 0 and the height is cut to 200. Returns null when no wallpaper drawable or bitmap is
     * available.
     */
    private Bitmap getBitmap() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        if (wallpaperManager == null)
            return null;
        Drawable drawable = null;
        // A failure while reading the wallpaper is logged and treated as no wallpaper.
        try {
            drawable = wallpaperManager.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drawable == null)
            return null;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null)
            return null;
        int w = (metrics.widthPixels <= bitmap.getWidth() ? metrics.widthPixels : bitmap.getWidth());
        int h = (metrics.heightPixels <= bitmap.getHeight() ? metrics.heightPixels : bitmap.getHeight());
        int dHeight = Utilities.pxFromDp(60f, metrics) + Utilities.getNavBarHeight(this.getResources());
        Bitmap src = null;
        if (!bitmap.isRecycled() && w > 0 && dHeight > 0) {
            src = Bitmap.createBitmap(bitmap, 0, Math.max(0, h - dHeight), w,
                    (Math.max(0, h - dHeight) + dHeight) > bitmap.getHeight() ? bitmap.getHeight() - Math.max(0, h - dHeight) : dHeight);
        }
        // Drops the manager's cached wallpaper; any failure here is ignored because the crop has
        // already been made.
        try{
            wallpaperManager.forgetLoadedWallpaper();
        }catch (Exception e){
        }
        return src;
    }

    /**
     * Greys out or restores the shape, color, transparency and navigation controls together. When
     * enabling, setting click listeners makes the color icon and navigation toggle clickable
     * again, while the four shape buttons need setClickable(true) explicitly. When disabling,
     * listeners and button backgrounds are removed as well.
     */
    private void setEnable(boolean enable){
        int color = ContextCompat.getColor(this, R.color.dock_setting_unavailable_color);
        if(enable){
            color = ContextCompat.getColor(this, R.color.dock_setting_enable_color);
        }
        mShapeTitle.setTextColor(color);
        mColorTitle.setTextColor(color);
        mSeekBatTitle.setTextColor(color);
        mNavigationEnable.setTextColor(color);

        mShapeGroup.setEnabled(enable);
        mColorIcon.setEnabled(enable);
        mSeekBar.setEnabled(enable);
        mNavigationEnable.setEnabled(enable);
        // Enabling a RadioGroup does not reach its children, so each shape button is enabled one
        // by one.
        for(int i = 0; i < mShapeGroup.getChildCount(); i++){
            mShapeGroup.getChildAt(i).setEnabled(enable);
        }
        if(enable){
            mColorIcon.setOnClickListener(this);
            mNavigationEnable.setOnClickListener(this);
            mPlatform.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mRect.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mRound.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mArc.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mNavigationEnable.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mPlatform.setClickable(true);
            mRect.setClickable(true);
            mRound.setClickable(true);
            mArc.setClickable(true);
        }else{
            mColorIcon.setOnClickListener(null);
            mNavigationEnable.setOnClickListener(null);
            mPlatform.setBackgroundDrawable(null);
            mRect.setBackgroundDrawable(null);
            mRound.setBackgroundDrawable(null);
            mArc.setBackgroundDrawable(null);
            mNavigationEnable.setBackgroundDrawable(null);
            mPlatform.setClickable(false);
            mRect.setClickable(false);
            mRound.setClickable(false);
            mArc.setClickable(false);
            mColorIcon.setClickable(false);
            mNavigationEnable.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dock_bg_enable:
                // XOR with true flips the flag, and the button's checked state is then set from
                // the flag.
                mDockEnable ^= true;
                mDockBgEnable.setChecked(mDockEnable);
                setEnable(mDockEnable);
                // Re-enabling recomputes the drawable's alpha from the remembered transparency,
                // since disabling set it to 0.
                if(mDockEnable) {
                    int alpha = (int) (((float) (100 - mAlpha) / 100f) * 255);
                    mDrawable.setAlpha(alpha);
                }else {
                    mDrawable.setAlpha(0);
                }
                break;
            case R.id.disabled_dock_bg_setting_view:
                //catches clicks on the settings while the dock background is disabled
                if(!mDockEnable)  Toast.makeText(getApplicationContext(), R.string.enable_dock_bg_first, Toast.LENGTH_SHORT).show();
                break;
            case R.id.dock_color_icon:
                // The color picker preference is used on its own as a dialog and is seeded with
                // the stored color. Its change listener copies each picked color into mColor, the
                // icon and the preview drawable; the color is saved only in onStop.
                ColorPickerPreference colorPicker = new ColorPickerPreference(DockBgSettingActivity.this);
                colorPicker.setKey("ui_dock_background_color");
                colorPicker.setHexValueEnabled(true);
                colorPicker.setAlphaSliderEnabled(false);
                colorPicker.onColorChanged(SettingsProvider.getInt(this, "ui_dock_background_color"));
                colorPicker.showDialog();
                colorPicker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference pre, Object newVale) {
                        mColor = (Integer) newVale;
                        mColorIcon.setImageDrawable(new TestStateDrawable(getResources(), mColor));
                        mDrawable.setColor(mColor);
                        return true;
                    }
                });
                break;
            case R.id.dock_navigation_bar:
                // Only the drawable's navigation-bar flag changes here; the value is saved in
                // onStop.
                mNavEnable ^= true;
                mNavigationEnable.setChecked(mNavEnable);
                mDrawable.setNavEnable(mNavEnable);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The navigation toggle is re-enabled first, so switching away from the platform shape,
        // the only shape that disables it, brings the toggle back.
        mNavigationEnable.setEnabled(true);
        switch (checkedId){
            case R.id.shape_platform:
                mShape = 1;
                mDrawable.setShape(mShape);
                mNavigationEnable.setEnabled(false);
                break;
            case R.id.shape_rectangle:
                mShape = 2;
                mDrawable.setShape(mShape);
                break;
            case R.id.shape_round:
                mShape = 3;
                mDrawable.setShape(mShape);
                break;
            case R.id.shape_arc:
                mShape = 4;
                mDrawable.setShape(mShape);
                break;
            case R.id.shape_p_rounded:
                mShape = 5;
                mDrawable.setShape(mShape);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for changes made in code, such as setProgress in onCreate, so the label and
        // drawable alpha are refreshed then too.
        mAlpha = progress;
        mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress), mAlpha));
        int alpha = (int) (((float) (100 - mAlpha) / 100f) * 255);
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar's up button; finishing here matches the toolbar's
        // navigation listener.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause and resume to the analytics tracker.
        ActivityLifecycleTracker.onPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.onResumed(this);
    }

    @Override
    protected void onStop() {
        // Saves every field under the keys read in onCreate, including values the user did not
        // touch, before super.onStop().
        LauncherPrefs.putBoolean("ui_dock_background_enable", mDockEnable);
        LauncherPrefs.putInt("ui_dock_background_shape", mShape);
        LauncherPrefs.putInt("ui_dock_background_color", mColor);
        LauncherPrefs.putInt("ui_dock_background_alpha", mAlpha);
        LauncherPrefs.putBoolean("ui_dock_navigation_bar_bg_enable", mNavEnable);
        super.onStop();

    }
}
