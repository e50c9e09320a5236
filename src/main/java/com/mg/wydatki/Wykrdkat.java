/*
 * Shows a bar chart of values for one chosen category, with one bar per row returned by the
 * database. onCreate opens the BazaWydatkow database, applies the stored theme and takes the first
 * category name into kateg. onCreateOptionsMenu then places a category spinner and a year-mode
 * spinner in the toolbar. Every selection on either spinner reaches onItemSelected, which updates
 * kateg and redraws through openChart or openChartRok depending on the year spinner's position.
 * Back and home both return to Rap8Kat and pass along the category spinner's position.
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
 * One listener serves both toolbar spinners; onItemSelected tells them apart by the parent view
 * id.
 */
public class Wykrdkat extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    BarChart barChart;
    Spinner yearSpinner;
    Spinner categorySpinner;
    ArrayAdapter<CharSequence> yearAdapter;
    TextView tytul;
    /**
     * Category name read from column 1 of the category cursor; both chart queries filter on it.
     */
    String kateg;
    SimpleCursorAdapter kat, rap;
    private BazaWydatkow db;
    /**
     * Only filtrd is written in this class; each chart method rebuilds it from the "poczatek"
     * preference just before querying.
     */
    String filtrd, filtr, filtrrok;
    Toolbar toolbar;
    AdActivity ads;
    LinearLayout layAd;
    public void onCreate(Bundle inst) {
        super.onCreate(inst);
        // The screen is locked to portrait, so it is never recreated by rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        overridePendingTransition(0, 0);
        // Every theme change here must happen before setContentView, or the inflated views would
        // not pick up the theme's styles.
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Values "1" to "8" select a style; any other value leaves the theme set by
        // Utils.onActivityCreateSetTheme unchanged.
        String theme = settings.getString("theme", "1");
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

        // When "blokuj" is "0", FLAG_SECURE stops screenshots and hides the window contents in the
        // recent-apps list.
        if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("blokuj", "1").equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.graphss);
        barChart = (BarChart) findViewById(R.id.chart1);
        tytul=findViewById(R.id.tvTytRap);
        tytul.setText(R.string.dogwgkat);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // The toolbar title is hidden because the tytul TextView shows the report title instead.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String sort = sp.getString("sortkat", "0");
        Cursor x;
        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The sort choice matches the one in pobierzDaneSpinnera, so the kateg read here is the
        // same row the category spinner shows at position 0.
        if (sort.contentEquals("0")) {
            x = db.pobierzKategorieD(null);
        } else {
            x = db.pobierzKategorieD("archd, kategoriad");
        }
        // Needs at least one category row, because the first row's name is read without checking
        // the count.
        x.moveToFirst();
        kateg=x.getString(1);
        x.close();
        // The toolbar colour follows the same theme value as setTheme above, so it matches the
        // chosen style.
        if (theme.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        } else if (theme.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        } else if (theme.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        } else if (theme.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        }else if (theme.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        }else if (theme.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        } else if (theme.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        } else if (theme.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }
    }
    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Draws one bar per row of dochodyOgolemMc: column 2 is the height, column 3 the x-axis label
     * and column 4 the bar colour. A bar's x position is its cursor position, so bar i gets label
     * mnth1.get(i).
     */
    private void openChart() {
        final HashMap<Integer, String> mnth1 = new HashMap<>();
        List<BarEntry> entries = new ArrayList<>();
        SharedPreferences si = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int firstD = si.getInt
                ("poczatek", 1);
        // The stored day is shifted down by one before it becomes the query filter; for example
        // "poczatek" 1 gives "0" and 15 gives "14".
        filtrd=""+(firstD-1);
        Cursor cur = db.dochodyOgolemMc(kateg, filtrd);
        Integer kolor=null;
        try {
        if(cur != null && cur.getCount() > 0){
            cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Float wart = cur.getFloat(2);
            String mies = cur.getString(3);
            entries.add(new BarEntry(cur.getPosition(), wart));
            mnth1.put(cur.getPosition(), mies);
            String kolor1 = cur.getString(4);
            // Each row overwrites kolor, so the whole data set takes the colour of the last row;
            // white ("#ffffff") is swapped for red so the bars stay visible.
            if (kolor1.equals("#ffffff")) {
                kolor = Color.parseColor("#F44336");
            } else {
                kolor = Color.parseColor(cur.getString(4));
            }
            cur.moveToNext();
        }
        cur.close();
        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(kolor);
        set.setValueTextSize(9f);
        set.setValueFormatter(new MyValueFormatter());
        BarData data = new BarData(set);
        XAxis xaxis = barChart.getXAxis();
        // Maps an axis position back to its label; the granularity of 1 below keeps the axis on
        // whole positions, so each lookup hits a stored key.
        xaxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mnth1.get((int)value);
            }
        });
            // Labels are slanted to -45 degrees so longer texts do not overlap.
            xaxis.setLabelRotationAngle(-45);
            xaxis.setGranularityEnabled(true);
            xaxis.setGranularity(1f);
            barChart.setData(data);
            // Both y axes start at zero, so the bar heights compare from a common base.
            barChart.getAxisLeft().setAxisMinimum(0);
            barChart.getAxisRight().setAxisMinimum(0);
            barChart.setScaleYEnabled(false);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10);
        // With 1 to 7 rows the view is fixed to exactly that many bars, so all of them fill the
        // width. With 8 or more rows the chart zooms and shows at least 8 bars at once; 20 rows,
        // for example, are scrolled in windows of 8 or more.
        if(cur.getCount()==1){
            barChart.setVisibleXRange(1f, 1f);
        } else if (cur.getCount() ==2) {
            barChart.setVisibleXRange(2f, 2f);
        } else if (cur.getCount() ==3) {
            barChart.setVisibleXRange(3f, 3f);
        } else if (cur.getCount() ==4) {
            barChart.setVisibleXRange(4f, 4f);
        } else if (cur.getCount() ==5) {
            barChart.setVisibleXRange(5f, 5f);
        }  else if (cur.getCount() ==6) {
            barChart.setVisibleXRange(6f, 6f);
        }  else if (cur.getCount() ==7) {
            barChart.setVisibleXRange(7f, 7f);
        }  else {
            barChart.zoomToCenter(50f, 1f);
            barChart.setVisibleXRangeMinimum(8f);
        }
        // Value labels above the bars are drawn only while fewer visible entries are on screen
        // than this limit.
        barChart.setMaxVisibleValueCount(15);
        // Scrolls the view to the right end, so the bars from the highest cursor positions are
        // visible first.
        barChart.moveViewToX(cur.getCount());
        barChart.getLegend().setEnabled(false);
        Paint paint = barChart.getRendererXAxis().getPaintAxisLabels();
        paint.setTextAlign(Paint.Align.CENTER);
        barChart.getData().setHighlightEnabled(false);
        barChart.animateY(1000);
        barChart.invalidate();
        }else {
            barChart.setData(null);
            barChart.invalidate();
        }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
    /**
     * Follows the same steps as openChart, but with dochodyOgolemMcWgLat rows. Its fixed views
     * stop at 5 bars, it shows at least 6 bars beyond that, and it allows 12 value labels.
     */
    private void openChartRok() {
        final HashMap<Integer, String> mnth = new HashMap<>();
        List<BarEntry> entries = new ArrayList<>();
        SharedPreferences si = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int firstD = si.getInt
                ("poczatek", 1);
        filtrd=""+(firstD-1);
        Cursor curr = db.dochodyOgolemMcWgLat(kateg, filtrd);
        Integer kolor=null;
        try {
        if(curr != null && curr.getCount() > 0){
            curr.moveToFirst();
        while (!curr.isAfterLast()) {
            Float wart = curr.getFloat(2);
            String mies = curr.getString(3);
            entries.add(new BarEntry(curr.getPosition(), wart));
            mnth.put(curr.getPosition(), mies);
            String kolor1 = curr.getString(4);
            if (kolor1.equals("#ffffff")) {
                kolor = Color.parseColor("#F44336");
            } else {
                kolor = Color.parseColor(curr.getString(4));
            }
            curr.moveToNext();
        }
            curr.close();
        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(kolor);
        set.setValueTextSize(9f);
        set.setValueFormatter(new MyValueFormatter());
        BarData data = new BarData(set);
        XAxis xaxis = barChart.getXAxis();
        xaxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mnth.get((int)value);
            }
        });
            xaxis.setLabelRotationAngle(-45);
            xaxis.setGranularityEnabled(true);
            xaxis.setGranularity(1f);
            barChart.setData(data);
            barChart.getAxisLeft().setAxisMinimum(0);
            barChart.getAxisRight().setAxisMinimum(0);
            barChart.setScaleYEnabled(false);
            barChart.setDescription(null);
            barChart.setExtraTopOffset(10);
        if(curr.getCount()==1){
            barChart.setVisibleXRange(1f, 1f);
        } else if (curr.getCount() ==2) {
            barChart.setVisibleXRange(2f, 2f);
        } else if (curr.getCount() ==3) {
            barChart.setVisibleXRange(3f, 3f);
        } else if (curr.getCount() ==4) {
            barChart.setVisibleXRange(4f, 4f);
        } else if (curr.getCount() ==5) {
            barChart.setVisibleXRange(5f, 5f);
        } else {
            barChart.zoomToCenter(50f, 1f);
            barChart.setVisibleXRangeMinimum(6f);
        }
        barChart.setMaxVisibleValueCount(12);
        barChart.moveViewToX(curr.getCount());
        barChart.getLegend().setEnabled(false);
        Paint paint = barChart.getRendererXAxis().getPaintAxisLabels();
        paint.setTextAlign(Paint.Align.CENTER);
        barChart.getData().setHighlightEnabled(false);
        barChart.animateY(1000);
        barChart.invalidate();
        }else {
            barChart.setData(null);
            barChart.invalidate();
        }
        } finally {
            if (curr != null) {
                curr.close();
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both spinners live as action views of menu items, so they exist only after this method
        // runs; onItemSelected uses both.
        getMenuInflater().inflate(R.menu.activity_main10, menu);
        // The CSV item from the shared menu is hidden on this screen.
        menu.findItem(R.id.mCsv).setVisible(false);
        final MenuItem item = menu.findItem(R.id.mfiltruj);
        categorySpinner = (Spinner) MenuItemCompat.getActionView(item);
        pobierzDaneSpinnera();
        categorySpinner.setOnItemSelectedListener(this);
        final MenuItem item2 = menu.findItem(R.id.mfiltruj2);
        yearSpinner = (Spinner) MenuItemCompat.getActionView(item2);
        // The year spinner's entries come from R.array.filtryRok; position 0 selects openChart and
        // any other position selects openChartRok.
        yearAdapter = ArrayAdapter.createFromResource(this,  R.array.filtryRok, R.layout.dspinner);
        yearAdapter.setDropDownViewResource(R.layout.dropdownspinner);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(this);
        // Charts are drawn only from onItemSelected, so the first chart appears when the spinners
        // report their initial selection.
        yearSpinner.setSelection(0);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The category position is passed back so Rap8Kat can keep the same selection.
                Intent it=new Intent(this, Rap8Kat.class);
                    it.putExtra("kategoria", categorySpinner.getSelectedItemPosition());
                startActivity(it);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the screen is never resumed from the background; coming back to
        // it always starts a fresh instance.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        db.close();
    }
/**
 * Like home, it opens Rap8Kat with the current category position and then finishes this screen.
 */
public void onBackPressed(){
    Intent it=new Intent(this, Rap8Kat.class);
        it.putExtra("kategoria", categorySpinner.getSelectedItemPosition());
    startActivity(it);
    finish();
    super.onBackPressed();
}

    /**
     * Runs for both spinners; the parent id is compared with the menu item ids to know which
     * spinner changed.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        switch (parent.getId()) {
            case R.id.mfiltruj:
                // The adapter is cursor-backed, so the selected item is the shared cursor; it is
                // moved to pos before column 1 is read as the new category.
                Cursor x = (Cursor) categorySpinner.getSelectedItem();
                x.moveToPosition(pos);
                kateg=x.getString(1);
                // The year spinner's current mode decides which chart is redrawn for the new
                // category.
                if(yearSpinner.getSelectedItemPosition()==0){
                    try {
                        barChart.removeAllViews();
                        openChart();
                    } catch (Exception e) {
                    }
                    openChart();
                }else{
                    try {
                        barChart.removeAllViews();
                        openChartRok();
                    } catch (Exception e) {
                    }
                    openChartRok();
                }
                break;
            case R.id.mfiltruj2:
                if(pos==0){
                    try {
                        // The title text follows the chart mode: R.string.dogwgkat for position 0
                        // and R.string.dogwgkatlat otherwise.
                        tytul.setText(R.string.dogwgkat);
                        barChart.removeAllViews();
                        openChart();
                    } catch (Exception e) {
                    }
                    openChart();
                }else {
                    try {
                        tytul.setText(R.string.dogwgkatlat);
                        barChart.removeAllViews();
                        openChartRok();
                    } catch (Exception e) {
                    }
                    openChartRok();
                }
                break;
        }
    }
    /**
     * Fills the category spinner from a cursor sorted the same way as in onCreate. kategoriad is
     * bound to text1 and lkat, and the colour column is bound to lkata.
     */
    private void pobierzDaneSpinnera() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String sort = sp.getString("sortkat", "0");
        Cursor x;
        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (sort.contentEquals("0")) {
            x = db.pobierzKategorieD(null);
        } else {
            x = db.pobierzKategorieD("archd, kategoriad");
        }
        // The activity manages the cursor's lifecycle, because the adapter keeps reading from it
        // after this method returns.
        startManagingCursor(x);
        String[] from2 = new String[] {"kategoriad",  BazaWydatkow.KEY_KOLORD, "kategoriad"};
        int[] to2 = new int[] {android.R.id.text1, R.id.lkata, R.id.lkat};
        kat = new SimpleCursorAdapter(this,  R.layout.dspinner, x, from2, to2);
        kat.setDropDownViewResource(R.layout.spindropdownkolory);
        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // For the colour column, the value in cursor column 5 is painted as the background
                // of the lkata layout.
                if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD)) {
                    String colour = cursor.getString(5);
                    RelativeLayout layout = (RelativeLayout) view;
                    layout.setBackgroundColor(Color.parseColor(colour));
                    return true;
                }
                else if (view.getId() == R.id.lkat) {
                    String head = cursor.getString(5);
                    int px = (int) (8 * getResources().getDisplayMetrics().density);
                    if (!head.equals("#ffffff")) {
                        RelativeLayout layout = (RelativeLayout) view;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(px, 0, 0, 0);
                        layout.setLayoutParams(params);
                        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    } else {
                        RelativeLayout layout = (RelativeLayout) view;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, 0, 0, 0);
                        layout.setLayoutParams(params);
                        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }

                    return true;
                }
                // Returning false leaves the default binding in place, which sets the name as the
                // text of text1.
                return false;
            }
        });
        categorySpinner.setAdapter(kat);
        // Restores the position passed in the "kategoria" extra, defaulting to 0, so the round
        // trip with Rap8Kat keeps the same category.
        int selectedId = getIntent().getIntExtra("kategoria", 0);
        categorySpinner.setSelection(selectedId);
    }
    public void onNothingSelected(AdapterView<?> arg0) {
    }
    /**
     * Formats bar value labels with grouping and exactly two decimals; the pattern
     * "###,###,##0.00" turns 1234.5 into "1,234.50" in an English locale, and the symbols follow
     * the default locale.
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
