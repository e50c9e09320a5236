/*
 * Shows the current budget period's spending limits per category in a list, with the period's
 * total spending and the total of all limits, and lets the user edit a category's limit in a
 * dialog. onCreate opens the database and applies preferences. PokazRaport then builds the SQL
 * period filter and the list adapter, and wyliczSume fills the totals from that same filter, so
 * PokazRaport must run first. The sort button, the toolbar filter spinner and the view menu item
 * change filtrS, filtrL or the layout preference, then rebuild the list. Tapping a row stores its
 * id in bundle and opens the limit dialog, whose Save button is handled in onClick. Leaving
 * through the toolbar, the back key or the title views saves the spinner position, which
 * onCreateOptionsMenu restores.
 */
package com.mg.wydatki;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorAdapter.ViewBinder;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({"SimpleDateFormat", "NewApi", "InflateParams", ","})
public class WydWgLimit extends AppCompatActivity implements OnClickListener, OnItemSelectedListener, 
																											OnItemClickListener, OnTouchListener {
	
	// Default shared preferences, kept so the mWidok menu item can flip "widoklimitW" and rebuild
	// the list with the other row layout.
	SharedPreferences widok;
	SimpleCursorAdapter categoryAdapter;
	// Adapter for the limits list. PokazRaport replaces it on every reload, so the ViewBinder
	// attached to it is recreated each time as well.
	SimpleCursorAdapter plan;
	ArrayAdapter<CharSequence> filterAdapter;
	// Stored sort key: "K", "W1" or "W2", read from "sortowanieL" and mapped to the ORDER text in
	// filtrS.
	String sort;
	ListView listaPlan;
	TextView suma, sumalim, tytul, tytul2, tytul3, tytul4, srednialimitu, circle;
	ImageView bmImage;
	Cursor cursor;
	// Opened in onCreate and closed in onDestroy. Every query and the limit update go through it,
	// including those the list binder makes while rows are drawn.
	private BazaWydatkow database;
	DatePicker dpdata, dpdo, dpod;
	NumberFormat numberFormat, wholeNumberFormat;
	// filtr is the SQL date condition for the current period and filtrKoniec an SQL expression
	// built with it. Both are set only by PokazRaport, and wyliczSume and the row binder read them
	// afterwards.
	String sdata, filtr, filtrKoniec, skwota, sdat;
	Button  buttone, buttoncopy, data, graf, buttonc, buttonb, 
	buttona, negative_button, positive_button, sortow, przelacznik;
	SharedPreferences sortowanie, saveFiltryLimityW, saveFiltryR1;
	// filtrwx is the period-start offset (poczatek minus one) as text. filtrL is the extra row
	// condition chosen in the filter spinner, and it is still null on the first PokazRaport call
	// in onCreate.
	String sopis="", values, filtrwx, kateg, filtrL, sopis2="";
	// Carries the tapped row's id and position from onItemClick to dodajLimit and to the Save
	// handler in onClick.
	Bundle bundle = new Bundle();
	AlertDialog alert, cancelDialog, deleteDialog, editDialog, limitDialog, 
				extraDialog, copy;
	EditText kategoria, kwota, opis;
	EditText wysokosclimitu, wysokoscstale, kategoriakd, kwotae;
	Spinner spin, filterSpinner;
	Toolbar toolbar;
	// ORDER BY text passed to the limits query. If "sortowanieL" holds none of the three known
	// keys, it stays null.
	String filtrS, values1;
	LinearLayout layAd;
	AdActivity adManager;
	private int mGroupIdColumnIndex;
	Snackbar snackbar ;
	// Set when onCreate has already loaded an ad, so the first onResume that follows skips a
	// second load.
	boolean reklamaWczytana;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The database is opened before anything else, because PokazRaport and wyliczSume below
		// query it immediately.
		database = new BazaWydatkow(this);
		database.open();
        overridePendingTransition(0, 0);
        Utils.onActivityCreateSetTheme(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String motyw = prefs.getString("theme", "1");
		// Any theme value other than "1" to "8" leaves the theme to
		// Utils.onActivityCreateSetTheme. The same values pick the toolbar colour at the end of
		// onCreate.
		if (motyw.equals("1"))
		    {setTheme(R.style.AppTheme);}
		else if (motyw.equals("2"))
    	    {setTheme(R.style.AppTheme2);}
		else if (motyw.equals("3"))
    	    {setTheme(R.style.AppTheme3);}
		else if (motyw.equals("4"))
	        {setTheme(R.style.AppTheme4);}
		else if (motyw.equals("5"))
    	    {setTheme(R.style.AppTheme5);}
		else if (motyw.equals("6"))
    	    {setTheme(R.style.AppTheme6);}
		else if (motyw.equals("7"))
    	    {setTheme(R.style.AppTheme7);}
        else if (motyw.equals("8"))
                {setTheme(R.style.AppTheme8);}
        SharedPreferences ekran = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		/*Blokada zrzutów ekranu*/
		String blokada = ekran.getString("blokuj", "1");
		// The default "1" leaves screenshots allowed. Only "0" adds FLAG_SECURE, which blocks
		// screenshots and hides the window content in the recent-apps view.
		if (blokada.equals("0"))
			{getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);}
		setContentView(R.layout.listaraportowexpwydlim);
		
		String naglowek = getResources().getString(R.string.wydatki);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(0xFFFFFFFF);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(naglowek);

		suma = (TextView) findViewById(R.id.tvSumaWydR);
		sumalim = (TextView) findViewById(R.id.tvSumaWydRL);
		tytul = (TextView) findViewById(R.id.tvTytRap);
		tytul2 = (TextView) findViewById(R.id.tvTytRap2);
		tytul3 = (TextView) findViewById(R.id.tvTytRap3);
		tytul4 = (TextView) findViewById(R.id.tvTytRap4);
		circle = (TextView) findViewById(R.id.bCircle);
		bmImage = (ImageView) findViewById(R.id.bmImage);
		sortow = (Button) findViewById(R.id.sort);

		sortowanie = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Starts with the order that matches the saved key. The sort button then moves through K,
		// W1, W2 and back to K.
		sort = sortowanie.getString("sortowanieL", "K");
		if(sort.equals("K"))
		{
			filtrS=" rodzaj desc ";
		}
		else if(sort.equals("W1"))
		{
			filtrS=" wykon DESC ";
		}
		else if(sort.equals("W2"))
		{
			filtrS=" wykon ASC ";
		}

		// Must come before wyliczSume, which sums spending with the filtr string that PokazRaport
		// sets.
		PokazRaport();

		wyliczSume();

		tytul2.setOnClickListener(this);
		tytul3.setOnClickListener(this);
		tytul4.setOnClickListener(this);
		tytul.setOnClickListener(this);
		sortow.setOnClickListener(this);

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("list", "2");
		editor.apply();

		Date o = new Date();
		SimpleDateFormat df4 = new SimpleDateFormat("yyyy-MM-dd");
		String mias = df4.format(o);

		// An ad is shown only when the device has a network and database.policzFace() differs from
		// today's date as yyyy-MM-dd. In every branch layAd and adManager are assigned, because
		// onResume reads them.
		if (isOnline())
        {
            if (!mias.equals(database.policzFace()))
            {
                layAd = (LinearLayout)findViewById(R.id.layad);
                layAd.setVisibility(View.VISIBLE);
                adManager = (AdActivity)getApplication();
                adManager.loadAd(layAd);
                // Prevents onResume, which runs right after onCreate, from loading the same ad a
                // second time.
                reklamaWczytana = true;
            }
            else
            {
                layAd = (LinearLayout)findViewById(R.id.layad);
                adManager = (AdActivity)getApplication();
                layAd.setVisibility(View.GONE);
            }
        }
        else
        {
            layAd = (LinearLayout)findViewById(R.id.layad);
            adManager = (AdActivity)getApplication();
            layAd.setVisibility(View.GONE);
        }

		Long ileKat = database.pobierzLiczbeKategorii();

		// The sum's raw bits are zero only for +0.0. So the hint appears when categories exist and
		// both limit sums add up to exactly positive zero; a sum of -0.0 gives nonzero bits and
		// shows nothing.
		Long limity = Double.doubleToLongBits(database.pobierzSumeLimitow() + database.pobierzSumeLimitowS());
		if(ileKat>0 && limity==0)
		{
            snackbar = Snackbar
	            .make(findViewById(R.id.snackb), R.string.dodajlimity, Snackbar.LENGTH_LONG);
			   // Lets the hint text wrap to up to three lines instead of being cut short.
			   TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
			   textView.setMaxLines(3); 
            snackbar.show();
		}

        if(motyw.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        }
        else if(motyw.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        }
        else if(motyw.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        }
        else if(motyw.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        }
        else if(motyw.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        }
        else if(motyw.equals("6")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
		}
        else if(motyw.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        }
        else if(motyw.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate once the activity is destroyed.
		database.close();
	}

	public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, and true while a network is connected or
        // still connecting.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

	private void PokazRaport()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// poczatek is the day the budget period starts (default 1). Its offset pocz-1 shifts the
		// SQL month boundaries. An offset of zero means the period is the calendar month.
		int pocz = prefs.getInt("poczatek", 1);
		Calendar cald = Calendar.getInstance();
        int dzien = cald.get(Calendar.DAY_OF_MONTH);
        filtrwx = (pocz-1)+"";
        if(pocz-1==0)
        {
        	// The month is taken from the local date; filtrKoniec also adds 'localtime', and dzien
        	// comes from the device's local calendar.
        	filtr="substr(data,1,7)=substr(date('now','localtime'),1,7)";
        	filtrKoniec=" strftime('%d',date('now','start of month','+1 month','-1 day','localtime')) ";
        }
        else if(dzien>pocz-1)
		{
			filtr="substr(data,1,10) between "
			+" substr(date('now','start of month','+"+(pocz-1)+" days'),1,10)"+" and"+
			" substr(date('now','start of month','+1 month','-1 days','+"+(pocz-1)+" days'),1,10)";
			// The days-of-month count comes from strftime('%d') of the month's last day, plus the
			// offset plus one, all as SQL text for the query to evaluate.
			filtrKoniec=" ("+(pocz-1)+" + 1 "+"+ strftime('%d',date('now','start of month','+1 month','-1 day','localtime')))";
		}
		else
		{
			filtr="substr(data,1,10) between "
			+" substr(date('now','start of month','-1 month','+"+(pocz-1)+" days'),1,10)"+" and"+
			" substr(date('now','start of month','-1 days','+"+(pocz-1)+" days'),1,10)";
			filtrKoniec=" "+(pocz-1) + " + 1 ";
		}

		listaPlan = (ListView) findViewById(android.R.id.list);
		// The query combines the period filter, the filtrKoniec expression, the sort order and the
		// spinner's row filter into a single cursor.
		cursor = database.pobierzKategorieLimitywL(filtr, filtrKoniec, filtrS, filtrL);
		// The activity then deactivates and requeries this cursor along with its own lifecycle.
		startManagingCursor(cursor);

		// Fourteen columns map to fourteen views in order. KEY_KATEGORIA and "wykon" repeat so
		// that the binder below is called for extra views (lkat, bCircle, text4ggg, bmImage, v),
		// which it matches by view id rather than by column.
		String[] from = new String[] {BazaWydatkow.KEY_LIMITW, BazaWydatkow.KEY_KATEGORIA, "kwota", "wykon", "pozost", "dni", "dowydania", "kwotadz", "wykon", BazaWydatkow.KEY_KOLOR, 
		BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KATEGORIA };
		int[] to = new int[] {R.id.text2plankwota, R.id.text1planopis, R.id.text4kwotawyd, R.id.text4prockwota, R.id.text4pozostkwota, R.id.text4bbb, 
		R.id.text4ddd, R.id.text4fff, R.id.v, R.id.lkata, R.id.lkat, R.id.bCircle,R.id.text4ggg, R.id.bmImage };

		widok = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		values = widok.getString("widoklimitW", "1");
		if(values.contentEquals("0"))
		{
			plan = new SimpleCursorAdapter(this, R.layout.wpisyplanlimitwzaawlim, cursor, from, to);
		}
		else
		{
			plan = new SimpleCursorAdapter(this, R.layout.wpisyplanlimitwzaawlim2, cursor, from, to);
		}
		// The checks run in order. First the colour column, then specific view ids, then the
		// numeric cursor columns 3, 2/8/11 and 10. Returning false hands the view to
		// SimpleCursorAdapter's default text binding.
		plan.setViewBinder(new ViewBinder() 
		{        
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex)
		{
		
		if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
            // Column 13 is read as a colour string such as "#ffffff". Color.parseColor throws
            // IllegalArgumentException on text it cannot parse.
            String colorString = cursor.getString(13);
            ((RelativeLayout) view).setBackgroundColor(Color.parseColor(colorString));
            return true;
		}

		if (view.getId()== R.id.bmImage) 
		{
			ImageView image = (ImageView) view;
			String kategoria = cursor.getString(1);
			
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            Date dataPrzed=cal.getTime();
            SimpleDateFormat sdfw =new SimpleDateFormat("yyyy-MM-dd");				    	
            String datafp = sdfw.format(dataPrzed);
			
            // Compares this period's spending for the category with the figure for the period a
            // month earlier. Example: 120.50 minus 100.00 gives 20.50, above 0.01, so the up arrow
            // shows. A gap within ±0.01 counts as flat. A NaN difference matches no branch and
            // leaves the image unchanged.
            Double wyd1mak = database.wbmK(filtr, kategoria);
            Double wyd2mak = database.porownajPoprzedniK(filtrwx, datafp, kategoria);
            Double roznica = wyd1mak - wyd2mak;
            if (roznica > 0.01)
            {
                image.setBackgroundResource(R.drawable.wup);
            }
            else if (roznica >= -0.01 && roznica <= 0.01)
            {
                image.setBackgroundResource(R.drawable.tflat);
            }
            else if (roznica < -0.01)
            {
                image.setBackgroundResource(R.drawable.wdown);
            }
					    	
            return true;
		}

		if (view.getId()== R.id.text4ggg) 
		{
			TextView text4bmak = (TextView) view;
			String kategoria = cursor.getString(1);

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            Date dataPrzed=cal.getTime();
            SimpleDateFormat sdfw =new SimpleDateFormat("yyyy-MM-dd");
            String datafp = sdfw.format(dataPrzed);

            // Same difference as the arrow, shown as an absolute value. An increase uses the
            // wydatki colour and a decrease the dochody colour, so -15.25 is shown as 15.25.
            // numberFormat is used as already set by an earlier ustawieniaFormatuLiczb call, such
            // as the one in wyliczSume from onCreate.
            Double wyd1mak = database.wbmK(filtr, kategoria);
            Double wyd2mak = database.porownajPoprzedniK(filtrwx, datafp, kategoria);
            Double roznica = wyd1mak - wyd2mak;
            if (roznica > 0.01)
            {
                text4bmak.setText(numberFormat.format(roznica));
                text4bmak.setTextColor(getResources().getColor(R.color.wydatki));
            }
            else if (roznica >= -0.01 && roznica <= 0.01)
            {
                text4bmak.setText(numberFormat.format(roznica));
                text4bmak.setTextColor(getResources().getColor(R.color.tekst2));
            }
            else if (roznica < -0.01)
            {
                roznica = roznica * -1;
                text4bmak.setText(numberFormat.format(roznica));
                text4bmak.setTextColor(getResources().getColor(R.color.dochody));

            }

            return true;
		}

		SharedPreferences widok = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// This reads the "widok" key, which is separate from "widoklimitW" that chose the row
		// layout. With any value other than "0" or "1", lkat and bCircle fall through to the
		// column checks below.
		String widokPlanu = widok.getString("widok", "1");
		if (widokPlanu.contentEquals("0"))
		  {
			if (view.getId()== R.id.lkat) 
			  {
				String colorString1 = cursor.getString(13);
				final float scale = getResources().getDisplayMetrics().density;
				// Eight density-independent pixels converted to real pixels. Coloured categories
				// get this left inset on the row background, while white (uncoloured) ones get
				// none.
				int margines = (int) (8 * scale);
				if(!colorString1.equals("#ffffff"))
					{
						RelativeLayout layer = (RelativeLayout) view;
						RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
						lp6.setMargins(margines, 0, 0, 0);
						layer.setLayoutParams(lp6);
						layer.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel)); 
					}
				else
					{
						RelativeLayout layer = (RelativeLayout) view;
						RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
						lp6.setMargins(0, 0, 0, 0);
						layer.setLayoutParams(lp6);
						layer.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel)); 
					}
				return true;
			  }
			 if (view.getId()== R.id.bCircle) 
		    {
			  TextView text4bCircle = (TextView) view;
    	      // In this mode the letter badge is always hidden.
    	      text4bCircle.setVisibility(View.GONE);
			  return true;
		    }
		  }
		else if (widokPlanu.contentEquals("1"))
		  {
		    if (view.getId()== R.id.lkat) 
			  {
				String colorString1 = cursor.getString(13);
				final float scale = getResources().getDisplayMetrics().density;
				if(!colorString1.equals("#ffffff"))
					{
						RelativeLayout layer = (RelativeLayout) view;
						RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
					    lp6.setMargins(0, 0, 0, 0);
						layer.setLayoutParams(lp6);
						layer.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel)); 
					}
				else
					{
						RelativeLayout layer = (RelativeLayout) view;
						RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
						lp6.setMargins(0, 0, 0, 0);
						layer.setLayoutParams(lp6);
						layer.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel)); 
					}
				return true;
			  }
		    if (view.getId()== R.id.bCircle) 
			  {
				String colorString1 = cursor.getString(13);
				String opis = cursor.getString(1);
				// The badge shows the first letter of the category in upper case on a circle
				// tinted with the category colour. An empty category name would make substring
				// throw.
				String op = opis.substring(0,1).toUpperCase();
				if(!colorString1.equals("#ffffff"))
			    {
				  TextView text4bCircle = (TextView) view;
				  text4bCircle.setVisibility(View.VISIBLE);
				  LayerDrawable bgDrawable = (LayerDrawable)text4bCircle.getBackground();
			  	  GradientDrawable shape = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.circle);
			  	  shape.setColor(Color.parseColor(colorString1));
	        	  text4bCircle.setText(op);
    	        }
			    else
				{
				  TextView text4bCircle = (TextView) view;
		    	  text4bCircle.setVisibility(View.GONE);
				}
				return true;
			  }
		  }

		if (view.getId()== R.id.v) 
		{
			// Column 4 is truncated to an int for the progress bar, so 73.9 shows as 73. Rows with
			// the white default colour are tinted with a fixed blue instead.
			Double limit = cursor.getDouble(4);
			int view1 = Double.valueOf(limit).intValue();
			String colorString2 = cursor.getString(13);
			ProgressBar bar =(ProgressBar) view;
			bar.setProgress(view1);
			bar.setScaleY(1.2f);
			if(colorString2.equals("#ffffff"))
			{
				bar.getProgressDrawable().setColorFilter(Color.parseColor("#5e6fa6"), android.graphics.PorterDuff.Mode.SRC_IN);
			}
			else
			{
				bar.getProgressDrawable().setColorFilter(Color.parseColor(colorString2), android.graphics.PorterDuff.Mode.SRC_IN);
			}
			return true;
		}

		if (columnIndex == 3)
    	{
    		TextView text1 = (TextView) view;
    		
            Double limit = cursor.getDouble(cursor.getColumnIndex(BazaWydatkow.KEY_LIMITW));
            Double kwota = cursor.getDouble(cursor.getColumnIndex("kwota"));
            // The spent amount is bold only when it exceeds a nonzero limit. Example: limit 500,
            // spent 620 gives bold; limit 0 never gives bold.
            if(kwota <= limit || limit == 0)
            {
            	ustawieniaFormatuLiczb();
        		text1.setText(numberFormat.format(kwota));
        		text1.setTypeface(null, Typeface.NORMAL);
            }
            else
            {
            	ustawieniaFormatuLiczb();
        		text1.setText(numberFormat.format(kwota));
        		text1.setTypeface(null, Typeface.BOLD);
            }
            return true;
    	}
		// These columns are shown as amounts with exactly two decimals through a freshly built
		// numberFormat.
		if (columnIndex == 2 || columnIndex == 8 || columnIndex == 11)
    	{
    		Double kwota1 = cursor.getDouble(columnIndex);
    		TextView text1 = (TextView) view;
    		
    		ustawieniaFormatuLiczb();
    		text1.setText(numberFormat.format(kwota1));
    		return true;
    	}
		if (columnIndex == 10)
    	{
    		Double paramCost = cursor.getDouble(columnIndex);
    		TextView text1 = (TextView) view;
    		// A negative value in column 10 is shown as "--" instead of a number.
    		if(paramCost<0)
    		{
    			text1.setText("--");
    		}
    		else
    		{
    		    ustawieniaFormatuLiczb();
	    		text1.setText(numberFormat.format(paramCost));
    		}
    		return true;
    	}
		
		return false;
    }
});
		listaPlan.setAdapter(plan);
		// Scrolls back to the first row after every rebuild.
		listaPlan.setSelection(0);
		listaPlan.setOnItemClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main8, menu);
		MenuItem dodaj = menu.findItem(R.id.mDodaj);
		MenuItem dateItem = menu.findItem(R.id.mData);
		MenuItem mWidok = menu.findItem(R.id.mWidok);
		dodaj.setVisible(true);
		dateItem.setVisible(false);
		mWidok.setVisible(true);

        // The filter spinner lives inside the toolbar menu, so filterSpinner is null until this
        // method has run.
        filterSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.mfiltruj));
        filterAdapter = ArrayAdapter.createFromResource(this, R.array.filtryLimityW,
                R.layout.dspinner);
        filterAdapter.setDropDownViewResource(R.layout.dropdownspinner);
    	filterSpinner.setAdapter(filterAdapter);
    	filterSpinner.setOnItemSelectedListener(this);

        saveFiltryLimityW  = PreferenceManager.getDefaultSharedPreferences(this);
        int filtrXc = saveFiltryLimityW.getInt("sharedFiltrLW", 0);
        // Restores the saved filter position. The spinner reports its selection through
        // onItemSelected, which sets filtrL and reloads the list and totals.
        filterSpinner.setSelection(filtrXc);
		
        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
    	{
            case R.id.mDodaj:
            	// The filter position is saved before leaving so that the next open of this screen
            	// restores it.
            	int sTg = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor editors2 = saveFiltryLimityW.edit();
                editors2.putInt("sharedFiltrLW", sTg);
                editors2.commit();
            	finish();
	    		Intent idodaj = new Intent(this, Dwydatek.class);
	    		startActivity(idodaj);
 	        	break;
	    	 case R.id.mWidok:
	    			
	    			// Flips "widoklimitW" between "0" and "1". PokazRaport then builds a new
	    			// adapter with the other row layout.
	    			values = widok.getString("widoklimitW", "1");
	 		    	if(values.contentEquals("0"))
	    		    {
	    			  SharedPreferences.Editor editorw = widok.edit();
	    		      editorw.putString("widoklimitW", "1");
	    		      editorw.commit();	
	    		      PokazRaport();
	    		    }
	    		else
	    		{
	    			SharedPreferences.Editor editorw = widok.edit();
	    		    editorw.putString("widoklimitW", "0");
	    		    editorw.commit();	
	    		    PokazRaport();
	    		}
	    		break;
	    	case android.R.id.home: 
                int sTgX = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor editors2x = saveFiltryLimityW.edit();
                editors2x.putInt("sharedFiltrLW", sTgX);
                editors2x.commit();
	    		this.finish();
	    		break;
    	        	        
    	}
	  	
	    // Every handled case still falls through to the superclass, whose return value is passed
	    // on.
	    return super.onOptionsItemSelected(item);
	}

	private void wyliczSume()
	{
		ustawieniaFormatuLiczb();
      	// Sums spending over the current filtr, so PokazRaport must have run first. The limit
      	// total adds both limit sums from the database.
      	Double sumawyd = database.sumawydatkow(filtr);
    	String sumstr = numberFormat.format(sumawyd);
    	suma.setText(sumstr);
        Double sumalim = database.pobierzSumeLimitow() + database.pobierzSumeLimitowS();
        String limstr = numberFormat.format(sumalim);
    	this.sumalim.setText(limstr);
	}

	private void ustawieniaFormatuLiczb()
	{
		  // Rebuilt on each call. It uses the default locale with grouping and exactly two
		  // decimals, so 1234.5 formats as "1,234.50" in an English locale.
		  numberFormat = NumberFormat.getInstance();
		  numberFormat.setMinimumFractionDigits(2);
		  numberFormat.setMaximumFractionDigits(2);
		  numberFormat.setGroupingUsed(true);		
	}

	private void ustawieniaFormatuLiczb2()
	{
		  // Zero decimals with grouping. NumberFormat's default half-even rounding turns 1234.56
		  // into "1,235" in an English locale.
		  wholeNumberFormat = NumberFormat.getInstance();
		  wholeNumberFormat.setMinimumFractionDigits(0);
		  wholeNumberFormat.setMaximumFractionDigits(0);
		  wholeNumberFormat.setGroupingUsed(true);

	}

	@SuppressLint({"SimpleDateFormat", "InflateParams", "CommitPrefEdits", "SetTextI18n"})
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		
	    switch (parent.getId())
	    {
	        case R.id.sKat:

	        // The selected row's column 1 is the category name. wezDomW(id) fills the amount
	        // field, and any exception from that lookup is only printed.
	        Cursor cc = (Cursor) spin.getSelectedItem();
		    cc.moveToPosition(position);
		    String kateg = cc.getString(1);

		    try
		    {
		    	bundle.putString("kw", database.wezDomW(id));
			    String kw = bundle.getString("kw");
			    this.kwota.setText(kw);
              	
		    }
		    catch (Exception e)
		    {
		    	e.printStackTrace();
		    }

		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    	// With "opis" set to "0", a pending sopis is used once and then cleared, and otherwise
	    	// the category name is used. With any other setting, sopis2 is filled in.
	    	boolean prefOpis = prefs.getString("opis", "0").contentEquals("0");
	    	if (prefOpis==true)
	    	{
	    	    if(!sopis.equals(""))
	    	    {
	    	        opis.setText(sopis);
	    	        sopis="";
	    	    }
	    	    else
	    	    {
	    	        this.opis.setText(kateg);
	    	    }
	    	}
	    	else
	    	{ 	
	    		opis.setText(sopis2);
	    	}
	    	break;
	    	case R.id.mfiltruj:

            // Position 0 shows rows with archw null, and position 1 shows rows with a nonzero
            // amount in kwota or kwotadz. Any other position leaves filtrL unchanged and reloads
            // nothing.
            switch (position)
            {
                case 0:filtrL=" archw is null ";PokazRaport();wyliczSume();break;
                case 1:filtrL=" kwota>0 or kwotadz>0 ";PokazRaport();wyliczSume();break;
            }
	    }
	    
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onClick(View source) {
		switch (source.getId())
        {
        	// Each title view saves the filter position, opens another report screen and finishes
        	// this one. tvTytRap4 has a listener but no case here, so tapping it does nothing.
        	case R.id.tvTytRap:
        		int filtrX3 = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor editors3 = saveFiltryLimityW.edit();
                editors3.putInt("sharedFiltrLW", filtrX3);
                editors3.commit();
	    		Intent irapkat = new Intent(this, Rap1Kat.class);
	    		startActivity(irapkat);
	    		finish();
        		break;
        	case R.id.tvTytRap2:
        		int filtrX = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor editors = saveFiltryLimityW.edit();
                editors.putInt("sharedFiltrLW", filtrX);
                editors.commit();
	    		Intent ioddol = new Intent(this, Rap1dni.class);
	    		startActivity(ioddol);
	    		finish();
        		break;
        	case R.id.tvTytRap3:
        		int filtrX2 = filterSpinner.getSelectedItemPosition();
                SharedPreferences.Editor editors2 = saveFiltryLimityW.edit();
                editors2.putInt("sharedFiltrLW", filtrX2);
                editors2.commit();
	    		Intent ioddo = new Intent(this, Wydatki.class);
	    		startActivity(ioddo);
	    		finish();
      		break;
        	case R.id.sort:
                // filtrS is set to the next order before PokazRaport rebuilds the list, and then
                // that order's key is saved. An unknown stored key leaves the order and the list
                // unchanged.
                sort = sortowanie.getString("sortowanieL", "K");
	    		if(sort.equals("K"))
				{
					filtrS=" wykon DESC ";
					PokazRaport();
					SharedPreferences.Editor editor2 = sortowanie.edit();
					editor2.putString("sortowanieL", "W1");
					editor2.commit();
				}
	    		else if(sort.equals("W1"))
	    		{
					filtrS=" wykon ASC ";
	    			PokazRaport();
					SharedPreferences.Editor editor = sortowanie.edit();
					editor.putString("sortowanieL", "W2");
					editor.commit();
	    		}
				else if(sort.equals("W2"))
				{
					filtrS=" rodzaj desc ";
					PokazRaport();
					SharedPreferences.Editor editor = sortowanie.edit();
					editor.putString("sortowanieL", "K");
					editor.commit();
				}
    			break;
        	// Id 1 is given to the limit dialog's Save button in dodajLimit. Because this listener
        	// replaces the builder's, the dialog closes only when a valid amount is saved.
        	case 1:
        		
			  long id = bundle.getLong("id");
			  int position3 = bundle.getInt("position");
				String text = wysokosclimitu.getText().toString();
				if(!text.equals(""))
				{
					Double textx = Utils.kwota(this, text);
					// When Utils.kwota returns null, the handler stops and the dialog stays open.
					if (textx == null) {
						break;
					}
					// Rounds to two decimals: 12.3456 becomes 1234.56, rounds to 1235, and is
					// stored as 12.35.
					Double wynik = Math.round(textx*100.0)/100.0;
					database.updateLimit(id, wynik);
					limitDialog.cancel();
			    	PokazRaport();
			    	wyliczSume();
				}
				else
				{
			  		Toast.makeText(this, R.string.niewypelniono, Toast.LENGTH_LONG).show();
			  	}
        		break;
    	    case R.id.przel:               
        		// Unlike the title views, this path opens Rap1dni without saving the filter
        		// position.
        		Intent iprzel = new Intent(this, Rap1dni.class);
	    		startActivity(iprzel);
        		finish();
        		break;
 		}
	}

	@Override
	   public boolean onKeyDown(int keyCode, KeyEvent event) 
	   {
	       // Only the first back press is handled; repeats from holding the key fall to the
	       // superclass. Any exception in the block is swallowed, and the key is reported as
	       // consumed.
	       if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
	       {
	       try
	       {
               int sTg = filterSpinner.getSelectedItemPosition();
               SharedPreferences.Editor editors2 = saveFiltryLimityW.edit();
               editors2.putInt("sharedFiltrLW", sTg);
               editors2.commit();
	    	   finish();
	       } catch(Exception e){};      
	           return true;
	       }
	       return super.onKeyDown(keyCode, event);
	   }

    @Override
	protected void onResume() 
    {
		// The ad is loaded only when its layout is visible and onCreate did not just load one. The
		// flag is then cleared, so every later resume loads a new ad.
		if (layAd.getVisibility() == View.VISIBLE && !reklamaWczytana)
			adManager.loadAd(layAd);
		reklamaWczytana = false;
		super.onResume();
	}

    @Override
	public void onItemClick(AdapterView<?> adapter, View view, int pozycja, long id) 
	{
	    // Column 7 of the tapped row is kept in bundle as the id that dodajLimit and the Save
	    // handler use.
	    cursor.moveToPosition(pozycja);
		long idTransakcji = cursor.getLong(7);
		bundle.putLong("id", idTransakcji);
		bundle.putInt("position", pozycja);
     	dodajLimit();
	}

    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void dodajLimit()
	{
		
    	AlertDialog.Builder builder2 = MyDialogDL.create(this, getLayoutInflater(), R.string.ustallimit);

	    // This empty listener gives the dialog a Save button at all. Its real handler is attached
	    // after show().
	    builder2.setPositiveButton(getString(R.string.zapisz), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
 	        }
        });

	    builder2.setNegativeButton(getString(R.string.anuluj),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
            	  limitDialog.cancel();
              }
        });
		limitDialog = builder2.create();
		limitDialog.show();
		
		// The dialog's views and buttons exist only after show(), so they are looked up from this
		// point on.
		wysokosclimitu = (EditText) limitDialog.findViewById(R.id.etKategoriakd);
		wysokosclimitu.setOnTouchListener(this);
		srednialimitu = (TextView) limitDialog.findViewById(R.id.tvSredniaLimit);

    	long idl = bundle.getLong("id");
    	
    	ustawieniaFormatuLiczb();
    	// A missing or non-numeric average from wezSredniaLimit makes parsing throw, and the label
    	// then shows "--".
    	try
    	{
    	 String sred=database.wezSredniaLimit(idl);
    	 Double sred2 = Double.parseDouble(sred);
    	 sred = numberFormat.format(sred2);
      	 srednialimitu.setText(getResources().getString(R.string.srednialimit)+" "+sred);
    	}
    	catch (Exception e)
    	{
    	srednialimitu.setText(getResources().getString(R.string.srednialimit)+" --");
    	}
    	
    	String limitk = database.wezLimitKategorii(idl);
		wysokosclimitu.setText(limitk);
		wysokosclimitu.requestFocus();
		// Puts the cursor after the prefilled limit and keeps the keyboard open so the value can
		// be edited at once.
		limitDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		wysokosclimitu.setSelection(wysokosclimitu.getText().length());

    	negative_button = limitDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positive_button = limitDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive_button.setId(1);
        positive_button.setOnClickListener(this);
	}

    @SuppressLint({"ClickableViewAccessibility", "WrongViewCast"})
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// A tap that ends on the field's right-hand compound drawable clears the field, focuses it
		// and opens the keyboard. Example: a field 300 px wide with a 48 px icon clears on taps at
		// x of 252 or more.
		switch(v.getId())
        {
		    case R.id.etStale:
	          if (v.getId()==R.id.etStale)
		      {
		        if (event.getAction() == MotionEvent.ACTION_UP)
		        {
		     	  if (event.getRawX() >= (wysokoscstale.getRight() - wysokoscstale.getCompoundDrawables()[2].getBounds().width()))
			      {
			        wysokoscstale.setText("");
			        wysokoscstale.requestFocus();
			        InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			        mgr.showSoftInput(wysokoscstale, InputMethodManager.SHOW_IMPLICIT);
			        return true;
		         }
		        }
		      }
	        case R.id.etKategoriakd:
			    if (event.getAction() == MotionEvent.ACTION_UP) 
			    {
				  if (event.getX() >= (wysokosclimitu.getWidth() - wysokosclimitu.getCompoundDrawables()[2].getBounds().width()))
				  {
					wysokosclimitu.setText("");
					wysokosclimitu.requestFocus();
					InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(wysokosclimitu, InputMethodManager.SHOW_IMPLICIT);
					return true;
				   }
				}
	
		}
		// Returning false lets the field handle the touch normally, moving the cursor or focusing
		// it.
		return false;
	}

	
}
