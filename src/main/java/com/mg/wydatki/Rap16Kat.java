/*
 * Shows a per-period report of fixed and variable expenses with a year filter, a CSV export and a
 * button to a chart screen. The day offset filtrw comes from the "poczatek" preference, and the
 * year condition filtrrok comes from the spinner built in onCreateOptionsMenu. PokazRaport and
 * wyliczSume pass both to the database, so filtrrok must be set before those two run. A year
 * choice reaches onItemSelected, which rebuilds the condition and then refreshes the total and the
 * list. db is opened in onCreate and closed in onDestroy, and onStop finishes the activity.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.io.FileWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Rap16Kat extends AppCompatActivity implements  View.OnClickListener,AdapterView.OnItemSelectedListener {
	
	private BazaWydatkow db;
	SimpleCursorAdapter rap;
	AdActivity ads;
	LinearLayout layAd;
	Toolbar toolbar;
	TextView tytul;
	NumberFormat nf;
	TextView suma, sumad,sumaw;
	Double rawTotal,rawSum;
	Spinner yearSpinner;
	/**
	 * filtrw is the day offset as text, poczatek minus one; filtrrok is an SQL condition as text
	 * and stays null until the spinner first reports a selection.
	 */
	String filtrw,filtrrok;
	Button graf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		// setTheme runs before setContentView so the chosen style applies to the inflated views; a
		// value outside 1 to 8 leaves the theme set by Utils.onActivityCreateSetTheme.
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
		
		// A "blokuj" value of "0" marks the window secure, keeping its content out of screenshots
		// and the recent-apps preview.
		if (blok.equals("0"))
		          {getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);}
		 
		
		setContentView(R.layout.listaraportowstzm);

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
		graf = (Button) findViewById(R.id.graphb);
        
        graf.setOnClickListener(this);
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String datafb = formatter.format(d);
		// The ad area is hidden when offline or when db.policzFace() equals today's date in
		// yyyy-MM-dd form; only otherwise is it shown and filled by the application's loadAd.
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

		tytul.setText(R.string.Raport10stale);

		// Exceptions from the first list and total build are ignored, so the screen opens even if
		// those queries fail.
		try
		{

		PokazRaport();
		wyliczSume();
		} 	catch (Exception ex)
		  {
		}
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
	
	public  boolean isOnline () {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
	private void PokazRaport() {
			
		ListView list = (ListView) findViewById(android.R.id.list);
		// A poczatek of 1, the default, gives offset "0", and 10 gives "9"; it is reread on every
		// call, so a changed preference applies at the next refresh.
		filtrw=""+(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1)-1);
	    Cursor c =db.wydatkiStaleZmienneRok(filtrw,filtrrok);
        startManagingCursor(c);
        // Maps data, stale, zmienne and suma to the four row views in that order; MyViewBinder
        // formats the numeric ones.
        String[] from = new String[] { "data","stale","zmienne","suma" };
        int[] to = new int[] { R.id.textData, R.id.text2r,R.id.text4r, R.id.text6r};
		rap = new SimpleCursorAdapter(this, R.layout.wpisyrapstalezmienne, c, from, to);
		rap.setViewBinder(new MyViewBinder());
        list.setAdapter(rap);
    	list.setSelection(rap.getCount()-1);		
	}
      
    
    /** Create menu from XML resource */     
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main9, menu);
	    MenuItem mCSV = menu.findItem(R.id.mCsv);
		mCSV.setVisible(true);
        MenuItem mFiltruj = menu.findItem(R.id.mfiltruj);
        // The filter item's action view is the year spinner, filled from db.wezRok(); selecting
        // its last entry makes the spinner report that choice to onItemSelected, which applies it.
        yearSpinner = (Spinner) MenuItemCompat.getActionView(mFiltruj);
		List<String> list = db.wezRok();
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				this, R.layout.dspinner, list);
		dataAdapter.setDropDownViewResource(R.layout.dropdownspinner);
		yearSpinner.setAdapter(dataAdapter);
		yearSpinner.setOnItemSelectedListener(this);
		yearSpinner.setSelection(yearSpinner.getCount() - 1);
        return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
            finish();
            break;
			// The CSV item is made visible in onCreateOptionsMenu and starts the export here.
			case R.id.mCsv:
				zapiszdocsv();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    finish();
	}
	/**
	 * Only the suma field is filled here, with db.sumawydatkow2Rok for the current offset and year
	 * condition.
	 */
	private void wyliczSume() {
		String  sumaa ="";

		ustawieniaFormatuLiczb();

		Double rawTotal = db.sumawydatkow2Rok(filtrw,filtrrok);
		sumaa = nf.format(rawTotal);
		suma.setText(sumaa);
		
	}
	private void ustawieniaFormatuLiczb() {
		nf = NumberFormat.getInstance();		
		nf.setMinimumFractionDigits(2);		
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
    }
	protected class MyViewBinder implements SimpleCursorAdapter.ViewBinder {
		 
		/**
		 * Cursor columns 1 to 3 are formatted with two decimals; returning false for column 0 and
		 * any other column lets the adapter set their text unchanged.
		 */
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			
			switch (columnIndex) {
		
			case 1:
			case 2:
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
	@Override
	public void onClick(View view) {
		// Finishes this screen before starting Wykrstzm, so this report is no longer on the back
		// stack behind the chart.
		if (view.getId() == R.id.graphb) {
			finish();
			Intent myIntent = new Intent(this, Wykrstzm.class);
			startActivity(myIntent);

		}
	}

	/**
	 * Writes the report to wydatki_db/<report title>/<today>/<report title>.csv. From Android 10
	 * (Q) the base folder is the app's external files directory; below that it is a fixed path
	 * under /sdcard.
	 */
	private void zapiszdocsv() {
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String datafb = formatter.format(d);
		File folder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			folder = new File(getExternalFilesDir(""),"/wydatki_db/"+getResources().getString(R.string.Raport10stale)+"/"+datafb);
		} else {
			folder = new File("/sdcard/wydatki_db/"+getResources().getString(R.string.Raport10stale)+"/"+datafb);
		}
		// mkdirs creates every missing parent folder; createNewFile below does nothing if the file
		// already exists, and FileWriter then overwrites it.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, getResources().getString(R.string.Raport10stale)+".csv");

		CSVWriter csvWrite = null;
		Cursor curCSV = null;
		try {
			file.createNewFile();
			csvWrite = new CSVWriter(new FileWriter(file));
			curCSV = db.wydatkiStaleZmienne(filtrw);
			// The header holds the names of cursor columns 1 to 4, and each row writes the same
			// columns as text, so column 0 is not exported.
			csvWrite.writeNext(new String[]{curCSV.getColumnName(1), curCSV.getColumnName(2), curCSV.getColumnName(3),curCSV.getColumnName(4)});
			while(curCSV.moveToNext())
			{
				csvWrite.writeNext(new String[]{curCSV.getString(1), curCSV.getString(2), curCSV.getString(3),curCSV.getString(4)});
			}
			csvWrite.close();
			// Setting csvWrite to null after closing keeps the finally block from closing it
			// again; any exception in the try, including a failed create or write, shows the error
			// toast instead of the success one.
			csvWrite = null;
			curCSV.close();
			Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show();
		}
		catch(Exception sqlEx)
		{
			Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
		}
		finally
		{
			if (curCSV != null) curCSV.close();
			if (csvWrite != null) {
				try { csvWrite.close(); } catch (Exception e) { }
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) db.close();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only selections from the year spinner, whose id is checked against the filter menu item,
		// are handled.
		if(parent.getId() == R.id.mfiltruj) {
			// Position 0 means no year filter: " 1=1 " is a condition true for every row.
			if (position == 0) {
				filtrrok=" 1=1 ";
				wyliczSume();
				PokazRaport();
			} else {
				// Puts each record in a year whose months start on day filtrw+1. The condition
				// uses the record's own year unless the cutoff day of its month is later than the
				// record's day; then it uses the year of the date one month earlier. Example: with
				// filtrw "9" the cutoff is day 10, so a record on day 5 of January counts in the
				// previous year and one on day 12 in its own. The spinner text is compared as the
				// year string.
				filtrrok=" case when substr(substr(date(data,'start of month','+"+filtrw+" days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end  = '"+parent.getItemAtPosition(position).toString()+"'";
				wyliczSume();
				PokazRaport();
			}

		}
	}

	/**
	 * Nothing happens when the selection clears; the last year condition stays in force.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
