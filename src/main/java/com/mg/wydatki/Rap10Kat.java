/*
 * Shows a list of date-and-amount rows that BazaWydatkow.porownajDochodyR4 builds from a reference
 * date and the five dates one to five months before it. Amounts are shown with two decimals.
 * onCreate applies the saved theme and screenshot setting, takes today as the reference date,
 * derives the five earlier dates and fills the list through PokazRaport. The date menu item opens
 * a picker dialog whose positive button is routed to onClick. onClick rebuilds the reference date
 * and the five earlier dates from the picker, then calls PokazRaport again. The database is opened
 * in onCreate and closed in onDestroy, and the activity finishes itself in onStop.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Rap10Kat extends AppCompatActivity implements View.OnClickListener {

    private BazaWydatkow db;
    SimpleCursorAdapter rap;
    /**
     * Reference date as "yyyy-MM-dd". It starts as today and is replaced by the date chosen in the
     * picker.
     */
    String data;
    DatePicker dpdata;
    TextView tytul;
    Toolbar toolbar;
    AlertDialog dialog;
    Button buttona;
    /**
     * The reference date moved back by 1 to 5 months, in the same format. They must be recomputed
     * whenever data changes, because PokazRaport passes all six dates to the query.
     */
    String d_1,d_2,d_3,d_4,d_5;
    /**
     * Rebuilt by ustawieniaFormatuLiczb before every amount is formatted.
     */
    NumberFormat nf;
    /**
     * The "poczatek" preference minus one, as a string. It is recomputed on each PokazRaport call.
     */
    String filtrd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        // The database must be open before PokazRaport runs its query later in this method.
        db.open();
        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The default "1" applies when nothing is saved. A value outside 1 to 8 skips setTheme
        // here.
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
        // Only "0" adds FLAG_SECURE, which blocks screenshots of this window. The default "1"
        // leaves it off.
        if (blokuj.equals("0"))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The setTheme calls above must come before this line, because the layout is inflated with
        // the theme active at this point.
        setContentView(R.layout.listaraportowbezsum);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul.setText(R.string.porownajd);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // The toolbar's own title is hidden; tvTytRap carries the screen title instead.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        data = sdf.format(new Date());
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        Calendar calendar3 = Calendar.getInstance();
        Calendar calendar4 = Calendar.getInstance();
        Calendar calendar5 = Calendar.getInstance();
        // Each calendar starts at the current moment and is moved back by a different number of
        // months. Calendar.add clamps the day, so from the 31st, one month back into a 30-day
        // month gives the 30th.
        calendar1.add(Calendar.MONTH, -1);
        Date dateBefore1 = calendar1.getTime();
        calendar2.add(Calendar.MONTH, -2);
        Date dateBefore2 = calendar2.getTime();
        calendar3.add(Calendar.MONTH, -3);
        Date dateBefore3 = calendar3.getTime();
        calendar4.add(Calendar.MONTH, -4);
        Date dateBefore4 = calendar4.getTime();
        calendar5.add(Calendar.MONTH, -5);
        Date dateBefore5 = calendar5.getTime();
        final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        d_1 = sdf1.format(dateBefore1);
        d_2 = sdf1.format(dateBefore2);
        d_3 = sdf1.format(dateBefore3);
        d_4 = sdf1.format(dateBefore4);
        d_5 = sdf1.format(dateBefore5);
        // This runs only after d_1 to d_5 are set, since PokazRaport hands them to the query.
        PokazRaport();
        // The toolbar colour follows the same theme value. Any other value keeps the layout's
        // colour.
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
        // Defaults to 1, which becomes the string "0". A stored 15 is passed as "14".
        int poczatek = prefs.getInt("poczatek", 1);
        poczatek = poczatek - 1;
        filtrd = "" + poczatek;
        Cursor wydatkiKursor = db.porownajDochodyR4(data, filtrd, d_1, d_2, d_3, d_4, d_5);
        // The cursor's lifecycle is tied to the activity. Each PokazRaport call registers one more
        // managed cursor.
        startManagingCursor(wydatkiKursor);

        // Tworzymy tablicę określającą, który wiersz kursora zostanie wykorzystany, tzn. pokazywany w liście
        String[] z = new String[] {"datad", "kwotad"};
        // Tworzymy tablicę współrzędnych komponentów TextView  (widoków) znajdujących sie w pliku XML, w którym umieścimy pojedynczy wiersz listy
        int[] doKtorych = new int[] {R.id.text1r, R.id.text2r};
        // Tworzemy adapter dla listy
        rap = new SimpleCursorAdapter(this, R.layout.wpisyrapd, wydatkiKursor, z, doKtorych);
        // Only cursor column index 2 is formatted as an amount. For any other column, returning
        // false lets the adapter set the text itself.
        rap.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view,
                                        Cursor cursor, int columnIndex) {
                if (columnIndex == 2) {
                    Double kwotad = cursor.getDouble(columnIndex);
                    TextView tvkwotad = (TextView) view;
                    // The formatter uses the default locale and exactly two decimals with
                    // grouping. For example, 1234.5 becomes "1,234.50" in an English locale.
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
        MenuItem itemFiltruj = menu.findItem(R.id.mfiltruj);
        MenuItem itemData = menu.findItem(R.id.mData);
        // Only the date item stays visible; the add and filter items are hidden.
        itemData.setVisible(true);
        itemDodaj.setVisible(false);
        itemFiltruj.setVisible(false);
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
        // The superclass is called for every item, including those handled above.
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
        // This empty listener only makes the positive button exist. Its real click handling is
        // installed in onShow.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // jeśli przycisnęto Anuluj – schować okno
                        Rap10Kat.this.dialog.cancel();
                    }
                });
        //rejestracja nasluchu dla przycisku wyboru daty z okna z datą
        //w celu przeliczenia zmiennych miesiące
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns the button only once the dialog is shown, hence the
                // OnShowListener. Replacing the button's View listener also bypasses the dialog's
                // automatic dismiss, so onClick closes the dialog itself.
                buttona = Rap10Kat.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Id 1 is what onClick checks to recognise this button.
                buttona.setId(1);
                buttona.setOnClickListener(Rap10Kat.this);
            }
        });
        dialog.show();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the activity is no longer visible it is ended, so the chosen date is not kept.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        db.close();
    }

    private void ustawieniaFormatuLiczb() {
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }
    public void onClick(View v) {
        // Only the dialog's positive button is given id 1.
        if ((v.getId() == 1))
        {
            // DatePicker months are zero-based, so index 0 gives "01" and index 11 gives "12".
            String[] m = new String[] {"01", "02", "03", "04", "05", "06", "07",
                    "08", "09", "10", "11", "12"};
            // The leading "00" lets the day of month 1 to 31 index the array directly, so day 7
            // gives "07".
            String[] d = new String[] {"00", "01", "02", "03", "04", "05", "06",
                    "07", "08", "09", "10", "11", "12", "13", "14", "15",
                    "16", "17", "18", "19", "20", "21", "22", "23", "24",
                    "25", "26", "27", "28", "29", "30", "31"};
            String sm = m[dpdata.getMonth()];
            String sd = d[dpdata.getDayOfMonth()];
            // For example, month index 2 and day 7 give data as year + "-03-07".
            data = dpdata.getYear() + "-" + sm + "-" + sd;
            //wylicz daty dla 5 miesięcy wstecz
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            Calendar calendar3 = Calendar.getInstance();
            Calendar calendar4 = Calendar.getInstance();
            Calendar calendar5 = Calendar.getInstance();
            // Each calendar is set to the picked day while keeping the current time of day, then
            // moved back. Day 31 at month index 4 moved back one month becomes day 30 at month
            // index 3.
            calendar1.set(dpdata.getYear(), dpdata.getMonth(),
                    dpdata.getDayOfMonth());
            calendar1.add(Calendar.MONTH, -1);
            Date dateBefore1 = calendar1.getTime();
            calendar2.set(dpdata.getYear(), dpdata.getMonth(),
                    dpdata.getDayOfMonth());
            calendar2.add(Calendar.MONTH, -2);
            Date dateBefore2 = calendar2.getTime();
            calendar3.set(dpdata.getYear(), dpdata.getMonth(),
                    dpdata.getDayOfMonth());
            calendar3.add(Calendar.MONTH, -3);
            Date dateBefore3 = calendar3.getTime();
            calendar4.set(dpdata.getYear(), dpdata.getMonth(),
                    dpdata.getDayOfMonth());
            calendar4.add(Calendar.MONTH, -4);
            Date dateBefore4 = calendar4.getTime();
            calendar5.set(dpdata.getYear(), dpdata.getMonth(),
                    dpdata.getDayOfMonth());
            calendar5.add(Calendar.MONTH, -5);
            Date dateBefore5 = calendar5.getTime();
            final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            d_1 = sdf1.format(dateBefore1);
            d_2 = sdf1.format(dateBefore2);
            d_3 = sdf1.format(dateBefore3);
            d_4 = sdf1.format(dateBefore4);
            d_5 = sdf1.format(dateBefore5);
            // The dialog is closed here because its automatic dismiss was bypassed in onShow.
            dialog.cancel();
            // Re-runs the query with the new reference date and the five derived dates.
            PokazRaport();
        }
    }
}
