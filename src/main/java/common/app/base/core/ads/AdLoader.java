/*
 * Builds an interstitial ad bound to the given activity, gives it the fixed unit id and starts
 * loading it with a default request; the ad object stays local to loadAds.
 */
package common.app.base.core.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdLoader {

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public static void loadAds(Activity activity) {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(AD_UNIT_ID);
        ad.loadAd(new AdRequest.Builder().build());
    }
}
