/*
 * Binds a list of label strings to RecyclerView rows, each with a text and a clickable icon, and
 * plays a scale-in animation on the row each time it is bound. All icons share the one click
 * listener given by the caller, and that listener can tell rows apart by the position stored as
 * the icon's tag.
 */
package com.welrovan.theme.store.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;

import java.util.List;

public final class LabelRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> labels;
    /**
     * Hold only the animators from the latest bind; each bind replaces them, so they do not belong
     * to any one row.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private View.OnClickListener clickListener;

    public LabelRecyclerAdapter(Context context, List<String> labels, View.OnClickListener clickListener) {
        this.context = context;
        this.labels = labels;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
        labelViewHolder.label.setText(labels.get(position));
        // The tag passes the adapter position to the shared listener, and a recycled holder gets
        // its new position on every bind.
        labelViewHolder.icon.setTag(position);
        labelViewHolder.icon.setOnClickListener(clickListener);
        // Grows from 0 to full size on both axes together, then holds at full size for the rest of
        // the run.
        scaleXAnimator = ObjectAnimator.ofFloat(labelViewHolder.container, "scaleX", 0.0f, 1.0f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(labelViewHolder.container, "scaleY", 0.0f, 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // Later rows animate longer: position 0 takes 400 ms and position 3 takes 700 ms.
        animatorSet.setDuration(position * 100 + 400);
        animatorSet.start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.p, parent, false));
    }

    final class LabelViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public TextView label;
        public ImageView icon;

        public LabelViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.S);
            label = (TextView) itemView.findViewById(R.id.an);
            icon = (ImageView) itemView.findViewById(R.id.x);
        }
    }
}
