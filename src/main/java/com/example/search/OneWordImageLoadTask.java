/*
 * Loads the daily sentence image into the activity's picture button through Picasso. The same
 * drawable serves as the placeholder and the error image. fit() scales the image to the button's
 * measured size.
 */
package com.example.search;

import com.example.search.model.OneWordInfo;
import com.squareup.picasso.Picasso;

final class OneWordImageLoadTask implements Runnable {

    final OneWordCallback parent;
    final OneWordInfo info;

    OneWordImageLoadTask(OneWordCallback oneWordCallback, OneWordInfo oneWordInfo) {
        parent = oneWordCallback;
        info = oneWordInfo;
    }

    @Override
    public final void run() {
        Picasso.with(parent.activity).load(info.getImage()).placeholder(R.drawable.e).fit().error(R.drawable.e).into(parent.activity.pictureButton);
    }

}
