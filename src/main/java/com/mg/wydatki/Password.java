/*
 * Gate screen in front of PierwszaKarta: it reads a password stored under the "pass" preference
 * and, when none is set, opens that screen straight away; otherwise it waits for the user to type
 * a matching password and press the button. Before the layout is set it applies one of eight
 * themes picked by the "theme" preference, then tints the toolbar to match. It holds a
 * BazaWydatkow open from onCreate to onDestroy and asks the application, cast to AdActivity, to
 * load an ad into a layout hidden at start.
 */
package com.mg.wydatki;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Password extends AppCompatActivity implements OnClickListener {

    Button bp;
    EditText ep;
    private BazaWydatkow db;
    /**
     * Stored password, loaded in onCreate; an empty string means no password is set.
     */
    String values = "";
    AdActivity ads;
    Toolbar toolbar;
    LinearLayout layAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Opened here and closed in onDestroy, so the two must stay paired.
        db = new BazaWydatkow(this);
        db.open();
        overridePendingTransition(0, 0);

        Utils.onActivityCreateSetTheme(this);
        String theme = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("theme", "1");
        // setTheme must run before setContentView to affect the inflated views; a value outside
        // "1" to "8" leaves whatever theme was already set.
        if (theme.equals("1")) {
            this.setTheme(R.style.AppTheme);
        }
        else
        if (theme.equals("2")) {
            this.setTheme(R.style.AppTheme2);
        }
        else
        if (theme.equals("3")) {
            this.setTheme(R.style.AppTheme3);
        }
        else
        if (theme.equals("4")) {
            this.setTheme(R.style.AppTheme4);
        }
        else
        if (theme.equals("5")) {
            this.setTheme(R.style.AppTheme5);
        }
        else
        if (theme.equals("6")) {
            this.setTheme(R.style.AppTheme6);
        }
        else
        if (theme.equals("7")) {
            this.setTheme(R.style.AppTheme7);
        }
        else
        if (theme.equals("8")) {
            this.setTheme(R.style.AppTheme8);
        }

        setContentView(R.layout.password);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(true);
        bp = (Button) findViewById(R.id.bpass);
        ep = (EditText) findViewById(R.id.epass);
        // With readAgain false, defaults from prefs are written only on the first run; theme was
        // read above, so on that run it uses its own fallback "1".
        PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
        values = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("pass", "");
        layAd = (LinearLayout) findViewById(R.id.layad);
        layAd.setVisibility(View.GONE);
        // The Application object must be an AdActivity, or this cast throws ClassCastException.
        ads = (AdActivity) getApplication();
        ads.loadAd(layAd);

        // With no password the next screen opens at once and the button gets no listener, so
        // pressing it does nothing.
        if (values.contentEquals("")) {
            Intent i = new Intent(this, PierwszaKarta.class);
            startActivity(i);
        } else {
            // Opens the keyboard so the password can be typed immediately.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            bp.setOnClickListener(this);
        }
        // Colours mirror the theme chain above, so both chains must keep the same "1" to "8" keys.
        if (theme.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        } else
        if (theme.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        } else
        if (theme.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        } else
        if (theme.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        } else
        if (theme.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        } else
        if (theme.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        } else
        if (theme.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        } else
        if (theme.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }
    }

    @Override
    public void onBackPressed(){
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Guard keeps onDestroy from failing if db was never assigned.
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Exact, case-sensitive match against the stored string; e.g. stored "abc" rejects "ABC"
        // and "abc ".
        if (ep.getText().toString().equals(values)) {
            Intent i = new Intent(this, PierwszaKarta.class);
            startActivity(i);
        } else {
            // Clears the field so a wrong attempt must be retyped in full.
            ep.setText("");
            Toast.makeText(this, R.string.errpass, Toast.LENGTH_LONG).show();
        }

    }
}
