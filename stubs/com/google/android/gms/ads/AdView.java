// Stand-in for the Google Mobile Ads SDK (not served by any registry here): a banner view that
// shows a plain box saying it is an ad. Loading contacts no server and reports loaded at once on
// the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.getWidth() * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** After this, a load still pending reports nothing. */
    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) return;
            // A missing size or ad unit id is reported as a failed load, while the SDK's loadAd
            // throws IllegalStateException.
            if (adSize == null || adUnitId == null) {
                adListener.onAdFailedToLoad(new LoadAdError("Ad size and ad unit id must be set"));
            } else {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }
}
