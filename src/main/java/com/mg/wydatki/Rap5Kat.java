/*
 * Shows a list of date and amount rows from BazaWydatkow.porownajWydatkiR5 for one category, one
 * chosen day and a filter taken from the 'poczatek' preference. onCreate applies the theme, opens
 * the database, sets today's date and draws a first report. onCreateOptionsMenu then fills the
 * toolbar spinner with categories. Each spinner selection, and each date confirmed in the picker
 * dialog, updates kateg or data and calls PokazRaport again. db is opened in onCreate and closed
 * in onDestroy, and onStop finishes the activity, so it is rebuilt when the user returns.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Rap5Kat extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	/**
	 * Opened in onCreate before any query and closed in onDestroy; every report and spinner query
	 * goes through it.
	 */
	private BazaWydatkow db;
	SimpleCursorAdapter rap, kat;
	/**
	 * Query inputs shared by PokazRaport and the callbacks: data is a year-month-day string, kateg
	 * stays null until the spinner reports a selection, and filtrw is rebuilt on every report.
	 */
	String filtrw, data, kateg;
	DatePicker dpdata;
	Spinner spinner;
	int pozycja;
	Button buttona;
	NumberFormat nf;
	/**
	 * Kept as a field so the negative button, onShow and onClick can reach the dialog that is
	 * currently open.
	 */
	AlertDialog dialog;

	Toolbar toolbar;
	TextView tytul;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String theme = sharedPref.getString("theme", "1");
		// A 'theme' preference of '1' to '8' picks a style, and other values add no setTheme call
		// here; it runs before setContentView so the layout is inflated with that style.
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
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// Window flag 8192 is added only when the 'blokuj' preference is '0'; the default '1' adds
		// nothing.
		boolean blokuj = sp.getString("blokuj", "1").equals("0");
		if (blokuj) this.getWindow().addFlags(8192);
		setContentView(R.layout.listaraportowbezsum);
		tytul = (TextView) findViewById(R.id.tvTytRap);
		tytul.setText(R.string.porwgkat);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar ab=getSupportActionBar();
	    ab.setDisplayShowTitleEnabled(false);
	    ab.setDisplayHomeAsUpEnabled(true);
	    ab.setHomeButtonEnabled(true);
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		// The report starts on the current day, in the same year-month-day shape that onClick
		// builds.
		data = formater.format(new Date());
		// This first report runs before the menu and spinner exist, so kateg is still null here.
		PokazRaport();
		// The toolbar colour follows the same theme value as the style chosen above.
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
	 * Rebuilds the list adapter from a fresh query on every call, so callers only need to change
	 * data or kateg beforehand.
	 */
	private void PokazRaport(){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		filtrw = "";
		int fpocz = settings.getInt("poczatek", 1);
		fpocz = fpocz -1;
		// filtrw is one less than 'poczatek', as text: the default 1 gives '0', and a stored 15
		// gives '14'.
		filtrw = filtrw + fpocz;
		Cursor c = db.porownajWydatkiR5(data, kateg, filtrw);
		// The activity manages this cursor's lifecycle, so it is not closed here.
		startManagingCursor(c);
		String[] from = new String[] { "data", "kwota" };
		int[] to = new int[] { R.id.text1r, R.id.text2r };
		// użycie SimpleCursorAdapter do wyświetlenia wyników
		rap = new SimpleCursorAdapter(this, R.layout.wpisyrap1, c, from, to);
		rap.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// Only cursor column 2 gets custom text; returning false for the other columns
				// lets the adapter bind them as plain text.
				if (columnIndex == 2) {
					// metoda formatuje tekst konkretnej komórki i zwraca true
					Double kwota = cursor.getDouble(columnIndex);
					TextView tw = (TextView) view;
					// nf is recreated for every row, with two fixed decimals and grouping in the
					// default locale, so 1234.5 shows as 1,234.50 in an English locale.
					ustawieniaFormatuLiczb();
					String kwotaTekst = nf.format(kwota);
					tw.setText(kwotaTekst);
					return true;
				}else return false;
			}	
		});
		ListView lvRaport = (ListView) findViewById(android.R.id.list);
		lvRaport.setAdapter(rap);
		// Selecting the last row opens the list scrolled to its end.
		int przewin = lvRaport.getCount() - 1;
		lvRaport.setSelection(przewin);
	}

	/**
	 * Hides the add item, shows the date item and uses the filter item's action view as the
	 * category spinner; the spinner field stays null until this runs.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main, menu);
		MenuItem dodaj = menu.findItem(R.id.mDodaj);
		MenuItem data = menu.findItem(R.id.mData);
		dodaj.setVisible(false);
		data.setVisible(true);
		MenuItem filtruj = menu.findItem(R.id.mfiltruj);
		spinner = (Spinner) MenuItemCompat.getActionView(filtruj);
		pobierzDaneSpinnera();
		spinner.setOnItemSelectedListener(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		// Home closes the activity and the date item opens the picker; both still reach the
		// superclass call.
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
				break;
			case R.id.mData:
				PokazOknoZData();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a dialog around the wybierzdate layout; dpdata is replaced on each call, and onClick
	 * reads the chosen date through it.
	 */
	private void PokazOknoZData(){
		LayoutInflater inflater=this.getLayoutInflater();
		View customView = inflater.inflate(R.layout.wybierzdate, null);
		dpdata = (DatePicker) customView.findViewById(R.id.dpData);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(customView);
		builder.setTitle(R.string.wdate);
		dialog = builder.create();
		// Registered with an empty listener so the positive button exists; its real handler is
		// attached in onShow.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// obsługa przycisku ustawiana w onShow
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Rap5Kat.this.dialog.cancel();
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The button exists only once the dialog is shown, hence onShow. Replacing its own
				// click listener stops the dialog from closing on press, so onClick cancels it
				// after reading the date.
				buttona = Rap5Kat.this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				// Set Custom ID
				buttona.setId(1);
				buttona.setOnClickListener(Rap5Kat.this);
			}
		});
		dialog.show();
	}

	/**
	 * Finishing on every stop means that leaving the screen ends it, and onDestroy then closes the
	 * database.
	 */
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private void ustawieniaFormatuLiczb(){
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
	}

	/**
	 * Turns the picker value into a zero-padded year-month-day string and reloads the report.
	 */
	public void onClick(View v) {
		switch (v.getId()){
			case 1:
				// getMonth is zero-based, so index 0 maps to '01'; getDayOfMonth starts at 1 and
				// indexes listadn directly. For example, month index 2 and day 7 in year Y give
				// Y-03-07.
				String[] listamc = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
				String[] listadn = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
				int dzien = dpdata.getDayOfMonth();
				String ddzien = listadn[dzien];
				int mc = dpdata.getMonth();
				String dmc = listamc[mc];
				int rok = dpdata.getYear();
				data = rok + "-" + dmc + "-" + ddzien;
				dialog.cancel();
				PokazRaport();
				break;
		}
	}

	/**
	 * Reads the category text from column 1 of the spinner's cursor at the selected position, then
	 * reruns the report with it.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int cpos, long id) {
		Cursor c = (Cursor) spinner.getSelectedItem();
		c.moveToPosition(cpos);
		kateg = c.getString(1);
		PokazRaport();
	}

	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing
	}

	/**
	 * Fills the spinner with categories from the database and preselects the position passed in
	 * the 'kategoria' intent extra, default 0.
	 */
	private void pobierzDaneSpinnera(){
		String key = "sortkat";
		Cursor c;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String sla = sp.getString(key, "0");
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A 'sortkat' value of '0' passes null to pobierzKategorie; any other value passes 'archw,
		// kategoria'.
		if (sla.contentEquals("0")) {
			c = db.pobierzKategorie(null);
		}else{
			c = db.pobierzKategorie("archw, kategoria");
		}
		startManagingCursor(c);
		// ustalenie źródła elementów
		final String[] from = new String[] { BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA  };
		final int[] to = new int[] { android.R.id.text1, R.id.lkata, R.id.lkat };
		// użycie SimpleCursorAdapter do wyświetlenia menu kategorii
		kat = new SimpleCursorAdapter(this, R.layout.dspinner, c, from, to);
		kat.setDropDownViewResource(R.layout.spindropdownkolory);
		kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {				
						public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
							// The colour column tints the lkata layout with the string in cursor
							// column 6, parsed by Color.parseColor.
							if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
								String color = cursor.getString(6);
								RelativeLayout rl = (RelativeLayout) view;
								rl.setBackgroundColor(Color.parseColor(color));
								return true;
							}
							// For lkat, a non-white colour gets an 8dp left margin converted with
							// the screen density, so a density of 2.0 gives 16 pixels; white gets
							// no margin. Both cases set the buttonsel background.
							if(view.getId() == R.id.lkat){
								String color = cursor.getString(6);
								final float scale = Rap5Kat.this.getResources().getDisplayMetrics().density;
							    int pixels = (int) (8 * scale); // 8dp
								if(!color.equals("#ffffff")) {
									RelativeLayout rbtn = (RelativeLayout) view;
									RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
									llp.setMargins(pixels, 0, 0, 0); // lbo gora dol
									rbtn.setLayoutParams(llp);
									rbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
								}else{
									RelativeLayout rbtn = (RelativeLayout) view;
									RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
									llp.setMargins(0, 0, 0, 0); // lbo gora dol
									rbtn.setLayoutParams(llp);
									rbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
								}		
								return true;
							}
							// Returning false lets the adapter write the category name into text1
							// itself.
							return false;
						}	
					});
		spinner.setAdapter(kat);
		Intent i = getIntent();
		int xs = i.getIntExtra("kategoria", 0);
		spinner.setSelection(xs);
	}

}
