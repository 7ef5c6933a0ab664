/*
 * Builds the view holder for one action entry of the sidebar list, caching its root, ripple,
 * label, icon and list views and then styling them once from the global background style. The
 * style is read only in this constructor, so holders created before a style change keep the old
 * look until new ones are made. The context must be an Activity, because the status bar height is
 * measured from it through a cast.
 */
package com.welrovan.sidebar.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.view.RippleView;

public final class ActionHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    private RelativeLayout rootLayout;
    private LinearLayout listLayout;
    public TextView textView;
    public RippleView rippleView;



    public ActionHolder(Context context, View view) {
        super(view);

        this.rootLayout = (RelativeLayout) view.findViewById(R.id.aT);
        this.rippleView = (RippleView) view.findViewById(R.id.aR);
        this.textView = (TextView) view.findViewById(R.id.aU);
        this.iconView = (ImageView) view.findViewById(R.id.aS);
        this.listLayout = (LinearLayout) view.findViewById(R.id.av);



        // On a status bar taller than 60 px the root is pushed down by the excess. For example, a
        // 72 px status bar gives a top margin of 12, while 60 or less leaves the layout's own
        // margin untouched.
        int status_bar_height = ColorUtils.getStatusBarHeight((Activity) context);
        if (status_bar_height > 60) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            layoutParams.topMargin = status_bar_height - 60;
        }

        int style = SiderBarConfigActivity.getBackgroundStyle();
        // Each style branch sets the label colour and icon background. Values outside 1 to 4 keep
        // the inflated layout as it is.
        if (style == 1) {
            // INVISIBLE hides the label but keeps its space, unlike style 4, which removes it with
            // GONE.
            textView.setVisibility(View.INVISIBLE);
            textView.setTextColor(Color.WHITE);
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.S));
        }else if (style == 2) {
            textView.setTextColor(context.getResources().getColor(R.color.l));
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.R));

        } else if (style == 3) {
            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.F));
            ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            // Side margins of 10 dp are converted with the device's display metrics so the inset
            // looks the same at any density.
            layoutParams3.leftMargin = ColorUtils.dpToPx(10.0F,displayMetrics);
            layoutParams3.rightMargin = ColorUtils.dpToPx(10.0F,displayMetrics);

            textView.setTextColor(context.getResources().getColor(R.color.r));
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.T));

        }else if (style == 4) {
            textView.setVisibility(View.GONE);
            textView.setTextColor(Color.WHITE);
            int color = ColorUtils.getCustomColor();
            // Get original drawable
            Drawable originalDrawable = context.getResources().getDrawable(R.drawable.S);
            // Set color filter
            if (color != -1) {
                // -1 marks that no custom colour is set, so the icon keeps the drawable's own
                // colours. Otherwise SRC_ATOP recolours the drawable while keeping its
                // transparency.
                originalDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            }

            iconView.setBackgroundDrawable(originalDrawable);

        }





    }
}
