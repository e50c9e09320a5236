/*
 * Builds a comparison report: a report date and the same day in each of the nine previous months
 * are passed to the expense database, and the returned rows fill a list of dates and amounts.
 * onCreate applies the saved theme and screen-lock preference and sets every date relative to
 * today, then PokazRaport queries and binds the list. The toolbar's date item opens a dialog whose
 * positive button is routed to onClick. onClick accepts only dates from today to the end of the
 * current month, moves the report date and its nine comparison dates, and rebuilds the list. The
 * database stays open from onCreate until onDestroy.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements View.OnClickListener so the date dialog's positive button can be handed this activity
 * as its listener.
 */
public class Rap4KatV2 extends AppCompatActivity implements View.OnClickListener {

    private BazaWydatkow db;
    /**
     * Configured first day of the month minus one, as a string: the default 1 gives "0", a setting
     * of 10 gives "9".
     */
    String filtrw;
    /**
     * Report date as yyyy-MM-dd; the binder reads its "-dd" tail (substring 7) and its MM-dd part
     * (substring 5).
     */
    String data;
    SimpleCursorAdapter rap;
    NumberFormat nf;

    /**
     * Dates one to nine months before the report date; onClick recomputes them from the picked
     * date.
     */
    String d_1, d_2, d_3, d_4, d_5, d_6, d_7, d_8, d_9;
    /**
     * Same nine dates computed from today; nothing reassigns them after onCreate, so they stay
     * tied to today.
     */
    String d_1_b, d_2_b, d_3_b, d_4_b, d_5_b, d_6_b, d_7_b, d_8_b, d_9_b;
    /**
     * Fixed copy of today's date; unlike data it is never changed by onClick.
     */
    String data_b;
    DatePicker dpdata;
    /**
     * Kept as a field because the dialog listeners receive a parameter also named dialog and reach
     * this one through Rap4KatV2.this.
     */
    AlertDialog dialog;
    Button buttona;
    Toolbar toolbar;
    TextView tytul;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        overridePendingTransition(0, 0);
        // The theme must be chosen before setContentView below; a stored value outside "1".."8"
        // leaves whatever theme Utils applied.
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences spr = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String style = spr.getString("theme", "1");
        if (style.equals("1"))
            setTheme(R.style.AppTheme);
        else if (style.equals("2"))
            setTheme(R.style.AppTheme2);
        else if (style.equals("3"))
            setTheme(R.style.AppTheme3);
        else if (style.equals("4"))
            setTheme(R.style.AppTheme4);
        else if (style.equals("5"))
            setTheme(R.style.AppTheme5);
        else if (style.equals("6"))
            setTheme(R.style.AppTheme6);
        else if (style.equals("7"))
            setTheme(R.style.AppTheme7);
        else if (style.equals("8"))
            setTheme(R.style.AppTheme8);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String blok = prefs.getString("blokuj", "1");
        if (blok.equals("0")) {
            // With "blokuj" set to "0", FLAG_SECURE stops screenshots and hides the window content
            // in the recent-apps preview.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.listaraportowbezsum);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul.setText(R.string.porownaj);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true); // dodaje strzałkę cofnij
        ab.setHomeButtonEnabled(true);
        // pobieramy aktualną datę jako datę raportu
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The report date starts as today, so the first list is built for today and its nine
        // earlier months.
        data = sdf.format(new Date());
        data_b = data;
        // pobieramy date do porównania
        Calendar c_1 = Calendar.getInstance();
        Calendar c_2 = Calendar.getInstance();
        Calendar c_3 = Calendar.getInstance();
        Calendar c_4 = Calendar.getInstance();
        Calendar c_5 = Calendar.getInstance();
        Calendar c_6 = Calendar.getInstance();
        Calendar c_7 = Calendar.getInstance();
        Calendar c_8 = Calendar.getInstance();
        Calendar c_9 = Calendar.getInstance();

        // Calendar.add clamps the day of month: from the 31st, going back one month into a 30-day
        // month lands on the 30th.
        c_1.add(Calendar.MONTH, -1);
        Date newDate = c_1.getTime();
        c_2.add(Calendar.MONTH, -2);
        Date newDate2 = c_2.getTime();
        c_3.add(Calendar.MONTH, -3);
        Date newDate3 = c_3.getTime();
        c_4.add(Calendar.MONTH, -4);
        Date newDate4 = c_4.getTime();
        c_5.add(Calendar.MONTH, -5);
        Date newDate5 = c_5.getTime();
        c_6.add(Calendar.MONTH, -6);
        Date newDate6 = c_6.getTime();
        c_7.add(Calendar.MONTH, -7);
        Date newDate7 = c_7.getTime();
        c_8.add(Calendar.MONTH, -8);
        Date newDate8 = c_8.getTime();
        c_9.add(Calendar.MONTH, -9);
        Date newDate9 = c_9.getTime();


        SimpleDateFormat s_1 = new SimpleDateFormat("yyyy-MM-dd");
        d_1 = s_1.format(newDate);
        d_2 = s_1.format(newDate2);
        d_3 = s_1.format(newDate3);
        d_4 = s_1.format(newDate4);
        d_5 = s_1.format(newDate5);
        d_6 = s_1.format(newDate6);
        d_7 = s_1.format(newDate7);
        d_8 = s_1.format(newDate8);
        d_9 = s_1.format(newDate9);

        // Formatted from the same Date objects as d_1..d_9, so both sets are equal until onClick
        // moves the first set.
        d_1_b = s_1.format(newDate);
        d_2_b = s_1.format(newDate2);
        d_3_b = s_1.format(newDate3);
        d_4_b = s_1.format(newDate4);
        d_5_b = s_1.format(newDate5);
        d_6_b = s_1.format(newDate6);
        d_7_b = s_1.format(newDate7);
        d_8_b = s_1.format(newDate8);
        d_9_b = s_1.format(newDate9);

        // The toolbar colour below must match the same style values as the setTheme branches
        // above; an unknown style keeps the layout's colour.
        PokazRaport();
        if (style.equals("1"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        else if (style.equals("2"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        else if (style.equals("3"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        else if (style.equals("4"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        else if (style.equals("5"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        else if (style.equals("6"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        else if (style.equals("7"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        else if (style.equals("8"))
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));


    }

    private void PokazRaport() {

        SharedPreferences sprPoczatek = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // sprawdzamy czy uzytkownik nie rozpoczyna miesiaca od innej daty niz 1
        int poczatek = sprPoczatek.getInt("poczatek", 1);
        // Computed on every call, so a changed first-day preference takes effect on the next
        // rebuild.
        filtrw = "" + (poczatek - 1);
        // The argument order matters: report date, offset, nine movable dates, then the fixed
        // today date and its nine fixed dates.
        Cursor wydatki = db.porownajWydatkiR4v2(data, filtrw, d_1, d_2, d_3, d_4, d_5, d_6, d_7, d_8, d_9, data_b, d_1_b, d_2_b, d_3_b, d_4_b, d_5_b, d_6_b, d_7_b, d_8_b, d_9_b);
        // Hands the cursor to the activity so it is deactivated and closed along with the
        // activity's lifecycle.
        startManagingCursor(wydatki);
        // Columns and view ids pair up by position, so the two arrays must keep the same length
        // and order.
        String[] from = new String[]{"data", "k1", "data_b", "k3"};
        int[] to = new int[]{R.id.text1r, R.id.text2r, R.id.text3r, R.id.text4r};

        rap = new SimpleCursorAdapter(this, R.layout.wpisyrap4, wydatki, from, to);
        // Overrides display by cursor column index, not by name: indexes 1, 2, 4 and 5 get custom
        // text, and returning true skips the adapter's default binding.
        rap.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                if (columnIndex == 1) { // data z miesiąca rap. historycznego
                    String kk = cursor.getString(columnIndex);
                    TextView przelew = (TextView) view;
                    // zostaw rok i miesiąc, dzień weź z daty raportu
                    kk = kk.substring(0, 7) + data.substring(7);
                    przelew.setText(kk);
                    return true;
                } else if (columnIndex == 2) { // kwota z miesiąca rap. historycznego
                    Double kk = cursor.getDouble(columnIndex);
                    TextView przelew = (TextView) view;
                    // The formatter is rebuilt on each bound cell, so it always reflects the
                    // current default locale.
                    ustawieniaFormatuLiczb();
                    przelew.setText(nf.format(kk));
                    return true;
                } else if (columnIndex == 4) { // kwota z bieżącego miesiąca
                    Double kk = cursor.getDouble(columnIndex);
                    TextView przelew = (TextView) view;
                    ustawieniaFormatuLiczb();
                    przelew.setText(nf.format(kk));
                    return true;
                } else if (columnIndex == 5) { // zakres dat uzupełniający raport
                    String kk = cursor.getString(columnIndex);
                    TextView przelew = (TextView) view;

                    Date currentDate = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String currentDateasString = dateFormat.format(currentDate);
                    String currDateMonth = currentDateasString.substring(5); // MM-DD
                    String dataMonth = data.substring(5);
                    // Only month and day are compared and the year is ignored, so on the default
                    // report date (today) this cell is left blank.
                    if(currDateMonth.equals(dataMonth)) {
                        kk = "";
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c = Calendar.getInstance();
                        try {
                            // If parsing fails, c keeps the current time, so the label shows the
                            // range starting tomorrow.
                            c.setTime(sdf.parse(kk));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c.add(Calendar.DATE, 1);
                        String pData = sdf.format(c.getTime());
                        // Starts the day after the row date and ends in that same month on the
                        // report date's day: row date 03-10 with data ending "-20" gives "03-11"
                        // to "03-20".
                        String pStr = getResources().getString(R.string.plandatyod) + " " + pData.substring(5) + " " + getResources().getString(R.string.doplan) + " " + pData.substring(5, 7) + data.substring(7);
                        kk = pStr;
                    }

                    przelew.setText(kk);

                    return true;
                }
                // Every other column index falls back to the adapter's default text binding.
                return false;
            }
        });
        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setAdapter(rap);
        // Scrolls the list so its last row is visible.
        lv.setSelection(lv.getCount() - 1);
    }


    // utworzenie menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        MenuItem mDodaj, mfiltruj, mdata;
        mdata = menu.findItem(R.id.mData);
        mDodaj = menu.findItem(R.id.mDodaj);
        mfiltruj = menu.findItem(R.id.mfiltruj);
        // The shared menu resource is reused; only the date item is shown here.
        mdata.setVisible(true);
        mDodaj.setVisible(false);
        mfiltruj.setVisible(false);
        return true;
    }

    // obsłużenie strzałki cofnij i wyboru daty
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mData:
                PokazOknoZData();
                break;
        }
        // The superclass is still called after either case is handled here.
        return super.onOptionsItemSelected(item);
    }

    private void PokazOknoZData() {

        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.wybierzdate, null);
        dpdata = (DatePicker) dialoglayout.findViewById(R.id.dpData);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setView(dialoglayout);
        builder2.setTitle(R.string.wdate);
        dialog = builder2.create();
        // An empty listener is set so the positive button exists; its real handling is attached in
        // onShow.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Rap4KatV2.this.dialog.cancel();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // własna obsługa przycisku, aby okno nie zamykało się przy błędnej dacie
                buttona = Rap4KatV2.this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // The id 1 is what onClick checks for; replacing the listener also stops the
                // dialog from closing on its own, so an invalid date leaves it open.
                buttona.setId(1);
                buttona.setOnClickListener(Rap4KatV2.this);
            }
        });

        // getButton only returns the button after the dialog is shown, which is why the listener
        // is attached in onShow.
        dialog.show();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity ends as soon as it is no longer visible, so returning to it always starts
        // from onCreate with today's date.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        db.close();
    }

    private void ustawieniaFormatuLiczb() {
        // Default locale, grouping on and exactly two decimals: 1234.5 prints as "1,234.50" in an
        // English locale.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }

    @Override
    public void onClick(View v) {

        // Matches only the dialog's positive button, whose id was set to 1 in onShow.
        if (v.getId() == 1) {
            Calendar calendar = Calendar.getInstance();
            String today1 = new SimpleDateFormat("yyyy-MM").format(new Date());
            // Last day of the current month, so todaysdt is the month's final date.
            String today2 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + "";
            String todaysdt = today1 + "-" + today2;
            SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd");
            String d = sdf4.format(new Date());//today's date
            Date d1 = null;
            Date d2 = null;
            try {
                // Round-tripping today through the format drops the time, so d1 is midnight today
                // and today itself is accepted.
                d1 = sdf4.parse(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                d2 = sdf4.parse(todaysdt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String[] arrayStringMoth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

            String[] arrayStringDay = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
            // DatePicker days run from 1 and months from 0, which these arrays turn into two-digit
            // text; index 0 of the day array is unused.
            String day = arrayStringDay[dpdata.getDayOfMonth()];
            String month = arrayStringMoth[dpdata.getMonth()];

            String wybrana = dpdata.getYear() + "-" + month + "-" + day;

            Date d3 = null;
            try {
                d3 = sdf4.parse(wybrana);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Accepts only dates from today through the end of this month: with today the 20th of
            // a 30-day month, the 25th passes while the 19th or any day next month fails.
            if (d3.compareTo(d1) >= 0 && d3.compareTo(d2) <= 0) {
                // Only the movable dates change; data_b and the _b dates still describe today.
                data = wybrana;
                // pobieramy date do porównania
                Calendar c_1 = Calendar.getInstance();
                Calendar c_2 = Calendar.getInstance();
                Calendar c_3 = Calendar.getInstance();
                Calendar c_4 = Calendar.getInstance();
                Calendar c_5 = Calendar.getInstance();
                Calendar c_6 = Calendar.getInstance();
                Calendar c_7 = Calendar.getInstance();
                Calendar c_8 = Calendar.getInstance();
                Calendar c_9 = Calendar.getInstance();

                // set keeps the current time fields, which the yyyy-MM-dd format later drops; the
                // month subtraction clamps the day as in onCreate.
                c_1.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
                c_1.add(Calendar.MONTH, -1);
                Date newDate = c_1.getTime();
                c_2.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
                c_2.add(Calendar.MONTH, -2);
                Date newDate2 = c_2.getTime();
                c_3.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
                c_3.add(Calendar.MONTH, -3);
                Date newDate3 = c_3.getTime();
                c_4.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
                c_4.add(Calendar.MONTH, -4);
                Date newDate4 = c_4.getTime();
                c_5.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
                c_5.add(Calendar.MONTH, -5);
                Date newDate5 = c_5.getTime();
                c_6.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
                c_6.add(Calendar.MONTH, -6);
                Date newDate6 = c_6.getTime();
                c_7.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
                c_7.add(Calendar.MONTH, -7);
                Date newDate7 = c_7.getTime();
                c_8.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
                c_8.add(Calendar.MONTH, -8);
                Date newDate8 = c_8.getTime();
                c_9.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
                c_9.add(Calendar.MONTH, -9);
                Date newDate9 = c_9.getTime();


                SimpleDateFormat s_1 = new SimpleDateFormat("yyyy-MM-dd");
                d_1 = s_1.format(newDate);
                d_2 = s_1.format(newDate2);
                d_3 = s_1.format(newDate3);
                d_4 = s_1.format(newDate4);
                d_5 = s_1.format(newDate5);
                d_6 = s_1.format(newDate6);
                d_7 = s_1.format(newDate7);
                d_8 = s_1.format(newDate8);
                d_9 = s_1.format(newDate9);
                // Requeries with the new dates and replaces the list's adapter before the dialog
                // closes.
                PokazRaport();
                dialog.cancel();
            } else {
                // The dialog stays open so another date can be picked.
                Toast.makeText(this, R.string.errordata, Toast.LENGTH_LONG).show();

            }
        }

    }
}
