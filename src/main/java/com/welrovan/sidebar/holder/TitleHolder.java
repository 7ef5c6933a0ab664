/*
 * Builds the view holder for a title row with an icon and label, colouring the label and setting
 * the row background once from the global background style.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ColorUtils;

public final class TitleHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView labelView;
    public LinearLayout container;


    public TitleHolder(Context context, View view) {
        super(view);


        this.iconView = (ImageView) view.findViewById(R.id.T);
        this.labelView = (TextView) view.findViewById(R.id.bb);
        this.container = (LinearLayout) view.findViewById(R.id.aV);



        int style = SiderBarConfigActivity.getBackgroundStyle();
        // Styles 1 and 4 use the custom colour when one is set and white when it is -1. Style 3
        // uses R.color.r, and style 2 or any other value falls to R.color.l.
        if (style == 1 || style == 4) {
            int color = ColorUtils.getCustomColor();

            if (color != -1) {
                labelView.setTextColor(color);
            } else {
                labelView.setTextColor(Color.WHITE);
            }
        } else if (style == 3) {
            labelView.setTextColor(context.getResources().getColor(R.color.r));

        } else {
            labelView.setTextColor(context.getResources().getColor(R.color.l));
        }

        // Styles 1, 3 and 4 share the R.drawable.r background and style 2 uses R.drawable.s. Any
        // other value leaves the layout's background in place.
        if (style == 1) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.r));
        } else if (style == 2) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.s));
        } else if (style == 3) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.r));
        } else if (style == 4) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.r));
        }
    }
}
