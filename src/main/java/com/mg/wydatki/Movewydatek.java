/*
 * Moves the records of one category, named by intent extras, into a category picked in a spinner,
 * using db.updateMoveWydatki. onCreate opens BazaWydatkow, sets the theme from preferences, writes
 * the source name into a heading, loads the spinner in pobierzDaneSpinnera and shows or hides the
 * ad strip. OK resolves the chosen row to a target id through wezIdKateg, runs the move and opens
 * Kategorie; cancel, up and back open Kategorie without changing anything. The database is open
 * from onCreate until onDestroy.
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

public class Movewydatek extends AppCompatActivity implements 
AdapterView.OnItemSelectedListener, TextWatcher{
	/**
	 * Opened at the start of onCreate and closed in onDestroy; both the spinner query and the move
	 * run against it.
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
     * Filled from the "kategoriamove" extra and used only in the heading text.
     */
    String nazwakatzrodlowej;
    /**
     * The source category id; it limits the spinner query and is the first argument of the move.
     */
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
    	// Utils sets a theme, then the stored preference value (default "1") overrides it for "1"
    	// to "8". This has to happen before setContentView, or the layout is inflated with the
    	// earlier style.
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
        nazwakatzrodlowej=getIntent().getStringExtra("kategoriamove");
        // Concatenates the source name between two resource strings; an absent extra shows as
        // "null".
        tekstgora.setText(getString(R.string.przeniestekst1)+nazwakatzrodlowej+getString(R.string.przeniestekst2));
        // Runs only after spin has been looked up, since it assigns the spinner's adapter.
        pobierzDaneSpinnera();
        Date dat=new Date();//dzienna data
        final SimpleDateFormat go= new SimpleDateFormat("yyyy-MM-dd");
        final String today = go.format(dat);
        // Ads load only when online and when db.policzFace() is not today's date formatted as
        // yyyy-MM-dd; in the other two cases the layad strip is set to GONE. Every branch casts
        // the Application to AdActivity, which fails with ClassCastException for any other
        // Application class.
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
       // Picks the toolbar color from the same preference; values outside "1" to "8" leave the
       // layout's background untouched.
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
		// super.onDestroy runs first and closes the managed cursors before the database is closed.
		db.close();
	}
    
  /**
   * Returns true only for a non-null active network that is connected or connecting.
   */
  @SuppressWarnings("deprecation")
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
		 // Id 1 is used when the "idmove" extra is missing.
		 idkatzrodlowej = getIntent().getLongExtra("idmove",1);
	       // The row shape matters: the binder parses column 4 as a color, OK reads column 1, and
	       // SimpleCursorAdapter requires _id.
	       Cursor cursor = db.pobierzKategorieMove(idkatzrodlowej);        
	       // The activity, not this method, deactivates and closes the cursor over its lifecycle.
	       startManagingCursor(cursor); 
	    //SimpleCursorAdapter musi zawierac _id
	       // mapowanie kolumn do widoków
	       String[] fromKat = {BazaWydatkow.KEY_KATEGORIA,BazaWydatkow.KEY_KOLOR,BazaWydatkow.KEY_KATEGORIA};
	       int[] toKat = {android.R.id.text1,R.id.lkata,R.id.lkat};
	       // wspólny adapter do obsługi danych w spinnerze
	       kat = new SimpleCursorAdapter(this,R.layout.spinnerwyglad,
	               cursor,fromKat,toKat);
	       kat.setDropDownViewResource(R.layout.spindropdownkolory);
	       // A true return means the binder handled the view; false lets SimpleCursorAdapter set
	       // the text itself.
	       kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
	        
	           @SuppressWarnings("deprecation")
			@Override
	           public boolean setViewValue(View view, Cursor cursor, int i) {
	               //jeśli kolumna z kolorem
	               if(i == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
	                   String date = cursor.getString(4);
	                   RelativeLayout tv = (RelativeLayout) view;
	                   tv.setBackgroundColor(Color.parseColor(date)); 
	                   return true;
	               }
	                if( view.getId() == R.id.lkat){
	               String date = cursor.getString(4);
	               // The left margin is 8 dp in pixels, for example 24 at density 3.0 or 8 at 1.0,
	               // truncated by the int cast.
	               final float scale = getResources().getDisplayMetrics().density;
	               int pixels = (int) (8 * scale);
	               // Any color string other than the exact "#ffffff" gets the indent; the else
	               // branch removes it, and both set the buttonsel drawable.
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
	  * The TextWatcher callbacks do nothing here.
	  */
	 public void afterTextChanged(Editable arg0) {
		 
}
	 public void beforeTextChanged(CharSequence s, int start, int count,  int after) { 
		 }
	 public void  onTextChanged(CharSequence s, int start, int before, int count) {



	 } 
	 /**
	  * Selection is not tracked; OK reads spin directly.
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
	   // All cases end by returning super.onOptionsItemSelected(item).
	   switch (item.getItemId()) {
	   // Up and cancel both finish and open Kategorie without moving anything.
	   case android.R.id.home:
		   finish();
		   in = new Intent(this, Kategorie.class);
	       startActivity(in); 
	       break;
	       

	   case R.id.mCancel:
		   finish();
		   in = new Intent(this, Kategorie.class);
	       startActivity(in);  
	       break;
	   case R.id.mOk:
		   // The selected item is the adapter's shared cursor, moved to the selected position
		   // before column 1 is read.
		   c = (Cursor) spin.getSelectedItem(); 
		   c.moveToPosition(spin.getSelectedItemPosition());
		   kateg = c.getString(1);
		   // The target id comes back as a String and is passed with idkatzrodlowej to
		   // updateMoveWydatki.
		   String idKategoriiDocelowej = db.wezIdKateg(kateg);
		  
			// If the update throws, the exception is swallowed before finish, so the activity
			// stays on screen.
			try {
				db.updateMoveWydatki(idkatzrodlowej, idKategoriiDocelowej);
				finish();
				in = new Intent(this, Kategorie.class);
				startActivity(in);
			} catch (Exception e) {
			}

	   }
	   return super.onOptionsItemSelected(item);
	  }
	 @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflates activity_main and leaves only OK and cancel visible by hiding mDodaj, mfiltruj,
	    // mData and mInfo; true makes the menu show.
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
		       // Back opens Kategorie and finishes this activity before the default back handling.
		       startActivity(new Intent(this, Kategorie.class));  
		       finish();
		    super.onBackPressed();

		} 
	
}
