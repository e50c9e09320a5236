/*
 * Shows a bar chart of the sums returned by BazaWydatkow.pobierzSumeKategoriiDni, restricted by an
 * SQL condition held in filtr. onCreate opens the database, applies the saved theme and lays out
 * the chart, but draws nothing itself. The toolbar spinner built in onCreateOptionsMenu reports
 * its restored selection to onItemSelected, which builds filtr and calls openChart. Choosing the
 * custom range opens a dialog whose confirm button routes to onClick, which builds a date-range
 * filtr and redraws. The database stays open from onCreate until onDestroy, and onStop finishes
 * the activity.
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
import android.view.LayoutInflater;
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

public class Wykr_wgdni_mpchart extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * SQL condition passed to pobierzSumeKategoriiDni; it is rebuilt before every redraw and read
     * by openChart, so it must be set before openChart runs.
     */
    String filtr;
    Button buttona;
    /**
     * Date pickers from the range dialog, reassigned each time the dialog is built and read in
     * onClick.
     */
    DatePicker dpod,dpdo;
    AdActivity ads;
    /**
     * Kept as a field so the button handlers can cancel the dialog after it is shown.
     */
    AlertDialog dateRangeDialog;
    SharedPreferences saveFiltryG;
    Spinner filterSpinner;
    ArrayAdapter<CharSequence> filterAdapter;
    private BazaWydatkow db;
    NumberFormat nf;
    TextView tytul;
    LinearLayout layAd;
    BarChart barChart;
    Toolbar toolbar;
    DatePicker dpdata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced, so no rotation-driven recreation reaches this activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        overridePendingTransition(0, 0);
        // setTheme below must run before setContentView for the chosen style to apply; a theme
        // value outside "1" to "8" leaves whatever theme is already set.
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        final String theme = sp.getString("theme","1");
        if (theme.equals("1")) {
            setTheme(R.style.AppTheme);
        }
        else if (theme.equals("2")) {
            setTheme(R.style.AppTheme2);
        }
        else if (theme.equals("3")) {
            setTheme(R.style.AppTheme3);
        }
        else if (theme.equals("4")) {
            setTheme(R.style.AppTheme4);
        }
        else if (theme.equals("5")) {
            setTheme(R.style.AppTheme5);
        }
        else if (theme.equals("6")) {
            setTheme(R.style.AppTheme6);
        }
        else if (theme.equals("7")) {
            setTheme(R.style.AppTheme7);
        }
        else if (theme.equals("8")) {
            setTheme(R.style.AppTheme8);
        }
        SharedPreferences sp1= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // A value of "0" adds FLAG_SECURE, which blocks screenshots and hides the window content
        // in the recent-apps preview.
        String blokuj = sp1.getString("blokuj", "1");
        if (blokuj.equals("0")){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);}
        setContentView(R.layout.graphss);
        barChart=(BarChart)findViewById(R.id.chart1);
        tytul=(TextView)findViewById(R.id.tvTytRap);
        tytul.setText(R.string.wwkatdni);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar must be the support action bar before getSupportActionBar returns it; the
        // title is hidden because tytul shows the report name instead.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Toolbar colour follows the same theme number as the style above; an unknown value keeps
        // the layout's colour.
        if (theme.equals("1"))
        {toolbar.setBackgroundColor(getResources().getColor(R.color.primary));}
        else if (theme.equals("2"))
        {toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));}
        else if (theme.equals("3"))
        {toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));}
        else if (theme.equals("4"))
        {toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));}
        else if (theme.equals("5"))
        {toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));}
        else if (theme.equals("6"))
        {toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));}
        else if (theme.equals("7"))
        {toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));}
        else if (theme.equals("8"))
        {toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));}
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }



    /**
     * Reads rows for the current filtr and draws one bar per row, or clears the chart when the
     * query returns nothing.
     */
    private void openChart() {

        List<BarEntry> entries = new ArrayList<>();
        // Maps each bar's x position to its text label, so the axis formatter can turn an x value
        // back into the row's label.
        final LinkedHashMap<Integer, String> mnth1 = new LinkedHashMap<>();
        Cursor c = db.pobierzSumeKategoriiDni(filtr);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Column 2 holds the bar height and column 3 its label.
                Float valueY =c.getFloat(2);
                String labelX = c.getString(3);

                // The cursor row index is the x value, so bars sit at 0, 1, 2 and so on, matching
                // the keys in mnth1.
                BarEntry barEntry = new BarEntry(c.getPosition(), valueY);
                entries.add( barEntry);
                mnth1.put(c.getPosition(), labelX);
                c.moveToNext();
            }
            c.close();
            BarDataSet dataset = new BarDataSet( entries,"");
            dataset.setColor(Color.parseColor("#F44336"));
            dataset.setValueTextSize(9f);
            // Value labels above bars use the two-decimal grouped format of MyValueFormatter.
            dataset.setValueFormatter(new MyValueFormatter());
            BarData barData = new BarData(dataset);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The axis value is truncated to an int to look up the row label stored under
                    // that position.
                    return mnth1.get((int) value);
                }
            });
            xAxis.setLabelRotationAngle(-45);
            xAxis.setGranularityEnabled(true);
            // Granularity 1 keeps axis labels on whole x values, so every label lands on a key of
            // mnth1 rather than on a fraction between bars.
            xAxis.setGranularity(1f);
            barChart.setData(barData);
            // Both y axes start at zero so bar heights compare from a common base.
            barChart.getAxisLeft().setAxisMinimum(0f);
            barChart.getAxisRight().setAxisMinimum(0f);
            // Only horizontal zoom is allowed, so a pinch never distorts the value scale.
            barChart.setScaleYEnabled(false);
            barChart.setScaleXEnabled(true);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10);
            // Up to seven rows fit on screen at once; for example, four rows give a visible range
            // of exactly four bars.
            if (c.getCount()==1) {barChart.setVisibleXRange(1, 1);}
            else if (c.getCount()==2) {barChart.setVisibleXRange(2, 2);}
            else if (c.getCount()==3) {barChart.setVisibleXRange(3, 3);}
            else if (c.getCount()==4) {barChart.setVisibleXRange(4, 4);}
            else if (c.getCount()==5) {barChart.setVisibleXRange(5, 5);}
            else if (c.getCount()==6) {barChart.setVisibleXRange(6, 6);}
            else if (c.getCount()==7) {barChart.setVisibleXRange(7, 7);}
            else {barChart.zoomToCenter(50f,1f); barChart.setVisibleXRangeMinimum(8);}
            // Scrolling to the row count moves the view to the right-hand end, where the last rows
            // are.
            barChart.moveViewToX(c.getCount());
            // Caps how many visible entries may have their value text drawn, so labels are not
            // crammed together when many bars are visible.
            barChart.setMaxVisibleValueCount(15);
            barChart.getLegend().setEnabled(false);
            // Centre alignment together with the -45 degree rotation keeps each slanted label
            // under its bar.
            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            ((BarData) barChart.getData()).setHighlightEnabled(false);
            barChart.animateY(1000);
            barChart.invalidate();
        }
        else
        {
            if (c != null) {
                c.close();
            }
            // Clearing the data makes the chart show its no-data state instead of the previous
            // result.
            barChart.setData(null);
            barChart.invalidate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // The add and date menu items belong to the shared menu resource and are hidden here; only
        // the filter spinner is used.
        MenuItem itemKat = menu.findItem(R.id.mDodaj);
        MenuItem itemData = menu.findItem(R.id.mData);

        itemKat.setVisible(false);
        itemData.setVisible(false);

        MenuItem spinnerItem = menu.findItem(R.id.mfiltruj);
        filterSpinner = (Spinner) MenuItemCompat.getActionView(spinnerItem);
        filterAdapter = ArrayAdapter.createFromResource(this,
                R.array.filtry, R.layout.dspinner);
        //  Layout for the dropdown items
        filterAdapter.setDropDownViewResource(R.layout.dropdownspinner);
        filterSpinner.setAdapter(filterAdapter);
        filterSpinner.setOnItemSelectedListener(this);
        // The saved spinner index restores the last filter; the spinner then reports that
        // selection to onItemSelected, which draws the first chart.
        saveFiltryG = PreferenceManager.getDefaultSharedPreferences(this);
        final int sharedFiltr = saveFiltryG.getInt("sharedFiltr", 0);
        filterSpinner.setSelection(sharedFiltr);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow simply closes this screen.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStop() {
        super.onStop();
            // Finishing here means the activity never resumes from the background; reopening it
            // builds a new one.
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate; openChart must not run after this point.
        db.close();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.mfiltruj:
                SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // "poczatek" is the first day of the user's monthly period; zm is the number of
                // days added to the start of a calendar month to reach it, so the default 1 gives
                // 0 and means plain calendar months.
                int ind = sp.getInt("poczatek",1);
                Calendar c = Calendar.getInstance();
                int dn = c.get(Calendar.DAY_OF_MONTH);
                int zm = ind-1;

                // Position 0 is the current period. For example, poczatek 10 gives zm 9: on day 15
                // the range runs from the 10th of this month to the 9th of next month, while on
                // day 5 it runs from the 10th of last month to the 9th of this month.
                if(position==0) {
                    if (zm == 0) {
                        filtr = "substr(data,1,7)=substr(date('now','localtime'),1,7)";
                        try {
                            barChart.removeAllViews();
                            openChart();
                        } catch (Exception e) {
                        }
                        openChart();
                    }
                    else if (dn>zm) {
                        // In SQLite, 'start of month' then '+1 month','-1 days' reaches the last
                        // day of this month, and adding zm days moves it to the day before the
                        // next period starts.
                        filtr = "substr(data,1,10) between  substr(date('now','start of month','+" + zm + " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+" + zm + " days'),1,10)";
                        try {
                            barChart.removeAllViews();
                            openChart();
                        } catch (Exception e) {
                        }
                        openChart();
                    }
                    else {
                        filtr = "substr(data,1,10) between  substr(date('now','start of month','-1 month','+" + zm + " days'),1,10) and substr(date('now','start of month','-1 days','+" + zm + " days'),1,10)";
                        try {
                            barChart.removeAllViews();
                            openChart();
                        } catch (Exception e) {
                        }
                        openChart();
                    }
                }
                else if(position == 1) {
                    if (zm == 0) {
                        filtr = "substr(data,1,7)=substr(date('now','start of month','-1 month'),1,7)";
                        try {
                            barChart.removeAllViews();
                            openChart();
                        } catch (Exception e) {
                        }
                        openChart();
                    }
                    else if(dn>zm) {
                        filtr = "substr(data,1,10) between  substr(date('now','start of month','-1 month','+" + zm + " days'),1,10) and substr(date('now','start of month','-1 days','+" + zm + " days'),1,10)";
                        try {
                            barChart.removeAllViews();
                            openChart();
                        } catch (Exception e) {
                        }
                        openChart();
                    }
                    else {
                        filtr = "substr(data,1,10) between  substr(date('now','start of month','-2 month','+" + zm + " days'),1,10) and substr(date('now','start of month','-1 month','-1 days','+" + zm + " days'),1,10)";
                        try {
                            barChart.removeAllViews();
                            openChart();
                        } catch (Exception e) {
                        }
                        openChart();
                    }
                }
                else if(position == 2) {
                    // Positions 2 and 3 compare the first ten characters of data, the date part,
                    // with today or yesterday in local time.
                    filtr ="substr(data,1,10)=substr(date('now','localtime'),1,10)";
                    try {
                        barChart.removeAllViews();
                        openChart();
                    } catch (Exception e) {
                    }
                    openChart();
                }
                else if(position == 3) {
                    filtr ="substr(data,1,10)=substr(date('now','localtime','-1 days'),1,10)";
                    try {
                        barChart.removeAllViews();
                        openChart();
                    } catch (Exception e) {
                    }
                    openChart();
                }
                else if(position == 4) {
                    // Position 4 covers seven days, today and the six before it.
                    filtr ="substr(data,1,10) between  substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";
                    try {
                        barChart.removeAllViews();
                        openChart();
                    } catch (Exception e) {
                    }
                    openChart();
                }
                else if(position == 5) {
                    // Positions 5 and 6 compare only the year, this year or last year.
                    filtr ="substr(data,1,4)=substr(current_date,1,4)";
                    try {
                        barChart.removeAllViews();
                        openChart();
                    } catch (Exception e) {
                    }
                    openChart();
                }
                else if(position == 6) {
                    filtr ="substr(data,1,4)=substr(date(current_date,'-1 year'),1,4)";
                }
                else if(position == 7) {pokazOknoZDatami();}
                else {
                    // Any other position matches every row.
                    filtr = "1=1";
                }


                // Every branch reaches this redraw, including position 6, whose filter is drawn
                // only here.
                try {
                    barChart.removeAllViews();
                    openChart();
                } catch (Exception e) {
                }
                openChart();
                break;
        }
    }


    /**
     * Builds and shows the custom date range dialog; its confirm button is handled by onClick with
     * id 4.
     */
    private void pokazOknoZDatami() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.filtrowaniewgdat, null);
        dpod = (DatePicker) dialoglayout.findViewById(R.id.dpDataOd);
        dpdo = (DatePicker) dialoglayout.findViewById(R.id.dpDataDo);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialoglayout);
        builder.setTitle(R.string.zakresdat);

        dateRangeDialog = builder.create();
        dateRangeDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz),
                new DialogInterface.OnClickListener() {

                    // Left empty; the real handler is attached in onShow
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dateRangeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Cancelling only closes the dialog; filtr and the chart stay as they
                        // were.
                        dateRangeDialog.cancel();
                    }
                });
        dateRangeDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The button exists only once the dialog is shown, so it is fetched here;
                // replacing its click listener means the dialog no longer closes by itself and
                // stays open until onClick cancels it.
                buttona = dateRangeDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                // Id 4 is the marker onClick checks to recognise this button.
                buttona.setId(4);
                buttona.setOnClickListener(Wykr_wgdni_mpchart.this);
            }
        });

        dateRangeDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the range dialog's confirm button carries id 4.
        if (v.getId() == 4) {
            try {
                // DatePicker months are 0-based, so index 0 maps to "01"; days index the second
                // table directly, so day 5 maps to "05".
                String[] miesiac = { "01", "02", "03", "04",
                        "05", "06", "07", "08",
                        "09", "10", "11", "12" };
                String[] dzien = { "00", "01", "02", "03",
                        "04", "05", "06", "07",
                        "08", "09", "10", "11",
                        "12","13","14","15","16","17","18","19","20","21",
                        "22","23","24","25","26","27","28","29","30","31"};
                String mi1 = miesiac[dpod.getMonth()];
                String mi2 = miesiac[dpdo.getMonth()];
                String dz1 = dzien[dpod.getDayOfMonth()];
                String dz2 = dzien[dpdo.getDayOfMonth()];
                String data_od = "" + dpod.getYear() + "-" + mi1 + "-" + dz1 + "";
                String data_do = "" + dpdo.getYear() + "-" + mi2 + "-" + dz2 + "";
                // Built from zero-padded YYYY-MM-DD strings so that text comparison with between
                // orders the dates correctly.
                filtr="data between '" + data_od + "' and '" + data_do + "'";
                barChart.removeAllViews();
                openChart();
                // The dialog is cancelled only after the filter is built and drawn; if any step
                // above throws, it stays open.
                dateRangeDialog.cancel();
            } catch (Exception ignored) {
            }

            openChart();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Formats bar values with digit grouping and exactly two decimals, using the default locale's
     * symbols; for example 1234.5 becomes 1,234.50 where comma grouping applies.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;
        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.00");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }
}
