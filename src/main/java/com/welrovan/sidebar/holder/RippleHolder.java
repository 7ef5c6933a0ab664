/*
 * Builds the view holder for a single ripple view, giving it a drawable background and 20-pixel
 * side and bottom margins in styles 3 and 4 only. Styles 1 and 2 keep the ripple view as inflated.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.view.RippleView;

public final class RippleHolder extends RecyclerView.ViewHolder {
    public RippleView rippleView;
    public RippleHolder(Context context, View view) {
        super(view);

        int currentStyle = SiderBarConfigActivity.getBackgroundStyle();

        this.rippleView = (RippleView) view.findViewById(R.id.ao);
        if (currentStyle == 3) {

            // Styles 3 and 4 differ only in the drawable. The margins are raw pixels, not dp, so
            // their size on screen depends on density.
            rippleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.E));
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rippleView.getLayoutParams();
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            layoutParams.bottomMargin = 20;

        } else if (currentStyle == 4) {
            rippleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.C));
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rippleView.getLayoutParams();
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            layoutParams.bottomMargin = 20;

        }
    }
}
