// Stand-in for the Audience Network ad SDK (com.facebook.ads), which is not rebuilt here: it has
// only the members the app calls, and no ad ever fills, so each caller takes its no-ad path.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
