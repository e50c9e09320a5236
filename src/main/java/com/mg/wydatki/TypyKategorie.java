/*
 * Shows the category-types menu, with three tiles that open the expense, income and person
 * category screens. onCreate applies the saved theme before inflating the layout, then styles the
 * toolbar and sizes the tile icons. A database helper is opened at creation and closed in
 * onDestroy.
 */
package com.mg.wydatki;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The activity is the click listener for its three tiles, so onClick picks the screen to open from
 * the id of the clicked view.
 */
public class TypyKategorie extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;

    private BazaWydatkow db;
	/**
	 * Tiles for expense categories, income categories and persons. All three are looked up and
	 * given listeners in onCreate.
	 */
	RelativeLayout w, d, o;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so rotation never recreates the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Opened here and closed in onDestroy, which closes it without a null check because
        // onCreate always sets it.
        db = new BazaWydatkow(this);
        db.open();
        overridePendingTransition(0,0);
        Utils.onActivityCreateSetTheme(this);
        // The theme key defaults to "1". setTheme has to come before setContentView to affect the
        // inflated views, and an unknown key skips every branch.
        String theme = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("theme", "1");

        if(theme.equals("1")){
            setTheme(R.style.AppTheme);
        }else if(theme.equals("2")){
            setTheme(R.style.AppTheme2);
        }else if(theme.equals("3")){
            setTheme(R.style.AppTheme3);
        }
        else if(theme.equals("4")){
            setTheme(R.style.AppTheme4);
        }
        else if(theme.equals("5")){
            setTheme(R.style.AppTheme5);
        }
        else if(theme.equals("6")){
            setTheme(R.style.AppTheme6);
        }
        else if(theme.equals("7")){
            setTheme(R.style.AppTheme7);
        }
        else if(theme.equals("8")){
            setTheme(R.style.AppTheme8);
        }

        setContentView(R.layout.typy_kategorie);


        w = (RelativeLayout) findViewById(R.id.bWydatki);
        d = (RelativeLayout) findViewById(R.id.bDochody);
	o = (RelativeLayout) findViewById(R.id.bOsoby);


//АКТИОНБАР

        String napis2 = getResources().getString(R.string.kategoriet);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);


        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar myActionBar = getSupportActionBar();

        myActionBar.setDisplayHomeAsUpEnabled(true);
        myActionBar.setHomeButtonEnabled(true);
        myActionBar.setTitle(napis2);

		w.setOnClickListener(this);

		d.setOnClickListener(this);

		o.setOnClickListener(this);

        // колір на весь toolbar
        if(theme.equals("1")){
            // The toolbar colour follows the same theme key, so it matches the style chosen above.
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        }else if(theme.equals("2")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        }else if(theme.equals("3")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        }
        else if(theme.equals("4")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        }
        else if(theme.equals("5")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        }
        else if(theme.equals("6")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        }
        else if(theme.equals("7")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        }
        else if(theme.equals("8")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }
        // размеры картинки
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 25 dp to pixels with rounding. For example, density 3.0 gives 75.5, which
        // truncates to 75 px. The bounds must be set because setCompoundDrawables uses them as
        // given.
        int pixels = (int) (25 * scale + 0.5f);
        TextView tv1 = (TextView) findViewById(R.id.Wydtekst);
        Drawable img1 = getResources().getDrawable(R.drawable.mwyd);
        img1.setBounds(0, 0, pixels, pixels);
        tv1.setCompoundDrawables(img1, null, null, null);

	TextView tv2 = (TextView) findViewById(R.id.tekstDoch);
	Drawable img2 = getResources().getDrawable(R.drawable.mdoch);
	img2.setBounds(0, 0, pixels, pixels);
	tv2.setCompoundDrawables(img2, null, null, null);

	TextView tv3 = (TextView) findViewById(R.id.tekstOs);
	Drawable img3 = getResources().getDrawable(R.drawable.i_osoba);
	img3.setBounds(0, 0, pixels, pixels);
	tv3.setCompoundDrawables(img3, null, null, null);



	}
	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the shared activity_main menu but hides its add, filter and date items, so only
		// the toolbar's own controls stay.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		MenuItem mDodaj = menu.findItem(R.id.mDodaj);
		MenuItem mfiltruj = menu.findItem(R.id.mfiltruj);
		MenuItem mData = menu.findItem(R.id.mData);
		mData.setVisible(false);
		mDodaj.setVisible(false);
		mfiltruj.setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Up arrow: finishing returns to the previous screen. The result still falls through to
		// the superclass.
		case android.R.id.home:
			finish();

		break;}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Each tile id maps to one screen. Any other view id is ignored.
		switch (v.getId()) {
			case R.id.bWydatki:
				startActivity(new Intent(this, Kategorie.class));
				break;
		case R.id.bDochody:
			startActivity(new Intent(this, KatDochody.class));
			break;
			case R.id.bOsoby:
				startActivity(new Intent(this, KatOsoby.class));
				break;
		default:
			break;
		}

	}


}
