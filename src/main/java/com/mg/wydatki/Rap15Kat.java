/*
 * Shows a read-only balance report. In onCreate it opens the expense database and applies the
 * saved theme and the screen-capture preference. It then decides whether to show an ad, fills a
 * list from db.dochodyBilansR() and fills three total fields from the database's sum queries. List
 * rows are bound through MyViewBinder, which formats numeric columns with the shared nf formatter
 * that ustawieniaFormatuLiczb sets up. db is opened in onCreate and closed in onDestroy, and
 * onStop finishes the activity, so leaving the screen ends it.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Rap15Kat extends AppCompatActivity  {
	
	/**
	 * Opened in onCreate before any query and closed in onDestroy; every report and sum call goes
	 * through it.
	 */
	private BazaWydatkow db;
	SimpleCursorAdapter rap;
	AdActivity ads;
	LinearLayout layAd;
	Toolbar toolbar;
	TextView tytul;
	/**
	 * Rebuilt by ustawieniaFormatuLiczb before each use, so every formatted amount shows exactly
	 * two decimals with grouping in the default locale.
	 */
	NumberFormat nf;
	TextView suma, sumad,sumaw;
	Double rawTotal,rawSum;
	Spinner periodSpinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		// setTheme runs here, before setContentView, because a theme only affects views inflated
		// after it is set; a value outside 1 to 8 leaves whatever Utils.onActivityCreateSetTheme
		// applied.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String theme = pref.getString("theme", "1");
		if (theme.equals("1"))
		{
			setTheme(R.style.AppTheme);
		} else if (theme.equals("2"))
		{
			setTheme(R.style.AppTheme2);
		}else if (theme.equals("3"))
		{
			setTheme(R.style.AppTheme3);
		} else if (theme.equals("4"))
		{
			setTheme(R.style.AppTheme4);
		} else if (theme.equals("5"))
		{
			setTheme(R.style.AppTheme5);
		} else if (theme.equals("6"))
		{
			setTheme(R.style.AppTheme6);
		} else if (theme.equals("7"))
		{
			setTheme(R.style.AppTheme7);
		} else if (theme.equals("8"))
		{
			setTheme(R.style.AppTheme8);
		}
		
		SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String blok = pref1.getString("blokuj", "1");

		// A "blokuj" value of "0" marks the window secure, which keeps its content out of
		// screenshots and the recent-apps preview; the default "1" leaves the window as it is.
		if (blok.equals("0")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		setContentView(R.layout.listabilans);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		suma = findViewById(R.id.tvSumaWydR);
		tytul = findViewById(R.id.tvTytRap);
		sumad = findViewById(R.id.tvSogW);
		sumaw = findViewById(R.id.tvSmW);
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String datafb = formatter.format(d);
		// The ad area is hidden when offline or when db.policzFace() returns today's date in
		// yyyy-MM-dd form; only otherwise is it made visible and filled by the application's
		// loadAd. ads is taken from the application in every branch.
		if (isOnline()) {
			if (datafb.equals(db.policzFace())) {
				layAd = (LinearLayout) this.findViewById(R.id.layad);
				ads = (AdActivity) this.getApplication();
				layAd.setVisibility(View.GONE);
			} else {
				layAd = (LinearLayout) this.findViewById(R.id.layad);
				layAd.setVisibility(View.VISIBLE);
				ads = (AdActivity) this.getApplication();
				ads.loadAd(layAd);
			}
		} else {
			layAd = (LinearLayout) this.findViewById(R.id.layad);
			ads = (AdActivity)this.getApplication();
			layAd.setVisibility(View.GONE);
		}

		tytul.setText(R.string.bilansr);

		// Any exception from building the list or the totals is caught and ignored, so the screen
		// still opens, keeping whatever was filled before the failure.
		try
		{

		PokazRaport();
		wyliczSume();
		} 	catch (Exception ex)
		  {
		}
		// The toolbar colour is set after setContentView from the same theme key, pairing colours
		// primary to primary8 with themes 1 to 8.
		if (theme.equals("1"))
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
		} else if (theme.equals("2"))
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
		}else if (theme.equals("3"))
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
		} else if (theme.equals("4"))
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
		} else if (theme.equals("5"))
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
		} else if (theme.equals("6"))
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
		} else if (theme.equals("7"))
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
		} else if (theme.equals("8"))
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
		}
	}
	
	/**
	 * Returns true when an active network exists and is connected or connecting; with no active
	 * network it returns false.
	 */
	public  boolean isOnline () {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
	/**
	 * Binds the cursor columns opis, kwotad, kwota and opisd to the four row text views in that
	 * order, hands the cursor to the activity to manage and scrolls the list to its last row.
	 */
	private void PokazRaport() {
			
		ListView list = (ListView) findViewById(android.R.id.list);
		Cursor c =db.dochodyBilansR();
        startManagingCursor(c);
        String[] from = new String[] { "opis","kwotad","kwota","opisd" };        
        int[] to = new int[] {  R.id.textData, R.id.text2r,R.id.text4r, R.id.text6r};
		rap = new SimpleCursorAdapter(this, R.layout.wpisyrap3, c, from, to);
		rap.setViewBinder(new MyViewBinder());
        list.setAdapter(rap);
    	list.setSelection(rap.getCount()-1);		
	}
      
    
    /** Create menu from XML resource */     
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        MenuItem mDodKat = menu.findItem(R.id.mDodaj);
        MenuItem mDodajF = menu.findItem(R.id.mfiltruj);
		menu.findItem(R.id.mData).setVisible(false);
        mDodKat.setVisible(false);
        mDodajF.setVisible(false);
        return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
            finish();
            break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    finish();
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    db.close();
	}
	/**
	 * Fills the three total fields: suma gets db.sumasaldo(), sumad gets db.sumadochodow2() and
	 * sumaw gets db.sumawydatkow2(), each formatted by nf.
	 */
	private void wyliczSume() {
		String  sumaa ="";
    	String  sumab ="";
    	String  sumac ="";
		ustawieniaFormatuLiczb();
		Double rawTotal = db.sumasaldo();
		sumaa = nf.format(rawTotal); 
		suma.setText(sumaa);
		Double rawSum= db.sumawydatkow2();
		Double rawSum1= db.sumadochodow2();
		sumac = nf.format(rawSum); 
		sumab = nf.format(rawSum1); 
		sumad.setText(sumab);
		sumaw.setText(sumac);
	}
	/**
	 * Example: 1234.5 formats as 1,234.50 in an English locale, and a value with more decimals is
	 * rounded to two.
	 */
	private void ustawieniaFormatuLiczb() {
		nf = NumberFormat.getInstance();		
		nf.setMinimumFractionDigits(2);		
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
    }
	protected class MyViewBinder implements SimpleCursorAdapter.ViewBinder {
		 
		/**
		 * columnIndex is the column's position in the cursor, not its index in the from array;
		 * returning false for other columns lets the adapter bind them as plain text.
		 */
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			
			switch (columnIndex) {
				case 6:
				
					Double value2 = cursor.getDouble(columnIndex);						
			        // Rounds to cents before choosing the colour, e.g. -3.456 becomes -346 / 100.0
			        // = -3.46, and 0.004 becomes 0.0, so it takes the zero colour rather than the
			        // positive one.
			        value2 = Math.round(value2*100)/100.0d;
			        TextView tv2 = (TextView)view;		
			        ustawieniaFormatuLiczb();
			        String sum2 = nf.format(value2);	
					if (value2 > 0) {
						tv2.setTextColor(Color.parseColor("#4CAF50"));
						tv2.setText(sum2);	
					} else {
					if (value2 < 0) {
						tv2.setTextColor(Color.parseColor("#F44336"));
						tv2.setText(sum2);	
					} else {
						tv2.setTextColor(Color.parseColor("#374C90"));
						}
					}
					tv2.setText(sum2);	
		        return true;
			// Columns 5 and 3 are shown with two decimals and keep their existing text colour.
			case 5:
			case 3:
				Double value1 = cursor.getDouble(columnIndex);								
		        TextView tv1 = (TextView)view;		
		        ustawieniaFormatuLiczb();
		        String sum1 = nf.format(value1);			
		        tv1.setText(sum1);	
		        return true;			
	        default:
	        	return false;			    
			}
		 
		}
	}
}
