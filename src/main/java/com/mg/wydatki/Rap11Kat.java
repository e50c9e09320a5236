/*
 * Shows date-and-amount rows from BazaWydatkow.porownajDochodyR5 for one reference date and one
 * category picked in a toolbar spinner, with amounts formatted to two decimals. onCreate applies
 * the theme and screenshot setting, takes today as the reference date and runs PokazRaport before
 * the menu exists, so the first query gets kateg as null. onCreateOptionsMenu fills the spinner
 * with colour-marked categories and preselects the position from the "kategoria" intent extra.
 * Each selection stores the category in kateg and runs PokazRaport again. The date dialog's
 * positive button goes to onClick, which rebuilds data from the picker and refreshes the list.
 */
package com.mg.wydatki;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Rap11Kat extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private BazaWydatkow db;
    /**
     * rap feeds the report list; kat feeds the category spinner from a category cursor.
     */
    SimpleCursorAdapter rap, kat;
    Spinner filterSpinner;
    /**
     * Together with filtrd, these are the query inputs. data starts as today; kateg is set only in
     * onItemSelected.
     */
    String data, kateg;
    DatePicker dpdata;
    TextView tytul;
    Toolbar toolbar;
    AlertDialog dialog;
    Button buttona;
    /**
     * Rebuilt by ustawieniaFormatuLiczb before every amount is formatted.
     */
    NumberFormat nf;
    String filtrd;
    int pozycja;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        // The database is opened here and used by both PokazRaport and pobierzDaneSpinnera.
        db.open();
        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Values "1" to "8" pick a theme. Anything else skips setTheme here.
        String theme = sp.getString("theme", "1");
        if (theme.equals("1"))
            setTheme(R.style.AppTheme);
        else if (theme.equals("2"))
            setTheme(R.style.AppTheme2);
        else if (theme.equals("3"))
            setTheme(R.style.AppTheme3);
        else if (theme.equals("4"))
            setTheme(R.style.AppTheme4);
        else if (theme.equals("5"))
            setTheme(R.style.AppTheme5);
        else if (theme.equals("6"))
            setTheme(R.style.AppTheme6);
        else if (theme.equals("7"))
            setTheme(R.style.AppTheme7);
        else if (theme.equals("8"))
            setTheme(R.style.AppTheme8);
        //zablokowanie screenshota
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String blokuj = prefs.getString("blokuj", "1");
        // FLAG_SECURE is added only for "0", which blocks screenshots. The default "1" leaves them
        // allowed.
        if (blokuj.equals("0"))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The layout is inflated only after setTheme, so the chosen theme takes effect.
        setContentView(R.layout.listaraportowbezsum);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul.setText(R.string.pordwgkat);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today in "yyyy-MM-dd" is the starting reference date.
        data = sdf.format(new Date());
        // At this point the menu, and so the spinner, does not exist yet, and kateg is still null.
        PokazRaport();
        // The toolbar colour follows the theme value. Other values keep the layout's colour.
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

    private void PokazRaport() {
        //filtruj raport wg ustawienia początku
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Defaults to 1, which is passed as "0". A stored 10 becomes "9".
        int poczatek = prefs.getInt("poczatek", 1);
        poczatek = poczatek - 1;
        filtrd = "" + poczatek;
        // Argument order here is the date, then the category, then the start offset.
        Cursor wydatkiKursor = db.porownajDochodyR5(data,kateg, filtrd);
        // Each call registers another cursor to be managed with the activity's lifecycle.
        startManagingCursor(wydatkiKursor);

        // Tworzymy tablicę określającą, który wiersz kursora zostanie wykorzystany, tzn. pokazywany w liście
        String[] z = new String[] {"datad", "kwotad"};
        // Tworzymy tablicę współrzędnych komponentów TextView  (widoków) znajdujących sie w pliku XML, w którym umieścimy pojedynczy wiersz listy
        int[] doKtorych = new int[] {R.id.text1r, R.id.text2r};
        // Tworzemy adapter dla listy
        rap = new SimpleCursorAdapter(this, R.layout.wpisyrapd, wydatkiKursor, z, doKtorych);
        // Only cursor column index 2 gets the amount formatting. Returning false leaves other
        // columns to the adapter's default text binding.
        rap.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view,
                                        Cursor cursor, int columnIndex) {
                if (columnIndex == 2) {
                    Double kwotad = cursor.getDouble(columnIndex);
                    TextView tvkwotad = (TextView) view;
                    // Formats in the default locale with exactly two decimals and grouping, so 7
                    // shows as "7.00" in an English locale.
                    ustawieniaFormatuLiczb();
                    String sKwota = nf.format(kwotad);
                    tvkwotad.setText(sKwota);
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });
        ListView lvRaportyd = (ListView) findViewById(android.R.id.list);
        lvRaportyd.setAdapter(rap);
        // Scrolls the list to its last row.
        lvRaportyd.setSelection(lvRaportyd.getCount()-1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        MenuItem itemDodaj = menu.findItem(R.id.mDodaj);
        MenuItem itemData = menu.findItem(R.id.mData);
        // The add item is hidden; the filter item stays, with a Spinner as its action view.
        itemDodaj.setVisible(false);
        itemData.setVisible(true);
        MenuItem itemFiltr = menu.findItem(R.id.mfiltruj);
        // The action view of mfiltruj must be a Spinner, or this cast throws ClassCastException.
        filterSpinner = (Spinner) MenuItemCompat.getActionView(itemFiltr);
        // The adapter and the first selection are set before the listener below is attached.
        pobierzDaneSpinnera();
        filterSpinner.setOnItemSelectedListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action buttons
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                break;
            case R.id.mData:
                PokazOknoZData();
                break;

            default:
        }
        // The superclass is called for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    private void PokazOknoZData() {
        LayoutInflater inflater = getLayoutInflater();
        android.view.View zmienDate = inflater.inflate(R.layout.wybierzdate, null);
        dpdata=(DatePicker)zmienDate.findViewById(R.id.dpData);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(zmienDate);
        alertDialogBuilder.setTitle(R.string.wdate);
        dialog = alertDialogBuilder.create();
        // This empty listener only creates the positive button. Its click handling is replaced in
        // onShow.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // jeśli przycisnęto Anuluj – schować okno
                        Rap11Kat.this.dialog.cancel();
                    }
                });
        //rejestracja nasluchu dla przycisku wyboru daty z okna z datą
        //w celu przeliczenia zmiennych miesiące
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button is available from getButton only after show, hence the
                // OnShowListener. Its new View listener skips the dialog's own dismiss, so onClick
                // cancels the dialog itself.
                buttona = Rap11Kat.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Id 1 is the marker onClick checks.
                buttona.setId(1);
                buttona.setOnClickListener(Rap11Kat.this);
            }
        });
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity ends as soon as it stops being visible, so the chosen date and category are
        // not kept.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        if (db != null)
            db.close();
    }

    private void ustawieniaFormatuLiczb() {
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }
    public void onClick(View v) {
        if ((v.getId() == 1))
        {
            // The picker's month is zero-based: index 0 maps to "01", index 11 to "12".
            String[] m = new String[] {"01", "02", "03", "04", "05", "06", "07",
                    "08", "09", "10", "11", "12"};
            // Index 0 is padding, so day of month 9 maps straight to "09".
            String[] d = new String[] {"00", "01", "02", "03", "04", "05", "06",
                    "07", "08", "09", "10", "11", "12", "13", "14", "15",
                    "16", "17", "18", "19", "20", "21", "22", "23", "24",
                    "25", "26", "27", "28", "29", "30", "31"};
            String sm = m[dpdata.getMonth()];
            String sd = d[dpdata.getDayOfMonth()];
            // Only the date changes here; the category stays as last selected in the spinner.
            data = dpdata.getYear() + "-" + sm + "-" + sd;
            // Closes the dialog, whose automatic dismiss was bypassed in onShow.
            dialog.cancel();
            PokazRaport();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pozycja, long id) {
        // The adapter's item is the shared category cursor. Moving it to the selected position
        // makes the read below come from the chosen row.
        Cursor cursor = (Cursor) filterSpinner.getSelectedItem();
        cursor.moveToPosition(pozycja);
        // Column index 1 of the category row becomes the category passed to the report query.
        kateg = cursor.getString(1);
        // Every selection, including the first one after the spinner is filled, re-runs the
        // report.
        PokazRaport();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    private void pobierzDaneSpinnera()
    {
        //pobierz sposób sortowania kategorii
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // "0", the default, asks for categories with a null ordering. Any other value orders them
        // by archd, then kategoriad.
        String sortkat = prefs.getString("sortkat","0");
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Cursor katKursor;
        if (sortkat.contentEquals("0")) {
            katKursor = db.pobierzKategorieD(null);
            startManagingCursor(katKursor);
        } else {
            katKursor = db.pobierzKategorieD("archd, kategoriad");
            startManagingCursor(katKursor);
        }
        // kategoriad is bound twice: to the text1 label and to the lkat view. The colour column
        // goes to lkata.
        String[] z = new String[]{"kategoriad",BazaWydatkow.KEY_KOLORD, "kategoriad"};
        int[] doKtorych = new int[]{android.R.id.text1, R.id.lkata, R.id.lkat};
        kat = new SimpleCursorAdapter(this, R.layout.dspinner, katKursor, z, doKtorych);
        // The dropdown rows use their own layout, which is bound through the same ViewBinder.
        kat.setDropDownViewResource(R.layout.spindropdownkolory);
        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(android.view.View view, Cursor cursor, int columnIndex) {
                // For the colour column, column 5 is read as a colour string and painted as the
                // lkata background. Color.parseColor throws IllegalArgumentException if the string
                // cannot be parsed.
                if(columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD)){
                    String kol = cursor.getString(5);
                    RelativeLayout lvroot = (RelativeLayout) view;
                    lvroot.setBackgroundColor(Color.parseColor(kol));
                    return true;
                }else if(view.getId()==(R.id.lkat)){
                    String kol = cursor.getString(5);
                    int pad = (int) (8 * getResources().getDisplayMetrics().density);
                    if (!kol.equals("#ffffff")) {
                        RelativeLayout lvroot = (RelativeLayout) view;
                        RelativeLayout.LayoutParams lparms=
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                        lparms.setMargins(pad,0, 0,0);
                        lvroot.setLayoutParams(lparms);
                        lvroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    } else {
                        RelativeLayout lvroot = (RelativeLayout) view;
                        RelativeLayout.LayoutParams lparms=
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                        lparms.setMargins(0,0, 0,0);
                        lvroot.setLayoutParams(lparms);
                        lvroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));

                    }
                    // Returning true is required here. lkat and lkata are RelativeLayouts, and
                    // SimpleCursorAdapter's default binding throws IllegalStateException for views
                    // that are neither a TextView nor an ImageView.
                    return true;
                }else {
                    // The text1 label falls through to default binding, which writes the category
                    // name.
                    return false;
                }
            }
        });
        filterSpinner.setAdapter(kat);
        // The "kategoria" extra is a row position in the spinner. When the extra is absent, the
        // first row is selected.
        int pozycjaKategorii = getIntent().getIntExtra("kategoria",0);
        filterSpinner.setSelection(pozycjaKategorii);
    }
}
