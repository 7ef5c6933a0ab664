/*
 * Shows a list of app entries, each an AppInfo2 icon and label, and slides each row left by
 * slideDistance pixels the first time its position is bound. Each first bind adds a delayed
 * ObjectAnimator and an ItemAnimatorListener to one shared AnimatorSet. Nothing moves until
 * startAnimations plays that set, and the listeners then report through AnimationCallback.
 * setItems only swaps the list reference, and animatedPositions keeps its entries, so a position
 * that already got an animator does not get another.
 */
package com.calvetec.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.data.AppInfo2;

import java.util.ArrayList;
import java.util.List;

public final class AnimatedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AnimationCallback listener;
    List<AppInfo2> items = new ArrayList<>();
    private Context context;
    private ItemClickListener clickListener;
    private int slideDistance;
    /**
     * Positions that already received an animator; this keeps a row that is rebound after
     * scrolling from adding a second animator to the set.
     */
    private List<Integer> animatedPositions = new ArrayList<>();

    /**
     * Shared set that collects one animator per newly bound position; it plays only when
     * startAnimations is called.
     */
    private AnimatorSet animatorSet;

    public AnimatedListAdapter(Context context, int slideDistance) {
        this.context = context;
        this.slideDistance = slideDistance;
        animatorSet = new AnimatorSet();
    }

    public final void startAnimations() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public final void setAnimationListener(AnimationCallback listener) {
        this.listener = listener;
    }

    public final void setItems(List<AppInfo2> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        holder.icon.setBackgroundDrawable(items.get(position).icon);
        holder.label.setText(items.get(position).label);
        if (!animatedPositions.contains(position)) {
            animatedPositions.add(position);
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(
                    holder.itemView,
                    ViewAnimator.TRANSLATION_X,
                    0,
                    -slideDistance
            );
            firstAnimator.setInterpolator(new AccelerateInterpolator());
            // Staggers the rows by 50 ms per position, so position 0 starts at once and position 4
            // starts after 200 ms, each sliding for 100 ms.
            firstAnimator.setStartDelay(50 * position);
            firstAnimator.setDuration(100);

            animatorSet.play(firstAnimator);
            // Each first-bound position adds its own listener to the same set, so every one of
            // them fires when the set ends or is cancelled; ItemAnimatorListener uses its position
            // to decide which one notifies the callback.
            animatorSet.addListener(new ItemAnimatorListener(this, position));
        }

        if (clickListener != null) {
            // A click handler is attached only when clickListener is non-null.
            holder.itemView.setOnClickListener(new ItemClickHandler(this, holder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.l, parent, false));
    }

    public interface AnimationCallback {
        void onAnimationsFinished();
    }

    public interface ItemClickListener {
    }

    final class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.F);
            label = (TextView) itemView.findViewById(R.id.H);
        }
    }
}
