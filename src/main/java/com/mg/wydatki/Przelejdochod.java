/*
 * Records an income under a category picked by the user, starting from an existing income whose
 * category, account, person, amount and id arrive as Intent extras. onCreate opens BazaWydatkow,
 * fills the three spinners through pobierzDaneSpinnera and preselects rows by id. Confirming in
 * the options menu writes a new income with dodajDochod and then calls kopiujDochod on the source
 * id. Dialog buttons are given ids 2 and 3 so their clicks come back through the shared onClick
 * switch. Every exit reads the "listd" preference to choose which list screen to start next.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One instance handles clicks, touches, spinner selections and colour-picker results, so each
 * handler switches on the view id. The TextWatcher methods are left empty.
 */
public class Przelejdochod extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, TextWatcher, ColorPickerDialog.OnColorPickedListener {
	/**
	 * Opened in onCreate before any spinner query and closed in onDestroy, so it is only usable
	 * between those two calls.
	 */
	private BazaWydatkow db;
	private static final int DELETE_ID = Menu.FIRST;
	private static final int EDIT_ID = Menu.FIRST + 1;
	private static final int COPY_ID = Menu.FIRST + 2;
	Spinner spin;
	Spinner spin2;
	Intent in;
	EditText kwota;
	EditText opis;
	EditText kwotae;
	/**
	 * Amount text taken from the "kwota" extra and shown in kwotae as the starting value.
	 */
	String skwota;
	/**
	 * Set only when the add-category dialog is shown; case 2 of onClick and onTouch read it, so
	 * they rely on that dialog having been opened first.
	 */
	EditText kategoria;
	EditText kategoriakd;
	Button data;
	SimpleCursorAdapter wyd;
    TextView suma;
	SimpleCursorAdapter kat;
	SimpleCursorAdapter konto;
	NumberFormat nf;
	Button positive_button;
	Button negative_button;
	Button colorButton;
	Button buttoncopy;
	Spinner spinosoby;
	SimpleCursorAdapter scosoby;
	SharedPreferences wezUst;
	SharedPreferences saveFiltry;

	String filtr2 = "1=1";
	String filtr2s = "1=1";

	String kateg;
	TextView tytul;
	String values;
	Button buttone;
	AlertDialog extraDialog;

	/**
	 * The date that is actually saved; it is kept equal to the text of the data button, both in
	 * onCreate and after a date is confirmed.
	 */
	String sdata;
	String sdat;

	/**
	 * Id of the source income from the "id" extra (default 1); it is read only when OK is chosen
	 * and is passed to kopiujDochod.
	 */
	long idzrodlowe;
	String sopis = "";
	String sopis2 = "";

	Toolbar toolbar;
	EditText inputSearch;
	String filtr;
	DatePicker dpdata;
	AlertDialog dateDialog;
	AlertDialog addCategoryDialog;
	Button buttona;
	DatePicker dpod;
	DatePicker dpdo;
	Button buttonb;
	Button buttonc;
	Button buttond;
	Button buttonf;
	AlertDialog otherDialog;
	Spinner spareSpinner;
	AlertDialog spareDialog;
	AlertDialog copy;
	Button przelacznik;
	Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		// The database must be open before pobierzDaneSpinnera runs its category, account and
		// person queries.
		db.open();
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		String theme = sharedPref.getString("theme", "1");
// Maps the "theme" preference values "1" to "8" to styles; any other value keeps the theme set by
// Utils. It has to run before setContentView for the style to apply to the inflated views.
if(theme.equals("1")){			setTheme(R.style.AppTheme);}
else if(theme.equals("2")){		setTheme(R.style.AppTheme2);}
else if(theme.equals("3")){		setTheme(R.style.AppTheme3);}
else if(theme.equals("4")){		setTheme(R.style.AppTheme4);}
else if(theme.equals("5")){		setTheme(R.style.AppTheme5);}
else if(theme.equals("6")){		setTheme(R.style.AppTheme6);}
else if(theme.equals("7")){		setTheme(R.style.AppTheme7);}
else if(theme.equals("8")){		setTheme(R.style.AppTheme8);}

		setContentView(R.layout.przelewdochodua);
		String tytul=getResources().getString(R.string.menu_move_d);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(tytul);

		spin = (Spinner) findViewById(R.id.sKat);
		spin2 = (Spinner) findViewById(R.id.sKonto);
		spinosoby = (Spinner) findViewById(R.id.sOsoba);
		opis = (EditText) findViewById(R.id.etWOpise);
		kwotae = (EditText) findViewById(R.id.etWKwotae);
		data = (Button) findViewById(R.id.bWydDodDat);
		Button button = (Button) findViewById(R.id.bWydDodKat);
		Button buttkalk = (Button) findViewById(R.id.bKalk);

		kwotae.requestFocus();
        pobierzDaneSpinnera();

		// Selects the spinner row whose _id matches the extra. With no match the spinner keeps
		// position 0, and the default id is 1 when the extra is absent. The same pattern repeats
		// for account and person below.
		Long kategoriaid = getIntent().getLongExtra("kategoria", 1);

		for (int i = 0; i < spin.getCount(); i++) {
			Cursor row = (Cursor) spin.getItemAtPosition(i);
			if (row.getLong(row.getColumnIndex("_id")) == kategoriaid) {
				spin.setSelection(i);
			}
		}

		Long kontoid = getIntent().getLongExtra("kontoid", 1);

		for (int i2 = 0; i2 < spin2.getCount(); i2++) {
			Cursor row2 = (Cursor) spin2.getItemAtPosition(i2);
			if (row2.getLong(row2.getColumnIndex("_id")) == kontoid) {
				spin2.setSelection(i2);
			}
		}

		Long osobaid = getIntent().getLongExtra("osobyid", 1);

		for (int i3 = 0; i3 < spinosoby.getCount(); i3++) {
			Cursor row3 = (Cursor) spinosoby.getItemAtPosition(i3);
			if (row3.getLong(row3.getColumnIndex("_id")) == osobaid) {
				spinosoby.setSelection(i3);
			}
		}

		skwota = getIntent().getStringExtra("kwota");
		kwotae.setText(skwota);
		// Puts the cursor after the prefilled amount so typing appends to it.
		kwotae.setSelection(kwotae.getText().length());

		// The date defaults to today in yyyy-MM-dd form, and sdata is copied from the button text
		// so the saved value matches what is shown.
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		String dataS = s.format(new Date());
		data.setText(dataS);
		sdata = data.getText().toString();

		button.setOnClickListener(this);
		buttkalk.setOnClickListener(this);
		data.setOnClickListener(this);
		spin.setOnItemSelectedListener(this);
		kwotae.setOnTouchListener(this);
		opis.setOnTouchListener(this);

		// Hides the soft keyboard when the category spinner is touched; returning false lets the
		// spinner still open its list.
		spin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		// Colours the toolbar with the primary colour of the same theme value chosen above.
		if(theme.equals("1")){			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));}
		else if(theme.equals("2")){			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));}
		else if(theme.equals("3")){		toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));}
		else if(theme.equals("4")){		toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));}
		else if(theme.equals("5")){		toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));}
		else if(theme.equals("6")){		toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));}
		else if(theme.equals("7")){		toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));}
		else if(theme.equals("8")){		toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
	

    /**
     * Builds the adapters for the category, account and person spinners. It is called again after
     * a category is added, so the new row appears in the list.
     */
    private void pobierzDaneSpinnera(){
        SharedPreferences okategorii = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        // A "sortkat" value of "0" uses the query's default order; any other value orders by archd
        // and then kategoriad.
        String sortkat = okategorii.getString("sortkat", "0");

        SharedPreferences okolorach = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        Cursor cursor;
        if (sortkat.contentEquals("0")) {
            cursor = db.pobierzKategorieD(null);
        } else {
            cursor = db.pobierzKategorieD("archd, kategoriad");
        }

        // The activity takes over the cursor's lifecycle, so it is not closed by hand here.
        startManagingCursor(cursor);
        // kategoriad is bound to text1 and also to lkat, but the view binder handles lkat itself,
        // so no text is set there and only its styling is applied.
        String[] from = new String[]{"kategoriad", BazaWydatkow.KEY_KOLORD,
                "kategoriad"};
        int[] to = new int[]{android.R.id.text1, R.id.lkata, R.id.lkat};
        kat = new SimpleCursorAdapter(this, R.layout.spinnerwygladd,
                cursor, from, to);
        kat.setDropDownViewResource(R.layout.spindropdownkolory);


        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View v, Cursor cu, int col) {

                // The colour view's background is parsed from column 5 of the row.
                // Color.parseColor throws if that string is not a valid colour.
                if (col == cu.getColumnIndex(BazaWydatkow.KEY_KOLORD)) {
                    String bcolor = cu.getString(5);
                    ((RelativeLayout) v).setBackgroundColor(Color.parseColor(bcolor));
                    return true;
                } else if (v.getId() == R.id.lkat) {
                    String bcolor = cu.getString(5);
                    // left margin of 8dp for coloured categories
                    int dps = (int) (8 * getResources().getDisplayMetrics().density);
                    if (!bcolor.equals("#ffffff")) {
                        RelativeLayout sc = (RelativeLayout) v;
                        LayoutParams params = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        params.setMargins(dps, 0, 0, 0);
                        sc.setLayoutParams(params);
                        int drawableResource = R.drawable.buttonsel;
                        sc.setBackgroundDrawable(getResources().getDrawable(drawableResource));

                    } else {
                        RelativeLayout sc = (RelativeLayout) v;
                        LayoutParams params = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, 0, 0);
                        sc.setLayoutParams(params);
                        int drawableResource = R.drawable.buttonsel;
                        sc.setBackgroundDrawable(getResources().getDrawable(drawableResource));
                    }

                    return true;
                } else {
                    // Returning false lets SimpleCursorAdapter bind text1 normally.
                    return false;
                }
            }
        });

        spin.setAdapter(kat);

        // The account spinner shows nazwa_konta; the OK handler later reads column 0 of the
        // selected row as the account id.
        Cursor cursor2 = db.pobierzKonta();
        startManagingCursor(cursor2);
        String from2[] = new String[]{"nazwa_konta"};
        int to2[] = new int[]{android.R.id.text1};
        konto = new SimpleCursorAdapter(this,
                R.layout.spinnerwygladkontod, cursor2, from2, to2);
        konto.setDropDownViewResource(R.layout.dropdownspinner);
        spin2.setAdapter(konto);
        spin2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // The person spinner shows nazwa_osoby; its column 0 is read as the person id on save.
        Cursor cursorosoby = db.pobierzOsoby();
        startManagingCursor(cursorosoby);
        String from2osoby[] = new String[]{"nazwa_osoby"};
        int to2osoby[] = new int[]{android.R.id.text1};
        scosoby = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto,
                cursorosoby, from2osoby, to2osoby);
        scosoby.setDropDownViewResource(R.layout.dropdownspinner);
        spinosoby.setAdapter(scosoby);

        spinosoby.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.etWOpise:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The main-screen fields compare the raw screen X with the view's right edge
					// minus the drawable width.
					if (event.getRawX() >= (opis.getRight() - opis.getCompoundDrawables()[2]
							.getBounds().width())) {
						opis.setText("");
						opis.requestFocus();

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				}
				break;
			case R.id.etWKwotae:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getRawX() >= (kwotae.getRight() - kwotae.getCompoundDrawables()[2]
							.getBounds().width())) {
						kwotae.setText("");
						kwotae.requestFocus();

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(kwotae, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				}
				break;
			case R.id.etKategoria:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The dialog fields compare the view-local X with the view width minus the
					// drawable width.
					if (event.getX() >= (kategoria.getWidth() - kategoria.getCompoundDrawables()[2]
							.getBounds().width())) {
						kategoria.setText("");
						kategoria.requestFocus();

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(kategoria, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				}
				break;
			case R.id.etKategoriakd:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() >= (kategoriakd.getWidth() - kategoriakd.getCompoundDrawables()[2]
							.getBounds().width())) {
						kategoriakd.setText("");
						kategoriakd.requestFocus();

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(kategoriakd, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				}
				break;
		}
		return false;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		switch (parent.getId()) {
			case R.id.kolor:
				ColorPickerDialog cpd = new ColorPickerDialog(this);
				cpd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				cpd.show();
				cpd.setOnColorPickedListener(Przelejdochod.this);
				break;
			case R.id.sKat:
                String kategorianazwa;
                Cursor cursor3 = (Cursor) spin.getSelectedItem();
                // Column 1 of the category row is its name; the cursor is moved to the reported
                // position before reading it.
                cursor3.moveToPosition(position);
                kategorianazwa = cursor3.getString(1);
                final Long kategoriazid = getIntent().getLongExtra("kategoria", 1);
                // The source category name comes from the "kategoria" extra id, not from the
                // current selection.
                String fromC = db.wezKategorieD(kategoriazid);
                opis.setText(getString(R.string.opisfrom) + " " + fromC + " " + getString(R.string.opisto) + " " + kategorianazwa);
                sopis = "";
                break;
		}
    }

	@Override
     public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bWydDodKat:
				// The positive listener here is empty because the real handler is attached to the
				// button after show().
				AlertDialog.Builder builder = MyDialogDKD.create(Przelejdochod.this, getLayoutInflater(), R.string.dodkat);
				builder.setPositiveButton(getString(R.string.zapisz), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});

				builder.setNegativeButton(getString(R.string.anuluj), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						addCategoryDialog.cancel();
					}
				});

				addCategoryDialog = builder.create();
				addCategoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

				// The dialog's views and buttons can only be looked up after show(), so the
				// lookups follow it.
				addCategoryDialog.show();
				kategoria = (EditText) addCategoryDialog.findViewById(R.id.etKategoria);
				kategoriakd = (EditText) addCategoryDialog.findViewById(R.id.etKategoriakd);
				colorButton = (Button) addCategoryDialog.findViewById(R.id.kolor);
				colorButton.setOnClickListener(this);
				kategoria.setOnTouchListener(this);
				kategoriakd.setOnTouchListener(this);
				negative_button = addCategoryDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				positive_button = addCategoryDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				// Giving the button id 2 and this activity as its listener replaces the dialog's
				// own dismiss-on-click. Invalid input therefore leaves the dialog open, and the
				// click reaches case 2.
				positive_button.setId(2);
				positive_button.setOnClickListener(Przelejdochod.this);
				break;
			case 2:
				// Apostrophes in the name are replaced with backticks before the name is stored.
				String kategoriatext = kategoria.getText().toString().replace("'", "`");

				String temp1 = kategoriakd.getText().toString();
				// The chosen colour is read back from the button's text colour, which colorPicked
				// sets. toHexString of an opaque colour gives 8 digits and substring(2) drops the
				// alpha pair: 0xFFFF0000 gives "ffff0000", then "#ff0000".
				String colto = "#" + Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);
				// A save needs a non-empty name and a colour other than "#374c90". With no amount
				// the category is stored with null; with an amount it takes the second branch;
				// anything else shows a toast. The single & evaluates all three tests.
				if (!kategoriatext.equals("") & temp1.equals("") & !(colto.equals("#374c90"))) {
					db.dodajKategorieD(kategoriatext, null, colto);
					addCategoryDialog.cancel();
					// Reload first so the new category is in the adapter before its position is
					// looked up and selected.
					pobierzDaneSpinnera();
					// Selects the newly added category after the list is reloaded.
					spin.setSelection(Utils.pozycjaKategorii(spin, kategoriatext));
                    opis.setText(kategoriatext);
				} else if (!kategoriatext.equals("") & !temp1.equals("") & !(colto.equals("#374c90"))) {
					temp1 = kategoriakd.getText().toString();
					Double temp = Utils.kwota(Przelejdochod.this, temp1);
					// If Utils.kwota cannot produce a value, nothing is saved and the dialog stays
					// open.
					if (temp == null) {
						break;
					}
					// Rounds to two decimals: 10.456 × 100 = 1045.6, which rounds to 1046, divided
					// by 100 gives 10.46.
					Double temp0 = (double) Math.round(temp * 100);
					Double temp2 = temp0 / 100;
					db.dodajKategorieD(kategoriatext, temp2, colto);
					addCategoryDialog.cancel();
                    pobierzDaneSpinnera();
                    spin.setSelection(Utils.pozycjaKategorii(spin, kategoriatext));
                    opis.setText(kategoriatext);
				} else {
					Toast.makeText(Przelejdochod.this, R.string.podnazwe, Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.bWydDodDat:

				LayoutInflater inflater = getLayoutInflater();
				// Builds a date dialog around a DatePicker. Its positive button is re-assigned in
				// onShow, because the button exists only once the dialog is showing.
				View dialoglayout = inflater.inflate(R.layout.wybierzdate, null);
				dpdata = (DatePicker) dialoglayout.findViewById(R.id.dpData);

				AlertDialog.Builder builder3 = new AlertDialog.Builder(Przelejdochod.this);
				builder3.setView(dialoglayout);
				builder3.setTitle(R.string.wdate);

				dateDialog = builder3.create();
				dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dateDialog.cancel();
							}
						});
				dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						buttonc = dateDialog.getButton(DialogInterface.BUTTON_POSITIVE);
						// Id 3 sends the confirm click to case 3 of onClick, which reads dpdata
						// and then closes the dialog itself.
						buttonc.setId(3);
						buttonc.setOnClickListener(Przelejdochod.this);
					}
				});

				dateDialog.show();
				break;
			case 3:
				// Index equals the day number, so day 7 maps to "07"; entry "00" is never picked
				// because days start at 1.
				String[] monthDays = new String[]{"00", "01", "02",
						"03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
						"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
						"24", "25", "26", "27", "28", "29", "30", "31"};
				String miesiac = "";
				// DatePicker months are 0-based, so index 2 maps to "03". The result is assembled
				// as year-month-day in the same form as the default date.
				int numerMiesiaca = dpdata.getMonth();
				String[] months = new String[]{"01", "02", "03", "04",
						"05", "06", "07", "08", "09", "10", "11", "12"};
				miesiac = months[numerMiesiaca];
				int dzien = dpdata.getDayOfMonth();
				String dzien2 = monthDays[dzien];
				int rok = dpdata.getYear();
				String data2 = rok + "-" + miesiac + "-" + dzien2;
				data.setText(data2);
				sdata = data.getText().toString();
				dateDialog.cancel();
				break;
			case R.id.bKalk:
				try {
					// Opens whatever calculator app the system resolves. If none can be started
					// the exception is only printed and the screen stays as it is.
					startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.kolor:
				// Opens the colour picker; the chosen colour comes back through colorPicked.
				ColorPickerDialog cpd = new ColorPickerDialog(this);
				cpd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				cpd.show();
				cpd.setOnColorPickedListener(Przelejdochod.this);
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.mOk:
				idzrodlowe = getIntent().getLongExtra("id", 1);
				Cursor selectedKat = (Cursor) spin.getSelectedItem();
				selectedKat.moveToPosition(spin.getSelectedItemPosition());
				// The selected category's name (column 1) is read here and turned into its id by
				// wezIdKategD inside the try block.
				kateg = selectedKat.getString(1);

				Cursor selectedKonto = (Cursor) spin2.getSelectedItem();
				selectedKonto.moveToPosition(spin2.getSelectedItemPosition());
				// Column 0 of the account row is its id; the person id below is read the same way.
				long konto = selectedKonto.getLong(0);

				Cursor selectedOsoba = (Cursor) spinosoby.getSelectedItem();
				selectedOsoba.moveToPosition(spinosoby.getSelectedItemPosition());
				long osoba = selectedOsoba.getLong(0);
				// Any failure inside, such as an empty or non-numeric amount making parseDouble
				// throw, shows the "niewypelniono" toast and keeps the screen open without
				// navigating.
				try {
					String kategoria = db.wezIdKategD(kateg);
					opis.getText().toString();
					String op;
					// An empty description is stored as "--".
					if (opis.getText().toString().equals("")) {
						op = "--";
					} else {
						op = opis.getText().toString();
					}
					Double kwota = Double.parseDouble(kwotae
							.getText().toString());
					// Same two-decimal rounding as for category amounts: 10.456 becomes 10.46.
					Double tempW0 = (double) Math.round(kwota * 100);
					Double tempW2 = tempW0 / 100;
					db.dodajDochod(kategoria, op, tempW2,
							sdata, konto, osoba);

					// Runs after the new income is added, passing the source id together with the
					// same date, description and rounded amount.
					db.kopiujDochod(idzrodlowe, sdata, op, tempW2);

					wezUst = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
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
				} catch (Exception e) {
					Toast.makeText(Przelejdochod.this, R.string.niewypelniono, Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.mCancel:
				wezUst = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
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
			case android.R.id.home:
				wezUst = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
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
		}
		// Falls through to the superclass for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);

		MenuItem mOk = menu.findItem(R.id.mOk);
		MenuItem mCancel = menu.findItem(R.id.mCancel);
		mCancel.setVisible(true);
		mOk.setVisible(true);

		MenuItem mDodaj = menu.findItem(R.id.mDodaj);
		MenuItem mfiltruj = menu.findItem(R.id.mfiltruj);
		MenuItem mData = menu.findItem(R.id.mData);
		MenuItem mInfo = menu.findItem(R.id.mInfo);
		mDodaj.setVisible(false);
		mfiltruj.setVisible(false);
		mData.setVisible(false);
		mInfo.setVisible(false);
		return true;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onBackPressed() {
		wezUst = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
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
		if (color != Color.parseColor("#ffffff")) {
			colorButton.setTextColor(color);
			colorButton.setBackgroundColor(color);
		} else {
			colorButton.setTextColor(Color.parseColor("#ffffff"));
			colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));
		}
	}
}
