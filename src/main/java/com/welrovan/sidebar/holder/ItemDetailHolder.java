/*
 * Builds the view holder for a detail entry with an icon, three text lines, a content layout and
 * two dividers, and colours them once from the global background style. A first pass chooses text
 * and divider colours per style, with style 4 built around an optional custom colour. A second
 * pass then sets the item's own background for styles 1 to 3. In each style the second and third
 * texts get the same colour, and the top divider matches them.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ColorUtils;

public final class ItemDetailHolder extends RecyclerView.ViewHolder {
    public TextView firstText;
    public ImageView iconView;
    public TextView secondText;
    public TextView thirdText;
    public LinearLayout contentLayout;

    public View topDivider;
    public View bottomDivider;





    public ItemDetailHolder(Context context, View view) {
        super(view);
        this.firstText = (TextView) view.findViewById(R.id.am);
        this.secondText = (TextView) view.findViewById(R.id.aj);
        this.iconView = (ImageView) view.findViewById(R.id.al);
        this.thirdText = (TextView) view.findViewById(R.id.ai);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.aq);

        // The two dividers are plain Views; only their background colour is set here.
        this.topDivider = view.findViewById(R.id.ag);
        this.bottomDivider = view.findViewById(R.id.Q);


        int style = SiderBarConfigActivity.getBackgroundStyle();
        if (style == 1) {
            // Style 1 uses white for the first text and R.color.i for the secondary texts and top
            // divider.
            firstText.setTextColor(Color.WHITE);
            secondText.setTextColor(context.getResources().getColor(R.color.i));
            thirdText.setTextColor(context.getResources().getColor(R.color.i));
            topDivider.setBackgroundColor(context.getResources().getColor(R.color.i));
            bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.g));
        } else if (style == 2) {
            firstText.setTextColor(context.getResources().getColor(R.color.j));
            secondText.setTextColor(context.getResources().getColor(R.color.h));
            thirdText.setTextColor(context.getResources().getColor(R.color.h));
            topDivider.setBackgroundColor(context.getResources().getColor(R.color.h));
            bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.f));
        } else if (style == 3) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.D));
            // The margins go on the item view's own params, so the whole row is inset by 20 raw
            // pixels.
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams1.leftMargin = 20;
            layoutParams1.rightMargin = 20;

            firstText.setTextColor(context.getResources().getColor(R.color.j));
            secondText.setTextColor(context.getResources().getColor(R.color.r));
            thirdText.setTextColor(context.getResources().getColor(R.color.r));

            topDivider.setBackgroundColor(context.getResources().getColor(R.color.r));
            bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.f));

        } else if (style == 4) {
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Style 4 insets the row by 10 dp on each side, converted with the screen's display
            // metrics.
            layoutParams1.leftMargin = ColorUtils.dpToPx(10.0F, displayMetrics);
            layoutParams1.rightMargin = ColorUtils.dpToPx(10.0F, displayMetrics);

            int colorCustom = ColorUtils.getCustomColor();
            // With a custom colour, all three texts and the top divider take that colour, and the
            // bottom divider takes it blended with R.color.g. -1 means no custom colour and falls
            // back to R.color.q and R.color.g.
            if (colorCustom != -1) {
                firstText.setTextColor(colorCustom);
                secondText.setTextColor(colorCustom);
                thirdText.setTextColor(colorCustom);

                topDivider.setBackgroundColor(colorCustom);
                int colorWithOpacity = ColorUtils.blendColors(colorCustom, context.getResources().getColor(R.color.g));
                bottomDivider.setBackgroundColor(colorWithOpacity);

            } else {
                firstText.setTextColor(context.getResources().getColor(R.color.q));
                secondText.setTextColor(context.getResources().getColor(R.color.q));
                thirdText.setTextColor(context.getResources().getColor(R.color.q));

                topDivider.setBackgroundColor(context.getResources().getColor(R.color.q));
                bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.g));
            }



        }

        // This runs after the colour pass and sets the item's background for styles 1 to 3. Style
        // 4 gets none here, so it keeps the layout's own background.
        if (style == 1) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.r));
        } else if (style == 2) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.s));
        } else if (style == 3) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.D));
        }




    }
}
