/*
 * Shows an expense report as an expandable list: each group row is a value of the "data" column
 * with its "kwota" total, and expanding a group lists per-person rows with amount and colour for
 * that group. onCreate applies the stored theme and screen options, then PokazRaport builds the
 * group cursor and adapter while wyliczSume shows the grand total. Both read the shared filter
 * strings filtrw (a day offset) and filtrrok (an SQL year condition). The year spinner built in
 * onCreateOptionsMenu sets filtrrok in onItemSelected and reruns both, and the inner adapter's
 * getChildrenCursor queries each group's children with the same filters; the menu can also export
 * two CSV files.
 */
package com.mg.wydatki;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class RapOs1 extends AppCompatActivity implements  AdapterView.OnItemSelectedListener {
    /**
     * Opened in onCreate and closed in onDestroy, so every query below must run between those two
     * callbacks.
     */
    private BazaWydatkow db;
    private MyExpandableListAdapter rap;
    /**
     * Rebuilt by ustawieniaFormatuLiczb before each use, giving two fixed decimals with grouping
     * separators, e.g. 1234.5 prints as "1,234.50" in an English locale.
     */
    NumberFormat nf;
    /**
     * Day offset as a string, computed as the "poczatek" preference minus one (default 1 gives
     * "0"), and passed to every query and spliced into the year expression.
     */
    String filtrw;
    /**
     * Group cursor of the current report; each PokazRaport call replaces it with a new managed
     * cursor.
     */
    Cursor cursor;
    /**
     * Index of the "data" column in the group cursor; getChildrenCursor reads each group's key
     * from this column.
     */
    private int mGroupIdColumnIndex;
    String osob;
    TextView suma;
    TextView tytul;
    TextView circle;
    Toolbar toolbar;
    /**
     * SQL condition on the year, set only in onItemSelected; on the first PokazRaport and
     * wyliczSume calls from onCreate it is still null.
     */
    String filtrrok;
    /**
     * The application object cast to AdActivity, which loads the banner into layAd.
     */
    AdActivity ads;
    LinearLayout layAd;
    /**
     * Action view of the filter menu item; it exists only after onCreateOptionsMenu has run.
     */
    Spinner filterSpinner;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the activity is not recreated by rotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme=pref.getString("theme", "1");

        // Applied after Utils.onActivityCreateSetTheme and before setContentView so the chosen
        // style affects the inflated layout; a value outside "1" to "8" keeps whatever theme Utils
        // set.
        if(theme.equals("1")) {
            this.setTheme(R.style.AppTheme);
        }
        else if(theme.equals("2")) {
            this.setTheme(R.style.AppTheme2);
        }
        else  if(theme.equals("3")) {
            this.setTheme(R.style.AppTheme3);
        }
        else   if(theme.equals("4")) {
            this.setTheme(R.style.AppTheme4);
        }
        else   if(theme.equals("5")) {
            this.setTheme(R.style.AppTheme5);
        }
        else   if(theme.equals("6")) {
            this.setTheme(R.style.AppTheme6);
        }
        else   if(theme.equals("7")) {
            this.setTheme(R.style.AppTheme7);
        }
        else   if(theme.equals("8")) {
            this.setTheme(R.style.AppTheme8);
        }
        // With "blokuj" equal to "0", FLAG_SECURE stops screenshots and hides the window content
        // in the recent-apps view.
        String wblokuj=pref.getString("blokuj", "1");
        if (wblokuj.equals("0")) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.listaraportowexpbezprzosoby);
       suma = findViewById(R.id.tvSumaWydR);
       tytul = findViewById(R.id.tvTytRap);
        tytul.setText(R.string.RaportOs1);
        circle=findViewById(R.id.bCircle);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        Date timenow2 = new Date();
        // Formats today as yyyy-MM-dd so it can be compared as text with the string returned by
        // policzFace.
        SimpleDateFormat date_format2 = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate2 = date_format2.format(timenow2);
        String cenaDate="";
        // The ad row is shown and loaded only when a network is active and policzFace does not
        // return today's date; in every other case it is hidden.
        if (isOnline() == true) {
            cenaDate = db.policzFace();

            if (!nowDate2.equals(cenaDate)) {
                layAd = (LinearLayout) findViewById(R.id.layad);
                layAd.setVisibility(LinearLayout.VISIBLE);
                ads = (AdActivity) getApplication();

                ads.loadAd(layAd);
            }  else {
                layAd = (LinearLayout) findViewById(R.id.layad);
                ads = (AdActivity) getApplication();
                layAd.setVisibility(LinearLayout.GONE);
            }
        }else {
            layAd = (LinearLayout) findViewById(R.id.layad);
            ads = (AdActivity) getApplication();
            layAd.setVisibility(LinearLayout.GONE);
        }
        // Builds the list before computing the total; both calls use the same filtrw and filtrrok,
        // so the total matches the groups shown.
        PokazRaport();
        wyliczSume();
        // Same key-to-colour mapping as the theme chain above, so the toolbar matches the style;
        // unknown values leave the toolbar colour from the layout.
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
        // Closed after super.onDestroy, after which no cursor from this database can be requeried.
        db.close();
    }

    /**
     * Returns false when there is no active network, and true while a connection is up or still
     * being set up.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    @SuppressLint("NewApi")
    private void PokazRaport() {
        SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Reread on every call, so a changed start-day preference is picked up the next time the
        // report is rebuilt.
        int poczatek = pref.getInt("poczatek", 1);
        int j=poczatek-1;

        filtrw=""+j;
        // Uses filtrrok as it stands; the spinner callback sets it and then calls this method
        // again to rebuild the list.
        cursor = db.wydatkiOgolemR3Rok(filtrw,filtrrok);
        mGroupIdColumnIndex = cursor.getColumnIndexOrThrow("data");
        osob=Integer.toString(mGroupIdColumnIndex);
        // Lets the activity deactivate, requery and close this cursor with its own lifecycle.
        startManagingCursor(cursor);

        // Group rows bind "data" and "kwota" to text1r and text2r; child rows bind five columns to
        // five views, and the ViewBinder below overrides most of them.
        rap = new MyExpandableListAdapter(
                cursor,
                RapOs1.this,
                R.layout.wpisyrap1,
                R.layout.wpisyrap1expkwyd,
                new String[] {

                        "data",

                        "kwota"
                },

                new int[] {

                        R.id.text1r,
                        R.id.text2r
                },
                new String[] {
                        "nazwa_osoby",
                        "kwota",
                        "koloros",
                        "nazwa_osoby",
                        "nazwa_osoby",
                },
                new int[] {
                        R.id.text1r,
                        R.id.text2r,
                        R.id.lkata,
                        R.id.lkat,
                        R.id.bCircle

                }


        );
        // Returning true means the binder set the view itself, and false lets the adapter's
        // default text binding run.
        rap.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder() {
                               public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                                   // Colours a whole child row with the colour string in column 4
                                   // of the cursor, parsed by Color.parseColor.
                                   if (columnIndex == cursor.getColumnIndex("koloros")) {

                                       String colori = cursor.getString(4);
                                       ((RelativeLayout) view).setBackgroundColor(Color.parseColor(colori));
                                       return true;
                                   }
                                   // Layout mode from the "widok" preference, read on each bind:
                                   // "0" indents coloured rows and hides the initial circle, while
                                   // "1" (the default) shows the circle instead.
                                   String lista=PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("widok", "1");
                                    if(lista.contentEquals("0")){
                                        if ( view.getId() == R.id.lkat) {

                                            String colori = cursor.getString(4);
                                            // Converts 8 dp to pixels and truncates, e.g. density
                                            // 2.0 gives 16 px and density 1.5 gives 12 px.
                                            int leftMarginInDps =8;
                                            float scale = getResources().getDisplayMetrics().density;
                                            // Convert the dps to pixels, based on density scale
                                            float mLeftWidthInPx = leftMarginInDps*scale;
                                            int mLeftWidthInPxint= (int) mLeftWidthInPx;
                                            // Only rows whose colour is not white get the left
                                            // margin, leaving a strip of the row colour visible
                                            // beside the item.
                                            if(!colori.equals("#ffffff")) {
                                                RelativeLayout mRelativeView = (RelativeLayout) view;
                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                        ViewGroup.LayoutParams.FILL_PARENT,
                                                        ViewGroup.LayoutParams.FILL_PARENT
                                                );
                                                layoutParams.setMargins(mLeftWidthInPxint, 0, 0, 0);
                                                mRelativeView.setLayoutParams(layoutParams);

                                                mRelativeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                                            }
                                            else{
                                                RelativeLayout mRelativeView = (RelativeLayout) view;
                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                        ViewGroup.LayoutParams.FILL_PARENT,
                                                        ViewGroup.LayoutParams.FILL_PARENT
                                                );
                                                layoutParams.setMargins(0, 0, 0, 0);
                                                mRelativeView.setLayoutParams(layoutParams);
                                                mRelativeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                                            }
                                            return true;
                                        }

                                   // Mode "0" never shows the initial circle.
                                   if( view.getId() == R.id.bCircle) {

                                            ((TextView) view).setVisibility(View.GONE);
                                            return true;
                                    }
                                    }else    if(lista.contentEquals("1")){
                                        // Mode "1" gives lkat no margin whatever the colour,
                                        // because the colour is shown by the circle instead.
                                        if ( view.getId() == R.id.lkat){
                                            String colori = cursor.getString(4);
                                            float scale = getResources().getDisplayMetrics().density;
                                            if(!colori.equals("#ffffff")) {
                                                RelativeLayout mRelativeView = (RelativeLayout) view;
                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                        ViewGroup.LayoutParams.FILL_PARENT,
                                                        ViewGroup.LayoutParams.FILL_PARENT
                                                );
                                                layoutParams.setMargins(0, 0, 0, 0);
                                                mRelativeView.setLayoutParams(layoutParams);
                                                mRelativeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                                            }
                                            else{
                                                RelativeLayout mRelativeView = (RelativeLayout) view;
                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                        ViewGroup.LayoutParams.FILL_PARENT,
                                                        ViewGroup.LayoutParams.FILL_PARENT
                                                );
                                                layoutParams.setMargins(0, 0, 0, 0);
                                                mRelativeView.setLayoutParams(layoutParams);
                                                mRelativeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                                            }

                                            return true;
                                        }

                               // Shows the upper-cased first letter of column 1 on a circle tinted
                               // with the row colour, and hides the circle when the colour is
                               // white.
                               if( view.getId() == R.id.bCircle) {
                                    String colori = cursor.getString(4);
                                    String osoba=cursor.getString(1);// nazwa osoby
                                    String nazwaosoby=osoba.substring(0,1).toUpperCase();
                                    if(!colori.equals("#ffffff")) {
                                        TextView txtView = (TextView) view;
                                        LayerDrawable layerDrawable = (LayerDrawable) txtView.getBackground();
                                        // The circle view's background must be a LayerDrawable
                                        // holding a GradientDrawable layer with id circle, or the
                                        // casts here fail.
                                        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.circle);
                                        gradientDrawable.setColor(Color.parseColor(colori));
                                        txtView.setText(nazwaosoby);
                                        txtView.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        ((TextView) view).setVisibility(View.GONE);}
                                    return true; }
                               }
                                // Formats amounts in both group and child rows with the
                                // two-decimal format, instead of the raw double text.
                                if (columnIndex == cursor.getColumnIndex("kwota")) {
                                    Double cost = cursor.getDouble(columnIndex);
                                    TextView txtView = (TextView) view;
                                    ustawieniaFormatuLiczb();
                                    txtView.setText(nf.format(cost));
                                    return true;
                                }
                                // Other columns, such as "data" and "nazwa_osoby" in text1r, fall
                                // back to default text binding.
                                return false;
                            }
                        }
        );
        ExpandableListView elv = (ExpandableListView) findViewById(android.R.id.list);

        elv.setAdapter(rap);
        // Selects the last group, which lies at the bottom of the list.
        elv.setSelectedGroup(rap.getGroupCount()-1);

    }
    // option action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main9, menu);
        MenuItem item = menu.findItem(R.id.mfiltruj);
        filterSpinner = (Spinner) MenuItemCompat.getActionView(item);
        // Spinner entries come from wezRok; position 0 is handled in onItemSelected as no year
        // filter.
        List<String> list = db.wezRok();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dspinner, list);
        adapter.setDropDownViewResource(R.layout.dropdownspinner);
        filterSpinner.setAdapter(adapter);
        filterSpinner.setOnItemSelectedListener(this);
        // Selecting the last entry makes the spinner report a selection to onItemSelected, which
        // sets filtrrok and rebuilds the report.
        filterSpinner.setSelection(filterSpinner.getCount()-1);
        return true;
    }
    // Obsluga opcji menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Obsluga opcji menu
        int id = item.getItemId();
        // Both handled items fall through to the superclass call, whose result is returned.
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.mCsv:zapiszdocsv();


            break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the sum for the same filtrw and filtrrok as the list, formatted with two decimals.
     */
    private void wyliczSume() {
        ustawieniaFormatuLiczb();

        Double kwota = db.sumawydatkow2Rok(filtrw,filtrrok);
        String sum = nf.format(kwota);

        suma.setText(sum);


    }
    private void ustawieniaFormatuLiczb() {
        // Uses the default locale, so the decimal and grouping separators follow the device
        // settings.
        nf = NumberFormat.getInstance();

        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);

    }
    private void zapiszdocsv(){


        Date timenow = new Date();
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");

        String FILEPATH2;
        String FILEPATH3;
        String nowDate = date_format.format(timenow);
        File folder;
        // From Android 10 (API 29) files go to the app-specific external directory; older versions
        // use the fixed /sdcard path.
        if (Build.VERSION. SDK_INT >= Build.VERSION_CODES. Q ) {
            // Each export goes to a folder named after the report title and today's date, so
            // repeat exports on one day overwrite the same files.
            folder = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.RaportOs1)+ "/" + nowDate);
        }
        else {
            folder = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.RaportOs1)+ "/" + nowDate);
        }

        // mkdirs also creates any missing parent folders.
        if (!folder.exists()) {
            folder.mkdirs();

        }
        FILEPATH2 = getResources().getString(R.string.RaportOs1)+ ".csv";
        FILEPATH3 = getResources().getString(R.string.RaportOs1)+ " - "+ getResources().getString(R.string.szczegoly)+ ".csv";
        File file = new File(folder, FILEPATH2);
        File file2 = new File(folder, FILEPATH3);


        try {
            //save
            file.createNewFile();

            // FileWriter truncates an existing file, so the createNewFile result does not matter.
            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            // Queried without filtrrok, so the export covers every year, not only the one chosen
            // in the spinner.
            Cursor curCSV = db.wydatkiOgolemR3(filtrw);
            // Header uses the names of cursor columns 1 and 2, matching the values written for
            // each row.
            csvWrite.writeNext(new String[]{curCSV.getColumnName(1),curCSV.getColumnName(2)});
            while(curCSV.moveToNext())
            {

                String arrStr[] ={curCSV.getString(1), curCSV.getString(2) };
                csvWrite.writeNext(arrStr);
            }
            csvWrite.close();
            curCSV.close();
            //save
            file2.createNewFile();
            CSVWriter csvWrite2 = new CSVWriter(new FileWriter(file2));

            // The persons of each month of the first file.
            Cursor curCSVmc = db.wydatkiOgolemR3(filtrw);
            // Header names are fixed strings and are not read from the child cursor.
            csvWrite2.writeNext(new String[]{"nazwa_osoby", "kwota", "data"});
            // For each row of the first query, the value of column 1 selects that row's per-person
            // sums, so this file holds the expanded rows under their group key.
            while(curCSVmc.moveToNext())
            {
                // Uses the query without the year condition, in step with the first file.
                Cursor curCSV2 = db.pobierzSumeOsobMc(curCSVmc.getString(1), filtrw);
                while(curCSV2.moveToNext())
                {

                    String arrStr[] ={curCSV2.getString(1), curCSV2.getString(2),curCSV2.getString(3) };
                    csvWrite2.writeNext(arrStr);
                }
                curCSV2.close();
            }
            csvWrite2.close();
            curCSVmc.close();


            Toast.makeText(this,R.string.csvmess, Toast.LENGTH_LONG).show();
        }
        catch(Exception sqlEx)
        {

            // Any failure in either file only shows an error toast; a file written before the
            // failure stays on disk.
            Toast.makeText(this,R.string.error, Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long id) {
        // Only the year spinner's callbacks are handled here.
        if(parent.getId()==R.id.mfiltruj) {
            if (position == 0) {
                // An always-true condition, so the queries return every year.
                filtrrok = " 1=1 ";
                wyliczSume();
                PokazRaport();
            }
            else{
                // Builds a year condition that respects the period start: when the start day
                // (month start plus filtrw days) is later than the entry's day, the year of the
                // month before is used. For example, with filtrw "9" an entry on day 5 compares
                // "10" > "05" and takes the previous month's year, so early-January entries count
                // toward the previous year. Days are compared as two-digit text, which sorts like
                // numbers.
                filtrrok = " case when substr(substr(date(data,'start of month','+"+filtrw+" days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end  = '" + parent.getItemAtPosition(position).toString() + "'";
                wyliczSume();
                PokazRaport();
            }



        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }




    /**
     * Tree adapter whose group rows come from the activity's cursor and whose child rows are
     * queried per group by getChildrenCursor.
     */
    public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {


        public MyExpandableListAdapter(Cursor cursor, Context context, int groupLayout,
                                       int childLayout, String[] groupFrom, int[] groupTo, String[] childrenFrom,
                                       int[] childrenTo) {

            // SimpleCursorTreeAdapter takes the layouts and mappings in a different order than
            // this constructor, so the arguments are reordered here.
            super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childrenFrom,
                    childrenTo);

        }


        @SuppressWarnings("deprecation")
        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {

            // Reads the preference again and overwrites the shared filtrw, so children use the
            // current start day even if it changed after the groups were built.
            SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            int poczatek = pref.getInt("poczatek", 1);
            int j=poczatek-1;

            filtrw=""+j;
            // Given the group, we return a cursor for all the children within that group

            Cursor cur= db.pobierzSumeOsobMcRok(groupCursor.getString(mGroupIdColumnIndex),filtrw,filtrrok);
            // Not managed by the activity: the adapter closes it when the group collapses.
            return cur;

        }

    }
}
