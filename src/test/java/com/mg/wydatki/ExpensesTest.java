/*
 * Drives the expense screens end to end under Robolectric. Each test seeds categories, accounts,
 * people and expenses through BazaWydatkow, starts an activity with start(), and clicks views,
 * menu items and dialog buttons. It then checks the stored rows through a second SQLite
 * connection, along with the shown totals, the toasts and the next started activity. setUp opens
 * the database before every test, and idle() runs after clicks whose work is posted to the main
 * looper, so lists and dialogs are current. Preferences are written with pref() before the
 * activity under test is started.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** Expenses: add, copy, edit, delete, the four expense lists, photos and CSV. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

	private Context app;
	private BazaWydatkow db;
	/**
	 * Formatted in the default time zone, giving the same yyyy-MM-dd text the tests store as
	 * expense dates and expect back from forms and CSV folder names.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A fresh helper for each test; open() must run before the seeding helpers kat() and wyd()
		// use it.
		db = new BazaWydatkow(app);
		db.open();
		// The sandbox keeps FileProvider's static cache of roots between tests, while each test
		// gets a new external files folder.
		((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	private static void idle() {
		// Runs every task queued on the main looper, so posted list reloads and dialog work finish
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Stores an Integer with putInt and anything else as a String, so callers must pass the type
	 * the app reads: poczatek and LimPow as ints, list, sortkat and sortowanieL as strings.
	 * commit() writes synchronously, so the activity started next sees the value.
	 */
	private void pref(String key, Object value) {
		if (value instanceof Integer) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(key, (Integer) value).commit();
		} else {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
		}
	}

	private String kat(String name) {
		// Returns the new category id as a String, the form that dodajWydatek and the SQL checks
		// take.
		return String.valueOf(db.dodajKategorie(name, null, "S", "#ff0000"));
	}

	private long wyd(String idKat, String opis, double kwota, String data) {
		// Every expense seeded here goes to account 1 and person 1, the same defaults
		// addExpenseSavesRowAndOpensChosenList expects the form to save.
		return db.dodajWydatek(idKat, opis, kwota, data, 1, 1);
	}

	private SQLiteDatabase raw;

	/**
	 * Lazily opens one read-write connection to the app's db_wydatki file beside the helper's own,
	 * and reuses it for the rest of the test; the tests also run update and delete statements
	 * through it.
	 */
	private SQLiteDatabase rawDb() {
		if (raw == null) {
			raw = SQLiteDatabase.openDatabase(app.getDatabasePath("db_wydatki").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		}
		return raw;
	}

	/**
	 * Returns the first column of the first row as text, or null when the query yields no rows;
	 * queries join columns with || so that one string checks a whole row.
	 */
	private String one(String sql) {
		try (Cursor c = rawDb().rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() drives the activity through create, start and resume; when no intent is given, a
		// plain one naming the class is used.
		T a = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup().get();
		idle();
		return a;
	}

	/** A context menu item carrying the menuInfo of the long-pressed row. */
	private static RoboMenuItem ctx(int id, ContextMenu.ContextMenuInfo info) {
		return new CtxItem(id, info);
	}

	/**
	 * onContextItemSelected reads the pressed row from getMenuInfo(), so this item returns the
	 * info it was built with, which lets a test pick a list row without a real long press.
	 */
	private static class CtxItem extends RoboMenuItem {
		private final ContextMenu.ContextMenuInfo info;

		CtxItem(int id, ContextMenu.ContextMenuInfo info) {
			super(id);
			this.info = info;
		}

		@Override
		public ContextMenu.ContextMenuInfo getMenuInfo() {
			return info;
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shows(View v, String s) {
		// Depth-first search of the view tree for any TextView whose text contains s; used for
		// messages that appear in a view rather than as a toast.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Class<?> next(Activity a) {
		// Each call pops the next started intent from the activity's shadow queue, so a second
		// call sees the following start, or null.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : classOf(i);
	}

	private static Class<?> classOf(Intent i) {
		try {
			// A component naming a class that cannot be loaded fails the test instead of returning
			// null.
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	// ---- Dwydatek

	@Test
	public void addExpenseSavesRowAndOpensChosenList() throws Exception {
		// List preference 0 makes the save return to Wydatki, as the last assertion expects.
		pref("list", "0");
		String food = kat("Food");
		wyd(food, "milk", 3, "2020-01-01");
		Dwydatek a = start(Dwydatek.class, null);
		AutoCompleteTextView opis = a.findViewById(R.id.etWOpis);
		assertEquals("Food", opis.getText().toString());
		opis.setText("mi");
		ListAdapter hints = opis.getAdapter();
		// Suggestions come from a filter that completes off the main thread, so this polls up to
		// 200 times, 10 ms apart, until the adapter has rows; a single idle() could still find it
		// empty.
		for (int i = 0; i < 200 && hints.getCount() == 0; i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals("milk", hints.getItem(0));
		((EditText) a.findViewById(R.id.etWKwota)).setText("12.345");
		opis.setText("bread");
		a.findViewById(R.id.bWydDodDat).performClick();
		idle();
		// DatePicker months are zero-based, so month 1 shows as 02 in the button text checked
		// below.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.dpData)).updateDate(2024, 1, 5);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("2024-02-05", text(a, R.id.bWydDodDat));
		shadowOf(a).clickMenuItem(R.id.mOk);
		idle();
		// 12.345 comes back as 12.35 because the amount is stored rounded to two places; account
		// and person are the defaults 1 and 1.
		assertEquals("12.35|bread|2024-02-05|" + food + "|1|1",
				one("select kwota||'|'||opis||'|'||data||'|'||id_kat||'|'||id_konta||'|'||id_osoby from wydatki where opis='bread'"));
		assertTrue(a.isFinishing());
		assertEquals(Wydatki.class, next(a));
	}

	@Test
	public void addExpenseChecksDescriptionAndLimit() {
		String food = kat("Food");
		Dwydatek a = start(Dwydatek.class, null);
		// a category that needs its own description refuses an empty one
		rawDb().execSQL("update kategorie set pozaw='T' where _id=" + food);
		((EditText) a.findViewById(R.id.etWKwota)).setText("5");
		((EditText) a.findViewById(R.id.etWOpis)).setText("");
		// The pozaw flag is set only after the form has loaded, yet the save is still refused, so
		// the form checks the flag at save time.
		shadowOf(a).clickMenuItem(R.id.mOk);
		idle();
		assertEquals("0", one("select count(*) from wydatki"));
		// The erroropis text must appear somewhere in the window, and the form stays open with
		// nothing saved.
		assertTrue(shows(a.getWindow().getDecorView(), app.getString(R.string.erroropis)));
		assertFalse(a.isFinishing());

		// past LimPow % of the limit: the warning toast
		rawDb().execSQL("update kategorie set pozaw=null where _id=" + food);
		// Limit 100 with LimPow 50: the earlier 40 plus the new 20 makes 60, which is 60.0% of the
		// limit and past the 50% threshold, so the toast shows wykonano followed by that share.
		db.updateLimit(Long.valueOf(food), 100.0);
		pref("LimPow", 50);
		wyd(food, "earlier", 40, today);
		((EditText) a.findViewById(R.id.etWKwota)).setText("20");
		shadowOf(a).clickMenuItem(R.id.mOk);
		assertEquals(app.getString(R.string.wykonano) + " 60.0%", ShadowToast.getTextOfLatestToast());
		assertEquals("2", one("select count(*) from wydatki"));
	}

	@Test
	public void addCategoryDialogAddsAndSelectsIt() {
		String food = kat("Food");
		wyd(food, "x", 1, "2020-01-01");
		Dwydatek a = start(Dwydatek.class, null);
		// The plus button opens the add-category dialog over the form.
		a.findViewById(R.id.bWydDodKat).performClick();
		idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.etKategoria)).setText("Fuel");
		((CheckBox) d.findViewById(R.id.checkBox2)).setChecked(true);
		// A colour must be picked from the grid that the kolor view opens; index 3 is used
		// throughout.
		d.findViewById(R.id.kolor).performClick();
		idle();
		GridView colors = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
		colors.performItemClick(colors.getChildAt(3), 3, 3);
		idle();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Ticking checkBox2 stores kind Z instead of the S that kat() uses.
		assertEquals("Z", one("select rodzaj from kategorie where kategoria='Fuel'"));
		// The spinner moves to the new row, and its name also fills the description.
		Cursor sel = (Cursor) ((Spinner) a.findViewById(R.id.sKat)).getSelectedItem();
		assertEquals("Fuel", sel.getString(1));
		assertEquals("Fuel", text(a, R.id.etWOpis));
	}

	@Test
	public void addCategoryDialogRefusesABadAmountAndSelectsTheNewRowInANameSortedList() {
		kat("Food");
		// sortkat 1 orders the spinner by name, so Bread lands before Food and the new row is not
		// the last one.
		pref("sortkat", "1");
		Dwydatek a = start(Dwydatek.class, null);
		a.findViewById(R.id.bWydDodKat).performClick();
		idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.etKategoria)).setText("Bread");
		((EditText) d.findViewById(R.id.etKategoriakd)).setText(".");
		d.findViewById(R.id.kolor).performClick();
		idle();
		GridView colors = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
		colors.performItemClick(colors.getChildAt(3), 3, 3);
		idle();
		// An amount of a single dot is refused with the niewypelniono toast and no category row is
		// written; the same dialog then accepts a second try.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(app.getString(R.string.niewypelniono), ShadowToast.getTextOfLatestToast());
		assertEquals("0", one("select count(*) from kategorie where kategoria='Bread'"));
		((EditText) d.findViewById(R.id.etKategoriakd)).setText("3");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Bread", ((Cursor) ((Spinner) a.findViewById(R.id.sKat)).getSelectedItem()).getString(1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the photo as the start command does
	public void photoIsTakenWithProviderUriKeptUnderExpenseIdAndViewedFromList() throws Exception {
		String food = kat("Food");
		Dwydatek a = start(Dwydatek.class, null);
		// The camera button starts ACTION_IMAGE_CAPTURE with a content URI under the app's
		// FileProvider authority, and the def.jpg target file already exists before anything is
		// saved.
		a.findViewById(R.id.bCamera).performClick();
		Intent cam = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", out.getScheme());
		assertEquals("com.mg.wydatki.provider", out.getAuthority());
		File dir = new File(app.getExternalFilesDir(""), "wydatki_db/pic/wyd");
		assertTrue(new File(dir, "def.jpg").exists());
		// No camera runs, so a real 4 by 4 JPEG is written into def.jpg; native graphics mode lets
		// the result handler decode it into the preview.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "def.jpg"));
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) a.findViewById(R.id.iPhoto)).getDrawable());
		((EditText) a.findViewById(R.id.etWKwota)).setText("4");
		shadowOf(a).clickMenuItem(R.id.mOk);
		// Saving renames def.jpg to the new expense id plus .jpg in the same folder.
		String id = one("select _id from wydatki");
		assertTrue(new File(dir, id + ".jpg").exists());
		assertFalse(new File(dir, "def.jpg").exists());

		Wydatki list = start(Wydatki.class, null);
		ListView lv = list.findViewById(android.R.id.list);
		// Row 0 is built straight from the adapter; its image marker is visible because a photo
		// file exists for that id.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iMage).getVisibility());
		// Menu.FIRST + 3 is the photo item; it starts ACTION_VIEW on the provider URI of that
		// photo.
		list.onContextItemSelected(ctx(Menu.FIRST + 3, rowOf(list, 0)));
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(FileProvider.getUriForFile(app, "com.mg.wydatki.provider", new File(dir, id + ".jpg")), view.getData());
	}

	// ---- context menu of the lists: copy, edit, delete, photo

	private AdapterView.AdapterContextMenuInfo rowOf(Wydatki a, int pos) {
		// Builds the menu info that a long press on row pos would give, taking the row id from the
		// adapter.
		ListView list = a.findViewById(android.R.id.list);
		return new AdapterView.AdapterContextMenuInfo(null, pos, list.getAdapter().getItemId(pos));
	}

	@Test
	public void copyFromListContextMenuAddsNewRowDatedToday() {
		String food = kat("Food");
		long konto = db.dodajKonto("Card");
		// The account is activated with updateStatusKonta; an account added without it is left out
		// of the lists, as inactiveAccountsAreLeftOutOfListsAndTotals shows.
		db.updateStatusKonta(konto);
		long osoba = db.dodajOsobe("Ann", "#00ff00");
		db.dodajWydatek(food, "lunch", 7.5, "2020-02-03", konto, osoba);
		Wydatki list = start(Wydatki.class, null);
		// Position 8 lets the old row through; plainListFiltersBySearchAndAmountAndTotalsShownRows
		// shows that it admits rows of any date.
		list.filterSpinner.setSelection(8);
		idle();
		// Menu.FIRST + 2 is copy; it starts Cwydatek with the row's values.
		list.onContextItemSelected(ctx(Menu.FIRST + 2, rowOf(list, 0)));
		Intent copy = shadowOf(list).getNextStartedActivity();
		assertEquals(Cwydatek.class, classOf(copy));
		Cwydatek c = start(Cwydatek.class, copy);
		assertEquals("7.5", text(c, R.id.etWKwotae));
		assertEquals("lunch", text(c, R.id.etWOpise));
		// The copy keeps amount, description, category, account and person but is dated today, and
		// saving adds a second row instead of changing the first.
		assertEquals(today, text(c, R.id.bWydDodDat));
		shadowOf(c).clickMenuItem(R.id.mOk);
		assertEquals("2", one("select count(*) from wydatki"));
		assertEquals("7.5|lunch|" + food + "|" + konto + "|" + osoba,
				one("select kwota||'|'||opis||'|'||id_kat||'|'||id_konta||'|'||id_osoby from wydatki where data='" + today + "'"));
		assertEquals(Wydatki.class, next(c));
	}

	@Test
	public void editFromListContextMenuUpdatesThatRowOnly() {
		String food = kat("Food");
		String fuel = kat("Fuel");
		long konto = db.dodajKonto("Card");
		db.updateStatusKonta(konto);
		long osoba = db.dodajOsobe("Ann", "#00ff00");
		long first = db.dodajWydatek(food, "lunch", 7.5, "2020-02-03", konto, osoba);
		long other = wyd(food, "dinner", 9, "2020-02-04");
		// List preference 1 makes Rap1Kat the list that edit returns to.
		pref("list", "1");
		Rap1Kat list = start(Rap1Kat.class, null);
		list.filterSpinner.setSelection(8);
		idle();
		ExpandableListView lv = list.findViewById(android.R.id.list);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		// Both rows are Food, so there is one group, and its first child is the lunch row.
		assertEquals(1, ad.getGroupCount());
		assertEquals(first, ad.getChildId(0, 0));
		// Menu.FIRST + 1 is edit; the packed position of child 0 in group 0, together with the row
		// id, mimics a long press on that child.
		list.onContextItemSelected(ctx(Menu.FIRST + 1, new ExpandableListView.ExpandableListContextMenuInfo(null,
				ExpandableListView.getPackedPositionForChild(0, 0), first)));
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(Ewydatek.class, classOf(edit));
		Ewydatek e = start(Ewydatek.class, edit);
		assertEquals("7.5", text(e, R.id.etWKwotae));
		assertEquals("lunch", text(e, R.id.etWOpise));
		assertEquals("2020-02-03", text(e, R.id.bWydDodDat));
		Spinner sKat = e.findViewById(R.id.sKat);
		// Picks Fuel by the name in column 1 of the spinner's cursor rather than by position.
		for (int i = 0; i < sKat.getCount(); i++) {
			if (((Cursor) sKat.getItemAtPosition(i)).getString(1).equals("Fuel")) {
				sKat.setSelection(i);
			}
		}
		idle();
		((EditText) e.findViewById(R.id.etWKwotae)).setText("8");
		((EditText) e.findViewById(R.id.etWOpise)).setText("tea");
		shadowOf(e).clickMenuItem(R.id.mOk);
		// Only the edited row changes: amount, description and category are new, while date,
		// account and person are kept; the other Food row is untouched.
		assertEquals("8|tea|2020-02-03|" + fuel + "|" + konto + "|" + osoba,
				one("select kwota||'|'||opis||'|'||data||'|'||id_kat||'|'||id_konta||'|'||id_osoby from wydatki where _id=" + first));
		assertEquals("9|dinner|" + food, one("select kwota||'|'||opis||'|'||id_kat from wydatki where _id=" + other));
		assertEquals(Rap1Kat.class, next(e));
	}

	@Test
	public void deleteFromDayListContextMenuRemovesRowAndPhoto() throws Exception {
		String food = kat("Food");
		long id = wyd(food, "lunch", 7.5, today);
		wyd(food, "keep", 2, today);
		File pic = new File(app.getExternalFilesDir(""), "wydatki_db/pic/wyd/" + id + ".jpg");
		pic.getParentFile().mkdirs();
		// A one-byte file named after the id is enough for the delete to find and remove it as
		// that expense's photo.
		Files.write(pic.toPath(), new byte[]{1});
		pref("list", "3");
		Rap1dni list = start(Rap1dni.class, null);
		ExpandableListView.ExpandableListContextMenuInfo info = new ExpandableListView.ExpandableListContextMenuInfo(null,
				ExpandableListView.getPackedPositionForChild(0, 0), id);
		// Both rows are today, so the day list total is 7.5 + 2 = 9.50; after the delete only the
		// 2.00 row remains, and the total refreshes without restarting the list.
		assertEquals("9.50", text(list, R.id.tvSumaWydR));
		list.onContextItemSelected(ctx(Menu.FIRST, info));
		assertEquals("1", one("select count(*) from wydatki"));
		assertNull(one("select _id from wydatki where _id=" + id));
		assertFalse(pic.exists());
		assertEquals("2.00", text(list, R.id.tvSumaWydR));
	}

	// ---- the lists

	@Test
	public void homeTileOpensListNamedByPrefAndTitleLinksMoveBetweenThem() {
		kat("Food");
		// List preference 2 makes the home expenses tile open WydWgLimit.
		pref("list", "2");
		PierwszaKarta home = start(PierwszaKarta.class, null);
		home.findViewById(R.id.bWydatki).performClick();
		assertEquals(WydWgLimit.class, next(home));
		home.findViewById(R.id.bAddw).performClick();
		assertEquals(Dwydatek.class, next(home));

		// title links: Categories, Days, List, Limits; then "Next view"
		int[] links = {R.id.tvTytRap, R.id.tvTytRap2, R.id.tvTytRap3, R.id.tvTytRap4, R.id.przel};
		// Each row holds a start list followed by the expected target of each entry in links; null
		// means that list's own title link starts nothing. The last column is the next-view
		// button, which cycles Wydatki, Rap1Kat and Rap1dni, while the one on WydWgLimit goes to
		// Rap1dni.
		Class<?>[][] to = {
				{Wydatki.class, Rap1Kat.class, Rap1dni.class, null, WydWgLimit.class, Rap1Kat.class},
				{Rap1Kat.class, null, Rap1dni.class, Wydatki.class, WydWgLimit.class, Rap1dni.class},
				{Rap1dni.class, Rap1Kat.class, null, Wydatki.class, WydWgLimit.class, Wydatki.class},
				{WydWgLimit.class, Rap1Kat.class, Rap1dni.class, Wydatki.class, null, Rap1dni.class}};
		for (Class<?>[] row : to) {
			@SuppressWarnings("unchecked")
			Activity a = start((Class<Activity>) row[0], null);
			for (int i = 0; i < links.length; i++) {
				a.findViewById(links[i]).performClick();
				assertEquals(row[0].getSimpleName() + " link " + i, row[i + 1], next(a));
			}
		}
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("list", ""));

		// the period chosen on one list is kept by the next
		Rap1Kat k = start(Rap1Kat.class, null);
		// Period position 1 chosen on the category list is the one the day list opens with.
		k.filterSpinner.setSelection(1);
		idle();
		k.findViewById(R.id.tvTytRap2).performClick();
		Rap1dni d = start(Rap1dni.class, null);
		assertEquals(1, d.filterSpinner.getSelectedItemPosition());

		// Account and chart buttons: the day list's chart goes to Wykr_wgdni_mpchart, and the
		// other two lists' charts go to Wykr2_mpchart.
		d.findViewById(R.id.konto).performClick();
		assertEquals(Konta.class, next(d));
		d.findViewById(R.id.graphb).performClick();
		assertEquals(Wykr_wgdni_mpchart.class, next(d));
		k.findViewById(R.id.konto).performClick();
		assertEquals(Konta.class, next(k));
		k.findViewById(R.id.graphb).performClick();
		assertEquals(Wykr2_mpchart.class, next(k));
		Wydatki w = start(Wydatki.class, null);
		w.findViewById(R.id.graphb).performClick();
		assertEquals(Wykr2_mpchart.class, next(w));
		w.findViewById(R.id.konto).performClick();
		assertEquals(Konta.class, next(w));
	}

	@Test
	public void plainListFiltersBySearchAndAmountAndTotalsShownRows() {
		String food = kat("Food");
		String fuel = kat("Fuel");
		// Three rows today totalling 3 + 12 + 50 = 65, plus one old row that the default period
		// leaves out.
		wyd(food, "bread", 3, today);
		wyd(food, "cake", 12, today);
		wyd(fuel, "petrol", 50, today);
		wyd(food, "old", 100, "2001-01-01");
		Wydatki w = start(Wydatki.class, null);
		ListView list = w.findViewById(android.R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("65.00", text(w, R.id.tvSumaWyd));
		w.findViewById(R.id.filter).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.etFiltrdo)).setText("20");
		// With only the upper bound filled, the positive button leaves the dialog open.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(d.isShowing());
		// Changing the search text replaces the list cursor and closes the old one.
		Cursor listed = ((CursorAdapter) list.getAdapter()).getCursor();
		((EditText) w.findViewById(R.id.inputSearch)).setText("Food");
		assertTrue(listed.isClosed());
		// The search matches the category name, keeping bread and cake: 3 + 12 = 15.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("15.00", text(w, R.id.tvSumaWyd));
		w.findViewById(R.id.filter).performClick();
		d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.etFiltrod)).setText("10");
		((EditText) d.findViewById(R.id.etFiltrdo)).setText("20");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Amounts from 10 to 20, combined with the Food search, keep only cake, 12.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("12.00", text(w, R.id.tvSumaWyd));
		w.filterSpinner.setSelection(8);
		idle();
		((EditText) w.findViewById(R.id.inputSearch)).setText("");
		w.findViewById(R.id.filter).performClick();
		d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog still holds the 20 typed earlier, even after the period and the search
		// changed.
		assertEquals("20", ((EditText) d.findViewById(R.id.etFiltrdo)).getText().toString());
		// The negative button drops the amount filter; with all dates and no search, all four rows
		// show: 65 + 100 = 165.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("165.00", text(w, R.id.tvSumaWyd));
	}

	@Test
	public void categoryListGroupsAndExpandsTotalsMatchRows() {
		String food = kat("Food");
		String fuel = kat("Fuel");
		wyd(food, "bread", 3, today);
		wyd(food, "cake", 12, today);
		wyd(fuel, "petrol", 50, today);
		Rap1Kat k = start(Rap1Kat.class, null);
		ExpandableListView lv = k.findViewById(android.R.id.list);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		// Two categories give two groups, and the kwota values of the group cursors must add up to
		// the header total.
		assertEquals(2, ad.getGroupCount());
		double sum = 0;
		for (int g = 0; g < ad.getGroupCount(); g++) {
			Cursor gc = (Cursor) ad.getGroup(g);
			sum += gc.getDouble(gc.getColumnIndex("kwota"));
			if (gc.getString(gc.getColumnIndex("kategoria")).equals("Food")) {
				// Expanding Food shows its two rows.
				assertTrue(lv.expandGroup(g));
				assertEquals(2, ad.getChildrenCount(g));
			}
		}
		assertEquals(65.0, sum, 0.001);
		assertEquals("65.00", text(k, R.id.tvSumaWydR));

		Rap1dni d = start(Rap1dni.class, null);
		ExpandableListAdapter dd = ((ExpandableListView) d.findViewById(android.R.id.list)).getExpandableListAdapter();
		// All three rows are today, so the day list has one group with three children.
		assertEquals(1, dd.getGroupCount());
		assertEquals(3, dd.getChildrenCount(0));
		assertEquals("65.00", text(d, R.id.tvSumaWydR));
	}

	@Test
	public void limitListSortsAndTappingRowSetsLimit() {
		String food = kat("Food");
		String fuel = kat("Fuel");
		// Food has limit 10, Fuel 100, and Gifts has no expenses.
		db.updateLimit(Long.valueOf(food), 10.0);
		db.updateLimit(Long.valueOf(fuel), 100.0);
		kat("Gifts");
		wyd(food, "bread", 5, today);
		wyd(fuel, "petrol", 80, today);
		pref("sortowanieL", "K");
		WydWgLimit w = start(WydWgLimit.class, null);
		ListView list = w.findViewById(android.R.id.list);
		// All three categories are listed at first; period position 1 leaves two.
		assertEquals(3, list.getAdapter().getCount());
		w.filterSpinner.setSelection(1);
		idle();
		assertEquals(2, list.getAdapter().getCount());
		// Spent 5 + 80 = 85 against limits 10 + 100 = 110.
		assertEquals("85.00", text(w, R.id.tvSumaWydR));
		assertEquals("110.00", text(w, R.id.tvSumaWydRL));
		// The sort button alternates the order: Fuel first, then Food first again.
		w.findViewById(R.id.sort).performClick();
		assertEquals("Fuel", ((Cursor) list.getAdapter().getItem(0)).getString(1));
		w.findViewById(R.id.sort).performClick();
		assertEquals("Food", ((Cursor) list.getAdapter().getItem(0)).getString(1));
		// Tapping row 0, Food, opens a limit dialog filled with its current limit, shown as 10
		// without decimals.
		list.performItemClick(null, 0, 0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText limit = d.findViewById(R.id.etKategoriakd);
		assertEquals("10", limit.getText().toString());
		// A comma decimal is refused and the dialog stays open; 25.555 is stored rounded to 25.56,
		// which makes the limit total 25.56 + 100 = 125.56.
		limit.setText("12,5");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(d.isShowing());
		limit.setText("25.555");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("25.56", one("select limitw from kategorie where _id=" + food));
		assertEquals("125.56", text(w, R.id.tvSumaWydRL));
	}

	@Test
	public void csvExportWritesHeaderAndOneLinePerShownEntry() throws Exception {
		String food = kat("Food");
		String fuel = kat("Fuel");
		wyd(food, "bread", 3, today);
		wyd(food, "cake", 12, today);
		wyd(fuel, "petrol", 50, today);
		// Exports go under wydatki_db in the external files folder, with one subfolder per list
		// and per day, and are named after the first period label.
		File base = new File(app.getExternalFilesDir(""), "wydatki_db");
		String label = app.getResources().getStringArray(R.array.filtry)[0];

		Wydatki w = start(Wydatki.class, null);
		w.findViewById(R.id.csv).performClick();
		// The plain list file has a header plus one line per shown expense, 4 lines in all, and
		// its name has a space before .csv.
		List<String> lines = Files.readAllLines(new File(base, "Expenses/" + today + "/" + label + " .csv").toPath());
		assertEquals(4, lines.size());
		assertEquals("\"kwota\",\"opis\",\"kategoria\",\"data\"", lines.get(0));
		assertTrue(lines.contains("\"12\",\"cake\",\"Food\",\"" + today + "\""));
		assertEquals(app.getString(R.string.csvmess), ShadowToast.getTextOfLatestToast());

		Rap1Kat k = start(Rap1Kat.class, null);
		k.findViewById(R.id.csv).performClick();
		// The category and day lists each write a summary file (header plus one line per group, 3
		// and 2 lines) and a details file with every expense, 4 lines.
		assertEquals(3, Files.readAllLines(new File(base, "Expenses by category/" + today + "/" + label + ".csv").toPath()).size());
		assertEquals(4, Files.readAllLines(new File(base, "Expenses by category/" + today + "/" + label + " - details.csv").toPath()).size());

		Rap1dni d = start(Rap1dni.class, null);
		d.findViewById(R.id.csv).performClick();
		assertEquals(2, Files.readAllLines(new File(base, "Expenses by day/" + today + "/" + label + ".csv").toPath()).size());
		assertEquals(4, Files.readAllLines(new File(base, "Expenses by day/" + today + "/" + label + " - details.csv").toPath()).size());
	}

	// ---- rules

	@Test
	public void inactiveAccountsAreLeftOutOfListsAndTotals() {
		String food = kat("Food");
		// Old is added but never activated with updateStatusKonta, so the 99 on it is missing from
		// the list and from all four totals.
		long old = db.dodajKonto("Old");
		wyd(food, "bread", 3, today);
		db.dodajWydatek(food, "hidden", 99.0, today, old, 1);
		Wydatki w = start(Wydatki.class, null);
		assertEquals(1, ((ListView) w.findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals("3.00", text(w, R.id.tvSumaWyd));
		Rap1Kat k = start(Rap1Kat.class, null);
		assertEquals("3.00", text(k, R.id.tvSumaWydR));
		Rap1dni d = start(Rap1dni.class, null);
		assertEquals("3.00", text(d, R.id.tvSumaWydR));
		WydWgLimit l = start(WydWgLimit.class, null);
		assertEquals("3.00", text(l, R.id.tvSumaWydR));
	}

	@Test
	public void emptyAmountIsNotSavedByAddCopyOrEdit() {
		String food = kat("Food");
		long id = wyd(food, "lunch", 7.5, "2020-02-03");
		// The extras the copy and edit forms read, laid out as a list would send them.
		Intent row = new Intent().putExtra("kategoria", Long.valueOf(food)).putExtra("kontoid", 1L).putExtra("osobyid", 1L)
				.putExtra("id", id).putExtra("opis", "lunch").putExtra("kwota", "7.5").putExtra("data", "2020-02-03");
		Activity[] forms = {start(Dwydatek.class, null), start(Cwydatek.class, new Intent(row).setClass(app, Cwydatek.class)),
				start(Ewydatek.class, new Intent(row).setClass(app, Ewydatek.class))};
		int[] amount = {R.id.etWKwota, R.id.etWKwotae, R.id.etWKwotae};
		for (int i = 0; i < forms.length; i++) {
			// Reset so that each form's toast is checked on its own, not left over from the
			// previous form.
			ShadowToast.reset();
			((EditText) forms[i].findViewById(amount[i])).setText("");
			shadowOf(forms[i]).clickMenuItem(R.id.mOk);
			assertEquals(app.getString(R.string.niewypelniono), ShadowToast.getTextOfLatestToast());
			assertFalse(forms[i].isFinishing());
			assertNull(next(forms[i]));
		}
		// Nothing was started and nothing saved: there is still one row, the seeded 7.5.
		assertEquals("1|7.5", one("select count(*)||'|'||max(kwota) from wydatki"));
	}

	@Test
	public void periodFilterStartsOnBillingDayFromPref() {
		String food = kat("Food");
		LocalDate now = LocalDate.now();
		List<Integer> days = new ArrayList<>();
		days.add(1);
		// Billing start days: 1, today's day capped at 28, and the day after today when today is
		// before the 28th. Every p stays at most 28, so withDayOfMonth accepts it in any month,
		// and both the this-month and last-month starts are covered.
		days.add(Math.min(now.getDayOfMonth(), 28));
		if (now.getDayOfMonth() < 28) {
			days.add(now.getDayOfMonth() + 1);
		}
		for (int p : days) {
			pref("poczatek", p);
			rawDb().execSQL("delete from wydatki");
			// The period starts on day p of this month if that day has come, otherwise on day p of
			// last month.
			LocalDate start = now.getDayOfMonth() >= p ? now.withDayOfMonth(p) : now.minusMonths(1).withDayOfMonth(p);
			// The period ends on the last day of the start's month plus p - 1 days; with p 16 and
			// a 29-day start month that is the 29th plus 15, the 15th of the next month. For p 1
			// it is simply the month's last day.
			LocalDate end = start.withDayOfMonth(1).plusMonths(1).minusDays(1).plusDays(p - 1);
			// One row just outside each end must be left out, leaving first + last = 3 in every
			// list.
			wyd(food, "before", 1000, start.minusDays(1).toString());
			wyd(food, "first", 1, start.toString());
			wyd(food, "last", 2, end.toString());
			wyd(food, "after", 1000, end.plusDays(1).toString());
			Wydatki w = start(Wydatki.class, null);
			assertEquals("poczatek " + p, 2, ((ListView) w.findViewById(android.R.id.list)).getAdapter().getCount());
			assertEquals("poczatek " + p, "3.00", text(w, R.id.tvSumaWyd));
			Rap1Kat k = start(Rap1Kat.class, null);
			assertEquals("poczatek " + p, "3.00", text(k, R.id.tvSumaWydR));
			WydWgLimit l = start(WydWgLimit.class, null);
			assertEquals("poczatek " + p, "3.00", text(l, R.id.tvSumaWydR));
		}
	}
}
