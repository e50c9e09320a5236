/*
 * Shows a balance report: a list built from db.dochodyBilans with per-row number formatting and
 * sign colouring, three totals from the database, a chart button and a CSV export menu item.
 * onCreate opens BazaWydatkow, applies the theme from preferences before inflating the layout,
 * decides whether to show the ad area, then fills the list and the totals. PokazRaport stores the
 * filter strings in filtrw and filtrd, and zapiszdocsv reuses them, so the export queries the same
 * rows the screen shows. The shared NumberFormat nf is rebuilt by ustawieniaFormatuLiczb before
 * each use. The activity finishes itself in onStop and closes the database in onDestroy, so each
 * visit starts from a fresh query.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Rap12Kat extends AppCompatActivity implements View.OnClickListener  {
    
    /**
     * Opened in onCreate and closed in onDestroy; every query on this screen and in the CSV export
     * goes through this one instance.
     */
    private BazaWydatkow db;
    Spinner spinner;
    
    SimpleCursorAdapter rap;
    /**
     * Filter arguments for db.dochodyBilans, set by PokazRaport from the "poczatek" preference and
     * read again by zapiszdocsv; both stay null until PokazRaport has run.
     */
    String filtrw;
    String filtrd;
    
    TextView tytul;
    
    Button graf;
    /**
     * Shared formatter, replaced by ustawieniaFormatuLiczb before each formatting step; it does
     * not exist until that method first runs.
     */
    NumberFormat nf;
    TextView sumaw;
    TextView sumad;
    TextView suma;
    
    Double amount;
    Double amount2;
    LinearLayout layAd;
    AdActivity ads;

    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotating the device does not recreate the activity and rerun its
        // queries.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        db = new BazaWydatkow(this);
        db.open();
        // Zero resources for both transitions, so the screen appears without an enter animation.
        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);
        // Theme codes "1" to "8" each select a style; any other value leaves the theme applied by
        // Utils.onActivityCreateSetTheme. This must happen before setContentView so the inflated
        // views use the chosen theme.
        String theme = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("theme", "1");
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

        // When the "blokuj" preference is "0", FLAG_SECURE keeps the window's content out of
        // screenshots and screen recordings.
        if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("blokuj", "1").equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.listabilanss);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Non-null because setSupportActionBar has just installed the toolbar; the built-in title
        // is hidden because tytul shows the heading inside the layout.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true); // back button
        actionBar.setHomeButtonEnabled(true);
        suma = (TextView) findViewById(R.id.tvSumaWydR);

        tytul = (TextView) findViewById(R.id.tvTytRap);

        sumaw = (TextView) findViewById(R.id.tvSmW);
        sumad = (TextView) findViewById(R.id.tvSogW);
        graf = (Button) findViewById(R.id.graphb);
        graf.setOnClickListener(this);

        //pokaź reklame
        Date date = new Date();
        // The ad area is shown and loaded only when a network is available and today's date as
        // yyyy-MM-dd differs from the string db.policzFace() returns; in both other cases it is
        // hidden. Every branch casts the Application to AdActivity, so the cast throws if the
        // application is any other class.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = dateFormat.format(date);
        if (isOnline() == true) {
            if (!format.equals(db.policzFace())) {
                layAd = (LinearLayout) findViewById(R.id.layad);
                layAd.setVisibility(View.VISIBLE);
                ads = (AdActivity) this.getApplication();
                ads.loadAd(layAd);
            } else {
                layAd = (LinearLayout) findViewById(R.id.layad);
                ads = (AdActivity) this.getApplication();
                layAd.setVisibility(View.GONE);
            }
        } else {
            layAd = (LinearLayout) findViewById(R.id.layad);
            ads = (AdActivity) this.getApplication();
            layAd.setVisibility(View.GONE);
        }
        tytul.setText(R.string.bilans);
        // Any exception from building the list or the totals is swallowed, so the screen still
        // opens instead of crashing; if PokazRaport throws, wyliczSume is skipped as well.
        try {
            PokazRaport();
            wyliczSume();
        } catch (Exception e){}

        // Same theme-code mapping as above, now colouring the toolbar; an unknown code leaves the
        // toolbar's default background.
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
     * True when the active network is connected or still connecting; with no active network
     * getActiveNetworkInfo gives null, which returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    
    /**
     * The "poczatek" preference (default 1) minus one becomes both filter strings, so the default
     * yields "0" for each. The cursor is handed to the activity to manage, and columns opis,
     * kwotad, kwota and opisd fill the four row views of wpisyrap3.
     */
    private void PokazRaport() {

        int miesiacpocz = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1) - 1;
        filtrw = miesiacpocz + "";
        filtrd = miesiacpocz + "";
        ListView lista = (ListView) findViewById(android.R.id.list);
        Cursor rapCsr = db.dochodyBilans(filtrd, filtrw);
        startManagingCursor(rapCsr);
        String[] rapFrom = {"opis", "kwotad", "kwota", "opisd",};
        int[] rapTo = {R.id.textData, R.id.text2r, R.id.text4r, R.id.text6r};
        rap = new SimpleCursorAdapter(this, R.layout.wpisyrap3, rapCsr, rapFrom, rapTo);


        //Zmiana formatu liczb
        rap.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            // columnIndex is the column's position in the cursor, not in rapFrom. Returning true
            // means the binder has set the view itself; returning false lets the adapter bind the
            // value as plain text.
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Column 6 is rounded to two decimals, then coloured by sign: one colour above
                // zero, another below, a third for exactly zero. Example: 7.125 gives 712.5,
                // Math.round gives 713, result 7.13; for -7.125, Math.round(-712.5) is -712, so
                // the result is -7.12.
                if (columnIndex == 6) {
                    Double liczba = Double.valueOf(cursor.getDouble(columnIndex));
                    liczba = Double.valueOf((Math.round(liczba.doubleValue() * 100.0D) / 100.0D));
                    TextView textView = (TextView) view;
                    ustawieniaFormatuLiczb();
                    String outPutString = nf.format(liczba);
                    if (liczba.doubleValue() > 0.0) {
                        textView.setTextColor(Color.parseColor("#4CAF50"));
                        textView.setText(outPutString);
                    } else if (liczba.doubleValue() < 0.0) {
                        textView.setTextColor(Color.parseColor("#F44336"));
                        textView.setText(outPutString);
                    } else {
                        // Exactly zero only changes the colour here; the text for every case is
                        // set after the branches.
                        textView.setTextColor(Color.parseColor("#374C90"));
                    }
                    textView.setText(outPutString);
                    return true;
                } else if ((columnIndex == 5) || (columnIndex == 3)) {
                    Double liczba = Double.valueOf(cursor.getDouble(columnIndex));
                    TextView textView = (TextView) view;
                    ustawieniaFormatuLiczb();
                    textView.setText(nf.format(liczba));
                    return true;
                }
                return false;
            }
        });
        lista.setAdapter(rap);
        // Scrolls the list so its last row is selected.
        lista.setSelection(rap.getCount() - 1);
    }
    
    @Override
    //Lista opcji górnego menu
    public boolean onCreateOptionsMenu(Menu menu) {
        // The CSV item is made visible here in code rather than relying on its visibility in the
        // menu resource.
        getMenuInflater().inflate(R.menu.activity_main6, menu);
        MenuItem itemCsv = menu.findItem(R.id.mCsv);
        itemCsv.setVisible(true);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow enabled in onCreate, closes the screen; the CSV item runs the export.
        // Both cases still end in the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mCsv:
                zapiszdocsv();
                break;
            
        }
        return super.onOptionsItemSelected(item);
    }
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
     * Fills three totals: the overall balance from db.sumasaldo into tvSumaWydR, the sum from
     * sumawydatkow2 into tvSmW and the sum from sumadochodow2 into tvSogW, all in the two-decimal
     * grouped format.
     */
    private void wyliczSume() {
        ustawieniaFormatuLiczb();
        Double suma2 = db.sumasaldo();
        String sumawys = nf.format(suma2);
        suma.setText(sumawys);
        Double suma3 = db.sumawydatkow2();
        Double suma4 = db.sumadochodow2();
        String sumawys2 = nf.format(suma3);
        String sumadoch2 = nf.format(suma4);
        sumad.setText(sumadoch2);
        sumaw.setText(sumawys2);
    }
    
    private void ustawieniaFormatuLiczb() {
        // Default-locale formatter with exactly two fraction digits and grouping; for example
        // 1234.5 becomes 1,234.50 in an English locale. A new instance is made on every call, so
        // each caller starts from these settings.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }
    
    @Override
    public void onClick(View szczegoly) {
        // The chart button finishes this screen before opening Wykrbil, so going back from the
        // chart does not return here.
        switch (szczegoly.getId()) {
            case R.id.graphb:
                finish();
                final Intent intent = new Intent(Rap12Kat.this, Wykrbil.class);
                startActivity(intent);
                break;
        }
    }
    
    /**
     * Writes the rows the list shows to <Raport9>.csv inside a folder named after today's date. It
     * relies on PokazRaport having set filtrd and filtrw. From API 29 the folder is under the
     * app-specific external files directory; below that it is a fixed /sdcard path.
     */
    private void zapiszdocsv() {
        Date day = new Date();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        String data = date.format(day);
        
        File file;
        if (Build.VERSION.SDK_INT >= 29) {//29
            file = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.Raport9) + "/" + data);
        } else {
            file = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.Raport9) + "/" + data);
        }
        // mkdirs also creates every missing parent folder; its result is not checked, and a folder
        // that could not be made surfaces as an exception when the file is created below.
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2;
        file2 = new File(file, getResources().getString(R.string.Raport9) + ".csv");
        try {
            // createNewFile does nothing when the file already exists; FileWriter then truncates
            // it, so a second export on the same day replaces the first.
            file2.createNewFile();
            
            CSVWriter csvWrite = new CSVWriter(new FileWriter(file2));
            
            Cursor curCSV = db.dochodyBilans(filtrd, filtrw);
            // The header uses the cursor's own names for columns 1, 3, 5 and 6. Data rows read the
            // same indexes as raw strings, so amounts appear without the on-screen rounding and
            // grouping.
            String arrStr[] = { curCSV.getColumnName(1), curCSV.getColumnName(3), curCSV.getColumnName(5), curCSV.getColumnName(6) };
            csvWrite.writeNext(arrStr);
            while(curCSV.moveToNext())
            {
                String arrStr1[] = { curCSV.getString(1), curCSV.getString(3), curCSV.getString(5), curCSV.getString(6)};
                csvWrite.writeNext(arrStr1);
            }
            csvWrite.close();
            curCSV.close();
            Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show();
        } catch (Exception ioe) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
        }
    }
}
