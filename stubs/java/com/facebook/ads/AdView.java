// Stand-in for the Audience Network ad SDK (com.facebook.ads), which is not rebuilt here: it has
// only the members the app calls, and no ad ever fills, so each caller takes its no-ad path.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner that stays empty, and so takes no room. */
public class AdView extends RelativeLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
