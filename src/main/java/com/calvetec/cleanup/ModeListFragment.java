/*
 * lists the modes in a RecyclerView and marks the selected one. Each refresh rebuilds three
 * presets and one custom mode through ModeUtils and reads the auto flag and the selected id from
 * the battery_pref MMKV store. A refresh runs in onResume and whenever ApplyModeReceiver gets the
 * local apply broadcast, which is registered while the view exists. Tapping a row opens
 * ModeInfoDialog, and only the custom mode's edit icon opens ModeEditActivity
 */
package com.calvetec.cleanup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.prefs.ModePrefs;
import com.calvetec.util.ModeUtils;
import com.calvetec.view.RippleView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public final class ModeListFragment extends Fragment {

    private ModeAdapter adapter;

    /**
     * rebuilt on every refresh and handed to the adapter as its items
     */
    private List<com.calvetec.model.Mode> modes;

    private RecyclerView modeList;

    /**
     * set by EditClickListener so that ModeRowClickHandler ignores the row click from the same tap
     * on the edit icon; that handler clears it
     */
    boolean skipNextClick = false;

    /**
     * created with the fragment and registered only between onCreateView and onDestroyView
     */
    private BroadcastReceiver applyReceiver = new ApplyModeReceiver(this);

    /**
     * returns a new list of four modes in fixed order: the three presets, then the custom mode
     * built with the auto flag
     */
    private List<com.calvetec.model.Mode> loadModes(boolean isAuto, Context context) {
        this.modes = new ArrayList();
        this.modes.add(ModeUtils.buildFirstPresetMode(context));
        this.modes.add(ModeUtils.buildSecondPresetMode(context));
        this.modes.add(ModeUtils.buildThirdPresetMode(context));
        this.modes.add(ModeUtils.buildCustomMode(context, isAuto));
        return this.modes;
    }

    /**
     * must run after onCreateView, since it writes into the adapter created there
     */
    final void refreshModes() {
        getActivity();
        MMKV mmkv = MMKV.mmkvWithID("battery_pref");
        boolean isAuto = ModePrefs.isAuto(mmkv);
        ModeAdapter adapter = this.adapter;
        adapter.items = loadModes(isAuto, getActivity());
        // the row whose mode id equals this value shows a checked box
        this.adapter.selectedId = ModePrefs.getSelectedModeId(mmkv);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.r, container, false);
        this.modeList = (RecyclerView) rootView.findViewById(R.id.as);
        this.adapter = new ModeAdapter();
        this.modeList.setAdapter(this.adapter);
        // pairs with the unregister call in onDestroyView, so a recreated view does not register
        // the receiver twice
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.applyReceiver, new IntentFilter("apply_mode_broadcast"));
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.applyReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshModes();
    }

    final class ModeViewHolder extends RecyclerView.ViewHolder {
        CheckBox selectBox;
        ImageView editIcon;
        ImageView icon;
        TextView descText;
        RippleView rippleRow;
        TextView titleText;

        public ModeViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.ao);
            this.titleText = (TextView) view.findViewById(R.id.ap);
            this.descText = (TextView) view.findViewById(R.id.an);
            this.selectBox = (CheckBox) view.findViewById(R.id.al);
            this.editIcon = (ImageView) view.findViewById(R.id.ac);
            this.rippleRow = (RippleView) view.findViewById(R.id.am);
        }
    }

    final class ModeAdapter extends RecyclerView.Adapter {
        /**
         * gives the row listeners access to the owning fragment
         */
        final ModeListFragment fragment = ModeListFragment.this;
        List<com.calvetec.model.Mode> items;
        /**
         * id of the selected mode, compared with each mode's id when binding
         */
        int selectedId;

        ModeAdapter() {
            this(new ArrayList());
        }

        private ModeAdapter(List<com.calvetec.model.Mode> modes) {
            this.items = modes;
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ModeViewHolder viewHolder = (ModeViewHolder) holder;
            if (this.items.size() > 0) {
                com.calvetec.model.Mode mode = this.items.get(position);
                viewHolder.icon.setImageResource(mode.getIconRes());
                viewHolder.titleText.setText(mode.getName());
                viewHolder.descText.setText(mode.getDescription());
                viewHolder.selectBox.setChecked(this.selectedId == mode.getId());
                // the checkbox only shows selection; taps are handled by the row
                viewHolder.selectBox.setClickable(false);
                // only the custom mode offers the edit icon
                if (mode.getId() == -1004) {
                    viewHolder.editIcon.setVisibility(View.VISIBLE);
                    viewHolder.editIcon.setOnClickListener(new EditClickListener(this, mode));
                } else {
                    // hiding it matters because holders are recycled and could still show the icon
                    // from the custom row
                    viewHolder.editIcon.setVisibility(View.GONE);
                }
                // a new handler is set on each bind, so it refers to the mode now at this position
                viewHolder.rippleRow.setOnRowClickListener(new ModeRowClickHandler(this, mode));
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // every row uses the same layout, so viewType is ignored
            return new ModeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.u, parent, false));
        }
    }

}
