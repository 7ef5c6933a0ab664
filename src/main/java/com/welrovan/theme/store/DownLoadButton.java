/*
 * A button that paints its own centered label for one of three states: idle download with a file
 * size, downloading with a bar filled from the left, and applied. setState and setProgress store a
 * value and post a redraw; setFileSize only stores the size, which appears on the next draw.
 * onDraw reads the current state to choose the background, the bar and the text. Measurement fits
 * one label string plus padding unless the parent fixes a dimension.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.welrovan.theme.R;

public class DownLoadButton extends AppCompatButton {

    /**
     * Callback stored by setListener; this class never calls it itself.
     */
    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    /**
     * Holds one of the STATE_ constants; any other value draws an empty label and leaves the
     * background unchanged.
     */
    int state = 0;
    private int progress = 0;
    /**
     * Shown in the idle label as "(size M)"; a double concatenates with a decimal point, so 12
     * renders as "12.0M" and 12.5 as "12.5M".
     */
    private double fileSize = (double) 0.0f;
    private Paint paint;
    private Drawable progressDrawable;
    private Drawable idleDrawable;
    private Drawable appliedDrawable;
    private int paintColor;
    ProgressListener listener;

    public DownLoadButton(Context context) {
        this(context, null);
    }

    public DownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The resource defaults are loaded first, so each styled attribute found below replaces
        // only its own value.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.C, defStyleAttr, 0);

        idleDrawable=getResources().getDrawable(R.drawable.k);
        progressDrawable=getResources().getDrawable(R.drawable.j);
        appliedDrawable=getResources().getDrawable(R.drawable.i);
        paintColor = getResources().getColor(R.color.c);

        // getIndexCount covers only the attributes actually set, so any unset one keeps its
        // resource default.
        int count = arr.getIndexCount();
        int attr;
        for (int i = 0; i < count; i++) {
            attr = arr.getIndex(i);
            if (attr == R.styleable.F) {
                idleDrawable = arr.getDrawable(attr);
            } else if (attr == R.styleable.E) {
                progressDrawable = arr.getDrawable(attr);
            } else if (attr == R.styleable.D) {
                appliedDrawable = arr.getDrawable(attr);
            } else if (attr == R.styleable.G) {
                paintColor = arr.getColor(attr, getResources().getColor(R.color.c));
            }
        }
        // This sets the colour of the inherited button text; the label painted in onDraw uses
        // paintColor instead.
        setTextColor(getResources().getColor(R.color.b));
        paint = new Paint();
        paint.setAntiAlias(true);
        // The text size is copied once at construction, so a later setTextSize on the button does
        // not resize the painted label.
        paint.setTextSize(getTextSize());
        paint.setColor(paintColor);
        state = STATE_DOWNLOAD;

        setGravity(Gravity.CENTER);
        setOnClickListener(new DownLoadButtonClickListener(this));

    }

    public final int getState() {
        return state;
    }

    public final void setFileSize(double size) {
        fileSize = size;
    }

    /**
     * postInvalidate lets this be called off the UI thread.
     */
    public final void setState(int state) {
        this.state = state;
        postInvalidate();
    }

    public final void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Expected range is 0 to 100, because onDraw scales the bar by progress / 100.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text="";
        switch (state) {
            case STATE_DOWNLOAD:
                // Entering the idle state zeroes progress, so a later downloading state starts
                // with an empty bar unless setProgress is called again.
                progress=0;
                try {
                    // If building the size suffix throws, the plain label is shown without it.
                    text = getResources().getString(R.string.f) + " ("
                            + fileSize + "M)";
                } catch (Exception e) {
                    text = getResources().getString(R.string.f);
                }
                // Backgrounds are swapped only in the idle and applied states; while downloading,
                // the last background stays and the bar is painted over it.
                setBackgroundDrawable(idleDrawable);
                break;
            case STATE_DOWNLOADING:
                // The division uses 100.0, which avoids integer truncation. For example, progress
                // 40 on a 300 px width gives a bar from 0 to 120 px at full height.
                Rect rect=new Rect(0,0, (int) (getMeasuredWidth() * (double)(progress/100.0)), getMeasuredHeight());
                progressDrawable.setBounds(rect);
                progressDrawable.draw(canvas);
                text="Downloading...";
                break;
            case STATE_APPLY:
                text = getResources().getString(R.string.g);
                setBackgroundDrawable(appliedDrawable);
                break;
        }
        Rect rect=new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the text box vertically. With height 100, top -30 and bottom 8: (100 - 8 - 30) /
        // 2 = 31, and 31 + 30 = 61, so the glyphs span 31 to 69 around the middle at 50.
        int baseline = (getMeasuredHeight() - fm.bottom + fm.top) / 2 - fm.top;
        // Horizontal centring uses the measured text bounds, not the full advance width.
        canvas.drawText(text, (getMeasuredWidth() - rect.width()) / 2, baseline, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        int w;
        int h;
        Rect rect=new Rect();
        // Sizing always uses the applied-state string, whatever the current state.
        String s=getResources().getString(R.string.g);
        paint.getTextBounds(s, 0, s.length(), rect);
        // Only EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED both wrap to the text
        // bounds plus padding, without checking the AT_MOST limit.
        if (modeW == MeasureSpec.EXACTLY) {
            w = sizeW;
        } else {
            w = rect.width() + getPaddingLeft() + getPaddingRight();
        }
        if (modeH == MeasureSpec.EXACTLY) {
            h = sizeH;
        } else {
            h = rect.height() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(w, h);
    }

    public static final int STATE_DOWNLOAD=0;
    public static final int STATE_DOWNLOADING=1;
    public static final int STATE_APPLY=2;
}
