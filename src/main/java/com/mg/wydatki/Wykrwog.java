/*
 * Shows one bar chart, filled from one of two database cursors picked by a spinner in the toolbar
 * menu. onCreate opens the database, applies the saved theme, screen flag and toolbar colour, but
 * draws nothing. The spinner's selection callback calls openChart for the first item or
 * openChartRok for any other. Each of those reads the same stored preference into filtrw, queries
 * the database, and builds the bars, the x-axis labels and the zoom range from the cursor rows.
 * The database stays open from onCreate until onDestroy, and leaving by Up or Back starts Rap3Kat
 * and finishes this screen.
 */
package com.mg.wydatki;

import android.content.Intent;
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

public class Wykrwog extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {

    /**
     * Query argument, rebuilt from the stored preference by each chart method just before it
     * queries.
     */
    String filtrw;
    String filtr;
    AdActivity ads;
    LinearLayout layAd;
    Toolbar toolbar;
    /**
     * Opened in onCreate and closed in onDestroy, and both chart methods query it in between.
     */
    private BazaWydatkow db;
    BarChart barChart;
    /**
     * Created in onCreateOptionsMenu, so this and the spinner below stay null until the menu is
     * built.
     */
    ArrayAdapter<CharSequence> spinnerAdapter;
    Spinner filterSpinner;
    TextView tytul;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The database has to be open before the menu's spinner callback asks for a chart.
        db = new BazaWydatkow(this);
        db.open();

        // Zero for both animation resources turns off the enter and exit transition.
        overridePendingTransition(0, 0);


    Utils.onActivityCreateSetTheme(this);
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    // A missing key falls back to "1", and the same value later picks the toolbar colour.
    String values = sharedPref.getString("theme", "1" );


            // setTheme has to run before setContentView so the inflated views take the style, and
            // a value outside "1" to "8" sets no style here.
            if (values.equals("1")) { //jeżeli aktualnym tłem jest tło pierwsze
                setTheme(R.style.AppTheme);
            } else if (values.equals("2")) {
                setTheme(R.style.AppTheme2);

            } else if (values.equals("3")) {
                setTheme(R.style.AppTheme3);

            } else if (values.equals("4")) {
                setTheme(R.style.AppTheme4);

            } else if (values.equals("5")) {
                setTheme(R.style.AppTheme5);

            } else if (values.equals("6")) {
                setTheme(R.style.AppTheme6);

            } else if (values.equals("7")) {
                setTheme(R.style.AppTheme7);

            } else if (values.equals("8")) {
                setTheme(R.style.AppTheme8);

            }
          SharedPreferences block = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Only a stored "0" adds FLAG_SECURE, which blocks screenshots of this window; the default
        // "1" leaves it off.
        String blokuj = block.getString("blokuj", "1" );

        if (blokuj.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }


        setContentView(R.layout.graphss);
        barChart = (BarChart) findViewById(R.id.chart1);
       tytul = (TextView) findViewById(R.id.tvTytRap);
        // This title matches spinner item 0, which is selected first.
        tytul.setText(R.string.wogolem);



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The title text is hidden so the spinner can sit in the toolbar, and the Up arrow is
        // handled in onOptionsItemSelected.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);

        // Uses the same key as the theme choice, so the toolbar colour matches the style; any
        // other value keeps the colour from the layout.
        if (values.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        } else if (values.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));

        } else if (values.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));

        } else if (values.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));

        } else if (values.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));

        } else if (values.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));

        } else if (values.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));

        } else if (values.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));

        }

    }

    /**
     * Returns true when the active network is connected or still connecting; a null network (none
     * active) gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    public class MyValueFormatter implements IValueFormatter
    {
        private DecimalFormat mFormat;
        public MyValueFormatter () {
            // Two fixed decimals with grouping; for example, 1234.5 prints as 1,234.50 in an
            // English locale.
            mFormat = new DecimalFormat("###,###,##0.00"); // two decimal places
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
        {
            return  "" + mFormat.format(value);
        }
    }

    /**
     * Builds the first grouping. It reads each row's label from column 1 and its amount from
     * column 2, places the bars at x = row position, and sizes the visible window from the row
     * count, or clears the chart when there are no rows.
     */
    private void openChart() {

        // The stored int minus one, as text: a stored 3 gives "2", and a missing key gives "0".
        filtrw = (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1)-1) + "";
        List<BarEntry> vals = new ArrayList<BarEntry>();
        // Keyed by row position so the axis formatter can turn an x value back into that row's
        // label.
        final Map<Integer, String> mnth1 = new LinkedHashMap<Integer, String>();

        Cursor c = db.wydatkiOgolemR3(filtrw);
        // A null cursor and an empty cursor both go to the else branch, which clears the chart.
        if (c != null && c.getCount()> 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Float fl2 = c.getFloat(2);
                String mnth = c.getString(1);
                // The cursor position is the x value, so bars sit at 0, 1, 2 and so on, matching
                // the keys put into the label map.
                vals.add(new BarEntry(c.getPosition(),fl2));

                // Filling names of months
                mnth1.put(c.getPosition(), mnth);
                c.moveToNext();
            }
            c.close();

            BarDataSet set = new BarDataSet(vals, "");
            set.setColor(Color.parseColor("#F44336"));
            set.setValueTextSize(9f);
            set.setValueFormatter( new MyValueFormatter());
            BarData data = new BarData(set);

            XAxis xAxis = barChart.getXAxis();
            // Maps an axis value back to its label; for example, the third row's bar at x = 2 is
            // labelled with the string from that row.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return mnth1.get((int) value);
                }
            });

            xAxis.setLabelRotationAngle(-45f);
            xAxis.setGranularityEnabled(true);
            // A granularity of 1 keeps axis labels on whole numbers, so each label lookup lands on
            // a row key.
            xAxis.setGranularity(1);
            barChart.setData(data);
            // Both y-axes start at zero, so bar heights compare from a common base.
            barChart.getAxisLeft().setAxisMinimum(0f);
            barChart.getAxisRight().setAxisMinimum(0f);
            barChart.setScaleYEnabled(false);
            barChart.setScaleXEnabled(true);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10f);
           // With one to seven rows, the visible range is pinned to the row count so all bars fill
           // the width; with eight or more, the chart zooms in and shows at least eight.
           if (c.getCount() == 1) {
                barChart.setVisibleXRange(1, 1);
            } else if (c.getCount() == 2) {
                barChart.setVisibleXRange(2, 2);
            } else if (c.getCount() == 3) {
                barChart.setVisibleXRange(3, 3);
            } else if (c.getCount() == 4) {
                barChart.setVisibleXRange(4, 4);
            } else if (c.getCount() == 5) {
                barChart.setVisibleXRange(5, 5);
            } else if (c.getCount() == 6) {
                barChart.setVisibleXRange(6, 6);
            } else if (c.getCount() == 7) {
                barChart.setVisibleXRange(7, 7);
            } else {
                barChart.zoomToCenter(50f, 1f);
                barChart.setVisibleXRangeMinimum(8f);
            }
            // Scrolls to the right end so the last rows are in view.
            barChart.moveViewToX(c.getCount());
            // The library only draws value labels while the number of visible entries stays under
            // this count.
            barChart.setMaxVisibleValueCount(15);
           barChart.getLegend().setEnabled(false);
           barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
           ((BarData) barChart.getData()).setHighlightEnabled(false);
           barChart.animateY(1000);
                barChart.invalidate();
        } else {
            if (c != null) {
                c.close();
            }
            // Setting null data empties the chart, so no bars from the previous choice stay drawn.
            barChart.setData(null);
            barChart.invalidate();
        }
    }

    /**
     * Same pipeline as openChart, but with its own query, fixed widths only up to five rows, a
     * minimum of six visible bars beyond that, and a value-label limit of 12.
     */
    private void openChartRok() {
        filtrw = (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1)-1) + "";
        List<BarEntry> vals = new ArrayList<BarEntry>();
        final Map<Integer, String> mnth1 = new LinkedHashMap<Integer, String>();
        Cursor c0 = db.wydatkiOgolemR3WgLat(filtrw);
            
        if (c0 != null && c0.getCount()> 0) {
            c0.moveToFirst();
            while (!c0.isAfterLast()) {
                Float fl2 = c0.getFloat(2);
                String mnth = c0.getString(1);
                vals.add(new BarEntry(c0.getPosition(),fl2));
                mnth1.put(c0.getPosition(), mnth);
                c0.moveToNext();
            }
            c0.close();

            BarDataSet set = new BarDataSet(vals, "");
            set.setColor(Color.parseColor("#F44336"));
            set.setValueTextSize(9f);
            set.setValueFormatter( new MyValueFormatter());
            BarData data1 = new BarData(set);

            XAxis xAxis1 = barChart.getXAxis();
            xAxis1.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return mnth1.get((int) value);
                }
            });

            xAxis1.setLabelRotationAngle(-45f);
            xAxis1.setGranularityEnabled(true);
            xAxis1.setGranularity(1);
            barChart.setData(data1);
            barChart.getAxisLeft().setAxisMinimum(0f);
            barChart.getAxisRight().setAxisMinimum(0f);
            barChart.setScaleYEnabled(false);
            barChart.setScaleXEnabled(true);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10f);
                if (c0.getCount() == 1) {
                barChart.setVisibleXRange(1, 1);
            } else if (c0.getCount() == 2) {
                barChart.setVisibleXRange(2, 2);
            } else if (c0.getCount() == 3) {
                barChart.setVisibleXRange(3, 3);
            } else if (c0.getCount() == 4) {
                barChart.setVisibleXRange(4, 4);
            } else if (c0.getCount() == 5) {
                barChart.setVisibleXRange(5, 5);
            }  else {
                barChart.zoomToCenter(50f, 1f);
                barChart.setVisibleXRangeMinimum(6f);
            }
            barChart.moveViewToX(c0.getCount());
            barChart.setMaxVisibleValueCount(12);
            barChart.getLegend().setEnabled(false);
            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            ((BarData) barChart.getData()).setHighlightEnabled(false);
            barChart.animateY(1000);
               barChart.invalidate();
        } else {
            if (c0 != null) {
                c0.close();
            }
            barChart.setData(null);
            barChart.invalidate();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu resource is reused, and its CSV item is hidden on this screen.
        getMenuInflater().inflate(R.menu.activity_main9, menu);
        MenuItem mCSV = menu.findItem(R.id.mCsv);
        mCSV.setVisible(false);
        MenuItem item = menu.findItem(R.id.mfiltruj);
        // The spinner is the action view of the mfiltruj item, filled from the filtryRok array.
        filterSpinner = (Spinner) MenuItemCompat.getActionView(item);        
        spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.filtryRok, R.layout.dspinner);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdownspinner);
        filterSpinner.setAdapter(spinnerAdapter);
        filterSpinner.setOnItemSelectedListener(this);
        // Item 0 is selected here, and its selection callback draws the first chart.
        filterSpinner.setSelection(0);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Up goes to Rap3Kat as a new activity, then this one finishes.
            case android.R.id.home:
                this.startActivity(new Intent(this, Rap3Kat.class));
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means leaving the screen always ends this instance, and coming back
        // builds a new one.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate, after which no chart method may run.
        db.close();
    }

    @Override
    public void onBackPressed() {
        // Starts Rap3Kat explicitly before finishing, the same route as the Up arrow.
        this.startActivity(new Intent(this, Rap3Kat.class));
        finish();
        super.onBackPressed();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
  
        // Position 0 shows the first grouping and any other position shows the second. An
        // exception inside the try is discarded, and the chart build after the block runs either
        // way.
        if (position == 0 ) {
            try {
                tytul.setText(R.string.wogolem);
               // Removes child views of the chart before the data is rebuilt.
               barChart.removeAllViews();
                openChart();

            } catch (Exception e) {

            }
            openChart();

        } else {
            // The title is switched before the chart is built, so it changes even if the build
            // throws.
            tytul.setText(R.string.wogolemlat);
            try {
                barChart.removeAllViews();
                openChartRok();
            } catch (Exception e) {

            }
            openChartRok();
        }
    }

    /**
     * Leaves the current chart as it is when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

 
}
