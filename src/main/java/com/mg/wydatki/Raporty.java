/*
 * Shows the reports menu. It applies the saved colour theme, links each report tile to its own
 * report activity, and offers a share action that sends two formatted totals as plain text. The
 * database helper opened in onCreate stays open for the whole life of the activity and is closed
 * in onDestroy. Before sharing, ustalsalda reads the "poczatek" start-day preference, writes SQL
 * date-range clauses for the current and earlier periods into the filter fields, and creates the
 * number formatter. Only after that call are filtrw and nf ready for the totals query and its
 * formatting.
 */
package com.mg.wydatki;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is the click listener for every report tile, so onClick picks the screen to open
 * from the id of the clicked view.
 */
public class Raporty extends AppCompatActivity implements View.OnClickListener {

    private BazaWydatkow db;

    private RaportyAdapter mAdapter;
    Toolbar toolbar;

    /**
     * Tappable rows of the report list. Each one is looked up in onCreate and routed by its id in
     * onClick.
     */
    RelativeLayout r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, rOs1, rOs2, rDOs1,rDOs2;
    RelativeLayout r3v2;
    RelativeLayout r10s;
    /**
     * Starts as "1=1", a WHERE clause that is true for every row, until ustalsalda replaces it
     * with a period range on column dataz.
     */
    String filtr = "1=1";
    /**
     * WHERE clause on column data for the current period. It stays null until ustalsalda runs, and
     * the share action passes it to db.wbm.
     */
    String filtrw;
    /**
     * Same kind of clause as filtrw, shifted back one period.
     */
    String filtrwOstatni;
    /**
     * Same kind of clause as filtrw, shifted back two periods.
     */
    String filtrwPrzedostatni;
    /**
     * Same range as filtrw, but tested against column datad.
     */
    String filtrd;





    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so rotation never recreates the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The helper must be opened before any query. onDestroy closes it.
        db = new BazaWydatkow(this);
        db.open();
        // Passing 0 for both animations makes the activity appear without a transition.
        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);
        // The theme key defaults to "1" when no preference is stored. setTheme must run before
        // setContentView so that the layout is inflated with the chosen style.
        String theme = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("theme", "1");

        // A key outside "1".."8" skips every branch, which leaves whatever theme was already in
        // effect.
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
        setContentView(R.layout.raporty);

        // Every id looked up here must exist in R.layout.raporty, because each view is used right
        // away to set a listener.
        r1 = (RelativeLayout) findViewById(R.id.rRaport1);
        r2 = (RelativeLayout) findViewById(R.id.rRaport2);
        rOs1 = (RelativeLayout) findViewById(R.id.rRaportOs1);
        rOs2 = (RelativeLayout) findViewById(R.id.rRaportOs2);

        r3 = (RelativeLayout) findViewById(R.id.rRaport3);
        r4 = (RelativeLayout) findViewById(R.id.rRaport4);
        r3v2 = (RelativeLayout) findViewById(R.id.rRaport3v2);
        r10s = (RelativeLayout) findViewById(R.id.rRaport10stale);
        r5 = (RelativeLayout) findViewById(R.id.rRaport5);
        r6 = (RelativeLayout) findViewById(R.id.rRaport6);

        rDOs1 = (RelativeLayout) findViewById(R.id.rRaportDOs1);
        rDOs2 = (RelativeLayout) findViewById(R.id.rRaportDOs2);

        r7 = (RelativeLayout) findViewById(R.id.rRaport7);
        r8 = (RelativeLayout) findViewById(R.id.rRaport8);
        r9 = (RelativeLayout) findViewById(R.id.rRaport9);
        r10 = (RelativeLayout) findViewById(R.id.rRaport10);
        r11 = (RelativeLayout) findViewById(R.id.rRaport11);


        // All tiles share one listener, this activity, so adding a tile means adding both a
        // setOnClickListener call here and a case in onClick.
        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        rOs1.setOnClickListener(this);
        rOs2.setOnClickListener(this);
        r3.setOnClickListener(this);
        r4.setOnClickListener(this);
        r3v2.setOnClickListener(this);
        r10s.setOnClickListener(this);
        r5.setOnClickListener(this);
        r6.setOnClickListener(this);

        rDOs1.setOnClickListener(this);
        rDOs2.setOnClickListener(this);

        r7.setOnClickListener(this);
        r8.setOnClickListener(this);
        r9.setOnClickListener(this);
        r10.setOnClickListener(this);
        r11.setOnClickListener(this);
//АКТИОНБАР

        String napis2 = getResources().getString(R.string.raporty);


        // The toolbar from the layout becomes the support action bar, so the menu from
        // onCreateOptionsMenu and the up arrow appear on it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);


        setSupportActionBar(toolbar);
        ActionBar myActionBar = getSupportActionBar();

        // The up arrow sends android.R.id.home, which onOptionsItemSelected handles by finishing
        // this activity.
        myActionBar.setDisplayHomeAsUpEnabled(true);
        myActionBar.setHomeButtonEnabled(true);
        myActionBar.setTitle(napis2);

        // колір на весь toolbar
        if (theme.equals("1")) {
            // Uses the same theme keys as setTheme above, so the bar colour matches the chosen
            // style. An unknown key leaves the toolbar background unchanged.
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


        // размеры картинки
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 25 dp to whole pixels, adding 0.5 so the cast rounds instead of truncating. For
        // example, density 1.5 gives 37.5 + 0.5 = 38 px, and density 2.0 gives 50.5, which
        // truncates to 50 px.
        int pixels = (int) (25 * scale + 0.5f);
        // setCompoundDrawables draws each icon at the bounds it already has, so setBounds must
        // come first or the icon will not appear at the intended size. Every row repeats this
        // pattern with its own drawable.
        TextView tv1 = (TextView) findViewById(R.id.Raport1);
        Drawable img1 = getResources().getDrawable(R.drawable.wyd_wg_m);
        img1.setBounds(0, 0, pixels, pixels);
        tv1.setCompoundDrawables(img1, null, null, null);

        TextView tv2 = (TextView) findViewById(R.id.Raport2);
        Drawable img2 = getResources().getDrawable(R.drawable.wyd_wg_k);
        img2.setBounds(0, 0, pixels, pixels);
        tv2.setCompoundDrawables(img2, null, null, null);

        TextView tv9 = (TextView) findViewById(R.id.Raport9);
        Drawable img9 = getResources().getDrawable(R.drawable.bilans);
        img9.setBounds(0, 0, pixels, pixels);
        tv9.setCompoundDrawables(img9, null, null, null);

        TextView tv10 = (TextView) findViewById(R.id.Raport10);
        Drawable img10 = getResources().getDrawable(R.drawable.bilans);
        img10.setBounds(0, 0, pixels, pixels);
        tv10.setCompoundDrawables(img10, null, null, null);

        TextView tv11 = (TextView) findViewById(R.id.Raport11);
        Drawable img11 = getResources().getDrawable(R.drawable.ciekawostki);
        img11.setBounds(0, 0, pixels, pixels);
        tv11.setCompoundDrawables(img11, null, null, null);

        TextView tvOs1 = (TextView) findViewById(R.id.RaportOs1);
        Drawable imgOs1 = getResources().getDrawable(R.drawable.wg_osob);
        imgOs1.setBounds(0, 0, pixels, pixels);
        tvOs1.setCompoundDrawables(imgOs1, null, null, null);

        TextView tvOs2 = (TextView) findViewById(R.id.RaportOs2);
        Drawable imgOs2 = getResources().getDrawable(R.drawable.wg_osob_szcz);
        imgOs2.setBounds(0, 0, pixels, pixels);
        tvOs2.setCompoundDrawables(imgOs2, null, null, null);

        TextView tv3 = (TextView) findViewById(R.id.Raport3);
        Drawable img3 = getResources().getDrawable(R.drawable.porownaj);
        img3.setBounds(0, 0, pixels, pixels);
        tv3.setCompoundDrawables(img3, null, null, null);

        TextView tv4 = (TextView) findViewById(R.id.Raport4);
        Drawable img4 = getResources().getDrawable(R.drawable.kategorie);
        img4.setBounds(0, 0, pixels, pixels);
        tv4.setCompoundDrawables(img4, null, null, null);
        TextView tv3v2 = (TextView) findViewById(R.id.Raport3v2);
        Drawable img3v2 = getResources().getDrawable(R.drawable.porownaj);
        img3v2.setBounds(0, 0, pixels, pixels);
        tv3v2.setCompoundDrawables(img3v2, null, null, null);

        TextView tv5 = (TextView) findViewById(R.id.Raport5);
        Drawable img5 = getResources().getDrawable(R.drawable.doch_wg_m);
        img5.setBounds(0, 0, pixels, pixels);
        tv5.setCompoundDrawables(img5, null, null, null);

        TextView tv6 = (TextView) findViewById(R.id.Raport6);
        Drawable img6 = getResources().getDrawable(R.drawable.doch_wg_k);
        img6.setBounds(0, 0, pixels, pixels);
        tv6.setCompoundDrawables(img6, null, null, null);

        TextView tvDOs1 = (TextView) findViewById(R.id.RaportDOs1);
        Drawable imgDOs1 = getResources().getDrawable(R.drawable.wg_osob);
        imgDOs1.setBounds(0, 0, pixels, pixels);
        tvDOs1.setCompoundDrawables(imgDOs1, null, null, null);

        TextView tvDOs2 = (TextView) findViewById(R.id.RaportDOs2);
        Drawable imgDOs2 = getResources().getDrawable(R.drawable.wg_osob_szcz);
        imgDOs2.setBounds(0, 0, pixels, pixels);
        tvDOs2.setCompoundDrawables(imgDOs2, null, null, null);

        TextView tv7 = (TextView) findViewById(R.id.Raport7);
        Drawable img7 = getResources().getDrawable(R.drawable.porownaj);
        img7.setBounds(0, 0, pixels, pixels);
        tv7.setCompoundDrawables(img7, null, null, null);

        TextView tv8 = (TextView) findViewById(R.id.Raport8);
        Drawable img8 = getResources().getDrawable(R.drawable.kategorie);
        img8.setBounds(0, 0, pixels, pixels);
        tv8.setCompoundDrawables(img8, null, null, null);

        TextView tv10stale = (TextView) findViewById(R.id.Raport10stale);
        Drawable img10stale = getResources().getDrawable(R.drawable.zmienne);
        img10stale.setBounds(0, 0, pixels, pixels);
        tv10stale.setCompoundDrawables(img10stale, null, null, null);
    }

    @Override
    protected void onDestroy() {
        // Closes the helper only if onCreate got as far as creating it.
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared activity_main4 menu and forces the share item visible, whatever
        // visibility the menu resource gives it.
        getMenuInflater().inflate(R.menu.activity_main4, menu);
        MenuItem mShare = menu.findItem(R.id.mShare);
        mShare.setVisible(true);


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Up arrow on the toolbar: closing this activity returns to the previous screen.
            case android.R.id.home:
                finish();

                break;
            case R.id.mShare:
                // Must run before the next lines. It builds filtrw and creates nf, and without it
                // the query gets a null filter and nf is still null.
                ustalsalda();
                // Queries the total for the current period through filtrw. The second total comes
                // from wbmdzien, which takes no filter.
                Double sAll = db.wbm(filtrw);
                Double sDay = db.wbmdzien();
                // Always formats with exactly two decimals and grouping separators. For example,
                // 1234.5 becomes "1,234.50" in an English locale; separators follow the device
                // locale.
                String smprint = nf.format(sAll);

                String sdprint = nf.format(sDay);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shares two lines of text, the "miesiecznie" label with the period total and the
                // "dziennie" label with the second total. ACTION_SEND with type text/plain lets
                // any app that accepts plain text receive it.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.miesiecznie) + " " + smprint + "\n" + getString(R.string.dziennie) + " " + sdprint);
                intent.setType("text/plain");
                startActivity(intent);


                break;


        }
        // Every item, including the ones handled above, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The report class numbers do not follow the tile ids. For example, rRaport3 opens Rap4Kat
        // and rRaport5 opens Rap9Kat, so check this table before renaming or reordering tiles.
        switch (v.getId()) {
            case R.id.rRaport1:
                startActivity(new Intent(this, Rap3Kat.class));
                break;

            case R.id.rRaport2:
                startActivity(new Intent(this, Rap2Kat.class));
                break;

            case R.id.rRaportOs1:
                startActivity(new Intent(this, RapOs1.class));
                break;

            case R.id.rRaportOs2:
                startActivity(new Intent(this, RapOs2.class));
                break;

            case R.id.rRaport3:
                startActivity(new Intent(this, Rap4Kat.class));
                break;

            case R.id.rRaport3v2:
                startActivity(new Intent(this, Rap4KatV2.class));
                break;

            case R.id.rRaport4:
                startActivity(new Intent(this, Rap5Kat.class));
                break;

            case R.id.rRaport5:
                startActivity(new Intent(this, Rap9Kat.class));
                break;
            case R.id.rRaport6:
                startActivity(new Intent(this, Rap8Kat.class));
                break;

            case R.id.rRaportDOs1:
                startActivity(new Intent(this, RapDOs1.class));
                break;

            case R.id.rRaportDOs2:
                startActivity(new Intent(this, RapDOs2.class));
                break;

            case R.id.rRaport7:
                startActivity(new Intent(this, Rap10Kat.class));
                break;

            case R.id.rRaport8:
                startActivity(new Intent(this, Rap11Kat.class));
                break;

            case R.id.rRaport9:
                startActivity(new Intent(this, Rap12Kat.class));
                break;

            case R.id.rRaport10:
                startActivity(new Intent(this, Rap15Kat.class));
                break;

            case R.id.rRaport10stale:
                startActivity(new Intent(this, Rap16Kat.class));
                break;


            case R.id.rRaport11:
                startActivity(new Intent(this, Rap6Kat.class));
                break;

            // Views without a case here do nothing when clicked.
            default:
                break;
        }

    }

    /**
     * Stays null until ustawieniaFormatuLiczb runs, which happens only at the end of ustalsalda.
     */
    NumberFormat nf;

    /**
     * Builds the SQL WHERE clauses for an accounting period that starts on day "poczatek" of each
     * month. If today is before that day, the current period began in the previous month. The
     * clauses compare substrings as text, which orders correctly because both sides are in
     * yyyy-MM-dd form.
     */
    private void ustalsalda() {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        Date d = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dat = sdf.format(d);


        final SharedPreferences sp4 = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        // The start day defaults to 1 when the preference is missing, which gives plain calendar
        // months.
        int start = sp4.getInt("poczatek", 1);
        // текущий день
        Calendar cal = Calendar.getInstance();
        // Today's day of month, used to decide whether this month's period has already begun.
        int dayt = cal.get(Calendar.DAY_OF_MONTH);
        // With start 1, each period is a calendar month, so comparing the first seven characters
        // (yyyy-MM) is enough.
        if (start - 1 == 0) {
            filtrw = "substr(data,1,7)=substr(date('now','localtime'),1,7)";
            filtrwOstatni = "substr(data,1,7)=substr(date('now','start of month','-1 month'),1,7)";
            filtrwPrzedostatni = "substr(data,1,7)=substr(date('now','start of month','-2 month'),1,7)";
            filtrd = "substr(datad,1,7)=substr(date('now','localtime'),1,7)";

        } else if (dayt > start - 1) {
            // Today is on or after the start day, so the current period runs from this month's
            // start day to the day before that date next month. For example, start 10 on 15 March
            // gives 1 March + 9 = 10 March through 31 March + 9 = 9 April.
            filtrw = "substr(data,1,10) between  substr(date('now','start of month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','" + "+" + (start - 1) + " days'),1,10)";

            filtrd = "substr(datad,1,10) between  substr(date('now','start of month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','" + "+" + (start - 1) + " days'),1,10)";

            filtrwOstatni = "substr(data,1,10) between  substr(date('now','start of month','-1 month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','-1 days','" + "+" + (start - 1) + " days'),1,10)";

            filtrwPrzedostatni = "substr(data,1,10) between  substr(date('now','start of month','-2 month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','-1 month','-1 days','" + "+" + (start - 1) + " days'),1,10)";

        } else {
            // Today is before the start day, so the current period began last month. For example,
            // start 10 on 5 March gives 1 February + 9 = 10 February through 28 February + 9 = 9
            // March. The previous periods shift back one more month each.
            filtrw = "substr(data,1,10) between  substr(date('now','start of month','-1 month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','-1 days','" + "+" + (start - 1) + " days'),1,10)";
            filtrd = "substr(datad,1,10) between  substr(date('now','start of month','-1 month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','-1 days','" + "+" + (start - 1) + " days'),1,10)";
            filtrwOstatni = "substr(data,1,10) between  substr(date('now','start of month','-2 month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','-1 month','-1 days','" + "+" + (start - 1) + " days'),1,10)";

            filtrwPrzedostatni = "substr(data,1,10) between  substr(date('now','start of month','-3 month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','-2 month','-1 days','" + "+" + (start - 1) + " days'),1,10)";

        }

        // Applies the same three-way choice to column dataz and writes the result to filtr.
        if (start - 1 == 0) {
            filtr = "substr(dataz,1,7)=substr(date('now','localtime'),1,7)";
        } else if (dayt > start - 1
        ) {
            filtr = "substr(dataz,1,10) between  substr(date('now','start of month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','" + "+" + (start - 1) + " days'),1,10)";
        } else {
            filtr = "substr(dataz,1,10) between  substr(date('now','start of month','-1 month','"
                    + "+" + (start - 1) + " days'),1,10) and substr(date('now','start of month','-1 days','" + "+" + (start - 1) + " days'),1,10)";
        }

        // Creates nf here, so any path that formats amounts must call ustalsalda first.
        ustawieniaFormatuLiczb();


    }

    /**
     * Replaces nf with a new formatter for the default locale each time it is called.
     */
    private void ustawieniaFormatuLiczb() {
        nf = NumberFormat.getInstance();
        // Setting both the minimum and the maximum to 2 fixes the number of decimals. For example,
        // 5 prints as "5.00" and 2.345 is rounded to two decimals.
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }

    private void sendMessageToWhatsAppContact(final String number,
                                              final String message) {
        PackageManager packageManager = this.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            String url = "https://api.whatsapp.com/send?phone=" + number
                    + "&text=" + URLEncoder.encode(message, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                this.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
