/*
 * Builds the view holder for the divider row, which carries a handle icon, a top line and a list
 * layout, and inserts one divider view at the head of that list. The top line is stretched to the
 * navigation bar height when the device has one. The divider's thickness and colour come from the
 * global background style read in the constructor, and styles 3 and 4 get a zero-height divider.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.DeviceUtils;

public final class DividerHolder extends RecyclerView.ViewHolder {
    public View divider;
    public LinearLayout listLayout;
    public RelativeLayout rootLayout;
    public View topLine;



    public DividerHolder(Context context, View view) {
        super(view);

        this.listLayout = (LinearLayout) view.findViewById(R.id.au);
        this.rootLayout = (RelativeLayout) view.findViewById(R.id.aE);
        this.topLine = view.findViewById(R.id.t);

        ImageView handlIcon = (ImageView) view.findViewById(R.id.az);
        view.getContext();

        // Only style 1 swaps the handle image; other styles keep the one from the layout.
        if (SiderBarConfigActivity.getBackgroundStyle() == 1) {
            handlIcon.setImageResource(R.drawable.U);
        }


        // Stretch the top line to the navigation bar height
        ViewGroup.LayoutParams layoutParams;
        if (DeviceUtils.hasNavigationBar(view.getContext())) {
            layoutParams = topLine.getLayoutParams();
            layoutParams.height = DeviceUtils.getNavigationBarHeight(view.getContext());
            topLine.setLayoutParams(layoutParams);
        }




        int currentStyle = SiderBarConfigActivity.getBackgroundStyle();
        LinearLayout.LayoutParams layoutParams1 = null;
        this.divider = null;
        if (currentStyle == 1) {
            // The style 1 divider is full width and R.dimen.e thick, inset by R.dimen.b on each
            // side.
            layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)  (context.getResources().getDimension(R.dimen.e)));
            layoutParams1.leftMargin = (int)  (context.getResources().getDimension(R.dimen.b));
            layoutParams1.rightMargin = (int)  (context.getResources().getDimension(R.dimen.b));
            this.divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.g));
        } else if (currentStyle == 2) {
            layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)  (context.getResources().getDimension(R.dimen.d)));

            this.divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.f));
        } else if (currentStyle == 3 || currentStyle == 4) {
            // A zero height keeps a divider in the list for styles 3 and 4 without it taking any
            // visible space.
            layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.f));
        }
        // Index 0 places the divider above every child the list layout already holds.
        listLayout.addView(divider, 0, layoutParams1);



    }
}
