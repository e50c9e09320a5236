/*
 * Screen that records one income entry. onCreate applies the saved theme, fills the category,
 * account and person spinners from BazaWydatkow through pobierzDaneSpinnera, then preselects rows
 * by the ids in the starting Intent and fills in its amount. Choosing a category fills the
 * description field. One dialog adds a new category with a picked colour, and another sets the
 * date held in sdata. The OK menu item reads the selected spinner rows, stores the entry with
 * dodajDochod and returns to Dochody or Rap7Kat depending on the listd preference; the database
 * opened in onCreate is closed in onDestroy.
 */
package com.mg.wydatki;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Cdochod extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, TextWatcher, ColorPickerDialog.OnColorPickedListener {

    private static final int COPY_ID = 3;
    private static final int DELETE_ID = 1;
    private static final int EDIT_ID = 2;

    /**
     * sopis holds the description passed in by the Intent and is cleared after its first use in
     * onItemSelected, while sopis2 keeps the same value for the mode where it is always restored.
     * sdata is the date string saved with the entry.
     */
    String sopiss, values, sopis2 = "", skwota, sopis = "", sdata, sdat, kateg;
    /**
     * Opened in onCreate and closed in onDestroy; every query in this screen goes through it.
     */
    private BazaWydatkow db;
    Spinner spin, spin2, spinosoby, spinnerF;
    Button buttona, buttonb, buttonc, buttond, buttone, buttonf, data, buttoncopy, negative_button, positive_button;
    SimpleCursorAdapter wyd, kat, scosoby, konto;
    /**
     * Scratch holder that onItemSelected uses to pass the category's default amount to kwota.
     */
    Bundle tempBundle = new Bundle();
    AlertDialog alertDialogA, alertDialogD, alertDialogE, dateDialog, copy;
    EditText opis, kategoria, kategoriakd, kwota, kwotae, inputSearch;
    Button colorButton, przelacznik;
    DatePicker dpdo, dpod, dpdata;
    TextView suma, tytul;

    NumberFormat nf;
    SharedPreferences saveFiltry;
    Intent in;
    android.app.AlertDialog addCategoryDialog;
    SharedPreferences wezUst;
    String filtr, filtr2s = "1=1";
    String filtr2 = "1=1";
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new BazaWydatkow(this);
        db.open();
        // Passing 0 for both animations makes the switch into this screen happen without a
        // transition.
        overridePendingTransition(0, 0);

        Utils.onActivityCreateSetTheme(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The theme key is read once here and reused further down to pick the matching toolbar
        // colour; a value outside 1 to 8 leaves the activity's current theme in place.
        String string = preferences.getString("theme", "1");
        if (string.equals("1")) {
            this.setTheme(R.style.AppTheme);
        } else if (string.equals("2")) {
            this.setTheme(R.style.AppTheme2);
        } else if (string.equals("3")) {
            this.setTheme(R.style.AppTheme3);
        } else if (string.equals("4")) {
            this.setTheme(R.style.AppTheme4);
        } else if (string.equals("5")) {
            this.setTheme(R.style.AppTheme5);
        } else if (string.equals("6")) {
            this.setTheme(R.style.AppTheme6);
        } else if (string.equals("7")) {
            this.setTheme(R.style.AppTheme7);
        } else if (string.equals("8")) {
            this.setTheme(R.style.AppTheme8);
        }
        // Themes are applied before setContentView because the layout takes its styled attributes
        // when it is inflated.
        setContentView(R.layout.edycjadochodua);

        String title = this.getResources().getString(R.string.menu_copy_d);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);


        sopis2 = "";


        spin = (Spinner) findViewById(R.id.sKat);
        spin2 = (Spinner) findViewById(R.id.sKonto);
        spinosoby = (Spinner) findViewById(R.id.sOsoba);
        opis = (EditText) findViewById(R.id.etWOpise);
        kwotae = (EditText) findViewById(R.id.etWKwotae);
        data = (Button) findViewById(R.id.bWydDodDat);
        Button bKat = (Button) findViewById(R.id.bWydDodKat);
        Button bKalk = (Button) findViewById(R.id.bKalk);

        kwotae.requestFocus();

        // The spinners must have their cursor adapters before the loops below can read rows from
        // them.
        pobierzDaneSpinnera();

        // Walks every category row and selects the one whose _id matches the kategoria extra,
        // which defaults to 1; with no match the spinner keeps its first row. The two loops after
        // this do the same for the kontoid and osobyid extras.
        Long idkat = getIntent().getLongExtra("kategoria", 1L);
        Cursor c;
        for (int i = 0; i < spin.getCount(); i++) {

            c = (Cursor) spin.getItemAtPosition(i);
            long rid = c.getLong(c.getColumnIndex("_id"));

            if (rid == idkat) {
                spin.setSelection(i);
            }

        }

        Long idpos = getIntent().getLongExtra("kontoid", 1L);
        Cursor c2;
        for (int i = 0; i < spin2.getCount(); i++) {

            c2 = (Cursor) spin2.getItemAtPosition(i);
            long rid = c2.getLong(c2.getColumnIndex("_id"));

            if (rid == idpos) {
                spin2.setSelection(i);
            }

        }

        Long idpos2 = getIntent().getLongExtra("osobyid", 1L);
        Cursor c3;
        for (int i = 0; i < spinosoby.getCount(); i++) {

            c3 = (Cursor) spinosoby.getItemAtPosition(i);
            long rid = c3.getLong(c3.getColumnIndex("_id"));

            if (rid == idpos2) {
                spinosoby.setSelection(i);
            }

        }


        // Both fields get the same Intent description: sopis is consumed once by onItemSelected,
        // while sopis2 is kept for the preference mode that always restores it.
        sopis = getIntent().getStringExtra("opis");
        sopis2 = getIntent().getStringExtra("opis");

        skwota = getIntent().getStringExtra("kwota");

        kwotae.setText(skwota);
        // Places the cursor after the last character so typing continues the passed amount.
        kwotae.setSelection(kwotae.getText().length());

//data
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        // The date starts as today in yyyy-MM-dd form, the same form the date dialog writes, so
        // sdata has one format whichever path set it.
        String format = s.format(new Date());

        data.setText(format);
        sdata = data.getText().toString();


        bKat.setOnClickListener(this);
        bKalk.setOnClickListener(this);
        data.setOnClickListener(this);
        spin.setOnItemSelectedListener(this);
        // These two fields use this activity's onTouch, which clears them when their right-hand
        // icon is tapped.
        kwotae.setOnTouchListener(this);
        opis.setOnTouchListener(this);


        // Hides the keyboard when the spinner is touched; returning false lets the spinner still
        // open its dropdown.
        spin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // The toolbar background follows the same theme value from 1 to 8; any other value leaves
        // the layout's colour.
        if (string.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        } else if (string.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        } else if (string.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        } else if (string.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        } else if (string.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        } else if (string.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        } else if (string.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        } else if (string.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }
    }

    /**
     * Builds adapters from fresh cursors for the three spinners and attaches them, replacing any
     * earlier ones; onClick calls it again after adding a category so that the new row appears.
     * Each cursor is passed to startManagingCursor, so the activity lifecycle handles it.
     */
    private void pobierzDaneSpinnera() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String sort = preferences.getString("sortkat", "0");

        Cursor dcurksorder;

        SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // A sortkat value other than "0" passes the archd, kategoriad column list, so the category
        // order depends on this setting.
        if (sort.contentEquals("0")) {
            dcurksorder = db.pobierzKategorieD(null);
        } else {
            dcurksorder = db.pobierzKategorieD("archd, kategoriad");
        }
        startManagingCursor(dcurksorder);

        // kategoriad is bound twice: to text1 for the label, and to lkat, where the binder below
        // uses that slot only to set the margin and background.
        String[] from = new String[]{"kategoriad", BazaWydatkow.KEY_KOLORD, "kategoriad"};
        int[] to = new int[]{android.R.id.text1, R.id.lkata, R.id.lkat};
        kat = new SimpleCursorAdapter(this, R.layout.spinnerwygladd, dcurksorder, from, to);
        kat.setDropDownViewResource(R.layout.spindropdownkolory);
        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Column 5 of the category row is read as the colour string for both bound views;
                // Color.parseColor expects a form like #rrggbb.
                if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD)) {
                    String color = cursor.getString(5);
                    ((RelativeLayout) view).setBackgroundColor(Color.parseColor(color));
                    return true;
                }
                // categories with a colour other than white get a left margin
                else if (view.getId() == R.id.lkat) {
                    String kolor = cursor.getString(5);
                    // 8 dp converted to pixels; at a density of 2.0 this is 16 px.
                    int margines = (int) (8 * getResources().getDisplayMetrics().density);

                    if (kolor.equals("#ffffff")) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(0, 0, 0, 0);
                        ((RelativeLayout) view).setLayoutParams(lp);
                        ((RelativeLayout) view).setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    } else {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(margines, 0, 0, 0);
                        ((RelativeLayout) view).setLayoutParams(lp);
                        ((RelativeLayout) view).setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    }

                    return true;
                }
                else {
                    // Returning false lets the adapter bind the text1 label itself.
                    return false;
                }

            }
        });


        spin.setAdapter(kat);


        // The account and person spinners each show one name column; their row ids are read back
        // from column 0 when the entry is saved.
        Cursor ckonta = db.pobierzKonta();
        startManagingCursor(ckonta);

        String[] fromk = new String[]{"nazwa_konta"};
        int[] tok = new int[]{android.R.id.text1};
        konto = new SimpleCursorAdapter(this, R.layout.spinnerwygladkontod, ckonta, fromk, tok);
        konto.setDropDownViewResource(R.layout.dropdownspinner);
        spin2.setAdapter(konto);

        spin2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        Cursor crec = db.pobierzOsoby();
        startManagingCursor(crec);

        String[] fromo = new String[]{"nazwa_osoby"};
        int[] too = new int[]{android.R.id.text1};
        scosoby = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto, crec, fromo, too);
        scosoby.setDropDownViewResource(R.layout.dropdownspinner);
        spinosoby.setAdapter(scosoby);

        spinosoby.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }


    /**
     * Handles taps on the clear icon drawn as the right compound drawable of four text fields. On
     * ACTION_UP within the icon's width at the right edge, the field is emptied and focused, the
     * keyboard is shown, and true consumes the touch. Any other touch returns false so the field
     * behaves normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {

            case R.id.etKategoria:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, in the order
                    // left, top, right, bottom.
                    final int DRAWABLE_RIGHT = 2;

                    // Example: in a 400 px wide field with a 48 px icon, taps at x of 352 or more
                    // clear the text, measured in view coordinates.
                    if (event.getX() >= (kategoria.getWidth() - kategoria.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        kategoria.setText("");
                        kategoria.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(kategoria, InputMethodManager.SHOW_IMPLICIT);

                        return true;
                    }
                }
                return false;

            case R.id.etKategoriakd:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 2;

                    if (event.getX() >= (kategoriakd.getWidth() - kategoriakd.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        kategoriakd.setText("");
                        kategoriakd.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(kategoriakd, InputMethodManager.SHOW_IMPLICIT);

                        return true;
                    }
                }
                return false;

            case R.id.etWOpise:

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 2;

                    // This test compares the screen-relative raw X with the view's right edge
                    // inside its parent, not with its width.
                    if (event.getRawX() >= (opis.getRight() - opis.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        opis.setText("");
                        opis.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
                        return true;
                    }
                }
                return false;

            case R.id.etWKwotae:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 2;

                    if (event.getRawX() >= (kwotae.getRight() - kwotae.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        kwotae.setText("");
                        kwotae.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(kwotae, InputMethodManager.SHOW_IMPLICIT);
                        return true;

                    }
                }
                return false;

            default:
                break;

        }
        return false;
    }

    /**
     * Runs for the category spinner, including the selection made in onCreate. It asks the
     * database for the chosen category's default amount by row id, then uses the opis preference
     * to decide the description text.
     */
    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.sKat) {
            Cursor c = (Cursor) spin.getSelectedItem();
            c.moveToPosition(position);
            // Column 1 of the category row is taken as the category name shown in the description.
            String selKat = c.getString(1);

            try {
                // Any exception from the lookup or the field update is only printed, so handling
                // continues to the description step.
                tempBundle.putString("kw", db.wezDomD(id));
                String kw = tempBundle.getString("kw");

                kwota.setText(kw);

            } catch (Exception e) {
                e.printStackTrace();
            }

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            String opisPref = preferences.getString("opis", "0");

            // With opis at "0", the selected category replaces an empty passed description or one
            // equal to what wezNazweKategoriiD returns for it. Otherwise the passed text is shown
            // once and sopis is cleared, so the next category change writes the category name.
            // With any other setting the passed description is always put back.
            if (opisPref.contentEquals("0")) {
                try {
                    sopiss = db.wezNazweKategoriiD(sopis);
                } catch (Exception e) {
                    sopiss = "";
                }
                if (sopis.equals("") || sopis.equals(sopiss)) {
                    opis.setText(selKat);
                } else {
                    opis.setText(sopis);
                    sopis = "";
                }
            } else {
                opis.setText(sopis2);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Dispatches every click in this screen by view id. The dialog buttons receive the plain ids 2
     * and 3 once they exist, so the save-category and pick-date actions also arrive here.
     */
    @SuppressWarnings("deprecation")
    public void onClick(View v) {

        int id = v.getId();
        /**************************** dodanie kat okno *****************************/
        if (id == R.id.bWydDodKat) {
            android.app.AlertDialog.Builder dialogBuilderc = MyDialogDKD.create(this, getLayoutInflater(), R.string.dodkat);
            // Empty listener: the real handler is attached to the button after show, so the dialog
            // does not close by itself when input is rejected.
            dialogBuilderc.setPositiveButton(getString(R.string.zapisz), new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            dialogBuilderc.setNegativeButton(getString(R.string.anuluj), new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialoga, int whichButton) {
                    addCategoryDialog.cancel();
                }
            });

            addCategoryDialog = dialogBuilderc.create();
            // Opens the keyboard together with the dialog.
            addCategoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            addCategoryDialog.show();
            // Views are looked up after show because the dialog's content view is only built then.
            kategoria = (EditText) addCategoryDialog.findViewById(R.id.etKategoria);
            kategoriakd = (EditText) addCategoryDialog.findViewById(R.id.etKategoriakd);

            colorButton = (Button) addCategoryDialog.findViewById(R.id.kolor);
            colorButton.setOnClickListener(this);

            kategoria.setOnTouchListener(this);
            kategoriakd.setOnTouchListener(this);

            negative_button = addCategoryDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            positive_button = addCategoryDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            // Id 2 routes this button's clicks to the id == 2 branch; its View listener replaces
            // the dialog's own handler, which would otherwise close the dialog on every press.
            positive_button.setId(2);
            positive_button.setOnClickListener(this);

        } else if (id == 2) {

/**************************** dodanie kategorii dochodu*****************************/

            String nazwa = kategoria.getText().toString().replace("'", "`");
            String doch = kategoriakd.getText().toString();
            // The button's text colour holds the picked colour, set by colorPicked. toHexString
            // gives eight hex digits with alpha first, and substring(2) drops the alpha, so
            // ff3366cc becomes #3366cc.
            String color = "#" + Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);

            {
                // A non-empty name with an empty amount field saves the category with a null
                // default amount; a filled amount goes through the next branch. Both branches need
                // the colour to differ from #374c90, and a failed check shows a toast and leaves
                // the dialog open.
                if (!nazwa.equals("") & (doch.equals("")) & !color.equals("#374c90")) {
                    db.dodajKategorieD(nazwa, null, color);


                    addCategoryDialog.cancel();
                    // Reloads so the new category is in the spinner before it is selected and its
                    // name is copied into the description.
                    pobierzDaneSpinnera();
                    // Selects the new category's row, wherever the sort order put it in the
                    // reloaded list.
                    spin.setSelection(Utils.pozycjaKategorii(spin, nazwa));
                    opis.setText(nazwa);

                } else if (!nazwa.equals("") & !doch.equals("") & !color.equals("#374c90")) {
                    Double vc = Utils.kwota(this, doch);
                    // When Utils.kwota yields null, the method returns with the dialog still open.
                    if (vc == null) {
                        return;
                    }
                    // Rounds to two decimals: 12.3456 becomes 1234.56, rounds to 1235 and ends as
                    // 12.35.
                    Double kwotci = Math.round((vc) * 100.0) / 100.0;
                    db.dodajKategorieD(nazwa, kwotci, color);

                    addCategoryDialog.cancel();
                    pobierzDaneSpinnera();
                    spin.setSelection(Utils.pozycjaKategorii(spin, nazwa));
                    opis.setText(nazwa);

                } else {
                    Toast.makeText(this, R.string.podnazwe, Toast.LENGTH_LONG).show();
                }

            }

        }

/**************************** date picker *****************************/
        else if (id == R.id.bWydDodDat) {
            View dialogLayout = getLayoutInflater().inflate(R.layout.wybierzdate, null);
            dpdata = (DatePicker) dialogLayout.findViewById(R.id.dpData);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setView(dialogLayout);
            dialog.setTitle(R.string.wdate);
            dateDialog = dialog.create();
            dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dateDialog.cancel();
                }
            });
            // Buttons exist only once the dialog is shown, so the positive button is taken here,
            // given id 3 and sent to onClick, which closes the dialog itself.
            dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    buttonc = dateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    buttonc.setId(3);
                    buttonc.setOnClickListener(Cdochod.this);
                }
            });

            dateDialog.show();

        } else if (id == 3) {

            // getMonth is zero-based, so mies[0] is "01"; getDayOfMonth starts at 1, so dni has a
            // placeholder at index 0 and dni[5] is "05". The result matches the yyyy-MM-dd text
            // set in onCreate.
            String[] mies = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
            String[] dni = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

            String sdni = dni[dpdata.getDayOfMonth()];
            String smies = mies[dpdata.getMonth()];

            String data = dpdata.getYear() + "-" + smies + "-" + sdni;

            this.data.setText(data);
            sdata = this.data.getText().toString();

            dateDialog.cancel();
        } else if (id == R.id.kolor) {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
            colorPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            colorPickerDialog.show();
            // colorPicked receives the choice and writes it into colorButton.
            colorPickerDialog.setOnColorPickedListener(this);

        } else if (id == R.id.bKalk) {

            try {
                // Opens whatever app handles the calculator category in a new task; any failure,
                // such as no such app being installed, is only printed.
                Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }


    }

    /**
     * Home and Cancel both return to the list chosen by listd, Dochody for "0" and Rap7Kat
     * otherwise, finishing this screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            SharedPreferences Prefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            values = Prefs2.getString("listd", "0");

            if (values.contentEquals("0")) {
                finish();
                startActivity(new Intent(Cdochod.this, Dochody.class));
            } else {
                finish();
                in = new Intent(Cdochod.this, Rap7Kat.class);
                startActivity(in);
            }
        }

        else if (id == R.id.mCancel) {
            SharedPreferences Prefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            values = Prefs2.getString("listd", "0");
            if (values.contentEquals("0")) {
                finish();
                startActivity(new Intent(Cdochod.this, Dochody.class));

            } else {
                finish();
                in = new Intent(Cdochod.this, Rap7Kat.class);
                startActivity(in);

            }
        }
        else if (id == R.id.mOk) {

            // Each spinner's selected row is read from its cursor after moving to the selected
            // position. wezIdKategD turns the category name from column 1 into an id, while the
            // account and person ids come from column 0.
            Cursor c = (Cursor) spin.getSelectedItem();
            c.moveToPosition(spin.getSelectedItemPosition());
            kateg = c.getString(1);


            Cursor z = (Cursor) spin2.getSelectedItem();
            z.moveToPosition(spin2.getSelectedItemPosition());
            long sozp = z.getLong(0);

            Cursor p = (Cursor) spinosoby.getSelectedItem();
            p.moveToPosition(spinosoby.getSelectedItemPosition());
            long sosozp = p.getLong(0);


            try {
                String kategoria = db.wezIdKategD(kateg);
                String opiss = opis.getText().toString();
                // An empty description is stored as "--".
                if (opis.getText().toString().equals("")) {
                    opiss = "--";
                } else {
                    opiss = opis.getText().toString();
                }
                // Double.parseDouble rejects an empty or malformed amount, including one with a
                // comma as decimal separator; the catch below then shows a toast and keeps the
                // screen open. A valid amount is rounded to two decimals as in the category
                // dialog.
                Double sk = Double.parseDouble(kwotae.getText().toString());
                Double kwotae2 = Math.round((sk) * 100.0) / 100.0;

                db.dodajDochod(kategoria, opiss, kwotae2, sdata, sozp, sosozp);


                sopis2 = "";

                wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                values = wezUst.getString("listd", "0");//rodzaj listy

                if (values.contentEquals("0")) {
                    finish();
                    startActivity(new Intent(this, Dochody.class));
                } else {
                    finish();
                    in = new Intent(this, Rap7Kat.class);
                    startActivity(in);
                }

            } catch (Exception e) {
                Toast.makeText(this, R.string.niewypelniono, Toast.LENGTH_LONG).show();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);

        // The menu resource also holds items for other screens; only OK and Cancel are left
        // visible here.
        MenuItem ok = menu.findItem(R.id.mOk);
        MenuItem cancel = menu.findItem(R.id.mCancel);
        cancel.setVisible(true);
        ok.setVisible(true);

        MenuItem add = menu.findItem(R.id.mDodaj);
        MenuItem search = menu.findItem(R.id.mfiltruj);
        MenuItem data = menu.findItem(R.id.mData);
        MenuItem mInfo = menu.findItem(R.id.mInfo);

        add.setVisible(false);
        search.setVisible(false);
        data.setVisible(false);
        mInfo.setVisible(false);

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        db.close();
    }

    @Override
    public void onBackPressed() {
        // Back opens the same list as Home, then runs the default back handling.
        wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        values = wezUst.getString("listd", "0");

        if (values.contentEquals("0")) {
            startActivity(new Intent(this, Dochody.class));
            finish();
        } else {
            in = new Intent(this, Rap7Kat.class);
            startActivity(in);
            finish();
        }

        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Stores the picked colour as colorButton's text colour, which the save-category branch reads
     * back. White keeps white text but uses the kkolor drawable as background instead of a plain
     * fill.
     */
    @Override
    public void colorPicked(int color) {
        if (color != Color.parseColor("#ffffff")) {
            colorButton.setTextColor(color);
            colorButton.setBackgroundColor(color);
        } else {
            colorButton.setTextColor(Color.parseColor("#ffffff"));
            colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));

        }
    }


}
