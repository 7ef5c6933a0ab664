package com.welrovan.auto.wallpaper.room.converter;

import android.content.Intent;

import java.net.URISyntaxException;

/** An intent, stored as its intent: URI. */
public final class IntentTypeConverter {

    public static String fromIntent(Intent intent) {
        return intent == null ? null : intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    public static Intent toIntent(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
