package com.example.search;

import com.example.search.model.OneWordInfo;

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
        com.b.a.ad.a(parent.activity).a(info.getImage()).a(R.drawable.e).a().b(R.drawable.e).a(parent.activity.pictureButton);
    }

}
