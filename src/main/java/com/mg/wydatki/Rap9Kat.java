/*
 * Builds an expandable report in which each group row is a "datad" value from BazaWydatkow, each
 * child row is a per-category amount for that group, and a formatted total sits above the list.
 * onCreate opens the database, applies the theme and ad visibility, then calls PokazRaport and
 * wyliczSume. The year spinner in the toolbar rebuilds the SQL fragment filtrrok and reruns both.
 * filtrd comes from the "poczatek" preference, and both filters are shared by the sum, the group
 * query and the adapter's child queries. The export menu item writes two CSV files, and the
 * database stays open until onDestroy.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.SimpleCursorTreeAdapter.ViewBinder;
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

public class Rap9Kat extends AppCompatActivity implements OnClickListener,
		OnItemSelectedListener {
	Toolbar toolbar;
	private MyExpandableListAdapter rap;
	private BazaWydatkow db;
	TextView suma;
	TextView tytul;
	TextView circle;
	/**
	 * Index of the "datad" column in the group cursor, set by PokazRaport; getChildrenCursor reads
	 * each group's key through it.
	 */
	private int mGroupIdColumnIndex;
	String kateg;
	Spinner filterSpinner;
	Button graf;
	/**
	 * Rebuilt by ustawieniaFormatuLiczb before every use, so it always has two fraction digits and
	 * grouping.
	 */
	NumberFormat nf;
	/**
	 * Day offset as a string: the "poczatek" preference minus one, so the default of 1 gives "0".
	 */
	String filtrd;
	/**
	 * SQL condition on the year, set only in onItemSelected; " 1=1 " matches every row.
	 */
	String filtrrok;


    LinearLayout layAd;
    AdActivity ads;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String klor = prefs.getString("theme", "1");
		// setTheme runs after Utils.onActivityCreateSetTheme and before setContentView, so the
		// chosen style applies to the inflated layout. Values "1" to "8" pick a style; any other
		// value keeps whatever theme Utils applied.
		if (klor.equals("1")){

			setTheme(R.style.AppTheme);

		}
		else
			if (klor.equals("2")){

				setTheme(R.style.AppTheme2);

			}
			else if (klor.equals("3")){

				setTheme(R.style.AppTheme3);

			}
			else if (klor.equals("4")){

				setTheme(R.style.AppTheme4);
			}
			else if (klor.equals("5")){

				setTheme(R.style.AppTheme5);

			}
			else if (klor.equals("6")){

				setTheme(R.style.AppTheme6);

			}
			else if (klor.equals("7")){

				setTheme(R.style.AppTheme7);

			}
			else if (klor.equals("8")){

				setTheme(R.style.AppTheme8);
			}
		SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String blok = prefs2.getString("blokuj", "1");
		// With "blokuj" set to "0", FLAG_SECURE keeps the window out of screenshots and off
		// non-secure displays.
		if (blok.equals("0")){

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		}
		setContentView(R.layout.listaraportowexpbezprz);

		suma = (TextView) findViewById(R.id.tvSumaWydR);
		tytul = (TextView) findViewById(R.id.tvTytRap);
		tytul.setText(R.string.dogolem);

		graf = (Button) findViewById(R.id.graphb);

		circle = (TextView) findViewById(R.id.bCircle);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbar.setTitleTextColor(0xFFFFFFFF);
		setSupportActionBar(toolbar);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		Date dzis = new Date();
		SimpleDateFormat out8 = new SimpleDateFormat("yyyy-MM-dd");
		String dzis2 = out8.format(dzis);

		// The ad strip is shown only when a network is up and the stored value from policzFace
		// differs from today's "yyyy-MM-dd" string; in every other case the layout is hidden.
		if (isOnline() == true) {
			if (!dzis2.equals(db.policzFace())) {
                layAd = findViewById(R.id.layad);
                ads = (AdActivity) getApplication();
                layAd.setVisibility(View.VISIBLE);
                ads.loadAd(layAd);
            } else {
                layAd = findViewById(R.id.layad);
                ads = (AdActivity) getApplication();
                layAd.setVisibility(View.GONE);
            }
        } else {
            layAd = findViewById(R.id.layad);
            ads = (AdActivity) getApplication();
            layAd.setVisibility(View.GONE);
        }

		graf.setOnClickListener(this);
		PokazRaport();
		wyliczSume();
		
		// Uses the same "1" to "8" mapping as the theme above; other values leave the toolbar's
		// default background.
		if (klor.equals("1")){
			
			toolbar.setBackgroundColor(getResources().getColor(
					R.color.primary));

		}
		else
			if (klor.equals("2")){
				
				toolbar.setBackgroundColor(getResources().getColor(
						R.color.primary2));
				
			}
			else if (klor.equals("3")){
					
				toolbar.setBackgroundColor(getResources().getColor(
						R.color.primary3));
				
			}
			else if (klor.equals("4")){
				
				toolbar.setBackgroundColor(getResources().getColor(
						R.color.primary4));
			}
			else if (klor.equals("5")){
				
				toolbar.setBackgroundColor(getResources().getColor(
						R.color.primary5));
				
			}
			else if (klor.equals("6")){
				
				toolbar.setBackgroundColor(getResources().getColor(
						R.color.primary6));
				
			}
			else if (klor.equals("7")){
					
				toolbar.setBackgroundColor(getResources().getColor(
						R.color.primary7));
				
			}
			else if (klor.equals("8")){
					
				toolbar.setBackgroundColor(getResources().getColor(
						R.color.primary8));
			}
	}

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

	private void PokazRaport() {
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Example: with "poczatek" set to 10, dp is 9 and filtrd becomes "9".
		int dp = prefs3.getInt("poczatek", 1) - 1;
		filtrd = "" + dp;
		Cursor cursor = db.dochodyOgolemR3Rok(filtrd, filtrrok);
		// This must be set before the adapter is built, because getChildrenCursor uses it for
		// every group it expands.
		mGroupIdColumnIndex = cursor.getColumnIndexOrThrow("datad");
		kateg = Integer.toString(mGroupIdColumnIndex);
		startManagingCursor(cursor);
		// The group rows bind datad and kwotad. The child rows bind kategoriad three times, to
		// text1r, lkat and bCircle, so the binder below gets a call for each of those views and
		// can style them.
		rap = new MyExpandableListAdapter(cursor, this,
				R.layout.wpisyrapd, R.layout.wpisyrap1expkdoch, new String[] {
						"datad", "kwotad" },

				new int[] { R.id.text1r, R.id.text2r }, new String[] {
						"kategoriad", "kwotad", BazaWydatkow.KEY_KOLORD, "kategoriad", "kategoriad"},

				new int[] { R.id.text1r, R.id.text2r, R.id.lkata, R.id.lkat, R.id.bCircle });

		rap.setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				
				// The colour is always read from fixed column 4 rather than columnIndex, so the
				// child cursor must hold the colour string there. Color.parseColor throws
				// IllegalArgumentException on a string it can't parse.
				if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD)) {
					String dzi = cursor.getString(4);
					RelativeLayout ll = (RelativeLayout)view;
					ll.setBackgroundColor(Color.parseColor(dzi));
					return true;
					
				}
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				// "widok" chooses the child row style: "0" gives an indented row with no circle,
				// and "1" gives a flat row with a lettered colour circle.
				String widok = prefs.getString("widok", "1");

				if (widok.contentEquals("0")) {
					if (view.getId() == R.id.lkat) {
						String dzi = cursor.getString(4);
						int paddingDp = 8;
						float density = getResources().getDisplayMetrics().density;
						// The margin is converted from dp to pixels. For example, a density of 2.0
						// turns 8 dp into 16 px.
						int paddingPixel = (int)(paddingDp * density);

						// Only rows whose colour isn't "#ffffff" are indented, and both branches
						// set the same background drawable.
						if (!dzi.equals("#ffffff")) {
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							lp.setMargins(paddingPixel, 0, 0, 0);
							RelativeLayout ll = (RelativeLayout)view;
							ll.setLayoutParams(lp); //causes layout update

							RelativeLayout ll2 = (RelativeLayout)view;
							ll2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						} else {
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							lp.setMargins(0, 0, 0, 0);
							RelativeLayout ll = (RelativeLayout)view;
							ll.setLayoutParams(lp); //causes layout update

							RelativeLayout ll2 = (RelativeLayout)view;
							ll2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}

						return true;
					}
					
					if (view.getId() == R.id.bCircle) {

						TextView line = (TextView) view;
						line.setVisibility(View.GONE);

						return true;
					}

				} 
				else if (widok.contentEquals("1")) {

					if (view.getId() == R.id.lkat) {
						String dzi = cursor.getString(4);
						int paddingDp = 0;
						float density = getResources().getDisplayMetrics().density;
						int paddingPixel = (int)(paddingDp * density);

						if (!dzi.equals("#ffffff")) {
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							lp.setMargins(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
							RelativeLayout ll = (RelativeLayout)view;
							ll.setLayoutParams(lp); //causes layout update

							RelativeLayout ll2 = (RelativeLayout)view;
							ll2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						} else {
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							lp.setMargins(0, 0, 0, 0);
							RelativeLayout ll = (RelativeLayout)view;
							ll.setLayoutParams(lp); //causes layout update

							RelativeLayout ll2 = (RelativeLayout)view;
							ll2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}

						return true;
					}

					if (view.getId() == R.id.bCircle) {

						String dzi = cursor.getString(4);
						// Takes the first character of column 1, upper-cased, as the circle's
						// letter. An empty string in that column would make substring throw.
						String dzi2 = cursor.getString(1).substring(0,1).toUpperCase();

						if (!dzi.equals("#ffffff")) {

							TextView line = (TextView) view;
							// The cast assumes the view's background is a LayerDrawable with a
							// GradientDrawable layer whose id is R.id.circle; only that layer is
							// recoloured.
							LayerDrawable lDraw = (LayerDrawable) line.getBackground();
							GradientDrawable gDraw = (GradientDrawable) lDraw.findDrawableByLayerId(R.id.circle);
							gDraw.setColor(Color.parseColor(dzi));
							line.setText(dzi2);
							line.setVisibility(View.VISIBLE);
						} else {

							TextView line = (TextView) view;
							line.setVisibility(View.GONE);
						}
						return true;
							
					}
					
				}
				
				// Amounts are formatted with two decimals and grouping. For example, 1234.5 shows
				// as "1,234.50" in an English locale.
				if (columnIndex == cursor.getColumnIndex("kwotad")) {


					Double kwota = cursor.getDouble(columnIndex);
					TextView tv=(TextView)view;
					ustawieniaFormatuLiczb();
					tv.setText(nf.format(kwota));
					return true;

				}
				// Returning false lets SimpleCursorTreeAdapter bind the column's text itself, for
				// example the category name in text1r.
				return false;
			}
		});

		ExpandableListView el = (ExpandableListView)findViewById(android.R.id.list);
		el.setAdapter(rap);
		// Selects the last group so the list opens scrolled to it.
		el.setSelectedGroup(rap.getGroupCount()-1);



	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main9, menu);
		MenuItem exportmenu = menu.findItem(R.id.mCsv);
		exportmenu.setVisible(true);
		final MenuItem spinnerMenuItem = menu.findItem(R.id.mfiltruj);

		filterSpinner = (Spinner) MenuItemCompat.getActionView(spinnerMenuItem);
		// Fills the year spinner from wezRokD. Position 0 is treated as "all years" by
		// onItemSelected.
		List<String> rokList = db.wezRokD();
		ArrayAdapter<String> rokAdapter = new ArrayAdapter<String>(this,
				R.layout.dspinner, rokList);

		rokAdapter

		.setDropDownViewResource(R.layout.dropdownspinner);
		filterSpinner.setAdapter(rokAdapter);
		filterSpinner.setOnItemSelectedListener(this);
		// Selecting the last entry fires onItemSelected, which sets filtrrok and reloads the total
		// and the list for that year.
		filterSpinner.setSelection(filterSpinner.getCount()-1);


		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.mCsv:
			zapiszdocsv();
			break;

		}

		// Both handled items still fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onStop() {
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is closed only here, after the activity's managed cursors have been
		// released by super.onDestroy.
		db.close();
	}

	private void wyliczSume() {
        ustawieniaFormatuLiczb();
        Double suma1;

		// The total uses the same filtrd and filtrrok as the list, so the total and the list match
		// after each filter change.
		suma1 = db.sumadochodow2Rok(filtrd, filtrrok);

		String suma12 = nf.format(suma1);

		suma.setText(suma12);



	}

	private void ustawieniaFormatuLiczb() {
		// A fresh instance in the default locale, so the separators follow the device settings.
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
	}


	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {

        public MyExpandableListAdapter(Cursor groupCursor, Context context,
                                int groupLayout, int childLayout, String[] groupFrom,
                                int[] groupTo, String[] childrenFrom, int[] childrenTo) {
                super(context, groupCursor, groupLayout, groupFrom,
                                groupTo, childLayout, childrenFrom, childrenTo);
        }

		@Override
		protected Cursor getChildrenCursor(Cursor groupCursor) {
			// Given the group, we return a cursor for all the children within
			// that group
			SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			int dp = prefs3.getInt("poczatek", 1) - 1;
			filtrd = "" + dp;
			Cursor mChildrenCursor = db.pobierzSumeKategoriiDMcRok(groupCursor.getString(mGroupIdColumnIndex), filtrd, filtrrok);




			return mChildrenCursor;
		}
	}

	@Override
	public void onClick(View v) {
		// Opens Wykrdog and finishes this activity, so Back from the chart doesn't come back here.
		if (v.getId() == R.id.graphb){
			Intent intent = new Intent(this, Wykrdog.class);
			startActivity(intent);
			finish();
		}


	}

	private void zapiszdocsv() {
		Date d = new Date();
		SimpleDateFormat out8 = new SimpleDateFormat("yyyy-MM-dd");
		String dzis = out8.format(d);
		File csvFile;
		// On Android 10 and later the files go under the app's external files directory. On older
		// versions they go under a fixed /sdcard path. In both cases the folder is named after the
		// R.string.dogolem text plus today's date.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			csvFile = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources()
					.getString(R.string.dogolem) + "/"  + dzis);
		} else {
			csvFile = new File("/sdcard/wydatki_db/" + getResources()
					.getString(R.string.dogolem) + "/"  + dzis);
		}
		if (!csvFile.exists()){
			csvFile.mkdirs();
		}

		// The first file is the summary and the second holds the details, both named after
		// localized strings.
		File csvFile2 = new File(csvFile, getResources()
				.getString(R.string.dogolem) + ".csv");
		File csvFile3 = new File(csvFile, getResources()
				.getString(R.string.dogolem) + " - " + getResources()
				.getString(R.string.szczegoly) + ".csv");

		try {
			csvFile2.createNewFile();

			CSVWriter csvWrite = new CSVWriter(new FileWriter(csvFile2));

			// The export query receives only filtrd, so the spinner's year filter doesn't apply to
			// the files. Columns 1 and 2 are written, with their names as the header row.
			Cursor curCSV = db.dochodyOgolemR3(filtrd);
			csvWrite.writeNext(new String[]{curCSV.getColumnName(1),
					curCSV.getColumnName(2)});

			while (curCSV.moveToNext()) {
				String[] arrStr = { curCSV.getString(1),
						curCSV.getString(2)};
				csvWrite.writeNext(arrStr);

			}
			csvWrite.close();
			curCSV.close();

			csvFile3.createNewFile();

			CSVWriter csvWrite2 = new CSVWriter(new FileWriter(csvFile3));

			// The detail file takes columns 1 to 3, with a header row of column names.
			Cursor curCSV2 = db.pobierzSumeKategoriiDMcCSV(filtrd);

			csvWrite2.writeNext(new String[]{curCSV2.getColumnName(1),
					curCSV2.getColumnName(2), curCSV2.getColumnName(3)});

			while (curCSV2.moveToNext()) {
				String[] arrStr = { curCSV2.getString(1),
						curCSV2.getString(2), curCSV2.getString(3) };
				csvWrite2.writeNext(arrStr);
			}
			csvWrite2.close();
			curCSV2.close();

			Toast.makeText(this, R.string.csvmess,
					Toast.LENGTH_LONG).show();
		} catch (Exception sqlEx) {
			Toast.makeText(this, R.string.error,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.mfiltruj:
			if (position == 0) {
				filtrrok = " 1=1 ";
				wyliczSume();
				PokazRaport();
			} else {
				// Assigns each date to the year of its period. A period starts filtrd days after
				// the first of the month, and dates before that start day count toward the
				// previous month's year. For example, with filtrd "9" the start day is 10, so a
				// date on 5 January has day 05 below 10 and counts in the previous year. The
				// selected spinner text is placed in quotes as the year to match.
				filtrrok = " case when substr(substr(date(datad,'start of month','+" + filtrd + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then "
						+ " substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end  = '" +

						parent.getItemAtPosition(position)
								.toString() + "'";
				wyliczSume();
				// The sum and the list are reloaded on every selection, including the first one
				// that setSelection triggers.
				PokazRaport();
			}
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
