/*
 * Shows a parsed daily sentence: it sets the sentence text on the activity's title view and loads
 * the sentence image into the picture button through Picasso. It reaches the activity through the
 * owning callback.
 */
package com.example.search;

import com.example.search.model.OneWordInfo;
import com.squareup.picasso.Picasso;

final class OneWordImageUpdateTask implements Runnable {

    final OneWordCallback parent;
    final OneWordInfo info;

    OneWordImageUpdateTask(OneWordCallback oneWordCallback, OneWordInfo oneWordInfo) {
        parent = oneWordCallback;
        info = oneWordInfo;
    }

    @Override
    public final void run() {
        parent.activity.titleView.setText(info.getSentence());
        Picasso.with(parent.activity).load(info.getImage()).placeholder(R.drawable.e).fit().error(R.drawable.e).into(parent.activity.pictureButton);
    }

}
