package com.galtanix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtanix.model.MobiOfferService;
import com.galtanix.model.OfferInfo;
import com.welrovan.s8.galaxys.launcher.R;

/** An offer as a native ad card: its image, icon, title, description and install button. */
public class FacebookAdRecommendView extends LinearLayout {

    private OfferInfo mOffer;

    public FacebookAdRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffer(OfferInfo offer) {
        mOffer = offer;
    }

    public void updateView() {
        ((TextView) findViewById(R.id.ad_title)).setText(mOffer.title);
        ((TextView) findViewById(R.id.ad_desc)).setText(mOffer.description);
        ((ImageView) findViewById(R.id.ad_icon)).setImageBitmap(MobiOfferService.getOfferBitmap(getContext(), mOffer.iconUrl));
        ((ImageView) findViewById(R.id.ad_image)).setImageBitmap(MobiOfferService.getOfferBitmap(getContext(), mOffer.imageUrl));
    }

    // The card is laid out hidden until its offer is bound.
    public void showContent() {
        setVisibility(VISIBLE);
    }
}
