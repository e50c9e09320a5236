/*
 * Draws a bar chart with one value per labelled row from the expense database, and a spinner in
 * the toolbar switches between two groupings. onCreate opens the database, applies the theme and
 * screen-capture preferences and builds the toolbar, but draws no chart. The chart appears when
 * the spinner, wired up in onCreateOptionsMenu, reports a selection to onItemSelected. Position 0
 * runs openChart with dochodyOgolemR3, and any other position runs openChartRok with
 * dochodyOgolemR3WgLat. Both read the "poczatek" preference, turn cursor rows into bars and axis
 * labels, and format bar values with MyValueFormatter.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.Intent;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Wykrdog extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Opened in onCreate and closed in onDestroy; both chart builders query it, so it must stay
     * open while the spinner can fire.
     */
    private BazaWydatkow db;
    String filtr;
    /**
     * Query argument rebuilt on each chart draw from the "poczatek" preference minus one, as a
     * string; with the default of 1 it is "0".
     */
    String filtrd;

    BarChart barChart;
    Toolbar toolbar;
    TextView tytul;
    AdActivity ads;
    LinearLayout layAd;
    Spinner filterSpinner;
    ArrayAdapter<CharSequence> filterAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        db = new BazaWydatkow(this);
        // Opened before the menu exists, because the first spinner callback already queries it.
        db.open();

        overridePendingTransition(0, 0);
        // Utils picks a theme first; the branches below override it only for "theme" values "1" to
        // "8", and any other value keeps the Utils choice. Both run before setContentView so the
        // inflated views take the theme.
        Utils.onActivityCreateSetTheme(this);

        String motyw = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("theme", "1");
        if (motyw.equals("1")){
            setTheme(R.style.AppTheme);
        }else if(motyw.equals("2")){
            setTheme(R.style.AppTheme2);
        }else if(motyw.equals("3")){
            setTheme(R.style.AppTheme3);
        }else if(motyw.equals("4")){
            setTheme(R.style.AppTheme4);
        }else if(motyw.equals("5")){
            setTheme(R.style.AppTheme5);
        }else if(motyw.equals("6")){
            setTheme(R.style.AppTheme6);
        }else if(motyw.equals("7")){
            setTheme(R.style.AppTheme7);
        }else if(motyw.equals("8")){
            setTheme(R.style.AppTheme8);
        }

        String stanecran = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("blokuj", "1");
        // When "blokuj" is "0" the window is marked secure, which keeps its content out of
        // screenshots and non-secure displays; the default "1" leaves it unmarked.
        if(stanecran.equals("0")) {getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);}

        this.setContentView(R.layout.graphss);

        barChart = (BarChart) findViewById(R.id.chart1);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        // Title for spinner position 0; onItemSelected swaps it when the grouping changes.
        tytul.setText(R.string.dogolem);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The layout's own title TextView replaces the toolbar title; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Toolbar colour follows the same theme number as setTheme above, so the two stay matched;
        // unknown values leave the toolbar colour unchanged.
        if (motyw.equals("1")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        }else if(motyw.equals("2")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        }else if(motyw.equals("3")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        }else if(motyw.equals("4")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        }else if(motyw.equals("5")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        }else if(motyw.equals("6")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        }else if(motyw.equals("7")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        }else if(motyw.equals("8")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }

    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Builds the chart for spinner position 0. Each cursor row becomes one bar at x equal to its
     * row index, with column 2 as the height and column 1 as the axis label. A null or empty
     * cursor clears the chart instead.
     */
    private void openChart() {

        List<BarEntry> barEntries = new ArrayList<BarEntry>();
        // Maps bar index to row label so the axis formatter can turn an x value back into text;
        // keys follow cursor order.
        final Map<Integer, String> mnth1 = new LinkedHashMap<Integer, String>();

        filtrd= ""+(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek",1)-1);
        Cursor cE = db.dochodyOgolemR3(filtrd);


        if (cE != null && cE.getCount() > 0) {

            cE.moveToFirst();
            while (!cE.isAfterLast()) {
                Float ET = cE.getFloat(2);
                String EN = cE.getString(1);
                // Using the cursor position as x places bars at 0, 1, 2 and so on in query order,
                // matching the keys stored in mnth1.
                barEntries.add(new BarEntry(cE.getPosition(), ET));
                mnth1.put((cE.getPosition()), EN);
                cE.moveToNext();
            }
            // All rows are copied by now; only getCount is read from the cursor after this.
            cE.close();

            BarDataSet dataSet = new BarDataSet(barEntries, "");
            dataSet.setColor(Color.parseColor("#4CAF50"));


            dataSet.setValueTextSize(9f);
            // Each bar's value is printed above it with two decimals.
            dataSet.setValueFormatter(new MyValueFormatter());

            BarData barData = new BarData(dataSet);

            final XAxis xAxis = barChart.getXAxis();

            // Casting x to int recovers the row index; granularity 1 below keeps labels on the
            // whole-number positions used as keys.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return mnth1.get((int) value);
                }
            });

            // Rotated labels leave room for long row text under narrow bars.
            xAxis.setLabelRotationAngle(-45.0f);
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);

            barChart.setData(barData);
            // Both Y axes start at zero so bar heights stay proportional to their values.
            barChart.getAxisLeft().setAxisMinimum(0.0f);
            barChart.getAxisRight().setAxisMinimum(0.0f);
            // Only horizontal pinch zoom is allowed, so bars can be scrolled without distorting
            // heights.
            barChart.setScaleYEnabled(false);
            barChart.setScaleXEnabled(true);
            barChart.setDescription(null);
            // Extra top padding leaves space for the value text above the tallest bar.
            barChart.setExtraTopOffset(10f);
            // With 1 to 7 rows the visible range equals the row count, so every bar fits the
            // width. With 8 or more rows the chart zooms 50 times horizontally but is held to at
            // least 8 bars in view; for example, 20 rows show 8 at a time and scroll.
            if(cE.getCount()==1){
                barChart.setVisibleXRange(1, 1);
            }else if(cE.getCount()==2){
                barChart.setVisibleXRange(2, 2);
            }else if(cE.getCount()==3){
                barChart.setVisibleXRange(3, 3);
            }else if(cE.getCount()==4){
                barChart.setVisibleXRange(4, 4);
            }else if(cE.getCount()==5){
                barChart.setVisibleXRange(5, 5);
            }else if(cE.getCount()==6){
                barChart.setVisibleXRange(6, 6);
            }else if(cE.getCount()==7){
                barChart.setVisibleXRange(7, 7);
            }else{
                barChart.zoomToCenter(50, 1);
                barChart.setVisibleXRangeMinimum(8);
            }
            // Scrolls so the last cursor rows are in view when the bars do not all fit.
            barChart.moveViewToX(cE.getCount());
            // Value labels are drawn only while roughly fewer than 15 bars are in view.
            barChart.setMaxVisibleValueCount(15);
            // There is one unnamed data set, so a legend would add nothing.
            barChart.getLegend().setEnabled(false);
            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            // Disabling highlighting keeps taps from marking a bar.
            barChart.getData().setHighlightEnabled(false);
            barChart.animateY(1000);
            barChart.invalidate();
        }else{
            if (cE != null) {
                cE.close();
            }
            barChart.setData(null);
            barChart.invalidate();
        }
    }
    /**
     * Formats values with grouping separators and exactly two decimals in the default locale; for
     * example, 1234.5 becomes 1,234.50 and 0.3 becomes 0.30 under an English locale.
     */
    public class MyValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;
        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.00");
        }
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return ""+mFormat.format(value);
        }
    }

    /**
     * Same construction as openChart, but for every other spinner position, reading
     * dochodyOgolemR3WgLat. It fixes the view to the row count only up to 5 rows, keeps at least 6
     * bars in view beyond that, and draws value labels below roughly 12 visible bars.
     */
    private void openChartRok() {

        List<BarEntry> barEntries = new ArrayList<BarEntry>();
        final Map<Integer, String> mnth1 = new LinkedHashMap<Integer, String>();

        filtrd= ""+(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek",1)-1);
        Cursor cE = db.dochodyOgolemR3WgLat(filtrd);


        if (cE != null && cE.getCount() > 0) {

            cE.moveToFirst();
            while (!cE.isAfterLast()) {
                Float ET = cE.getFloat(2);
                String EN = cE.getString(1);
                barEntries.add(new BarEntry(cE.getPosition(), ET));
                mnth1.put((cE.getPosition()), EN);
                cE.moveToNext();
            }
            cE.close();

            BarDataSet dataSet = new BarDataSet(barEntries, "");
            dataSet.setColor(Color.parseColor("#4CAF50"));

            dataSet.setValueTextSize(9f);
            dataSet.setValueFormatter(new MyValueFormatter());

            BarData barData = new BarData(dataSet);

            final XAxis xAxis = barChart.getXAxis();

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return mnth1.get((int) value);
                }
            });

            xAxis.setLabelRotationAngle(-45.0f);
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);

            barChart.setData(barData);
            barChart.getAxisLeft().setAxisMinimum(0.0f);
            barChart.getAxisRight().setAxisMinimum(0.0f);
            barChart.setScaleYEnabled(false);
            barChart.setScaleXEnabled(true);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10f);
            if(cE.getCount()==1){
                barChart.setVisibleXRange(1, 1);
            }else if(cE.getCount()==2){
                barChart.setVisibleXRange(2, 2);
            }else if(cE.getCount()==3){
                barChart.setVisibleXRange(3, 3);
            }else if(cE.getCount()==4){
                barChart.setVisibleXRange(4, 4);
            }else if(cE.getCount()==5){
                barChart.setVisibleXRange(5, 5);
            }else{
                barChart.zoomToCenter(50, 1);
                barChart.setVisibleXRangeMinimum(6);
            }
            barChart.moveViewToX(cE.getCount());
            barChart.setMaxVisibleValueCount(12);
            barChart.getLegend().setEnabled(false);
            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            barChart.getData().setHighlightEnabled(false);
            barChart.animateY(1000);
            barChart.invalidate();
        }else{
            if (cE != null) {
                cE.close();
            }
            barChart.setData(null);
            barChart.invalidate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main9, menu);

        // The CSV action is hidden on this screen.
        menu.findItem(R.id.mCsv).setVisible(false);

        // The filter item's action view is the spinner; its entries come from R.array.filtryRok,
        // and position 0 selects the first chart.
        filterSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.mfiltruj));
        filterAdapter = ArrayAdapter.createFromResource(this, R.array.filtryRok,R.layout.dspinner);
        filterAdapter.setDropDownViewResource(R.layout.dropdownspinner);
        filterSpinner.setAdapter(filterAdapter);
        // Selection events from here on reach onItemSelected, which is where the first chart gets
        // drawn.
        filterSpinner.setOnItemSelectedListener(this);
        filterSpinner.setSelection(0);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up opens Rap9Kat explicitly and finishes this screen instead of relying on the back
        // stack.
        if (id == android.R.id.home) {
            Intent MainPage = new Intent(this, Rap9Kat.class);
            startActivity(MainPage);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop means leaving the screen, for example to another app, destroys
        // it and closes the database in onDestroy.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    @Override
    public void onBackPressed() {
        // Back acts like Up: Rap9Kat is started before the default back handling runs.
        Intent MainPage = new Intent(this, Rap9Kat.class);
        startActivity(MainPage);
        finish();
        super.onBackPressed();

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 shows openChart with its title; any other position shows openChartRok with
        // the alternate title.
        switch (i){
            case 0:

                // This try discards any exception from the title change, view removal or first
                // draw; the call after it builds the same chart again outside the try.
                try {
                    tytul.setText(R.string.dogolem);
                    barChart.removeAllViews();
                    openChart();
                } catch (Exception ex){}
                openChart();

                break;

            default:

                try {
                    tytul.setText(R.string.dogolemlat);
                    barChart.removeAllViews();
                    openChartRok();
                } catch (Exception ex){}
                openChartRok();

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
