/*
 * An Android screen that draws a bar chart of one category's spending totals. The category comes
 * from a spinner in the toolbar, and a second spinner picks one of two views. Year-spinner
 * position 0 draws with openChart; every other position draws with openChartRok, which runs a
 * different query and uses different zoom limits. onCreate opens the database, applies the theme
 * and picks a starting category. onCreateOptionsMenu builds both spinners, and their selection
 * callbacks go to onItemSelected, which redraws the chart. Leaving by home or back starts Rap2Kat
 * with the selected category position, and onStop finishes this screen.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnItemSelectedListener so both toolbar spinners report to one onItemSelected, which
 * tells them apart by the spinner's view id.
 */
public class Wykrwgkat_mpchart extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Opened in onCreate and closed in onDestroy; every category and chart query in this class
     * goes through it.
     */
    private BazaWydatkow db;
    /**
     * The category value passed to both chart queries: set from column 1 of the first category row
     * in onCreate, then replaced on each filter-spinner selection.
     */
    String kateg;
    BarChart barChart;
    /**
     * Both spinners are created only in onCreateOptionsMenu, so home, back and onItemSelected rely
     * on the menu having been built.
     */
    Spinner filterSpinner;
    Spinner yearSpinner;
    LinearLayout layAd;
    AdActivity ads;
    SimpleCursorAdapter reportAdapter;
    SimpleCursorAdapter categoryAdapter;
    ArrayAdapter<CharSequence> yearAdapter;
    LinearLayout chartContainer;
    Toolbar toolbar;
    String filtr;
    /**
     * Rebuilt on every chart draw from the "poczatek" preference minus one, and passed to the
     * query as a string.
     */
    String filtrw;
    String filtrrok;
    TextView tytul;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The database must be open before the pobierzKategorie call further down in this method.
        Wykrwgkat_mpchart.this.db = new BazaWydatkow(Wykrwgkat_mpchart.this);
        Wykrwgkat_mpchart.this.db.open();
        overridePendingTransition(0, 0);
        // The theme preference below can override the theme Utils sets; setTheme runs before
        // setContentView so the chosen style takes effect.
        Utils.onActivityCreateSetTheme(this);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme = pref.getString("theme", "1");

        // Theme values "1" to "8" map to their styles; any other value keeps whatever Utils
        // applied.
        if (theme.equals("1")) setTheme(R.style.AppTheme);
        else if (theme.equals("2")) setTheme(R.style.AppTheme2);
        else if (theme.equals("3")) setTheme(R.style.AppTheme3);
        else if (theme.equals("4")) setTheme(R.style.AppTheme4);
        else if (theme.equals("5")) setTheme(R.style.AppTheme5);
        else if (theme.equals("6")) setTheme(R.style.AppTheme6);
        else if (theme.equals("7")) setTheme(R.style.AppTheme7);
        else if (theme.equals("8")) setTheme(R.style.AppTheme8);

        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String blokuj = pref1.getString("blokuj", "1");
        // "blokuj" equal to "0" adds FLAG_SECURE, which keeps the window out of screenshots and
        // non-secure displays.
        if (blokuj.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.graphss);

        barChart = (BarChart) findViewById(R.id.chart1);

        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul.setText(R.string.wogwgkat);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String sort = prefs.getString("sortkat", "0");
        pref = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        Cursor cat;
        // Sort "0" passes a null order, otherwise rows are ordered by "archw, kategoria";
        // pobierzDaneSpinnera uses the same rule, so this default matches the spinner's first row.
        if (sort.contentEquals("0")) {

            cat = Wykrwgkat_mpchart.this.db.pobierzKategorie(null);
        } else {
            cat = Wykrwgkat_mpchart.this.db.pobierzKategorie("archw, " + "kategoria");
        }
        // Relies on at least one category row; column 1 of the first row is the category until the
        // filter spinner reports a selection.
        cat.moveToFirst();
        kateg = cat.getString(1);
        cat.close();

        // The toolbar colour follows the same theme value as the style chosen above.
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

    /**
     * Returns true only when there is an active network that is connected or connecting, and false
     * when there is none.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Builds one bar per cursor row: x is the row position, the height is column 2, the axis label
     * is column 3 and the colour is column 4. A null or empty cursor clears the chart instead.
     */
    private void openChart() {

        List<BarEntry> values = new ArrayList<>();
        Integer color = null;
        final HashMap<Integer,String> mnth1 = new HashMap<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // "poczatek" defaults to 1, so filtrw is "0" by default; a stored 15 gives "14".
        int pocz = prefs.getInt("poczatek",1);
        filtrw = ""+(pocz-1)+"";

        Cursor cursor = db.wydatkiOgolemMc(kateg, filtrw);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                Float value = cursor.getFloat(2);
                String month = cursor.getString(3);
                // X positions run 0 to n-1, so the axis formatter can look labels up by casting x
                // back to int.
                values.add(new BarEntry(cursor.getPosition(), value));
                mnth1.put(cursor.getPosition(), month);
                String col = cursor.getString(4);
                // A white colour string is swapped for a fixed colour. Because color is reassigned
                // on every row, the data set takes the colour of the last row.
                if (col.equals("#ffffff")) {
                    color = Color.parseColor("#F44336");
                } else {
                    color = Color.parseColor(cursor.getString(4));
                }
                cursor.moveToNext();
            }

            cursor.close();

            BarDataSet set1;

            set1 = new BarDataSet(values, "");
            set1.setColor(color);
            set1.setValueTextSize(9f);
            // Bar values are printed through MyValueFormatter with two decimals.
            set1.setValueFormatter(new MyValueFormatter());

            BarData data = new BarData(set1);

            XAxis xAxis = barChart.getXAxis();
            // Maps each x position to its stored label; a position with no row returns null.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return mnth1.get((int) value);
                }
            });
            xAxis.setLabelRotationAngle(-45f);
            xAxis.setGranularityEnabled(true);
            // A granularity of 1 keeps axis labels on whole positions, which are the only keys in
            // mnth1.
            xAxis.setGranularity(1f);

            barChart.setData(data);
            final YAxis yAxis = barChart.getAxisLeft();
            // Both Y axes start at zero, and Y scaling is switched off below, so bars always grow
            // from the baseline.
            yAxis.setAxisMinimum(0);
            final YAxis yAxis1 = barChart.getAxisRight();
            yAxis1.setAxisMinimum(0);
            barChart.setScaleYEnabled(false);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10f);

            // For 1 to 7 rows exactly that many bars are shown. For 8 or more, the zoom is reset,
            // the chart is zoomed 80 times around its centre and at least 8 bars stay visible.
            // moveViewToX(count) then scrolls toward the last rows: with 20 rows the view moves
            // toward x = 20.
            if (cursor.getCount()==1) {
                barChart.setVisibleXRange(1f,1f);
            }

            else if (cursor.getCount()==2) {
                barChart.setVisibleXRange(2f,2f);
            }

            else if (cursor.getCount()==3) {
                barChart.setVisibleXRange(3f,3f);
            }

            else if (cursor.getCount()==4) {
                barChart.setVisibleXRange(4f,4f);
            }

            else if (cursor.getCount()==5) {
                barChart.setVisibleXRange(5f,5f);
            }

            else if (cursor.getCount()==6) {
                barChart.setVisibleXRange(6f,6f);
            }
            else if (cursor.getCount()==7) {
                barChart.setVisibleXRange(7f,7f);
            }

            else {

                    barChart.fitScreen();
                    barChart.zoomToCenter(80f, 1f);


                    barChart.setVisibleXRangeMinimum(8f);
            }
            // Value labels above bars are drawn only while no more than 15 entries are visible.
            barChart.setMaxVisibleValueCount(15);
            barChart.moveViewToX(cursor.getCount());

            barChart.setNoDataText(" ");
            barChart.getLegend().setEnabled(false);
            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            ((BarData) barChart.getData()).setHighlightEnabled(false);
            barChart.animateY(1000);
            barChart.invalidate();

        }

        else {
            // The empty branch clears the data; noDataText is set only in the other branch, so the
            // empty-chart text depends on whether an earlier draw already set it.
            if (cursor != null) cursor.close();
            barChart.setData(null);
            barChart.invalidate();
        }
    }

    /**
     * Same steps as openChart but with the wydatkiOgolemMcWgLat query. Exact visible ranges apply
     * only up to 5 rows, longer series keep at least 6 bars in view, and value labels appear at up
     * to 12 visible entries.
     */
    private void openChartRok() {

        List<BarEntry> values = new ArrayList<>();
        Integer color = null;
        final HashMap<Integer,String> mnth1 = new HashMap<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int pocz = prefs.getInt("poczatek",1);
        // Same "poczatek" minus one rule as openChart.
        filtrw = ""+(pocz-1)+"";

        Cursor cursor = db.wydatkiOgolemMcWgLat(kateg, filtrw);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                Float value = cursor.getFloat(2);
                String month = cursor.getString(3);
                values.add(new BarEntry(cursor.getPosition(), value));
                mnth1.put(cursor.getPosition(), month);
                String col = cursor.getString(4);
                // Same white-colour swap as openChart; the last row's colour wins.
                if (col.equals("#ffffff")) {
                    color = Color.parseColor("#F44336");
                } else {
                    color = Color.parseColor(cursor.getString(4));
                }
                cursor.moveToNext();
            }

            cursor.close();

            BarDataSet set1;

            set1 = new BarDataSet(values, "");
            set1.setColor(color);
            set1.setValueTextSize(9f);
            set1.setValueFormatter(new MyValueFormatter());

            BarData data = new BarData(set1);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return mnth1.get((int) value);
                }
            });
            xAxis.setLabelRotationAngle(-45f);
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);

            barChart.setData(data);
            final YAxis yAxis = barChart.getAxisLeft();
            yAxis.setAxisMinimum(0);
            final YAxis yAxis1 = barChart.getAxisRight();
            yAxis1.setAxisMinimum(0);
            barChart.setScaleYEnabled(false);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10f);

            // 1 to 5 rows fix the view to exactly that many bars; 6 or more are zoomed and then
            // scrolled toward the last row.
            if (cursor.getCount()==1) {
                barChart.setVisibleXRange(1f,1f);
            }

            else if (cursor.getCount()==2) {
                barChart.setVisibleXRange(2f,2f);
            }

            else if (cursor.getCount()==3) {
                barChart.setVisibleXRange(3f,3f);
            }

            else if (cursor.getCount()==4) {
                barChart.setVisibleXRange(4f,4f);
            }

            else if (cursor.getCount()==5) {
                barChart.setVisibleXRange(5f,5f);
            }

            else {

                barChart.fitScreen();
                barChart.zoomToCenter(80f, 1f);


                barChart.setVisibleXRangeMinimum(6f);
            }
            // Value labels are shown only while at most 12 entries are visible.
            barChart.setMaxVisibleValueCount(12);
            barChart.moveViewToX(cursor.getCount());

            barChart.setNoDataText(" ");
            barChart.getLegend().setEnabled(false);
            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            ((BarData) barChart.getData()).setHighlightEnabled(false);
            barChart.animateY(1000);
            barChart.invalidate();

        }

        else {
            if (cursor != null) cursor.close();
            barChart.setData(null);
            barChart.invalidate();
        }
    }

    /**
     * Hides the CSV item, turns both filter items' action views into spinners and fills them.
     * onItemSelected for the filter spinner reads yearSpinner, so both spinners must be assigned
     * before the first selection callback arrives. The year spinner's options come from
     * R.array.filtryRok and start at position 0.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main10, menu);
        MenuItem csv = menu.findItem(R.id.mCsv);
        csv.setVisible(false);
        MenuItem managerMenuItem = menu.findItem(R.id.mfiltruj);
        filterSpinner = (Spinner) MenuItemCompat.getActionView(managerMenuItem);
        // Fills the filter spinner and applies the category position passed in the intent before
        // its listener is attached.
        pobierzDaneSpinnera();
        filterSpinner.setOnItemSelectedListener(Wykrwgkat_mpchart.this);
        managerMenuItem = menu.findItem(R.id.mfiltruj2);
        yearSpinner = (Spinner) MenuItemCompat.getActionView(managerMenuItem);
        yearAdapter = ArrayAdapter.createFromResource(this, R.array.filtryRok, R.layout.dspinner);
        yearAdapter.setDropDownViewResource(R.layout.dropdownspinner);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(Wykrwgkat_mpchart.this);
        yearSpinner.setSelection(0);
        return true;
    }

    /**
     * Home goes back to Rap2Kat with the current filter position under "kategoria", the same extra
     * pobierzDaneSpinnera reads, so the selection survives the round trip.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent(Wykrwgkat_mpchart.this,Rap2Kat.class);
                intent.putExtra("kategoria",filterSpinner.getSelectedItemPosition());
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishing in onStop means this screen is never kept once it leaves view; onDestroy then
     * closes the database.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Mirrors the home action: starts Rap2Kat with the selected category position, finishes, then
     * lets the default back handling run.
     */
    public void onBackPressed() {

        Intent intent = new Intent(Wykrwgkat_mpchart.this,Rap2Kat.class);
        intent.putExtra("kategoria",filterSpinner.getSelectedItemPosition());
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.mfiltruj:
                // With a SimpleCursorAdapter the selected item is the category cursor; column 1 is
                // the same category column used in onCreate.
                Cursor categoryCursor = (Cursor) filterSpinner
                        .getSelectedItem();
                categoryCursor.moveToPosition(position);
                kateg = categoryCursor.getString(1);

                // Year position 0 selects openChart; any other position selects openChartRok.
                if (yearSpinner.getSelectedItemPosition() == 0) {

                    // The chart is drawn inside the try with exceptions ignored, then drawn again
                    // outside it, where an exception is no longer caught.
                    try {
                        barChart.removeAllViews();
                        openChart();
                    }
                    catch (Exception e) {
                    }
                    openChart();

                }
                else {
                    try {
                        barChart.removeAllViews();
                        openChartRok();
                    }
                    catch (Exception e) {
                    }
                    openChartRok();

                }
                break;

            case R.id.mfiltruj2:
                // Position 0 sets the wogwgkat title and draws with openChart; any other position
                // sets wogwgkatlat and draws with openChartRok, using the current kateg.
                if (position == 0) {

                    try {
                        tytul.setText(R.string.wogwgkat);
                        barChart.removeAllViews();
                        openChart();
                    }
                    catch (Exception e) {
                    }
                    openChart();

                }
                else {
                    try {
                        tytul.setText(R.string.wogwgkatlat);
                        barChart.removeAllViews();
                        openChartRok();
                    }
                    catch (Exception e) {
                    }
                    openChartRok();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Loads categories with the same sort rule as onCreate, binds them to the filter spinner and
     * selects the position given in the starting intent.
     */
    private void pobierzDaneSpinnera() {
        Cursor categoryCursor;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String sort = prefs.getString("sortkat", "0");
        PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        if (sort.contentEquals("0")) {

            categoryCursor = Wykrwgkat_mpchart.this.db.pobierzKategorie(null);
        } else {
            categoryCursor = Wykrwgkat_mpchart.this.db.pobierzKategorie("archw, " + "kategoria");
        }

        // startManagingCursor ties the adapter's cursor to the activity lifecycle, so it is not
        // closed here.
        startManagingCursor(categoryCursor);
        // Maps the category name to text1, and the colour and the name again to lkata and lkat;
        // the view binder below overrides how the last two are shown.
        String[] categoryFromBaza = new String[]{BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA};
        int[] categoryToLvi = new int[]{android.R.id.text1, R.id.lkata, R.id.lkat};
        categoryAdapter = new SimpleCursorAdapter(this, R.layout.dspinner, categoryCursor, categoryFromBaza, categoryToLvi);
        categoryAdapter
                .setDropDownViewResource(R.layout.spindropdownkolory);
        categoryAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View myView, Cursor myCursor, int myColumnIndex) {
                // For the colour column the view's background is set from the colour string in
                // column 6 of the row. Returning true skips the adapter's default text binding.
                if (myColumnIndex == myCursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
                    String col = myCursor.getString(6);
                    RelativeLayout layout = (RelativeLayout) myView;
                    layout.setBackgroundColor(Color.parseColor(col));
                    return true;
                }
                // For lkat, 8 dp is converted to pixels (density 2.0 gives 16 px). Non-white
                // categories get that left margin and white ones get none; both use the same
                // background drawable.
                if (myView.getId() == R.id.lkat) {
                    String col = myCursor.getString(6);
                    float d = getResources().getDisplayMetrics().density;
                    int margin = (int) (8 * d); // margin in pixels
                    if (!col.equals("#ffffff")) {
                        RelativeLayout layout = (RelativeLayout) myView;
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(margin, 0, 0, 0);
                        layout.setLayoutParams(params);
                        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }else {
                        RelativeLayout layout = (RelativeLayout) myView;
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, 0, 0);
                        layout.setLayoutParams(params);
                        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }

                    return true;
                }else

                    return false;
            }
        });
        filterSpinner.setAdapter(categoryAdapter);
        Intent intent = getIntent();
        // The starting selection is the "kategoria" extra, defaulting to 0; Rap2Kat sends the
        // position back through the same extra.
        int kat = intent.getIntExtra("kategoria", 0);
        filterSpinner.setSelection(kat);
    }

    /**
     * Formats bar value labels with grouped thousands and exactly two decimals. For example,
     * 1234.5 gives "1,234.50" where the default locale uses a comma and a dot; the separators
     * follow the default locale.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.00");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }
}
