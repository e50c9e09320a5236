/*
 * Shows a list of rows from the BazaWydatkow database and a total over the same rows, and lets the
 * user filter and search them, export them to CSV and open other screens for a single row. Three
 * SQL condition strings are kept in fields: filtr for the date period, filtr2/filtr2s for the
 * search text and filtr3kwota for the kwotad range. pokazWydatki passes them to pobierzDochody,
 * and wyliczSume passes them to sumadochodowf; every change to a condition is followed by both
 * calls. Buttons of dialogs built at runtime get small numeric ids and are routed back into the
 * one onClick switch. The filter spinner's position is saved under "sharedFiltrD" before the
 * screen finishes and restored in onCreateOptionsMenu.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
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

public class Dochody extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        View.OnTouchListener, TextWatcher {

    /**
     * Context-menu item ids, consecutive from Menu.FIRST, added in onCreateContextMenu and matched
     * in onContextItemSelected.
     */
    private static final int DELETE_ID = Menu.FIRST;
    private static final int EDIT_ID = Menu.FIRST + 1;
    private static final int COPY_ID = Menu.FIRST + 2;
    private static final int MOVE_ID = Menu.FIRST + 3;
    /**
     * Opened in onCreate before the first query and closed in onDestroy; every list, sum and CSV
     * query goes through it.
     */
    private BazaWydatkow db;
    Button konto, buttond, csv, filtrKwota;
    EditText inputSearch, kategoria;
    /**
     * The filter strings start as "1=1", a condition true for every row, so an unused filter does
     * not narrow the query. filtr alone starts null and is still null at the first pokazWydatki
     * call in onCreate. sopis and sopis2 carry a description from filterBundle into the category
     * spinner handler.
     */
    String skwota, sopis = "",
            sopis2 = "",
            sdata,
            filtr, sdat, kateg,
            filtr2 = "1=1",
            filtr2s = "1=1",
            filtr3kwota = "1=1";
    TextView tytul, tytul2, tytul3, suma;
    Spinner spin;
    Button graf, data;
    /**
     * The Application object cast to AdActivity; onCreate assigns it on every path because
     * onResume calls ads.loadAd(layAd) unconditionally.
     */
    AdActivity ads;
    LinearLayout layAd;
    EditText kategoriakd, kwota, kwotae, opis, filtrdo, filtrod;
    /**
     * Rebuilt by ustawieniaFormatuLiczb before each use, so it always follows the current default
     * locale.
     */
    NumberFormat nf;
    AlertDialog filterDialog;
    /**
     * Kept in fields so the numeric-id branches of onClick, which run outside the builder code,
     * can cancel the dialog that owns the clicked button.
     */
    androidx.appcompat.app.AlertDialog dateDialog, copy, editDialog, dateRangeDialog, categoryDialog;
    /**
     * dpdata belongs to the single-date dialog and is read by case 3; dpod and dpdo belong to the
     * date-range dialog and are read by case 4.
     */
    DatePicker dpdata, dpod, dpdo;
    Button buttona, buttonb, buttonc, buttoncopy, buttone, buttonf;
    Button positive_button;
    Button negative_button;
    Button przelacznik;
    /**
     * wyd is kept so the next pokazWydatki can release its cursor; kat feeds the category spinner
     * of the edit and copy dialogs.
     */
    SimpleCursorAdapter wyd, kat;
    Spinner filterSpinner;
    /**
     * Assigned in onCreateOptionsMenu; the handlers that save the filter position read it from
     * here.
     */
    SharedPreferences saveFiltryD;
    /**
     * Scratch storage shared by several dialogs: "fod"/"fdo" hold the last applied amount range,
     * "kw" holds a default amount, and "id", "kategoria", "opis", "kwota" and "data" are read by
     * the edit and copy dialogs.
     */
    Bundle filterBundle = new Bundle();
    Toolbar toolbar;

    /**
     * Sets the theme and window flags before inflating the layout, wires the views to this
     * activity as listener, loads the list and the sum, and shows or hides the ad area.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait; the copy and edit dialogs size themselves to the display metrics.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        // Zero animations turn off the transition into this screen.
        overridePendingTransition(0, 0);

        Utils.onActivityCreateSetTheme(this);

        // The "theme" preference, "1" to "8", picks one of eight styles. setTheme has to run
        // before setContentView to affect the inflated views; any other value keeps the theme
        // applied by Utils.
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        String theme = preferences.getString("theme", "1");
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

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        // When "blokuj" is "0", FLAG_SECURE keeps the window out of screenshots and off non-secure
        // displays.
        String blokuj = pref.getString("blokuj", "1");

        if (blokuj.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Every findViewById below depends on this layout having been set first.
        setContentView(R.layout.listawydatkow);
        String title = super.getResources().getString(R.string.dochody);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // -1 is 0xFFFFFFFF, opaque white.
        toolbar.setTitleTextColor(-1);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);

        suma = (TextView) findViewById(R.id.tvSumaWyd);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul2 = (TextView) findViewById(R.id.tvTytRap2);
        tytul3 = (TextView) findViewById(R.id.tvTytRap3);
        konto = (Button) findViewById(R.id.konto);
        graf = (Button) findViewById(R.id.graphb);
        csv = (Button) findViewById(R.id.csv);

        filtrKwota = (Button) findViewById(R.id.filter);
        filtrKwota.setOnClickListener(this);

        // Each keystroke rebuilds the search conditions in onTextChanged; touches go to onTouch,
        // which clears the field when its right-hand drawable is tapped.
        inputSearch.addTextChangedListener(this);
        inputSearch.setOnTouchListener(this);
        inputSearch.setHintTextColor(getResources().getColor(R.color.tekst2));
        tytul2.setOnClickListener(this);
        tytul3.setOnClickListener(this);
        tytul.setOnClickListener(this);

        // Registering the list lets a long press open the delete, edit, copy and move menu.
        ListView lw = (ListView) findViewById(android.R.id.list);
        registerForContextMenu(lw);
        // This first load runs with filtr still null. Once the menu exists, the filter spinner's
        // onItemSelected sets filtr and reloads.
        pokazWydatki();

        wyliczSume();

        // Resets "listd" to "0" each time this screen is created.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(this).edit();

        editor.putString("listd", "0");
        editor.apply();
        konto.setOnClickListener(this);
        graf.setOnClickListener(this);
        csv.setOnClickListener(this);

        // Today's date as yyyy-MM-dd, compared as text with db.policzFace(). The ad layout is
        // shown only when the device is online and that value differs from today.
        Date d = new Date();
        String dzis = new SimpleDateFormat("yyyy-MM-dd").format(d);

        if (isOnline()) {

            if (!dzis.equals(db.policzFace())) {
                layAd = (LinearLayout) findViewById(R.id.layad);
                layAd.setVisibility(View.VISIBLE);
                ads = (AdActivity) getApplication();
                ads.loadAd(layAd);
            } else {
                layAd = (LinearLayout) findViewById(R.id.layad);
                ads = (AdActivity) getApplication();
                layAd.setVisibility(View.GONE);
            }
        } else {
            layAd = (LinearLayout) findViewById(R.id.layad);
            ads = (AdActivity) getApplication();
            layAd.setVisibility(View.GONE);
        }

        // Gives the toolbar the primary colour that matches the same eight theme values chosen
        // above.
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

    /**
     * Closing the database here ends its use by this screen; cursors held through
     * startManagingCursor are released with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, hence the null check; a
     * connection still being set up also counts as online.
     */
    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Formats the total with exactly two decimals and grouping, for example 1234.5 as "1,234.50"
     * in an English locale. The total uses filtr2s where the list uses filtr2, with the same date
     * and amount conditions.
     */
    private void wyliczSume() {

        ustawieniaFormatuLiczb();
        Double summa = db.sumadochodowf(filtr, filtr2s, filtr3kwota);
        String suma2 = nf.format(summa);
        suma.setText(suma2);
    }


    /**
     * Queries the rows matching the three current conditions and binds eight cursor columns to
     * eight views of R.layout.wpisydochody. A ViewBinder overrides the colour cell, the lkat cell
     * and column 1.
     */
    private void pokazWydatki() {

        ListView lw = (ListView) findViewById(android.R.id.list);
        Cursor wydatki = db.pobierzDochody(filtr, filtr2, filtr3kwota);
        // Managing the cursor ties it to the activity lifecycle; it is handed back below before it
        // is closed.
        startManagingCursor(wydatki);

        // od and doo are parallel arrays: column od[i] fills view doo[i], so both must keep the
        // same length and order. kategoriad appears twice so the lkat view also receives a bind
        // call.
        String[] od = new String[]{
                "opisd", "kwotad", "kategoriad",
                "datad", BazaWydatkow.KEY_KOLORD, "kategoriad",
                "nazwa_osoby", "nazwa_konta"};

        int[] doo = new int[]{
                R.id.text1wyd, R.id.text2wyd, R.id.text3wyd, R.id.text4wyd, R.id.lkata, R.id.lkat, R.id.textOsoba2, R.id.textKonto2
        };

        // The cursor of the list being replaced is released here, not left open until onDestroy.
        if (wyd != null) {
            stopManagingCursor(wyd.getCursor());
            wyd.getCursor().close();
        }
        // The new adapter takes over the new cursor. The old cursor was closed above, after the
        // adapter stopped managing it.
        wyd = new SimpleCursorAdapter(this, R.layout.wpisydochody, wydatki, od, doo);

        wyd.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                // The background of the KEY_KOLORD view is taken from cursor column 5 by
                // Color.parseColor. That call accepts #RRGGBB or #AARRGGBB and throws on other
                // text.
                if (columnIndex == cursor
                        .getColumnIndex(BazaWydatkow.KEY_KOLORD)) {

                    String color = cursor.getString(5);
                    RelativeLayout v = (RelativeLayout) view;
                    v.setBackgroundColor(Color.parseColor(color));
                    return true;
                } else if (view.getId() == R.id.lkat) {

                    String color = cursor.getString(5);

                    final float scale = getResources().getDisplayMetrics().density;
                    int marg = (int) (8 * scale);

                    if (!color.equals("#ffffff")) {
                        RelativeLayout ll = (RelativeLayout) view;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(marg, 0, 0, 0);
                        ll.setLayoutParams(layoutParams);
                        ll.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.buttonsel));
                    } else {
                        RelativeLayout ll = (RelativeLayout) view;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(0, 0, 0, 0);
                        ll.setLayoutParams(layoutParams);
                        ll.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.buttonsel));
                    }
                    return true;
                } else if (columnIndex == 1) {

                    Double doub = cursor.getDouble(columnIndex);
                    TextView tv = (TextView) view;
                    ustawieniaFormatuLiczb();
                    tv.setText(nf.format(doub));
                    return true;
                }



                // false lets SimpleCursorAdapter bind the remaining views with their plain column
                // text.
                return false;
            }
        });

        lw.setAdapter(wyd);
        // Scrolls to the last row of the new list.
        lw.setSelection(lw.getCount() - 1);
    }

    /**
     * Creates a formatter for the default locale with exactly two fraction digits and grouping
     * separators, for example 1234 as "1,234.00" in an English locale.
     */
    private void ustawieniaFormatuLiczb() {
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }

    /**
     * Builds the toolbar menu: the add item is shown, the date item is hidden, and a Spinner of
     * R.array.filtry is the action view of mfiltruj. The listener is attached before the saved
     * position (default 0) is restored, so onItemSelected runs for that position and builds filtr.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        MenuItem mdodaj = menu.findItem(R.id.mDodaj);
        MenuItem mdata = menu.findItem(R.id.mData);
        mdata.setVisible(false);
        filterSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.mfiltruj));
        ArrayAdapter<CharSequence> adapter1F = ArrayAdapter
                .createFromResource(this, R.array.filtry,
                        R.layout.dspinner);
        adapter1F.setDropDownViewResource(R.layout.dropdownspinner);
        filterSpinner.setAdapter(adapter1F);
        mdodaj.setVisible(true);
        filterSpinner.setOnItemSelectedListener(this);
        saveFiltryD = PreferenceManager
                .getDefaultSharedPreferences(this);
        int spinnerD = saveFiltryD.getInt("sharedFiltrD", 0);
        filterSpinner.setSelection(spinnerD);

        return true;
    }

    /**
     * Both items save the spinner position with commit, which writes synchronously before finish.
     * mDodaj then starts Ddochod; finish only schedules the close, so startActivity still runs
     * from this context.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:
                int selected = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelection = saveFiltryD.edit();
                savedSelection.putInt("sharedFiltrD", selected);
                savedSelection.commit();
                finish();

                break;

            case R.id.mDodaj:
                int selectedD = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelectionD = saveFiltryD.edit();
                savedSelectionD.putInt("sharedFiltrD", selectedD);
                savedSelectionD.commit();
                finish();
                startActivity(new Intent(this, Ddochod.class));

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the category spinner spin, which must already point at a dialog's spinner. With
     * "sortkat" equal to "0" no ordering is passed; any other value orders by "archd, kategoriad".
     */
    private void pobierzDaneSpinnera() {

        SharedPreferences preferencessortkatd = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        String sortkat = preferencessortkatd.getString("sortkat", "0");
        PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        Cursor kategorie;
        if (sortkat.contentEquals("0")) {

            kategorie = db.pobierzKategorieD(null);
        } else {

            kategorie = db.pobierzKategorieD("archd, kategoriad");
        }

        startManagingCursor(kategorie);

        String[] from = new String[]{
                "kategoriad"};

        int[] to = new int[]{android.R.id.text1};


        // Shows the kategoriad column in the spinner; onItemSelected reads the chosen row's column
        // 1 as the category name.
        kat = new SimpleCursorAdapter(this,
                android.R.layout.simple_spinner_item, kategorie, from, to);
        kat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(kat);




    }

    // The dialogs' buttons get the ids 1-8 in their show listeners and are handled here too
    @Override
    public void onClick(View v) {

        // Branches by view id: layout ids for views in the screen and the dialogs, and the small
        // numbers 1 to 8 assigned to dialog buttons at show time.
        switch (v.getId()) {

            case R.id.konto:
                startActivity(new Intent(this, Konta.class));
                break;

            // tvTytRap and przel both save the filter position, open Rap7Kat and finish this
            // screen; tvTytRap2 does the same with Rap7dni.
            case R.id.tvTytRap:
                int selected = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelection = saveFiltryD.edit();
                savedSelection.putInt("sharedFiltrD", selected);
                savedSelection.commit();
                startActivity(new Intent(this,
                        Rap7Kat.class));
                finish();

                break;

            case R.id.tvTytRap2:
                int selected2 = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelection2 = saveFiltryD.edit();
                savedSelection2.putInt("sharedFiltrD", selected2);
                savedSelection2.commit();
                startActivity(new Intent(this,
                        Rap7dni.class));
                finish();
                break;

            case R.id.przel:
                int selected6 = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelection6 = saveFiltryD.edit();
                savedSelection6.putInt("sharedFiltrD", selected6);
                savedSelection6.commit();
                startActivity(new Intent(this,
                        Rap7Kat.class));
                finish();
                break;

            // The chart screen opens on top of this one without finishing it, after the position
            // is saved.
            case R.id.graphb:
                int selected3 = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelection3 = saveFiltryD.edit();
                savedSelection3.putInt("sharedFiltrD", selected3);
                savedSelection3.commit();
                startActivity(new Intent(this, Wykr1.class));

                break;

            // dodajFiltrowanie assigns filtrod and filtrdo, so the refill below has to come after
            // it. Before any range has been applied the bundle has no "fod"/"fdo", and the fields
            // show empty text.
            case R.id.filter:

                dodajFiltrowanie();
                filtrod.setText(filterBundle.getString("fod"));
                filtrdo.setText(filterBundle.getString("fdo"));

                break;

            case R.id.csv:

                zapiszdocsv();
                break;

            // Dialog for a new category. The empty positive listener only makes AlertDialog create
            // the button; onShow then gives it id 2 and points it at onClick.
            case R.id.bWydDodKat:

                LayoutInflater layoutInflaterKategorie = getLayoutInflater();
                View edytujKategorie = layoutInflaterKategorie.inflate(R.layout.dodajkategorie, null);
                kategoria = edytujKategorie.findViewById(R.id.etKategoria);
                kategoriakd = edytujKategorie.findViewById(R.id.etKategoriakd);
                androidx.appcompat.app.AlertDialog.Builder kategoriadialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                kategoriadialog.setView(edytujKategorie);
                kategoriadialog.setTitle(R.string.dodkat);
                categoryDialog = kategoriadialog.create();
                categoryDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.zapisz), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                categoryDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        categoryDialog.cancel();
                    }
                });

                categoryDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // A listener set on the button itself replaces AlertDialog's own handler,
                        // so the dialog stays open until code cancels it. getButton returns the
                        // button only once the dialog is shown, which is why this runs in onShow.
                        buttonb = categoryDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        buttonb.setId(2);
                        buttonb.setOnClickListener(Dochody.this);

                    }
                });
                categoryDialog.show();
                break;

            // Single-date picker; its positive button becomes id 3, handled by case 3.
            case R.id.bWydDodDat:

                LayoutInflater layoutInflaterData = getLayoutInflater();
                View wybierzdate = layoutInflaterData.inflate(R.layout.wybierzdate, null);
                dpdata = wybierzdate.findViewById(R.id.dpData);
                androidx.appcompat.app.AlertDialog.Builder daty = new androidx.appcompat.app.AlertDialog.Builder(this);
                daty.setView(wybierzdate);
                daty.setTitle(R.string.wdate);
                dateDialog = daty.create();
                dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.wybierz), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.anuluj), new DialogInterface.OnClickListener() {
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
                        buttonc.setOnClickListener(Dochody.this);

                    }
                });

                dateDialog.show();
                break;

            // DatePicker months are zero-based, so miesiace[0] is "01". dni is indexed by the day
            // itself and "00" is never used. For example, month index 2 and day 5 in year Y give
            // "Y-03-05".
            case 3:

                String[] dni = {"00", "01", "02", "03", "04",
                        "05", "06", "07", "08", "09", "10", "11", "12", "13",
                        "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24",
                        "25", "26", "27", "28", "29", "30", "31"};
                String[] miesiace = {"01", "02", "03", "04",
                        "05", "06", "07", "08", "09", "10", "11", "12"};
                int wybranyDzien = dpdata.getDayOfMonth();
                int wybranyMiesiac = dpdata.getMonth();
                int wybranyRok = dpdata.getYear();

                String dzien = dni[wybranyDzien];
                String miesiac = miesiace[wybranyMiesiac];
                String data = wybranyRok + "-" + miesiac + "-"
                        + dzien;

                // The chosen date is written into the dialog's date button, and sdata is read back
                // from that text.
                this.data.setText(data);

                sdata = this.data.getText().toString();
                dateDialog.cancel();
                break;

            // Builds both range ends the same way as case 3. The between condition includes both
            // ends, and zero-padded yyyy-MM-dd strings sort in date order, so text comparison
            // selects the range.
            case 4:
                String[] miesiac2 = {"01", "02", "03", "04",
                        "05", "06", "07", "08", "09", "10", "11", "12"};
                String[] dni2 = {"00", "01", "02", "03", "04",
                        "05", "06", "07", "08", "09", "10", "11", "12", "13",
                        "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24",
                        "25", "26", "27", "28", "29", "30", "31"};
                String miesiacOd = miesiac2[dpod.getMonth()];
                String miesiacDo = miesiac2[dpdo.getMonth()];
                String dzienOd = dni2[dpod.getDayOfMonth()];
                String dzienDo = dni2[dpdo.getDayOfMonth()];

                String dataOd = dpod.getYear() + "-"
                        + miesiacOd + "-" + dzienOd;
                String dataDo = dpdo.getYear() + "-"
                        + miesiacDo + "-" + dzienDo;

                filtr = "datad between '" + dataOd
                        + "' and '" + dataDo + "'";

                pokazWydatki();

                wyliczSume();

                dateRangeDialog.cancel();
                break;

            // Reads the category name from column 1 of the selected spinner row and looks it up
            // with wezIdKategD. An empty description becomes "--", and the amount is rounded to
            // two decimals. Any exception, including a number that does not parse, shows the
            // niewypelniono toast.
            case 1:
                try {

                    Cursor wydatki = (Cursor) spin.getSelectedItem();
                    wydatki.moveToPosition(spin.getSelectedItemPosition());
                    kateg = wydatki.getString(1);
                    db.wezIdKategD(kateg);

                    if (opis.getText().toString().equals("")) {
                        sopis = "--";
                    } else {
                        sopis = opis.getText().toString();
                    }

                    // The cast applies to Math.round's long, so dividing by 100 stays in floating
                    // point: 7.126 becomes 712.6, rounds to 713, and ends as 7.13.
                    Double kwota = Double.valueOf((double) Math.round(Double.parseDouble(this.kwota.getText().toString()) * 100) / 100);

                    filterDialog.cancel();
                    pokazWydatki();
                    wyliczSume();
                    sopis = "";
                    sopis2 = "";
                } catch (Exception e) {
                    Toast.makeText(this, R.string.niewypelniono,
                            Toast.LENGTH_LONG).show();
                }
                break;

            // Positive button of the edit dialog, which gets id 5 in edycjaWydatku. It reads the
            // row id from filterBundle and the category, description, amount and date from the
            // dialog, then closes the dialog and reloads the list and the sum.
            case 5: {

                Cursor wydatki = (Cursor) spin.getSelectedItem();
                wydatki.moveToPosition(spin.getSelectedItemPosition());
                kateg = wydatki.getString(1);

                try {

                    Long id = filterBundle.getLong("id");
                    db.wezIdKategD(kateg);

                    if (opis.getText().toString().equals("")) {
                        sopis = "--";
                    } else {
                        sopis = opis.getText().toString();
                    }

                    Double kwota = Double.valueOf((double) Math.round(Double.parseDouble(kwotae.getText().toString()) * 100) / 100);
                    String dataWydatku = this.data.getText().toString();

                    editDialog.cancel();
                    pokazWydatki();
                    wyliczSume();
                    sopis = "";
                    sopis2 = "";
                } catch (Exception e) {
                    Toast.makeText(this, R.string.niewypelniono,
                            Toast.LENGTH_LONG).show();
                }

                break;
            }

            // Positive button of the copy dialog, which gets id 6 in kopiowanieWydatku. It reads
            // the category and amount the same way, closes the dialog and reloads.
            case 6:
                try {

                    Cursor wydatki = (Cursor) spin.getSelectedItem();
                    wydatki.moveToPosition(spin.getSelectedItemPosition());
                    kateg = wydatki.getString(1);
                    db.wezIdKategD(kateg);

                    opis.getText().toString();

                    if (!opis.getText().toString().equals("")) {
                        opis.getText().toString();
                    }

                    Double kwota = Double.valueOf((double) Math.round(Double.parseDouble(kwotae.getText().toString()) * 100) / 100);

                    copy.cancel();
                    pokazWydatki();
                    wyliczSume();
                    sopis2 = "";
                } catch (Exception e) {
                    Toast.makeText(this, R.string.niewypelniono,
                            Toast.LENGTH_LONG).show();
                }
                break;

            // Applies the kwotad range. For inputs "10" and "50.5" the condition becomes " kwotad
            // between 10.0 and 50.5". An empty or non-numeric field throws, the exception is
            // swallowed, and both the old filter and the dialog stay as they were.
            case 7:
                try {
                    String filtrkwotaod = filtrod.getText().toString();
                    String filtrkwotado = filtrdo.getText().toString();
                    // only parsed numbers go into the query
                    filtr3kwota = " kwotad between "
                            + Double.parseDouble(filtrkwotaod) + " and " + Double.parseDouble(filtrkwotado);

                    pokazWydatki();

                    wyliczSume();
                    filterDialog.cancel();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // The red filter icon marks an active amount range. The entered texts are kept
                    // so the next dialog opens with them.
                    filtrKwota.setBackgroundResource(R.drawable.filterred);

                    filterBundle.putString("fod", filtrkwotaod);
                    filterBundle.putString("fdo", filtrkwotado);
                } catch (Exception e) {

                }

                break;

            // Clear button of the amount dialog: restores the always-true condition, the plain
            // icon and empty saved texts.
            case 8:

                filtr3kwota = "1=1";
                pokazWydatki();

                wyliczSume();
                filterDialog.cancel();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                filtrKwota.setBackgroundResource(R.drawable.filter);

                filterBundle.putString("fod", "");
                filterBundle.putString("fdo", "");

                break;

            // Opens the system's calculator category. When no app handles it, the
            // ActivityNotFoundException is caught and only printed.
            case R.id.bKalk:
                try {
                    startActivity(Intent.makeMainSelectorActivity(
                            Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Adds four items; copy and move share ordering value 2.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.add(0, DELETE_ID, 0, R.string.menu_del_d);
        menu.add(0, EDIT_ID, 1, R.string.menu_edit_d);
        menu.add(0, COPY_ID, 2, R.string.menu_copy_d);
        menu.add(0, MOVE_ID, 2, R.string.menu_move_d);
    }

    /**
     * info.id is the _id of the long-pressed row, supplied by the cursor adapter. Delete removes
     * the row at once, with no confirmation, and reloads.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        Intent i;
        switch (item.getItemId()) {
            case DELETE_ID:
                db.usunDochod(info.id);
                pokazWydatki();

                wyliczSume();
                return true;
            case EDIT_ID:

                // Edit, copy and move save the filter position, close this screen and pass the
                // row's values as extras.
                int selected = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelection = saveFiltryD.edit();
                savedSelection.putInt("sharedFiltrD", selected);
                savedSelection.commit();
                finish();

                i = new Intent(this, Edochod.class);

                // Each extra is fetched by its own database call on info.id before the edit screen
                // starts.
                i.putExtra("kategoria", db.wezKategorieZDochodu(info.id));
                i.putExtra("kontoid", db.wezIdKontaZDochodu(info.id));
                i.putExtra("osobyid", db.wezIdOsobyZDochodu(info.id));
                i.putExtra("id", info.id);
                i.putExtra("opis", db.wezOpisD(info.id));
                i.putExtra("kwota", db.wezKwoteD(info.id));
                i.putExtra("data", db.wezDateD(info.id));
                startActivity(i);

                return true;

            case COPY_ID:

                int selectedD = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelectionD = saveFiltryD.edit();
                savedSelectionD.putInt("sharedFiltrD", selectedD);
                savedSelectionD.commit();
                finish();
                i = new Intent(this, Cdochod.class);

                i.putExtra("kategoria", db.wezKategorieZDochodu(info.id));
                i.putExtra("kontoid", db.wezIdKontaZDochodu(info.id));
                i.putExtra("osobyid", db.wezIdOsobyZDochodu(info.id));
                i.putExtra("id", info.id);
                i.putExtra("opis", db.wezOpisD(info.id));
                i.putExtra("kwota", db.wezKwoteD(info.id));
                i.putExtra("data", db.wezDateD(info.id));
                startActivity(i);

                return true;

            case MOVE_ID:

                int selectedC = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelectionC = saveFiltryD.edit();
                savedSelectionC.putInt("sharedFiltrD", selectedC);
                savedSelectionC.commit();
                finish();
                i = new Intent(this, Przelejdochod.class);

                i.putExtra("kategoria", db.wezKategorieZDochodu(info.id));
                i.putExtra("kontoid", db.wezIdKontaZDochodu(info.id));
                i.putExtra("osobyid", db.wezIdOsobyZDochodu(info.id));
                i.putExtra("id", info.id);
                i.putExtra("opis", db.wezOpisD(info.id));
                i.putExtra("kwota", db.wezKwoteD(info.id));
                i.putExtra("data", db.wezDateD(info.id));
                startActivity(i);

                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Builds the copy dialog from the edycjawydatku layout and rebinds spin, opis, kwotae and data
     * to its views. These fields are shared with edycjaWydatku, so they belong to whichever dialog
     * was built last. The date starts at today, and the positive button becomes id 6.
     */
    private void kopiowanieWydatku() {

        sopis2 = "";
        LayoutInflater layoutInflater = getLayoutInflater();
        View wybierzwalute = layoutInflater
                .inflate(R.layout.edycjawydatku, null);
        spin = (Spinner) wybierzwalute.findViewById(R.id.sKat);
        opis = (EditText) wybierzwalute.findViewById(R.id.etWOpise);
        kwotae = (EditText) wybierzwalute.findViewById(R.id.etWKwotae);
        data = (Button) wybierzwalute.findViewById(R.id.bWydDodDat);
        Button dodkat = (Button) wybierzwalute.findViewById(R.id.bWydDodKat);
        Button kalk = (Button) wybierzwalute.findViewById(R.id.bKalk);

        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);

        alert.setView(wybierzwalute);
        alert.setTitle(R.string.menu_copy_d);
        copy = alert.create();

        pobierzDaneSpinnera();
        Long kategoriaWybrana = filterBundle.getLong("kategoria");
        // Selects the spinner row whose _id equals filterBundle's "kategoria". getLong returns 0
        // when the key is missing; with no match the first row stays selected, and without a break
        // a later match would win.
        for (int i = 0; i < spin.getCount(); i++) {
            Cursor c = (Cursor) spin.getItemAtPosition(i);
            long id = c.getLong(c.getColumnIndex("_id"));
            if (id == kategoriaWybrana) {
                spin.setSelection(i);
            }
        }

        // sopis is shown once by the sKat branch of onItemSelected and then cleared; sopis2 is
        // used there when the "opis" preference is not "0".
        sopis = filterBundle.getString("opis");
        sopis2 = filterBundle.getString("opis");
        skwota = filterBundle.getString("kwota");
        kwotae.setText(skwota);
        String datada = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date());
        data.setText(datada);
        sdata = data.getText().toString();

        dodkat.setOnClickListener(Dochody.this);
        kalk.setOnClickListener(Dochody.this);
        data.setOnClickListener(Dochody.this);
        spin.setOnItemSelectedListener(this);
        opis.setOnTouchListener(this);

        copy.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.zapisz), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        copy.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.anuluj), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                copy.cancel();
            }
        });

        copy.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                buttoncopy = copy.getButton(AlertDialog.BUTTON_POSITIVE);
                buttoncopy.setId(6);
                buttoncopy.setOnClickListener(Dochody.this);

            }
        });

        // show must come before getWindow().setLayout so the full-display size replaces the
        // default dialog size.
        copy.show();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        copy.getWindow().setLayout(displayWidth, displayHeight);
    }

    /**
     * Builds the edit dialog the same way as the copy dialog, but its date comes from
     * filterBundle's "data" and its positive button becomes id 5.
     */
    private void edycjaWydatku() {

        sopis2 = "";
        LayoutInflater layoutInflater = getLayoutInflater();
        View wybierzwalute = layoutInflater
                .inflate(R.layout.edycjawydatku, null);
        spin = (Spinner) wybierzwalute.findViewById(R.id.sKat);
        opis = (EditText) wybierzwalute.findViewById(R.id.etWOpise);
        kwotae = (EditText) wybierzwalute.findViewById(R.id.etWKwotae);
        data = (Button) wybierzwalute.findViewById(R.id.bWydDodDat);
        Button dodkat = (Button) wybierzwalute.findViewById(R.id.bWydDodKat);
        Button kalk = (Button) wybierzwalute.findViewById(R.id.bKalk);

        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);

        alert.setView(wybierzwalute);
        alert.setTitle(R.string.menu_edit_d);
        editDialog = alert.create();

        pobierzDaneSpinnera();
        Long kategoriaWybrana = filterBundle.getLong("kategoria");
        for (int i = 0; i < spin.getCount(); i++) {
            Cursor c = (Cursor) spin.getItemAtPosition(i);
            long id = c.getLong(c.getColumnIndex("_id"));
            if (id == kategoriaWybrana) {
                spin.setSelection(i);
            }
        }


        sopis = filterBundle.getString("opis");
        sopis2 = filterBundle.getString("opis");
        sdat = filterBundle.getString("data");
        data.setText(sdat);
        skwota = filterBundle.getString("kwota");
        kwotae.setText(skwota);

        dodkat.setOnClickListener(Dochody.this);
        kalk.setOnClickListener(Dochody.this);
        data.setOnClickListener(Dochody.this);
        spin.setOnItemSelectedListener(this);
        opis.setOnTouchListener(this);

        editDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.zapisz), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        editDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.anuluj), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                editDialog.cancel();
            }
        });

        editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                buttone = editDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                buttone.setId(5);
                buttone.setOnClickListener(Dochody.this);

            }
        });

        editDialog.show();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        editDialog.getWindow().setLayout(displayWidth, displayHeight);
    }


    /**
     * Shows the from/to pickers. The positive button becomes id 4, which builds filtr in case 4;
     * Cancel leaves the previous filtr in place.
     */
    private void pokazOknoZDatami() {
        LayoutInflater layoutInflaterD;
        layoutInflaterD = getLayoutInflater();
        View wybierzjedendzien = layoutInflaterD.inflate(
                R.layout.filtrowaniewgdat, null);
        dpod = (DatePicker) wybierzjedendzien.findViewById(R.id.dpDataOd);
        dpdo = (DatePicker) wybierzjedendzien.findViewById(R.id.dpDataDo);

        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);

        alert.setView(wybierzjedendzien);
        alert.setTitle(R.string.zakresdat);
        dateRangeDialog = alert.create();
        dateRangeDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.wybierz), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dateRangeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.anuluj), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dateRangeDialog.cancel();
            }
        });

        dateRangeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                buttond = dateRangeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                buttond.setId(4);
                buttond.setOnClickListener(Dochody.this);

            }
        });

        dateRangeDialog.show();
    }

    /**
     * Serves both the dialogs' category spinner (R.id.sKat) and the toolbar filter spinner. It
     * relies on the action-view spinner carrying the id R.id.mfiltruj.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        switch (parent.getId()) {

            // Fills the amount field with the category's default from wezDomD; errors there are
            // only printed. With the "opis" preference at "0", a pending sopis is shown once and
            // cleared, after which each category change writes the category name as description.
            // Other preference values show sopis2.
            case R.id.sKat:
                Cursor wydatki = (Cursor) spin.getSelectedItem();
                wydatki.moveToPosition(position);
                String choice = wydatki.getString(1);

                try {
                    filterBundle.putString("kw", db.wezDomD(id));

                    String kwotapobrana = filterBundle.getString("kw");
                    kwota.setText(kwotapobrana);
                } catch (Exception e) {
                    e.printStackTrace();

                }

                SharedPreferences preferencesautoopis = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext());
                String autoopis = preferencesautoopis.getString("opis", "0");

                if (autoopis.contentEquals("0")) {

                    if (!sopis.equals("")) {

                        opis.setText(sopis);
                        sopis = "";

                    } else {
                        opis.setText(choice);

                    }

                } else {
                    opis.setText(sopis2);
                }
                break;

            case R.id.mfiltruj:

                // the first day of the accounting month, set in the preferences
                int poczatekmies = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1);
                // Day of the month today, compared with the accounting start day to decide which
                // month the current period began in.
                Calendar cal = Calendar.getInstance();
                int dzis = cal.get(Calendar.DATE);

                // Position 0 is the current accounting period. With start day 1 it is the calendar
                // month, compared as yyyy-MM. With start day 10 (offset 9) on the 15th, it runs
                // from the 10th of this month to the 9th of next month; on the 5th it runs from
                // the 10th of last month to the 9th of this month.
                if (position == 0) {

                    if (poczatekmies - 1 == 0) {
                        filtr = "substr(datad,1,7)=substr(date('now','localtime'),1,7)";

                        pokazWydatki();

                        wyliczSume();

                    } else {
                        if (dzis > poczatekmies - 1) {

                            filtr = "substr(datad,1,10) between  substr(date('now','start of month','+"
                                    + (poczatekmies - 1)
                                    + " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+"
                                    + (poczatekmies - 1)
                                    + " days'),1,10)";
                            pokazWydatki();

                            wyliczSume();

                        } else {
                            filtr = "substr(datad,1,10) between  substr(date('now','start of month','-1 month','+"
                                    + (poczatekmies - 1)
                                    + " days'),1,10) and substr(date('now','start of month','-1 days','+"
                                    + (poczatekmies - 1) + " days'),1,10)";
                            pokazWydatki();

                            wyliczSume();
                        }
                    }
                } else if (position == 1) {

                    // Position 1 is the period before the current one. With start day 10, on the
                    // 15th it runs from the 10th of last month to the 9th of this month; on the
                    // 5th it runs from the 10th two months back to the 9th of last month.
                    if (poczatekmies - 1 == 0) {
                        filtr = "substr(datad,1,7)=substr(date('now','start of month','-1 month'),1,7)";

                        pokazWydatki();

                        wyliczSume();

                    } else {
                        if (dzis > poczatekmies - 1) {

                            filtr = "substr(datad,1,10) between  substr(date('now','start of month','-1 month','+"
                                    + (poczatekmies - 1)
                                    + " days'),1,10) and substr(date('now','start of month','-1 days','+"
                                    + (poczatekmies - 1) + " days'),1,10)";
                            pokazWydatki();

                            wyliczSume();
                        } else {
                            filtr = "substr(datad,1,10) between  substr(date('now','start of month','-2 month','+"
                                    + (poczatekmies - 1)
                                    + " days'),1,10) and substr(date('now','start of month','-1 month','-1 days','+"
                                    + (poczatekmies - 1)
                                    + " days'),1,10)";
                            pokazWydatki();

                            wyliczSume();
                        }
                    }

                } else if (position == 2) {

                    // Position 2 is today and position 3 is yesterday, both by local date.
                    filtr = "substr(datad,1,10)=substr(date('now','localtime'),1,10)";
                    pokazWydatki();

                    wyliczSume();

                } else if (position == 3) {
                    filtr = "substr(datad,1,10)=substr(date('now','localtime','-1 days'),1,10)";
                    pokazWydatki();

                    wyliczSume();

                } else if (position == 4) {

                    // Position 4 covers seven local days including today: today minus 6 days
                    // through today.
                    filtr = "substr(datad,1,10) between  substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";
                    pokazWydatki();

                    wyliczSume();

                } else if (position == 5) {
                    // Position 5 assigns each row to the year of its accounting period. Characters
                    // 9-10 of the row month's start date plus the offset give the start day; a row
                    // dated before that day belongs to the previous month. With start day 10, a
                    // row on the 5th of January counts toward the previous year. The result is
                    // compared with the current year.
                    filtr = "case when substr(substr(date(datad,'start of month','+"
                            + (poczatekmies - 1)
                            + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end=substr(current_date,1,4)";
                    pokazWydatki();

                    wyliczSume();

                } else if (position == 6) {

                    // Position 6 uses the same period-year rule but compares with the year before
                    // the current one.
                    filtr = "case when substr(substr(date(datad,'start of month','+"
                            + (poczatekmies - 1)
                            + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end=substr(date(current_date,'-1 year'),1,4)";

                    pokazWydatki();

                    wyliczSume();

                } else if (position == 7) {
                    // Position 7 only opens the range dialog; filtr is set later, by case 4 of
                    // onClick.
                    pokazOknoZDatami();
                } else {
                    // Any other position removes the date restriction.
                    filtr = "1=1";
                }
                // Every position reaches this reload, including 7, which reloads here with the
                // previous filtr.
                pokazWydatki();

                wyliczSume();
                break;
        }
    }

    /**
     * Handles only the first back press event, saving the filter position before finishing; events
     * repeated by a held key go to super. Returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            try {
                int selected = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor savedSelection = saveFiltryD.edit();
                savedSelection.putInt("sharedFiltrD", selected);
                savedSelection.commit();
                finish();
            } catch (Exception e) {
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // A tap on the right-hand drawable clears the field
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // getCompoundDrawables()[2] is the right-hand drawable. inputSearch compares the raw
        // screen X with the view's right edge, while etWOpise compares the view-local X with its
        // width. Returning true consumes the tap so it does not also place the cursor.
        switch (v.getId()) {

            case R.id.inputSearch:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (inputSearch.getRight() - inputSearch
                            .getCompoundDrawables()[2].getBounds().width())) {

                        inputSearch.setText("");
                        inputSearch.requestFocus();
                        InputMethodManager imm = (InputMethodManager) this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(inputSearch, InputMethodManager.SHOW_IMPLICIT);
                        return true;
                    }
                }
                return false;

            // For actions other than ACTION_UP, control falls through the following case labels to
            // default, which returns false. The amount fields of the filter dialog also reach
            // default and are not consumed.
            case R.id.etWOpise:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (opis.getWidth() - opis
                            .getCompoundDrawables()[2].getBounds().width())) {
                        opis.setText("");
                        InputMethodManager imm = (InputMethodManager) this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
                        return true;
                    }
                    return false;
                }

            case R.id.etWOpis:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (opis.getRight() - opis
                            .getCompoundDrawables()[2].getBounds().width())) {
                        opis.setText("");
                        InputMethodManager imm = (InputMethodManager) this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
                        return true;
                    }
                    return false;
                }

            default:
                return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // quotes are doubled so the text stays inside the SQL literal
        String text = s.toString().replace("'", "''");
        // The same condition is built for the list (filtr2) and the sum (filtr2s). It matches text
        // in five columns, so typing "12" finds an amount of 12.50 or a date containing 12. Empty
        // text gives like '%%', which keeps every row with at least one of those columns non-null.
        // Doubling quotes turns O'Neil into '%O''Neil%'.
        filtr2 = "(opisd like '%" + text
                + "%' or kwotad like '%" + text + "%' or datad like '%"
                + text + "%' or kategoriad like '%"
                + text + "%' or nazwa_osoby like '%" + text + "%')";
        filtr2s = "(opisd like '%" + text
                + "%' or kwotad like '%" + text + "%' or datad like '%"
                + text + "%' or kategoriad like '%"
                + text + "%' or nazwa_osoby like '%" + text + "%')";

        pokazWydatki();
        wyliczSume();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reloading on every resume shows changes made in the screens opened from here. loadAd runs
     * each time with the layout chosen in onCreate.
     */
    @Override
    protected void onResume() {

        pokazWydatki();
        wyliczSume();
        ads.loadAd(layAd);
        super.onResume();
    }

    /**
     * Writes the rows matching the current three conditions to a CSV file. The folder is named
     * after today's date under wydatki_db and the tdoch string.
     */
    private void zapiszdocsv() {
        String data = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date());
        File fileBackup;
        // From Android 10 (Q) the folder is in the app's external files directory; earlier
        // versions use the fixed /sdcard path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileBackup = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.tdoch) + "/" + data);
        } else {

            fileBackup = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.tdoch) + "/" + data);
        }
        if (!fileBackup.exists()) {

            fileBackup.mkdirs();
        }
        // The file is named after the filter spinner label plus the search text. FileWriter
        // truncates an existing file, so a repeat export with the same name on the same day
        // replaces it.
        String filename = filterSpinner.getSelectedItem() + " " + inputSearch.getText().toString() + ".csv";
        File kopia = new File(fileBackup, filename);
        try {
            kopia.createNewFile();

            CSVWriter csv = new CSVWriter(new FileWriter(kopia));

            Cursor curCSV = db.pobierzDochody(filtr, filtr2, filtr3kwota);
            // The header and every row use cursor columns in the order 1, 2, 4, 3, so a header
            // name always sits above its values.
            csv.writeNext(new String[]{curCSV.getColumnName(1), curCSV
                    .getColumnName(2), curCSV.getColumnName(4), curCSV
                    .getColumnName(3)});

            while (curCSV.moveToNext()) {

                String arrStr[] = {curCSV.getString(1), curCSV.getString(2),
                        curCSV.getString(4), curCSV.getString(3)};
                csv.writeNext(arrStr);
            }
            csv.close();
            curCSV.close();
            Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any failure while creating, writing or querying ends in the error toast.
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the amount-range dialog through MyDialogDFiltr.create, with the soft keyboard forced
     * visible and focus in the "from" field.
     */
    private void dodajFiltrowanie() {
        AlertDialog.Builder builder = MyDialogDFiltr.create(this, getLayoutInflater(), R.string.filtrkwot);
        builder.setPositiveButton(getString(R.string.filtrkwotwykonaj), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton(getString(R.string.filtrkwotczysc), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                filterDialog.cancel();
            }
        });

        filterDialog = builder.create();
        // The dialog's views and buttons exist only after show, so findViewById and getButton must
        // follow it.
        filterDialog.show();
        filtrod = filterDialog.findViewById(R.id.etFiltrod);
        filtrdo = filterDialog.findViewById(R.id.etFiltrdo);
        filtrod.setOnTouchListener(Dochody.this);
        filtrdo.setOnTouchListener(Dochody.this);
        filtrod.requestFocus();
        // ALWAYS_VISIBLE opens the keyboard for the "from" field; cases 7 and 8 switch the
        // activity's own window back to ALWAYS_HIDDEN.
        filterDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        filtrod.setSelection(filtrod.getText().length());

        negative_button = filterDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positive_button = filterDialog.getButton(DialogInterface.BUTTON_POSITIVE);


        // Listeners set on the buttons replace the builder's listeners, including the cancel on
        // the negative one. Clicks then reach onClick as ids 7 and 8, and the dialog stays open
        // until those branches cancel it.
        positive_button.setId(7);
        positive_button.setOnClickListener(Dochody.this);
        negative_button.setId(8);
        negative_button.setOnClickListener(Dochody.this);
    }
}
