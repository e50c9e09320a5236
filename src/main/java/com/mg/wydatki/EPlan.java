/*
 * Edits an existing plan entry (category, amount and date range) and writes it back through the
 * database helper. onCreate opens the database, applies a theme taken from preferences, loads the
 * category spinner, and prefills the fields from intent extras. The date buttons open dialogs
 * holding a DatePicker. Each dialog's positive button is rewired on show to the ids 3 and 4, so
 * onClick also handles the picked date and writes it as yyyy-MM-dd. The OK menu item rounds the
 * amount, resolves the category and calls updatePlan; then it, Cancel and Up all return to Plan
 * and finish. The shared dpdata field always holds the picker of the most recently opened dialog.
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
import android.widget.AdapterView;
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

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EPlan extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {
    /**
     * Opened in onCreate before the spinner query needs it, and closed in onDestroy; the spinner
     * load and updatePlan both depend on it staying open for the activity's life.
     */
    private BazaWydatkow db;
    /**
     * kat is the adapter behind the category spinner; its cursor is also what spin.getSelectedItem
     * returns when OK is pressed.
     */
    SimpleCursorAdapter plan, kat, konto;
    NumberFormat nf;
    EditText kwota;
    /**
     * sdataod and sdatado hold the start and end dates as yyyy-MM-dd text; they are reread from
     * the buttons on OK and after each pick, so the button text is the real source.
     */
    String kateg,sdataod,sdatado;
    Spinner spin,spin2;
    Button datado,dataod,buttonc,buttond,buttona;
    AlertDialog dialogDataOd, spareDialog, dialogDataDo;
    /**
     * Reassigned each time either date dialog is built; cases 3 and 4 read whichever picker was
     * inflated last, so each positive button only works for the dialog that set it.
     */
    DatePicker dpdata;
    Toolbar toolbar;
    private static final int DELETE_ID = Menu.FIRST;
    private static final int EDIT_ID = Menu.FIRST + 1;

    /**
     * Order matters here: the theme is chosen before setContentView so the layout inflates with
     * it, and db is opened before pobierzDaneSpinnera queries categories.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        // Passing 0 for both animations suppresses the transition when this screen opens.
        this.overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The preference defaults to "1"; a value outside "1" to "8" skips every setTheme call
        // below and also leaves the toolbar color unchanged later.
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
        String title = getResources().getString(R.string.menu_edit_p);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);


        // Not null here because setSupportActionBar has just installed the toolbar as the action
        // bar.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setTitle(title);

        spin =  findViewById(R.id.sKat);
        spin2 =  findViewById(R.id.sKonto);
        kwota =  findViewById(R.id.etWKwotaPlanu);
        dataod =  findViewById(R.id.bDataOd);
        datado =  findViewById(R.id.bDataDo);

        kwota.requestFocus();
        // Today's date is the fallback for both buttons; the extras read further down replace the
        // visible text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String d = sdf.format(new Date());

        dataod.setText(d);
        datado.setText(d);
        // Captured from today's date before the extras overwrite the buttons, so these fields can
        // differ from the shown dates until OK or a pick reads the buttons again.
        sdataod = dataod.getText().toString();
        sdatado = datado.getText().toString();

        // Must run before the selection loop, which walks the adapter's rows to find the category.
        pobierzDaneSpinnera();

        // Category id comes from the extra, defaulting to 1; each row's _id is compared, and if
        // none matches the spinner stays on its first row.
        Long kate = getIntent().getLongExtra("kategoriaplan", 1);
        for (int i = 0; i < spin.getCount(); i++) {
            Cursor cursor = (Cursor) spin.getItemAtPosition(i);
            if (cursor.getLong(cursor.getColumnIndex("_id")) == kate) {
                spin.setSelection(i);
            }
        }

        kwota.setText(getIntent().getStringExtra("kwotaplan"));
        dataod.setText(getIntent().getStringExtra("dataodplan"));
        datado.setText(getIntent().getStringExtra("datadoplan"));

        // Puts the cursor after the prefilled amount so typing appends to it.
        kwota.setSelection(kwota.getText().length());

        dataod.setOnClickListener(this);
        datado.setOnClickListener(this);

        spin.setOnItemSelectedListener(this);
        kwota.setOnTouchListener(this);
        // Touching the category spinner hides the keyboard; returning false lets the spinner still
        // receive the touch and open its list.
        spin.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // The toolbar color follows the same theme number as the style chosen above.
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
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);

        // The shared menu resource holds several actions; only OK and Cancel are made visible on
        // this screen.
        MenuItem mok = menu.findItem(R.id.mOk);
        MenuItem mcancel = menu.findItem(R.id.mCancel);
        MenuItem madd = menu.findItem(R.id.mDodaj);
        MenuItem mfiltruj = menu.findItem(R.id.mfiltruj);
        MenuItem mData = menu.findItem(R.id.mData);
        MenuItem mInfo = menu.findItem(R.id.mInfo);

        mcancel.setVisible(true);
        mok.setVisible(true);
        madd.setVisible(false);
        mfiltruj.setVisible(false);
        mData.setVisible(false);
        mInfo.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mOk:
                try {
                    // The selected item is the adapter's cursor; moving it to the selected
                    // position makes column 1 (the category name) refer to the chosen row.
                    Cursor c = (Cursor) spin.getSelectedItem();
                    c.moveToPosition(spin.getSelectedItemPosition());
                    kateg = c.getString(1);
                    sdataod = dataod.getText().toString();
                    sdatado = datado.getText().toString();
                    // The plan row to update comes from the extra, defaulting to 1.
                    Long plan = getIntent().getLongExtra("idplan", 1);
                    // Rounds to two decimals: "12.345" gives 1234.5, Math.round makes 1235, and
                    // dividing yields 12.35. Empty or non-numeric text throws here and the screen
                    // stays open.
                    double kwo = Math.round( Double.parseDouble(( kwota.getText().toString()))*100D) / 100D;
                    // The "----" row is saved as a null category; any other name is turned into
                    // its id by wezIdKateg before the update.
                    if (kateg.equals("----")) {
                        db.updatePlan(null, kwo, sdataod, sdatado, plan);
                        startActivity(new Intent(this, Plan.class));
                        finish();
                    } else {
                        String idkat = db.wezIdKateg(kateg);
                        db.updatePlan(idkat, kwo, sdataod, sdatado, plan);
                        startActivity(new Intent(this, Plan.class));
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.niewypelniono,
                            Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.mCancel:
                startActivity(new Intent(this, Plan.class));
                finish();
                break;
            case android.R.id.home:
                startActivity(new Intent(this, Plan.class));
                finish();
                break;
        }
        // Runs after each case; for OK, Cancel and Up the activity is already finishing.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the category cursor to the spinner: the name goes to text1 and lkat, and the color
     * column goes to lkata, with a separate dropdown layout for the open list.
     */
    private void pobierzDaneSpinnera() {
        Cursor c = db.pobierzKategorie2();
        // Ties the cursor's lifecycle to the activity, so it is not closed by hand here.
        startManagingCursor(c);
        String[] from2 = {
                BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR,
                BazaWydatkow.KEY_KATEGORIA};
        int[] to2 = {android.R.id.text1, R.id.lkata, R.id.lkat};
        int layout2;
        layout2 = R.layout.spinnerwygladp;
        kat = new SimpleCursorAdapter(this, layout2, c, from2, to2);
        kat.setDropDownViewResource(R.layout.spindropdownkolory);
        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Column 3 is read as a color string and parsed with Color.parseColor, which
                // throws on text it cannot parse; the bound view must be a RelativeLayout.
                if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
                    String color = cursor.getString(3);

                    RelativeLayout row = (RelativeLayout) view;
                    row.setBackgroundColor(Color.parseColor(color));
                    return true;
                } else if (view.getId() == R.id.lkat) {
                    String color = cursor.getString(3);
                    final float scale = EPlan.this.getResources().getDisplayMetrics().density;
                    int pixels = (int) (8 * scale);
                    if (!color.equals("#ffffff")) {
                        final RelativeLayout relativelayout = (RelativeLayout) view;
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                        );
                        p.setMargins(pixels, 0, 0, 0);
                        relativelayout.setLayoutParams(p);
                        relativelayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    } else {
                        final RelativeLayout relativelayout = (RelativeLayout) view;
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                        );
                        p.setMargins(0, 0, 0, 0);
                        relativelayout.setLayoutParams(p);
                        relativelayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }
                    return true;
                }
                // False hands other views, such as text1, back to the adapter's default text
                // binding.
                return false;
            }
        });
        spin.setAdapter(kat);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The positive button needs a listener so the dialog creates it; on show that button's
            // own click listener is replaced, so pressing it goes to case 3 and does not dismiss
            // the dialog automatically.
            case R.id.bDataOd:
                LayoutInflater inflaterz = getLayoutInflater();
                View layouts = inflaterz.inflate(R.layout.wybierzdate, null);
                dpdata = layouts.findViewById(R.id.dpData);
                AlertDialog.Builder dab = new AlertDialog.Builder(this);
                dab.setView(layouts);
                dab.setTitle(R.string.wdate);
                dialogDataOd = dab.create();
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
                // przechwycenie
                dialogDataOd.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        // Trap the button
                        buttonc = dialogDataOd.getButton(DialogInterface.BUTTON_POSITIVE);

                        // Id 3 is what routes this button's click to case 3 below.
                        buttonc.setId(3);
                        buttonc.setOnClickListener(EPlan.this);
                    }
                });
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
                // przechwycenie
                dialogDataDo.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Trap the button
                        buttond = dialogDataDo.getButton(DialogInterface.BUTTON_POSITIVE);

                        // Id 4 routes this button's click to case 4 below.
                        buttond.setId(4);
                        buttond.setOnClickListener(EPlan.this);
                    }
                });
                dialogDataDo.show();
                break;
            // DatePicker months are 0-based, so index 2 maps to "03"; days start at 1, so entry
            // "00" is padding and day 5 maps to "05", giving year-03-05.
            case 3:
                String[] month6x = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                String[] day6x = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
                int a6x = dpdata.getMonth();
                int b6x = dpdata.getDayOfMonth();
                String x6x = day6x[b6x];
                String w6x = month6x[a6x];
                String c6x = dpdata.getYear()
                        + "-" + w6x + "-" + x6x;
                dataod.setText(c6x);
                sdataod = dataod.getText().toString();
                // Closes the dialog by hand, because the replaced listener no longer dismisses it.
                dialogDataOd.cancel();
                break;
            // Same mapping as case 3, but it fills the end date and closes its own dialog.
            case 4:
                String[] month6xx = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                String[] day6xx = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
                int a6xx = dpdata.getMonth();
                int b6xx = dpdata.getDayOfMonth();
                String x6xx = day6xx[b6xx];
                String w6xx = month6xx[a6xx];
                String c6xx = dpdata.getYear()
                        + "-" + w6xx + "-" + x6xx;
                datado.setText(c6xx);
                sdatado = datado.getText().toString();
                dialogDataDo.cancel();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The amount field's right compound drawable acts as a clear control: on ACTION_UP, a raw
        // X at or past the field's right edge minus the drawable's width clears the text and shows
        // the keyboard.
        switch (v.getId()) {
            case R.id.etWKwotaPlanu:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (kwota.getRight() - kwota.getCompoundDrawables()[2].getBounds().width())) {
                        kwota.setText("");
                        kwota.requestFocus();
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(kwota, InputMethodManager.SHOW_IMPLICIT);
                        // Consumes the touch so the field does not also move the cursor; other
                        // touches return false and behave normally.
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Left empty because the category is read from the spinner only when OK is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
