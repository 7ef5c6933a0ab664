/*
 * Builds the view holder for a row that holds a nested RecyclerView inside a RelativeLayout root,
 * and styles the root once from the global background style. Styles 1, 2 and 4 add a thin
 * separator view to the root, while style 3 instead gives the root a drawable and fixed margins.
 * Style 4 also clears the side margins, adds a top margin and pins its separator to the bottom.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ColorUtils;

public class ListContainerHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "g";
    public RecyclerView recyclerView;
    public RelativeLayout rootLayout;



    public ListContainerHolder(Context context, View view) {
        super(view);

        this.rootLayout = (RelativeLayout) view.findViewById(R.id.aW);
        // Exposed as a public field; this class sets no adapter or layout manager on it.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.aB);


        int style = SiderBarConfigActivity.getBackgroundStyle();


        if (style == 1) {

            // The separator is a plain View, MATCH_PARENT wide and R.dimen.e tall, with R.dimen.b
            // side insets. getDimension gives pixels as a float, which the cast truncates.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)  (context.getResources().getDimension(R.dimen.e)));
            layoutParams.leftMargin = (int)  (context.getResources().getDimension(R.dimen.b));
            layoutParams.rightMargin = (int)  (context.getResources().getDimension(R.dimen.b));
            View view2 = new View(context);
            view2.setBackgroundColor(context.getResources().getColor(R.color.g));
            rootLayout.addView(view2, layoutParams);
        } else if (style == 2) {
            // Style 2 uses the R.dimen.d height with no side insets.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)  (context.getResources().getDimension(R.dimen.d)));
            View view3 = new View(context);
            view3.setBackgroundColor(context.getResources().getColor(R.color.d));

            rootLayout.addView(view3, layoutParams);
        } else if (style == 3) {

            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.E));
            ViewGroup.MarginLayoutParams   layoutParams2 = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            // The margins are 20 raw pixels on the sides and bottom, not scaled by density.
            layoutParams2.leftMargin = 20;
            layoutParams2.rightMargin = 20;
            layoutParams2.bottomMargin = 20;
        } else if (style == 4) {
            ViewGroup.MarginLayoutParams   layoutParams2 = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Style 4 makes the root span the full width, with 8 dp above it.
            layoutParams2.leftMargin = 0;
            layoutParams2.rightMargin = 0;
            layoutParams2.topMargin =ColorUtils.dpToPx(8.0F,displayMetrics);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)  (context.getResources().getDimension(R.dimen.e)));
            // The separator is pinned to the root's bottom and inset by R.dimen.c rather than
            // R.dimen.b.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.leftMargin = (int)  (context.getResources().getDimension(R.dimen.c));
            layoutParams.rightMargin = (int)  (context.getResources().getDimension(R.dimen.c));

            View view2 = new View(context);
            int colorCustom = ColorUtils.getCustomColor();
            // -1 means no custom colour. Otherwise the separator colour is the custom colour
            // blended with R.color.g.
            if (colorCustom != -1) {
                int colorWithOpacity = ColorUtils.blendColors(colorCustom, context.getResources().getColor(R.color.g));
                view2.setBackgroundColor(colorWithOpacity);


            } else {
                view2.setBackgroundColor(context.getResources().getColor(R.color.g));
            }

            rootLayout.addView(view2, layoutParams);




        }

    }
}
