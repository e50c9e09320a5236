/*
 * Loads one planned entry from the launching intent into the add-entry form, lets the user change
 * its category, account, person, frequency, amount, date and photo, and writes the result back.
 * onCreate opens BazaWydatkow, builds the four spinners through pobierzDaneSpinnera and only then
 * preselects them from the extras. onClick drives the date dialog, the add-category dialog, the
 * colour picker, the camera and the calculator. The OK menu item reads the selections, calls
 * updateWydatekZ and swaps in any new photo. Both dialogs reroute their positive buttons to ids 2
 * and 3, so onClick handles them alongside the form's own views.
 */
package com.mg.wydatki;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Edits one planned entry (table wydatkiz) in Dwydatekzapl's form. It is filled from the extras
 * of Zaplanowane's EDIT_ID branch (kategoria, kontoid, osobyid, id, opis, kwota, data, czest) and
 * saves through db.updateWydatekZ, then returns to Zaplanowane. The row's photo is
 * pic/zapl/<id>.jpg: a new photo is taken into def.jpg and replaces it only on save; every other
 * exit deletes def.jpg.
 */
public class Ewydatekz extends AppCompatActivity implements OnClickListener, OnItemSelectedListener, OnTouchListener,
        OnCheckedChangeListener, ColorPickerDialog.OnColorPickedListener {

    /**
     * spin lists categories, spin2 accounts, spin3 the frequency array and spinosoby people. Their
     * adapters are created in pobierzDaneSpinnera, and their items are read back as Cursor rows in
     * onItemSelected and in the OK branch.
     */
    Spinner spin, spin2, spin3, spinosoby;
    /**
     * data shows the chosen date and opens the date dialog; dateDialogButton is that dialog's
     * positive button once its id has been changed to 3.
     */
    Button data, dateDialogButton, photob;
    /**
     * Request code matched in onActivityResult.
     */
    int TAKE_PHOTO_CODE = 0;
    /**
     * sdata holds the date string that the OK branch saves, in year-MM-dd form when it is set from
     * the picker. sopis and sopiss are working copies of the description and of its matching
     * category name. kateg is the selected category name, and rodzajk is the new category's type
     * letter.
     */
    String sdata, sopiss, sopis, kateg, rodzajk;
    ArrayAdapter<CharSequence> adapter;
    /**
     * kategoria and kategoriakd belong to the add-category dialog and stay null until it is shown;
     * onTouch can only reach them after that dialog has given them this listener.
     */
    EditText kwota, opis, kategoria, kategoriakd;
    /**
     * positive_button is the category dialog's save button, renamed to id 2. colorButton records
     * the picked colour as its text colour.
     */
    Button positive_button, colorButton;
    AlertDialog categoryDialog, dateDialog;
    CheckBox typeSCheckBox, typeZCheckBox;
    /**
     * All three adapters are rebuilt on every pobierzDaneSpinnera call. The local variable kat in
     * the id-2 branch shadows this field.
     */
    SimpleCursorAdapter konto, scosoby, kat;
    /**
     * Case 3 reads the picker of the most recently inflated date dialog.
     */
    DatePicker dpdata;
    /**
     * Id of the edited row, taken from the id extra with a default of 1. It names the photo file
     * and the row that is updated on save.
     */
    long rowId;
    private BazaWydatkow db;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The database stays open for the activity's whole lifetime. Every spinner cursor is
        // opened on it, and it is closed in onDestroy.
        db = new BazaWydatkow(this);
        db.open();

        // Zero resource ids turn off the window transition animation.
        overridePendingTransition(0, 0);

        Utils.onActivityCreateSetTheme(this);

        // The theme preference picks one of eight styles before setContentView, because a theme
        // only affects views inflated after it is set. Any other value leaves the theme that was
        // already in effect.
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

        setContentView(R.layout.dodajwydatekza);

        String sapp = getResources().getString(R.string.menu_edit_w);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(sapp);

        spin = findViewById(R.id.sKat);
        spin2 = findViewById(R.id.sKonto);
        spinosoby = findViewById(R.id.sOsoba);
        spin3 = findViewById(R.id.sCzest);
        opis = findViewById(R.id.etWOpis);
        kwota = findViewById(R.id.etWKwota);
        data = findViewById(R.id.bWydDodDat);
        photob = findViewById(R.id.bCamera);
        Button wydc = findViewById(R.id.bWydDodKat);
        Button buttondwyd = findViewById(R.id.bKalk);

        // The form's banner row is not used on this screen.
        findViewById(R.id.layad).setVisibility(View.GONE);

        // The amount field gets focus, so editing starts there.
        kwota.requestFocus();

        // The adapters must exist before the selection loops below, which walk their rows.
        pobierzDaneSpinnera();

        rowId = getIntent().getLongExtra("id", 1);

        // Each spinner selects the row whose _id equals its extra (default 1). With no match it
        // stays on its first row.
        long kateId = getIntent().getLongExtra("kategoria", 1);
        // The loop checks every row without breaking out, so if an id occurred twice the last
        // match would win.
        for (int i = 0; i < spin.getCount(); i++) {
            Cursor c = (Cursor) spin.getItemAtPosition(i);
            if (c.getLong(c.getColumnIndex("_id")) == kateId) {
                spin.setSelection(i);
            }
        }

        long kontoId = getIntent().getLongExtra("kontoid", 1);
        for (int i = 0; i < spin2.getCount(); i++) {
            Cursor c = (Cursor) spin2.getItemAtPosition(i);
            if (c.getLong(c.getColumnIndex("_id")) == kontoId) {
                spin2.setSelection(i);
            }
        }

        long osobaId = getIntent().getLongExtra("osobyid", 1);
        for (int i = 0; i < spinosoby.getCount(); i++) {
            Cursor c = (Cursor) spinosoby.getItemAtPosition(i);
            if (c.getLong(c.getColumnIndex("_id")) == osobaId) {
                spinosoby.setSelection(i);
            }
        }

        // The stored frequency is the position in R.array.Czestotliwosci.
        long czest = getIntent().getLongExtra("czest", 0);
        // Out-of-range values, such as -1 or the array length, leave the spinner on position 0.
        if (czest >= 0 && czest < spin3.getCount()) {
            spin3.setSelection((int) czest);
        }

        // A missing string extra gives null, which the text field shows as empty.
        opis.setText(getIntent().getStringExtra("opis"));
        kwota.setText(getIntent().getStringExtra("kwota"));
        // Puts the cursor after the last digit of the amount.
        kwota.setSelection(kwota.getText().length());
        data.setText(getIntent().getStringExtra("data"));
        // sdata is set to the loaded date, so saving without opening the date dialog keeps the
        // original date.
        sdata = data.getText().toString();

        // Shows the row's current photo, if it has one.
        File foto = plikZdjecia(rowId + ".jpg");
        if (foto.exists()) {
            ImageView photoDisplay = (ImageView) findViewById(R.id.iPhoto);
            photoDisplay.setImageURI(Uri.fromFile(foto));
        }

        wydc.setOnClickListener(this);
        buttondwyd.setOnClickListener(this);
        data.setOnClickListener(this);
        photob.setOnClickListener(this);

        // Only the category spinner gets the selection listener, so onItemSelected acts for sKat
        // alone.
        spin.setOnItemSelectedListener(this);

        // On the spinners a touch only hides the keyboard. On the text fields it checks for a tap
        // on the clear icon.
        opis.setOnTouchListener(this);
        kwota.setOnTouchListener(this);
        spin.setOnTouchListener(this);
        spin2.setOnTouchListener(this);
        spin3.setOnTouchListener(this);
        spinosoby.setOnTouchListener(this);

        // The toolbar colour follows the same eight theme keys as the style chosen above.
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
        // Ends the connection opened in onCreate; the managed cursors were opened on it.
        db.close();
    }

    /**
     * A file in the planned-entry photo folder: app-specific external storage from API 29, the
     * external storage root below, as Dwydatekzapl and Zaplanowane use.
     */
    private File plikZdjecia(String nazwa) {
        // Example: nazwa 12.jpg on API 30 gives <app files dir>/wydatki_db/pic/zapl/12.jpg. The
        // folder is not created here; the camera branch creates it before writing.
        if (Build.VERSION.SDK_INT >= 29) {
            return new File(this.getExternalFilesDir(""), "/wydatki_db/pic/zapl/" + nazwa);
        } else {
            return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/zapl/" + nazwa);
        }
    }

    /**
     * Builds the category, account, frequency and person spinners. All categories are listed,
     * archived ones too, so the row's own category can always be selected. It is called again
     * after a category is added so the new row appears.
     */
    private void pobierzDaneSpinnera() {

        // A sortkat value of "0" passes a null order to pobierzKategorie. Any other value sorts by
        // the archw column and then by name.
        String sort = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("sortkat", "0");

        Cursor cursor;
        if (sort.contentEquals("0")) {
            cursor = db.pobierzKategorie(null);
        } else {
            cursor = db.pobierzKategorie("archw, kategoria");
        }

        // Ties the cursor to the activity's lifecycle, so it is not closed by hand here.
        startManagingCursor(cursor);

        // KEY_KATEGORIA appears twice: once for the visible text, and once for lkat, whose binding
        // the ViewBinder takes over to set a margin and a background.
        String[] from = new String[]{BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA};

        int[] to = new int[]{android.R.id.text1, R.id.lkata, R.id.lkat};

        kat = new SimpleCursorAdapter(this, R.layout.spinnerwyglad, cursor, from, to);

        kat.setDropDownViewResource(R.layout.spindropdownkolory);

        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                // Column 6 of pobierzKategorie is the colour (KEY_KOLOR).
                if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
                    RelativeLayout row = (RelativeLayout) view;
                    // Color.parseColor throws IllegalArgumentException if the stored value is not
                    // a colour string.
                    row.setBackgroundColor(Color.parseColor(cursor.getString(6)));
                    return true;
                } else if (view.getId() == R.id.lkat) {
                    String val = cursor.getString(6);
                    float d = Ewydatekz.this.getResources().getDisplayMetrics().density;
                    // Only pure white gets no left margin; other colours are shifted by 8dp.
                    int margin = val.equals("#ffffff") ? 0 : (int) (8 * d);
                    RelativeLayout row = (RelativeLayout) view;
                    // Example: on a screen of density 2.0 the 8dp margin becomes 16 pixels.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lp.setMargins(margin, 0, 0, 0);
                    row.setLayoutParams(lp);
                    row.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
                    return true;
                }

                // Returning false lets the adapter bind text1 as plain text.
                return false;
            }

        });

        spin.setAdapter(kat);

        // The OK branch reads column 0 of this cursor as the account id.
        Cursor cur2 = db.pobierzKonta();
        startManagingCursor(cur2);

        String[] from2 = new String[]{"nazwa_konta"};
        int[] to2 = new int[]{android.R.id.text1};

        konto = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto, cur2, from2, to2);
        konto.setDropDownViewResource(R.layout.dropdownspinner);

        spin2.setAdapter(konto);

        // Only the selected position is stored, not the text.
        adapter = ArrayAdapter.createFromResource(this, R.array.Czestotliwosci, R.layout.spinnerwyglad);
        adapter.setDropDownViewResource(R.layout.dropdownspinner);

        spin3.setAdapter(adapter);

        // The OK branch reads column 0 of this cursor as the person id, as it does for accounts.
        Cursor cur9 = db.pobierzOsoby();
        startManagingCursor(cur9);

        String[] from9 = new String[]{"nazwa_osoby"};
        int[] to9 = new int[]{android.R.id.text1};

        scosoby = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto, cur9, from9, to9);
        scosoby.setDropDownViewResource(R.layout.dropdownspinner);
        spinosoby.setAdapter(scosoby);

    }

    /**
     * Spinners: hide the keyboard and return false so the list still opens. Text fields: a tap
     * whose ACTION_UP lands on the right compound drawable clears the field and reopens the
     * keyboard.
     */
    public boolean onTouch(View arg0, MotionEvent arg1) {

        // Each case that falls through to the check below assigns field first; every other view
        // returns early.
        EditText field;

        switch (arg0.getId()) {

            case R.id.sKat:
            case R.id.sKonto:
            case R.id.sCzest:
            case R.id.sOsoba:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
                return false;

            case R.id.etWKwota:
                field = kwota;
                break;

            case R.id.etWOpis:
                field = opis;
                break;

            case R.id.etKategoria:
                field = kategoria;
                break;

            case R.id.etKategoriakd:
                field = kategoriakd;
                break;

            default:
                return false;
        }

        // Index 2 of getCompoundDrawables is the right-hand drawable. Example: in a 400px-wide
        // field with a 48px icon, lifting the finger at x 352 or more clears the text.
        if (arg1.getAction() == MotionEvent.ACTION_UP && field.getCompoundDrawables()[2] != null
                && arg1.getX() >= (field.getWidth() - field.getCompoundDrawables()[2].getBounds().width())) {
            field.setText("");
            field.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            // Returning true consumes the event, so the tap does not also move the cursor. False
            // passes the event on.
            return true;
        }

        return false;
    }

    /**
     * With pref "opis" at "0" the description follows the category: it is replaced by the
     * category name when it is empty or is itself a category name. Typed text, and the row's own
     * description on the first selection, are kept. The amount is never replaced here.
     */
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                               int position, long id) {

        if (parentView.getId() == R.id.sKat) {

            // The selected item is the adapter's shared cursor. Moving it to the position keeps it
            // on the selected row, and column 1 is read as the category name.
            Cursor cur12 = (Cursor) spin.getSelectedItem();
            cur12.moveToPosition(position);
            String wiersz = cur12.getString(1);

            String sopisd = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("opis", "0");

            if (sopisd.contentEquals("0")) {
                sopis = opis.getText().toString();

                try {
                    // Any exception from wezNazweKategorii leaves sopiss empty, so only an empty
                    // description is then replaced.
                    sopiss = db.wezNazweKategorii(sopis);
                } catch (Exception e) {
                    sopiss = "";
                }

                // Example: if the description is Food and a category named Food exists, choosing
                // Fuel changes the description to Fuel. A description of lunch that matches no
                // category stays as it is.
                if (sopis.equals("") || sopis.equals(sopiss)) {
                    opis.setText(wiersz);
                }
            }
        }
    }

    public void onNothingSelected(AdapterView<?> parentView) {
    }

    public void onClick(View v) {

        switch (v.getId()) {

            // The photo goes to def.jpg and replaces <id>.jpg only on save. The authority string
            // must match the FileProvider declared in the manifest.
            case R.id.bCamera:
                try {

                    // createNewFile makes an empty def.jpg if none exists. The save path uses its
                    // length to tell whether the camera wrote anything.
                    File sdImageMainDirectory = plikZdjecia("def.jpg");
                    File photo = sdImageMainDirectory.getParentFile();
                    // mkdirs creates the whole wydatki_db/pic/zapl chain. If it fails,
                    // createNewFile throws an IOException, which the catch below shows as a toast.
                    if (!photo.exists()) {
                        photo.mkdirs();
                    }
                    sdImageMainDirectory.createNewFile();
                    Uri resultUri = FileProvider.getUriForFile(Ewydatekz.this, "com.mg.wydatki.provider",
                            sdImageMainDirectory);

                    Intent printIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    printIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    printIntent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);

                    // The camera writes into the URI, so every app that can take this intent gets
                    // both read and write grants.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(printIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, resultUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    // The result arrives in onActivityResult with request code 0.
                    startActivityForResult(printIntent, TAKE_PHOTO_CODE);

                } catch (IOException ex) {
                    // Error occurred while creating the File;
                    Toast.makeText(Ewydatekz.this, ex.toString(), Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.bKalk:

                try {
                    // makeMainSelectorActivity targets whichever app handles the calculator
                    // category. If there is none, startActivity throws and the exception is only
                    // logged.
                    Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.bWydDodDat:

                LayoutInflater inflater7 = getLayoutInflater();
                // A fresh layout is inflated on every click, so the picker opens on the default
                // current date rather than on sdata.
                View alertLayout7 = inflater7.inflate(R.layout.wybierzdate, null);

                dpdata = alertLayout7.findViewById(R.id.dpData);

                AlertDialog.Builder alert7 = new AlertDialog.Builder(this);
                alert7.setView(alertLayout7);
                alert7.setTitle(R.string.wdate);

                dateDialog = alert7.create();
                // This empty listener only makes the button exist. The real handler is attached in
                // onShow, once getButton can return the button.
                dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog0, int whichButton) {
                    }
                });

                dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dateDialog.cancel();
                    }
                });

                // Id 3 routes the positive button to case 3 below.
                dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        dateDialogButton = dateDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        dateDialogButton.setId(3);
                        dateDialogButton.setOnClickListener(Ewydatekz.this);
                    }
                });

                dateDialog.show();

                break;

            // getMonth() is 0-based; dni31[0] is a placeholder for the 1-based day.
            case 3:
                String[] mesiace = new String[]{"01", "02", "03", "04",
                        "05", "06", "07", "08",
                        "09", "10", "11", "12"};

                String[] dni31 = new String[]{"00", "01", "02", "03",
                        "04", "05", "06", "07",
                        "08", "09", "10", "11",
                        "12", "13", "14", "15",
                        "16", "17", "18", "19",
                        "20", "21", "22", "23",
                        "24", "25", "26", "27",
                        "28", "29", "30", "31"};

                // Example: for a year y, month index 2 and day 5 the text becomes y-03-05.
                String data1 = dpdata.getYear() + "-" + mesiace[dpdata.getMonth()] + "-" + dni31[dpdata.getDayOfMonth()];

                data.setText(data1);
                // Only sdata is saved, so the button text and sdata must stay equal.
                sdata = data.getText().toString();
                dateDialog.cancel();

                break;

            // The save button is rewired to id 2 after show() so the dialog stays open when
            // validation fails.
            case R.id.bWydDodKat:

                // The category form's views are looked up only after show(), once the dialog's
                // content view exists.
                AlertDialog.Builder builder = MyDialogDK.create(this, getLayoutInflater(), R.string.dodkat);

                builder.setPositiveButton(getString(R.string.zapisz), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.setNegativeButton(getString(R.string.anuluj), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        categoryDialog.cancel();
                    }
                });

                categoryDialog = builder.create();
                // Opens the keyboard together with the dialog, ready for the name field.
                categoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                categoryDialog.show();

                kategoria = (EditText) categoryDialog.findViewById(R.id.etKategoria);
                kategoriakd = (EditText) categoryDialog.findViewById(R.id.etKategoriakd);
                colorButton = (Button) categoryDialog.findViewById(R.id.kolor);
                colorButton.setOnClickListener(this);

                kategoria.setOnTouchListener(this);
                kategoriakd.setOnTouchListener(this);

                typeSCheckBox = (CheckBox) categoryDialog.findViewById(R.id.checkBox1);
                typeZCheckBox = (CheckBox) categoryDialog.findViewById(R.id.checkBox2);

                // getButton returns the button only after the dialog is shown, which is why this
                // follows show().
                positive_button = categoryDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive_button.setId(2);
                positive_button.setOnClickListener(this);

                typeSCheckBox.setOnCheckedChangeListener(this);
                typeZCheckBox.setOnCheckedChangeListener(this);

                break;

            case R.id.kolor:

                // The listener is attached after show(). colorPicked then updates colorButton, and
                // the id-2 branch reads the colour from it.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
                colorPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                colorPickerDialog.show();
                colorPickerDialog.setOnColorPickedListener(this);

                break;

            case 2:

                // With neither type box checked the click does nothing, and the dialog stays open
                // without a message.
                if (typeSCheckBox.isChecked() || typeZCheckBox.isChecked()) {

                    if (typeSCheckBox.isChecked()) {
                        rodzajk = "S";
                    } else {
                        rodzajk = "Z";
                    }

                    // Apostrophes become backquotes before the name is stored and before
                    // pozycjaKategorii matches it.
                    String kat = kategoria.getText().toString().replace("'", "`");
                    String katkwotadom = kategoriakd.getText().toString();
                    // The picked colour is the button's text colour; substring(2) drops the alpha
                    // byte.
                    String kol = "#" + Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);

                    // The non-short-circuit & acts like && here, since every operand is a plain
                    // comparison. A name is required and the colour must differ from #374c90;
                    // otherwise the toast below is shown.
                    if (!kat.equals("") & katkwotadom.equals("") & !kol.equals("#374c90")) {
                        db.dodajKategorie(kat, null, rodzajk, kol);

                        categoryDialog.cancel();
                        // The reload makes the new row available, so the selection below can find
                        // it.
                        pobierzDaneSpinnera();
                        spin.setSelection(Utils.pozycjaKategorii(spin, kat));
                        opis.setText(kat);
                    } else if (!kat.equals("") & !katkwotadom.equals("") & !kol.equals("#374c90")) {
                        // When Utils.kwota yields null, the break leaves the dialog open without
                        // adding the category.
                        Double katkwdom = Utils.kwota(Ewydatekz.this, katkwotadom);
                        if (katkwdom == null) {
                            break;
                        }
                        // Rounds to cents: 7.129 times 100 is 712.9, Math.round gives 713, and
                        // dividing by 100 gives 7.13.
                        katkwdom = (double) Math.round(katkwdom * 100) / 100;

                        db.dodajKategorie(kat, katkwdom, rodzajk, kol);

                        categoryDialog.cancel();
                        pobierzDaneSpinnera();
                        spin.setSelection(Utils.pozycjaKategorii(spin, kat));
                        opis.setText(kat);
                    } else {
                        Toast.makeText(Ewydatekz.this, R.string.podnazwe, Toast.LENGTH_LONG).show();
                    }

                }

                break;

        }

    }

    /**
     * Home and Cancel discard a new photo and reopen Zaplanowane, which finished itself before
     * starting this screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Both items lead to wroc, the same exit as the Back key.
            case android.R.id.home:
            case R.id.mCancel:

                wroc();

                break;

            // Any failure while saving (an empty or non-numeric amount, a database error) shows
            // the "not filled" toast and keeps the form open.
            case R.id.mOk:

                try {
                    // With an empty spinner getSelectedItem is null, and the resulting exception
                    // falls into the catch below.
                    Cursor cur12 = (Cursor) spin.getSelectedItem();
                    cur12.moveToPosition(spin.getSelectedItemPosition());
                    kateg = cur12.getString(1);

                    cur12 = (Cursor) spin2.getSelectedItem();
                    cur12.moveToPosition(spin2.getSelectedItemPosition());
                    // Column 0 of the account and person cursors is the row id.
                    long konto = cur12.getLong(0);

                    cur12 = (Cursor) spinosoby.getSelectedItem();
                    cur12.moveToPosition(spinosoby.getSelectedItemPosition());
                    long kosoba = cur12.getLong(0);

                    // Frequency is saved as the spinner position.
                    long czestl = spin3.getSelectedItemPosition();

                    // The category id is looked up again from its name rather than read from the
                    // cursor.
                    String katid = db.wezIdKateg(kateg);

                    // An empty description is stored as --.
                    if (opis.getText().toString().equals("")) {
                        sopis = "--";
                    } else {
                        sopis = opis.getText().toString();
                    }

                    // parseDouble throws on empty text or on text such as 12,50 with a comma,
                    // which ends in the catch. Example: 12.499 is stored as 12.5.
                    Double skwota = (double) Math.round(Double.parseDouble(kwota.getText().toString()) * 100) / 100;
                    db.updateWydatekZ(rowId, katid, sopis, skwota, sdata, konto, czestl, kosoba);

                    // A photo taken here replaces the row's photo. An empty def.jpg (camera
                    // cancelled) is only deleted, so it cannot replace the old photo.
                    File defoto = plikZdjecia("def.jpg");
                    if (defoto.length() > 0) {
                        File newoto = plikZdjecia(rowId + ".jpg");
                        newoto.delete();
                        defoto.renameTo(newoto);
                    } else {
                        defoto.delete();
                    }

                    // Finishes this screen before reopening the list, so Back from the list does
                    // not return to the form.
                    finish();
                    startActivity(new Intent(this, Zaplanowane.class));

                } catch (Exception e) {
                    Toast.makeText(Ewydatekz.this, R.string.niewypelniono, Toast.LENGTH_LONG).show();
                }

                break;

        }

        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu2) {

        // The menu is shared with other screens. Only OK and Cancel are shown here.
        getMenuInflater().inflate(R.menu.activity_main, menu2);

        menu2.findItem(R.id.mOk).setVisible(true);
        menu2.findItem(R.id.mCancel).setVisible(true);
        menu2.findItem(R.id.mDodaj).setVisible(false);
        menu2.findItem(R.id.mfiltruj).setVisible(false);
        menu2.findItem(R.id.mData).setVisible(false);
        menu2.findItem(R.id.mInfo).setVisible(false);

        return true;

    }

    @Override
    public void onBackPressed() {
        // Back acts like Cancel, and super is not called, so the only exit is wroc's finish and
        // restart of the list.
        wroc();
    }

    /**
     * Deletes a photo taken but not saved, then reopens Zaplanowane.
     */
    private void wroc() {
        // If no photo was taken, the file is absent and delete simply returns false.
        plikZdjecia("def.jpg").delete();
        finish();
        startActivity(new Intent(this, Zaplanowane.class));
    }

    /**
     * Makes the two type boxes act as radio buttons, while still allowing both to be unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking never touches the other box, so both boxes may end up unchecked. The nested
        // setChecked(false) calls back here with isChecked false and stops there.
        if (isChecked) {
            if (buttonView == typeSCheckBox) {
                typeZCheckBox.setChecked(false);
            }
            if (buttonView == typeZCheckBox) {
                typeSCheckBox.setChecked(false);
            }
        }
    }

    @Override
    public void colorPicked(int color) {

        if (color != Color.parseColor("#ffffff")) {
            // Example: opaque red 0xFFFF0000 is stored as text colour, and toHexString gives
            // ffff0000, which the id-2 branch turns into #ff0000.
            colorButton.setTextColor(color);
            colorButton.setBackgroundColor(color);
        } else {
            // White is still kept as the text colour, so the id-2 branch reads #ffffff. The button
            // shows the kkolor drawable instead of a flat background.
            colorButton.setTextColor(Color.parseColor("#ffffff"));
            colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture changes nothing here. An empty def.jpg is then deleted on save or on
        // exit.
        if (requestCode == TAKE_PHOTO_CODE && resultCode == Activity.RESULT_OK) {

            File showPhoto = plikZdjecia("def.jpg");

            if (showPhoto.exists()) {
                ImageView photoDisplay = (ImageView) this.findViewById(R.id.iPhoto);

                // Clearing first forces the view to decode the file again.
                photoDisplay.setImageDrawable(null);
                photoDisplay.setImageURI(Uri.fromFile(showPhoto));
            }

        }
    }

}
