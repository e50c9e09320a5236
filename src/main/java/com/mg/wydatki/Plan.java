/*
 * Lists budget plans read from BazaWydatkow. Each row shows a plan amount, a date range, a
 * category, spent and remaining figures, a progress bar and an optional row color. onCreate
 * applies the theme and screen-security preferences, opens the database and calls pokazPlan, which
 * builds a SimpleCursorAdapter with a custom ViewBinder. pokazPlan runs again after a delete or a
 * row-layout toggle. The row context menu deletes a plan or passes its stored fields to EPlan or
 * CPlan, and the options menu opens DPlan. Date dialogs share the dpdata field and send their
 * confirm clicks back through onClick.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;

public class Plan extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	TextView tytul, tytul2, circle;
	private BazaWydatkow db;
	SimpleCursorAdapter dataAdapter;
	/**
	 * Context-menu item ids built from Menu.FIRST so the three stay distinct.
	 * onContextItemSelected switches on them.
	 */
	private static final int DELETE_ID = Menu.FIRST;
	private static final int EDIT_ID = Menu.FIRST + 1;
	private static final int COPY_ID = Menu.FIRST + 2;
	DatePicker dpdata;
	Button buttona;
	Button buttonc;
	Button buttond;
	/**
	 * Kept as fields so the dialogs' own button listeners and the onClick cases 3 and 4 can cancel
	 * the dialog that is currently open.
	 */
	AlertDialog dataOdDialog;
	AlertDialog dataDoDialog;
	AdActivity ads;
	AlertDialog dialog;
	SharedPreferences widok;
	SimpleCursorAdapter kat;
	Button dataod, datado;
	Spinner spin;
	/**
	 * sdataod and sdatado hold the last confirmed dates as text, written in onClick cases 3 and 4.
	 */
	String kateg, sdatado, sdataod;
	/**
	 * Shared formatter. It is rebuilt by ustawieniaFormatuLiczb or ustawieniaFormatuLiczb2 just
	 * before each use, so its settings are whatever the last helper called left.
	 */
	NumberFormat nf;
	EditText kwota;
	Toolbar toolbar;
	/**
	 * Cached value of the widoklimitwlasny preference, re-read in pokazPlan and when the view
	 * toggle is chosen.
	 */
	String values;
	LinearLayout layAd;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		// Passing 0 for both animations suppresses the transition when this screen opens.
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		// Theme choice is stored as a string key with default "1". Values outside "1" to "8" leave
		// the theme unchanged.
		String color = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("theme", "1");
		if(color.equals("1"))		setTheme(R.style.AppTheme);
		else if(color.equals("2"))	setTheme(R.style.AppTheme2);
		else if(color.equals("3"))	setTheme(R.style.AppTheme3);
		else if(color.equals("4"))	setTheme(R.style.AppTheme4);
		else if(color.equals("5"))	setTheme(R.style.AppTheme5);
		else if(color.equals("6"))	setTheme(R.style.AppTheme6);
		else if(color.equals("7"))	setTheme(R.style.AppTheme7);
		else if(color.equals("8"))	setTheme(R.style.AppTheme8);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	        String blokada = sp.getString("blokuj", "1");
		// When the blokuj preference is "0", FLAG_SECURE keeps the window out of screenshots and
		// non-secure displays.
		if (blokada.equals("0"))
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.listaplan);
		String tytulEkranu=getResources().getString(R.string.limityw);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(tytulEkranu);
		tytul = findViewById(R.id.tvTytRap);
		tytul2 = findViewById(R.id.tvTytRap2);
		circle = findViewById(R.id.bCircle);
		tytul2.setOnClickListener(this);
		tytul.setOnClickListener(this);
		// The list must be registered before long presses can reach onCreateContextMenu and
		// onContextItemSelected.
		registerForContextMenu(findViewById(android.R.id.list));
		pokazPlan();
		// Repeats the theme key check so the toolbar background matches the theme chosen above. It
		// uses the same eight keys, and an unmatched value keeps the layout's toolbar color.
		if(color.equals("1"))
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
		else if(color.equals("2"))
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
		else if(color.equals("3"))
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
		else if(color.equals("4"))
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
		else if(color.equals("5"))
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
		else if(color.equals("6"))
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
		else if(color.equals("7"))
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
		else if(color.equals("8"))
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
	}//onCreate

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with db.open() in onCreate, so the helper is closed once the activity is
		// destroyed.
		db.close();
	}

	public boolean isOnline() {
		// getActiveNetworkInfo returns null when no network is active, which is why the null check
		// comes first.
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a new adapter on every call. Calling it again after a delete or a layout toggle
	 * therefore reloads rows from the database and reapplies the current preferences.
	 */
	private void pokazPlan() {
		ListView l = findViewById(android.R.id.list);
		Cursor wydatkicursor = db.pobierzPlan();
		// Lets the activity manage the cursor's deactivation and requery across its lifecycle.
		startManagingCursor(wydatkicursor);

		// tablica kolumn
		String[] columns = new String[]{ "plan_kwota", "plan_od", "plan_do", BazaWydatkow.KEY_KATEGORIA, "kwota", "wykon", "pozost", "dni", "dowydania", "kwotadz", "wykon", BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KATEGORIA };
		// tablica widoków
		int[] to = new int[]{ R.id.text2plankwota, R.id.text3plandataod, R.id.text3plandatado,
				R.id.text1planopis, R.id.text4kwotawyd, R.id.text4prockwota, R.id.text4pozostkwota, R.id.text4bbb, R.id.text4ddd, R.id.text4fff, R.id.v, R.id.lkata, R.id.lkat, R.id.bCircle};

		widok = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		values = widok.getString("widoklimitwlasny", "1");
		// A saved value of "0" selects the wpisyplans row layout. Any other value, including the
		// default "1", selects wpisyplan.
		if (values.contentEquals("0"))
			dataAdapter = new SimpleCursorAdapter(this, R.layout.wpisyplans,
					wydatkicursor, columns, to);
		else
			dataAdapter = new SimpleCursorAdapter(this, R.layout.wpisyplan,
					wydatkicursor, columns, to);

		// The binder returns true when it has filled the view itself and false to let
		// SimpleCursorAdapter apply its default text binding. The numeric positions below, such as
		// 11 for the color and 4 for the category, refer to the column order of the cursor from
		// pobierzPlan.
		dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// The color column is bound only to lkata, so this branch paints that row
				// container. A null or empty color gives a white background.
				if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
					String kolor = "#ffffff";
					try {
						kolor = cursor.getString(11);
					} catch (Exception e) {

					}

					if (kolor == null || kolor.equals("")) {
						RelativeLayout parent = ((RelativeLayout) view);
						parent.setBackgroundColor(Color.parseColor("#ffffff"));
					} else {
						RelativeLayout parent = ((RelativeLayout) view);
						// Color.parseColor throws IllegalArgumentException for a string it cannot
						// parse, so stored colors must be in a form it accepts.
						parent.setBackgroundColor(Color.parseColor(kolor));
					}
					return true;    //true because the data was bound to the view
				}

				// A second preference, widok, separate from widoklimitwlasny, decides how lkat and
				// the bCircle badge are drawn.
				String valuewid = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
						.getString("widok", "1");
				if (valuewid.contentEquals("0")) {
					if (view.getId() == R.id.lkat) {
						String kolor = "#ffffff";
						try {
							kolor = cursor.getString(11);
						} catch (Exception e) {

						}
						final float scale = getResources().getDisplayMetrics().density;
						// Converts 8 dp to pixels. At a density of 2.0 this gives (int) (8 * 2.0)
						// = 16 px.
						int edgePixels = (int) (8 * scale);
						try {
							// A row with a real color gets lkat inset by edgePixels from the left,
							// and a white or missing color gets no inset. Both cases use the
							// buttonsel background.
							if (kolor == null || kolor.equals("#ffffff") || kolor.equals("") || kolor.isEmpty()) {
								RelativeLayout layout = (RelativeLayout) view;
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								params.setMargins(0, 0, 0, 0);
								layout.setLayoutParams(params);
								layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
							} else {
								RelativeLayout layout = (RelativeLayout) view;
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								params.setMargins(edgePixels, 0, 0, 0);
								layout.setLayoutParams(params);
								layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
							}
						} catch (Exception e) {
						}
						return true;
					}

					// In this mode the letter badge is never shown. Returning true also stops the
					// category text from being bound into it.
					if (view.getId() == R.id.bCircle) {
						TextView circle = ((TextView) view);
						circle.setVisibility(View.GONE);
						return true;
					}
				} else
				if (valuewid.contentEquals("1")) {
					if (view.getId() == R.id.lkat) {
						String kolor = "#ffffff";
						try {
							kolor = cursor.getString(11);
						} catch (Exception e) {

						}

						// Here lkat always gets zero margins, whatever the color. The color
						// appears in the badge instead.
						final float scale = getResources().getDisplayMetrics().density;
						try {
							if (kolor.equals("#ffffff") || kolor.equals("") || kolor == null || kolor.isEmpty()) {
								RelativeLayout layout = (RelativeLayout) view;
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								params.setMargins(0, 0, 0, 0);
								layout.setLayoutParams(params);
								layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
							} else {
								RelativeLayout layout = (RelativeLayout) view;
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								params.setMargins(0, 0, 0, 0);
								layout.setLayoutParams(params);
								layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
							}
						} catch (Exception e) {
						}
						return true;
					}

					if (view.getId() == R.id.bCircle) {
						String kolor = "#ffffff";
						try {
							kolor = cursor.getString(11);
						} catch (Exception e) {

						}

						// Category text sits at cursor position 4. A null category or an empty
						// string throws inside the try, so the badge letter stays empty.
						String letter = "";
						try {
							letter = cursor.getString(4).substring(0, 1).toUpperCase();
						} catch (Exception e) {

						}

						if (kolor == null || kolor.equals("#ffffff") || kolor.equals("") || kolor.isEmpty()) {
							TextView circle = ((TextView) view);
							circle.setVisibility(View.GONE);
						} else {
							TextView circle = ((TextView) view);
							circle.setVisibility(View.VISIBLE);
							// The badge background must be a LayerDrawable containing a
							// GradientDrawable with layer id R.id.circle. Only that inner shape is
							// tinted, and the badge text becomes the first letter.
							LayerDrawable shape = (LayerDrawable) circle.getBackground();

							GradientDrawable circle2 = (GradientDrawable) shape.findDrawableByLayerId(R.id.circle);

							circle2.setColor(Color.parseColor(kolor));
							circle.setText(letter);
						}

						return true;
					}
				}
				//przedstawienie w postaci paska
				if (view.getId() == R.id.v) {
					// The bar's progress comes from cursor position 6, truncated toward zero: 42.9
					// becomes 42.
					int progewy = Double.valueOf(cursor.getDouble(6)).intValue();
					String kolor = cursor.getString(11);
					ProgressBar mProgressBar = ((ProgressBar) view);
					mProgressBar.setProgress(progewy);
					mProgressBar.setScaleY(1.2f);
					// SRC_IN replaces the progress drawable's colors with the row color, or with a
					// fixed default when the row has no color or is white.
					if (kolor == null || kolor.isEmpty() || kolor.equals("#ffffff"))
						mProgressBar.getProgressDrawable().setColorFilter(Color.parseColor("#5e6fa6"), PorterDuff.Mode.SRC_IN);
					else
						mProgressBar.getProgressDrawable().setColorFilter(Color.parseColor(kolor), PorterDuff.Mode.SRC_IN);

					return true;
				}

				//formatowanie liczby rachunek
				if (columnIndex == 1) {
					Double doublerachunekprzed = cursor.getDouble(columnIndex);
					TextView tv = (TextView) view;
					ustawieniaFormatuLiczb();
					tv.setText(nf.format(doublerachunekprzed));
					return true;
				}

				// Any negative value at position 9 is shown as "--" instead of a number. Zero and
				// positive values are formatted with two decimals.
				if (columnIndex == 9) {
					Double datos = cursor.getDouble(columnIndex);
					TextView tv = (TextView) view;
					if (datos<0) {
						tv.setText("--");
					} else	{
						ustawieniaFormatuLiczb();
						tv.setText(nf.format((datos)));
					}
					return true;
				}

				//formatowanie liczby
				if (columnIndex == 5) {
					Double doublerachunekprzed = cursor.getDouble(columnIndex);
					TextView tv = (TextView) view;
					ustawieniaFormatuLiczb();
					tv.setText(nf.format(doublerachunekprzed));
					return true;
				}

				//formatowanie liczby 2
				if (columnIndex == 7) {
					Double doublerachunekprzed = cursor.getDouble(columnIndex);
					TextView tv = (TextView) view;
					ustawieniaFormatuLiczb();
					tv.setText(nf.format(doublerachunekprzed));
					return true;
				}

				//kategoria
				if (columnIndex == 4) {
					String kategoria = cursor.getString(columnIndex);
					if (kategoria != null) {
						((TextView) view).setText(kategoria);
						return true;
					} else {
						((TextView) view).setText(R.string.ogolnie);
						return true;
					}
				}

				//formatowanie liczby 3
				if (columnIndex == 9) {
					Double doublerachunekprzed = cursor.getDouble(columnIndex);
					TextView tv = (TextView) view;
					ustawieniaFormatuLiczb();
					tv.setText(nf.format(doublerachunekprzed));
					return true;
				}        

				//formatowanie liczby 3
				if (columnIndex == 10) {
					Double doublerachunekprzed = cursor.getDouble(columnIndex);
					TextView tv = (TextView) view;
					ustawieniaFormatuLiczb();
					tv.setText(nf.format(doublerachunekprzed));
					return true;
				}     

				// Views not handled above fall back to SimpleCursorAdapter's default text binding
				// of the mapped column.
				return false;
			}
		});
		l.setAdapter(dataAdapter);
		// Scrolls to the last row. On an empty list this passes -1.
		l.setSelection(l.getCount() - 1);// (scroll epilog)

	}//cursor

	/**
	 * Two fixed decimals with grouping separators. The locale comes from NumberFormat.getInstance,
	 * so separators follow the device settings.
	 */
	private void ustawieniaFormatuLiczb() {//(format)
		nf = NumberFormat.getInstance(); // get instance
		nf.setMinimumFractionDigits(2); // define decimal poin
		nf.setMaximumFractionDigits(2); nf.setGroupingUsed(true); 
	}//(format)

	/**
	 * Whole-number variant. NumberFormat rounds half-even by default, so 12.6 gives "13" and 12.5
	 * gives "12".
	 */
	private void ustawieniaFormatuLiczb2() {//(format)
		nf = NumberFormat.getInstance(); // get instance
		nf.setMinimumFractionDigits(0); // define decimal poin
		nf.setMaximumFractionDigits(0); nf.setGroupingUsed(true); 
	}//(format)


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main5, menu);

		// activity_main5 is shared with other menus. Only add and view-toggle are shown here,
		// while filter and date are hidden.
		MenuItem item = menu.findItem(R.id.mDodaj);
		MenuItem item1 = menu.findItem(R.id.mfiltruj);
		MenuItem item2 = menu.findItem(R.id.mData);
		MenuItem item3 = menu.findItem(R.id.mWidok);

		item.setVisible(true);
		item1.setVisible(false);
		item2.setVisible(false);
		item3.setVisible(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			// Flips widoklimitwlasny between "0" and "1". commit() writes synchronously, so
			// pokazPlan reads the new value when it rebuilds the list with the other row layout.
			case R.id.mWidok:
				values = widok.getString("widoklimitwlasny", "1");
				if (values.contentEquals("0")) {
					SharedPreferences.Editor editor = widok.edit();
					editor.putString("widoklimitwlasny", "1");
					editor.commit();
					pokazPlan();
				}
				else {
					SharedPreferences.Editor editor = widok.edit();
					editor.putString("widoklimitwlasny", "0");
					editor.commit();
					pokazPlan();
				}

				break;
			case R.id.mDodaj:
				// Opens the add screen and closes this one, so returning here means starting Plan
				// again, which reloads the list.
				Intent z = new Intent(this, DPlan.class);
				startActivity(z);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fills spin with category names from pobierzKategorie2. spin must already reference a Spinner
	 * before this is called.
	 */
	private void pobierzDaneSpinnera() {
		Cursor kategoriecursor = db.pobierzKategorie2();
		startManagingCursor(kategoriecursor);

		// tablica kolumn
		String[] kolumny = new String[] { BazaWydatkow.KEY_KATEGORIA };
		// tablica widoków
		int[] doking = new int[] { android.R.id.text1 };

		// kursor
		kat = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item, kategoriecursor,
				kolumny, doking);
		kat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(kat);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Closes this screen and opens Limityw in its place.
			case R.id.tvTytRap:
				finish();
				Intent i = new Intent(Plan.this, Limityw.class);
				startActivity(i);
				break;
			case R.id.bDataOd: // przycisk wybierający date
				View wDate = getLayoutInflater().inflate(R.layout.wybierzdate, null);
				dpdata = wDate.findViewById(R.id.dpData);
				AlertDialog.Builder dateDialog = new AlertDialog.Builder(this);
				dateDialog.setView(wDate);
				dateDialog.setTitle(R.string.wdate);
				dataOdDialog=dateDialog.create();
				// An empty listener is attached only so the dialog creates its positive button.
				// onShow below replaces that button's click handling.
				dataOdDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				dataOdDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Anuluj
								dataOdDialog.cancel();
							}
						});
				dataOdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						// Replacing the button's own OnClickListener stops the dialog from
						// dismissing on its own. Setting id 3 routes the click to the case 3
						// branch of this onClick.
						buttonc = dataOdDialog.getButton(AlertDialog.BUTTON_POSITIVE);
						buttonc.setId(3);
						buttonc.setOnClickListener(Plan.this);
					}
				});
				dataOdDialog.show();
				break;
			// data - zatwierdz date
			case 3:
				String[] months;
				months=new String[]{"01","02","03","04","05",
						"06","07","08","09","10","11","12"};
				String[] days;
				days=new String[]{"00","01","02","03","04",
						"05","06","07","08","09","10","11","12",
						"13","14","15","16","17","18","19","20",
						"21","22","23","24","25","26","27","28","29",
						"30","31"};
				String mie=days[dpdata.getDayOfMonth()];
				String rok=months[dpdata.getMonth()];
				String dat=dpdata.getYear()+"-"+(rok)+"-"+(mie);
				dataod.setText(dat);
				sdataod = dataod.getText().toString();
				// cancel() closes the dialog here because the default dismiss behaviour was
				// bypassed when the listener was replaced in onShow.
				dataOdDialog.cancel();
				break;

			// Same flow as bDataOd, but it uses dataDoDialog and button id 4 so the confirm click
			// fills datado instead.
			case R.id.bDataDo: // przycisk wybierający date
				View wDate2 = getLayoutInflater().inflate(R.layout.wybierzdate, null);
				dpdata = wDate2.findViewById(R.id.dpData);
				AlertDialog.Builder dateDialog2 = new AlertDialog.Builder(this);
				dateDialog2.setView(wDate2);
				dateDialog2.setTitle(R.string.wdate);
				dataDoDialog=dateDialog2.create();
				dataDoDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				dataDoDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Anuluj
								dataDoDialog.cancel();
							}
						});
				dataDoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						buttond = dataDoDialog.getButton(AlertDialog.BUTTON_POSITIVE);
						buttond.setId(4);
						buttond.setOnClickListener(Plan.this);
					}
				});
				dataDoDialog.show();
				break;
			// data - zatwierdz date
			case 4: 
				String[] months2;
				months2=new String[]{"01","02","03","04","05",
						"06","07","08","09","10","11","12"};
				String[] days2;
				days2=new String[]{"00","01","02","03","04",
						"05","06","07","08","09","10","11","12",
						"13","14","15","16","17","18","19","20",
						"21","22","23","24","25","26","27","28","29",
						"30","31"};
				String mie2=days2[dpdata.getDayOfMonth()];
				String rok2=months2[dpdata.getMonth()];
				String dat2=dpdata.getYear()+"-"+(rok2)+"-"+(mie2);
				datado.setText(dat2);
				sdatado = datado.getText().toString();
				dataDoDialog.cancel();
				break;	    		
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The order values 0, 1 and 2 fix the menu order as delete, edit, copy.
		menu.add(0, DELETE_ID, 0, R.string.menu_del_p);
		menu.add(0, EDIT_ID, 1, R.string.menu_edit_p);
		menu.add(0, COPY_ID, 2, R.string.menu_copy_p);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		switch (item.getItemId()) {
			case DELETE_ID:
				// info.id is the adapter row id, which for a cursor adapter is the _id value of
				// the pressed row. Reloading afterwards drops the deleted row from the list.
				info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				db.usunPlan(info.id);
				pokazPlan();
				return true;
			case EDIT_ID:
				info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				// This activity finishes first. The plan's category, id, amount and both dates are
				// then read from the database by id and passed as extras to EPlan.
				finish();
				Intent z = new Intent(this, EPlan.class);
				z.putExtra("kategoriaplan", db.wezKategorieZPlanu(info.id));
				z.putExtra("idplan", info.id);
				z.putExtra("kwotaplan", db.wezKwotePlan(info.id));
				z.putExtra("dataodplan", db.wezDateOdPlan(info.id));
				z.putExtra("datadoplan", db.wezDateDoPlan(info.id));
				startActivity(z);
				return true;
			case COPY_ID:
				// Same extras as edit, but sent to CPlan. The pressed plan stays in the database.
				info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				finish();	
				Intent z2 = new Intent(this, CPlan.class);
				z2.putExtra("kategoriaplan", db.wezKategorieZPlanu(info.id));
				z2.putExtra("idplan", info.id);
				z2.putExtra("kwotaplan", db.wezKwotePlan(info.id));
				z2.putExtra("dataodplan", db.wezDateOdPlan(info.id));
				z2.putExtra("datadoplan", db.wezDateDoPlan(info.id));
				startActivity(z2);
				return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Both spinner callbacks do nothing. They exist only to satisfy
	 * AdapterView.OnItemSelectedListener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}



}
