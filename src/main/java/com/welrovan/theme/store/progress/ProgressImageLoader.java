package com.welrovan.theme.store.progress;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Loads a full-size image into a view, showing how far its download has got on a bar that goes when it is done. */
public final class ProgressImageLoader {
    private static Picasso picasso;
    private static final Map<String, MyProgressBar> bars = new ConcurrentHashMap<String, MyProgressBar>();

    public static void load(Context context, final String url, ImageView imageView, final MyProgressBar progressBar) {
        progressBar.setMax(100);
        progressBar.setProgress(0);
        bars.put(url, progressBar);
        picasso(context).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                bars.remove(url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                bars.remove(url);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private static synchronized Picasso picasso(Context context) {
        if (picasso == null) {
            ProgressDownloader downloader = new ProgressDownloader(ProgressHttpClient.create(context),
                    new ProgressDownloader.ProgressListener() {
                        @Override
                        public void update(Uri uri, long bytesRead, long contentLength) {
                            MyProgressBar bar = bars.get(uri.toString());
                            if (bar != null && contentLength > 0) {
                                bar.setProgress((int) (bytesRead * 100 / contentLength));
                            }
                        }
                    });
            picasso = new Picasso.Builder(context.getApplicationContext()).downloader(downloader).build();
        }
        return picasso;
    }
}
