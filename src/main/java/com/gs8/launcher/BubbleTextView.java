package com.gs8.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.gs8.launcher.appbadge.NotificationListener;
import com.gs8.launcher.setting.SettingsProvider;
import com.welrovan.s8.galaxys.launcher.R;

/** An app's icon with its label under it. */
public class BubbleTextView extends TextView {
    // The iconDisplay attribute: on the desktop, or in the drawer.
    private static final int DISPLAY_ALL_APPS = 1;
    // The unread badge's sizes (pref_badge_size): small, medium, large.
    private static final int[] BADGE_SIZE_RES = {R.drawable.badge_small, R.drawable.badge_medium, R.drawable.badge_large};

    private final int mIconSize;
    private int mTextColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mIcon;
    private float mIconScale = 1f;
    private Bitmap mCornerBitmap;
    private boolean mCornerLeft;
    private boolean mBottomLine;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DeviceProfile grid = LauncherAppState.getIDP(context).getDeviceProfile(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView);
        boolean allApps = a.getInt(R.styleable.BubbleTextView_iconDisplay, 0) == DISPLAY_ALL_APPS;
        a.recycle();
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setEllipsize(TextUtils.TruncateAt.END);
        if (allApps) {
            // The drawer's icon size, label size, colour, shadow and lines, as the icon layout screen sets them.
            mIconSize = grid.allAppsIconSizePx;
            mIconScale = SettingsProvider.getFloatCustomDefault("ui_drawer_icon_scale", 0.9f);
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    grid.allAppsIconTextSizePx * SettingsProvider.getFloatCustomDefault("ui_drawer_text_size", 1f));
            setTextColor(SettingsProvider.getIntCustomDefault("ui_drawer_color", getCurrentTextColor()));
            setShadow(SettingsProvider.getBooleanCustomDefault("ui_drawer_text_shadow", false));
            setSingleLine(SettingsProvider.getBooleanCustomDefault("ui_drawer_text_single_lines", true));
            mTextColor = getCurrentTextColor();
        } else {
            mIconSize = grid.iconSizePx;
            applyDesktopSettings();
        }
    }

    // The desktop's icon size, label size, colour, shadow, lines and visibility, as the icon layout
    // screen (and the welcome guide's icon size) sets them.
    public void applyDesktopSettings() {
        DeviceProfile grid = LauncherAppState.getIDP(getContext()).getDeviceProfile(getContext());
        updateIconScale(SettingsProvider.getFloatCustomDefault("ui_desktop_icon_scale", 0.9f));
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                grid.iconTextSizePx * SettingsProvider.getFloatCustomDefault("ui_desktop_text_size", 1f));
        mTextColor = SettingsProvider.getIntCustomDefault("ui_desktop_text_color_dark",
                getResources().getColor(R.color.workspace_icon_text_color, null));
        setShadow(SettingsProvider.getBooleanCustomDefault("ui_desktop_text_shadow", false));
        setSingleLine(SettingsProvider.getBooleanCustomDefault("ui_desktop_text_single_lines", true));
        setTextVisibility(SettingsProvider.getBooleanCustomDefault("ui_desktop_text_visible", true));
    }

    public void applyFromApplicationInfo(AppInfo info) {
        setIcon(new BitmapDrawable(getResources(), info.iconBitmap));
        setText(info.title);
        setContentDescription(info.title);
        setTag(info);
    }

    // The picture over the label, at the icon size.
    public void setIcon(Drawable icon) {
        mIcon = icon;
        applyIconScale();
    }

    public void updateIconScale(float scale) {
        mIconScale = scale;
        applyIconScale();
    }

    private void applyIconScale() {
        if (mIcon == null) return;
        int size = (int) (mIconSize * mIconScale);
        mIcon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, mIcon, null, null);
    }

    // Hides the label but keeps its room, so the icons stay in line.
    public void setTextVisibility(boolean visible) {
        setTextColor(visible ? mTextColor : Color.TRANSPARENT);
    }

    public void setShadow(boolean shadow) {
        if (shadow) {
            setShadowLayer(4f, 0f, 2f, 0x8A000000);
        } else {
            setShadowLayer(0f, 0f, 0f, 0);
        }
    }

    // A line under the icon, closing the drawer's suggest row.
    public void setBottomLine(boolean bottomLine) {
        mBottomLine = bottomLine;
        invalidate();
    }

    // A badge on the icon's top corner (left or right), or none. Like the icon, the marks are drawn
    // where the view's content is scrolled to (a centred one-line label scrolls it sideways).
    public void setCornerBitmap(Bitmap bitmap, boolean left) {
        mCornerBitmap = bitmap;
        mCornerLeft = left;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCornerBitmap != null && mIcon != null) {
            int iconLeft = getScrollX() + (getWidth() - mIcon.getBounds().width()) / 2;
            float x = mCornerLeft ? iconLeft : iconLeft + mIcon.getBounds().width() - mCornerBitmap.getWidth();
            canvas.drawBitmap(mCornerBitmap, x, getScrollY() + getPaddingTop(), mPaint);
        }
        drawBadge(canvas);
        if (mBottomLine) {
            mPaint.setColor(mTextColor);
            mPaint.setAlpha(60);
            canvas.drawLine(getScrollX(), getHeight() - 1, getScrollX() + getWidth(), getHeight() - 1, mPaint);
        }
    }

    // The app's unread count, drawn as the badge settings preview draws its badge: the chosen size
    // in the chosen colour on the chosen corner of the icon (pref_badge_position 0-3: top left, top
    // right, bottom left, bottom right), with the count in it.
    private void drawBadge(Canvas canvas) {
        AppInfo info = getTag() instanceof AppInfo ? (AppInfo) getTag() : null;
        int count = info != null && info.componentName != null
                ? NotificationListener.getUnreadCount(info.componentName.getPackageName()) : 0;
        if (count == 0 || mIcon == null) return;
        int position = SettingsProvider.getIntCustomDefault("pref_badge_position", 1);
        Drawable badge = getContext().getDrawable(BADGE_SIZE_RES[SettingsProvider.getIntCustomDefault("pref_badge_size", 1)]);
        badge.setColorFilter(SettingsProvider.getIntCustomDefault("pref_badge_color", Color.RED), PorterDuff.Mode.SRC_ATOP);
        Rect icon = mIcon.getBounds();
        int left = getScrollX() + (getWidth() - icon.width()) / 2 + (position % 2 == 1 ? icon.width() - badge.getIntrinsicWidth() : 0);
        int top = getScrollY() + getPaddingTop() + (position >= 2 ? icon.height() - badge.getIntrinsicHeight() : 0);
        badge.setBounds(left, top, left + badge.getIntrinsicWidth(), top + badge.getIntrinsicHeight());
        badge.draw(canvas);
        mBadgePaint.setColor(Color.WHITE);
        mBadgePaint.setTextAlign(Paint.Align.CENTER);
        mBadgePaint.setTextSize(badge.getIntrinsicHeight() * 0.7f);
        canvas.drawText(String.valueOf(count), badge.getBounds().exactCenterX(),
                badge.getBounds().exactCenterY() - (mBadgePaint.ascent() + mBadgePaint.descent()) / 2, mBadgePaint);
    }
}
