/*
 * Activity that records a new expense, pre-filled from the launching Intent with category, account
 * and person ids, a description and an amount. It opens BazaWydatkow in onCreate and closes it in
 * onDestroy. pobierzDaneSpinnera binds the category, account and person spinners to database
 * cursors, and choosing a category fills the description through onItemSelected. Buttons open
 * dialogs to add a category (type checkboxes plus a colour from ColorPickerDialog), pick a date,
 * or start a calculator app; the dialogs' positive buttons get ids 2 and 3 and are routed back
 * into the same onClick. The OK menu item saves through dodajWydatek, and OK, cancel, Up and Back
 * all return to Wydatki or Rap1Kat depending on the "list" preference.
 */
package com.mg.wydatki;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorAdapter.ViewBinder;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mg.wydatki.ColorPickerDialog.OnColorPickedListener;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Cwydatek extends AppCompatActivity implements OnClickListener,
		OnItemSelectedListener, OnTouchListener, TextWatcher,
		CompoundButton.OnCheckedChangeListener, OnColorPickedListener {
	/**
	 * Opened in onCreate and closed in onDestroy; every spinner cursor and insert in this screen
	 * goes through it.
	 */
	private BazaWydatkow db;

	Spinner spin, filtrSpinner, spin2, spinosoby;
	SimpleCursorAdapter wyd, kat, konto, scosoby;
	NumberFormat nf;
	/**
	 * sdata holds the chosen date as yyyy-MM-dd; it starts as today and is replaced by the date
	 * dialog, then passed to dodajWydatek.
	 */
	String sdat, sdata, sopiss, skwota, filtr, values, kateg,rodzajk;
	/**
	 * Description from the launching Intent; onItemSelected shows it once instead of the category
	 * name, then clears it.
	 */
	String sopis = "";
	/**
	 * Second copy of the Intent description, used as-is when the "opis" preference is not "0".
	 */
	String sopis2 = "";
	String filtr2 = "1=1";
	String filtr2s = "1=1";

	TextView tytul, suma;
	EditText opis, kwota, kwotae, kategoria, kategoriakd;
	Button data, buttoncopy;
	Button buttona, buttonb, buttonc, buttond, buttone, buttonf;
	Button przelacznik;
	Button colorButton, negative_button, positive_button;
	/**
	 * Scratch bundle that carries the category's default amount from wezDomW to the amount field.
	 */
	Bundle valueBundle = new Bundle();
	DatePicker dpdata, dpod, dpdo;
	SharedPreferences wezUst,saveFiltry;
	EditText inputSearch;
	Toolbar toolbar;
	/**
	 * Dialog handles are kept as fields because their button listeners and the id-routed onClick
	 * cases must reach them after creation.
	 */
	AlertDialog secondaryDialog, dateDialog, extraDialog, mainDialog,
			categoryDialog, copy;
	CheckBox singleTypeCheckBox, otherTypeCheckBox;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(Cwydatek.this);
		db.open();

		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);

		//Motywy
		SharedPreferences wezUst = PreferenceManager
						.getDefaultSharedPreferences(this.getBaseContext());
		// The "theme" preference picks one of eight styles; setTheme must run before
		// setContentView so inflated views use it, and any value outside "1" to "8" leaves the
		// current theme in place.
		String themeString = wezUst.getString("theme", "1");
		if (themeString.equals("1")){
			setTheme(R.style.AppTheme);
		} else if (themeString.equals("2")) {
			setTheme(R.style.AppTheme2);
		} else if (themeString.equals("3")) {
			setTheme(R.style.AppTheme3);
		} else if (themeString.equals("4")) {
			setTheme(R.style.AppTheme4);
		} else if (themeString.equals("5")) {
			setTheme(R.style.AppTheme5);
		}else if (themeString.equals("6")) {
			setTheme(R.style.AppTheme6);
		}else if (themeString.equals("7")) {
			setTheme(R.style.AppTheme7);
		}else if (themeString.equals("8")) {
			setTheme(R.style.AppTheme8);
		}

		setContentView(R.layout.edycjawydatkuac);
		String title = getResources().getString(R.string.menu_copy_w);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(title);
		sopis2 = "";
		spin = (Spinner) findViewById(R.id.sKat);
		spin2 = (Spinner) findViewById(R.id.sKonto);
		spinosoby = (Spinner) findViewById(R.id.sOsoba);
		opis = (EditText) findViewById(R.id.etWOpise);
		kwotae = (EditText) findViewById(R.id.etWKwotae);
		data = (Button) findViewById(R.id.bWydDodDat);
		Button buttonKategoria = (Button) findViewById(R.id.bWydDodKat);
		Button buttonKalk = (Button) findViewById(R.id.bKalk);

		// The amount field takes focus first, since it is the value most likely to be edited.
		kwotae.requestFocus();

		// The spinners must have their adapters before the loops below can search their rows.
		pobierzDaneSpinnera();

		// Kategoria
		Long selectId = getIntent().getLongExtra("kategoria", 1);
		// Each loop walks every row and selects the one whose _id equals the Intent extra (default
		// 1); if no row matches, the spinner keeps its first row.
		for (int i = 0; i < spin.getCount(); i++) {
			Cursor value = (Cursor) spin.getItemAtPosition(i);
			if (value.getLong(value.getColumnIndex("_id"))== selectId) { 
				spin.setSelection(i);
			}
		}

		// Konto
		Long selectId2 = getIntent().getLongExtra("kontoid", 1);
		for (int i = 0; i < spin2.getCount(); i++) {
			Cursor value = (Cursor) spin2.getItemAtPosition(i);
			if (value.getLong(value.getColumnIndex("_id"))== selectId2) { 
				spin2.setSelection(i);
			}
		}

		
		// Osoba
				Long selectId3 = getIntent().getLongExtra("osobyid", 1);
				for (int i = 0; i < spinosoby.getCount(); i++) {
					Cursor value = (Cursor) spinosoby.getItemAtPosition(i);
					if (value.getLong(value.getColumnIndex("_id"))== selectId3) { 
						spinosoby.setSelection(i);
					}
				}
				
		// Both description copies are read here, before the category spinner's listener is
		// registered below, so onItemSelected has them when it runs.
		sopis = getIntent().getStringExtra("opis");
		sopis2 = getIntent().getStringExtra("opis");
		skwota = getIntent().getStringExtra("kwota");
		kwotae.setText(skwota);
		// Puts the cursor after the pre-filled amount so typing appends to it.
		kwotae.setSelection(kwotae.getText().length());

		// Today's date in the same yyyy-MM-dd form that the date dialog produces.
		SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
		sdata = dt.format(new Date());
		data.setText(sdata);
		sdata = data.getText().toString();

		buttonKategoria.setOnClickListener((OnClickListener) this);
		buttonKalk.setOnClickListener((OnClickListener) this);
		data.setOnClickListener(this);
		spin.setOnItemSelectedListener((OnItemSelectedListener) this);
		opis.setOnTouchListener(this);
		kwotae.setOnTouchListener(this);

		// Touching a spinner hides the keyboard; returning false leaves the touch to the spinner
		// so it still opens its list.
		spin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false; // Force to open spinner
            }
        });

		//Motywy
		if (themeString.equals("1")){
			// The toolbar colour follows the same theme value chosen above.
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
		} else if (themeString.equals("2")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
		} else if (themeString.equals("3")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
		} else if (themeString.equals("4")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
		} else if (themeString.equals("5")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
		}else if (themeString.equals("6")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
		}else if (themeString.equals("7")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
		}else if (themeString.equals("8")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		db.close();
	}

	/**
	 * Builds the three spinner adapters from fresh cursors; it also runs again after a new
	 * category is saved so the new row appears in the list.
	 */
	private void pobierzDaneSpinnera() {
		// Utworzenie kursora lvl0

		
		SharedPreferences wezUst = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// "sortkat" of "0" requests categories with no ordering argument; any other value sorts by
		// archw, then kategoria.
		String check = wezUst.getString("sortkat", "0");
		
		SharedPreferences wezUst2 = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		
		Cursor cursor;
		if (check.contentEquals("0")) {
			cursor = db.pobierzKategorie(null);
		} else
			cursor = db.pobierzKategorie("archw, kategoria");
		// The activity manages the cursor's lifecycle, so it is not closed by hand here.
		startManagingCursor(cursor);
		// Mapowanie
		String[] from = new String[] { BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR,BazaWydatkow.KEY_KATEGORIA};
		int[] to = new int[] { android.R.id.text1,R.id.lkata, R.id.lkat};

		kat = new SimpleCursorAdapter(this, R.layout.spinnerwyglad, cursor,
				from, to);
		kat.setDropDownViewResource(R.layout.spindropdownkolory);

		kat.setViewBinder(new ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor, int i) {
				int columnIndex = cursor
						.getColumnIndex(BazaWydatkow.KEY_KOLOR);
				// For the colour column, column 6 of the row is parsed as a colour string and
				// painted onto the swatch layout.
				if (i == columnIndex) {
					String colorcode = cursor.getString(6);
					int color = Color.parseColor(colorcode);
					RelativeLayout buton = (RelativeLayout) view;
					buton.setBackgroundColor(color);
					return true;
				}
				
				else if (view.getId() == R.id.lkat) {
					String colorcode = cursor.getString(6);
				    
					final float scale = getResources().getDisplayMetrics().density;
					int margines = (int) (8 * scale);
				    if(colorcode.equals("#ffffff")){
				    	RelativeLayout buton = (RelativeLayout) view;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
						params.setMargins(0, 0, 0, 0);
						buton.setLayoutParams(params);
				    	buton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
				    }else {
				    	RelativeLayout buton = (RelativeLayout) view;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
						params.setMargins(margines, 0, 0, 0);
						buton.setLayoutParams(params);
				    	buton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
				    }
					
					return true;
				}
				
				// Returning false lets the adapter bind text for all other views.
				return false;
			}
		});
		spin.setAdapter(kat);

		Cursor cursor2 = db.pobierzKonta();
		startManagingCursor(cursor2);

		String[] from2 = new String[] { "nazwa_konta" };
		int[] to2 = new int[] { android.R.id.text1 };

		// Utworzenie adaptora i przypisanie adaptera lvl0
		konto = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto,
				cursor2, from2, to2);
		// Account and person spinners show only the name column and reuse the same keyboard-hiding
		// touch listener as the category spinner.
		konto.setDropDownViewResource(R.layout.dropdownspinner);
		spin2.setAdapter(konto);
		spin2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false; // Force to open spinner
            }
        });
		// osoby
		Cursor cursor3 = db.pobierzOsoby();
		startManagingCursor(cursor3);

		String[] from3 = new String[] { "nazwa_osoby" };
		int[] to3 = new int[] { android.R.id.text1 };

		// Utworzenie adaptora i przypisanie adaptera lvl0
		scosoby = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto,
				cursor3, from3, to3);
		scosoby.setDropDownViewResource(R.layout.dropdownspinner);
		spinosoby.setAdapter(scosoby);
		spinosoby.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false; // Force to open spinner
            }
        });
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each case clears its field when the touch ends over the right-hand compound drawable
		// (index 2), then refocuses it and shows the keyboard; returning true consumes the touch.
		switch (v.getId()) {
		// Akcje Drawableright
		case R.id.etWKwotae:
			EditText k1 = kwotae;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The field's own views compare screen x (getRawX) with the field's right edge in
				// its parent.
				if (event.getRawX() >= (k1.getRight() - k1
						.getCompoundDrawables()[2].getBounds().width())) {

					k1.setText("");
					k1.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(k1, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			break;
		case R.id.etWOpise:
			EditText k6 = opis;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getRawX() >= (k6.getRight() - k6
						.getCompoundDrawables()[2].getBounds().width())) {

					k6.setText("");
					k6.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(k6, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			break;
		
		case R.id.etKategoria:
			EditText k10 = kategoria;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The dialog fields compare local x (getX) with the field width instead.
				if (event.getX() >= (k10.getWidth() - k10
						.getCompoundDrawables()[2].getBounds().width())) {

					k10.setText("");
					k10.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(k10, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			break;
		case R.id.etKategoriakd:
			EditText k2 = kategoriakd;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getX() >= (k2.getWidth() - k2
						.getCompoundDrawables()[2].getBounds().width())) {

					k2.setText("");
					k2.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(k2, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			break;
		}
		// Any other touch is passed on so normal editing still works.
		return false;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the category spinner is handled; column 1 of the selected row is used as the
		// category name.
		if (parent.getId() == R.id.sKat) {
			Cursor cursor1 = (Cursor) spin.getSelectedItem();
			cursor1.moveToPosition(position);
			String idw = cursor1.getString(1);
				
				try {
					// Any exception from the default-amount lookup or from setting the text is
					// printed and ignored, so the description step below still runs.
					this.valueBundle.putString("kw", db.wezDomW(id));			
					String domyslnaKwota = this.valueBundle.getString("kw");
					kwota.setText(domyslnaKwota);	
				} 
				catch (Exception e) {
				e.printStackTrace();
				}
				
				SharedPreferences wezUst = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				// With "opis" at "0", the Intent description is shown once unless it is empty or
				// equals the name wezNazweKategorii returns for it; otherwise, and on every later
				// selection, the category name fills the description.
				String opisw = wezUst.getString("opis", "0");
				if (opisw.contentEquals("0")) {
					
					try {
						sopiss = db.wezNazweKategorii(sopis);
					} catch (Exception e) {
						// A failed lookup leaves an empty name, so only an empty description falls
						// back to the category name.
						sopiss ="";
					}
					
					if (sopis.equals("") || (sopis.equals(sopiss))) {
						
						opis.setText(idw);
					} else {
					
						opis.setText(sopis);
						sopis = "";
					}
				} else {
					// With any other "opis" value, the Intent description is kept no matter which
					// category is chosen.
					opis.setText(sopis2);

				}

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bWydDodKat:
	
				// The builder's empty Save handler is replaced below, because the dialog would
				// otherwise dismiss on every press and close even when input is invalid.
				AlertDialog.Builder builder = MyDialogDK.create(this,
						getLayoutInflater(), R.string.dodkat);
				// Add the buttons
				builder.setPositiveButton(getString(R.string.zapisz),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				
				builder.setNegativeButton(getString(R.string.anuluj),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								categoryDialog.cancel();
							}
						});
				categoryDialog = builder.create();
				categoryDialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				// The dialog must be shown before findViewById and getButton can return its views
				// and buttons.
				categoryDialog.show();

				kategoria = (EditText) categoryDialog
						.findViewById(R.id.etKategoria);
				kategoriakd = (EditText) categoryDialog
						.findViewById(R.id.etKategoriakd);
				colorButton = (Button) categoryDialog.findViewById(R.id.kolor);
				colorButton.setOnClickListener(this);

				kategoria.setOnTouchListener(this);
				kategoriakd.setOnTouchListener(this);
				singleTypeCheckBox = (CheckBox) categoryDialog
						.findViewById(R.id.checkBox1);
				otherTypeCheckBox = (CheckBox) categoryDialog
						.findViewById(R.id.checkBox2);

				negative_button = categoryDialog
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				positive_button = categoryDialog
						.getButton(DialogInterface.BUTTON_POSITIVE);
				// Id 2 sends Save presses to case 2 of this same onClick, which closes the dialog
				// only after a successful insert.
				positive_button.setId(2);
				positive_button.setOnClickListener((OnClickListener) this);
				singleTypeCheckBox.setOnCheckedChangeListener(this);
				otherTypeCheckBox.setOnCheckedChangeListener(this);
	
			break;

		case 2:

		   // Exactly one type box must be checked (onCheckedChanged keeps them exclusive); "S" or
		   // "Z" is stored, and nothing happens if neither is set.
		   if (singleTypeCheckBox.isChecked() || otherTypeCheckBox.isChecked()){
				if(singleTypeCheckBox.isChecked()){ 
					rodzajk = "S";
				} else { 
					 rodzajk = "Z";
					} 
			// Apostrophes in the name are turned into backticks before storing.
			String knazwa = kategoria.getText().toString().replace("'", "`");
			String kwota = kategoriakd.getText().toString();
			// The colour is read back from the button's text colour set by colorPicked; dropping
			// the first two hex digits removes the alpha, so 0xff3366cc becomes "#3366cc".
			final String hex2 = "#"+ Integer.toHexString(colorButton.getCurrentTextColor()).substring ( 2 );

			// The name must be non-empty and the colour must differ from #374c90; with no default
			// amount the category is stored with a null amount.
			if (!knazwa.equals("") & kwota.equals("") & !hex2.equals("#374c90")) {
				db.dodajKategorie(knazwa, null,rodzajk,hex2);
				categoryDialog.cancel();
				pobierzDaneSpinnera();
				spin.setSelection(Utils.pozycjaKategorii(spin, knazwa));
				opis.setText(knazwa);
			} else if (!knazwa.equals("") & !kwota.equals("") & !hex2.equals("#374c90")) {
				// A null from Utils.kwota breaks out and leaves the dialog open.
				Double kwotat = Utils.kwota(this, kwota);
				if (kwotat == null) {
					break;
				}
				// Rounds to two decimals: 12.345 gives 1234.5, Math.round gives 1235, and dividing
				// gives 12.35.
				kwotat = (double) Math.round(kwotat * 100) / 100;
				db.dodajKategorie(knazwa, kwotat,rodzajk,hex2);
				categoryDialog.cancel();
				// Reloads the spinners, then selects the new category by name and copies the name
				// into the description.
				pobierzDaneSpinnera();
				spin.setSelection(Utils.pozycjaKategorii(spin, knazwa));
				opis.setText(knazwa);
			} else {
				// Any failed check shows a toast while the dialog stays open.
				Toast toast = Toast.makeText(this, R.string.podnazwe, Toast.LENGTH_LONG);
				toast.show();
			}
		}
			break;

		case R.id.bKalk:
			try {
				// Starts whichever app handles the calculator category in a new task; if none can
				// be started, the exception is printed and the screen stays as it is.
				startActivity(Intent.makeMainSelectorActivity(
						Intent.ACTION_MAIN,
						Intent.CATEGORY_APP_CALCULATOR).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;

		case R.id.bWydDodDat:
			View layout = this.getLayoutInflater().inflate(
					R.layout.wybierzdate, null);
			dpdata = (DatePicker) layout.findViewById(R.id.dpData);
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setView(layout);
			builder2.setTitle(R.string.wdate);
			dateDialog = builder2.create();
			dateDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.wybierz),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getString(R.string.anuluj),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dateDialog.cancel();
						}
					});

			// The positive button exists only after the dialog is shown, so it gets id 3 and this
			// activity as its listener here; this routes Choose to case 3 without the default
			// dismiss.
			dateDialog.setOnShowListener(new OnShowListener() {
				@Override
				public void onShow(final DialogInterface dialog) {
					buttonc = dateDialog.getButton(DialogInterface.BUTTON_POSITIVE);
					buttonc.setId(3);
					buttonc.setOnClickListener((android.view.View.OnClickListener) Cwydatek.this);
				}
			});

			dateDialog.show();

			break;
		case 3:
			// DatePicker months are 0-based while days start at 1, so a picker on the third month,
			// day 5 gives dpMonth[2] "03" and dpDay[5] "05", and the result ends in "-03-05".
			final String[] dpDay = new String[] { "00", "01", "02", "03",
					"04", "05", "06", "07", "08", "09", "10", "11", "12", "13",
					"14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
					"24", "25", "26", "27", "28", "29", "30", "31" };
			final String[] dpMonth = new String[] { "01", "02", "03", "04",
					"05", "06", "07", "08", "09", "10", "11", "12" };
			final String nday = dpDay[dpdata.getDayOfMonth()];
			final String nmonth = dpMonth[dpdata.getMonth()];
			final String rok = String.valueOf(dpdata.getYear());
			String xdata = rok + "-" + nmonth + "-" + nday;
			data.setText(xdata);
			// sdata is read back from the button so the stored date matches what is shown.
			sdata = data.getText().toString();
			dateDialog.cancel();
			break;

		case R.id.kolor:
			ColorPickerDialog cpickdialog = new ColorPickerDialog(Cwydatek.this);
			cpickdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cpickdialog.show();
			// The listener is attached after show; colorPicked then updates the dialog's colour
			// button.
			cpickdialog.setOnColorPickedListener(this);

			break;
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			
			// Up, OK and Cancel all leave by the same route: "list" of "0" opens Wydatki, any
			// other value opens Rap1Kat, and this screen is finished.
			wezUst = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			values = wezUst.getString("list", "0");
			if (values.contentEquals("0")) {
				finish();
				Intent intent = new Intent(this, Wydatki.class);
				startActivity(intent);
			} else {
				finish();
				intent = new Intent(this, Rap1Kat.class);
				startActivity(intent);
			}
			break;
		case R.id.mOk:
			// The category name (column 1) is turned back into an id with wezIdKateg; the account
			// and person ids are read from column 0 of their rows.
			Cursor cursor = (Cursor) spin.getSelectedItem();
			cursor.moveToPosition(spin.getSelectedItemPosition());
			kateg = cursor.getString(1);
			
			Cursor cursorc = (Cursor) spin2.getSelectedItem();
			cursorc.moveToPosition(spin2.getSelectedItemPosition());
			long kontoi = cursorc.getLong(0);
			
			//osoby
			Cursor cursoro = (Cursor) spinosoby.getSelectedItem();
			cursoro.moveToPosition(spinosoby.getSelectedItemPosition());
			long osobyi = cursoro.getLong(0);
			
			try {
				String kateg1 = db.wezIdKateg(kateg);
				opis.getText().toString();
				// An empty description is stored as "--".
				String opis1 = (opis.getText().toString().equals("")) ? "--"
						: opis.getText().toString();
				// An empty or non-numeric amount makes parseDouble throw, so the catch below shows
				// the niewypelniono toast and the screen stays open.
				Double kwota1 = (double) Math
						.round(Double.parseDouble(kwotae.getText().toString()) * 100) / 100;
				db.dodajWydatek(kateg1, opis1, kwota1, sdata, kontoi,osobyi);
				sopis2 = "";
				wezUst = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				values = wezUst.getString("list", "0");
				if (values.contentEquals("0")) {
					finish();
					Intent intent = new Intent(this, Wydatki.class);
					startActivity(intent);
				} else {
					finish();
					intent = new Intent(this, Rap1Kat.class);
					startActivity(intent);

				}

			} catch (Exception e) {
				Toast toast = Toast.makeText(this, R.string.niewypelniono,
						Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case R.id.mCancel:
			wezUst = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			values = wezUst.getString("list", "0");
			if (values.contentEquals("0")) {

				finish();
				Intent intent = new Intent(this, Wydatki.class);
				startActivity(intent);
			} else {
				finish();
				intent = new Intent(this, Rap1Kat.class);
				startActivity(intent);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	
}
	
	private static final int EDIT_ID = Menu.FIRST + 1;
	private static final int DELETE_ID = Menu.FIRST + 0;

	private static final int COPY_ID = Menu.FIRST + 2;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present. 	
		getMenuInflater().inflate(R.menu.activity_main, menu);
		

		MenuItem mhome;
		// The shared activity_main menu is reduced to OK and Cancel; add, filter, date and info
		// are hidden.
		mhome = menu.findItem(R.id.mOk);
		final MenuItem mInfo = menu.findItem(R.id.mCancel);
		mInfo.setVisible(true);
		mhome.setVisible(true);
		

		MenuItem mfilter;
		MenuItem mdata;
		MenuItem minformacja;
		MenuItem madd;
		madd = menu.findItem(R.id.mDodaj);
		
		mfilter = menu.findItem(R.id.mfiltruj);
		mdata = menu.findItem(R.id.mData);
		minformacja = menu.findItem(R.id.mInfo);

		madd.setVisible(false);
		mfilter.setVisible(false);
		mdata.setVisible(false);
		minformacja.setVisible(false);

		return true;
	}

	@Override
	public void onBackPressed() {

		// Back follows the same "list" preference route as the menu items.
		wezUst = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		values = wezUst.getString("list", "0");
		if (values.contentEquals("0")) {

			startActivity(new Intent(this, Wydatki.class));
			finish();
		} else {
			startActivity(intent = new Intent(this, Rap1Kat.class));
			finish();
		}
		super.onBackPressed();
	}
	
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		  // Keeps the two type boxes mutually exclusive; unchecking triggers this callback again
		  // with isChecked false, which does nothing, so there is no loop, and both boxes may end
		  // up unchecked.
		  if (isChecked) {
			if (buttonView == singleTypeCheckBox) {
				otherTypeCheckBox.setChecked(false);
			}
			if (buttonView == otherTypeCheckBox) {
				singleTypeCheckBox.setChecked(false);
			}
		}

	}

	
	
	
	@Override
	public void colorPicked(int pickedColor) {
		// White gets white text and the kkolor drawable instead of a plain white fill; the text
		// colour is what the Save case reads, so "#ffffff" is stored and the spinner binder later
		// gives that category no margin.
		if(pickedColor!=Color.parseColor("#ffffff")){
		colorButton.setTextColor(pickedColor);
		colorButton.setBackgroundColor(pickedColor);
		} else {
			colorButton.setTextColor(Color.parseColor("#ffffff"));
			colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));
		}
	}

}
