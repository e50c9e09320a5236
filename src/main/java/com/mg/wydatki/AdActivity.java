/*
 * Application subclass whose onCreate runs once per process before any activity. It creates a
 * single smart banner and two ad requests, and seeds preference defaults. loadAd moves that one
 * banner into whatever layout it is given, and setupAds loads the banner with the first request.
 */
package com.mg.wydatki;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.ScheduledFuture;

public class AdActivity extends Application {

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public AdRequest adRequest;
    public AdRequest adRequest2;

    ScheduledFuture loaderHandler;

    Dwydatek akt;


    AdView adView;

    @Override
    public void onCreate() {
        super.onCreate();


        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        adRequest = new AdRequest.Builder().build();
        adRequest2 = new AdRequest.Builder().build();

        // With readAgain set to false, the XML defaults are applied only if they have not been
        // applied before, so values the user already changed are left untouched.
        PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
    }

    public void setupAds() {
        adView.loadAd(adRequest);
    }

    public void showAds() {

    }

    public void loadAd(LinearLayout LL) {
        // Detach the shared banner from its previous parent before reuse
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        LL.addView(adView);
    }
}
