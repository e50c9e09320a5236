/*
 * An Android screen that lists the rows returned by db.pobierzWydatkiZ(filtr) and shows their
 * total from db.sumawydatkowfz(filtr). The user can narrow the rows by period and act on a single
 * row through a long-press menu. The shared filtr string is a SQL condition: it starts as "1=1",
 * which matches every row, and onItemSelected rewrites it from the toolbar spinner. Each change is
 * followed by pokazWydatki and then wyliczSume, so the list and the total always use the same
 * condition. The list binder styles each row from its 'roznica' value and looks for a photo file
 * named after the row id. Confirm and skip read the row's repeat code, may pass a matching date
 * step to db.powielZ, delete the row and its photo, and rebuild the screen.
 */
package com.mg.wydatki;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class Zaplanowane extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Context-menu item ids start at Menu.FIRST so they stay clear of 0. onCreateContextMenu
     * registers them with display orders 1 to 6, and onContextItemSelected switches on the same
     * values, so the two methods must be changed together.
     */
    private static final int ADD_ID = Menu.FIRST;
    private static final int ADD_C_ID = Menu.FIRST + 1;
    private static final int POMIN_ID = Menu.FIRST + 2;
    private static final int DELETE_ID = Menu.FIRST + 3;
    private static final int EDIT_ID = Menu.FIRST + 4;
    private static final int PHOTO_ID = Menu.FIRST + 5;
    private static final int PHOTODEL_ID = Menu.FIRST + 6;
    /**
     * Date step handed to db.powielZ on confirm or skip. It is written in the same modifier form
     * that the filter strings pass to SQLite's date(), for example "+1 month" or "+14 days". It is
     * overwritten on every use, so it carries no state between taps.
     */
    String filtrcz;
    AlertDialog dialogA;
    AlertDialog dialogB;
    AlertDialog dialogC;
    AlertDialog dialogD;
    AlertDialog dialogE;
    AlertDialog copy;
    Button buttona;
    Button buttonb;
    Button buttonc;
    Button buttond;
    Button buttone;
    Button buttonf;
    Button data;
    Button buttoncopy;
    DatePicker dpod;
    DatePicker dpdata;
    DatePicker dpdo;
    /**
     * Adapter that pokazWydatki replaces on every rebuild, together with its cursor and view
     * binder.
     */
    SimpleCursorAdapter wyd;
    SimpleCursorAdapter kat;
    SharedPreferences saveFiltry;
    SharedPreferences saveFiltryG;
    EditText opis;
    EditText kwota;
    EditText kategoria;
    EditText kwotae;
    EditText kategoriakd;
    Spinner spin;
    String kateg;
    String skwota;
    TextView suma;
    String sdata;
    String sdat;
    ArrayAdapter<CharSequence> sa;
    Random r = new Random();
    /**
     * Labels loaded from R.array.Czestotliwosci. The list binder indexes this adapter with a row's
     * 'czestotliwosc' integer, so every stored code must be a valid position in that array.
     */
    ArrayAdapter<String> czestAdapter;
    Snackbar snackbar;
    Spinner filterSpinner;
    /**
     * SQL condition given to both the list query and the sum. "1=1" is always true, so the first
     * load in onCreate shows every row. onItemSelected replaces it with date-range conditions
     * built by string concatenation, so any new value must still be a complete, valid SQLite
     * expression.
     */
    String filtr = "1=1";
    String filtr2 = "1=1";
    String filtr2s = "1=1";
    String sopis = "";
    String sopis2 = "";
    AdActivity ads;
    LinearLayout layAd;
    ValueAnimator colorAnim;
    /**
     * Whole-number format used for day counts. It stays null until ustawieniaFormatuLiczb2 runs,
     * and the binder calls that method before each use.
     */
    NumberFormat nf2;
    Toolbar toolbar;
    Bundle bb = new Bundle();
    private BazaWydatkow db;
    TextView tytul;
    /**
     * Two-decimal amount format. It is recreated by ustawieniaFormatuLiczb before every use in
     * wyliczSume and in the binder.
     */
    NumberFormat nf;
    /**
     * Every colour animator started by the list binder. The animators repeat forever, so this set
     * is what lets pokazWydatki and onDestroy cancel them all; zamienAnimacje keeps it in step
     * with each view's tag.
     */
    private final Set<ValueAnimator> animacje = new HashSet<>();


    /**
     * Builds the screen in a fixed order. Theme and window flags come before setContentView, then
     * the toolbar and context-menu registration. Next come the first list and total under the
     * match-all filter. The ad area and the toolbar colour are set last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not recreate the activity and reload the
        // list.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The database must be open before the first query in pokazWydatki. It stays open for the
        // activity's whole life and is closed in onDestroy.
        db = new BazaWydatkow(this);
        db.open();
        overridePendingTransition(0, 0);

        // Utils applies its theme first. A "theme" preference from "1" to "8" then overrides it,
        // while any other value leaves the Utils choice in place. This must happen before
        // setContentView, because the theme is read when the layout is inflated.
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme = prefs.getString("theme", "1");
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
        SharedPreferences prefss = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // When the "blokuj" preference is "0", FLAG_SECURE makes the system block screenshots of
        // this window and hide its content in the recent-apps view. With the default "1" the flag
        // is not set.
        String blokuj = prefss.getString("blokuj", "1");
        if (blokuj.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.listawydatkowzapl);
        // Total label. wyliczSume writes the formatted sum into it after every filter change and
        // after every row change.
        suma = findViewById(R.id.tvSumaWyd);

        tytul = findViewById(R.id.tvTytRap);
        tytul.setText(R.string.twydz);

        String tytulEkranu = getResources().getString(R.string.zaplanowane);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setTitle(tytulEkranu);

        // Registers the list for long-press menus. onCreateContextMenu then builds the items, and
        // each selected item carries AdapterContextMenuInfo with the pressed row's id.
        registerForContextMenu((ListView) findViewById(android.R.id.list));

        String[] Czest = getResources().getStringArray(R.array.Czestotliwosci);
        // Created before pokazWydatki because the binder reads this adapter when it binds column
        // 6. A null adapter there would fail on the first row.
        czestAdapter = new ArrayAdapter<>(Zaplanowane.this, R.layout.wpisyraporty, R.id.text1, Czest);

        // First load under filtr "1=1", showing every row before the spinner applies a period
        // filter.
        pokazWydatki();
        wyliczSume();
        // Today's date as yyyy-MM-dd is compared with the string from db.policzFace(). The ad
        // layout is made visible and loaded only when the device is online and the two strings
        // differ; otherwise it is hidden. The application object is cast to AdActivity on every
        // path, so the app's Application class must be that type.
        Date date1 = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateToStr = simpleDateFormat.format(date1);
        if (isOnline()) {
            if (!dateToStr.equals(db.policzFace())) {
                layAd = findViewById(R.id.layad);
                layAd.setVisibility(View.VISIBLE);
                ads = (AdActivity) getApplication();
                ads.loadAd(layAd);
            } else {
                layAd = findViewById(R.id.layad);
                ads = (AdActivity) getApplication();
                layAd.setVisibility(View.GONE);
            }
        } else {
            layAd = findViewById(R.id.layad);
            ads = (AdActivity) getApplication();
            layAd.setVisibility(View.GONE);
        }

        // Gives the toolbar the primary colour that matches the chosen theme. A theme value
        // outside "1" to "8" leaves the colour set by the layout.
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
     * getActiveNetworkInfo returns null when no network is active, which yields false here. A
     * network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Recreates nf and then formats the sum for the current filtr. With an English locale, a sum
     * of 1234.5 shows as "1,234.50"; other locales use their own separators.
     */
    private void wyliczSume() {
        ustawieniaFormatuLiczb();
        Double sum = db.sumawydatkowfz(filtr);
        String wartosc = nf.format(sum);
        suma.setText(wartosc);
    }

    /**
     * Replaces the list adapter with a fresh cursor for filtr. The binder below decides colours,
     * text, margins and photo icons row by row.
     */
    private void pokazWydatki() {
        ListView listView = (ListView) findViewById(android.R.id.list);
        // Cancels the animators of the outgoing rows before new views are bound. Without this they
        // would keep repeating on views that no longer show those rows.
        zatrzymajAnimacje();

        Cursor wydatkicursor = db.pobierzWydatkiZ(filtr);
        // Hands the cursor to the activity, which deactivates, requeries and closes it along with
        // its own lifecycle.
        startManagingCursor(wydatkicursor);

        // rLabels and rViews pair up by position. KEY_KATEGORIA appears twice and feeds both
        // text3wyd and lkat, and "_id" feeds the ImageView iMage. The binder handles these by view
        // id or column index.
        String[] rLabels = new String[]{"opisz", "kwotaz", BazaWydatkow.KEY_KATEGORIA, "dataz", "roznica", "czestotliwosc", BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA, "_id", "nazwa_osoby"};
        int[] rViews = new int[]{R.id.text1wyd, R.id.text2wyd, R.id.text3wyd, R.id.text4wyd, R.id.text5wyd, R.id.text6wyd, R.id.lkata, R.id.lkat, R.id.iMage, R.id.textOsoba2};

        wyd = new SimpleCursorAdapter(this, R.layout.wpisywydatkiz, wydatkicursor, rLabels, rViews);
        // Returning true means the binder has handled the view, and returning false leaves it to
        // SimpleCursorAdapter's default text or image binding. The checks run in order, so the
        // view-id test for lkat must stay ahead of the positional column tests.
        wyd.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            public boolean setViewValue(View view, Cursor cur, int columnIndex) {

                // The KEY_KOLOR column paints its RelativeLayout with the colour string read from
                // cursor position 7. The query must keep that column at position 7, and
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                if (columnIndex == cur.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
                    String kol = cur.getString(7);
                    RelativeLayout rl = (RelativeLayout) view;
                    rl.setBackgroundColor(Color.parseColor(kol));
                    return true;
                }

                // The id column only shows or hides the photo icon. Returning true keeps the
                // default binding from trying to load the id as an image.
                if (columnIndex == cur.getColumnIndex("_id")) {
                    String id = cur.getString(0);
                    File file;
                    // From Android 10 (Q) the photo lives under the app-specific external files
                    // directory; on older versions it lives under the shared external storage
                    // root. The same two-way path is rebuilt in every menu action, so all copies
                    // must stay identical.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + id + ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + id + ".jpg");
                    }
                    if (!file.exists()) {
                        ImageView imview = (ImageView) view;
                        imview.setVisibility(View.GONE);
                    } else {
                        ImageView imview = (ImageView) view;
                        imview.setVisibility(View.VISIBLE);
                    }
                    return true;
                }

                // The view id is tested here because the KEY_KATEGORIA column feeds both text3wyd
                // and lkat, so the column index alone cannot tell them apart. text3wyd falls
                // through to the default text binding at the end.
                if (view.getId() == R.id.lkat) {
                    String kol = cur.getString(7);
                    float scale = getResources().getDisplayMetrics().density;
                    // Converts 8 dp to pixels. On a screen with density 2.0 this gives 16 px; the
                    // cast truncates, so a density of 1.5 gives 12.
                    int wm8dp = (int) (8 * scale);
                    // The test is an exact, case-sensitive string comparison, so "#FFFFFF" takes
                    // the margin branch. Both branches set the same drawable and differ only in
                    // the 8 dp left margin.
                    if (!kol.equals("#ffffff")) {
                        RelativeLayout rlkat = (RelativeLayout) view;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(wm8dp, 0, 0, 0);
                        rlkat.setLayoutParams(lp);
                        rlkat.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    } else {
                        RelativeLayout rlkat = (RelativeLayout) view;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(0, 0, 0, 0);
                        rlkat.setLayoutParams(lp);
                        rlkat.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }
                    return true;
                }

                // Cursor position 1 is read as a number and shown with two decimals. Its style
                // depends on the 'roznica' value: above 7 it uses a normal typeface; above 3 up to
                // 7 it is bold; 0 or below it is wrapped in "!! !!"; anything else is bold and
                // pulses between two reds. For example, roznica 3 fails both "> 3" and "<= 0" and
                // lands in the last branch.
                if (columnIndex == 1) {
                    Double kwota = cur.getDouble(columnIndex);
                    Double kwotaz = cur.getDouble(cur.getColumnIndex("roznica"));
                    TextView tvz = (TextView) view;
                    ustawieniaFormatuLiczb();
                    if (kwotaz > 7) {
                        tvz.setText(nf.format(kwota));
                        tvz.setTextColor(Color.parseColor("#F44336"));
                        tvz.setTypeface(null, Typeface.NORMAL);
                        // Each branch passes its animator to zamienAnimacje, which cancels the
                        // animator this recycled view held for an earlier row and records the new
                        // one in animacje.
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvz, "textColor", Color.parseColor("#F44336"), Color.parseColor("#F44336"));
                        colorAnim.setDuration(300);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        colorAnim.start();
                        zamienAnimacje(tvz, colorAnim);
                    } else if (kwotaz > 3 && kwotaz <= 7) {
                        tvz.setText(nf.format(kwota));
                        tvz.setTextColor(Color.parseColor("#F44336"));
                        tvz.setTypeface(null, Typeface.BOLD);
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvz, "textColor", Color.parseColor("#F44336"), Color.parseColor("#F44336"));
                        colorAnim.setDuration(300);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        colorAnim.start();
                        zamienAnimacje(tvz, colorAnim);
                    } else if (kwotaz <= 0) {
                        tvz.setText("!! " + nf.format(kwota) + " !!");
                        tvz.setTextColor(Color.parseColor("#ff0000"));
                        tvz.setTypeface(null, Typeface.BOLD);
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvz, "textColor", Color.parseColor("#F44336"), Color.parseColor("#ff0000"));
                        colorAnim.setDuration(400);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        colorAnim.start();
                        zamienAnimacje(tvz, colorAnim);
                    } else {
                        tvz.setText(nf.format(kwota));
                        tvz.setTextColor(Color.parseColor("#F44336"));
                        tvz.setTypeface(null, Typeface.BOLD);
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvz, "textColor", Color.parseColor("#F44336"), Color.parseColor("#ff0000"));
                        colorAnim.setDuration(400);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        colorAnim.start();
                        zamienAnimacje(tvz, colorAnim);
                    }
                    return true;

                } else if (columnIndex == 5) {
                    Double kwotaz = cur.getDouble(cur.getColumnIndex("roznica"));
                    TextView tvz = (TextView) view;
                    // nf2 is created here, since the grey branch needs it and nothing creates it
                    // earlier.
                    ustawieniaFormatuLiczb2();
                    if (kwotaz < 0) {
                        tvz.setText(getResources().getString(R.string.przeterminowany));
                        tvz.setTextColor(Color.parseColor("#F44336"));
                        tvz.setTypeface(null, Typeface.NORMAL);
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvz, "textColor", Color.parseColor("#F44336"), Color.parseColor("#F44336"));
                        colorAnim.setDuration(300);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        colorAnim.start();
                        zamienAnimacje(tvz, colorAnim);
                    } else if (kwotaz == 0) {
                        tvz.setText(getResources().getString(R.string.dziszaplata));
                        tvz.setTextColor(Color.parseColor("#F44336"));
                        tvz.setTypeface(null, Typeface.NORMAL);
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvz, "textColor", Color.parseColor("#F44336"), Color.parseColor("#F44336"));
                        colorAnim.setDuration(300);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        colorAnim.start();
                        zamienAnimacje(tvz, colorAnim);
                    } else if (kwotaz == 1) {
                        tvz.setText(getResources().getString(R.string.jutrozaplata));
                        tvz.setTextColor(Color.parseColor("#F44336"));
                        tvz.setTypeface(null, Typeface.NORMAL);
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvz, "textColor", Color.parseColor("#F44336"), Color.parseColor("#F44336"));
                        colorAnim.setDuration(300);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        colorAnim.start();
                        zamienAnimacje(tvz, colorAnim);
                    } else if (kwotaz == 2) {
                        tvz.setText(getResources().getString(R.string.pojutrzezaplata));
                        tvz.setTextColor(Color.parseColor("#F44336"));
                        tvz.setTypeface(null, Typeface.NORMAL);
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvz, "textColor", Color.parseColor("#F44336"), Color.parseColor("#F44336"));
                        colorAnim.setDuration(300);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        colorAnim.start();
                        zamienAnimacje(tvz, colorAnim);
                    } else {
                        tvz.setText(nf2.format(kwotaz));
                        tvz.setTextColor(Color.parseColor("#757575"));
                        tvz.setTypeface(null, Typeface.NORMAL);
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvz, "textColor", Color.parseColor("#757575"), Color.parseColor("#757575"));
                        colorAnim.setDuration(300);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        colorAnim.start();
                        zamienAnimacje(tvz, colorAnim);
                    }
                    return true;
                } else if (columnIndex == 6) {
                    int czest = cur.getInt(cur.getColumnIndex("czestotliwosc"));
                    TextView tvz = (TextView) view;
                    czestAdapter.getItem(czest);
                    tvz.setText(czestAdapter.getItem(czest));
                    return true;
                }
                // Any other column, including the first KEY_KATEGORIA pairing, uses
                // SimpleCursorAdapter's default binding.
                return false;
            }
        });
        listView.setAdapter(wyd);
        // Scrolls to the last row. getCount reflects the cursor's row count, so with no rows pos
        // is -1.
        int pos = listView.getCount() - 1;
        listView.setSelection(pos);
    }

    /**
     * Two fixed decimals with grouping in the default locale. For example, 5 gives "5.00" and
     * 1234.567 gives "1,234.57" in an English locale.
     */
    private void ustawieniaFormatuLiczb() {
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }

    /**
     * No decimals with grouping. For example, 12 gives "12" and 1500 gives "1,500" in an English
     * locale.
     */
    private void ustawieniaFormatuLiczb2() {
        nf2 = NumberFormat.getInstance();
        nf2.setMinimumFractionDigits(0);
        nf2.setMaximumFractionDigits(0);
        nf2.setGroupingUsed(true);
    }

    /**
     * Inflates the shared activity_main menu, shows the add item and hides the date item. A
     * spinner of period filters is placed in the mfiltruj action view. A Spinner reports its
     * initial selection once it is laid out, so the listener set here applies the position-0
     * filter soon after the menu appears.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_main, menu);

        MenuItem miDodaj = menu.findItem(R.id.mDodaj);
        MenuItem miDat = menu.findItem(R.id.mData);

        miDodaj.setVisible(true);
        filterSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.mfiltruj));
        sa = ArrayAdapter.createFromResource(this, R.array.filtryz, R.layout.dspinner);
        sa.setDropDownViewResource(R.layout.dropdownspinner);
        filterSpinner.setAdapter(sa);
        filterSpinner.setOnItemSelectedListener(Zaplanowane.this);
        miDat.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items finish this activity; the call still falls through to super for its
        // return value.
        switch (item.getItemId()) {

            case R.id.mDodaj:
                // Finishes before starting Dwydatekzapl, so this screen is not on the back stack
                // when that one closes.
                finish();
                startActivity(new Intent(this, Dwydatekzapl.class));
                break;

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, ADD_C_ID, 1, R.string.potwierdz);
        menu.add(0, POMIN_ID, 2, R.string.pomin);
        menu.add(0, DELETE_ID, 3, R.string.menu_del_w);
        menu.add(0, EDIT_ID, 4, R.string.menu_edit_w);
        menu.add(0, PHOTO_ID, 5, R.string.menu_photo_w);
        menu.add(0, PHOTODEL_ID, 6, R.string.menu_photo_d);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.id is the _id of the long-pressed row, because a cursor adapter reports the _id
        // column as each item's id.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {

            case DELETE_ID:
                // The row is removed and the list and total are rebuilt before the photo file is
                // deleted. delete() returns false when no photo exists, and that result is not
                // checked.
                db.usunWydatekZ(info.id);
                pokazWydatki();
                wyliczSume();
                File file;
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                            + info.id +
                            ".jpg");
                } else {
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/wydatki_db/pic/zapl/"
                            + info.id +
                            ".jpg");
                }
                file.delete();
                return true;

            // Closes this screen and opens Ewydatekz with each field of the row fetched by id. All
            // the reads happen here, while the row still exists.
            case EDIT_ID:
                finish();
                Intent iii = new Intent(this, Ewydatekz.class);
                iii.putExtra("kategoria", db.wezKategorieZWydatkuZ(info.id));
                iii.putExtra("kontoid", db.wezIdKontaZWydatkuZ(info.id));
                iii.putExtra("osobyid", db.wezIdOsobyZWydatkuZ(info.id));
                iii.putExtra("id", info.id);
                iii.putExtra("opis", db.wezOpisZ(info.id));
                iii.putExtra("kwota", db.wezKwoteZ(info.id));
                iii.putExtra("data", db.wezDateZ(info.id));
                iii.putExtra("czest", db.wezCzest(info.id));

                startActivity(iii);
                return true;

            // Confirm. The row's repeat code picks a date step: 0 to 5 give "+1 month" to "+6
            // month", 6 gives "+1 year", 7 gives "+7 days" and 8 gives "+14 days". Each of these
            // calls potwierdzZ, then powielZ with the step, then usunWydatekZ. Code 9 confirms and
            // deletes without powielZ. Any other code changes nothing but still consumes the tap.
            case ADD_C_ID:
                long czest = db.wezCzest(info.id);
                if (czest == 0) {
                    filtrcz = "+1 month";
                    // potwierdzZ and powielZ both receive info.id before usunWydatekZ is called
                    // with it; in any other order they would be handed the id of a row that has
                    // already been deleted.
                    db.potwierdzZ(info.id);
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    // The snackbar is attached to llsnack and allows up to three lines of message
                    // text.
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest == 1) {
                    filtrcz = "+2 month";
                    db.potwierdzZ(info.id);
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest == 2) {
                    filtrcz = "+3 month";
                    db.potwierdzZ(info.id);
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest == 3) {
                    filtrcz = "+4 month";
                    db.potwierdzZ(info.id);
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest == 4) {
                    filtrcz = "+5 month";
                    db.potwierdzZ(info.id);
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest == 5) {
                    filtrcz = "+6 month";
                    db.potwierdzZ(info.id);
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest == 6) {
                    filtrcz = "+1 year";
                    db.potwierdzZ(info.id);
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest == 7) {
                    filtrcz = "+7 days";
                    db.potwierdzZ(info.id);
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest == 8) {
                    filtrcz = "+14 days";
                    db.potwierdzZ(info.id);
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest == 9) {
                    // Code 9 gets no date step. The row is confirmed and removed, and nothing is
                    // passed to powielZ.
                    db.potwierdzZ(info.id);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    // Code 9 uses its own message, which differs from the one shown after a copy
                    // is made.
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.potwierdzt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                }
                return true;

            // Skip. It uses the same code-to-step table as confirm but never calls potwierdzZ: the
            // row is copied with the step through powielZ and then deleted. Code 9 only deletes,
            // and any other code changes nothing.
            case POMIN_ID:
                long czest2 = db.wezCzest(info.id);
                if (czest2 == 0) {
                    filtrcz = "+1 month";
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest2 == 1) {
                    filtrcz = "+2 month";
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest2 == 2) {
                    filtrcz = "+3 month";
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest2 == 3) {
                    filtrcz = "+4 month";
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest2 == 4) {
                    filtrcz = "+5 month";
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest2 == 5) {
                    filtrcz = "+6 month";
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest2 == 6) {
                    filtrcz = "+1 year";
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest2 == 7) {
                    filtrcz = "+7 days";
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest2 == 8) {
                    filtrcz = "+14 days";
                    db.powielZ(info.id, filtrcz);
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzidodajt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                } else if (czest2 == 9) {
                    // Code 9 skip: the row and its photo are removed with no copy and no
                    // confirmation.
                    db.usunWydatekZ(info.id);
                    pokazWydatki();
                    wyliczSume();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        file = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    } else {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/zapl/"
                                + info.id +
                                ".jpg");
                    }
                    file.delete();
                    snackbar = Snackbar.make(findViewById(R.id.llsnack), R.string.skippotwierdzt, Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(3);
                    snackbar.show();
                }
                return true;

            // Opens the row's photo in an external viewer. The content URI is built before the
            // existence check, so the "com.mg.wydatki.provider" authority and its path
            // configuration must cover this file even when it is missing. Otherwise FileProvider
            // throws.
            case PHOTO_ID:
                File fileName;
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    fileName = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                            + info.id +
                            ".jpg");
                } else {
                    fileName = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/wydatki_db/pic/zapl/"
                            + info.id +
                            ".jpg");
                }
                Uri uri = FileProvider.getUriForFile(Zaplanowane.this, "com.mg.wydatki.provider", fileName);

                if (fileName.exists()) {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "image/*");
                    // Grants the viewer temporary read access to the content URI; without it the
                    // receiving app cannot open the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    // Shown when the row has no photo file at the expected path.
                    Toast.makeText(Zaplanowane.this, "no data", Toast.LENGTH_SHORT).show();
                }
                return true;

            // Deletes the row's photo and rebuilds the list, so the binder hides that row's photo
            // icon.
            case PHOTODEL_ID:
                File fileName1;
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    fileName1 = new File(getExternalFilesDir(""),  "/wydatki_db/pic/zapl/"
                            + info.id +
                            ".jpg");
                } else {
                    fileName1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/wydatki_db/pic/zapl/"
                            + info.id +
                            ".jpg");
                }

                if (fileName1.exists()) {
                    fileName1.delete();
                    pokazWydatki();
                    wyliczSume();
                } else {
                    Toast.makeText(Zaplanowane.this, "no data", Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press event closes the screen and is consumed. Auto-repeated Back
        // events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            try {
                finish();
            } catch (Exception ex) {
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.mfiltruj) {
            SharedPreferences prefsOkres = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            int pstart = prefsOkres.getInt("poczatek", 1);

            Calendar calendar = Calendar.getInstance();
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            pstart -= 1;

            // Position 0 selects the current period and position 1 the following period. Every
            // other position removes the date limit.
            switch (position) {
                case 0:
                    if (pstart == 0) {
                        // Calendar months: the yyyy-MM prefix of dataz must equal this month's,
                        // with the current month taken in local time.
                        filtr = "substr(dataz,1,7)=substr(date('now','localtime'),1,7)";
                        pokazWydatki();
                        wyliczSume();
                    } else if (dayOfMonth > pstart) {
                        // With "poczatek" 10, pstart is 9. On the 15th, 15 > 9, so the range runs
                        // from the start of this month plus 9 days (the 10th) to the start of next
                        // month minus 1 day plus 9 days (the 9th of next month). substr(...,1,10)
                        // compares yyyy-MM-dd text, which orders the same way as the dates.
                        filtr = "substr(dataz,1,10) between  substr(date('now','start of month','+" + pstart + " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+" + pstart + " days'),1,10)";
                        pokazWydatki();
                        wyliczSume();
                    } else {
                        // On or before the start day, for example the 5th with pstart 9, the
                        // current period began last month. The range is last month's 10th through
                        // this month's 9th.
                        filtr = "substr(dataz,1,10) between  substr(date('now','start of month','-1 month','+" + pstart + " days'),1,10) and substr(date('now','start of month','-1 days','+" + pstart + " days'),1,10)";
                        pokazWydatki();
                        wyliczSume();
                    }
                    break;
                case 1:
                    // The following period uses the same offsets, one month later than case 0.
                    // Before the start day, the following period is this month's window, because
                    // the current one began last month.
                    if (pstart == 0) {
                        filtr = "substr(dataz,1,7)=substr(date('now','start of month','+1 month'),1,7)";
                        pokazWydatki();
                        wyliczSume();
                    } else if (dayOfMonth > pstart) {
                        filtr = "substr(dataz,1,10) between  substr(date('now','start of month','+1 month','+" + pstart + " days'),1,10) and substr(date('now','start of month','+2 month','-1 days','+" + pstart + " days'),1,10)";
                        pokazWydatki();
                        wyliczSume();
                    } else {
                        filtr = "substr(dataz,1,10) between  substr(date('now','start of month','+" + pstart + " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+" + pstart + " days'),1,10)";
                        pokazWydatki();
                        wyliczSume();
                    }
                    break;
                default:
                    // Any other spinner entry matches every row again.
                    filtr = "1=1";
                    break;
            }
            // Runs for every position. Positions 0 and 1 have already refreshed inside the switch,
            // so this is the only refresh for the others.
            pokazWydatki();
            wyliczSume();
        }
    }

    /**
     * Nothing is done here, so filtr keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Stops all animators before the views go away. The database is closed last, after the
     * superclass has finished tearing down the activity.
     */
    @Override
    protected void onDestroy() {
        zatrzymajAnimacje();
        super.onDestroy();
        db.close();
    }

    /**
     * List rows are recycled, so a TextView may still hold the animator from the row it showed
     * before. The view's tag stores its current animator; the old one is cancelled and removed
     * from animacje before the new one is stored. At most one animator per view stays tracked.
     */
    private void zamienAnimacje(TextView tv, ValueAnimator anim) {
        Object stara = tv.getTag();
        if (stara instanceof ValueAnimator) {
            ((ValueAnimator) stara).cancel();
            animacje.remove(stara);
        }
        tv.setTag(anim);
        animacje.add(anim);
    }

    /**
     * Cancels every tracked animator and empties the set. It is called before each list rebuild
     * and in onDestroy, so none keeps repeating on a view that has been discarded.
     */
    private void zatrzymajAnimacje() {
        for (ValueAnimator a : animacje) {
            a.cancel();
        }
        animacje.clear();
    }
}
