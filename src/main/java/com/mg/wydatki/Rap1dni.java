/*
 * Shows rows grouped by date in an expandable list, with a total, for a period chosen from a
 * spinner in the action bar. Choosing a spinner entry stores an SQL condition in filtr, then
 * PokazRaport and wyliczSume rebuild the list and the total from it. Each group's children are
 * queried with the same filtr plus the group's date, so groups and children stay consistent.
 * Before leaving for another screen, the spinner position is saved under "sharedFiltr", and
 * onCreateOptionsMenu restores it. Long-pressing a child row offers delete, edit, copy, view photo
 * and delete photo, where the photo is a file named after the row id; the csv button exports the
 * current filter to two CSV files.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.io.FileWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * onClick dispatches on view id, including small ids assigned at run time to dialog positive
 * buttons (3 for the single date, 4 for the date range). onItemSelected serves the filter spinner,
 * and onTouch is written for the opis field's right-hand drawable.
 */
public class Rap1dni extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, View.OnTouchListener {

    /**
     * Context menu ids are consecutive from Menu.FIRST, and each one maps to exactly one case in
     * onContextItemSelected.
     */
    private static final int DELETE_ID = Menu.FIRST;
    private static final int EDIT_ID = Menu.FIRST + 1;
    private static final int COPY_ID = Menu.FIRST + 2;
    private static final int PHOTO_ID = Menu.FIRST + 3;
    private static final int PHOTODEL_ID = Menu.FIRST + 4;
    EditText kwotae;
    EditText kategoria, kategoriakd;
    EditText opis;
    EditText kwota;
    Spinner spin;
    Button data, dateRangeButton, spareButton,
            dateButton,
            graf, csv;
    Button copyButton, addCategoryButton;
    TextView tytul, tytul2, tytul3, tytul4;
    Button przelacznik;
    private BazaWydatkow db;
    TextView suma;
    private MyExpandableListAdapter rap;
    /**
     * filtr is an SQL condition fragment passed to every query here. It is null until
     * onItemSelected first assigns it, so the first PokazRaport and wyliczSume in onCreate pass
     * null.
     */
    String sdat, sdata, filtr, skwota, datawyd;
    ArrayAdapter<CharSequence> sa;
    /**
     * nf is rebuilt by ustawieniaFormatuLiczb right before each use, so it never carries settings
     * from an earlier call.
     */
    NumberFormat nf;
    AdActivity ads;
    Button konto;
    AlertDialog emptyDialog;
    AlertDialog spareDialog;
    AlertDialog addCategoryDialog;
    AlertDialog dateDialog;
    AlertDialog dateRangeDialog;
    AlertDialog copyDialog;
    DatePicker dpdata, dpod, dpdo;
    Toolbar toolbar;
    /**
     * bundle is only a holder: onItemSelected puts a value in it and reads it straight back.
     */
    Bundle bundle = new Bundle();
    /**
     * Index of the "data" column in the current group cursor. PokazRaport sets it before creating
     * the adapter, because getChildrenCursor reads it for every group that expands.
     */
    private int mGroupIdColumnIndex;
    String sopis = "";
    String sopis2 = "";
    String kateg;
    SimpleCursorAdapter kat2;
    Spinner filterSpinner;
    /**
     * Assigned only in onCreateOptionsMenu, so every handler that saves "sharedFiltr" through it
     * depends on the menu having been created first.
     */
    SharedPreferences saveFiltryR1;
    /**
     * Holds the most recently created child cursor; each group expansion overwrites it.
     */
    Cursor childcursor;
    LinearLayout layAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced, so rotation never recreates the activity and its dialogs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // db is opened here and closed in onDestroy, and every query in this class uses it in
        // between.
        db = new BazaWydatkow(this);
        db.open();
        overridePendingTransition(0, 0);
        overridePendingTransition(0, 0);
        // Both the helper and the preference switch run before setContentView, because a theme
        // applies only to views inflated after it is set. A "theme" value other than "1" to "8"
        // leaves whatever the helper applied.
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme = prefs.getString("theme", "1");
        if(theme.equals("1")){
            setTheme(R.style.AppTheme);}
        else if(theme.equals("2")){
            setTheme(R.style.AppTheme2);}
        else if(theme.equals("3")) {
            setTheme(R.style.AppTheme3);}
        else if(theme.equals("4")) {
            setTheme(R.style.AppTheme4);}
        else if(theme.equals("5")) {
            setTheme(R.style.AppTheme5);}
        else if(theme.equals("6")) {
            setTheme(R.style.AppTheme6);}
        else if(theme.equals("7")) {
            setTheme(R.style.AppTheme7);}
        else if(theme.equals("8")) {
            setTheme(R.style.AppTheme8);}




        // FLAG_SECURE (which blocks screenshots and recent-apps previews) is added only when
        // "blokuj" is exactly "0"; the default "1" leaves the window unflagged.
        boolean flag = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                .getString("blokuj", "1").contentEquals("0");
        if (flag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.listaraportowexpdw);
        String title = getResources().getString(R.string.wydatki);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        // Installing the toolbar as the action bar is what places the items from
        // onCreateOptionsMenu, including the filter spinner, on it.
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();

        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which saves the filter
        // and finishes.
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setTitle(title);

        suma = this.findViewById(R.id.tvSumaWydR);
        tytul = findViewById(R.id.tvTytRap);
        tytul2 = findViewById(R.id.tvTytRap2);
        tytul3 = findViewById(R.id.tvTytRap3);
        tytul4 = findViewById(R.id.tvTytRap4);
        // The title views act as tabs: onClick saves the filter and switches to another report
        // activity for the ids it handles.
        tytul2.setOnClickListener(this);
        tytul3.setOnClickListener(this);
        tytul.setOnClickListener(this);
        tytul4.setOnClickListener(this);

        konto = findViewById(R.id.konto);
        graf = findViewById(R.id.graphb);

        csv = findViewById(R.id.csv);
        ExpandableListView ELV = (ExpandableListView) findViewById(android.R.id.list);
        // Registration makes a long press on a row call onCreateContextMenu, which adds items only
        // for child rows.
        registerForContextMenu(ELV);

        // This first render runs with filtr still null. The saved period is applied once the
        // action-bar spinner reports its selection to onItemSelected.
        PokazRaport();
        wyliczSume();
        konto.setOnClickListener(this);
        graf.setOnClickListener(this);
        csv.setOnClickListener(this);
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs2.edit();
        // Stores "3" under the "list" key each time this activity is created; apply() writes
        // asynchronously, so nothing here waits for it.
        editor.putString("list", "3");
        editor.apply();
        Date date = new Date();
        // Today's date as yyyy-MM-dd is compared with the string from db.policzFace(). The ad row
        // is shown only when the device is online and the two strings differ; otherwise it is
        // hidden.
        SimpleDateFormat DateFor = new SimpleDateFormat("yyyy-MM-dd");
        String face = DateFor.format(date);

        if(isOnline()){
            if (!face.equals(db.policzFace())) {
                layAd = findViewById(R.id.layad);
                layAd.setVisibility(View.VISIBLE);
                // ads and layAd are assigned in every branch because onResume calls
                // ads.loadAd(layAd) unconditionally, even when the row is hidden.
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

        // The toolbar colour follows the same "theme" values as the setTheme chain above; any
        // other value keeps the layout's colour.
        if(theme.equals("1")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));}
        else if(theme.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));}
        else if(theme.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));}
        else if(theme.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));}
        else if(theme.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));}
        else if(theme.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));}
        else if(theme.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));}
        else if(theme.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));}


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes what onCreate opened; any cursors still in use after this cannot be queried.
        db.close();
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null), and true
     * while a connection is up or being set up.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Runs a fresh group query with the current filtr and puts a new adapter on the list each time
     * it is called. The filter spinner, the date-range dialog, deletes and onResume call it again
     * to refresh.
     */
    private void PokazRaport() {

        ListView lv = (ListView)findViewById(android.R.id.list);

        // Group row mapping. KEY_KATEGORIA goes to R.id.lkat, which the view binder styles by view
        // id instead of writing text.
        String[] from1 = new String[]{"data", "kwota",
                BazaWydatkow.KEY_POZAW, BazaWydatkow.KEY_KATEGORIA   };
        int[] to1 = new int[]{R.id.text1r, R.id.text2r, R.id.text3r, R.id.lkat };
        Cursor summary = db.pobierzSumeKategoriiDni(filtr);
        mGroupIdColumnIndex = summary.getColumnIndexOrThrow("data");
        // datawyd keeps the column index as text, not a date value.
        datawyd = Integer.toString(mGroupIdColumnIndex);

        // Managing the cursor ties it to the activity lifecycle; every call adds one more managed
        // cursor.
        startManagingCursor(summary);

        // The child mapping lists KEY_KATEGORIA twice: once for the text field text3wyd and once
        // for the lkat container. It also maps "_id" onto the image view, which the binder turns
        // into a photo indicator.
        rap = new MyExpandableListAdapter(
                summary,
                this,
                R.layout.wpisyrap1expdni,
                R.layout.wpisywydatkiexpdni,
                from1,
                to1,

                new String[]{"opis", "kwota", BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR,
                        BazaWydatkow.KEY_KATEGORIA, "_id"},
                new int[]{R.id.text1wyd, R.id.text2wyd,R.id.text3wyd, R.id.lkata, R.id.lkat, R.id.iMage});

        // Returns true when it has bound a view itself, and false to let SimpleCursorTreeAdapter
        // do its default binding. The checks run in order, so a view matching an earlier column
        // check never reaches the view-id check for lkat. text3wyd matches none of them and gets
        // plain text.
        rap.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {


                // Photo indicator: the file name comes from column 0 of the child row. On API 29
                // and above the file is under the app-specific external directory, and below that
                // under the shared external storage root; onContextItemSelected builds the same
                // path.
                if (columnIndex == cursor.getColumnIndex ("_id")) {
                    String fname = cursor.getString(0);
                    File f  = null;
                    if (Build.VERSION.SDK_INT>=29) {
                        f = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + fname + ".jpg");
                    }else{
                        f= new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/wydatki_db/pic/wyd/" + fname + ".jpg");
                    }



                    // Visibility is set in both directions because list views are reused, and a
                    // recycled row could otherwise keep the previous row's state.
                    boolean fe = f.exists();


                    if (!fe) {
                        ImageView img = (ImageView) view;
                        img.setVisibility(View.GONE);
                    }else {
                        ImageView img = (ImageView) view;
                        img.setVisibility(View.VISIBLE);
                    }
                    return true;
                }

                // Group header: the date text is read from column 3 and compared with the dates
                // from two days ago to two days ahead, all formatted as yyyy-MM-dd. A match gets a
                // relative label on a second line.
                if (columnIndex == cursor.getColumnIndex ("data")) {
                    TextView tv = (TextView) view;
                    String status = cursor.getString(3);
                    Calendar calll = Calendar.getInstance();
                    // Adding zero days leaves the current date, so calll is today.
                    calll.add(Calendar.DATE, 0);
                    Calendar calll1 = Calendar.getInstance();
                    calll1.add(Calendar.DATE, -1);
                    Calendar calll2 = Calendar.getInstance();
                    calll2.add(Calendar.DATE, -2);
                    Calendar calll3 = Calendar.getInstance();
                    calll3.add(Calendar.DATE, +1);
                    Calendar calll4 = Calendar.getInstance();
                    calll4.add(Calendar.DATE, +2);
                    String dateforrow = new SimpleDateFormat("yyyy-MM-dd").format(calll.getTime());
                    String dateforrow1 = new SimpleDateFormat("yyyy-MM-dd").format(calll1.getTime());
                    String dateforrow2 = new SimpleDateFormat("yyyy-MM-dd").format(calll2.getTime());
                    String dateforrow3 = new SimpleDateFormat("yyyy-MM-dd").format(calll3.getTime());
                    String dateforrow4 = new SimpleDateFormat("yyyy-MM-dd").format(calll4.getTime());

                    if (status.equals(dateforrow)) {

                        SpannableString spanString = new SpannableString(dateforrow + "\n" + getResources().getString(R.string.dnidzis));
                        // The span starts at 11 because the date is ten characters (indices 0 to
                        // 9) and the newline sits at index 10. Only the label from index 11 to the
                        // end is drawn at 70% size.
                        spanString.setSpan(new RelativeSizeSpan(0.7f), 11, spanString.length(), 0); // set size
                        tv.setText(spanString);

                    } else if (status.equals(dateforrow1)) {
                        SpannableString spanString = new SpannableString(dateforrow1 + "\n" + getResources().getString(R.string.dniwczoraj));
                        spanString.setSpan(new RelativeSizeSpan(0.7f), 11, spanString.length(), 0); // set size
                        tv.setText(spanString);

                    } else if (status.equals(dateforrow2)) {
                        SpannableString spanString = new SpannableString(dateforrow2 + "\n" + getResources().getString(R.string.dniprzedwczoraj));
                        spanString.setSpan(new RelativeSizeSpan(0.7f), 11, spanString.length(), 0); // set size
                        tv.setText(spanString);
                    } else if (status.equals(dateforrow3)) {
                        SpannableString spanString = new SpannableString(dateforrow3 + "\n" + getResources().getString(R.string.jutrozaplata));
                        spanString.setSpan(new RelativeSizeSpan(0.7f), 11, spanString.length(), 0); // set size
                        tv.setText(spanString);
                    }
                    else if (status.equals(dateforrow4)) {
                        SpannableString spanString = new SpannableString(dateforrow4 + "\n" + getResources().getString(R.string.pojutrzezaplata));
                        spanString.setSpan(new RelativeSizeSpan(0.7f), 11, spanString.length(), 0); // set size
                        tv.setText(spanString);
                    }
                    else {

                        // Dates outside the five-day window are shown exactly as stored, with no
                        // label.
                        tv.setText(status);
                    }
                    return true;
                }

                // The colour comes from column 5 of the child row as a string such as "#rrggbb".
                // Color.parseColor throws IllegalArgumentException on text it cannot parse.
                if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {

                    String col2 = cursor.getString(5);
                    RelativeLayout layout = (RelativeLayout)view;
                    layout.setBackgroundColor(Color.parseColor( col2));
                    return true;
                }

                // lkat is matched by view id rather than column because it shares KEY_KATEGORIA
                // with the text3wyd field. Any colour other than the exact lowercase "#ffffff"
                // gets an 8dp left margin; white gets none. The drawable is the same in both
                // cases.
                if (view.getId() == R.id.lkat) {

                    String col2 = cursor.getString(5);
                    // Converts 8dp to pixels: at a density of 3.0 this gives 24px. The cast
                    // truncates any fraction.
                    int margin1 = (int) (8 * getResources().getDisplayMetrics().density);

                    if (!col2.equals("#ffffff")) {
                        RelativeLayout layout = (RelativeLayout) (view);
                        // New layout params are set on every bind so that a recycled view drops
                        // the margin of the row it showed before.
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        param.setMargins(margin1, 0, 0, 0);
                        layout.setLayoutParams(param);
                        layout.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.buttonsel));
                    } else {
                        RelativeLayout layout = (RelativeLayout) (view);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        param.setMargins(0, 0, 0, 0);
                        layout.setLayoutParams(param);
                        layout.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.buttonsel));
                    }

                    return true;
                }
                // The amount is formatted with exactly two decimals and grouping: in an en-US
                // locale, 1234.5 becomes "1,234.50". If loading the R.color.wydatki colour list
                // fails, the exception is swallowed and the text keeps its default colour.
                if (columnIndex == cursor.getColumnIndex("kwota")) {
                    Double dd = cursor.getDouble(columnIndex);
                    TextView tv = (TextView) view;

                    ustawieniaFormatuLiczb();
                    tv.setText(nf.format(dd));
                    try {
                        XmlResourceParser xrp = getResources().getXml(R.color.wydatki);
                        ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
                        tv.setTextColor(csl);
                    } catch (Exception e) {
                    }
                    return true;
                }

                return false;
            }
        });


        ExpandableListView listView = (ExpandableListView) findViewById(android.R.id.list);
        listView.setAdapter(rap);
        // Selects the last group, so the list opens scrolled to its end.
        listView.setSelectedGroup(rap.getGroupCount() - 1);
    }

    /**
     * Shows the add item, hides the date item, and fills the spinner hosted in the mfiltruj action
     * view from R.array.filtry. Setting the saved position from "sharedFiltr" (default 0) is what
     * leads onItemSelected to apply the stored period.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main, menu);
        final MenuItem mDodaj = menu.findItem(R.id.mDodaj);
        final MenuItem mData = menu.findItem(R.id.mData);
        mDodaj.setVisible(true);
        mData.setVisible(false);
        filterSpinner = (Spinner) MenuItemCompat.getActionView(menu
                .findItem(R.id.mfiltruj));
        sa = ArrayAdapter.createFromResource(this, R.array.filtry,
                R.layout.dspinner);
        sa.setDropDownViewResource(R.layout.dropdownspinner);
        filterSpinner.setAdapter(sa);
        filterSpinner.setOnItemSelectedListener(this);
        saveFiltryR1 = PreferenceManager
                .getDefaultSharedPreferences(this);
        int spinnerPosition = saveFiltryR1.getInt("sharedFiltr", 0);
        filterSpinner.setSelection(spinnerPosition);

        return true;
    }

    /**
     * Both handled items save the spinner position before leaving. For mDodaj, finish() only marks
     * the activity to close, so the Dwydatek start that follows still runs. The method then
     * returns the superclass result for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                int selected = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor save = saveFiltryR1.edit();
                save.putInt("sharedFiltr", selected);
                save.commit();
                finish();
                break;
            case R.id.mDodaj:
                int selectedx = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor savex = saveFiltryR1.edit();
                savex.putInt("sharedFiltr", selectedx);
                savex.commit();
                finish();
                startActivity(new Intent(Rap1dni.this, Dwydatek.class));
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Asks db.sumawydatkow for the total under the same filtr as the list, so the total matches
     * the rows shown. It then shows the sum with the shared two-decimal format.
     */
    private void wyliczSume() {
        ustawieniaFormatuLiczb();
        Double sumaWydatkow = db.sumawydatkow(filtr);
        String textVal = this.nf.format(sumaWydatkow);
        suma.setText(textVal);

    }

    /**
     * Uses the default locale's number format with exactly two fraction digits, so 5 is shown as
     * "5.00" in en-US.
     */
    private void ustawieniaFormatuLiczb() {
        // ustawienia formatu liczb
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }


    /**
     * Dispatches on the id of the AdapterView that reported the selection. The sKat branch fills
     * the amount and description fields from the chosen category, and the mfiltruj branch rebuilds
     * filtr.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {

        switch (parent.getId()) {
            case R.id.sKat:

                Cursor c = (Cursor) spin.getSelectedItem();
                c.moveToPosition(position);
                final String sName = c.getString(1);
                try {
                    // The value from db.wezDomW(id) goes through bundle into the amount field. Any
                    // exception is printed and leaves the field unchanged.
                    bundle.putString("kw", db.wezDomW(id));
                    String skwot = bundle.getString("kw");
                    kwota.setText(skwot);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // With "opis" at its default "0", a pending sopis is used once and then cleared,
                // and otherwise the category name from column 1 is used. With any other value,
                // sopis2 is used.
                SharedPreferences prefss = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                String flag = prefss.getString("opis", "0");
                if (flag.contentEquals("0")) {
                    if (!sopis.equals("")) {
                        opis.setText(sopis);
                        sopis = "";
                    } else
                        opis.setText(sName);
                } else {
                    opis.setText(sopis2);
                }
                break;
            // fdm ("poczatek", default 1) is the day of the month on which a period starts,
            // applied as start of month plus fdm-1 days. With fdm 1, periods are calendar months,
            // compared by their yyyy-MM prefix.
            case R.id.mfiltruj:
                SharedPreferences prefss2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                int fdm = prefss2.getInt("poczatek", 1);
                int dayInMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                if (position == 0) {
                    if ((fdm - 1) == 0) {
                        filtr = "substr(data,1,7)=substr(date('now','localtime'),1,7)";
                        PokazRaport();
                        wyliczSume();


                    } else {
                        // With fdm 10 and today being the 15th, 15 > 9 holds, so the period runs
                        // from the 10th of this month to the 9th of next month. On the 5th, it
                        // runs from the 10th of last month to the 9th of this one. These bounds
                        // use date('now') without 'localtime', so SQLite computes them in UTC.
                        if (dayInMonth>(fdm - 1)) {
                            filtr = "substr(data,1,10) between  substr(date('now','start of month','+" + (fdm - 1) + " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+" + (fdm - 1) + " days'),1,10)";
                            PokazRaport();
                            wyliczSume();

                        }else {
                            filtr = "substr(data,1,10) between  substr(date('now','start of month','-1 month','+" + (fdm - 1) + " days'),1,10) and substr(date('now','start of month','-1 days','+" + (fdm - 1) + " days'),1,10)";
                            PokazRaport();
                            wyliczSume();
                        }
                    }

                } else if (position == 1) {
                    if ((fdm - 1) == 0) {

                        filtr = "substr(data,1,7)=substr(date('now','start of month','-1 month'),1,7)";
                        PokazRaport();
                        wyliczSume();
                    } else {
                        if (dayInMonth>(fdm - 1)) {
                            filtr = "substr(data,1,10) between  substr(date('now','start of month','-1 month','+" + (fdm - 1) + " days'),1,10) and substr(date('now','start of month','-1 days','+" + (fdm - 1) + " days'),1,10)";
                            PokazRaport();
                            wyliczSume();
                        }else {
                            filtr = "substr(data,1,10) between  substr(date('now','start of month','-2 month','+" + (fdm - 1) + " days'),1,10) and substr(date('now','start of month','-1 month','-1 days','+" + (fdm - 1) + " days'),1,10)";
                            PokazRaport();
                            wyliczSume();
                        }



                    }


                } else if (position == 2) {
                    // Positions 2 and 3 compare the first ten characters of data with today and
                    // yesterday in local time.
                    filtr = "substr(data,1,10)=substr(date('now','localtime'),1,10)";
                    PokazRaport();
                    wyliczSume();

                } else if (position == 3) {
                    filtr = "substr(data,1,10)=substr(date('now','localtime','-1 days'),1,10)";
                    PokazRaport();
                    wyliczSume();

                } else if (position == 4) {
                    // Seven days including today: from six days back up to today.
                    filtr = "substr(data,1,10) between  substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";
                    PokazRaport();
                    wyliczSume();

                } else if (position == 5) {
                    // Assigns each row to a year by period. If the period-start day (as a
                    // zero-padded two-character string) is greater than the row's own day, the row
                    // belongs to the previous month's period, and the year is taken from one month
                    // earlier. With fdm 10, a row on the 5th of January counts toward the previous
                    // year. Position 6 compares the same value with last year.
                    filtr = "case when substr(substr(date(data,'start of month','+" + (fdm - 1) + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end=substr(current_date,1,4)";
                    PokazRaport();
                    wyliczSume();

                } else if (position == 6) {
                    filtr = "case when substr(substr(date(data,'start of month','+" + (fdm - 1) + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end=substr(date(current_date,'-1 year'),1,4)";
                    PokazRaport();
                    wyliczSume();

                } else if (position == 7) {
                    // Position 7 only opens the range dialog. The refresh after the if-chain still
                    // runs with the previous filtr, and the chosen range is applied later in
                    // onClick under id 4.
                    pokazOknoZDatami();
                } else {
                    // Any position past 7 uses "1=1", a condition every row satisfies.
                    filtr = "1=1";
                }
                PokazRaport();
                wyliczSume();
        }
    }

    /**
     * The positive button is given an empty listener here, and its real OnClickListener is
     * replaced in onShow. Clicking it therefore does not dismiss the dialog by itself; onClick
     * case 4 cancels it after applying the range.
     */
    private void pokazOknoZDatami() {

        View dialogView = getLayoutInflater().inflate(R.layout.filtrowaniewgdat,
                null);
        dpod = (DatePicker) dialogView.findViewById(R.id.dpDataOd);
        dpdo = (DatePicker) dialogView.findViewById(R.id.dpDataDo);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setTitle(R.string.zakresdat);
        dateRangeDialog = builder.create();
        dateRangeDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.wybierz), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        dateRangeDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.anuluj), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dateRangeDialog.cancel();
                    }
                });
        dateRangeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                dateRangeButton = dateRangeDialog
                        .getButton(AlertDialog.BUTTON_POSITIVE);
                // Small literal ids cannot clash with generated resource ids, which are large
                // values, so onClick can tell this button apart by the id 4.
                dateRangeButton.setId(4);
                dateRangeButton.setOnClickListener(Rap1dni.this);
            }
        });
        dateRangeDialog.show();

    }

    /**
     * Each navigation case saves the spinner position first, so onCreateOptionsMenu can restore it
     * when this activity is created again.
     */
    @Override
    public void onClick(View src) {

        switch (src.getId()) {

            case R.id.graphb:
                int selectedx2 = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor savex2 = saveFiltryR1.edit();
                savex2.putInt("sharedFiltr", selectedx2);
                savex2.commit();
                startActivity(new Intent(Rap1dni.this, Wykr_wgdni_mpchart.class));
                break;

            // Opens any app in the calculator category as a new task. If no app can handle it, the
            // exception is printed and nothing else happens.
            case R.id.bKalk:
                try {
                    Intent intent = Intent.makeMainSelectorActivity(
                            Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;

            case R.id.konto:

                startActivity(new Intent(Rap1dni.this, Konta.class));
                break;

            // Same dialog pattern as the date range: the positive button receives id 3 in onShow,
            // and the chosen date is handled in case 3 below.
            case R.id.bWydDodDat:

                View dialogView = getLayoutInflater().inflate(R.layout.wybierzdate,
                        null);
                dpdata = (DatePicker) dialogView.findViewById(R.id.dpData);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);
                builder.setTitle(R.string.wdate);
                dateDialog = builder.create();
                dateDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.wybierz), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getString(R.string.anuluj), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dateDialog.cancel();
                            }
                        });
                dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        dateButton = dateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        dateButton.setId(3);
                        dateButton.setOnClickListener(Rap1dni.this);
                    }
                });
                dateDialog.show();
                break;


            // These four cases differ only in the target activity. Each finishes this one, so Back
            // from the target does not return here.
            case R.id.przel:
                int selectedx3 = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor savex3 = saveFiltryR1.edit();
                savex3.putInt("sharedFiltr", selectedx3);
                savex3.commit();
                startActivity(new Intent(Rap1dni.this, Wydatki.class));
                this.finish();
                break;

            case R.id.tvTytRap3:
                int selectedx15 = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor savex15 = saveFiltryR1.edit();
                savex15.putInt("sharedFiltr", selectedx15);
                savex15.commit();
                startActivity(new Intent(Rap1dni.this, Wydatki.class));
                this.finish();
                break;

            case R.id.tvTytRap4:
                int selectedx127 = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor savex35 = saveFiltryR1.edit();
                savex35.putInt("sharedFiltr", selectedx127);
                savex35.commit();
                startActivity(new Intent(Rap1dni.this, WydWgLimit.class));
                this.finish();
                break;

            case R.id.tvTytRap:
                int selectedx45 = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor savex45 = saveFiltryR1.edit();
                savex45.putInt("sharedFiltr", selectedx45);
                savex45.commit();
                startActivity(new Intent(Rap1dni.this, Rap1Kat.class));
                this.finish();
                break;

            // DatePicker months are 0-based, so index 0 maps to "01". Days are 1-based, so dnin2
            // starts with an unused "00" and the day indexes it directly. Year Y, month index 2,
            // day 7 gives "Y-03-07".
            case 3:
                String[] dnin = new String[] { "01", "02", "03",
                        "04", "05", "06", "07", "08", "09", "10", "11", "12" };
                String[] dnin2 = new String[] { "00", "01", "02",
                        "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
                        "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25",
                        "26", "27", "28", "29", "30", "31" };

                String dzienZ = dnin2[dpdata.getDayOfMonth()];
                String miesiacZ = dnin[dpdata.getMonth()];
                String rokod = Integer.toString(dpdata.getYear());
                String dpsql = rokod + "-" + miesiacZ + "-" + dzienZ;

                data.setText(dpsql);
                sdata = data.getText().toString();

                dateDialog.cancel();
                break;

            // Builds both dates the same way as case 3, then filters with an inclusive BETWEEN
            // that compares the texts. If the start is after the end, no row matches and the list
            // and total come out empty.
            case 4:
                String[] dnin3 = new String[] { "01", "02", "03",
                        "04", "05", "06", "07", "08", "09", "10", "11", "12" };
                String[] dnin4 = new String[] { "00", "01", "02",
                        "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
                        "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25",
                        "26", "27", "28", "29", "30", "31" };

                String dzienZ2 = dnin4[dpod.getDayOfMonth()];
                String miesiacZ2 = dnin3[dpod.getMonth()];
                String rokd2 = Integer.toString(dpod.getYear());

                String dzienZs = dnin4[dpdo.getDayOfMonth()];
                String miesiacZs = dnin3[dpdo.getMonth()];
                String rokd3 = Integer.toString(dpdo.getYear());
                String dpsqlod = rokd2 + "-" + miesiacZ2 + "-" + dzienZ2;
                String dpsqldo = rokd3 + "-" + miesiacZs + "-" + dzienZs;
                filtr = "data between '" + dpsqlod + "' and '" + dpsqldo + "'";
                PokazRaport();
                wyliczSume();
                dateRangeDialog.cancel();

                break;

            // Add-category dialog following the same pattern; its positive button receives id 2 in
            // onShow.
            case R.id.bWydDodKat:

                View dialogView3 = getLayoutInflater().inflate(
                        R.layout.dodajkategorie, null);
                kategoria = (EditText) dialogView3.findViewById(R.id.etKategoria);
                kategoriakd = (EditText) dialogView3.findViewById(R.id.etKategoriakd);
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setView(dialogView3);
                builder3.setTitle(R.string.dodkat);
                addCategoryDialog = builder3.create();
                addCategoryDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.zapisz), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                addCategoryDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getString(R.string.anuluj), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                addCategoryDialog.cancel();

                            }
                        });
                addCategoryDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {

                        addCategoryButton = addCategoryDialog
                                .getButton(AlertDialog.BUTTON_POSITIVE);

                        addCategoryButton.setId(2);

                        addCategoryButton.setOnClickListener(Rap1dni.this);

                    }
                });
                addCategoryDialog.show();
                break;

            case R.id.csv:
                zapiszdocsv();

                break;


        }

    }

    /**
     * Back saves the spinner position and finishes. If the menu was never created, filterSpinner
     * is null, the exception is swallowed and finish() is skipped. True is returned either way, so
     * the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            try {
                int selected = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor save = saveFiltryR1.edit();
                save.putInt("sharedFiltr", selected);
                save.commit();
                finish();
            } catch (Exception e) {
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Inner, non-static class because getChildrenCursor needs the activity's db, filtr and
     * mGroupIdColumnIndex.
     */
    public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {

        public MyExpandableListAdapter(Cursor cursor, Context context,
                                       int groupLayout, int childLayout, String[] groupFrom,
                                       int[] groupTo, String[] childrenFrom, int[] childrenTo) {

            // Rearranges the arguments into the superclass order: context, group cursor, group
            // layout and mapping, then child layout and mapping.
            super(context, cursor, groupLayout, groupFrom, groupTo, childLayout,
                    childrenFrom, childrenTo);

        }

        /**
         * Called for each group to get its rows. The group's date is read at mGroupIdColumnIndex
         * and passed with the current filtr, so the children stay within both the date and the
         * period shown.
         */
        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {

            // Given the group, we return a cursor for all the children within
            // that group
            String listas = groupCursor.getString(mGroupIdColumnIndex);
            childcursor = db.pobierzWydatkiSzczFdni(listas, filtr);

            return childcursor;
        }

    }

    /**
     * Items are added only when the long-pressed row is a child; a group row gets an empty menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
        int type = ExpandableListView
                .getPackedPositionType(info.packedPosition);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            menu.add(0, DELETE_ID, 0, R.string.menu_del_w);
            menu.add(0, EDIT_ID, 1, R.string.menu_edit_w);
            menu.add(0, COPY_ID, 2, R.string.menu_copy_w);
            menu.add(0, PHOTO_ID, 3, R.string.menu_photo_w);
            menu.add(0, PHOTODEL_ID, 4, R.string.menu_photo_d);
        }
    }

    /**
     * info.id is the id of the long-pressed child row. Every case uses it both for db calls and
     * for the photo path <id>.jpg.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
                .getMenuInfo();
        switch (item.getItemId()) {
            // Deletes the row, then its photo file; File.delete just returns false when no photo
            // exists. The total and the list are then rebuilt so the row disappears.
            case DELETE_ID:
                db.usunWydatek(info.id);
                File f;
                if (Build.VERSION.SDK_INT>=29){
                    f = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }else {
                     f= new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }

                f.delete();
                wyliczSume();
                PokazRaport();
                return true;
            // Saves the filter and finishes, then starts Ewydatek with the row's fields read one
            // by one through db. COPY_ID builds the same extras for Cwydatek.
            case EDIT_ID:
                int selectedx3 = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor savex3 = saveFiltryR1.edit();
                savex3.putInt("sharedFiltr", selectedx3);
                savex3.commit();
                this.finish();
                Intent iek = new Intent(Rap1dni.this, Ewydatek.class);
                iek.putExtra("kategoria", db.wezKategorieZWydatku(info.id));
                iek.putExtra("kontoid", db.wezIdKontaZWydatku(info.id));
                iek.putExtra("osobyid", db.wezIdOsobyZWydatku(info.id));
                iek.putExtra("id", info.id);
                iek.putExtra("opis", db.wezOpis(info.id));
                iek.putExtra("kwota", db.wezKwote(info.id));
                iek.putExtra("data", db.wezDate(info.id));
                startActivity(iek);
                return true;
            case COPY_ID:
                int selectedx4 = filterSpinner.getSelectedItemPosition();
                final SharedPreferences.Editor savex4 = saveFiltryR1.edit();
                savex4.putInt("sharedFiltr", selectedx4);
                savex4.commit();
                this.finish();
                Intent iedit = new Intent(Rap1dni.this, Cwydatek.class);
                iedit.putExtra("kategoria", db.wezKategorieZWydatku(info.id));
                iedit.putExtra("kontoid", db.wezIdKontaZWydatku(info.id));
                iedit.putExtra("osobyid", db.wezIdOsobyZWydatku(info.id));
                iedit.putExtra("id", info.id);
                iedit.putExtra("opis", db.wezOpis(info.id));
                iedit.putExtra("kwota", db.wezKwote(info.id));
                iedit.putExtra("data", db.wezDate(info.id));
                startActivity(iedit);
                return true;
            // FileProvider.getUriForFile is called before the existence check and needs the
            // "com.mg.wydatki.provider" authority and a path it is configured for. Otherwise it
            // throws IllegalArgumentException.
            case PHOTO_ID:

                File file;
                if (Build.VERSION.SDK_INT>=29){
                    file = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }else {
                    file= new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/wydatki_db/pic/wyd/" + info.id +  ".jpg");
                }

                Uri photoURI = FileProvider.getUriForFile(Rap1dni.this,
                        "com.mg.wydatki.provider",
                        file);

                boolean b = file.exists();
                if (b){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(photoURI, "image/*");
                    // The viewer app can open the content URI only because of this read grant.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                }else {

                    Toast.makeText(Rap1dni.this, "no data", Toast.LENGTH_LONG)
                            .show();


                }

                return true;

            // After the photo is deleted, the list is rebuilt so the binder hides that row's photo
            // indicator.
            case PHOTODEL_ID:


                File f2;
                if (Build.VERSION.SDK_INT>=29){
                    f2 = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }else {

                    f2= new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }



                boolean fs = f2.exists();



                if (fs){
                    f2.delete();
                    wyliczSume();
                    PokazRaport();
                } else {
                    Toast.makeText(Rap1dni.this, "no data", Toast.LENGTH_LONG)
                            .show();
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Uses the default order (null) when "sortkat" is "0"; otherwise it passes "archw, kategoria"
     * as the ordering. The managed cursor is shown in spin through a SimpleCursorAdapter.
     */
    private void pobierzDaneSpinnera() {
        Cursor c;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String sat = prefs.getString("sortkat", "0");

        SharedPreferences prefsw = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (sat.contentEquals("0")) {
            c = db.pobierzKategorie(null);
        } else {
            c = db.pobierzKategorie("archw, kategoria");
        }
        startManagingCursor(c);
        String[] from = new String[]{BazaWydatkow.KEY_KATEGORIA};
        int[] to = new int[]{android.R.id.text1};
        kat2 = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c, from, to);
        kat2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(kat2);

    }

    /**
     * On touch-up, a raw x at or past the field's right edge minus the width of its end drawable
     * (index 2) counts as a tap on that icon. The field is cleared and the soft keyboard
     * requested.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {//opis
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (opis.getRight() - opis.getCompoundDrawables()[2].getBounds().width())) {
                opis.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the list and total every time the activity resumes, including right after onCreate,
     * so changes made in other screens appear on return.
     */
    @Override
    protected void onResume() {
        PokazRaport();
        wyliczSume();
        ads.loadAd(layAd);
        super.onResume();

    }


    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Writes a summary file and a detail file for the current filtr into a folder named after
     * today's date. If anything throws, a single error toast replaces the success message.
     */
    private void zapiszdocsv() {
        Date date = new Date();
        SimpleDateFormat dateFormat
                = new SimpleDateFormat("yyyy-MM-dd");
        String date2s = dateFormat.format(date);

        File f;
        // On API 29 and above the folder is under the app-specific external directory, and below
        // that under the literal /sdcard path.
        if (Build.VERSION.SDK_INT>=29){
            f = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.wwkatdni)+ "/" + date2s);
        }else {

            f= new File("/sdcard" + "/wydatki_db/" + getResources().getString(R.string.wwkatdni)+ "/" + date2s);

        }

        if (!f.exists()) {
            f.mkdirs();
        }
        // The file names use the spinner's selected entry text, so each period gets its own pair
        // of files within the day's folder.
        File plik = new File(f, filterSpinner.getSelectedItem() + ".csv");

        File plik2 = new File(f, filterSpinner.getSelectedItem() + " - " + getResources().getString(R.string.szczegoly) + ".csv");

        try {
            // createNewFile returns false when the file already exists, and FileWriter then
            // truncates it, so a repeat export on the same day overwrites it.
            plik.createNewFile();
            CSVWriter csvWrite = new CSVWriter(new FileWriter(plik));
            Cursor curCSV = db.pobierzSumeKategoriiDni(filtr);
            // The summary uses columns 3 and 2 of the group query; column 3 is the same one the
            // view binder shows as the group's date.
            csvWrite.writeNext(new String[]{curCSV.getColumnName(3), curCSV
                    .getColumnName(2)});
            while (curCSV.moveToNext()) {
                String arrStr[] = {
                        curCSV.getString(3),
                        curCSV.getString(2)};
                csvWrite.writeNext(arrStr);
            }
            csvWrite.close();
            curCSV.close();
            plik2.createNewFile();
            CSVWriter csvWrite2 = new CSVWriter(new FileWriter(plik2));
            Cursor curCSV2 = db.pobierzWydatkiSzczFCSV(filtr);
            // The detail file writes columns 1, 2, 4 and 3 in that order, with a header row taken
            // from those column names.
            csvWrite2.writeNext(new String[]{curCSV2.getColumnName(1),
                    curCSV2.getColumnName(2), curCSV2.getColumnName(4),
                    curCSV2.getColumnName(3)});
            while (curCSV2.moveToNext()) {
                String arrStr2[] = {
                        curCSV2.getString(1),
                        curCSV2.getString(2),
                        curCSV2.getString(4), curCSV2.getString(3)};

                csvWrite2.writeNext(arrStr2);
            }

            csvWrite2.close();
            curCSV2.close();
            // Reached only after both files are written and their writers closed.
            Toast.makeText(Rap1dni.this, R.string.csvmess, Toast.LENGTH_LONG).show();
        } catch (Exception sde) {

            Toast.makeText(Rap1dni.this, R.string.error, Toast.LENGTH_LONG).show();
        }

    }

}
