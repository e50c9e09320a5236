/*
 * Activity form that gathers an amount, description, date, category, account and person, stores
 * them through db.dodajDochod, then opens one of three list screens picked by the "listd"
 * preference. onCreate opens the BazaWydatkow connection, applies the theme, fills the three
 * spinners through pobierzDaneSpinnera and wires the listeners; onDestroy closes that connection.
 * One onClick switch serves the date dialog and the add-category dialog, whose positive buttons
 * get the ids 3 and 2 once shown, so their clicks come back into the same switch. Picking a
 * category in onItemSelected fills the amount, description and suggestions, and the menu's OK item
 * reads every field and saves.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Ddochod extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        View.OnTouchListener, TextWatcher, ColorPickerDialog.OnColorPickedListener {
	/**
	 * Opened in onCreate and closed in onDestroy, so every query here runs between those two
	 * calls.
	 */
	private BazaWydatkow db;
	Spinner spin, spin2, spinosoby, typeSpinner;
	DatePicker dpdata, dpdo, dpod;
	Intent in;
	AlertDialog dateDialog, errorDialog, info, warningDialog, kategD, copy;
	android.app.AlertDialog categoryDialog;
	/**
	 * sdata holds the chosen date as yyyy-MM-dd and is what gets saved; sopis and sopiss are
	 * scratch values for the description logic in onItemSelected and the save in
	 * onOptionsItemSelected.
	 */
	String sdata, values, filtr, filtr2 = "1=1", kateg, filtr2s = "1=1", sdat,skwota,
			sopis = "", sopis2 = "", sopiss;
	Snackbar snackbar;
	SharedPreferences wezUst, saveFiltry;
	SimpleCursorAdapter wyd, konto, scosoby, kat;
	NumberFormat nf;
	ScrollView sc;
	Button buttona, buttonb, buttonc, negative_button, positive_button, przelacznik,
			colorButton, buttond, buttone, buttonf, data,buttoncopy;
	EditText kategoria, kategoriakd, inputSearch, kwota, kwotae;
	AutoCompleteTextView opis;
	TextView tytul, suma;
	Toolbar toolbar;
	Bundle bb = new Bundle();
	private static final int DELETE_ID = 1, EDIT_ID = 2, COPY_ID = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0, 0);
		// Utils sets a theme first; the chain below overrides it only for the values "1" to "8",
		// so any other stored value keeps what Utils chose.
		Utils.onActivityCreateSetTheme(this);
		String theme = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("theme", "1");
        // setTheme must run before setContentView, otherwise the inflated views would not pick up
        // the chosen style.
        if(theme.equals("1")){
            setTheme(R.style.AppTheme);
        }else if(theme.equals("2")){
            setTheme(R.style.AppTheme2);
        }else if(theme.equals("3")){
            setTheme(R.style.AppTheme3);
        }else if(theme.equals("4")){
            setTheme(R.style.AppTheme4);
        }else if(theme.equals("5")){
            setTheme(R.style.AppTheme5);
        }else if(theme.equals("6")){
            setTheme(R.style.AppTheme6);
        }else if(theme.equals("7")){
            setTheme(R.style.AppTheme7);
        }else if(theme.equals("8")){
            setTheme(R.style.AppTheme8);
        }
		setContentView(R.layout.dodajdochoda);
		String doddoch = getResources().getString(R.string.doddoch);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(0xFFFFFFFF);
		setSupportActionBar(toolbar);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(doddoch);
		spin = findViewById(R.id.sKat);
		spin2 = findViewById(R.id.sKonto);
		spinosoby = findViewById(R.id.sOsoba);
		opis = findViewById(R.id.etWOpis);
		kwota = findViewById(R.id.etWKwota);
		data = findViewById(R.id.bWydDodDat);
		Button buttonKat = findViewById(R.id.bWydDodKat);
		sc = findViewById(R.id.scrollv);
		Button buttonKalk = findViewById(R.id.bKalk);
		kwota.requestFocus();
		// The date button starts at today's date in the same yyyy-MM-dd form that case 3 of
		// onClick builds, so both paths feed sdata alike.
		SimpleDateFormat sdf_day = new SimpleDateFormat("yyyy-MM-dd");
		String day = sdf_day.format(new Date());
		data.setText(day);
		sdata = data.getText().toString();
		// Needs db to be open already, because it queries categories, accounts and people to build
		// the spinner adapters.
		pobierzDaneSpinnera();
		buttonKat.setOnClickListener(this);
		buttonKalk.setOnClickListener(this);
		data.setOnClickListener(this);
		spin.setOnItemSelectedListener(this);
		opis.setOnTouchListener(this);
		kwota.setOnTouchListener(this);
		// Hides the soft keyboard when the category spinner is touched; returning false lets the
		// spinner still handle the touch and open its list.
		spin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});

		// Runs after the spinners are filled, so the empty-categories hint shows over an already
		// built form.
		czysakategorie();
        // Tints the toolbar with the primary colour that matches the theme chosen above; values
        // outside "1" to "8" leave the toolbar colour unchanged.
        if(theme.equals("1")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        }else if(theme.equals("2")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        }else if(theme.equals("3")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        }else if(theme.equals("4")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        }else if(theme.equals("5")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        }else if(theme.equals("6")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        }else if(theme.equals("7")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        }else if(theme.equals("8")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private void czysakategorie() {
		// policzWpisy returns a string, so an empty table is detected by comparing with "0"; the
		// snackbar allows three lines so the longer hint is not cut off.
		if (db.policzWpisy().equals("0")) {
			snackbar = Snackbar.make(findViewById(R.id.sv),
					R.string.brakkateg, Snackbar.LENGTH_LONG);
			final View sbView = snackbar.getView();
			final TextView textView = sbView
					.findViewById(R.id.snackbar_text);
			textView.setMaxLines(3);
			snackbar.show();
		}
	}

	private void pobierzDaneSpinnera() {
		// "sortkat" equal to "0" passes a null ordering to pobierzKategorieDAkt, any other value
		// orders by the kategoriad column.
		String sortkat = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("sortkat",
				"0");
		PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
		Cursor dane;
		if (sortkat.contentEquals("0")) {
			dane = db.pobierzKategorieDAkt(null);
		} else {
			dane = db.pobierzKategorieDAkt("kategoriad");
		}
		// startManagingCursor ties each cursor to the activity lifecycle, so it is not closed by
		// hand here.
		startManagingCursor(dane);
		// kategoriad is mapped twice: once to the visible text and once to the lkat view, which
		// the binder below handles itself.
		String[] from = new String[] { "kategoriad",
				BazaWydatkow.KEY_KOLORD, "kategoriad"};
		int[] to = new int[] { android.R.id.text1, R.id.lkata, R.id.lkat };
		kat = new SimpleCursorAdapter(this, R.layout.spinnerwygladd, dane, from, to);
		kat.setDropDownViewResource(R.layout.spindropdownkolory);
		kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor, int i) {
				int csezon;
				csezon = cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD);
				if (i == csezon) {
					String kolorKat = cursor.getString(4);
					int intkolorKat = Color.parseColor(kolorKat);
					RelativeLayout rl = (RelativeLayout) view;
					rl.setBackgroundColor(intkolorKat);
					return true;
				}
				if (view.getId() == R.id.lkat) {
					String kolorKat = cursor.getString(4);
					RelativeLayout rl = (RelativeLayout) view;
					RelativeLayout.LayoutParams params23 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					float d = getResources().getDisplayMetrics().density;
					// Converts 8 dp to pixels, e.g. a density of 2.0 gives a margin of 16 px.
					int margines = (int) (8 * d); // margin in pixels
					if (!kolorKat.equals("#ffffff")) {

						params23.setMargins(margines, 0, 0, 0);
						rl.setLayoutParams(params23);
						rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
					} else {

						params23.setMargins(0, 0, 0, 0);
						rl.setLayoutParams(params23);
						rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));

					}
					return true;
				}

				return false;
			}
		});
		spin.setAdapter(kat);
		// konta
		Cursor cb = db.pobierzKonta();
		startManagingCursor(cb);
		String[] from2 = new String[] { "nazwa_konta" };

		// Fields on the UI to which we map
		int[] to2 = new int[] { android.R.id.text1 };

		// Now create a cursor adapter and set it to display using our row
		konto = new SimpleCursorAdapter(this,
				R.layout.spinnerwygladkontod, cb, from2, to2);
		konto.setDropDownViewResource(R.layout.dropdownspinner);
		spin2.setAdapter(konto);
		// The stored account position is treated as 1-based, so a value of 1 selects the first row
		// of the account spinner.
		spin2.setSelection(db.wezPozycjeKonta() - 1);
		spin2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		// osoby
		Cursor co = db.pobierzOsoby();
		startManagingCursor(co);
		String[] from3 = new String[] { "nazwa_osoby" };

		// Fields on the UI to which we map
		int[] to3 = new int[] { android.R.id.text1 };

		// Now create a cursor adapter and set it to display using our row
		scosoby = new SimpleCursorAdapter(this,
				R.layout.spinnerwygladkonto, co, from3, to3);
		scosoby.setDropDownViewResource(R.layout.dropdownspinner);
		spinosoby.setAdapter(scosoby);
		spinosoby.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// For the text fields, a tap released on the right-hand compound drawable clears the
		// field, focuses it and shows the keyboard; any other touch returns false so normal
		// editing proceeds.
		switch (v.getId()) {
		case R.id.etWOpis:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				final int DRAWABLE_RIGHT = 2;

				// Uses the screen X of the touch against the view's right edge minus the drawable
				// width, so only taps over that icon clear the field.
				if (event.getRawX() >= opis.getRight()
						- opis.getCompoundDrawables()[DRAWABLE_RIGHT]
								.getBounds().width()) {
					opis.setFocusable(true);
					opis.setText("");
					opis.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			return false;
		case R.id.etWKwota:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				final int DRAWABLE_RIGHT = 2;

				if (event.getRawX() >= kwota.getRight()
						- kwota.getCompoundDrawables()[DRAWABLE_RIGHT]
								.getBounds().width()) {

					kwota.setText("");
					kwota.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(kwota, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			return false;
		case R.id.etKategoria:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				final int DRAWABLE_RIGHT = 2;

				// The dialog fields compare the view-relative X against the view width instead of
				// screen coordinates.
				if (event.getX() >= kategoria.getWidth()
						- kategoria.getCompoundDrawables()[DRAWABLE_RIGHT]
								.getBounds().width()) {
					kategoria.setText("");
					kategoria.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(kategoria, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			return false;
		case R.id.etKategoriakd:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				final int DRAWABLE_RIGHT = 2;

				if (event.getX() >= kategoriakd.getWidth()
						- kategoriakd.getCompoundDrawables()[DRAWABLE_RIGHT]
								.getBounds().width()) {
					kategoriakd.setText("");
					kategoriakd.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(kategoriakd, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			return false;


		default:
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Based on the ID of the view which was clicked launches different
		// dialogs

		switch (v.getId()) {
		// Replacing the positive button's listener after show means a tap no longer closes the
		// dialog by itself; the id 3 routes it to case 3 below, which reads the picker and closes
		// it.
		case R.id.bWydDodDat:
			// dialog with a DatePicker
			LayoutInflater inflater = getLayoutInflater();
			final View view = inflater.inflate(R.layout.wybierzdate, null);
			dpdata = view.findViewById(R.id.dpData);
			AlertDialog.Builder builder = new AlertDialog.Builder(Ddochod.this);
			builder.setView(view);
			builder.setTitle(R.string.wdate);
			dateDialog = builder.create();
			dateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dateDialog.cancel();

				}
			});
			dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface arg0) {
					buttonc = dateDialog
							.getButton(AlertDialog.BUTTON_POSITIVE);
					buttonc.setId(3);
					buttonc.setOnClickListener(Ddochod.this);
				}
			});

			dateDialog.show();
			break;


		case R.id.bWydDodKat:
			// The add-category dialog is shown first, because its buttons and inner views are only
			// available after show; its positive button then gets id 2 so saving goes through case
			// 2.
			android.app.AlertDialog.Builder builderd = MyDialogDKD.create(this,
					getLayoutInflater(), R.string.dodkat);
			builderd.setPositiveButton(getString(R.string.zapisz),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

						}
					});
			builderd.setNegativeButton(getString(R.string.anuluj),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							categoryDialog.cancel();

						}
					});
			categoryDialog = builderd.create();
			Window dialogWindow = categoryDialog.getWindow();
			// Opens the keyboard as soon as the dialog appears so the name can be typed straight
			// away.
			dialogWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			categoryDialog.show();
			kategoria = categoryDialog.findViewById(R.id.etKategoria);
			kategoriakd = categoryDialog.findViewById(R.id.etKategoriakd);
			colorButton = categoryDialog.findViewById(R.id.kolor);
			colorButton.setOnClickListener(this);
			kategoria.setOnTouchListener(this);
			kategoriakd.setOnTouchListener(this);

			negative_button = categoryDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			positive_button = categoryDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			positive_button.setId(2);
			positive_button.setOnClickListener(this);
			break;
		case 2:
			// Apostrophes in the name are turned into backticks before the name is stored and used
			// for the spinner lookup.
			String katdd = kategoria.getText().toString().replace("'", "`");
			String kwd = kategoriakd.getText().toString();
			// The colour comes from the button's text colour, which colorPicked sets; toHexString
			// gives eight hex digits for an opaque colour and substring(2) drops the alpha pair,
			// e.g. 0xFF336699 becomes "#336699".
			String colkat = "#"
					+ Integer.toHexString(colorButton.getCurrentTextColor())
					.substring(2);
			// With a name, an amount and a picked colour, the amount is parsed by Utils.kwota and
			// saved rounded; with a name and colour but no amount, the category is saved with a
			// null amount; anything else shows a toast and keeps the dialog open.
			if (!katdd.equals("") & !kwd.equals("")
					& !colkat.equals("#374c90")) {
				Double wynd = Utils.kwota(this, kwd);
				// A null from Utils.kwota leaves the dialog open without saving.
				if (wynd == null) {
					break;
				}
				double price = wynd.doubleValue();
				// Rounds to two decimals, e.g. 7.456 becomes 745.6, rounds to 746, then 7.46.
				double f_price = Math.round(price * 100.0) / 100.0;
				db.dodajKategorieD(katdd, f_price, colkat);
				categoryDialog.cancel();

				// Reloading rebuilds all three adapters with fresh cursors so the new category
				// appears. The new category's row is then selected.
				pobierzDaneSpinnera();
				int selectedPostionspinner = Utils.pozycjaKategorii(spin, katdd);
				// Selecting the new row fires onItemSelected, which may fill the amount and
				// description from that category.
				spin.setSelection(selectedPostionspinner);
				opis.setText(katdd);
			} else if (!katdd.equals("") & kwd.equals("")
					& !colkat.equals("#374c90")) {
				db.dodajKategorieD(katdd,null, colkat);
				categoryDialog.cancel();

				pobierzDaneSpinnera();
				int selectedPostionspinner = Utils.pozycjaKategorii(spin, katdd);
				spin.setSelection(selectedPostionspinner);

				opis.setText(katdd);
			} else {
				Toast toast3 = Toast.makeText(this, R.string.podnazwe,
						Toast.LENGTH_LONG);
				toast3.show();

			}
			break;

		case R.id.kolor:
			ColorPickerDialog cp = new ColorPickerDialog(this);
			cp.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cp.show();
			cp.setOnColorPickedListener(this);
			break;
		case R.id.bKalk:
				// Starts whatever app handles the calculator category; if none can be started the
				// exception is only printed and the form stays as it is.
				try {
					Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
							Intent.CATEGORY_APP_CALCULATOR).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		case 3:
			// getDayOfMonth returns 1 to 31, so index 0 is never used and each day maps to its
			// two-digit text, e.g. 5 gives "05".
			String[] day = new String[] { "00", "01", "02", "03", "04", "05",
					"06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
					"16", "17", "18", "19", "20", "21", "22", "23", "24", "25",
					"26", "27", "28", "29", "30", "31" };
			String yourdays = day[dpdata.getDayOfMonth()];
			// getMonth is zero-based, so index 2 maps to "03".
			String[] month = new String[] { "01", "02", "03", "04", "05", "06",
					"07", "08", "09", "10", "11", "12" };
			String yourmonth = month[dpdata.getMonth()];

			int yearr = dpdata.getYear();
			String odkt = yearr+"-"+yourmonth
					+"-"+yourdays;
			data.setText(odkt);
			// sdata is refreshed from the button text so the save uses the date just picked.
			sdata = data.getText().toString();
			dateDialog.cancel();
			
			break;
		
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.mOk:
			try {

			// Column 1 of the category row is the name passed to wezIdKategD, and column 0 of the
			// account and person rows is their id.
			Cursor cursor = (Cursor) spin.getSelectedItem();
			cursor.moveToPosition(spin.getSelectedItemPosition());
			kateg = cursor.getString(1);
			Cursor cursor2 = (Cursor) spin2.getSelectedItem();
			cursor2.moveToPosition(spin2.getSelectedItemPosition());
			long datarowid = cursor2.getLong(0);
			Cursor cursor3 = (Cursor) spinosoby.getSelectedItem();
			cursor3.moveToPosition(spinosoby.getSelectedItemPosition());
			long datarowidd = cursor3.getLong(0);
			String idkat = db.wezIdKategD(kateg);
			// An empty description is stored as "--".
			if (opis.getText().toString().equals("")) {
				sopis = "--";
			} else {
				sopis = opis.getText().toString();
			}
			// An empty or non-numeric amount throws here, and an empty spinner makes
			// getSelectedItem return null; both land in the catch below, which shows a toast and
			// saves nothing.
			Double wynd = Double.parseDouble(kwota.getText().toString());
			double price = wynd.doubleValue();
			// Same two-decimal rounding as for a category amount, e.g. 7.456 is stored as 7.46.
			double f_price = Math.round(price * 100.0) / 100.0;
			db.dodajDochod(idkat, sopis, f_price, sdata, datarowid, datarowidd);
			sopis = "";
			sopis2 = "";

			// "listd" picks the next screen: "0" opens Dochody, "1" opens Rap7Kat, any other value
			// opens Rap7dni; this activity finishes in every case.
			wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			values = wezUst.getString("listd", "0");
			if (values.contentEquals("0")) {
				finish();
				startActivity(new Intent(this, Dochody.class));
			} else if (values.contentEquals("1")) {
				finish();
				startActivity(new Intent(this, Rap7Kat.class));
			} else {
				finish();
				in = new Intent(this, Rap7dni.class);
				startActivity(in);
			}
			}catch (Exception e){
				Toast toast2l = Toast.makeText(this,
						R.string.niewypelniono, Toast.LENGTH_LONG);

				toast2l.show();

			}

			break;
		// Cancel and the toolbar's up arrow share this branch and go to the same screen the save
		// would, without storing anything.
		case R.id.mCancel:
		case android.R.id.home:
			wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			values = wezUst.getString("listd", "0");
			if (values.contentEquals("0")) {
				finish();
				startActivity(new Intent(this, Dochody.class));
			} else if (values.contentEquals("1")) {
				finish();
				startActivity(new Intent(this, Rap7Kat.class));
			} else {
				finish();
				in = new Intent(this, Rap7dni.class);
				startActivity(in);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu resource file.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		MenuItem ok = menu.findItem(R.id.mOk);
		MenuItem cancel = menu.findItem(R.id.mCancel);
		cancel.setVisible(true);
		ok.setVisible(true);
		MenuItem add = menu.findItem(R.id.mDodaj);
		MenuItem filtr = menu.findItem(R.id.mfiltruj);
		MenuItem data = menu.findItem(R.id.mData);
		MenuItem info = menu.findItem(R.id.mInfo);
                
		add.setVisible(false);
		filtr.setVisible(false);
		data.setVisible(false);
		info.setVisible(false);
                return true;
	}

	@Override
	public void onBackPressed() {
		wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		values = wezUst.getString("listd", "0");
		if (values.contentEquals("0")) {
			startActivity(new Intent(this, Dochody.class));
			finish();
		} else if (values.contentEquals("1")) {
			startActivity(new Intent(this, Rap7Kat.class));
			finish();

		} else {
			in = new Intent(this, Rap7dni.class);
			startActivity(in);
			finish();
		}
		super.onBackPressed();
	}

	@Override
	public void colorPicked(int color) {
		// White is drawn with the kkolor drawable instead of a plain white background, but the
		// text colour is always set to the picked colour because case 2 of onClick reads it to
		// build the stored hex value.
		if (color != Color.parseColor("#ffffff")) {
			colorButton.setTextColor(color);
			colorButton.setBackgroundColor(color);
		} else {
			colorButton.setTextColor(Color.parseColor("#ffffff"));

			colorButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.kkolor));
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onItemSelected(AdapterView<?> spin, View v, int position,
			long id) {
		if (spin.getId() == R.id.sKat) {
			// Get the cursor, positioned to the requested row
			Cursor cursor = (Cursor) this.spin.getSelectedItem();
			cursor.moveToPosition(position);
			String kat = cursor.getString(1);
			// wezDomD gives the category's stored amount as text; it must parse as a number,
			// otherwise parseDouble throws.
			String wydatkicd = db.wezDomD(id);
			Double wyd = Double.parseDouble(wydatkicd);
			double price = wyd.doubleValue();
			Cursor cursor2 = db.pobierzOpisDochody(kat);
			// one entry per stored description
			String[] allReminders = new String[cursor2.getCount()];
			int i = 0;
			while (cursor2.moveToNext()) {
				String s = cursor2.getString(cursor2
						.getColumnIndex("opisd"));
				allReminders[i] = s;
				i++;
			}
			cursor2.close();
			SharedPreferences wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			String opisuse = wezUst.getString("podpowopis", "0");
			// Suggestions are attached only when "podpowopis" is "0"; with any other value the
			// field keeps whatever adapter it already had.
			if (opisuse.contentEquals("0")) {
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
					R.layout.dropdownspinnerautocomplete, allReminders);
			opis.setAdapter(adapter);
			}
			// Both branches act the same: a positive category amount replaces the amount field
			// whether or not it was empty, and zero or less leaves it unchanged; the form is
			// always scrolled to the top.
			if (kwota.getText().toString().equals("")) {
				if (price > 0) {
					kwota.setText(wydatkicd);
					sc.fullScroll(ScrollView.FOCUS_UP);
				} else {
					sc.fullScroll(ScrollView.FOCUS_UP);
				}
			} else {
				if (price > 0) {
					kwota.setText(wydatkicd);
					sc.fullScroll(ScrollView.FOCUS_UP);
				} else {
					sc.fullScroll(ScrollView.FOCUS_UP);
				}

			}
			// With "opis" at "0", an empty description or one equal to what wezNazweKategoriiD
			// returns for it is replaced by the new category name; other text is kept. A failing
			// lookup counts as no match.
			opisuse = wezUst.getString("opis", "0");
			if (opisuse.contentEquals("0")) {
				sopis = opis.getText().toString();
			try {
				sopiss = db.wezNazweKategoriiD(sopis);
			} catch (Exception e) {
				sopiss = "";
			}
			if (sopis.equals("") || sopis.equals(sopiss)) {
				opis.setText(kat);
			} else {
				opis.setText(sopis);
				sopis = "";
			}
			}

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
