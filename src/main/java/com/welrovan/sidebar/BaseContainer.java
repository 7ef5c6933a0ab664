package com.welrovan.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// A card of the sidebar (memory, battery, storage): it reads its figures when it is shown.
public class BaseContainer extends FrameLayout {

    public BaseContainer(Context context) {
        super(context);
    }

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        onDetach();
        super.onDetachedFromWindow();
    }

    // Reads the figures again.
    public void update() {
        if (isAttachedToWindow()) {
            onAttach();
        }
    }

    // The panel opened: the card refreshes.
    public void startAnimation() {
        update();
    }

    // The panel closed: the card stops its work.
    public void stopAnimation() {
        onDetach();
    }
}
