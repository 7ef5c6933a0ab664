package com.example.search;

import com.example.search.model.OneWordInfo;

final class OneWordImageLoadTask implements Runnable {

    final OneWordCallback parent;
    final OneWordInfo info;

    OneWordImageLoadTask(OneWordCallback oneWordCallback, OneWordInfo oneWordInfo) {
        parent = oneWordCallback;
        info = oneWordInfo;
    }

    @Override
    public final void run() {
        com.b.a.ad.a(parent.activity).a(info.getImage()).a(R.drawable.e).a().b(R.drawable.e).a(parent.activity.pictureButton);
    }

}
