/*
 * Shows one expense category's spending as an expandable list. Each group row comes from
 * db.wydatkiOgolemMcRok, and its children come from pobierzSumeKategoriiSzczMcRok for that group's
 * "data" value. The category and year spinners in the action bar set the shared fields kateg and
 * filtrrok, and each selection re-runs PokazRaport and wyliczSume, which rebuild the list and the
 * total. filtrw, the month-start day offset, is read from the "poczatek" preference minus one and
 * feeds both the queries and the year condition. The menu can also export two CSV files, and the
 * graph button hands the category position to the chart activity.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.widget.Button;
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

public class Rap2Kat extends AppCompatActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	/**
	 * Both spinners are action views of the mfiltruj and mfiltruj2 menu items, so they are null
	 * until onCreateOptionsMenu has run.
	 */
	Spinner categorySpinner,  yearSpinner;
	SimpleCursorAdapter categoryAdapter;
	Button graf;
	SharedPreferences saveKat;
	private BazaWydatkow db;

	TextView tytul, suma;
	/**
	 * filtrw is the day offset as text, filtrrok is a raw SQL condition on the year, and kateg is
	 * the category name taken from column 1 of the category cursor; all three go straight into the
	 * database queries.
	 */
	String filtrw, filtrrok, kateg;
	Double pendingAmount, totalAmount;
	NumberFormat nf;
	Toolbar toolbar;
	LinearLayout layAd;
	AdActivity ads;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()); 
        // The "theme" preference (default "1") picks a style; setTheme has to run before
        // setContentView so inflated views use it, and values outside 1–8 leave the theme as
        // already set.
        String theme =
        		sharedPref.getString("theme", "1");
        
        if (theme.equals("1")){
			this.setTheme(R.style.AppTheme);
		}
        else 
        	if (theme.equals("2")){
			this.setTheme(R.style.AppTheme2);
		}
        else 
        	if (theme.equals("3")){
			this.setTheme(R.style.AppTheme3);
		}
        else 
        	if (theme.equals("4")){
			this.setTheme(R.style.AppTheme4);
		}
        else 
        	if (theme.equals("5")){
			this.setTheme(R.style.AppTheme5);
		}
        else 
        	if (theme.equals("6")){
			this.setTheme(R.style.AppTheme6);
		}
        else 
        	if (theme.equals("7")){
			this.setTheme(R.style.AppTheme7);
		}
        else 
        	if (theme.equals("8")){
			this.setTheme(R.style.AppTheme8);
		}
		SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// Only the value "0" adds FLAG_SECURE, which keeps the window out of screenshots and the
		// recent-apps preview; the default "1" leaves it off.
		String blokuj = sp1.getString("blokuj","1");
		if (blokuj.equals("0")){
    		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); 
    	}
		setContentView(R.layout.listaraportowexpbezprz);

		suma = (TextView) findViewById(R.id.tvSumaWydR);
		tytul = (TextView) findViewById(R.id.tvTytRap);
		tytul.setText(R.string.wogwgkat);

		graf =(Button)findViewById(R.id.graphb);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(0xFFFFFFFF);
		setSupportActionBar(toolbar);
		
		//get activity reference to actionbar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		
		
		Date dat = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date as yyyy-MM-dd, compared below with the string returned by db.policzFace().
		String data = sdf.format(dat);
	 
	   	boolean czysieciOK  = isOnline();
		if (czysieciOK==true){
		  	// The ad strip is shown only when online and policzFace() differs from today's date,
		  	// otherwise hidden; every branch casts the Application to AdActivity.
		  	if (!data.equals(db.policzFace())){
				layAd = (LinearLayout)findViewById(R.id.layad);
				layAd.setVisibility(View.VISIBLE);
		        ads = (AdActivity)this.getApplication();
		        ads.loadAd(layAd);
				}
	
		  	else {
			      layAd = (LinearLayout)findViewById(R.id.layad);
			      ads = (AdActivity)this.getApplication();
			      layAd.setVisibility(View.GONE);
			    }
			}
			else {
				layAd = (LinearLayout)findViewById(R.id.layad);
			    ads = (AdActivity)this.getApplication();
			    layAd.setVisibility(View.GONE);
				}
		graf.setOnClickListener(this); 
		// Both views are built here before the menu spinners exist, with kateg and filtrrok still
		// at their initial values; the spinner listeners rebuild them once selections fire.
		PokazRaport();
		wyliczSume();
		
		// The toolbar colour follows the same theme value, so the primary colour and style stay
		// matched.
		if (theme.equals("1")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
			}
			else 
				if (theme.equals("2")){
					toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
				}
				else 
					if (theme.equals("3")){
					toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
					}else 
						if (theme.equals("4")){
							toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
						}
						else 
							if (theme.equals("5")){
								toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
								} else 
									if (theme.equals("6")){
										toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
										} else 
											if (theme.equals("7")){
												toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
												} else 
													if (theme.equals("8")){
														toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
														}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database connection opened in onCreate lives until here, and every query in this
		// activity uses it.
		db.close();
	}
	
	// sprawdzanie dostępności neta	

	    public boolean isOnline() {
	        ConnectivityManager cm =
	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        // With no active network getActiveNetworkInfo gives null, which counts as offline; a
	        // connection still being set up counts as online.
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        return netInfo != null && netInfo.isConnectedOrConnecting();
	    } 
	
	/**
	 * Set in PokazRaport to the "data" column of the group cursor before the adapter is built,
	 * then read by getChildrenCursor for each group.
	 */
	private int mGroupIdColumnIndex;
	
	private MyExpandableListAdapter reportAdapter;
	
	private void PokazRaport(){
		

		//można obliczyć o ile dni przsunąć daty w zapytaniu
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        // "poczatek" is read as a 1-based day and turned into an offset: 1 gives filtrw "0", and
        // 15 gives "14".
        int nowy=sp.getInt("poczatek", 1);
        nowy--; 
        filtrw=""+nowy; 
		
		// The group cursor must contain "data" and "kwota", because both the column lookup and the
		// adapter mappings below need them.
		Cursor report = db.wydatkiOgolemMcRok(kateg,filtrw,filtrrok);
		mGroupIdColumnIndex=report.getColumnIndexOrThrow("data");
		startManagingCursor(report);
		// Group rows map data and kwota into wpisyrap1, and child rows map opis, kwota and data
		// into wpisywydszczexp.
		reportAdapter = new MyExpandableListAdapter(
				report, 
				this,
				R.layout.wpisyrap1,
				R.layout.wpisywydszczexp,
				new String[] { "data", "kwota" }, 
				new int[] { R.id.text1r, R.id.text2r },
				new String[] { "opis", "kwota","data" }, 
				new int[] { R.id.text1wyd, R.id.text2wyd,R.id.text4wyd });
		// Only the kwota column is intercepted and formatted; returning false lets the adapter
		// bind every other column as plain text, for group and child rows alike.
		reportAdapter.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {
				if (columnIndex == cursor.getColumnIndex("kwota")) {
					Double wartosc = (cursor.getDouble(columnIndex));
					TextView wynik = (TextView) view;
					// nf is rebuilt for every value, so 1234.5 shows with exactly two decimals and
					// locale grouping, for example "1,234.50".
					ustawieniaFormatuLiczb();
					String wpisywana = nf.format(wartosc);
					wynik.setText(wpisywana);
					return true;
				} else
					return false;
			}
		});

		ExpandableListView reportList = (ExpandableListView) findViewById(android.R.id.list);
		reportList.setAdapter(reportAdapter);
		// Moves the list to the last group, the newest period returned by the query.
		reportList.setSelectedGroup(reportAdapter.getGroupCount() - 1);
	}

	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {
		public MyExpandableListAdapter(Cursor cursor, Context context,
				int groupLayout, int childLayout, String[] groupFrom,
				int[] groupTo, String[] childrenFrom, int[] childrenTo) {
			super(context, cursor, groupLayout, groupFrom, groupTo,
					childLayout, childrenFrom, childrenTo);
		}

		@Override
		protected Cursor getChildrenCursor(Cursor groupCursor) {

			// Called by the adapter when a group needs its children. It recomputes filtrw from the
			// preference and queries by the group's data value with the current kateg and
			// filtrrok.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Rap2Kat.this.getBaseContext());
	        int nowy=sp.getInt("poczatek", 1);
	        nowy--;
	        filtrw=""+nowy;
			Cursor details = Rap2Kat.this.db
					.pobierzSumeKategoriiSzczMcRok(groupCursor.getString(mGroupIdColumnIndex),filtrw,kateg,filtrrok);
			return details;
		}

	}

	//menu

	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main10, menu);
		// The CSV export item is forced visible whatever the menu resource declares.
		MenuItem menuItem = menu.findItem(R.id.mCsv);

        menuItem.setVisible(true);

		MenuItem searchItem = menu.findItem(R.id.mfiltruj);
		// The Spinner is the action view declared for this item in the menu resource.
		categorySpinner = (Spinner) MenuItemCompat.getActionView(searchItem);
		pobierzDaneSpinnera();
		categorySpinner.setOnItemSelectedListener(this);

		MenuItem searchItem2 = menu.findItem(R.id.mfiltruj2);
		yearSpinner = (Spinner) MenuItemCompat.getActionView(searchItem2);

		// Years come from db.wezRok; onItemSelected treats position 0 as no year filter.
		List listYear = db.wezRok();
		ArrayAdapter<String> adapterYear = new ArrayAdapter<String>(this, R.layout.dspinner, listYear );
		adapterYear.setDropDownViewResource(R.layout.dropdownspinner);
		yearSpinner.setAdapter(adapterYear);
		yearSpinner.setOnItemSelectedListener(this);
		// Selecting the last year fires onItemSelected, which builds filtrrok and refreshes the
		// report.
		yearSpinner.setSelection(yearSpinner.getCount()-1);
		return true;

	}
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
		int id = item.getItemId();
		// Home closes the activity and mCsv writes the export; both then fall through to the
		// superclass call.
		switch (id) {
		case android.R.id.home:
			finish();
	     break;
		case R.id.mCsv: 
			 zapiszdocsv();
		 break;

		
		default:
			break;
	    }

		return super.onOptionsItemSelected(item);
	}

	// pieniądze
	private void wyliczSume() {
		ustawieniaFormatuLiczb();
		// This local totalAmount hides the field; the sum uses the same kateg and filtrrok as the
		// list.
		Double totalAmount = db.sumawydatkow3Rok(kateg,filtrrok);
		String wpisywana = nf.format(totalAmount);
		suma.setText(wpisywana);
	}

	private void ustawieniaFormatuLiczb() {

		// getInstance uses the default locale, so the decimal and grouping signs follow the
		// device.
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
	}

	private void pobierzDaneSpinnera() {
		Cursor cursor;
		SharedPreferences sortkatP1 = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		String sortkatP = sortkatP1.getString("sortkat","0");
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

		// "sortkat" equal to "0" passes null ordering; any other value orders by "archw,
		// kategoria".
		if (sortkatP.contentEquals("0")){
			cursor = db.pobierzKategorie(null);
		}
		else {
		cursor = db.pobierzKategorie("archw, kategoria");
		}
		startManagingCursor(cursor);

		// KEY_KATEGORIA is mapped twice, to text1 and to lkat, so the binder below can style the
		// lkat view while text1 gets the name.
		String[] from = new String[] { BazaWydatkow.KEY_KATEGORIA,
				BazaWydatkow.KEY_KOLOR, 
				BazaWydatkow.KEY_KATEGORIA	};
		categoryAdapter = new SimpleCursorAdapter(this, R.layout.dspinner,cursor, from, new int[] { android.R.id.text1,R.id.lkata,R.id.lkat  });
		categoryAdapter.setDropDownViewResource(R.layout.spindropdownkolory);
		categoryAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// ustawia kolor w Spinnerze
				if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)){

					String kolorek = cursor.getString(6);
					RelativeLayout linia = (RelativeLayout)view;
					linia.setBackgroundColor(Color.parseColor(kolorek));
					return true;
				}
				// ustawia background w elemncie listy w Spinnerze
				else if (view.getId() == R.id.lkat) {
					   String kolor = cursor.getString(6);
					   int marginPixels ;
					   float mScale =  Rap2Kat.this.getResources().getDisplayMetrics().density; // 2dp > x px, where x we want to find;
				         marginPixels = (int) (8 * mScale);
					   if (!kolor.equals("#ffffff")){
						   RelativeLayout linia1 = (RelativeLayout)view;				   
						      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						              RelativeLayout.LayoutParams.MATCH_PARENT,
						              RelativeLayout.LayoutParams.MATCH_PARENT);
						      params.setMargins(marginPixels,0,0,0 );
						      linia1.setLayoutParams(params);
						      linia1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
					}
						else {

							RelativeLayout linia1 = (RelativeLayout)view;				   
						      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						              RelativeLayout.LayoutParams.MATCH_PARENT,
						              RelativeLayout.LayoutParams.MATCH_PARENT);
						      params.setMargins(0,0,0,0 );
						      linia1.setLayoutParams(params);
						      linia1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}
					   return true;
					}
					
					else
				return false;
			}
		});

	categorySpinner.setAdapter(categoryAdapter);
		// The starting category comes from the "kategoria" extra, default 0, the same extra the
		// graph button sends, so the category carries over between the two screens.
		Intent Act=getIntent();
		int posspin=Act.getIntExtra("kategoria", 0);
		categorySpinner.setSelection(posspin);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.mfiltruj:
			// The selected item is the adapter's cursor moved to the chosen row; column 1 holds
			// the category name.
			Cursor cat = (Cursor) categorySpinner.getSelectedItem();
			cat.moveToPosition(position);
			kateg = cat.getString(1);
			PokazRaport();
			wyliczSume();
			break;
		case R.id.mfiltruj2:

			// " 1=1 " matches every row, so the report covers all years.
			if (position == 0) {
				this.filtrrok = " 1=1 ";
				wyliczSume();
				PokazRaport();
			} else {
				// wybrano konkretny rok
				this.filtrrok =  
						" case when substr(substr(date(data,'start of month','+" + this.filtrw +" days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data,"
						+ " '-1 month'),1,4 )"
						+ " else substr(data,1,4)"
						+ " end"
						+ "  = "
						+ "'"
						+ parent.getItemAtPosition(position).toString()
						+ "'";
				wyliczSume();
				PokazRaport();
			}
			break;


		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
	
		switch (v.getId()){
		
		case R.id.graphb:
			finish();
			// Closes this screen and opens the chart with the spinner position in the "kategoria"
			// extra.
			Intent inten = new Intent(this, Wykrwgkat_mpchart.class);
			inten.putExtra("kategoria", categorySpinner.getSelectedItemPosition());
			startActivity(inten);		
		
		default: break;
		
		}
	

	}
	
	//zapisywanie do csv

	private void zapiszdocsv (){
		Date dat = new Date();
		SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd");
		String sdata = sdff.format(dat);
		
		// The file name comes from the category looked up by the selected spinner row id.
		String katsel=db.wezKategorie(categorySpinner.getSelectedItemId());
		File sd;
		// API 29 and later write under the app's external files directory, and older versions
		// under a fixed /sdcard path; each export goes in a folder named with that day's date.
		if (Build.VERSION.SDK_INT >= 29) {
			sd = new File(this.getExternalFilesDir(""),"/wydatki_db/"+this.getResources().getString(R.string.wogwgkat) + "/"+sdata);

		}
		else {
			sd = new File("/sdcard/wydatki_db/"+this.getResources().getString(R.string.wogwgkat)+ "/"+sdata);
		}


		  if(!sd.exists()) sd.mkdirs();
		  File plik = new File(sd, katsel+".csv");
		  File plik2 = new File(sd, katsel + "  - "+this.getResources().getString(R.string.szczegoly)+".csv");
		  
		  try {
			//dla totala za mc
		    plik.createNewFile();
			
		    
		    CSVWriter plikocsv =new CSVWriter(new FileWriter(plik));
			 
		    // Only kateg and filtrw are passed here, not filtrrok, so the selected year is not
		    // part of this query.
		    Cursor kurek = db.wydatkiOgolemMc(kateg,filtrw);
			
		    // The header comes from the names of columns 1–3; column 0 is left out of both header
		    // and rows.
		    plikocsv.writeNext(new String [] {kurek.getColumnName(1), kurek.getColumnName(2),kurek.getColumnName(3)});
	    	while (kurek.moveToNext())
	    	{
	    		plikocsv.writeNext(new String [] {kurek.getString(1), kurek.getString(2),kurek.getString(3)});
	    		
		    }
		      plikocsv.close();
		      kurek.close();
		      // dla szczegółów
		    plik2.createNewFile();
			CSVWriter plikocsv2 =new CSVWriter(new FileWriter(plik2));
			
		    // The details file follows the same pattern with columns 1–4, again without filtrrok.
		    Cursor kurek2 =db.pobierzSumeKategoriiSzczMcCSV(filtrw,kateg); 
			
		    plikocsv2.writeNext(new String [] {kurek2.getColumnName(1), kurek2.getColumnName(2),kurek2.getColumnName(3),kurek2.getColumnName(4)});
	    	while (kurek2.moveToNext())
	    	{
	    		plikocsv2.writeNext(new String [] {kurek2.getString(1), kurek2.getString(2),kurek2.getString(3),kurek2.getString(4)});
	    		
		    }
		      plikocsv2.close();
		      kurek2.close();
		      Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show(); 
		  } catch (Exception e){
			  Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show(); 
		}
	} 
}
