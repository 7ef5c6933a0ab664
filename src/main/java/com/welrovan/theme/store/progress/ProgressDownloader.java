package com.welrovan.theme.store.progress;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Picasso's downloads over OkHttp 3, telling a listener (when there is one) how far each has got. */
public final class ProgressDownloader implements Downloader {

    public interface ProgressListener {
        void update(Uri uri, long bytesRead, long contentLength);
    }

    private final OkHttpClient client;
    private final ProgressListener listener;

    public ProgressDownloader(OkHttpClient client, ProgressListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Response load(final Uri uri, int networkPolicy) throws IOException {
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            request.cacheControl(CacheControl.FORCE_CACHE);
        } else if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
            request.cacheControl(CacheControl.FORCE_NETWORK);
        }
        okhttp3.Response response = client.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        ResponseBody body = response.body();
        final long length = body.contentLength();
        InputStream stream = body.byteStream();
        if (listener != null) {
            stream = new FilterInputStream(stream) {
                private long read;

                @Override
                public int read(byte[] buffer, int offset, int count) throws IOException {
                    int n = super.read(buffer, offset, count);
                    if (n > 0) {
                        read += n;
                        listener.update(uri, read, length);
                    }
                    return n;
                }
            };
        }
        return new Response(stream, response.cacheResponse() != null, length);
    }

    @Override
    public void shutdown() {
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException ignored) {
            }
        }
    }
}
