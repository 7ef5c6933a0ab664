/*
 * Binds a list of AppInfo2 entries to rows showing each app's icon and label. Tapping a row hands
 * it to AppClickListener, which launches the entry's intent. Long-pressing hands it to
 * AppLongClickListener, which opens an ActionPopup, but only when the host package name contains
 * "model". The context, item list, vibrator and reusable rectangle are package-visible so those
 * listeners can read them directly.
 */
package com.example.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.AppInfo2;
import com.example.search.view.ActionPopup;

import java.util.ArrayList;

public final class AppAdapter extends RecyclerView.Adapter
{
    Context context;
    ArrayList<AppInfo2> items;
    ActionPopup popup;
    /**
     * Filled with a row's on-screen bounds on each long press and reused, so every popup is
     * positioned from this one shared object.
     */
    final Rect visibleRect = new Rect();
    Vibrator vibrator;

    public AppAdapter(ArrayList<AppInfo2> items, Context context)
    {
        this.items = items;
        this.context = context;
        // Looked up once here, so each long press can vibrate without another service lookup.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public final int getItemCount()
    {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
    {
        AppViewHolder holder = (AppViewHolder) vh;
        holder.iconButton.setImageDrawable(items.get(position).icon);
        holder.labelView.setText(items.get(position).label);
        holder.iconButton.setOnClickListener(new AppClickListener(this, holder));
        // Listeners are built fresh on every bind; the long-click one also captures the bound
        // position, so it acts on the item that held that position at bind time.
        if (context.getPackageName().contains("model"))
            holder.iconButton.setOnLongClickListener(new AppLongClickListener(this, holder, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.j, parent, false);
        return new AppViewHolder(rootView);
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder
    {
        ImageButton iconButton;
        TextView labelView;

        public AppViewHolder(View view)
        {
            super(view);
            iconButton = (ImageButton) view.findViewById(R.id.m);
            labelView = (TextView) view.findViewById(R.id.T);
        }
    }
}
