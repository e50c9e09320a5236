/*
 * Shows income summed per period for one chosen category and year, as an expandable list whose
 * groups are periods and whose children are that period's entries, plus a grand total and CSV
 * export. onCreate opens the database, applies the theme, sets up the toolbar and ad bar, then
 * builds the list and total once. onCreateOptionsMenu then fills the category and year spinners,
 * and each selection sets the shared filter fields kateg and filtrrok before rebuilding the list
 * (PokazRaport) and total (wyliczSume). The child adapter reads the same fields and filtrd on
 * every group expand, so those fields must be set before the list is drawn.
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

public class Rap8Kat extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	TextView tytul;
	/**
	 * kateg holds the name of the selected category, read from cursor column 1 of the category
	 * spinner; rap is rebuilt from scratch on every filter change.
	 */
	SimpleCursorAdapter kat; Spinner spinnerKategorii, spinnerRoku;private MyExpandableListAdapter rap;
	/**
	 * mGroupIdColumnIndex is the index of "datad" in the group cursor, set in PokazRaport and read
	 * by the child adapter to tell which period a group is.
	 */
	private int mGroupIdColumnIndex;String kateg;Button graf;TextView suma;Double lastValue, lastTotal;
	/**
	 * filtrd is the period start day minus one, as text; filtrrok is a raw SQL condition for the
	 * year filter; nf is recreated by ustawieniaFormatuLiczb before each use.
	 */
	NumberFormat nf;private BazaWydatkow db;String filtrd, filtrrok; AdActivity ads; LinearLayout layAd;
	Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(this);
		db.open();
		this.overridePendingTransition(0, 0);
		// The theme has to be set here, before setContentView, or the layout would inflate with
		// the default theme.
		Utils.onActivityCreateSetTheme(this);
		SharedPreferences prefsa = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String temaa = prefsa.getString("theme", "1");
		if(temaa.equals("1")) setTheme(R.style.AppTheme);
		else if(temaa.equals("2")) setTheme(R.style.AppTheme2);
		else if(temaa.equals("3")) setTheme(R.style.AppTheme3);
		else if(temaa.equals("4")) setTheme(R.style.AppTheme4);
		else if(temaa.equals("5")) setTheme(R.style.AppTheme5);
		else if(temaa.equals("6")) setTheme(R.style.AppTheme6);
		else if(temaa.equals("7")) setTheme(R.style.AppTheme7);
		else if(temaa.equals("8")) setTheme(R.style.AppTheme8);


		SharedPreferences prefsc = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String blokuj = prefsc.getString("blokuj", "1");
		// A "blokuj" value of "0" sets FLAG_SECURE, which keeps the window out of screenshots and
		// the recents preview.
		if(blokuj.equals("0"))
		{getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);}

		setContentView(R.layout.listaraportowexpbezprz);
		suma=(TextView)findViewById(R.id.tvSumaWydR);
			tytul=findViewById(R.id.tvTytRap);
			graf=(Button)findViewById(R.id.graphb);
		tytul.setText(R.string.dogwgkat);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		Date realDate = new Date();
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate22 = dateFormat2.format(realDate);

		// The ad bar is shown and loaded only when a network is up and the stored value from
		// policzFace differs from today's yyyy-MM-dd string; otherwise it is hidden.
		if(isOnline()){
			String txdata= db.policzFace();
			if(!formattedDate22.equals(txdata)){
			layAd=(LinearLayout)findViewById(R.id.layad);layAd.setVisibility(View.VISIBLE);ads=(AdActivity)getApplication();ads.loadAd(layAd);
			}else{
				layAd=(LinearLayout)findViewById(R.id.layad);ads=(AdActivity)getApplication();layAd.setVisibility(View.GONE);
			}
		}else{
			layAd=(LinearLayout)findViewById(R.id.layad);ads=(AdActivity)getApplication();layAd.setVisibility(View.GONE);
		}
		graf.setOnClickListener(this);
		// This first build runs before any spinner has set kateg or filtrrok; onItemSelected
		// rebuilds both once the menu spinners make their first selection.
		PokazRaport();wyliczSume();
		if(temaa.equals("1")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary));}
		else if(temaa.equals("2")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));}
		else if(temaa.equals("3")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));}
		else if(temaa.equals("4")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));}
		else if(temaa.equals("5")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));}
		else if(temaa.equals("6")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));}
		else if(temaa.equals("7")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));}
		else if(temaa.equals("8")){toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));}

	}

	/**
	 * Reports true for a network that is connected or still connecting, and false when there is no
	 * active network.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		return true;
		}
		return false;
		}

	private void PokazRaport(){

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// The "poczatek" preference is the day a period starts on, default 1; subtracting one
		// gives the day offset used in SQL, so a start day of 10 gives filtrd "9".
		int datapocz = pref.getInt("poczatek", 1);filtrd=datapocz-1+"";
		Cursor grupy = db.dochodyOgolemMcRok(kateg, filtrd, filtrrok);
		// getColumnIndexOrThrow fails fast if the group query lacks "datad", which
		// getChildrenCursor relies on to find each group's period.
		mGroupIdColumnIndex = grupy.getColumnIndexOrThrow("datad");
		startManagingCursor(grupy);

		rap = new MyExpandableListAdapter(grupy, this, R.layout.wpisyrapd,
				R.layout.wpisydszczexp, new String[]{ "datad",
				"kwotad"}, new int[]{ R.id.text1r, R.id.text2r},
                new String[]{"opisd", "kwotad",
                        "datad" }, new int[] { R.id.text1wyd,R.id.text2wyd, R.id.text4wyd});
        // Only the column at cursor index 2 is formatted by hand; returning false for others
        // leaves them to the adapter's default text binding.
        rap.setViewBinder(new SimpleCursorTreeAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				if (columnIndex == 2) {
					Double value = 0.0;
					value = cursor.getDouble(columnIndex);

					// Rounds to two decimals before formatting: 12.3456 becomes 1234.56, rounds to
					// 1235, and divides back to 12.35.
					double xd = java.lang.Math.round(value * 100D) / 100D;
					value = xd;
					TextView tv = (TextView) view;
                    ustawieniaFormatuLiczb();
					tv.setText(nf.format(value));
					return true;
				}
				return false;
			}
		});
        ExpandableListView grupyView = (ExpandableListView) this.findViewById(android.R.id.list);
		grupyView.setAdapter(rap);
        // Selects the last group, so the list opens at the end of the period list.
        grupyView.setSelection(grupyView.getCount()-1);

}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main10, menu);
		MenuItem itema= menu.findItem(R.id.mCsv);
		itema.setVisible(true);
		MenuItem itemka = menu.findItem(R.id.mfiltruj);
		spinnerKategorii = (Spinner) MenuItemCompat.getActionView(itemka);
		// Must run before the listener is set, because it fills the spinner adapter and applies
		// the category position passed in the intent.
		pobierzDaneSpinnera();
		spinnerKategorii.setOnItemSelectedListener(this);
		MenuItem itemr = menu.findItem(R.id.mfiltruj2);
		spinnerRoku = (Spinner) MenuItemCompat.getActionView(itemr);

		List<String> list = db.wezRokD();

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.dspinner , list);
		dataAdapter.setDropDownViewResource(R.layout.dropdownspinner);
		// attaching data adapter to spinner
        spinnerRoku.setAdapter(dataAdapter);
        spinnerRoku.setOnItemSelectedListener(this);
		// Picks the last year in the list; onItemSelected treats position 0 as "no year filter",
		// so with a single entry that is what gets selected.
		spinnerRoku.setSelection(spinnerRoku.getCount()-1);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
            finish();
            break;
		// Exports the current category to two CSV files.
		case R.id.mCsv:
			zapiszdocsv();
			break;
	}
		// Both handled items still fall through to the superclass, which returns false for ids it
		// does not handle.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate; cursors registered with startManagingCursor are
		// left to the activity.
		db.close();
	}

	private void wyliczSume() {
		ustawieniaFormatuLiczb();
			// Uses only kateg and filtrrok; the period start offset filtrd does not enter the
			// total.
			Double dochody = db.sumadochodow3Rok(kateg, filtrrok);
			String wysw = nf.format(dochody);
			suma.setText(wysw);

	}

	/**
	 * Two fixed fraction digits with grouping in the device locale, so 1234.5 shows as "1,234.50"
	 * in an English locale.
	 */
	private void ustawieniaFormatuLiczb() {
		 nf = NumberFormat.getInstance();
		 nf.setMinimumFractionDigits(2);
		 nf.setMaximumFractionDigits(2);
		 nf.setGroupingUsed(true);
	}

	
	
	private void pobierzDaneSpinnera() {
		SharedPreferences prefsc = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		String sortowaniekat = prefsc.getString("sortkat", "0");
		SharedPreferences sndngi = PreferenceManager.getDefaultSharedPreferences(
				this.getBaseContext());
		

        Cursor sp;
        // A "sortkat" value of "0" passes no ordering; any other value orders by "archd" and then
        // by category name.
        if (sortowaniekat.contentEquals("0")) {
            sp = db.pobierzKategorieD(null);
        } else {
            sp = db.pobierzKategorieD("archd, kategoriad");
        }
		startManagingCursor(sp);

        // utworzenie tabeli odwzorowującej
        String[] from = new String[] { "kategoriad",
                BazaWydatkow.KEY_KOLORD, "kategoriad" };
        int[] to = new int[] {android.R.id.text1, R.id.lkata, R.id.lkat };

        // i na koniec adapter
        kat = new SimpleCursorAdapter(this, R.layout.dspinner, sp,
                from, to);
        kat.setDropDownViewResource(R.layout.spindropdownkolory);

        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            public boolean setViewValue(View view, Cursor cursor,
                    int columnIndex) {

                // The colour column paints its view with the category's colour from cursor column
                // 5; Color.parseColor throws if that text is not a valid colour string.
                if (columnIndex == cursor
                        .getColumnIndex(BazaWydatkow.KEY_KOLORD)) {
                    String kolori = cursor.getString(5);
                    RelativeLayout tv = (RelativeLayout) view;
                    tv.setBackgroundColor(Color.parseColor(kolori));
                    return true;
                } else if (view.getId() == R.id.lkat) {

                    String kolori = cursor.getString(5);
                    // ustawia marginesy dla zaznaczonych kolorow
                    int margines = (int) (8 * getResources()
                            .getDisplayMetrics().density);
					// Non-white categories get a left margin of 8dp, which at density 2 is 16
					// pixels; white ones get no margin, and both get the same selector background.
					if (!kolori.equals("#ffffff")) {
						RelativeLayout m = (RelativeLayout) view;
						RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT
						);
						mLayoutParams.setMargins(margines, 0, 0, 0);

						m.setLayoutParams(mLayoutParams);
						m.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.buttonsel));

					} else {
						RelativeLayout m = (RelativeLayout) view;
						RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT
						);
						mLayoutParams.setMargins(0, 0, 0, 0);

						m.setLayoutParams(mLayoutParams);
						m.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.buttonsel));

					}
                    return true;
                }
                return false;
            }
        });

        spinnerKategorii.setAdapter(kat);

		Intent in = getIntent();
		// Restores the category position passed back from the chart screen, or the first category
		// when no extra is present.
		int pos=in.getIntExtra("kategoria", 0);
		spinnerKategorii.setSelection(pos);		
	}



	// Metoda wywolywana przy kazdym wybraniu x (kazda pozycja Spinnera w menu)
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
        // The two menu spinners share this listener, so the parent id tells which filter changed.
        switch (parent.getId()){
            case R.id.mfiltruj:{
                Cursor cur = (Cursor) spinnerKategorii.getSelectedItem();
                cur.moveToPosition(position);
                // Column 1 of the selected category row is taken as the category name used by
                // every query.
                kateg = cur.getString(1);
                PokazRaport();
                wyliczSume();
                break;
            }
            case R.id.mfiltruj2:
                if (position == 0) {
                    // A condition that is always true, so the queries are not limited to any year.
                    filtrrok = " 1=1 ";
                    wyliczSume();
                    PokazRaport();
                }else{
                    // Builds the year condition with the period start day in mind: with filtrd
                    // "9", a period begins on the 10th; an entry dated the 5th falls before that
                    // day, so its year is taken one month back and an entry on the 5th of January
                    // counts toward the previous year's December period.
                    filtrrok =" case when substr(substr(date(datad,'start of month','+"+filtrd +" days'),1,10), 9,2)"
                            + ">substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end  = '"+
                            parent.getItemAtPosition(position).toString()+"'";
                    wyliczSume();
                    PokazRaport();
                }
                break;
	}}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Expandable adapter whose groups come from the cursor built in PokazRaport and whose children
	 * are fetched per group on demand.
	 */
	public class MyExpandableListAdapter extends SimpleCursorTreeAdapter {
		public MyExpandableListAdapter(Cursor cursor, Context context,
				int groupLayout, int childLayout, String[] groupFrom,
				int[] groupTo, String[] childrenFrom, int[] childrenTo) {
			super(context, cursor, groupLayout, groupFrom, groupTo, childLayout,
					childrenFrom, childrenTo);
		}

		@Override
		protected Cursor getChildrenCursor(Cursor groupCursor) {

			// Re-reads the period start day on each expand, so a changed preference takes effect
			// without rebuilding the groups.
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			int datpoc = prefe.getInt("poczatek", 1);
			filtrd=datpoc-1+"";

			String groupId = groupCursor.getString(mGroupIdColumnIndex);
			// Child rows are limited by the group's period, the period offset, the selected
			// category and the year condition, all read from the activity's current fields.
			Cursor dochodyszcz = db.pobierzSumeKategoriiSzczMcDRok(groupId,
					filtrd, kateg ,filtrrok	);
			return dochodyszcz;
		}

	}

	@Override
	public void onClick(View v) {
		// Closes this screen and opens the chart, passing the category position so the chart
		// screen can select the same category.
		if (v.getId() == R.id.graphb) {
			finish();
			Intent i = new Intent(Rap8Kat.this, Wykrdkat.class);
			i.putExtra("kategoria", spinnerKategorii.getSelectedItemPosition());
			startActivity(i);
		}	
	}
	private void zapiszdocsv() {

        Date realDate = new Date();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate22 = dateFormat2.format(realDate);
		// The category name becomes the file name; the selected item id is the category row id in
		// the spinner's cursor.
		String nk = db.wezKategorieD(spinnerKategorii.getSelectedItemId());
		File katalog;
		int versionCode = Build.VERSION.SDK_INT;

		// From SDK 29 (Android 10) files go under the app's own external files directory; older
		// versions use a fixed path on the shared storage.
		if (versionCode >= 29) {
			katalog = new File(getExternalFilesDir(""), "/wydatki_db/" + getResources().getString(R.string.dogwgkat) +"/" + formattedDate22);
		} else {
			katalog = new File("/sdcard/wydatki_db/" + getResources().getString(R.string.dogwgkat) + "/" + formattedDate22);
		}

        if (!katalog.exists()) {
            katalog.mkdirs();
        }
		// The first file holds per-period totals; the second, whose name adds the details label,
		// holds the individual entries.
		File mPlik1 = new File(katalog, nk + ".csv");
		File mPlik2 = new File(katalog, nk + "  - " + getResources().getString(R.string.szczegoly)+ ".csv");
		try {

			mPlik1.createNewFile();
            CSVWriter csvWrite = new CSVWriter(new FileWriter(mPlik1));
			// The export queries take kateg and filtrd only, so the year filter chosen in the
			// spinner does not limit the CSV.
			Cursor curCSVgrup = db.dochodyOgolemMc(kateg, filtrd);
            // Write the header manually.
            csvWrite.writeNext(new String[] {
                    curCSVgrup.getColumnName(1), curCSVgrup.getColumnName(2),
                    curCSVgrup.getColumnName(3) });
            while (curCSVgrup.moveToNext()) {
                String arrStr1[] = { curCSVgrup.getString(1),
                        curCSVgrup.getString(2), curCSVgrup.getString(3) };
                csvWrite.writeNext(arrStr1);
			}
			csvWrite.close();
            curCSVgrup.close();

			mPlik2.createNewFile();
            CSVWriter csvWrites = new CSVWriter(new FileWriter(mPlik2));
			Cursor curCSVgrups = db.pobierzSumeKategoriiSzczMcDCSV(filtrd,
					kateg );
			csvWrites.writeNext(new String[] { curCSVgrups.getColumnName(1),
                    curCSVgrups.getColumnName(2), curCSVgrups.getColumnName(3),
                    curCSVgrups.getColumnName(4) });

			while (curCSVgrups.moveToNext()) {
				String arrCSVgrups[] = { curCSVgrups.getString(1),
						curCSVgrups.getString(2), curCSVgrups.getString(3),
						curCSVgrups.getString(4) };
                csvWrites.writeNext(arrCSVgrups);
			}
            csvWrites.close();
			curCSVgrups.close();
			Toast toast2 = Toast.makeText(this, R.string.csvmess,
					Toast.LENGTH_LONG);
			toast2.show();
		} catch (Exception sqlEx) {
			Toast toast2 = Toast
					.makeText(this, R.string.error, Toast.LENGTH_LONG);
			toast2.show();
		}
	}
}
