/*
 * Shows a list of SiteInfo entries as cards in a RecyclerView. Each card gets a capitalized site
 * name and an icon loaded through Picasso, and taps reach an optional ItemClickListener through
 * CardClickListener. setItemClickListener must be called before cards are bound, because
 * onBindViewHolder attaches the tap handler only when a listener is already present.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.example.search.R;
import com.example.search.model.SiteInfo;

import java.util.List;

public final class CardsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference. setSites swaps the list without calling any notify method, so refreshing
     * the cards already on screen is left to the caller.
     */
    private List<SiteInfo> sites;
    /** Listener for selection */
    ItemClickListener listener;

    public CardsAdapter(Context context, List<SiteInfo> sites) {
        this.context = context;
        this.sites = sites;
    }

    public interface ItemClickListener {
        void onItemClick(int selectedIndex);
    }

    public final void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Raises only the first character, so "google" becomes "Google". For an empty string,
     * substring throws, the exception is swallowed and "" is returned. A null input likewise comes
     * back as null.
     */
    private static String capitalize(String s) {
        try {
            s = s.substring(0, 1).toUpperCase() + s.substring(1);
        } catch (Exception e) {

        }
        return s;
    }

    public final void setSites(List<SiteInfo> sites) {
        this.sites = sites;
    }

    @Override
    public final int getItemCount() {

        return sites.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CardViewHolder cardHolder = (CardViewHolder) holder;
        String name = sites.get(position).getName();
        String caps;
        // This single name is uppercased in full. Every other name only has its first letter
        // raised.
        if (name.equals("cnn")){
            caps = name.toUpperCase();
        } else {
            caps = capitalize(name);
        }

        cardHolder.textView.setText(caps);


        // The same drawable serves as the placeholder while loading and as the image when loading
        // fails.
        Picasso.with(context)
                .load(sites.get(position).getIcon())
                .placeholder(R.drawable.p)
                .error(R.drawable.p)
                .into(cardHolder.imageButton);
        if (listener != null) {
            cardHolder.itemView.setOnClickListener(new CardClickListener(this, cardHolder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.l, parent, false);
        return new CardViewHolder(view);
    }

    final class CardViewHolder extends RecyclerView.ViewHolder {

        private ImageButton imageButton;

        private TextView textView;

        public CardViewHolder(View view) {

            super(view);
            imageButton = (ImageButton) view.findViewById(R.id.ab);
            textView = (TextView) view.findViewById(R.id.ac);

        }
    }
}
