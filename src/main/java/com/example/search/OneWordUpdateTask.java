/*
 * Shows a parsed daily sentence and its image on the search screen. It does the same as
 * OneWordImageUpdateTask but holds the activity directly instead of going through a callback.
 */
package com.example.search;

import com.example.search.model.OneWordInfo;
import com.squareup.picasso.Picasso;

final class OneWordUpdateTask implements Runnable {

    final SearchActivity activity;
    final OneWordInfo info;

    OneWordUpdateTask(SearchActivity searchActivity, OneWordInfo oneWordInfo) {
        activity = searchActivity;
        info = oneWordInfo;
    }

    @Override
    public final void run() {
        activity.titleView.setText(info.getSentence());
        Picasso.with(activity).load(info.getImage()).placeholder(R.drawable.e).fit().error(R.drawable.e).into(activity.pictureButton);
    }
}
