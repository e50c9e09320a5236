/*
 * Shows an expense report for one selected osob as an expandable list: each group row is a period
 * from the data column with its kwota total, and expanding it queries the entries behind that
 * total. Two action-bar spinners drive the filters. The person spinner sets osob and the year
 * spinner builds the SQL condition filtrrok. Each change reruns PokazRaport and wyliczSume against
 * the BazaWydatkow connection opened in onCreate and closed in onDestroy. The poczatek preference
 * becomes the day offset filtrw used by the report, child and export queries, and a menu action
 * writes the person's groups and their entries to two CSV files.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.io.FileWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for both menu spinners; onItemSelected tells them apart by the parent's
 * view id.
 */
public class RapOs2 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * Position of the data column in the group cursor, set in PokazRaport before the adapter asks
	 * for children; getChildrenCursor reads each group key through it.
	 */
	private int mGroupIdColumnIndex;
	private MyExpandableListAdapter rap;

	SharedPreferences saveKat;
	/**
	 * osob holds column 1 of the selected person row, filtrrok a SQL condition built from the year
	 * spinner, and filtrw the poczatek preference minus one as text.
	 */
	String osob,filtrrok,filtrw;
	TextView suma,tytul;
	Double cachedSum,cachedAmount;

    Spinner osobSpinner,rokSpinner;
	
	private BazaWydatkow db;
	SimpleCursorAdapter kat;
	/**
	 * Rebuilt by ustawieniaFormatuLiczb before each use.
	 */
	NumberFormat nf;
	AdActivity ads;
	LinearLayout layAd;
	Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Opened first so the ad check, report and sum below can query it; closed again in
        // onDestroy.
        db = new BazaWydatkow(this);
        db.open();

        overridePendingTransition(0, 0);
        // Utils.onActivityCreateSetTheme runs first; the chain below calls setTheme again only for
        // stored values 1 through 8.
        Utils.onActivityCreateSetTheme(this);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme = settings.getString("theme", "1");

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


        // With blokuj set to 0 the window gets FLAG_SECURE, which keeps its content out of
        // screenshots; the default 1 leaves it off.
        String blokuj= PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("blokuj", "1");

        if (blokuj.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.listaraportowexpbezprzosoby);

        suma = findViewById(R.id.tvSumaWydR);
        tytul = findViewById(R.id.tvTytRap);
        tytul.setText(R.string.RaportOs2);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);



        // Today's date as yyyy-MM-dd, compared below with the string db.policzFace returns.
        Date dzis = new Date();
        SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(dzis);

        // The ad container is shown and filled only when online and policzFace differs from today;
        // offline or on a match it is hidden.
        if (isOnline()==true) {

            String dA = db.policzFace();


            if (formattedDate.equals(dA)) {

                layAd = findViewById(R.id.layad);
                ads = (AdActivity) getApplication();
                layAd.setVisibility(layAd.GONE);
            } else {
                layAd = findViewById(R.id.layad);
                layAd.setVisibility(layAd.VISIBLE);
                ads = (AdActivity)getApplication();
                ads.loadAd(layAd);
            }

        } else {

            layAd = findViewById(R.id.layad);
            ads = (AdActivity) getApplication();
            layAd.setVisibility(layAd.GONE);

        }


        // Runs before the menu spinners exist, so osob and filtrrok are still unset here; the
        // spinners' selection callbacks later reload both the list and the sum.
        PokazRaport();
        wyliczSume();

        // Colors the toolbar with the same 1 to 8 mapping used for the theme above.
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
     * A missing active network counts as offline; connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    private void PokazRaport() {
        // poczatek defaults to 1, so filtrw is normally "0"; a stored 10 gives "9", the offset the
        // year condition in onItemSelected adds to the start of a month.
        int iDp = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1);
        filtrw = ""+(iDp-1) ;
		// Group cursor with one row per period; its data value becomes the key for each child
		// query.
		Cursor c = db.wydatkiOgolemOsobMcRok(osob,filtrw,filtrrok);
        mGroupIdColumnIndex = c.getColumnIndexOrThrow("data");

        startManagingCursor(c);

        rap = new MyExpandableListAdapter(
                c,
                this,
                R.layout.wpisyrap1,
                R.layout.wpisywydszczexp,
                new String[] {"data", "kwota"},
                new int[] {R.id.text1r,R.id.text2r},
                new String[] {"opis","kwota","data"},
                new int[] { R.id.text1wyd,R.id.text2wyd,R.id.text4wyd}
        );




        // Only kwota columns, in group and child rows alike, get custom binding: the double is
        // printed with two decimals and grouping in the default locale, e.g. 1234.5 shows as
        // 1,234.50 in an English locale. Returning false leaves other columns to default text
        // binding.
        rap.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder()  {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex)
            {
                if (columnIndex == cursor.getColumnIndex("kwota"))
                {
                    Double Ilosc = 0.0;

                    Ilosc = cursor.getDouble(columnIndex) ;
                    TextView tx = (TextView) view;

                    ustawieniaFormatuLiczb();
                    tx.setText(nf.format(Ilosc)) ;



                    return true;
                }
                else
                    return false;
            }
        });


        ExpandableListView exv = (ExpandableListView) findViewById(android.R.id.list);
        exv.setAdapter(rap);
        exv.setSelectedGroup(rap.getGroupCount() - 1);

    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

	getMenuInflater().inflate(R.menu.activity_main10, menu);


        

	MenuItem item = menu.findItem(R.id.mfiltruj);

	// The spinner lives in the menu item's action view, so it exists only after inflation;
	// pobierzDaneSpinnera must run after this line because it sets the adapter on osobSpinner.
	osobSpinner = (Spinner) MenuItemCompat.getActionView(item);

	pobierzDaneSpinnera();

	osobSpinner.setOnItemSelectedListener(this);


    MenuItem item1 = menu.findItem(R.id.mfiltruj2);
    rokSpinner = (Spinner) MenuItemCompat.getActionView(item1);

    // Position 0 of this list is treated in onItemSelected as no year filter.
    List<String> rok = db.wezRok();
    ArrayAdapter<String> dataAdapter = new ArrayAdapter(this,R.layout.dspinner, rok );
    dataAdapter.setDropDownViewResource(R.layout.dropdownspinner);
    rokSpinner.setAdapter(dataAdapter);
    rokSpinner.setOnItemSelectedListener(this);
    // Preselects the last year; the resulting selection callback builds filtrrok and reloads.
    rokSpinner.setSelection(rokSpinner.getCount()-1);

	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled cases still reach the superclass call after break.
        switch (item.getItemId()) {


            case R.id.mCsv:
                zapiszdocsv();
                break;

	case android.R.id.home:

		this.finish();

		break;


        }
        return super.onOptionsItemSelected(item);
    }

    
    /**
     * Total for osob under the year condition only; filtrw is not passed here.
     */
    private void wyliczSume()
	{
		ustawieniaFormatuLiczb();
		Double su = db.sumawydatkowOs3Rok(osob,filtrrok);
		String suTxt = nf.format(su);
		suma.setText(suTxt);
	}
    
    /**
     * Builds a fresh default-locale NumberFormat fixed at two fraction digits with grouping; e.g.
     * 5 becomes 5.00.
     */
    private void ustawieniaFormatuLiczb()
	{
		nf = NumberFormat.getInstance();
      	nf.setMinimumFractionDigits(2);
      	nf.setMaximumFractionDigits(2);
      	nf.setGroupingUsed(true);
	}
    
    
    private void pobierzDaneSpinnera()
	{
    	// Column 1 of these rows becomes osob in onItemSelected; column 2 is read by the binder as
    	// a color string.
    	Cursor cursor = db.pobierzOsoby();
		startManagingCursor(cursor);

		// nazwa_osoby is mapped twice: as text in text1 and to lkat, where the binder styles the
		// layout instead of setting text.
		String[] from = new String[] { "nazwa_osoby","koloros","nazwa_osoby" };
		int[] to = new int[] {android.R.id.text1 ,R.id.lkata, R.id.lkat };

		kat = new SimpleCursorAdapter(this, R.layout.dspinner, cursor, from , to );
		kat.setDropDownViewResource(R.layout.spindropdownkolory);
		kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {
				
				// The koloros target is a RelativeLayout whose background is parsed from cursor
				// column 2, e.g. #ff0000 gives red.
				if (columnIndex == cursor.getColumnIndex("koloros"))
				{
					String k = cursor.getString(2);
					
					RelativeLayout rel = (RelativeLayout) view;
					rel.setBackgroundColor(Color.parseColor(k));
					
					return true;}

				if (view.getId() == R.id.lkat)
				{
				
					String k = cursor.getString(2);
					
				        Resources r = getResources();
				        // 8 dp in pixels: at density 2.0 this is 16 px.
				        int px = (int) (8 * r.getDisplayMetrics().density);
				        
				        // Any color but #ffffff gets the 8 dp left margin, white gets none; both
				        // use the buttonsel background.
				        if (k.equals("#ffffff")==false)
				        {
				        	RelativeLayout rel = (RelativeLayout) view;
				        	RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				        	params.setMargins(px, 0, 0, 0);
				        	
				        	
				        	rel.setLayoutParams(params);
                                                        
				        	rel.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
				        	
				        } else 
				        {
				        	
				        	RelativeLayout rel = (RelativeLayout) view;
				        	RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				        	params.setMargins(0, 0, 0, 0);
				        	
				        	
				        	rel.setLayoutParams(params);

				        	rel.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
				        	
				        }
				        
				return true;}
				
				
				// Other targets keep the adapter's default binding.
				return false;
			}});
				
		osobSpinner.setAdapter(kat);

	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId())
		{
		case R.id.mfiltruj:
		
		// The person adapter is cursor-based, so the selected item is its cursor; moving to
		// position makes column 1 that row's value.
		Cursor cursor = (Cursor) osobSpinner.getSelectedItem();
		
		 
		cursor.moveToPosition(position);
		 osob=cursor.getString(1);

		        // Reloads both views for the new osob while the year condition stays as it was.
		        PokazRaport();
				wyliczSume();
		
		break;

			case R.id.mfiltruj2: 
				// Position 0 removes the year restriction with an always-true condition.
				if (position == 0) {

					filtrrok = " 1=1 ";
					wyliczSume();
					PokazRaport();

					break;
				}

				String rok = parent.getItemAtPosition(position).toString();
				// Assigns each entry to a year after shifting the month start by filtrw days. If
				// the shifted start day is past the entry's day of month, the year comes from data
				// minus one month, otherwise from data itself. With filtrw 9, an entry on the 5th
				// of January compares day 10 with 5, so it counts toward the previous year. rok is
				// inserted as a quoted literal.
				filtrrok = " case when substr(substr(date(data,'start of month','+" + filtrw + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end  = '" + rok + "'";

				wyliczSume();
				PokazRaport();
				break;


		}
	}

	private void zapiszdocsv() {
		// Files go under a folder named for the report title and today's date, so a later export
		// on the same day overwrites same-named files.
		String dzis = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// File names come from the name of the selected spinner row, looked up by its id.
		String nazwaKat = db.wezNazweOsoby(osobSpinner.getSelectedItemId());

		File exportDir;
		// From API 29 on the folder sits in the app's external files directory; earlier versions
		// use a fixed /sdcard path.
		if (Build.VERSION.SDK_INT >= 29) {
			exportDir = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.RaportOs2) + "/" + dzis);
		} else {
			exportDir = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.RaportOs2) + "/" + dzis);
		}

		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}

		File plik = new File(exportDir, nazwaKat + ".csv");
		File plikSzczegoly = new File(exportDir, nazwaKat + "  - " + getResources().getString(R.string.szczegoly) + ".csv");

		try {
			plik.createNewFile();
			CSVWriter csvWrite = new CSVWriter(new FileWriter(plik));
			// These exports use osob and filtrw only. No year filter is applied.
			Cursor curCSV = db.wydatkiOgolemOsobMc(osob, filtrw);
			// Header and rows take columns 1 to 3, skipping column 0.
			csvWrite.writeNext(new String[] {curCSV.getColumnName(1), curCSV.getColumnName(2), curCSV.getColumnName(3)});
			while (curCSV.moveToNext()) {
				csvWrite.writeNext(new String[] {curCSV.getString(1), curCSV.getString(2), curCSV.getString(3)});
			}
			csvWrite.close();

			plikSzczegoly.createNewFile();
			CSVWriter csvWrite2 = new CSVWriter(new FileWriter(plikSzczegoly));
			// The entries of each month of the first file.
			csvWrite2.writeNext(new String[] {"nazwa_osoby", "kwota", "opis", "data"});
			// Rewinds the already-read cursor so the detail loop walks the same rows again.
			curCSV.moveToPosition(-1);
			while (curCSV.moveToNext()) {
				// Column 3 of each summary row is the key for that row's entries, along with
				// filtrw and osob.
				Cursor curCSV2 = db.pobierzSumeOsobSzczMc(curCSV.getString(3), filtrw, osob);
				while (curCSV2.moveToNext()) {
					csvWrite2.writeNext(new String[] {curCSV2.getString(1), curCSV2.getString(2), curCSV2.getString(3), curCSV2.getString(4)});
				}
				curCSV2.close();
			}
			csvWrite2.close();
			curCSV.close();
			Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A cleared selection keeps the current filters.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	

	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {
          

        public MyExpandableListAdapter(Cursor cursor, Context context,int groupLayout, int childLayout,
            String[] groupFrom, int[] groupTo, String[] childrenFrom,
            int[] childrenTo) {
        	// The cursor comes first here, and the child layout comes after groupTo in the
        	// superclass call.
        	super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childrenFrom, childrenTo);

        	};

        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {
    	
     	    // poczatek is read again for each expanded group, so filtrw follows the preference at
     	    // expansion time; this also overwrites the field the export uses.
     	    int iDp = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1);
     		filtrw = ""+(iDp-1) ;
           String id = groupCursor.getString(mGroupIdColumnIndex);
                // Uses the same osob and filtrrok as the group query, so children match the
                // filters currently shown.
                Cursor c = db.pobierzSumeOsobSzczMcRok(id,filtrw,osob,filtrrok); 
               return c;
        
        }
    	
    	
	
	}

}
