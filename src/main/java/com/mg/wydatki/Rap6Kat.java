/*
 * Shows figures read from BazaWydatkow: the policzWpisy count and, in two groups, minimum, maximum
 * and average values together with their dates. onCreate applies the theme, opens the database,
 * binds every text view and then fills both groups. Each group catches its own failures, so one
 * group can show while the other shows the zamalo toast. The add, filter and date menu items are
 * hidden, onStop finishes the activity, and onDestroy closes the database.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;

public class Rap6Kat extends AppCompatActivity{
	private BazaWydatkow db;
	String min,max,sw,mind,maxd,swd;
	/**
	 * Parsed forms of the string results, held only until nf reformats them.
	 */
	Double minValue,maxValue,avgValue,minDailyValue,maxDailyValue,avgDailyValue;
	NumberFormat nf;
	TextView 	LW, SW, tytul, MinM, MaxM, MinD, MaxD, SWD, MinMD, MaxMD, MinDD, MaxDD;
	Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String theme = sp.getString("theme", "1");
		if (theme.equals("1")) {
			setTheme(R.style.AppTheme);
		} else if (theme.equals("2")) {
			setTheme(R.style.AppTheme2);
		} else if (theme.equals("3")) {
			setTheme(R.style.AppTheme3);
		} else if (theme.equals("4")) {
			setTheme(R.style.AppTheme4);
		} else if (theme.equals("5")) {
			setTheme(R.style.AppTheme5);
		} else if (theme.equals("6")) {
			setTheme(R.style.AppTheme6);
		} else if (theme.equals("7")) {
			setTheme(R.style.AppTheme7);
		} else if (theme.equals("8")) {
			setTheme(R.style.AppTheme8);
		}		
		SharedPreferences spac = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		boolean blokuj = spac.getString("blokuj", "1").equals("0");
		// Window flag 8192 is added only when the 'blokuj' preference is '0'.
		if (blokuj) this.getWindow().addFlags(8192);
		setContentView(R.layout.rapciekawostki);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar ab=getSupportActionBar();
	    ab.setDisplayShowTitleEnabled(false);
	    ab.setDisplayHomeAsUpEnabled(true);
	    ab.setHomeButtonEnabled(true);
		tytul = (TextView) findViewById(R.id.tvTytRap);
		LW = (TextView) findViewById(R.id.tvLW);
		SW = (TextView) findViewById(R.id.tvSW);
		MinM = (TextView) findViewById(R.id.tvMinM);
		MaxM = (TextView) findViewById(R.id.tvMaxM);
		MinD = (TextView) findViewById(R.id.tvMinData);
		MaxD = (TextView) findViewById(R.id.tvMaxData);
		SWD = (TextView) findViewById(R.id.tvAvgMD);
		MinMD = (TextView) findViewById(R.id.tvMinMDDdd);
		MaxMD = (TextView) findViewById(R.id.tvMaxMDD);
		MinDD = (TextView) findViewById(R.id.tvMinDataDdd);
		MaxDD = (TextView) findViewById(R.id.tvMaxDataD);
		tytul.setText(R.string.ciekawostki);
		// Both fills run after all views are bound, because they write straight into those fields.
		wypelnijRaport();
		wypelnijRaportD();
		if (theme.equals("1")) {
			 toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
	    } else if (theme.equals("2")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
	    } else if (theme.equals("3")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
	    } else if (theme.equals("4")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
	   } else if (theme.equals("5")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
	   } else if (theme.equals("6")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
	   } else if (theme.equals("7")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
	   } else if (theme.equals("8")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
	   }
	}
	
	/**
	 * Parses the MinMcD, MaxMcD and SrMcD strings as doubles and shows them with two decimals;
	 * MinDD and MaxDD are shown as returned.
	 */
	private void wypelnijRaportD(){
		try{
			mind = db.MinMcD();
			maxd = db.MaxMcD();
			// These two views are set before any parsing, so they keep their text even if a later
			// step fails.
			MinDD.setText(db.MinDD());
			MaxDD.setText(db.MaxDD());
			swd = db.SrMcD();
			// A null or non-numeric result throws here; the catch shows the toast and leaves the
			// three value views unchanged.
			minDailyValue = Double.parseDouble(mind);
			maxDailyValue = Double.parseDouble(maxd);
			avgDailyValue = Double.parseDouble(swd);
			ustawieniaFormatuLiczb();
			mind = nf.format(minDailyValue);
			maxd = nf.format(maxDailyValue);
			swd = nf.format(avgDailyValue);
			MinMD.setText(mind);
			MaxMD.setText(maxd);
			SWD.setText(swd);
		}catch(Exception w){
			Toast.makeText(Rap6Kat.this, R.string.zamalo, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Same pattern as wypelnijRaportD for the other group, plus the policzWpisy text in LW.
	 */
	private void wypelnijRaport(){
		try{
			// LW and the two date views are written before parsing, so they survive a failure
			// further down.
			LW.setText(db.policzWpisy());
			min = db.MinMc();
			max = db.MaxMc();
			MinD.setText(db.MinD());
			MaxD.setText(db.MaxD());
			sw = db.SrMc();
			// A result of '1234.5' becomes 1,234.50 in an English locale; a null string throws and
			// falls through to the toast.
			minValue = Double.parseDouble(min);
			maxValue = Double.parseDouble(max);
			avgValue = Double.parseDouble(sw);
			ustawieniaFormatuLiczb();
			min = nf.format(minValue);
			max = nf.format(maxValue);
			sw = nf.format(avgValue);
			MinM.setText(min);
			MaxM.setText(max);
			SW.setText(sw);
		}catch(Exception w){
			Toast.makeText(Rap6Kat.this, R.string.zamalo, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Hides the add, filter and date items of the shared activity_main menu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main, menu);
		MenuItem dodaj = menu.findItem(R.id.mDodaj);
		MenuItem filtruj = menu.findItem(R.id.mfiltruj);
		MenuItem data = menu.findItem(R.id.mData);
		data.setVisible(false);
		dodaj.setVisible(false);
		filtruj.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}	

	/**
	 * Finishing on every stop means the statistics are queried again each time the screen is
	 * reopened.
	 */
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The database is closed before the superclass teardown.
		db.close();
		super.onDestroy();
	}

	/**
	 * Two fixed decimal places with grouping separators, in the default locale.
	 */
	private void ustawieniaFormatuLiczb(){
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
	}

}
