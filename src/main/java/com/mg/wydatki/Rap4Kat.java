/*
 * Shows a report list for a reference date and the five dates one to five months before it. Those
 * six dates, plus a start-day preference, are passed to the database query porownajWydatkiR4, and
 * its cursor rows are bound to list items with amounts formatted to two decimals. onCreate applies
 * theme and screen-security preferences before setContentView, starts the dates from today and
 * builds the report. The toolbar date item opens a picker dialog whose positive button is routed
 * to this activity's onClick, which recomputes the dates from the picked day and rebuilds the
 * list. The activity finishes whenever it stops and closes the database in onDestroy.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorAdapter.ViewBinder;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Rap4Kat extends AppCompatActivity implements OnClickListener{
	private BazaWydatkow db;
	/**
	 * data holds the reference date as yyyy-MM-dd; filtrw holds the start preference minus one, as
	 * a string, for the query.
	 */
	String data, filtrw;
	NumberFormat nf;
	SimpleCursorAdapter rap;
	Toolbar toolbar;
	TextView tytul;
	AlertDialog alertDialog;
	Button buttona;
	DatePicker dpdata;
	/**
	 * Dates one to five months before data, in the same yyyy-MM-dd form; onCreate and onClick both
	 * reassign them before calling PokazRaport.
	 */
	String d_1, d_2, d_3, d_4, d_5;
	
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	db = new BazaWydatkow(this);
	// The database must be open before PokazRaport queries it; onDestroy closes it.
	db.open();
	
	//style okna wyboru kategorii - musi być przed setContentView
   	Utils.onActivityCreateSetTheme(this);
   	
   	// theme
   	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    // Default "1"; a value outside "1" to "8" calls no setTheme here and leaves the toolbar colour
    // unset further down.
    String theme = prefs.getString("theme", "1");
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
    
    prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    // FLAG_SECURE, which blocks screenshots and hides the window in the recent-apps view, is added
    // only when the stored value is "0"; the default "1" leaves it off.
    String blokuj = prefs.getString("blokuj", "1");
	if (blokuj.equals("0")) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}
	
	setContentView(R.layout.listaraportowbezsum);
	
	tytul = (TextView) findViewById(R.id.tvTytRap);
	tytul.setText(R.string.porownaj);
	
	toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitleTextColor(Color.WHITE);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    // The title is hidden because the layout's own TextView tytul carries the heading.
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
	
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	data = df.format(new Date());
	Calendar date1 = Calendar.getInstance();
	Calendar date2 = Calendar.getInstance();
	Calendar date3 = Calendar.getInstance();
	Calendar date4 = Calendar.getInstance();
	Calendar date5 = Calendar.getInstance();
	// Calendar.add clamps the day to the target month's length, so a 31st minus one month into
	// February lands on February's last day.
	date1.add(Calendar.MONTH, -1);
	Date d1 = date1.getTime();
	date2.add(Calendar.MONTH, -2);
	Date d2 = date2.getTime();
	date3.add(Calendar.MONTH, -3);
	Date d3 = date3.getTime();
	date4.add(Calendar.MONTH, -4);
	Date d4 = date4.getTime();
	date5.add(Calendar.MONTH, -5);
	Date d5 = date5.getTime();
	
	SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
	d_1 = df1.format(d1);
	d_2 = df1.format(d2);
	d_3 = df1.format(d3);
	d_4 = df1.format(d4);
	d_5 = df1.format(d5);
	
	// Must run after d_1 to d_5 are set, since the query reads them.
	PokazRaport();
	
	// Toolbar colour is set per theme after setContentView, when the toolbar exists.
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

private void PokazRaport()
{
	SharedPreferences prefsKat = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	int poczatek = prefsKat.getInt("poczatek", 1);
	// A stored value of 1, also the default, becomes "0" here.
	poczatek--;
	filtrw = ""+poczatek;
	Cursor kursorRap = db.porownajWydatkiR4(data, filtrw, d_1, d_2, d_3, d_4, d_5);
	// Lets the activity manage the cursor's lifecycle, so it is not closed by hand.
	startManagingCursor(kursorRap);
	String[] from = new String[] { "data", "kwota" };
	int[] to = new int[] { R.id.text1r, R.id.text2r };
	rap = 
	    new SimpleCursorAdapter(this, R.layout.wpisyrap1, kursorRap, from, to);
	rap.setViewBinder(new ViewBinder() {
		
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
	    // columnIndex is the cursor column position, not an index into from; column 2 is formatted
	    // here and returning false leaves every other column to the adapter's default text
	    // binding.
	    if (columnIndex == 2) {
	    	Double q = cursor.getDouble(columnIndex);
	    	TextView textViewSuma=(TextView)view;
	    	// Rebuilds nf on every bind so it is never null when formatting.
	    	ustawieniaFormatuLiczb();
	    	String qS = nf.format(q);
	    	textViewSuma.setText(qS);
	        return true;
	    } else {
	        return false;
	    }
	}
	});
	ListView lista = (ListView)findViewById(android.R.id.list);
	lista.setAdapter(rap);
	// Scrolls to the last row so the newest entries are visible.
	lista.setSelection(lista.getCount()-1);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_main, menu);
    final MenuItem mDodaj = menu.findItem(R.id.mDodaj);
    final MenuItem mFiltr = menu.findItem(R.id.mfiltruj);
   	// Only the date item is shown; add and filter items are hidden on this screen.
   	menu.findItem(R.id.mData).setVisible(true);
   	mDodaj.setVisible(false);
   	mFiltr.setVisible(false);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
	switch (item.getItemId()) 
    {
    case android.R.id.home:
   		finish();	
   		break;
   	case R.id.mData:
   		PokazOknoZData();
   		break;
     }
	// Every item, handled or not, still passes through to the superclass.
	return super.onOptionsItemSelected(item);
}

private void PokazOknoZData() 
{
	LayoutInflater li = getLayoutInflater();
	View pd = li.inflate(R.layout.wybierzdate, null);    

    dpdata = (DatePicker) pd.findViewById(R.id.dpData);
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setView(pd);
	builder.setTitle(R.string.wdate);
	
	alertDialog = builder.create();
	
	// An empty listener so the dialog creates its positive button; its real click handler is
	// attached in onShow.
	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.wybierz), new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	        // Do nothing here because we override this button later to change the close behaviour. 
	    }
	});
	alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getString(R.string.anuluj), new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	        alertDialog.cancel();
	    }
	});
	alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
    @Override
	    public void onShow(DialogInterface dialog) {
	
	        // The button only exists once the dialog is shown, so it is fetched here; replacing
	        // its View listener skips the dialog's automatic dismissal, which is why onClick
	        // cancels the dialog itself.
	        buttona = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	        // onClick recognises the picker button by this id of 1.
	        buttona.setId(1);
	        buttona.setOnClickListener(Rap4Kat.this);
	
	    }
	});

	alertDialog.show();
}

@Override
protected void onStop() 
{
	super.onStop();
	// Leaving the screen ends it, so onDestroy closes the database rather than keeping it open in
	// the background.
	finish();
}

@Override
protected void onDestroy()
{
	super.onDestroy();
	db.close();
}

private void ustawieniaFormatuLiczb()
{
	// Uses the default locale with grouping and exactly two decimals, e.g. 1234.5 becomes 1,234.50
	// in an English locale.
	nf = NumberFormat.getInstance();
	nf.setMinimumFractionDigits(2);
	nf.setMaximumFractionDigits(2);
	nf.setGroupingUsed(true);
}

@Override
public void onClick(View v) 
{
	if (v.getId()==1)
	{
		String dzienmsc="";	
		// dzien is indexed by day of month 1 to 31, so slot 0 is padding; miesiac is indexed by
		// DatePicker's zero-based month, so index 0 gives "01".
		String[] dzien=new String[32];
		String[] miesiac=new String[12];

			dzien[0]="00";
		dzien[1]="01";dzien[2]="02";dzien[3]="03";dzien[4]="04";dzien[5]="05";dzien[6]="06";dzien[7]="07";dzien[8]="08";dzien[9]="09";dzien[10]="10";
		dzien[11]="11";dzien[12]="12";dzien[13]="13";dzien[14]="14";dzien[15]="15";
		dzien[16]="16";dzien[17]="17";dzien[18]="18";dzien[19]="19";dzien[20]="20";
		dzien[21]="21";dzien[22]="22";dzien[23]="23";dzien[24]="24";dzien[25]="25";
		dzien[26]="26";dzien[27]="27";dzien[28]="28";dzien[29]="29";dzien[30]="30";
		dzien[31]="31";
		
		miesiac[0]="01";miesiac[1]="02";miesiac[2]="03";miesiac[3]="04";miesiac[4]="05";miesiac[5]="06";
		miesiac[6]="07";miesiac[7]="08";miesiac[8]="09";miesiac[9]="10";miesiac[10]="11";miesiac[11]="12";
				
		dzienmsc=miesiac[dpdata.getMonth()];
		// Example: year Y, month index 2, day 5 gives "Y-03-05", matching the yyyy-MM-dd form used
		// in onCreate.
		data=dpdata.getYear() + "-" + dzienmsc + "-" + dzien[dpdata.getDayOfMonth()];
		
		Calendar date1 = Calendar.getInstance();
		Calendar date2 = Calendar.getInstance();
		Calendar date3 = Calendar.getInstance();
		Calendar date4 = Calendar.getInstance();
		Calendar date5 = Calendar.getInstance();
		
		// Only year, month and day are replaced; time-of-day fields stay from getInstance and do
		// not appear in the formatted date.
		date1.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
		date1.add(Calendar.MONTH, -1);
		Date d1 = date1.getTime();
		
		date2.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
		date2.add(Calendar.MONTH, -2);
		Date d2 = date2.getTime();
		
		date3.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
		date3.add(Calendar.MONTH, -3);
		Date d3 = date3.getTime();
		
		date4.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
		date4.add(Calendar.MONTH, -4);
		Date d4 = date4.getTime();
		
		date5.set(dpdata.getYear(), dpdata.getMonth(), dpdata.getDayOfMonth());
		date5.add(Calendar.MONTH, -5);
		Date d5 = date5.getTime();
		
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
		d_1 = df1.format(d1);
		d_2 = df1.format(d2);
		d_3 = df1.format(d3);
		d_4 = df1.format(d4);
		d_5 = df1.format(d5);
		
		// Needed because the replaced button listener no longer closes the dialog.
		alertDialog.cancel();
		
		// Builds a new cursor and adapter from the updated data and d_1 to d_5.
		PokazRaport();
	}
}
}
