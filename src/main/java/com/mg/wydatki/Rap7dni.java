/*
 * Shows income entries grouped by day for a period chosen in a toolbar spinner, with a total for
 * the period, CSV export, and links to related screens. Choosing a spinner position turns it into
 * an SQLite condition string kept in filtr. PokazRaport builds the day list from that string,
 * wyliczSume the total, getChildrenCursor the entries under each day, and zapiszdocsv the two
 * exported files, so filtr has to be set before those run. The spinner position is saved under
 * sharedFiltrD in default preferences before most routes that leave the screen, and read back when
 * the options menu is built. Context-menu actions on one entry either delete it in place or pass
 * its fields to another activity and finish this one.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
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
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click, item-selection and touch listener, so onClick and onItemSelected branch
 * on the id of the view that fired, including small ids given at runtime to dialog positive
 * buttons.
 */
public class Rap7dni extends AppCompatActivity implements OnClickListener, OnItemSelectedListener, OnTouchListener {

	/**
	 * Replaced with a new adapter on every PokazRaport call, and its child cursors are built from
	 * the current filtr.
	 */
	private MyExpandableListAdapter reportAdapter;
	SimpleCursorAdapter kat;
	Spinner spin, filterSpinner ;
	Button data, csv, graf, konto, przelacznik, buttoncopy, buttond, buttonc, buttonb, buttone, buttona;
	EditText opis, kwota, kategoria, kategoriakd, kwotae;
	ArrayAdapter<CharSequence> filterAdapter;
	SharedPreferences saveFiltryR7 ;
	AlertDialog categoryDialog, dateDialog, copy, editDialog, rangeDialog, unusedDialog;
	DatePicker dpdata, dpod, dpdo;
	/**
	 * filtr holds an SQLite condition over the datad column and is null until the filter spinner
	 * reports a selection; sopis and sopis2 carry an entry's description into the category
	 * spinner's auto-fill logic.
	 */
	String sdata, sopis = "", sopis2= "", filtr, kateg, sdat, skwota, datadd;
	/**
	 * Carries the fields of the entry being edited or copied under the keys kategoria, opis,
	 * kwota, data and id, plus the category's default amount under kw.
	 */
	Bundle b2 = new Bundle();
	/**
	 * Item ids for the context menu that onContextItemSelected switches on.
	 */
	private static final int DELETE_ID = 1;
	private static final int EDIT_ID = 2;
	private static final int COPY_ID = 3;
	private static final int MOVE_ID = 4;
	/**
	 * Position of the datad column in the day cursor; getChildrenCursor reads the day value
	 * through it, so PokazRaport sets it before the adapter is attached.
	 */
	private int mGroupIdColumnIndex;
	LinearLayout layAd;
	/**
	 * Rebuilt by ustawieniaFormatuLiczb before each use rather than created once.
	 */
	NumberFormat nf;
	TextView sumaPrzych, tytul, tytul2, tytul3;
	private BazaWydatkow db;
	Toolbar toolbar;
    AdActivity adActivity;

	//Wyświetlanie raportu
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//tylko orientacja pionowa
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The one database handle for every query on this screen; onDestroy closes it.
		db = new BazaWydatkow(this);
		db.open();

		//bez animacji przejścia między aktywnościami
		overridePendingTransition( 0, 0);

		// Theme choice is read from the theme preference and applied before setContentView at the
		// layout step, because a theme set after the views are inflated no longer styles them; a
		// value outside 1 to 8 keeps whatever theme was set before.
		Utils.onActivityCreateSetTheme(this);//odświeżanie wybranego motywu/koloru

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String theme = sharedPref.getString("theme", "1");
		if (theme.equals("1")){ setTheme(R.style.AppTheme);}
		else if (theme.equals("2")){ setTheme(R.style.AppTheme2);}
		else if (theme.equals("3")){ setTheme(R.style.AppTheme3);}
		else if (theme.equals("4")){ setTheme(R.style.AppTheme4);}
		else if (theme.equals("5")){ setTheme(R.style.AppTheme5);}
		else if (theme.equals("6")){ setTheme(R.style.AppTheme6);}
		else if (theme.equals("7")){ setTheme(R.style.AppTheme7);}
		else if (theme.equals("8")){ setTheme(R.style.AppTheme8);}

		//Blokowanie zrzutów ekranu
		SharedPreferences sharedPref3 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String blokuj = sharedPref3.getString("blokuj", "1");
		// FLAG_SECURE blocks screenshots and hides the window in the recent-apps preview; it is
		// set only when blokuj is "0".
		if (blokuj.equals("0")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		setContentView(R.layout.listaraportowexpd);

		String text= getResources().getString(R.string.dochody);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(text);

		sumaPrzych = (TextView) findViewById(R.id.tvSumaWydR);

		//klikalne tytuły raportu
		tytul = (TextView) findViewById(R.id.tvTytRap);
		tytul2 = (TextView) findViewById(R.id.tvTytRap2);
		tytul3 = (TextView) findViewById(R.id.tvTytRap3);
		konto = (Button) findViewById(R.id.konto);
		graf = (Button) findViewById(R.id.graphb);
		csv = (Button) findViewById(R.id.csv);

		// Lets long-presses on the day list open the context menu built in onCreateContextMenu.
		registerForContextMenu((ExpandableListView) findViewById(android.R.id.list));

		// filtr is still null on this first call; the filter spinner replaces it once the options
		// menu is created and its selection is applied.
		PokazRaport();
		wyliczSume();

		konto.setOnClickListener(this);
		graf.setOnClickListener(this);
		csv.setOnClickListener(this);
		tytul2.setOnClickListener(this);
		tytul3.setOnClickListener(this);
		tytul.setOnClickListener(this);


		SharedPreferences sharedPref8 = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = sharedPref8.edit();
		ed.putString("listd", "2");
		ed.apply();
		//obsługa reklam
		Date dzis = new Date();
		SimpleDateFormat sdfdzis = new SimpleDateFormat("yyyy-MM-dd");
		String fdzis = sdfdzis.format(dzis);
        // Ads load only when a network is up and today's yyyy-MM-dd date differs from the value
        // db.policzFace returns; every branch still assigns layAd and adActivity because onResume
        // calls adActivity.loadAd(layAd) with no check.
        if(isOnline()) {
            if (!fdzis.equals(db.policzFace())) {
                layAd = (LinearLayout) findViewById(R.id.layad);
                layAd.setVisibility(View.VISIBLE);
                adActivity=(AdActivity) getApplication();
                adActivity.loadAd(layAd);
            } else {
                //ukrywanie reklam
                layAd = (LinearLayout) findViewById(R.id.layad);
                adActivity=(AdActivity) getApplication();
                layAd.setVisibility(View.GONE);
            }
        }else { //brak połączenia - ukrywanie reklam
            layAd = (LinearLayout) findViewById(R.id.layad);
            adActivity=(AdActivity) getApplication();
            layAd.setVisibility(View.GONE);
        }

        // Gives the toolbar the primary colour that matches the theme chosen above; an unmatched
        // theme value leaves the toolbar colour as the layout set it.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is closed only after the superclass has torn the activity down, and it is
		// not used again after this.
		db.close();
	}

    //////////////////////////////////////////// do reklam
    public boolean isOnline() {
        // Returns true when the active network is connected or about to connect, and false when
        // there is no active network at all.
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

	/**
	 * Rebuilds the expandable list for the current filtr: one group row per day from
	 * pobierzSumeKategoriiDDni, with child rows loaded on expansion through getChildrenCursor, and
	 * cells formatted by the ViewBinder set below.
	 */
	private void PokazRaport() {
        //tworzę i wypełniam listę pobranymi dochodami
        ListView lv = (ListView) findViewById(android.R.id.list);
        Cursor cursor = db.pobierzSumeKategoriiDDni(filtr);
        // getColumnIndexOrThrow fails at once if the day query stops returning datad, rather than
        // letting children be queried with a wrong column.
        mGroupIdColumnIndex = cursor.getColumnIndexOrThrow("datad");
        datadd = Integer.toString(mGroupIdColumnIndex);
        // Ties the cursor to the activity lifecycle so the framework deactivates and requeries it
        // along with the activity.
        startManagingCursor(cursor);
        //obsługa adaptera
        reportAdapter = new MyExpandableListAdapter(cursor, this,
                R.layout.wpisyrap1expddni,
                R.layout.wpisywydatkiexpddni,
                new String[] { "datad", "kwotad", "kategoriad" },
                new int[] { R.id.text1r, R.id.text2r, R.id.lkat },
                new String[] { "opisd", "kwotad", "kategoriad",
                        BazaWydatkow.KEY_KOLORD, "kategoriad"},
                new int[] { R.id.text1wyd, R.id.text2wyd,
                        R.id.text3wyd, R.id.lkata, R.id.lkat });

        // Custom binding for both group and child rows; any branch that returns true has filled
        // the view itself, and returning false lets SimpleCursorTreeAdapter bind the column as
        // plain text.
        reportAdapter.setViewBinder(new ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                //formatowanie kolumny daty
                if (columnIndex == cursor.getColumnIndex("datad")) {

                    TextView tv = (TextView) view;
                    // Reads column 3 rather than columnIndex, so the day query must keep the date
                    // at position 3 for this label to be right.
                    String x = cursor.getString(3);

                    /***** Pobieram dni odpowiednio 0 -1 -2 1 oraz 2 *****/
                    Calendar c = Calendar.getInstance();
                    // Five dates from two days back to two days ahead are formatted like the
                    // stored dates, so a plain string comparison finds a match; for example, with
                    // today 2024-03-10, a row dated 2024-03-09 gets the yesterday label.
                    c.add(Calendar.DATE, 0);
                    Calendar c2 = Calendar.getInstance();
                    c2.add(Calendar.DATE, -1);
                    Calendar c3 = Calendar.getInstance();
                    c3.add(Calendar.DATE, -2);
                    Calendar c4 = Calendar.getInstance();
                    c4.add(Calendar.DATE, 1);
                    Calendar c5 = Calendar.getInstance();
                    c5.add(Calendar.DATE, 2);

                    //konwersja daty - bieżący dzień
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String y = sdf.format(c.getTime());
                    //konwersja daty -1
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    String y2 = sdf2.format(c2.getTime());
                    //konwersja daty -2
                    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                    String y3 = sdf3.format(c3.getTime());
                    // konwersja 1
                    SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd");
                    String y4 = sdf4.format(c4.getTime());
                    // konwersja 2
                    SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd");
                    String y5 = sdf5.format(c5.getTime());

                    // jesli data jest taka sama jak dzisiejsza (system) ustaw że dzis...
                    if (x.equals(y)) {
                        String NrDni = y +"\n"+ getResources().getString(R.string.dnidzis);
                        SpannableString s = new SpannableString(NrDni);
                        // The span starts at index 11 because a yyyy-MM-dd date takes 10
                        // characters and the newline sits at index 10, so only the label under the
                        // date is drawn at 70% size.
                        s.setSpan(new RelativeSizeSpan(0.7f), 11, s.length(), 0);
                        tv.setText(s);
                    }// jesli data jest taka sama jak data w systemie z wczoraj (system) ustaw że wczoraj...
                    else if (x.equals(y2)) {
                        String NrDni = y2 +"\n"+ getResources().getString(R.string.dniwczoraj);
                        SpannableString s = new SpannableString(NrDni);
                        s.setSpan(new RelativeSizeSpan(0.7f), 11, s.length(), 0);
                        tv.setText(s);
                    }// jesli data jest taka sama jak data w systemie z przedwczoraj (system) ustaw że przedwczoraj...
                    else if (x.equals(y3)) {
                        String NrDni = y3 +"\n"+ getResources().getString(R.string.dniprzedwczoraj);
                        SpannableString s = new SpannableString(NrDni);
                        s.setSpan(new RelativeSizeSpan(0.7f), 11, s.length(), 0);
                        tv.setText(s);
                    }// jesli data jest jutrzejsza ustaw że jutro...
                    else if (x.equals(y4)) {
                        String NrDni = y4 +"\n"+ getResources().getString(R.string.jutrozaplata);
                        SpannableString s = new SpannableString(NrDni);
                        s.setSpan(new RelativeSizeSpan(0.7f), 11, s.length(), 0);
                        tv.setText(s);
                    }// jesli data jest pojutrzejsza ustaw że pojutrze...
                    else if (x.equals(y5)) {
                        String NrDni = y5 +"\n"+ getResources().getString(R.string.pojutrzezaplata);
                        SpannableString s = new SpannableString(NrDni);
                        s.setSpan(new RelativeSizeSpan(0.7f), 11, s.length(), 0);
                        tv.setText(s);
                    }
                    else {
                        // Dates more than two days from today are shown exactly as stored.
                        tv.setText(x);// ustaw datę z bazy..bez przetwarzania..
                    }
                    return true;
                }

                else if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD)) {
                    String kolor = cursor.getString(5);
                    RelativeLayout v = (RelativeLayout) view;
                    v.setBackgroundColor(Color.parseColor(kolor));
                    return true;
                } // jeśli wyświetla kolumnę kolorów
                else if (view.getId() == R.id.lkat) {//formatowanie kolumny koloru na liście
                    String kolor = cursor.getString(4);


                    int dpAsPixels;
                    final float scale = getResources().getDisplayMetrics().density;
                    // 8 dp converted to pixels; at density 2.0 this is a 16 px left margin.
                    dpAsPixels = (int) (8 * scale);
                    // Any colour other than exact lowercase #ffffff indents the view by that
                    // margin; white leaves it flush, and both cases get the same buttonsel
                    // background.
                    if (!kolor.equals("#ffffff")) {
                    RelativeLayout casr = (RelativeLayout) view;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(dpAsPixels, 0, 0, 0);
                        casr.setLayoutParams(layoutParams);
                        casr.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                } else {
                        RelativeLayout casr = (RelativeLayout) view;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(0, 0, 0, 0);
                        casr.setLayoutParams(layoutParams);
                        casr.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }

                    return true;
                } else if (columnIndex == cursor.getColumnIndex("kwotad")) {//fomatowanie kwoty
                    Double aDouble = cursor.getDouble(columnIndex);
                    TextView tv = (TextView) view;
                    //ustawienie formatu liczby
                    ustawieniaFormatuLiczb();
                    tv.setText(nf.format(aDouble));
                    return true;
                }
                // Columns with no branch above, such as the description, fall back to the
                // adapter's default text binding.
                return false;
            }
        });

            // ustawiam teraz adapter ... do elementu ListView
        ExpandableListView lw = (ExpandableListView) findViewById(android.R.id.list);
		lw.setAdapter(reportAdapter);
		// Scrolls to the last day row; the order of the rows is set by the day query.
		lw.setSelection(lw.getCount() - 1);
	}

	//menu opcji
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shows the add-income action and hides the date action on the shared activity_main menu.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		//opcja dodaj dochód ustawiona na true
		MenuItem mDodajItem = menu.findItem(R.id.mDodaj);
		MenuItem mDataItem = menu.findItem(R.id.mData);
		mDodajItem.setVisible(true);
		mDataItem.setVisible(false);

		// spinner filtrów w pasku
		MenuItem item = menu.findItem(R.id.mfiltruj);
		// The filter spinner lives inside the toolbar menu item, so filterSpinner is null until
		// this method has run.
		filterSpinner = (Spinner) MenuItemCompat.getActionView(item);
		filterAdapter = ArrayAdapter.createFromResource(this,
				R.array.filtry, R.layout.dspinner);
		filterAdapter.setDropDownViewResource(R.layout.dropdownspinner);
		filterSpinner.setAdapter(filterAdapter);
		filterSpinner.setOnItemSelectedListener(this);

		saveFiltryR7 = PreferenceManager.getDefaultSharedPreferences(this);
		// Restores the saved filter position; the spinner's listener then receives this selection
		// and builds filtr from it.
		int selected = saveFiltryR7.getInt("sharedFiltrD", 0);
		// przypisanie zakresu daty
		filterSpinner.setSelection(selected);

		return true;
	}

	//reakcja na wybranie w menu
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Both handled actions save the filter position with commit, which writes at once, before
		// finish(); the call still ends in the superclass handler.
		switch (menuItem.getItemId()) {

		case R.id.mDodaj:

			int selected = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor R7d = saveFiltryR7.edit();
			R7d.putInt("sharedFiltrD",selected);
			R7d.commit();

			// This activity finishes before the add-income screen opens, so it is rebuilt and
			// re-reads the saved filter when the user returns.
			finish();
			// Nowy Intent
			Intent ii = new Intent(this, Ddochod.class);
			startActivity(ii);
			break;

        case android.R.id.home:
            int selected2 = filterSpinner.getSelectedItemPosition();
            SharedPreferences.Editor R7d2 = saveFiltryR7.edit();
            R7d2.putInt("sharedFiltrD",selected2);
            R7d2.commit();
            finish();
                break;
			}

        return super.onOptionsItemSelected(menuItem);
    }

	/*** wyliczanie sumy  **/
	private void wyliczSume() {
		// Totals the amounts for the current filtr through db.sumadochodow and shows the result
		// formatted the same way as the list amounts.
		ustawieniaFormatuLiczb();

		Double dobrane = db.sumadochodow(filtr);
		String przychody = nf.format(dobrane);
        sumaPrzych.setText(przychody);


	}

	/*** Ustawienia formatowania liczb  **/
	private void ustawieniaFormatuLiczb() {
		// Uses the default locale, so the decimal and grouping signs follow the device language.
		nf= NumberFormat.getInstance();
// ustawienie minimalnej liczby miejsc dziesietnych
		nf.setMinimumFractionDigits(2);
// ustawienie max liczby miejsc dziesietnych
		nf.setMaximumFractionDigits(2);
// grupowanie włączone… więc np. 12,546 zostanie wyświetlone jako 12,546.00
		nf.setGroupingUsed(true);

	}

	/*** SPINNER  -  KATEGORIE DOCHODÓW  **/
	/*** SQL Spinner Kategorie  **/
	private void pobierzDaneSpinnera() {
		// Fills the category spinner inside the edit and copy dialogs, so spin must already point
		// at that dialog's spinner.
		SharedPreferences sharedPrefK = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		String a = sharedPrefK.getString("sortkat", "0");
		SharedPreferences sharedPrefKk = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		Cursor cursork;

		// When sortkat is "0", null is passed as the ordering; any other value orders by archd,
		// then kategoriad.
		if (a.contentEquals("0")) {

			cursork = db.pobierzKategorieD(null);
		} else

		{

			cursork = db.pobierzKategorieD("archd, kategoriad");

		}
		startManagingCursor(cursork);
		String[] onzapytaniu = new String[] { "kategoriad" };
		int[] doogo = new int[] { android.R.id.text1 };
		kat = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item, cursork, onzapytaniu,
				doogo);
		kat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(kat);

	}

	/**
	 * Handles both the toolbar filter spinner and the category spinner in the edit and copy
	 * dialogs, told apart by the id of the spinner that fired.
	 */
	@Override
	public void onItemSelected(AdapterView<?> spinnera, View argum,
			int position, long id) {
		//sprawdzam ktory spinner się uruchomil
		switch (spinnera.getId()) {
		case R.id.mfiltruj:
			//pobieram dzien startowy z preferences
			SharedPreferences sharedPref35 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// poczatek is the first day of the settlement month, defaulting to the 1st; after one
			// is subtracted it becomes a day offset added to the start of a month.
			int poczatek = sharedPref35.getInt("poczatek",1);
			//pobieranie dzisiejszej daty
			final Calendar c = Calendar.getInstance();
			int dzien      = c.get(Calendar.DAY_OF_MONTH);
			// musisz odjąć jeden dzień, żeby zachować założenie - 1 zaczyna miesiąć finansowy
			poczatek = poczatek -1;

			//bieżący miesiąc
			if (position == 0 ) {
				if (poczatek == 0 ){
					// With the period starting on the 1st, this compares "yyyy-MM" prefixes.
					// The local date is taken, as the day filters below do.
					filtr = "substr(datad,1,7)=substr(date('now','localtime'),1,7)";
					PokazRaport();
					wyliczSume();
				} else if (dzien > poczatek) {
					// Day of month after the offset: the period runs from this month's start day
					// to the day before it in the next month; with poczatek 10 (offset 9) in March
					// this is 03-10 to 04-09, since the end is the month's last day plus 9 days.
					filtr = "substr(datad,1,10) between  substr(date('now','start of month','+" + poczatek + " days'),1,10) "
                    + "and substr(date('now','start of month','+1 month','-1 days','+" + poczatek + " days'),1,10)";
					PokazRaport();
					wyliczSume();
				} else {// jeśli dzien jest mniejszy od poczatka to
					// Day on or before the offset: the current period began in the previous month;
					// with offset 9 on March 5 it runs from 02-10 to 03-09.
					filtr = "substr(datad,1,10) between  substr(date('now','start of month','-1 month','+" + poczatek + " days'),1,10) "
                    + "and substr(date('now','start of month','-1 days','+" + poczatek + " days'),1,10)";
					PokazRaport();
					wyliczSume();
				}
			}else if(position == 1 ){ //poprzedni miesiąc
					if (poczatek == 0 ) {
						filtr = "substr(datad,1,7)=substr(date('now','start of month','-1 month'),1,7)";
						PokazRaport();
						wyliczSume();
					}  else if ( dzien > poczatek) {
								// Previous period once the current one has begun: with offset 9 on
								// March 15 this selects 02-10 to 03-09.
								filtr = "substr(datad,1,10) between  substr(date('now','start of month','-1 month','+" + poczatek + " days'),1,10) and substr(date('now','start of month','-1 days','+" + poczatek + " days'),1,10)";
								PokazRaport();
								wyliczSume();
						} else { // jeśli dzien jest < od początku
								// Previous period while today is still before the start day: with
								// offset 9 on March 5 this selects 01-10 to 02-09.
								filtr = "substr(datad,1,10) between  substr(date('now','start of month','-2 month','+" + poczatek + " days'),1,10) "
								+ "and substr(date('now','start of month','-1 month','-1 days','+" + poczatek + " days'),1,10)";
								PokazRaport();
								wyliczSume();
					}

			}else if (position == 2 ){ //dzisiaj
					// Days are matched on the first 10 characters of datad, so any text after a
					// yyyy-MM-dd date is ignored.
					filtr = "substr(datad,1,10)=substr(date('now','localtime'),1,10)";
					PokazRaport();
					wyliczSume();

			}else if (position == 3 ){ //wczoraj
					filtr = "substr(datad,1,10)=substr(date('now','localtime','-1 days'),1,10)";
					PokazRaport();
					wyliczSume();

			}else if (position == 4 ){ //ostatnie 7 dni
					// Seven days including today: the date six days back through today, inclusive.
					filtr = "substr(datad,1,10) between  substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";
					PokazRaport();
					wyliczSume();

			}else if (position == 5 ){ //w bieżącym roku
                 // Assigns each entry to the year its settlement period began: if the entry's day
                 // is before its month's start day it counts toward the previous month's year;
                 // with offset 9, 2024-01-05 counts as 2023 and 2024-01-10 as 2024; zero-padded
                 // days make the string comparison numeric.
                 filtr =  "case when substr(substr(date(datad,'start of month','+"+poczatek +" days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2)" +
						" then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end=substr(current_date,1,4)";
					PokazRaport();
					wyliczSume();

			}else if (position == 6 ){ //w poprzednim roku
				//rok liczony od dnia początku okresu rozliczeniowego
                filtr =  "case when substr(substr(date(datad,'start of month','+"+poczatek +" days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2)" +
						" then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end=substr(date(current_date,'-1 year'),1,4)";
					PokazRaport();
					wyliczSume();

			}else if (position == 7 ){ //Okres dat od - do
					// Only opens the range dialog; the refresh after the chain runs with the
					// previous filtr until that dialog's button sets a new one.
					pokazOknoZDatami();

			}else{
				// Any other position shows every entry.
				filtr = "1=1";
			}
			// This refresh is the only one the fallback and date-range positions get; for the
			// other positions it runs again after the refresh in their own branch.
			PokazRaport();
			wyliczSume();
			break;

		case R.id.sKat://wybór kategorii - kwota domyślna i opis
			// The selected item is the category cursor row; column 1 is taken as the category name
			// shown in the spinner.
			Cursor ck = (Cursor) spin.getSelectedItem();
			ck.moveToPosition(position);
			String kateg = ck.getString(1);
			try {
				// Fills the amount with the category's default from db.wezDomD; any exception is
				// only printed, and the description step below still runs.
				b2.putString("kw", db.wezDomD(id));
				String am = b2.getString("kw");
				kwota.setText(am);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//Automatyczne wpisywanie opisu
			SharedPreferences sharedPrefK = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			// With the opis preference at "0", a pending description is used once and then
			// cleared, and otherwise the category name is used; any other value puts back the
			// entry's original description.
			String a = sharedPrefK.getString("opis", "0");
			if (a.contentEquals("0")) {
				if (!sopis.equals("")) {
					opis.setText(sopis);
					sopis = "";
				} else {
					opis.setText(kateg);
				}

			} else {
				opis.setText(sopis2);

			}
			break;

		}
		}

	/**
	 * Asks for a from and to date; the positive button is routed to onClick with id 4, where the
	 * range filter is built.
	 */
	private void pokazOknoZDatami() {
		//DATA OD - DO
		LayoutInflater inflater = getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.filtrowaniewgdat,null);

		dpod = (DatePicker) dialoglayout.findViewById(R.id.dpDataOd);
		dpdo = (DatePicker) dialoglayout.findViewById(R.id.dpDataDo);

		AlertDialog.Builder abuilder = new AlertDialog.Builder(this);
		abuilder.setView(dialoglayout);
		abuilder.setTitle(R.string.zakresdat);

		rangeDialog = abuilder.create();
		// The dialog's own listener is empty on purpose: the real handler is attached to the
		// button view in onShow, so the dialog stays open until that handler calls cancel().
		rangeDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});//obsługa przycisku poza onClick
		rangeDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rangeDialog.cancel();
					}
				});
		// Buttons exist only once the dialog is shown, so the id and click listener are set here;
		// the id 4 sends the click to the range case in onClick.
		rangeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				buttond = rangeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				buttond.setId(4);
				//dla wszystkich widocznych w oknie setonclick
				buttond.setOnClickListener(Rap7dni.this);
			}
		});

		rangeDialog.show();
	}
		// obsługa spinnera - nie używana
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	/**
	 * Handles screen buttons, title links and the re-targeted dialog buttons; the numeric cases 3
	 * to 6 match the ids given in the dialogs' onShow listeners.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Opens a date picker whose positive button gets id 3, which writes the chosen date
			// onto the dialog's date button.
			case R.id.bWydDodDat:
				//Pobieranie daty
				LayoutInflater inflater9 = getLayoutInflater();
				View dialoglayout2 = inflater9.inflate(R.layout.wybierzdate,null);
				dpdata = (DatePicker) dialoglayout2.findViewById(R.id.dpData);
				AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
				builder3.setView(dialoglayout2);
				builder3.setTitle(R.string.wdate);
				dateDialog = builder3.create();
			dateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});//obsługa przycisku poza onClick
			dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dateDialog.cancel();

						}
					});
			// Same re-targeting as the range dialog: the button needs id 3 and the activity as
			// listener, or the date would never be copied.
			dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					buttonc = dateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					buttonc.setId(3);
					//dla wszystkich widocznych w oknie setonclick
					buttonc.setOnClickListener(Rap7dni.this);
				}
			});

			dateDialog.show();

				break;

		// The positive button of this category dialog is given id 2 and the activity as its
		// listener.
		case R.id.bWydDodKat:
			//Dodawanie kategorii
			LayoutInflater inflater8 = getLayoutInflater();
			View dialoglayout1 = inflater8.inflate(R.layout.dodajkategorie,null);
			kategoria = (EditText) dialoglayout1.findViewById(R.id.etKategoria);
			kategoriakd = (EditText) dialoglayout1.findViewById(R.id.etKategoriakd);
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setView(dialoglayout1);
			builder2.setTitle(R.string.dodkat);
			categoryDialog = builder2.create();
			categoryDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.zapisz),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});//obsługa przycisku poza onClick
			categoryDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							categoryDialog.cancel();

						}
					});
			categoryDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					buttonb = categoryDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					buttonb.setId(2);
					//dla wszystkich widocznych w oknie setonclick
					buttonb.setOnClickListener(Rap7dni.this);
				}
			});
			categoryDialog.show();

			break;

		case R.id.bKalk:

			try {
				// Asks the system for any calculator app; when none is installed the start fails
				// and the exception is only printed.
				startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
						Intent.CATEGORY_APP_CALCULATOR).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Each title link saves the filter position before switching screens so the next report
		// opens on the same period.
		case R.id.tvTytRap:
			//Przejście do kategorii
			int selectedKat = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor edKat = saveFiltryR7.edit();
			edKat.putInt("sharedFiltrD",selectedKat);
			edKat.commit();
			Intent iG = new Intent(this, Rap7Kat.class);
			startActivity(iG);
			finish();
			break;

		case R.id.tvTytRap3:
			int selectedDoch = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor edDoch = saveFiltryR7.edit();
			edDoch.putInt("sharedFiltrD",selectedDoch);
			edDoch.commit();
			Intent iG3 = new Intent(this, Dochody.class);
			startActivity(iG3);
			finish();
			break;

		case R.id.przel:

			int selected99 = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor R7d99 = saveFiltryR7.edit();
			R7d99.putInt("sharedFiltrD",selected99);
			R7d99.commit();

			Intent it = new Intent(this, Dochody.class);
			startActivity(it);
			finish();

			break;

		// The accounts screen opens on top without finishing this one and without saving the
		// filter.
		case R.id.konto: {
			Intent itk = new Intent(this, Konta.class);
			startActivity(itk);
			break;
		}
		// The chart keeps this activity open and reads the saved filter position, so it is
		// committed first.
		case R.id.graphb: {
			int selected77 = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor R77 = saveFiltryR7.edit();
			R77.putInt("sharedFiltrD",selected77);
			R77.commit();

			Intent intent = new Intent(this, Wykrd_wgdni_mpchart.class);
			startActivity(intent);
			break;
			}
			case R.id.csv: {
				zapiszdocsv();
				break;
			}
			case 3: {//Data dochodu
				//Wybieranie  daty
				String[] items = new String[] { "01", "02", "03", "04", "05",
						"06", "07", "08", "09", "10", "11", "12" };
				String[] items2 = new String[] { "00", "01", "02", "03", "04",
						"05", "06", "07", "08", "09", "10", "11", "12", "13",
						"14", "15", "16", "17", "18", "19", "20", "21", "22",
						"23", "24", "25", "26", "27", "28", "29", "30", "31" };

				// Both arrays zero-pad the picker values: index 0 of the day array is never used
				// because days start at 1, and the month is 0-based, so year 2024, month 2, day 5
				// gives 2024-03-05.
				String dzien = items2[dpdata.getDayOfMonth()];
				String mies = items[dpdata.getMonth()];
				String datawyb = (dpdata.getYear()) + "-" + mies + "-" + dzien;

				data.setText(datawyb);
				sdata = data.getText().toString();
				dateDialog.cancel();

				break;
			}
			case 4: {//Okres dat - Filtrowanie
				String[] items = new String[]{"01", "02", "03", "04", "05",
						"06", "07", "08", "09", "10", "11", "12"};
				String[] items2 = new String[]{"00", "01", "02", "03", "04",
						"05", "06", "07", "08", "09", "10", "11", "12", "13",
						"14", "15", "16", "17", "18", "19", "20", "21", "22",
						"23", "24", "25", "26", "27", "28", "29", "30", "31"};

				String dzienod = items2[dpod.getDayOfMonth()];
				String miesod = items[dpod.getMonth()];
				String miesdo = items[dpdo.getMonth()];
				String dziendo = items2[dpdo.getDayOfMonth()];
				String datawybod = (dpod.getYear()) + "-" + miesod + "-" + dzienod;
				//pierwszy dzień filtra
				final String dataod = datawybod;
				String datawybdo = (dpdo.getYear()) + "-" + miesdo + "-" + dziendo;
				//ostatni dzień filtra
				final String datado = datawybdo;
				// The range is inclusive and compares whole datad strings, so an entry dated on
				// the end day matches only if its stored value equals the plain yyyy-MM-dd date.
				filtr = "datad between '" + dataod + "' and '" + datado + "'";


				PokazRaport();
				wyliczSume();
				rangeDialog.cancel();

				break;
			}
			case 5: {//Edycja zapisz
				// Reads the category chosen in the edit dialog; an empty description becomes "--".
				Cursor c = (Cursor) spin.getSelectedItem();
				c.moveToPosition(spin.getSelectedItemPosition());
				kateg = c.getString(1);
				try {
					Long id33 = b2.getLong("id");

					db.wezIdKategD(kateg);

					if (opis.getText().toString().equals("")) {
						sopis = "--";
					} else {
						sopis = opis.getText().toString();
					}

					String kwota9zmie = kwotae.getText().toString();
					// An empty or non-numeric amount throws here, which shows the toast and leaves
					// the dialog open.
					Double d9 = Double.parseDouble(kwota9zmie);//pobieranie z edittext
					// Rounds to cents: 12.345 becomes 1234.5, Math.round gives 1235, and dividing
					// by 100 gives 12.35.
					d9 = (double) (Math.round(d9 * 100));//zaokrąglenie do groszy
					d9 = d9 / 100;


					// The dialog closes only after the amount has parsed, then the list and total
					// are refreshed and the pending descriptions are cleared.
					editDialog.cancel();

					PokazRaport();
					wyliczSume();

					sopis = "";
					sopis2 = "";

				} catch (Exception e) {
					Toast.makeText(Rap7dni.this, R.string.niewypelniono,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 6: {//Wklejanie nowego
				try {
					// Copy flow: same category and amount handling as edit, with the dialog closed
					// only once the amount parses.
					Cursor c = (Cursor) spin.getSelectedItem();
					c.moveToPosition(spin.getSelectedItemPosition());
					kateg = c.getString(1);

					db.wezIdKategD(kateg);

					String opisKopii = opis.getText().toString();
					if (!opis.getText().toString().equals("")) {
						opisKopii = opis.getText().toString();
					}

					String kwota9zmie = kwotae.getText().toString();
					Double d9 = Double.parseDouble(kwota9zmie);//pobieranie z edittext
					d9 = (double) (Math.round(d9 * 100));//zaokrąglenie do groszy
					d9 = d9 / 100;


					copy.cancel();

					PokazRaport();
					wyliczSume();

					sopis2 = "";

				} catch (Exception e) {
					Toast.makeText(Rap7dni.this, R.string.niewypelniono,
							Toast.LENGTH_LONG).show();
				}
				break;

			}

		}
	}



	//Powrót z zapisaniem filtra
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press is handled, not auto-repeats; any exception while saving is
		// ignored, and the key is still reported as consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			try {
                    int selected = filterSpinner.getSelectedItemPosition();
                    SharedPreferences.Editor R7d = saveFiltryR7.edit();
                    R7d.putInt("sharedFiltrD",selected);
                    R7d.commit();

			finish();
		} catch (Exception e) {
		}
		return true;
	}
	return super.onKeyDown(keyCode, event);
}

	//opcja otwierania menu kontekstowego
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// Only child rows, the single entries, get actions; long-pressing a day row shows no menu.
		super.onCreateContextMenu(menu, v, menuInfo);

		ExpandableListContextMenuInfo info =
				(ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);

		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {

			menu.add(0, DELETE_ID, 0, R.string.menu_del_d);
			menu.add(0, EDIT_ID, 1, R.string.menu_edit_d);
			menu.add(0, COPY_ID, 2, R.string.menu_copy_d);
			menu.add(0, MOVE_ID, 2, R.string.menu_move_d);
		}
	}

	//reakcja na wybranie opcji menu z poziomu listy raportu
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// For a child row, info.id is the child cursor's row id, which every branch passes to the
		// database lookups.
		ExpandableListContextMenuInfo info =
				(ExpandableListContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
			case DELETE_ID:

				// Deletes the entry, then recomputes the total and rebuilds the list so both
				// reflect the removal.
				db.usunDochod(info.id);
				wyliczSume();

				PokazRaport();
				return true;
			case EDIT_ID:

				int selected = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor R7d = saveFiltryR7.edit();
				R7d.putInt("sharedFiltrD",selected);
				R7d.commit();

				// Edit, move and copy each save the filter, finish this screen and hand over the
				// entry's category, account, person, id, description, amount and date as extras
				// read fresh from the database.
				finish();
				Intent ii = new Intent(this, Edochod.class);
				//przekazanie danych dochodu
				ii.putExtra("kategoria", db.wezKategorieZDochodu(info.id));
				ii.putExtra("kontoid", db.wezIdKontaZDochodu(info.id));
				ii.putExtra("osobyid", db.wezIdOsobyZDochodu(info.id));
				ii.putExtra("id", info.id);
				ii.putExtra("opis", db.wezOpisD(info.id));
				ii.putExtra("kwota", db.wezKwoteD(info.id));
				ii.putExtra("data", db.wezDateD(info.id));
				startActivity(ii);

				return true;
			case MOVE_ID:

				int selected32 = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor R7d32 = saveFiltryR7.edit();
				R7d32.putInt("sharedFiltrD",selected32);
				R7d32.commit();

				finish();
				Intent movei = new Intent(this, Przelejdochod.class);
				movei.putExtra("kategoria", db.wezKategorieZDochodu(info.id));
				movei.putExtra("kontoid", db.wezIdKontaZDochodu(info.id));
				movei.putExtra("osobyid", db.wezIdOsobyZDochodu(info.id));
				movei.putExtra("id", info.id);
				movei.putExtra("opis", db.wezOpisD(info.id));
				movei.putExtra("kwota", db.wezKwoteD(info.id));
				movei.putExtra("data", db.wezDateD(info.id));
				startActivity(movei);

				return true;

			case COPY_ID:
				int selected1 = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor R7d1 = saveFiltryR7.edit();
				R7d1.putInt("sharedFiltrD",selected1);
				R7d1.commit();

				finish();
				Intent iii = new Intent(this, Cdochod.class);
				//przekazanie danych dochodu
				iii.putExtra("kategoria", db.wezKategorieZDochodu(info.id));
				iii.putExtra("kontoid", db.wezIdKontaZDochodu(info.id));
				iii.putExtra("osobyid", db.wezIdOsobyZDochodu(info.id));
				iii.putExtra("id", info.id);
				iii.putExtra("opis", db.wezOpisD(info.id));
				iii.putExtra("kwota", db.wezKwoteD(info.id));
				iii.putExtra("data", db.wezDateD(info.id));
				startActivity(iii);

				return true;
		}
		return super.onContextItemSelected(item);
	}

	//Kopiowanie wpisu
	private void kopiowanieWydatku() {

		LayoutInflater inflater = getLayoutInflater();
		// Builds a full-screen copy dialog from the values in b2; its positive button gets id 6,
		// handled by the paste case in onClick.
		sopis2 = "";
		View wprowadzaniewyd = inflater.inflate(R.layout.edycjawydatku, null);
		//Wybieranie kategorii

		spin = (Spinner) wprowadzaniewyd.findViewById(R.id.sKat);
		opis = (EditText) wprowadzaniewyd.findViewById(R.id.etWOpise);
		kwotae = (EditText) wprowadzaniewyd.findViewById(R.id.etWKwotae);
		data = (Button) wprowadzaniewyd.findViewById(R.id.bWydDodDat);
		Button  b_dodaj_kat_V =(Button)wprowadzaniewyd.findViewById(R.id.bWydDodKat);
		Button  b_kalk =(Button)wprowadzaniewyd.findViewById(R.id.bKalk);

		//tworze dialogBuider
		AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
		builder5.setView(wprowadzaniewyd);
		builder5.setTitle(R.string.menu_copy_d);
		copy = builder5.create();

		// Must run after spin is assigned above, because it sets that spinner's adapter.
		pobierzDaneSpinnera();

		//zaznaczenie kategorii kopiowanego wpisu
		Long kat = b2.getLong("kategoria");
		// Selects the spinner row whose _id equals the stored category id; getLong returns 0 when
		// the key is absent, and with no matching row the spinner keeps its first row.
		int nr = 0;
		for (nr = 0; nr < spin.getCount(); nr++) {
			Cursor c236 = (Cursor) spin.getItemAtPosition(nr);
			if (c236.getLong(c236.getColumnIndex("_id")) == kat) {
				spin.setSelection(nr);
			}

		}
		sopis = b2.getString("opis");
		sopis2 = b2.getString("opis");
		skwota = b2.getString("kwota");
		kwotae.setText(skwota);

		//pobieranie dzisiejszej daty i wpisywanie do listy wyboru (Button)
		String dzis = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		data.setText(dzis);
		sdata = data.getText().toString();

		b_dodaj_kat_V.setOnClickListener(this);//Dodawanie kategorii
		b_kalk.setOnClickListener(this);//Uruchomienie kalkulatora
		data.setOnClickListener(this);

		spin.setOnItemSelectedListener(this);
		opis.setOnTouchListener(this);

		copy.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.zapisz),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});//obsługa przycisku poza onClick
		copy.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						copy.cancel();

					}
				});
		copy.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				buttoncopy = copy.getButton(AlertDialog.BUTTON_POSITIVE);
				buttoncopy.setId(6);
				//dla wszystkich widocznych w oknie setonclick
				buttoncopy.setOnClickListener(Rap7dni.this);
			}
		});

		// Obsługa wyświetlania okna w trybie pełnoekranowym
		copy.show();

		// The size is applied after show(), since the window's layout parameters are only applied
		// once it is shown; it fills the whole screen width and height.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		//  ustawienie za pomoca podanych powyżej parametrów
		copy.getWindow().setLayout(width, height);

		//Koniec okna dialogowego

	}

	//Edycja wpisu
	private void edycjaWydatku() {

		// Same full-screen dialog as the copy flow, but it keeps the entry's original date and
		// routes its positive button to the edit case through id 5.
		LayoutInflater inflater = getLayoutInflater();
		sopis2 = "";
		View wprowadzaniewyd = inflater.inflate(R.layout.edycjawydatku, null);
		//Wybieranie kategorii

		spin = (Spinner) wprowadzaniewyd.findViewById(R.id.sKat);
		opis = (EditText) wprowadzaniewyd.findViewById(R.id.etWOpise);
		kwotae = (EditText) wprowadzaniewyd.findViewById(R.id.etWKwotae);
		data = (Button) wprowadzaniewyd.findViewById(R.id.bWydDodDat);
		Button  b_dodaj_kat_V =(Button)wprowadzaniewyd.findViewById(R.id.bWydDodKat);
		Button  b_kalk =(Button)wprowadzaniewyd.findViewById(R.id.bKalk);

		//tworze dialogBuider
		AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
		builder5.setView(wprowadzaniewyd);
		builder5.setTitle(R.string.menu_edit_d);
		editDialog = builder5.create();

		pobierzDaneSpinnera();

		//zaznaczenie kategorii edytowanego wpisu
		Long kat = b2.getLong("kategoria");
		int nr = 0;
		for (nr = 0; nr < spin.getCount(); nr++) {
			Cursor c236 = (Cursor) spin.getItemAtPosition(nr);
			if (c236.getLong(c236.getColumnIndex("_id")) == kat) {
				spin.setSelection(nr);
			}

		}
		sopis = b2.getString("opis");
		sopis2 = b2.getString("opis");
		sdat = b2.getString("data");
		data.setText(sdat);
		skwota = b2.getString("kwota");
		kwotae.setText(skwota);

		b_dodaj_kat_V.setOnClickListener(this);//Dodawanie kategorii
		b_kalk.setOnClickListener(this);//Uruchomienie kalkulatora
		data.setOnClickListener(this);

		spin.setOnItemSelectedListener(this);
		opis.setOnTouchListener(this);

		editDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.zapisz),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});//obsługa przycisku poza onClick
		editDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					editDialog.cancel();

					}
				});
		// Id 5 links this button to the edit-save case in onClick.
		editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				buttone = editDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				buttone.setId(5);
				//dla wszystkich widocznych w oknie setonclick
				buttone.setOnClickListener(Rap7dni.this);
			}
		});

	// Obsługa wyświetlania okna w trybie pełnoekranowym
		editDialog.show();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		//  ustawienie za pomoca podanych powyżej parametrów
		editDialog.getWindow().setLayout(width, height);

	//Koniec okna dialogowego

		}

	/**
	 * Treats a tap that ends over the description field's right-hand icon as a clear button: it
	 * empties the text and asks for the keyboard.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Index 2 of getCompoundDrawables is the right drawable; with a 600 px field and a 48
			// px icon, any release at x 552 or more counts; other touches return false so normal
			// editing goes on.
			if (event.getX() >= (opis.getWidth() - opis
					.getCompoundDrawables()[2].getBounds().width())) {
				opis.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);

				return true;
			}
		}
		return false;
	}

	/**
	 * The list and total are rebuilt on every return to the screen, so changes made in the edit,
	 * copy or move screens appear.
	 */
	@Override
	protected void onResume() {
		PokazRaport();
		wyliczSume();
        // Relies on onCreate having assigned adActivity and layAd in every branch.
        adActivity.loadAd(layAd);
		super.onResume();

	}

	//zapis do pliku csv
	private void zapiszdocsv() {
		// Writes two CSV files for the current filtr into a folder named by the report title and
		// today's date, both named after the filter label shown in the spinner.
		String dzis = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		File katalog, plik, plikcsv;
		///// LEGACY STORAGE
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// From Android 10 the folder is inside the app's external files directory; older
			// versions write to a fixed path on shared storage.
			katalog = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.ddkatdni) + "/" + dzis);
		} else
			katalog = new File("/sdcard/wydatki_db/" +getResources().getString(R.string.ddkatdni)+ "/" + dzis);
		///// LEGACY STORAGE
		if (!katalog.exists()) {
			katalog.mkdirs();
		}
		// A file from an earlier export with the same filter label on the same day is overwritten,
		// since FileWriter starts from an empty file.
		plik = new File(katalog, filterSpinner.getSelectedItem() + ".csv");
		plikcsv = new File(katalog, filterSpinner.getSelectedItem() + " - " + getResources().getString(R.string.szczegoly) + ".csv");

		try {
			//otwieramy strumień do zapisu
			plik.createNewFile();
			CSVWriter csvWriter = new CSVWriter(new FileWriter(plik));

			// The summary file holds columns 3 and 2 of the day query, with the cursor's own
			// column names as the header row.
			Cursor curcsv = db.pobierzSumeKategoriiDDni(filtr);
			String arrStr1[] = {curcsv.getColumnName(3), curcsv.getColumnName(2)};
			csvWriter.writeNext(arrStr1);
			while (curcsv.moveToNext()) {
				String arrStr[] = {curcsv.getString(3), curcsv.getString(2)};
				csvWriter.writeNext(arrStr);
			}

			csvWriter.close();
			curcsv.close();


			plikcsv.createNewFile();
			CSVWriter csvWriter2 = new CSVWriter(new FileWriter(plikcsv));

			// The detail file writes columns 1, 2, 4 and 3 in that order; any failure in either
			// file shows only the error toast.
			Cursor curcsv2 = db.pobierzDochodySzczFCSV(filtr);
			String arrStr2[] = {curcsv2.getColumnName(1), curcsv2.getColumnName(2), curcsv2.getColumnName(4), curcsv2.getColumnName(3)};
			csvWriter2.writeNext(arrStr2);
			while (curcsv2.moveToNext()) {
				String arrStr3[] = {curcsv2.getString(1), curcsv2.getString(2), curcsv2.getString(4), curcsv2.getString(3)};
				csvWriter2.writeNext(arrStr3);

			}
			csvWriter2.close();
			curcsv2.close();


			//komunikat
			Toast.makeText(Rap7dni.this, R.string.csvmess,
					Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			//komunikat
			Toast.makeText(Rap7dni.this, R.string.error,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Inner class so getChildrenCursor can reach db, filtr and mGroupIdColumnIndex of the
	 * activity.
	 */
	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter{

		public MyExpandableListAdapter(Cursor cursor, Context context,
                                       int groupLayout,
                                       int childLayout,
                                       String[] groupFrom,
                                       int[] groupTo,
                                       String[] childrenFrom,
                                       int[] childrenTo) {
			super(context, cursor, groupLayout, groupFrom, groupTo,
					childLayout, childrenFrom, childrenTo);
		}

		/**
		 * Each expanded day loads its entries by passing that day's datad value and the current
		 * filtr to pobierzDochodySzczFdni.
		 */
		@Override
		protected Cursor getChildrenCursor(Cursor groupCursor) {
			// Given the group, we return a cursor for all the children within
			// that group

			return db.pobierzDochodySzczFdni(
					groupCursor.getString(mGroupIdColumnIndex), filtr);
		}

	}

}
