/*
 * Form that collects a category, an account, a person, a position in the R.array.Czestotliwosci
 * list, a description, an amount, a date and an optional camera photo. It writes them as one row
 * through db.dodajWydatekZ and then opens the Zaplanowane activity. The BazaWydatkow connection
 * opened in onCreate backs the category, account and person spinners, and onDestroy closes it.
 * onClick handles the form's buttons and also the positive buttons of the date dialog and the
 * add-category dialog, which get the numeric ids 3 and 2 at runtime. A photo is first written as
 * def.jpg in the wydatki_db/pic/zapl folder: saving renames it after the new row, while cancel,
 * home and back delete it.
 */
package com.mg.wydatki;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Dwydatekzapl extends AppCompatActivity implements OnClickListener, OnItemSelectedListener, OnTouchListener,
        TextWatcher, OnCheckedChangeListener, ColorPickerDialog.OnColorPickedListener {

    Intent in;
    String filtr, kateg;
    private static final int DELETE_ID = Menu.FIRST;
    Spinner spin, spin2, spin3, spinosoby;
    String values;
    Button data, dateDialogButton, photob;
    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    int TAKE_PHOTO_CODE = 0;
    private static final int EDIT_ID = Menu.FIRST + 1, COPY_ID = Menu.FIRST + 2;
    /**
     * sdata holds the yyyy-MM-dd date that is saved. sopis carries the description between
     * onItemSelected and the save path, and is reset after a save.
     */
    String sdata, sopiss, sopis = "", sopis2 = "";
    ArrayAdapter<CharSequence> adapter;
    /**
     * kategoria and kategoriakd are assigned only once the add-category dialog has been shown;
     * onTouch and case 2 of onClick read them after that.
     */
    EditText kwota, kwotae, inputSearch, opis, kategoria, kategoriakd;
    Button przelacznik, positive_button, negative_button, buttona, buttonb, buttoncopy, buttond, buttone, buttonf;
    Button colorButton;
    AlertDialog categoryDialog, dateDialog, alertDialog, spareDialog, extraDialog, unusedCopyDialog;
    CheckBox typeSCheckBox, typeZCheckBox;
    SimpleCursorAdapter wyd, konto, scosoby, kat;
    AdActivity ads;
    TextView tytul, suma;
    NumberFormat nf;
    LinearLayout layAd;
    Spinner unusedSpinner;
    DatePicker dpdata, dpod, dpdo;
    ScrollView sc;
    SharedPreferences wezUst, saveFiltry;
    private BazaWydatkow db;
    /**
     * Scratch bundle that the default amount passes through in onItemSelected, under the key "kw".
     */
    Bundle bb = new Bundle();
    String sdat, rodzajk, skwota, filtr2 = "1=1", filtr2s = "1=1";
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The database stays open for the activity's whole life because the spinner cursors stay
        // bound to it.
        db = new BazaWydatkow(this);
        db.open();

        overridePendingTransition(0, 0);

        // Utils.onActivityCreateSetTheme runs first, then the "theme" preference picks one of
        // eight styles; any other value keeps whatever theme is already set. setTheme has to come
        // before setContentView, because views that are already inflated keep their old style.
        Utils.onActivityCreateSetTheme(this);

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

        String sapp = getResources().getString(R.string.dodwyd);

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
        sc = findViewById(R.id.scrollv);
        Button buttondwyd = findViewById(R.id.bKalk);

        kwota.requestFocus();

        // The date button starts on today's date. sdata is copied from it so that a save without
        // opening the date dialog still has a date.
        SimpleDateFormat dtc = new SimpleDateFormat("yyyy-MM-dd");
        String CurrentDateandTime = dtc.format(new Date());
        data.setText(CurrentDateandTime);

        sdata = data.getText().toString();

        pobierzDaneSpinnera();

        wydc.setOnClickListener(this);
        buttondwyd.setOnClickListener(this);
        data.setOnClickListener(this);
        photob.setOnClickListener(this);

        spin.setOnItemSelectedListener(this);

        // The description and amount fields share onTouch for their clear icon, while spin3 uses
        // it only to hide the keyboard.
        opis.setOnTouchListener(this);
        kwota.setOnTouchListener(this);
        spin3.setOnTouchListener(this);

        // Hides the soft keyboard when the category spinner is touched; returning false lets the
        // spinner still open its list.
        spin.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return false;
            }

        });

        Date date = new Date();
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateTime = dtf.format(date);

        // The ad strip is shown only when a network is up and today's yyyy-MM-dd string differs
        // from db.policzFace(); otherwise it is hidden. ads is assigned in all three branches.
        if (isOnline()) {

            if (!(currentDateTime.equals(db.policzFace()))) {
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

        // The toolbar colour follows the same theme value mapping as the styles above.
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

    /**
     * True while the active network is connected or connecting. With no active network,
     * getActiveNetworkInfo gives null and this returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Builds the adapters of all four spinners. The three database-backed ones get fresh cursors.
     * It runs again after a category is added, and that run also resets the account spinner to its
     * stored position.
     */
    private void pobierzDaneSpinnera() {

        final SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // With "sortkat" at its default "0" the category query gets null; any other value passes
        // "kategoria".
        String sort = pref2.getString("sortkat", "0");

        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        Cursor cur;

        if (sort.contentEquals("0")) {
            cur = db.pobierzKategorieAkt(null);
        } else {
            cur = db.pobierzKategorieAkt("kategoria");
        }

        // startManagingCursor ties each cursor's lifecycle to the activity, so none of these
        // cursors is closed here by hand.
        startManagingCursor(cur);

        // The category name is bound twice, to text1 and to the lkat row, while the colour column
        // goes to lkata; the binder below takes over the last two.
        String[] from = new String[]{BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA};

        int[] to = new int[]{android.R.id.text1, R.id.lkata, R.id.lkat};

        kat = new SimpleCursorAdapter(this, R.layout.spinnerwyglad, cur, from, to);

        kat.setDropDownViewResource(R.layout.spindropdownkolory);

        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                // The view bound to the colour column gets its background from column 4, parsed as
                // a colour string. Color.parseColor throws on a value it cannot parse.
                if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {

                    String val = cursor.getString(4);

                    RelativeLayout wiersz = (RelativeLayout) view;
                    wiersz.setBackgroundColor(Color.parseColor(val));

                    return true;
                } else if (view.getId() == R.id.lkat) {

                    String val = cursor.getString(4);

                    float d = Dwydatekzapl.this.getResources().getDisplayMetrics().density;
                    int margin = (int) (8 * d);

                    if (!val.equals("#ffffff")) {
                        RelativeLayout wiersz = (RelativeLayout) view;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(margin, 0, 0, 0);
                        wiersz.setLayoutParams(lp);

                        Drawable drawable = Dwydatekzapl.this.getResources().getDrawable(R.drawable.buttonsel);

                        wiersz.setBackgroundDrawable(drawable);
                    } else {
                        RelativeLayout wiersz = (RelativeLayout) view;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(0, 0, 0, 0);
                        wiersz.setLayoutParams(lp);

                        Drawable drawable = Dwydatekzapl.this.getResources().getDrawable(R.drawable.buttonsel);

                        wiersz.setBackgroundDrawable(drawable);
                    }

                    return true;
                }

                // Returning false lets the adapter put the category name into text1 itself.
                return false;
            }

        });

        spin.setAdapter(kat);

        Cursor cur2 = db.pobierzKonta();
        startManagingCursor(cur2);

        String[] from2 = new String[]{"nazwa_konta"};
        int[] to2 = new int[]{android.R.id.text1};

        konto = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto, cur2, from2, to2);
        konto.setDropDownViewResource(R.layout.dropdownspinner);

        spin2.setAdapter(konto);

        // The stored account position is treated as one-based, so a stored 1 selects the first
        // row.
        int pkonto = db.wezPozycjeKonta();
        spin2.setSelection(pkonto - 1);

        spin2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return false;
            }

        });

        // This list comes from an array resource rather than the database; only the chosen
        // position is saved.
        adapter = ArrayAdapter.createFromResource(this, R.array.Czestotliwosci, R.layout.spinnerwyglad);
        adapter.setDropDownViewResource(R.layout.dropdownspinner);

        spin3.setAdapter(adapter);

        Cursor cur9 = db.pobierzOsoby();
        startManagingCursor(cur9);

        String[] from9 = new String[]{"nazwa_osoby"};
        int[] to9 = new int[]{android.R.id.text1};

        scosoby = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto, cur9, from9, to9);
        scosoby.setDropDownViewResource(R.layout.dropdownspinner);
        spinosoby.setAdapter(scosoby);

        spinosoby.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return false;
            }

        });

    }

    /**
     * Clears a text field when a touch is released over its right-hand compound drawable, then
     * refocuses the field and shows the keyboard. Each text field handled here needs a right
     * drawable, because getCompoundDrawables()[2] is read without a check. Returning true consumes
     * the release. Any other outcome returns false, including a release outside the icon, and
     * leaves normal handling in place.
     */
    public boolean onTouch(View arg0, MotionEvent arg1) {

        switch (arg0.getId()) {

            case R.id.etWKwota:
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    // Main-form fields compare getRawX with getRight. Example: a field ending at
                    // 420 with a 48 px icon clears on a release at 372 or more.
                    if (arg1.getRawX() >= (kwota.getRight() - kwota.getCompoundDrawables()[2].getBounds().width())) {
                        kwota.setText("");
                        kwota.requestFocus();

                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(kwota, InputMethodManager.SHOW_IMPLICIT);

                        return true;
                    }
                } else {
                    return false;
                }
                break;

            case R.id.etKategoria:

                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    // The dialog fields compare the x position inside the view with its width.
                    // Example: width 300 with a 48 px icon clears from x = 252.
                    if (arg1.getX() >= (kategoria.getWidth() - kategoria.getCompoundDrawables()[2].getBounds().width())) {
                        kategoria.setText("");
                        kategoria.requestFocus();

                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(kategoria, InputMethodManager.SHOW_IMPLICIT);

                        return true;
                    }
                } else {
                    return false;
                }

                break;

            case R.id.etKategoriakd:

                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    if (arg1.getX() >= (kategoriakd.getWidth() - kategoriakd.getCompoundDrawables()[2].getBounds().width())) {
                        kategoriakd.setText("");
                        kategoriakd.requestFocus();

                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(kategoriakd, InputMethodManager.SHOW_IMPLICIT);

                        return true;
                    }
                } else {
                    return false;
                }

                break;

            case R.id.etWOpis:

                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    if (arg1.getRawX() >= (opis.getRight() - opis.getCompoundDrawables()[2].getBounds().width())) {
                        opis.setText("");
                        opis.requestFocus();

                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);

                        return true;
                    }
                } else {
                    return false;
                }

                break;

            case R.id.sCzest:

                // Only hides the keyboard; false lets the spinner open as usual.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(arg0.getWindowToken(), 0);

                return false;

            default:
                break;
        }

        return false;
    }

    /**
     * Only the category spinner is registered with this listener. Each selection looks up
     * db.wezDomW for the row id and may put the result into the amount field. It may then replace
     * the description with the category name.
     */
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                               int position, long id) {

        if (parentView.getId() == R.id.sKat) {

            Cursor cur12 = (Cursor) spin.getSelectedItem();
            // Moves the adapter's cursor onto the selected row and reads column 1, the same column
            // the save path passes to wezIdKateg.
            cur12.moveToPosition(position);

            String wiersz = cur12.getString(1);

            String test2;

            // Both branches run the same lookup. An amount already typed is overwritten whenever
            // the default is above zero; a default of 0 or less leaves it as typed.
            if (kwota.getText().toString().equals("")) {
                test2 = "";
            } else {
                test2 = kwota.getText().toString();
            }

            if (test2.equals("")) {

                try {

                    // A null or non-numeric result makes parseDouble throw. The exception is
                    // printed and the amount field stays as it was.
                    test2 = db.wezDomW(id);

                    bb.putString("kw", test2);

                    test2 = bb.getString("kw");

                    if (Double.valueOf(Double.parseDouble(test2)) > 0) {

                        kwota.setText(test2);
                        sc.fullScroll(ScrollView.FOCUS_UP);

                    } else {
                        sc.fullScroll(ScrollView.FOCUS_UP);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {

                    test2 = db.wezDomW(id);

                    bb.putString("kw", test2);

                    test2 = bb.getString("kw");

                    if (Double.valueOf(Double.parseDouble(test2)) > 0) {

                        kwota.setText(test2);
                        sc.fullScroll(ScrollView.FOCUS_UP);

                    } else {
                        sc.fullScroll(ScrollView.FOCUS_UP);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The description follows the category only while the "opis" preference is at its
            // default "0".
            final SharedPreferences oprefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            String sopisd = oprefs.getString("opis", "0");

            if (sopisd.contentEquals("0")) {
                sopis = opis.getText().toString();

                try {
                    sopiss = db.wezNazweKategorii(sopis);
                } catch (Exception e) {
                    sopiss = "";
                }

                // The description is replaced only when it is empty or equal to what
                // db.wezNazweKategorii returns for it. Any other typed text is kept and sopis is
                // cleared. If the lookup throws, sopiss becomes "" and only an empty description
                // is replaced.
                if (sopis.equals("") || sopis.equals(sopiss)) {

                    opis.setText(wiersz);

                } else {
                    opis.setText(sopis);
                    sopis = "";
                }

            }

        }

    }

    public void onNothingSelected(AdapterView<?> parentView) {
    }

    /**
     * Dispatches by view id. Ids 2 and 3 are not layout ids: they are given at runtime to the
     * positive buttons of the category and date dialogs, so presses on those buttons arrive here
     * too.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bCamera:
                try {

                    File photo;

                    // From API 29 the photo goes under the app's own external files directory;
                    // older versions use the root of shared external storage.
                    if (Build.VERSION.SDK_INT >= 29) {
                        photo = new File(this.getExternalFilesDir(""), "/wydatki_db/pic/zapl/");
                    } else {
                        photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/zapl/");
                    }
                    if (!photo.exists()) {
                        photo.mkdirs();
                    }

                    // Every capture targets the same def.jpg. createNewFile leaves an existing
                    // file in place and returns false, so a retake overwrites it.
                    final String fname = photo + "/def.jpg";
                    File sdImageMainDirectory = new File(fname);
                    sdImageMainDirectory.createNewFile();
                    // FileProvider turns the file into a content URI under the
                    // com.mg.wydatki.provider authority, which the manifest has to declare. Each
                    // activity that can handle the capture intent is then granted read and write
                    // access to that URI.
                    Uri resultUri = FileProvider.getUriForFile(Dwydatekzapl.this, "com.mg.wydatki.provider",
                            sdImageMainDirectory);

                    Intent printIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                    printIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    printIntent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);

                    List<ResolveInfo> resInfoList = Dwydatekzapl.this.getPackageManager().queryIntentActivities(printIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        Dwydatekzapl.this.grantUriPermission(packageName, resultUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    startActivityForResult(printIntent, TAKE_PHOTO_CODE);

                } catch (IOException ex) {
                    // Error occurred while creating the File;
                    Toast.makeText(Dwydatekzapl.this, ex.toString(), Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.bKalk:

                try {

                    // Opens the device's calculator app. If no calculator exists, the exception is
                    // only printed.
                    Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Exception e) {

                    e.printStackTrace();

                }

                break;


            case R.id.bWydDodDat:

                // Date dialog. Its positive button gets an empty listener at first; onShow then
                // swaps in this activity with id 3, so case 3 handles the press and cancels the
                // dialog itself.
                LayoutInflater inflater7 = getLayoutInflater();
                View alertLayout7 = inflater7.inflate(R.layout.wybierzdate, null);

                dpdata = alertLayout7.findViewById(R.id.dpData);

                AlertDialog.Builder alert7 = new AlertDialog.Builder(this);
                alert7.setView(alertLayout7);
                alert7.setTitle(R.string.wdate);

                dateDialog = alert7.create();
                dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.wybierz), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog0, int whichButton) {

                    }
                });

                dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.anuluj), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dateDialog.cancel();

                    }
                });

                dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {

                        dateDialogButton = (dateDialog).getButton(DialogInterface.BUTTON_POSITIVE);

                        // Setting a View listener on the button also stops the dialog from
                        // dismissing on its own.
                        dateDialogButton.setId(3);
                        dateDialogButton.setOnClickListener(Dwydatekzapl.this);

                    }
                });

                dateDialog.show();

                break;

            case 3:
                String[] mesiace = new String[]{"01", "02", "03", "04",
                        "05", "06", "07", "08",
                        "09", "10", "11", "12"};

                String dzien, miesiac;

                String[] dni31 = new String[]{"00", "01", "02", "03",
                        "04", "05", "06", "07",
                        "08", "09", "10", "11",
                        "12", "13", "14", "15",
                        "16", "17", "18", "19",
                        "20", "21", "22", "23",
                        "24", "25", "26", "27",
                        "28", "29", "30", "31"};

                // DatePicker months are zero-based, so index 0 maps to "01". Days are one-based,
                // which is why dni31 starts at "00"; day 7 gives "07". The year is written without
                // padding.
                dzien = dni31[dpdata.getDayOfMonth()];

                miesiac = mesiace[dpdata.getMonth()];

                String data1 = dpdata.getYear() + "-" + miesiac + "-" + dzien;

                data.setText(data1);

                // sdata is refreshed so that the save path sends the picked date.
                sdata = data.getText().toString();

                dateDialog.cancel();

                break;


            // Add-category dialog built by MyDialogDK. Its views are looked up only after show(),
            // because they exist only from then on. The positive button then gets id 2 and this
            // listener, so an entry that cannot be saved keeps the dialog open.
            case R.id.bWydDodKat:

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

                negative_button = categoryDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                positive_button = categoryDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive_button.setId(2);
                positive_button.setOnClickListener(this);

                // Both checkboxes report to onCheckedChanged, which keeps at most one of them
                // ticked.
                typeSCheckBox.setOnCheckedChangeListener(this);
                typeZCheckBox.setOnCheckedChangeListener(this);

                break;

            case R.id.kolor:

                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
                colorPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                colorPickerDialog.show();
                // colorPicked writes the choice onto colorButton, and case 2 reads it back from
                // there.
                colorPickerDialog.setOnColorPickedListener(this);

                break;

            case 2:

                // Nothing happens unless a type box is checked. "S" is taken when the S box is
                // ticked, otherwise "Z".
                if (typeSCheckBox.isChecked() || typeZCheckBox.isChecked()) {

                    if (typeSCheckBox.isChecked()) {
                        rodzajk = "S";
                    } else {
                        rodzajk = "Z";
                    }

                    String kat = kategoria.getText().toString();
                    // Apostrophes in the name become backticks before the name reaches the
                    // database.
                    kat = kat.replace("'", "`");
                    String katkwotadom = kategoriakd.getText().toString();
                    // The colour comes from the button's text colour, which colorPicked sets.
                    // toHexString gives eight digits for an opaque colour and substring(2) drops
                    // the alpha pair, so 0xFF112233 becomes "ff112233" and then "#112233".
                    int kol4 = colorButton.getCurrentTextColor();
                    String kol = "#" + Integer.toHexString(kol4).substring(2);

                    // Saving needs a name and a colour other than "#374c90". An empty default
                    // amount stores null; a filled one is parsed first. Any other combination
                    // shows the podnazwe toast.
                    if (!kat.equals("") & katkwotadom.equals("") & !kol.equals("#374c90")) {
                        db.dodajKategorie(kat, null, rodzajk, kol);

                        categoryDialog.cancel();
                        // Reloading the spinners brings in the new category; pozycjaKategorii then
                        // selects it, and the description takes its name.
                        pobierzDaneSpinnera();
                        spin.setSelection(Utils.pozycjaKategorii(spin, kat));
                        opis.setText(kat);
                    } else if (!kat.equals("") & !katkwotadom.equals("") & !kol.equals("#374c90")) {
                        // If Utils.kwota returns null, the break leaves the dialog open and
                        // nothing is saved.
                        Double katkwdom = Utils.kwota(Dwydatekzapl.this, katkwotadom);
                        if (katkwdom == null) {
                            break;
                        }

                        // Rounds to two decimals, for example 12.3456 becomes 1234.56, then 1235,
                        // then 12.35.
                        katkwdom = (double) Math.round(katkwdom * 100) / 100;

                        db.dodajKategorie(kat, katkwdom, rodzajk, kol);

                        categoryDialog.cancel();
                        pobierzDaneSpinnera();
                        spin.setSelection(Utils.pozycjaKategorii(spin, kat));
                        opis.setText(kat);
                    } else {
                        Toast.makeText(Dwydatekzapl.this, R.string.podnazwe, Toast.LENGTH_LONG).show();
                    }

                }

                break;

        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Home and cancel both discard the pending photo (delete just returns false when
                // there is none), then finish and open Zaplanowane.
                if (Build.VERSION.SDK_INT >= 29) {
                    File fdelete = new File(this.getExternalFilesDir(""), "/wydatki_db/pic/zapl/def.jpg");
                    fdelete.delete();
                } else {
                    File fdelete = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/zapl/def.jpg");
                    fdelete.delete();
                }

                finish();
                startActivity(new Intent(this, Zaplanowane.class));

                break;

            case R.id.mCancel:

                if (Build.VERSION.SDK_INT >= 29) {
                    File fdelete = new File(this.getExternalFilesDir(""), "/wydatki_db/pic/zapl/def.jpg");
                    fdelete.delete();
                } else {
                    File fdelete = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/zapl/def.jpg");
                    fdelete.delete();
                }

                finish();
                startActivity(new Intent(this, Zaplanowane.class));

                break;

            // Any failure here is caught and shown as the niewypelniono toast, and the screen
            // stays open. Examples are an empty or non-numeric amount, or a spinner with no
            // selection.
            case R.id.mOk:

                try {
                    Cursor cur12 = (Cursor) spin.getSelectedItem();
                    cur12.moveToPosition(spin.getSelectedItemPosition());
                    kateg = cur12.getString(1);

                    cur12 = (Cursor) spin2.getSelectedItem();

                    cur12.moveToPosition(spin2.getSelectedItemPosition());
                    long konto = cur12.getLong(0);

                    cur12 = (Cursor) spinosoby.getSelectedItem();

                    cur12.moveToPosition(spinosoby.getSelectedItemPosition());

                    long kosoba = cur12.getLong(0);

                    // The frequency is saved as its zero-based position in the list.
                    long czestl = spin3.getSelectedItemPosition();

                    String katid = db.wezIdKateg(kateg);

                    // An empty description is saved as "--".
                    if (opis.getText().toString().equals("")) {
                        sopis = "--";
                    } else {
                        sopis = opis.getText().toString();
                    }

                    // The amount is rounded the same way as a category's default amount, so
                    // 12.3456 is stored as 12.35.
                    Double skwota = Double.valueOf(Double.parseDouble(kwota.getText().toString()));
                    skwota = (double) Math.round(skwota * 100) / 100;
                    db.dodajWydatekZ(katid, sopis, skwota, sdata, konto, czestl, kosoba);

                    sopis = "";
                    sopis2 = "";

                    wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    values = wezUst.getString("list", "0");

                    // After the insert, def.jpg is renamed to the value of db.wezMaxIdZapl plus
                    // ".jpg". If no photo was taken, renameTo just returns false.
                    String maxId = db.wezMaxIdZapl();

                    if (Build.VERSION.SDK_INT >= 29) {
                        File defoto = new File(this.getExternalFilesDir(""), "/wydatki_db/pic/zapl/def.jpg");
                        File newoto = new File(this.getExternalFilesDir(""), "/wydatki_db/pic/zapl/" + maxId + ".jpg");
                        defoto.renameTo(newoto);
                    } else {
                        File defoto = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/zapl/def.jpg");
                        File newoto = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/zapl/" + maxId + ".jpg");
                        defoto.renameTo(newoto);
                    }

                    finish();
                    startActivity(new Intent(this, Zaplanowane.class));

                } catch (Exception e) {
                    Toast.makeText(Dwydatekzapl.this, R.string.niewypelniono, Toast.LENGTH_LONG).show();
                }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the shared activity_main menu and leaves only OK and cancel visible.
     */
    public boolean onCreateOptionsMenu(Menu menu2) {

        MenuInflater inflater2 = getMenuInflater();
        inflater2.inflate(R.menu.activity_main, menu2);
        MenuItem menuItem = menu2.findItem(R.id.mOk);
        MenuItem menuItem2 = menu2.findItem(R.id.mCancel);

        menuItem2.setVisible(true);
        menuItem.setVisible(true);

        MenuItem menuItem3 = menu2.findItem(R.id.mDodaj);
        MenuItem menuItem4 = menu2.findItem(R.id.mfiltruj);
        MenuItem menuItem5 = menu2.findItem(R.id.mData);
        MenuItem menuItem6 = menu2.findItem(R.id.mInfo);

        menuItem3.setVisible(false);
        menuItem4.setVisible(false);
        menuItem5.setVisible(false);
        menuItem6.setVisible(false);

        return true;

    }

    @Override
    public void onBackPressed() {

        // Back also discards the pending photo before leaving.
        if (Build.VERSION.SDK_INT >= 29) {
            File fdelete = new File(this.getExternalFilesDir(""), "/wydatki_db/pic/zapl/def.jpg");
            fdelete.delete();
        } else {
            File fdelete = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/zapl/def.jpg");
            fdelete.delete();
        }

        super.onBackPressed();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {


    }

    /**
     * Keeps the two type boxes exclusive: ticking one unticks the other, and the call that
     * unticking triggers passes false and changes nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView == typeSCheckBox) {
                typeZCheckBox.setChecked(false);
            }

            if (buttonView == typeZCheckBox) {
                typeSCheckBox.setChecked(false);
            }
        }

    }

    /**
     * White is shown with the kkolor drawable instead of a plain white background. In both
     * branches the text colour carries the choice that case 2 of onClick saves.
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

    /**
     * After a successful capture, shows def.jpg in the iPhoto view if the camera wrote it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TAKE_PHOTO_CODE && resultCode == Activity.RESULT_OK) {

            // Create location and name for the photo
            File showPhoto;

            if (Build.VERSION.SDK_INT >= 29) {
                showPhoto = new File(this.getExternalFilesDir(""), "/wydatki_db/pic/zapl/def.jpg");
            } else {
                showPhoto = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/zapl/def.jpg");
            }
            Uri yourUri = Uri.fromFile(showPhoto);


            if (showPhoto.exists()) {
                ImageView photoDisplay = (ImageView) this.findViewById(R.id.iPhoto);

                // Clearing first matters because ImageView ignores setImageURI when given the URI
                // it already shows, so a retaken photo at the same path would otherwise not
                // reload.
                photoDisplay.setImageDrawable(null);
                photoDisplay.setImageURI(yourUri);
            }

        }
    }

}
