package com.gs8.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.gs8.launcher.setting.SettingsProvider;
import com.welrovan.s8.galaxys.launcher.R;

/** An app's icon with its label under it. */
public class BubbleTextView extends TextView {
    // The iconDisplay attribute: on the desktop, or in the drawer.
    private static final int DISPLAY_ALL_APPS = 1;

    private final int mIconSize;
    private final int mTextColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        } else {
            mIconSize = grid.iconSizePx;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.iconTextSizePx);
            setSingleLine();
        }
        mTextColor = getCurrentTextColor();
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

    // A badge on the icon's top corner (left or right), or none.
    public void setCornerBitmap(Bitmap bitmap, boolean left) {
        mCornerBitmap = bitmap;
        mCornerLeft = left;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCornerBitmap != null && mIcon != null) {
            int iconLeft = (getWidth() - mIcon.getBounds().width()) / 2;
            float x = mCornerLeft ? iconLeft : iconLeft + mIcon.getBounds().width() - mCornerBitmap.getWidth();
            canvas.drawBitmap(mCornerBitmap, x, getPaddingTop(), mPaint);
        }
        if (mBottomLine) {
            mPaint.setColor(mTextColor);
            mPaint.setAlpha(60);
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mPaint);
        }
    }
}
