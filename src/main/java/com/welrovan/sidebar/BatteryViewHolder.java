package com.welrovan.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.view.BatteryManageView;

/**
 * Holds the battery card views and restyles them once, in the constructor, for the background
 * style read from SiderBarConfigActivity.
 */
public final class BatteryViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout container;
    public TextView titleText;
    public boolean isSmallScreen;
    private TextView subtitleText;
    private BatteryManageView batteryView;
    private View rootView;
    Context context;


    public BatteryViewHolder(final Context context, final View mView) {
        super(mView);
        container = (RelativeLayout) mView.findViewById(R.id.battery_container);
        batteryView = (BatteryManageView) mView.findViewById(R.id.battery_manage_view);
        rootView = mView;
        titleText = (TextView) mView.findViewById(R.id.battery_title);
        subtitleText = (TextView) mView.findViewById(R.id.battery_subtitle);
        this.context = context;

        // Screens with a diagonal of 4 inches or less count as small
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Diagonal in pixels divided by density. For example, 480x800 at 240 dpi gives
        // sqrt(870400) ≈ 933 px, or about 3.9 in, which counts as small.
        float screenInches = (float) Math.sqrt(dm.widthPixels * dm.widthPixels
                + dm.heightPixels * dm.heightPixels) / dm.densityDpi;
        if(screenInches <= 4)
        {
            isSmallScreen = true;
        }
        else {
            isSmallScreen = false;
        }

        int selected_background_style = SiderBarConfigActivity.getBackgroundStyle();
        RelativeLayout.LayoutParams params = null;
        View divider = null;
        // Styles 1, 2 and 4 build a bottom-aligned divider that is added at the end of the
        // constructor; style 3 and any other value return early without one.
        if (selected_background_style == 1) {
            subtitleText.setVisibility(View.GONE);
            titleText.setTextColor(Color.WHITE);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.divider_height));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.divider_margin);
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.divider_margin);
            divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
        }
        else if (selected_background_style == 2) {
            subtitleText.setVisibility(View.VISIBLE);
            titleText.setTextColor(context.getResources().getColor(R.color.title_color_style2));
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.divider_height_style2));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.battery_divider_color_style2));
        } else if (selected_background_style == 3) {
            // Style 3 sizes are raw pixels, not dp, so on screen they scale with density
            // differently from style 4.
            int margin = 20;
            titleText.setTextColor(context.getResources().getColor(R.color.title_color_style3));
            container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card_bg_style3));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            lp.bottomMargin = margin;
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setTextColor(context.getResources().getColor(R.color.subtitle_color_style3));
            subtitleText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_bg_style3));
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) subtitleText.getLayoutParams();
            lp2.leftMargin = 250;
            lp2.rightMargin = 250;
            subtitleText.setPadding(0, 10, 0, 10);
            // Returning here skips the shared addView, so style 3 never gets a divider.
            return;
        }
        else if (selected_background_style == 4) {
            titleText.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            layoutParams.leftMargin = ColorUtils.dpToPx(10, displayMetrics);
            layoutParams.rightMargin = ColorUtils.dpToPx(10, displayMetrics);
            layoutParams.bottomMargin = ColorUtils.dpToPx(0, displayMetrics);
            RelativeLayout.LayoutParams batteryLayoutParams = (RelativeLayout.LayoutParams) batteryView.getLayoutParams();
            batteryLayoutParams.leftMargin = ColorUtils.dpToPx(5, displayMetrics);
            batteryView.setLayoutParams(batteryLayoutParams);

            subtitleText.setVisibility(View.GONE);
            subtitleText.setTextColor(context.getResources().getColor(R.color.subtitle_color_style4));
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            subtitleText.setText(context.getResources().getText(R.string.battery_manage));
            subtitleText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_bg_style4));
            RelativeLayout.LayoutParams subtitleLayoutParams = (RelativeLayout.LayoutParams) subtitleText.getLayoutParams();
            subtitleLayoutParams.bottomMargin = ColorUtils.dpToPx(15, displayMetrics);
            subtitleLayoutParams.width = ColorUtils.dpToPx(125, displayMetrics);
            subtitleLayoutParams.height = ColorUtils.dpToPx(32, displayMetrics);
            subtitleText.setLayoutParams(subtitleLayoutParams);

            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.divider_height));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            divider = new View(context);
            int colorValue = ColorUtils.getCustomColor();
            // -1 is read as "no custom colour". Because -1 is also opaque white as an ARGB int, a
            // pure white custom colour takes the plain divider path.
            if (colorValue != -1) {
                divider.setBackgroundColor(ColorUtils.blendColors(colorValue, context.getResources().getColor(R.color.divider_color)));
            } else {
                divider.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
            }
        } else {
            return;
        }
        // Only styles 1, 2 and 4 reach this line, so divider and params are both set.
        container.addView(divider, params);
    }

    public final BatteryManageView getBatteryView() {
        return batteryView;
    }

    /**
     * Hiding sets GONE and also zeroes the size, so the RecyclerView slot collapses fully. Showing
     * restores a fixed 115 dp height, whatever the height was before.
     */
    public final void setItemVisible(boolean visible) {
        // Assumes the item view already carries RecyclerView.LayoutParams; a null value or another
        // type would throw here.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            layoutParams.height = ColorUtils.dpToPx(115, context.getResources().getDisplayMetrics());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        // The changed params take effect only after being set back on the view.
        itemView.setLayoutParams(layoutParams);
    }

    public final View getItemView() {
        return rootView;
    }

}
