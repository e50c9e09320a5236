/*
 * Lists the rows db.pobierzWydatkiSzcz returns for one category, together with their formatted
 * total from db.sumawydatkow3. onCreate runs PokazRaport and wyliczSume once while kateg is still
 * null. The category spinner is built only when the options menu is created. Each selection then
 * stores the category name in kateg and reruns both methods, replacing the list adapter each time.
 * The activity finishes in onStop and closes the database in onDestroy.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import java.text.NumberFormat;

//NIE UŻYWANE
public class Rap13KatNIEUZYWANE extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private BazaWydatkow db;
    Spinner spinner;
    
    SimpleCursorAdapter kat;
    SimpleCursorAdapter rap;
    /**
     * Selected category name, read from column 1 of the spinner's cursor; null until the first
     * selection and passed unchanged to both queries.
     */
    String kateg;
    TextView tytul;
    
    NumberFormat nf;
    TextView suma;
    
    Double amount;
    Double amount2;
    LinearLayout layAd;
    AdActivity ads;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
        db = new BazaWydatkow(this);
        db.open();
        // The built-in title is hidden because tytul carries the heading; the up arrow enabled
        // here is handled in onOptionsItemSelected.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true); // back button
        
        setContentView(R.layout.listawydszcz);
        suma = (TextView) findViewById(R.id.tvSumaWyd);

        tytul = (TextView) findViewById(R.id.tvTytRap);

        tytul.setText(R.string.wszcz);
        // First pass runs before the spinner exists, so both queries receive kateg as null.
        PokazRaport();
        wyliczSume();
        // The ad area depends only on connectivity here; unlike Rap12Kat, there is no date check
        // against the database.
        if (isOnline() == true) {
            layAd = (LinearLayout) findViewById(R.id.layad);
            layAd.setVisibility(View.VISIBLE);
            ads = (AdActivity) this.getApplication();
            ads.loadAd(layAd);

        } else {
            layAd = (LinearLayout) findViewById(R.id.layad);
            ads = (AdActivity) this.getApplication();
            layAd.setVisibility(View.GONE);
        }
    }

    /**
     * True when the active network is connected or connecting; null network info returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Every call queries with the current kateg, starts managing the new cursor and builds a new
     * adapter. Columns opis, kwota and data fill the row views of wpisywydszcz.
     */
    private void PokazRaport() {
        ListView lista = (ListView) findViewById(android.R.id.list);
        Cursor rapCsr = db.pobierzWydatkiSzcz(kateg);
        
        startManagingCursor(rapCsr);
        String[] rapFrom = {"opis", "kwota", "data"};
        int[] rapTo = {R.id.text1wyd, R.id.text2wyd, R.id.text4wyd};
        rap = new SimpleCursorAdapter(this, R.layout.wpisywydszcz, rapCsr, rapFrom, rapTo);
        
        
        //Zmiana formatu liczb
        rap.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Only cursor column 1 is rewritten with two decimals and grouping; returning
                // false for the other columns leaves them to the adapter's plain text binding.
                if (columnIndex == 1) {
                    Double liczba = Double.valueOf(cursor.getDouble(columnIndex));
                    TextView textView = (TextView) view;
                    ustawieniaFormatuLiczb();
                    String outPutString = nf.format(liczba);
                    textView.setText(outPutString);
                    return true;
                }
                return false;
            }
        });
        
        lista.setAdapter(rap);
        // Scrolls the list so its last row is selected.
        lista.setSelection(rap.getCount() - 1);
    }
    
    @Override
    //Lista opcji górnego menu
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the main menu, hides its add and date items and takes the filter item's action
        // view as the category spinner. The spinner exists only from this point, so
        // pobierzDaneSpinnera and the listener must come after this cast.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        MenuItem mDodaj = menu.findItem(R.id.mDodaj);
        MenuItem mData = menu.findItem(R.id.mData);
        mData.setVisible(false);
        mDodaj.setVisible(false);
        MenuItem mfiltruj = menu.findItem(R.id.mfiltruj);
        spinner = (Spinner) MenuItemCompat.getActionView(mfiltruj);
        
        pobierzDaneSpinnera();
        spinner.setOnItemSelectedListener(this);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop() {
        // Finishing on stop destroys the screen when it is left, so a later visit starts again
        // with no category selected.
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
    
    /**
     * Total for the current kateg, shown in the two-decimal grouped format.
     */
    private void wyliczSume() {
        ustawieniaFormatuLiczb();
        Double suma2 = db.sumawydatkow3(kateg);
        String sumawys = nf.format(suma2);
        suma.setText(sumawys);
    }
    
    private void ustawieniaFormatuLiczb() {
        // Fresh default-locale formatter with exactly two fraction digits and grouping, for
        // example 1234.5 as 1,234.50 in an English locale.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
    }
    
    private void pobierzDaneSpinnera() {
        // With "sortkat" at its default "0", categories are fetched with a null argument; any
        // other value passes "archw, kategoria" instead. Both branches bind KEY_KATEGORIA to the
        // spinner's single text view.
        String sort = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("sortkat", "0");//default = 0
        PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (sort.contentEquals("0")) {
            Cursor c = db.pobierzKategorie(null); //kategorie
            startManagingCursor(c);
            String[] from = new String[]{BazaWydatkow.KEY_KATEGORIA};
            int[] to = new int[]{android.R.id.text1};
            kat = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c, from, to);
            kat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(kat);
        } else {
            Cursor c = db.pobierzKategorie("archw, kategoria"); //kategorie
            startManagingCursor(c);
            String[] from = new String[]{BazaWydatkow.KEY_KATEGORIA};
            int[] to = new int[]{android.R.id.text1};
            kat = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c, from, to);
            kat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(kat);
        }
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected item is the adapter's cursor; moving it to position makes column 1 the
        // chosen row before the list and total are rebuilt for that category.
        Cursor curSpin = (Cursor) spinner.getSelectedItem();
        curSpin.moveToPosition(position);
        kateg = curSpin.getString(1); ///pobieramy z db kolumna nr 1-nazwa kategorii
        PokazRaport();
        wyliczSume();
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    
    }
    
}
