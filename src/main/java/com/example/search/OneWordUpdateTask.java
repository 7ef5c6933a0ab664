package com.example.search;

import com.example.search.model.OneWordInfo;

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
        com.b.a.ad.a(activity).a(info.getImage()).a(R.drawable.e).a().b(R.drawable.e).a(activity.pictureButton);
    }
}
