/*
 * Lets the user enter one entry (amount, description, date, category, account, person and an
 * optional photo), store it through BazaWydatkow, then move to one of four screens chosen by the
 * "list" preference. onCreate opens the database, starts loading an interstitial ad, applies the
 * theme and fills the three spinners via pobierzDaneSpinnera. Picking a category in onItemSelected
 * pre-fills the amount, the description and the suggestions. One onClick handles the screen's
 * buttons and two dialogs, whose positive buttons get ids 2 and 3 so the same switch receives
 * them. Saving runs under mOk and may show the ad before zakonczAktywnosc renames the pending
 * photo def.jpg and navigates; cancel, home and back delete def.jpg instead.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click, touch, selection, checkbox and colour-pick listener, so one
 * instance serves widgets of the screen and of the dialogs it builds; the three TextWatcher
 * methods below are empty.
 */
public class Dwydatek extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, View.OnTouchListener, TextWatcher, CompoundButton.OnCheckedChangeListener,
		ColorPickerDialog.OnColorPickedListener{

	Button data;
	Spinner spin, spin2, spinosoby;
	EditText kwota, kategoria, kategoriakd;
	Button positive_button;
	Button negative_button;
	Button colorButton;
	/**
	 * categoryDialog and dateDialog are replaced each time their dialog opens, so the cancel()
	 * calls in the listeners act on the latest instance.
	 */
	AlertDialog categoryDialog, spareDialog, secondaryDialog, copy, dateDialog, otherDialog, kategD;
	SimpleCursorAdapter wyd,kat, konto, scosoby;
	AutoCompleteTextView opis;
	NumberFormat nf;
	Button buttona;
	Button buttonb;
	Button buttonf, buttonc;
	private BazaWydatkow db;
	TextView tytul;
	Intent in;
	Toolbar toolbar;
	ScrollView sc;
	Button buttoncopy;
	String sdat;
	Spinner extraSpinner;
	Button buttone;
	EditText kwotae;
	/**
	 * Looked up again from the category dialog on every opening; onCheckedChanged keeps at most
	 * one of the two ticked.
	 */
	CheckBox cb1, cb2;
	Button buttond;
	DatePicker dpdata, dpdo, dpod;
	EditText inputSearch;
	TextView suma;
	String kateg;
	/**
	 * Assigned by the load callback in onCreate; stays null while loading is pending or after it
	 * fails, and mOk then calls zakonczAktywnosc directly.
	 */
	private InterstitialAd interstitialAd;



	/**
	 * sdata is the yyyy-MM-dd date passed to db.dodajWydatek, filtr is rebuilt in mOk as a SQL
	 * condition for the current period, and values caches the "list" preference that
	 * zakonczAktywnosc branches on.
	 */
	String sdata, sopiss, sopis, sopis2, skwota, rodzajk, filtr2s, filtr2, filtr, values;
	Button przelacznik;
	SharedPreferences saveFiltry, wezUst;
	LinearLayout layAd;
	AdActivity ads;
	Snackbar snackbar;
	/**
	 * Request code for the camera intent started in onClick and matched again in onActivityResult.
	 */
	int TAKE_PHOTO_CODE = 0;
	Button photob;
	private static final int DELETE_ID = Menu.FIRST;
	private static final int EDIT_ID = Menu.FIRST + 1;
	private static final int COPY_ID = Menu.FIRST + 2;
	Bundle bundle = new Bundle();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Opened first because pobierzDaneSpinnera, czysakategorie and the selection handler all
		// query it.
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0,0);
		// 1=1 is a SQL condition that holds for every row.
		filtr2s = "1=1";
		filtr2 = "1=1";
		sopis = "";
		sopis2 = "";

		// The ad loads in the background. Both the dismissed and the failed-to-show callbacks call
		// zakonczAktywnosc, so when the ad is shown after a save, leaving the screen waits until
		// the ad is gone.
		InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd ad) {
						interstitialAd = ad;
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								zakonczAktywnosc();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
								zakonczAktywnosc();
							}

							@Override
							public void onAdShowedFullScreenContent() {

							}
						});
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// without an ad the activity is closed directly after saving
						interstitialAd = null;
					}
				});


		Utils.onActivityCreateSetTheme(this);
		SharedPreferences prKol = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Values "1" to "8" pick a style; any other value keeps whatever
		// Utils.onActivityCreateSetTheme applied. setTheme has to run before setContentView for
		// the inflated layout to use it.
		String tema = prKol.getString("theme", "1");

		if (tema.equals("1")) {
			setTheme(R.style.AppTheme);
		} else if (tema.equals("2")) {
			setTheme(R.style.AppTheme2);
		} else if (tema.equals("3")) {
			setTheme(R.style.AppTheme3);
		} else if (tema.equals("4")) {
			setTheme(R.style.AppTheme4);
		} else if (tema.equals("5")) {
			setTheme(R.style.AppTheme5);
		} else if (tema.equals("6")) {
			setTheme(R.style.AppTheme6);
		} else if (tema.equals("7")) {
			setTheme(R.style.AppTheme7);
		} else if (tema.equals("8")) {
			setTheme(R.style.AppTheme8);
		}


		setContentView(R.layout.dodajwydatekaver1);

		String title = getResources().getString(R.string.dodwyd);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);

		ActionBar actionbar = getSupportActionBar();

		// getSupportActionBar is non-null here because the toolbar was just set as the support
		// action bar.
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);

		actionbar.setTitle(title);

		spin = (Spinner) findViewById(R.id.sKat);
		spin2 = (Spinner) findViewById(R.id.sKonto);
		spinosoby = (Spinner) findViewById(R.id.sOsoba);
		opis = (AutoCompleteTextView) findViewById(R.id.etWOpis);
		kwota = (EditText) findViewById(R.id.etWKwota);
		data = (Button) findViewById(R.id.bWydDodDat);
		// This local Button hides the kategoria EditText field, which is assigned later from the
		// category dialog.
		Button kategoria = (Button) findViewById(R.id.bWydDodKat);
		sc = (ScrollView) findViewById(R.id.scrollv);
		Button kalk = (Button) findViewById(R.id.bKalk);
		photob = (Button) findViewById(R.id.bCamera);

		// Starts from today's date in the same yyyy-MM-dd form the date dialog builds; sdata holds
		// what will be saved.
		String akt = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());
		data.setText(akt);
		sdata = data.getText().toString();

		// Setting the category adapter gives the spinner an initial selection. The item listener
		// registered below still receives it, because that selection is delivered after layout, so
		// the amount and description get pre-filled at start.
		pobierzDaneSpinnera();

		kategoria.setOnClickListener(this);
		kalk.setOnClickListener(this);
		data.setOnClickListener(this);
		spin.setOnItemSelectedListener(this);
		opis.setOnTouchListener(this);
		kwota.setOnTouchListener(this);
		photob.setOnClickListener(this);

		// Touching a spinner hides the keyboard; returning false lets the spinner still open its
		// list.
		spin.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}

		});
		kwota.requestFocus();

		Date curDate = new Date();

		String snDate = new SimpleDateFormat("yyyy-MM-dd").format(curDate);

		// The banner is loaded only when online and when today's date differs from
		// db.policzFace(). The application object must be an AdActivity or the cast fails.
		boolean con = isOnline();
		if (con) {
			if (!snDate.equals(db.policzFace())) {

				layAd= (LinearLayout) findViewById(R.id.layad);
				layAd.setVisibility(View.VISIBLE);
				ads =(AdActivity)getApplication();
				ads.loadAd(layAd);

			} else {
				layAd= (LinearLayout) findViewById(R.id.layad);
				ads =(AdActivity)getApplication();
				layAd.setVisibility(View.GONE);
			}
		} else {
			layAd= (LinearLayout) findViewById(R.id.layad);
			ads =(AdActivity)getApplication();
			layAd.setVisibility(View.GONE);
		}

		// Runs after the banner branch, so its setVisibility on layAd is the one left in effect.
		czysakategorie();

		// Toolbar colour follows the same theme values as setTheme above; any other value keeps
		// the colour from the layout.
		if (tema.equals("1")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
		} else if (tema.equals("2")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
		} else if (tema.equals("3")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
		} else if (tema.equals("4")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
		} else if (tema.equals("5")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
		} else if (tema.equals("6")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
		} else if (tema.equals("7")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
		} else if (tema.equals("8")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
		}
	}

	private void czysakategorie() {
		// When db.policzWpisy() returns "0" the banner is hidden and the brakkateg snackbar is
		// shown; any other string shows the banner. layAd must already be found, as onCreate does
		// before calling this.
		String sprW = db.policzWpisy();

		if (sprW.equals("0")) {
			layAd.setVisibility(View.GONE);
			snackbar = Snackbar.make(findViewById(R.id.sv),
					R.string.brakkateg, Snackbar.LENGTH_LONG);

			View viewsn = snackbar.getView();
			TextView textView = viewsn.findViewById(R.id.snackbar_text);
			// Three lines let a longer message wrap past the snackbar's default limit.
			textView.setMaxLines(3);

			snackbar.show();
		} else {
			layAd.setVisibility(View.VISIBLE);
		}

	}

	///////// spr czy online
	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null with no network, which yields false; otherwise the
		// result is true while connected or connecting.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	////////////////////pobieranie danych do spinnerów kategorii, kont i osób

	private void pobierzDaneSpinnera() {
		SharedPreferences pobKat = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext()); // do pobrania
																// ustawień
		String domyslnekategorie = pobKat.getString("sortkat", "0");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());  // do pobrania ustawień

		Cursor kategorie;
		if (domyslnekategorie.contentEquals("0")) {
			kategorie = db.pobierzKategorieAkt(null);
		} else {
			kategorie = db.pobierzKategorieAkt("kategoria");
		}
		// The activity now deactivates and closes this cursor along its lifecycle. Calling this
		// method again, as after adding a category, builds new cursors and adapters.
		startManagingCursor(kategorie);

		//Kategorie
		String[] ListaKategorii = new String[] {
				BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA };

		// KEY_KATEGORIA is bound twice, to text1 and to lkat, and KEY_KOLOR to lkata. The binder
		// below takes over lkata and lkat, while text1 keeps plain text binding.
		kat = new SimpleCursorAdapter(this, R.layout.spinnerwyglad,
				kategorie, ListaKategorii, new int[] {
				android.R.id.text1, R.id.lkata, R.id.lkat });

		kat.setDropDownViewResource(R.layout.spindropdownkolory);
		kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {
				// The colour bar's background comes from cursor column 4; Color.parseColor throws
				// if that string is not a colour.
				if (aColumnIndex == aCursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
					String kolor = aCursor.getString(4);

					RelativeLayout pasekKoloru = (RelativeLayout) aView;

					pasekKoloru.setBackgroundColor(Color.parseColor(kolor));
					return true;
				} else if (aView.getId() == R.id.lkat) {
					// custom color in DB
					String kolor = aCursor.getString(4);

					// 8 dp turned into pixels through the display density, e.g. a density of 2.0
					// gives a 16 px left margin.
					final float scale = getResources().getDisplayMetrics().density;
					int dpSize = (int) (8 * scale);

					// Colours other than #ffffff shift lkat right by that margin, while #ffffff
					// leaves it at 0; both get the buttonsel background.
					if (!kolor.equals("#ffffff")) {
						((RelativeLayout) aView)
								.setLayoutParams(new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT));
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((RelativeLayout) aView)
								.getLayoutParams();
						lp.setMargins(dpSize, 0, 0, 0);

						((RelativeLayout) aView).setLayoutParams(lp);

						((RelativeLayout) aView).setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.buttonsel));
					}else{
						((RelativeLayout) aView)
								.setLayoutParams(new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT));
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((RelativeLayout) aView)
								.getLayoutParams();
						lp.setMargins(0,0,0,0);
						((RelativeLayout) aView).setLayoutParams(lp);

						((RelativeLayout) aView).setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.buttonsel));
					}
					return true;
				}
				// Returning false lets SimpleCursorAdapter bind text1 as ordinary text.
				return false;
			}
		});

		spin.setAdapter(kat);
		spin.setPrompt("aaa");

		Cursor konta = db.pobierzKonta();
		startManagingCursor(konta);
		// Only the nazwa_konta column is shown in the second spinner.
		String[] kontoCol = new String[] { "nazwa_konta" };
		int[] listakont = new int[] { android.R.id.text1 };

		konto = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto,
				konta, kontoCol, listakont);

		konto.setDropDownViewResource(R.layout.dropdownspinner);

		spin2.setAdapter(konto);

		// The value from db.wezPozycjeKonta is lowered by one before use as a zero-based position,
		// so 1 selects the first row.
		spin2.setSelection(db.wezPozycjeKonta() - 1);

		spin2.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}

		});
		//osoby
		Cursor osoby = db.pobierzOsoby();
		// Rows from db.pobierzOsoby feed the third spinner, showing nazwa_osoby.
		startManagingCursor(osoby);
		String[] osobyCol = new String[]{"nazwa_osoby"};
		int[] listaosob = new int[]{android.R.id.text1};

		scosoby = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto,
				osoby, osobyCol, listaosob);

		scosoby.setDropDownViewResource(R.layout.dropdownspinner);

		spinosoby.setAdapter(scosoby);

		spinosoby.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}

		});

	}

	// clears a field when its right-hand drawable is tapped
	public boolean onTouch(View v, MotionEvent event) {
		// A touch that lifts within the width of the right compound drawable (index 2 of
		// getCompoundDrawables) clears the field, focuses it and asks for the keyboard. Each field
		// using this listener needs a right drawable, or the lookup fails.
		switch (v.getId()) {
			case R.id.etKategoria:
				final int DRAWABLE_RIGHTK = 2;

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Local x against view width, e.g. a 300 px wide field with a 48 px icon
					// clears when x is 252 or more.
					if (event.getX() >= (kategoria.getWidth() - kategoria
							.getCompoundDrawables()[DRAWABLE_RIGHTK].getBounds()
							.width())) {
						kategoria.setText("");
						kategoria.requestFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(kategoria, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
					return false;
				}
				break;

			case R.id.etKategoriakd:
				// Breaks out to the check after the switch, which handles kategoriakd.
				break;

			case R.id.etWOpis:
				final int DRAWABLE_RIGHT = 2;

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Compares the screen x of the touch with the field's right edge minus the
					// icon width.
					if (event.getRawX() >= (opis.getRight() - opis
							.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
							.width())) {
						opis.setText("");
						opis.requestFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				}
				// falls through to the amount field check

			case R.id.etWKwota:
				final int DRAWABLE_RIGHTW = 2;

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getRawX() >= (kwota.getRight() - kwota
							.getCompoundDrawables()[DRAWABLE_RIGHTW].getBounds()
							.width())) {
						kwota.setText("");
						kwota.requestFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(kwota, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				}
				// Returning false otherwise lets the field handle the touch normally, such as
				// placing the cursor.
				return false;

			default:
				return false;
		}

		// Reached by etKategoriakd. etKategoria also gets here, but only for events other than
		// ACTION_UP, and the check below answers those with false.
		final int DRAWABLE_RIGHTKD = 2;

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getX() >= (kategoriakd.getWidth() - kategoriakd
					.getCompoundDrawables()[DRAWABLE_RIGHTKD].getBounds()
					.width())) {
				kategoriakd.setText("");
				kategoriakd.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(kategoriakd, InputMethodManager.SHOW_IMPLICIT);
				return true;
			}
		}
		return false;
	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	// /////////wydatki przy zmianie kategorii

	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		if (parent.getId() == R.id.sKat) {
			Cursor item = (Cursor) spin.getSelectedItem();
			item.moveToPosition(position);
			// Column 1 of the selected category row is its name; mOk reads the same column.
			String kateg = item.getString(1);

			// db.wezDomW takes the row id, and its result must parse as a number or parseDouble
			// throws.
			String dom = db.wezDomW(id);
			Double fdom = Double.parseDouble(dom);

			Cursor pwyd = db.pobierzOpisWydatki(kateg);
			// Suggestions are copied into an array sized by getCount, and the cursor is closed
			// before the array is used.
			String[] listap = new String[pwyd.getCount()];
			int i = 0;
			while (pwyd.moveToNext()) {
				listap[i] = pwyd.getString(pwyd.getColumnIndex("opis"));
				i++;
			}
			pwyd.close();

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());

			String podpOpis = prefs.getString("podpowopis", "0");

			// Suggestions are attached only when podpowopis is "0"; otherwise the previous adapter
			// stays in place.
			if (podpOpis.contentEquals("0")) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.dropdownspinnerautocomplete, listap);
				opis.setAdapter(adapter);

			}

			// Any positive value replaces the amount field, whether it held text or not, while
			// zero or less leaves the field unchanged. Either way the form scrolls back to the
			// top.
			if (kwota.getText().toString().equals("")) {
				if (fdom > 0) {
					kwota.setText(dom);

					sc.fullScroll(ScrollView.FOCUS_UP);

				} else {
					sc.fullScroll(ScrollView.FOCUS_UP);
				}
			} else {
				if (fdom > 0) {

					kwota.setText(dom);

					sc.fullScroll(ScrollView.FOCUS_UP);
				} else {
					sc.fullScroll(ScrollView.FOCUS_UP);
				}
			}

			SharedPreferences zbieranoopis = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			String opisf = zbieranoopis.getString("opis", "0");

			// With sprKatW "N" and the opis preference "0", the description becomes the category
			// name when it is empty or equals what db.wezNazweKategorii returns for it (an
			// exception counts as ""). Switching categories thus replaces an auto-filled name but
			// keeps typed text. Any other sprKatW result clears the description.
			String sprKat = db.sprKatW(kateg);

			if (sprKat.equals("N")) {
				if (opisf.contentEquals("0")) {
					sopis = opis.getText().toString();
					try {
						sopiss = db.wezNazweKategorii(sopis);
					} catch (Exception e) {
						sopiss = "";
					}

					if (sopis.equals("") || sopis.equals(sopiss)) {
						opis.setText(kateg);
					} else {
						opis.setText(sopis);
						sopis = "";
					}
				}
			} else {
				opis.setText("");
			}
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {


	}

	public void onClick(View v) {
		// Handles both layout ids and the literal ids 2 and 3 set on the dialogs' positive
		// buttons, so those literals must not match any layout id routed here.
		switch (v.getId()) {

			case R.id.bKalk:
				try {
					// Opens whichever app handles the calculator category in a new task; if none
					// exists, the exception is only logged.
					Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case R.id.bWydDodKat:

				// The builder's positive listener is empty. After show(), the real button gets id
				// 2 and this activity as its click listener, which replaces the dialog's automatic
				// dismiss so that invalid input leaves the dialog open.
				final AlertDialog.Builder mb = MyDialogDK.create(this,
						this.getLayoutInflater(), R.string.dodkat);
				mb.setPositiveButton(getString(R.string.zapisz),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
							                    int which) {

							}
						});
				mb.setNegativeButton(getString(R.string.anuluj),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
							                    int which) {
								categoryDialog.cancel();
							}
						});

				categoryDialog = mb.create();
				// Opens the keyboard together with the dialog.
				categoryDialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				categoryDialog.show();
				// The dialog's views and buttons exist only after show(), so every lookup comes
				// after it.
				kategoria = (EditText) categoryDialog
						.findViewById(R.id.etKategoria);
				kategoriakd = (EditText) categoryDialog
						.findViewById(R.id.etKategoriakd);
				// The button's text colour holds the chosen colour that case 2 saves.
				colorButton = (Button) categoryDialog.findViewById(R.id.kolor);
				colorButton.setOnClickListener(this);

				kategoria.setOnTouchListener(this);
				kategoriakd.setOnTouchListener(this);

				cb1 = (CheckBox) categoryDialog.findViewById(R.id.checkBox1);
				cb2 = (CheckBox) categoryDialog.findViewById(R.id.checkBox2);
				negative_button = categoryDialog.getButton(Dialog.BUTTON_NEGATIVE);
				positive_button = categoryDialog.getButton(Dialog.BUTTON_POSITIVE);
				positive_button.setId(2);

				positive_button.setOnClickListener(this);
				cb1.setOnCheckedChangeListener(this);
				cb2.setOnCheckedChangeListener(this);

				break;

			case R.id.kolor:
				// The picker reports back through colorPicked.
				ColorPickerDialog cpo = new ColorPickerDialog(Dwydatek.this);
				cpo.requestWindowFeature(Window.FEATURE_NO_TITLE);
				cpo.show();
				cpo.setOnColorPickedListener(Dwydatek.this);
				break;


			case 2:

				// Nothing is saved unless a box is ticked; with neither, the dialog stays open.
				// cb1 gives rodzajk "S" and cb2 gives "Z".
				if (cb1.isChecked() || cb2.isChecked() == true) {

					if (cb1.isChecked() == true) {
						rodzajk = "S";
					} else {
						rodzajk = "Z";
					}

					String nazwa = kategoria.getText().toString();
					String domw = kategoriakd.getText().toString(); // domyślna
					// wplata/wydatek
					String kolor = "#" + Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);
					// The colour string is the ARGB text colour in hex without the two alpha
					// digits, e.g. 0xFF336699 gives "ff336699" and then "#336699". Apostrophes in
					// the name become backticks before storing.
					String nCorrected = nazwa.replace("'", "`");

					// Needs a non-empty name and a colour other than the fixed one compared here.
					// An empty default amount stores null, while a non-empty one goes through the
					// next branch.
					if (!nCorrected.equals("") & domw.equals("") & !kolor.equals("#374c90")) {
						db.dodajKategorie(nCorrected, null, rodzajk, kolor);
						categoryDialog.cancel();

						// Reloading the adapters picks up the new row; Utils.pozycjaKategorii then
						// finds it by name to select it, and the description takes that name.
						pobierzDaneSpinnera();
						spin.setSelection(Utils.pozycjaKategorii(spin, nCorrected));
						opis.setText(nCorrected);


					} else if (!nCorrected.equals("") & !domw.equals("") & !kolor.equals("#374c90")) {

						// A null from Utils.kwota ends the click with the dialog still open.
						// Rounding to cents works like this: 12.346 becomes 1234.6, rounds to
						// 1235, then 12.35.
						Double domwf = Utils.kwota(this, domw);
						if (domwf == null) {
							break;
						}
						domwf = (double)Math.round(domwf * 100)/100;
						db.dodajKategorie(nCorrected, domwf, rodzajk, kolor);

						categoryDialog.cancel();

						pobierzDaneSpinnera();
						spin.setSelection(Utils.pozycjaKategorii(spin, nCorrected));
						opis.setText(nCorrected);

					} else {

						Toast.makeText(this, R.string.podnazwe, Toast.LENGTH_LONG).show();
					}
				}

				break;

			case 3:

				// Indexed directly by day of month; DatePicker days start at 1, so index 0 is not
				// reached.
				String dayy[] = { "00", "01", "02", "03", "04", "05", "06",
						"07", "08", "09", "10", "11", "12", "13", "14", "15",
						"16", "17", "18", "19", "20", "21", "22", "23", "24",
						"25", "26", "27", "28", "29", "30", "31" };

				// DatePicker months are zero-based, so index 0 maps to "01"; e.g. day 5 in month
				// index 0 ends the string in "-01-05".
				String monthh[] = { "01", "02", "03", "04", "05", "06", "07",
						"08", "09", "10", "11", "12" };

				int day = dpdata.getDayOfMonth();

				String datDay = dayy[day];

				int month = dpdata.getMonth();

				String datMonth = monthh[month];

				int mYear = dpdata.getYear(); // current year

				String data = mYear + "-" + datMonth + "-" + datDay;

				// this.data is required because the local String data hides the Button field.
				this.data.setText(data);
				sdata = this.data.getText().toString();

				dateDialog.cancel();

				break;

			case R.id.bWydDodDat:

				LayoutInflater dinflater = this.getLayoutInflater();
				final View dlayout = dinflater.inflate(R.layout.wybierzdate, null);
				dpdata = (DatePicker) dlayout.findViewById(R.id.dpData);

				AlertDialog.Builder dbuilder = new AlertDialog.Builder(this);
				dbuilder.setView(dlayout);
				dbuilder.setTitle(R.string.wdate);
				dateDialog = dbuilder.create();

				// The empty listener only makes the button exist. onShow then gives it id 3 and
				// this activity as listener, so case 3 runs without the automatic dismiss and
				// cancels the dialog itself.
				dateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {}
						});
				dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dateDialog.cancel();
							}
						});

				dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						buttonc = dateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
						buttonc.setId(3);
						buttonc.setOnClickListener(Dwydatek.this);
					}
				});

				dateDialog.show();
				break;

			case R.id.bCamera:
				try{
					String pathS = Environment.getExternalStorageDirectory().getAbsolutePath();
					File dmm;
					// API 29 and later use the app-specific external files directory, while
					// earlier versions use a folder at the external storage root. The same pair of
					// paths is rebuilt wherever def.jpg is deleted, renamed or shown.
					if(Build.VERSION.SDK_INT>=29){

						dmm = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/");

					}else{

						dmm = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/");

					}

					if (!dmm.exists()) {
						dmm.mkdirs();
					}

					// Every capture goes to the fixed name def.jpg and overwrites any pending
					// photo; the file is renamed only when a save completes.
					String pathcmr = dmm + "/def.jpg";

					File file = new File(pathcmr);
					// An IOException here jumps to the catch below, which shows the brakuprawnien
					// snackbar instead of starting the camera.
					file.createNewFile();
					// The authority must match the FileProvider declared for the app, otherwise
					// getUriForFile throws IllegalArgumentException.
					Uri outputFileUri = FileProvider.getUriForFile(Dwydatek.this,
							"com.mg.wydatki.provider",
							file);
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

					takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					// Grants read and write access on the URI to each activity that can handle the
					// capture intent, so the camera app can write the file.
					List<ResolveInfo> resInfoList =
							getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
					for (ResolveInfo resolveInfo : resInfoList) {
						String packageName = resolveInfo.activityInfo.packageName;
						grantUriPermission(packageName, outputFileUri,
								Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}

					startActivityForResult(takePictureIntent,TAKE_PHOTO_CODE);

				}catch(IOException ex){
					// Error occurred while creating the File
					snackbar = Snackbar.make(findViewById(R.id.sv),
							R.string.brakuprawnien, Snackbar.LENGTH_LONG);

					View viewsn = snackbar.getView();
					TextView textView = viewsn.findViewById(R.id.snackbar_text);
					textView.setMaxLines(3);

					snackbar.show();
				}

				break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.mOk:
				try {
					// Each selected cursor is moved to its spinner's position before reading:
					// column 1 of the category row is the name, and column 0 of the other two rows
					// is the id. An empty spinner gives a null item, and the resulting exception
					// ends in the niewypelniono toast.
					Cursor item2 = (Cursor) spin.getSelectedItem();
					item2.moveToPosition(spin.getSelectedItemPosition());
					kateg = item2.getString(1);
					Cursor item3 = (Cursor) spin2.getSelectedItem();
					item3.moveToPosition(spin2.getSelectedItemPosition());
					long ids2 = item3.getLong(0);
					long ids3 = 0;
					Cursor item4 = (Cursor) spinosoby.getSelectedItem();
					item4.moveToPosition(spinosoby.getSelectedItemPosition());
					ids3 = item4.getLong(0);
					String idss = db.wezIdKateg(kateg);

					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext()); // do pobrania ustawień

					// poczatek is the first day of the period, and 1 filters the current calendar
					// month. Take poczatek 10: on day 15 (15 > 9) the range runs from the 10th of
					// this month to the 9th of the next; on day 5 it runs from the 10th of the
					// previous month to the 9th of this one.
					int poczatek = prefs.getInt("poczatek", 1);
					int ak = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

					if (poczatek - 1 == 0) {
						filtr = "substr(data,1,7)=substr(date('now','localtime'),1,7)";
					} else {
						if (ak > poczatek - 1) {
							filtr = "substr(data,1,10) between "
									+ " substr(date('now','start of month','+"
									+ (poczatek - 1)
									+ " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+"
									+ (poczatek - 1) + " days'),1,10)";

						} else {
							filtr = "substr(data,1,10) between "
									+ " substr(date('now','start of month','-1 month','+"
									+ (poczatek - 1)
									+ " days'),1,10) and substr(date('now','start of month','-1 days','+"
									+ (poczatek - 1) + " days'),1,10)";

						}
					}

					String doma = kwota.getText().toString();

					// An empty or non-numeric amount throws here, and the outer catch turns that
					// into the niewypelniono toast; the value is then rounded to cents.
					Double dom = Double.parseDouble(doma);
					dom = (double)Math.round(dom * 100)/100;

					String sprK = db.sprKatW(kateg);
					// For sprKatW "N" an empty description is stored as "--". Otherwise the
					// description must be non-empty and differ from the category name, or a
					// snackbar appears and break leaves without saving or finishing.
					if (sprK.equals("N")) {
						if (opis.getText().toString().equals("")) {
							sopis = "--";
						} else {
							sopis = opis.getText().toString();
						}

						db.dodajWydatek(idss, sopis, dom, sdata, ids2, ids3);

					} else {
						sopis = opis.getText().toString();
						if (opis.getText().toString().equals(kateg)
								|| opis.getText().toString().equals("")) {



							layAd.setVisibility(View.GONE);
							snackbar = Snackbar.make(
									findViewById(R.id.sv),
									R.string.erroropis, Snackbar.LENGTH_LONG);

							View viewsn = snackbar.getView();
							TextView textView = viewsn.findViewById(R.id.snackbar_text);
							textView.setMaxLines(3);

							snackbar.show();

							break;
						} else {
							db.dodajWydatek(idss, sopis, dom, sdata, ids2, ids3);

							layAd.setVisibility(View.VISIBLE);
						}

					}

					SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					int LimPowiad = prefs2.getInt("LimPow", 1);

					// The result for the period filter and category id is rounded and shown as a
					// percentage toast when it exceeds the LimPow preference (default 1).
					String s = db.wezProcWykon(filtr,idss);
					Double wykon = Double.parseDouble(s);
					wykon = (double)Math.round(wykon * 100)/100;

					if ((wykon > LimPowiad)) {
						Toast.makeText(
								this,
								getString(R.string.wykonano)
										+ " "
										+ wykon + "%",
								Toast.LENGTH_SHORT).show();
					}

					sopis = "";
					sopis2 = "";

					wezUst = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					// Set here because zakonczAktywnosc branches on it, whether it is called
					// directly or later from the ad callbacks.
					values = wezUst.getString("list", "0");

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					// countL rises by one per save and persists across sessions. With
					// db.policzWpisy above 20, a save that brings it to 5 or more shows the
					// interstitial if loaded and resets the count to 0, e.g. counts 1–4 leave at
					// once and count 5 shows the ad. The reset also happens when no ad is loaded.
					long count = preferences.getLong("countL", 0);
					count += 1;
					SharedPreferences.Editor editor = preferences.edit();
					editor.putLong("countL", count);
					editor.commit();

					if (Integer.parseInt(db.policzWpisy()) > 20) {
						if (count >= 5) {
							if (interstitialAd != null) {
								// show() returns at once; leaving the screen happens from the ad's
								// dismissed or failed-to-show callback.
								interstitialAd.show(this);
							} else {
								zakonczAktywnosc();
							}
							count = 0;
							editor.putLong("countL", count);
							editor.commit();
						} else {
							zakonczAktywnosc();
						}
					} else {
						zakonczAktywnosc();
					}

				} catch (Exception nt) {
					Toast.makeText(this, R.string.niewypelniono,
							Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.mCancel:
				// Deletes any pending def.jpg so a later save cannot rename it. It then finishes
				// and opens the screen chosen by "list": "0" Wydatki, "1" Rap1Kat, "2" WydWgLimit,
				// anything else Rap1dni.
				wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				values = wezUst.getString("list", "0");

				if (values.contentEquals("0")) {
					if(Build.VERSION.SDK_INT>=29){

						File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}else{

						String pathB = Environment.getExternalStorageDirectory().getAbsolutePath();
						File fdelete = new File(pathB + "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}

					finish();
					startActivity(new Intent(this, Wydatki.class));
				} else if (values.contentEquals("1")) {

					if(Build.VERSION.SDK_INT>=29){

						File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}else{

						String pathB = Environment.getExternalStorageDirectory().getAbsolutePath();
						File fdelete = new File(pathB + "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}

					finish();
					startActivity(new Intent(this, Rap1Kat.class));
				} else if (values.contentEquals("2")) {
					if(Build.VERSION.SDK_INT>=29){

						File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}else{

						String pathB = Environment.getExternalStorageDirectory().getAbsolutePath();
						File fdelete = new File(pathB + "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}

					finish();
					startActivity(new Intent(this, WydWgLimit.class));
				} else {

					if(Build.VERSION.SDK_INT>=29){

						File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}else{

						String pathB = Environment.getExternalStorageDirectory().getAbsolutePath();
						File fdelete = new File(pathB + "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}

					finish();
					in = new Intent(this, Rap1dni.class);
					startActivity(in);
				}
				break;

			case android.R.id.home:

				// Up navigation does the same cleanup and navigation as cancel.
				wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				values = wezUst.getString("list", "0");

				if (values.contentEquals("0")) {

					if(Build.VERSION.SDK_INT>=29){

						File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}else{

						String pathB = Environment.getExternalStorageDirectory().getAbsolutePath();
						File fdelete = new File(pathB + "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}

					finish();
					startActivity(new Intent(this, Wydatki.class));
				} else if (values.contentEquals("1")) {
					if(Build.VERSION.SDK_INT>=29){

						File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}else{

						String pathB = Environment.getExternalStorageDirectory().getAbsolutePath();
						File fdelete = new File(pathB + "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}

					finish();
					startActivity(new Intent(this, Rap1Kat.class));
				} else if (values.contentEquals("2")) {
					if(Build.VERSION.SDK_INT>=29){

						File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}else{

						String pathB = Environment.getExternalStorageDirectory().getAbsolutePath();
						File fdelete = new File(pathB + "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}

					finish();
					startActivity(new Intent(this, WydWgLimit.class));
				} else {
					if(Build.VERSION.SDK_INT>=29){

						File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}else{

						String pathB = Environment.getExternalStorageDirectory().getAbsolutePath();
						File fdelete = new File(pathB + "/wydatki_db/pic/wyd/def.jpg");
						if (fdelete.exists()) {
							fdelete.delete();
						}

					}

					finish();
					in = new Intent(this, Rap1dni.class);
					startActivity(in);
				}
				break;

		}

		// Every item, handled or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private void zakonczAktywnosc() {
		// Renames def.jpg to the string from db.wezMaxIdWyd plus ".jpg", then finishes and opens
		// the screen chosen by values. When no photo was taken, renameTo just returns false, so
		// saves without a photo take the same path.
		if (values.contentEquals("0")) {

			String idfoto = db.wezMaxIdWyd();
			if(Build.VERSION.SDK_INT>=29){


				File dmnn = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
				File newName = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/"+idfoto+".jpg");
				dmnn.renameTo(newName);

			}else{

				File dmnn = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/def.jpg");
				File newName = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/"+idfoto+".jpg");
				dmnn.renameTo(newName);

			}


			finish();
			startActivity(new Intent(this, Wydatki.class));

		} else if (values.contentEquals("1")) {

			String idfoto = db.wezMaxIdWyd();
			if(Build.VERSION.SDK_INT>=29){

				File dmnn = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
				File newName = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/"+idfoto+".jpg");
				dmnn.renameTo(newName);

			}else{

				File dmnn = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/def.jpg");
				File newName = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/"+idfoto+".jpg");
				dmnn.renameTo(newName);

			}


			finish();
			startActivity(new Intent(this, Rap1Kat.class));

		} else if (values.contentEquals("2")) {
			String idfoto = db.wezMaxIdWyd();
			if(Build.VERSION.SDK_INT>=29){

				File dmnn = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
				File newName = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/"+idfoto+".jpg");
				dmnn.renameTo(newName);

			}else{

				File dmnn = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/def.jpg");
				File newName = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/"+idfoto+".jpg");
				dmnn.renameTo(newName);

			}


			finish();
			startActivity(new Intent(this, WydWgLimit.class));
		} else {
			String idfoto = db.wezMaxIdWyd();
			if(Build.VERSION.SDK_INT>=29){

				File dmnn = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
				File newName = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/"+idfoto+".jpg");
				dmnn.renameTo(newName);

			}else{

				File dmnn = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/def.jpg");
				File newName = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/"+idfoto+".jpg");
				dmnn.renameTo(newName);

			}


			finish();
			in = new Intent(this, Rap1dni.class);
			startActivity(in);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// activity_main is a menu with more items; only OK and Cancel stay visible here.
		menuInflater.inflate(R.menu.activity_main, menu);
		MenuItem item = menu.findItem(R.id.mOk);
		MenuItem item2 = menu.findItem(R.id.mCancel);
		item2.setVisible(true);
		item.setVisible(true);

		MenuItem itemz = menu.findItem(R.id.mDodaj);
		MenuItem itemz2  = menu.findItem(R.id.mfiltruj);
		MenuItem itemz3  = menu.findItem(R.id.mData);
		MenuItem itemz4  = menu.findItem(R.id.mInfo);

		itemz.setVisible(false);
		itemz2.setVisible(false);
		itemz3.setVisible(false);
		itemz4.setVisible(false);

		return true;
	}

	@Override
	public void onBackPressed() {
		// Same photo cleanup and target screens as cancel, but here the target starts before
		// finish and startwidget is stored as "1"; super.onBackPressed runs afterwards as well.
		wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		values = wezUst.getString("list", "0");

		if (values.contentEquals("0")) {

			if(Build.VERSION.SDK_INT>=29){

				File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
				if (fdelete.exists()) {
					fdelete.delete();
				}

			}else{

				File fdelete = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/def.jpg");
				if (fdelete.exists()) {
					fdelete.delete();
				}

			}


			startActivity(new Intent(this, Wydatki.class));
			finish();

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("startwidget", "1");
			editor.commit();

		} else if (values.contentEquals("1")) {
			if(Build.VERSION.SDK_INT>=29){

				File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
				if (fdelete.exists()) {
					fdelete.delete();
				}

			}else{

				File fdelete = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/def.jpg");
				if (fdelete.exists()) {
					fdelete.delete();
				}

			}


			startActivity(new Intent(this, Rap1Kat.class));
			finish();

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("startwidget", "1");
			editor.commit();
		} else if (values.contentEquals("2")) {
			if(Build.VERSION.SDK_INT>=29){

				File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
				if (fdelete.exists()) {
					fdelete.delete();
				}

			}else{

				File fdelete = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/def.jpg");
				if (fdelete.exists()) {
					fdelete.delete();
				}

			}


			startActivity(new Intent(this, WydWgLimit.class));
			finish();

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("startwidget", "1");
			editor.commit();
		} else {
			if(Build.VERSION.SDK_INT>=29){

				File fdelete = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");
				if (fdelete.exists()) {
					fdelete.delete();
				}

			}else{

				File fdelete = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/def.jpg");
				if (fdelete.exists()) {
					fdelete.delete();
				}

			}


			in = new Intent(this, Rap1dni.class);
			startActivity(in);
			finish();

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("startwidget", "1");
			editor.commit();
		}

		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking one box unticks the other; unticking is not mirrored, so both can end up clear.
		if(isChecked){
			if(buttonView == cb1){
				cb2.setChecked(false);
			}
			if(buttonView == cb2){
				cb1.setChecked(false);
			}
		}
	}

	@Override
	public void colorPicked(int color) {

		// The text colour stores the pick for case 2. For white, the text colour stays white but
		// the background becomes the kkolor drawable instead of a plain fill.
		if (color != Color.parseColor("#ffffff")) {
			colorButton.setTextColor(color);
			colorButton.setBackgroundColor(color);
		} else {
			colorButton.setTextColor(Color.parseColor("#ffffff"));
			colorButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.kkolor));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful capture with TAKE_PHOTO_CODE is handled; the camera has written to the
		// same def.jpg path built in onClick.
		if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK)
		{
			File file;
			if(Build.VERSION.SDK_INT>=29){

				file = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/def.jpg");

			}else{
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/def.jpg");

			}

			Uri uri = Uri.fromFile(file);

			if (file.exists()) {
				ImageView imageView = (ImageView) findViewById(R.id.iPhoto);
				// Clearing first lets a retaken photo at the same path appear, since setImageURI
				// skips a URI equal to the one already set.
				imageView.setImageDrawable(null);
				imageView.setImageURI(uri);
			}

		}

	}
}
