/*
 * Shows a grouped bar chart comparing income with expenses for each month, read from the expense
 * database, on a portrait-only screen styled by the user's chosen theme. onCreate opens the
 * BazaWydatkow connection, applies the theme and screen-capture setting, inflates the layout and
 * toolbar, and then calls openChart. openChart queries db.dochodyBilans and draws one green and
 * one red bar for every cursor row. The connection stays open for the activity's life and is
 * closed in onDestroy. Because onStop calls finish, leaving the screen ends the activity, and both
 * Up and Back go to Rap12Kat.
 */
package com.mg.wydatki;

import android.content.Context;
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

public class Wykrbil extends AppCompatActivity {

    Spinner f;
    ArrayAdapter<CharSequence> sa;
    /**
     * Opened in onCreate before openChart reads from it, and closed in onDestroy.
     */
    private BazaWydatkow db;
    /**
     * filtrw and filtrd are both given the same string in openChart, taken from the "poczatek"
     * preference.
     */
    String filtrw;
    String filtrd;
    String filtr;
    BarChart barChart;
    Toolbar toolbar;
    LinearLayout layAd;
    AdActivity ads;
    Double min;
    Double max;
    TextView tytul;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        db = new BazaWydatkow(this);
        db.open();

        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme = prefs.getString("theme", "1");

        // The theme must be set before setContentView so that the inflated views use the chosen
        // style; a value outside "1" to "8" calls no setTheme here.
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

        // FLAG_SECURE blocks screenshots and hides the window in the recent-apps view; it is
        // applied only when "blokuj" is "0", so the default "1" leaves capture allowed.
        String autoblok = prefs.getString("blokuj", "1");
        if (autoblok.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.graphss);

        barChart = findViewById(R.id.chart1);

        tytul = findViewById(R.id.tvTytRap);
        tytul.setText(R.string.bilans);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);


        // Any exception while building the chart becomes the zamalo toast instead of a crash, and
        // the rest of onCreate still runs.
        try {
            openChart();
        } catch (Exception e) {
            Toast.makeText(this, R.string.zamalo, Toast.LENGTH_LONG).show();
        }

        // Uses the same "1" to "8" mapping as above, so the toolbar colour matches the applied
        // theme.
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

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which makes the
        // result false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;


        public MyValueFormatter() {
            super();
            // Groups thousands and always prints two decimals: 1234.5 becomes "1,234.50" in a
            // locale with comma grouping, and 0.5 becomes "0.50" because of the 0 before the
            // point.
            mFormat = new DecimalFormat("###,###,##0.00");

        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            return "" + mFormat.format(value);

        }
    }

    private void openChart() {
        final SharedPreferences prefs5 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The preference is one-based with a default of 1, so pSt defaults to 0; a stored 3 is
        // sent to the query as "2".
        int pSt = (prefs5.getInt("poczatek", 1)) - 1;


        String cc = "" + pSt;

        filtrw = cc;
        filtrd = cc;



        List<BarEntry> dochody = new ArrayList<>();
        List<BarEntry> wydatki = new ArrayList<>();
        final List<String> mnth = new ArrayList<>();


        Cursor entr2;
        entr2 = db.dochodyBilans(filtrd, filtrw);
        // Leading blank label, because groupBars later centres month i (0-based) at x = i + 1, so
        // mnth index i + 1 must hold that month's name.
        mnth.add("");



        try {
        if (entr2 != null && entr2.getCount() > 0) {
            entr2.moveToFirst();


            while (!entr2.isAfterLast()) {
                // Column 3 feeds the green income set and column 5 the red expense set. Column 1
                // (opis) is the month label, as in Rap12Kat.
                Float suma = entr2.getFloat(3);
                Float sumaw = entr2.getFloat(5);

                String miesiac = entr2.getString(1);
                // The cursor position (0 to n-1) only orders the entries; groupBars below moves
                // the bars to their final x positions.
                dochody.add(new BarEntry(entr2.getPosition(), suma));
                wydatki.add(new BarEntry(entr2.getPosition(), sumaw));
                mnth.add(miesiac);
                entr2.moveToNext();
            }

            // Trailing blank, so the list has n + 2 labels and any axis value from 0 to n + 1 maps
            // to a string.
            mnth.add("");


            entr2.close();


            // Both sets get exactly one entry per cursor row, and groupBars needs that equal count
            // to pair the bars.
            BarDataSet setComp1 = new BarDataSet(dochody, "");
            BarDataSet setComp2 = new BarDataSet(wydatki, "");
            setComp1.setColor(Color.parseColor("#4CAF50"));
            setComp1.setValueTextSize(8f);
            setComp1.setValueFormatter(new MyValueFormatter());

            setComp2.setColor(Color.parseColor("#F44336"));
            setComp2.setValueTextSize(8f);
            setComp2.setValueFormatter(new MyValueFormatter());


            BarData data = new BarData(setComp1, setComp2);

            barChart.setData(data);


            XAxis xAxis = barChart.getXAxis();

            xAxis.setLabelRotationAngle(-45f);
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            // Starts just left of the first group, which begins at 0.5.
            xAxis.setAxisMinimum(0.4f);


            xAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Granularity 1 makes the axis ask only for whole x values, so the cast
                    // indexes straight into mnth.
                    return mnth.get((int) value);
                }
            });
            // Both y axes start at zero and vertical zoom is off, so pinching zooms only across
            // months.
            barChart.getAxisLeft().setAxisMinimum(0);
            barChart.getAxisRight().setAxisMinimum(0);
            barChart.setScaleYEnabled(false);
            barChart.setScaleXEnabled(true);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10);


            // With up to three months, exactly that many are shown. With more, the chart zooms and
            // keeps at least four in view, then moveViewToX scrolls to the end so the latest
            // months are visible.
            if (entr2.getCount() == 1) {
                barChart.setVisibleXRange(1, 1);
            } else if (entr2.getCount() == 2) {
                barChart.setVisibleXRange(2, 2);
            } else if (entr2.getCount() == 3) {
                barChart.setVisibleXRange(3, 3);
            } else {
                barChart.zoomToCenter(50, 1);
                barChart.setVisibleXRangeMinimum(4);
            }
            barChart.moveViewToX(entr2.getCount());
            barChart.setMaxVisibleValueCount(15);
            barChart.getLegend().setEnabled(false);

            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);


            ((BarData) barChart.getData()).setHighlightEnabled(false);

            barChart.animateY(1000);


            // Width is set before groupBars because grouping uses it. Group width is 0.14 + 2 ×
            // (0.4 + 0.03) = 1.0, so groups starting at 0.5 are centred at 1, 2, …, n. For n = 3
            // the bars span 0.5 to 3.5, inside the axis range of 0.4 to 3.6.
            barChart.getBarData().setBarWidth(0.4f);
            barChart.getXAxis().setAxisMaximum(entr2.getCount() + 0.6f);
            barChart.groupBars(0.5f, 0.14f, 0.03f);


            barChart.invalidate();

        } else {
            // A null or empty cursor clears the data, so the chart shows its own no-data text
            // instead of stale bars.
            barChart.setData(null);
            barChart.invalidate();
        }
        } finally {
            if (entr2 != null) {
                entr2.close();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Inflates the shared main menu but hides these three actions, which do not apply to this
        // report.
        MenuItem mFilters = menu.findItem(R.id.mDodaj);
        MenuItem mFiltersDel = menu.findItem(R.id.mfiltruj);
        MenuItem mMoths = menu.findItem(R.id.mData);
        mMoths.setVisible(false);
        mFilters.setVisible(false);
        mFiltersDel.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens Rap12Kat directly rather than relying on the back stack, then closes
                // this screen.
                Intent intent = new Intent(Wykrbil.this, Rap12Kat.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here means the activity never survives in the background; it is destroyed each
        // time it stops, and onDestroy then runs.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection opened in onCreate.
        db.close();
    }

    @Override
    public void onBackPressed() {
        // Back also opens Rap12Kat explicitly before this activity finishes, matching the Up
        // button.
        Intent intent = new Intent(Wykrbil.this, Rap12Kat.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
