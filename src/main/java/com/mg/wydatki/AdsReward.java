/*
 * Shows a reward screen with a single button. It uses the same database lifetime, theme selection
 * and toolbar setup as About, but with an empty title and the share item hidden. After onCreate
 * calls loadRewardedVideoAd, the button shows the waiting label. onRewardedVideoAdLoaded is the
 * one callback here that changes the screen, switching that label to the reward text.
 */
package com.mg.wydatki;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdsReward extends AppCompatActivity
        implements OnClickListener {

    /**
     * Opened in onCreate and closed in onDestroy; no other method here uses it.
     */
    private BazaWydatkow db;
    Toolbar toolbar;
    Button nagroda;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();


        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);

        SharedPreferences ac = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme = ac.getString("theme", "1");

        // Values "1" to "8" select a style, and any other value keeps the one set by
        // Utils.onActivityCreateSetTheme. This must come before setContentView so the layout is
        // inflated with that style.
        if (theme.equals("1"))
            setTheme(R.style.AppTheme);
        else if (theme.equals("2"))
            setTheme(R.style.AppTheme2);
        else if (theme.equals("3"))
            setTheme(R.style.AppTheme3);
        else if (theme.equals("4"))
            setTheme(R.style.AppTheme4);
        else if (theme.equals("5"))
            setTheme(R.style.AppTheme5);
        else if (theme.equals("6"))
            setTheme(R.style.AppTheme6);
        else if (theme.equals("7"))
            setTheme(R.style.AppTheme7);
        else if (theme.equals("8"))
            setTheme(R.style.AppTheme8);


        setContentView(R.layout.adsreward);

        nagroda = (Button) findViewById(R.id.nagroda);

        String title = "";
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);

        // An empty string leaves the toolbar without title text.
        ab.setTitle(title);

        // This activity is the button's click listener, so taps reach onClick below.
        nagroda.setOnClickListener(this);

        loadRewardedVideoAd();
        // The button keeps this waiting label until onRewardedVideoAdLoaded replaces it.
        nagroda.setText(R.string.waitreward);

        // Mirrors the style chain above so the toolbar colour matches the chosen theme.
        if (theme.equals("1"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        else if (theme.equals("2"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        else if (theme.equals("3"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        else if (theme.equals("4"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        else if (theme.equals("5"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        else if (theme.equals("6"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        else if (theme.equals("7"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        else if (theme.equals("8"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));

    }

    @Override
    protected void onDestroy() {
        if (db != null)
            db.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main4, menu);
        // Same menu resource as About, which shows the share item; here it is hidden.
        menu.findItem(R.id.mShare).setVisible(false);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Selecting home finishes the activity, and the item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // Only the reward button is registered with this listener, so its id is the only case
        // checked.
        switch (v.getId()) {
            case R.id.nagroda:
                break;

        }

    }


    public void onRewardedVideoAdClosed() {

    }

    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Swaps the waiting label set in onCreate for the reward label.
     */
    public void onRewardedVideoAdLoaded() {
        nagroda.setText(R.string.buttonReward);
    }

    public void onRewardedVideoAdOpened() {

    }

    private void loadRewardedVideoAd() {
    }

    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoCompleted() {
    }


}
