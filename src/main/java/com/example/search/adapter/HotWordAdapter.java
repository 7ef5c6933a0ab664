/*
 * Lays out hot words as tappable rounded chips. Each chip gets a random colour pair when its
 * holder is created and a scale-in animation each time it is bound. Corner radii are chosen once
 * in the constructor from the screen's physical diagonal and shared by every chip. Clicks go
 * through HotWordClickListener to an OnItemClickListener, which must be set before rows are bound
 * because the click handler is only attached when one exists.
 */
package com.example.search.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.HotWordInfo;

import java.util.List;
import java.util.Random;

public final class HotWordAdapter extends RecyclerView.Adapter
{
    private Activity activity;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    OnItemClickListener listener;
    private List<HotWordInfo> hotWords;
    /**
     * Each pair holds an opaque colour and the same colour with "bb" alpha; the first is the
     * chip's normal fill and the second its pressed or selected fill.
     */
    private String[][] colorPairs = {
            {"#ff9575cd", "#bb9575cd"},
            {"#ff7986cb", "#bb7986cb"},
            {"#ff7082de", "#bb7082de"},
            {"#ff039be5", "#bb039be5"},
            {"#ff64b5f6", "#bb64b5f6"},
            {"#ff4fc3f7", "#bb4fc3f7"},
            {"#ff1e88e5", "#bb1e88e5"},
            {"#ff26c6da", "#bb26c6da"},
            {"#ff64b5f6", "#bb64b5f6"},
            {"#ff4dd0e1", "#bb4dd0e1"}
    };
    private Random random = new Random();
    /**
     * Eight values, an x and y radius for each of the four corners as RoundRectShape expects; all
     * get the same value, so every corner is rounded equally.
     */
    float[] cornerRadii = null;

    public HotWordAdapter(Context context, List<HotWordInfo> list)
    {
        // The context must be an Activity, because its window manager is needed to measure the
        // display.
        activity = (Activity) context;
        hotWords = list;
        cornerRadii = new float[8];
        // Must run after the array is allocated, since it only fills the existing eight slots.
        initCornerRadii();
    }

    // Smaller screens (diagonal under 4.1 inches) get smaller corner radii.
    private void initCornerRadii()
    {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int density = dm.densityDpi;
        int width = display.getWidth();
        int height = display.getHeight();
        double x = Math.pow(width, 2);
        double y = Math.pow(height, 2);
        float diagonalPixel = (float) Math.sqrt(x + y);
        // Pixels divided by dots per inch gives the diagonal in inches; for example a 720 by 1280
        // screen at 320 dpi has a diagonal of about 1468.6 pixels, or 4.59 inches, so it gets
        // radius 80.
        float diagonalDpi = diagonalPixel / density;
        if (diagonalDpi < 4.1f)
            for (int i = 0; i < cornerRadii.length; i++)
                cornerRadii[i] = 30f;
        else
            for (int i = 0; i < cornerRadii.length; i++)
                cornerRadii[i] = 80f;
    }

    public final void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final int getItemCount()
    {
        return hotWords.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
    {
        HotWordViewHolder holder = (HotWordViewHolder) vh;
        holder.titleView.setText(hotWords.get(position).getWord());
        // With keyframes 0, 1, 1 the chip grows from nothing to full size in the first half of the
        // duration and holds at full size for the second half.
        scaleXAnimator = ObjectAnimator.ofFloat(holder.titleView, "scaleX", new float[]{0.0f, 1.0f, 1.0f});
        scaleYAnimator = ObjectAnimator.ofFloat(holder.titleView, "scaleY", new float[]{0.0f, 1.0f, 1.0f});
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleXAnimator).with(scaleYAnimator);
        // Later rows animate longer: position 0 takes 350 ms and position 5 takes 750 ms, so later
        // chips reach full size later.
        animSet.setDuration(position * 80 + 350);
        animSet.start();
        // Checked at bind time, so a listener set after a row is bound only reaches that row once
        // it is bound again.
        if (listener != null)
            holder.itemView.setOnClickListener(new HotWordClickListener(this, holder));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new HotWordViewHolder(LayoutInflater.from(activity).inflate(R.layout.d, parent, false));
    }

    final class HotWordViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;

        public HotWordViewHolder(View view)
        {
            super(view);
            titleView = (TextView) view.findViewById(R.id.T);
            // The colour is picked once per holder, so a recycled holder keeps its colour when it
            // is rebound to another word.
            int colorPairIndex = random.nextInt(10);
            RoundRectShape rectShape = new RoundRectShape(cornerRadii, null, null);

            ShapeDrawable focusedShapeDrawable = new ShapeDrawable(rectShape);
            focusedShapeDrawable.getPaint().setColor(Color.parseColor(colorPairs[colorPairIndex][1]));
            focusedShapeDrawable.getPaint().setAntiAlias(true);
            ShapeDrawable defaultShapeDrawable = new ShapeDrawable(rectShape);
            defaultShapeDrawable.getPaint().setColor(Color.parseColor(colorPairs[colorPairIndex][0]));
            defaultShapeDrawable.getPaint().setAntiAlias(true);
            StateListDrawable listDrawable = new StateListDrawable();
            // Pressed and selected states, each only while the window has focus, use the second
            // colour; the empty state set added last matches everything else and must stay last,
            // because StateListDrawable uses the first entry that matches.
            int[] pressedWindowfocusAttrs = {android.R.attr.state_pressed, android.R.attr.state_window_focused};
            listDrawable.addState(pressedWindowfocusAttrs, focusedShapeDrawable);
            int[] selectedAttrs = {android.R.attr.state_selected, android.R.attr.state_window_focused};
            listDrawable.addState(selectedAttrs, focusedShapeDrawable);
            listDrawable.addState(new int[]{}, defaultShapeDrawable);
            titleView.setBackgroundDrawable(listDrawable);
        }
    }

    /**
     * Receives the adapter position of the tapped chip.
     */
    public static interface OnItemClickListener
    {
        public abstract void onItemClick(int index);
    }
}
