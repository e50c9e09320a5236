/*
 * Draws a grouped bar chart from the wydatkiStaleZmienne query, with two bars per row and the
 * row's label under each pair. onCreate opens the database, applies the theme and screen-capture
 * preferences, builds the toolbar and draws the chart right away, showing a toast if drawing
 * throws. openChart reads the "poczatek" preference, turns cursor columns 1 and 2 into two data
 * sets and column 4 into axis labels, then lets groupBars set the bar positions. The menu hides
 * all three of its actions, and leaving by Up or back opens Rap16Kat.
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import java.util.List;

public class Wykrstzm extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; openChart queries it in between.
     */
    private BazaWydatkow db;

    String filtr;
    String filtrd;
    String filtrw;
    Double max;
    Double min;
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
        db.open();

        overridePendingTransition(0, 0);
        // Utils picks a theme first; "theme" values "1" to "8" override it below, and all of this
        // runs before setContentView.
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
        // A "blokuj" value of "0" marks the window secure, keeping it out of screenshots and
        // non-secure displays.
        if(stanecran.equals("0")) {getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);}

        this.setContentView(R.layout.graphss);

        barChart = (BarChart) findViewById(R.id.chart1);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul.setText(R.string.Raport10stale);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);


        // Any exception while building the chart lands here and is shown as a long toast with
        // R.string.zamalo; the screen stays open without a chart.
        try {
            openChart();
        } catch (Exception ex){

            Toast.makeText(Wykrstzm.this, R.string.zamalo, Toast.LENGTH_LONG).show();
        }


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

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void openChart() {

        // Query argument is the "poczatek" preference minus one as a string, which is "0" with the
        // default.
        filtrw= ""+(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek",1)-1);
        List<BarEntry> barEntries = new ArrayList<BarEntry>();
        List<BarEntry> barEntries2 = new ArrayList<BarEntry>();
        // Axis labels indexed by x position. A blank at index 0 and one after the last label pad
        // the list, so the label of cursor row i sits at index i + 1, where groupBars centres that
        // row's pair.
        final List<String> mnth = new ArrayList<String>();

        Cursor cL1 = db.wydatkiStaleZmienne(filtrw);
        try {
        mnth.add("");

        if (cL1 != null && cL1.getCount() > 0) {

            cL1.moveToFirst();
            while (!cL1.isAfterLast()) {
                Float EDTwym = cL1.getFloat(1);
                Float EDTprz = cL1.getFloat(2);
                String EN = cL1.getString(4);
                // Columns 1 and 2 become the two bars of a pair, both keyed by row index until
                // groupBars repositions them.
                barEntries.add(new BarEntry(cL1.getPosition(), EDTwym));
                barEntries2.add(new BarEntry(cL1.getPosition(), EDTprz));
                mnth.add(EN);

                cL1.moveToNext();
            }
            mnth.add("");
            cL1.close();

            BarDataSet dataSet1 = new BarDataSet(barEntries, "");
            BarDataSet dataSet2 = new BarDataSet(barEntries2, "");
            // Two shades of red tell the series apart, since the legend is off.
            dataSet1.setColor(Color.parseColor("#F44336"));
            dataSet1.setValueTextSize(8f);
            dataSet1.setValueFormatter(new MyValueFormatter());
            dataSet2.setColor(Color.parseColor("#e06d6d"));
            dataSet2.setValueTextSize(8f);
            dataSet2.setValueFormatter(new MyValueFormatter());

            BarData barData = new BarData(dataSet1,dataSet2);
            barChart.setData(barData);
            final XAxis xAxis = barChart.getXAxis();

            xAxis.setLabelRotationAngle(-45.0f);
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            // The axis runs from 0.4 to the row count plus 0.6 and frames the groups; for example,
            // 3 rows give groups over 0.5 to 3.5, shown on 0.4 to 3.6 with labels at 1, 2 and 3.
            xAxis.setAxisMinimum(0.4f);

            xAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Casting to int gives the list index; granularity 1 keeps labels on whole
                    // numbers, so they hit the padded entries.
                    return mnth.get((int) value);
                }

            });

            barChart.getAxisLeft().setAxisMinimum(0.0f);
            barChart.getAxisRight().setAxisMinimum(0.0f);
            barChart.setScaleYEnabled(false);
            barChart.setScaleXEnabled(true);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10f);
            // With 1 to 3 rows the view fits exactly the row count; with 4 or more it zooms in but
            // keeps at least 4 groups visible.
            if(cL1.getCount()==1){
                barChart.setVisibleXRange(1, 1);
            }else if(cL1.getCount()==2){
                barChart.setVisibleXRange(2, 2);
            }else if(cL1.getCount()==3){
                barChart.setVisibleXRange(3, 3);
            }else{
                barChart.zoomToCenter(50, 1);
                barChart.setVisibleXRangeMinimum(4);
            }

            // Scrolls so the last rows are in view when the groups do not all fit.
            barChart.moveViewToX(cL1.getCount());
            barChart.setMaxVisibleValueCount(15);
            barChart.getLegend().setEnabled(false);
            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            barChart.getData().setHighlightEnabled(false);
            barChart.animateY(1000);

            // Bar width must be set before groupBars, which reads it. Each group spans 2 × (0.4 +
            // 0.03) + 0.14 = 1.0, so from a start of 0.5, group i covers i + 0.5 to i + 1.5 and is
            // centred on i + 1.
            barChart.getBarData().setBarWidth(0.4f);
            barChart.getXAxis().setAxisMaximum(cL1.getCount()+0.6f);
            barChart.groupBars(0.5f, 0.14f, 0.03f);

            barChart.invalidate();

        }else{
            // Clearing the data makes the chart show its empty state when the query returns no
            // rows.
            barChart.setData(null);
            barChart.invalidate();
        }
        } finally {
            // Runs on every path, including an empty result and an exception partway through,
            // which onCreate turns into a toast.
            if (cL1 != null) cL1.close();
        }
    }
    /**
     * Formats bar values with grouping separators and two decimals in the default locale; for
     * example, 1234.5 becomes 1,234.50 under an English locale.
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

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main, menu);

        MenuItem itemDodaj = menu.findItem(R.id.mDodaj);
        MenuItem itemFiltruj = menu.findItem(R.id.mfiltruj);
        MenuItem itemData = menu.findItem(R.id.mData);

        // All three actions are hidden, so only the Up arrow remains usable.
        itemData.setVisible(false);
        itemDodaj.setVisible(false);
        itemFiltruj.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up opens Rap16Kat explicitly and finishes this screen.
            Intent MainPage = new Intent(this, Rap16Kat.class);
            startActivity(MainPage);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop means leaving the screen destroys it and closes the database in
        // onDestroy.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The database is closed before the superclass teardown runs.
        db.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back acts like Up: Rap16Kat is started before the default back handling runs.
        Intent MainPage = new Intent(this, Rap16Kat.class);
        startActivity(MainPage);
        finish();
        super.onBackPressed();

    }

}
