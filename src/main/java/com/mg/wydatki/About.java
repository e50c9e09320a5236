/*
 * Shows the app's about screen. onCreate opens the expense database, applies the saved colour
 * theme before inflating the layout, renders the about text as HTML with tappable links, and sets
 * up a toolbar with an up arrow and a background that matches the theme. The options menu offers a
 * share action that sends a text intent to the first installed app whose package name has a fixed
 * prefix. The database opened in onCreate is closed in onDestroy.
 */
package com.mg.wydatki;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

public class About extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; no other method in this class uses it.
     */
    private BazaWydatkow db;

    /**
     * Text placed in EXTRA_TEXT of the share intent.
     */
    String urlToShare = "https://play.google.com/store/apps/details?id=com.mg.wydatki";
    Toolbar toolbar;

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

        // The stored "theme" preference, default "1", picks one of eight styles; any other value
        // keeps the style Utils.onActivityCreateSetTheme applied. This must run before
        // setContentView, or the inflated views would not use the chosen style.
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


        setContentView(R.layout.about);
        TextView tw = (TextView) findViewById(R.id.about);
        tw.setText(Html.fromHtml(getString(R.string.aboutabout)));
        // Without LinkMovementMethod the links produced by Html.fromHtml would be drawn but would
        // not react to taps.
        tw.setMovementMethod(LinkMovementMethod.getInstance());


        String title = getResources().getString(R.string.about);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran just
        // before.
        final ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setTitle(title);

        // Uses the same key and values as the style chain above, so the toolbar colour matches the
        // theme; an unknown value leaves the background from the layout.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main4, menu);
        // AdsReward inflates the same menu resource but hides this item; here it is shown.
        menu.findItem(R.id.mShare).setVisible(true);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mShare:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);
                PackageManager pm = getPackageManager();
                // queryIntentActivities lists every app that accepts a plain-text ACTION_SEND. The
                // loop starts only the first one whose lowercased package name has the wanted
                // prefix; if none matches, nothing is launched.
                List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
                // Share only through the first Facebook app found
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook")) {
                        final ActivityInfo activity = app.activityInfo;
                        sharingIntent.setPackage(activity.packageName);
                        startActivity(sharingIntent);
                        break;
                    }
                }
                break;
        }

        // Both handled cases break out of the switch, so the superclass still receives every
        // selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }
}
