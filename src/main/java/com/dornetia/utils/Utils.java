package com.dornetia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

import ads.BannerAdView;
import ads.FullscreenAd;

public class Utils {

    /**
     * True while ParathaDetailActivity is resumed; a loaded full-screen ad shows only then.
     */
    public static boolean checkFullscreen = false;

    /**
     * A stored text column as it is shown; null shows as empty.
     */
    public static String getStr(String value) {
        return value == null ? "" : value;
    }

    /**
     * The typeface of the recipe texts.
     */
    public static Typeface FontNormal() {
        return Typeface.SANS_SERIF;
    }

    /**
     * Adds a banner for the stored banner key at index to the layout; no such key adds nothing.
     */
    public static void BannerAdLoad(int index, LinearLayout layout, Context context) {
        try {
            // If the stored list cannot be read, the exception is logged and no banner is added.
            ArrayList<String> bannerKeyList = Preferences.getBannerKeyList();
            // index must not be negative, since a negative index would throw.
            if (index < bannerKeyList.size()) {
                BannerAdView adView = new BannerAdView(context, bannerKeyList.get(index));
                layout.addView(adView);
                adView.loadAd();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the full-screen ad of the first stored full-screen key and shows it once loaded, if
     * checkFullscreen is true by then.
     */
    public static void ShowFullscreen(Context context) {
        try {
            ArrayList<String> fullScreenKeyList = Preferences.getFullScreenKeyList();
            // With no keys, nothing is loaded and the callback never runs.
            if (fullScreenKeyList.isEmpty()) {
                return;
            }
            // Only the first key is used, however many are stored.
            final FullscreenAd fullscreenAd = new FullscreenAd(context, fullScreenKeyList.get(0));
            fullscreenAd.load(new Runnable() {
                @Override
                public void run() {
                    // Checked when loading finishes, not when it starts. An ad that loads after
                    // the detail screen has paused is dropped.
                    if (checkFullscreen) {
                        fullscreenAd.show();
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
