/*
 * Shows a bar chart of summed amounts, one bar per row that BazaWydatkow.pobierzSumeKategoriiDDni
 * returns for an SQL condition held in the field filtr. onCreate opens the database, applies the
 * theme chosen in preferences and sets up the toolbar. onCreateOptionsMenu puts a filter spinner
 * in the toolbar and restores its saved position. Choosing a position runs onItemSelected, which
 * writes filtr and calls openChart to read the cursor and rebuild the chart. The last position
 * opens a dialog with two date pickers, and its confirm button calls onClick, which builds a
 * date-range filtr. The database stays open from onCreate until onDestroy.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class Wykrd_wgdni_mpchart extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {



    /**
     * Opened in onCreate and closed in onDestroy; openChart queries it with filtr on each redraw.
     */
    private BazaWydatkow db;
    Spinner filterSpinner;
    /**
     * SQL condition passed to pobierzSumeKategoriiDDni; onItemSelected or onClick must set it
     * before openChart reads it.
     */
    String filtr;
    SharedPreferences saveFiltryG;
    BarChart barChart;
    Toolbar toolbar;
    TextView tytul;
    LinearLayout layAd;
    Button buttona;
    /**
     * dpod and dateToPicker are set each time pokazOknoZDatami inflates the dialog and are read
     * back in onClick.
     */
    DatePicker dpod, dateToPicker, dpdata;
    NumberFormat numberFormat;
    AdActivity adView;
    /**
     * Kept as a field so the show listener and onClick can reach the dialog after pokazOknoZDatami
     * returns.
     */
    android.app.AlertDialog dialog;
    ArrayAdapter<CharSequence> filterAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        db = new BazaWydatkow(this);
        db.open();

        // Passing 0 for both animations makes the screen appear with no transition.
        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Preference values "1" to "8" pick AppTheme to AppTheme8; any other value keeps the theme
        // already applied above. setTheme runs here, before setContentView, so the inflated views
        // use the chosen style.
        String theme = prefs.getString("theme", "1");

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
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // A value of "0" adds FLAG_SECURE, which stops screenshots and hides the window content in
        // the recent-apps view.
        String blokuj = sharedPrefs.getString("blokuj", "1");
        if (blokuj.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.graphss);
        barChart = (BarChart) findViewById(R.id.chart1);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        // The title appears in this TextView, which is why the toolbar's own title is hidden
        // below.
        tytul.setText(R.string.ddkatdni);




        toolbar = (Toolbar) findViewById(R.id.toolbar);
       toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        // The toolbar colour follows the same theme value, so "1" to "8" pick primary to primary8
        // and any other value leaves the toolbar's default background.
        if (theme.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(
                    R.color.primary));
        } else if (theme.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(
                    R.color.primary2));
        } else if (theme.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(
                    R.color.primary3));
        } else if (theme.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(
                    R.color.primary4));
        } else if (theme.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(
                    R.color.primary5));
        } else if (theme.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(
                    R.color.primary6));
        } else if (theme.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(
                    R.color.primary7));
        } else if (theme.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(
                    R.color.primary8));
        }

    }




    /**
     * getActiveNetworkInfo gives null when no network is active, so that case returns false;
     * otherwise the result is true while the network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }




    /**
     * Builds one bar per cursor row. A row's 0-based position is both the bar's x value and the
     * key of its label, so three rows become bars at x 0, 1 and 2. Column 2 gives the height and
     * column 3 the label. A null or empty cursor clears the chart.
     */
    private void openChart(){
        final List<BarEntry> entries = new ArrayList<>();
        final LinkedHashMap<Integer,String> mnth1 = new LinkedHashMap<>();
        Cursor c = null;
        c = db.pobierzSumeKategoriiDDni(filtr);
        if (c != null && c.getCount()>0)
        {
            c.moveToFirst();

            while (!c.isAfterLast())
            {
                Float kwota=c.getFloat(2);
                String data = c.getString(3);
                entries.add(new BarEntry(c.getPosition(),kwota));
                // The LinkedHashMap keeps the labels in row order under the same keys as the bar x
                // values, so the axis formatter below can look them up.
                mnth1.put(c.getPosition(),data);
                c.moveToNext();
            }
            c.close();
            BarDataSet barDataSet = new BarDataSet(entries,"");
            barDataSet.setColor(Color.parseColor("#4CAF50"));
            barDataSet.setValueTextSize(9f);
            barDataSet.setValueFormatter(new MyValueFormatter());

            BarData barData = new BarData(barDataSet);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Any x value with no key in mnth1 gets a null label, because
                    // LinkedHashMap.get returns null for a missing key.
                    return mnth1.get((int)value);
                }
            });

            xAxis.setLabelRotationAngle(-45f);
            // With a granularity of 1 the axis labels fall only on whole x values, which are the
            // keys stored in mnth1.
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);



            barChart.setData(barData);
            // Both y axes start at zero, so bars are measured from a zero baseline.
            barChart.getAxisLeft().setAxisMinimum(0);
            barChart.getAxisRight().setAxisMinimum(0);
            // Only horizontal zoom is allowed, so the amount scale stays fixed.
            barChart.setScaleYEnabled(false);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10f);



            // From one to seven rows, the visible range is set to exactly the row count, so all
            // bars fill the width. For eight or more, the chart zooms in on x and keeps at least
            // eight x units in view, so the rest are reached by scrolling.
            if (c.getCount() ==1) {
                barChart.setVisibleXRange(1, 1);
            } else if (c.getCount() == 2){
                barChart.setVisibleXRange(2, 2);
            }else if (c.getCount() ==3) {
                barChart.setVisibleXRange(3, 3);
            }else if (c.getCount() ==4) {
                barChart.setVisibleXRange(4, 4);
            }else if (c.getCount() ==5) {
                barChart.setVisibleXRange(5, 5);
            }else if (c.getCount() ==6) {
                barChart.setVisibleXRange(6, 6);
            }else if (c.getCount() ==7) {
                barChart.setVisibleXRange(7, 7);
            } else{
                barChart.zoomToCenter(50f,1f);
                barChart.setVisibleXRangeMinimum(8);
            }




            // Scrolls to the right end so the last rows are visible first.
            barChart.moveViewToX(c.getCount());






            // Value labels are drawn above the bars only while at most 15 entries are visible.
            barChart.setMaxVisibleValueCount(15);
            barChart.getLegend().setEnabled(false);
           barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            ((BarData)barChart.getData()).setHighlightEnabled(false);


            // The bars grow from the baseline over 1000 ms.
            barChart.animateY(1000);


            barChart.invalidate();
        }else{
            barChart.setData(null);
            barChart.invalidate();
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This screen reuses the main menu and hides its add and date items, so only the filter
        // spinner and the up button stay active.
        getMenuInflater().inflate(R.menu.activity_main, menu);

        MenuItem dodaj = menu.findItem(R.id.mDodaj);
        MenuItem data = menu.findItem(R.id.mData);
        dodaj.setVisible(false);
        data.setVisible(false);


        MenuItem item = menu.findItem(R.id.mfiltruj);
        // The spinner is the action view of the filter menu item, and its choices come from the
        // R.array.filtry resource.
        filterSpinner = (Spinner) MenuItemCompat.getActionView(item);
        filterAdapter = ArrayAdapter.createFromResource(this, R.array.filtry, R.layout.dspinner);
        filterAdapter.setDropDownViewResource(R.layout.dropdownspinner);
        filterSpinner.setAdapter(filterAdapter);

        filterSpinner.setOnItemSelectedListener(this);

        saveFiltryG = PreferenceManager.getDefaultSharedPreferences(this);
        // Restores the stored spinner position, default 0. Setting the selection fires
        // onItemSelected, so the chart is first drawn from here and not from onCreate.
        int ss5 = saveFiltryG.getInt("sharedFiltrD", 0);
        filterSpinner.setSelection(ss5);




        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's up button closes this screen.
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop(){
        super.onStop();

    // The activity closes as soon as it is no longer visible, so coming back builds a fresh one.
    finish();

    }

    @Override
    protected void onDestroy() {
        // The database is closed before the superclass teardown runs.
        db.close();
        super.onDestroy();
    }


    /**
     * Formats the number shown above each bar.
     */
    public class MyValueFormatter implements IValueFormatter {


        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // The pattern always gives two decimals and groups thousands using the default
            // locale's symbols, so 1234.5 becomes "1,234.50" in an English locale.
            mFormat = new DecimalFormat("###,###,##0.00");
        }
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            return "" + mFormat.format(value);
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.mfiltruj) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            // The stored "poczatek" value defaults to 1, so poczatek defaults to 0. At 0 the
            // periods match calendar months; above 0, each period starts poczatek days after the
            // first of the month.
            int data = sharedPrefs.getInt("poczatek", 1);

            Calendar kal = Calendar.getInstance();
            int day = kal.get(Calendar.DAY_OF_MONTH);

            int poczatek = data - 1;

            // Position 0 is the current period. For example, with a stored value of 10 (okres 9)
            // and today the 15th of March, day > 9 gives a range from March 10 to April 9. On
            // March 5 it gives February 10 to March 9.
            if (position == 0) {
                if (poczatek == 0) {

                    // Compares the year-month part of datad with today's local year-month. This
                    // relies on datad text starting with a yyyy-mm-dd date.
                    filtr = "substr(datad,1,7)=substr(date('now','localtime'),1,7)";
                    try {
                        barChart.removeAllViews();
                        openChart();


                    } catch (Exception e) {
                    }
                    openChart();
                } else {
                    // Once today is past the start day, the current period began this month;
                    // otherwise it began last month.
                    if (day > poczatek) {
                        int okres = poczatek;


                        filtr = "substr(datad,1,10) between "
                                + " "
                                + "substr(date('now','start of month','+"
                                + okres
                                + " days'),1,10)"
                                + " and "
                                + "substr(date('now','start of month','+1 month','-1 days','+"
                                + okres
                                + " days'),1,10)";
                        try {
                            barChart.removeAllViews();

                            openChart();



                        } catch (Exception e) {
                        }

                        openChart();
                    } else {
                        int okres = poczatek;

                        filtr = "substr(datad,1,10) between "
                                + " "
                                + "substr(date('now','start of month','-1 month','+"
                                + okres
                                + " days'),1,10)"
                                + " and "
                                + "substr(date('now','start of month','-1 days','+"
                                + okres
                                + " days'),1,10)";
                        try {
                            barChart.removeAllViews();

                            openChart();



                        } catch (Exception e) {
                        }

                        openChart();
                    }
                }

            } else if (position == 1) {
                if (poczatek == 0) {

                    filtr = "substr(datad,1,7)=substr(date('now','start of month','-1 month'),1,7)";
                    try {
                        barChart.removeAllViews();

                        openChart();


                    } catch (Exception e) {
                    }
                    openChart();
                } else {
                    if (day > poczatek) {
                        int okres = poczatek;
                        filtr = "substr(datad,1,10) between "
                                + " "
                                + "substr(date('now','start of month','-1 month','+"
                                + okres
                                + " days'),1,10)"
                                + " and "
                                + "substr(date('now','start of month','-1 days','+"
                                + okres
                                + " days'),1,10)";
                        try {
                            barChart.removeAllViews();

                            openChart();


                        } catch (Exception e) {

                        }

                        openChart();
                    } else {
                        int okres = poczatek;


                        filtr = "substr(datad,1,10) between "
                                + " "
                                + "substr(date('now','start of month','-2 month','+"
                                + okres
                                + " days'),1,10)"
                                + " and "
                                + "substr(date('now','start of month','-1 month','-1 days','+"
                                + okres
                                + " days'),1,10)";
                        try {
                            barChart.removeAllViews();

                            openChart();


                        } catch (Exception e) {

                        }

                        openChart();
                    }
                }

            } else if (position == 2) {
                // Position 2 matches rows whose date is today in local time.
                filtr = "substr(datad,1,10)=substr(date('now','localtime'),1,10)";
                try {
                    barChart.removeAllViews();

                    openChart();


                } catch (Exception e) {
                }
                openChart();
            } else if (position == 3) {
                // Position 3 matches yesterday in local time.
                filtr = "substr(datad,1,10)=substr(date('now','localtime','-1 days'),1,10)";

                try {
                    barChart.removeAllViews();

                    openChart();
                } catch (Exception e) {
                }
                openChart();
            } else if (position == 4) {
                // Position 4 covers seven days in all: the six days before today plus today.
                filtr = "substr(datad,1,10) between  substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";

                try {
                    barChart.removeAllViews();

                    openChart();
                } catch (Exception e) {
                }
                openChart();


            } else if (position == 5) {
                // Position 5 matches the current year.
                filtr = "substr(datad,1,4)=substr(current_date,1,4)";
                try {
                    barChart.removeAllViews();

                    openChart();


                } catch (Exception e) {
                }
                openChart();

            } else if (position == 6) {
                // Position 6 matches the year before the current one.
                filtr = "substr(datad,1,4)=substr(date(current_date,'-1 year'),1,4)";
            } else if (position == 7) {
                // Position 7 opens the date-range dialog. The redraw below still uses the current
                // filtr until the dialog's confirm button sets a new one in onClick.
                pokazOknoZDatami();
            } else {

                // Any other position uses a condition that is always true, so every row is
                // included.
                filtr = "1=1";
            }

            try {
                barChart.removeAllViews();

                openChart();


            } catch (Exception e) {
            }

            openChart();
        }
    }
    /**
     * Shows a dialog with two date pickers for the start and end of a custom range. Its positive
     * button is rewired in the show listener so that onClick handles it.
     */
    private void pokazOknoZDatami() {
        View dview = this.getLayoutInflater().inflate(
                R.layout.filtrowaniewgdat, null);

        dpod = (DatePicker) dview.findViewById(R.id.dpDataOd);
        dateToPicker = (DatePicker) dview.findViewById(R.id.dpDataDo);

        AlertDialog.Builder kalddd = new AlertDialog.Builder(this);
        kalddd.setView(dview);
        kalddd.setTitle(R.string.zakresdat);

        dialog = kalddd.create();
        // The listener given here does nothing; the button's own click listener is replaced once
        // the dialog is shown.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.wybierz),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.anuluj), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog and leaves filtr and the chart as they were.
                dialog.cancel();

            }
        });


        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // id 4 routes the positive button to this activity's onClick
                buttona = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                buttona.setId(4);
                // Attaching the listener directly to the button after the dialog is shown replaces
                // the dialog's automatic dismissal, which is why onClick cancels the dialog
                // itself.
                buttona.setOnClickListener(Wykrd_wgdni_mpchart.this);

            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == 4) {
            try {
                // DatePicker months are 0-based, so month index 2 maps to "03". The day table is
                // indexed by the 1-based day number, so day 5 maps to "05". This gives zero-padded
                // yyyy-mm-dd strings that compare correctly as text.
                String[] startMonth = new String[] { "01", "02", "03", "04",
                        "05", "06", "07", "08", "09", "10", "11", "12" };
                String[] startDay = new String[] { "00", "01", "02", "03",
                        "04", "05", "06", "07", "08", "09", "10", "11", "12",
                        "13", "14", "15", "16", "17", "18", "19", "20", "21",
                        "22", "23", "24", "25", "26", "27", "28", "29", "30",
                        "31" };

                String miesiacOd = startMonth[dpod.getMonth()];
                String miesiacDo = startMonth[dateToPicker.getMonth()];
                String dzienOd = startDay[dpod.getDayOfMonth()];
                String dzienDo = startDay[dateToPicker.getDayOfMonth()];

                String dataOd = dpod.getYear() + "-" + miesiacOd + "-" + dzienOd;
                String dataDo = dateToPicker.getYear() + "-" + miesiacDo + "-"
                        + dzienDo;

                // BETWEEN includes both end dates. If the start date is later than the end date,
                // no rows match and openChart clears the chart.
                filtr = "datad between " + "'" + dataOd + "'"
                        + " and " + "'" + dataDo + "'";
                barChart.removeAllViews();

                openChart();

                // The dialog is closed only after the chart has been rebuilt with the new range.
                dialog.cancel();
            } catch (Exception e) {

            }
            openChart();
        }
    }




    /**
     * Nothing happens, so the previous filtr and chart stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }




}
