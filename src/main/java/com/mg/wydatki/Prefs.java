/*
 * A settings screen on the framework PreferenceActivity. It loads the preference tree from an XML
 * resource and shows each list or number preference's current value as its summary, prefixed by
 * the localized "ustaw" string. Most entries get a small icon scaled to the screen density, and
 * every summary is rewritten whenever any shared preference changes. The stored "theme" code is
 * read in onApplyThemeResource and kept in prefsTheme. onPostCreate then uses that field to color
 * a toolbar it inserts above the list, so the theme hook must run before onPostCreate.
 */
package com.mg.wydatki;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

public class Prefs extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Theme code read from the default preferences key "theme" in onApplyThemeResource, "1" if
     * absent; onPostCreate compares it against "1" to "8" and would throw if the theme hook had
     * not set it first.
     */
    String prefsTheme;

    /**
     * Builds the preference list, fills in the summaries, registers for change callbacks and sets
     * the icons; the toolbar is added later in onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locks the screen to portrait and passes 0, 0 to overridePendingTransition so the screen
        // opens without a transition animation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(0, 0);
        // Must come before every findPreference call below, because a key not yet inflated from
        // the XML returns null and the following setSummary would throw.
        addPreferencesFromResource(R.xml.prefs);

        // Each cast requires the XML to declare the key with exactly this preference class; a
        // mismatch fails here with a ClassCastException.
        NumberPickerPreference poczatek = (NumberPickerPreference) findPreference("poczatek");
        NumberPickerPreferenceLim LimPow = (NumberPickerPreferenceLim) findPreference("LimPow");
        ListPreference opis = (ListPreference) findPreference("opis");
        ListPreference powiad = (ListPreference) findPreference("powiad");
        ListPreference powiadakt = (ListPreference) findPreference("powiadakt");
        ListPreference podpowopis = (ListPreference) findPreference("podpowopis");
        ListPreference sortkat = (ListPreference) findPreference("sortkat");
        ListPreference ekglowny = (ListPreference) findPreference("ekglowny");
        ListPreference anim = (ListPreference) findPreference("anim");
        ListPreference sortw = (ListPreference) findPreference("sortw");
        ListPreference graphw = (ListPreference) findPreference("graphw");
        ListPreference graphd = (ListPreference) findPreference("graphd");
        ListPreference widok = (ListPreference) findPreference("widok");
        ListPreference start = (ListPreference) findPreference("start");
        ListPreference sortd = (ListPreference) findPreference("sortd");
        ListPreference przepisz = (ListPreference) findPreference("przepisz");
        ListPreference blokuj = (ListPreference) findPreference("blokuj");
        // The password entry only gets an icon; no summary is set for it here or in the change
        // listener.
        EditTextPreference pass = (EditTextPreference) findPreference("pass");

        // Summaries use getEntry, the human-readable label of the chosen item, not the stored
        // value; when no value matches an entry, getEntry returns null and the summary reads
        // "<ustaw> null".
        opis.setSummary(this.getString(R.string.ustaw)+ " " + opis.getEntry() );
        powiad.setSummary(this.getString(R.string.ustaw)+ " " + powiad.getEntry() );
        powiadakt.setSummary(this.getString(R.string.ustaw)+ " " + powiadakt.getEntry() );
        podpowopis.setSummary(this.getString(R.string.ustaw)+ " " + podpowopis.getEntry() );
        sortkat.setSummary(this.getString(R.string.ustaw)+ " " + sortkat.getEntry() );
        ekglowny.setSummary(this.getString(R.string.ustaw)+ " " + ekglowny.getEntry() );
        anim.setSummary(this.getString(R.string.ustaw)+ " " + anim.getEntry() );
        sortw.setSummary(this.getString(R.string.ustaw)+ " " + sortw.getEntry() );
        graphw.setSummary(this.getString(R.string.ustaw)+ " " + graphw.getEntry() );
        graphd.setSummary(this.getString(R.string.ustaw)+ " " + graphd.getEntry() );
        widok.setSummary(this.getString(R.string.ustaw)+ " " + widok.getEntry() );
        start.setSummary(this.getString(R.string.ustaw)+ " " + start.getEntry() );
        sortd.setSummary(this.getString(R.string.ustaw)+ " " + sortd.getEntry() );
        // Number pickers show the raw value instead of a label; for LimPow a "%" is appended, so a
        // value of 80 shows as "<ustaw> 80%".
        poczatek.setSummary(this.getString(R.string.ustaw)+ " " + poczatek.getValue() );
        LimPow.setSummary(this.getString(R.string.ustaw)+ " " + LimPow.getValue() + "%" );
        przepisz.setSummary(this.getString(R.string.ustaw)+ " " + przepisz.getEntry() );
        blokuj.setSummary(this.getString(R.string.ustaw)+ " " + blokuj.getEntry() );

        // The activity itself is the listener, so it must be unregistered in onDestroy to stop
        // callbacks to a finished screen.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Converts 15 dp to pixels with rounding: density 2.0 gives (int)(30 + 0.5) = 30 px,
        // density 1.5 gives (int)(22.5 + 0.5) = 23 px.
        float dpi = getResources().getDisplayMetrics().density;
        int size = (int) (15 * dpi + 0.5f);

        Bitmap myBitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.trans)).getBitmap();
        Bitmap myBitmap5 = ((BitmapDrawable) getResources().getDrawable(R.drawable.pass)).getBitmap();
        // Icon pattern used for every entry below: the drawable is cast to BitmapDrawable (it
        // fails if the resource is not a bitmap), scaled to size by size with filtering, and
        // rewrapped with the Resources so its density is correct.
        pass.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap5, size,size,true)));

        Bitmap myBitmap6 = ((BitmapDrawable) getResources().getDrawable(R.drawable.podglad)).getBitmap();
        blokuj.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap6, size,size,true)));

        Bitmap myBitmap7 = ((BitmapDrawable) getResources().getDrawable(R.drawable.sortowaniew)).getBitmap();
        sortw.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap7, size,size,true)));

        Bitmap myBitmap10 = ((BitmapDrawable) getResources().getDrawable(R.drawable.wykres)).getBitmap();
        graphw.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap10, size,size,true)));

        Bitmap myBitmap8 = ((BitmapDrawable) getResources().getDrawable(R.drawable.sortowanied)).getBitmap();
        sortd.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap8, size,size,true)));

        Bitmap myBitmap9 = ((BitmapDrawable) getResources().getDrawable(R.drawable.wykresd)).getBitmap();
        graphd.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap9, size,size,true)));


        Bitmap myBitmap11 = ((BitmapDrawable) getResources().getDrawable(R.drawable.start)).getBitmap();
        start.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap11, size,size,true)));

        Bitmap myBitmap10a = ((BitmapDrawable) getResources().getDrawable(R.drawable.wyglad)).getBitmap();
        widok.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap10a, size,size,true)));

        Bitmap myBitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.zaplanowane)).getBitmap();
        przepisz.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap2, size,size,true)));

        Bitmap myBitmap3 = ((BitmapDrawable) getResources().getDrawable(R.drawable.i_data)).getBitmap();
        poczatek.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap3, size,size,true)));

        Bitmap myBitmap4 = ((BitmapDrawable) getResources().getDrawable(R.drawable.kopia)).getBitmap();
        opis.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap4, size,size,true)));

        // LimPow, powiad and powiadakt all show the same notification picture.
        Bitmap myBitmap4a = ((BitmapDrawable) getResources().getDrawable(R.drawable.powiadom)).getBitmap();
        LimPow.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap4a, size,size,true)));

        Bitmap myBitmap12 = ((BitmapDrawable) getResources().getDrawable(R.drawable.powiadom)).getBitmap();
        powiad.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap12, size,size,true)));

        Bitmap myBitmap12a = ((BitmapDrawable) getResources().getDrawable(R.drawable.powiadom)).getBitmap();
        powiadakt.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap12a, size,size,true)));

        Bitmap myBitmap12b = ((BitmapDrawable) getResources().getDrawable(R.drawable.suggest)).getBitmap();
        podpowopis.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap12b, size,size,true)));

        Bitmap myBitmap12c = ((BitmapDrawable) getResources().getDrawable(R.drawable.sortkat)).getBitmap();
        sortkat.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap12c, size,size,true)));

        // The main-screen option reuses the start picture, and anim below reuses the chart picture
        // from graphw.
        Bitmap myBitmap13 = ((BitmapDrawable) getResources().getDrawable(R.drawable.start)).getBitmap();
        ekglowny.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap13, size,size,true)));

        Bitmap myBitmap14 = ((BitmapDrawable) getResources().getDrawable(R.drawable.wykres)).getBitmap();
        anim.setIcon(new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(myBitmap14, size,size,true)));

    }

    @Override
    protected void onDestroy() {
        // Unregisters before calling super so no change callback arrives while the activity is
        // being torn down.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Ignores which key changed and rewrites every list and number summary, looking each
     * preference up again instead of caching it. It is called after the new value is stored, so
     * getEntry and getValue already return the new choice.
     */
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        NumberPickerPreference poczatek = (NumberPickerPreference) findPreference("poczatek");
        poczatek.setSummary(this.getString(R.string.ustaw)+ " " + poczatek.getValue() );

        NumberPickerPreferenceLim LimPow = (NumberPickerPreferenceLim) findPreference("LimPow");
        LimPow.setSummary(this.getString(R.string.ustaw)+ " " + LimPow.getValue()+ "%" );

        ListPreference przepisz = (ListPreference) findPreference("przepisz");
        przepisz.setSummary(this.getString(R.string.ustaw)+ " " + przepisz.getEntry() );

        ListPreference blokuj = (ListPreference) findPreference("blokuj");
        blokuj.setSummary(this.getString(R.string.ustaw)+ " " + blokuj.getEntry() );

        ListPreference opis = (ListPreference) findPreference("opis");
        opis.setSummary(this.getString(R.string.ustaw)+ " " + opis.getEntry() );

        ListPreference powiad = (ListPreference) findPreference("powiad");
        powiad.setSummary(this.getString(R.string.ustaw)+ " " + powiad.getEntry() );

        ListPreference powiadakt = (ListPreference) findPreference("powiadakt");
        powiadakt.setSummary(this.getString(R.string.ustaw)+ " " + powiadakt.getEntry() );

        ListPreference podpowopis = (ListPreference) findPreference("podpowopis");
        podpowopis.setSummary(this.getString(R.string.ustaw)+ " " + podpowopis.getEntry() );

        ListPreference sortkat = (ListPreference) findPreference("sortkat");
        sortkat.setSummary(this.getString(R.string.ustaw)+ " " + sortkat.getEntry() );

        ListPreference ekglowny = (ListPreference) findPreference("ekglowny");
        ekglowny.setSummary(this.getString(R.string.ustaw)+ " " + ekglowny.getEntry() );

        ListPreference anim = (ListPreference) findPreference("anim");
        anim.setSummary(this.getString(R.string.ustaw)+ " " + anim.getEntry() );

        ListPreference sortw = (ListPreference) findPreference("sortw");
        sortw.setSummary(this.getString(R.string.ustaw)+ " " + sortw.getEntry() );

        ListPreference graphw = (ListPreference) findPreference("graphw");
        graphw.setSummary(this.getString(R.string.ustaw)+ " " + graphw.getEntry() );

        ListPreference graphd = (ListPreference) findPreference("graphd");
        graphd.setSummary(this.getString(R.string.ustaw)+ " " + graphd.getEntry() );

        ListPreference widok = (ListPreference) findPreference("widok");
        widok.setSummary(this.getString(R.string.ustaw)+ " " + widok.getEntry() );

        ListPreference start = (ListPreference) findPreference("start");
        start.setSummary(this.getString(R.string.ustaw)+ " " + start.getEntry() );


        ListPreference sortd = (ListPreference) findPreference("sortd");
        sortd.setSummary(this.getString(R.string.ustaw)+ " " + sortd.getEntry() );

        // The restart notice appears only for the "blokuj" key, after the summaries are refreshed;
        // its text is a hard-coded literal rather than a string resource.
        if (key.equals("blokuj")) {
            Toast toast = Toast.makeText(this,"Please restart application...", Toast.LENGTH_LONG); 
            toast.show(); 

        }

    }

    /**
     * The action-bar home item closes the screen; there is no break or early return, so the call
     * still falls through to the superclass handler.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate, when the framework's list view exists, so the code can walk up from it
     * to find where to insert the toolbar.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //Access the content root
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list)
                .getParent().getParent().getParent();
        //Inflate the Toolbar layout and get a reference to it
        Toolbar toolbar = (Toolbar) LayoutInflater.from(this)
                .inflate(R.layout.settingstoolbar, root, false);
        // The list's third ancestor is cast to LinearLayout, which depends on the framework's own
        // layout nesting. The toolbar is inflated against that root without attaching it, so it
        // gets root's layout parameters until the addView call below. Title text is white for
        // every theme.
        toolbar.setTitleTextColor(Color.WHITE);

        // Theme codes "1" to "8" map to the matching primary colors, mirroring the styles chosen
        // in onApplyThemeResource; any other code keeps the background from the toolbar layout.
        // Adding a theme means extending both chains.
        if (prefsTheme.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        } else if (prefsTheme.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        } else if (prefsTheme.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        } else if (prefsTheme.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        } else if (prefsTheme.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        } else if (prefsTheme.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        } else if (prefsTheme.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        } else if (prefsTheme.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }
        //Add the toolbar to the top of the content root
        root.addView(toolbar, 0);

        // The toolbar's navigation icon closes the screen, like the home menu item.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }

    /**
     * The framework calls this while applying the activity's theme, before onCreate. That is why
     * prefsTheme is already set when onPostCreate reads it.
     */
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) { 
        // Reads the same default preferences file the settings screen writes, through the base
        // context, and stores the code in prefsTheme for onPostCreate.
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsTheme = prefs.getString("theme","1");
        if (prefsTheme.equals("1")) {
            // applyStyle with force true lets the chosen style override attributes already in the
            // theme; for a code outside "1" to "8" no style is applied here.
            theme.applyStyle(R.style.AppTheme, true);
        } else if (prefsTheme.equals("2")) {
            theme.applyStyle(R.style.AppTheme2, true);
        } else if (prefsTheme.equals("3")) {
            theme.applyStyle(R.style.AppTheme3, true);
        } else if (prefsTheme.equals("4")) {
            theme.applyStyle(R.style.AppTheme4, true);
        } else if (prefsTheme.equals("5")) {
            theme.applyStyle(R.style.AppTheme5, true);
        } else if (prefsTheme.equals("6")) {
            theme.applyStyle(R.style.AppTheme6, true);
        } else if (prefsTheme.equals("7")) {
            theme.applyStyle(R.style.AppTheme7, true);
        } else if (prefsTheme.equals("8")) {
            theme.applyStyle(R.style.AppTheme8, true);
        }     

    } 


}
