package com.pritanor;

import android.content.Context;

import com.squareup.picasso.Request;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** A handler of content URIs: it reads them through the content resolver. */
abstract class RequestHandler extends BaseRequestHandler {
    final Context context;

    RequestHandler(Context context) {
        this.context = context;
    }

    InputStream openStream(Request data) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(data.uri);
    }
}
