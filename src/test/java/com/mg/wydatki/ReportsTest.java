/*
 * Checks each report activity against figures worked out by hand from one seeded data set. seed()
 * writes expenses and income over the current and two previous months through BazaWydatkow, plus
 * entries on an inactive account that must stay out of every total; open() then starts a report
 * and idles the main looper so its lists are filled. rows() and screen() flatten the adapter views
 * and the window into "|"-joined strings, pick() and pickDate() change a report's filters through
 * its toolbar, and csv() reads the file its export item writes. Dates come from today's clock, so
 * expected month keys and the y() year test are computed, not fixed.
 */
package com.mg.wydatki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Reports opened from Raporty, their figures, chart buttons and CSV exports. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	private Application app;
	private BazaWydatkow db;
	/**
	 * Id of the account seeded as inactive; the last test passes it to updateStatusKonta so its
	 * 1000 expense and 9999 income join the totals.
	 */
	private long hiddenAccount;
	/**
	 * Read once per test instance; y() compares dates against it to decide which amounts the
	 * current-year totals include.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Month keys (yyyy-MM) of today, one month back and two months back, cut from d() so they
	 * match the group labels the reports print.
	 */
	private final String m0 = d(0).substring(0, 7), m1 = d(1).substring(0, 7), m2 = d(2).substring(0, 7);

	@Before
	public void setUp() {
		// Nothing is seeded here: reportsOpenOnANewInstall needs the tables as a new install
		// leaves them, so the database is only opened for the tests to add rows.
		app = RuntimeEnvironment.getApplication();
		db = new BazaWydatkow(app);
		db.open();
	}

	/** Today minus some months, as the reports' Calendar arithmetic gives it. */
	private static String d(int monthsBack) {
		Calendar c = Calendar.getInstance();
		// Calendar.add keeps the day of month where it can and clamps it otherwise: on the 31st,
		// one month back into a 30-day month gives the 30th, the same date the reports compute.
		c.add(Calendar.MONTH, -monthsBack);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The amount if that month lies in this year (the year the reports select first), else 0. */
	private double y(int monthsBack, double v) {
		// A month-back amount counts only when its date starts with this year and a dash; in
		// January, d(1) falls in December of the year before, so y(1, 20) is 0 and the
		// current-year totals leave it out.
		return d(monthsBack).startsWith(year + "-") ? v : 0;
	}

	/** Two categories, two persons, an inactive account; expenses and income over three months. */
	private void seed() {
		// Food and Rent carry different type letters, which Rap16Kat splits into its two columns
		// (500 first, 10 second); the returned ids are passed as strings to the rows below.
		long food = db.dodajKategorie("Food", 0.0, "Z", "#ff0000"), rent = db.dodajKategorie("Rent", 0.0, "S", "#ffffff");
		long sal = db.dodajKategorieD("Salary", 0.0, "#00ff00"), bon = db.dodajKategorieD("Bonus", 0.0, "#ffffff");
		long ann = db.dodajOsobe("Ann", "#0000ff"), bob = db.dodajOsobe("Bob", "#ffffff");
		// The chained assignment keeps the id both in the field for the last test and in a short
		// local for the seed rows.
		long hidden = hiddenAccount = db.dodajKonto("Hidden");
		// Visible expenses on account 1: 10 + 500 = 510 this month, 20 one month back, 40 two
		// months back, 570 in all; the first person owns the 10 and 20, the second the 500 and 40.
		db.dodajWydatek("" + food, "bread", 10.0, d(0), 1, ann);
		db.dodajWydatek("" + rent, "flat", 500.0, d(0), 1, bob);
		db.dodajWydatek("" + food, "milk", 20.0, d(1), 1, ann);
		db.dodajWydatek("" + food, "cake", 40.0, d(2), 1, bob);
		// The inactive account's 1000 expense and 9999 income sit in the current month, so any
		// that got counted would show at once in the m0 totals.
		db.dodajWydatek("" + food, "hidden", 1000.0, d(0), hidden, ann);
		// Visible income: 3000 this month, 2900 + 200 = 3100 one month back, 6100 in all; the 200
		// Bonus is the second person's only income on account 1.
		db.dodajDochod("" + sal, "pay", 3000.0, d(0), 1, ann);
		db.dodajDochod("" + sal, "pay", 2900.0, d(1), 1, ann);
		db.dodajDochod("" + bon, "extra", 200.0, d(1), 1, bob);
		db.dodajDochod("" + sal, "hidden", 9999.0, d(0), hidden, bob);
	}

	private <T extends Activity> T open(Class<T> c) {
		// setup() takes the activity through create, start and resume; idle() then runs the work
		// it posted to the main looper, which the lists need before rows() reads them.
		T a = Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
		idle();
		return a;
	}

	private static void idle() {
		// Runs the tasks queued on the main looper; every UI action in these tests is followed by
		// it so the views are updated before they are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String f(double v) {
		// Uses the default locale with grouping and exactly two decimals, so f(510) is "510.00"
		// where a dot is the decimal sign and f(3100) carries a grouping separator; expected
		// strings are built this way to match the reports' own formatting.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		return nf.format(v);
	}

	private static void texts(View v, StringBuilder sb) {
		// A view that is not VISIBLE stops the walk for its whole subtree, so hidden labels and
		// their children never enter the string.
		if (v.getVisibility() != View.VISIBLE) return;
		// Buttons are TextViews too, so their labels appear; empty texts are skipped so no "||"
		// enters the result.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('|').append(((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

	private static String screen(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		// The closing '|' lets a search for "|text|" match the last text as well.
		return sb.append('|').toString();
	}

	/** The list rows as the adapter draws them: "G|month|sum" for groups, "C|..." for their children. */
	private static List<String> rows(Activity a) {
		List<String> out = new ArrayList<>();
		// The report list carries the platform list id; an ExpandableListView is read group by
		// group, anything else as a plain ListView.
		View lv = a.findViewById(android.R.id.list);
		if (lv instanceof ExpandableListView) {
			ExpandableListAdapter ad = ((ExpandableListView) lv).getExpandableListAdapter();
			for (int g = 0; g < ad.getGroupCount(); g++) {
				StringBuilder sb = new StringBuilder("G");
				// Group views are requested as expanded and children come straight from the
				// adapter, so every row appears whether or not the user expanded its group; a null
				// convert view inflates each row afresh.
				texts(ad.getGroupView(g, true, null, (ViewGroup) lv), sb);
				out.add(sb.toString());
				for (int ch = 0; ch < ad.getChildrenCount(g); ch++) {
					sb = new StringBuilder("C");
					texts(ad.getChildView(g, ch, false, null, (ViewGroup) lv), sb);
					out.add(sb.toString());
				}
			}
		} else {
			ListAdapter ad = ((ListView) lv).getAdapter();
			for (int i = 0; i < ad.getCount(); i++) {
				StringBuilder sb = new StringBuilder("R");
				// Plain lists give "R|..." rows, e.g. today's row of Rap4Kat reads "R|" + d(0) +
				// "|" + f(510).
				texts(ad.getView(i, null, (ViewGroup) lv), sb);
				out.add(sb.toString());
			}
		}
		return out;
	}

	/** Picks the entry with this label in the spinner of a menu item (the category, person or year). */
	private static int pick(Activity a, int menuId, String label) {
		// The spinner is the menu item's action view; its entries are either Cursor rows, whose
		// second column holds the label, or plain objects compared through toString().
		Spinner s = (Spinner) menu(a).findItem(menuId).getActionView();
		for (int i = 0; i < s.getCount(); i++) {
			Object o = s.getItemAtPosition(i);
			if (label.equals(o instanceof Cursor ? ((Cursor) o).getString(1) : o.toString())) {
				// Selecting then idling lets the report rerun its query; the position is returned
				// because a chart Intent carries it, as oneExpenseCategoryPerMonthAndChart checks.
				s.setSelection(i);
				idle();
				return i;
			}
		}
		throw new AssertionError(label + " not in the spinner");
	}

	private static Menu menu(Activity a) {
		// The menu items sit on the activity's Toolbar, so the menu is taken from there.
		return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
	}

	/** The date menu of the comparison reports: picks a date and confirms. */
	private static void pickDate(Activity a, String date) {
		shadowOf(a).clickMenuItem(R.id.mData);
		idle();
		// The dialog opened by the date item is the latest AlertDialog; the date passed in must be
		// yyyy-MM-dd.
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dlg.findViewById(R.id.dpData)).updateDate(Integer.parseInt(date.substring(0, 4)),
				Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8)));
		// The month above is reduced by one because DatePicker counts months from zero ("-03-15"
		// becomes month index 2, day 15); confirming and idling reloads the report for that date.
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void assertStarts(Activity a, Class<?> target) {
		// getNextStartedActivity removes the Intent it returns, so successive calls walk the
		// starts in order; the hub test relies on one start per click.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(target.getName(), next.getComponent().getClassName());
	}

	/** Clicks the CSV item and returns the file written under wydatki_db/folder/today/. */
	private String csv(Activity a, int folder, String file) throws Exception {
		shadowOf(a).clickMenuItem(R.id.mCsv);
		idle();
		// The export writes under the app's external files folder: wydatki_db, then a folder named
		// by the given string resource, then today's date, then the given name plus .csv.
		File f = new File(app.getExternalFilesDir(""), "wydatki_db/" + app.getString(folder) + "/" + d(0) + "/" + file + ".csv");
		// Reads the whole file as one string in the platform charset, so asserts can compare exact
		// sequences of lines.
		return new String(Files.readAllBytes(f.toPath()));
	}

	private static String q(Object... cells) {
		StringBuilder sb = new StringBuilder();
		// Quotes every cell, separates cells with commas and ends the row with a newline:
		// q("Food", 10, m0) gives "Food","10" and the quoted month; integers print without
		// decimals, as the exports write these amounts.
		for (Object c : cells) sb.append(sb.length() == 0 ? "" : ",").append('"').append(c).append('"');
		return sb.append('\n').toString();
	}

	@Test
	public void hubOpensEveryReportAndSharesMonthAndDayTotals() {
		seed();
		Raporty r = open(Raporty.class);
		int[] rowsIds = {R.id.rRaport1, R.id.rRaport2, R.id.rRaportOs1, R.id.rRaportOs2, R.id.rRaport3, R.id.rRaport3v2,
				R.id.rRaport4, R.id.rRaport5, R.id.rRaport6, R.id.rRaportDOs1, R.id.rRaportDOs2, R.id.rRaport7, R.id.rRaport8,
				R.id.rRaport9, R.id.rRaport10, R.id.rRaport10stale, R.id.rRaport11};
		Class<?>[] reports = {Rap3Kat.class, Rap2Kat.class, RapOs1.class, RapOs2.class, Rap4Kat.class, Rap4KatV2.class,
				Rap5Kat.class, Rap9Kat.class, Rap8Kat.class, RapDOs1.class, RapDOs2.class, Rap10Kat.class, Rap11Kat.class,
				Rap12Kat.class, Rap15Kat.class, Rap16Kat.class, Rap6Kat.class};
		for (int i = 0; i < rowsIds.length; i++) {
			r.findViewById(rowsIds[i]).performClick();
			assertStarts(r, reports[i]);
		}
		// Both figures of the share text are 510 because the 10 and 500 visible expenses are dated
		// today, while the 1000 on the inactive account is left out.
		shadowOf(r).clickMenuItem(R.id.mShare);
		Intent share = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(app.getString(R.string.miesiecznie) + " " + f(510) + "\n" + app.getString(R.string.dziennie) + " " + f(510),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reportsOpenOnANewInstall() {
		// pom.xml sets robolectric.useRealSpinnerSelection: as on a device, an empty year spinner selects nothing.
		Raporty r = open(Raporty.class);
		r.findViewById(R.id.rRaport1).performClick();
		// Builds Rap3Kat from the very Intent the hub started rather than through open(), so
		// whatever the hub puts in it reaches the report.
		Rap3Kat rap = Robolectric.buildActivity(Rap3Kat.class, shadowOf(r).getNextStartedActivity()).setup().get();
		idle();
		// With no data there are no groups and the total reads 0.00.
		assertTrue(rows(rap).isEmpty());
		assertTrue(screen(rap).contains("|" + f(0) + "|"));
		for (Class<? extends Activity> c : List.of(Rap2Kat.class, Rap8Kat.class, Rap9Kat.class, Rap16Kat.class,
				RapOs1.class, RapOs2.class, RapDOs1.class, RapDOs2.class, Rap12Kat.class)) {
			assertTrue(c.getSimpleName(), screen(open(c)).contains("|" + f(0) + "|"));
		}
	}

	@Test
	public void collapsingAGroupLeavesNoClosedCursorForTheScreenToRequery() {
		// On a device the screen requeries its managed cursors when the user comes back, and a
		// closed one throws. Robolectric keeps that list without requerying it, so it is read here.
		seed();
		for (Class<? extends Activity> c : List.of(RapOs1.class, RapDOs1.class, Rap3Kat.class, Rap9Kat.class)) {
			Activity a = open(c);
			ExpandableListView lv = a.findViewById(android.R.id.list);
			// Expanding and collapsing group 0 needs the seeded data so that at least one group
			// exists.
			lv.expandGroup(0);
			lv.collapseGroup(0);
			for (Cursor managed : shadowOf(a).getManagedCursors()) {
				assertFalse(c.getSimpleName(), managed.isClosed());
			}
		}
	}

	@Test
	public void expensesPerMonthWithCategoriesAndChart() {
		seed();
		Rap3Kat a = open(Rap3Kat.class);
		List<String> rows = rows(a);
		// Group rows read "G|month|sum" and children follow their group, so g + 1 and g + 2 are
		// the current month's categories, Food 10 then Rent 500.
		int g = rows.indexOf("G|" + m0 + "|" + f(510));
		assertTrue(rows.toString(), g >= 0);
		assertTrue(rows.get(g + 1).endsWith("|Food|" + f(10)));
		assertEquals("C|Rent|" + f(500), rows.get(g + 2));
		// The grand total covers the selected year: 510 plus the 20 and 40 only where those months
		// fall in it; in February d(2) lies in December, so the total is 530.
		assertTrue(screen(a).contains("|" + f(510 + y(1, 20) + y(2, 40)) + "|"));
		a.findViewById(R.id.graphb).performClick();
		assertStarts(a, Wykrwog.class);
	}

	@Test
	public void incomePerMonthWithCategoriesAndChart() {
		seed();
		Rap9Kat a = open(Rap9Kat.class);
		List<String> rows = rows(a);
		// The current month holds only the 3000 Salary; the 9999 on the inactive account must not
		// raise it.
		int g = rows.indexOf("G|" + m0 + "|" + f(3000));
		assertTrue(rows.toString(), g >= 0);
		assertTrue(rows.get(g + 1).endsWith("|Salary|" + f(3000)));
		// Total: 3000 plus last month's 3100 when that month lies in this year.
		assertTrue(screen(a).contains("|" + f(3000 + y(1, 3100)) + "|"));
		a.findViewById(R.id.graphb).performClick();
		assertStarts(a, Wykrdog.class);
	}

	@Test
	public void expensesPerMonthWithPersons() {
		seed();
		RapOs1 a = open(RapOs1.class);
		List<String> rows = rows(a);
		int g = rows.indexOf("G|" + m0 + "|" + f(510));
		assertTrue(rows.toString(), g >= 0);
		// Within the current month the first person's 10 comes before the second person's 500.
		assertTrue(rows.get(g + 1).endsWith("|Ann|" + f(10)));
		assertEquals("C|Bob|" + f(500), rows.get(g + 2));
		assertTrue(screen(a).contains("|" + f(510 + y(1, 20) + y(2, 40)) + "|"));
	}

	@Test
	public void incomePerMonthWithPersons() {
		seed();
		RapDOs1 a = open(RapDOs1.class);
		List<String> rows = rows(a);
		int g = rows.indexOf("G|" + m0 + "|" + f(3000));
		assertTrue(rows.toString(), g >= 0);
		assertTrue(rows.get(g + 1).endsWith("|Ann|" + f(3000)));
		assertTrue(screen(a).contains("|" + f(3000 + y(1, 3100)) + "|"));
	}

	@Test
	public void oneExpenseCategoryPerMonthAndChart() {
		seed();
		Rap2Kat a = open(Rap2Kat.class);
		// Rent has one visible expense, so the list is one group and one child, dated today, 500.
		int pos = pick(a, R.id.mfiltruj, "Rent");
		assertEquals(List.of("G|" + m0 + "|" + f(500), "C|flat|" + d(0) + "|" + f(500)), rows(a));
		assertTrue(screen(a).contains("|" + f(500) + "|"));
		a.findViewById(R.id.graphb).performClick();
		Intent chart = shadowOf(a).getNextStartedActivity();
		assertEquals(Wykrwgkat_mpchart.class.getName(), chart.getComponent().getClassName());
		// The chart receives the category's spinner position under the "kategoria" extra, not its
		// database id.
		assertEquals(pos, chart.getIntExtra("kategoria", -1));
	}

	@Test
	public void oneIncomeCategoryPerMonthAndChart() {
		seed();
		Rap8Kat a = open(Rap8Kat.class);
		pick(a, R.id.mfiltruj, "Bonus");
		// "--" on the second spinner lifts the year filter, so last month's Bonus shows even
		// across a new year.
		pick(a, R.id.mfiltruj2, "--");
		assertEquals(List.of("G|" + m1 + "|" + f(200), "C|extra|" + d(1) + "|" + f(200)), rows(a));
		assertTrue(screen(a).contains("|" + f(200) + "|"));
		a.findViewById(R.id.graphb).performClick();
		assertStarts(a, Wykrdkat.class);
	}

	@Test
	public void onePersonsExpensesPerMonth() {
		seed();
		RapOs2 a = open(RapOs2.class);
		// The second person's expenses: 40 two months back and 500 now, oldest group first, 540 in
		// total.
		pick(a, R.id.mfiltruj, "Bob");
		pick(a, R.id.mfiltruj2, "--");
		assertEquals(List.of("G|" + m2 + "|" + f(40), "C|cake|" + d(2) + "|" + f(40),
				"G|" + m0 + "|" + f(500), "C|flat|" + d(0) + "|" + f(500)), rows(a));
		assertTrue(screen(a).contains("|" + f(540) + "|"));
	}

	@Test
	public void onePersonsIncomePerMonth() {
		seed();
		RapDOs2 a = open(RapDOs2.class);
		// The first person's income: 2900 last month and 3000 now, 5900 in total.
		pick(a, R.id.mfiltruj, "Ann");
		pick(a, R.id.mfiltruj2, "--");
		assertEquals(List.of("G|" + m1 + "|" + f(2900), "C|pay|" + d(1) + "|" + f(2900),
				"G|" + m0 + "|" + f(3000), "C|pay|" + d(0) + "|" + f(3000)), rows(a));
		assertTrue(screen(a).contains("|" + f(5900) + "|"));
	}

	@Test
	public void expensesComparedWithFiveMonthsBackAndOtherDate() {
		seed();
		Rap4Kat a = open(Rap4Kat.class);
		List<String> rows = rows(a);
		// Six rows, today's and the five months before it, oldest first, each dated the same day
		// of its month: index 5 is today with 510, indexes 4 and 3 hold the 20 and 40.
		assertEquals(6, rows.size());
		assertEquals("R|" + d(0) + "|" + f(510), rows.get(5));
		assertEquals("R|" + d(1) + "|" + f(20), rows.get(4));
		assertEquals("R|" + d(2) + "|" + f(40), rows.get(3));
		// Picking last month's date makes that date the newest row, so its 20 moves to index 5.
		pickDate(a, d(1));
		assertEquals("R|" + d(1) + "|" + f(20), rows(a).get(5));
	}

	@Test
	public void expensesComparedWithTenMonthsBackAndOtherDate() {
		seed();
		Rap4KatV2 a = open(Rap4KatV2.class);
		List<String> rows = rows(a);
		// Ten rows with two figures each; today's row shows 510 and 0.
		assertEquals(10, rows.size());
		assertEquals("R|" + d(0) + "|" + f(510) + "|" + f(0), rows.get(9));
		assertTrue(rows.get(8).startsWith("R|" + m1) && rows.get(8).endsWith("|" + f(20) + "|" + f(0)));
		// A date earlier than today is refused with the errordata toast.
		pickDate(a, d(1));
		assertEquals(app.getString(R.string.errordata), ShadowToast.getTextOfLatestToast());
		// A later day of this month: up to that day against up to today.
		Calendar end = Calendar.getInstance();
		end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
		String last = new SimpleDateFormat("yyyy-MM-dd").format(end.getTime());
		// Category and person are given as id 1; the 5 is dated the last day of this month, after
		// the seeded entries.
		db.dodajWydatek("1", "later", 5.0, last, 1, 1);
		pickDate(a, last);
		String row = rows(a).get(9);
		// 510 + 5 = 515 up to the picked day; the last figure is 5 when that day lies after today
		// and 0 when today already is the month's last day, the two cases the ternary covers.
		assertTrue(row, row.contains("|" + f(515) + "|") && row.endsWith("|" + f(last.equals(d(0)) ? 0 : 5)));
	}

	@Test
	public void incomeComparedWithFiveMonthsBackAndOtherDate() {
		seed();
		Rap10Kat a = open(Rap10Kat.class);
		List<String> rows = rows(a);
		assertEquals("R|" + d(0) + "|" + f(3000), rows.get(5));
		assertEquals("R|" + d(1) + "|" + f(3100), rows.get(4));
		pickDate(a, d(1));
		assertEquals("R|" + d(1) + "|" + f(3100), rows(a).get(5));
	}

	/** yyyy-MM of a month some months back. */
	private static String ym(int monthsBack) {
		Calendar c = Calendar.getInstance();
		// Day 1 is set first, so the result depends only on the number of months.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -monthsBack);
		return new SimpleDateFormat("yyyy-MM").format(c.getTime());
	}

	@Test
	public void expenseCategoryOverMonthsAndOtherDate() {
		seed();
		long trips = db.dodajKategorie("Trips", 0.0, "Z", "#ffffff");
		// Trips gets 1, 2 and 3 on the 5th of one, two and three months back; none falls in the
		// current month.
		for (int i = 1; i <= 3; i++) db.dodajWydatek("" + trips, "bus", (double) i, ym(i) + "-05", 1, 1);
		Rap5Kat a = open(Rap5Kat.class);
		pick(a, R.id.mfiltruj, "Food");
		List<String> rows = rows(a);
		// The newest row is today's, with Food's 10.
		assertEquals("R|" + d(0) + "|" + f(10), rows.get(rows.size() - 1));
		pick(a, R.id.mfiltruj, "Trips");
		// With the 15th of last month picked, each row runs to the 15th of its month, so the
		// entries of the 5th count: 3, 2, 1, oldest first.
		pickDate(a, ym(1) + "-15");
		assertEquals(List.of("R|" + ym(3) + "-15|" + f(3), "R|" + ym(2) + "-15|" + f(2), "R|" + ym(1) + "-15|" + f(1)), rows(a));
	}

	@Test
	public void incomeCategoryOverMonthsAndOtherDate() {
		seed();
		long gifts = db.dodajKategorieD("Gifts", 0.0, "#ffffff");
		for (int i = 1; i <= 3; i++) db.dodajDochod("" + gifts, "gift", (double) i, ym(i) + "-05", 1, 1);
		Rap11Kat a = open(Rap11Kat.class);
		pick(a, R.id.mfiltruj, "Salary");
		List<String> rows = rows(a);
		assertEquals("R|" + d(0) + "|" + f(3000), rows.get(rows.size() - 1));
		pick(a, R.id.mfiltruj, "Gifts");
		pickDate(a, ym(1) + "-15");
		assertEquals(List.of("R|" + ym(3) + "-15|" + f(3), "R|" + ym(2) + "-15|" + f(2), "R|" + ym(1) + "-15|" + f(1)), rows(a));
	}

	@Test
	public void monthlyBalanceWithTotalsAndChart() {
		seed();
		Rap12Kat a = open(Rap12Kat.class);
		// One row per month with income, expenses and balance: two months back 0 − 40 = −40, last
		// month 3100 − 20 = 3080, now 3000 − 510 = 2490.
		assertEquals(List.of("R|" + m2 + "|" + f(0) + "|" + f(40) + "|" + f(-40), "R|" + m1 + "|" + f(3100) + "|" + f(20) + "|" + f(3080),
				"R|" + m0 + "|" + f(3000) + "|" + f(510) + "|" + f(2490)), rows(a));
		// Screen totals over the seeded months: 6100 − 570 = 5530.
		assertTrue(screen(a).contains("|" + f(6100) + "|" + f(570) + "|" + f(5530) + "|"));
		a.findViewById(R.id.graphb).performClick();
		assertStarts(a, Wykrbil.class);
	}

	@Test
	public void yearlyBalance() {
		seed();
		Rap15Kat a = open(Rap15Kat.class);
		// The year row holds only this year's months, e.g. in January in = 3000 and out = 510.
		double in = 3000 + y(1, 3100), out = 510 + y(1, 20) + y(2, 40);
		assertTrue(rows(a).toString(), rows(a).contains("R|" + year + "|" + f(in) + "|" + f(out) + "|" + f(in - out)));
		// The screen totals still cover all visible entries: 6100, 570 and 5530.
		assertTrue(screen(a).contains("|" + f(6100) + "|" + f(570) + "|" + f(5530) + "|"));
	}

	@Test
	public void fixedAgainstVariableExpensesAndChart() {
		seed();
		Rap16Kat a = open(Rap16Kat.class);
		// The current month is split by category type into 500 and 10, summing to 510.
		assertTrue(rows(a).contains("R|" + m0 + "|" + f(500) + "|" + f(10) + "|" + f(510)));
		assertTrue(screen(a).contains("|" + f(510 + y(1, 20) + y(2, 40)) + "|"));
		a.findViewById(R.id.graphb).performClick();
		assertStarts(a, Wykrstzm.class);
	}

	@Test
	public void curiositiesLeaveTheCurrentMonthOutOfLowestAndAverage() {
		seed();
		Rap6Kat a = open(Rap6Kat.class);
		// The first figure 7 counts the visible entries, four expenses and three incomes; the
		// expense minimum 20 and average 30 (of 20 and 40) come from past months only, while the
		// maximum 510 is the current month; last month's 3100 is the only past income month, so
		// its minimum, maximum and average agree.
		String[] shown = {"7", f(20), m1, f(510), m0, f(30), f(3100), m1, f(3100), m1, f(3100)};
		int[] ids = {R.id.tvLW, R.id.tvMinM, R.id.tvMinData, R.id.tvMaxM, R.id.tvMaxData, R.id.tvSW,
				R.id.tvMinMDDdd, R.id.tvMinDataDdd, R.id.tvMaxMDD, R.id.tvMaxDataD, R.id.tvAvgMD};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], ((TextView) a.findViewById(ids[i])).getText().toString());
		}
	}

	@Test
	public void csvOfExpensesAndIncomePerMonth() throws Exception {
		seed();
		String details = csv(open(Rap3Kat.class), R.string.wogolem, app.getString(R.string.wogolem) + " - " + app.getString(R.string.szczegoly));
		// Detail rows hold category, amount and month: Food 10 and Rent 500 of the current month,
		// adjacent.
		assertTrue(details, details.startsWith(q("kategoria", "kwota", "data")) && details.contains(q("Food", 10, m0) + q("Rent", 500, m0)));
		String totals = csv(open(Rap9Kat.class), R.string.dogolem, app.getString(R.string.dogolem));
		// Income totals per month: 3100 then 3000, oldest first.
		assertTrue(totals, totals.startsWith(q("datad", "kwotad")) && totals.contains(q(m1, 3100) + q(m0, 3000)));
		details = csv(open(Rap9Kat.class), R.string.dogolem, app.getString(R.string.dogolem) + " - " + app.getString(R.string.szczegoly));
		// Income details ordered by month, Bonus before Salary within last month.
		assertTrue(details, details.contains(q("Bonus", 200, m1) + q("Salary", 2900, m1) + q("Salary", 3000, m0)));
	}

	@Test
	public void csvOfPersonsPerMonthHoldsPersons() throws Exception {
		seed();
		String name = app.getString(R.string.RaportOs1);
		String details = csv(open(RapOs1.class), R.string.RaportOs1, name + " - " + app.getString(R.string.szczegoly));
		// The exact file: header, then rows by month; within the current month the first person's
		// 10 precedes the second's 500.
		assertEquals(q("nazwa_osoby", "kwota", "data") + q("Bob", 40, m2) + q("Ann", 20, m1) + q("Ann", 10, m0) + q("Bob", 500, m0), details);
		name = app.getString(R.string.RaportDOs1);
		assertEquals(q("datad", "kwotad") + q(m1, 3100) + q(m0, 3000), csv(open(RapDOs1.class), R.string.RaportDOs1, name));
		details = csv(open(RapDOs1.class), R.string.RaportDOs1, name + " - " + app.getString(R.string.szczegoly));
		assertEquals(q("nazwa_osoby", "kwotad", "datad") + q("Ann", 2900, m1) + q("Bob", 200, m1) + q("Ann", 3000, m0), details);
	}

	@Test
	public void csvOfOneCategory() throws Exception {
		seed();
		Rap2Kat a = open(Rap2Kat.class);
		pick(a, R.id.mfiltruj, "Food");
		// Food's three expenses, oldest first, in a file named after the category.
		assertEquals(q("kategoria", "kwota", "data") + q("Food", 40, m2) + q("Food", 20, m1) + q("Food", 10, m0),
				csv(a, R.string.wogwgkat, "Food"));
		Rap8Kat b = open(Rap8Kat.class);
		pick(b, R.id.mfiltruj, "Salary");
		// The income details file name is the category, two spaces, a dash and the details word,
		// exactly as the report builds it.
		String details = csv(b, R.string.dogwgkat, "Salary  - " + app.getString(R.string.szczegoly));
		assertTrue(details, details.startsWith(q("kategoriad", "kwotad", "opisd", "datad")) && details.contains(q("Salary", 2900, "pay", d(1))));
	}

	@Test
	public void csvOfOnePersonIsNamedAfterThePerson() throws Exception {
		seed();
		RapOs2 a = open(RapOs2.class);
		pick(a, R.id.mfiltruj, "Bob");
		// The export item shows once a person is picked.
		assertTrue(menu(a).findItem(R.id.mCsv).isVisible());
		assertEquals(q("nazwa_osoby", "kwota", "data") + q("Bob", 40, m2) + q("Bob", 500, m0), csv(a, R.string.RaportOs2, "Bob"));
		// The details file adds the description column.
		assertEquals(q("nazwa_osoby", "kwota", "opis", "data") + q("Bob", 40, "cake", d(2)) + q("Bob", 500, "flat", d(0)),
				csv(a, R.string.RaportOs2, "Bob  - " + app.getString(R.string.szczegoly)));
		RapDOs2 b = open(RapDOs2.class);
		pick(b, R.id.mfiltruj, "Ann");
		assertEquals(q("nazwa_osoby", "kwotad", "datad") + q("Ann", 2900, m1) + q("Ann", 3000, m0), csv(b, R.string.RaportDOs2, "Ann"));
		assertEquals(q("nazwa_osoby", "kwotad", "opisd", "datad") + q("Ann", 2900, "pay", d(1)) + q("Ann", 3000, "pay", d(0)),
				csv(b, R.string.RaportDOs2, "Ann  - " + app.getString(R.string.szczegoly)));
	}

	@Test
	public void csvOfBalanceAndFixedVariable() throws Exception {
		seed();
		// Balance rows: month, income, expenses, balance.
		String bal = csv(open(Rap12Kat.class), R.string.Raport9, app.getString(R.string.Raport9));
		assertTrue(bal, bal.contains(q(m1, 3100, 20, 3080) + q(m0, 3000, 510, 2490)));
		String sz = csv(open(Rap16Kat.class), R.string.Raport10stale, app.getString(R.string.Raport10stale));
		// The fixed/variable export puts the month last, after the two parts and their sum.
		assertTrue(sz, sz.startsWith(q("stale", "zmienne", "suma", "data")) && sz.contains(q(500, 10, 510, m0)));
	}

	@Test
	public void billingMonthFromPoczatekAndYearFilter() throws Exception {
		seed();
		// commit() writes at once, so reports opened afterwards read the 10th as the first day of
		// the billing month.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("poczatek", 10).commit();
		long trips = db.dodajKategorie("Trips", 0.0, "Z", "#ffffff");
		// These entries go into the year before, so setting the year spinner to it filters out all
		// seeded data.
		int last = year - 1;
		db.dodajWydatek("" + trips, "ski", 3.0, last + "-01-05", 1, 1);   // before the 10th: December of the year before
		db.dodajWydatek("" + trips, "bus", 7.0, last + "-03-05", 1, 1);   // February
		db.dodajWydatek("" + trips, "sea", 9.0, last + "-03-15", 1, 1);   // March
		Rap2Kat a = open(Rap2Kat.class);
		pick(a, R.id.mfiltruj, "Trips");
		// With the year "last" only the February 7 and March 9 groups remain, 16 in total; the
		// entry of January 5th belongs to December of the year before.
		pick(a, R.id.mfiltruj2, "" + last);
		assertEquals(List.of("G|" + last + "-02|" + f(7), "C|bus|" + last + "-03-05|" + f(7),
				"G|" + last + "-03|" + f(9), "C|sea|" + last + "-03-15|" + f(9)), rows(a));
		assertTrue(screen(a).contains("|" + f(16) + "|"));
		// Without the year filter that December group comes first and the total becomes 3 + 7 + 9
		// = 19.
		pick(a, R.id.mfiltruj2, "--");
		assertEquals("G|" + (last - 1) + "-12|" + f(3), rows(a).get(0));
		assertTrue(screen(a).contains("|" + f(19) + "|"));
		// The details export keeps real dates, while the per-month export below shows billing
		// months.
		String details = csv(a, R.string.wogwgkat, "Trips  - " + app.getString(R.string.szczegoly));
		assertTrue(details, details.contains(q("Trips", 3, "ski", last + "-01-05")) && details.contains(q("Trips", 7, "bus", last + "-03-05")));
		details = csv(open(Rap3Kat.class), R.string.wogolem, app.getString(R.string.wogolem) + " - " + app.getString(R.string.szczegoly));
		assertTrue(details, details.contains(q("Trips", 3, (last - 1) + "-12")) && details.contains(q("Trips", 7, last + "-02")));
	}

	@Test
	public void inactiveAccountsLeftOutUntilTicked() {
		seed();
		// Before the change: current-month row 3000/510/2490 and an entry count of 7.
		assertTrue(rows(open(Rap12Kat.class)).contains("R|" + m0 + "|" + f(3000) + "|" + f(510) + "|" + f(2490)));
		assertTrue(screen(open(Rap6Kat.class)).contains("|7|"));
		// After updateStatusKonta on that account: income 3000 + 9999 = 12999, expenses 510 + 1000
		// = 1510, balance 11489, and the count rises to 9 with its two entries.
		db.updateStatusKonta(hiddenAccount);
		assertTrue(rows(open(Rap12Kat.class)).contains("R|" + m0 + "|" + f(12999) + "|" + f(1510) + "|" + f(11489)));
		assertTrue(screen(open(Rap6Kat.class)).contains("|9|"));
	}
}
