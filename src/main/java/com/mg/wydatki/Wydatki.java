/*
 * Shows a list of expense rows with a running total, both filtered by three SQL condition strings:
 * a date period from the toolbar spinner or a range dialog, a free-text search, and an amount
 * range from a dialog. Any change to a condition rebuilds the list adapter and recomputes the
 * total, and both pass the same conditions to the database helper. Views and rewired dialog
 * buttons all report to one onClick, told apart by id. The spinner position is stored in default
 * preferences before leaving and restored when the menu is built. Rows can be deleted, edited,
 * copied, given a photo view, or exported to CSV.
 */
package com.mg.wydatki;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorAdapter.ViewBinder;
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
 * The activity is the click, spinner-selection, touch and text listener for its own views and
 * dialogs, so each callback switches on the id of the view that fired it.
 */
@SuppressWarnings("deprecation")
public class Wydatki extends AppCompatActivity implements OnClickListener, OnItemSelectedListener, OnTouchListener, TextWatcher
{
	
	Spinner spin;
	private BazaWydatkow db;
	SimpleCursorAdapter kat;
	SimpleCursorAdapter wyd;
	DatePicker dpdata, dpod, dpdo;
	EditText opis, kwota, kwotae, kategoria, kategoriakd, inputSearch , filtrod, filtrdo;
	Button data, buttonc,  negative_button, buttona, buttonb, buttond, buttoncopy, buttone, buttonf, graf,csv, filtrKwota, konto, przelacznik, positive_button;
    /**
     * Dialogs are kept in fields so the shared onClick can cancel them after handling their
     * rewired positive button: c for the single date, d for the date range and a for the amount
     * range.
     */
    AlertDialog c, d, copy, a, b, e;
	Spinner filterSpinner;
	NumberFormat nf;
	LinearLayout layAd;
	SharedPreferences saveFiltry, saveFiltryG;
	Toolbar toolbar;
    TextView suma, tytul, tytul2, tytul3, tytul4;
    AdActivity ads;

	String kateg;
	/**
	 * The date-period condition starts null and is first set when the toolbar spinner reports a
	 * selection or the range dialog is confirmed.
	 */
	String filtr;
	/**
	 * "1=1" is always true, so the list query stays unrestricted by text until something is typed.
	 */
	String filtr2="1=1";
	/**
	 * This holds the same search condition as filtr2 but is passed to the total rather than the
	 * list; both are rewritten together on every keystroke.
	 */
	String filtr2s="1=1";
	/**
	 * This is reset to the always-true "1=1" whenever the amount filter is cleared.
	 */
	String filtr3kwota= "1=1";
	/**
	 * A pending description that the category selection uses once and then empties.
	 */
	String sopis="";
    String sopis2="";
    String skwota;
    String sdata;
    String sdat;
    /**
     * An in-memory store for the last applied amount bounds and the default amount text. It is not
     * the saved instance state, so it lasts only as long as this activity object.
     */
    Bundle savedState = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The database stays open for the activity's lifetime and is closed in onDestroy; the
		// list, the sum and the context-menu actions all rely on it being open.
		db = new BazaWydatkow(this);
		db.open();
		overridePendingTransition(0,0);
		Utils.onActivityCreateSetTheme(this);
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The theme has to be set before setContentView so the inflated layout uses its colours.
		// Values outside "1" to "8" leave whatever theme was applied before.
		String cv = preferences.getString("theme", "1");
		if (cv.equals("1")) {
			setTheme(R.style.AppTheme);
		}else if (cv.equals("2")) {
			setTheme(R.style.AppTheme2);
		}else if (cv.equals("3")) {
			setTheme(R.style.AppTheme3);
		}else if (cv.equals("4")) {
			setTheme(R.style.AppTheme4);
		}else if (cv.equals("5")) {
			setTheme(R.style.AppTheme5);
		}else if (cv.equals("6")) {
			setTheme(R.style.AppTheme6);
		}else if (cv.equals("7")) {
			setTheme(R.style.AppTheme7);
		}else if (cv.equals("8")) {
			setTheme(R.style.AppTheme8);
		}

		final SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// When "blokuj" is "0", the window is marked secure, which blocks screenshots and hides
		// the content in the recent-apps preview.
		String cv2 = preferences2.getString("blokuj", "1");
		if (cv2.equals("0")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		
		setContentView(R.layout.listawydatkoww);
        String title = getResources().getString(R.string.wydatki);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setTitle(title);

        suma = (TextView) findViewById(R.id.tvSumaWyd);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        tytul = (TextView) findViewById(R.id.tvTytRap);
        tytul2 = (TextView) findViewById(R.id.tvTytRap2);
        tytul3 = (TextView) findViewById(R.id.tvTytRap3);
        tytul4 = (TextView) findViewById(R.id.tvTytRap4);
        tytul2.setOnClickListener(this);
        tytul3.setOnClickListener(this);
        tytul.setOnClickListener(this);
        tytul4.setOnClickListener(this);
        konto = (Button) findViewById(R.id.konto);
        graf = (Button) findViewById(R.id.graphb);
        csv = (Button) findViewById(R.id.csv);
        filtrKwota = (Button) findViewById(R.id.filter);
        
        // Long-pressing a row opens the menu built in onCreateContextMenu, and the row id reaches
        // the handler through AdapterContextMenuInfo.
        ListView list = (ListView) findViewById(android.R.id.list);
        registerForContextMenu(list); 
        
        // The first build runs with the search and amount conditions still "1=1" and the date
        // condition not yet set by the spinner.
        pokazWydatki();
        wyliczSume();
 
        konto.setOnClickListener(this);
        graf.setOnClickListener(this);
        csv.setOnClickListener(this);
        filtrKwota.setOnClickListener(this);
        inputSearch.addTextChangedListener(this);
        inputSearch.setOnTouchListener(this);
        inputSearch.setHintTextColor(getResources().getColor(R.color.tekst2));

        SharedPreferences preferences22 = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences22.edit();
		editor.putString("list", "0");
        editor.apply();


        // Today's date is formatted as year-month-day text and compared with what policzFace
        // returns. The ad row is shown and loaded only when the device is online and the two
        // differ; otherwise it is hidden.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        final String cDate = sdf.format(d);
        if (isOnline()){
            if (!cDate.equals(db.policzFace())) {
                layAd = (LinearLayout) findViewById(R.id.layad);
                layAd.setVisibility(View.VISIBLE);
                // ads and layAd are assigned in every branch because onResume calls loadAd on them
                // unconditionally.
                ads =  (AdActivity) getApplication();
                ads.loadAd(layAd);
            }else{
                layAd = (LinearLayout) findViewById(R.id.layad);
                ads =  (AdActivity) getApplication();
                layAd.setVisibility(View.GONE);
            }
        }else{
            layAd = (LinearLayout) findViewById(R.id.layad);
            ads =  (AdActivity) getApplication();
            layAd.setVisibility(View.GONE);
        }

        // The toolbar colour follows the same theme value as the style chosen above.
        if (cv.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        }else if (cv.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        }else if (cv.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        }else if (cv.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        }else if (cv.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        }else if (cv.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        }else if (cv.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        }else if (cv.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }
        
	}//koniec onCreate

	@Override
	protected void onDestroy() {
		// This closes the database opened in onCreate, after the superclass has run its own
		// teardown.
		super.onDestroy();
		db.close();
	}

	/**
	 * Returns false when there is no active network at all, and true while one is connected or
	 * still connecting.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}  

       /**
        * Asks the database for the sum under the date, search and amount conditions and shows it
        * with two decimals. It uses filtr2s, the twin of the list's search condition, so the total
        * covers the same rows the list shows.
        */
       private void wyliczSume() {
		ustawieniaFormatuLiczb();
		
		Double suma2 = db.sumawydatkowf(filtr, filtr2s, filtr3kwota);
		String wynikt = nf.format(suma2);
		suma.setText(wynikt);
		}
	
	/**
	 * Queries rows under the current date, search and amount conditions and installs a new list
	 * adapter. Every caller that changes a condition runs this and then wyliczSume.
	 */
	private void pokazWydatki() {
		final ListView list = (ListView) findViewById(android.R.id.list);
		Cursor c = db.pobierzWydatki(filtr, filtr2, filtr3kwota);
        startManagingCursor(c);

        // from and to are paired by position. kategoria appears twice, so the same column feeds
        // both the text view and the lkat layout, and _id is bound to the photo icon.
        String[] from = new String[] { "opis",
        		"kwota",BazaWydatkow.KEY_KATEGORIA, "data", BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA, "_id", "nazwa_osoby", "nazwa_konta"};
        int[] to = new int[] { R.id.text1wyd, R.id.text2wyd, R.id.text3wyd, R.id.text4wyd, R.id.lkata, R.id.lkat, R.id.iMage , R.id.textOsoba2, R.id.textKonto2};
        

        // The cursor of the list being replaced is released here, not left open until onDestroy.
        if (wyd != null) {
        	stopManagingCursor(wyd.getCursor());
        	wyd.getCursor().close();
        }
        // A fresh adapter is built on each call instead of swapping cursors, so the view binder
        // below is attached anew every time.
        wyd = new SimpleCursorAdapter(this, R.layout.wpisywydatki, c, from, to);
        wyd.setViewBinder(new ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				 // The binder handles four bindings itself and returns false for the rest, which
				 // lets the adapter set their text normally.
				 if (columnIndex == cursor.getColumnIndex("_id")) {
					 boolean exists;
					 // Column 0 of the row supplies the file base name. The icon is shown only
					 // when that .jpg exists in the photo folder.
					 String photo= cursor.getString(0);
					 File appDirectory = null;
					 // From API level Q the folder sits under the app-specific external files
					 // directory; earlier levels use a folder at the root of shared external
					 // storage. The context-menu actions build the same path with the same split.
					 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						 appDirectory = new File( getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + photo + ".jpg");
						 exists = appDirectory.exists();
					 }else{
						 appDirectory = new File( Environment.getExternalStorageDirectory().getAbsolutePath()+"/wydatki_db/pic/wyd/" + photo + ".jpg");
						 exists = appDirectory.exists();
					 }

					    if (exists == false)
					      ((ImageView) view).setVisibility(View.GONE);
					      else
					    	  ((ImageView) view).setVisibility(View.VISIBLE);
					  return true;
					}
				 else if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
					 // The colour text comes from column 5 and goes through Color.parseColor,
					 // which throws IllegalArgumentException for text it cannot parse.
					 String cv = cursor.getString(5);
					 ((RelativeLayout) view).setBackgroundColor(Color.parseColor(cv));
					  return true; 
					}
				 else if (view.getId() == R.id.lkat) {
					 String cv = cursor.getString(5);
                     // This is 8 dp in pixels; at density 2.0 it is 16 px. Rows whose colour is
                     // anything but exactly "#ffffff" get that left margin, and white rows get
                     // none.
                     int f8dp = (int) (8 * getResources().getDisplayMetrics().density);
					 if (!cv.equals("#ffffff"))
						{
						 	RelativeLayout relativeLayout = ((RelativeLayout) view);
	                       	RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
	                       	relativeParams.setMargins(f8dp, 0, 0, 0);
	                       	relativeLayout.setLayoutParams(relativeParams);
	                       	relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}else{
							RelativeLayout relativeLayout = ((RelativeLayout) view);
                       		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                       		relativeParams.setMargins(0, 0, 0, 0);
                       		relativeLayout.setLayoutParams(relativeParams);
        					relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}
					 return true; 
				 	}                                      
				 else if (columnIndex == 1) {
					 	Double kwota  = cursor.getDouble(columnIndex);
				 				TextView text = (TextView) view;
				 				ustawieniaFormatuLiczb();
				 				String wynikt = nf.format(kwota);
								text.setText(wynikt);
								return true; }
								
                 return false;}});
                        
        list.setAdapter(wyd);
        // Scrolls the list to its last row after each rebuild.
        list.setSelection(list.getCount()-1);
        
	}    
        
     /**
      * nf is rebuilt on every call with the default locale, fixed at exactly two decimals with
      * grouping. The total and the row binder share it.
      */
     private void ustawieniaFormatuLiczb()
     {
	        nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			nf.setGroupingUsed(true);
     }

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.activity_main, menu);
		 MenuItem mitem = menu.findItem(R.id.mDodaj);
		 menu.findItem(R.id.mData).setVisible(false);
		 MenuItem itemFltr = menu.findItem(R.id.mfiltruj);

		 // The filter spinner is the action view of the mfiltruj item, so it exists only after
		 // this method has run. Every handler that reads filterSpinner depends on that.
		 filterSpinner = (Spinner) MenuItemCompat.getActionView(itemFltr);
		 ArrayAdapter filterAdapter = ArrayAdapter.createFromResource(this, R.array.filtry, R.layout.dspinner);
		 filterAdapter.setDropDownViewResource(R.layout.dropdownspinner);
		 filterSpinner.setAdapter(filterAdapter);
		 mitem.setVisible(true);
		 filterSpinner.setOnItemSelectedListener(this);
		 saveFiltry = PreferenceManager.getDefaultSharedPreferences(this);
		 int passedfiltr = saveFiltry.getInt("sharedFiltr", 0);
		 // This restores the position saved under sharedFiltr. The spinner's selection callback
		 // then applies the matching date condition through onItemSelected.
		 filterSpinner.setSelection(passedfiltr);
		 return true;
	 }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the add action and the home action store the spinner position before finishing, so
		// the same period is selected when this screen is next built.
		switch (item.getItemId()) {
		case R.id.mDodaj:
			int statefiltr = filterSpinner.getSelectedItemPosition();
			SharedPreferences.Editor editf = saveFiltry.edit();
			editf.putInt("sharedFiltr", statefiltr);
			editf.commit();
			// This screen finishes before the add screen starts, so it is not left beneath it.
			finish();
			Intent i = new Intent(this, Dwydatek.class);
			startActivity(i);
			break;			
         case android.R.id.home:
      	   int statefiltr2 = filterSpinner.getSelectedItemPosition();
      	   SharedPreferences.Editor editf2 = saveFiltry.edit();
			editf2.putInt("sharedFiltr", statefiltr2);
			editf2.commit();
        	 finish();
         break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
/**
 * Fills spin with categories: in the database's default order when sortkat is "0", otherwise
 * ordered by archw then kategoria. spin must already be assigned when this is called.
 */
private void pobierzDaneSpinnera() {
		
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String cv = preferences.getString("sortkat", "0");
		
		String order = "";
		final SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		if (cv.contentEquals("0")){
			order = null;
		}else {
			order = "archw, kategoria";
		}
		Cursor cp = db.pobierzKategorie(order);
        startManagingCursor(cp);

        String[] from = new String[] { BazaWydatkow.KEY_KATEGORIA };
        int[] to = new int[] { android.R.id.text1 };

        kat = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cp, from, to);
        kat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(kat);
	}

	public void onClick(View v) {
		String ksdata = "";
		// ids 3 to 6 are assigned at runtime to the dialog buttons
		switch (v.getId()) {
		  case R.id.filter:		 
			  // dodajFiltrowanie creates the dialog and assigns filtrod and filtrdo, so the
			  // previous bounds can only be restored after it returns.
			  dodajFiltrowanie();
			  filtrod.setText(savedState.getString("fod"));
			  filtrdo.setText(savedState.getString("fdo"));
			  break;
		  case 5:
			try{
				String fod = filtrod.getText().toString();
				String fdo = filtrdo.getText().toString();
				// only parsed numbers go into the query; an empty or non-numeric bound throws here
				filtr3kwota = " kwota between " + Double.parseDouble(fod) + " and " + Double.parseDouble(fdo);
				// With bounds "10" and "50" the condition reads " kwota between 10.0 and 50.0",
				// and the list and total are rebuilt with it.
				pokazWydatki();
				wyliczSume();
				a.cancel();
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// The red filter icon marks an active amount range; case 6 puts the plain icon
				// back.
				filtrKwota.setBackgroundResource(R.drawable.filterred);
				savedState.putString("fod", fod);
				savedState.putString("fdo", fdo);
			} catch (Exception e) {}
			break;
		  case 6:
			  // Clearing restores the always-true condition and empties the remembered bounds, so
			  // the next dialog opens blank.
			  filtr3kwota = "1=1";
			pokazWydatki();
			wyliczSume();
			a.cancel();
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			filtrKwota.setBackgroundResource(R.drawable.filter);
			savedState.putString("fod", "");
			savedState.putString("fdo", "");
			break;

		case 3:
			// The tables are indexed by value. getDayOfMonth runs from 1 to 31, so index 0 is
			// never used, while getMonth runs from 0 to 11. Month index 2 and day 7 give "03" and
			// "07", zero-padded to match the year-month-day text in data.
			String[] table = {"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
		    String[] table2 = {"01","02","03","04","05","06","07","08","09","10","11","12"};
		    String day = table[dpdata.getDayOfMonth()];
		    String month = table2[dpdata.getMonth()];
		    ksdata = dpdata.getYear() +"-"+month+"-"+day;
			data.setText(ksdata);
		sdata = data.getText().toString();
			c.cancel();
			break;

		case 4:
		    String[] tableMonths = {"01","02","03","04","05","06","07","08","09","10","11","12"};
			String[] tableDays = {"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
		    String monthOd = tableMonths[dpod.getMonth()];
		    String monthDo = tableMonths[dpdo.getMonth()];
		    String dayOd = tableDays[dpod.getDayOfMonth()];
		    String dayDo = tableDays[dpdo.getDayOfMonth()];
		    String dataOd = dpod.getYear() +"-"+monthOd+"-"+dayOd;
		    String dataDo = dpdo.getYear() +"-"+monthDo+"-"+dayDo;
			// SQL between includes both ends and expects the from date first, so a from date later
			// than the to date matches no rows.
			filtr = "data between '" + dataOd + "' and '" + dataDo + "'";
			pokazWydatki();
			wyliczSume();
			// Cancelling here is what closes the dialog, because its positive button was rewired
			// in pokazOknoZDatami and no longer dismisses it by itself.
			d.cancel();
			break;

		  case R.id.bKalk:
              Intent intent;
              try {
                  // Opens whichever app handles the calculator category. If none can be started,
                  // the exception is only logged.
                  intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(intent);
              } catch (Exception e) {
                  e.printStackTrace();
              }

			  break;
		  case R.id.bWydDodKat:
			  // The positive listener is left empty because, after show(), the button is given id
			  // 2 and this activity as its click listener.
			  AlertDialog.Builder builder=MyDialogDK.create(this,getLayoutInflater(),R.string.dodkat);

			  builder.setPositiveButton(getString(R.string.zapisz),new DialogInterface.OnClickListener() {

				  @Override
				  public void onClick(DialogInterface dialog, int which) {
				  }});
			  builder.setNegativeButton(getString(R.string.anuluj),new DialogInterface.OnClickListener() {

				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					  dialog.cancel();
				  }});
			  final AlertDialog dWyd = builder.create();
			  dWyd.show();
			  // getButton returns the dialog buttons only after show(), which is why the styling
			  // and rewiring come after it.
			  final Button negB = dWyd.getButton(AlertDialog.BUTTON_NEGATIVE);
			  final Button posB = dWyd.getButton(AlertDialog.BUTTON_POSITIVE);
			  negB.setBackgroundDrawable(getResources().getDrawable(R.drawable.dbuttonsel));
			  posB.setBackgroundDrawable(getResources().getDrawable(R.drawable.dbuttonsel));
			  posB.setId(2);
			  posB.setOnClickListener(this);
			  break;
		  case R.id.bWydDodDat:
				LayoutInflater inflater = getLayoutInflater();
				View dialogLayout = inflater.inflate(R.layout.wybierzdate, null);
				dpdata = (DatePicker) dialogLayout.findViewById(R.id.dpData);

				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setView(dialogLayout);
				builder2.setTitle(R.string.wdate);

				c = builder2.create();
				c.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
				        new DialogInterface.OnClickListener() {
				          @Override
				          public void onClick(DialogInterface dialog, int which) {
				   
				          }
				        });
				c.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
				        new DialogInterface.OnClickListener() {
				          @Override
				          public void onClick(DialogInterface dialog, int which) {
				        	  c.cancel();
				          }
				        });
				c.setOnShowListener(new DialogInterface.OnShowListener() {
				    @Override
				    public void onShow(DialogInterface dialog) {
				            buttonc = c.getButton(DatePickerDialog.BUTTON_POSITIVE);
				            buttonc.setId(3);
				        	buttonc.setOnClickListener(Wydatki.this);
				    }
				});
				c.show();
			  break;
		
		  case R.id.konto:
			  Intent intent1 = new Intent(this, Konta.class);
			  startActivity(intent1);
			  break;
		  case R.id.csv:
			  zapiszdocsv();
			  break;
		  case R.id.graphb:
                // The position is stored without finishing, because the chart screen opens on top
                // of this one.
                int statefiltrx = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor editfx = saveFiltry.edit();
                editfx.putInt("sharedFiltr", statefiltrx);
                editfx.commit();

         Intent intent22 = new Intent(this, Wykr2_mpchart.class);
            startActivity(intent22);

			  break;
		  case R.id.przel:
				int statefiltr3 = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editf3 = saveFiltry.edit();
				editf3.putInt("sharedFiltr", statefiltr3);
				editf3.commit();
				// Each report target below replaces this screen: the spinner position is saved,
				// the target is started, and this activity finishes.
				Intent intent11 = new Intent(this, Rap1Kat.class);
		  startActivity(intent11);
		  this.finish();
		  break;
          case R.id.tvTytRap:
              int statefiltr2 = filterSpinner.getSelectedItemPosition();
              SharedPreferences.Editor  editf2 = saveFiltry.edit();
              editf2.putInt("sharedFiltr", statefiltr2);
              editf2.commit();
              Intent intent2 = new Intent(this, Rap1Kat.class);
              startActivity(intent2);
              this.finish();
              break;
          case R.id.tvTytRap2:
              int statefiltr22 = filterSpinner.getSelectedItemPosition();
              SharedPreferences.Editor  editf22 = saveFiltry.edit();
              editf22.putInt("sharedFiltr", statefiltr22);
              editf22.commit();
              Intent intent3 = new Intent(this, Rap1dni.class);
              startActivity(intent3);
              this.finish();
              break;
          case R.id.tvTytRap4:
              int statefiltr4 = filterSpinner.getSelectedItemPosition();
              SharedPreferences.Editor  editf4 = saveFiltry.edit();
              editf4.putInt("sharedFiltr", statefiltr4);
              editf4.commit();
              intent3 = new Intent(this, WydWgLimit.class);
              startActivity(intent3);
              this.finish();
              break;
		default:
			break;
		}		
	}
    
	/**
	 * Context item ids run from Menu.FIRST, which is 1, up to Menu.FIRST + 4, and
	 * onContextItemSelected switches on them.
	 */
	private static final int DELETE_ID = Menu.FIRST;
    private static final int EDIT_ID = Menu.FIRST + 1;
    private static final int COPY_ID = Menu.FIRST + 2;
    private static final int PHOTO_ID = Menu.FIRST + 3;
    private static final int PHOTODEL_ID = Menu.FIRST + 4;

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, DELETE_ID, 0, R.string.menu_del_w);
        menu.add(0, EDIT_ID, 1, R.string.menu_edit_w);
        menu.add(0, COPY_ID, 2, R.string.menu_copy_w);
        menu.add(0, PHOTO_ID, 3, R.string.menu_photo_w);
        menu.add(0, PHOTODEL_ID, 4, R.string.menu_photo_d);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.id is the row id of the long-pressed entry, which SimpleCursorAdapter takes from
        // the cursor's _id column.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case DELETE_ID:
                // The row is removed first and then its photo. File.delete returns false when no
                // photo exists, so rows without one are deleted the same way.
                db.usunWydatek(info.id);
                File fdel = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fdel = new File( getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }else{
                    fdel = new File( Environment.getExternalStorageDirectory().getAbsolutePath()+"/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }

                fdel.delete();
                pokazWydatki();
                wyliczSume();
                return true;
            case PHOTODEL_ID:
                File fdel2 = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fdel2 = new File( getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }else{
                    fdel2 = new File( Environment.getExternalStorageDirectory().getAbsolutePath()+"/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }

                // An existing photo is deleted and the list refreshed so its icon disappears;
                // otherwise a toast reports that there is nothing there.
                if(fdel2.exists()){
                    fdel2.delete();
                    wyliczSume();
                    pokazWydatki();
                }else{
					Toast.makeText(Wydatki.this,
							"no data",
							Toast.LENGTH_LONG).show();
                }

                return true;
            case PHOTO_ID:
                File f22 = null;
                if (Build.VERSION.SDK_INT
                        >= Build.VERSION_CODES.Q) {
                    f22 = new File( getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }else{
                    f22 = new File( Environment.getExternalStorageDirectory().getAbsolutePath()+"/wydatki_db/pic/wyd/" + info.id + ".jpg");
                }
                // The authority string has to match the FileProvider declared for the app. The
                // content URI, with read access granted below, lets an outside viewer open the
                // app's file.
                Uri imageUri = FileProvider.getUriForFile(
                        this,
                        "com.mg.wydatki.provider",
                        f22);
                if(f22.exists()){
                    Intent i2 = new Intent();
                    i2.setAction(Intent.ACTION_VIEW);
                    i2.setDataAndType(imageUri, "image/*");
                    i2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(i2);
                }else{
					Toast.makeText(Wydatki.this,
							"no data",
							Toast.LENGTH_LONG).show();
                }
                return true;

            case COPY_ID:
                int statefiltr32 = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor editf32 = saveFiltry.edit();
                editf32.putInt("sharedFiltr", statefiltr32);
                editf32.commit();
                // Copy and edit both finish this screen and pass every field of the row, read from
                // the database by id, to the target screen. Only the target class differs between
                // them.
                finish();
                Intent intent32 = new Intent(this, Cwydatek.class);
                intent32.putExtra("kategoria", db.wezKategorieZWydatku(info.id));
                intent32.putExtra("kontoid", db.wezIdKontaZWydatku(info.id));
                intent32.putExtra("osobyid", db.wezIdOsobyZWydatku(info.id));
                intent32.putExtra("id", info.id);
                intent32.putExtra("opis", db.wezOpis(info.id));
                intent32.putExtra("kwota", db.wezKwote(info.id));
                intent32.putExtra("data", db.wezDate(info.id));
                startActivity(intent32);

                return true;
            case EDIT_ID:
                int statefiltr2 = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor editf2 = saveFiltry.edit();
				editf2.putInt("sharedFiltr", statefiltr2);
				editf2.commit();
                finish();
                Intent intent3 = new Intent(this, Ewydatek.class);
                intent3.putExtra("kategoria", db.wezKategorieZWydatku(info.id));
				intent3.putExtra("kontoid", db.wezIdKontaZWydatku(info.id));
				intent3.putExtra("osobyid", db.wezIdOsobyZWydatku(info.id));
                intent3.putExtra("id", info.id);
                intent3.putExtra("opis", db.wezOpis(info.id));
                intent3.putExtra("kwota", db.wezKwote(info.id));
                intent3.putExtra("data", db.wezDate(info.id));
                startActivity(intent3);
                return true;
        }
        return super.onContextItemSelected(item);
    }

/**
 * Shows two date pickers for a custom range. Once the dialog is shown, its positive button gets id
 * 4 and this activity as listener, so case 4 in onClick builds the range condition and cancels d.
 */
private void pokazOknoZDatami() { 
	LayoutInflater inflater = getLayoutInflater();
	View dialogLayout = inflater.inflate(R.layout.filtrowaniewgdat, null);
	dpod = (DatePicker) dialogLayout.findViewById(R.id.dpDataOd);
	dpdo = (DatePicker) dialogLayout.findViewById(R.id.dpDataDo);
	AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
	builder2.setView(dialogLayout);
	builder2.setTitle(R.string.zakresdat);

	d = builder2.create();
	d.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
	        new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	   
	          }
	        });
	d.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
	        new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	        	  d.cancel();
	          }
	        });
	// The dialog buttons exist only after the dialog is shown, so the rewiring is done in the show
	// listener.
	d.setOnShowListener(new DialogInterface.OnShowListener() {
	    @Override
	    public void onShow(DialogInterface dialog) {
	            buttond = d.getButton(DatePickerDialog.BUTTON_POSITIVE);
	            buttond.setId(4);
	        	buttond.setOnClickListener(Wydatki.this);
	    }
	});
	
	d.show();
}
	
public void onItemSelected(AdapterView<?> arg0, View v, int pos, long id) {
		int f0 = arg0.getId();
	    switch (f0) {
	    case R.id.mfiltruj:
	        
			final SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// The stored int poczatek (default 1) minus one gives dday, the number of days added
			// to the start of a month. With the default, dday is 0 and plain calendar months are
			// used.
			String pocz231 = preferences2.getInt("poczatek",1)+"";

			int pocz22 =Integer.valueOf(pocz231);
			
	       Calendar cal = Calendar.getInstance();
	       
	       int day = cal.get(Calendar.DAY_OF_MONTH);
	       int dday =pocz22-1;
	       
	    	 // Position 0 is the current period. With dday 0 it matches rows whose year-month
	    	 // equals today's. Otherwise, if today's day is past dday, the period runs from day
	    	 // dday+1 of this month to day dday of the next; if not, from day dday+1 of last month
	    	 // to day dday of this one. For poczatek 10 and today the 15th, that is the 10th of
	    	 // this month to the 9th of the next.
	    	 if (pos==0){//miesiac
	    		 if (dday==0){
	    			 filtr = "substr(data,1,7)=substr(date('now','localtime'),1,7)";
						pokazWydatki();
						wyliczSume();
			    		 } else if(day>dday){
			    			 filtr = "substr(data,1,10) between "
			    					 +" substr(date('now','start of month','+"+dday+" days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+"+dday+" days'),1,10)";
			    					pokazWydatki();
			    					wyliczSume();
				    		 } else{
				    			 filtr = "substr(data,1,10) between "
				    					 +" substr(date('now','start of month','-1 month','+"+dday+" days'),1,10) and substr(date('now','start of month','-1 days','+"+dday+" days'),1,10)";
				    					pokazWydatki();
				    					wyliczSume();
					    		 }
			
	    	 }else if (pos==1){
	    		
	    		 // Position 1 is the previous period, the same rules shifted one month back. For
	    		 // poczatek 10 and today the 5th, it spans the 10th of two months ago to the 9th
	    		 // of last month.
	    		 if (dday==0){
	    			 filtr = "substr(data,1,7)=substr(date('now','start of month','-1 month'),1,7)";
				pokazWydatki();
				wyliczSume();
	    		 }
	    		  else if(day>dday){
	    			 filtr = "substr(data,1,10) between "
	    					 +" substr(date('now','start of month','-1 month','+"+dday+" days'),1,10) and substr(date('now','start of month','-1 days','+"+dday+" days'),1,10)";
	    					pokazWydatki();
	    					wyliczSume();
		    		 } else{
		    			 filtr = "substr(data,1,10) between "
		    					 +" substr(date('now','start of month','-2 month','+"+dday+" days'),1,10) and substr(date('now','start of month','-1 month','-1 days','+"+dday+" days'),1,10)";
		    					pokazWydatki();
		    					wyliczSume();
			    		 }

	    	 } 
else if (pos==2){
	 // Positions 2 to 4 compare the first ten characters of data with today, with yesterday, and
	 // with the seven days ending today.
	 filtr = "substr(data,1,10)=substr(date('now','localtime'),1,10)";
	 pokazWydatki();wyliczSume();
}else if (pos==3){
	 filtr = "substr(data,1,10)=substr(date('now','localtime','-1 days'),1,10)";
	 pokazWydatki();wyliczSume();
}else if (pos==4){
	filtr = "substr(data,1,10) between "
			 +" substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";
	 pokazWydatki();wyliczSume();
}else if (pos==5){
	 // Positions 5 and 6 select this year and last year, but an entry dated before day dday+1 of
	 // its month counts toward the year of the month before. With poczatek 10, an entry on the 5th
	 // of a year's first month compares "10" with "05" and takes the previous year.
	 filtr = "case when substr(substr(date(data,'start of month','+"+dday+" days'),1,10), 9,2)"
	 		+ ">substr(substr(data,1,10) ,9,2) then " +
	 		" substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end=substr(current_date,1,4)";
	 pokazWydatki();wyliczSume();
}else if (pos==6){
	 filtr = "case when substr(substr(date(data,'start of month','+"+dday+" days'),1,10), 9,2)"
	 		+ ">substr(substr(data,1,10) ,9,2) then " +
	 		" substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end=substr(date(current_date,'-1 year'),1,4)";
	 pokazWydatki();wyliczSume();
}else if (pos==7){
				// Position 7 opens the range dialog, and filtr keeps its previous value until that
				// dialog's positive button sets a new one.
				pokazOknoZDatami();

		}else{
			// Any other position drops the date condition entirely.
			filtr = "1=1";
		}
		// This runs for every position, so with position 7 the list keeps showing the unchanged
		// condition while the dialog is open.
		pokazWydatki();
		wyliczSume();
	      break;
	    case R.id.sKat:
	    {
	      // For the category spinner, column 1 of the selected row gives the category text.
	      Cursor cat = (Cursor) spin.getSelectedItem();
	      cat.moveToPosition(pos);
	      String sK = cat.getString(1);

	      // The value returned for the category id is kept in savedState under kw and placed in
	      // the amount field; any failure is only logged.
	      try{savedState.putString("kw", db.wezDomW(id));
	     
	      String ss =  savedState.getString("kw");
	   

	   	      kwota.setText(ss);
	   	      }catch(Exception e){e.printStackTrace();}
	      
	      final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// With the opis preference at "0", the description follows the category name unless
			// sopis holds pending text, which is used once and then cleared. Any other value
			// writes sopis2 instead.
			String cv = preferences.getString("opis", "0");

	        if (cv.contentEquals("0")) {
	          if(sopis.equals("")){
	        	  opis.setText(sK);
	          }else{
	        	  opis.setText(sopis);
	        	  sopis="";
	          }
	        }else{
	        	 opis.setText(sopis2);
	        }

	    }
	    break;
	    }
	}

public void onNothingSelected(AdapterView<?> arg0) {
}

    /**
     * Back without auto-repeat stores the spinner position and finishes. The press is reported as
     * handled even when saving throws and the exception is swallowed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			try {
				int statefiltr = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editf = saveFiltry.edit();
                editf.putInt("sharedFiltr", statefiltr);
                editf.commit();
                finish();
			} catch (Exception e) {
			}
			return true;
		}else
			return super.onKeyDown(keyCode, event);

		
	}
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.etWOpis:
			final int DRAWABLE_RIGHT = 2;

			if(event.getAction() == MotionEvent.ACTION_UP) {
				if(event.getRawX() >= (opis.getRight() - opis.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

					            opis.setText("");
							 InputMethodManager imm3 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							 imm3.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
					return true;
				}
			}
			return false;
		case R.id.etWOpise:
			final int DRAWABLE_RIGHT2 = 2;

			if(event.getAction() == MotionEvent.ACTION_UP) {
				if(event.getRawX() >= (opis.getRight() - opis.getCompoundDrawables()[DRAWABLE_RIGHT2].getBounds().width())) {

					            opis.setText("");
							 InputMethodManager imm3 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							 imm3.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
					return true;
				}
			}
			return false;
		case R.id.inputSearch:
			final int DRAWABLE_RIGHT22 = 2;

			if(event.getAction() == MotionEvent.ACTION_UP) {
				if(event.getRawX() >= (inputSearch.getRight() - inputSearch.getCompoundDrawables()[DRAWABLE_RIGHT22].getBounds().width())) {

					            inputSearch.setText("");
					            inputSearch.requestFocus();
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							 imm.showSoftInput(inputSearch, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			return false;
		case R.id.etFiltrdo:
			final int DRAWABLE_RIGHT222 = 2;

			if(event.getAction() == MotionEvent.ACTION_UP) {
				// The two dialog fields compare the touch x within the view against its width
				// minus the icon width. With a width of 300 and an icon of 48, any touch at x 252
				// or beyond clears the field.
				if(event.getX() >= (filtrdo.getWidth() - filtrdo.getCompoundDrawables()[DRAWABLE_RIGHT222].getBounds().width())) {

					            filtrdo.setText("");
					            filtrdo.requestFocus();
					 InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm2.showSoftInput(filtrdo, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			return false;
		case R.id.etFiltrod:
			final int DRAWABLE_RIGHT2222 = 2;

			if(event.getAction() == MotionEvent.ACTION_UP) {
				if(event.getX() >= (filtrod.getWidth() - filtrod.getCompoundDrawables()[DRAWABLE_RIGHT2222].getBounds().width())) {

					            filtrod.setText("");
							filtrod.requestFocus();
							 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							 imm.showSoftInput(filtrod, InputMethodManager.SHOW_IMPLICIT);

					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// single quotes are doubled so the text stays inside the SQL literal
		String szukaj = s.toString().replace("'", "''");
	
		// The typed text is matched as a substring of five columns joined by or. Input 12 keeps
		// rows whose description, amount, date, category or person contains "12".
		filtr2 = "(opis like '%"+szukaj+"%'" +
			            " or kwota like '%"+szukaj+"%' or data like '%"+szukaj+"%' or kategoria like '%"+szukaj+"%' or nazwa_osoby like '%"+szukaj+"%')";
		
		filtr2s= "(opis like '%"+szukaj+"%'" +
				" or kwota like '%"+szukaj+"%' or data like '%"+szukaj+"%' or kategoria like '%"+szukaj+"%' or nazwa_osoby like '%"+szukaj+"%')";
		
		
		    // This runs on each keystroke, so every character re-queries both the list and the
		    // total.
		    pokazWydatki();
			wyliczSume();
			
	}
    /**
     * The list and total are refreshed each time the screen comes back to the foreground, and the
     * ad is reloaded into layAd.
     */
    protected void onResume()
	{
		
		pokazWydatki();
		wyliczSume();
        ads.loadAd(layAd);
		super.onResume();
	}
    /**
     * Exports the rows under the same three conditions as the list into a CSV file. The file goes
     * in a folder named after today's date, inside a twyd-named subfolder of wydatki_db: under
     * app-specific storage from API level Q, otherwise under /sdcard.
     */
    private void zapiszdocsv(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		File fdelfolder2 = null;
        Date c = new Date();
        String cDate = null;
        cDate = sdf.format(c);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fdelfolder2 = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.twyd) + "/" + cDate);
        } else {
            fdelfolder2 = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.twyd) + "/" + cDate);
        }

			if (!fdelfolder2.exists()) {
				fdelfolder2.mkdirs();
        	}
				
			// The file name joins the spinner's current label and the search text. FileWriter
			// truncates, so exporting again with the same filters on the same day overwrites that
			// file.
			File plikCsv = new File(fdelfolder2,filterSpinner.getSelectedItem()+" "+inputSearch.getText().toString()+".csv");
            try {
            	plikCsv.createNewFile();
				CSVWriter csvWrite = new CSVWriter(new FileWriter(plikCsv));
				Cursor curCSV;
				curCSV = db.pobierzWydatki(filtr, filtr2, filtr3kwota);  
				// The header and the rows take cursor columns 1, 2, 4 and 3 in that order, so the
				// columns in the file are not in query order.
				String arrStr[] ={curCSV.getColumnName(1), curCSV.getColumnName(2), curCSV.getColumnName(4), curCSV.getColumnName(3)};
				csvWrite.writeNext(arrStr);
				while(curCSV.moveToNext())  
				{  
				String arrStr1[] ={curCSV.getString(1), curCSV.getString(2), curCSV.getString(4), curCSV.getString(3)};
				 csvWrite.writeNext(arrStr1);

				} 
				csvWrite.close();  
				curCSV.close(); 
				Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show();
				}catch(Exception sqlEx)  
				{  
					// Any exception, including failed folder or file creation, ends in the error
					// toast.
					Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
				}
	}
	/**
	 * Builds and shows the amount-range dialog, then rewires its buttons: positive becomes id 5
	 * and negative id 6, both routed to onClick. Neither then dismisses the dialog by itself,
	 * which lets case 5 keep it open on bad input.
	 */
	private void dodajFiltrowanie(){ 	   
		AlertDialog.Builder builder=MyDialogDFiltr.create(this, getLayoutInflater(),R.string.filtrkwot);

		builder.setPositiveButton(getString(R.string.filtrkwotwykonaj),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}});
		builder.setNegativeButton(getString(R.string.filtrkwotczysc),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				a.cancel();
			}});
		a = builder.create();
		  a.show();
		// The fields are looked up on the dialog after show(), once its content exists. Their
		// touch listener gives them the right-icon clear behaviour from onTouch.
		filtrod = (EditText) a.findViewById(R.id.etFiltrod);
		filtrdo = (EditText) a.findViewById(R.id.etFiltrdo);
		  filtrod.setOnTouchListener(this);
		  filtrdo.setOnTouchListener(this);
		filtrod.requestFocus();
		 // The keyboard opens with the dialog, with focus on the lower bound and the cursor after
		 // any restored text.
		 a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			filtrod.setSelection(filtrod.getText().length());
		  negative_button = a.getButton(DialogInterface.BUTTON_NEGATIVE);
		  positive_button = a.getButton(DialogInterface.BUTTON_POSITIVE);
		  positive_button.setId(5);
		  positive_button.setOnClickListener(this);
		  negative_button.setId(6);
		  negative_button.setOnClickListener(this);
	}

}
