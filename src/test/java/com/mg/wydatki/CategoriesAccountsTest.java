/*
 * UI tests that drive the category, person and account screens through Robolectric with the main
 * looper paused. Each test seeds rows directly through BazaWydatkow, then reaches the screen from
 * PierwszaKarta by the same clicks a user makes. It works dialogs, menu items and faked long-press
 * context items, then checks the result twice: in the database over a separate connection, and in
 * the row views the list adapters build. The helpers capture each started Intent, start the named
 * activity, and drain the looper after every step.
 */
package com.mg.wydatki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CategoriesAccountsTest {

	/**
	 * The application context. Its getDatabasePath gives the file that every screen and helper
	 * here shares.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * In PAUSED mode, posted work such as a dialog showing or a click handler's follow-up only
	 * runs when the main looper is idled, so every interaction below is followed by idle().
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity the Intent names, as the system would after startActivity. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> startC(Intent intent) throws Exception {
		// Fails here when the click opened no screen, rather than with a null dereference on the
		// next line.
		assertNotNull(intent);
		// The cast to T is unchecked. If the caller expects the wrong activity type, the
		// ClassCastException appears at the call site.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, post-create and resume, as the system
		// does after startActivity.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return c;
	}

	private static <T extends Activity> T start(Intent intent) throws Exception {
		return CategoriesAccountsTest.<T>startC(intent).get();
	}

	/** The user comes back to the screen from the one it opened. */
	private static void back(ActivityController<?> c) {
		// The full pause, stop, restart and resume sequence lets screens that reload their totals
		// on returning do so before the assertions read them.
		c.pause().stop().restart().resume();
		idle();
	}

	/** Clicks a view of the activity and starts the screen it opens. */
	private static <T extends Activity> T click(Activity from, int viewId) throws Exception {
		from.findViewById(viewId).performClick();
		idle();
		// getNextStartedActivity consumes the captured Intent, so each click is paired with
		// exactly one start.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Home screen → bKategorie (TypyKategorie) → the chooser's button. */
	private <T extends Activity> T fromHome(int chooserButton) throws Exception {
		// A fresh home screen is started every time, so the next-started Intent it reports is the
		// one from this click only.
		Activity home = start(new Intent(app, PierwszaKarta.class));
		TypyKategorie typy = click(home, R.id.bKategorie);
		return click(typy, chooserButton);
	}

	/**
	 * A new connection per call. one() closes it after each query, so no connection stays open
	 * between steps.
	 */
	private static SQLiteDatabase db() {
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("db_wydatki").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	private static String one(String sql, Object... args) {
		String[] a = new String[args.length];
		// Arguments become selection strings. For example, the long id 5 becomes "5", which SQLite
		// compares against the integer column by affinity.
		for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
		SQLiteDatabase d = db();
		// Try-with-resources closes the cursor, and the finally then closes the connection, even
		// when the query fails.
		try (Cursor c = d.rawQuery(sql, a)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			d.close();
		}
	}

	private static long id(String sql, Object... args) {
		// A missing row makes one() return null, and Long.parseLong(null) then throws
		// NumberFormatException, failing the test.
		return Long.parseLong(one(sql, args));
	}

	/** A context-menu item on the row of the list that has this id. */
	private static RoboMenuItem ctx(ListView list, int itemId, long rowId) {
		// Scans the adapter for the row id. Ids are table keys, so at most one position matches.
		int pos = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemId(i) == rowId) pos = i;
		}
		assertTrue("row " + rowId + " listed", pos >= 0);
		// Carries the position and the row id a real long press would carry. The target view is
		// null, as the screens are only expected to read the position and id.
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, pos, rowId);
		// RoboMenuItem is subclassed only so that getMenuInfo returns this info. The item id
		// selects the action, for example Menu.FIRST for delete in the category screens.
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	private static AlertDialog dialog() {
		// The most recently shown dialog. After pickColour this is the colour picker, so callers
		// fetch the edit dialog before picking.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Opens the colour picker from the dialog's colour button and picks the colour at pos. */
	private static void pickColour(AlertDialog d, int pos) {
		// The colour button opens a second dialog holding the gridViewColors grid, and clicking a
		// grid position chooses that colour. The assertions show position 5 as #b967c7, 4 as
		// #9c27b0, 8 as #3f51b5 and 31 as #ffffff.
		d.findViewById(R.id.kolor).performClick();
		idle();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
		grid.performItemClick(null, pos, 0);
		idle();
	}

	private static void save(AlertDialog d) {
		// The positive button. Dialogs that refuse the input stay open, which is why the tests
		// check isShowing afterwards.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The row view the list's adapter shows for this row id. */
	private static View row(ListView list, long rowId) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// getView with a null convertView builds a fresh row from the adapter's current data.
			// The helper returns null when the id is no longer listed, which the delete tests rely
			// on.
			if (a.getItemId(i) == rowId) return a.getView(i, null, list);
		}
		return null;
	}

	/** The names a spinner offers (its cursor's column). */
	private static String names(Spinner s, String column) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			// Each spinner item is the adapter's cursor moved to that position, so the column is
			// read by name.
			Cursor c = (Cursor) s.getAdapter().getItem(i);
			b.append(c.getString(c.getColumnIndexOrThrow(column))).append(';');
		}
		// Names end with a separator, for example "Bbb;Ccc;", so contains("Stara;") cannot match a
		// longer name that starts the same way.
		return b.toString();
	}

	private static BazaWydatkow baza() {
		// Seeds rows through the app's own helper, before the screen under test is opened.
		return new BazaWydatkow(RuntimeEnvironment.getApplication()).open();
	}

	// ---- expense categories

	@Test
	public void addExpenseCategory() throws Exception {
		// Expense categories are reached via home, then bKategorie, then bWydatki.
		Kategorie k = fromHome(R.id.bWydatki);
		shadowOf(k).clickMenuItem(R.id.mDodaj);
		idle();
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.etKategoria)).setText("Kino");
		((EditText) d.findViewById(R.id.etKategoriakd)).setText("12.345");
		((CheckBox) d.findViewById(R.id.checkBox1)).setChecked(true);
		// Checking checkBox1 is expected to store rodzaj "S". The amount 12.345 is expected back
		// as 12.35, rounded to two places.
		pickColour(d, 5);
		save(d);
		assertFalse(d.isShowing());
		// One concatenated value checks three columns at once. The colour comes back lower-case.
		assertEquals("12.35|S|#b967c7", one("select domyslnaw||'|'||rodzaj||'|'||kolor from kategorie where kategoria='Kino'"));
		View r = row((ListView) k.findViewById(android.R.id.list), id("select _id from kategorie where kategoria='Kino'"));
		assertEquals("12.35", ((TextView) r.findViewById(R.id.text2kat)).getText().toString());
		// rodzaj "S" is shown as the rodzajstaly text.
		assertEquals(k.getString(R.string.rodzajstaly), ((TextView) r.findViewById(R.id.texta2pr)).getText().toString());
	}

	@Test
	public void addExpenseCategoryNeedsNameAndColour() throws Exception {
		Kategorie k = fromHome(R.id.bWydatki);
		String before = one("select count(*) from kategorie");
		shadowOf(k).clickMenuItem(R.id.mDodaj);
		idle();
		AlertDialog d = dialog();
		// First attempt: a colour but no name is refused with the podnazwe toast, and the dialog
		// stays open.
		pickColour(d, 0);
		save(d);
		assertEquals(k.getString(R.string.podnazwe), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		// Cancel must close the dialog so that the next mDodaj opens a new one.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(d.isShowing());
		shadowOf(k).clickMenuItem(R.id.mDodaj);
		idle();
		d = dialog();
		((EditText) d.findViewById(R.id.etKategoria)).setText("Bez koloru");
		save(d);
		assertTrue(d.isShowing());
		assertEquals(before, one("select count(*) from kategorie"));
	}

	@Test
	public void editExpenseCategory() throws Exception {
		BazaWydatkow b = baza();
		long kino = b.dodajKategorie("Kino", 10.0, "Z", "#F44336");
		Kategorie k = fromHome(R.id.bWydatki);
		ListView list = k.findViewById(android.R.id.list);
		k.onContextItemSelected(ctx(list, Menu.FIRST + 1, kino));
		idle();
		AlertDialog d = dialog();
		EditText name = d.findViewById(R.id.etKategoria);
		EditText amount = d.findViewById(R.id.etKategoriakd);
		assertEquals("Kino", name.getText().toString());
		// The stored 10.0 is shown without a decimal part. checkBox2 is expected to be checked for
		// rodzaj "Z".
		assertEquals("10", amount.getText().toString());
		assertTrue(((CheckBox) d.findViewById(R.id.checkBox2)).isChecked());
		name.setText("Film");
		amount.setText("");
		((CheckBox) d.findViewById(R.id.checkBox1)).setChecked(true);
		save(d);
		// The empty middle field shows domyslnaw stored as an empty string. A NULL would make
		// SQLite's || return NULL for the whole value. The unchanged colour is re-saved in lower
		// case.
		assertEquals("Film||S|#f44336", one("select kategoria||'|'||domyslnaw||'|'||rodzaj||'|'||kolor from kategorie where _id=?", kino));
		// A category without an amount is listed as "--".
		assertEquals("--", ((TextView) row(list, kino).findViewById(R.id.text2kat)).getText().toString());
	}

	@Test
	public void deleteExpenseCategory() throws Exception {
		BazaWydatkow b = baza();
		// One unused category and one that an expense points at.
		long pusta = b.dodajKategorie("Pusta", null, "Z", "#F44336");
		long uzyta = b.dodajKategorie("Uzyta", null, "Z", "#9C27B0");
		b.dodajWydatek(String.valueOf(uzyta), "x", 5.0, "2024-01-02", 1, 1);
		Kategorie k = fromHome(R.id.bWydatki);
		ListView list = k.findViewById(android.R.id.list);
		k.onContextItemSelected(ctx(list, Menu.FIRST, pusta));
		idle();
		// The unused category is removed both from the table and from the list's adapter.
		assertNull(one("select _id from kategorie where _id=?", pusta));
		assertNull(row(list, pusta));
		k.onContextItemSelected(ctx(list, Menu.FIRST, uzyta));
		idle();
		// Deleting a category that still has expenses is refused with the istnieja toast, and the
		// row stays.
		assertEquals(k.getString(R.string.istnieja), ShadowToast.getTextOfLatestToast());
		assertEquals("Uzyta", one("select kategoria from kategorie where _id=?", uzyta));
	}

	@Test
	public void archiveExpenseCategoryLeavesAddExpenseSpinner() throws Exception {
		BazaWydatkow b = baza();
		long stara = b.dodajKategorie("Stara", null, "Z", "#F44336");
		b.dodajKategorie("Nowa", null, "Z", "#9C27B0");
		Kategorie k = fromHome(R.id.bWydatki);
		ListView list = k.findViewById(android.R.id.list);
		// Menu.FIRST + 2 toggles archiving. The first press sets archw to "T", and the list shows
		// it as tak.
		k.onContextItemSelected(ctx(list, Menu.FIRST + 2, stara));
		idle();
		assertEquals("T", one("select archw from kategorie where _id=?", stara));
		assertEquals(k.getString(R.string.tak), ((TextView) row(list, stara).findViewById(R.id.texta2)).getText().toString());
		// The add-expense spinner must offer only Nowa while Stara is archived.
		Activity home = start(new Intent(app, PierwszaKarta.class));
		Dwydatek add = click(home, R.id.bAddw);
		assertEquals("Nowa;", names((Spinner) add.findViewById(R.id.sKat), "kategoria"));
		// The second press clears archw to NULL rather than to another letter, and Stara returns
		// to the spinner.
		k.onContextItemSelected(ctx(list, Menu.FIRST + 2, stara));
		idle();
		assertNull(one("select archw from kategorie where _id=?", stara));
		add = click(home, R.id.bAddw);
		assertTrue(names((Spinner) add.findViewById(R.id.sKat), "kategoria").contains("Stara;"));
	}

	@Test
	public void descriptionRequiredOnOff() throws Exception {
		long kat = baza().dodajKategorie("Auto", null, "Z", "#F44336");
		Kategorie k = fromHome(R.id.bWydatki);
		ListView list = k.findViewById(android.R.id.list);
		// Menu.FIRST + 4 toggles pozaw, shown in the texta2op column.
		k.onContextItemSelected(ctx(list, Menu.FIRST + 4, kat));
		idle();
		assertEquals("T", one("select pozaw from kategorie where _id=?", kat));
		assertEquals(k.getString(R.string.tak), ((TextView) row(list, kat).findViewById(R.id.texta2op)).getText().toString());
		// While pozaw is "T", an expense with no description in Auto, the only category added, is
		// not saved, so the count stays 0. Once pozaw is cleared, the same input saves one row.
		assertEquals("0", addExpenseWithoutDescription());
		k.onContextItemSelected(ctx(list, Menu.FIRST + 4, kat));
		idle();
		assertNull(one("select pozaw from kategorie where _id=?", kat));
		assertEquals(k.getString(R.string.nie), ((TextView) row(list, kat).findViewById(R.id.texta2op)).getText().toString());
		assertEquals("1", addExpenseWithoutDescription());
	}

	/** Home → add expense, amount 5 and no description typed, OK; returns the count of expenses. */
	private String addExpenseWithoutDescription() throws Exception {
		// A fresh home each call, so the add screen and its spinner read the current category
		// flags.
		Dwydatek add = click(start(new Intent(app, PierwszaKarta.class)), R.id.bAddw);
		((EditText) add.findViewById(R.id.etWKwota)).setText("5");
		shadowOf(add).clickMenuItem(R.id.mOk);
		idle();
		return one("select count(*) from wydatki");
	}

	@Test
	public void moveExpensesChangesOnlyTheOldCategory() throws Exception {
		BazaWydatkow b = baza();
		long a = b.dodajKategorie("Aaa", null, "Z", "#F44336");
		long bb = b.dodajKategorie("Bbb", null, "Z", "#9C27B0");
		long c = b.dodajKategorie("Ccc", null, "Z", "#3F51B5");
		b.dodajWydatek(String.valueOf(a), "a1", 1.0, "2024-01-02", 1, 1);
		b.dodajWydatek(String.valueOf(a), "a2", 2.0, "2024-01-03", 1, 1);
		b.dodajWydatek(String.valueOf(bb), "b1", 3.0, "2024-01-04", 1, 1);
		b.dodajWydatek(String.valueOf(c), "c1", 4.0, "2024-01-05", 1, 1);
		Kategorie k = fromHome(R.id.bWydatki);
		// Menu.FIRST + 3 opens Movewydatek for category Aaa, passing its name as the kategoriamove
		// extra.
		k.onContextItemSelected(ctx((ListView) k.findViewById(android.R.id.list), Menu.FIRST + 3, a));
		idle();
		Intent i = shadowOf(k).getNextStartedActivity();
		assertEquals("Aaa", i.getStringExtra("kategoriamove"));
		Movewydatek m = start(i);
		assertTrue(text(m, R.id.tvwyd).contains("Aaa"));
		Spinner s = m.findViewById(R.id.sKat);
		// The target spinner leaves out the source category, so position 1 is Ccc.
		assertEquals("Bbb;Ccc;", names(s, "kategoria"));
		s.setSelection(1);
		idle();
		shadowOf(m).clickMenuItem(R.id.mOk);
		idle();
		// sum(id_kat=?) counts the rows per category, since each comparison yields 0 or 1. Aaa's
		// two rows move to Ccc, which had one, giving 0, 1 and 3, while Bbb keeps its single row.
		assertEquals("0|1|3", one("select sum(id_kat=?)||'|'||sum(id_kat=?)||'|'||sum(id_kat=?) from wydatki", a, bb, c));
		// After OK the move screen returns to Kategorie.
		assertEquals(Kategorie.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- income categories

	@Test
	public void addIncomeCategory() throws Exception {
		// Income categories are reached through the same chooser via bDochody.
		KatDochody k = fromHome(R.id.bDochody);
		shadowOf(k).clickMenuItem(R.id.mDodaj);
		idle();
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.etKategoria)).setText("Premia");
		((EditText) d.findViewById(R.id.etKategoriakd)).setText("250.555");
		// 250.555 is expected rounded to 250.56, and grid position 31 stores #ffffff.
		pickColour(d, 31);
		save(d);
		assertFalse(d.isShowing());
		assertEquals("250.56|#ffffff", one("select domyslnad||'|'||kolord from kategoried where kategoriad='Premia'"));
		View r = row((ListView) k.findViewById(android.R.id.list), id("select _id from kategoried where kategoriad='Premia'"));
		assertEquals("250.56", ((TextView) r.findViewById(R.id.text2kat)).getText().toString());
		shadowOf(k).clickMenuItem(R.id.mDodaj);
		idle();
		d = dialog();
		// A colour without a name is refused with the same podnazwe toast as for expense
		// categories.
		pickColour(d, 0);
		save(d);
		assertTrue(d.isShowing());
		assertEquals(k.getString(R.string.podnazwe), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void incomeCategoryAmountThatIsNoNumberIsRefused() throws Exception {
		KatDochody k = fromHome(R.id.bDochody);
		shadowOf(k).clickMenuItem(R.id.mDodaj);
		idle();
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.etKategoria)).setText("Premia");
		((EditText) d.findViewById(R.id.etKategoriakd)).setText("12,5");
		pickColour(d, 3);
		save(d);
		assertTrue(d.isShowing());
		assertEquals(k.getString(R.string.niewypelniono), ShadowToast.getTextOfLatestToast());
		assertNull(one("select _id from kategoried where kategoriad='Premia'"));
	}

	@Test
	public void editIncomeCategory() throws Exception {
		long kat = baza().dodajKategorieD("Pensja", 100.0, "#F44336");
		KatDochody k = fromHome(R.id.bDochody);
		k.onContextItemSelected(ctx((ListView) k.findViewById(android.R.id.list), Menu.FIRST + 1, kat));
		idle();
		AlertDialog d = dialog();
		EditText name = d.findViewById(R.id.etKategoria);
		assertEquals("Pensja", name.getText().toString());
		name.setText("Wypłata");
		((EditText) d.findViewById(R.id.etKategoriakd)).setText("120.5");
		// The new amount 120.5 and colour position 4 replace both old values, and the name keeps
		// its Polish letter.
		pickColour(d, 4);
		save(d);
		assertEquals("Wypłata|120.5|#9c27b0", one("select kategoriad||'|'||domyslnad||'|'||kolord from kategoried where _id=?", kat));
	}

	@Test
	public void deleteIncomeCategory() throws Exception {
		BazaWydatkow b = baza();
		long pusta = b.dodajKategorieD("Pusta", null, "#F44336");
		long uzyta = b.dodajKategorieD("Uzyta", null, "#9C27B0");
		b.dodajDochod(String.valueOf(uzyta), "x", 5.0, "2024-01-02", 1, 1);
		KatDochody k = fromHome(R.id.bDochody);
		ListView list = k.findViewById(android.R.id.list);
		// Deleting an unused income category removes it, while one with income rows is refused
		// with istnieja.
		k.onContextItemSelected(ctx(list, Menu.FIRST, pusta));
		idle();
		assertNull(one("select _id from kategoried where _id=?", pusta));
		k.onContextItemSelected(ctx(list, Menu.FIRST, uzyta));
		idle();
		assertEquals(k.getString(R.string.istnieja), ShadowToast.getTextOfLatestToast());
		assertEquals("Uzyta", one("select kategoriad from kategoried where _id=?", uzyta));
	}

	@Test
	public void archiveIncomeCategoryLeavesAddIncomeSpinner() throws Exception {
		BazaWydatkow b = baza();
		long stara = b.dodajKategorieD("Stara", null, "#F44336");
		b.dodajKategorieD("Nowa", null, "#9C27B0");
		KatDochody k = fromHome(R.id.bDochody);
		ListView list = k.findViewById(android.R.id.list);
		// archd toggles the same way as archw, to "T" and back to NULL. While "T", the add-income
		// spinner offers only Nowa.
		k.onContextItemSelected(ctx(list, Menu.FIRST + 2, stara));
		idle();
		assertEquals("T", one("select archd from kategoried where _id=?", stara));
		assertEquals(k.getString(R.string.tak), ((TextView) row(list, stara).findViewById(R.id.texta2)).getText().toString());
		Activity home = start(new Intent(app, PierwszaKarta.class));
		Ddochod add = click(home, R.id.bAddd);
		assertEquals("Nowa;", names((Spinner) add.findViewById(R.id.sKat), "kategoriad"));
		k.onContextItemSelected(ctx(list, Menu.FIRST + 2, stara));
		idle();
		assertNull(one("select archd from kategoried where _id=?", stara));
	}

	@Test
	public void moveIncomeChangesOnlyTheOldCategory() throws Exception {
		BazaWydatkow b = baza();
		long a = b.dodajKategorieD("Aaa", null, "#F44336");
		long bb = b.dodajKategorieD("Bbb", null, "#9C27B0");
		long c = b.dodajKategorieD("Ccc", null, "#3F51B5");
		b.dodajDochod(String.valueOf(a), "a1", 1.0, "2024-01-02", 1, 1);
		b.dodajDochod(String.valueOf(a), "a2", 2.0, "2024-01-03", 1, 1);
		b.dodajDochod(String.valueOf(bb), "b1", 3.0, "2024-01-04", 1, 1);
		b.dodajDochod(String.valueOf(c), "c1", 4.0, "2024-01-05", 1, 1);
		KatDochody k = fromHome(R.id.bDochody);
		k.onContextItemSelected(ctx((ListView) k.findViewById(android.R.id.list), Menu.FIRST + 3, a));
		idle();
		// The Intent that KatDochody starts opens Movedochod for Aaa.
		Movedochod m = start(shadowOf(k).getNextStartedActivity());
		assertTrue(text(m, R.id.tvwyd).contains("Aaa"));
		Spinner s = m.findViewById(R.id.sKat);
		assertEquals("Bbb;Ccc;", names(s, "kategoriad"));
		s.setSelection(1);
		idle();
		shadowOf(m).clickMenuItem(R.id.mOk);
		idle();
		// As for expenses: Aaa's 2 rows join Ccc's 1, giving 3, and Bbb keeps 1.
		assertEquals("0|1|3", one("select sum(id_kat=?)||'|'||sum(id_kat=?)||'|'||sum(id_kat=?) from dochody", a, bb, c));
		assertEquals(KatDochody.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moveIncomeWithNoOtherCategoryLeavesItsEntries() throws Exception {
		// Aaa is the only income category, so the move screen's spinner has nothing to offer.
		BazaWydatkow b = baza();
		long a = b.dodajKategorieD("Aaa", null, "#F44336");
		b.dodajDochod(String.valueOf(a), "a1", 1.0, "2024-01-02", 1, 1);
		KatDochody k = fromHome(R.id.bDochody);
		k.onContextItemSelected(ctx((ListView) k.findViewById(android.R.id.list), Menu.FIRST + 3, a));
		idle();
		Movedochod m = start(shadowOf(k).getNextStartedActivity());
		// Pressing OK with no target chosen must leave the single income row in Aaa.
		shadowOf(m).clickMenuItem(R.id.mOk);
		idle();
		assertEquals("1", one("select count(*) from dochody where id_kat=?", a));
	}

	// ---- persons

	@Test
	public void addPerson() throws Exception {
		// Persons are reached through the chooser's bOsoby.
		KatOsoby k = fromHome(R.id.bOsoby);
		shadowOf(k).clickMenuItem(R.id.mDodaj);
		idle();
		AlertDialog d = dialog();
		// An empty name is refused with the podnazweos toast, and the dialog stays open for the
		// second try.
		save(d);
		assertTrue(d.isShowing());
		assertEquals(k.getString(R.string.podnazweos), ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.etOsoby)).setText("Ania");
		// Grid position 8 is expected to store #3f51b5 in koloros.
		pickColour(d, 8);
		save(d);
		assertFalse(d.isShowing());
		long id = id("select _id from osoby where nazwa_osoby='Ania'");
		assertEquals("#3f51b5", one("select koloros from osoby where _id=?", id));
		assertEquals("Ania", ((TextView) row((ListView) k.findViewById(android.R.id.list), id).findViewById(R.id.text1kat)).getText().toString());
	}

	@Test
	public void editPerson() throws Exception {
		long os = baza().dodajOsobe("Ania", "#F44336");
		KatOsoby k = fromHome(R.id.bOsoby);
		k.onContextItemSelected(ctx((ListView) k.findViewById(android.R.id.list), Menu.FIRST + 1, os));
		idle();
		AlertDialog d = dialog();
		EditText name = d.findViewById(R.id.etOsoby);
		assertEquals("Ania", name.getText().toString());
		name.setText("Anna");
		// Only the name changes. The colour, entered as #F44336, is expected back lower-case.
		save(d);
		assertEquals("Anna|#f44336", one("select nazwa_osoby||'|'||koloros from osoby where _id=?", os));
	}

	@Test
	public void deletePersonButNotPersonOne() throws Exception {
		BazaWydatkow b = baza();
		// Ola is in use through an expense, while Ania is unused.
		long os = b.dodajOsobe("Ania", "#F44336");
		long used = b.dodajOsobe("Ola", "#9C27B0");
		long kat = b.dodajKategorie("Jedzenie", null, "Z", "#F44336");
		b.dodajWydatek(String.valueOf(kat), "x", 5.0, "2024-01-02", 1, used);
		KatOsoby k = fromHome(R.id.bOsoby);
		ListView list = k.findViewById(android.R.id.list);
		k.onContextItemSelected(ctx(list, Menu.FIRST, os));
		idle();
		assertNull(one("select _id from osoby where _id=?", os));
		// Person 1 cannot be deleted (oserror), and a person with expenses is refused too
		// (istniejaos). So of Ania, Ola and person 1, two rows remain.
		k.onContextItemSelected(ctx(list, Menu.FIRST, 1));
		idle();
		assertEquals(k.getString(R.string.oserror), ShadowToast.getTextOfLatestToast());
		k.onContextItemSelected(ctx(list, Menu.FIRST, used));
		idle();
		assertEquals(k.getString(R.string.istniejaos), ShadowToast.getTextOfLatestToast());
		assertEquals("2", one("select count(*) from osoby"));
	}

	// ---- accounts

	private Konta kontaFromHome() throws Exception {
		// The account list is opened from the home screen's mKonto menu item rather than through
		// the chooser.
		Activity home = start(new Intent(app, PierwszaKarta.class));
		shadowOf(home).clickMenuItem(R.id.mKonto);
		idle();
		return start(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void addAccount() throws Exception {
		Konta k = kontaFromHome();
		shadowOf(k).clickMenuItem(R.id.mDodaj);
		idle();
		AlertDialog d = dialog();
		// An empty account name is refused with the podnazwekonta toast.
		save(d);
		assertTrue(d.isShowing());
		assertEquals(k.getString(R.string.podnazwekonta), ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.etKonto)).setText("Bank");
		save(d);
		assertFalse(d.isShowing());
		long id = id("select _id from konto where nazwa_konta='Bank'");
		// An account added through the dialog starts with status "N", not ticked.
		assertEquals("N", one("select status from konto where _id=?", id));
		assertEquals("Bank", ((TextView) row((ListView) k.findViewById(android.R.id.list), id).findViewById(R.id.text1kont)).getText().toString());
	}

	@Test
	public void editAccount() throws Exception {
		long konto = baza().dodajKonto("Bank");
		Konta k = kontaFromHome();
		// Konta uses plain item ids, 1 for delete and 2 for edit.
		k.onContextItemSelected(ctx((ListView) k.findViewById(android.R.id.list), 2, konto));
		idle();
		AlertDialog d = dialog();
		EditText name = d.findViewById(R.id.etKonto);
		assertEquals("Bank", name.getText().toString());
		name.setText("Bank's");
		save(d);
		// The apostrophe typed into the name is stored as a backtick.
		assertEquals("Bank`s", one("select nazwa_konta from konto where _id=?", konto));
	}

	@Test
	public void deleteAccountButNotAccountOne() throws Exception {
		BazaWydatkow b = baza();
		long konto = b.dodajKonto("Bank");
		long used = b.dodajKonto("Karta");
		long kat = b.dodajKategorie("Jedzenie", null, "Z", "#F44336");
		b.dodajWydatek(String.valueOf(kat), "x", 5.0, "2024-01-02", used, 1);
		Konta k = kontaFromHome();
		ListView list = k.findViewById(android.R.id.list);
		k.onContextItemSelected(ctx(list, 1, konto));
		idle();
		assertNull(one("select _id from konto where _id=?", konto));
		// Account 1 cannot be deleted (kglowne), and an account with expenses is refused
		// (istniejakonto). So of Bank, Karta and account 1, two remain.
		k.onContextItemSelected(ctx(list, 1, 1));
		idle();
		assertEquals(k.getString(R.string.kglowne), ShadowToast.getTextOfLatestToast());
		k.onContextItemSelected(ctx(list, 1, used));
		idle();
		assertEquals(k.getString(R.string.istniejakonto), ShadowToast.getTextOfLatestToast());
		assertEquals("2", one("select count(*) from konto"));
	}

	/** Taps the account's row in the Konta list as a user does; returns whether its tick shows. */
	private static boolean tap(ListView list, long rowId) {
		// populateItems lays out the list's child views, so getChildAt(pos) below has a view to
		// read.
		shadowOf(list).populateItems();
		int pos = 0;
		while (list.getAdapter().getItemId(pos) != rowId) pos++;
		shadowOf(list).performItemClick(pos);
		idle();
		// After the click, the tick on that row's CheckedTextView shows whether the account is now
		// selected.
		return ((CheckedTextView) list.getChildAt(pos).findViewById(R.id.text1kont)).isChecked();
	}

	@Test
	public void tickedAccountsCountInTotals() throws Exception {
		BazaWydatkow b = baza();
		// Bank starts unticked while account 1 is ticked, so only account 1's income counts at
		// first.
		long bank = b.dodajKonto("Bank");
		long kat = b.dodajKategorieD("Pensja", null, "#F44336");
		// Both income rows are dated today, so the totals asserted below are expected to take them
		// in.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		b.dodajDochod(String.valueOf(kat), "a", 100.0, today, 1, 1);
		b.dodajDochod(String.valueOf(kat), "b", 40.0, today, bank, 1);
		ActivityController<PierwszaKarta> hc = startC(new Intent(app, PierwszaKarta.class));
		PierwszaKarta home = hc.get();
		// Only account 1's 100 counts on the home screen, not Bank's 40.
		assertEquals("100.00", text(home, R.id.tvSogW));
		// income list → its account button → tick Bank → back: the list's total follows
		home.findViewById(R.id.bDochody).performClick();
		ActivityController<Rap7Kat> lc = startC(shadowOf(home).getNextStartedActivity());
		assertEquals("100.00", text(lc.get(), R.id.tvSumaWydR));
		Konta k = click(lc.get(), R.id.konto);
		ListView list = k.findViewById(android.R.id.list);
		// saldo shows 140.00, all accounts together, whether ticked or not, and Bank's row shows
		// its own 40.00.
		assertEquals("140.00", k.saldo.getText().toString());
		assertEquals("40.00", ((TextView) row(list, bank).findViewById(R.id.tvSogW)).getText().toString());
		assertTrue(tap(list, bank));
		assertEquals("T", one("select status from konto where _id=?", bank));
		// With at least one account ticked, Back finishes Konta.
		k.onBackPressed();
		assertTrue(k.isFinishing());
		back(lc);
		// Once the income list is resumed, its total takes in Bank too: 100 + 40 = 140.00.
		assertEquals("140.00", text(lc.get(), R.id.tvSumaWydR));
		// home menu → untick account 1 → back: the home balance follows
		shadowOf(home).clickMenuItem(R.id.mKonto);
		idle();
		k = start(shadowOf(home).getNextStartedActivity());
		list = k.findViewById(android.R.id.list);
		// Unticking account 1 leaves only Bank, so the home balance drops to 40.00.
		assertFalse(tap(list, 1));
		assertEquals("N", one("select status from konto where _id=1"));
		k.onBackPressed();
		back(hc);
		assertEquals("40.00", text(home, R.id.tvSogW));
		// with no account ticked the screen cannot be left
		shadowOf(home).clickMenuItem(R.id.mKonto);
		idle();
		k = start(shadowOf(home).getNextStartedActivity());
		// Unticking Bank as well leaves no account ticked, so Back is refused with the
		// zaznaczkonto toast and the screen does not finish.
		tap((ListView) k.findViewById(android.R.id.list), bank);
		k.onBackPressed();
		assertFalse(k.isFinishing());
		assertEquals(k.getString(R.string.zaznaczkonto), ShadowToast.getTextOfLatestToast());
	}
}
