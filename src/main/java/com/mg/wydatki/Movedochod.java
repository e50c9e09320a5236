/*
 * Moves the records of one category, given by the launching intent, into another category picked
 * in a spinner, through db.updateMoveDochody. onCreate opens BazaWydatkow, applies the saved
 * theme, writes the source name into a heading, fills the spinner through pobierzDaneSpinnera and
 * then decides whether the ad strip is shown. Tapping OK reads the chosen row, turns it into a
 * target id through the database, runs the move and returns to KatDochody. Cancel, up and back
 * also return there. The database stays open from onCreate until onDestroy.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Movedochod extends AppCompatActivity implements 
AdapterView.OnItemSelectedListener, TextWatcher{
	/**
	 * Opened in onCreate before any query and closed in onDestroy; pobierzDaneSpinnera and the OK
	 * handler both need it open.
	 */
	private BazaWydatkow db;
	
	Spinner spin,spin2,extraSpinner;
	Button buttona,buttonb,buttonc,buttond,buttone,buttonf,buttoncopy,przelacznik,data;
	SimpleCursorAdapter wyd,kat,konto;
    TextView suma,tekstgora;
    LinearLayout layAd;
	AdActivity ads;

	Intent in;
	EditText kwota,kwotae,opis;
	AlertDialog firstDialog,secondDialog,thirdDialog,fourthDialog,fifthDialog,copy;
	EditText kategoria,kategoriakd;
	Button positive_button,negative_button;   
	EditText inputSearch;
	CheckBox cb1,cb2;
	DatePicker dpdata, dpod, dpdo;
	SharedPreferences saveFiltry, wezUst;	
	String sdata,kateg,values,rodzajk;	
	String skwota,sdat,filtr,filtr2="1=1",filtr2s="1=1",sopis="",sopis2="";
    /**
     * Source category from the launching intent: the name only feeds the heading, while the id
     * filters the spinner query and is the source of the move.
     */
    String nazwakatzrodlowej;
    long idkatzrodlowej;
	NumberFormat nf;
	Toolbar toolbar;
	TextView tytul;
	Bundle bb=new Bundle();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db=new BazaWydatkow(this);
    	db.open();
    	overridePendingTransition(0, 0);
    	// Utils applies its own theme first, and the preference check below calls setTheme again
    	// for the values 1 to 8. Both must run before setContentView so the inflated layout picks
    	// up the style; any other stored value keeps the Utils theme.
    	Utils.onActivityCreateSetTheme(this);
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme = prefs.getString("theme", "1");
		if(theme.equals("1")){setTheme(R.style.AppTheme);}
		else if (theme.equals("2")){setTheme(R.style.AppTheme2);}
		else if (theme.equals("3")){setTheme(R.style.AppTheme3);}
		else if (theme.equals("4")){setTheme(R.style.AppTheme4);}
		else if (theme.equals("5")){setTheme(R.style.AppTheme5);}
		else if (theme.equals("6")){setTheme(R.style.AppTheme6);}
		else if (theme.equals("7")){setTheme(R.style.AppTheme7);}
		else if (theme.equals("8")){setTheme(R.style.AppTheme8);}
		setContentView(R.layout.movewydateka);
		String title = getResources().getString(R.string.przenies);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(0xFFFFFFFF);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(title);
        spin = (Spinner) findViewById(R.id.sKat);
        tekstgora=(TextView) findViewById(R.id.tvwyd);
        nazwakatzrodlowej=getIntent().getStringExtra("kategoriamoved");
        // The heading is the source name between two string resources; a missing extra puts the
        // text "null" there through string concatenation.
        tekstgora.setText(getString(R.string.przeniestekst1)+nazwakatzrodlowej+getString(R.string.przeniestekst2));
        // Must come after spin is found, because pobierzDaneSpinnera sets its adapter.
        pobierzDaneSpinnera();
        Date dat=new Date();//dzienna data
        final SimpleDateFormat go= new SimpleDateFormat("yyyy-MM-dd");
        final String today = go.format(dat);
        // The ad strip is shown and loaded only when the device is online and db.policzFace()
        // differs from today's date in yyyy-MM-dd form; otherwise it is hidden. In every branch
        // the Application object is cast to AdActivity, so any other Application class ends
        // onCreate with a ClassCastException.
        if(isOnline()){if(!today.equals(db.policzFace())){
        	
        	layAd=(LinearLayout) findViewById(R.id.layad);
         layAd.setVisibility(View.VISIBLE);
         ads=((AdActivity)getApplication()); 
         ads.loadAd(layAd);}else{ layAd=(LinearLayout) findViewById(R.id.layad);
         ads=((AdActivity)getApplication());
       layAd.setVisibility(View.GONE);}
        }else{
            layAd=(LinearLayout) findViewById(R.id.layad);
            ads=((AdActivity)getApplication());
            layAd.setVisibility(View.GONE);};
       // The toolbar color follows the same theme value; an unrecognised value keeps the layout's
       // own background.
       if(theme.equals("1")){
        	  toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        }else if (theme.equals("2")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        }else if (theme.equals("3")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        }else if (theme.equals("4")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        }else if (theme.equals("5")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        }else if (theme.equals("6")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        }else if (theme.equals("7")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        }else if (theme.equals("8")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));}
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed after super.onDestroy, which closes the activity's managed cursors first.
		db.close();
	}
    
  /**
   * True when an active network exists and is connected or still connecting; a null NetworkInfo
   * gives false.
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
	 private void pobierzDaneSpinnera(){
		 // Falls back to id 1 when the "idmoved" extra is absent.
		 idkatzrodlowej = getIntent().getLongExtra("idmoved",1);
	       // Column 1 of this cursor is read by the OK handler and column 4 by the binder as a
	       // color string. SimpleCursorAdapter also needs an _id column, so the query must keep
	       // that shape.
	       Cursor cursor = db.pobierzKategorieDMove(idkatzrodlowej);        
	       // Ties the cursor to the activity lifecycle, so this method never closes it itself.
	       startManagingCursor(cursor); 
	    //SimpleCursorAdapter musi zawierac _id
	       // mapowanie kolumn do widoków
	       String[] fromKat = {"kategoriad",BazaWydatkow.KEY_KOLORD,"kategoriad"};
	       int[] toKat = {android.R.id.text1,R.id.lkata,R.id.lkat};
	       // wspólny adapter do obsługi danych w spinnerze
	       kat = new SimpleCursorAdapter(this,R.layout.spinnerwygladd,
	               cursor,fromKat,toKat);
	       kat.setDropDownViewResource(R.layout.spindropdownkolory);
	       // Returning true tells the adapter the view is already bound, and false falls back to
	       // normal binding, which writes the text into text1.
	       kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
	        
	           @Override
	           public boolean setViewValue(View view, Cursor cursor, int i) {
	               //jeśli kolumna z kolorem
	               if(i == cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD)) {
	                   String date = cursor.getString(4);
	                   RelativeLayout tv = (RelativeLayout) view;
	                   tv.setBackgroundColor(Color.parseColor(date)); 
	                   return true;
	               }
	                if( view.getId() == R.id.lkat){
	               String date = cursor.getString(4);
	               // Converts 8 density-independent pixels to real pixels, for example density 2.0
	               // gives 16 and 1.5 gives 12, with the cast truncating any fraction.
	               final float scale = getResources().getDisplayMetrics().density;
	               int pixels = (int) (8 * scale);
	               // Only the exact string "#ffffff" skips the left indent, so "#FFFFFF" is still
	               // indented. Both branches set the same drawable and differ only in the margin.
	               if(!date.equals("#ffffff")){
	           RelativeLayout tv = (RelativeLayout) view;
	             RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	             params.setMargins(pixels, 0, 0, 0);
	             tv.setLayoutParams(params);
	             tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
	               }else{
	            	   RelativeLayout tv = (RelativeLayout) view;
	 	             RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	 	             params.setMargins(0, 0, 0, 0);
	 	             tv.setLayoutParams(params);
	 	             tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
	               }
	               return true;
	                }
	               return false;
	           }
	       });
	   // spinner wywietla dane kategorii
	   spin.setAdapter(kat);
	   }
	 /**
	  * The TextWatcher callbacks are empty, so nothing in this class reacts to text changes.
	  */
	 public void afterTextChanged(Editable arg0) {
		 
}
	 public void beforeTextChanged(CharSequence s, int start, int count,  int after) { 
		 }
	 public void  onTextChanged(CharSequence s, int start, int before, int count) {



	 } 
	 /**
	  * The chosen category is read straight from spin when OK is tapped, so nothing is kept on
	  * selection.
	  */
	 @Override  
	     public void  onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
	    	 parent.getId();
	 }
	 @Override
	  public void onNothingSelected(AdapterView<?> arg0) {

	 }
	 @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		Cursor c;
	   // Every branch, OK included, falls through to super.onOptionsItemSelected, and its result
	   // is returned.
	   switch (item.getItemId()) {
	   // Up and cancel act alike: they close this screen and start KatDochody.
	   case android.R.id.home:
		   finish();
		   in = new Intent(this, KatDochody.class);
	       startActivity(in); 
	       break;
	       

	   case R.id.mCancel:
		   finish();
		   in = new Intent(this, KatDochody.class);
	       startActivity(in);  
	       break;
	   case R.id.mOk:
		   // getSelectedItem returns the adapter's cursor, or null when the spinner has no rows;
		   // in that case OK does nothing.
		   c = (Cursor) spin.getSelectedItem(); 
		   if (c == null) break;
		   // Repositions the cursor to the chosen row before column 1 is read, since the adapter
		   // reuses this one cursor for every row.
		   c.moveToPosition(spin.getSelectedItemPosition());
		   kateg = c.getString(1);
		   // The String id returned here is the target category; together with idkatzrodlowej it
		   // tells updateMoveDochody what to move.
		   String idKategoriiDocelowej = db.wezIdKategD(kateg);
		  
			// An exception from the update is caught and finish is skipped, so the screen stays
			// open with no message.
			try {
				db.updateMoveDochody(idkatzrodlowej, idKategoriiDocelowej);
				finish();
					in = new Intent(this, KatDochody.class);
			       startActivity(in);
			} catch (Exception e) {
			}

	   }
	   return super.onOptionsItemSelected(item);
	  }
	 @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Reuses the main menu resource and shows only OK and cancel, hiding mDodaj, mfiltruj,
	    // mData and mInfo; returning true displays the menu.
	    getMenuInflater().inflate(R.menu.activity_main, menu);
        MenuItem actionOk = menu.findItem(R.id.mOk);
        MenuItem cancel = menu.findItem(R.id.mCancel);
        cancel.setVisible(true);
        actionOk.setVisible(true);
        MenuItem x=menu.findItem(R.id.mDodaj);
        MenuItem i=menu.findItem(R.id.mfiltruj);
        MenuItem dat=menu.findItem(R.id.mData);
        MenuItem info=menu.findItem(R.id.mInfo);
        x.setVisible(false);
        i.setVisible(false);
        dat.setVisible(false);
        info.setVisible(false);
	    return true;
	  }
		@Override
		public void onBackPressed() {
		       // Back starts KatDochody and finishes before the default handling, in the same way
		       // as up and cancel.
		       startActivity(new Intent(this, KatDochody.class));  
		       finish();
		    super.onBackPressed();

		} 
	
}
