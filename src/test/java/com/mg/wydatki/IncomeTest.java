/*
 * Drives the income screens end to end under Robolectric: the add, copy, edit and transfer forms,
 * and the three income lists Dochody, Rap7Kat and Rap7dni. Each test seeds rows through
 * BazaWydatkow, starts an activity, acts on it through views, menu items, dialogs or a built
 * context menu item, then reads the result back with one(), which opens its own read-only
 * connection. Navigation is checked by the short class name of the next started intent. setUp
 * moves the default time zone to UTC and tearDown restores it, so the dates made by day() match
 * the database's clock.
 */
package com.mg.wydatki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

	/**
	 * Saved so tearDown can restore the zone that setUp replaces.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private BazaWydatkow db;

	@Before
	public void setUp() {
		// SQLite's 'now' is UTC: the seeded dates follow the same clock
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		app = RuntimeEnvironment.getApplication();
		db = new BazaWydatkow(app);
		db.open();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app, cls));
	}

	private static <T extends Activity> T start(Class<T> cls, Intent in) {
		T a = Robolectric.buildActivity(cls, in).setup().get();
		idle();
		return a;
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * getShortClassName gives the name relative to the package with a leading dot, which replace
	 * removes, so targets compare as bare class names.
	 */
	private static String target(Intent in) {
		return in.getComponent().getShortClassName().replace(".", "");
	}

	/** yyyy-MM-dd, today moved by the given months and days. */
	private static String day(int months, int days) {
		// Uses the default zone, which setUp has set to UTC.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private String one(String sql) {
		// Opens and closes a read-only connection for each query, returning the first column of
		// the first row, or null when there is none.
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("db_wydatki").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = raw.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			raw.close();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static RoboMenuItem ctx(int id, final ContextMenu.ContextMenuInfo info) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	private static RoboMenuItem listItem(int id, long rowId) {
		// Menu info for a plain list row at position 0 with the given row id.
		return ctx(id, new AdapterView.AdapterContextMenuInfo(null, 0, rowId));
	}

	private static RoboMenuItem treeItem(int id, long rowId) {
		// Menu info for the first child of the first group with the given row id.
		return ctx(id, new ExpandableListView.ExpandableListContextMenuInfo(null,
				ExpandableListView.getPackedPositionForChild(0, 0), rowId));
	}

	private static void select(Activity a, int spinnerId, int position) {
		((Spinner) a.findViewById(spinnerId)).setSelection(position);
		idle();
	}

	/** Salary (1) and Bonus (2) income categories, person Ann (2), the inactive account Old (2). */
	private void seed() {
		db.dodajKategorieD("Salary", null, "#ff0000");
		db.dodajKategorieD("Bonus", null, "#ffffff");
		db.dodajOsobe("Ann", "#00ff00");
		db.dodajKonto("Old");
	}

	private void listd(String v) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("listd", v).commit();
	}

	@Test
	public void addIncomeSavesTheRowAndReturnsToTheListd() {
		seed();
		// Entry 1, dated a month ago, provides the description suggestions, so the new entry gets
		// id 2.
		db.dodajDochod("1", "monthly pay", 900.0, day(-1, 0), 1, 1);
		// listd 2 makes the save return to Rap7dni.
		listd("2");
		Ddochod a = start(Ddochod.class);
		AutoCompleteTextView opis = a.findViewById(R.id.etWOpis);
		// the category fills the description and suggests its earlier descriptions
		assertEquals("Salary", opis.getText().toString());
		opis.setText("mon");
		for (int i = 0; i < 250 && opis.getAdapter().getCount() == 0; i++) { // the filter runs on its own thread
			try { Thread.sleep(20); } catch (InterruptedException e) { }
			idle();
		}
		assertEquals("monthly pay", opis.getAdapter().getItem(0));
		assertEquals(day(0, 0), text(a, R.id.bWydDodDat));
		a.findViewById(R.id.bWydDodDat).performClick();
		idle();
		Dialog dates = ShadowDialog.getLatestDialog();
		((DatePicker) dates.findViewById(R.id.dpData)).updateDate(2025, 0, 5);
		((androidx.appcompat.app.AlertDialog) dates).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Person position 1 is Ann, id 2.
		select(a, R.id.sOsoba, 1);
		opis.setText("June bonus");
		((EditText) a.findViewById(R.id.etWKwota)).setText("12.345");
		shadowOf(a).clickMenuItem(R.id.mOk);
		// 12.345 is stored rounded to 12.35, together with the picked date and Ann.
		assertEquals("12.35|June bonus|2025-01-05|1|1|2",
				one("select kwotad||'|'||opisd||'|'||datad||'|'||id_kat||'|'||id_konta||'|'||id_osoby from dochody where _id=2"));
		assertEquals("Rap7dni", target(next(a)));
		assertTrue(a.isFinishing());
	}

	@Test
	public void addIncomeRefusesAnEmptyAmount() {
		seed();
		Ddochod a = start(Ddochod.class);
		((EditText) a.findViewById(R.id.etWKwota)).setText("");
		shadowOf(a).clickMenuItem(R.id.mOk);
		assertEquals(app.getString(R.string.niewypelniono), ShadowToast.getTextOfLatestToast());
		assertEquals("0", one("select count(*) from dochody"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void plusCategoryAddsAnIncomeCategoryAndSelectsIt() {
		seed();
		Ddochod a = start(Ddochod.class);
		a.findViewById(R.id.bWydDodKat).performClick();
		idle();
		// The add-category dialog is an android.app.AlertDialog, while the date dialog above is
		// the appcompat one.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etKategoria)).setText("Gift");
		((EditText) d.findViewById(R.id.etKategoriakd)).setText("50");
		// no colour picked yet: refused
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Without a colour, the dialog refuses with the podnazwe toast.
		assertEquals(app.getString(R.string.podnazwe), ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.kolor).performClick();
		idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		GridView grid = picker.findViewById(R.id.gridViewColors);
		grid.performItemClick(null, 3, 3);
		idle();
		// The adapter item is an ARGB int; dropping the first two hex digits, the alpha of an
		// opaque colour, gives the #rrggbb text expected in kolord.
		String colour = "#" + Integer.toHexString((Integer) new ColorPickerAdapter(a).getItem(3)).substring(2);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The new income category gets id 3 with default amount 50, and the form selects it and
		// fills both amount and description from it.
		assertEquals("Gift|50|" + colour, one("select kategoriad||'|'||domyslnad||'|'||kolord from kategoried where _id=3"));
		assertEquals("Gift", ((Cursor) ((Spinner) a.findViewById(R.id.sKat)).getSelectedItem()).getString(1));
		assertEquals("50", text(a, R.id.etWKwota));
		assertEquals("Gift", text(a, R.id.etWOpis));
	}

	private void allDates() {
		// Period position 8, so entries of any date are listed.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("sharedFiltrD", 8).commit();
	}

	@Test
	public void copyFromRap7dniSavesANewEntryDatedToday() {
		seed();
		db.dodajDochod("1", "pay", 100.0, day(-2, 0), 1, 2);
		allDates();
		Rap7dni list = start(Rap7dni.class);
		// Item id 3 is Menu.FIRST + 2, copy, applied to entry 1.
		list.onContextItemSelected(treeItem(3, 1));
		Intent in = next(list);
		assertEquals("Cdochod", target(in));
		Cdochod a = start(Cdochod.class, in);
		assertEquals("100", text(a, R.id.etWKwotae));
		assertEquals("pay", text(a, R.id.etWOpise));
		shadowOf(a).clickMenuItem(R.id.mOk);
		// The copy is entry 2, dated today, with account 1 and Ann; entry 1 keeps its old date,
		// and the form then opens Rap7Kat.
		assertEquals("100|pay|" + day(0, 0) + "|1|1|2",
				one("select kwotad||'|'||opisd||'|'||datad||'|'||id_kat||'|'||id_konta||'|'||id_osoby from dochody where _id=2"));
		assertEquals(day(-2, 0), one("select datad from dochody where _id=1"));
		assertEquals("Rap7Kat", target(next(a)));
	}

	@Test
	public void editFromRap7KatUpdatesTheEntry() {
		seed();
		db.dodajDochod("1", "pay", 100.0, day(-2, 0), 1, 2);
		allDates();
		Rap7Kat list = start(Rap7Kat.class);
		list.onContextItemSelected(treeItem(Menu.FIRST + 1, 1));
		Intent in = next(list);
		assertEquals("Edochod", target(in));
		Edochod a = start(Edochod.class, in);
		assertEquals(day(-2, 0), text(a, R.id.bWydDodDat));
		((EditText) a.findViewById(R.id.etWKwotae)).setText("80.5");
		((EditText) a.findViewById(R.id.etWOpise)).setText("pay fixed");
		shadowOf(a).clickMenuItem(R.id.mOk);
		// Edit changes amount and description in place: there is still one row, and its date,
		// category, account and person are unchanged.
		assertEquals("1|80.5|pay fixed|" + day(-2, 0) + "|1|1|2",
				one("select count(*)||'|'||kwotad||'|'||opisd||'|'||datad||'|'||id_kat||'|'||id_konta||'|'||id_osoby from dochody"));
		assertEquals("Rap7Kat", target(next(a)));
	}

	@Test
	public void editKeepsAccountAndPersonWhenACategoryIsAdded() {
		seed();
		db.dodajDochod("1", "pay", 100.0, day(-2, 0), 1, 2);
		allDates();
		// sortkat 1 sorts the category spinner, so adding Gift reloads it in a new order, while
		// the account and person must stay 1 and Ann.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sortkat", "1").commit();
		Rap7Kat list = start(Rap7Kat.class);
		list.onContextItemSelected(treeItem(Menu.FIRST + 1, 1));
		Edochod a = start(Edochod.class, next(list));
		a.findViewById(R.id.bWydDodKat).performClick();
		idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etKategoria)).setText("Gift");
		d.findViewById(R.id.kolor).performClick();
		idle();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors)).performItemClick(null, 3, 3);
		idle();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		shadowOf(a).clickMenuItem(R.id.mOk);
		assertEquals("3|1|2", one("select id_kat||'|'||id_konta||'|'||id_osoby from dochody"));
	}

	@Test
	public void transferFromDochodyAddsTheEntryAndItsNegatedCopy() {
		seed();
		db.dodajDochod("1", "pay", 100.0, day(-2, 0), 1, 2);
		allDates();
		Dochody list = start(Dochody.class);
		// Menu.FIRST + 3 is transfer, started from the plain list.
		list.onContextItemSelected(listItem(Menu.FIRST + 3, 1));
		Intent in = next(list);
		assertEquals("Przelejdochod", target(in));
		Przelejdochod a = start(Przelejdochod.class, in);
		assertEquals("100", text(a, R.id.etWKwotae));
		// Choosing Bonus as the target rewrites the description to name both categories.
		select(a, R.id.sKat, 1);
		assertEquals("From Salary To Bonus", text(a, R.id.etWOpise));
		((EditText) a.findViewById(R.id.etWKwotae)).setText("40");
		shadowOf(a).clickMenuItem(R.id.mOk);
		// Saving adds +40 to Bonus and -40 to Salary, both dated today with account 1 and Ann, so
		// the two new rows sum to 0 and the original entry stays as it was.
		String d = "|From Salary To Bonus|" + day(0, 0) + "|";
		assertEquals("40" + d + "2|1|2", one("select kwotad||'|'||opisd||'|'||datad||'|'||id_kat||'|'||id_konta||'|'||id_osoby from dochody where _id=2"));
		assertEquals("-40" + d + "1|1|2", one("select kwotad||'|'||opisd||'|'||datad||'|'||id_kat||'|'||id_konta||'|'||id_osoby from dochody where _id=3"));
		assertEquals("0", one("select total(kwotad) from dochody where _id>1"));
		assertEquals("Dochody", target(next(a)));
	}

	@Test
	public void deleteFromTheListsContextMenu() {
		seed();
		db.dodajDochod("1", "pay", 100.0, day(0, 0), 1, 1);
		db.dodajDochod("2", "tip", 5.0, day(0, 0), 1, 1);
		db.dodajDochod("2", "gift", 7.0, day(0, 0), 1, 1);
		allDates();
		Dochody d = start(Dochody.class);
		// 100 + 5 + 7 = 112; deleting entry 1 leaves 12 in two rows, and deleting entry 2 from
		// Rap7Kat then leaves only the 7 gift.
		assertEquals("112.00", text(d, R.id.tvSumaWyd));
		d.onContextItemSelected(listItem(Menu.FIRST, 1));
		assertEquals("12.00", text(d, R.id.tvSumaWyd));
		assertEquals(2, ((ListView) d.findViewById(android.R.id.list)).getAdapter().getCount());
		Rap7Kat r = start(Rap7Kat.class);
		r.onContextItemSelected(treeItem(Menu.FIRST, 2));
		assertEquals("7.00", text(r, R.id.tvSumaWydR));
		assertEquals("gift", one("select group_concat(opisd) from dochody"));
	}

	private static String total(Activity a) {
		// The plain list shows its total in tvSumaWyd, the grouped lists in tvSumaWydR.
		return text(a, a instanceof Dochody ? R.id.tvSumaWyd : R.id.tvSumaWydR);
	}

	@Test
	public void dochodyFiltersByPeriodSearchAndAmountAndLeavesOutInactiveAccounts() {
		seed();
		// The entries are 100 today, 50 a month ago, 30 today on the inactive account 2, and 7
		// today for Ann; the default period shows 100 + 7 = 107 in two rows.
		db.dodajDochod("1", "pay", 100.0, day(0, 0), 1, 1);
		db.dodajDochod("1", "old pay", 50.0, day(-1, 0), 1, 1);
		db.dodajDochod("2", "hidden", 30.0, day(0, 0), 2, 1);
		db.dodajDochod("2", "tip", 7.0, day(0, 0), 1, 2);
		Dochody d = start(Dochody.class);
		ListView lv = d.findViewById(android.R.id.list);
		assertEquals("107.00", total(d));
		assertEquals(2, lv.getAdapter().getCount());
		// Position 1 shows only the 50 from a month ago.
		d.filterSpinner.setSelection(1);
		idle();
		assertEquals("50.00", total(d));
		// Position 7 opens a from-to date dialog; today to today gives 107 again.
		d.filterSpinner.setSelection(7);
		idle();
		Dialog range = ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		for (int id : new int[]{R.id.dpDataOd, R.id.dpDataDo}) {
			((DatePicker) range.findViewById(id)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		}
		((androidx.appcompat.app.AlertDialog) range).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("107.00", total(d));
		// Position 8 shows all dates: 107 + 50 = 157, with the 30 still left out.
		d.filterSpinner.setSelection(8);
		idle();
		assertEquals("157.00", total(d));
		// The search replaces the cursor and closes the old one; searching Ann, a person's name,
		// keeps only the tip, 7.
		Cursor listed = ((CursorAdapter) lv.getAdapter()).getCursor();
		((EditText) d.findViewById(R.id.inputSearch)).setText("Ann");
		assertTrue(listed.isClosed());
		assertEquals("7.00", total(d));
		assertEquals(1, lv.getAdapter().getCount());
		((EditText) d.findViewById(R.id.inputSearch)).setText("");
		// Amounts from 40 to 60 keep only the 50 entry.
		d.findViewById(R.id.filter).performClick();
		AlertDialog f = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) f.findViewById(R.id.etFiltrod)).setText("40");
		((EditText) f.findViewById(R.id.etFiltrdo)).setText("60");
		f.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("50.00", total(d));
		// Row 0 shows description, amount, category and date, then person 1 and account 1 under
		// the names Nobody and Main account.
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		String shown = "";
		for (int id : new int[]{R.id.text1wyd, R.id.text2wyd, R.id.text3wyd, R.id.text4wyd, R.id.textOsoba2, R.id.textKonto2}) {
			shown += ((TextView) row.findViewById(id)).getText() + "|";
		}
		assertEquals("old pay|50.00|Salary|" + day(-1, 0) + "|Nobody|Main account|", shown);
	}

	@Test
	public void thisAndLastMonthFollowTheBillingMonthStart() {
		seed();
		// The billing month starts on day 10: first is the 10th of the current billing month, last
		// is the day before the next one starts, and before is the day before first.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("poczatek", 10).commit();
		Calendar c = Calendar.getInstance();
		if (c.get(Calendar.DATE) < 10) {
			c.add(Calendar.MONTH, -1);
		}
		c.set(Calendar.DATE, 10);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String first = f.format(c.getTime());
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DATE, -1);
		String last = f.format(c.getTime());
		c.add(Calendar.MONTH, -1);
		String before = f.format(c.getTime());
		db.dodajDochod("1", "first", 100.0, first, 1, 1);
		db.dodajDochod("1", "last", 20.0, last, 1, 1);
		db.dodajDochod("1", "before", 3.0, before, 1, 1);
		// Each list shows 100 + 20 = 120 for this period, and only the 3 at position 1.
		for (Class<? extends Activity> cls : new Class[]{Dochody.class, Rap7Kat.class, Rap7dni.class}) {
			Activity a = start(cls);
			assertEquals(cls.getSimpleName(), "120.00", total(a));
			Spinner period = a instanceof Dochody ? ((Dochody) a).filterSpinner
					: a instanceof Rap7Kat ? ((Rap7Kat) a).filterSpinner : ((Rap7dni) a).filterSpinner;
			period.setSelection(1);
			idle();
			assertEquals(cls.getSimpleName(), "3.00", total(a));
		}
	}

	private static String groupText(ExpandableListView lv, int group, int id) {
		// Builds a group view straight from the adapter to read its text.
		return ((TextView) lv.getExpandableListAdapter().getGroupView(group, false, null, lv).findViewById(id))
				.getText().toString();
	}

	@Test
	public void rap7KatGroupsByCategoryAndRap7dniByDay() {
		seed();
		// Salary has 100 and 20 today; Bonus has 30 three days ago, plus 9 on account 2, which is
		// left out.
		db.dodajDochod("1", "pay", 100.0, day(0, 0), 1, 1);
		db.dodajDochod("1", "extra", 20.0, day(0, 0), 1, 1);
		db.dodajDochod("2", "tip", 30.0, day(0, -3), 1, 1);
		db.dodajDochod("2", "hidden", 9.0, day(0, -3), 2, 1);
		allDates();
		Rap7Kat k = start(Rap7Kat.class);
		ExpandableListView lv = k.findViewById(android.R.id.list);
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		// Bonus comes first, and each group shows its name and total; Salary, group 1, holds two
		// entries.
		assertEquals("Bonus 30.00 Salary 120.00", groupText(lv, 0, R.id.text1r) + " " + groupText(lv, 0, R.id.text2r)
				+ " " + groupText(lv, 1, R.id.text1r) + " " + groupText(lv, 1, R.id.text2r));
		assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(1));
		assertEquals("150.00", total(k));
		Rap7dni d = start(Rap7dni.class);
		lv = d.findViewById(android.R.id.list);
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		// Day groups come oldest first; today's group label starts with the date and a line break,
		// with more text after it.
		assertEquals(day(0, -3) + " 30.00", groupText(lv, 0, R.id.text1r) + " " + groupText(lv, 0, R.id.text2r));
		assertTrue(groupText(lv, 1, R.id.text1r).startsWith(day(0, 0) + "\n"));
		assertEquals("120.00", groupText(lv, 1, R.id.text2r));
		assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(1));
		assertEquals("150.00", total(d));
	}

	@Test
	public void titleLinksAccountAndChartButtonsOfTheThreeLists() {
		// Each entry holds the list class, the view clicked and the expected target; on every list
		// the add menu item also opens Ddochod.
		Object[][] links = {
				{Dochody.class, R.id.tvTytRap, "Rap7Kat"}, {Dochody.class, R.id.tvTytRap2, "Rap7dni"},
				{Dochody.class, R.id.przel, "Rap7Kat"}, {Dochody.class, R.id.konto, "Konta"},
				{Dochody.class, R.id.graphb, "Wykr1"},
				{Rap7Kat.class, R.id.tvTytRap2, "Rap7dni"}, {Rap7Kat.class, R.id.tvTytRap3, "Dochody"},
				{Rap7Kat.class, R.id.przel, "Rap7dni"}, {Rap7Kat.class, R.id.konto, "Konta"},
				{Rap7Kat.class, R.id.graphb, "Wykr1"},
				{Rap7dni.class, R.id.tvTytRap, "Rap7Kat"}, {Rap7dni.class, R.id.tvTytRap3, "Dochody"},
				{Rap7dni.class, R.id.przel, "Dochody"}, {Rap7dni.class, R.id.konto, "Konta"},
				{Rap7dni.class, R.id.graphb, "Wykrd_wgdni_mpchart"}};
		for (Object[] l : links) {
			@SuppressWarnings("unchecked")
			Activity a = start((Class<? extends Activity>) l[0]);
			a.findViewById((Integer) l[1]).performClick();
			assertEquals(l[0] + " " + l[2], l[2], target(next(a)));
			shadowOf(a).clickMenuItem(R.id.mDodaj);
			assertEquals("Ddochod", target(next(a)));
		}
	}

	private String csv(String folder, String name) throws Exception {
		// Exports sit under wydatki_db, then the folder, then today's date, in the external files
		// folder; the whole file is read so that line endings are checked too.
		File f = new File(app.getExternalFilesDir(""), "wydatki_db/" + folder + "/" + day(0, 0) + "/" + name);
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void csvExportFromTheThreeLists() throws Exception {
		seed();
		db.dodajDochod("1", "pay", 100.5, day(0, 0), 1, 1);
		db.dodajDochod("2", "hidden", 9.0, day(0, 0), 2, 1);
		// The row on account 2 is missing from every export, and amounts print as stored, 100.5
		// with no padding.
		String row = "\"100.5\",\"pay\",\"Salary\",\"" + day(0, 0) + "\"\n";
		Dochody d = start(Dochody.class);
		d.findViewById(R.id.csv).performClick();
		assertEquals(app.getString(R.string.csvmess), ShadowToast.getTextOfLatestToast());
		// The plain list's file name has a space before .csv, and its header uses the income
		// column names.
		assertEquals("\"kwotad\",\"opisd\",\"kategoriad\",\"datad\"\n" + row, csv("Income", "This month .csv"));
		start(Rap7Kat.class).findViewById(R.id.csv).performClick();
		assertEquals("\"kategoriad\",\"kwotad\"\n\"Salary\",\"100.5\"\n", csv("Income by category", "This month.csv"));
		assertTrue(csv("Income by category", "This month - details.csv").endsWith(row));
		start(Rap7dni.class).findViewById(R.id.csv).performClick();
		assertEquals("\"datad\",\"kwotad\"\n\"" + day(0, 0) + "\",\"100.5\"\n", csv("Income by day", "This month.csv"));
		assertTrue(csv("Income by day", "This month - details.csv").endsWith(row));
	}

	@Test
	public void everyListOpensTheFormsWithTheEntrysAccountAndPerson() {
		seed();
		// Activates account 2 so that the entry on it, Bonus for Ann, is listed.
		db.updateStatusKonta(2);
		db.dodajDochod("2", "tip", 5.0, day(0, 0), 2, 2);
		allDates();
		for (Class<? extends Activity> cls : new Class[]{Dochody.class, Rap7Kat.class, Rap7dni.class}) {
			// Menu.FIRST + 1 to + 3 open edit, copy and transfer; each form must preselect
			// category, account and person id 2 from the entry.
			for (int action = Menu.FIRST + 1; action <= Menu.FIRST + 3; action++) {
				Activity list = start(cls);
				list.onContextItemSelected(cls == Dochody.class ? listItem(action, 1) : treeItem(action, 1));
				Intent in = next(list);
				Activity form = start((Class<? extends Activity>) (Class<?>) (action == Menu.FIRST + 1 ? Edochod.class
						: action == Menu.FIRST + 2 ? Cdochod.class : Przelejdochod.class), in);
				String where = cls.getSimpleName() + " -> " + form.getClass().getSimpleName();
				assertEquals(where, 2, ((Spinner) form.findViewById(R.id.sKat)).getSelectedItemId());
				assertEquals(where, 2, ((Spinner) form.findViewById(R.id.sKonto)).getSelectedItemId());
				assertEquals(where, 2, ((Spinner) form.findViewById(R.id.sOsoba)).getSelectedItemId());
			}
		}
	}
}
