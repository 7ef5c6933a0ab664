/*
 * Draws a vertical strip of index characters beside the app drawer and turns touches on it into
 * the character under the finger. Entries are laid out top to bottom, each taking the font size
 * plus a gap that spreads any spare height evenly. The gap is recomputed whenever the view height
 * or the character set changes. Touch moves scroll the strip when it is taller than the view and
 * report the picked entry to a listener. lightRuler marks a range of entries drawn at full colour,
 * and a "1" entry is drawn as the recent-apps icon instead of text.
 */
package com.gs8.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gs8.launcher.setting.SettingsProvider;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.Locale;

public class RulerView extends View {
    /**
     * When set, a lightRuler call with its flag true lights only the first entry of the requested
     * range.
     */
    public static boolean sSingleLetter = true;
    /**
     * Vertical scroll offset of the strip; onTouchEvent keeps it between mUsableHeight -
     * mValuesHeight and 0.
     */
    private float mTranslateY = 0.0f;
    /**
     * Last touch y in strip coordinates: the y inside the padding, minus the scroll offset.
     */
    private float mPositionY = 0.0f;
    /**
     * mStartY and mEndY hold the previous and current touch y; their difference is the scroll step
     * for one event.
     */
    private float mStartY = 0.0f;
    private float mEndY = 0.0f;
    private float mGap = 0.0f;
    private String mValues;
    /**
     * Total strip height: font size times entry count, raised to mUsableHeight when a gap fills
     * the spare space.
     */
    private float mValuesHeight;
    private float mFontSize;
    private Paint mTextPaint;
    private float mUsableHeight;
    private OnRulerChangeListener mListener;
    private Bitmap mSuggestHistroyBitmap;
    /**
     * Inclusive index range of lit entries; -1 for both lights nothing.
     */
    private int mLightStart = -1;
    private int mLightEnd = -1;
    int mDefaultColor = 0;
    int mLightColor = 0;
    private PorterDuffColorFilter mBitmapFilter;
    private PorterDuffColorFilter mDefalutBitmapFilter;
    /**
     * Smooths the scaled icon bitmap while onDraw draws it.
     */
    DrawFilter mDrawFilter = new PaintFlagsDrawFilter(
            Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);

    public RulerView(Context context) {
        super(context);
        initLabelView(context);
        initValues();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLabelView(context);
        initValues();
    }

    /**
     * Runs before initValues, which sets the text size on the paint created here.
     */
    private void initLabelView(Context context) {
        mSuggestHistroyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_drawer_recent_section);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        updateColors();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAlpha(100);
    }

    // The letters' colours, from the drawer's label colour; read again when the drawer's settings change.
    public final void updateColors() {
        int defaultColor = ContextCompat.getColor(getContext(), R.color.allapps_icon_text_color);
        mLightColor = SettingsProvider.getIntCustomDefault("ui_drawer_color", defaultColor);
        // The unlit colour keeps the highlight's RGB at half its alpha; an opaque highlight (alpha
        // 255) gives alpha 127.
        mDefaultColor = Color.argb(Color.alpha(mLightColor) / 2
                , Color.red(mLightColor)
                , Color.green(mLightColor)
                , Color.blue(mLightColor));
        mBitmapFilter = new PorterDuffColorFilter(mLightColor, PorterDuff.Mode.SRC_IN);
        // The unlit icon tint uses the unlit RGB at a fixed alpha of 100.
        int lightColor = Color.argb(100
                , Color.red(mDefaultColor)
                , Color.green(mDefaultColor)
                , Color.blue(mDefaultColor));
        mDefalutBitmapFilter = new PorterDuffColorFilter(lightColor, PorterDuff.Mode.SRC_IN);
        mTextPaint.setColor(mDefaultColor);
        invalidate();
    }

    /**
     * Picks the index from the default locale's language: one fixed set for Korean, another for
     * Russian, and A to Z otherwise, each after "@" and "#".
     */
    private void initValues() {
        String lan = Locale.getDefault().getLanguage();
        if (lan.equals(Locale.KOREA.getLanguage())) {
            mValues = "@#" + "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e";
        } else if (lan.equals("ru")) {
            mValues = "@#" + "\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f";
        } else {
            mValues = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        // Before layout the height is one font size per entry; onSizeChanged adds the gap once the
        // view height is known.
        mFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.ruler_font_size);
        mValuesHeight = mFontSize * mValues.length();
        mTextPaint.setTextSize(mFontSize);
    }

    /**
     * Replaces the index with value, prefixed with "1" for the icon entry when the recent-apps
     * section setting is on (default true). It then clears the highlight and redoes the gap layout
     * for the current height.
     */
    final public void changeValue(String value) {
        mValues = value;
        mTextPaint.setAlpha(100);
        mLightStart = -1;
        mLightEnd = -1;
        StringBuilder sb = new StringBuilder();
        getContext();
        if (SettingsProvider.getBooleanCustomDefault("pref_enable_recent_apps_section", true)) {
            sb.append("1");
        }
        mValues = new String(sb.append(mValues));
        mUsableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mValuesHeight = mFontSize * mValues.length();
        // Example: 560 px usable, 20 px font and 27 entries give 540 px of text, so the gap is 20
        // / 27 ≈ 0.74 px and the strip exactly fills the view. When the text already overflows,
        // the gap stays 0 and the strip scrolls instead.
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / mValues.length();
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }
        invalidate();
    }

    /**
     * Returns {right edge x, last touch y in strip coordinates}.
     */
    public final int[] getPosition() {
        return new int[]{getWidth(), (int) mPositionY};
    }

    /**
     * Lights entries from str's index to str2's, matching both upper-cased. An unknown string maps
     * to entry 0, and a start past the end resets to 0. Example: for "@#ABCDE…", "c" and "e" light
     * entries 4 to 6. Redraws only when the requested indexes differ from the current range.
     */
    public final void lightRuler(String str, String str2, boolean z) {
        int index = mValues.indexOf(str.toUpperCase());
        int index2 = mValues.indexOf(str2.toUpperCase());
        if (index != mLightStart || index2 != mLightEnd) {
            if (index == -1) {
                index = 0;
            }
            mLightStart = index;
            if (index2 == -1) {
                index2 = 0;
            }
            mLightEnd = index2;
            if (mLightStart > mLightEnd) {
                mLightStart = 0;
            }
            if (sSingleLetter && z) {
                mLightEnd = mLightStart;
            }
            invalidate();
        }
    }

    /**
     * dis is the baseline of the current entry. It starts one ascent below the top padding, and
     * the whole strip is shifted by mTranslateY.
     */
    protected void onDraw(Canvas canvas) {
        float xPos = (float) (getWidth() / 2);
        int top = getPaddingTop();
        int right = getWidth();
        int bottom = getHeight() - getPaddingBottom();
        canvas.save();
        canvas.clipRect(0, top, right, bottom);
        canvas.translate(0, mTranslateY);
        float dis = -mTextPaint.ascent();
        dis += (float) top;
        for (int i = 0; i < mValues.length(); i++) {
            String value = mValues.substring(i, i + 1);
            // "1" marks the recent-apps section, drawn as an icon instead of a letter
            if (TextUtils.equals("1",value)){
                int count = canvas.save();
                // The icon is drawn at 80% size, scaled about the horizontal centre. The saved
                // count undoes the scale and the draw filter for this entry only.
                canvas.scale(0.8f, 0.8f,right / 2,0);
                DrawFilter filter = canvas.getDrawFilter();
                canvas.setDrawFilter(mDrawFilter);
                if (i >= mLightStart && i <= mLightEnd) {
                    mTextPaint.setColorFilter(mBitmapFilter);
                    mTextPaint.setAlpha(255);
                    canvas.drawBitmap(mSuggestHistroyBitmap,
                            (right - mSuggestHistroyBitmap.getWidth()) / 2,
                            -mSuggestHistroyBitmap.getHeight() / 2 + dis, mTextPaint);
                    // Returns the shared paint to the dimmed unlit state so later entries don't
                    // inherit full alpha.
                    mTextPaint.setColor(mDefaultColor);
                    mTextPaint.setAlpha(100);
                }else {
                    mTextPaint.setColorFilter(mDefalutBitmapFilter);
                    canvas.drawBitmap(mSuggestHistroyBitmap,
                            (right - mSuggestHistroyBitmap.getWidth()) / 2,
                            -mSuggestHistroyBitmap.getHeight() / 2 + dis, mTextPaint);
                }
                mTextPaint.setColorFilter(null);
                canvas.setDrawFilter(filter);
                canvas.restoreToCount(count);
                // The icon entry advances by the bitmap's height rather than the font size.
                dis += mGap + mSuggestHistroyBitmap.getHeight();
            }else if (i >= mLightStart && i <= mLightEnd) {
                mTextPaint.setColor(mLightColor);
                mTextPaint.setAlpha(255);
                canvas.drawText(value, xPos, dis, mTextPaint);
                mTextPaint.setColor(mDefaultColor);
                mTextPaint.setAlpha(100);
                dis += mGap + mFontSize;
            } else {
                canvas.drawText(value, xPos, dis, mTextPaint);
                dis += mGap + mFontSize;
            }

        }

        try {
            canvas.restore();
        } catch (Exception e) {
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mUsableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mValuesHeight = mFontSize * mValues.length();
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / mValues.length();
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }
        invalidate();
    }

    /**
     * Disabled views swallow touches. Up, cancel and any other non-down, non-move action send
     * "cancel_ruler". Down and move scroll the strip and report the entry under the finger.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onRulerChange("cancel_ruler");
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                mEndY = event.getY();
                setPressed(true);
                if (getAlpha() == 0) {
                    setAlpha(1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mStartY = mEndY;
                mEndY = event.getY();
                setPressed(true);
                break;
            default:
                mStartY = 0;
                mEndY = 0;
                setPressed(false);
                if (mListener != null) {
                    mListener.onRulerChange("cancel_ruler");
                }
                return true;
        }
        float dy = mEndY - mStartY;
        // Dragging down scrolls the strip up. The clamp keeps the strip's top at or above the view
        // top and its bottom at or below the view bottom; when the entries fit, the offset stays
        // 0.
        mTranslateY = mTranslateY - dy;
        if (mTranslateY > 0) {
            mTranslateY = 0;
        } else if (mTranslateY < (mUsableHeight - mValuesHeight)) {
            mTranslateY = mUsableHeight - mValuesHeight;
        }
        // The touch y is clamped to the usable area, so dragging past either end picks the first
        // or last visible entry.
        float py = event.getY() - getPaddingTop();
        if (py <= 0) {
            py = 0;
        } else if (py >= mUsableHeight) {
            py = mUsableHeight;
        }
        mPositionY = py - mTranslateY;
        // Example: font 20, gap 0.74 and strip y 105 give 105 / 20.74, which is entry 5.
        int position = (int) (mPositionY / (mFontSize + mGap));
        if (position < 0) {
            position = 0;
        } else if (position >= mValues.length()) {
            position = mValues.length() - 1;
        }
        if (mListener != null) {
            String result = "";
            int start = position;
            int end = position + 1;
            // With an empty index, position becomes -1, this check fails, and "" is reported.
            if (start >= 0 && end <= mValues.length()) {
                result = mValues.substring(start, end);
            }
            mListener.onRulerChange(result);
        }
        return true;
    }

    public final void setOnRulerChangeListener(OnRulerChangeListener listener) {
        mListener = listener;
    }

    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    /**
     * Receives the picked entry as a one-character string, "" for an empty index, or
     * "cancel_ruler" when the touch ends.
     */
    public interface OnRulerChangeListener {
        void onRulerChange(String str);
    }

}
