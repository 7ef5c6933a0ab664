package com.welrovan.theme.store.progress;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Loads a full-size image into a view, showing how far its download has got on a bar that goes when
 * it is done. Each load has a Picasso of its own, whose downloader moves that bar; it is shut down after.
 */
public final class ProgressImageLoader {

    public static void load(Context context, String url, ImageView imageView, final MyProgressBar progressBar) {
        progressBar.setMax(100);
        progressBar.setProgress(0);
        ProgressDownloader downloader = new ProgressDownloader(ProgressHttpClient.create(context),
                new ProgressDownloader.ProgressListener() {
                    @Override
                    public void update(Uri uri, long bytesRead, long contentLength) {
                        if (contentLength > 0) {
                            progressBar.setProgress((int) (bytesRead * 100 / contentLength));
                        }
                    }
                });
        final Picasso picasso = new Picasso.Builder(context.getApplicationContext()).downloader(downloader).build();
        picasso.load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                picasso.shutdown();
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                picasso.shutdown();
            }
        });
    }
}
