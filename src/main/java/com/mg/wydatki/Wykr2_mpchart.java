/*
 * Draws the user's spending for a chosen period, grouped by category or by person, as either a pie
 * chart or a bar chart, with every sum read from BazaWydatkow. onCreate opens the database,
 * applies the saved theme and binds the views, and onCreateOptionsMenu puts two spinners into the
 * toolbar. Each spinner change goes through onItemSelected: the period spinner builds an SQL
 * condition string in filtr, while the second spinner stores the "widokKatOs" grouping flag. Both
 * then call openChart1or2, which reads "widokChartW" to choose openChart1 (pie) or openChart2
 * (bar). A custom date range comes from a dialog whose positive button is routed to onClick.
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
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the listener for both toolbar spinners and for the date dialog's positive
 * button, so onItemSelected tells the spinners apart by parent id and onClick by view id.
 */
public class Wykr2_mpchart extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Opened in onCreate and closed in onDestroy; every chart query in between goes through it.
     */
    private BazaWydatkow db;
    Spinner spinner, spinner2;
    ArrayAdapter<CharSequence> adapter;
    DatePicker dpod, dpdo;
    DatePicker dpdata;
    AlertDialog dialog;
    /**
     * filtr is raw SQL condition text handed to the database sum methods, so each chart draw uses
     * whatever period was last chosen.
     */
    String filtr, values;
    AdActivity ads;
    Button buttona;
    /**
     * All three refer to the default shared preferences; widok is only assigned inside
     * openChart1or2, and onOptionsItemSelected reads it from there.
     */
    SharedPreferences saveFiltryG, widok, wg_kat_czy_osob;
    /**
     * Built by ustawieniaFormatuLiczb just before openChart1 formats the total.
     */
    NumberFormat im;
    PieChart pieChart;
    TextView tytul;
    String values2;
    LinearLayout layAd;
    BarChart barChart;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never rebuilds the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        // The period spinner can report its selection before the category/person spinner, so
        // the chart must be able to read "widokKatOs" from the start.
        wg_kat_czy_osob = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Passing 0 for both animations makes the activity appear without a transition.
        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme = preferences.getString("theme", "1");
        // Theme codes "1" to "8" pick a style, and setTheme runs before setContentView so that
        // style is applied; any other code keeps the theme set by Utils.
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
        SharedPreferences zabezp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String blokuj = zabezp.getString("blokuj", "1"); //Pobieranie sharedpreferences z ustawień głównych aplikacji.
        // A "blokuj" value of "0" sets FLAG_SECURE, which stops screenshots and hides the window
        // content in the recent-apps view; the default "1" leaves the flag off.
        if (blokuj.equals("0"))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The layout holds both charts, and openChart1or2 shows exactly one of them by toggling
        // visibility.
        setContentView(R.layout.graphspie);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul.setText(R.string.wwkat);
        pieChart = (PieChart) findViewById(R.id.piechart);
        barChart = (BarChart) findViewById(R.id.chart1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar); //ustawienie toolbara jako action bara
        final ActionBar actionBar = getSupportActionBar();

        // The spinners take the place of a toolbar title, and the up arrow enabled here is handled
        // in onOptionsItemSelected, which finishes the activity.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The toolbar colour follows the same theme codes as the style chain above; an unknown
        // code leaves the colour from the layout.
        if (theme.equals("1"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        else if (theme.equals("2"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        else if (theme.equals("3"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        else if (theme.equals("4"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        else if (theme.equals("5"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        else if (theme.equals("6"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        else if (theme.equals("7"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        else if (theme.equals("8"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
    }

    /**
     * Returns true when an active network is connected or connecting, and false when there is no
     * active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * A stored value of "0" (also the default) selects the pie chart; any other value selects the
     * bar chart. The hidden chart is set to GONE so it takes no space.
     */
    private void openChart1or2() {
        widok = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        values = widok.getString("widokChartW", "0");
        if (values.contentEquals("0")) {
            pieChart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
            try {
                barChart.removeAllViews();
                pieChart.removeAllViews();
                openChart1();
            } catch (Exception e) {
            }
            openChart1();
        } else {
            pieChart.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            try {
                barChart.removeAllViews();
                pieChart.removeAllViews();
                openChart2();
            } catch (Exception e) {
            }
            openChart2();
        }

    }

    /**
     * The cursor supplies the label in column 1, the amount in column 2 and a colour string in
     * column 5. Each row becomes one slice labelled with its share of the total, e.g. 25 out of
     * 200 gives "(12.50%)".
     */
    private void openChart1() {
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colory = new ArrayList<>();
        Cursor res;
        // filtr must already be set by onItemSelected. "0" groups the chart by category; anything
        // else groups it by person.
        values2 = wg_kat_czy_osob.getString("widokKatOs", "0");
        if (values2.contentEquals("0"))
            res = db.pobierzSumeKategoriiL(filtr);
        else
            res = db.pobierzSumeKategoriiLOsoby(filtr);
        // This total for the same filter is both the divisor for every slice's percentage and the
        // figure shown in the centre of the pie.
        Double sum = db.sumawydatkow(filtr);
        if ((res != null) && (res.getCount() > 0)) {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                float wydkat;
                wydkat = res.getFloat(2);
                double proc = wydkat / sum * 100;
                String opis = res.getString(1) + " (" + String.format("%.2f", proc) + "%)";
                PieEntry y = new PieEntry((wydkat), opis);
                // A colour stored as pure white is replaced with a fixed red, so that slice does
                // not draw in white.
                String kol = res.getString(5);
                if (kol.equals("#ffffff"))
                    kol = "#F44336";
                entries.add(y);
                // colory is kept in the same order as entries, because setColors assigns colours
                // to slices by index.
                colory.add(Color.parseColor(kol));
                res.moveToNext();
            }
            res.close();
            PieDataSet ds1 = new PieDataSet(entries, "");
            // Amounts are drawn outside the slices in black, while the percentage labels stay
            // inside in white.
            ds1.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            ds1.setSliceSpace(1);
            pieChart.setEntryLabelColor(Color.WHITE);
            pieChart.setEntryLabelTextSize(9f);
            pieChart.setDescription(null);
            pieChart.setExtraLeftOffset(16f);
            pieChart.setExtraRightOffset(16);
            pieChart.animateXY(1000, 1000);
            // im must be rebuilt here before it is used on the next line.
            ustawieniaFormatuLiczb();
            String a = im.format(sum);
            if (sum > 0) {
                // The HTML line break puts the word for "sum" and the formatted total on two lines
                // in the centre; a zero total leaves the centre blank.
                pieChart.setCenterText(Html.fromHtml(getString(R.string.suma) + "<br />" + a));
                pieChart.setCenterTextSize(16);
            } else {
                pieChart.setCenterText("");
            }
            ds1.setColors(colory);
            ds1.setValueTextSize(9);
            ds1.setValueFormatter(new MyValueFormatter());
            ds1.setValueTextColor(Color.BLACK);
            PieData data = new PieData(ds1);
            pieChart.setData(data);
            pieChart.setDrawSliceText(true);
            // Rotates the pie by 180 degrees, so the first slice starts on the opposite side from
            // the chart's default.
            pieChart.setRotationAngle(180);
            pieChart.setNoDataText(" ");

            Legend l = pieChart.getLegend();
            l.setFormSize(10f); // set the size of the legend forms/shapes
            l.setForm(Legend.LegendForm.CIRCLE); // set what type of form/shape should be used
            l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            l.setWordWrapEnabled(true);
            l.setTextSize(12f);
            l.setTextColor(Color.BLACK);
            l.setXEntrySpace(5f); // set the space between the legend entries on the x-axis
            l.setYEntrySpace(5f); // set the space between the legend entries on the y-axis
            pieChart.invalidate(); // refresh

        } else {
            // With no rows, the data is set to null so the pie no longer shows the previous
            // period's slices.
            pieChart.setData(null);
            pieChart.invalidate(); // refresh

        }
    }

    /**
     * Each cursor row becomes one bar at x equal to its row position (0, 1, 2 and so on), and mapa
     * links that position to a label such as "Name - 12.5%" (25 out of 200, with one decimal).
     */
    private void openChart2() {
        List<BarEntry> entriess1 = new ArrayList<>();
        List<Integer> colory = new ArrayList<>();
        Cursor res;
        HashMap mapa = new HashMap();
        values2 = wg_kat_czy_osob.getString("widokKatOs", "0");
        if (values2.contentEquals("0"))
            res = db.pobierzSumeKategoriiL(filtr);
        else
            res = db.pobierzSumeKategoriiLOsoby(filtr);
        Double sum = db.sumawydatkow(filtr);
        if ((res != null) && (res.getCount() > 0)) {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                Float wydkat = null;
                wydkat = res.getFloat(2);
                double proc = wydkat / sum * 100;
                String nazwa = res.getString(1) + " - " + String.format("%.1f", proc) + "%";
                // Using the cursor position as x makes bar positions consecutive whole numbers,
                // which the axis formatter relies on.
                BarEntry entry = new BarEntry(res.getPosition(), wydkat);
                mapa.put(res.getPosition(), nazwa);
                String kol = res.getString(5);
                if (kol.equals("#ffffff"))
                    kol = "#F44336";
                entriess1.add(entry);
                colory.add(Color.parseColor(kol));
                res.moveToNext();
            }
            res.close();
            BarDataSet entriesss = new BarDataSet(entriess1, "");
            entriesss.setColors(colory);
            entriesss.setValueTextSize(9);
            entriesss.setValueFormatter(new MyValueFormatter());
            BarData ds1 = new BarData(entriesss);
            XAxis xAxis = barChart.getXAxis();
            // The formatter turns the axis value into an int to look up the label in mapa;
            // granularity 1 below keeps the axis on whole positions so each lookup hits a bar.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return (String) mapa.get((int) value);
                }
            });
            xAxis.setLabelRotationAngle(-55f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            // One axis label is requested per row, so every bar can carry its name.
            xAxis.setLabelCount(res.getCount());

            barChart.setData(ds1);
            // Both y axes start at zero, so bar heights are in proportion to the amounts; vertical
            // zoom is turned off on the next lines.
            barChart.getAxisLeft().setAxisMinimum(0f);
            barChart.getAxisRight().setAxisMinimum(0f);
            barChart.setScaleYEnabled(false);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10);
            barChart.setExtraBottomOffset(10);
            // With one to six rows, the visible x range is fixed to the row count so every bar
            // fits on screen at once.
            if (res.getCount() == 1){
                barChart.setVisibleXRange(1f, 1f);
            }else if (res.getCount() == 2){
                barChart.setVisibleXRange(2f, 2f);
            }else if (res.getCount() == 3){
                barChart.setVisibleXRange(3f, 3f);
            }else if (res.getCount() == 4){
                barChart.setVisibleXRange(4f, 4f);
            }else if (res.getCount() == 5){
                barChart.setVisibleXRange(5f, 5f);
            }else if (res.getCount() == 6){
                barChart.setVisibleXRange(6f, 6f);

            }
            else{
                // With seven or more rows, zoom is reset and then the x axis is zoomed 80 times
                // about the centre, with at least 7 bars in view, so the user scrolls sideways
                // through the rest.
                barChart.fitScreen();
                barChart.zoomToCenter(80f,1f);
                barChart.setVisibleXRangeMinimum(7f);
            }
            // Value labels above the bars are only drawn while no more than 15 entries are
            // visible.
            barChart.setMaxVisibleValueCount(15);
            // Moves the view to the left edge, so scrolling starts at the first bar.
            barChart.moveViewToX(-1f);
            barChart.setNoDataText(" ");
            barChart.getLegend().setEnabled(false);
            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            ((BarData) barChart.getData()).setHighlightEnabled(false);
            barChart.animateY(1000);
            barChart.invalidate();
        } else {
            barChart.setData(null);
            barChart.invalidate(); // refresh

        }
    }

    /**
     * Uses the device's default locale with exactly two decimals and digit grouping, so in a US
     * locale 1234.5 becomes "1,234.50".
     */
    private void ustawieniaFormatuLiczb() {
        im = NumberFormat.getInstance();
        im.setMinimumFractionDigits(2);
        im.setMaximumFractionDigits(2);
        im.setGroupingUsed(true);
    }

    /**
     * setSelection on each spinner makes Android report the selection through onItemSelected,
     * which builds filtr and draws the first chart; the period spinner restores its position from
     * "sharedFiltr", while the grouping spinner is always reset to 0.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main11, menu);
        // mBar is the item that switches between the pie and bar views.
        MenuItem item = menu.findItem(R.id.mBar);
        item.setVisible(true);

        spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.mfiltruj)); //przypisanie Spinnera z layoutu do zmiennej spinner
        adapter = ArrayAdapter.createFromResource(this, R.array.filtry, R.layout.dspinner);
        adapter.setDropDownViewResource(R.layout.dropdownspinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        saveFiltryG = PreferenceManager.getDefaultSharedPreferences(this);
        int pozycjaFiltra = saveFiltryG.getInt("sharedFiltr", 0);
        spinner.setSelection(pozycjaFiltra);


        spinner2 = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.mfiltruj2)); //przypisanie Spinnera z layoutu do zmiennej spinner2
        adapter = ArrayAdapter.createFromResource(this, R.array.filtryKatOs, R.layout.dspinner);
        adapter.setDropDownViewResource(R.layout.dropdownspinner);
        spinner2.setAdapter(adapter);
        spinner2.setOnItemSelectedListener(this);
        spinner2.setSelection(0);


        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // The two spinners get 39% and 33% of the screen width with integer division; for example,
        // 1080 pixels gives 421 and 356 pixels.
        int widtha = display.widthPixels;
        spinner.setLayoutParams(new ViewGroup.LayoutParams(widtha * 39 / 100,
                ViewGroup.LayoutParams.MATCH_PARENT));
        spinner2.setLayoutParams(new ViewGroup.LayoutParams(widtha * 33 / 100,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /**
     * Used by both charts for value labels. The pattern gives two fixed decimals with grouping, so
     * 1234.5 is shown as 1,234.50, using the default locale's separators.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.00"); // use two decimals
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }

    /**
     * Home ends the activity. mBar flips "widokChartW" between "0" and "1", commits it
     * synchronously so openChart1or2 reads the new value right away, and then redraws. Both paths
     * still fall through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //wywoływane po wybraniu pozycji z menu.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.mBar:
                values = widok.getString("widokChartW", "0");
                if (values.contentEquals("0")) {
                    SharedPreferences.Editor editor2 = widok.edit();
                    editor2.putString("widokChartW", "1");
                    editor2.commit();
                    openChart1or2();
                } else {
                    SharedPreferences.Editor editor = widok.edit();
                    editor.putString("widokChartW", "0");
                    editor.commit();
                    openChart1or2();
                }
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Finishing in onStop means that leaving the screen closes it, so it is rebuilt the next time
     * it is opened.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The database is closed here, after onStop has already finished the activity.
        db.close();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.mfiltruj:
                int dzien = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1);
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DATE);
                if (position == 0) {
                    // When months start on day 1, plain calendar months are matched by comparing
                    // the year-month prefix of data.
                    if (dzien == 0 + 1) {
                        // 'now' without 'localtime' is UTC in SQLite, so this filter applies
                        // 'localtime', as the single-day filters below do.
                        filtr = "substr(data,1,7)=substr(date('now','localtime'),1,7)";
                        openChart1or2();
                    } else
                        if (day > dzien - 1) {
                            filtr = "substr(data,1,10) between  substr(date('now','start of month','+" + (dzien - 1) + " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+" + (dzien - 1) + " days'),1,10)";
                            openChart1or2();
                        } else {
                            filtr = "substr(data,1,10) between  substr(date('now','start of month','-1 month','+" + (dzien - 1) + " days'),1,10) and substr(date('now','start of month','-1 days','+" + (dzien - 1) + " days'),1,10)";
                            openChart1or2();
                        }
                } else if (position == 1) {
                    if (dzien == 0 + 1) {
                        filtr = "substr(data,1,7)=substr(date('now','start of month','-1 month'),1,7)";
                        openChart1or2();
                    } else {
                        // The same split as above, moved back one month: before day dzien, the
                        // previous budget month began two calendar months back.
                        if (day > dzien - 1) {
                            filtr = "substr(data,1,10) between  substr(date('now','start of month','-1 month','+" + (dzien - 1) + " days'),1,10) and substr(date('now','start of month','-1 days','+" + (dzien - 1) + " days'),1,10)";
                            openChart1or2();
                        } else {
                            filtr = "substr(data,1,10) between  substr(date('now','start of month','-2 month','+" + (dzien - 1) + " days'),1,10) and substr(date('now','start of month','-1 month','-1 days','+" + (dzien - 1) + " days'),1,10)";
                            openChart1or2();
                        }
                    }
                } else if (position == 2) {
                    filtr = "substr(data,1,10)=substr(date('now','localtime'),1,10)";
                    openChart1or2();
                } else if (position == 3) {
                    filtr = "substr(data,1,10)=substr(date('now','localtime','-1 days'),1,10)";
                    openChart1or2();
                } else if (position == 4) {
                    // Seven days in total: today plus the six days before it.
                    filtr = "substr(data,1,10) between  substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";
                    openChart1or2();
                } else if (position == 5) {
                    // A row whose day of the month is before dzien belongs to the previous month's
                    // budget period, so its year is taken from one month earlier. With dzien 10, a
                    // row on the 5th of the first month of a year therefore counts toward the
                    // prior year. Both days are compared as two-digit text.
                    filtr = "case when substr(substr(date(data,'start of month','+" + (dzien - 1) + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end=substr(current_date,1,4)";
                    openChart1or2();
                } else if (position == 6) {
                    // Same year rule as position 5, compared with last year instead of the current
                    // one.
                    filtr = "case when substr(substr(date(data,'start of month','+" + (dzien - 1) + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end=substr(date(current_date,'-1 year'),1,4)";
                    openChart1or2();
                } else if (position == 7) {
                    pokazOknoZDatami();
                } else {
                    filtr = "1=1";
                }
                openChart1or2();
                break;
            case R.id.mfiltruj2:
                // Position 0 groups by category and any other position groups by person; the flag
                // is committed before openChart1or2 so the chart query reads it, and the title is
                // changed to match.
                wg_kat_czy_osob = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                values2 = wg_kat_czy_osob.getString("widokKatOs", "0");
                if (position == 0) {
                    tytul.setText(R.string.wwkat);
                    SharedPreferences.Editor edytor = wg_kat_czy_osob.edit();
                    edytor.putString("widokKatOs", "0");
                    edytor.commit();
                    openChart1or2();
                } else {
                    tytul.setText(R.string.wwosob);
                    SharedPreferences.Editor edytor = wg_kat_czy_osob.edit();
                    edytor.putString("widokKatOs", "1");
                    edytor.commit();
                    openChart1or2();
                }
                break;
        }
    }

    /**
     * The dialog holds two DatePickers for the start and end of the range; the filter is only
     * built when the positive button is pressed.
     */
    private void pokazOknoZDatami() {

        View widokk = getLayoutInflater().inflate(R.layout.filtrowaniewgdat, null);
        dpod = (DatePicker) widokk.findViewById(R.id.dpDataOd);
        dpdo = (DatePicker) widokk.findViewById(R.id.dpDataDo);

        AlertDialog.Builder buider = new AlertDialog.Builder(this);
        buider.setView(widokk);
        buider.setTitle(R.string.zakresdat);
        dialog = buider.create();


        // the positive button's real handler is set in the OnShowListener below
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });


        // Cancel closes the dialog through the activity's own dialog field, leaving filtr
        // unchanged.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Wykr2_mpchart.this.dialog.cancel();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton only returns the button after the dialog has been shown, which is why
                // the handler is attached in onShow.
                buttona = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Id 4 is how onClick recognises this button, since the activity is the only
                // View.OnClickListener here.
                buttona.setId(4);
                buttona.setOnClickListener(Wykr2_mpchart.this);
            }
        });
        dialog.show();

    }


    @Override
    public void onClick(View v) {

        // DatePicker months are zero-based, so index 0 in miesiace is "01"; days run from 1 to 31
        // and index straight into dniarr, whose "00" entry fills slot 0. For example, month index
        // 2 and day 7 give "-03-07", so both ends are zero-padded and compare correctly as text
        // against data.
        if (v.getId() == 4) {
            try {
                String[] miesiace = new String[]{
                        "01",
                        "02",
                        "03",
                        "04",
                        "05",
                        "06",
                        "07",
                        "08",
                        "09",
                        "10",
                        "11",
                        "12",
                };
                String[] dniarr = new String[]{
                        "00",
                        "01",
                        "02",
                        "03",
                        "04",
                        "05",
                        "06",
                        "07",
                        "08",
                        "09",
                        "10",
                        "11",
                        "12",
                        "13",
                        "14",
                        "15",
                        "16",
                        "17",
                        "18",
                        "19",
                        "20",
                        "21",
                        "22",
                        "23",
                        "24",
                        "25",
                        "26",
                        "27",
                        "28",
                        "29",
                        "30",
                        "31"
                };

                String m1, m2, d1, d2;
                m1 = miesiace[dpod.getMonth()];
                m2 = miesiace[dpdo.getMonth()];
                d1 = dniarr[dpod.getDayOfMonth()];
                d2 = dniarr[dpdo.getDayOfMonth()];

                String d3 = dpod.getYear() + "-" + m1 + "-" + d1;
                String d4 = dpdo.getYear() + "-" + m2 + "-" + d2;


                // Both ends are inclusive because the filter uses between on the date text.
                filtr = "data between '" + d3 + "' and '" + d4 + "'";
                pieChart.removeAllViews();
                openChart1or2();
                dialog.cancel();
            } catch (Exception e) {
            }
            openChart1or2();
        }
    }

    /**
     * Nothing is done when the selection is cleared, so the last filter and chart stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
