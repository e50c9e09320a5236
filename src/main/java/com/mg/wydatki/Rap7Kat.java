/*
 * Shows income totals per category for a chosen period as an expandable list, with each category's
 * entries as children, a grand total, CSV export and links to other screens. The filter spinner in
 * the toolbar builds an SQL condition string in filtr, and PokazRaport and wyliczSume rebuild the
 * list and total from it; the child cursors read the same filtr. The spinner position is saved
 * under "sharedFiltrD" before most exits so it can be restored next time the menu is built. Dialog
 * positive buttons are re-wired in onShow with numeric ids (3 to 6) so that onClick handles them
 * and the dialog stays open until the handler cancels it.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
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
import java.util.Calendar;
import java.util.Date;

public class Rap7Kat extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, View.OnTouchListener {
	/**
	 * Context-menu item ids for child rows; Menu.FIRST is 1, so these are 1 to 4 and the switch in
	 * onContextItemSelected tells them apart only by value.
	 */
	private static final int DELETE_ID = Menu.FIRST;
	private static final int EDIT_ID = Menu.FIRST + 1;
	private static final int COPY_ID = Menu.FIRST + 2;
	private static final int MOVE_ID = Menu.FIRST + 3;
	/**
	 * Position of the "kategoriad" column in the group cursor; set in PokazRaport and read by
	 * getChildrenCursor to find which category a group stands for.
	 */
	private int mGroupIdColumnIndex;
	Button buttona, buttonb, buttonc, buttond, buttone, buttonCopy;
	DatePicker dpdata, dpod, dpdo;
	SimpleCursorAdapter kat;
	EditText kategoria, kategoriakd, kwota, kwotae, opis;
	TextView tytul2, tytul3, tytul, suma;
	Spinner spin, filterSpinner;
	/**
	 * sopis holds a description waiting to be shown once by the next category selection; sopis2
	 * holds the description shown when the "opis" preference is not "0".
	 */
	String sopis = "", skwota, sdata, kateg, sopis2 = "";
	Bundle bundle = new Bundle();
	View circle;
	NumberFormat nf;
	String sdat;
	/**
	 * SQL condition text appended by the query methods; null until the filter spinner first
	 * reports a selection, and rebuilt on every selection or date-range choice.
	 */
	String filtr;
	Toolbar toolbar;
	AlertDialog dateDialog, categoryDialog, editDialog, spareDialog,
			rangeDialog, copy;
	Button konto, graf, przelacznik, data, csv;
	ArrayAdapter<CharSequence> filterAdapter;
	/**
	 * Default shared preferences, assigned in onCreateOptionsMenu; every use of editors on it
	 * assumes the options menu has already been created.
	 */
	SharedPreferences saveFiltryR7;
	LinearLayout layAd;
	AdActivity ads;
	private BazaWydatkow db;
	MyExpandableListAdapter reportAdapter;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is chosen before setContentView because a theme applied after the layout is
		// inflated would not style the views already created.
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		String prefTheme = settings.getString("theme", "1");
		if (prefTheme.equals("1")) {
			setTheme(R.style.AppTheme);
		} else if (prefTheme.equals("2")) {
			setTheme(R.style.AppTheme2);
		} else if (prefTheme.equals("3")) {
			setTheme(R.style.AppTheme3);
		} else if (prefTheme.equals("4")) {
			setTheme(R.style.AppTheme4);
		} else if (prefTheme.equals("5")) {
			setTheme(R.style.AppTheme5);
		} else if (prefTheme.equals("6")) {
			setTheme(R.style.AppTheme6);
		} else if (prefTheme.equals("7")) {
			setTheme(R.style.AppTheme7);
		} else if (prefTheme.equals("8")) {
			setTheme(R.style.AppTheme8);
		}
		// When the "blokuj" preference is "0", FLAG_SECURE keeps the window out of screenshots and
		// the recent-apps preview.
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("blokuj", "1").equals("0")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		setContentView(R.layout.listaraportowexp);
		String ttydokumentu = getResources().getString(R.string.dochody);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(0xFFFFFFFF);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(ttydokumentu);
		suma = findViewById(R.id.tvSumaWydR);
		tytul = findViewById(R.id.tvTytRap);
		tytul2 = findViewById(R.id.tvTytRap2);
		tytul3 = findViewById(R.id.tvTytRap3);
		circle = findViewById(R.id.bCircle);
		graf = findViewById(R.id.graphb);
		konto = findViewById(R.id.konto);
		csv = findViewById(R.id.csv);
		ExpandableListView expandbleLis = findViewById(android.R.id.list);
		registerForContextMenu(expandbleLis);
		// Builds the list and total before the filter spinner exists, so filtr is still null here;
		// the spinner's first selection callback then rebuilds both with a real condition.
		PokazRaport();
		wyliczSume();
		graf.setOnClickListener(this);
		konto.setOnClickListener(this);
		csv.setOnClickListener(this);
		tytul2.setOnClickListener(this);
		tytul3.setOnClickListener(this);
		tytul.setOnClickListener(this);

		SharedPreferences settings1 = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings1.edit();
		// Stores "1" under "listd" on every start of this screen.
		editor.putString("listd", "1");
		editor.apply();

		final Date dzisiejszadata = new Date();
		SimpleDateFormat formatterd = new SimpleDateFormat(
				"yyyy" + "-" + "MM" + "-" + "dd");
		final String SdataR = formatterd.format(dzisiejszadata);
		// The ad strip is shown only when a network is available and today's date, formatted as
		// yyyy-MM-dd, differs from the string returned by policzFace; in every other case the
		// strip is hidden but layAd and ads are still assigned, since onResume uses both.
		if (isOnline()) {
			if (!SdataR.equals(db.policzFace())) {
				layAd = findViewById(R.id.layad);
				layAd.setVisibility(View.VISIBLE);
				ads = (AdActivity) this.getApplication();
				ads.loadAd(layAd);
			} else {
				layAd = findViewById(R.id.layad);
				ads = (AdActivity) this.getApplication();
				layAd.setVisibility(View.GONE);
			}
		} else {
			layAd = findViewById(R.id.layad);
			ads = (AdActivity) this.getApplication();
			layAd.setVisibility(View.GONE);
		}
		// kolor toolbara
		if (prefTheme.equals("1")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
		} else if (prefTheme.equals("2")) {
			toolbar.setBackgroundColor(
					getResources().getColor(R.color.primary2));
		} else if (prefTheme.equals("3")) {
			toolbar.setBackgroundColor(
					getResources().getColor(R.color.primary3));
		} else if (prefTheme.equals("4")) {
			toolbar.setBackgroundColor(
					getResources().getColor(R.color.primary4));
		} else if (prefTheme.equals("5")) {
			toolbar.setBackgroundColor(
					getResources().getColor(R.color.primary5));
		} else if (prefTheme.equals("6")) {
			toolbar.setBackgroundColor(
					getResources().getColor(R.color.primary6));
		} else if (prefTheme.equals("7")) {
			toolbar.setBackgroundColor(
					getResources().getColor(R.color.primary7));
		} else if (prefTheme.equals("8")) {
			toolbar.setBackgroundColor(
					getResources().getColor(R.color.primary8));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, so the null check makes "no
	 * network" read as offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Rebuilds the expandable list from scratch: picks the group query by the "sortd" preference,
	 * records the category column index, creates a new adapter and attaches it to the list view.
	 */
	private void PokazRaport() {
		Cursor cursor;
		String str = "sortd";
		SharedPreferences settingSortD = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		String prefSort = settingSortD.getString(str, "0");
		if (prefSort.contentEquals("0")) {
			cursor = db.pobierzSumeKategoriiD(filtr);
		} else {
			cursor = db.pobierzSumeKategoriiDL(filtr);
		}
		// The assignment inside the call stores the column index in mGroupIdColumnIndex;
		// getColumnIndexOrThrow throws IllegalArgumentException if the query has no "kategoriad"
		// column.
		kateg = Integer.toString(mGroupIdColumnIndex = cursor
				.getColumnIndexOrThrow("kategoriad"));
		// Hands the cursor's lifecycle to the activity, so it is deactivated and requeried along
		// with the activity instead of being closed here.
		startManagingCursor(cursor);

		// Group rows bind five cursor columns to five views, three of them the same "kategoriad"
		// column, so the binder below can style the stripe and the circle views even though their
		// content comes from other columns.
		reportAdapter = new MyExpandableListAdapter(cursor, this,
				R.layout.wpisyrap1expd, R.layout.wpisydszczexp,
				new String[] { "kategoriad", "kwotad", BazaWydatkow.KEY_KOLORD, "kategoriad",
						"kategoriad" },
				new int[] { R.id.text1r, R.id.text2r, R.id.lkata, R.id.lkat,
						R.id.bCircle },
				new String[] { "opisd", "kwotad", "datad" },
				new int[] { R.id.text1wyd, R.id.text2wyd, R.id.text4wyd });

		// Returning true means the binder has handled the view; returning false lets
		// SimpleCursorTreeAdapter set the column text itself.
		reportAdapter.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {
				String str = "widok";
				String prefWidok;
				// The colour column paints the whole group view; Color.parseColor throws on a
				// string that is not a colour in a form it accepts.
				if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD)) {
					String color = cursor.getString(4);
					RelativeLayout rl = (RelativeLayout) view;
					rl.setBackgroundColor(Color.parseColor(color));
					return true;
				} else {
					SharedPreferences settingsWidok = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					// "widok" selects the group style: "0" indents the stripe and hides the letter
					// circle, "1" shows a coloured circle with the category's initial.
					prefWidok = settingsWidok.getString(str, "1");
					if (prefWidok.contentEquals("0")) {
						if (view.getId() == R.id.lkat) {
							String color = cursor.getString(4);
							float scale = getResources()
									.getDisplayMetrics().density;
							// Converts 8 dp to pixels with the screen density; at density 2.0 the
							// left margin becomes 16 pixels.
							int dpAsPixels = (int) (8 * scale);

							// "#ffffff" is treated as "no colour": the stripe gets no left margin,
							// whereas other colours are indented by 8 dp.
							if (color.equals("#ffffff")) {
								RelativeLayout rl = (RelativeLayout) view;
								RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);
								params0.setMargins(0, 0, 0, 0); // left,
																// top,
																// rigth,
																// bottom
								rl.setLayoutParams(params0);
								rl.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.buttonsel));

							} else {
								RelativeLayout rl = (RelativeLayout) view;
								RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);
								params0.setMargins(dpAsPixels, 0, 0, 0); // left,
																			// top,
																			// rigth,
																			// bottom
								rl.setLayoutParams(params0);
								rl.setBackgroundDrawable(
										getResources().getDrawable(
												R.drawable.buttonsel));
							}
							return true;
						} else if (view.getId() == R.id.bCircle) {
							TextView bcircle = (TextView) view;
							bcircle.setVisibility(View.GONE);
							return true;
						}
					}

					else if (prefWidok.contentEquals("1")) {
						if (view.getId() == R.id.lkat) {
							String color = cursor.getString(4);
							float scale = getResources()
									.getDisplayMetrics().density;

							if (color.equals("#ffffff")) {
								RelativeLayout rl = (RelativeLayout) view;
								RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);
								params0.setMargins(0, 0, 0, 0); // left,
																// top,
																// rigth,
																// bottom
								rl.setLayoutParams(params0);
								rl.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.buttonsel));

							} else {
								RelativeLayout rl = (RelativeLayout) view;
								RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);
								params0.setMargins(0, 0, 0, 0); // left,
																// top,
																// rigth,
																// bottom
								rl.setLayoutParams(params0);
								rl.setBackgroundDrawable(
										getResources().getDrawable(
												R.drawable.buttonsel));
							}
							return true;
						} else if (view.getId() == R.id.bCircle) {
							String color = cursor.getString(4);
							// Takes the first character of the name in column 1 and upper-cases
							// it, so "salary" shows "S" in the circle.
							String firstLetter = cursor.getString(1).substring(
									0, 1).toUpperCase();
							if (color.equals("#ffffff")) {
								TextView bcircle = (TextView) view;
								bcircle.setVisibility(View.GONE);
							} else {
								TextView bcircle = (TextView) view;
								bcircle.setVisibility(View.VISIBLE);
								// The circle's background must be a LayerDrawable containing a
								// GradientDrawable layer with id circle; only that layer is
								// recoloured, so the rest of the background is kept.
								LayerDrawable ld = (LayerDrawable) bcircle
										.getBackground();
								GradientDrawable cir = (GradientDrawable) ld
										.findDrawableByLayerId(R.id.circle);
								cir.setColor(Color.parseColor(color));
								bcircle.setText(firstLetter);
							}
							return true;
						}
					}

					// Group totals and child amounts both come from "kwotad" and go through the
					// same two-decimal grouping format as the grand total.
					if (columnIndex == cursor.getColumnIndex("kwotad")) {
						Double sumaKat = cursor.getDouble(columnIndex);
						TextView sKat = (TextView) view;
						ustawieniaFormatuLiczb();
						// With the default locale's grouping, 1234.5 is shown as 1,234.50 in
						// English and with other separators in other locales.
						sKat.setText(nf.format(sumaKat));
						return true;
					} else {
						return false;
					}
				}
			}
		});

		ExpandableListView expandbleLis = findViewById(android.R.id.list);
		expandbleLis.setAdapter(reportAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		android.view.MenuItem menuItem = menu.findItem(R.id.mDodaj);
		android.view.MenuItem menuItem2 = menu.findItem(R.id.mData);
		menuItem.setVisible(true);
		menuItem2.setVisible(false);
		android.view.MenuItem spinnerItem = menu.findItem(R.id.mfiltruj);
		filterSpinner = (Spinner) MenuItemCompat.getActionView(spinnerItem);
		filterAdapter = ArrayAdapter.createFromResource(this,
				R.array.filtry, R.layout.dspinner);
		filterAdapter.setDropDownViewResource(R.layout.dropdownspinner);
		filterSpinner.setAdapter(filterAdapter);
		filterSpinner.setOnItemSelectedListener(this);
		saveFiltryR7 = PreferenceManager.getDefaultSharedPreferences(this);
		int selectedFiltr = saveFiltryR7.getInt("sharedFiltrD", 0);
		// Restores the saved filter position; the spinner then calls onItemSelected, which sets
		// filtr and rebuilds the report.
		filterSpinner.setSelection(selectedFiltr);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mDodaj:
			// The current filter position is stored synchronously with commit before finishing, so
			// the next screen reading "sharedFiltrD" sees it.
			final int pos = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editorF = saveFiltryR7.edit();
			editorF.putInt("sharedFiltrD", pos);
			editorF.commit();
			finish();
			startActivity(new Intent(this, Ddochod.class));
			break;
		case android.R.id.home:
			final int poss = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editorFil = saveFiltryR7.edit();
			editorFil.putInt("sharedFiltrD", poss);
			editorFil.commit();
			finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks sumadochodow for the total under the current filtr and shows it with the two-decimal
	 * format.
	 */
	private void wyliczSume() {
		ustawieniaFormatuLiczb();
		Double suma1 = db.sumadochodow(filtr);
		String sumaR1 = nf.format(suma1);
		suma.setText(sumaR1);
	}

	/**
	 * Creates a fresh NumberFormat on each call with exactly two fraction digits and grouping on;
	 * callers must call it before using nf.
	 */
	private void ustawieniaFormatuLiczb() {
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
	}

	/**
	 * Fills spin with category names; with "sortkat" other than "0" the order clause "archd,
	 * kategoriad" is passed, otherwise null.
	 */
	private void pobierzDaneSpinnera() {

		Cursor cursor;
		String kolejnosc = null;
		String str = "sortkat";
		SharedPreferences settingsSortK = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		String prefsortK = settingsSortK.getString(str, "0");
		SharedPreferences psort = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		if (prefsortK.contentEquals("0")) {
			cursor = db.pobierzKategorieD(kolejnosc);
		} else {
			kolejnosc = "archd, kategoriad";
			cursor = db.pobierzKategorieD(kolejnosc);
		}
		startManagingCursor(cursor);
		String[] columns = new String[] { "kategoriad" };
		int[] to = new int[] { android.R.id.text1 };
		kat = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item, cursor, columns, to);
		kat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(kat);

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// One listener serves both the category spinner inside the edit/copy dialogs and the
		// period filter in the toolbar; they are told apart by the view id.
		switch (arg0.getId()) {
		case R.id.sKat:
			Cursor cursor2 = (Cursor) spin.getSelectedItem();
			String nazwaKategorii = "";
			// Column 1 of the category cursor is read as the category name.
			cursor2.moveToPosition(position);
			nazwaKategorii = cursor2.getString(1); // 1 is the coloumn index for
												// name to get selected item name

			try {
				// The value from wezDomD for the selected row id is stored in the bundle and shown
				// in kwota; any exception is printed and ignored so the description step still
				// runs.
				bundle.putString("kw", db.wezDomD(id));

				String kw = bundle.getString("kw");
				kwota.setText(kw);

			} catch (Exception e) {
				e.printStackTrace();
			}

			SharedPreferences settingsopis = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			String prefopis = settingsopis.getString("opis", "0");
			// With "opis" at "0", a pending sopis is used once and then cleared, so later category
			// changes show the category name instead.
			if (prefopis.contentEquals("0")) {
				if (!sopis.equals("")) {
					opis.setText(sopis);
					sopis = "";
				} else {
					opis.setText(nazwaKategorii);
				}
			} else {
				opis.setText(sopis2);
			}
			break;
		case R.id.mfiltruj:
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			// "poczatek" is the day the user's month starts on; 1 means calendar months, matched
			// by comparing the first seven characters (year and month) of datad.
			int start = settings.getInt("poczatek", 1);
			Calendar cal = Calendar.getInstance();
			int day = cal.get(Calendar.DATE);
			if (position == 0) {
				if (start == 1) {
					filtr = "substr(datad,1,7)=substr(date('now','localtime'),1,7)";
					PokazRaport();
					wyliczSume();
				} else {
					// For start 10, a day of 15 is past day 9, so the period runs from the month's
					// first day plus 9 days (the 10th) to the last day of the month plus 9 days,
					// i.e. the 9th of the next month; on day 5 it is the previous such period.
					if (day > start - 1) {
						filtr = "substr(datad,1,10) between "
								+ " substr(date('now','start of month','+"
								+ (start - 1)
								+ " days'),1,10) and "
								+ "substr(date('now','start of month','+1 month','-1 days','+"
								+ (start - 1) + " days'),1,10)";
						PokazRaport();
						wyliczSume();
					} else {
						filtr = "substr(datad,1,10) between "
								+ " substr(date('now','start of month','-1 month','+"
								+ (start - 1)
								+ " days'),1,10) and "
								+ "substr(date('now','start of month','-1 days','+"
								+ (start - 1) + " days'),1,10)";
						PokazRaport();
						wyliczSume();
					}
				}
			} else if (position == 1) {
				if (start == 1) {
					// Same comparisons as the current period, shifted back one month; on a day
					// before the start day the window is two periods back.
					filtr = "substr(datad,1,7)=substr(date('now','start of month','-1 month'),1,7)";
					PokazRaport();
					wyliczSume();
				} else {
					if (day > start - 1) {
						filtr = "substr(datad,1,10) between "
								+ " substr(date('now','start of month','-1 month','+"
								+ (start - 1)
								+ " days'),1,10) and "
								+ "substr(date('now','start of month','-1 days','+"
								+ (start - 1) + " days'),1,10)";
						PokazRaport();
						wyliczSume();
					} else {
						filtr = "substr(datad,1,10) between "
								+ " substr(date('now','start of month','-2 month','+"
								+ (start - 1)
								+ " days'),1,10) and "
								+ "substr(date('now','start of month','-1 month','-1 days','+"
								+ (start - 1) + " days'),1,10)";
						PokazRaport();
						wyliczSume();
					}
				}
			} else if (position == 2) {
				// 'localtime' shifts 'now' to the device time zone. The start-day period filters
				// above use 'now' without it, which SQLite evaluates in UTC.
				filtr = "substr(datad,1,10)=substr(date('now','localtime'),1,10)";
				PokazRaport();
				wyliczSume();
			} else if (position == 3) {
				filtr = "substr(datad,1,10)=substr(date('now','localtime','-1 days'),1,10)";
				PokazRaport();
				wyliczSume();
			} else if (position == 4) {
				// Last seven days, from six days ago up to today.
				filtr = "substr(datad,1,10) between "
						+ " substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";
				PokazRaport();
				wyliczSume();
			} else if (position == 5) {
				// Assigns each entry to a year of custom months: if the entry's day is earlier
				// than the start day, it belongs to the period that began in the previous month,
				// so with start 10 an entry on the 5th of January counts toward the previous year.
				// Days are compared as two-digit strings, which order correctly because they are
				// zero-padded.
				filtr = "case when substr(substr(date(datad,'start of month','+"
						+ (start - 1)
						+ " days'),1,10), 9,2)>substr(substr(datad,1,10)"
						+ " ,9,2) then  substr(date(datad, '-1 month'),1,4 )"
						+ " else substr(datad,1,4) end=substr(current_date,1,4)";
				PokazRaport();
				wyliczSume();
			} else if (position == 6) {
				// Same custom-month year rule as position 5, compared against last year.
				filtr = "case when substr(substr(date(datad,'start of month','+"
						+ (start - 1)
						+ " days'),1,10), 9,2)>substr(substr(datad,1,10)"
						+ " ,9,2) then  substr(date(datad, '-1 month'),1,4 )"
						+ " else substr(datad,1,4) end=substr(date(current_date"
						+ ",'-1 year'),1,4)";
				PokazRaport();
				wyliczSume();
			} else if (position == 7) {
				// Position 7 only opens the date dialog; filtr is set later when its positive
				// button reaches onClick case 4.
				pokazOknoZDatami();
			} else {
				// "1=1" matches every row, so any other position shows all entries.
				filtr = "1=1";
			}
			// Runs for every position; for position 7 it redraws with the previous filtr until the
			// range dialog is confirmed.
			PokazRaport();
			wyliczSume();
			break;

		}

	}

	/**
	 * Builds the from/to date dialog; its positive button is given id 4 in onShow so the range is
	 * applied in onClick.
	 */
	private void pokazOknoZDatami() {
		LayoutInflater inflater = getLayoutInflater();
		final View v = inflater.inflate(R.layout.filtrowaniewgdat, null);
		dpod = v.findViewById(R.id.dpDataOd);
		dpdo = v.findViewById(R.id.dpDataDo);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		builder.setTitle(R.string.zakresdat);
		rangeDialog = builder.create();
		// The empty listener only makes the button appear; its click behaviour is replaced in
		// onShow, which keeps the dialog from closing before the handler runs.
		rangeDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.wybierz), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		rangeDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.anuluj), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						rangeDialog.cancel();

					}
				});
		rangeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				buttond = (rangeDialog.getButton(AlertDialog.BUTTON_POSITIVE));
				buttond.setId(4);
				buttond.setOnClickListener(Rap7Kat.this);

			}
		});
		rangeDialog.show();

	}

	@Override
	public void onClick(View arg0) {
		// Dispatches both layout buttons by their resource ids and dialog buttons by the small ids
		// 3 to 6 set in their onShow listeners; those numbers must not match any resource id used
		// here.
		switch (arg0.getId()) {
		case R.id.graphb:
			final int pos = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editorF = saveFiltryR7.edit();
			editorF.putInt("sharedFiltrD", pos);
			editorF.commit();
			// The filter position is saved before opening the chart screen, so that screen can
			// read the same "sharedFiltrD".
			startActivity(new Intent(Rap7Kat.this, Wykr1.class));
			break;
		case R.id.konto:
			startActivity(new Intent(Rap7Kat.this, Konta.class));
			break;
		case R.id.bWydDodDat:
			// Date picker dialog for the edit/copy form; its positive button gets id 3 and writes
			// the chosen date into the data button.
			LayoutInflater inflater = getLayoutInflater();
			final View v = inflater.inflate(R.layout.wybierzdate, null);
			dpdata = v.findViewById(R.id.dpData);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(v);
			builder.setTitle(R.string.wdate);
			dateDialog = builder.create();
			dateDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.wybierz), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getString(R.string.anuluj), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dateDialog.cancel();

						}
					});
			dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					buttonc = (dateDialog.getButton(AlertDialog.BUTTON_POSITIVE));
					buttonc.setId(3);
					buttonc.setOnClickListener(Rap7Kat.this);

				}
			});

			dateDialog.show();
			break;
		case R.id.przel:
			final int pos2 = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editorF2 = saveFiltryR7.edit();
			editorF2.putInt("sharedFiltrD", pos2);
			editorF2.commit();
			startActivity(new Intent(Rap7Kat.this, Rap7dni.class));
			finish();
			break;
		case R.id.tvTytRap2:
			final int pos1 = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editorF1 = saveFiltryR7.edit();
			editorF1.putInt("sharedFiltrD", pos1);
			editorF1.commit();
			startActivity(new Intent(Rap7Kat.this, Rap7dni.class));
			finish();
			break;
		case R.id.tvTytRap3:
			final int pos3 = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editorF3 = saveFiltryR7.edit();
			editorF3.putInt("sharedFiltrD", pos3);
			editorF3.commit();
			startActivity(new Intent(Rap7Kat.this, Dochody.class));
			finish();
			break;
		case R.id.bWydDodKat:
			LayoutInflater inflater1 = getLayoutInflater();
			final View v1 = inflater1.inflate(R.layout.dodajkategorie, null);
			kategoria = v1.findViewById(R.id.etKategoria);
			kategoriakd = v1.findViewById(R.id.etKategoriakd);
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setView(v1);
			builder1.setTitle(R.string.dodkat);
			categoryDialog = builder1.create();
			categoryDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.zapisz), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			categoryDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getString(R.string.anuluj), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							categoryDialog.cancel();

						}
					});
			categoryDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					buttonb = (categoryDialog
							.getButton(AlertDialog.BUTTON_POSITIVE));
					buttonb.setId(2);
					buttonb.setOnClickListener(Rap7Kat.this);

				}
			});

			categoryDialog.show();

			break;
		case R.id.bKalk:
			// Asks the system for any app in the calculator category; if none can be started the
			// exception is printed and the click does nothing else.
			try {
				Intent intent = Intent.makeMainSelectorActivity(
						Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.csv:
			zapiszdocsv();
			break;
		case 3:
			// Index 0 is a placeholder because getDayOfMonth returns 1 to 31, so the day number
			// indexes its own two-digit string directly.
			String[] rdayOfM = { "00", "01", "02", "03", "04", "05", "06",
					"07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
					"17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
					"27", "28", "29", "30", "31" };
			// getMonth is zero-based, so index 0 gives "01"; a picker on day 7 of month index 2
			// yields "03" and "07".
			String[] monthOfYear = { "01", "02", "03", "04", "05", "06", "07",
					"08", "09", "10", "11", "12" };
			int updday = 0;
			updday = dpdata.getDayOfMonth();
			String dayF = rdayOfM[updday];
			String monthF = monthOfYear[dpdata.getMonth()];

			String ddata = dpdata.getYear() + "-" + monthF + "-" + dayF;
			data.setText(ddata);
			sdata = data.getText().toString();

			dateDialog.cancel();

			break;
		case 4:
			String[] rdayOfMo = { "00", "01", "02", "03", "04", "05", "06",
					"07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
					"17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
					"27", "28", "29", "30", "31" };
			String[] monthOfYearO = { "01", "02", "03", "04", "05", "06", "07",
					"08", "09", "10", "11", "12" };

			String monthF1 = monthOfYearO[dpod.getMonth()];
			String monthF2 = monthOfYearO[dpdo.getMonth()];
			String dayF1 = rdayOfMo[dpod.getDayOfMonth()];
			String dayF2 = rdayOfMo[dpdo.getDayOfMonth()];

			String Sdata1 = dpod.getYear() + "-" + monthF1 + "-" + dayF1;
			String Sdata2 = dpdo.getYear() + "-" + monthF2 + "-" + dayF2;
			// The chosen dates are joined as yyyy-MM-dd inside quotes, so the BETWEEN compares
			// text, which orders correctly because both parts are zero-padded; a "from" date after
			// the "to" date matches nothing.
			filtr = "datad between '" + Sdata1 + "' and '" + Sdata2 + "'";
			PokazRaport();
			wyliczSume();
			rangeDialog.cancel();

			break;
		case 5:
			// Takes the category name from column 1 of the spinner's selected row.
			Cursor curs = (Cursor) spin.getSelectedItem();
			curs.moveToPosition(spin.getSelectedItemPosition());
			kateg = curs.getString(1);
			try {
				Long id1 = bundle.getLong("id");
				db.wezIdKategD(kateg);
				// An empty description is saved as "--".
				if (opis.getText().toString().equals("")) {
					sopis = "--";
				} else {
					sopis = opis.getText().toString();
				}
				// An empty or non-numeric amount makes parseDouble throw, which shows the "not
				// filled in" toast and leaves the dialog open.
				Double kwotae1 = Double.parseDouble(kwotae.getText().toString());

				// Rounds to two decimals through cents: 12.345 becomes round(1234.5) = 1235, then
				// 12.35.
				Double kwotae3 = Math.round(kwotae1 * 100.0) / 100.0;
				String datae1 = data.getText().toString();
				editDialog.cancel();
				PokazRaport();
				wyliczSume();
				sopis = "";
				sopis2 = "";
				break;
			} catch (Exception e) {
				Toast.makeText(this, R.string.niewypelniono, Toast.LENGTH_LONG).show();
			}
			// after a failed save the copy save below runs as well
		case 6:
			// Copy save, reached from the copy dialog's button (id 6); it reads the same shared
			// spin, opis and kwotae fields that kopiowanieWydatku assigned.
			try {
				Cursor cursor2 = (Cursor) spin.getSelectedItem();
				cursor2.moveToPosition(spin.getSelectedItemPosition());
				kateg = cursor2.getString(1);

				db.wezIdKategD(kateg);
				opis.getText().toString();
				if (opis.getText().toString().equals("")) {
				} else {
					opis.getText().toString();
				}
				Double kwotae1 = Double.parseDouble(kwotae.getText().toString());

				Double kwotae3 = Math.round(kwotae1 * 100.0) / 100.0;

				copy.cancel();
				PokazRaport();
				wyliczSume();
				sopis2 = "";
			} catch (Exception e) {
				Toast.makeText(this, R.string.niewypelniono, Toast.LENGTH_LONG).show();
			}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back is handled; the filter position is saved and the screen
		// closes, and any exception during this is ignored while the key is still reported as
		// consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			try {
				final int pos = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editorF = saveFiltryR7.edit();
				editorF.putInt("sharedFiltrD", pos);
				editorF.commit();
				finish();
			} catch (Exception e) {
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Supplies children for each category group by querying with the group's category value and
	 * the current filtr, so the groups and their children always follow the same filter.
	 */
	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {

		public MyExpandableListAdapter(Cursor cursor, Context context,
				int groupLayout, int childLayout, String[] groupFrom,
				int[] groupTo, String[] childrenFrom, int[] childrenTo) {
			super(context, cursor, groupLayout, groupFrom, groupTo,
					childLayout, childrenFrom, childrenTo);

		}

		@Override
		protected Cursor getChildrenCursor(Cursor groupCursor) {
			// Given the group, we return a cursor for all the children within
			// that group
			Cursor cursor = db.pobierzDochodySzczF(groupCursor.getString(mGroupIdColumnIndex), filtr);

			return cursor;
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast assumes the menu comes from the ExpandableListView registered in onCreate,
		// whose menu info is of this type.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			// only child items get these options
			menu.add(0, DELETE_ID, 0, R.string.menu_del_d);
			menu.add(0, EDIT_ID, 1, R.string.menu_edit_d);
			menu.add(0, COPY_ID, 2, R.string.menu_copy_d);
			menu.add(0, MOVE_ID, 2, R.string.menu_move_d);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// info.id is the row id of the long-pressed child entry, used below as the key for every
		// lookup.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case DELETE_ID: // Child
			// After deleting, both the total and the list are rebuilt so they stay in step with
			// the data.
			db.usunDochod(info.id);
			wyliczSume();
			PokazRaport();
			return true;
		case EDIT_ID:
			// Edit, copy and move all save the filter position, close this screen and pass the
			// entry's category, account, person, id, description, amount and date as extras to
			// their target screen.
			final int pos = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editorF = saveFiltryR7.edit();
			editorF.putInt("sharedFiltrD", pos);
			editorF.commit();
			finish();
			Intent i = new Intent(this, Edochod.class);
			i.putExtra("kategoria", db.wezKategorieZDochodu(info.id));
			i.putExtra("kontoid", db.wezIdKontaZDochodu(info.id));
			i.putExtra("osobyid", db.wezIdOsobyZDochodu(info.id));
			i.putExtra("id", info.id);
			i.putExtra("opis", db.wezOpisD(info.id));
			i.putExtra("kwota", db.wezKwoteD(info.id));
			i.putExtra("data", db.wezDateD(info.id));
			startActivity(i);
			return true;

		case COPY_ID: // Child
			final int posnowy = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editorFkopia = saveFiltryR7.edit();
			editorFkopia.putInt("sharedFiltrD", posnowy);
			editorFkopia.commit();
			finish();
			Intent iKo = new Intent(this, Cdochod.class);
			iKo.putExtra("kategoria", db.wezKategorieZDochodu(info.id));
			iKo.putExtra("kontoid", db.wezIdKontaZDochodu(info.id));
			iKo.putExtra("osobyid", db.wezIdOsobyZDochodu(info.id));
			iKo.putExtra("id", info.id);
			iKo.putExtra("opis", db.wezOpisD(info.id));
			iKo.putExtra("kwota", db.wezKwoteD(info.id));
			iKo.putExtra("data", db.wezDateD(info.id));
			startActivity(iKo);
			return true;
		case MOVE_ID: // Child
			final int posprzel = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editorFprzel = saveFiltryR7.edit();
			editorFprzel.putInt("sharedFiltrD", posprzel);
			editorFprzel.commit();
			finish();
			Intent iprze = new Intent(this, Przelejdochod.class);
			iprze.putExtra("kategoria", db.wezKategorieZDochodu(info.id));
			iprze.putExtra("kontoid", db.wezIdKontaZDochodu(info.id));
			iprze.putExtra("osobyid", db.wezIdOsobyZDochodu(info.id));
			iprze.putExtra("id", info.id);
			iprze.putExtra("opis", db.wezOpisD(info.id));
			iprze.putExtra("kwota", db.wezKwoteD(info.id));
			iprze.putExtra("data", db.wezDateD(info.id));
			startActivity(iprze);
			return true;
		}
		
		return super.onContextItemSelected(item);
	}

	
	
	/**
	 * Builds a full-screen copy form filled from the bundle, with today's date instead of the
	 * entry's date; its save button is given id 6 so onClick case 6 handles it.
	 */
	private void kopiowanieWydatku() {
		sopis2 = "";
		LayoutInflater inflater1 = getLayoutInflater();
		final View v = inflater1.inflate(R.layout.edycjawydatku, null);
		// These fields are shared with onItemSelected and onClick, so opening this form points
		// them at this dialog's views.
		spin = v.findViewById(R.id.sKat);
		opis = v.findViewById(R.id.etWOpise);
		kwotae = v.findViewById(R.id.etWKwotae);
		data = v.findViewById(R.id.bWydDodDat);
		Button wydDodKat = v.findViewById(R.id.bWydDodKat);
		Button wydDodKalk = v.findViewById(R.id.bKalk);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		builder.setTitle(R.string.menu_copy_d);
		copy = builder.create();
		// The spinner must be filled before the loop below can search it.
		pobierzDaneSpinnera();
		Long idKategorii = bundle.getLong("kategoria");
		// Selects the category whose "_id" equals the bundle's "kategoria" value; Bundle.getLong
		// returns 0 when the key is missing.
		for (int i = 0; i < spin.getCount(); i++) {
			Cursor valueC = (Cursor) spin.getItemAtPosition(i);
			long spinnerInt = valueC.getLong((valueC
					.getColumnIndex("_id")));
			if (spinnerInt == idKategorii) {
				spin.setSelection(i);
			}
		}
		// The description is stored in sopis so the spinner's selection callback can show it once
		// instead of the category name.
		sopis = bundle.getString("opis");
		sopis2 = bundle.getString("opis");
		skwota = bundle.getString("kwota");
		kwotae.setText(skwota);
		Date dzisiejszadata = new Date();
		SimpleDateFormat formatterd = new SimpleDateFormat("yyyy" + "-" + "MM"
				+ "-" + "dd");
		String SdataR = formatterd.format(dzisiejszadata);
		data.setText(SdataR);
		sdata = data.getText().toString();
		wydDodKat.setOnClickListener(this);
		wydDodKalk.setOnClickListener(this);
		data.setOnClickListener(this);
		spin.setOnItemSelectedListener(this);
		opis.setOnTouchListener(this);

		copy.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.zapisz), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		copy.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.anuluj), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						copy.cancel();

					}
				});
		copy.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				buttonCopy = (copy.getButton(AlertDialog.BUTTON_POSITIVE));
				buttonCopy.setId(6);
				buttonCopy.setOnClickListener(Rap7Kat.this);

			}
		});

		copy.show();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		// Stretches the dialog to the screen's full pixel size; it is set after show because the
		// window's layout is applied when it is displayed.
		copy.getWindow().setLayout(width, height);
	}

	/**
	 * Same form as the copy dialog, but keeps the entry's own date and routes its save button to
	 * onClick case 5 with id 5.
	 */
	private void edycjaWydatku() {
		sopis2 = "";
		LayoutInflater inflater1 = getLayoutInflater();
		final View v = inflater1.inflate(R.layout.edycjawydatku, null);
		spin = v.findViewById(R.id.sKat);
		opis = v.findViewById(R.id.etWOpise);
		kwotae = v.findViewById(R.id.etWKwotae);
		data = v.findViewById(R.id.bWydDodDat);
		Button wydDodKat = v.findViewById(R.id.bWydDodKat);
		Button wydDodKalk = v.findViewById(R.id.bKalk);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		builder.setTitle(R.string.menu_edit_d);
		editDialog = builder.create();
		pobierzDaneSpinnera();
		Long idKategorii = bundle.getLong("kategoria");
		for (int i = 0; i < spin.getCount(); i++) {
			Cursor valueC = (Cursor) spin.getItemAtPosition(i);
			long spinnerInt = valueC.getLong((valueC
					.getColumnIndex("_id")));
			if (spinnerInt == idKategorii) {
				spin.setSelection(i);
			}
		}
		sopis = bundle.getString("opis");
		sopis2 = bundle.getString("opis");
		sdat = bundle.getString("data");
		data.setText(sdat);
		skwota = bundle.getString("kwota");
		kwotae.setText(skwota);
		wydDodKat.setOnClickListener(this);
		wydDodKalk.setOnClickListener(this);
		data.setOnClickListener(this);
		spin.setOnItemSelectedListener(this);
		opis.setOnTouchListener(this);

		editDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.zapisz), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		editDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.anuluj), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						editDialog.cancel();

					}
				});
		editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				buttone = (editDialog.getButton(AlertDialog.BUTTON_POSITIVE));
				buttone.setId(5);
				buttone.setOnClickListener(Rap7Kat.this);

			}
		});

		editDialog.show();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		editDialog.getWindow().setLayout(width, height);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
		// right, bottom).
		final int DRAWABLE_RIGHT = 2;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release within the right icon's width from the right edge counts as a tap on the
			// icon; the opis field must have a right drawable, or the array entry is null.
			if (event.getX() >= (opis.getWidth() - opis
					.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
				// tap on the right-hand icon clears the description
				opis.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		// layAd and ads are assigned in onCreate, which always runs before the first onResume.
		ads.loadAd(layAd);

		// Rebuilds the list and total on every return to this screen, so changes made in the edit,
		// copy or move screens appear.
		PokazRaport();
		wyliczSume();
		super.onResume();
	}

	/**
	 * Writes two CSV files into a per-day folder: category totals, and the detailed entries, both
	 * under the current filtr and named after the selected filter label.
	 */
	private void zapiszdocsv() {
		Date dzisiejszadata = new Date();
		SimpleDateFormat formatterd = new SimpleDateFormat("yyyy" + "-" + "MM"
				+ "-" + "dd");
		String SdataR = formatterd.format(dzisiejszadata);
		File dir = null;
		// From API level 29 the app-specific external files directory is used instead of a fixed
		// /sdcard path.
		if (Build.VERSION.SDK_INT >= 29) {
			dir = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.ddkat) + "/" + SdataR);
		} else {
			dir = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.ddkat) + "/" + SdataR);
		}
		if (!dir.exists()) {
			dir.mkdirs();
    	}
        File fsum = new File(dir, filterSpinner.getSelectedItem() + ".csv");
        File ffszcz = new File(dir, filterSpinner.getSelectedItem() + " - " +  getResources().getString(R.string.szczegoly) + ".csv");
        try {
        	fsum.createNewFile();
            CSVWriter csvWr = new CSVWriter(new FileWriter(fsum));
            Cursor curCSVsum = db.pobierzSumeKategoriiD(filtr);
            // The header row reuses the query's own column names, in the same order as the values
            // written for each row.
            csvWr.writeNext(new String[]{curCSVsum.getColumnName(1), curCSVsum.getColumnName(2)});
        	while (curCSVsum.moveToNext()) {
    				String nazw = curCSVsum.getString(1);
    				String sum = curCSVsum.getString(2);
    				String[] arrStr = new String[]{nazw, sum};
    				csvWr.writeNext(arrStr);
        	}
            csvWr.close();
            curCSVsum.close();
            ffszcz.createNewFile();
            CSVWriter csvWrSzcz = new CSVWriter(new FileWriter(ffszcz));
            Cursor curCSVszcz = db.pobierzDochodySzczFCSV(filtr);
            // The detail columns are written as name, amount, description, date, which is why
            // indices 4 and 3 appear swapped relative to the cursor.
            csvWrSzcz.writeNext(new String[]{curCSVszcz.getColumnName(1), curCSVszcz.getColumnName(2), curCSVszcz.getColumnName(4), curCSVszcz.getColumnName(3)});
        	while (curCSVszcz.moveToNext()) {
        		String nazw = curCSVszcz.getString(1);
        		String kwota = curCSVszcz.getString(2);
        		String opisd = curCSVszcz.getString(4);
        		String date = curCSVszcz.getString(3);
				String[] arrStr = new String[]{nazw, kwota, opisd, date};
				csvWrSzcz.writeNext(arrStr);
        	}
            csvWrSzcz.close();
            curCSVszcz.close();
        	Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
		}
	}

}
