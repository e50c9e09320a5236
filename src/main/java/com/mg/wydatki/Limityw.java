/*
 * Shows each spending category's limit for the current budget period, with the amount spent
 * against it, and lets the user edit a limit by tapping its row. onCreate opens the database and
 * applies the theme, then builds the list and the totals line. pokazPlan turns the period-start
 * preference into the SQL fragments filtr and filtrKoniec and combines them with the spinner's
 * filtrL and the sort order filtrS for the query. A row tap stores the row's id and position in
 * arguments and opens a dialog. The dialog's save button routes through onClick, which writes the
 * limit and rebuilds the list and totals. The spinner position is saved to preferences when the
 * user leaves through the home button, the back key or the title link.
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
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.util.Calendar;

public class Limityw extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	
	/**
	 * Opened in onCreate and closed in onDestroy, so every query in this activity runs between
	 * those two calls.
	 */
	private BazaWydatkow db;

	ListView listaPlan;
	Cursor cursor;
	SimpleCursorAdapter plan;
	ArrayAdapter<CharSequence> filterAdapter;
	SimpleCursorAdapter categoryAdapter;
	TextView symulacja,  srednialimitu, sredniastale, tytul, tytul2, circle;
	EditText  wysokosclimitu;
	/**
	 * Hand-off between onItemClick and the limit dialog: onItemClick writes "id" and "position",
	 * and dodajLimit and onClick read them back.
	 */
	Bundle arguments = new Bundle(); 
	/**
	 * filtr and filtrKoniec are SQL expressions for the budget period, built in pokazPlan. filtrS
	 * is the ORDER BY text from the sort preference. filtrL is the row condition chosen in the
	 * spinner.
	 */
	String filtr, filtrKoniec, filtrS, filtrL;

	Button datado, dataod, buttona, buttond, buttonc, negative_button, positive_button;
	Double sumalimitow, sumalimitows;
	DatePicker dpdata;
	EditText  wysokoscstale, kwota;
	String sdatado,sdataod, kateg, slimitow, slimitows;
	android.app.AlertDialog dialog;
	Spinner filterSpinner, spin;
	boolean flag = false;
	/**
	 * Rebuilt by ustawieniaFormatuLiczb before each use with two fixed decimals. nf2 is rebuilt by
	 * ustawieniaFormatuLiczb2 with no decimals, for percentages.
	 */
	NumberFormat nf;
	NumberFormat nf2;
	/**
	 * The dialog currently open for editing one category's limit. The negative button and onClick
	 * both cancel it.
	 */
	AlertDialog limitDialog;
	String values;
	Snackbar snackbar;
	SharedPreferences sortowanie, widok;
	String sort;
	
	/**
	 * Holds the key "sharedFiltrL", the saved spinner position that onCreateOptionsMenu restores.
	 */
	SharedPreferences saveFiltryLimity;
	SharedPreferences saveStale;

	LinearLayout layAd, layLimit;
	AdActivity adActivity;
	Toolbar toolbar;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The screen is held in portrait, so the activity is not recreated by rotation.
        setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_PORTRAIT); 
        
		//otwieranie bazy danych
		db = new BazaWydatkow(this);
		db.open();
		
		//puste przejscie miedzy activity
		overridePendingTransition(0, 0);
		
		//wywolanie dynamicznie zmiennego stylu
		Utils.onActivityCreateSetTheme(this);

	    // A missing "theme" key counts as "1". A value outside "1" to "8" leaves whatever theme
	    // Utils.onActivityCreateSetTheme set. setTheme has to run before setContentView so the
	    // layout is inflated with it.
	    SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    String theme = SP.getString("theme", "1");
	    
		//ustawienie motywu
        if (theme.equals("1"))
        {
        	setTheme(R.style.AppTheme);
        } else
        if (theme.equals("2"))
        {
        	setTheme(R.style.AppTheme2);
        } else
        if (theme.equals("3"))
        {
        	setTheme(R.style.AppTheme3);
        } else
        if (theme.equals("4"))
        {
        	setTheme(R.style.AppTheme4);
        } else
        if (theme.equals("5"))
        {
        	setTheme(R.style.AppTheme5);
        } else
        if (theme.equals("6"))
        {
        	setTheme(R.style.AppTheme6);
        } else
        if (theme.equals("7"))
        {
        	setTheme(R.style.AppTheme7);
        }else
        if (theme.equals("8"))
        {
        	setTheme(R.style.AppTheme8);
        }
        
        // A missing "blokuj" key reads as "1", so the secure flag is added only when the value is
        // exactly "0".
        SharedPreferences blokowanie = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String blokada = blokowanie.getString("blokuj", "1");
        if (blokada.equals("0"))	            
        {
        	//blokada zrzutów ekranu
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);	        	
        }  
        
        setContentView(R.layout.listaplanlim);
        
        //wyciągnięcie stringów
        String sLimity = getResources().getString(R.string.limityw);
		
        //ustawienie toolbara
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(sLimity);

		layLimit = (LinearLayout) findViewById(R.id.laylimit);

		//tytuly
    	tytul = (TextView)this.findViewById(R.id.tvTytRap);
    	tytul2 = (TextView)this.findViewById(R.id.tvTytRap2);
    	circle = (TextView)this.findViewById(R.id.bCircle);
    	
    	//pokazywanie planów
    	symulacja = (TextView)this.findViewById(R.id.tvStale);

    	//rejestracja menu kontekstowego
    	ListView lv = (ListView) this.findViewById(android.R.id.list);
    	registerForContextMenu(lv);
    	
    	symulacja.setOnClickListener(this);
    	tytul2.setOnClickListener(this);
    	tytul.setOnClickListener(this);

		// filtrS is assigned only after this call, and filtrL only in onItemSelected, so later
		// rebuilds of the list are the ones that carry both. The totals come after the list
		// because pokazPlan is what fills filtr, which uaktualnijSymulacje uses.
		pokazPlan();
		uaktualnijSymulacje();

	    //sortowanie
    	sortowanie = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    // "K" sorts by category name. Any other stored value sorts by the amount spent, highest
	    // first.
	    sort = sortowanie.getString("sortowanie", "K");

	    if (sort.equals("K"))
	    	filtrS = "kategoria";
	    else
	    	filtrS = "wykon DESC";

	    //pobierz liczbe kategorii z tabeli
    	Long liczbaKategorii = db.pobierzLiczbeKategorii();
	    
        //pobierz sume limitow z tabeli
    	Double sumaLimitow = db.pobierzSumeLimitow() + db.pobierzSumeLimitowS();
    	// The raw bits are zero only for positive 0.0; negative zero has its sign bit set. The
    	// hint therefore appears only when the combined limits are exactly 0.0 and at least one
    	// category exists.
    	Long bitySumyLimitow = Double.doubleToLongBits(sumaLimitow);
	    
	    //jesli istnieją jakieś kategorie i brak limitów
	    if (liczbaKategorii > 0 && bitySumyLimitow == 0) {
	    	//komunikat o braku limitów
	    	snackbar = Snackbar
	    		    .make(findViewById(R.id.snackb), R.string.dodajlimity, Snackbar.LENGTH_LONG);
			//poprawne wyświetlanie komunikatu
	        View sbView = snackbar.getView();TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
	        // Lets a longer hint wrap to three lines instead of being cut off.
	        textView.setMaxLines(3);
	        snackbar.show();
	    }
	    
	    //Ustawianie motywu kolorystycznego
	    if (theme.equals("1")){
        	toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        } else
        if (theme.equals("2")){
        	toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        } else 
        if (theme.equals("3")){
        	toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        }else 
        if (theme.equals("4")){
        	toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        }else 
        if (theme.equals("5")){
        	toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        }else 
        if (theme.equals("6")){
        	toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        }else 
        if (theme.equals("7")){
        	toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        }else 
        if (theme.equals("8")){
        	toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate once the activity is destroyed.
		db.close();
	}
    
	/**
	 * Builds the summary line: the sum of the S and Z limits, and the spending in the current
	 * period (filtr) as amounts and as a percentage. Example: limits 500 + 1500 = 2000 and
	 * spending 800 + 700 = 1500 give proc 75, shown as "75%".
	 */
	private void uaktualnijSymulacje() {
		//pobierz sume wydatkow potrzebnych do symulacji
		Double sumawydatkowS = db.sumawydatkowS(filtr);
		Double sumawydatkowZ = db.sumawydatkowZ(filtr);
		Double sumazestaw = sumawydatkowS + sumawydatkowZ;
		
		ustawieniaFormatuLiczb();
		// Any exception here is swallowed. sumalimitow, sumalimitows and their text then keep the
		// values they had before this call.
		try{
			sumalimitow = db.pobierzSumeLimitow();
			sumalimitows = db.pobierzSumeLimitowS();
			slimitow = nf.format(sumalimitow);
			slimitows = nf.format(sumalimitows);
		}catch (Exception e){
			
		}
		
		Double sumazestawl = sumalimitows + sumalimitow;
		
		ustawieniaFormatuLiczb2();
		// When both limit sums are 0, this division yields Infinity, or NaN if spending is also 0.
		// nf2 prints that result as the format's symbol.
		Double proc = (sumazestaw / sumazestawl)*100;
		
		// nf was set by ustawieniaFormatuLiczb above. Calling ustawieniaFormatuLiczb2 only
		// replaces nf2, so amounts keep two decimals while the percentage has none.
		symulacja.setText(getString(R.string.planstzm) + " " + slimitows + " + " + slimitow + " = " + nf.format(sumazestawl) + " \n " + getString(R.string.realizacja) + " (" + nf2.format(proc) + "%)" +": "+ nf.format(sumawydatkowS) + " + " + nf.format(sumawydatkowZ) + " = " + nf.format(sumazestaw));
		
	}
	
	/**
	 * Returns true only when an active network exists and is connected or still connecting. A null
	 * NetworkInfo counts as offline.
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
	 * Builds the period filters, queries the categories with their limits, and binds them to the
	 * list with custom formatting. It is called again after every change to the filter, the sort,
	 * the view mode or a limit.
	 */
	private void pokazPlan() {		
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	//pobieranie miesiaca poczatkowego
    	 int miesiacpoczatkowy = SP.getInt("poczatek", 1);
		
		
		Calendar rightNow = Calendar.getInstance();
		// The condition below compares today against poczatek-1, so on the start day itself the
		// new period has already begun. Example: with poczatek 10, day 10 gives 10 > 9.
		int dzien = rightNow.get(Calendar.DAY_OF_MONTH);
		
		// The "poczatek" value is used as the day the period starts. 1 means the calendar month.
		// The calendar-month filtr takes the local date; the other filtr forms use date('now')
		// without 'localtime', so their period boundaries follow UTC, while filtrKoniec uses local
		// time.
		if(miesiacpoczatkowy-1 == 0){
			filtr = "substr(data,1,7)=substr(date('now','localtime'),1,7)";
			//dopisanie limitu dla miesiaca 28,29,30 lub 31
			filtrKoniec = " strftime('%d'," + "date('now'" + ",'start of month'" + ",'+1 month'," + "'-1 day','localtime')) ";
		} else if(dzien > miesiacpoczatkowy-1) {
			// Example with poczatek 10 on the 15th of a 30-day month: the range runs from the 1st
			// + 9 days (the 10th) to the month's last day + 9 days (the 9th of next month). In the
			// same case filtrKoniec evaluates to 9 + 1 + 30 = 40.
			filtr = "substr(data,1,10) between "
					//pobierz date poczatkowa
					+" substr(date('now'"+",'start of month','+"+(miesiacpoczatkowy-1)+" days'),1,10) "
					+"and "
					//pobierz date koncowa
					+"substr(date('now'"+",'start of month'"+",'+1 month'," +"'-1 days','+"+(miesiacpoczatkowy-1)+" days'),1,10)";
			//dopisanie limitu i zmiana w SQl do okreslenia przesuniecia dat
			filtrKoniec = " ("+(miesiacpoczatkowy-1)+" + 1 + strftime('%d'," + "date('now'" + ",'start of month'" + ",'+1 month'," + "'-1 day','localtime')))";

		} else {
			// Reached before the start day. Example with poczatek 10 on the 5th: the range runs
			// from last month's 1st + 9 days (its 10th) to the day before this month's 1st + 9
			// days (this month's 9th). filtrKoniec is then simply 10.
			filtr = "substr(data,1,10) between "
					//pobierz date poczatkowa
					+" substr(date('now'"+",'start of month','-1 month','+"+(miesiacpoczatkowy-1)+" days'),1,10) "
					+"and "
					//pobierz date koncowa
					+"substr(date('now'"+",'start of month'"+",'-1 days'"+",'+"+(miesiacpoczatkowy-1)+" days'),1,10)";	
			//dopisanie limitu i zmiana w SQl do okreslenia przesuniecia dat
			filtrKoniec = " "+(miesiacpoczatkowy-1)+" + 1 ";
		}

		
    	listaPlan = (ListView) this.findViewById(android.R.id.list);

    	//pobranie danych z bazy
       	cursor = db.pobierzKategorieLimityw(filtr, filtrL, filtrS, filtrKoniec);
    	// Ties the new cursor to the activity lifecycle. Each rebuild creates and registers
    	// another cursor.
    	startManagingCursor(cursor);

    	// Columns map to the views in naString by position, so the two arrays must stay the same
    	// length and order. "wykon" and KEY_KATEGORIA each feed several views, and the binder
    	// tells those apart by view id.
    	String[] daneS = new String[] {BazaWydatkow.KEY_LIMITW, BazaWydatkow.KEY_KATEGORIA, "kwota","wykon","pozost", "dni", "dowydania", "kwotadz", "wykon", BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KATEGORIA};

    	int[] naString = new int[] {R.id.text2plankwota, R.id.text1planopis, R.id.text4kwotawyd, R.id.text4prockwota, R.id.text4pozostkwota, R.id.text4bbb, R.id.text4ddd, R.id.text4fff, R.id.v, R.id.lkata, R.id.lkat, R.id.bCircle};
    	
    	 widok = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
 	    values = widok.getString("widoklimit", "1");
 	    
 	    // "widoklimit" picks the row layout: "0" the simple one, anything else (default "1") the
 	    // extended one. The same ids are bound in both layouts.
 	    if(values.contentEquals("0")) {
 	    	plan = new SimpleCursorAdapter(this, R.layout.wpisyplanlimitw, cursor, daneS, naString);
 	    } else {
 	    	plan = new SimpleCursorAdapter(this, R.layout.wpisyplanlimitwzaaw, cursor, daneS, naString);
 	    }

    	// Returning true means the binder has filled the view itself. Returning false leaves the
    	// view to SimpleCursorAdapter's default text binding. The binder treats cursor column 13
    	// as the colour string, column 1 as the category name and column 4 as the progress value.
    	plan.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				
				// The colour column paints the whole row background with the category's colour.
				if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)){
					String kolor = cursor.getString(13);
					
					RelativeLayout rl = (RelativeLayout) view;
					rl.setBackgroundColor(Color.parseColor(kolor)); 
					
					return true;
				}
				
				// These styling branches follow the "widok" key, read on every bound view, not the
				// "widoklimit" key that chose the layout. A value other than "0" or "1" skips both
				// branches.
				String values = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("widok", "1");
				
				if(values.contentEquals("0")) {
					if (view.getId() == R.id.lkat){
						
						String kolor = cursor.getString(13);

						float d = getResources().getDisplayMetrics().density;
						// Converts 8dp to pixels. Example: at density 2.0 this gives 16 px.
						int margin = (int)(8 * d); // margines 8dp

						// "#ffffff" marks a category without its own colour. Such a category gets
						// no left inset, while a coloured one is shifted right by the margin.
						if(!kolor.equals("#ffffff")) {
	        		        RelativeLayout rl = (RelativeLayout) view;

	        		        //Create new layout parameters
	        		        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	        		                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	        		        layoutParams.setMargins(margin, 0, 0, 0);

	        		        //Set the params to the relative layout
	        		        rl.setLayoutParams(layoutParams);
	        				rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel)); 
	        			} else {
	        				RelativeLayout rl = (RelativeLayout) view;

	        		        //Create new layout parameters
	        		        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	        		                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

	        		        layoutParams.setMargins(0, 0, 0, 0);
	        		        //Set the params to the relative layout
	        		        rl.setLayoutParams(layoutParams);
	        				
	        				rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
	        			}
	        			
	        			return true;
					} else if (view.getId() == R.id.bCircle){
						//ukrywanie kółka w tym widoku
						TextView tvCircle = (TextView) view;
						// The simple view never shows the initial-letter circle.
						tvCircle.setVisibility(View.GONE);
						
						return true;
					}
				} else if(values.contentEquals("1")) {
					if (view.getId() == R.id.lkat){
						
						String focusview = cursor.getString(13);
						
						float d = getResources().getDisplayMetrics().density;
						
						// In this view both cases end with zero margins and the same background.
						// Only the circle below differs by colour.
						if(!focusview.equals("#ffffff")) {
	        		        RelativeLayout rl = (RelativeLayout) view;

	        		        //Create new layout parameters
	        		        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	        		                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	        		        layoutParams.setMargins(0, 0, 0, 0);

	        		        //Set the params to the relative layout
	        		        rl.setLayoutParams(layoutParams);
	        				rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel)); 
	        			} else {
	        				RelativeLayout rl = (RelativeLayout) view;

	        		        //Create new layout parameters
	        		        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	        		                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

	        		        layoutParams.setMargins(0, 0, 0, 0);
	        		        //Set the params to the relative layout
	        		        rl.setLayoutParams(layoutParams);
	        				
	        				rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
	        			}
	        			
	        			return true;
					} else if (view.getId() == R.id.bCircle){
						String focusview = cursor.getString(13);
						// Takes the first letter of the category name, upper-cased. Example:
						// "food" shows "F".
						String sCircle = cursor.getString(1).substring(0, 1).toUpperCase();
						
						if(!focusview.equals("#ffffff")) {
							TextView tvCircle = (TextView) view;
				        	tvCircle.setVisibility(View.VISIBLE);
	        		        // The circle's background must be a LayerDrawable with a
	        		        // GradientDrawable layer R.id.circle, or these casts fail.
	        		        LayerDrawable layerDrawable = (LayerDrawable) tvCircle.getBackground();
	        		        GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.circle);
	        		        // Change the color of the background circle for the passed-in color.
	        		        shape.setColor(Color.parseColor(focusview));
	        		        tvCircle.setText(sCircle);
	        			} else {
	        				TextView tvCircle = (TextView) view;
		        			tvCircle.setVisibility(View.GONE);
	        			}
	        			
	        			return true;
					}
					
				} 
				
				
				
				// Checked by view id before any columnIndex test because "wykon" also feeds a text
				// view. Only the ProgressBar is handled here.
				if (view.getId() == R.id.v) {
					Double amount = cursor.getDouble(4);
					// intValue truncates toward zero. Example: 87.9 gives progress 87.
					int amountInt = amount.intValue();
					String focusview = cursor.getString(13);
		        		        
					//kolorowe paski
					ProgressBar pb = (ProgressBar) view;
					pb.setProgress(amountInt);
					pb.setScaleY(1.2f);
					
					
					// Uncoloured categories get a fixed fallback tint so the bar stays visible.
					if(focusview.equals("#ffffff")) {
						pb.getProgressDrawable().setColorFilter(Color.parseColor("#5e6fa6"), PorterDuff.Mode.SRC_IN);
					} else
						pb.getProgressDrawable().setColorFilter(Color.parseColor(focusview), PorterDuff.Mode.SRC_IN);
					
					return true;
				}

				// Spending is shown in bold once it reaches the limit. Example: limit 200 and
				// spent 200 is bold, spent 199.99 is normal. A limit of 0 never turns bold.
				if(columnIndex == 3) {
					TextView tvPlankwotaN = (TextView) view;

					//sprawdzenie przekroczenia limitu
					Double limit = cursor.getDouble(cursor.getColumnIndex(BazaWydatkow.KEY_LIMITW));
					Double kwota = cursor.getDouble(cursor.getColumnIndex("kwota"));

					if(kwota < limit || limit == 0) {
						ustawieniaFormatuLiczb();
						String sKwota = nf.format(kwota);
						tvPlankwotaN.setText(sKwota);
						tvPlankwotaN.setTypeface(null, Typeface.NORMAL);
					} else {
						ustawieniaFormatuLiczb();
						String sKwota = nf.format(kwota);
						tvPlankwotaN.setText(sKwota);
						tvPlankwotaN.setTypeface(null, Typeface.BOLD);
					}
					return true;
				}
				
				//formatowanie wartosci liczbowych
				if (columnIndex == 2 || columnIndex == 8 || columnIndex == 11) {
					// Plain two-decimal formatting with grouping. Example: 1234.5 shows "1,234.50"
					// in an English locale.
					Double amount = cursor.getDouble(columnIndex);
					TextView tvPlanwyd = (TextView) view;
					ustawieniaFormatuLiczb();
					String sKwota = nf.format(amount);
					tvPlanwyd.setText(sKwota);
					return true;
				}
				
				//formatowanie wartosci liczbowych
				if (columnIndex == 10) {
					Double amount = cursor.getDouble(columnIndex);
					TextView tvPlanwyd = (TextView) view;
					// A negative value is shown as "--" instead of a number.
					if(amount < 0) {
						tvPlanwyd.setText("--");
					} else {
						ustawieniaFormatuLiczb();
						String sKwota = nf.format(amount);
						tvPlanwyd.setText(sKwota);
					}

					return true;
				}
				// Every other column falls back to the adapter's default text binding.
				return false;
			}
    	});

		listaPlan.setAdapter(plan);	
		// Scrolls back to the top after each rebuild. onClick overrides this afterwards when it
		// restores the edited row.
		listaPlan.setSelection(0);
		
		//Definiuj reakcje na klikniecie
    	listaPlan.setOnItemClickListener(this);
    }

    /**
     * Uses the device's default locale, so the decimal and grouping separators follow it. Example:
     * 12.5 shows "12.50".
     */
    private void ustawieniaFormatuLiczb() {
        nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
    }
    /**
     * Rounds to a whole number. Example: 74.6 shows "75".
     */
    private void ustawieniaFormatuLiczb2() {
        nf2 = NumberFormat.getInstance();
		nf2.setMinimumFractionDigits(0);
		nf2.setMaximumFractionDigits(0);
		nf2.setGroupingUsed(true);
    }
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    //wywołanie nowego menu
		getMenuInflater().inflate(R.menu.activity_main3, menu);
		
		//widoczność w activity
		MenuItem plan = menu.findItem(R.id.mSort);
		MenuItem plan2 = menu.findItem(R.id.mWidok);

		// Sort and view toggles are turned on for this screen because the shared menu resource is
		// also inflated elsewhere.
		plan.setVisible(true);
		plan2.setVisible(true);

		//filtrowanie
		filterSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.mfiltruj));

		filterAdapter = ArrayAdapter.createFromResource(this, R.array.filtryLimity, R.layout.dspinner);
		filterAdapter.setDropDownViewResource(R.layout.dropdownspinner);
		filterSpinner.setAdapter(filterAdapter);

		// The listener is attached before the saved position is applied, so the restored position
		// reaches onItemSelected, which sets filtrL and rebuilds the list.
		filterSpinner.setOnItemSelectedListener(this);
	        
	    saveFiltryLimity = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to 0 (all S categories) when nothing has been saved yet.
		int selected2 = saveFiltryLimity.getInt("sharedFiltrL", 0);
		filterSpinner.setSelection(selected2);
		return true;
    }
	
	//Obsluga klikniec w menu
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.mSort:
	        // Reads the stored order, not filtrS, and switches to the other order. It then writes
	        // the new value back so the next tap toggles again.
	        sort = sortowanie.getString("sortowanie", "K");
	    	if (sort.equals("W")){
	    		filtrS = "kategoria";
	    		pokazPlan();
	    		
	    		SharedPreferences.Editor editor = sortowanie.edit();
	    		editor.putString("sortowanie", "K");
	    		editor.commit();
	    		
		    	//komunikat o sortowaniu
		    	snackbar = Snackbar
		    		    .make(findViewById(R.id.snackb), R.string.sortkat, Snackbar.LENGTH_SHORT);
				//poprawne wyświetlanie komunikatu
				View sbView = snackbar.getView();
				TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
				textView.setMaxLines(3);

		        snackbar.show();
	    	}
	    	else {
            	filtrS = "wykon DESC";
            	pokazPlan();
            	
            	SharedPreferences.Editor editor = sortowanie.edit();
        		editor.putString("sortowanie", "W");
        		editor.commit();
        		
		    	//komunikat o sortowaniu
		    	snackbar = Snackbar
		    		    .make(findViewById(R.id.snackb), R.string.sortwykon, Snackbar.LENGTH_SHORT);
				//poprawne wyświetlanie komunikatu
				View sbView = snackbar.getView();
				TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
				textView.setMaxLines(3);

		        snackbar.show();
	    	}
	        
	      break;
	      
	      //widok
	    case R.id.mWidok:
	    	// The preference is committed before pokazPlan because pokazPlan reads "widoklimit" to
	    	// pick the row layout.
	    	values = widok.getString("widoklimit", "1");
	    	
	    	if(values.contentEquals("0")) {
	    		SharedPreferences.Editor editor = widok.edit();
	    		editor.putString("widoklimit", "1");
	    		editor.commit();
	    		pokazPlan();

	    	} else {
	    		SharedPreferences.Editor editor = widok.edit();
	    		editor.putString("widoklimit", "0");
	    		editor.commit();
	    		pokazPlan();
	    	}
	    	
	      break;
	    case android.R.id.home:
	    	// Saves the spinner position before finishing so it is restored on the next visit.
	    	// Execution then continues past the switch to super.
	    	int selected = filterSpinner.getSelectedItemPosition();

	    	//aktualizowanie preferencji
	    	SharedPreferences.Editor editor = saveFiltryLimity.edit();
	    	editor.putInt("sharedFiltrL", selected);
	    	editor.commit();
	    	finish();
	    	break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
	       
		// Only the toolbar filter spinner is handled. Every branch shows layLimit and rebuilds the
		// list with the new filtrL.
		if(parent.getId() == R.id.mfiltruj){
			
    		//kategorie stale
	        if (position == 0) {
	        	// Positions 0 and 1 are the S categories (all, or only those with a limit above
	        	// 0). Positions 2 and 3 are the same pair for the Z categories.
	        	filtrL = "rodzaj='S'";
	        	layLimit.setVisibility(View.VISIBLE);
	        	pokazPlan(); 
	        } else
		       	if (position == 1){
		       		filtrL = "limitw>0 and rodzaj='S'";
		       		layLimit.setVisibility(View.VISIBLE);
		            pokazPlan();           
		       	} else
    		//kategorie zmienne
	        if (position == 2) {
	        	filtrL = "rodzaj='Z'";
	        	layLimit.setVisibility(View.VISIBLE);
	        	pokazPlan(); 
	        } else
		       	if (position == 3){
		       		filtrL = "limitw>0 and rodzaj='Z'";
		       		layLimit.setVisibility(View.VISIBLE);
		            pokazPlan();           
		       	} else 
		       	if (position == 4){
		       		// Position 4 keeps categories whose spending is at least 100% of limitw,
		       		// rounded to two places. Example: 150 spent of a 100 limit gives 150.0.
		       		// Position 5 and any higher position keep those below 100%.
		       		filtrL = "round((total(kwota)*0.1/0.1/ limitw*0.1/0.1*100.0),2)>=100.0";
		       		layLimit.setVisibility(View.VISIBLE);
		            pokazPlan();           
		       	} else {
		       		filtrL = "round((total(kwota)*0.1/0.1/ limitw*0.1/0.1*100.0),2)<100.0";
		       		layLimit.setVisibility(View.VISIBLE);
		            pokazPlan();           
		       	}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onClick(View v) {

	    switch (v.getId())
	    {
		// Id 1 is the limit dialog's positive button, renumbered in dodajLimit. An empty field
		// only shows a toast and leaves the dialog open.
		case 1:
			//pobierz id z argumentów
			long xid = arguments.getLong("id");
			int position = arguments.getInt("position");
			
			String slimit = wysokosclimitu.getText().toString();
			if(!slimit.equals("")){

				Double ilimit2 = Utils.kwota(this, slimit);
				// A null result from Utils.kwota ends the handler with no save, and the dialog
				// stays open.
				if (ilimit2 == null) {
					break;
				}
				// Rounds to whole cents. Example: 12.3456 becomes 1234.56, Math.round gives 1235,
				// and the stored limit is 12.35.
				Double ilimit = Math.round(ilimit2 * 100)/100.0;


			 	//uaktualnij limit w bazie danych
				db.updateLimit(xid, ilimit);
			 	
			 	//zamknij dialog
			 	limitDialog.cancel();
			 	
			 	// pokazPlan runs a new query and scrolls to the top, so the edited row's position
			 	// is restored afterwards. The totals are refreshed last because the limit sums
			 	// have changed.
			 	pokazPlan();
			 	listaPlan.setSelection(position);
			 	uaktualnijSymulacje();
			 	
			} else
	    		Toast.makeText(this, R.string.niewypelniono , Toast.LENGTH_LONG).show();
		   break;
	    case R.id.tvTytRap2:

	    	// Saves the filter position the same way as the home button, then finishes this screen
	    	// and opens Plan.
	    	int selected2 = filterSpinner.getSelectedItemPosition();

	    	//aktualizowanie preferencji
	    	SharedPreferences.Editor editor2 = saveFiltryLimity.edit();
	    	editor2.putInt("sharedFiltrL", selected2);
	    	editor2.commit();
	    	finish();
	    	startActivity(new Intent(this, Plan.class));     
	       break;	
	    }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position matches the cursor row because the list binds this cursor directly.
		// Column 7 is read as the category id that updateLimit and the dialog's queries use.
		cursor.moveToPosition(position);

		long xid = cursor.getLong(7);
		
		//ukryty argument id
		arguments.putLong("id", xid);
		arguments.putInt("position", position);
		dodajLimit();
	}

	/**
	 * Shows the edit dialog for the category stored in arguments and prefills it with that
	 * category's current limit and its average limit.
	 */
	private void dodajLimit(){
        AlertDialog.Builder builder = MyDialogDL.create(Limityw.this, getLayoutInflater(), R.string.ustallimit);
	        // This placeholder listener only makes the builder create the positive button. After
	        // show() its click handler is replaced, so a tap no longer closes the dialog by itself
	        // and onClick can keep it open when the input is invalid.
	        builder.setPositiveButton(getString(R.string.zapisz), new DialogInterface.OnClickListener() {
	        	
				public void onClick(DialogInterface dialog, int id) {
				}
			});

	        builder.setNegativeButton(getString(R.string.anuluj), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                limitDialog.cancel();
	            }
	        });
	        limitDialog = builder.create();
	        limitDialog.show();
	        // The dialog's views and buttons can be looked up only after show(), since the content
	        // is created then.
	        wysokosclimitu = (EditText)limitDialog.findViewById(R.id.etKategoriakd);

	       	wysokosclimitu.setOnTouchListener(this);
	        
	        
			srednialimitu = (TextView) limitDialog.findViewById(R.id.tvSredniaLimit);
			long xid = arguments.getLong("id");
			 //pokazywanie średnich wartosci
			 ustawieniaFormatuLiczb();
				// A missing or non-numeric average from wezSredniaLimit fails the parse, and "--"
				// is shown instead.
				try{
					srednialimitu.setText(getResources().getString(R.string.srednialimit) + " " + nf.format(Double.parseDouble(db.wezSredniaLimit(xid))));
				}catch (Exception e){
					srednialimitu.setText(getResources().getString(R.string.srednialimit) + " " + "--");
				}
					
	        wysokosclimitu.setText(db.wezLimitKategorii(xid));
	        //set focus to edittext
	        wysokosclimitu.requestFocus();

	        // Opens the keyboard together with the dialog so the user can type the new limit
	        // straight away.
	        limitDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		    
			//przeniesienie kursora na koniec
		    // The cursor goes to the end so typing appends to the loaded limit.
		    wysokosclimitu.setSelection(wysokosclimitu.getText().length());
	        
	        
	        negative_button = limitDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	        positive_button = limitDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	        
	        // Gives the positive button id 1, which onClick uses to recognise it, and makes this
	        // activity its click listener.
	        positive_button.setId(1);
	        positive_button.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Only the first event of a held back key is handled, so a long press does not repeat it.
	    // This saves the spinner position before finishing.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	// An exception is swallowed here, for example when filterSpinner is still null before
	    	// the options menu exists. True is returned either way, so the key never reaches
	    	// super.
	    	try {
	    		int selected = filterSpinner.getSelectedItemPosition();

	        	//aktualizowanie preferencji
	        	SharedPreferences.Editor editor = saveFiltryLimity.edit();
	        	editor.putInt("sharedFiltrL", selected);
	        	editor.commit();
		        finish();
	    	}
	    	catch (Exception e) {
	    		
	    	}
		    return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Index 2 of getCompoundDrawables is the right-hand drawable, which serves as a clear
		// button.
		final int DRAWABLE_RIGHT = 2;
		
		switch (v.getId()){
		case R.id.etStale:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if(event.getRawX() >= (wysokoscstale.getRight() - wysokoscstale.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
					wysokoscstale.setText("");
					wysokoscstale.requestFocus();
					
		 	       	InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 	       	mgr.showSoftInput(wysokoscstale, InputMethodManager.SHOW_IMPLICIT);
		 	       	return true;
				}
			}
			// brak break: dalej sprawdzane jest pole limitu
		case R.id.etKategoriakd:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Compares the touch's view-local x with the field width minus the icon width.
				// Example: a 600 px field with a 48 px icon clears on touches at x ≥ 552.
				if(event.getX() >= (wysokosclimitu.getWidth() - wysokosclimitu.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
					wysokosclimitu.setText("");
					wysokosclimitu.requestFocus();
					
		 	       	InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 	       	mgr.showSoftInput(wysokosclimitu, InputMethodManager.SHOW_IMPLICIT);
		 	       	return true;
				}
			}
			break;

		 }
		// Returning false for every other touch lets the EditText handle it normally, for example
		// to place the cursor.
		return false;
	}

}
