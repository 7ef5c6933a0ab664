package com.galtanix.model;

import android.content.Context;

import com.galtanix.util.EventTracker;

/** The app's own ad offers ("our" ads). */
public final class MobiOfferService {

    // An offer was shown at a place ("recent": the drawer's suggest row): recorded as an event
    // of the place, with the offer's source, campaign and package.
    public static void reportOfferShow(Context context, String campId, String place, String pkgName,
            String source) {
        EventTracker.trackEventWithType(context, "offer_show_" + place, source + ":" + campId + ":" + pkgName);
    }
}
