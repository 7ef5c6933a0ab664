/*
 * A sidebar panel that shows the battery percentage as formatted text and as a battery icon filled
 * from the bottom. initViews inflates the layout, estimates the screen diagonal and applies the
 * colors, drawables and margins of the background style read once from SiderBarConfigActivity.
 * onAttach and updateBatteryLevel then read the sticky battery broadcast, store level, scale and
 * percent, and redraw. The stored percent carries state between calls: each refresh compares the
 * new value with it and stops early when it is unchanged.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ColorUtils;

public class BatteryManageView extends BaseContainer{

    /**
     * level and scale come from the battery broadcast, and percent is level*100/scale. percent
     * starts at 0, which onAttach treats as "no icon built yet".
     */
    int level;
    int scale;
    int percent;
    private TextView titleText;
    public TextView percentText;
    public FrameLayout batteryContainer;
    public LinearLayout batteryLayout;
    public LinearLayout labelLayout;
    public int style;
    public boolean isSmallScreen;


    private ImageView img;
    private Context mContext;

    public BatteryManageView(Context context) {
        super(context);
        this.initViews(context);
    }

    public BatteryManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    private void initViews(Context context){
        this.mContext = context;
        LayoutInflater mInflater =  (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.c,this);

        //实例化组件
        this.img = (ImageView)v.findViewById(R.id.n);
        this.titleText = (TextView)v.findViewById(R.id.h);
        this.percentText = (TextView)v.findViewById(R.id.r);
        this.batteryContainer = (FrameLayout)v.findViewById(R.id.o);
        this.batteryLayout = v.findViewById(R.id.p);
        this.labelLayout = v.findViewById(R.id.i);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int densityDPI = displayMetrics.densityDpi;

        // The screen diagonal in inches is sqrt(width² + height²) / densityDpi. For 720 x 1280 at
        // 320 dpi that is about 1468.6 / 320 ≈ 4.59, so isSmallScreen is false; only 4.0 or less
        // counts as small.
        int x = displayMetrics.widthPixels * displayMetrics.widthPixels;

        int y = displayMetrics.heightPixels * displayMetrics.heightPixels;

        float screenSize = (float) Math.sqrt(x + y) / densityDPI;

        if (screenSize <= 4.0F)
            isSmallScreen = true;
        else
            isSmallScreen = false;


        //定义样式
        this.style = SiderBarConfigActivity.getBackgroundStyle();
        //根据背景样式,分别定义组件
        switch (this.style){
            // Style 1 uses white text, a 12 sp title, raw pixel padding, and a label margin of 3
            // px on small screens or 12 px otherwise.
            case  1:
                this.titleText.setTextColor(Color.WHITE);
                this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                this.percentText.setTextColor(Color.WHITE);

                this.img.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.f));

                this.batteryContainer.setPadding(0,20,20,20);

                ViewGroup.MarginLayoutParams para0;
                para0 = (ViewGroup.MarginLayoutParams)labelLayout.getLayoutParams();

                if (isSmallScreen)
                    para0.setMargins(3,0,0,0);
                else
                    para0.setMargins(12,0,0,0);

                break;
            // Style 3 and the default branch differ only in text color (r versus l). Both use
            // drawable e and a raw 20 px top margin on batteryLayout.
            case 3:
                this.titleText.setTextColor(this.mContext.getResources().getColor(R.color.r));
                this.percentText.setTextColor(this.mContext.getResources().getColor(R.color.r));

                this.img.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.e));

                ViewGroup.MarginLayoutParams para1;
                para1 = (ViewGroup.MarginLayoutParams)batteryLayout.getLayoutParams();
                para1.setMargins(0,20,0,0);
                break;
            // Style 4 colors the title with the custom color from ColorUtils, falling back to
            // white when that color is -1. The percent text blends the custom color with color q.
            // Unlike the other styles, its margins are given in dp and converted.
            case 4:
                int backgroundColor = 0;


                backgroundColor = ColorUtils.getCustomColor();

                if (backgroundColor != -1){
                    this.titleText.setTextColor(backgroundColor);

                }else {
                    this.titleText.setTextColor(Color.WHITE);
                }


                this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

                this.percentText.setVisibility(View.VISIBLE);
                this.percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

                if (backgroundColor != -1){
                    int textColor = this.mContext.getResources().getColor(R.color.q);
                    textColor = ColorUtils.blendColors(backgroundColor,textColor);
                    this.percentText.setTextColor(textColor);

                }else {
                    this.percentText.setTextColor(this.mContext.getResources().getColor(R.color.q));
                }


                this.img.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.g));

                DisplayMetrics displayMetrics1 = getResources().getDisplayMetrics();



                LinearLayout.LayoutParams para2;
                // These params are cast to LinearLayout.LayoutParams, so labelLayout's parent must
                // be a LinearLayout for this style.
                para2 = (LinearLayout.LayoutParams)labelLayout.getLayoutParams();
                para2.leftMargin = ColorUtils.dpToPixels(13,displayMetrics1);

                ViewGroup.MarginLayoutParams para3;
                para3 = (ViewGroup.MarginLayoutParams)batteryLayout.getLayoutParams();
                // All four margins are dp values converted by ColorUtils.dpToPixels. The 50 dp
                // right margin is also set as the end margin.
                para3.setMargins(0,ColorUtils.dpToPixels(24,displayMetrics1),ColorUtils.dpToPixels(50,displayMetrics1),ColorUtils.dpToPixels(23,displayMetrics1));
                para3.setMarginEnd((int)ColorUtils.dpToPixels(50,displayMetrics1));

                break;
            default:
                this.titleText.setTextColor(this.mContext.getResources().getColor(R.color.l));
                this.percentText.setTextColor(this.mContext.getResources().getColor(R.color.l));

                this.img.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.e));

                ViewGroup.MarginLayoutParams para4;
                para4 = (ViewGroup.MarginLayoutParams)batteryLayout.getLayoutParams();
                para4.setMargins(0,20,0,0);
                break;
        }
    }

    @Override
    public final void onAttach(){
        super.onAttach();

        // A null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null. p2 keeps the previous percent for the checks
        // below.
        Intent batteryStatus = this.mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int p2 = this.percent;

        if (batteryStatus != null && batteryStatus.getExtras() != null) {
            Bundle bundle = batteryStatus.getExtras();
            this.level = bundle.getInt(BatteryManager.EXTRA_LEVEL);
            this.scale = bundle.getInt(BatteryManager.EXTRA_SCALE);
            // Integer division: level 57 of scale 100 gives 57, and level 3 of scale 5 gives 60.
            this.percent = this.level * 100 / this.scale;

            // An unchanged percent returns before the text or the icon is touched, so the icon
            // from an earlier call stays as it is.
            if (p2 == this.percent)
                return;

            // Style 4 uses string A alone, while style 1 and the others use B or z followed by
            // string k. The percent sign is passed as its own format argument, and the result is
            // parsed as HTML.
            if (style == 4){
                this.titleText.setText(Html.fromHtml(String.format(this.mContext.getResources().getString(R.string.A),this.percent,"%")));
            }else if (style == 1){
                this.titleText.setText(Html.fromHtml(String.format(this.mContext.getResources().getString(R.string.B),this.percent,"%") + getResources().getString(R.string.k)));
            }else
                this.titleText.setText(Html.fromHtml(String.format(this.mContext.getResources().getString(R.string.z),this.percent,"%") + getResources().getString(R.string.k)));
        }else {
            // Without battery extras, the view assumes 100 % and shows string d at size 55.
            // setTextSize without a unit means sp.
            this.level = 100;
            this.scale = 100;
            this.percent = this.level * 100 / this.scale;
            this.titleText.setText(this.mContext.getResources().getString(R.string.d));//检测不到电池
            this.titleText.setTextSize(55);
        }


        // The icon is rebuilt only when the percent crosses a band boundary (below 30, 30 to 69,
        // 70 and up) or when the previous percent was 0, as on the first attach. For example, 45
        // to 60 keeps the icon, while 65 to 72 replaces it.
        boolean needChangeIcon = true;

        if (p2 == 0){

        }else if (p2 < 30 && this.percent < 30){
            needChangeIcon = false;
        }else if (p2 >= 30 && p2 < 70 && this.percent >= 30 && this.percent < 70){
            needChangeIcon = false;
        }else if (this.percent >= 70 && p2 >= 70)
            needChangeIcon = false;

        if (needChangeIcon){
            Drawable drawable;
            if (this.percent < 30)
                drawable = androidx.core.content.ContextCompat.getDrawable(this.mContext, R.drawable.d);
            else if (30 <= this.percent && this.percent < 70){
                drawable = androidx.core.content.ContextCompat.getDrawable(this.mContext, R.drawable.c);
            }else
                drawable =androidx.core.content.ContextCompat.getDrawable(this.mContext, R.drawable.b);


            // The band's drawable is wrapped in a vertical ClipDrawable anchored at the bottom, so
            // the level set below reveals that share of it from the bottom up.
            ClipDrawable d = new ClipDrawable(drawable, Gravity.BOTTOM,ClipDrawable.VERTICAL);
            this.img.setImageDrawable(d);
        }

        // ClipDrawable levels run from 0 to 10000, so percent*100 maps 57 % to 5700. The cast
        // expects the image to hold the ClipDrawable set by this method or by updateBatteryLevel.
        ClipDrawable drawable = (ClipDrawable)this.img.getDrawable();
        if(drawable!=null)
            drawable.setLevel(this.percent*100);
    }

    @Override
    public final void onDetach(){
        super.onDetach();
    }


    /**
     * Uses the same read and the same early return on an unchanged percent as onAttach. Unlike
     * onAttach, it always rebuilds the clipped icon without checking bands, and its fallback does
     * not change the text size.
     */
    public final void updateBatteryLevel(){
        int p2 = this.percent;
        Intent batteryStatus = this.mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null && batteryStatus.getExtras() != null) {
            this.level = batteryStatus.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
            this.scale = batteryStatus.getExtras().getInt(BatteryManager.EXTRA_SCALE);
            this.percent = this.level * 100 / this.scale;

            if (p2 == this.percent)
                return;

            if (style == 4){
                this.titleText.setText(Html.fromHtml(String.format(this.mContext.getResources().getString(R.string.A),this.percent,"%")));
            }else
            {
                if (style == 1)
                    this.titleText.setText(Html.fromHtml(String.format(this.mContext.getResources().getString(R.string.B),this.percent,"%") + getResources().getString(R.string.k)));
                else
                    this.titleText.setText(Html.fromHtml(String.format(this.mContext.getResources().getString(R.string.z),this.percent,"%") + getResources().getString(R.string.k)));
            }
        }else {
            this.level = 100;
            this.scale = 100;
            this.percent = this.level * 100 / this.scale;
            this.titleText.setText(this.mContext.getResources().getString(R.string.d));
        }


        Drawable drawable;
        if (this.percent < 30)
            drawable = androidx.core.content.ContextCompat.getDrawable(this.mContext, R.drawable.d);
        else if (30 <= this.percent && this.percent < 70){
            drawable = androidx.core.content.ContextCompat.getDrawable(this.mContext, R.drawable.c);
        }else
            drawable =androidx.core.content.ContextCompat.getDrawable(this.mContext, R.drawable.b);


        ClipDrawable d = new ClipDrawable(drawable, Gravity.BOTTOM,ClipDrawable.VERTICAL);
        this.img.setImageDrawable(d);
        ClipDrawable drawable1 = (ClipDrawable)this.img.getDrawable();
        // Reads back the ClipDrawable set just above and fills it to percent*100 out of 10000.
        drawable1.setLevel(this.percent*100);

    }



}
