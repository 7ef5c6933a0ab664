/*
 * Builds a fixed set of four tiles, each pairing an icon drawable with a label string loaded in
 * the constructor. Every tile is sized to half the parent's width and height. Taps come through
 * the tile's RippleView, whose GridItemRippleListener is attached on bind only when an
 * OnGridItemClickListener has been set.
 */
package com.calvetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.model.IconItem;
import com.calvetec.view.RippleView;

import java.util.ArrayList;
import java.util.List;

public final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnGridItemClickListener listener;
    private List<IconItem> items;
    private int[] icons;
    private int width;
    private int height;
    private Context context;
    private int[] labels;

    public GridAdapter(Context context) {
        // icons and labels are matched by index in the loop below, which reads labels[i] for each
        // icon index, so labels needs at least as many entries in the same order.
        this.icons = new int[]{R.drawable.k, R.drawable.i, R.drawable.j, R.drawable.l};
        this.labels = new int[]{R.string.Y, R.string.s, R.string.z, R.string.ac};
        this.context = context;
        if (this.items != null) {
            this.items.clear();
        }
        this.items = new ArrayList<>();
        for (int i = 0; i < this.icons.length; i++) {
            IconItem iconItem = new IconItem();
            iconItem.setIcon(ContextCompat.getDrawable(context, this.icons[i]));
            iconItem.setLabel(context.getResources().getString(this.labels[i]));
            this.items.add(iconItem);
        }
    }

    public final void setListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GridHolder holder = (GridHolder) viewHolder;
        holder.icon.setBackgroundDrawable(this.items.get(position).getIcon());
        holder.label.setText(this.items.get(position).getLabel());
        if (this.listener != null) {
            // Binding with no listener set leaves in place any ripple listener from an earlier
            // bind of this recycled holder.
            holder.ripple.setRippleListener(new GridItemRippleListener(this, holder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's size is read again for every new holder; a 1080 by 1600 parent gives tiles
        // of 540 by 800, and a parent not yet laid out reports 0, which gives 0 by 0 tiles.
        this.height = parent.getHeight();
        this.width = parent.getWidth();
        GridHolder holder = new GridHolder(LayoutInflater.from(context).inflate(R.layout.o, parent, false));
        // The params were supplied by inflating against the parent and are changed in place, so
        // the holder's view keeps the halved size.
        ViewGroup.LayoutParams para = holder.itemView.getLayoutParams();
        para.height = this.height / 2;
        para.width = this.width / 2;
        return holder;
    }

    public interface OnGridItemClickListener {
        void onItemClick(int position);
    }

    final class GridHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        RippleView ripple;

        public GridHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.U);
            this.label = (TextView) itemView.findViewById(R.id.W);
            this.ripple = (RippleView) itemView.findViewById(R.id.V);
        }
    }
}
