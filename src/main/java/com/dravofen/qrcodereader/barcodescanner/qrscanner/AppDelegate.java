/*
 * Application subclass that sets up app-wide state. It builds the shared LanguagePreferences
 * before the base context is attached and reapplies the stored language on each configuration
 * change. In onCreate it sets up the image loader, a default-font interceptor and the Audience
 * Network SDK, then preloads every card's image. The early return for the ads process skips the
 * storage setup and the preloading there, so loadCardImage only works once onCreate has passed
 * that return.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.DesignCardItemModel;
import com.dev.bytes.adsmanager.InterAdPair;
import com.facebook.ads.AudienceNetworkAds;

import f.b.k.l_2;
import f.s.a;

import com.qrreader.scanner.app.core.utils.CardRepository;
import com.qrreader.scanner.app.core.utils.GlideImageLoader;
import com.qrreader.scanner.app.core.utils.LanguagePreferences;
import g.h.c.v.c;
import g.h.c.v.h_2;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import j.a.a.a.f_2;

public class AppDelegate extends Application {

    static {
        l_2.o(true);
    }

    /**
     * Static and assigned in attachBaseContext, so it stays null until the base context is
     * attached.
     */
    public static LanguagePreferences languageManager;
    public InterAdPair interstitialAd;
    /**
     * Assigned only in onCreate and only outside the ads process; loadCardImage dereferences it
     * without a check.
     */
    public c cloudStorage;

    /**
     * Builds a storage path by prefixing the card name (for example "card1.png" becomes
     * "qr_images/card1.png") and only preloads it into the cache, binding no view.
     */
    public final void loadCardImage(String cardImage) {
        Log.i("TAG", "Bucket =  downloadImageWithGlide");
        h_2 imageRef = cloudStorage.c().d("qr_images/" + cardImage);

        GlideImageLoader.with(this)
                .load(imageRef)
                .preload();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Created from the raw base context before super.attachBaseContext, so it exists before
        // anything else reads it.
        languageManager = new LanguagePreferences(base);

        super.attachBaseContext(base);
        a.f(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads "language_key" and falls back to getDefaultLanguage when it is missing, so the
        // stored choice is restored after the system delivers a new configuration.
        languageManager.applyLanguage(this, languageManager.preferences.getString("language_key", languageManager.getDefaultLanguage()));
        Log.d("TAG", "onConfigurationChanged: " + newConfig.locale.getLanguage());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GlideImageLoader.initialize();

        // The builder gets one interceptor whose default font is fonts/MyriadProRegular.otf, with
        // per-view fonts read from R.attr.fontPath; f_2.c receives the built result.
        f_2.a calligraphyBuilder = f_2.a();
        calligraphyBuilder.a(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/MyriadProRegular.otf").setFontAttrId(R.attr.fontPath).build()));
        f_2.c(calligraphyBuilder.b());
        //Initialize Facebook Audience Network
        AudienceNetworkAds.initialize(this);
        // The SDK can start this Application in its own separate process; returning here keeps
        // that process from loading storage and images.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        cloudStorage = c.a();
        // load Cards images into Glide Cache
        for (DesignCardItemModel cardItemModel : CardRepository.getCards()) {
            loadCardImage(cardItemModel.getCardImage());
        }
    }

}
