/*
 * Shows amounts summed per category or per person for a chosen period, drawn as a pie chart or a
 * bar chart. A selection in the period spinner, or a confirmed date-range dialog, builds an SQL
 * condition in filtr and then calls openChart1or2. That method reads the saved chart type and
 * hands off to openChart1 or openChart2. Each of those queries the database with filtr, using the
 * category or person grouping saved under "widokKatOs". The menu toggle and the second spinner
 * write their choice to default SharedPreferences before redrawing, so the chart code always reads
 * the latest setting from there. The database is opened in onCreate and closed in onDestroy.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Wykr1 extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Opened in onCreate and closed in onDestroy; every chart query goes through it.
	 */
	private BazaWydatkow db;
	Toolbar toolbar;
	TextView tytul;
	Spinner periodSpinner;
	Spinner periodSpinner2;
	ArrayAdapter<CharSequence> spinnerAdapter;
	SharedPreferences saveFiltryG;
	SharedPreferences wg_kat_czy_osob;
	SharedPreferences widok;
	/**
	 * SQL condition on the datad column, passed to the database queries; set by onItemSelected or
	 * onClick, and must be set before either chart method runs.
	 */
	String filtr;
	PieChart pieChart;
	BarChart barChart;
	DatePicker dpdata;
	AlertDialog dateDialog;
	DatePicker dpod;
	DatePicker dpdo;
	/**
	 * Chart type read from "widokChartD": "0" selects the pie chart, anything else the bar chart.
	 */
	String values;
	/**
	 * Grouping read from "widokKatOs": "0" sums per category, anything else per person.
	 */
	String values2;
	AdActivity ads;
	LinearLayout layAd;
	Button buttona;
	NumberFormat numberFormat;
	
	/**
	 * Formats slice and bar values with grouping and exactly two decimals; in an English locale
	 * 1234.5 becomes "1,234.50".
	 */
	public class MyValueFormatter implements IValueFormatter {

	     private DecimalFormat mFormat;

	    public MyValueFormatter() {
	    		mFormat = new DecimalFormat("###,###,##0.00");
	     		}
	     
	     @Override
	     public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
	         return ""  + mFormat.format(value);
	     	}
		 }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		// The period spinner can report its selection before the category/person spinner, so
		// the chart must be able to read "widokKatOs" from the start.
		wg_kat_czy_osob = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		overridePendingTransition(0,0);

		// Applies the base theme first; the preference switch below then overrides it with one of
		// eight styles, and an unknown value keeps whatever this call set.
		Utils.onActivityCreateSetTheme(this); //daj sobie teraz ustawienia themy

		//ustawienia theme
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String themea=(sp.getString("theme", "1"));

		// setTheme runs before setContentView so the chosen style applies to the inflated layout.
		if(themea.equals("1")){
			Wykr1.this.setTheme(R.style.AppTheme);
		}else if(themea.equals("2")){
			Wykr1.this.setTheme(R.style.AppTheme2);
		}else if(themea.equals("3")){
			Wykr1.this.setTheme(R.style.AppTheme3);
		}else if(themea.equals("4")){
			Wykr1.this.setTheme(R.style.AppTheme4);
		}else if(themea.equals("5")){
			Wykr1.this.setTheme(R.style.AppTheme5);
		}else if(themea.equals("6")){
			Wykr1.this.setTheme(R.style.AppTheme6);
		}else if(themea.equals("7")){
			Wykr1.this.setTheme(R.style.AppTheme7);
		}else if(themea.equals("8")){
			Wykr1.this.setTheme(R.style.AppTheme8);
		}

		// finish  ustawienia theme

		// ustawienia blokada screen
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String blokuj=preferences.getString("blokuj", "1");


		// When "blokuj" is "0", FLAG_SECURE stops screenshots and hides the window content in the
		// recent-apps view; the default "1" leaves the window unflagged.
		if(blokuj.equals("0")){

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		}

		setContentView(R.layout.graphspie);



		tytul = (TextView) findViewById(R.id.tvTytRap);
		tytul.setText(R.string.ddkat);

		pieChart = (PieChart) findViewById(R.id.piechart);
		barChart= (BarChart) findViewById(R.id.chart1);

		//graf ActionBa
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();

		// The toolbar title is hidden because the spinners placed in the menu take its space.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// The toolbar colour follows the same "theme" value, so it matches the style applied
		// above.
		if(themea.equals("1")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
		}else if (themea.equals("2")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));}
		else if (themea.equals("3")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));}
		else if (themea.equals("4")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
		}else if (themea.equals("5")) {
		toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
		}else if (themea.equals("6")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
		}else if (themea.equals("7")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
		}else if (themea.equals("8")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
		}

	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; with no
	 * active network it returns false.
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
	 * Also assigns widok, which onOptionsItemSelected later reuses, so a chart must have been
	 * drawn at least once before the menu toggle works.
	 */
	private void openChart1or2(){
		// rodzaj wykresu zapisany w preferencjach: values = 0 (pie) lub 1 (bar)
		widok = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		values = widok.getString("widokChartD", "0");	 

		// Only the visible chart is redrawn; the other is hidden with GONE so it takes no layout
		// space.
		if(values.contentEquals("0")){
			pieChart.setVisibility(View.VISIBLE);
			barChart.setVisibility(View.GONE);
			//usun poprzedni chart

					try{
						barChart.removeAllViews();
						pieChart.removeAllViews();
						openChart1();
					}catch(Exception e){

					}
					 // This call runs whether or not the try block threw, so the pie is still
					 // rebuilt if clearing the views failed.
					 openChart1();
		}else{
			pieChart.setVisibility(View.GONE);
			barChart.setVisibility(View.VISIBLE);

            try{
				barChart.removeAllViews();
				pieChart.removeAllViews();
				openChart2();
				}catch(Exception e){

            }
            // As in the pie branch, the bar chart is rebuilt after the try whether or not it
            // completed.
            openChart2();

		}
	}

	/**
	 * Builds pie slices from the cursor: column 1 is the label, 2 the amount, 4 a "#rrggbb"
	 * colour. Needs filtr to be set.
	 */
	private void openChart1() {
		 List<PieEntry> entries = new ArrayList<PieEntry>();
		 List<Integer> colors = new ArrayList<Integer>();

		Cursor c;
		values2 = wg_kat_czy_osob.getString("widokKatOs", "0");
		if(values2.contentEquals("0")) {
			c = db.pobierzSumeKategoriiDL(filtr);
		}else {
			c = db.pobierzSumeKategoriiDLOsoby(filtr);
		}

		// The overall total serves both as the base for each slice's percentage and as the centre
		// text.
		Double sumaDochodow =  db.sumadochodow(filtr);

		if (c != null && c.getCount() > 0) {

			// odczyt z kursora
			String title;
			float kwota;

			c.moveToFirst();

			while (!c.isAfterLast()) {
				kwota = c.getFloat(2);
				// Example: an amount of 250 against a total of 1000 gives the label followed by "
				// (25.00%)". String.format uses the default locale, so the decimal separator may
				// be a comma.
				title = c.getString(1)+" ("+String.format("%.2f",(kwota/sumaDochodow)*100)+"%)";
				entries.add(new PieEntry(kwota, title));

				// A stored white colour would vanish on the white background, so green is used in
				// its place.
				if(c.getString(4).equals("#ffffff")){
					colors.add(Color.parseColor("#4CAF50"));
				}else{
					colors.add(Color.parseColor(c.getString(4)));
				}

				c.moveToNext();
			}
			c.close();


			//Setup the data
			PieDataSet set1 = new PieDataSet(entries, "");
			// Values are drawn outside the slices, and the extra left and right offsets below
			// leave room for them.
			set1.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
			set1.setSliceSpace(1f);

			pieChart.setEntryLabelColor(Color.WHITE);
			pieChart.setEntryLabelTextSize(8f);
			pieChart.setDescription(null);
			pieChart.setExtraLeftOffset(16f);
			pieChart.setExtraRightOffset(16f);

			pieChart.animateXY(1000, 1000);

			//NumberFormat suma

			ustawieniaFormatuLiczb();
			// The total is formatted with the locale's grouping and exactly two decimals, built
			// fresh by ustawieniaFormatuLiczb.
			String sumaDochodowTekst = numberFormat.format(sumaDochodow);



			// A total of zero or less shows no centre text.
			if(sumaDochodow>0) {
				pieChart.setCenterText(Html.fromHtml(getString(R.string.suma)+"<br />"+sumaDochodowTekst));
				pieChart.setCenterTextSize(16);
			}else{
				pieChart.setCenterText("");
			}


			set1.setColors(colors);
			set1.setValueTextSize(8f);
			set1.setValueFormatter(new MyValueFormatter());
			set1.setValueTextColor(Color.BLACK);

			PieData data = new PieData(set1);
			pieChart.setData(data);

			pieChart.setDrawSliceText(true);
			pieChart.setRotationAngle(180.0f); //t rotacja koła
			pieChart.setNoDataText(" ");
// dodanie legenda

			Legend legend = pieChart.getLegend();
			legend.setFormSize(10f);
			legend.setForm(Legend.LegendForm.CIRCLE);
			legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
			legend.setWordWrapEnabled(true);
			legend.setTextSize(12f);
			legend.setTextColor(Color.BLACK);
			legend.setXEntrySpace(5f);
			legend.setYEntrySpace(5f);

			pieChart.invalidate();

		}else{
			// With no rows, the old data is cleared so the chart does not keep showing the
			// previous period.
			if (c != null) c.close();
			pieChart.setData(null);
			pieChart.invalidate();
		}

	}

	private void openChart2() {
		List<BarEntry> entries = new ArrayList<BarEntry>();
		List<Integer> colors = new ArrayList<Integer>();
		// Maps each bar's x position to its label; the axis formatter below reads from it.
		final HashMap<Integer,String> labels = new HashMap<>();

		Cursor c;
		values2 = wg_kat_czy_osob.getString("widokKatOs", "0");
		if(values2.contentEquals("0")) {
			c = db.pobierzSumeKategoriiDL(filtr);
		}else {
			c = db.pobierzSumeKategoriiDLOsoby(filtr);
		}
		Double sumaDochodow =  db.sumadochodow(filtr);
		if (c != null && c.getCount() > 0) {
			// odczyt z kursora
			    String title;
			    Float kwota;

				c.moveToFirst();
				while (!c.isAfterLast()) {
					kwota =(c.getFloat(2));
					// Bar labels use one decimal, unlike the two on the pie: 250 of 1000 gives " -
					// 25.0%".
					title = c.getString(1)+" - "+String.format("%.1f",(kwota/sumaDochodow)*100)+"%";
                    // The cursor row index is the x value, so the bars sit at 0, 1, 2 and so on,
                    // and the same index keys the label map.
                    entries.add(new BarEntry(c.getPosition(),(kwota)));
                    labels.put(c.getPosition(),title);
					/*kolorki z bazy*/
					if(c.getString(4).equals("#ffffff")){
						// On the bar chart a stored white colour is replaced with red, not the
						// green the pie uses.
						colors.add(Color.parseColor("#F44336"));
					}else{
						colors.add(Color.parseColor(c.getString(4)));
					}
					c.moveToNext();
				}
				c.close();

					//Setup the data
				BarDataSet set1 = new BarDataSet(entries, "");
				set1.setColors(colors);
				set1.setValueTextSize(9f);
				set1.setValueFormatter(new MyValueFormatter());

				BarData data = new BarData(set1);

				final XAxis xAxis  = barChart.getXAxis();

				xAxis.setValueFormatter(new IAxisValueFormatter() {
					@Override
					public String getFormattedValue(float value, AxisBase axis) {
						// The lookup relies on integer x values; with granularity 1 set below, the
						// axis only asks for whole positions that exist in the map.
						String returnvalue = labels.get((int)value);
						return returnvalue;
					}
				});
				xAxis.setLabelRotationAngle(-55f);
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setGranularityEnabled(true);
				xAxis.setGranularity(1);
				// The cursor is already closed here, but getCount still gives the row count, so
				// there is one axis label per bar.
				xAxis.setLabelCount(c.getCount());

				barChart.setData(data);
				// Both y axes start at zero so bar heights stay proportional to the amounts.
				barChart.getAxisLeft().setAxisMinimum(0);
				barChart.getAxisRight().setAxisMinimum(0);
				barChart.setScaleYEnabled(false);
				barChart.setDescription(null);
				barChart.setExtraTopOffset(10f);
				barChart.setExtraBottomOffset(10f);

				// With one to six bars, the visible x range equals the bar count, so all of them
				// fit on screen without scrolling.
				if(c.getCount() == 1){
					barChart.setVisibleXRange((float)1,(float)1);
				}else if(c.getCount() == 2){
					barChart.setVisibleXRange((float)2,(float)2);
				}else if(c.getCount() == 3){
					barChart.setVisibleXRange((float)3,(float)3);
				}else if(c.getCount() == 4){
					barChart.setVisibleXRange((float)4,(float)4);
				}else if(c.getCount() == 5){
					barChart.setVisibleXRange((float)5,(float)5);
				}else if(c.getCount() == 6){
					barChart.setVisibleXRange((float)6,(float)6);
				}else{
					// With seven or more bars, the view is reset, zoomed 80 times horizontally,
					// and kept to at least seven bars across, so the user scrolls sideways.
					barChart.fitScreen();
					barChart.zoomToCenter(80.0f,1f);
					barChart.setVisibleXRangeMinimum(6+1); // gdy słupków jest więcej niż 6
				}
				barChart.setMaxVisibleValueCount(15);
				// Scrolls the view to the left edge so the first bar, at x 0, is in view.
				barChart.moveViewToX(-1);


				barChart.setNoDataText(" ");
				barChart.getLegend().setEnabled(false);
				barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
				((BarData) barChart.getData()).setHighlightEnabled(false);

				barChart.animateY(1000);
				barChart.invalidate();

			
			
		}else{
			if (c != null) c.close();
			barChart.setData(null);
			barChart.invalidate();
		}
	// finish 2.wykresu
	}




	/**
	 * Creates a new default-locale NumberFormat on each call with grouping and exactly two
	 * fraction digits; for example, 1500 becomes "1,500.00" in an English locale.
	 */
	private void ustawieniaFormatuLiczb(){
		this.numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setGroupingUsed(true);

	};

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.activity_main11, menu);
		// Shows the menu item that switches between pie and bar.
		menu.findItem(R.id.mBar).setVisible(true);
		
		periodSpinner = (Spinner) MenuItemCompat.getActionView(menu
				.findItem(R.id.mfiltruj));
		spinnerAdapter = ArrayAdapter.createFromResource(this,
				R.array.filtry,
				R.layout.dspinner);
		spinnerAdapter
				.setDropDownViewResource(R.layout.dropdownspinner);
		periodSpinner.setAdapter(spinnerAdapter);
		periodSpinner.setOnItemSelectedListener(this);
		saveFiltryG = PreferenceManager.getDefaultSharedPreferences(this);
		int spinnerPosition = 0;
		// Restores the saved period index. The listener is set first, so the selection leads to
		// onItemSelected, which builds filtr and draws the first chart.
		spinnerPosition = saveFiltryG.getInt("sharedFiltrD", 0);
		periodSpinner.setSelection(spinnerPosition);

		// =====================================================================
		// filtrowanie os/kat dochodow
		periodSpinner2 = (Spinner) MenuItemCompat.getActionView(menu
				.findItem(R.id.mfiltruj2));
		spinnerAdapter = ArrayAdapter.createFromResource(this,
				R.array.filtryKatOs,
				R.layout.dspinner);
		spinnerAdapter
				.setDropDownViewResource(R.layout.dropdownspinner);
		periodSpinner2.setAdapter(spinnerAdapter);
		periodSpinner2.setOnItemSelectedListener(this);
		// The grouping spinner always starts at position 0; a person grouping saved earlier is not
		// restored here.
		periodSpinner2.setSelection(0);


		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenwidth = displaymetrics.widthPixels;
		// Spinner widths are fractions of the screen width; on a 1080-pixel screen this gives 421
		// pixels, and 356 for the second spinner.
		periodSpinner
				.setLayoutParams(new RelativeLayout.LayoutParams(
						screenwidth * 39 / 100, RelativeLayout.LayoutParams.MATCH_PARENT));
		periodSpinner2
				.setLayoutParams(new RelativeLayout.LayoutParams(
						screenwidth * 33 / 100, RelativeLayout.LayoutParams.MATCH_PARENT));

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		case R.id.mBar:

			// Flips "widokChartD" between "0" and "1", commits it, and redraws, so the choice
			// persists for the next visit.
			values = widok.getString("widokChartD", "0");
			if(values.contentEquals("0")){
				SharedPreferences.Editor edycja3 = widok.edit();
				edycja3.putString("widokChartD","1");
				edycja3.commit();
				openChart1or2();
			}else{
				SharedPreferences.Editor edycja4 = widok.edit();
				edycja4.putString("widokChartD","0");
				edycja4.commit();
				openChart1or2();
				}
			break;
		default:
			//nic
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Leaving the screen ends the activity, so returning to it runs onCreate again and redraws
		// from the saved filters.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed after super.onDestroy; the database must not be used once this runs.
		db.close();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position,
			long id) {

		switch (spinner.getId()) {
		case R.id.mfiltruj:

			
			//poczatek miesiaca
			SharedPreferences sharedPref1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// "poczatek" is the day the user's month starts, 1 by default. Every month and year
			// range below shifts by firstday-1 days.
			int firstday = sharedPref1.getInt("poczatek", 1);

			int daten = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);


			if (position == 0) {
				// w tym miesiacu
				if(firstday -1==0){
					filtr = "substr(datad,1,7)=substr(date('now','localtime'),1,7)";
					openChart1or2();
				}else if(daten>firstday-1){

					// Example: with firstday 10 and today the 15th, 15 is greater than 9, so the
					// range runs from the 10th of this month to the 9th of next month. On the 5th,
					// the else branch picks the 10th of last month to the 9th of this month.
					filtr = "substr(datad,1,10) between  substr(date('now','start of month','+"+(firstday-1)+" days'),1,10) and substr(date('now','start of month','+1 month','-1 days','+"+(firstday-1)+" days'),1,10)";
					openChart1or2();
				}else{
					filtr = "substr(datad,1,10) between  substr(date('now','start of month','-1 month','+"+(firstday-1)+" days'),1,10) and substr(date('now','start of month','-1 days','+"+(firstday-1)+" days'),1,10)";
					openChart1or2();
				}
			} else if (position == 1) {
				// Zeszly miesiac
				if(firstday -1==0){
					filtr = "substr(datad,1,7)=substr(date('now','start of month','-1 month'),1,7)";
					openChart1or2();
				}else if(daten>firstday-1){
					// The same split as above, moved back one month: the custom month that ended
					// most recently.
					filtr = "substr(datad,1,10) between  substr(date('now','start of month','-1 month','+"+(firstday-1)+" days'),1,10) and substr(date('now','start of month','-1 days','+"+(firstday-1)+" days'),1,10)";
					openChart1or2();
				}else{
					filtr = "substr(datad,1,10) between  substr(date('now','start of month','-2 month','+"+(firstday-1)+" days'),1,10) and substr(date('now','start of month','-1 month','-1 days','+"+(firstday-1)+" days'),1,10)";
					openChart1or2();
				}
			} else if (position == 2) {
				// Dzisiaj
				filtr = "substr(datad,1,10)=substr(date('now','localtime'),1,10)";
				openChart1or2();
			} else if (position == 3) {
				// Wczoraj
				filtr = "substr(datad,1,10)=substr(date('now','localtime','-1 days'),1,10)";
				openChart1or2();
			} else if (position == 4) {
				// Ostatnie 7 dni
				filtr = "substr(datad,1,10) between  substr(date('now','localtime','-6 days'),1,10) and substr(date('now','localtime'),1,10)";
				openChart1or2();
			} else if (position == 5) {
				// Ten rok

				filtr = "case when substr(substr(date(datad,'start of month','+"+(firstday-1)+" days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end=substr(current_date,1,4)";
				openChart1or2();
			} else if (position == 6) {
				// Zeszly rok

				filtr = "case when substr(substr(date(datad,'start of month','+"+(firstday-1)+" days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end=substr(date(current_date,'-1 year'),1,4)";

				openChart1or2();
			} else if (position == 7) {
				// od do

				pokazOknoZDatami();
			}else {
				// wszystkie
				filtr = "1=1";
				openChart1or2();
			}
			break;

			case R.id.mfiltruj2:
			// filtrowanie os/kat dochodow
				wg_kat_czy_osob = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				values2 = wg_kat_czy_osob.getString("widokKatOs", "0");
				if (position==0){
					tytul.setText(R.string.ddkat);

					SharedPreferences.Editor edycja7 = wg_kat_czy_osob.edit();
					edycja7.putString("widokKatOs","0");
					edycja7.commit();
					openChart1or2();
				}else {
					tytul.setText(R.string.ddosob);
					SharedPreferences.Editor edycja8 = wg_kat_czy_osob.edit();
					edycja8.putString("widokKatOs","1");
					edycja8.commit();
					openChart1or2();
				}

			break;
		}
	}

	private void pokazOknoZDatami() {

		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.filtrowaniewgdat, null);
		// ten widok filtrowanie z daty powyzej
		dpod = (DatePicker) dialogView.findViewById(R.id.dpDataOd);
		dpdo = (DatePicker) dialogView.findViewById(R.id.dpDataDo);
		// tytul
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		builder.setTitle(R.string.zakresdat);


		dateDialog = builder.create();
		// The positive button's listener is empty; the real handling is attached in onShow below.
		dateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.wybierz),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.anuluj),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dateDialog.cancel();
					}
				});
		
		dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
	        public void onShow(DialogInterface dialog) {
				// przycisk "wybierz" obslugiwany przez onClick tej aktywnosci
				buttona = dateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				// The id 4 is the marker onClick checks to recognise this button.
				buttona.setId(4);
				buttona.setOnClickListener(Wykr1.this);
	        	
	        }
		});		
		dateDialog.show();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==4){
			try{
				String months[] = { "01", "02", "03", "04", "05",
						"06", "07", "08",  "09", "10",
						"11", "12"};
				
				// Indexed directly by day of month, 1 to 31, so slot 0 is padding. Months are
				// indexed 0 to 11, so month index 2 and day 5 give "-03-05".
				String dni []= {"00","01", "02", "03", "04",
						"05", "06", "07", "08", "09", "10",
						"11", "12", "13", "14", "15",
						"16", "17", "18", "19", "20", "21",
						"22", "23", "24", "25", "26", "27",
						"28", "29", "30", "31"};

				
					String msl=months[dpod.getMonth()];
					String msld=months[dpdo.getMonth()];
					String dnisl=dni[dpod.getDayOfMonth()];
					String dnisld=dni[dpdo.getDayOfMonth()];
					String monthsl = dpod.getYear()+ "-"+ msl +"-"+dnisl ;
					String monthsld = dpdo.getYear()+ "-"+ msld+"-"+dnisld;

				// Both ends are zero-padded "yyyy-MM-dd" strings, so the text range works with
				// "between" as long as datad uses the same format.
				filtr = "datad" + " between '" + monthsl + "' and '" + monthsld + "'";
				pieChart.removeAllViews();
				openChart1or2();
				// The dialog closes only after a successful redraw; if an exception is thrown
				// first, it stays open.
				dateDialog.cancel();
			}catch(Exception e){
				
			}
			// Draws again after the try, so the chart is refreshed even when building the range
			// threw.
			openChart1or2();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
