/*
 * Shows a year-filterable expandable report of spending: each group row is a period from the
 * "data" column with its total, and expanding it lists per-category sums for that period. onCreate
 * applies the saved theme, optionally hides an ad strip, then builds the list with PokazRaport and
 * the grand total with wyliczSume. Both read the shared fields filtrw (start-day offset) and
 * filtrrok (SQL year condition), which the toolbar year spinner rewrites before rebuilding both.
 * The menu can also export two CSV files, and the graph button swaps this screen for Wykrwog.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorTreeAdapter;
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

public class Rap3Kat extends AppCompatActivity implements View.OnClickListener,
                AdapterView.OnItemSelectedListener {

	TextView suma, tytul;
	/**
	 * Group cursor handed to startManagingCursor, so the activity lifecycle, not this class,
	 * deactivates and closes it.
	 */
	Cursor c;
	String kateg;
	/**
	 * Start-day preference minus one, as a string, spliced into the SQL date arithmetic and passed
	 * to every query.
	 */
	String filtrw;
	/**
	 * SQL boolean expression appended by BazaWydatkow queries; " 1=1 " means all years.
	 */
	String filtrrok;
	Spinner filterSpinner;
	ArrayAdapter<CharSequence> sa;
	NumberFormat nf;
	Button graf;
	TextView circle;
	AdActivity ads;
	LinearLayout layAd;
	private MyExpandableListAdapter rap;
	private BazaWydatkow db;
	/**
	 * Position of the "data" column in the group cursor; getChildrenCursor reads each group's key
	 * from it.
	 */
	private int mGroupIdColumnIndex;
	Toolbar toolbar;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		// otwieramy bazę
		db.open();
		overridePendingTransition(0, 0);
		// Themes must be set before setContentView below, so the preference-based setTheme calls
		// after this line take effect over the one made by Utils.
		Utils.onActivityCreateSetTheme(this);
		// pobieranie zapisanego motywu
		SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());

		String theme = sharedPref.getString("theme", "1");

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
		SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A value of "0" adds FLAG_SECURE, which keeps the window out of screenshots and the
		// recent-apps preview.
		String blok = sp1.getString("blokuj", "1");
		
		if (blok.equals("0")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		setContentView(R.layout.listaraportowexpbezprz);

		suma = findViewById(R.id.tvSumaWydR);
		tytul = findViewById(R.id.tvTytRap);
		tytul.setText(R.string.wogolem);
		graf = findViewById(R.id.graphb);
		circle = findViewById(R.id.bCircle);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		Date date = new Date();
		SimpleDateFormat curDate = new SimpleDateFormat("yyyy-MM-dd");
		String dat = curDate.format(date);

		// sprawdzam połaczenie z internetem
		
			if (isOnline() == true) {
				// The ad strip is shown only when online and today's date (yyyy-MM-dd) differs
				// from the date string returned by db.policzFace(); otherwise the strip is hidden
				// but ads is still assigned.
				if (!dat.equals(db.policzFace())) {
					layAd = findViewById(R.id.layad);
					layAd.setVisibility(View.VISIBLE);
					ads = (AdActivity) getApplication();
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


		// PokazRaport runs before wyliczSume here, and onItemSelected later rebuilds both with the
		// chosen year condition.
		PokazRaport();
		wyliczSume();

		// Only values "1" to "8" recolor the toolbar; any other stored value leaves the color set
		// by the theme.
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

	} // onCreate

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is opened in onCreate and closed only here, so every query in this class
		// relies on the activity still being alive.
		db.close();
	}

	
	
	/**
	 * True when the active network is connected or connecting; false also when there is no active
	 * network at all.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the whole adapter on each call instead of requerying, so the list is recreated
	 * after every spinner change.
	 */
	private void PokazRaport() {
		SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Example: "poczatek" stored as 10 gives filtrw "9"; with no stored value it is "0".
		filtrw = sp1.getInt("poczatek", 1) - 1 + "";
		c = db.wydatkiOgolemR3Rok(filtrw, filtrrok);
		mGroupIdColumnIndex = c.getColumnIndexOrThrow("data");
		kateg = Integer.toString(mGroupIdColumnIndex);
		startManagingCursor(c);

		rap = new MyExpandableListAdapter(
						c,
						this, // Context
						R.layout.wpisyrap1, // format głównych wierszy
						R.layout.wpisyrap1expkwyd, // format pododwierszy
						new String[]{
										"data",
										"kwota"}, // Kolumny z Cursora
						// przypisywane do
						// grup
						new int[]{R.id.text1r, R.id.text2r}, // Widoki kontrolne
						// (grup)
						new String[]{
										BazaWydatkow.KEY_KATEGORIA,
										"kwota",
										BazaWydatkow.KEY_KOLOR,
										BazaWydatkow.KEY_KATEGORIA,
										BazaWydatkow.KEY_KATEGORIA}, // Kolumny
						new int[]{
										R.id.text1r,
										R.id.text2r,
										R.id.lkata,
										R.id.lkat,
										R.id.bCircle}
		// Widoki kontrolne
		); // (podgrup)
		// Custom binding decides per view: the KEY_KOLOR column paints its row, the lkat and
		// bCircle views depend on the "widok" preference, "kwota" is number-formatted, and
		// returning false leaves any other view to the default text binding.
		rap.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor,
										int columnIndex) {
				if (columnIndex == cursor
								.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
					// Column 4 of the child cursor is taken to hold a color string such as
					// "#ffffff"; Color.parseColor throws on a value it cannot read.
					String color = cursor.getString(4);
					RelativeLayout rl = (RelativeLayout) view;
					rl.setBackgroundColor(Color.parseColor(color));
					return true;
				}

				String widok = PreferenceManager.getDefaultSharedPreferences(
								getBaseContext()).getString("widok", "1");

				if (widok.contentEquals("0")) {

					// In view mode "0" the circle badge is hidden, and colored categories are set
					// off by a left margin instead.
					if (view.getId() == R.id.lkat) {
						String color = cursor.getString(4);
						final float scale = getResources()
										.getDisplayMetrics().density;
						// Eight density-independent pixels converted to real pixels; for example
						// density 2.0 gives 16.
						int pixels = (int) (8 * scale);
						RelativeLayout.LayoutParams params;
						// White is treated as "no color": such rows get no indent here and no
						// badge in mode "1".
						if (!color.equals("#ffffff")) {
							RelativeLayout rl = (RelativeLayout) view;
							params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											RelativeLayout.LayoutParams.MATCH_PARENT);

							params.setMargins(pixels, 0, 0, 0);
							rl.setLayoutParams(params);
							rl.setBackgroundDrawable(getResources().getDrawable(
											R.drawable.buttonsel));
						} else {

							RelativeLayout rl = (RelativeLayout) view;
							params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											RelativeLayout.LayoutParams.MATCH_PARENT);
							params.setMargins(0, 0, 0, 0);
							rl.setLayoutParams(params);
							rl.setBackgroundDrawable(getResources().getDrawable(
											R.drawable.buttonsel));

						}
						return true;
					}
					if (view.getId() == R.id.bCircle) {
						TextView tv = (TextView) view;
						tv.setVisibility(View.GONE);
						return true;
					}

				} else if (widok.contentEquals("1")) {

					if (view.getId() == R.id.lkat) {
						String color = cursor.getString(4);
						final float scale = getResources()
										.getDisplayMetrics().density;

						RelativeLayout.LayoutParams params;
						if (!color.equals("#ffffff")) {
							RelativeLayout rl = (RelativeLayout) view;
							params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											RelativeLayout.LayoutParams.MATCH_PARENT);

							params.setMargins(0, 0, 0, 0);
							rl.setLayoutParams(params);
							rl.setBackgroundDrawable(getResources().getDrawable(
											R.drawable.buttonsel));
						} else {

							RelativeLayout rl = (RelativeLayout) view;
							params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											RelativeLayout.LayoutParams.MATCH_PARENT);
							params.setMargins(0, 0, 0, 0);
							rl.setLayoutParams(params);
							rl.setBackgroundDrawable(getResources().getDrawable(
											R.drawable.buttonsel));

						}
						return true;
					}

					// In view mode "1" a colored category gets a circle badge showing its first
					// letter, tinted by recoloring the GradientDrawable layer with id circle
					// inside the view's LayerDrawable background.
					if (view.getId() == R.id.bCircle) {

						String color = cursor.getString(4);
						// Uppercased first character of column 1; an empty string in that column
						// would throw here.
						String str = cursor.getString(1).substring(0, 1)
										.toUpperCase();
						if (!color.equals("#ffffff")) {

							TextView tv = (TextView) view;
							Drawable mDrawable = tv.getBackground();
							LayerDrawable mLDrawable = (LayerDrawable) mDrawable;
							GradientDrawable gradientDrawable = (GradientDrawable) mLDrawable
											.findDrawableByLayerId(R.id.circle);

							gradientDrawable.setColor(Color.parseColor(color));
							tv.setText(str);
							tv.setVisibility(View.VISIBLE);

						} else {
							TextView tv = (TextView) view;
							tv.setVisibility(View.GONE);

						}
						return true;
					}
				}

				// Amounts are shown with exactly two decimals and grouping, for example 1234.5 as
				// "1,234.50" in an English locale.
				if (columnIndex == cursor.getColumnIndex("kwota")) {
					Double value = cursor.getDouble(columnIndex);
					TextView textView = (TextView) view;
					ustawieniaFormatuLiczb();
					textView.setText(nf.format(value));

					return true;
				} else {
					return false;
				}
			}
		});
		ExpandableListView rapor = findViewById(android.R.id.list);
		rapor.setAdapter(rap);
		// Selects the last group so the list opens at the newest period.
		rapor.setSelectedGroup(rap.getGroupCount() - 1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main9, menu);
		menu.findItem(R.id.mCsv).setVisible(true);

		MenuItem item = menu.findItem(R.id.mfiltruj);

		// The menu item's action view is the year spinner, filled from db.wezRok(); position 0 is
		// treated below as "all years".
		filterSpinner = (Spinner) MenuItemCompat.getActionView(item);
		List years = db.wezRok();
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
						this, R.layout.dspinner, years);
		adapter.setDropDownViewResource(R.layout.dropdownspinner);
		filterSpinner.setAdapter(adapter);
		filterSpinner.setOnItemSelectedListener(this);
		// Selecting the last year fires onItemSelected, which sets filtrrok and rebuilds the
		// report and total.
		filterSpinner.setSelection(filterSpinner.getCount() - 1);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.mCsv:

				zapiszdocsv();
				break;

			case android.R.id.home:
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Total for the same offset and year condition as the list, shown in the header.
	 */
	private void wyliczSume() {
		ustawieniaFormatuLiczb();
		Double s1 = db.sumawydatkow2Rok(filtrw, filtrrok);
		String formatowana1 = nf.format(s1);
		suma.setText(formatowana1);
	}

	/**
	 * Creates a fresh formatter on each call in the default locale, fixed to two fraction digits
	 * with grouping separators.
	 */
	private void ustawieniaFormatuLiczb() {
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
	}

	/**
	 * The graph button closes this screen before opening Wykrwog, so back from the graph does not
	 * return here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.graphb:
				finish();
				Intent graph = new Intent(this, Wykrwog.class);
				startActivity(graph);
				break;
		}
	}

	/**
	 * Tree adapter over the group cursor; child rows come from a separate query per expanded
	 * group.
	 */
	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {

		public MyExpandableListAdapter(Cursor cursor, Context context,
									   int groupLayout, int childLayout, String[] groupFrom,
									   int[] groupTo, String[] childrenFrom, int[] childrenTo) {

			super(context, cursor, groupLayout, groupFrom, groupTo, childLayout,
							childrenFrom, childrenTo);

		}
		/**
		 * Rereads the start-day preference on each expansion and queries category sums for the
		 * group's "data" value, filtered by the current filtrw and filtrrok.
		 */
		@Override
		protected Cursor getChildrenCursor(Cursor groupCursor) {
			// Given the group, we return a cursor for all the children
			// within that group
			SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			filtrw = sp1.getInt("poczatek", 1) - 1 + "";
			Cursor c = db.pobierzSumeKategoriiMcRok(
							groupCursor.getString(mGroupIdColumnIndex), filtrw, filtrrok);

			return c;
		}
	}

	/**
	 * Writes two CSV files into a folder named by today's date: group totals, and category details
	 * per period.
	 */
	private void zapiszdocsv() {
		Date date = new Date();
		SimpleDateFormat curDate = new SimpleDateFormat("yyyy-MM-dd");
		String folder_main = curDate.format(date);
		File archivesDir;
		// From Android 10 the files go under the app's external files directory; earlier versions
		// write to a fixed /sdcard path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			archivesDir = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.wogolem) + "/" + folder_main);



		} else {
			archivesDir = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.wogolem) + "/" + folder_main);

		}
		if (!archivesDir.exists()) {
			archivesDir.mkdirs();
		}

		// Both file names are built from the wogolem string resource, so they follow the device
		// language.
		File pli = new File(archivesDir, getResources().getString(R.string.wogolem) + ".csv");
		File plik = new File(archivesDir, getResources().getString(R.string.wogolem)+" - " + getResources().getString(R.string.szczegoly) + ".csv");
		try {
			pli.createNewFile();
			CSVWriter cswoj = new CSVWriter(new FileWriter(pli));
			Cursor c = db.wydatkiOgolemR3(filtrw);

			// The header row uses the names of columns 1 and 2, and each data row copies those
			// columns; column 0 is left out of the file.
			String arrStr[] = {c.getColumnName(1), c.getColumnName(2)};
			cswoj.writeNext(arrStr);
			while (c.moveToNext()) {
				String arrStr1[] = {c.getString(1), c.getString(2)};
				cswoj.writeNext(arrStr1);
			}

			cswoj.close();
			c.close();

			plik.createNewFile();
			CSVWriter cswojs = new CSVWriter(new FileWriter(plik));
			Cursor c2 = db.pobierzSumeKategoriiMcCSV(filtrw);

			String arrStr2[] = {c2.getColumnName(1), c2.getColumnName(2),
							c2.getColumnName(3)};
			cswojs.writeNext(arrStr2);
			while (c2.moveToNext()) {

				String arrStr3[] = {c2.getString(1), c2.getString(2),
								c2.getString(3)};
				cswojs.writeNext(arrStr3);
			}

			cswojs.close();
			c2.close();

			Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG)
							.show();
		} catch (Exception x) {
			Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only the year spinner is handled; it sets filtrrok and then recalculates the total and
	 * rebuilds the list.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		if (parent.getId() == R.id.mfiltruj) {
			if (position == 0) {
				// An always-true condition, so queries keep their full range of years.
				filtrrok = " 1=1 ";
				wyliczSume();
				PokazRaport();
			} else {
				// Assigns each row to the year of its offset month: if the month start plus filtrw
				// days falls on a later day than the row's day, the row belongs to the previous
				// month's year. Example: filtrw "9" and data 2020-01-05 give a boundary day of 10,
				// which is later than 05, so the year taken is that of 2019-12-05, that is 2019.
				filtrrok = " case when substr(substr(date(data,'start of month','+" + filtrw + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end  = '"
								+ parent.getItemAtPosition(position).toString() + "'";

				wyliczSume();
				PokazRaport();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
