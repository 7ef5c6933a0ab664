package com.galtanix.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.galtanix.util.AdvertisingIdHelper;
import com.galtanix.util.EventTracker;
import com.galtanix.views.FacebookAdRecommendView;
import com.gs8.launcher.Utilities;
import com.lib.ch.ChargingVersionService;
import com.lib.http.AsyncRequests;
import com.lib.http.HttpClient;
import com.tencent.mmkv.MMKV;
import com.welrovan.s8.galaxys.launcher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The app's own ad offers ("our" ads), from the ad server (the config's "da_server"): fetched in
 * the background when none were fetched within the config's interval, kept with their icons and
 * images, and the country the server answered for. Each show is reported to the server.
 */
public final class MobiOfferService {

    private static final String PREF_NAME = "mobi_offer_pref";
    private static boolean sRequesting;

    // The offers last fetched; asking starts a new fetch when they are older than the interval.
    public static ArrayList<OfferInfo> getOffers(Context context) throws JSONException {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_NAME);
        long interval = ChargingVersionService.getReqAllOfferInterval(context) * 60 * 1000L;
        if (System.currentTimeMillis() - prefs.getLong("req_time", -1) > interval) {
            requestOffers(context.getApplicationContext());
        }
        ArrayList<OfferInfo> offers = new ArrayList<>();
        JSONArray array = new JSONArray(prefs.getString("offers", "[]"));
        for (int i = 0; i < array.length(); i++) {
            offers.add(new OfferInfo(array.getJSONObject(i)));
        }
        return offers;
    }

    // The country the offer server last answered for (null before the first answer).
    public static String getCountry() {
        return MMKV.mmkvWithID(PREF_NAME).getString("country", null);
    }

    // The icon or image of an offer, as fetched with it (null when it couldn't be had).
    public static Bitmap getOfferBitmap(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return BitmapFactory.decodeFile(cacheFile(context, url).getPath());
    }

    // An offer was shown at a place ("recent": the drawer's suggest row): recorded as an event
    // of the place, with the offer's source, campaign and package, and reported to the server.
    public static void reportOfferShow(Context context, String campId, String place, String pkgName,
            String source) {
        EventTracker.trackEventWithType(context, "offer_show_" + place, source + ":" + campId + ":" + pkgName);
        Bundle params = new Bundle();
        params.putString("gaid", AdvertisingIdHelper.getAdvertisingId(context));
        params.putString("camp_id", campId);
        params.putString("place", place);
        params.putString("pkg", pkgName);
        params.putString("source", source);
        AsyncRequests.getAsync(serverUrl(context, "/offer/offer_show.php"), params);
    }

    // Shows, in a dialog over the activity, an offer of an app not installed; the place is the key.
    public static void showOffer(final Activity activity, String key) {
        ArrayList<OfferInfo> offers;
        try {
            offers = getOffers(activity);
        } catch (JSONException e) {
            return;
        }
        for (final OfferInfo offer : offers) {
            try {
                activity.getPackageManager().getPackageInfo(offer.packageName, 0);
                continue;
            } catch (PackageManager.NameNotFoundException notInstalled) {
            }
            FacebookAdRecommendView view = (FacebookAdRecommendView) LayoutInflater.from(activity)
                    .inflate(R.layout.charging_facebook_ad_recommend, null);
            view.setOffer(offer);
            view.updateView();
            view.showContent();
            final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).show();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = !TextUtils.isEmpty(offer.clickUrl) ? offer.clickUrl
                            : "market://details?id=" + offer.packageName;
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });
            reportOfferShow(activity, offer.campId, key, offer.packageName, offer.source);
            return;
        }
    }

    private static synchronized void requestOffers(final Context context) {
        if (sRequesting) {
            return;
        }
        sRequesting = true;
        AsyncRequests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchOffers(context);
                } finally {
                    sRequesting = false;
                }
            }
        }, null);
    }

    static void fetchOffers(Context context) {
        Bundle params = new Bundle();
        params.putString("gaid", AdvertisingIdHelper.getAdvertisingId(context));
        params.putString("country", Utilities.getCountryString(context));
        params.putString("product_name", "oreo_s8");
        params.putString("pkg", context.getPackageName());
        try {
            JSONObject json = new JSONObject(HttpClient.get(serverUrl(context, "/offer/get_offers.php"), params));
            JSONArray offers = json.getJSONArray("offers");
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                try {
                    download(context, offer.optString("icon"));
                } catch (Exception e) {
                }
                try {
                    download(context, offer.optString("image"));
                } catch (Exception e) {
                }
            }
            MMKV.mmkvWithID(PREF_NAME).edit().putString("offers", offers.toString())
                    .putString("country", json.optString("country"))
                    .putLong("req_time", System.currentTimeMillis()).commit();
        } catch (Exception e) {
            EventTracker.trackEventWithType(context, "offer_request_err_para", String.valueOf(e.getMessage()));
        }
    }

    private static void download(Context context, String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = cacheFile(context, url);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static File cacheFile(Context context, String url) {
        return new File(context.getCacheDir(), "offers/" + Integer.toHexString(url.hashCode()));
    }

    private static String serverUrl(Context context, String path) {
        return "http://" + ChargingVersionService.getServiceIP(context) + path;
    }
}
