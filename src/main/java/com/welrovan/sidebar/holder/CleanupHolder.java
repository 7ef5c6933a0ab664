/*
 * Builds the view holder for the cleanup entry, which hosts a CleanupToolView under a title inside
 * a container, and restyles it once from the global background style. Styles 1, 2 and 4 append a
 * thin separator view to the container, while style 3 gives the container a drawable and fixed
 * margins instead. The context is kept because setContentVisible later needs display metrics to
 * size the row. Callers reach the tool through getToolView and collapse or restore the whole row
 * through setContentVisible.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.view.CleanupToolView;

public final class CleanupHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    /**
     * Kept from the constructor for the dp conversion in setContentVisible.
     */
    Context context;

    private View rootView;

    private RelativeLayout container;

    private CleanupToolView toolView;

    public CleanupHolder(Context context, View view) {
        super(view);
        this.rootView = view;

        this.container = (RelativeLayout) view.findViewById(R.id.ac);

        this.toolView = (CleanupToolView) view.findViewById(R.id.A);

        this.titleView = (TextView) view.findViewById(R.id.ab);
        this.context = context;

        int style = SiderBarConfigActivity.getBackgroundStyle();
        if (style == 1) {
            titleView.setTextColor(Color.WHITE);
            // The separator is a plain View, MATCH_PARENT wide and R.dimen.e tall, inset on both
            // sides by R.dimen.b. getDimension returns pixels as a float, which the cast
            // truncates.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)  (context.getResources().getDimension(R.dimen.e)));
            layoutParams.leftMargin = (int)  (context.getResources().getDimension(R.dimen.b));
            layoutParams.rightMargin = (int)  (context.getResources().getDimension(R.dimen.b));
            View view2 = new View(context);
            view2.setBackgroundColor(context.getResources().getColor(R.color.g));
            container.addView(view2, layoutParams);
        } else if (style == 2) {
            titleView.setTextColor(context.getResources().getColor(R.color.l));
            // Style 2 uses the R.dimen.d height and no side insets.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)  (context.getResources().getDimension(R.dimen.d)));
            View view2 = new View(context);
            view2.setBackgroundColor(context.getResources().getColor(R.color.d));
            container.addView(view2, layoutParams);
        } else if (style == 3) {
            titleView.setTextColor(context.getResources().getColor(R.color.r));

            container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.G));
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            // These margins are 20 raw pixels, not converted from dp, so their visual size varies
            // with screen density.
            layoutParams1.leftMargin = 20;
            layoutParams1.rightMargin = 20;
            layoutParams1.bottomMargin = 20;


        } else if (style == 4) {
            titleView.setVisibility(View.GONE);

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The tool gets 20 dp of space above and below, taking the place of the title hidden
            // just before.
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) toolView.getLayoutParams();
            layoutParams1.topMargin = ColorUtils.dpToPx(20.0F,displayMetrics);
            layoutParams1.bottomMargin = ColorUtils.dpToPx(20.0F,displayMetrics);

            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            layoutParams2.leftMargin =ColorUtils.dpToPx(10.0F,displayMetrics);
            layoutParams2.rightMargin = ColorUtils.dpToPx(10.0F,displayMetrics);
            // Top and bottom margins are reset from 0 dp, so only the 10 dp side insets remain.
            layoutParams2.bottomMargin = ColorUtils.dpToPx(0.0F,displayMetrics);
            layoutParams2.topMargin = ColorUtils.dpToPx(0.0F,displayMetrics);


            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)  (context.getResources().getDimension(R.dimen.e)));
            // ALIGN_PARENT_BOTTOM pins the separator to the container's bottom edge, a rule that
            // applies because the container is a RelativeLayout.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            View view2 = new View(context);
            int colorCustom = ColorUtils.getCustomColor();
            // With a custom colour set, the separator uses that colour blended with R.color.g. -1
            // means no custom colour, and plain R.color.g is used instead.
            if (colorCustom != -1) {
                int colorWithOpacity = ColorUtils.blendColors(colorCustom, context.getResources().getColor(R.color.g));
                view2.setBackgroundColor(colorWithOpacity);


            } else {
                view2.setBackgroundColor(context.getResources().getColor(R.color.g));
            }
            container.addView(view2, layoutParams);


        }


    }

    /**
     * Returns the tool view found in the constructor, or null when the layout has no view with
     * that id.
     */
    public final CleanupToolView getToolView() {
        CleanupToolView cleanupToolView = this.toolView;
        if (cleanupToolView == null) {
            return null;
        }
        return cleanupToolView;
    }

    public final void setContentVisible(boolean contentVisible) {

        // Changes are made on the item's existing RecyclerView layout params and applied together
        // by setLayoutParams at the end.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) super.itemView.getLayoutParams();
        if (contentVisible) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // A visible row gets a fixed height of 115 dp and a width of -1, which is
            // MATCH_PARENT.
            int height = ColorUtils.dpToPx(115.0F,displayMetrics);

            layoutParams.height = height;

            layoutParams.width = -1;
            super.itemView.setVisibility(View.VISIBLE);

        } else {
            // Hiding sets GONE and also zeroes both sizes, so the row takes no space in the list.
            super.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        // Reassigning the params makes the view lay out again with the new size. Without this
        // call, the edits to the params object may not be picked up.
        super.itemView.setLayoutParams(layoutParams);
    }
}
