package app.common;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.session.AppConfig;

/**
 * Interstitial ads from the network AppConfig.useAdMob picks (AdMob when true, Facebook when
 * false). An ad is asked for ahead of time and shown on every AD_INTERVAL-th user action; while
 * none has loaded nothing is shown and the screen goes on as usual.
 */
public class AdManager {

    /** Every this many user actions an interstitial is due. */
    public static final int AD_INTERVAL = 5;

    public static int actionCount = 0;
    private static InterstitialAd interstitialAd;
    private static com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /** True from a load request until the network answers it. */
    private static boolean loading = false;

    /** Counts a user action and shows an interstitial when one is due (and loaded). */
    public static void showAdIfDue(Context context) {
        // actionCount only grows. With AD_INTERVAL 5, actions 5, 10, 15 and so on are the ones
        // that may show an ad.
        actionCount++;
        if (actionCount % AD_INTERVAL == 0) {
            showInterstitialAd(context);
        } else if (!isLoaded()) {
            loadInterstitialAd(context);
        }
    }

    /** Shows the loaded interstitial; with none loaded, asks for one for next time. */
    public static void showInterstitialAd(Context context) {
        if (isLoaded()) {
            if (AppConfig.useAdMob) {
                interstitialAd.show();
            } else {
                facebookInterstitialAd.show();
            }
        } else {
            // A due action with no ad loaded shows nothing. The next chance is the next multiple
            // of AD_INTERVAL.
            loadInterstitialAd(context);
        }
    }

    /** Asks the ad network for an interstitial unless one is loaded or loading already. */
    public static void loadInterstitialAd(Context context) {
        if (AppConfig.useAdMob) {
            // loading blocks a second request while one is out, and isLoaded keeps a ready ad from
            // being replaced.
            if (loading || isLoaded()) {
                return;
            }
            loading = true;
            // A new InterstitialAd is made each time; the one shown was dropped in onAdClosed.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AppConfig.admobInterstitialId);
            // The reload after a close uses the application context rather than the screen that
            // asked.
            final Context appContext = context.getApplicationContext();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The shown ad is used up: the next one is asked for right away.
                    interstitialAd = null;
                    loadInterstitialAd(appContext);
                }

                @Override
                public void onAdLoaded() {
                    loading = false;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loading = false;
                    Log.e("AdManager", "interstitial failed to load: " + errorCode);
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            if (loading || isLoaded()) {
                return;
            }
            loading = true;
            // An earlier Facebook ad that never loaded is destroyed before a new one replaces it.
            if (facebookInterstitialAd != null) {
                facebookInterstitialAd.destroy();
            }
            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, AppConfig.facebookPlacementId);
            final Context appContext = context.getApplicationContext();
            facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The shown ad is destroyed and dropped, so isLoaded is false and the reload
                    // below goes ahead.
                    facebookInterstitialAd.destroy();
                    facebookInterstitialAd = null;
                    loadInterstitialAd(appContext);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loading = false;
                    Log.e("AdManager", "interstitial failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    loading = false;
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            facebookInterstitialAd.loadAd();
        }
    }

    private static boolean isLoaded() {
        // Only the network AppConfig.useAdMob picks counts; an ad loaded from the other network is
        // ignored.
        if (AppConfig.useAdMob) {
            return interstitialAd != null && interstitialAd.isLoaded();
        }
        return facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded();
    }
}
