/*
 * Lets the user edit one existing income record and save it back to the database. onCreate loads
 * the record's category, account, person, description, date and amount from the launching intent,
 * fills the three spinners from the database and selects the matching rows. The user can pick a
 * new date, add a category with an optional default amount and a colour, or open a calculator. The
 * OK menu item writes the edited row with db.updateDochod; OK, Cancel, Up and Back all leave for
 * the list screen named by the "listd" preference. The description fields sopis and sopis2 are
 * shared between onCreate, the category spinner callback and the save step, and the two dialogs
 * send their positive buttons back through onClick under ids 2 and 3.
 */
package com.mg.wydatki;

import android.annotation.SuppressLint;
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
import android.view.MenuInflater;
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
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;

/**
 * One activity serves as the click, item-selection, touch, text-watcher and colour-picker
 * listener, so each callback branches on the id of the view that fired it.
 */
public class Edochod extends AppCompatActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, TextWatcher, ColorPickerDialog.OnColorPickedListener{

	private static final int DELETE_ID = Menu.FIRST;
	private static final int EDIT_ID = Menu.FIRST + 1;
	private static final int COPY_ID = Menu.FIRST + 2;

	EditText kwota;
	EditText kategoria;
	EditText kategoriakd;
	EditText opis;
	EditText kwotae;
	EditText inputSearch;
	Spinner spin;
	Spinner spinosoby;
	Spinner spin2;
	Spinner spareSpinner;
	Button data;

	SimpleCursorAdapter wyd;
	SimpleCursorAdapter kat;
	SimpleCursorAdapter konto;
	SimpleCursorAdapter scosoby;
	private BazaWydatkow db;
	TextView tytul;
	TextView suma;
	Intent in;
	String filtr;
	String filtr2 = "1=1";
	String filtr2s = "1=1";
	String sdata;
	String sdat;
	String sopiss;
	/**
	 * sopis holds the incoming description only until the first category selection consumes it,
	 * while sopis2 keeps the incoming description so it can be restored when the "opis" preference
	 * is not "0".
	 */
	String sopis = "", sopis2 = "";
	/**
	 * Scratch bundle that holds the default category amount on its way from the database to the
	 * amount field.
	 */
	Bundle bb = new Bundle();
	String skwota;
	String kateg;
	SharedPreferences saveFiltry;
	SharedPreferences wezUst;
	String values;
	AlertDialog dateDialog;
	AlertDialog editDialog;

	DatePicker dpdata;
	DatePicker dpod;
	DatePicker dpdo;
	AlertDialog pendingDialog;
	AlertDialog categoryDialog;
	Button negative_button;
	Button positive_button;

	AlertDialog deleteDialog;

	AlertDialog copy;

	Button buttona;
	Button buttonb;
	Button buttonc;
	Button buttond;
	Button buttone;
	Button buttonf;
	Button buttoncopy;
	Button przelacznik;
	Button colorButton;
	NumberFormat nf;

	Toolbar toolbar;

	/**
	 * The database is opened here and stays open until onDestroy, because the spinner cursors and
	 * every save or insert go through it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixing the orientation to portrait keeps the activity from being recreated on rotation,
		// which would rerun onCreate and re-read the intent extras.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		db = new BazaWydatkow(this);
		db.open();

		// Passing zero for both animations shows and leaves this screen with no transition.
		overridePendingTransition(0, 0);

		Utils.onActivityCreateSetTheme(this);
		
		// The "theme" preference picks one of eight styles and must be applied before
		// setContentView so the inflated views use it; any other value leaves the theme already
		// set by Utils.
		SharedPreferences prefs5 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String themecolor = prefs5.getString("theme", "1");

		if (themecolor.equals("1")){
			setTheme(R.style.AppTheme);   		
		}else if (themecolor.equals("2")){
			setTheme(R.style.AppTheme2);
		}else if (themecolor.equals("3")){
			setTheme(R.style.AppTheme3);
		}else if (themecolor.equals("4")){
			setTheme(R.style.AppTheme4);
		}else if (themecolor.equals("5")){
			setTheme(R.style.AppTheme5);
		}else if (themecolor.equals("6")){
			setTheme(R.style.AppTheme6);
		}else if (themecolor.equals("7")){
			setTheme(R.style.AppTheme7);
		}else if (themecolor.equals("8")){
			setTheme(R.style.AppTheme8);
		}

		setContentView(R.layout.edycjadochodua);

		String tytu = getResources().getString(R.string.menu_edit_d);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);

		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		ab.setTitle(tytu);

		sopis2 = "";

		spin = (Spinner) findViewById(R.id.sKat);
		spin2 = (Spinner) findViewById(R.id.sKonto);
		spinosoby = (Spinner) findViewById(R.id.sOsoba);
		opis = (EditText) findViewById(R.id.etWOpise);
		kwotae = (EditText) findViewById(R.id.etWKwotae);	
		data = (Button) findViewById(R.id.bWydDodDat);

		Button dodkat = (Button) findViewById(R.id.bWydDodKat);

		Button kalk = (Button) findViewById(R.id.bKalk);

		// Focus goes to the amount field first, and its cursor is later moved to the end of the
		// prefilled text.
		kwotae.requestFocus();

		// Wywołanie metody, która wybiera dane do spinnerów; poniżej ustawiane
		// są wcześniej wybrane pozycje
		pobierzDaneSpinnera();

		// Each lookup reads an id extra (default 1) and scans every spinner row, comparing the
		// row's "_id"; if no row matches, the spinner keeps its first position. getItemAtPosition
		// returns the adapter's cursor already moved to row i.
		Long dotyspina = getIntent().getLongExtra("kategoria", +1);
		for(int i=0;i<spin.getCount();i++){
			Cursor sp = ((Cursor) spin.getItemAtPosition(i));
			long nbr = sp.getLong(sp.getColumnIndex("_id"));
			if(nbr==dotyspina){
				spin.setSelection(i);
			}
		}

		Long dotykonta = getIntent().getLongExtra("kontoid", +1);
		for(int i=0;i<spin2.getCount();i++){
			Cursor sp2 = ((Cursor) spin2.getItemAtPosition(i));
			long nbr2 = sp2.getLong(sp2.getColumnIndex("_id"));
			if(nbr2==dotykonta){
				spin2.setSelection(i);
			}
		}

		Long dotyosoba = getIntent().getLongExtra("osobyid", +1);
		for(int i=0;i<spinosoby.getCount();i++){
			Cursor sp2 = ((Cursor) spinosoby.getItemAtPosition(i));
			long nbr2 = sp2.getLong(sp2.getColumnIndex("_id"));
			if(nbr2==dotyosoba){
				spinosoby.setSelection(i);
			}
		}

		// A null "opis" extra would later break the equals checks in onItemSelected, so the
		// launching screen is expected to supply it.
		sopis = getIntent().getStringExtra("opis");
		sopis2 = getIntent().getStringExtra("opis");
		sdat = getIntent().getStringExtra("data");
		data.setText(sdat);

		skwota = getIntent().getStringExtra("kwota");
		kwotae.setText(skwota);
		kwotae.setSelection(kwotae.getText().length());

		dodkat.setOnClickListener(this);

		kalk.setOnClickListener(this);
		data.setOnClickListener(this); 

		// Ustawia reakcje po zmianie wartości spinnera
		spin.setOnItemSelectedListener(this);
		kwotae.setOnTouchListener(this);
		opis.setOnTouchListener(this);
		// Touching a spinner hides the soft keyboard so the dropdown is not covered; returning
		// false lets the spinner still open.
		spin.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager iimm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				iimm.hideSoftInputFromWindow(arg0.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				return false;
			}
		});

		// Uses the same theme codes as the setTheme chain above, so the toolbar colour matches the
		// chosen style.
		if(themecolor.equals("1")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));      		
		}else if(themecolor.equals("2")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));    		
		}else if(themecolor.equals("3")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));    		
		}else if(themecolor.equals("4")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));    		
		}else if(themecolor.equals("5")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));   		
		}else if(themecolor.equals("6")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));   		
		}else if(themecolor.equals("7")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));    		
		}else if(themecolor.equals("8")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));    		
		}


	}

	/**
	 * Closes the database opened in onCreate once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/*
	 * W tej metodzie pobierane są dane do spinnerów kategorii, kont i osób
	 * oraz ustawiane sortowanie kategorii
	 */

	private void pobierzDaneSpinnera() {

		// When "sortkat" is "0", categories come in the database's default order; any other value
		// sorts by "archd" and then by "kategoriad".
		SharedPreferences sortpref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String sortkat = sortpref.getString("sortkat", "0");

		SharedPreferences sortpref4 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		Cursor kategorie;

		if(sortkat.contentEquals("0")){
			kategorie = db.pobierzKategorieD(null);
		}else{
			kategorie = db.pobierzKategorieD("archd, kategoriad");
		}

		// Managed cursors follow the activity lifecycle, so they are not closed by hand here or in
		// odswiezSpinnery.
		startManagingCursor(kategorie);

		// The category name goes to the closed spinner's text1 and to lkat, and the colour column
		// goes to lkata, so the binder below can style both custom views.
		String[] from = new String[] { "kategoriad", BazaWydatkow.KEY_KOLORD, "kategoriad" };
		int[] to = new int[] { android.R.id.text1, R.id.lkata, R.id.lkat };

		kat = new SimpleCursorAdapter(this,
				R.layout.spinnerwygladd, kategorie, from, to);
		kat.setDropDownViewResource(R.layout.spindropdownkolory);

		/* Tu następuje zmiana koloru tła w spinerze na podstawie koloru z bazy */
		kat.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
			// The colour column is checked first and paints its RelativeLayout with the stored
			// colour; the lkat view is matched by view id instead, and any other view returns
			// false so the adapter binds its text the usual way.
			public boolean setViewValue(View view, Cursor cursor, int columnIndex){
				if(columnIndex==cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD)){
					// The colour string is read from column index 5 of the category cursor, not by
					// column name, so that column order must hold.
					String color=cursor.getString(5);
					((RelativeLayout)view).setBackgroundColor(Color.parseColor(color));
					return true;
				}else if(view.getId()==R.id.lkat){
					String color=cursor.getString(5);
					float scale = Edochod.this.getResources().getDisplayMetrics().density;
					// Eight density-independent pixels become device pixels: a density of 2.0
					// gives a left margin of 16 px.
					int dpAsPixels = (int) (8*scale);
					// Non-white categories get the 8 dp left margin and white ones get none; both
					// branches set full-size layout params and the same buttonsel background.
					if(!color.equals("#ffffff")){
						((RelativeLayout)view).setLayoutParams( 
								new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, 
										RelativeLayout.LayoutParams.MATCH_PARENT));

						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
								((RelativeLayout)view).getLayoutParams(); 
						params.setMargins(dpAsPixels, 0, 0, 0);
						((RelativeLayout)view).setLayoutParams(params); 

						((RelativeLayout)view).setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
					}else{
						((RelativeLayout)view).setLayoutParams( 
								new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, 
										RelativeLayout.LayoutParams.MATCH_PARENT));

						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
								((RelativeLayout)view).getLayoutParams(); 
						params.setMargins(0, 0, 0, 0);
						((RelativeLayout)view).setLayoutParams(params); 

						((RelativeLayout)view).setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
					}

					// Returning true stops the adapter from also binding the category name into
					// lkat as text.
					return true;
				}
				return false;                  
			}
		});

		spin.setAdapter(kat);

		// Pobieranie danych do spinnera z kont 

		Cursor konta = db.pobierzKonta();
		// Accounts show only "nazwa_konta"; the row id read on save comes from column 0 of this
		// cursor.
		startManagingCursor(konta);

		String[] fromK = new String[] { "nazwa_konta"};
		int[] toK = new int[] { android.R.id.text1 };

		konto = new SimpleCursorAdapter(this, R.layout.spinnerwygladkontod, konta, fromK, toK);
		konto.setDropDownViewResource(R.layout.dropdownspinner);
		spin2.setAdapter(konto);

		// Same keyboard-hiding touch handling as the category spinner, repeated for the account
		// and person spinners below.
		spin2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager iimm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				iimm.hideSoftInputFromWindow(arg0.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				return false;
			}
		});

		Cursor osoby = db.pobierzOsoby();
		startManagingCursor(osoby);

		String[] fromO = new String[] { "nazwa_osoby"};
		int[] toO = new int[] { android.R.id.text1 };

		scosoby = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto, osoby, fromO, toO);
		scosoby.setDropDownViewResource(R.layout.dropdownspinner);
		spinosoby.setAdapter(scosoby);

		spinosoby.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager iimm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				iimm.hideSoftInputFromWindow(arg0.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				return false;
			}
		});

	}

	/**
	 * Called after a new category is inserted. It saves the account and person positions, rebuilds
	 * all three adapters with fresh cursors, restores those positions, and selects the new
	 * category by name through Utils.pozycjaKategorii.
	 */
	private void odswiezSpinnery(String nazwa) {
		int pozKonta = spin2.getSelectedItemPosition();
		int pozOsoby = spinosoby.getSelectedItemPosition();
		pobierzDaneSpinnera();
		spin2.setSelection(pozKonta);
		spinosoby.setSelection(pozOsoby);
		spin.setSelection(Utils.pozycjaKategorii(spin, nazwa));
	}

	/**
	 * Handles taps on the clear icon at the right end of the amount, description and new-category
	 * fields. Only ACTION_UP inside the icon's width clears the text, refocuses the field and
	 * shows the keyboard; every other touch returns false so normal editing continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		case R.id.etWKwotae:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Index 2 of getCompoundDrawables is the right-hand drawable; here the raw screen
				// X is compared with the field's right edge minus the icon width.
				if (event.getRawX() >= (kwotae.getRight() - kwotae.getCompoundDrawables()[2].getBounds().width())) {


					kwotae.setText("");
					kwotae.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(kwotae, InputMethodManager.SHOW_IMPLICIT);
					return true;
				}
			}
			return false;
		case R.id.etWOpise:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getRawX() >= (opis.getRight() - opis.getCompoundDrawables()[2].getBounds().width())) {


					opis.setText("");
					opis.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
					return true;
				}
			}
			return false;

		case R.id.etKategoria:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The dialog fields use the event's view-local X against the view width instead of
				// raw X against getRight.
				if (event.getX() >= (kategoria.getWidth() - kategoria.getCompoundDrawables()[2].getBounds().width())) {

					kategoria.setText("");
					kategoria.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(kategoria, InputMethodManager.SHOW_IMPLICIT);
					return true;
				}
			}
			return false;

		case R.id.etKategoriakd:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getX() >= (kategoriakd.getWidth() - kategoriakd.getCompoundDrawables()[2].getBounds().width())) {

					kategoriakd.setText("");
					kategoriakd.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(kategoriakd, InputMethodManager.SHOW_IMPLICIT);
					return true;
				}
			}
			return false;
		default:
			break;
		}

		return false;
	}

	/**
	 * Only the category spinner registers this listener. A selection loads that category's default
	 * amount and, depending on the "opis" preference, replaces the description with the category
	 * name.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {

		if (parent.getId()==R.id.sKat){

			// Column 1 of the category cursor is the category name, and it becomes the new
			// description.
			Cursor kate = ((Cursor) spin.getSelectedItem());	
			kate.moveToPosition(position);
			String katp = kate.getString(1);

			try {			

				// Any exception while fetching or showing the default amount is printed and
				// ignored, so the description logic below still runs.
				bb.putString("kw", db.wezDomD(id));
				String kw = bb.getString("kw");
				kwota.setText(kw);

			} catch (Exception e) {
				e.printStackTrace();
			}

			SharedPreferences opisdom2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			String opisdom = opisdom2.getString("opis", "0");

			// With "opis" at "0", the incoming description is kept only if it is non-empty and
			// differs from the lookup result; otherwise the category name replaces it. A failed
			// lookup gives an empty result, so a non-empty description is then kept.
			if(opisdom.contentEquals("0")){

				try {
					sopiss = db.wezNazweKategoriiD(sopis);			
				} catch (Exception e) {
					sopiss = "";
				}
				// Sprawdzenie czy to jest opis którego przejście w strzałce
				if(sopis.equals("") || sopis.equals(sopiss)){
					// After the kept description is shown once, sopis is cleared, so every later
					// category change writes the category name instead.
					opis.setText(katp);
				}else{
					opis.setText(sopis);
					// Wyzerowanie zmiennej
					sopis = "";
				}

			}else{
				// With any other "opis" value, the description always goes back to the text passed
				// in, whatever category is chosen.
				opis.setText(sopis2);
			}



		}
	}

	/**
	 * Dispatches by view id: the date and add-category buttons, the calculator and colour buttons,
	 * and the two dialog positive buttons relabelled 2 and 3.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()){

		case R.id.bWydDodDat:
			LayoutInflater inflater = getLayoutInflater();
			View dialogLayout = inflater.inflate(R.layout.wybierzdate, null);
			dpdata = (DatePicker) dialogLayout.findViewById(R.id.dpData);

			AlertDialog.Builder dateBuilder = new AlertDialog.Builder(this);
			dateBuilder.setView(dialogLayout);

			dateBuilder.setTitle(R.string.wdate);

			dateDialog = dateBuilder.create();

			// The positive handler is empty on purpose. onShow puts this activity's listener on
			// the button instead, which also replaces the dialog's automatic dismissal, so case 3
			// closes it itself.
			dateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Obsługa w onClick(View) po nadaniu przyciskowi id 3
				}
			});

			dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dateDialog.cancel();		
				}
			});

			// The button only exists once the dialog is shown, so the id and listener are set in
			// onShow.
			dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface arg0) {
					buttonc = dateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					buttonc.setId(3);
					buttonc.setOnClickListener(Edochod.this);
				}
			});

			dateDialog.show();
			break;

		case R.id.bWydDodKat:

			// Builds the add-category dialog. Its views exist only after show(), so kategoria,
			// kategoriakd and colorButton are looked up after that call.
			AlertDialog.Builder adb = MyDialogDKD.create(this, getLayoutInflater(), R.string.dodkat );

			adb.setPositiveButton((getString(R.string.zapisz)), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Obsługa w onClick(View) po nadaniu przyciskowi id 2
				}
			});

			adb.setNegativeButton((getString(R.string.anuluj)), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					categoryDialog.cancel();		
				}
			});

			categoryDialog = adb.create();
			// Opens the keyboard together with the dialog so the name can be typed at once.
			categoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			categoryDialog.show();

			kategoria = (EditText) categoryDialog.findViewById(R.id.etKategoria);
			kategoriakd = (EditText) categoryDialog.findViewById(R.id.etKategoriakd);
			colorButton = (Button) categoryDialog.findViewById(R.id.kolor);
			colorButton.setOnClickListener(this);

			kategoria.setOnTouchListener(this);
			kategoriakd.setOnTouchListener(this);

			negative_button = categoryDialog.getButton(AlertDialog.BUTTON_NEGATIVE);        
			positive_button = categoryDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			// As with the date dialog, id 2 routes the Save press to case 2, and the dialog stays
			// open when validation fails.
			positive_button.setId(2);
			positive_button.setOnClickListener(this);



			break;

		// Saves a new category when the name is non-empty and the colour differs from the compared
		// value. An empty amount field stores no default amount, and a filled one is parsed and
		// rounded first.
		case 2:
			String nazwa_kategorii = kategoria.getText().toString();
			// Apostrophes in the name become backticks before the insert.
			nazwa_kategorii = nazwa_kategorii.replace("'", "`");
			String kwota_kategorii = kategoriakd.getText().toString();
			// The picked colour is carried in the button's text colour. toHexString of an opaque
			// ARGB int gives eight digits, and dropping the first two removes alpha, so 0xFFFFFFFF
			// becomes "#ffffff".
			String color = "#" + Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);

			// Single & evaluates every operand, and all three checks must hold.
			if(!nazwa_kategorii.equals("") & kwota_kategorii.equals("") & !color.equals("#374c90")){

				db.dodajKategorieD( nazwa_kategorii, null, color);
				categoryDialog.cancel();
				odswiezSpinnery(nazwa_kategorii);
				opis.setText(nazwa_kategorii);

			}else if(!nazwa_kategorii.equals("") & !kwota_kategorii.equals("") & !color.equals("#374c90")){

				Double kwota_kategoriid = Utils.kwota(Edochod.this, kwota_kategorii);
				// A null from Utils.kwota stops here and leaves the dialog open without inserting.
				if (kwota_kategoriid == null) {
					break;
				}
				// Rounds to two decimals: 12.346 becomes 1234.6, which rounds to 1235 and gives
				// 12.35.
				kwota_kategoriid = Math.round(kwota_kategoriid*100)/100d;

				db.dodajKategorieD( nazwa_kategorii, kwota_kategoriid, color);
				categoryDialog.cancel();
				odswiezSpinnery(nazwa_kategorii);
				opis.setText(nazwa_kategorii);

			}else{

				Toast.makeText(Edochod.this, R.string.podnazwe, Toast.LENGTH_LONG).show();
			}

			break;

		// Builds the date as year-MM-DD from the picker, then closes the dialog; the result is
		// stored in the button text and read back on save.
		case 3:	
			// Zatwierdzenie daty z kalendarza

			String[] monthNumbers = {"01","02","03","04","05","06","07","08","09","10","11","12"};
			String[] daysNumbers = {"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};

			// daysNumbers has "00" at index 0, so the day of month indexes it directly and day 7
			// gives "07".
			int day = dpdata.getDayOfMonth();
			String sday = daysNumbers[day];

			// DatePicker months are zero-based, so index 0 maps to "01" and index 11 to "12".
			int month = dpdata.getMonth();
			String smonth=monthNumbers[month];

			int year = dpdata.getYear();

			String date = year + "-" +smonth + "-" + sday;

			data.setText(date);
			sdata = data.getText().toString();			


			dateDialog.cancel();
			break;

		// Opens any app that declares the calculator category in a new task; if none can be
		// started, the exception is printed and nothing else happens.
		case R.id.bKalk:
			try {
				Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} catch (Exception ctx) {
				ctx.printStackTrace();

			}
			break;

		// The listener is attached after show(), and the result arrives in colorPicked.
		case R.id.kolor:

			ColorPickerDialog cpd = new ColorPickerDialog(Edochod.this);
			cpd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cpd.show();
			cpd.setOnColorPickedListener(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Up, Cancel and OK all end by finishing and opening the list screen chosen by "listd": "0"
	 * opens Dochody, "1" opens Rap7Kat, and any other value opens Rap7dni.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:

			wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			values = wezUst.getString("listd", "0");

			if(values.contentEquals("0")){
				finish();
				startActivity(new Intent(Edochod.this, Dochody.class));
			}else if (values.contentEquals("1")){
				finish();
				startActivity(new Intent(Edochod.this, Rap7Kat.class));
			}else{
				finish();
				in = new Intent(Edochod.this, Rap7dni.class);
				startActivity(in);
			}				

			break;

		// Leaves without saving, through the same routing as Up.
		case R.id.mCancel:

			wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			values = wezUst.getString("listd", "0");

			if(values.contentEquals("0")){
				finish();
				startActivity(new Intent(Edochod.this, Dochody.class));
			}else if (values.contentEquals("1")){
				finish();
				startActivity(new Intent(Edochod.this, Rap7Kat.class));
			}else{
				finish();
				in = new Intent(Edochod.this, Rap7dni.class);
				startActivity(in);
			}				
			break;

		// Collects the edited fields and updates the row. Any failure shows the "niewypelniono"
		// toast and stays on this screen without navigating.
		case R.id.mOk:
			// Wybór danych ze spinnera
			Cursor kate = ((Cursor) spin.getSelectedItem());	
			kate.moveToPosition(spin.getSelectedItemPosition());
			kateg = kate.getString(1);
			long idk;

			// Wybór danych ze spinnera2
			Cursor kont = ((Cursor) spin2.getSelectedItem());	
			kont.moveToPosition(spin2.getSelectedItemPosition());
			// Column 0 of the account and person cursors holds the row id passed to updateDochod.
			idk = kont.getLong(0);

			// Wybór danych ze spinnera z osób
			Cursor osob = ((Cursor) spinosoby.getSelectedItem());	
			osob.moveToPosition(spinosoby.getSelectedItemPosition());
			long idosob = osob.getLong(0);

			try {
				// The row to update comes from the "id" extra, defaulting to 1 when it is missing,
				// and the category is stored by the id found for the selected name.
				Long rowId = getIntent().getLongExtra("id", +1);				
				String idk2 = db.wezIdKategD(kateg);

				double kwotad;

				// An empty description is saved as "--".
				if(opis.getText().toString().equals("")){
					sopis = "--";
				}else{
					sopis = opis.getText().toString();
				}

				// Double.parseDouble accepts only a dot as the decimal separator, so "12,5" or an
				// empty field throws and ends in the toast below.
				kwotad =  Double.parseDouble(kwotae.getText().toString());   
				// The same two-decimal rounding as for category amounts, applied before the
				// update.
				kwotad = Math.round(kwotad*100)/100d;

				String sdata = data.getText().toString();
				// The date saved is whatever the date button shows: the incoming value, or one set
				// through case 3.
				db.updateDochod(rowId, idk2, sopis, kwotad, sdata, idk,idosob);
				sopis = "";
				sopis2 = "";

				wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				values = wezUst.getString("listd", "0");

				if(values.contentEquals("0")){
					finish();
					startActivity(new Intent(Edochod.this, Dochody.class));
				}else if (values.contentEquals("1")){
					finish();
					startActivity(new Intent(Edochod.this, Rap7Kat.class));
				}else{
					finish();
					in = new Intent(Edochod.this, Rap7dni.class);
					startActivity(in);
				}

			} catch (Exception e) {
				// Reached for any failed parse, lookup or update; nothing is saved and the
				// activity stays open.
				Toast.makeText(Edochod.this, R.string.niewypelniono, Toast.LENGTH_LONG).show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reuses the shared main menu and shows only OK and Cancel on this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main, menu);
		
		MenuItem mOk = (MenuItem) menu.findItem(R.id.mOk);
		MenuItem mCancel = (MenuItem) menu.findItem(R.id.mCancel);
		mCancel.setVisible(true);
		mOk.setVisible(true);
		
		MenuItem mDodaj = (MenuItem) menu.findItem(R.id.mDodaj);
		MenuItem mFilt = (MenuItem) menu.findItem(R.id.mfiltruj);	
		MenuItem mData = (MenuItem) menu.findItem(R.id.mData);
		MenuItem mInfo = (MenuItem) menu.findItem(R.id.mInfo);

		mDodaj.setVisible(false);
		mFilt.setVisible(false);
		mData.setVisible(false);
		mInfo.setVisible(false);

		return true;
	} 

	/**
	 * Back follows the same "listd" routing as Up but starts the next screen before finishing.
	 */
	@Override
	public void onBackPressed() {
		
		wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		  values = wezUst.getString("listd", "0");

		  if(values.contentEquals("0")){
			  startActivity(new Intent(Edochod.this, Dochody.class));
			  finish();
		  }else if (values.contentEquals("1")){
			  startActivity(new Intent(Edochod.this, Rap7Kat.class));
			  finish();
		  }else{
		      in = new Intent(Edochod.this, Rap7dni.class);
		      startActivity(in);	
		      finish();
		  }	
		// Calling the superclass after finish() keeps the default back handling as well.
		super.onBackPressed();
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The picked colour goes into the button's text colour, which case 2 reads when saving. White
	 * is kept as white text with the kkolor drawable as background, so the button stays visible.
	 */
	@Override
	public void colorPicked(int color) {
		if(color != Color.parseColor("#ffffff")){
			colorButton.setTextColor(color);
			colorButton.setBackgroundColor(color);
		}else{
			colorButton.setTextColor(Color.parseColor("#ffffff"));
			colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));
		}

	}

}
