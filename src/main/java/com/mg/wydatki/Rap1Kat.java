/*
 * Shows expenses grouped by their KEY_KATEGORIA value in an expandable list for a chosen period,
 * with a total, and lets single entries be edited, copied, deleted or have their photo viewed or
 * removed. The toolbar filter spinner turns a selection into an SQLite condition held in the
 * shared field filtr. PokazRaport rebuilds the adapter from that filter, and wyliczSume refreshes
 * the total from the same field. Expanding a group queries its entries by the group's key under
 * the same filter. Before leaving, most navigation paths commit the spinner position under
 * "sharedFiltr" so onCreateOptionsMenu restores it next time, and the CSV export writes both
 * levels to files.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageView;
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
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.io.FileWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One object answers view clicks (including dialog buttons given small numeric ids), spinner
 * selections and touches on the description field, so each handler switches on a view id.
 */
public class Rap1Kat extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
	/**
	 * Opened in onCreate and closed in onDestroy; every query, lookup and deletion in this class
	 * goes through it.
	 */
	private BazaWydatkow db;
	/**
	 * Replaced on every PokazRaport call, and the list view is pointed at the new instance each
	 * time.
	 */
	private MyExpandableListAdapter rap;
	/**
	 * Position of KEY_KATEGORIA in the current group cursor; getChildrenCursor reads each group's
	 * key through it, so it must be set before any group expands.
	 */
	private int mGroupIdColumnIndex;
	/**
	 * Context-menu item ids for child rows, counted up from Menu.FIRST and matched in
	 * onContextItemSelected.
	 */
	private static final int DELETE_ID = Menu.FIRST;
	private static final int EDIT_ID = Menu.FIRST + 1;
	private static final int COPY_ID = Menu.FIRST + 2;
	private static final int PHOTO_ID = Menu.FIRST + 3;
	private static final int PHOTODEL_ID = Menu.FIRST + 4;


	Button csv,data,konto,buttona,buttonb,buttonc,graf,buttoncopy,buttone,przelacznik;
	TextView suma,tytul,tytul2,tytul3,tytul4,circle;
	Spinner spin,filterSpinner;
	ArrayAdapter<CharSequence> sa;
	EditText kwota,opis,kategoria,kwotae,kategoriakd;
	DatePicker dpdata,dpod,dpdo;	
	/**
	 * filtr holds an SQLite condition built in onItemSelected or from the date-range dialog and is
	 * passed to the report, sum, child and CSV queries; it is null until a filter is first chosen.
	 * values1 caches the "widok" view mode that the view binder reads.
	 */
	String kateg,filtr,values1,sdat;	
	String sdata;
	/**
	 * sopis is a one-shot description: the category spinner handler applies it once and then
	 * resets it to an empty string.
	 */
	String skwota,sopis="",sopis2="";
	SimpleCursorAdapter kat;
	AlertDialog dateDialog, categoryDialog,copy,alert,tempDialog,rangeDialog;
	Cursor childcursor;
	Toolbar toolbar;
	AlertDialog pendingDialog;
	NumberFormat nf;
	/**
	 * Scratch bundle through which the category spinner handler passes the value from db.wezDomW
	 * to the amount field.
	 */
	Bundle bb = new Bundle();

	LinearLayout layAd;
	AdActivity ads;
	/**
	 * Default preferences kept from onCreateOptionsMenu; the navigation handlers write the filter
	 * spinner position to "sharedFiltr" through it.
	 */
	SharedPreferences saveFiltryR1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		db = new BazaWydatkow(this);
		// The database must be open before PokazRaport and wyliczSume run further down, since both
		// query it at once.
		db.open();
		this.overridePendingTransition(0, 0);

		// Utils applies a theme first, and the "theme" preference then overrides it for "1" to
		// "8"; any other value keeps Utils' choice. setTheme has to run before setContentView to
		// affect the inflated layout.
		Utils.onActivityCreateSetTheme(this);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String theme = sharedPrefs.getString("theme", "1");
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

		SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// When "blokuj" is "0" the window is flagged secure, which keeps its contents out of
		// screenshots and non-secure displays.
		String blokuj = sharedPrefs2.getString("blokuj", "1");
		if (blokuj.equals("0")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		setContentView(R.layout.listaraportowexpwyd);


		String tytul1=getResources().getString(R.string.wydatki);
		// The toolbar becomes the action bar so its home arrow arrives as android.R.id.home in
		// onOptionsItemSelected.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(tytul1);

		
		suma=(TextView) findViewById(R.id.tvSumaWydR);
		tytul=(TextView) findViewById(R.id.tvTytRap);
		tytul2=(TextView) findViewById(R.id.tvTytRap2);
		tytul3=(TextView) findViewById(R.id.tvTytRap3);
		tytul4=(TextView) findViewById(R.id.tvTytRap4);
		circle=(TextView) findViewById(R.id.bCircle);
		graf=(Button) findViewById(R.id.graphb);
		konto=(Button) findViewById(R.id.konto);
		csv=(Button) findViewById(R.id.csv);
		ExpandableListView lv = (ExpandableListView) findViewById(android.R.id.list);
		// Registering the list lets long presses on entry rows open the menu built in
		// onCreateContextMenu.
		registerForContextMenu(lv);

		// This first build runs while filtr is still null; choosing a filter in the spinner later
		// rebuilds both the list and the total with a real condition.
		PokazRaport();
		wyliczSume();


		tytul2.setOnClickListener(this);
		tytul3.setOnClickListener(this);
		tytul.setOnClickListener(this);
		tytul4.setOnClickListener(this);
		graf.setOnClickListener(this);
		konto.setOnClickListener(this);
		csv.setOnClickListener(this);



		SharedPreferences.Editor editor1= PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor1.putString("list","1");
		editor1.apply();

		// Today's date in yyyy-MM-dd form is compared with db.policzFace() to decide whether the
		// ad strip is shown.
		Date d = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String s = f.format(d);

		// Each branch assigns layAd and ads, which onResume relies on because it calls ads.loadAd
		// unconditionally. Only the online branch, where the stored value differs from today,
		// shows and loads the strip.
		if(!isOnline()){
			layAd = (LinearLayout) findViewById(R.id.layad);
			ads = (AdActivity)getApplication();
			layAd.setVisibility(View.GONE);
		}else if(!s.equals(db.policzFace())){
			//Reklama
			layAd = (LinearLayout) findViewById(R.id.layad);
			ads = (AdActivity)getApplication();
			layAd.setVisibility(View.VISIBLE);
			ads.loadAd(layAd);
		}else {
			layAd = (LinearLayout) findViewById(R.id.layad);
			ads = (AdActivity) getApplication();
			layAd.setVisibility(View.GONE);
		}



		// The toolbar colour follows the same "theme" values as the style choice above; any other
		// value leaves the layout's own background.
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
	 * Returns true only when an active network exists and is connected or connecting; with no
	 * active network getActiveNetworkInfo returns null and the result is false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Rebuilds the report from scratch. The "sortw" preference picks one of three group queries
	 * ("0", "1", anything else), the key column is recorded, and the cursor is wrapped in a new
	 * adapter with a binder for photos, colours and amounts before it is set on the list. Runs
	 * after filter changes, deletions and on resume.
	 */
	private void PokazRaport(){

		String listaWgWartosci = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("sortw", "0");
		values1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("widok", "1");

		Cursor c;
		if(listaWgWartosci.contentEquals("0")){
			c = db.pobierzSumeKategorii(filtr);
		}else if(listaWgWartosci.contentEquals("1")) {
			c = db.pobierzSumeKategoriiL(filtr);
		} else {
			c = db.pobierzSumeKategoriiL2(filtr);
		}

		// getColumnIndexOrThrow throws if the chosen query lacks KEY_KATEGORIA; both the child
		// lookup and the kateg string depend on this index.
		mGroupIdColumnIndex = c.getColumnIndexOrThrow(BazaWydatkow.KEY_KATEGORIA);
		kateg = Integer.toString(mGroupIdColumnIndex);
		// The activity deactivates and requeries a managed cursor with its own lifecycle; each
		// rebuild registers one more managed cursor.
		startManagingCursor(c);

		// Group rows bind KEY_KATEGORIA three times (text, lkat and bCircle) plus "kwota",
		// KEY_POZAW and the colour strip. Child rows bind description, amount, date, KEY_POZAW and
		// _id, and _id drives the photo marker.
		rap = new MyExpandableListAdapter(
				c,
				this,
				R.layout.wpisyrap1exp,
				R.layout.wpisywydszczexpim,
				new String[] { BazaWydatkow.KEY_KATEGORIA, "kwota", BazaWydatkow.KEY_POZAW, BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA,BazaWydatkow.KEY_KATEGORIA  },
				new int[] { R.id.text1r, R.id.text2r, R.id.text3r, R.id.lkata,R.id.lkat,R.id.bCircle  },
				new String[] { "opis", "kwota", "data", BazaWydatkow.KEY_POZAW, "_id"},
				new int[] { R.id.text1wyd, R.id.text2wyd, R.id.text4wyd, R.id.text5wyd,R.id.iMage  });
		
		// Returning true marks a view as done, while false hands it back to
		// SimpleCursorTreeAdapter's default text or image binding. The binder serves both group
		// and child rows, so it tells them apart by column index or view id, not by row type.
		rap.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder() {

			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {



				// View mode "0": an entry photo marker, an 8 dp left inset for coloured
				// categories, and no letter circle.
				if(values1.contentEquals("0")) {
					if (columnIndex == (cursor.getColumnIndex("_id"))) {
						// Column 0 is read as the entry id, so the child query must return _id
						// first. The marker shows only when a jpg named after that id exists in
						// the photo folder, which is app-specific external storage from Q and
						// shared external storage before.
						String id = cursor.getString(0);
						// Build the photo path from the expense id

						File photo;
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							photo = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + id + ".jpg");
						}else{
							photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/" + id + ".jpg");
						}

						if (photo.exists()) {
							((ImageView) view).setVisibility(View.VISIBLE);
						} else {
							((ImageView) view).setVisibility(View.GONE);
						}
						return true;
					}


					if (view.getId() == R.id.lkat) {
						// Column 5 is taken as the colour string, and "#ffffff" counts as
						// uncoloured. For example, at density 2.0 the inset is 16 px.
						String kolor = cursor.getString(5);
						final float scale = getResources().getDisplayMetrics().density;
						int margines = (int) (8 * scale);

						if(!kolor.equals("#ffffff")) {
							RelativeLayout tl = (RelativeLayout) view;
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							lp.setMargins(margines, 0, 0, 0);
							tl.setLayoutParams(lp);
							tl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}else{
							RelativeLayout tl = (RelativeLayout) view;
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							lp.setMargins(0, 0,0, 0);
							tl.setLayoutParams(lp);
							tl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}

						return true;
					}

					// Letter circles are hidden in this mode.
					if (view.getId() == R.id.bCircle) {
						TextView textView = (TextView)view;
						textView.setVisibility(View.GONE);
						return true;
					}

				}else if(values1.contentEquals("1")) {
					// View mode "1": the same photo marker, no inset for the category label, and a
					// tinted circle carrying an initial.
					if (columnIndex == (cursor.getColumnIndex("_id"))) {
						String id = cursor.getString(0);
						// Build the photo path from the expense id

						File photo;
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							photo = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + id + ".jpg");
						}else{
							photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/" + id + ".jpg");
						}

						if (photo.exists()) {
							((ImageView) view).setVisibility(View.VISIBLE);
						} else {
							((ImageView) view).setVisibility(View.GONE);
						}
						return true;
					}


					if (view.getId() == R.id.lkat) {
						String kolor = cursor.getString(5);
						final float scale = getResources().getDisplayMetrics().density;

						if(!kolor.equals("#ffffff")) {
							RelativeLayout tl = (RelativeLayout) view;
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							lp.setMargins(0, 0,0,0);
							tl.setLayoutParams(lp);
								tl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}else{
							RelativeLayout tl = (RelativeLayout) view;
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							lp.setMargins(0, 0,0, 0);
							tl.setLayoutParams(lp);
							tl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}

						return true;
					};

					if (view.getId() == R.id.bCircle) {
						String kolor = cursor.getString(5);
						// The circle shows the upper-cased first character of column 1, e.g. "f"
						// becomes "F", so that column must not be empty. Its background must be a
						// LayerDrawable holding a GradientDrawable with id circle, which is tinted
						// with the column 5 colour; white rows hide the circle.
						String text = cursor.getString(1).substring(0,1).toUpperCase();

						if(!kolor.equals("#ffffff")) {
							GradientDrawable circle = (GradientDrawable) ((LayerDrawable) view.getBackground()).findDrawableByLayerId(R.id.circle);
							TextView textView = (TextView)view;
							circle.setColor(Color.parseColor(kolor));
							textView.setText(text);
							textView.setVisibility(View.VISIBLE);
						}else{
							TextView textView = (TextView)view;
							textView.setVisibility(View.GONE);
						}
						return true;
					}

				}

				// The strip colour is read from column 5 rather than from columnIndex, and it must
				// be a string Color.parseColor accepts, such as #rrggbb.
				if (columnIndex == (cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR))) {
					String kolor = cursor.getString(5);
					((RelativeLayout) view).setBackgroundColor(Color.parseColor(kolor));
					return true;
				}	

				// Amounts in group and child rows get exactly two decimals with grouping, e.g.
				// 1234.5 shows as "1,234.50" in an English locale. Their colours come from the
				// R.color.wydatki state list, and if that list fails to load, the default text
				// colour stays.
				if(columnIndex == (cursor.getColumnIndex("kwota"))){
					Double d = cursor.getDouble(columnIndex);
					TextView tv = (TextView) view;
					ustawieniaFormatuLiczb();
					tv.setText(nf.format(d));
					try{
						XmlResourceParser xpp = getResources().getXml(R.color.wydatki);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
						tv.setTextColor(csl);
					}catch(Exception e){}
					return true;
				}
				
				// Other columns, such as descriptions and dates, fall through to default binding.
				return false;
			}
		});
		ExpandableListView lv = (ExpandableListView) findViewById(android.R.id.list);
		lv.setAdapter(rap);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the add item, hides the date item, and fills the mfiltruj action-view spinner with
        // R.array.filtry, routing its selections to onItemSelected.
        getMenuInflater().inflate(R.menu.activity_main, menu);

                MenuItem mDodaj = menu.findItem(R.id.mDodaj);
                MenuItem mData = menu.findItem(R.id.mData);
                mDodaj.setVisible(true);
                mData.setVisible(false);

        MenuItem item = menu.findItem(R.id.mfiltruj);
        filterSpinner =(Spinner) MenuItemCompat.getActionView(item);
        sa=ArrayAdapter.createFromResource(this,R.array.filtry, R.layout.dspinner);
        sa.setDropDownViewResource(R.layout.dropdownspinner);
        filterSpinner.setAdapter(sa);
        filterSpinner.setOnItemSelectedListener(this);



        saveFiltryR1= PreferenceManager.getDefaultSharedPreferences(this);
        // The saved position, or 0 when none was stored, becomes the selection that onItemSelected
        // turns into filtr.
        int od=saveFiltryR1.getInt("sharedFiltr", 0);
        filterSpinner.setSelection(od);

        
        return true;
    }
 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Both handled items commit the spinner position, a synchronous write, before finishing so
	    // the next opening restores the same filter; every item still reaches the superclass call
	    // at the end.
	    switch (item.getItemId()) {
	        case android.R.id.home:
				int selectedF1 = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor = saveFiltryR1.edit();   
				editor.putInt("sharedFiltr", selectedF1);
				editor.commit();
	        	finish();
	            break;
	            
	        case R.id.mDodaj:

				int selectedF = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor1 = saveFiltryR1.edit();
				editor1.putInt("sharedFiltr", selectedF);
				editor1.commit();

	            // Because this screen finishes before the add form starts, backing out of that
	            // form does not return here.
	            finish();
	            Intent wyd = new Intent(this, Dwydatek.class);
	            startActivity(wyd);
	            break;
	            
	            
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shows the formatted db.sumawydatkow total for the current filtr; the formatter is rebuilt
	 * first, so nf is set before use.
	 */
	private void wyliczSume(){

		ustawieniaFormatuLiczb();
		
		Double a=0.0;
		a = db.sumawydatkow(filtr);
		String b=nf.format(a);
		suma.setText(b);
	} 
	
	/**
	 * Replaces the shared nf with a default-locale formatter fixed at two fraction digits with
	 * grouping, e.g. 5 gives "5.00" and 1234567.891 gives "1,234,567.89" in an English locale.
	 */
	private void ustawieniaFormatuLiczb(){
		nf = NumberFormat.getInstance();		    	   
    	nf.setMinimumFractionDigits(2);
    	nf.setMaximumFractionDigits(2);
    	nf.setGroupingUsed(true);
	}
	
	/**
	 * Tree adapter whose groups come from the report cursor and whose children are fetched per
	 * group when that group is expanded.
	 */
	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {

		public MyExpandableListAdapter(Cursor cursor, Context context, int groupLayout, int childLayout, String[] ngroupFrom,
				int[] groupTo, String[] childrenFrom, int[] childrenTo) {
			super(context, cursor, groupLayout, ngroupFrom, groupTo, childLayout, childrenFrom, childrenTo);
            }

		@Override
		protected Cursor getChildrenCursor(Cursor groupCursor) {
			childcursor = db.pobierzWydatkiSzczF(groupCursor.getString(mGroupIdColumnIndex), filtr);
			return childcursor;
		}
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		
		// Handles both the toolbar filter spinner and the category spinner sKat, told apart by the
		// spinner's view id.
		switch (parent.getId())
        {        
        
        case R.id.mfiltruj:


			SharedPreferences x = PreferenceManager.getDefaultSharedPreferences(getBaseContext());	    //Pobranie wartości z SP
    		// "poczatek" is the day of the month on which a spending period starts, default 1. The
    		// offset przesuniecie counts days after the 1st, so a start day of 10 gives an offset of 9,
    		// and a start day of 1 gives 0.
    		int xd = x.getInt("poczatek", 1);

			// x2 is today's day of month, and it decides whether the current period began this
			// month or last month.
			Calendar calendar = Calendar.getInstance();
			int x2 = calendar.get(Calendar.DAY_OF_MONTH);
			int przesuniecie=(xd-1);


			// Position 0, current period. With start day 1, the whole current month in local time
			// matches by its yyyy-MM prefix. With start day 10 (offset 9), from the 10th on the
			// range runs from this month's 10th to next month's 9th; before the 10th it runs from
			// last month's 10th to this month's 9th.
			if(position==0){
				if(przesuniecie==0){
					filtr="substr(data,1,7)=substr(date('now','localtime'),1,7)";
					PokazRaport();
					wyliczSume();
				}else if(x2>przesuniecie){
					filtr="substr(data,1,10) between  substr(date('now','start of month','+"+przesuniecie+" days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+"+przesuniecie+" days'),1,10)";
					PokazRaport();
					wyliczSume();
				}else{
					filtr="substr(data,1,10) between  substr(date('now','start of month','-1 month','+"+przesuniecie+" days'),1,10) and substr(date('now','start of month','-1 days','+"+przesuniecie+" days'),1,10)";
					PokazRaport();
					wyliczSume();
				}
			}else if(position==1){
				if(przesuniecie==0){
					filtr="substr(data,1,7)=substr(date('now','start of month','-1 month'),1,7)";
					PokazRaport();
					wyliczSume();
				}else if(x2>przesuniecie){
					filtr="substr(data,1,10) between  substr(date('now','start of month','-1 month','+"+przesuniecie+" days'),1,10) and substr(date('now','start of month','-1 days','+"+przesuniecie+" days'),1,10)";
					PokazRaport();
					wyliczSume();
				}else{
					filtr="substr(data,1,10) between  substr(date('now','start of month','-2 month','+"+przesuniecie+" days'),1,10) and substr(date('now','start of month','-1 month','-1 days','+"+przesuniecie+" days'),1,10)";
					PokazRaport();
					wyliczSume();
				}
			}else if(position==2){
				filtr="substr(data,1,10)=substr(date('now','localtime'),1,10)";
				PokazRaport();
				wyliczSume();
			}else if(position==3){
				filtr="substr(data,1,10)=substr(date('now','localtime','-1 days'),1,10)";
				PokazRaport();
				wyliczSume();
			}else if(position==4){
				filtr="substr(data,1,10) between  substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";
				PokazRaport();
				wyliczSume();
			}else if(position==5){
				// Position 5, current year by period. A row whose day comes before its month's
				// start day belongs to the previous month's period, so its year is taken from one
				// month earlier. With start day 10, an entry on the 5th of a year's first month
				// counts toward the previous year.
				filtr="case when substr(substr(date(data,'start of month','+"+przesuniecie+" days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then " +
						" substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end=substr(current_date,1,4)";
				PokazRaport();
				wyliczSume();
			}else if(position==6){
				// Position 6 applies the same period-aware year, compared against last year.
				filtr="case when substr(substr(date(data,'start of month','+"+przesuniecie+" days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then " +
						" substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end=substr(date(current_date,'-1 year'),1,4)";
				PokazRaport();
				wyliczSume();
			}else if(position==7){
				// Position 7 opens the range dialog; filtr changes only later, in onClick case 4,
				// when the range is confirmed.
				pokazOknoZDatami();
			}else{
				// Any later position matches every row.
				filtr="1=1";		//Wszystkie daty
			}
			// These calls run after every branch, so positions 0 to 6 rebuild twice, and position
			// 7 rebuilds with the filter that was active before the dialog opened.
			PokazRaport();
			wyliczSume();
			
			break;
        case R.id.sKat:		//spinner - Menu dodawania
			@SuppressWarnings("deprecation")
			Cursor k = (Cursor) spin.getSelectedItem();	// Uzyskanie kursora zaznaczonego wiersza
        	k.moveToPosition(position);					// Przejście do zaznaczonej pozycji
        	String pos1 = k.getString(1);				// Pobranie wpisu z pola

			try {
				// wezDomW is looked up with the row id the spinner supplies and routed through bb
				// into the amount field; any exception is printed and the field is left as it was.
				bb.putString("kw", db.wezDomW(id));
				String z1= bb.getString("kw");
				kwota.setText(z1);
			}catch (Exception e){
				e.printStackTrace();
			}

			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// With "opis" at "0", a pending sopis wins once and is cleared; otherwise the
			// description takes column 1 of the selected row. Any other preference value uses
			// sopis2 instead.
			String test = sharedPrefs.getString("opis", "0");

			if(test.contentEquals("0")){
				if(!sopis.equals("")){
					opis.setText(sopis);
					sopis="";
				}else {
					opis.setText(pos1);
				}
			}else{
				opis.setText(sopis2);
			}
        	
        	break;
        }
	}


	/**
	 * Builds the from/to date dialog. The positive button gets a no-op dialog listener; onShow
	 * then gives the real button id 4 and sends its clicks to onClick, which replaces the dialog's
	 * automatic dismiss, so case 4 cancels it itself after applying the range.
	 */
	private void pokazOknoZDatami() {
		View view = getLayoutInflater().inflate(R.layout.filtrowaniewgdat, null);

		dpod = (DatePicker) view.findViewById(R.id.dpDataOd);
		dpdo = (DatePicker) view.findViewById(R.id.dpDataDo);

		AlertDialog.Builder builder =	new	AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle(R.string.zakresdat);

		rangeDialog	= builder.create();

		rangeDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),	new	DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		rangeDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),	new	DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				rangeDialog.cancel();
			}
		});



		rangeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// The button only exists once the dialog is shown, which is why it is fetched and
				// renumbered here rather than before show.
				buttona	= rangeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				buttona.setId(4);
				buttona.setOnClickListener(Rap1Kat.this);
			}
		});

		rangeDialog.show();

	}

	/**
	 * Single click entry point for labels, buttons and the dialog buttons renumbered to 3 and 4.
	 * The report-switching labels and the chart button first commit the spinner position under
	 * "sharedFiltr". The labels then finish this screen, while the chart, accounts and CSV actions
	 * keep it open.
	 */
	public void onClick(View v) {
		
		switch(v.getId()) {
		
			case R.id.tvTytRap2:
				int selectedFil = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor = saveFiltryR1.edit();
				editor.putInt("sharedFiltr", selectedFil);
				editor.commit();

				Intent intent1 = new Intent(this, Rap1dni.class);
				startActivity(intent1);
				finish();
				break;



			case R.id.tvTytRap3:
				int selectedF = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor1 = saveFiltryR1.edit();
				editor1.putInt("sharedFiltr", selectedF);
				editor1.commit();

				Intent intent2 = new Intent(this, Wydatki.class);
				startActivity(intent2);
				finish();
				break;

			case R.id.tvTytRap4:
				int selectedF1 = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor2 = saveFiltryR1.edit();
				editor2.putInt("sharedFiltr", selectedF1);
				editor2.commit();

				Intent intent4 = new Intent(this, WydWgLimit.class);
				startActivity(intent4);
				finish();
				break;

			case R.id.graphb:

				int selectedFil2 = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor3 = saveFiltryR1.edit();
				editor3.putInt("sharedFiltr", selectedFil2);
				editor3.commit();

				Intent wykres = new Intent(this, Wykr2_mpchart.class);
				startActivity(wykres);
				break;


			case R.id.przel:

				int selectedFil3 = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor4 = saveFiltryR1.edit();
				editor4.putInt("sharedFiltr", selectedFil3);
				editor4.commit();

				Intent rap1dni = new Intent(this, Rap1dni.class);
				startActivity(rap1dni);
				finish();
				break;

			case R.id.konto:

				Intent cw = new Intent(this, Konta.class);
				startActivity(cw);
				break;

			case R.id.csv:

				zapiszdocsv();
				break;
		
		
	        case 4:
	            // Builds yyyy-MM-dd strings from the two pickers. DatePicker months are 0-based,
	            // so index 4 gives "05"; days index dM directly, so day 7 gives "07" and entry
	            // "00" is never reached. The filter compares data as text between the two strings,
	            // both ends inclusive.
	            String miesiacOd,miesiacDo,dzienOd,dzienDo;
	            String miesiac[]={"01","02","03","04","05","06","07","08","09","10","11","12"};
	            String dM[]={"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
	            miesiacOd=miesiac[dpod.getMonth()];
	            miesiacDo=miesiac[dpdo.getMonth()];
	            dzienOd=dM[dpod.getDayOfMonth()];
	            dzienDo=dM[dpdo.getDayOfMonth()];
	            
	            String d1 = dpod.getYear()+"-"+miesiacOd+"-"+dzienOd;
	            String d2 = dpdo.getYear()+"-"+miesiacDo+"-"+dzienDo;
	            filtr="data between '"+d1+"' and '"+d2+"'";
	            PokazRaport();
	            wyliczSume();
	            
	            rangeDialog.cancel();
	        break;

				case R.id.bKalk:

					// Opens whichever app handles the calculator category in a new task; if none
					// can be started, the exception is only printed.
					try {
						startActivity(
								Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR)
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

	        	case R.id.bWydDodDat:
	        			            
	        		// Date picker dialog whose positive button is renumbered to 3 on show, like
	        		// the range dialog, so case 3 applies the choice and closes it.
	        		View view2 = getLayoutInflater().inflate(R.layout.wybierzdate, null);
	        		
	        		dpdata = (DatePicker) view2.findViewById(R.id.dpData);
	        		
	        		AlertDialog.Builder builder2 =	new	AlertDialog.Builder(this);
	        		builder2.setView(view2);
	        		builder2.setTitle(R.string.wdate);
	        		
	        		dateDialog	= builder2.create();
	        		
	        		dateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),	new	DialogInterface.OnClickListener() {	
	        			public void onClick(DialogInterface dialog, int which) {
	        				
	        			}
	        		});
	        		dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),	new	DialogInterface.OnClickListener() {	
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dateDialog.cancel();
	                    }
	                });
	        						
	        		dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
	        		    @Override
	        		    public void onShow(DialogInterface dialogInterface) {
	        		    	buttonc = dateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	        		    	buttonc.setId(3);
	        		    	buttonc.setOnClickListener(Rap1Kat.this);
	        		    }
	        		});
	        		
	        		dateDialog.show();
	            
	            break;
	            
	        	case R.id.bWydDodKat:                
                
	        		// Category dialog with two text fields; its positive button is renumbered to 2
	        		// on show and routed to onClick like the others.
	        		View view3 = getLayoutInflater().inflate(R.layout.dodajkategorie, null);
	        		
	        		kategoria = (EditText) view3.findViewById(R.id.etKategoria);
					kategoriakd = (EditText) view3.findViewById(R.id.etKategoriakd);
	        								
	        		AlertDialog.Builder builder3 =	new	AlertDialog.Builder(this);
	        		builder3.setView(view3);
	        		builder3.setTitle(R.string.dodkat);
	        		
	        		categoryDialog	= builder3.create();
	        		
	        		categoryDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.zapisz),	new	DialogInterface.OnClickListener() {	
	        			public void onClick(DialogInterface dialog, int which) {
	        				
	        			}
	        		});
	        		categoryDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),	new	DialogInterface.OnClickListener() {	
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        categoryDialog.cancel();
	                    }
	                });
	        						
	        		categoryDialog.setOnShowListener(new DialogInterface.OnShowListener() {
	        		    @Override
	        		    public void onShow(DialogInterface dialogInterface) {
	        		    	buttonb = categoryDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	        		    	buttonb.setId(2);
	        		    	buttonb.setOnClickListener(Rap1Kat.this);

	        		    }
	        		});
	        		
	        		categoryDialog.show();
	            
	            break;
            
	        case 3:          
	        	
	        	// Formats the picked date as yyyy-MM-dd with the same padding tables, e.g. month
	        	// index 0 and day 9 give "-01-09". The result is shown on the date button and kept
	        	// in sdata.
	        	String r,r1,r2,r3,r4;
	        	String miesiac1[]={"01","02","03","04","05","06","07","08","09","10","11","12"};
		        String dM1[]={"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
		        r=miesiac1[dpdata.getMonth()];
		        r1=dM1[dpdata.getDayOfMonth()];
		        
		        r2=java.lang.String.valueOf(dpdata.getYear());
		         r3=r+"-"+r1;
		        r4=r2+"-"+r3;
			    data.setText(r4);

			    sdata = data.getText().toString();
			    
			    dateDialog.cancel();
	        	break;
            
        }
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) saves the spinner position and finishes; any
        // exception is ignored and the key is still consumed. Held-key repeats get default
        // handling.
        if (keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
        	try{
				int selectedF = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor = saveFiltryR1.edit();
				editor.putInt("sharedFiltr", selectedF);
				editor.commit();

   		 	finish();
        		
        	} catch (Exception e) {
			}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Adds delete, edit, copy, photo view and photo delete only when a child entry row is
	 * long-pressed; group rows get no items of their own.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;

		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			menu.add(0, DELETE_ID, 0, R.string.menu_del_w);
			menu.add(0, EDIT_ID, 1, R.string.menu_edit_w);
			menu.add(0, COPY_ID, 2, R.string.menu_copy_w);
			menu.add(0, PHOTO_ID, 3, R.string.menu_photo_w);
			menu.add(0, PHOTODEL_ID, 4, R.string.menu_photo_d);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.id is the adapter id of the pressed child, taken from its _id column, and every
		// action uses it as the entry id.
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
			case DELETE_ID:

				// The record goes first, then its jpg; File.delete just returns false when no
				// photo exists, and that result is ignored. The total and report are rebuilt
				// afterwards.
				db.usunWydatek(info.id);
				File photo;
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					photo = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + info.id + ".jpg");
				}else{
					photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/" + info.id + ".jpg");
				}
				photo.delete();
				wyliczSume();
				PokazRaport();
				return true;

			case EDIT_ID:

				// Edit and copy both save the filter and finish this screen. Each then opens its
				// form with the entry's stored fields, each read back from db by info.id, under
				// the same set of extra keys.
				int selectedF = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor = saveFiltryR1.edit();
				editor.putInt("sharedFiltr", selectedF);
				editor.commit();
				finish();
				Intent intent = new Intent(this, Ewydatek.class);		//Utworz nowe okno
				intent.putExtra("kategoria", db.wezKategorieZWydatku(info.id));   //Przekaz aktualną kategorie
				intent.putExtra("kontoid", db.wezIdKontaZWydatku(info.id));   //Przekaz aktualne konto id
				intent.putExtra("osobyid", db.wezIdOsobyZWydatku(info.id));   //Przekaz aktualnego id_osoby
				intent.putExtra("id", info.id); //Przekaz id wydatku
				intent.putExtra("opis", db.wezOpis(info.id));                   //Przekaz dany opis
				intent.putExtra("kwota", db.wezKwote(info.id));               //Przekaż daną kwotę
				intent.putExtra("data", db.wezDate(info.id));						//Przekaz datę
				startActivity(intent);

				return true;

			case COPY_ID:
				int selectedF1 = filterSpinner.getSelectedItemPosition();
				SharedPreferences.Editor editor1 = saveFiltryR1.edit();
				editor1.putInt("sharedFiltr", selectedF1);
				editor1.commit();

				finish();
				Intent intent1 = new Intent(this, Cwydatek.class);		//Utworz nowe okno
				intent1.putExtra("kategoria", db.wezKategorieZWydatku(info.id));   //Przekaz aktualną kategorie
				intent1.putExtra("kontoid", db.wezIdKontaZWydatku(info.id));   //Przekaz aktualne konto id
				intent1.putExtra("osobyid", db.wezIdOsobyZWydatku(info.id));   //Przekaz aktualnego id_osoby
				intent1.putExtra("id", info.id); //Przekaz id wydatku
				intent1.putExtra("opis", db.wezOpis(info.id));                   //Przekaz dany opis
				intent1.putExtra("kwota", db.wezKwote(info.id));               //Przekaż daną kwotę
				intent1.putExtra("data", db.wezDate(info.id));						//Przekaz datę
				startActivity(intent1);
				return true;

			case PHOTO_ID:


					// The uri is derived from the file path, so "com.mg.wydatki.provider" must
					// name a FileProvider configured for this folder, or getUriForFile throws
					// before the existence check. The viewer gets temporary read access through
					// FLAG_GRANT_READ_URI_PERMISSION, and a missing file shows a "no data" toast.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						photo = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + info.id + ".jpg");
					}else{
						photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/" + info.id + ".jpg");
					}
				 Uri selectedUri = FileProvider.getUriForFile(this, "com.mg.wydatki.provider", photo);
					if (photo.exists()) {

						Intent intent2 = new Intent();
						intent2.setAction(Intent.ACTION_VIEW);
						intent2.setDataAndType(selectedUri, "image/*");
						intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(intent2);
					} else {
						Toast.makeText(this, "no data", Toast.LENGTH_LONG).show();
					}

				return true;

			case PHOTODEL_ID:
				// Deletes only an existing photo and then rebuilds so its marker disappears;
				// otherwise it shows the same toast.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					photo = new File(getExternalFilesDir(""), "/wydatki_db/pic/wyd/" + info.id + ".jpg");
				}else{
					photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wydatki_db/pic/wyd/" + info.id + ".jpg");
				}
				if (photo.exists()) {
					photo.delete();
					wyliczSume();
					PokazRaport();
				} else {
					Toast.makeText(this, "no data", Toast.LENGTH_LONG).show();
				}


				return true;
		}
		return super.onContextItemSelected(item);
	}



	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	/**
	 * Fills the category spinner spin. With "sortkat" at "0", pobierzKategorie gets null;
	 * otherwise it gets the string "archw, kategoria". Only KEY_KATEGORIA is shown, using the
	 * platform spinner layouts.
	 */
	private void pobierzDaneSpinnera() {
		String sortowanie = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("sortkat", "0");
		PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		Cursor k;

		if(sortowanie.contentEquals("0")) {
			k = db.pobierzKategorie(null);
		}else{
			k = db.pobierzKategorie("archw, kategoria");
		}

		startManagingCursor(k);
		String[] from = new String[] { BazaWydatkow.KEY_KATEGORIA };					// Pole źródłowe
		int[] to = new int[] { android.R.id.text1 };									// Pole docelowe
		kat = new SimpleCursorAdapter(this, 												// Kontekst
				android.R.layout.simple_spinner_item, 									// Kształt rekordu	
				k, 																		// Źródło danych z kursora
				from, 																	// Pole źródłowe
				to);																	// Pole docelowe
		
		kat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(kat);

		}
	
	 @Override
	 public boolean onTouch(View v, MotionEvent event) {
		 // Clears the description field when a touch ends over its right compound drawable (index
		 // 2 in left, top, right, bottom order), then asks for the soft keyboard. The hit test
		 // compares the touch's screen x with the field's right edge minus the drawable width;
		 // other touches return false so the field handles them normally.
		 final int DRAWABLE_RIGHT = 2;
		 
		 if(event.getAction() == MotionEvent.ACTION_UP){
				 if(event.getRawX() >= (opis.getRight() - opis.getCompoundDrawables() [DRAWABLE_RIGHT].getBounds().width())) {
					 opis.setText(""); //ustawiamy pusty tekst
					 InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					 mgr.showSoftInput(opis, InputMethodManager.SHOW_IMPLICIT);
				    
					 return true;
				    
			 
		
    }
    return false;
   }
	   return false;
	  }
	 
	 protected void onResume(){
			// Each return to the screen rebuilds the report and total, so changes made elsewhere
			// appear, and asks ads to load into layAd whether or not the strip is visible.
			PokazRaport();
			wyliczSume();

			ads.loadAd(layAd);

		    super.onResume();

	 }
	 
		 /**
		  * Exports the current filter to two CSV files in a folder named from R.string.wwkat and
		  * today's date. The folder sits in app-specific external storage from Q and under /sdcard
		  * before. Names come from the selected filter label, e.g. label L gives "L.csv" and "L -
		  * " plus the szczegoly text plus ".csv". FileWriter starts each file empty, so a repeat
		  * export on the same day overwrites both.
		  */
		 private void zapiszdocsv() {

			 Date d = new Date();
			 SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			 String s = f.format(d);
			File savedir;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				savedir = new File(getExternalFilesDir(""),"/wydatki_db/" + getResources().getString(R.string.wwkat) + "/" + s);
			}else{
				savedir = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.wwkat) + "/" + s);
			}
	        if(!savedir.exists())
	        {
	        	savedir.mkdirs();
	        }
	        String year=filterSpinner.getSelectedItem() + ".csv";
	        String year2=filterSpinner.getSelectedItem() + " - " + getResources().getString(R.string.szczegoly) + ".csv";

	        File file = new File(savedir , year);
	        File file1 = new File(savedir, year2);
		        
		        try {
					file.createNewFile();
					CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
					// The summary file uses pobierzSumeKategorii whatever "sortw" says, writing
					// the names of columns 1 and 2 as the header and then their values for each
					// row.
					Cursor curCSV = db.pobierzSumeKategorii(filtr);
					
					csvWrite.writeNext(new String[]{curCSV.getColumnName(1), curCSV.getColumnName(2)});
				  	while(curCSV.moveToNext()) {
				  		csvWrite.writeNext(new String[]{curCSV.getString(1), curCSV.getString(2)});
			  		}

			  		csvWrite.close();
				  	curCSV.close();

					file1.createNewFile();
					CSVWriter csvWrite1 = new CSVWriter(new FileWriter(file1));
					// The detail file writes columns 1, 2, 4 and 3 in that order, header included.
					// Any failure ends the export with the error toast, and a failure here leaves
					// the summary file already written.
					Cursor curCSV1 = db.pobierzWydatkiSzczFCSV(filtr);
				  	csvWrite1.writeNext(new String[]{curCSV1.getColumnName(1), curCSV1.getColumnName(2),curCSV1.getColumnName(4),curCSV1.getColumnName(3)});
				  	while(curCSV1.moveToNext())
				  	{
				  		csvWrite1.writeNext(new String[]{curCSV1.getString(1),curCSV1.getString(2),curCSV1.getString(4),curCSV1.getString(3)});
			  		}

					csvWrite1.close();
				  	curCSV1.close();

				  	Toast.makeText(this, R.string.csvmess, Toast.LENGTH_LONG).show();
		        } 
		        catch(Exception sqlEx)
		        {

		        	Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
		        }
		 
		 
	 }
	

}
