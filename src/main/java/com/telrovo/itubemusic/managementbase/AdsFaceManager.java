/*
 * Shows full-screen interstitial ads from the Facebook ads SDK through one shared instance,
 * counting each show made by the display methods in numberDisplayAds. Once that count passes
 * NUMBER_DISPLAY_LOCAL, displayInterstitial shows the more-apps dialog instead and resets the
 * count. initFullScreenAds creates the ad and starts its first load, and facebookListener shows it
 * as soon as it loads. No path shows an ad while YoutubePlayerScreeActivity.isOnYouTubePlayer is
 * true, and every show clears ConstantConfig.FLAG_DISPLAY_FULLSCREEN.
 */
package com.telrovo.itubemusic.managementbase;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;

import java.util.ArrayList;
import java.util.Collection;

public class AdsFaceManager {
    /**
     * Created on the first getInstance call and then kept as a static for the life of the process.
     */
    public static AdsFaceManager instance = null;
    /**
     * Overwritten by each getInstance call, so the ad and the dialog use the context of the latest
     * caller.
     */
    public Context context;
    private InterstitialAd interstitial;

    /**
     * Static, so it is shared by every caller; only displayInterstitial and
     * displayInterstitialOnly increment it, and ads shown straight from onAdLoaded are not
     * counted.
     */
    public static int numberDisplayAds = 0;

    public static boolean isAdsReady = false;

    /**
     * For example, getInstance(a) followed by getInstance(b) returns the same object, now holding
     * context b.
     */
    public static AdsFaceManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsFaceManager();
        }
        instance.context = context;
        return instance;
    }

    public boolean checkDisplayFullScreenAds() {
        return ConstantConfig.IS_DISPLAY_FULLSCREEN_ADS;
    }

    public void initFullScreenAds() {
        // Registers ConfigApp.DEVICE_TEST as a test device before the ad is created.
        Collection<String> TestDevices = new ArrayList<>();
        TestDevices.add(ConfigApp.DEVICE_TEST);
        AdSettings.addTestDevices(TestDevices);
        interstitial = new InterstitialAd(context, ConfigApp.AD_UNIT_ID_FULLSCREEN);
        interstitial.setAdListener(facebookListener);
        interstitial.loadAd();
    }

    /**
     * Full screen ads
     */
    InterstitialAdListener facebookListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
        }

        // After a failed load the ad is destroyed and replaced by a new one, so later calls load
        // a fresh object.
        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            interstitial.destroy();
            // The replacement ad is not loaded here; it loads on the next display call, which
            // reaches the loadAd branch because this new ad is not loaded.
            interstitial = new InterstitialAd(context, ConfigApp.AD_UNIT_ID_FULLSCREEN);
            interstitial.setAdListener(facebookListener);
        }

        // Shows the ad as soon as it loads, unless the YouTube player is on screen.
        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            if (YoutubePlayerScreeActivity.isOnYouTubePlayer) {
                return;
            }
            interstitial.show();
            ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
        }
    };

    /**
     * display interstitial ads
     */
    public void displayInterstitial(boolean isRemoveAds) {
        if(!displayLocalAds(true) && getInstance(context).checkDisplayFullScreenAds() && isRemoveAds && interstitial != null){
        // Shows only a loaded ad while the player is off screen; otherwise it starts a load, and
        // onAdLoaded shows the ad when that load finishes.
        if (interstitial != null && interstitial.isAdLoaded()
                && !YoutubePlayerScreeActivity.isOnYouTubePlayer) {
            ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
            ++numberDisplayAds;
            interstitial.show();
            interstitial.setAdListener(facebookListener);
        } else {
            interstitial.loadAd();
            interstitial.setAdListener(facebookListener);
        }
        }
    }

    /**
     * display interstitial ads
     */
    public void displayInterstitialOnly(boolean isRemoveAds) {
        // Unlike displayInterstitial, this skips displayLocalAds, so it never shows the more-apps
        // dialog or resets the count.
        if(getInstance(context).checkDisplayFullScreenAds() && isRemoveAds){
            if (interstitial != null && interstitial.isAdLoaded()
                    && !YoutubePlayerScreeActivity.isOnYouTubePlayer) {
                ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
                ++numberDisplayAds;
                interstitial.show();
                interstitial.setAdListener(facebookListener);
            } else {
                interstitial.loadAd();
                interstitial.setAdListener(facebookListener);
            }
        }
    }

    /*
    * Check display local ads
    * */
    public boolean displayLocalAds(boolean isRemoveAds) {
        boolean flag = false;
        if (ConstantConfig.IS_DISPLAY_LOCAL_ADS && isRemoveAds) {
            // The test is strictly greater: with NUMBER_DISPLAY_LOCAL at 3, the dialog first
            // appears when the count has reached 4, and the count then drops back to 0.
            if (numberDisplayAds > ConstantConfig.NUMBER_DISPLAY_LOCAL) {
                DialogManager.showMoreAppsDialog(context, BaseActivity.moreAppList);
                ConstantConfig.FLAG_DISPLAY_FULLSCREEN = false;
                numberDisplayAds = 0;
                flag = true;
            }
        }
        // True only when the dialog was shown; displayInterstitial then shows no interstitial on
        // that call.
        return flag;
    }
}
