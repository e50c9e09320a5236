/*
 * Shows a report screen whose expandable list groups rows from db.wydatkiOgolemDOsobMcRok and
 * lists each group's entries from db.pobierzSumeOsobDSzczMcRok, with a formatted total from
 * db.sumadochodowOs3Rok under it. Two spinners in the action bar, one for a person and one for a
 * year, write the shared fields osob and filtrrok. Each selection then rebuilds the list and the
 * total. filtrd comes from the "poczatek" preference and is used in the group, child and year
 * queries. A menu action writes the person's data without a year filter to two CSV files.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorTreeAdapter;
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
import java.util.Date;
import java.util.List;

public class RapDOs2 extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Day offset from the start of the month, as a string: the "poczatek" preference minus one, so
     * the default 1 gives "0" and 10 gives "9"; rewritten before every group and child query.
     */
    String filtrd;
    private BazaWydatkow db;
    TextView suma;
    /**
     * Person value taken from column 1 of the selected person row; still null until the person
     * spinner reports a selection.
     */
    String osob;
    Spinner filterSpinner;
    Spinner yearSpinner;
    private MyExpandableListAdapter rap;
    /**
     * Index of the "datad" column in the group cursor; getChildrenCursor uses it to read each
     * group's key.
     */
    private int mGroupIdColumnIndex;
    NumberFormat nf;
    Double totalSum;
    Double amountValue;
    /**
     * SQL condition text passed to the queries: " 1=1 " for the first year entry (no restriction)
     * or a CASE expression that tests one year; null until the year spinner reports a selection.
     */
    String filtrrok;
    SimpleCursorAdapter kat;
    SharedPreferences saveKat;
    AdActivity ads;
    LinearLayout layAd;
    TextView tytul;
    Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme styles are set after super.onCreate but before setContentView, so they still apply
        // to the inflated layout; values other than "1" to "8" keep the default theme.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        overridePendingTransition(0,0);
        Utils.onActivityCreateSetTheme(this);
       String theme= PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("theme","1");
        if(theme.equals("1")){setTheme(R.style.AppTheme);}
        else if(theme.equals("2")){setTheme(R.style.AppTheme2);}
        else if(theme.equals("3")){setTheme(R.style.AppTheme3);}
        else if(theme.equals("4")){setTheme(R.style.AppTheme4);}
        else if(theme.equals("5")){setTheme(R.style.AppTheme5);}
        else if(theme.equals("6")){setTheme(R.style.AppTheme6);}
        else if(theme.equals("7")){setTheme(R.style.AppTheme7);}
        else if(theme.equals("8")){setTheme(R.style.AppTheme8);}
        // FLAG_SECURE keeps the window out of screenshots and hides its contents in the
        // recent-apps view when "blokuj" is "0".
        if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("blokuj","1").equals("0")) { getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); }
        setContentView(R.layout.listaraportowexpbezprzosoby);
        suma = (TextView) findViewById(R.id.tvSumaWydR);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul.setText(R.string.RaportDOs2);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        final Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String dates = sdf.format(date);
        // The ad layout is shown and loaded only when a network is up and today's "yyyy-MM-dd"
        // string differs from the value db.policzFace returns; otherwise it is hidden.
        if (isOnline())
        {if(!dates.equals(db.policzFace())){
            layAd = findViewById(R.id.layad);
            layAd.setVisibility(View.VISIBLE);
            ads = ((AdActivity)getApplication());
            ads.loadAd(layAd);}
        else {     layAd = findViewById(R.id.layad);
            ads = ((AdActivity)getApplication());
            layAd.setVisibility(View.GONE);}
        }
        else {
            layAd = findViewById(R.id.layad);
            ads = ((AdActivity)getApplication());
            layAd.setVisibility(View.GONE);
        }



        // Runs before the menu exists, so this first list and total use the still-null osob and
        // filtrrok; the spinner callbacks rebuild both later.
        PokazRaport();
        wyliczSume();
        // The toolbar colour follows the same theme value "1" to "8" chosen above, so each theme
        // gets its matching primary colour.
        if(theme.equals("1")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary));}
        else if(theme.equals("2")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));}
        else if(theme.equals("3")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));}
        else if(theme.equals("4")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));}
        else if(theme.equals("5")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));}
        else if(theme.equals("6")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));}
        else if(theme.equals("7")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));}
        else if(theme.equals("8")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }



    /**
     * Returns false when there is no active network, and true while one is connected or
     * connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Builds a new adapter on each call instead of refreshing the old one, so the current osob,
     * filtrd and filtrrok are read fresh. startManagingCursor ties the group cursor to the
     * activity's lifecycle.
     */
    private void PokazRaport() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        int pocz = prefs.getInt("poczatek", 1)-1;
        filtrd=pocz+"";

        Cursor c = db.wydatkiOgolemDOsobMcRok(osob, filtrd, filtrrok);
        mGroupIdColumnIndex = c.getColumnIndexOrThrow("datad");
        startManagingCursor(c);
        rap = new MyExpandableListAdapter(c, this, R.layout.wpisyrapd, R.layout.wpisydszczexp, new String[]{"datad", "kwotad"}, new int[]{R.id.text1r, R.id.text2r}, new String[]{"opisd", "kwotad", "datad"}, new int[]{R.id.text1wyd, R.id.text2wyd, R.id.text4wyd});
        rap.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, final Cursor cursor,
                                        int i) {
                // Only the "kwotad" column is formatted here, for example 1234.5 becomes
                // "1,234.50" in an English locale. Returning false lets the adapter bind all other
                // columns as plain text.
                if (i == cursor.getColumnIndex("kwotad")) {
                    Double kwota = cursor.getDouble(i);
                    TextView tv = (TextView) view;

                    ustawieniaFormatuLiczb();
                    tv.setText(nf.format(kwota));
                    return true;
                }

                return false;
            }

        });
        ExpandableListView exp = (ExpandableListView) findViewById(android.R.id.list);
        exp.setAdapter(rap);

        /*ustawia kursor na ostatnim elemencie listy*/
        int endPos = rap.getGroupCount() - 1;   /*pobiera ostatni element*/
        exp.setSelectedGroup(endPos);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main10, menu);
        MenuItem item = menu.findItem(R.id.mfiltruj);
        // Both spinners are action views inside menu items. The person spinner gets its adapter
        // before the listener is attached.
        filterSpinner = (Spinner) MenuItemCompat.getActionView(item);
        pobierzDaneSpinnera();
        filterSpinner.setOnItemSelectedListener(this);

        item = menu.findItem(R.id.mfiltruj2);
        yearSpinner = (Spinner) MenuItemCompat.getActionView(item);
        List<String> rok = db.wezRokD();
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.dspinner, rok);
        dataAdapter1.setDropDownViewResource(R.layout.dropdownspinner);
        yearSpinner.setAdapter(dataAdapter1);
        yearSpinner.setOnItemSelectedListener(this);
        // Selects the last year in the list; the selection change reaches onItemSelected, which
        // sets filtrrok and refreshes the screen.
        yearSpinner.setSelection(yearSpinner.getCount()-1);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // After the export, control falls to the super call like the home case.
            case R.id.mCsv:
                zapiszdocsv();
        }
        return super.onOptionsItemSelected(item);
    }

    private void wyliczSume() {
        ustawieniaFormatuLiczb();
        // The total uses osob and filtrrok only; filtrd does not take part.
        Double suma_out = db.sumadochodowOs3Rok(osob,filtrrok);
        String sumas = nf.format(suma_out);
        suma.setText(sumas);
    }


    /**
     * Two fixed decimals with grouping separators in the default locale; a new instance is built
     * on each call.
     */
    private void ustawieniaFormatuLiczb() {
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }

    private void pobierzDaneSpinnera() {
        Cursor cursor;
        cursor = db.pobierzOsoby();
        startManagingCursor(cursor);
        // "nazwa_osoby" is mapped twice, once to the text view and once to the lkat layout, so
        // that layout reaches the binder below.
        String[] from = new String[] { "nazwa_osoby","koloros", "nazwa_osoby" };
        int[] to = new int[] { android.R.id.text1,R.id.lkata, R.id.lkat};
        kat = new SimpleCursorAdapter(this,
                R.layout.dspinner, cursor, from, to);
        kat.setDropDownViewResource(R.layout.spindropdownkolory);
        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder(){

            @Override
            public boolean setViewValue(View view, Cursor cursor, int i) {

                if (i == cursor.getColumnIndex("koloros")) {

                    // The colour string is read from cursor column 2. Color.parseColor throws if
                    // that value is not a valid colour.
                    String kolorp = cursor.getString(2);
                    RelativeLayout rel = (RelativeLayout) view;
                    rel.setBackgroundColor(Color.parseColor(kolorp));
                    return true;
                }
                else if (view.getId() == R.id.lkat)
                {
                    // The left margin is 8 scaled by screen density, for example 16 px at density
                    // 2.0. It is applied only when the colour is not "#ffffff", so white rows sit
                    // flush.
                    int paddingPixel = 8;
                    float density = getResources().getDisplayMetrics().density;
                    int paddingDp = (int)(paddingPixel * density);
                    String kolorp = cursor.getString(2);
                    if(!kolorp.equals("#ffffff")) {
                        RelativeLayout aname = (RelativeLayout) view;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(paddingDp, 0, 0, 0);
                        aname.setLayoutParams(params);
                        aname.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }
                    else{
                        RelativeLayout aname = (RelativeLayout) view;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, 0, 0);
                        aname.setLayoutParams(params);
                        aname.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }
                    // Returning true stops the default binder from trying to put the name text
                    // into this layout.
                    return true;
                }
                return false;

            }});

// Apply the adapter to the spinner
        filterSpinner.setAdapter(kat);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // Tells the two spinners apart by the id of the view that sent the event.
        switch (parent.getId()) {
            case R.id.mfiltruj:
                // The person adapter is cursor-backed, so the selected item is the cursor itself,
                // moved to the chosen row before column 1 is read.
                Cursor val = (Cursor) filterSpinner.getSelectedItem();
                val.moveToPosition(pos);
                osob = val.getString(1);
                PokazRaport();
                wyliczSume();
                break;
            case R.id.mfiltruj2:
                if(pos==0){
                    filtrrok="" + " 1=1 ";
                    wyliczSume();
                    PokazRaport();
                    break;
                }
                String year2 = parent.getItemAtPosition(pos).toString();
                // The CASE moves entries dated before the month's start day into the previous
                // month's year. For example, with filtrd "9" and datad "2023-01-05", the start day
                // is 10. Since "10" > "05", the year is taken from 2022-12-05, so the row counts
                // as "2022".
                filtrrok = " case when substr(substr(date(datad,'start of month','+" +filtrd+ " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end  = '" + year2 +"'";
                wyliczSume();
                PokazRaport();
                break;
        }
    }

    /**
     * Tree adapter whose children are fetched per group through the activity's db and filter
     * fields.
     */
    public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {

        public MyExpandableListAdapter(Cursor cursor, Context context, int groupLayout,
                                       int childLayout, String[] groupFrom, int[] groupTo, String[] childrenFrom,
                                       int[] childrenTo) {

            // The constructor's argument order differs from the superclass's; they are reordered
            // here to match it.
            super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childrenFrom,
                    childrenTo);

        }

        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {
            // Given the group, we return a cursor for all the children within that group
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getBaseContext());
            // Reads the preference again for each group, so a change of "poczatek" is reflected
            // and filtrd is updated as a side effect.
            int pocz = prefs.getInt("poczatek", 1)-1;
            filtrd=pocz+"";

            // The group's datad value together with osob and filtrrok select that group's child
            // rows.
            Cursor cursor = db.pobierzSumeOsobDSzczMcRok(groupCursor.getString(mGroupIdColumnIndex),filtrd,osob,filtrrok);
            return cursor;
        }

    }

    private void zapiszdocsv() {
        final Date date = new Date();
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String formatDate = sdf.format(date);
        Cursor c = null;
        File csvFile;

        // The file names use the name looked up by the row id of the selected person.
        String kat = db.wezNazweOsoby(filterSpinner.getSelectedItemId());

        File plik;
        String folderName="";
        // From SDK 29 on, files go under the app-specific external files directory; older versions
        // write under "/sdcard".
        if (Build.VERSION.SDK_INT >= 29) {
            folderName = "/wydatki_db/"+getResources().getString(R.string.RaportDOs2)+"/"+ formatDate +"/";
            plik = new File( getExternalFilesDir(""),folderName);
        }
        else {
            folderName = "/wydatki_db/"+getResources().getString(R.string.RaportDOs2)+"/"+ formatDate +"/";
            plik = new File("/sdcard" + folderName);
        }
        String fileName = kat +".csv" ;
        // The second file holds the per-entry details and shares the date folder with the summary
        // file.
        String fileName2 = kat + "  - "+ getResources().getString(R.string.szczegoly) + ".csv";
        if (!plik.exists()) {
            plik.mkdirs();
        }
        csvFile = new File(plik, fileName);
        CSVWriter csvWrite;
        File datFile = new File(plik, fileName2);
        try {

            csvFile.createNewFile();
            csvWrite = new CSVWriter(new FileWriter(csvFile));

            // These exports use osob and filtrd only. No year filter is applied.
            c = db.wydatkiOgolemDOsobMc(osob, filtrd);
            // Only cursor columns 1 to 3 are exported, with their column names as the header row.
            csvWrite.writeNext(new String[] {c.getColumnName(1), c.getColumnName(2), c.getColumnName(3)});
            while (c.moveToNext()) {
                csvWrite.writeNext(new String[] {c.getString(1), c.getString(2), c.getString(3)});
            }
            csvWrite.close();

            datFile.createNewFile();
            csvWrite = new CSVWriter(new FileWriter(datFile));
            // The entries of each month of the first file.
            csvWrite.writeNext(new String[] {"nazwa_osoby", "kwotad", "opisd", "datad"});
            // Rewinds to before the first row so that each summary row is visited again. Its
            // column 3 value is then used as the key for that row's detail query.
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                // Each detail cursor is closed right after its rows are written, so at most one is
                // open at a time.
                Cursor c2 = db.pobierzSumeOsobDSzczMc(c.getString(3), filtrd, osob);
                while (c2.moveToNext()) {
                    csvWrite.writeNext(new String[] {c2.getString(1), c2.getString(2), c2.getString(3), c2.getString(4)});
                }
                c2.close();
            }
            csvWrite.close();
            c.close();
            Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show();
        }
        catch(Exception sqlEx)
        {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Leaves osob and filtrrok unchanged when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
