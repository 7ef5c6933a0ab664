/*
 * Binds the sidebar tool grid. The first five positions are fixed built-in tools (torch, camera,
 * calculator, clock, eye protection), and each later position launches the app its BubbleTextView
 * names. Each bind attaches fresh listeners that hold this adapter and read or write its
 * package-private fields, so the listeners share the camera handle, the enabled flag and the
 * overlay controllers through it.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.holder.TitleHolder;
import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.utils.FeatureState;
import com.welrovan.sidebar.view.OverlayManager;
import com.welrovan.sidebar.view.ToastOverlayManager;
import com.tencent.mmkv.MMKV;

import java.util.List;

public final class ToolsAdapter extends RecyclerView.Adapter {
   Context context;
   LayoutInflater inflater;
   List<BubbleTextView> items;
   /**
    * Set by ToolClickListener: true means altLightController is the live controller, and false
    * means lightController is.
    */
   boolean useAltController;
   Camera camera;
   ToastOverlayManager altLightController;
   OverlayManager lightController;

   /**
    * Cleared when a permission dialog is shown, which makes ToolClickListener skip its toggle.
    */
   boolean enabled = true;
   /**
    * The last holder bound, which is non-null only after the first bind.
    */
   private TitleHolder boundHolder;

   public ToolsAdapter(Context context, List<BubbleTextView> items) {
      this.context = context;
      this.items = items;
      this.inflater = LayoutInflater.from(context);
   }

   // Hides the overlay through whichever controller is currently in use
   static void hideOverlay(ToolsAdapter adapter) {
      // Precondition: ToolClickListener must have chosen a controller first, otherwise the
      // selected field is null.
      if (adapter.useAltController) {
         adapter.altLightController.hideOverlay();
         return;
      }
      adapter.lightController.hideOverlay();
   }

   public final void refresh() {
      // Skips rebinding until at least one row has been bound.
      if (boundHolder == null) {
         return;
      }
      this.notifyDataSetChanged();
   }

   @Override
   public final int getItemCount() {
      return this.items == null ? 0 : this.items.size();
   }

   @Override
   public final int getItemViewType(int position) {
      // Position 0 gets view type 1 and its own layout; all other positions share type 2.
      return position == 0 ? 1 : 2;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      TitleHolder holder = (TitleHolder) viewHolder;
      boundHolder = holder;
      if (this.items.get(position) != null) {
         // Index 1 of getCompoundDrawables is the top drawable, which is used as the tile icon.
         Drawable drawable = this.items.get(position).getCompoundDrawables()[1];
         int iconColor = ColorUtils.getCustomColor();
         // The custom color tints only positions 0 to 4, and is skipped when getCustomColor
         // returns -1.
         if (position < 5 && iconColor != -1) {
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
         }

         holder.iconView.setImageDrawable(drawable);
         holder.labelView.setText(this.items.get(position).getText());
         if (position == 0) {
            MMKV prefs = MMKV.mmkvWithID("sidebar_pref");
            holder.container.setOnClickListener(new TorchClickListener(this, prefs));
         } else if (position == 1) {
            holder.container.setOnClickListener(new CameraClickListener(this));
         } else if (position == 2) {
            holder.container.setOnClickListener(new CalcClickListener(this));
         } else if (position == 3) {
            holder.container.setOnClickListener(new RingClickListener(this));
         } else if (position == 4) {
            // The eye-protection icon reflects FeatureState on every bind: green #69DF4D when on,
            // otherwise the custom color.
            if (FeatureState.isEnabled()) {
               holder.iconView.setColorFilter(Color.parseColor("#69DF4D"));
            } else {
               holder.iconView.setColorFilter(iconColor);
            }

            holder.container.setOnClickListener(new ToolClickListener(this, holder));
            holder.container.setOnLongClickListener(new EyeProtectLongClickListener(this));
         } else {
            BubbleTextView tool = this.items.get(position);
            holder.container.setOnClickListener(new AppLaunchClickListener(this, tool));
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return viewType == 1 ? new TitleHolder(this.context, this.inflater.inflate(R.layout.u, parent, false)) : new TitleHolder(this.context, this.inflater.inflate(R.layout.v, parent, false));
   }
}
