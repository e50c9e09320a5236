/*
 * Robolectric tests that seed expenses and income through BazaWydatkow, start each chart activity
 * with the Intent or saved preferences it reads, then read back the MPAndroidChart data: entry
 * values, x-axis labels, colours and the Intent sent on leaving. The database is opened before
 * each test and closed after it. Preferences written with prefs before open decide the period or
 * chart kind a screen restores. Under the PAUSED looper, posted work runs only when the main
 * looper is idled, so open and pick idle it after each action. The bars and ys helpers flatten
 * data sets into strings, so one assertEquals checks a whole chart.
 */
package com.mg.wydatki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chart screens, started with the Intents their list and report screens send. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChartsTest {

	/**
	 * Context for the database, the preferences and every Intent built here.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reassigned in openDb before each test, so no test sees another test's open handle.
	 */
	private BazaWydatkow db;

	@Before
	public void openDb() {
		db = new BazaWydatkow(app);
		db.open();
	}

	@After
	public void closeDb() {
		db.close();
	}

	/** A date computed by SQLite, as the screens' filters compute theirs, e.g. date('now','localtime','-1 day'). */
	private String date(String... modifiers) {
		// Modifiers are quoted and comma-joined, e.g. ("start of month", "-1 day") gives select
		// date('now','start of month','-1 day'); the closing parenthesis is added when the query
		// runs.
		StringBuilder sql = new StringBuilder("select date('now'");
		for (String m : modifiers) {
			sql.append(",'").append(m).append("'");
		}
		// A throwaway in-memory SQLite database, made with a null path; try-with-resources closes
		// it and its cursor.
		try (android.database.sqlite.SQLiteDatabase mem = android.database.sqlite.SQLiteDatabase.create(null);
				Cursor c = mem.rawQuery(sql + ")", null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/**
	 * Only Integer and String values are handled; any other type fails the String cast.
	 */
	private void prefs(String key, Object value) {
		android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
		if (value instanceof Integer) {
			e.putInt(key, (Integer) value);
		} else {
			e.putString(key, (String) value);
		}
		// commit writes synchronously, so the activity opened next already reads the value.
		e.commit();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs the activity through create, start and resume; idling then delivers any
		// posted work, so the chart holds its data before the test inspects it.
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app, screen));
	}

	/** The spinner of a toolbar menu item, as the user sees it. */
	private static Spinner spinner(Activity a, int itemId) {
		// The spinner is a toolbar menu item's action view, so the menu must already be inflated,
		// which setup in open ensures.
		Toolbar toolbar = a.findViewById(R.id.toolbar);
		return (Spinner) toolbar.getMenu().findItem(itemId).getActionView();
	}

	private static void pick(Spinner s, int position) {
		s.setSelection(position);
		// In the paused looper the selection callback is only posted; idling delivers it so the
		// chart is rebuilt before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** "x=y" for every bar of the first data set: y values at their x positions. */
	private static String bars(BarChart chart) {
		// Only data set 0 is read. Entries go in index order with float formatting, e.g.
		// "0.0=75.0, 1.0=25.0".
		IDataSet<? extends Entry> set = chart.getData().getDataSetByIndex(0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < set.getEntryCount(); i++) {
			Entry e = set.getEntryForIndex(i);
			sb.append(sb.length() == 0 ? "" : ", ").append(e.getX()).append('=').append(e.getY());
		}
		return sb.toString();
	}

	private static String label(BarChart chart, float x) {
		// Uses the chart's own x-axis formatter, so the result is the text drawn under the bar at
		// x.
		return chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis());
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tvTytRap)).getText().toString();
	}

	private static Intent next(Activity a) {
		// Takes the next started activity from the shadow; it is null if nothing was started.
		return shadowOf(a).getNextStartedActivity();
	}

	// ---- Wykr2_mpchart / Wykr1: by category or person, pie or bars -------------------------

	@Test
	public void expensesChartByCategoryOrPersonAsPieOrBars() {
		long food = db.dodajKategorie("Food", 0.0, "Z", "#ff0000");
		long fuel = db.dodajKategorie("Fuel", 0.0, "Z", "#ffffff");
		long ann = db.dodajOsobe("Ann", "#00ff00");
		String today = date();
		db.dodajWydatek("" + food, "", 30.0, today, 1, 1);
		db.dodajWydatek("" + food, "", 45.0, today, 1, ann);
		db.dodajWydatek("" + fuel, "", 25.0, today, 1, ann);
		// The 1000 falls in last month, outside the default this-month period, so the pie holds
		// Food 30+45 = 75 and Fuel 25, i.e. 75% and 25% of 100.
		db.dodajWydatek("" + food, "", 1000.0, date("start of month", "-1 day"), 1, 1); // last month

		// Wydatki / Rap1Kat graphb; the period is the list's saved one (none: this month).
		Wykr2_mpchart a = open(Wykr2_mpchart.class);
		PieChart pie = a.findViewById(R.id.piechart);
		BarChart bar = a.findViewById(R.id.chart1);
		assertEquals(View.VISIBLE, pie.getVisibility());
		IDataSet<? extends Entry> slices = pie.getData().getDataSetByIndex(0);
		assertEquals(2, slices.getEntryCount());
		// Percentages are built with String.format in the default locale, so the expected text
		// matches the screen's however the decimal separator is written.
		assertEquals("Food (" + String.format("%.2f", 75.0) + "%)", ((PieEntry) slices.getEntryForIndex(0)).getLabel());
		assertEquals(75f, slices.getEntryForIndex(0).getY(), 0.001);
		assertEquals("Fuel (" + String.format("%.2f", 25.0) + "%)", ((PieEntry) slices.getEntryForIndex(1)).getLabel());
		assertEquals(Color.parseColor("#ff0000"), slices.getColor(0));
		// Fuel was stored as #ffffff; the pie draws #F44336 in its place.
		assertEquals(Color.parseColor("#F44336"), slices.getColor(1)); // white is not drawn

		shadowOf(a).clickMenuItem(R.id.mBar);
		// The chart kind is saved as the string "1" under widokChartW, the key the expense charts
		// read back on the next visit.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("widokChartW", ""));
		assertEquals(View.GONE, pie.getVisibility());
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("0.0=75.0, 1.0=25.0", bars(bar));
		assertEquals("Food - " + String.format("%.1f", 75.0) + "%", label(bar, 0));

		pick(spinner(a, R.id.mfiltruj2), 1); // by person
		assertEquals(a.getString(R.string.wwosob), title(a));
		// Grouping by person: Ann has 45+25 = 70 at x 0, person 1 has 30 at x 1, so Ann's label
		// reads 70.0%.
		assertEquals("0.0=70.0, 1.0=30.0", bars(bar));
		assertEquals("Ann - " + String.format("%.1f", 70.0) + "%", label(bar, 0));

		pick(spinner(a, R.id.mfiltruj), 8); // all dates
		// Index 8 lifts the date limit, so last month's 1000 joins person 1's 30 for 1030 at x 0,
		// and Ann's 70 moves to x 1.
		assertEquals("0.0=1030.0, 1.0=70.0", bars(bar));

		shadowOf(a).clickMenuItem(android.R.id.home);
		// Home only finishes this screen; the test checks for no Intent here.
		assertTrue(a.isFinishing());
	}

	@Test
	public void incomeChartKeepsItsChartKindAndTakesADateRange() {
		long salary = db.dodajKategorieD("Salary", 0.0, "#0000ff");
		long gift = db.dodajKategorieD("Gift", 0.0, "#00ff00");
		db.dodajDochod("" + salary, "", 100.0, "2023-03-05", 1, 1);
		db.dodajDochod("" + gift, "", 50.0, "2023-03-31", 1, 1);
		db.dodajDochod("" + salary, "", 900.0, "2023-04-01", 1, 1);
		// The income chart reads its own keys, sharedFiltrD and widokChartD, apart from the
		// expense keys used above.
		prefs("sharedFiltrD", 8); // the income list's "all dates"
		prefs("widokChartD", "1"); // bars, stored by an earlier visit

		// Dochody / Rap7Kat graphb
		Wykr1 a = open(Wykr1.class);
		BarChart bar = a.findViewById(R.id.chart1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// All dates: Salary 100+900 = 1000 and Gift 50, so Salary's share is 1000/1050 = 95.2%.
		assertEquals("0.0=1000.0, 1.0=50.0", bars(bar));
		assertEquals("Salary - " + String.format("%.1f", 1000 / 1050.0 * 100) + "%", label(bar, 0));

		// Index 7 opens a dialog for the range instead of filtering at once.
		pick(spinner(a, R.id.mfiltruj), 7); // date range
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.dpDataOd)).updateDate(2023, 2, 1);
		((DatePicker) dialog.findViewById(R.id.dpDataDo)).updateDate(2023, 2, 31);
		// DatePicker months count from zero, so 2 is March. The range 2023-03-01..2023-03-31 keeps
		// the 100 and the 50 dated 03-31, and drops the 900 dated 04-01.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing());
		assertEquals("0.0=100.0, 1.0=50.0", bars(bar));

		shadowOf(a).clickMenuItem(R.id.mBar);
		// A second click toggles back, storing "0" and showing the pie; Gift's share of 150 is
		// 33.33%.
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("widokChartD", ""));
		PieChart pie = a.findViewById(R.id.piechart);
		assertEquals(View.VISIBLE, pie.getVisibility());
		assertEquals("Gift (" + String.format("%.2f", 50 / 150.0 * 100) + "%)",
				((PieEntry) pie.getData().getDataSetByIndex(0).getEntryForIndex(1)).getLabel());
	}

	// ---- per day ----------------------------------------------------------------------------

	@Test
	public void expensesPerDay() {
		long food = db.dodajKategorie("Food", 0.0, "Z", "#ff0000");
		long fuel = db.dodajKategorie("Fuel", 0.0, "Z", "#00ff00");
		// These day charts are checked against local-time dates; the 99 spent ten days ago falls
		// outside the last 7 days.
		String today = date("localtime"), yesterday = date("localtime", "-1 day");
		db.dodajWydatek("" + food, "", 10.0, today, 1, 1);
		db.dodajWydatek("" + fuel, "", 5.0, today, 1, 1);
		db.dodajWydatek("" + food, "", 7.0, yesterday, 1, 1);
		db.dodajWydatek("" + food, "", 99.0, date("localtime", "-10 days"), 1, 1);
		prefs("sharedFiltr", 4); // the expense list's "last 7 days"

		// Rap1dni graphb
		Wykr_wgdni_mpchart a = open(Wykr_wgdni_mpchart.class);
		BarChart bar = a.findViewById(R.id.chart1);
		// Days come in date order: yesterday's 7 at x 0, today's 10+5 = 15 at x 1.
		assertEquals("0.0=7.0, 1.0=15.0", bars(bar));
		assertEquals(yesterday, label(bar, 0));
		assertEquals(today, label(bar, 1));
		// The bar value formatter groups thousands and keeps two decimals: 1234.5 gives
		// "1,234.50".
		assertEquals("1,234.50", bar.getData().getDataSetByIndex(0).getValueFormatter().getFormattedValue(1234.5f, null, 0, null));

		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());
	}

	@Test
	public void incomePerDay() {
		long salary = db.dodajKategorieD("Salary", 0.0, "#0000ff");
		String today = date("localtime");
		db.dodajDochod("" + salary, "", 100.0, today, 1, 1);
		db.dodajDochod("" + salary, "", 20.0, today, 1, 1);
		db.dodajDochod("" + salary, "", 5.0, date("localtime", "-1 day"), 1, 1);
		prefs("sharedFiltrD", 2); // the income list's "today"

		// Rap7dni graphb
		Wykrd_wgdni_mpchart a = open(Wykrd_wgdni_mpchart.class);
		BarChart bar = a.findViewById(R.id.chart1);
		// Index 2 keeps only today: 100+20 = 120 in a single bar, and yesterday's 5 is left out.
		assertEquals("0.0=120.0", bars(bar));
		assertEquals(today, label(bar, 0));
	}

	/** The day charts restore the lists' saved period, an index into the same 9-entry R.array.filtry. */
	@Test
	public void dayChartsReadTheListsSavedPeriodAsTheListsDo() {
		long food = db.dodajKategorie("Food", 0.0, "Z", "#ff0000");
		long salary = db.dodajKategorieD("Salary", 0.0, "#0000ff");
		String lastYear = date("-1 year"), today = date();
		// Each of the three dates gets one expense of 1.0 and one income of 2.0, so the two charts
		// can be told apart by value.
		for (String d : new String[]{date("-3 years"), lastYear, today}) {
			db.dodajWydatek("" + food, "", 1.0, d, 1, 1);
			db.dodajDochod("" + salary, "", 2.0, d, 1, 1);
		}

		// Index 6 keeps only the date a year ago; no dialog appears for it.
		prefs("sharedFiltr", 6); // last year
		BarChart bar = open(Wykr_wgdni_mpchart.class).findViewById(R.id.chart1);
		assertEquals("0.0=1.0", bars(bar));
		assertEquals(lastYear, label(bar, 0));
		assertNull(ShadowAlertDialog.getLatestDialog());

		prefs("sharedFiltr", 8); // all dates
		// With all dates the chart has one bar for each of the three days.
		assertEquals(3, open(Wykr_wgdni_mpchart.class).<BarChart>findViewById(R.id.chart1).getData().getDataSetByIndex(0).getEntryCount());

		// Restoring index 7 asks for the range as soon as the screen opens.
		prefs("sharedFiltr", 7); // date range: asks for the dates
		open(Wykr_wgdni_mpchart.class);
		assertNotNull(ShadowAlertDialog.getLatestDialog());

		prefs("sharedFiltrD", 6);
		bar = open(Wykrd_wgdni_mpchart.class).findViewById(R.id.chart1);
		assertEquals("0.0=2.0", bars(bar));
		assertEquals(lastYear, label(bar, 0));
	}

	// ---- one category per month, with Rap2Kat / Rap8Kat ------------------------------------

	/** The spinner position Rap2Kat / Rap8Kat show the category at (they send the position). */
	private static int position(Cursor c, String name) {
		// Column 1 holds the name. The row index is the spinner position, and the cursor is closed
		// only on a match.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			if (c.getString(1).equals(name)) {
				int p = c.getPosition();
				c.close();
				return p;
			}
		}
		// A missing name fails the test, with the name as the message.
		throw new AssertionError(name);
	}

	@Test
	public void oneExpenseCategoryPerMonthAndPerYear() {
		long a1 = db.dodajKategorie("Alpha", 0.0, "Z", "#ff0000");
		long b1 = db.dodajKategorie("Beta", 0.0, "Z", "#00ff00");
		db.dodajWydatek("" + a1, "", 100.0, "2023-01-01", 1, 1);
		db.dodajWydatek("" + b1, "", 10.0, "2023-01-10", 1, 1);
		db.dodajWydatek("" + b1, "", 5.0, "2023-01-20", 1, 1);
		db.dodajWydatek("" + b1, "", 7.0, "2023-02-03", 1, 1);
		db.dodajWydatek("" + b1, "", 1.0, "2024-05-05", 1, 1);
		int beta = position(db.pobierzKategorie(null), "Beta");

		// Rap2Kat graphb sends its spinner position
		Wykrwgkat_mpchart a = open(Wykrwgkat_mpchart.class,
				new Intent(app, Wykrwgkat_mpchart.class).putExtra("kategoria", beta));
		BarChart bar = a.findViewById(R.id.chart1);
		// Only Beta is counted: January 10+5 = 15, February 7, May 2024 1. Months with nothing
		// spent get no bar, so 2024-05 sits at x 2.
		assertEquals("0.0=15.0, 1.0=7.0, 2.0=1.0", bars(bar));
		assertEquals("2023-01", label(bar, 0));
		assertEquals("2024-05", label(bar, 2));
		// The bars take the category's own colour.
		assertEquals(Color.parseColor("#00ff00"), bar.getData().getDataSetByIndex(0).getColor(0));

		pick(spinner(a, R.id.mfiltruj2), 1); // per year
		assertEquals(a.getString(R.string.wogwgkatlat), title(a));
		// Per year: 15+7 = 22 for 2023 and 1 for 2024.
		assertEquals("0.0=22.0, 1.0=1.0", bars(bar));
		assertEquals("2023", label(bar, 0));

		// With two categories the positions are 0 and 1, so 1 - beta is Alpha; its only 100 gives
		// a single bar.
		pick(spinner(a, R.id.mfiltruj), 1 - beta); // the other category
		assertEquals("0.0=100.0", bars(bar));

		shadowOf(a).clickMenuItem(android.R.id.home);
		Intent back = next(a);
		assertEquals(Rap2Kat.class.getName(), back.getComponent().getClassName());
		// The Intent back carries the spinner's current category, not the one this screen was
		// started with.
		assertEquals(1 - beta, back.getIntExtra("kategoria", -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void oneIncomeCategoryPerMonthAndPerYear() {
		long a1 = db.dodajKategorieD("Alpha", 0.0, "#ff0000");
		long b1 = db.dodajKategorieD("Beta", 0.0, "#00ff00");
		db.dodajDochod("" + a1, "", 100.0, "2023-01-01", 1, 1);
		db.dodajDochod("" + b1, "", 10.0, "2023-01-10", 1, 1);
		db.dodajDochod("" + b1, "", 7.0, "2023-02-03", 1, 1);
		db.dodajDochod("" + b1, "", 1.0, "2024-05-05", 1, 1);
		int beta = position(db.pobierzKategorieD(null), "Beta");

		// Rap8Kat graphb
		Wykrdkat a = open(Wykrdkat.class, new Intent(app, Wykrdkat.class).putExtra("kategoria", beta));
		BarChart bar = a.findViewById(R.id.chart1);
		// Beta income per month: 10, 7 and 1; Alpha's 100 is left out.
		assertEquals("0.0=10.0, 1.0=7.0, 2.0=1.0", bars(bar));
		assertEquals("2023-02", label(bar, 1));

		pick(spinner(a, R.id.mfiltruj2), 1);
		assertEquals(a.getString(R.string.dogwgkatlat), title(a));
		// Per year: 10+7 = 17 for 2023 and 1 for 2024.
		assertEquals("0.0=17.0, 1.0=1.0", bars(bar));
		assertEquals("2024", label(bar, 1));

		// Back acts like home here: it starts Rap8Kat with the shown category.
		a.onBackPressed();
		Intent back = next(a);
		assertEquals(Rap8Kat.class.getName(), back.getComponent().getClassName());
		assertEquals(beta, back.getIntExtra("kategoria", -1));
	}

	// ---- totals per month / year, with Rap3Kat / Rap9Kat -----------------------------------

	@Test
	public void expenseTotalsPerMonthFollowTheBillingMonth() {
		long food = db.dodajKategorie("Food", 0.0, "Z", "#ff0000");
		db.dodajWydatek("" + food, "", 10.0, "2023-01-10", 1, 1);
		// With poczatek 10 a billing month starts on the 10th, so the 5th of February still counts
		// toward January: 10+5 = 15.
		db.dodajWydatek("" + food, "", 5.0, "2023-02-05", 1, 1); // before the 10th: still January's month
		db.dodajWydatek("" + food, "", 7.0, "2023-02-12", 1, 1);
		db.dodajWydatek("" + food, "", 1.0, "2024-01-15", 1, 1);
		prefs("poczatek", 10);

		// Rap3Kat graphb
		Wykrwog a = open(Wykrwog.class);
		BarChart bar = a.findViewById(R.id.chart1);
		// 2023-02-12 opens February's month (7), and 2024-01-15 falls in 2024-01 (1).
		assertEquals("0.0=15.0, 1.0=7.0, 2.0=1.0", bars(bar));
		assertEquals("2023-01", label(bar, 0));
		assertEquals("2023-02", label(bar, 1));

		pick(spinner(a, R.id.mfiltruj), 1); // per year
		assertEquals(a.getString(R.string.wogolemlat), title(a));
		// Per year: 15+7 = 22 for 2023 and 1 for 2024.
		assertEquals("0.0=22.0, 1.0=1.0", bars(bar));
		assertEquals("2024", label(bar, 1));

		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(Rap3Kat.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void incomeTotalsPerMonthAndPerYear() {
		long salary = db.dodajKategorieD("Salary", 0.0, "#0000ff");
		db.dodajDochod("" + salary, "", 100.0, "2023-01-10", 1, 1);
		db.dodajDochod("" + salary, "", 50.0, "2023-01-20", 1, 1);
		db.dodajDochod("" + salary, "", 70.0, "2024-03-01", 1, 1);

		// Rap9Kat graphb
		Wykrdog a = open(Wykrdog.class);
		BarChart bar = a.findViewById(R.id.chart1);
		// No poczatek is set here: January's 100+50 = 150, and March 2024's 70 at x 1.
		assertEquals("0.0=150.0, 1.0=70.0", bars(bar));
		assertEquals("2024-03", label(bar, 1));

		pick(spinner(a, R.id.mfiltruj), 1);
		assertEquals(a.getString(R.string.dogolemlat), title(a));
		assertEquals("2023", label(bar, 0));

		a.onBackPressed();
		assertEquals(Rap9Kat.class.getName(), next(a).getComponent().getClassName());
	}

	// ---- balance, fixed against variable (grouped bars) ------------------------------------

	@Test
	public void monthlyBalanceIncomeAgainstExpenses() {
		long food = db.dodajKategorie("Food", 0.0, "Z", "#ff0000");
		long salary = db.dodajKategorieD("Salary", 0.0, "#0000ff");
		db.dodajDochod("" + salary, "", 100.0, "2023-01-05", 1, 1);
		db.dodajWydatek("" + food, "", 40.0, "2023-01-06", 1, 1);
		db.dodajWydatek("" + food, "", 30.0, "2023-02-06", 1, 1);
		db.dodajDochod("" + salary, "", 50.0, "2023-03-05", 1, 1);

		// Rap12Kat graphb
		Wykrbil a = open(Wykrbil.class);
		BarChart bar = a.findViewById(R.id.chart1);
		// Set 0 holds income and set 1 expenses, one entry per month in each.
		assertEquals(2, bar.getData().getDataSetCount());
		// A month with only one side gets 0 on the other: January 100/40, February 0/30, March
		// 50/0.
		assertEquals("100.0 0.0 50.0", ys(bar, 0));
		assertEquals("40.0 30.0 0.0", ys(bar, 1));
		// With grouped bars the month labels start at x 1, not 0.
		assertEquals("2023-01", label(bar, 1));
		assertEquals("2023-02", label(bar, 2));
		assertEquals("2023-03", label(bar, 3));

		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(Rap12Kat.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void fixedAgainstVariableExpenses() {
		// "S" marks the fixed category and "Z" the variable one; Rent goes to set 0 and Food to
		// set 1.
		long rent = db.dodajKategorie("Rent", 0.0, "S", "#ff0000");
		long food = db.dodajKategorie("Food", 0.0, "Z", "#00ff00");
		db.dodajWydatek("" + rent, "", 500.0, "2023-01-02", 1, 1);
		db.dodajWydatek("" + food, "", 50.0, "2023-01-03", 1, 1);
		db.dodajWydatek("" + food, "", 20.0, "2023-02-03", 1, 1);

		// Rap16Kat graphb
		Wykrstzm a = open(Wykrstzm.class);
		BarChart bar = a.findViewById(R.id.chart1);
		// January 500 fixed against 50 variable; February has no fixed spending, so it gets 0
		// against 20.
		assertEquals("500.0 0.0", ys(bar, 0));
		assertEquals("50.0 20.0", ys(bar, 1));
		assertEquals("2023-01", label(bar, 1));
		assertEquals("2023-02", label(bar, 2));

		a.onBackPressed();
		assertEquals(Rap16Kat.class.getName(), next(a).getComponent().getClassName());
	}

	/**
	 * Space-separated y values of one data set; unlike bars, x positions are left out, which suits
	 * the grouped charts.
	 */
	private static String ys(BarChart chart, int set) {
		IDataSet<? extends Entry> s = chart.getData().getDataSetByIndex(set);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.getEntryCount(); i++) {
			sb.append(i == 0 ? "" : " ").append(s.getEntryForIndex(i).getY());
		}
		return sb.toString();
	}
}
