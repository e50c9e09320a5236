/*
 * Shows a plan form filled from the launching intent and, on OK, inserts the values as a new plan
 * row before reopening Plan. onCreate opens the database, applies the stored theme and builds the
 * category spinner through pobierzDaneSpinnera, and only then selects the incoming category,
 * because that loop reads rows through the spinner's adapter. The date buttons open picker dialogs
 * whose positive buttons are routed back into this activity's onClick under ids 3 and 4.
 * wybranaData formats the shared dpdata field, which each date click reassigns to the picker it
 * has just inflated. The database handle opened in onCreate is closed in onDestroy.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Copies a plan into a new one. It is filled from the same extras as EPlan ("kategoriaplan",
 * "kwotaplan", "dataodplan", "datadoplan"; "idplan" is not needed) and saves a new row with
 * db.dodajPlan, as DPlan does. Every exit returns to Plan.
 */
public class CPlan extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Opened in onCreate before any query and closed in onDestroy; the spinner cursor and the
     * insert both go through it.
     */
    private BazaWydatkow db;
    SimpleCursorAdapter kat;
    EditText kwota;
    /**
     * Filled on OK; sdataod and sdatado are also set when a date is picked, but OK reads the
     * button texts again anyway.
     */
    String kateg, sdataod, sdatado;
    Spinner spin;
    Button datado, dataod, buttonc, buttond;
    /**
     * Kept as fields so the anonymous listeners and cases 3 and 4 of onClick can cancel the dialog
     * that is open.
     */
    AlertDialog dialogDataOd, dialogDataDo;
    /**
     * Reassigned each time a date dialog is built, so wybranaData reads the picker inflated by the
     * most recent date click.
     */
    DatePicker dpdata;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        // Zero for both animation resources switches off the transition into this screen.
        this.overridePendingTransition(0, 0);
        // The setTheme chain below then applies pref "theme"; a value outside "1" to "8" matches
        // no branch and leaves the current theme. All of it must run before setContentView for the
        // style to reach the inflated layout.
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

        setContentView(R.layout.dodajplana);
        String title = getResources().getString(R.string.menu_copy_p);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home and returns to Plan
        // like Cancel.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setTitle(title);

        spin = findViewById(R.id.sKat);
        kwota = findViewById(R.id.etWKwotaPlanu);
        dataod = findViewById(R.id.bDataOd);
        datado = findViewById(R.id.bDataDo);

        kwota.requestFocus();

        // Must run before the selection loop below, which needs the adapter's rows.
        pobierzDaneSpinnera();

        // Selects the row whose _id matches the extra (default 1). A plan without a category
        // gives 0, the "----" entry. With no match the spinner stays on its first row.
        long kate = getIntent().getLongExtra("kategoriaplan", 1);
        // The loop never breaks, so if two rows share the id the last one stays selected.
        for (int i = 0; i < spin.getCount(); i++) {
            Cursor cursor = (Cursor) spin.getItemAtPosition(i);
            if (cursor.getLong(cursor.getColumnIndex("_id")) == kate) {
                spin.setSelection(i);
            }
        }

        // The copied plan's amount and dates. OK reads the date buttons again.
        kwota.setText(getIntent().getStringExtra("kwotaplan"));
        // A missing date extra leaves the button empty, and OK would then store that empty text as
        // the date.
        dataod.setText(getIntent().getStringExtra("dataodplan"));
        datado.setText(getIntent().getStringExtra("datadoplan"));

        // Puts the caret after the copied amount so typing appends to it.
        kwota.setSelection(kwota.getText().length());

        dataod.setOnClickListener(this);
        datado.setOnClickListener(this);

        kwota.setOnTouchListener(this);
        // Hides the keyboard when the spinner is touched; returning false lets the spinner still
        // open its dropdown.
        spin.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // Mirrors the theme chain above, so the toolbar colour matches the chosen style; an
        // unknown value leaves the toolbar colour unchanged.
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


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);

        // Only OK and Cancel are shown on this screen; the other items of the shared menu are
        // hidden.
        menu.findItem(R.id.mCancel).setVisible(true);
        menu.findItem(R.id.mOk).setVisible(true);
        menu.findItem(R.id.mDodaj).setVisible(false);
        menu.findItem(R.id.mfiltruj).setVisible(false);
        menu.findItem(R.id.mData).setVisible(false);
        menu.findItem(R.id.mInfo).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mOk:
                try {
                    Cursor c = (Cursor) spin.getSelectedItem();
                    // Column 1 of the selected category row is its name; the name, not the id, is
                    // what the insert logic below works from.
                    c.moveToPosition(spin.getSelectedItemPosition());
                    kateg = c.getString(1);
                    sdataod = dataod.getText().toString();
                    sdatado = datado.getText().toString();
                    // Rounds to two decimal places. Empty or non-numeric text makes parseDouble
                    // throw, which the catch below turns into a toast.
                    double kwo = Math.round(Double.parseDouble(kwota.getText().toString()) * 100D) / 100D;
                    // "----" is the no-category row, stored as a null category; any other name is
                    // mapped back to its id by wezIdKateg.
                    if (kateg.equals("----")) {
                        db.dodajPlan(null, kwo, sdataod, sdatado);
                    } else {
                        db.dodajPlan(db.wezIdKateg(kateg), kwo, sdataod, sdatado);
                    }
                    // Plan is started before finish so the user lands on the refreshed list.
                    startActivity(new Intent(this, Plan.class));
                    finish();
                } catch (Exception e) {
                    Toast.makeText(this, R.string.niewypelniono,
                            Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.mCancel:
            case android.R.id.home:
                startActivity(new Intent(this, Plan.class));
                finish();
                break;
        }
        // Runs for every item, handled or not, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Plan finished itself before starting this screen, so Back opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Plan.class));
        finish();
    }

    private void pobierzDaneSpinnera() {
        // Column 1 of this cursor is the category name and column 3 its colour; the binder below
        // relies on those positions.
        Cursor c = db.pobierzKategorie2();
        // The activity manages the cursor's lifecycle, so it is not closed here.
        startManagingCursor(c);
        // KEY_KATEGORIA is mapped twice: to text1, bound as plain text, and to lkat, which the
        // binder styles by view id instead.
        String[] from2 = {
                BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR,
                BazaWydatkow.KEY_KATEGORIA};
        int[] to2 = {android.R.id.text1, R.id.lkata, R.id.lkat};
        // spinnerwygladp draws the closed spinner; the dropdown rows use the layout set on the
        // next line.
        kat = new SimpleCursorAdapter(this, R.layout.spinnerwygladp, c, from2, to2);
        kat.setDropDownViewResource(R.layout.spindropdownkolory);
        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Column 3 of pobierzKategorie2 is the colour.
                if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
                    RelativeLayout row = (RelativeLayout) view;
                    row.setBackgroundColor(Color.parseColor(cursor.getString(3)));
                    return true;
                } else if (view.getId() == R.id.lkat) {
                    String color = cursor.getString(3);
                    final float scale = CPlan.this.getResources().getDisplayMetrics().density;
                    // White gets no left margin; every other colour gets 8 dp.
                    int pixels = color.equals("#ffffff") ? 0 : (int) (8 * scale);
                    final RelativeLayout relativelayout = (RelativeLayout) view;
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    p.setMargins(pixels, 0, 0, 0);
                    relativelayout.setLayoutParams(p);
                    relativelayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    return true;
                }
                // Returning false lets the adapter bind the value itself, which is how the name
                // reaches text1.
                return false;
            }
        });
        spin.setAdapter(kat);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bDataOd:
                LayoutInflater inflaterz = getLayoutInflater();
                // A fresh picker is inflated on every click, so each dialog starts on the picker's
                // default date, not on the button's text.
                View layouts = inflaterz.inflate(R.layout.wybierzdate, null);
                dpdata = layouts.findViewById(R.id.dpData);
                AlertDialog.Builder dab = new AlertDialog.Builder(this);
                dab.setView(layouts);
                dab.setTitle(R.string.wdate);
                dialogDataOd = dab.create();
                // The button is registered here only so that it exists; onShow replaces its click
                // handler, so pressing it no longer dismisses the dialog on its own and case 3
                // closes it.
                dialogDataOd.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.wybierz),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialogDataOd.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogDataOd.cancel();
                    }
                });
                // Id 3 routes the positive button to case 3 below, once the dialog is shown.
                dialogDataOd.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        buttonc = dialogDataOd.getButton(DialogInterface.BUTTON_POSITIVE);
                        buttonc.setId(3);
                        buttonc.setOnClickListener(CPlan.this);
                    }
                });
                // show triggers the OnShowListener, which is the first point where the positive
                // button can be fetched.
                dialogDataOd.show();

                break;
            case R.id.bDataDo:
                LayoutInflater inflaterx = getLayoutInflater();
                View layoutx = inflaterx.inflate(R.layout.wybierzdate, null);
                dpdata = layoutx.findViewById(R.id.dpData);
                AlertDialog.Builder dax = new AlertDialog.Builder(this);
                dax.setView(layoutx);
                dax.setTitle(R.string.wdate);
                dialogDataDo = dax.create();
                // Same pattern as the start-date dialog, but its positive button is routed to case
                // 4 and writes the end date.
                dialogDataDo.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.wybierz),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialogDataDo.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogDataDo.cancel();
                    }
                });
                // Id 4 routes the positive button to case 4 below.
                dialogDataDo.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        buttond = dialogDataDo.getButton(DialogInterface.BUTTON_POSITIVE);
                        buttond.setId(4);
                        buttond.setOnClickListener(CPlan.this);
                    }
                });
                dialogDataDo.show();
                break;
            // Reached only through the start-date dialog's positive button; it writes the date,
            // then closes that dialog.
            case 3:
                dataod.setText(wybranaData());
                sdataod = dataod.getText().toString();
                dialogDataOd.cancel();
                break;
            case 4:
                datado.setText(wybranaData());
                sdatado = datado.getText().toString();
                dialogDataDo.cancel();
                break;
        }
    }

    /**
     * The picked date as yyyy-MM-dd. getMonth() is zero-based; days[0] is a placeholder for the
     * 1-based day.
     */
    private String wybranaData() {
        String[] months = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        String[] days = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
        // Example: for month index 10 and day 9 the arrays give "11" and "09", so the result ends
        // in "-11-09" after the four-digit year.
        return dpdata.getYear() + "-" + months[dpdata.getMonth()] + "-" + days[dpdata.getDayOfMonth()];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.etWKwotaPlanu:
                // Only a finger lift counts, and only when the field has a right-hand drawable,
                // index 2 of getCompoundDrawables.
                if (event.getAction() == MotionEvent.ACTION_UP && kwota.getCompoundDrawables()[2] != null) {
                    // The screen x of the touch is compared with the field's right edge minus the
                    // drawable's width. A touch inside that strip clears the amount, refocuses it
                    // and shows the keyboard.
                    if (event.getRawX() >= (kwota.getRight() - kwota.getCompoundDrawables()[2].getBounds().width())) {
                        kwota.setText("");
                        kwota.requestFocus();
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(kwota, InputMethodManager.SHOW_IMPLICIT);
                        // Returning true consumes the touch, so the text field does not also treat
                        // it as a caret placement.
                        return true;
                    }
                }
                break;
        }
        // Every other touch returns false so normal editing continues.
        return false;
    }
}
