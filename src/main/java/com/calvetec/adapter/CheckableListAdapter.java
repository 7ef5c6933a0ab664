/*
 * Shows app entries as rows with an icon, a label and a checkbox. Each row's checked flag is kept
 * by position in checkedStates, so recycled views show the right state. setItems marks every
 * position as checked, and CheckChangeListener updates the map and notifies OnItemCheckedListener
 * when the user toggles a box.
 */
package com.calvetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.data.AppInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CheckableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnItemCheckedListener listener;
    /**
     * Checked flag per adapter position; setItems fills it with true for 0 to size-1, and
     * CheckChangeListener overwrites entries on a toggle.
     */
    Map<Integer, Boolean> checkedStates = new HashMap<>();
    private List<AppInfo2> items = new ArrayList<>();
    private int layoutId;
    private Context context;

    public CheckableListAdapter(Context context) {
        this.layoutId = R.layout.c;
        this.context = context;
    }

    public final void setListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public final void setItems(List<AppInfo2> items) {
        this.items = items;
        // Positions inside the new size are all reset to true, while entries for positions beyond
        // it stay in the map.
        for (int i = 0; i < this.items.size(); i++) {
            this.checkedStates.put(i, true);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CheckableHolder holder = (CheckableHolder) viewHolder;
        holder.icon.setBackgroundDrawable(items.get(position).icon);
        holder.label.setText(items.get(position).label);
        // The old listener is removed first, because setChecked on a recycled box would otherwise
        // fire it and report a change the user never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        Boolean checked = checkedStates.get(position);
        // A position with no map entry, such as one bound before setItems filled the map, shows as
        // unchecked.
        holder.checkBox.setChecked(checked != null ? checked : false);
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckableHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position, boolean checked);
    }

    final class CheckableHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        CheckBox checkBox;

        public CheckableHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.l);
            this.label = (TextView) itemView.findViewById(R.id.i);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.x);
        }
    }
}
