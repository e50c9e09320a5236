/*
 * Runs the home screen of an expense and income tracker: onCreate applies the saved theme, opens
 * BazaWydatkow, moves due planned expenses forward, schedules daily alarms, asks for ad consent
 * and draws two bar charts. onResume always runs after it, and it runs again on every return to
 * this screen, recomputing the totals and charts so changes made in other screens appear.
 * ustalsalda is the centre of the screen: it turns the "poczatek" preference into SQL date
 * conditions kept in the filtr fields, sums through the database, fills the summary views and
 * pushes two totals to the large widget. The openChart methods load cursors into the charting
 * library, and openChart2 and openChartD2 reuse filtrw and filtrd for a day offset, so ustalsalda
 * rebuilds those fields before reading them. Pressing Back copies the database file to a local
 * autosave and can also upload it to the Drive app folder through two chained callbacks.
 */
package com.mg.wydatki;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens for clicks on the home tiles and buttons, receives theme colors from ColorPickerDialog2,
 * and serves as the Drive client's connection listener, whose handlers are empty here.
 */
public class PierwszaKarta extends AppCompatActivity implements View.OnClickListener, ColorPickerDialog2.OnColorPickedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Web address that getFacebookPageURL returns when the package lookup fails. FACEBOOK_PAGE_ID
	 * builds the in-app link in the other case.
	 */
	public static String FACEBOOK_URL = "https://www.facebook.com/examplepage/";
	public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";

	private DrawerLayout mDrawerLayout;
	private NavigationView mDrawer;
	private ActionBarDrawerToggle mDrawerToggle;
	private String mActivityTitle;
	 
	
	/**
	 * barChart shows expenses in red and barChart2 shows income in green. Which query each one
	 * draws depends on the "graphw" and "graphd" preferences.
	 */
	BarChart barChart ;
	BarChart barChart2 ;
	
	Bundle extras = new Bundle();
	LinearLayout layAd;
	
	
	
	Toolbar toolbar;


	/**
	 * Each AlarmManager and PendingIntent pair is filled by one scheduling method: powiadomienie1,
	 * powiadomienie2, powiadomienie3 or updatewidget. onCreate cancels a pair only after its
	 * method has filled it.
	 */
	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	
	AlarmManager alarmManager2;
	PendingIntent pendingIntent2;
	
	AlarmManager alarmManager3;
	PendingIntent pendingIntent3;
	
	AlarmManager alarmManager4;
	PendingIntent pendingIntent4;
	
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
	
	boolean initialized;
	
	/**
	 * Opened at the start of onCreate before any query and closed in onDestroy. Every sum, chart
	 * and planned-expense step goes through this instance.
	 */
	private BazaWydatkow db;
	SimpleCursorAdapter konta;
	TextView saldo;
	TextView saldoOpis;
	RelativeLayout infotop;
		
	/**
	 * Conditions for the two periods before the current one. They feed the header's totals for the
	 * last period and the one before it when "ekglowny" is "2".
	 */
	String filtrwPrzedostatni;
	String filtrwOstatni;
	ImageView bmImage;
	ImageView bmImageD;
	
	RelativeLayout plan, categoryLayout, expenseLayout, incomeLayout, reportLayout;
	TextView zaplbm, dostepne, dostepneopis, zaplopis, bmW, bmW2, bmW3, bmWt, bmWt2, bmWt3;
	TextView bmD, bmD2, bmD3, bmDt, bmDt2, bmDt3;
	
	RelativeLayout zaplanowane, limityw, kopia; 
	Button addd, addw, kat, csv;
	ScrollView scr;

	/**
	 * SQL condition on the planned-expense date dataz. The value "1=1" matches every row until
	 * ustalsalda replaces it.
	 */
	String filtr = "1=1" ;
	AlertDialog alertDialog, alertK, alertF;
	String filtrcz;
	
	/**
	 * Conditions on the income date datad and the expense date data for the current period,
	 * rebuilt by ustalsalda. openChart2 and openChartD2 store a day-offset string in these same
	 * fields.
	 */
	String filtrd, filtrw ;


	/**
	 * Formatter with exactly two decimals and locale grouping, built by ustawieniaFormatuLiczb.
	 * ustalsalda rebuilds it before it formats any sum.
	 */
	NumberFormat nf;

	Handler handler ;
	Button saveButton, loadButton; 
	RelativeLayout rl;
	ProgressDialog pdialog;
	File file;
	AdActivity adActivity;
	
	Intent intent;
	
	
	/**
	 * Built the first time onBackPressed needs it and then reused on later back presses. The Drive
	 * callbacks read it, including from the upload thread.
	 */
	private GoogleApiClient mGoogleApiClient;
	SharedPreferences drop;
	SharedPreferences facebook, backupPrefs;
	


	 public static final String APP_KEY = "YOUR_APP_KEY";
	 public static final String APP_SECRET = "YOUR_APP_SECRET";

	
	
	 /**
	  * Kept in a field so the form callback can ask canRequestAds after the consent step has
	  * finished.
	  */
	 private ConsentInformation consentInformation;

	
	/**
	 * Builds the screen once for each activity instance. The theme is set before setContentView,
	 * and the views are looked up before ustalsalda fills them. onResume follows and runs
	 * ustalsalda again, so the first display shows sums that the planned-expense step below has
	 * changed.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait. The SuppressLint annotation above silences the lint check
		// for this call.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		db = new BazaWydatkow(this);
		// The connection stays open for the whole life of the activity and onDestroy closes it.
		db.open();

		
		// Passing 0 for both animations turns off the transition into this screen.
		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);
		
		final SharedPreferences prefSort = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); 
		// Theme ids "1" to "8" map to AppTheme through AppTheme8, and any other value keeps the
		// current theme. colorPicked writes these same strings, and the toolbar color further down
		// follows the same mapping.
		String kolorSkorka =  prefSort.getString("theme", "1"); 				
		if(kolorSkorka.equals("1")){setTheme(R.style.AppTheme);}
		else if(kolorSkorka.equals("2")){setTheme(R.style.AppTheme2);}
		else if(kolorSkorka.equals("3")){setTheme(R.style.AppTheme3);}
		else if(kolorSkorka.equals("4")){setTheme(R.style.AppTheme4);}
		else if(kolorSkorka.equals("5")){setTheme(R.style.AppTheme5);}
		else if(kolorSkorka.equals("6")){setTheme(R.style.AppTheme6);}
		else if(kolorSkorka.equals("7")){setTheme(R.style.AppTheme7);}
		else if(kolorSkorka.equals("8")){setTheme(R.style.AppTheme8);}
		
		// When "blokuj" is "0", FLAG_SECURE blocks screenshots and screen recording of this
		// window. The default "1" leaves the flag off.
		if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("blokuj", "1").equals("0")){
			  	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE) ; }
		// Inflated after setTheme so the layout's themed attributes resolve against the chosen
		// theme.
		setContentView(R.layout.activity_main2);

		
		
		
		final String pass =  PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("pass","");
			
		
			
		
		infotop = (RelativeLayout) findViewById(R.id.rll); 
		
		categoryLayout = (RelativeLayout) findViewById(R.id.bKategorie);
		expenseLayout = (RelativeLayout) findViewById(R.id.bWydatki);
		incomeLayout = (RelativeLayout) findViewById(R.id.bDochody);
		reportLayout = (RelativeLayout) findViewById(R.id.bRaporty);
		
		
		scr = (ScrollView)findViewById(R.id.scr);
		barChart = (BarChart)findViewById(R.id.graphid);
		barChart2 = (BarChart)findViewById(R.id.graphidd);
		
		zaplanowane = (RelativeLayout) findViewById(R.id.bPlanW);
		addd = (Button) findViewById(R.id.bAddd);
		addw = (Button) findViewById(R.id.bAddw);
		limityw = (RelativeLayout) findViewById(R.id.bPlanLim);
		kopia = (RelativeLayout) findViewById(R.id.bKopia);
		
		saldo = (TextView) findViewById(R.id.tvSogW);
		saldoOpis =  (TextView) findViewById(R.id.tvSog);
		zaplbm = (TextView) findViewById(R.id.tvSmW);
		dostepne = (TextView) findViewById(R.id.tvSmWAv);
		dostepneopis = (TextView) findViewById(R.id.tvSmAv);
		zaplopis = (TextView) findViewById(R.id.tvSm);
		
		
		
		bmW = (TextView) findViewById(R.id.bmWyd);
		bmWt = (TextView) findViewById(R.id.bmWydT);
		bmW2 = (TextView) findViewById(R.id.bmWyd2);
		bmWt2 = (TextView) findViewById(R.id.bmWydT2);
		bmW3 = (TextView) findViewById(R.id.bmWyd3);
		bmWt3 = (TextView) findViewById(R.id.bmWydT3);
		bmImage =  (ImageView) findViewById(R.id.bmImage);

		
		bmD3 = (TextView) findViewById(R.id.bmDoch3);
		bmDt3 = (TextView) findViewById(R.id.bmDochT3);
		bmImageD =  (ImageView) findViewById(R.id.bmImageD);
		bmD2 = (TextView) findViewById(R.id.bmDoch2);
		bmDt2 = (TextView) findViewById(R.id.bmDochT2);
		bmDt = (TextView) findViewById(R.id.bmDochT);
		bmD = (TextView) findViewById(R.id.bmDoch);

		// Title that the drawer toggle sets again each time the drawer opens or closes.
		mActivityTitle = getResources().getString(R.string.app_name);

        mDrawerLayout =  findViewById(R.id.drawer_layout);
        // setupDrawer binds the toggle to mDrawerLayout, so the field must be assigned on the line
        // above first.
        setupDrawer();

		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		// The toolbar is installed as the support action bar so that getSupportActionBar below
		// returns it.
		this.setSupportActionBar(toolbar);

		final ActionBar ab = getSupportActionBar();
		// Shows the home indicator, which mDrawerToggle turns into the drawer button.
		// onOptionsItemSelected passes taps on it to the toggle.
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		nawigator();

		// Fills the summary views once here. onResume calls the same method, so the values are
		// recomputed every time the screen comes back to the front.
		ustalsalda();
		pokazWydatkiDoPotw();

		categoryLayout.setOnClickListener(this);
		expenseLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		incomeLayout.setOnClickListener(this);
		zaplanowane.setOnClickListener(this);
		limityw.setOnClickListener(this);
		addd.setOnClickListener(this);
		addw.setOnClickListener(this);
		kopia.setOnClickListener(this);
		
		initialized = false;
	     
	     // policzWpisy returns the count as text, and a non-numeric value makes parseInt throw.
	     // The rating logic runs only above two entries: three entries pass, two do not.
	     long liczbaWpisow = Integer.parseInt(db.policzWpisy());
	     if (liczbaWpisow > 2){
	     	Rate.app_launched(this);
	     }
	     
	     
     
	     // When "przepisz" is "0", each row from wezIdZapl is confirmed and removed. Repeating
	     // rows are also copied forward by the interval that wezCzest gives before the removal.
	     // The first row is handled before the loop because moveToFirst already stands on it;
	     // moveToNext in the while loop then visits rows two onward.
	     if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("przepisz", "1").contentEquals("0")){
	    
	    Cursor zaplanowaneWydatki = db.wezIdZapl();
		if(zaplanowaneWydatki != null && zaplanowaneWydatki.getCount() > 0) {
			zaplanowaneWydatki.moveToFirst();
    			// Column 0 holds the row id that every step below receives.
    			long cid = zaplanowaneWydatki.getLong(0);
    			long czest = db.wezCzest(cid) ;
    			
    			// Frequency codes 0 to 8 become SQLite date modifiers for powielZ. Codes 0 to 5
    			// mean +1 to +6 months, 6 means +1 year, and 7 and 8 mean +7 and +14 days. Each
    			// branch confirms, then copies, then removes; removal comes last because the copy
    			// step gets the same id. Code 9 is confirmed and removed without a copy. Any other
    			// code leaves the row as it is.
    			if (czest == 0) // miesiecznie
    			{filtrcz = "+1 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
    			else if (czest == 1) // 2miesiace
    			{filtrcz = "+2 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
    			else if (czest == 2) //kwartalnie
    			{filtrcz = "+3 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    			
    			else if (czest == 3) // 4mc
    			{filtrcz = "+4 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
    			else if (czest == 4) // 5mc
    			{filtrcz = "+5 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    			
    			else if (czest == 5) // 6mc
    			{filtrcz = "+6 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
    			
    			else if (czest == 6) // rocznie
    			{filtrcz = "+1 year"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    		
    			else if (czest == 7) // co 7dni
    			{filtrcz = "+7 days"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    			
    			else if (czest == 8) // co 14dni
    			{filtrcz = "+14 days"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    		
    			
    			else if (czest == 9) // tylko raz
    			{db.potwierdzZ(zaplanowaneWydatki.getLong(0));db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
			

			// The number shown is the cursor's full row count, so it includes rows whose code
			// matched no branch. The toast appears only when at least one row came back.
			Toast.makeText(this, getResources().getString(R.string.zat1)+" "+zaplanowaneWydatki.getCount(), Toast.LENGTH_LONG).show();  
		
			
			// Repeats the same branch table for each remaining row. When adding a frequency code,
			// change both copies of the table together.
			while(zaplanowaneWydatki.moveToNext()) {
				
				czest = db.wezCzest(zaplanowaneWydatki.getLong(0)) ;
    			
    			if (czest == 0) // miesiecznie
    			{filtrcz = "+1 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
    			else if (czest == 1) // 2miesiace
    			{filtrcz = "+2 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
    			else if (czest == 2) //kwartalnie
    			{filtrcz = "+3 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    			
    			else if (czest == 3) // 4mc
    			{filtrcz = "+4 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
    			else if (czest == 4) // 5mc
    			{filtrcz = "+5 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    			
    			else if (czest == 5) // 6mc
    			{filtrcz = "+6 month"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
    			
    			else if (czest == 6) // rocznie
    			{filtrcz = "+1 year"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    		
    			else if (czest == 7) // co 7dni
    			{filtrcz = "+7 days"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    			
    			else if (czest == 8) // co 14dni
    			{filtrcz = "+14 days"; db.potwierdzZ(zaplanowaneWydatki.getLong(0)); db.powielZ(zaplanowaneWydatki.getLong(0),filtrcz); db.usunWydatekZ(zaplanowaneWydatki.getLong(0));}
    		
    			
    			else if (czest == 9) // tylko raz
    			{db.potwierdzZ(zaplanowaneWydatki.getLong(0));db.usunWydatekZ(zaplanowaneWydatki.getLong(0));} 
    			
				

			
				}
			}
		// Closed whether or not rows came back. The null check covers a query that returned no
		// cursor.
		if (zaplanowaneWydatki != null) zaplanowaneWydatki.close();
	}
		
	     
	     // Today's date as yyyy-MM-dd. It is compared below with policzFace to choose the ad
	     // branch.
	     Date date = new Date(); 
	     SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");  
	     final String dataReklamy = formater.format(date);   
			
	 		
			 // Uses default consent parameters. requestConsentInfoUpdate refreshes the stored
			 // consent state. On success, loadAndShowConsentFormIfRequired shows a form only when
			 // one is needed, and afterwards ads load into layAd if canRequestAds allows it. Both
			 // failure paths only write a warning to the log.
			 ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

		        consentInformation = UserMessagingPlatform.getConsentInformation(this);
		        consentInformation.requestConsentInfoUpdate(
		                this,
		                params,
		                () -> {
		                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
		                            this,
		                            loadAndShowError -> {
		                                if (loadAndShowError != null) {
		                                    // Consent gathering failed.
		                                    Log.w("ConstraintLayoutStates", String.format("%s: %s",
		                                            loadAndShowError.getErrorCode(),
		                                            loadAndShowError.getMessage()));
		                                }

		                                // Consent has been gathered.
		                                if (consentInformation.canRequestAds()) {
		                                	// Reads layAd, which the isOnline branches below
		                                	// assign during onCreate.
		                                	adActivity = (AdActivity) getApplication();
											adActivity.loadAd(layAd);
		            				        adActivity.setupAds();
		                                }
		                            }
		                    );
		                },
		                requestConsentError -> {
		                    // Consent gathering failed.
		                    Log.w("ConstraintLayoutStates", String.format("%s: %s",
		                            requestConsentError.getErrorCode(),
		                            requestConsentError.getMessage()));
		                });
			
		// Both online branches load an ad into layAd and hide the container with GONE. setupAds
		// runs only when policzFace differs from today's date. When offline, no ad is loaded and
		// the container is hidden.
		if (isOnline()) {

				
				if(!dataReklamy.equals(db.policzFace())) {
			        
			        layAd = (LinearLayout) findViewById(R.id.layad);
			        layAd.setVisibility(View.GONE);
			  		adActivity = (AdActivity) getApplication();
			  		adActivity.loadAd(layAd);
			         
					adActivity.setupAds(); 
					

				} else {
			    
					layAd = (LinearLayout) findViewById(R.id.layad);
					adActivity = (AdActivity) getApplication();
					adActivity.loadAd(layAd);   	
					layAd.setVisibility(View.GONE);
					
			       } 
			
		}

        else {         
        	
			layAd = (LinearLayout) findViewById(R.id.layad);
			adActivity = (AdActivity) getApplication();
					  		
			layAd.setVisibility(View.GONE);  	
			
			       }     
		
		
		// Start screen choice. "0" stays here, "1" opens the expense list through the tile's click
		// handler, and any other value opens the add-expense screen.
		String ekran =  PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("start", "0");

		if (!ekran.contentEquals("0")) {
			if (ekran.contentEquals("1")) {expenseLayout.performClick();}
			else {addw.performClick(); }}
		

		// "startwidget" set to "0" asks for the add-expense screen once. The flag is reset to "1"
		// before the click so a later onCreate does not open it again. When "start" is "2", addw
		// was already clicked above, so this check avoids a second launch.
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("startwidget", "1").contentEquals("0")&&!ekran.contentEquals("2")) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	        editor.putString("startwidget", "1");
	        editor.commit();
	        addw.performClick();
		
		}
		
		// Same one-shot pattern for the add-income screen: the flag is reset before the click.
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("startwidgetd", "1").contentEquals("0")){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	            editor.putString("startwidgetd", "1");
	            editor.commit();
	        addd.performClick();}
				
		
		
		// powiadomienie1 and powiadomienie3 fill alarmManager, alarmManager3 and their
		// PendingIntents, so both branches call them. When "powiad" is anything other than "0",
		// the alarms just set are then cancelled.
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("powiad", "0").contentEquals("0")) {
			powiadomienie1(); powiadomienie3();
		} else {
			powiadomienie1(); powiadomienie3();
            alarmManager.cancel(pendingIntent); alarmManager3.cancel(pendingIntent3);}

		// Same pattern for the CheckWydatki2 alarm, controlled by "powiadakt".
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("powiadakt", "0").contentEquals("0")) {
			powiadomienie2();
		} else {
			powiadomienie2();
			alarmManager2.cancel(pendingIntent2);}
		
		
		// Reschedules the daily widget refresh on every creation. The cancel inside updatewidget
		// keeps only one repeating alarm.
		updatewidget();
		// Adds the default categories only when the category tables are empty.
		czysakategorie();
		

		
		// Toolbar color follows the same "theme" mapping as setTheme above. An unknown value
		// leaves the toolbar color unchanged.
		if(kolorSkorka.equals("1")){	    toolbar.setBackgroundColor(getResources().getColor(R.color.primary)); }
		else if(kolorSkorka.equals("2")){   toolbar.setBackgroundColor(getResources().getColor(R.color.primary2)); }
		else if(kolorSkorka.equals("3")){   toolbar.setBackgroundColor(getResources().getColor(R.color.primary3)); }
		else if(kolorSkorka.equals("4")){   toolbar.setBackgroundColor(getResources().getColor(R.color.primary4)); }
		else if(kolorSkorka.equals("5")){   toolbar.setBackgroundColor(getResources().getColor(R.color.primary5)); }
		else if(kolorSkorka.equals("6")){   toolbar.setBackgroundColor(getResources().getColor(R.color.primary6)); }
		else if(kolorSkorka.equals("7")){   toolbar.setBackgroundColor(getResources().getColor(R.color.primary7)); }
		else if(kolorSkorka.equals("8")){   toolbar.setBackgroundColor(getResources().getColor(R.color.primary8)); }
		
		
		// "graphw" "0" (the default) shows the 30-day category chart when at least one category
		// has data. "1" shows the monthly chart when there are at least two months. Any other
		// value hides the chart. Exceptions thrown while building are caught and ignored. The 600
		// ms Y animation plays only here, not in onResume, and only when "anim" is "0".
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("graphw", "0").contentEquals("0")){
			if(db.pobierzCountKategorii30Dni()>=1){
	        barChart.setVisibility(View.VISIBLE);
	        try{
	        	openChart();		
	        	if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("anim", "0").equals("0")){
	        		barChart.animateY(600);
		        }
            }	        	
            catch(Exception e){
            }	   
			}
			else {
		barChart.setVisibility(View.GONE);			
			}
		}	 else	if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("graphw", "0").contentEquals("1")){
			if(db.pobierzCountMcy()>=2){
		        barChart.setVisibility(View.VISIBLE);
		        try{
		        	openChart2();		
		        	if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("anim", "0").equals("0")){
		        		barChart.animateY(600);
		            
		        	}
		          
		        }	        	
	            catch(Exception e){
	            }
			}
			else {
		        barChart.setVisibility(View.GONE);
		        
			}
		}	
		else{
			barChart.setVisibility(View.GONE);
		}
		
		
		
		// "graphd" defaults to "2", so the income chart stays hidden unless the preference is "0"
		// or "1". "0" shows 30-day categories and needs one category; "1" shows months and needs
		// at least two.
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("graphd", "2").contentEquals("0")){
			if(db.pobierzCountKategoriiD30Dni()>=1){
				barChart2.setVisibility(View.VISIBLE);
	        try{
	        	openChartD();		
	        	if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("anim", "0").equals("0")){
	        		barChart2.animateY(600);	           
	        	}
	        	
             }	        	
            catch(Exception e){
            }
			
			}
		else {
			barChart2.setVisibility(View.GONE);	
			}
			
		}	 else	if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("graphd", "2").contentEquals("1")){
						
			if(db.pobierzCountDMcy()>=2){
			        barChart2.setVisibility(View.VISIBLE);
			      
		        try{
		        	openChartD2();		
		        	if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("anim", "0").equals("0")){
		        		barChart2.animateY(600);
		            
		        	}
		          
		        }	        	
	            catch(Exception e){
	            }
			}
			else {
		 barChart2.setVisibility(View.GONE);
		        
			}
		}	
		
		else{
			barChart2.setVisibility(View.GONE);
		}
		
	
	// When wezLiczbeZaznaczonychKont reports zero or fewer, updateStatusKonta(1) is called.
	// onResume repeats the check after the user returns from other screens.
	if (db.wezLiczbeZaznaczonychKont()<=0){
		
		db.updateStatusKonta(1);
	}
		
		
}

	/**
	 * Closes the database that onCreate opened, after the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

/**
 * Adds the default categories the first time. Nine expense categories come from kat1 to kat9 (five
 * tagged "Z" and four tagged "S"), and two income categories come from kat1d and kat2d, each with
 * a fixed color. Each group is inserted only when its count is 0, so the call in every onCreate
 * adds nothing once categories exist. Deleting a whole group adds it back on the next launch.
 * Names come from string resources, so they follow the device language at seeding time.
 */
@SuppressWarnings("deprecation")
private void czysakategorie() {

		if(Long.valueOf(db.pobierzLiczbeKategorii())==0){
			
			String p1, p2, p3, p4, p5, p6, p7, p8, p9;				

	         p1 = getResources().getString(R.string.kat1);
	         p2= getResources().getString(R.string.kat2);
	         p3 = getResources().getString(R.string.kat3);
	         p4 = getResources().getString(R.string.kat4);
	         p5 = getResources().getString(R.string.kat5);
	         p6 = getResources().getString(R.string.kat6);
	         p7 = getResources().getString(R.string.kat7);
	         p8= getResources().getString(R.string.kat8);
	         p9 = getResources().getString(R.string.kat9);
	    
	         db.dodajKategorie(p1, null, "Z", "#F44336");
		     db.dodajKategorie(p2, null, "Z", "#9C27B0");
		     db.dodajKategorie(p3, null, "Z", "#3F51B5");
		     db.dodajKategorie(p4, null, "Z", "#03A9F4");
		     db.dodajKategorie(p5, null, "Z", "#009688");
		     db.dodajKategorie(p6, null, "S", "#8BC34A");
		     db.dodajKategorie(p7, null, "S", "#FFEB3B");
		     db.dodajKategorie(p8, null, "S", "#FF5722");
		     db.dodajKategorie(p9, null, "S", "#4CAF50");
		     
		}
		if(Long.valueOf(db.pobierzLiczbeKategoriiD())==0){
			
			String dp1, dp2;				
		         dp1 = getResources().getString(R.string.kat1d);
		         dp2= getResources().getString(R.string.kat2d);
		    
		         db.dodajKategorieD(dp1, null, "#F44336");
		         db.dodajKategorieD(dp2, null, "#9C27B0");
		      
		     
		}
	}

	/**
	 * Binds a toggle to mDrawerLayout. Whenever the drawer settles open or closed, the toggle
	 * keeps the app name as the title and rebuilds the options menu. On open it also hides the
	 * soft keyboard using the drawer's window token, so a keyboard left over from an input does
	 * not cover the drawer.
	 */
	private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(mActivityTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(mActivityTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Without syncState the indicator could show the wrong open or closed state on first draw
     * after a restore.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Forwards the configuration change so the toggle can refresh its indicator.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    
    
   /**
    * Returns the in-app page link when the package passed to getPackageInfo is installed, whatever
    * its versionCode. When the lookup throws NameNotFoundException, it returns the web address
    * FACEBOOK_URL. nawigator puts the result into an ACTION_VIEW intent.
    */
   @SuppressWarnings("deprecation")
public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://page/" +FACEBOOK_PAGE_ID;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; 
        }
    }

    
    /**
     * Handles taps on drawer items. The theme item opens ColorPickerDialog2 with this activity as
     * listener, so the chosen color arrives in colorPicked. Other items start About, open store,
     * translation or web pages in other apps, or show the consent privacy form. Each handled item
     * closes the drawer, and every tap returns true, so the tap counts as handled.
     */
    private void nawigator() {

    	
		
               mDrawerLayout =  findViewById(R.id.drawer_layout);

               mDrawer = (NavigationView) findViewById(R.id.navigation_view);
               
               mDrawer.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                       @Override
                       public boolean onNavigationItemSelected(MenuItem menuItem) {
               
                    	   int id = menuItem.getItemId();
                    	   
                    	   if (id == R.id.themenavi){
								// The listener is attached after show(), but the dialog delivers a
								// color only when the user picks one, so no choice is missed.
								final ColorPickerDialog2 dlg = new ColorPickerDialog2(PierwszaKarta.this);
							
				               dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				               dlg.show();
				               dlg.setOnColorPickedListener(PierwszaKarta.this);
				               mDrawerLayout.closeDrawers();

                    		
                    	   }
                    	   
                    	   if (id == R.id.navi1){
                               Intent intent = new Intent(PierwszaKarta.this, About.class);
                               startActivity(intent);
                       	       mDrawerLayout.closeDrawers();
                        	   }
 
                    	   else if (id == R.id.navitrans){
                               Intent intent = new Intent(Intent.ACTION_VIEW);
                               intent.setData(Uri.parse("https://translations.example/mobile#!/project/languages/project/PROJECT_ID"));
                               startActivity(intent); 
                       		mDrawerLayout.closeDrawers();}
                    	   
                    	   else if (id == R.id.a998){
                               // Lets the user revisit ad consent choices. The error callback is
                               // empty, so a failure to show the form is ignored.
                               UserMessagingPlatform.showPrivacyOptionsForm(
                            		    PierwszaKarta.this,
                            		    formError -> {
                              	      });
                       		mDrawerLayout.closeDrawers();}
                       	   
                       	   else if (id == R.id.navi2){
                               Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mg.wydatki"));
                               startActivity(intent2);
                       		mDrawerLayout.closeDrawers();}
                       	   
                       	   else if (id == R.id.naviLike){
                       
                               Intent intent2 = new Intent(Intent.ACTION_VIEW);
                               String Url=getFacebookPageURL(PierwszaKarta.this);
                               intent2.setData(Uri.parse(Url));
                               startActivity(intent2);
                              
                       		mDrawerLayout.closeDrawers();}
                       	   
                       	   else if (id == R.id.navi3){
								Intent intent3 = new Intent(Intent.ACTION_VIEW);
						        intent3.setData(Uri.parse("market://search?q=pub:ExampleDeveloper"));
						        startActivity(intent3);
                       		mDrawerLayout.closeDrawers();}
                       	   
                       	   else if (id == R.id.navi4){
                    		   Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mg.licznikpaliwa"));
                    		   startActivity(intent4);
                       		mDrawerLayout.closeDrawers();}
                       	   
                       	   else if (id == R.id.navi5){
                       		Intent intent5 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mg.simplelicznik"));
             			    startActivity(intent5);
                       		mDrawerLayout.closeDrawers();}
                       	   
                       	   else if (id == R.id.navi7){
                       		   Intent intent7 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mg.listazakupy"));
                       		   startActivity(intent7); 
                       		mDrawerLayout.closeDrawers();}
                       	  
                           
                    
                           return true;
                       }
               });       
               
               // Passing null turns off icon tinting, so drawer icons keep their own colors.
               mDrawer.setItemIconTintList(null);
              
           }   
    
    
    /**
     * Schedules the CheckWidget broadcast daily at 00:01 local time. The target is today's 00:01,
     * moved to tomorrow if that moment has passed: at 14:00 the first alarm falls on tomorrow's
     * 00:01. Request code 4 with FLAG_UPDATE_CURRENT keeps a single PendingIntent, and the cancel
     * before setRepeating clears any earlier schedule. RTC_WAKEUP wakes the device for the alarm.
     */
    private void updatewidget() {
    	
	     alarmManager4 = (AlarmManager) getSystemService(ALARM_SERVICE);
  		 Intent i = new Intent(this, CheckWidget.class);
		 pendingIntent4 = PendingIntent.getBroadcast(this, 4, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		 
    	 Calendar calendar = Calendar.getInstance();
	     Calendar calSet = Calendar.getInstance();
	     
	    	 
	     calSet.set(Calendar.HOUR_OF_DAY, 0);
	     calSet.set(Calendar.MINUTE, 1);
	   	 calSet.set(Calendar.SECOND, 0);
	     calSet.set(Calendar.MILLISECOND, 0);
	   	 long setTime = calSet.getTimeInMillis(); // setTime - alarm will start at

		 if (calendar.getTimeInMillis() > setTime) { // calendar - current_time
                calSet.add(Calendar.DATE, 1);
                setTime = calSet.getTimeInMillis();
         }
		 
		 
		  alarmManager4.cancel(pendingIntent4);
	        alarmManager4.setRepeating(AlarmManager.RTC_WAKEUP,
	                setTime,
	                AlarmManager.INTERVAL_DAY, pendingIntent4);
	     
		 
    }
    
    
	/**
	 * Same daily pattern for CheckWydatki3 at 21:00 with request code 3. At 22:30 the first run is
	 * tomorrow at 21:00; at 08:00 it is today at 21:00. onCreate cancels the fields set here when
	 * "powiad" turns these alarms off.
	 */
	private void powiadomienie3() {

	     alarmManager3 = (AlarmManager) getSystemService(ALARM_SERVICE);
  		 Intent i = new Intent(this, CheckWydatki3.class);
		 pendingIntent3 = PendingIntent.getBroadcast(this, 3, i, PendingIntent.FLAG_IMMUTABLE);
		 
    	 Calendar calendar = Calendar.getInstance();
	     Calendar calSet = Calendar.getInstance();
	     
	    	 
	        calSet.set(Calendar.HOUR_OF_DAY, 21);
	       	calSet.set(Calendar.MINUTE, 0);
	     	calSet.set(Calendar.SECOND, 0);
	        calSet.set(Calendar.MILLISECOND, 0);
	     	long setTime = calSet.getTimeInMillis(); // setTime - alarm will start at

		 if (calendar.getTimeInMillis() > setTime) { // calendar - current_time
                calSet.add(Calendar.DATE, 1);
                setTime = calSet.getTimeInMillis();
         }
		  
		  
		  alarmManager3.cancel(pendingIntent3);
	        alarmManager3.setRepeating(AlarmManager.RTC_WAKEUP,
	                setTime,
	               AlarmManager.INTERVAL_DAY, pendingIntent3);
	     
		 
}
	


	/**
	 * Daily CheckWydatki2 broadcast at 20:00 with request code 1. The test uses a strict
	 * greater-than, so if the time is exactly 20:00:00.000 today's target is kept.
	 */
	private void powiadomienie2() {

	     alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
  		 Intent i = new Intent(this, CheckWydatki2.class);
		 pendingIntent2 = PendingIntent.getBroadcast(this, 1, i, PendingIntent.FLAG_IMMUTABLE);
		 
    	 Calendar calendar = Calendar.getInstance();
	     Calendar calSet = Calendar.getInstance();
	     
	    	 
	        calSet.set(Calendar.HOUR_OF_DAY, 20);
	       	calSet.set(Calendar.MINUTE, 0);
	     	calSet.set(Calendar.SECOND, 0);
	        calSet.set(Calendar.MILLISECOND, 0);
	     	long setTime = calSet.getTimeInMillis(); // setTime - alarm will start at

		 if (calendar.getTimeInMillis() > setTime) { // calendar - current_time
                calSet.add(Calendar.DATE, 1);
                setTime = calSet.getTimeInMillis();
         }
		  
		  
		  alarmManager2.cancel(pendingIntent2);
	        alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP,
	                setTime,
	               AlarmManager.INTERVAL_DAY, pendingIntent2);
	     
		 
}
	
	/**
	 * Daily CheckWydatki broadcast at 10:00 with request code 0. Each of the four scheduling
	 * methods uses its own receiver class and request code, so cancelling one alarm leaves the
	 * others scheduled.
	 */
	private void powiadomienie1() {

	     alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
  		 Intent i = new Intent(this, CheckWydatki.class);
		 pendingIntent = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		 
    	 Calendar calendar = Calendar.getInstance();
	     Calendar calSet = Calendar.getInstance();
	     
	    	 
		        calSet.set(Calendar.HOUR_OF_DAY, 10);
		     	calSet.set(Calendar.MINUTE, 0);
		     	calSet.set(Calendar.SECOND, 0);
		     	calSet.set(Calendar.MILLISECOND, 0);
		     	long setTime = calSet.getTimeInMillis(); // setTime - alarm will start at

		 if (calendar.getTimeInMillis() > setTime) { // calendar - current_time
                calSet.add(Calendar.DATE, 1);
                setTime = calSet.getTimeInMillis();
         }
		  
		  
		  alarmManager.cancel(pendingIntent);
	        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
	                setTime,
	               AlarmManager.INTERVAL_DAY, pendingIntent);
	     
		 
}






	/**
	 * When pobierzLiczbeWydDoPotwierdzenia is above zero, makes the planned-expenses label blink.
	 * The text is set red, then animated between dark grey and red.
	 */
	@SuppressWarnings("deprecation")
	private void pokazWydatkiDoPotw() {
		
		if (db.pobierzLiczbeWydDoPotwierdzenia()>0){
        	
		   TextView tvclock = (TextView) findViewById(R.id.bDoPotw);
           tvclock.setTextColor(Color.parseColor("#ff0000"));
           tvclock.setTypeface(null, Typeface.NORMAL);

          final ValueAnimator colorAnim = ObjectAnimator.ofInt(tvclock, "textColor", 
        		  Color.parseColor("#424242"),Color.parseColor("#ff0000"));
         
          


          colorAnim.setDuration(400);
          // ArgbEvaluator blends the colors channel by channel. Plain integer interpolation
          // between two packed colors would pass through unrelated colors. The 400 ms duration
          // with 9 repeats in REVERSE mode gives 10 passes, 4 seconds in all. The tenth pass runs
          // backwards, so the label ends on the grey start color.
          colorAnim.setEvaluator(new ArgbEvaluator());
          colorAnim.setRepeatCount(9);
          colorAnim.setRepeatMode(ValueAnimator.REVERSE);
          colorAnim.start();
	

		}
	}
	
	/**
	 * Rebuilds the period conditions from "poczatek" (default 1), the day a period starts, and
	 * sums balances, incomes and expenses through the database. It then writes the results to the
	 * header, the summary tiles and the large widget. Every filter field is assigned here before
	 * it is read, so the day-offset strings left by openChart2 and openChartD2 are replaced first.
	 */
	@SuppressLint("SimpleDateFormat")
	private void ustalsalda() {
		
		// dataDodajW is the date one month back. It is passed with od2 to the porownajPoprzedni
		// queries for the comparison figures.
		Calendar c = Calendar.getInstance();							
		c.add(Calendar.MONTH, -1);
		Date date = c.getTime();
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");  
        String dataDodajW = formater.format(date);
        
       
		int od = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1);
		Calendar calTest = Calendar.getInstance();
		// od2 is the day offset from the first of the month. "poczatek" 10 gives "9", so 'start of
		// month','+9 days' lands on the 10th.
		String od2 = "" + (od - 1);

		int newdate = calTest.get(Calendar.DATE);
		
		// With od 1, periods are calendar months matched on the yyyy-MM prefix of the date.
		// Otherwise a period runs from day od of one month to day od-1 of the next, and newdate
		// decides which period is current. With od 10 on day 15, the current period runs from the
		// 10th of this month to the 9th of next month: '+1 month','-1 days' gives the last day,
		// then +9 days. On day 5 it runs from the 10th of last month to the 9th of this month. The
		// earlier filters step back one and two more periods.
		if (od == 1) {
			filtrw = "substr(data,1,7)=substr(date('now','localtime'),1,7)";
			filtrwOstatni = "substr(data,1,7)=substr(date('now','start of month','-1 month'),1,7)";
			filtrwPrzedostatni = "substr(data,1,7)=substr(date('now','start of month','-2 month'),1,7)";
			filtrd = "substr(datad,1,7)=substr(date('now','localtime'),1,7)";
		} else if (newdate >od-1) {

			filtrw = "substr(data,1,10) between  substr(date('now','start of month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+"
					+ od2 + " days'),1,10)";
			filtrd = "substr(datad,1,10) between  substr(date('now','start of month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+"
					+ od2 + " days'),1,10)";
			
			
			filtrwOstatni = "substr(data,1,10) between  substr(date('now','start of month','-1 month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','-1 days','+"
					+ od2 + " days'),1,10)";
			filtrwPrzedostatni = "substr(data,1,10) between  substr(date('now','start of month','-2 month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','-1 month','-1 days','+"
					+ od2 + " days'),1,10)";
		} else {
			filtrw = "substr(data,1,10) between  substr(date('now','start of month','-1 month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','-1 days','+"
					+ od2 + " days'),1,10)";
			
			filtrd = "substr(datad,1,10) between  substr(date('now','start of month','-1 month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','-1 days','+"
					+ od2 + " days'),1,10)";
			filtrwOstatni = "substr(data,1,10) between  substr(date('now','start of month','-2 month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','-1 month','-1 days','+"
					+ od2 + " days'),1,10)";
			filtrwPrzedostatni = "substr(data,1,10) between  substr(date('now','start of month','-3 month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','-2 month','-1 days','+"
					+ od2 + " days'),1,10)";
		}

		// WYDATKI
		if (od == 1) {
			// filtr applies the same three cases to the planned-expense date dataz, so the planned
			// total covers the same period as filtrw.
			filtr = "substr(dataz,1,7)=substr(date('now','localtime'),1,7)";
		} else if (newdate > od-1) {

			filtr = "substr(dataz,1,10) between  substr(date('now','start of month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+"
					+ od2 + " days'),1,10)";

		} else {
			filtr = "substr(dataz,1,10) between  substr(date('now','start of month','-1 month','+"
					+ od2
					+ " days'),1,10) and substr(date('now','start of month','-1 days','+"
					+ od2 + " days'),1,10)";
		}

		// nf must exist before the format calls below.
		ustawieniaFormatuLiczb();
		
		Double sumasaldo;
		Double sumasaldoB;
		Double sumawydatkowPoFiltrze;
		
		// sumasaldo takes no filter, sumawydatkowfz takes the planned-expense condition, and
		// saldobiez takes both period conditions.
		sumasaldo = db.sumasaldo();
		String sumasaldoL = nf.format(sumasaldo);

		sumawydatkowPoFiltrze = db.sumawydatkowfz(filtr);
		String sumawydatkowPoFiltrzeL = nf.format(sumawydatkowPoFiltrze);

		sumasaldoB = db.saldobiez(filtrd, filtrw);
		String sumasaldoBiezacy = nf.format(sumasaldoB);

		Double dochodDziennie;
		Double dochodMiesiacznie;
		Double dochodRoznica;
		
		dochodMiesiacznie = db.dbm(filtrd);
		dochodDziennie = db.dbmdzien();
		dochodRoznica = db.porownajPoprzedniD(od2, dataDodajW);
		// dochodPowstalo is this period's income minus the comparison value from
		// porownajPoprzedniD. For example, 3000 against 2500 gives 500, which shows with the up
		// icon.
		Double dochodPowstalo = dochodMiesiacznie - dochodRoznica;
		
		String sumaDochodMiesiacznie = nf.format(dochodMiesiacznie);
		String sumaDochodDziennie = nf.format(dochodDziennie);

        
		Double wydatkiMiesiecznie;
		Double wydatkiOstatniMiesiac;
		Double wydatkiPrzedostatniMiesiac;
		Double wydatkiDziennie;
		Double wydatkiRoznica;
		
		wydatkiMiesiecznie = db.wbm(filtrw);
		wydatkiOstatniMiesiac = db.wbm(filtrwOstatni);
		wydatkiPrzedostatniMiesiac = db.wbm(filtrwPrzedostatni);
		wydatkiDziennie = db.wbmdzien();
		wydatkiRoznica = db.porownajPoprzedni(od2, dataDodajW);
		// Same difference for expenses: 120.50 this period against 100.00 gives 20.50.
		Double wydatkiPowstalo = wydatkiMiesiecznie - wydatkiRoznica;
		
		String sumaWydatkowMiesiecznie = nf.format(wydatkiMiesiecznie);
		String wydatkiOstatniOstatniL = nf.format(wydatkiOstatniMiesiac);
		String wydatkiPrzedostatniOstatniL = nf.format(wydatkiPrzedostatniMiesiac);
		String sumaWydatkowDziennie = nf.format(wydatkiDziennie);
		
				
		// Differences within ±0.01 count as unchanged, which absorbs Double rounding noise. A rise
		// in expenses shows in the expense color with the up icon. A fall shows its absolute value
		// in the income color with the down icon: -20.50 displays as 20.50.
		if (wydatkiPowstalo >0.01){

			String sumawPowstaloString = nf.format(wydatkiPowstalo); 
			bmW3.setText(sumawPowstaloString);			
			bmW3.setTextColor(getResources().getColor(R.color.wydatki));
            bmImage.setBackgroundResource(R.drawable.wup);
        } else if (wydatkiPowstalo >=-0.01 && wydatkiPowstalo <=0.01){
            String sumawPowstaloString = nf.format(wydatkiPowstalo); 
            bmW3.setText(sumawPowstaloString);			
            bmW3.setTextColor(getResources().getColor(R.color.tekst2));
            bmImage.setBackgroundResource(R.drawable.tflat);
        } else if (wydatkiPowstalo <-0.01){
        
            String sumawPowstaloString = nf.format(wydatkiPowstalo * (-1)); 
            bmW3.setText(sumawPowstaloString);			
            bmW3.setTextColor(getResources().getColor(R.color.dochody));
            bmImage.setBackgroundResource(R.drawable.wdown);
    
    }

		// Income uses the opposite colors. A rise shows in the income color, and a fall shows as a
		// positive amount in the expense color.
		if (dochodPowstalo >0.01){
		
			String sumapPowstaloString = nf.format(dochodPowstalo);   
			bmD3.setText(sumapPowstaloString);			
			bmD3.setTextColor(getResources().getColor(R.color.dochody));
			bmImageD.setBackgroundResource(R.drawable.dup);
		} else if (dochodPowstalo >=-0.01 && dochodPowstalo <=0.01){
			
			String sumapPowstaloString = nf.format(dochodPowstalo);  
			bmD3.setText(sumapPowstaloString);					
			bmD3.setTextColor(getResources().getColor(R.color.tekst2));
			bmImageD.setBackgroundResource(R.drawable.tflat);
			
		} else if (dochodPowstalo <-0.01){
		
        	String sumapPowstaloString = nf.format((dochodPowstalo *(-1))); 
        	bmD3.setText(sumapPowstaloString);			
        	bmD3.setTextColor(getResources().getColor(R.color.wydatki));
        	bmImageD.setBackgroundResource(R.drawable.ddown);
		}

		// Available amount is the balance minus planned expenses for the period: 1000.00 with
		// 250.00 planned gives 750.00.
		Double sumaDostepne = sumasaldo - sumawydatkowPoFiltrze;			
		String sumaDostepneString = nf.format(sumaDostepne);
				
		// Converts 5, 26 and 22 dp to pixels, rounding by adding 0.5f before the cast. At density
		// 1.5, 5 dp becomes 8 px and 26 dp becomes 39 px.
		int dp = (int) (5 * this.getResources().getDisplayMetrics().density + 0.5f);
		int dpb = (int) (26 * this.getResources().getDisplayMetrics().density + 0.5f);
		int dpc = (int) (22 * this.getResources().getDisplayMetrics().density + 0.5f);

		TextView tv = (TextView)findViewById(R.id.Wydtekst);
		Drawable d = getResources().getDrawable(R.drawable.mwyd);
		// setCompoundDrawables draws each drawable within its own bounds, so every icon gets
		// explicit square bounds first. Tile labels use 26 dp and the smaller rows use 22 dp.
		d.setBounds(0, 0, dpb, dpb);
		tv.setCompoundDrawables(d, null, null, null);
		
		TextView tvd = (TextView)findViewById(R.id.tekstDoch);
		Drawable dd = getResources().getDrawable(R.drawable.mdoch);
		dd.setBounds(0, 0, dpb, dpb);
		tvd.setCompoundDrawables(dd, null, null, null);
		
		TextView tvl = (TextView)findViewById(R.id.bTekstLim);
		Drawable dl = getResources().getDrawable(R.drawable.limityy);
		dl.setBounds(0, 0, dpc, dpc);
		tvl.setCompoundDrawables(dl, null, null, null);
		
		TextView tvk = (TextView)findViewById(R.id.bTekstKat);
		Drawable dk = getResources().getDrawable(R.drawable.kategorie);
		dk.setBounds(0, 0, dpc, dpc);
		tvk.setCompoundDrawables(dk, null, null, null);
		
		TextView potw = (TextView)findViewById(R.id.bDoPotw);
		Drawable pot = getResources().getDrawable(R.drawable.zaplanowane);
		pot.setBounds(0, 0, dpc, dpc);
		potw.setCompoundDrawables(pot, null, null, null);
		
		TextView tvn = (TextView)findViewById(R.id.bTekstKopia);
		Drawable dn = getResources().getDrawable(R.drawable.backup);
		dn.setBounds(0, 0, dpc, dpc);
		tvn.setCompoundDrawables(dn, null, null, null);
		
		TextView tvr = (TextView)findViewById(R.id.bTekstRap);
		Drawable dr = getResources().getDrawable(R.drawable.raporty);
		dr.setBounds(0, 0, dpc, dpc);
		tvr.setCompoundDrawables(dr, null, null, null);
		
		// "ekglowny" picks the header. "0" shows balance, planned and available amounts. "1" shows
		// balance and the current-period balance. "2" shows the expense totals for the last period
		// and the one before it. Any other value collapses the header to zero height. Modes "1"
		// and "2" hide the available row and add bottom padding to keep the spacing.
		String ekglowny =  PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("ekglowny", "0");

		if (ekglowny.equals("0")) {
			infotop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			saldo.setText(sumasaldoL);
			saldoOpis.setText(getString(R.string.saldo)); 
			zaplbm.setText(sumawydatkowPoFiltrzeL);
			zaplopis.setText(getString(R.string.zaplanowane));
			zaplopis.setPadding(0,0,0,0);
			dostepne.setVisibility(View.VISIBLE);
			dostepneopis.setVisibility(View.VISIBLE);
			dostepne.setText(sumaDostepneString);
        } else if (ekglowny.equals("1")) {
        	infotop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			saldo.setText(sumasaldoL);
			saldoOpis.setText(getString(R.string.saldo)); 
			zaplbm.setText(sumasaldoBiezacy);
			zaplopis.setText(getString(R.string.saldobm));
			dostepne.setVisibility(View.GONE);
			dostepneopis.setVisibility(View.GONE);
			zaplopis.setPadding(0,0,0,dp);		
        
        } else if (ekglowny.equals("2")) {
        	infotop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			saldo.setText(wydatkiOstatniOstatniL);
			saldoOpis.setText(getString(R.string.opisostatni)); 
			zaplbm.setText(wydatkiPrzedostatniOstatniL);
			zaplopis.setText(getString(R.string.opisprzedostatni));
			dostepne.setVisibility(View.GONE);
			dostepneopis.setVisibility(View.GONE);
			zaplopis.setPadding(0,0,0,dp);
        
        } else {
        	infotop.getLayoutParams().height = 0;
        }

		bmDt2.setText(getString(R.string.miesiecznie));
		bmD2.setText(sumaDochodMiesiacznie);			

		bmDt.setVisibility(View.VISIBLE);
		bmD.setVisibility(View.VISIBLE);
        bmDt.setText(getString(R.string.dziennie));
        bmD.setText(sumaDochodDziennie);
 
        bmWt2.setText(getString(R.string.miesiecznie));
		bmW2.setText(sumaWydatkowMiesiecznie);
		
		bmWt3.setText(getString(R.string.pormiesiecznie));

		bmDt3.setText(getString(R.string.pormiesiecznie));
		
		bmWt.setText(getString(R.string.dziennie));
		bmW.setText(sumaWydatkowDziennie);

        // Pushes the monthly and daily expense totals to every WidgetBig instance. The RemoteViews
        // is built fresh, so only these two texts are set by this update.
        AppWidgetManager man = AppWidgetManager.getInstance(this);
		RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.widget_layout_big);
		ComponentName widget1 = new ComponentName(this, WidgetBig.class);
		
        updateViews.setTextViewText(R.id.bmWyd2, sumaWydatkowMiesiecznie);
        updateViews.setTextViewText(R.id.bmWyd, sumaWydatkowDziennie);       
        man.updateAppWidget(widget1, updateViews);
	
	}	
	
	/**
	 * Builds nf for the default locale with exactly two decimals and grouping. In an English
	 * locale, 1234.5 prints as 1,234.50.
	 */
	private void ustawieniaFormatuLiczb() {
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
	}

	/**
	 * Inflates the toolbar menu. mInfo and mKonto always show. mTrans shows only when the device
	 * language is not Polish, English, Finnish or Turkish. Returning true displays the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		
		getMenuInflater().inflate(R.menu.activity_main2, menu);
		
		   MenuItem align = menu.findItem(R.id.mInfo);
		   MenuItem align2 = menu.findItem(R.id.mKonto);
		   MenuItem align3 = menu.findItem(R.id.mTrans);
		   align.setVisible(true);
		   align2.setVisible(true);
		   align3.setVisible(false);

        final String lang = Locale.getDefault().getLanguage();

        if (lang.equals("pl")) {
        align3.setVisible(false);
        }
        
        else if (lang.equals("en")) {
        	align3.setVisible(false);
        }
        
        else if (lang.equals("fi")) {
        	align3.setVisible(false);
        }
        
        else if (lang.equals("tr")) {
        	align3.setVisible(false);
        }
        
        else 	{
        	align3.setVisible(true);
        }

		return true;
	}

	/**
	 * Opens Prefs, Konta or the translation page for the three menu items. Every item, these
	 * included, is then offered to mDrawerToggle, which consumes the home button tap and opens or
	 * closes the drawer; anything else goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		
		final int id = item.getItemId();
		   switch (id) {
	       case R.id.mInfo:
			
	            Intent intent = new Intent(this, Prefs.class);
	  			startActivity(intent);
	           break;
	           	       
	       case R.id.mKonto:
	            Intent intentKonta = new Intent(this, Konta.class);
	  			startActivity(intentKonta);
	           break;
	          
	       case R.id.mTrans:
		       Intent tr = new Intent(Intent.ACTION_VIEW);
		       tr.setData(Uri.parse("https://translations.example/mobile#!/project/languages/project/PROJECT_ID"));
		       startActivity(tr);
      		break;
	       }
		   
		   if (mDrawerToggle.onOptionsItemSelected(item)) {
	            return true;
	        }
		   
		 return super.onOptionsItemSelected(item);
		   
	}

	

	


	/**
	 * Routes tile and button taps to their screens by view id. The income and expense tiles read
	 * "listd" and "list" (both default "1") to pick the target. For income, "0" opens Dochody, "1"
	 * Rap7Kat and anything else Rap7dni. For expenses, "0" opens Wydatki, "1" Rap1Kat, "2"
	 * WydWgLimit and anything else Rap1dni. The performClick calls in onCreate reach this method
	 * too.
	 */
	@Override
	public void onClick(View arg0) {
		
		Intent k = null;
		switch (arg0.getId()) {
		
		
		
		case R.id.bDochody:
			
			String listad =PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("listd", "1");
			if(listad.contentEquals("0")){
			k = new Intent(PierwszaKarta.this, Dochody.class);
			startActivity(k);}
			else if (listad.contentEquals("1")){k = new Intent(PierwszaKarta.this, Rap7Kat.class); startActivity(k);}
			else{k = new Intent(PierwszaKarta.this, Rap7dni.class); startActivity(k);}
			break;
			
		case R.id.bKategorie:
			k = new Intent(PierwszaKarta.this, TypyKategorie.class);
			startActivity(k);
			break;

		case R.id.bWydatki:
			
			String list =PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("list", "1");
			if(list.contentEquals("0")){ k = new Intent(PierwszaKarta.this, Wydatki.class);
			
			startActivity(k);}
			
			else if (list.contentEquals("1")){k = new Intent(PierwszaKarta.this, Rap1Kat.class); startActivity(k);}
			
			else if (list.contentEquals("2")){k = new Intent(PierwszaKarta.this, WydWgLimit.class); startActivity(k);}
			
			else{k = new Intent(PierwszaKarta.this, Rap1dni.class); startActivity(k);}
			break;
			

		
		case R.id.bPlanW:
			k = new Intent(PierwszaKarta.this, Zaplanowane.class);
			startActivity(k);
			break;
			
		case R.id.bAddw:
			k = new Intent(PierwszaKarta.this, Dwydatek.class);
			startActivity(k);	
			break;
			
		case R.id.bAddd:	
			k = new Intent(PierwszaKarta.this, Ddochod.class);
			startActivity(k);
			break;	
			
		case R.id.bKopia:	
			k = new Intent(PierwszaKarta.this, Kopia.class);
			startActivity(k);
			break;			
	
		case R.id.bRaporty:
			k = new Intent(PierwszaKarta.this, Raporty.class);
			startActivity(k);
			break;

		case R.id.bPlanLim:
			k = new Intent(PierwszaKarta.this, Limityw.class);
			startActivity(k);
			break;
			
			
		}

	}

	
	/**
	 * Runs after onCreate and on every return to this screen. It scrolls to the top, recomputes
	 * every total through ustalsalda, and rebuilds the charts with the same preference rules as
	 * onCreate, without animation. removeAllViews runs before each rebuild. The account check is
	 * repeated so it still holds after other screens change accounts, and super.onResume comes
	 * last.
	 */
	@Override
	protected void onResume() {  

		scr.fullScroll(ScrollView.FOCUS_UP);
		ustalsalda();
		
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("graphw", "0").contentEquals("0")){
			if(db.pobierzCountKategorii30Dni()>=1){
			barChart.setVisibility(View.VISIBLE);
	    
		    try{
		    	barChart.removeAllViews();
		       	openChart();		   
            }
            catch(Exception e){
            }
		 }
		else {
		barChart.setVisibility(View.GONE);			
			}
		}	 else	if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("graphw", "0").contentEquals("1")){
			if(db.pobierzCountMcy()>=2){

				barChart.removeAllViews();
		        barChart.setVisibility(View.VISIBLE);
		      
		        try{

		        	openChart2();		
		           
		        }
		      
		         
	            catch(Exception e){
	            }
			}
			else {
			        barChart.setVisibility(View.GONE);
			}
		}	 		
		else{	
			barChart.setVisibility(View.GONE);	
		}

		
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("graphd", "2").contentEquals("0")){
			if(db.pobierzCountKategoriiD30Dni()>=1){
				barChart2.setVisibility(View.VISIBLE);
	    
		    try{
		    	barChart2.removeAllViews();
		    	openChartD();	     
		    	
            }
            catch(Exception e){
            }
		    	
			}
			else {
				barChart2.setVisibility(View.GONE);	
			}
		}	 else	if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("graphd", "2").contentEquals("1")){
			
			if(db.pobierzCountDMcy()>=2){
		    barChart2.setVisibility(View.VISIBLE);
		    
		    try{
		    	barChart2.removeAllViews();
		    	openChartD2();		  
		        
		    }
            catch(Exception e){
            }
		 
			  
			}
			else {
		    barChart2.setVisibility(View.GONE);
			}
		}	
		else{	
			barChart2.setVisibility(View.GONE);
		}
		
		
		
	if (db.wezLiczbeZaznaczonychKont()<=0){
			
			db.updateStatusKonta(1);
		}
		
	
	super.onResume();
	}
	
	
	/**
	 * Back first closes an open drawer; otherwise the screen saves and exits. The db_wydatki file
	 * is copied byte for byte to autosave.backup in the folder from Kopia.folderKopii, replacing
	 * the previous autosave; copy errors are printed and do not stop the exit. ustalsalda then
	 * refreshes the totals and the widget. When "check99d" is true and there is more than one
	 * entry, the Drive client connects and requests new contents, whose callback starts the
	 * upload.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
	
		if (mDrawerLayout.isDrawerOpen(Gravity.START)){
			mDrawerLayout.closeDrawer(Gravity.START);
			
		}

		else{

		        try {
		           
		        	InputStream fis = new FileInputStream(getDatabasePath("db_wydatki"));
		            // From API 29 the shared /sdcard path is not writable: the app's own folder, where
		            // Kopia lists the backups.
		            final File cacheDir = Kopia.folderKopii(this);
		            if (!cacheDir.exists()) {
		                cacheDir.mkdirs();
		            }
		           
		    		OutputStream output = new FileOutputStream(cacheDir.getPath() + "/autosave.backup");
		    		
		    		// Copies in 1 KB chunks. read returns -1 at end of file, which ends the loop.
		    		byte[] buffer = new byte[1024];
	    			int length;
	    		
	    			while ((length = fis.read(buffer)) > 0) {
	    				output.write(buffer, 0, length);
	    			   }

	    			   output.flush();
	    			   output.close();
	    			   fis.close();

		           
		        } catch (FileNotFoundException e) {
		        	e.printStackTrace();
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }

				
                ustalsalda();
                
                Boolean backupGoogleEnabled =  PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("check99d", false);
                  	
					// backupGoogleEnabled is a boxed Boolean, and equals(true) compares it with
					// the autoboxed true.
					if (backupGoogleEnabled.equals(true)){
						
						// Created once and reused. The activity is both the connection and the
						// failure listener.
						if (mGoogleApiClient == null) {
				        mGoogleApiClient = new GoogleApiClient.Builder(this)
				                .addApi(Drive.API)
				                .addScope(Drive.SCOPE_FILE)
				                .addScope(Drive.SCOPE_APPFOLDER) // required for the app folder
				                .addConnectionCallbacks(this)
				                .addOnConnectionFailedListener(this)
				                .build();
			}
							
							// With one entry or none, no upload starts.
							if((Integer.parseInt(db.policzWpisy())>1)){
							
							mGoogleApiClient.connect();
						    Drive.DriveApi
				            .newDriveContents(mGoogleApiClient)
				            .setResultCallback(driveContentsCallback);}
				        
				        }
						
						else{
							finish();
							}					

				

				
				finish();
	}}

	

	    /**
	     * Receives empty contents for a new Drive file and returns without uploading on failure.
	     * Otherwise a new thread copies db_wydatki into the contents' output stream in 8 KB
	     * chunks, which keeps file I/O off the thread that delivers the callback. It then asks the
	     * app folder to create a file titled db_wydatki with those contents, and fileCallback gets
	     * the result. If reading the local file fails, the thread returns before createFile, so no
	     * file is made.
	     */
	    private final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback =
	            new ResultCallback<DriveApi.DriveContentsResult>() {
	        @Override
	        public void onResult(DriveApi.DriveContentsResult result) {
	            if (!result.getStatus().isSuccess()) {
	                
	                return;
	            }
	            
	            new Thread() {
			            @Override
			            public void run() {
			                
			                try {
			                    // Reads the database file directly rather than through db, so the
			                    // upload holds the file as it is on disk.
			                    FileInputStream in = new FileInputStream(getDatabasePath("db_wydatki"));
			                    BufferedInputStream bis = new BufferedInputStream(in);
			                    byte[] buffer = new byte[8192];
			                    int len = 0;
			                    DriveContents driveContents = result.getDriveContents();
			                    BufferedOutputStream bos = new BufferedOutputStream(driveContents.getOutputStream());
			                    while((len = bis.read(buffer)) > 0) {
			                        bos.write(buffer, 0, len);
			                    }
			                    bos.flush();
			                    bos.close();
			                    bis.close();
			                } catch (FileNotFoundException e1) {
			                    return;
			                } catch (IOException e) {
			                    return;
			                }
			                String mimeType = "application/octet-stream";
			    			MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
			                        .setTitle("db_wydatki")
			                        .setMimeType(mimeType)
			                        .setStarred(true).build();

			                // create the file in the app folder
			                Drive.DriveApi.getAppFolder(mGoogleApiClient)
			                    .createFile(mGoogleApiClient, changeSet, result.getDriveContents())
			                    .setResultCallback(fileCallback);
			                
			            }
			      }.start();
	       }
	    
	   
	   
	  };
	 
	  
	  /**
	   * On success, stores the finish time under the "d3" key of the default preferences,
	   * formatted yyyy/MM/dd HH:mm:ss in the device time zone. A failed create leaves the previous
	   * value in place.
	   */
	  private final ResultCallback<DriveFolder.DriveFileResult> fileCallback = new
	            ResultCallback<DriveFolder.DriveFileResult>() {
	        @Override
	        public void onResult(DriveFolder.DriveFileResult result) {
	            if (!result.getStatus().isSuccess()) {
	               
	                return;
	            }
	            else{
	            	
	            	backupPrefs= PreferenceManager.getDefaultSharedPreferences(PierwszaKarta.this);

	        	Date currDate = new Date();
	        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	        	String result2 = sdf.format(currDate);
	        	SharedPreferences.Editor editor = backupPrefs.edit();
	        	editor.putString("d3", result2);
	        	editor.commit();
	   	
	            	
	            	
	            	}
	        }
	  };
	  
	  /**
	   * Connection callbacks required by the implemented interfaces. All three do nothing here.
	   */
	  @Override
	  public void onConnected(Bundle arg0) {
	      
	  }

	  @Override
	  public void onConnectionFailed(ConnectionResult result) {
	      
	    
	  }

	  @Override
	  public void onConnectionSuspended(int cause) {
	      
	  }
	  
	  
	  
	  /**
	   * Returns true when there is an active network that is connected or connecting, and false
	   * when there is none. onCreate uses it once to decide whether to load an ad.
	   */
	  public boolean isOnline() {
		  ConnectivityManager cm =  (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo netInfo = cm.getActiveNetworkInfo();
		  if (netInfo != null && netInfo.isConnectedOrConnecting())
		  {
		    return true;
		  }
		  return false;
		}
	
	
					
					  /**
					   * Counts launches in the "apprater" preferences and shows a rating dialog
					   * from the second counted launch onward, until the user taps rate. onCreate
					   * calls app_launched only above two entries, so launches with fewer entries
					   * are not counted.
					   */
					  public static class Rate {  
						    private static final int LAUNCHES_UNTIL_PROMPT = 2;  
						    private static final String APP_PNAME = "com.mg.wydatki";// Package Name  
						  
						    public static void app_launched(Context mContext) {  
						        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);  
						        if (prefs.getBoolean("dontshowagain", false)) { return ; }   
						       
						        SharedPreferences.Editor editor = prefs.edit();  
						        		
						       
						        // The count is incremented and written through the editor. The
						        // editor is committed at the end, after any dialog has been shown.
						        long launch_count = prefs.getLong("launch_count", 0) + 1;  
						        editor.putLong("launch_count", launch_count);  
						  
						        // Get date of first launch  
						        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);  
						        // A stored value of 0 means no first launch is recorded yet, so
						        // the current time is stored once.
						        if (date_firstLaunch == 0) {  
						            date_firstLaunch = System.currentTimeMillis();  
						            editor.putLong("date_firstlaunch", date_firstLaunch);  
						        }  
						          
						        // With LAUNCHES_UNTIL_PROMPT at 2, counts of 2, 3 and above show
						        // the dialog, provided the current time is not earlier than the
						        // stored first-launch time.
						        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {  
					        if (System.currentTimeMillis() >= date_firstLaunch )                
						                 {  
						                showRateDialog(mContext, editor);  
						            }  
						        }  
						          
						        editor.commit();  
						    }   
						      
						    /**
						     * Builds a non-cancelable dialog in code with a message and two
						     * buttons, sharing the caller's editor. Rate opens the store page for
						     * APP_PNAME and sets "dontshowagain", so app_launched returns early
						     * from then on. Later stores -2 as the count. The next counted
						     * launches then read -1, 0, 1 and 2, so the dialog comes back on the
						     * fourth one.
						     */
						    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {  
						        final Dialog dialog = new Dialog(mContext);  

						        dialog.setTitle(R.string.ocen); 
						        dialog.setCancelable(false); 
						        
						        LinearLayout ll = new LinearLayout(mContext);  
						        ll.setOrientation(LinearLayout.VERTICAL);  
						        // Padding values here are in pixels, not dp.
						        ll.setPadding(25, 25, 25, 25);
						        
						        TextView tv = new TextView(mContext);  
						        tv.setText(R.string.ocenap);  
						        tv.setTextColor(Color.BLACK);  
						     
						        tv.setGravity(Gravity.CENTER);
						        tv.setPadding(50, 50, 50, 50);
						        
						        ll.addView(tv);  
						          
						        Button b1 = new Button(mContext);  
						        b1.setText(R.string.ocena);  
						        b1.setTextColor(Color.RED);
						        b1.setOnClickListener(new View.OnClickListener() {   
						            @Override  
						            public void onClick(View v) {     
						                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));  
						                editor.putBoolean("dontshowagain", true);  
						                editor.commit();  
						                dialog.dismiss();  
						            }  
						        });  
						        ll.addView(b1);  
						          
						  
						        Button b3 = new Button(mContext);  
						        b3.setText(R.string.pozniej);   
						        b3.setTextColor(Color.GRAY);
						        b3.setOnClickListener(new View.OnClickListener() {  
						            @Override  
						            public void onClick(View v) {  
						                if (editor != null) {  
						                	long liczba = -2;
						                	editor.putLong("launch_count", liczba);
						                    editor.commit();  
						                }  
						                dialog.dismiss();  
						            }  
						        });    
						        ll.addView(b3);  
						          
						        dialog.setContentView(ll);         
						        dialog.show();          
						    }
						}
	  
	  
	  /**
	   * Maps each of eight palette colors to a theme index from 0 to 7 for Utils.changeToTheme. It
	   * stores "theme" as that index plus one, which is the string onCreate reads. A color outside
	   * the eight leaves both the theme and the preference unchanged.
	   */
	  @SuppressWarnings("deprecation")
	@Override
		public void colorPicked(int color) {
			if (color == Color.parseColor("#374c90")) {Utils.changeToTheme(PierwszaKarta.this, 0);
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	           editor.putString("theme", "1");
	           editor.commit(); 
	        }
			else if (color == Color.parseColor("#F44336")) {Utils.changeToTheme(PierwszaKarta.this, 1);
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	           editor.putString("theme", "2");
	           editor.commit(); }
			
			else if (color == Color.parseColor("#2196F3")) {Utils.changeToTheme(PierwszaKarta.this, 2);
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	           editor.putString("theme", "3");
	           editor.commit(); }
			
			else if (color == Color.parseColor("#009688")) {Utils.changeToTheme(PierwszaKarta.this, 3);
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	           editor.putString("theme", "4");
	           editor.commit(); }
			
			else if (color == Color.parseColor("#795548")) {Utils.changeToTheme(PierwszaKarta.this, 4);
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	           editor.putString("theme", "5");
	           editor.commit(); }
			
			else if (color == Color.parseColor("#607D8B")) {Utils.changeToTheme(PierwszaKarta.this, 5);
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	           editor.putString("theme", "6");
	           editor.commit(); }
			
			else if (color == Color.parseColor("#8BC34A")) {Utils.changeToTheme(PierwszaKarta.this, 6);
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	           editor.putString("theme", "7");
	           editor.commit(); }
			
			else if (color == Color.parseColor("#3F51B5")) {Utils.changeToTheme(PierwszaKarta.this, 7);
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
	           editor.putString("theme", "8");
	           editor.commit(); }
} 
	  
	/**
	 * Formats bar values with grouping and exactly two decimals, using default-locale symbols. In
	 * an English locale 1234.5 becomes 1,234.50 and 0.5 becomes 0.50. Each chart build creates a
	 * new instance.
	 */
	public class MyValueFormatter implements IValueFormatter {
		 
	    private DecimalFormat mFormat;
	 
	    public MyValueFormatter() {
	        mFormat = new DecimalFormat("###,###,##0.00"); // two decimals
	    }
	 
	    @Override
	    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
	            ViewPortHandler viewPortHandler) {
	 
	        return "" + mFormat.format(value);
	    }
	}
	
	
		 
	    /**
	     * Fills barChart with the category sums from pobierzSumeKategorii30Dni; column 2 is the
	     * sum and column 3 the category name. Each row's cursor position becomes its x value, and
	     * labels maps that same position to the name. The Y maximum comes from pobierzMaxz8Dni. A
	     * null or non-numeric value makes parseFloat throw, and the callers catch that. With no
	     * rows, the chart data is cleared.
	     */
	    private void openChart() {
	    
	    	
	    	List<BarEntry> summaries = new ArrayList<>();
	    	final LinkedHashMap<Integer, String> labels = new LinkedHashMap<>();
	    	Cursor zapytanie;
	    	String maxp;
	    
	    	zapytanie = db.pobierzSumeKategorii30Dni();
	    	maxp = db.pobierzMaxz8Dni();
	        
	    	
	        if(zapytanie != null && zapytanie.getCount() > 0) {
	        	zapytanie.moveToFirst();
	        	
	            while (zapytanie.isAfterLast() == false) {
	            	
		            // The sum is read as a float because chart entries hold floats.
		            Float sumawydatkow = zapytanie.getFloat(2);
		            String kat = zapytanie.getString(3);
		            
	            
	            summaries.add(new BarEntry(
    		    		zapytanie.getPosition(),
    		    		sumawydatkow
    		    		));
	         		
	            labels.put(zapytanie.getPosition(), kat);	
	            
    		    zapytanie.moveToNext();
	        }
		    
		    zapytanie.close();
		    
		   
	    
            
		    // The data set label is empty, and the legend is turned off further down.
		    BarDataSet set = new BarDataSet(summaries, "");
	    	
		    set.setColor(Color.parseColor("#F44336"));
	    	set.setValueTextSize(9);
	 
		    set.setValueFormatter(new MyValueFormatter());
	 
	        BarData data = new BarData(set);
	    
	        XAxis xAxis = barChart.getXAxis();
	  
	        // The (int) cast truncates, so x 2.0 looks up position 2, the third row's name. A
	        // position with no row gives null from the map.
	        xAxis.setValueFormatter(new IAxisValueFormatter() {
	            @Override
	            public String getFormattedValue(float value, AxisBase axis) {
	                return labels.get((int) value);
	            }
	        });


	        // Granularity 1 keeps axis ticks on whole numbers, so every tick matches a key in
	        // labels.
	        xAxis.setGranularityEnabled(true);
	        xAxis.setGranularity(1f);
	        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	        xAxis.setTextSize(9f);
	        
	    	barChart.setData(data);

		    
	    	YAxis leftAxis = barChart.getAxisLeft();
	    	leftAxis.setAxisMinimum(0); 
	    	// Both axes share the same fixed range, so bars scale against pobierzMaxz8Dni rather
	    	// than against the tallest bar shown.
	    	leftAxis.setAxisMaximum(Float.parseFloat(maxp));
	    	leftAxis.setEnabled(false);
	    	
	    	YAxis rightAxis = barChart.getAxisRight();	   
	    	rightAxis.setAxisMaximum(Float.parseFloat(maxp)); 
	    	rightAxis.setAxisMinimum(0);
	    	rightAxis.setEnabled(false);
	        
	    	barChart.setScaleEnabled(false);
	    	barChart.setTouchEnabled(false);
	    	barChart.setDescription(null);
	    	barChart.getAxisLeft().setDrawGridLines(false);
	        barChart.getXAxis().setDrawGridLines(false);
	        // Shows eight bars at a time. moveViewToX with the row count scrolls to the right end,
	        // so the last rows stay in view when there are more than eight.
	        barChart.setVisibleXRange(8, 8);
	        barChart.moveViewToX(zapytanie.getCount());
	        barChart.getLegend().setEnabled(false);
	        barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
	        
		    
           ((BarData) barChart.getData()).setHighlightEnabled(false);
		    
		    // notifyDataSetChanged recomputes the chart with the settings above, and invalidate
		    // redraws it.
		    barChart.notifyDataSetChanged();	
		    

            barChart.invalidate();
            

            
	    }
	    
	    else{
	    	// Null data makes the chart show its no-data state.
	    	barChart.setData(null);
	    	barChart.invalidate();
	    }
	  
	    
	    }

	    /**
	     * Draws monthly expense totals from wydatkiOgolemR3main, which takes the start-day offset
	     * as text: "poczatek" 10 sends "9". Column 1 is the month label and column 2 the sum. The
	     * offset is stored in filtrw, replacing the condition from ustalsalda until ustalsalda
	     * runs again.
	     */
	    private void openChart2() {
	    	final int od = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1);
	    	filtrw = "" + (od - 1);
	    	
	    	List<BarEntry> summaries = new ArrayList<>();
	    	final LinkedHashMap<Integer, String> labels = new LinkedHashMap<>();
	    	Cursor zapytanie;
	    
	    	zapytanie = db.wydatkiOgolemR3main(filtrw);
	      
	    	
	        if(zapytanie != null && zapytanie.getCount() > 0) {
	        	zapytanie.moveToFirst();
	        	
	            while (zapytanie.isAfterLast() == false) {
	            	
		            Float sumawydatkow = zapytanie.getFloat(2);
		            String miesiac = zapytanie.getString(1);
		            
	            
	            summaries.add(new BarEntry(
    		    		zapytanie.getPosition(),
    		    		sumawydatkow
    		    		));
	         		
	            labels.put(zapytanie.getPosition(), miesiac);	
	            
    		    zapytanie.moveToNext();
	        }
		    
		    zapytanie.close();
		    
		   
	    
            
            BarDataSet set = new BarDataSet(summaries, "");
	    	
	    	set.setColor(Color.parseColor("#F44336"));
	    	set.setValueTextSize(9f);
	 
	    	set.setValueFormatter(new MyValueFormatter());
	 
	        BarData data = new BarData(set);
	    
	        XAxis xAxis = barChart.getXAxis();
	  
	        xAxis.setValueFormatter(new IAxisValueFormatter() {
	            @Override
	            public String getFormattedValue(float value, AxisBase axis) {
	                return labels.get((int) value);
	            }
	        });


	        xAxis.setGranularityEnabled(true);
	        xAxis.setGranularity(1f);
	        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	        xAxis.setTextSize(9f);
	        
	    	barChart.setData(data);

		    
	    	YAxis leftAxis = barChart.getAxisLeft();
	    	leftAxis.setAxisMinimum(0); 
	    	leftAxis.setEnabled(false);
	    	// openChart fills the same barChart with a fixed maximum. Resetting it lets the
	    	// monthly bars scale to their own data after the preference changes.
	    	leftAxis.resetAxisMaximum();
	    	
	    	YAxis rightAxis = barChart.getAxisRight();	   
	    	rightAxis.setAxisMinimum(0);
	    	rightAxis.setEnabled(false);
	    	rightAxis.resetAxisMaximum();
            
	        barChart.setScaleEnabled(false);
	    	barChart.setTouchEnabled(false);
	    	barChart.setDescription(null);
	    	barChart.getAxisLeft().setDrawGridLines(false);
	        barChart.getXAxis().setDrawGridLines(false);
		    						
			// The visible range equals the row count up to 6, and is 7 for more rows. Four months
			// show four wide bars; twelve months show the last seven after the scroll below.
			if (zapytanie.getCount() == 1){
		        barChart.setVisibleXRange(1, 1);
		       
			}
			else if (zapytanie.getCount() == 2){
				barChart.setVisibleXRange(2, 2);	
		       
			}				
			else if (zapytanie.getCount() == 3){
				barChart.setVisibleXRange(3, 3);
		      
			}	
			else if (zapytanie.getCount() == 4){
				barChart.setVisibleXRange(4, 4);
				
		        
			}	
				else if (zapytanie.getCount() == 5){
					barChart.setVisibleXRange(5, 5);

				        
				}	
				else if (zapytanie.getCount() == 6){
					barChart.setVisibleXRange(6, 6);	
				        
				}	
				else{
			        barChart.setVisibleXRange(7, 7);		
				}	
			
	        barChart.moveViewToX(zapytanie.getCount());
	        barChart.getLegend().setEnabled(false);
	        barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
	        
		    
		    ((BarData) barChart.getData()).setHighlightEnabled(false);
		    
		    barChart.notifyDataSetChanged();
		    

            barChart.invalidate();

            
            
	    }
	    
	    else{
	    	barChart.setData(null);
	    	barChart.invalidate();
	    }
	  
	    
	    }
	   
	    
	    /**
	     * Income version of openChart on barChart2. It draws sums from pobierzSumeKategoriiD30Dni
	     * in green, with the fixed maximum from pobierzMaxDz8Dni.
	     */
	    private void openChartD() {
	    
	    	
	    	List<BarEntry> summaries = new ArrayList<>();
	    	final LinkedHashMap<Integer, String> labels = new LinkedHashMap<>();
	    	Cursor zapytanie;
	    	String maxp;
	    	
	    	zapytanie = db.pobierzSumeKategoriiD30Dni();
	    	maxp = db.pobierzMaxDz8Dni();
	    	
	        
	        if(zapytanie != null && zapytanie.getCount() > 0) {
	        	zapytanie.moveToFirst();
	        	
	            while (zapytanie.isAfterLast() == false) {
	            	
		            Float sumawydatkow = zapytanie.getFloat(2);
		            String kat = zapytanie.getString(3);
		            
	            
	            summaries.add(new BarEntry(
    		    		zapytanie.getPosition(),
    		    		sumawydatkow
    		    		));
	         		
	            labels.put(zapytanie.getPosition(), kat);	
	            
    		    zapytanie.moveToNext();
	        }
		    
		    zapytanie.close();
		    
		   
	    
            
            BarDataSet set = new BarDataSet(summaries, "");
	    	
	    	set.setColor(Color.parseColor("#4CAF50"));
	    	set.setValueTextSize(9f);
	 
	    	set.setValueFormatter(new MyValueFormatter());
	 
	        BarData data = new BarData(set);
	    
	        XAxis xAxis = barChart2.getXAxis();
	  
	        xAxis.setValueFormatter(new IAxisValueFormatter() {
	            @Override
	            public String getFormattedValue(float value, AxisBase axis) {
	                return labels.get((int) value);
	            }
	        });


	        xAxis.setGranularityEnabled(true);
	        xAxis.setGranularity(1f);
	        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	        xAxis.setTextSize(9f);
	        
	        barChart2.setData(data);

		    
	    	YAxis leftAxis = barChart2.getAxisLeft();
	    	leftAxis.setAxisMinimum(0); 
	    	leftAxis.setAxisMaximum(Float.parseFloat(maxp));
	    	leftAxis.setEnabled(false);
	    	
	    	YAxis rightAxis = barChart2.getAxisRight();	   
	    	rightAxis.setAxisMaximum(Float.parseFloat(maxp)); 
	    	rightAxis.setAxisMinimum(0);
	    	rightAxis.setEnabled(false);
	        
	    	barChart2.setScaleEnabled(false);
	    	barChart2.setTouchEnabled(false);
	    	barChart2.setDescription(null);
	    	barChart2.getAxisLeft().setDrawGridLines(false);
	    	barChart2.getXAxis().setDrawGridLines(false);
			// The visible range follows the row count up to 7 and is 8 for more rows, so a few
			// categories fill the width instead of leaving empty slots.
			if (zapytanie.getCount() == 1){
		        barChart2.setVisibleXRange(1, 1);
		       
			}
			else if (zapytanie.getCount() == 2){
				barChart2.setVisibleXRange(2, 2);	
		       
			}	
			else if (zapytanie.getCount() == 3){
				barChart2.setVisibleXRange(3, 3);
		      
			}		
			else if (zapytanie.getCount() == 4){
				barChart2.setVisibleXRange(4, 4);
				
		        
			}
				else if (zapytanie.getCount() == 5){
					barChart2.setVisibleXRange(5, 5);

				        
				}
				else if (zapytanie.getCount() == 6){
					barChart2.setVisibleXRange(6, 6);


				        
				}
				else if (zapytanie.getCount() == 7){
					barChart2.setVisibleXRange(7, 7);	
				        
				}
					else{
						barChart2.setVisibleXRange(8, 8);	
					}
			
	    	barChart2.moveViewToX(zapytanie.getCount());
	    	barChart2.getLegend().setEnabled(false);
	    	barChart2.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
	    	
	        
		    
	       ((BarData) barChart2.getData()).setHighlightEnabled(false);
		    
	       barChart2.notifyDataSetChanged();	
		    		    
	       barChart2.invalidate();
	    
	                
	      }
	    
	    else{
	    	barChart2.setData(null);
	    	barChart2.invalidate();	    
	    }
	  
	    }
	    
	    /**
	     * Income version of openChart2 on barChart2, reading wydatkiOgolemDR3main with the day
	     * offset. It stores the offset in filtrd, just as openChart2 does with filtrw. The visible
	     * range is the row count up to 6, then 7.
	     */
	    private void openChartD2() {
	    	final int od = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("poczatek", 1);
	    	filtrd = "" + (od - 1);
	    	
	    	List<BarEntry> summaries = new ArrayList<>();
	    	final LinkedHashMap<Integer, String> labels = new LinkedHashMap<>();
	    	Cursor zapytanie;
	    
	    	zapytanie = db.wydatkiOgolemDR3main(filtrd);
	    
	    	
	        if(zapytanie != null && zapytanie.getCount() > 0) {
	        	zapytanie.moveToFirst();
	        	
	            while (zapytanie.isAfterLast() == false) {
	            	
		            Float sumawydatkow = zapytanie.getFloat(2);
		            String miesiac = zapytanie.getString(1);
		            
	            
	            summaries.add(new BarEntry(
    		    		zapytanie.getPosition(),
    		    		sumawydatkow
    		    		));
	         		
	            labels.put(zapytanie.getPosition(), miesiac);	
	            
    		    zapytanie.moveToNext();
	        }
		    
		    zapytanie.close();
		    
		   
	    
            
            BarDataSet set = new BarDataSet(summaries, "");
	    	
	    	set.setColor(Color.parseColor("#4CAF50"));
	    	set.setValueTextSize(9f);
	 
	    	set.setValueFormatter(new MyValueFormatter());
	 
	        BarData data = new BarData(set);
	    
	        XAxis xAxis = barChart2.getXAxis();
	  
	        xAxis.setValueFormatter(new IAxisValueFormatter() {
	            @Override
	            public String getFormattedValue(float value, AxisBase axis) {
	                return labels.get((int) value);
	            }
	        });


	        xAxis.setGranularityEnabled(true);
	        xAxis.setGranularity(1f);
	        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	        xAxis.setTextSize(9f);
	        
	    	barChart2.setData(data);

		    
	    	YAxis leftAxis = barChart2.getAxisLeft();
	    	leftAxis.setAxisMinimum(0); 
	    	leftAxis.setEnabled(false);
	    	// Resets the fixed maximum that openChartD may have left on barChart2.
	    	leftAxis.resetAxisMaximum();
	    	
	    	YAxis rightAxis = barChart2.getAxisRight();	   
	    	rightAxis.setAxisMinimum(0);
	    	rightAxis.setEnabled(false);
	    	rightAxis.resetAxisMaximum();
            
	    	barChart2.setScaleEnabled(false);
	    	barChart2.setTouchEnabled(false);
	    	barChart2.setDescription(null);
	    	barChart2.getAxisLeft().setDrawGridLines(false);
	    	barChart2.getXAxis().setDrawGridLines(false);
			if (zapytanie.getCount() == 1){
		        barChart2.setVisibleXRange(1, 1);
		       
			}
			else if (zapytanie.getCount() == 2){
				barChart2.setVisibleXRange(2, 2);	
		       
			}				
			else if (zapytanie.getCount() == 3){
				barChart2.setVisibleXRange(3, 3);
		      
			}	
			else if (zapytanie.getCount() == 4){
				barChart2.setVisibleXRange(4, 4);
							        
			}	
				else if (zapytanie.getCount() == 5){
					barChart2.setVisibleXRange(5, 5);
					   				        
				}	
				else if (zapytanie.getCount() == 6){
					barChart2.setVisibleXRange(6, 6);	
				        
				}	
				else{
					barChart2.setVisibleXRange(7, 7);	
				}	
			
	        barChart2.moveViewToX(zapytanie.getCount());
	        barChart2.getLegend().setEnabled(false);
	        barChart2.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
	        
		    
		    ((BarData) barChart2.getData()).setHighlightEnabled(false);
		    
		    barChart2.notifyDataSetChanged();
		
		    barChart2.invalidate();

            
            
	    }
	    
	    else{
	    	barChart2.setData(null);
	    	barChart2.invalidate();
	    }
	  
	    
	    }
	    
}
