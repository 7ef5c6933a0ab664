/*
 * Builds the rows of a chat-style list of FeedbackItem entries, using the left layout for type 0
 * and the right layout for any other type. Found views are cached in a ViewHolder stored as the
 * row's tag. For type 1, the text colours and bubble background follow the item's selected flag.
 * The list is kept by reference, so callers change it and then call notifyDataSetChanged.
 */
package com.example.feedback_client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.model.FeedbackItem;

import java.util.List;

/**
 * Adapter for the chat-style feedback list.
 */
public final class FeedbackAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List<FeedbackItem> items;

    public final class ViewHolder {

        public LinearLayout container;

        public TextView contentView;

        /**
         * Holds the item type the row was inflated for, which getView compares to decide whether a
         * recycled row can be reused.
         */
        public int type;

        public TextView titleView;
    }

    public FeedbackAdapter(Context context, List<FeedbackItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * A null list counts as empty.
     */
    public final int getCount() {
        List<FeedbackItem> localList = items;
        if (localList != null) {
            return localList.size();
        }
        return 0;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder;

        // Only reuse a row whose layout matches the item's type
        if ((view == null) || (((ViewHolder) view.getTag()).type != this.items.get(index).type)) {
            holder = new ViewHolder();
            if (items.get(index).type == 0) {
                holder.type = items.get(index).type;
                // Type 0 gets the left layout; every other value, not just 1, takes the else
                // branch and the right layout.
                view = inflater.inflate(R.layout.itemLayoutLeft, null);

            } else {
                holder.type = items.get(index).type;
                view = inflater.inflate(R.layout.itemLayoutRight, null);
            }
            // titleView is bound to contentText and shows the item's content, while contentView is
            // bound to timeText and shows its time.
            holder.titleView = view.findViewById(R.id.contentText);
            holder.contentView = view.findViewById(R.id.timeText);
            holder.container = view.findViewById(R.id.bubbleContainer);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.titleView.setText(items.get(index).content);
        holder.contentView.setText(items.get(index).time);
        // Both branches set the colours and the background, so a recycled type 1 row never keeps
        // the look of its previous item; type 0 rows keep their layout's own styling.
        if (items.get(index).type == 1) {
            if (!items.get(index).selected) {
                holder.titleView.setTextColor(this.context.getResources().getColor(R.color.textInactive));
                holder.contentView.setTextColor(this.context.getResources().getColor(R.color.textInactive));
                holder.container.setBackground(this.context.getResources().getDrawable(R.drawable.bubbleUnselected));
            } else {

                holder.titleView.setTextColor(this.context.getResources().getColor(R.color.textActive));
                holder.contentView.setTextColor(this.context.getResources().getColor(R.color.textActive));
                holder.container.setBackground(this.context.getResources().getDrawable(R.drawable.bubbleSelected));
            }
        }
        return view;
    }
}
