/*
 * Builds the view holder for an entry that shows an icon with a text label inside a FrameLayout
 * container. It sets the label colour, icon background and container margins once from the global
 * background style. Any style other than 1 to 4 keeps the inflated layout unchanged.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ColorUtils;

public final class IconTextHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;

    public ImageView iconView;
    public TextView labelView;

    public IconTextHolder(Context context, View view) {
        super(view);

        this.iconView = (ImageView) view.findViewById(R.id.ah);
        this.labelView = (TextView) view.findViewById(R.id.ak);
        this.container = (FrameLayout) view.findViewById(R.id.ax);


        int style = SiderBarConfigActivity.getBackgroundStyle();
        if (style == 1) {
            labelView.setTextColor(Color.WHITE);
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.u));

        }else if (style == 2) {
            labelView.setTextColor(context.getResources().getColor(R.color.l));
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.t));

        } else if (style == 3) {
            container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.F));
            // Style 3 wraps the container in a drawable and insets it by 20 raw pixels on each
            // side; style 4 uses 10 dp instead.
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            layoutParams1.leftMargin = 20;
            layoutParams1.rightMargin = 20;
            labelView.setTextColor(context.getResources().getColor(R.color.r));
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.t));

        } else if (style == 4) {
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            layoutParams2.leftMargin = ColorUtils.dpToPx(10.0F,displayMetrics);
            layoutParams2.rightMargin = ColorUtils.dpToPx(10.0F,displayMetrics);
            // Style 4 reuses the style 1 icon background.
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.u));
            int color = ColorUtils.getCustomColor();

            // -1 means no custom colour is set, so the label falls back to white. Any other value
            // colours the label directly.
            if (color != -1) {
                labelView.setTextColor(color);
            } else {
                labelView.setTextColor(Color.WHITE);
            }
        }




    }
}
