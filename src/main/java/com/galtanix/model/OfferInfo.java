package com.galtanix.model;

import org.json.JSONObject;

/** One of the app's own offers, as the offer server lists it. */
public class OfferInfo {
    public String campId;
    public String packageName;
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String clickUrl;
    public String source;

    OfferInfo(JSONObject json) {
        campId = json.optString("camp_id");
        packageName = json.optString("pkg");
        title = json.optString("title");
        description = json.optString("desc");
        iconUrl = json.optString("icon");
        imageUrl = json.optString("image");
        clickUrl = json.optString("click_url");
        source = json.optString("source", "our");
    }
}
