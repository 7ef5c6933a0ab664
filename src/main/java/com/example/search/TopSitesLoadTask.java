/*
 * Shows the top-sites cards from the cached TopSites.txt file, or hides the section when the file
 * is empty.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import com.example.search.utils.FileUtils;
import com.example.search.utils.JsonParser;

final class TopSitesLoadTask implements Runnable {

    final TopSitesCallback holder;

    TopSitesLoadTask(TopSitesCallback topSitesCallback) {
        holder = topSitesCallback;
    }

    @Override
    public final void run() {
        String response = FileUtils.readFile("TopSites.txt");
        if (!TextUtils.isEmpty(response)) {
            holder.activity.cardsTopLayout.setVisibility(View.VISIBLE);
            // topSites is assigned before it goes to the adapter, because WebsiteClickListener
            // reads the URL from this same list by position.
            holder.activity.topSites = JsonParser.parseSites(response);
            holder.activity.cardsAdapter.setSites(holder.activity.topSites);
            holder.activity.cardsAdapter.notifyDataSetChanged();
        } else {
            holder.activity.cardsTopLayout.setVisibility(View.GONE);
        }
    }

}
