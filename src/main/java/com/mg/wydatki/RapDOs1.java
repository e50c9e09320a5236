/*
 * Shows an expandable report in which each group row comes from a date-keyed query with a summed
 * amount, and each child row lists a person's name, amount and colour for that group, with a
 * formatted grand total below. onCreate opens the database, applies the saved theme and ad
 * visibility, then builds the list and the total. The toolbar spinner rebuilds both whenever an
 * item is picked. Two fields carry state across these calls: filtrd, the period start offset taken
 * from the "poczatek" preference, and filtrrok, an SQL condition string passed to the queries. A
 * menu action writes the report to two CSV files.
 */
package com.mg.wydatki;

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
import android.view.ViewGroup.LayoutParams;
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

/**
 * Implements OnItemSelectedListener so the spinner in the toolbar menu can report choices to
 * onItemSelected.
 */
public class RapDOs1 extends AppCompatActivity implements AdapterView.OnItemSelectedListener{


    Cursor cursor;
    private BazaWydatkow db;
    private MyExpandableListAdapter rap;
    /**
     * Index of "datad" in the group cursor, set in PokazRaport and read by the adapter's
     * getChildrenCursor to get each group's key.
     */
    private int mGroupIdColumnIndex;
    String osob;
    /**
     * SQL condition passed to the year-aware queries; it stays null until onItemSelected assigns
     * either " 1=1 " or a year comparison.
     */
    String filtrrok;
    /**
     * Day offset as a string, the "poczatek" preference minus one; for example, poczatek 10 gives
     * "9". It is set in PokazRaport and in getChildrenCursor.
     */
    String filtrd;
    Spinner filterSpinner;
    TextView suma;
    TextView tytul;
    Toolbar toolbar;
    /**
     * Rebuilt by ustawieniaFormatuLiczb before every use.
     */
    NumberFormat nf;
    LinearLayout layAd;
    AdActivity ads;
    TextView circle;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        // The database is opened before any query in PokazRaport or the menu runs, and closed in
        // onDestroy.
        db.open();

        overridePendingTransition(0, 0);
        // Utils applies a theme first, and the chain below overrides it for preference values "1"
        // to "8"; any other value keeps the Utils choice. This must run before setContentView so
        // the inflated views pick up the theme.
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String val = (shared.getString("theme", "1"));
        if (val.equals("1")) {
            setTheme(R.style.AppTheme);
        } else if (val.equals("2")) {
            setTheme(R.style.AppTheme2);
        } else if (val.equals("3")) {
            setTheme(R.style.AppTheme3);
        } else if (val.equals("4")) {
            setTheme(R.style.AppTheme4);
        } else if (val.equals("5")) {
            setTheme(R.style.AppTheme5);
        } else if (val.equals("6")) {
            setTheme(R.style.AppTheme6);
        } else if (val.equals("7")) {
            setTheme(R.style.AppTheme7);
        } else if (val.equals("8")) {
            setTheme(R.style.AppTheme8);
        }
        SharedPreferences bsh = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String blo = bsh.getString("blokuj", "1");
        // When the "blokuj" preference is "0", FLAG_SECURE keeps the window content out of
        // screenshots and the recent-apps preview.
        if (blo.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }


        setContentView(R.layout.listaraportowexpbezprzosoby);
        suma = (TextView) findViewById(R.id.tvSumaWydR);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul.setText(R.string.RaportDOs1);
        circle = (TextView) findViewById(R.id.bCircle);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Today's date in yyyy-MM-dd form is compared with db.policzFace(). A match hides the ad
        // bar; otherwise the bar is shown and an ad is loaded into it.
        Date d = new Date();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        String today = s.format(d);

        // Without a network the ad bar is hidden and no load is attempted.
        if (isOnline()) {

            if (today.equals(db.policzFace())) {
                layAd = (LinearLayout) findViewById(R.id.layad);
                ads = (AdActivity) this.getApplication();
                layAd.setVisibility(View.GONE);
            } else {
                layAd = (LinearLayout) findViewById(R.id.layad);
                layAd.setVisibility(View.VISIBLE);
                ads = (AdActivity) this.getApplication();
                ads.loadAd(layAd);
            }
        } else {
            layAd = (LinearLayout) findViewById(R.id.layad);
            ads = (AdActivity) this.getApplication();
            layAd.setVisibility(View.GONE);
        }

        // Builds the list and the total once here while filtrrok is still null; the spinner's
        // selection later reruns both with a real condition.
        PokazRaport();
        wyliczSume();
        // The toolbar colour follows the same theme values; any other value leaves the layout's
        // colour.
        if (val.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        } else if (val.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));

        } else if (val.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));

        } else if (val.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));

        } else if (val.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));

        } else if (val.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));

        } else if (val.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));

        } else if (val.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with open() in onCreate.
        db.close();
    }

   /**
    * Returns true when an active network exists and is connected or connecting. When there is no
    * active network, getActiveNetworkInfo gives null and the method returns false.
    */
   public boolean isOnline() { // online
       ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo netInfo = cm.getActiveNetworkInfo();
       if (netInfo != null && netInfo.isConnectedOrConnecting()) {
           return true;
       }
       return false;
   }

    /**
     * Builds the expandable list: it reloads filtrd from preferences, queries group rows for that
     * offset and filtrrok, wires a new adapter and view binder, and selects the last group. It
     * runs again on each spinner choice, which replaces the adapter.
     */
    private void PokazRaport() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int poczatek = prefs.getInt("poczatek", 1);
        String pocz = "" + (poczatek - 1);
        filtrd = pocz;
        Cursor cursor;


        // Group cursor; its "datad" column is the key that each child query receives.
        cursor = db.dochodyOgolemR3Rok(pocz, filtrrok);
        mGroupIdColumnIndex = cursor.getColumnIndexOrThrow("datad");
        osob = Integer.toString(mGroupIdColumnIndex);

// Now create an expandable list adapter and hook it up
        startManagingCursor(cursor);

        // Group rows bind datad and kwotad to two text views. Child rows bind nazwa_osoby to
        // text1r, lkat and bCircle, kwotad to text2r, and koloros to lkata, so the binder below
        // sees several views for one column and tells them apart by view id.
        rap = new MyExpandableListAdapter(cursor,this, R.layout.wpisyrapd, R.layout.wpisyrap1expkdoch,
                new String[] { "datad", "kwotad" }, new int[] { R.id.text1r, R.id.text2r },
                new String[] { "nazwa_osoby", "kwotad", "koloros", "nazwa_osoby", "nazwa_osoby" }, new int[] { R.id.text1r, R.id.text2r, R.id.lkata, R.id.lkat, R.id.bCircle });
        // Runs for every mapped column of both group and child rows. Returning true means the
        // binder has set the view itself; returning false lets the adapter set the text.
        rap.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder() {


            @Override
            public boolean setViewValue(View
                                                view, Cursor cursor, int columnIndex) {

                // The colour column paints the lkata background. Column 4 of the row's cursor is
                // read as the colour string, which Color.parseColor must accept, for example
                // "#ff0000".
                if (columnIndex == cursor.getColumnIndex("koloros")) {

                   String colorstr = cursor.getString(4);
                    ((RelativeLayout) view).setBackgroundColor(Color.parseColor(colorstr));
                    return true;
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // Widok "0" is a compact style: the lkat row is indented by 8 dp when the
                    // person has a colour, and the letter circle is hidden.
                    String widok = prefs.getString("widok", "1");
                    if (widok.contentEquals("0")) {

                        if (view.getId() == R.id.lkat) {


                            String colorstr = cursor.getString(4);
                            final float scale = getResources().getDisplayMetrics().density;
                            // Converts 8 dp to pixels; at density 2.0 this gives 16.
                            int pixels = (int) (8 * scale);
                            // "#ffffff" counts as no colour, so such rows get no indent.
                            if (!colorstr.equals("#ffffff")) {
                                RelativeLayout rl1 = (RelativeLayout) view;
                                RelativeLayout.LayoutParams	relativeParams = new RelativeLayout.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                                relativeParams.setMargins(pixels, 0, 0, 0);
                                rl1.setLayoutParams(relativeParams);
                                rl1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                            } else {
                                RelativeLayout rl1 = (RelativeLayout) view;
                                RelativeLayout.LayoutParams	relativeParams = new RelativeLayout.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                                relativeParams.setMargins(0, 0, 0, 0);
                                rl1.setLayoutParams(relativeParams);
                                rl1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));

                            }

                            return true;
                        } else if (view.getId() == R.id.bCircle) {
                            TextView circle = (TextView) view;
                            circle.setVisibility(View.GONE);
                            return true;
                        }

                    }

                    // Widok "1" keeps lkat unindented and shows a circle with the person's
                    // initial, tinted in their colour.
                    if (widok.contentEquals("1")) {

                        if (view.getId() == R.id.lkat) {


                            String colorstr = cursor.getString(4);
                            final float scale = getResources().getDisplayMetrics().density;
                            if (!colorstr.equals("#ffffff")) {
                                RelativeLayout rl1 = (RelativeLayout) view;
                                RelativeLayout.LayoutParams	relativeParams = new RelativeLayout.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                                relativeParams.setMargins(0, 0, 0, 0);
                                rl1.setLayoutParams(relativeParams);
                                rl1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                            } else {
                                RelativeLayout rl1 = (RelativeLayout) view;
                                RelativeLayout.LayoutParams	relativeParams = new RelativeLayout.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                                relativeParams.setMargins(0, 0, 0, 0);
                                rl1.setLayoutParams(relativeParams);
                                rl1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));

                            }

                            return true;
                        } else if (view.getId() == R.id.bCircle) {
                            String colorstr = cursor.getString(4);
                            String nameos = cursor.getString(1);
                            // Takes the first character of column 1, the name, upper-cased; for
                            // example, "anna" shows "A".
                            String firstLetter = nameos.substring(0, 1);
                            String firstLetterCap = firstLetter.toUpperCase();
                            if (!colorstr.equals("#ffffff")) {
                                TextView circle = (TextView) view;
                                // The circle's background must be a LayerDrawable holding a
                                // GradientDrawable layer with id circle; only that layer is
                                // tinted.
                                LayerDrawable bgDrawable = (LayerDrawable) circle.getBackground();
                                final GradientDrawable shape =  (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.circle);
                                shape.setColor(Color.parseColor(colorstr));
                                circle.setText(firstLetterCap);

                                circle.setVisibility(View.VISIBLE);

                            } else {
                                // With the white colour, no initial is shown.
                                TextView circle = (TextView) view;
                                circle.setVisibility(View.GONE);
                            }


                            return true;
                        }

                    }
                }
                // Amounts in both group and child rows are drawn with the two-decimal format
                // instead of the raw number. Any column not handled above returns false and gets
                // the default binding.
                if (columnIndex == cursor.getColumnIndex("kwotad")) {
                    Double kwota = cursor.getDouble(columnIndex);
                    TextView listCostView = (TextView) view;
                    ustawieniaFormatuLiczb();
                    String currencyWithFormat = nf.format(kwota);
                    listCostView.setText(currencyWithFormat);
                    return true;
                }

                return false;
            }
        });


        ExpandableListView expandableList = (ExpandableListView)findViewById(android.R.id.list);
        expandableList.setAdapter(rap);

        int getGroups =  rap.getGroupCount();

        expandableList.setSelectedGroup(getGroups - 1); //pokazuje ostatnia grupe
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The spinner lives in the mfiltruj menu item's action view, so it exists only after the
        // menu is inflated.
        getMenuInflater().inflate(R.menu.activity_main9, menu);

        filterSpinner = (Spinner) MenuItemCompat.getActionView(menu
                .findItem(R.id.mfiltruj));

        // Items come from db.wezRokD(). onItemSelected treats position 0 as no year filter and
        // every later position as a year.
        List<String> categories = db.wezRokD();
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.dspinner, categories);

        spinnerArrayAdapter.setDropDownViewResource(R.layout.dropdownspinner);

        filterSpinner.setAdapter(spinnerArrayAdapter);
        filterSpinner.setOnItemSelectedListener(this);
        // Preselects the last item; the listener then reports the selection, which sets filtrrok
        // and rebuilds the list and the total.
        filterSpinner.setSelection(filterSpinner.getCount()-1);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation closes the activity and the CSV item starts an export; every item also
        // goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mCsv:
                zapiszdocsv();
                break;

            default:

        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Fetches the total for the current filtrd and filtrrok and shows it in suma with two
     * decimals.
     */
    private void wyliczSume() {


        ustawieniaFormatuLiczb();

        Double sum;
        sum = db.sumadochodow2Rok(filtrd, filtrrok);
        String currencyWithFormat = nf.format(sum);
        suma.setText(currencyWithFormat);
    }

    private void ustawieniaFormatuLiczb() {


        // Uses the default-locale format with exactly two decimals and grouping; for example,
        // 1234.5 becomes "1,234.50" in an English locale.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);

    }

   /**
    * Writes two CSV files into a folder named after the report and today's date: a summary of the
    * group rows and a detail file of person rows per group. Both queries take only filtrd, so the
    * spinner's year condition does not narrow the export. It shows a success toast, or an error
    * toast if any step throws.
    */
   private void zapiszdocsv() {

        Date d = new Date();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        String today = s.format(d);
        String myFileName;
       File dir;

    // From API 29 the folder is under the app's external files directory; older versions write to
    // a fixed path on shared storage. mkdirs creates any missing parent folders.
    if (Build.VERSION.SDK_INT >= 29) {
        dir = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.RaportDOs1) + "/" + today);
    } else {
        dir = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.RaportDOs1) + "/" + today);
    }
       if (!dir.exists()) {
           dir.mkdirs();
       }
        myFileName = getResources().getString(R.string.RaportDOs1);
        final File localFile = new File(dir, myFileName + ".csv");

        myFileName =  getResources().getString(R.string.RaportDOs1) + " - " + getResources().getString(R.string.szczegoly);
        final File localFiled = new File(dir, myFileName + ".csv");



            CSVWriter csvWrite = null;
            CSVWriter csvWrited = null;
            Cursor cursor = null;
            Cursor cursorMc = null;
            Cursor cursor2 = null;
            try {

                // createNewFile leaves an existing file in place, but FileWriter then truncates
                // it, so a second export on the same day overwrites both files.
                localFile.createNewFile();

                csvWrite = new CSVWriter(new FileWriter(localFile));

                cursor = db.dochodyOgolemR3(filtrd);

                // The header row uses the cursor's own names for columns 1 and 2, the same columns
                // copied for each row below.
                String arrStr[] = {cursor.getColumnName(1), cursor.getColumnName(2) };

                csvWrite.writeNext(arrStr);
                while (cursor.moveToNext()) {
                    String arrStrs[] = {cursor.getString(1), cursor.getString(2) };
                    csvWrite.writeNext(arrStrs);
                }

                csvWrite.close();
                // Set to null after closing so the finally block does not close it a second time.
                csvWrite = null;

                cursor.close();



                localFiled.createNewFile();

                csvWrited = new CSVWriter(new FileWriter(localFiled));


                //tworzymy nagłówek
                String arrStrz[] = {"nazwa_osoby", "kwotad", "datad"};

        /*Metoda writeNext jako param przyma String[] gdzie każdy element tablicy to tak napradwe spacja
        między przecinkami :) czyli gdybym chciał uzyskać 3 kolumny to ArrStr[0]=costam; ArrStr[1] = costam2
        a ArrStr[2] = costam3
        */

                csvWrited.writeNext(arrStrz);
                //teraz wiersze o ile istnieją...
                cursorMc = db.dochodyOgolemR3(filtrd);
                // Each summary row's column 1 is passed as the group key to fetch its person rows.
                // Each inner cursor is closed before the next one opens.
                while (cursorMc.moveToNext()) {
                    cursor2 = db.pobierzSumeOsobDMc(cursorMc.getString(1), filtrd);
                    while (cursor2.moveToNext()) {
                        String arrStrs[] = {cursor2.getString(1), cursor2.getString(2), cursor2.getString(3)};

                        csvWrited.writeNext(arrStrs);
                    }
                    cursor2.close();
                }
                csvWrited.close();
                csvWrited = null;

                cursorMc.close();


                Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show();

            } catch (Exception sqlEx) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
            } finally {
                // Cleanup for the error path: any writers and cursors still open are closed, and
                // failures while closing are ignored so the rest still get closed.
                try {
                    if (csvWrite != null) csvWrite.close();
                } catch (Exception e) {
                }
                try {
                    if (csvWrited != null) csvWrited.close();
                } catch (Exception e) {
                }
                if (cursor != null) cursor.close();
                if (cursor2 != null) cursor2.close();
                if (cursorMc != null) cursorMc.close();
            }
        }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Reacts only when the reporting view's id is mfiltruj.
        if (parent.getId()==R.id.mfiltruj) {
            if (position == 0) {
                // Position 0 sets an always-true condition, so the queries cover all years.
                filtrrok = " 1=1 ";
                wyliczSume();
                PokazRaport();
            } else {
                // Otherwise the condition assigns each entry to a period year. The month start of
                // datad, shifted by filtrd days, gives the period's start day. If that day is
                // later than the day of datad, the entry belongs to the period that began the
                // month before, and its year is taken from datad minus one month. For example,
                // with filtrd "9", an entry on day 05 of month 01 falls before the 10th and counts
                // toward the previous year. The text of the selected item is compared as that
                // year.
                filtrrok = " case when substr(substr(date(datad,'start of month','+" +filtrd+" days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end  = '"+ parent.getItemAtPosition(position).toString() + "'";
                // Both the total and the list are rebuilt so they reflect the new condition.
                wyliczSume();
                PokazRaport();
            }
        }





    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
    /**
     * Supplies one child cursor per group; the superclass calls getChildrenCursor when it needs a
     * group's children.
     */
    public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {

        public MyExpandableListAdapter(Cursor cursor, Context context, int groupLayout, int childLayout,
                                       String[] groupFrom, int[] groupTo, String[] childrenFrom, int[] childrenTo) {
            super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childrenFrom, childrenTo);

        }


        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor)

        {

            // filtrd is refreshed from preferences here too, so child queries use the current
            // "poczatek" value even if it changed after PokazRaport ran.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            int poczatek = prefs.getInt("poczatek", 1);
            String pocz = "" + (poczatek - 1);
            filtrd = pocz ;


            // The group key is read through the "datad" index found in PokazRaport, and children
            // are narrowed by the same filtrd and filtrrok as the groups.
            Cursor subCursor = db.pobierzSumeOsobDMcRok(groupCursor.getString(mGroupIdColumnIndex), filtrd, filtrrok);

            return subCursor;
        }

    }

}
