/*
 * Activity screen for adding one plan entry: the user types an amount, picks a category from a
 * spinner filled from BazaWydatkow, and picks a start and an end date through two dialogs.
 * onCreate opens the database, applies the theme, fills the spinner and sets both date buttons and
 * sdataod/sdatado to today. Each date dialog reroutes its positive button to this activity's
 * onClick under id 3 or 4, and that case reads the shared dpdata picker and writes the yyyy-MM-dd
 * string back to its button and field. The OK menu item rounds the amount, resolves the category
 * id and calls dodajPlan before returning to Plan; Cancel and Home return to Plan without saving.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorAdapter.ViewBinder;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DPlan extends AppCompatActivity implements OnClickListener, OnTouchListener, OnItemSelectedListener {

    Spinner spin;
    Spinner spin2;
    Button dataOdButton;
    Button dataDoButton;
    Button planButton;
    EditText kwota;

    /**
     * Opened in onCreate and closed in onDestroy; the spinner cursor, the category id lookup and
     * the insert all go through this one connection.
     */
    private BazaWydatkow db;
    Toolbar toolbar;
    SimpleCursorAdapter plan;
    SimpleCursorAdapter konto;
    SimpleCursorAdapter kategorieAdapter;
    /**
     * Category name read from the selected spinner row when OK is pressed; "----" stands for no
     * category.
     */
    String kateg;
    /**
     * Start and end dates in yyyy-MM-dd form, kept equal to the date buttons' text and passed
     * unchanged to dodajPlan.
     */
    String sdataod;
    String sdatado;
    /**
     * Picker of whichever date dialog was opened last; both dialogs overwrite it, and cases 3 and
     * 4 of onClick read it.
     */
    DatePicker dpdata;
    AlertDialog dataDoDialog;
    AlertDialog dataOdDialog;
    AlertDialog planDialog;
    NumberFormat numberFormat;
    private static final int DELETE_ID = Menu.FIRST;
    private static final int EDIT_ID = DELETE_ID + 1;

    /**
     * Positive buttons of the date dialogs, fetched in onShow and given ids 3 and 4 so their
     * clicks land in onClick.
     */
    Button dataOdOkButton;
    Button dataDoOkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        db = new BazaWydatkow(this);
        db.open();

        // Zero resources for both animations turn off the transition into this screen.
        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);

        // The "theme" preference holds "1" to "8"; a missing key counts as "1", and any other
        // value keeps whatever theme Utils set just above.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String defaultTheme = prefs.getString("theme", "1");

        // setTheme has to run before setContentView, otherwise the inflated views do not take the
        // chosen style.
        if (defaultTheme.equals("1")) {
            setTheme(R.style.AppTheme);
        } else if (defaultTheme.equals("2")) {
            setTheme(R.style.AppTheme2);
        } else if (defaultTheme.equals("3")) {
            setTheme(R.style.AppTheme3);
        } else if (defaultTheme.equals("4")) {
            setTheme(R.style.AppTheme4);
        } else if (defaultTheme.equals("5")) {
            setTheme(R.style.AppTheme5);
        } else if (defaultTheme.equals("6")) {
            setTheme(R.style.AppTheme6);
        } else if (defaultTheme.equals("7")) {
            setTheme(R.style.AppTheme7);
        } else if (defaultTheme.equals("8")) {
            setTheme(R.style.AppTheme8);
        }

        setContentView(R.layout.dodajplana);
        String tbTytul = this.getResources().getString(R.string.dodplan);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(tbTytul);

        spin = (Spinner) findViewById(R.id.sKat);
        spin2 = (Spinner) findViewById(R.id.sKonto);
        kwota = (EditText) findViewById(R.id.etWKwotaPlanu);
        dataOdButton = (Button) findViewById(R.id.bDataOd);
        dataDoButton = (Button) findViewById(R.id.bDataDo);

        kwota.requestFocus();

        // ustaw date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date();
        String dateString = sdf.format(currentTime);
        dataOdButton.setText(dateString);
        dataDoButton.setText(dateString);
        // Both dates start as today, read back from the buttons so the fields and the text match.
        sdataod = dataOdButton.getText().toString();
        sdatado = dataDoButton.getText().toString();
        // Needs spin to be found first, since the adapter is attached to it at the end of that
        // method.
        pobierzDaneSpinnera();
        dataOdButton.setOnClickListener(this);
        dataDoButton.setOnClickListener(this);
        spin.setOnItemSelectedListener(this);
        kwota.setOnTouchListener(this);

        // ukryj klawiature po dotknieciu listy kategorii
        spin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // Same preference-to-index mapping as the theme choice above; an unknown value leaves the
        // toolbar colour from the layout.
        if (defaultTheme.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        } else if (defaultTheme.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        } else if (defaultTheme.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        } else if (defaultTheme.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        } else if (defaultTheme.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        } else if (defaultTheme.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        } else if (defaultTheme.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        } else if (defaultTheme.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared activity_main menu and shows only its OK and Cancel items on this
        // screen.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main, menu);
        MenuItem ok = menu.findItem(R.id.mOk);
        MenuItem cancel = menu.findItem(R.id.mCancel);
        cancel.setVisible(true);
        ok.setVisible(true);

        MenuItem dodaj = menu.findItem(R.id.mDodaj);
        MenuItem filtruj = menu.findItem(R.id.mfiltruj);
        MenuItem data = menu.findItem(R.id.mData);
        MenuItem info = menu.findItem(R.id.mInfo);
        dodaj.setVisible(false);
        filtruj.setVisible(false);
        data.setVisible(false);
        info.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch that leaves the screen starts Plan and finishes this activity; the result
        // of super is returned for every item.
        switch (item.getItemId()) {

            case R.id.mCancel:
                Intent myIntent = new Intent(this, Plan.class);
                this.startActivity(myIntent);
                finish();
                break;
            case R.id.mOk:
                try {
                    // The spinner item is the adapter's cursor row, and column 1 is read as the
                    // category name.
                    Cursor c2 = (Cursor) spin.getSelectedItem();
                    c2.moveToPosition(spin.getSelectedItemPosition());
                    kateg = c2.getString(1);
                    // zaokraglenie kwoty do dwoch miejsc po przecinku
                    String sKwota = kwota.getText().toString();
                    // An empty or non-numeric amount, or a spinner with no selection, throws here
                    // or above and ends in the catch, so nothing is saved and the screen stays
                    // open.
                    Double dKw = Double.parseDouble(sKwota);
                    // Rounds half up to cents, e.g. "12.345" gives 1234.5, Math.round gives 1235,
                    // divided by 100 gives 12.35.
                    Double round = (double) Math.round(dKw * 100) / 100;

                    // The placeholder row stores the plan with a null category id instead of
                    // looking one up.
                    if (kateg.equals("----")) {
                        String kategId = null;
                        db.dodajPlan(kategId, round, sdataod, sdatado);
                        Intent myIntent2 = new Intent(this, Plan.class);
                        this.startActivity(myIntent2);
                        finish();
                    } else {
                        // Maps the chosen name to its id through the database before the insert.
                        String kategId = db.wezIdKateg(kateg);
                        db.dodajPlan(kategId, round, sdataod, sdatado);
                        Intent myIntent2 = new Intent(this, Plan.class);
                        this.startActivity(myIntent2);
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure in the block above, parsing or database, shows the same "not
                    // filled in" toast.
                    Toast.makeText(DPlan.this, R.string.niewypelniono, Toast.LENGTH_LONG).show();
                }
                break;

            case android.R.id.home:
                Intent planIntent = new Intent(this, Plan.class);
                this.startActivity(planIntent);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void pobierzDaneSpinnera() {
        // startManagingCursor ties the cursor's lifecycle to this activity, so it is not closed by
        // hand here.
        Cursor kursor = db.pobierzKategorie2();
        startManagingCursor(kursor);

        // The category name binds to text1 and to lkat, the colour to lkata; the binder below
        // handles lkata and lkat itself, leaving text1 to the default text binding.
        String[] from = new String[]{BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA};

        // id widokow
        int[] to = new int[]{android.R.id.text1, R.id.lkata, R.id.lkat};

        kategorieAdapter = new SimpleCursorAdapter(this, R.layout.spinnerwygladp,
                kursor, from, to);
        kategorieAdapter.setDropDownViewResource(R.layout.spindropdownkolory);
        kategorieAdapter.setViewBinder(new ViewBinder() {
            public boolean setViewValue(View aView, Cursor aCursor,
                                        int aColumnIndex) {
                // For the colour column, column 3 is read as a colour string and painted as the
                // row background; Color.parseColor throws on a string it cannot parse.
                if (aColumnIndex == aCursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
                    String kolor = aCursor.getString(3);
                    ((RelativeLayout) aView).setBackgroundColor(Color
                            .parseColor(kolor));
                    return true;
                }

                // White categories get no left margin; any other colour gets an 8 dp inset, e.g.
                // density 2.0 gives 16 px, so the coloured lkata layout shows as a strip beside
                // it.
                if (aView.getId() == R.id.lkat) {
                    String kolor = aCursor.getString(3);
                    int left = (int) (8 * getResources().getDisplayMetrics().density);
                    if (!kolor.equals("#ffffff")) {
                        RelativeLayout r = (RelativeLayout) aView;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(left, 0, 0, 0);
                        r.setLayoutParams(params);
                        r.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    } else {
                        RelativeLayout.LayoutParams params = new
                                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, 0, 0);
                        RelativeLayout r = (RelativeLayout) aView;
                        r.setLayoutParams(params);
                        r.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }
                    // Returning true stops the adapter from trying to set text on the
                    // RelativeLayout.
                    return true;
                }
                return false;
            }
        });
        spin.setAdapter(kategorieAdapter);
    }

    /**
     * Nothing happens on selection; the current item is read only when OK is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> aparent, View aview, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bDataOd:
                LayoutInflater inflater = getLayoutInflater();
                // Each tap inflates a new picker and dialog, and dpdata then points to this one.
                View dialoglayout = inflater.inflate(R.layout.wybierzdate, null);
                dpdata = (DatePicker) dialoglayout.findViewById(R.id.dpData);
                AlertDialog.Builder builder = new AlertDialog.Builder(DPlan.this);
                builder.setView(dialoglayout);
                builder.setTitle(R.string.wdate);
                dataOdDialog = builder.create();
                // This empty listener only makes the dialog create a positive button; onShow then
                // replaces the button's own click listener.
                dataOdDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }
                );
                dataOdDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dataOdDialog.cancel();
                            }
                        }
                );
                // zmiana ID oraz onClick przycisku OK
                dataOdDialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        dataOdOkButton = dataOdDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        dataOdOkButton.setId(3);
                        dataOdOkButton.setOnClickListener(DPlan.this);
                    }
                });

                dataOdDialog.show();

                break;

            // Same flow as the start date, but for the end date, with id 4 and dataDoDialog.
            case R.id.bDataDo:
                LayoutInflater inflater2 = getLayoutInflater();
                View dialoglayout2 = inflater2.inflate(R.layout.wybierzdate, null);
                dpdata = (DatePicker) dialoglayout2.findViewById(R.id.dpData);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(DPlan.this);
                builder2.setView(dialoglayout2);
                builder2.setTitle(R.string.wdate);
                dataDoDialog = builder2.create();
                dataDoDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }
                );
                dataDoDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dataDoDialog.cancel();
                            }
                        }
                );
                // zmiana ID oraz onClick przycisku OK
                dataDoDialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        dataDoOkButton = dataDoDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        dataDoOkButton.setId(4);
                        dataDoOkButton.setOnClickListener(DPlan.this);
                    }
                });

                dataDoDialog.show();

                break;

            // Start-date confirm; DatePicker months are 0-based, so index 0 gives "01", while days
            // are 1-based and index MsDay directly, leaving "00" at index 0 unused.
            case 3:
                String[] MsMonth = {"01", "02", "03", "04", "05", "06",
                        "07", "08", "09", "10", "11", "12"};
                String[] MsDay = {"00", "01", "02", "03", "04", "05", "06",
                        "07", "08", "09", "10", "11", "12", "13", "14", "15",
                        "16", "17", "18", "19", "20", "21", "22", "23", "24",
                        "25", "26", "27", "28", "29", "30", "31"};

                // E.g. month index 4 and day 7 give the year, then "-05-07".
                String skala = dpdata.getYear() + "-";
                String skala2 = "-";

                String mMiesiac = MsMonth[dpdata.getMonth()];
                String mDzien = MsDay[dpdata.getDayOfMonth()];

                skala += mMiesiac + skala2 + mDzien;
                dataOdButton.setText(skala);
                // Read back from the button so the stored string is exactly what the user sees.
                sdataod = dataOdButton.getText().toString();
                dataOdDialog.cancel();

                break;
            // End-date confirm, the same zero-padding and formatting as case 3 but writing
            // dataDoButton and sdatado.
            case 4:
                String[] MsMonth2 = {"01", "02", "03", "04", "05", "06",
                        "07", "08", "09", "10", "11", "12"};
                String[] MsDay2 = {"00", "01", "02", "03", "04", "05", "06",
                        "07", "08", "09", "10", "11", "12", "13", "14", "15",
                        "16", "17", "18", "19", "20", "21", "22", "23", "24",
                        "25", "26", "27", "28", "29", "30", "31"};

                String skala3 = dpdata.getYear() + "-";
                String skala4 = "-";

                String mMiesiac2 = MsMonth2[dpdata.getMonth()];
                String mDzien2 = MsDay2[dpdata.getDayOfMonth()];

                skala3 += mMiesiac2 + skala4 + mDzien2;
                dataDoButton.setText(skala3);
                sdatado = dataDoButton.getText().toString();
                dataDoDialog.cancel();

                break;

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.etWKwotaPlanu:
                // Index 2 of getCompoundDrawables is the right-hand drawable; the order is left,
                // top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On finger lift, a touch at or right of kwota's right edge minus the drawable
                    // width counts as a tap on the right-hand icon.
                    if (event.getRawX() >= (kwota.getRight() - kwota.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // Clears the amount and reopens the keyboard on the field.
                        kwota.setText("");
                        kwota.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(kwota, InputMethodManager.SHOW_IMPLICIT);
                        // Consumes the touch so the tap on the icon does not also move the text
                        // cursor.
                        return true;
                    }
                }
        }
        // Other touches pass through so the field keeps its normal focus and editing behaviour.
        return false;
    }

}
