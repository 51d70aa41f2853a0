/*
 * Shows Google Mobile Ads interstitials through one shared instance, using the same counting and
 * more-apps dialog scheme as the Facebook manager, but with its own separate numberDisplayAds.
 * initFullScreenAds creates the ad and a reusable request but does not load anything. Loads start
 * inside the display methods, which attach adListenerFull so the ad shows itself once loaded.
 * After a direct show they switch to adListenerNormal, and the next load sets adListenerFull
 * again. Every show clears the shared FLAG_DISPLAY_FULLSCREEN and is skipped while the YouTube
 * player is on screen.
 */
package com.telrovo.itubemusic.managementbase;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;

public class AdsManager {
    /**
     * Created on the first getInstance call and then kept as a static for the life of the process.
     */
    public static AdsManager instance = null;
    public Context context;
    public InterstitialAd interstitial;
    /**
     * Built once in initFullScreenAds with no targeting and reused by every loadAd call.
     */
    private AdRequest adRequest;

    public static int numberDisplayAds = 0;

    public static boolean isAdsReady = false;

    /**
     * Rebinds context on every call, so the dialog and the ad use the latest caller's context.
     */
    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager();
        }
        instance.context = context;
        return instance;
    }

    public boolean checkDisplayFullScreenAds() {
        return ConstantConfig.IS_DISPLAY_FULLSCREEN_ADS;
    }

    /**
     * Has to run before any display method, because those methods use interstitial and adRequest;
     * no load starts here.
     */
    public void initFullScreenAds() {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(ConfigApp.AD_UNIT_ID_FULLSCREEN);
        adRequest = new AdRequest.Builder().build();
    }

    public void loadAndDisplayInterstitial() {
        // Runs the local-ads check first with true, so the more-apps dialog can take this call's
        // place; unlike displayInterstitial, it has no isRemoveAds parameter and leaves the
        // listener unchanged when it shows.
        if (!displayLocalAds(true) && getInstance(context).checkDisplayFullScreenAds()) {
            if (interstitial.isLoaded()
                    && !YoutubePlayerScreeActivity.isOnYouTubePlayer) {
                ++numberDisplayAds;
                ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
                interstitial.show();
            } else {
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(adListenerFull);
            }
        }
    }

    /*
    * Loads the interstitial as a long task
    * */
    private AsyncLongTaskListener asyncLongTaskLoadAdsListener = new AsyncLongTaskListener() {
        @Override
        public void before() {

        }

        @Override
        public void progress() {
            interstitial.loadAd(adRequest);
        }

        @Override
        public void after() {

        }
    };

    /**
     * Full screen ads
     */
    private AdListener adListenerFull = new AdListener() {
        @Override
        public void onAdLoaded() {
            // If the player is on screen, the loaded ad is not shown here; it stays loaded, and a
            // later display call shows it through its isLoaded branch.
            if (!YoutubePlayerScreeActivity.isOnYouTubePlayer) {
                ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
                // Counted here as well, so shows triggered by a finished load also move the count
                // toward the more-apps dialog.
                ++numberDisplayAds;
                interstitial.show();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onAdClosed() {

        }
    };

    /**
     * Full screen ads that quit the app once closed or failed to load
     */
    private AdListener adListenerQuit = new AdListener() {
        @Override
        public void onAdLoaded() {
            if (!YoutubePlayerScreeActivity.isOnYouTubePlayer) {
                ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
                ++numberDisplayAds;
                interstitial.show();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            freeMemAndQuitApp();
        }

        @Override
        public void onAdClosed() {
            freeMemAndQuitApp();
        }
    };

    private void freeMemAndQuitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Its callbacks do nothing; it is attached right after a show so that the shown ad no longer
     * reports to adListenerFull.
     */
    private AdListener adListenerNormal = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onAdClosed() {

        }
    };

    /**
     * display interstitial ads
     */
    public void displayInterstitial(boolean isRemoveAds) {
        // displayLocalAds(true) is evaluated before isRemoveAds, so even with isRemoveAds false
        // the dialog can appear and reset the count; when it returns true, no interstitial is
        // shown.
        if(!displayLocalAds(true) && getInstance(context).checkDisplayFullScreenAds() && isRemoveAds && interstitial != null){
            if (interstitial.isLoaded()
                && !YoutubePlayerScreeActivity.isOnYouTubePlayer) {
                ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
                ++numberDisplayAds;
                interstitial.show();
                interstitial.setAdListener(adListenerNormal);
            } else {
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(adListenerFull);
            }
        }
    }

    /**
     * display interstitial ads
     */
    public void displayInterstitialOnly(boolean isRemoveAds) {
        // Skips the local-ads check, so this path never shows the dialog, though its shows still
        // add to numberDisplayAds.
        if(getInstance(context).checkDisplayFullScreenAds() && isRemoveAds){
        // A load is requested when the ad is not ready or the player is visible; adListenerFull
        // then shows it once loaded and the player is gone.
        if (!interstitial.isLoaded()
                || YoutubePlayerScreeActivity.isOnYouTubePlayer
                || interstitial == null) {
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(adListenerFull);
        } else {
            ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
            ++numberDisplayAds;
            interstitial.show();
            interstitial.setAdListener(adListenerNormal);
        }
        }
    }

    /*
    * Check display local ads
    * */
    public boolean displayLocalAds(boolean isRemoveAds) {
        boolean flag = false;
        if (ConstantConfig.IS_DISPLAY_LOCAL_ADS && isRemoveAds) {
            // Strictly greater: with NUMBER_DISPLAY_LOCAL at 2, the dialog needs a count of 3,
            // after which counting restarts at 0.
            if (numberDisplayAds > ConstantConfig.NUMBER_DISPLAY_LOCAL) {
                DialogManager.showMoreAppsDialog(context, BaseActivity.moreAppList);
                ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
                numberDisplayAds = 0;
                flag = true;
            }
        }
        return flag;
    }
}
