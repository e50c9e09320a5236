/*
 * Robolectric tests that drive the app's recurring-expense, limit and plan screens against a real
 * SQLite database and check what each action stored. setUp opens BazaWydatkow and seeds one
 * category, and each test adds its own rows through the same object. Screens are started through
 * start(), which runs posted main-looper work before returning. One screen is chained to the next
 * by taking the intent it started from next(), and context-menu picks are simulated with
 * context(). Results are read back with raw SQL through one(), and the list contents are read as
 * text rendered from each row's adapter view.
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
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

/** Recurring expenses (Zaplanowane), limits (Limityw) and plans (Plan). */
@RunWith(RobolectricTestRunner.class)
public class PlanningTest {

	// Context-menu ids of Zaplanowane (confirm, skip, delete, edit, photo, photo delete) and Plan.
	private static final int CONFIRM = Menu.FIRST + 1, SKIP = Menu.FIRST + 2, DELETE = Menu.FIRST + 3,
			EDIT = Menu.FIRST + 4, PHOTO = Menu.FIRST + 5, PHOTO_DEL = Menu.FIRST + 6;
	/**
	 * Plan menu ids start one lower than the Zaplanowane ids above, so PLAN_EDIT has the same
	 * value as CONFIRM; pass each screen only its own constants.
	 */
	private static final int PLAN_DELETE = Menu.FIRST, PLAN_EDIT = Menu.FIRST + 1, PLAN_COPY = Menu.FIRST + 2;

	private Context app;
	private BazaWydatkow db;
	/**
	 * Row id of the "Food" category created in setUp; most tests file their expenses and plans
	 * under it.
	 */
	private long food;
	/**
	 * Today's date as yyyy-MM-dd in the default time zone, the same text form the tables store and
	 * SQLite's date() returns, so it can be compared and spliced into SQL directly.
	 */
	private String today;

	@Before
	public void setUp() throws Exception {
		// FileProvider caches the photo roots of the first test that used it in a static map, but
		// each test runs in its own folders: forget them.
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		app = RuntimeEnvironment.getApplication();
		db = new BazaWydatkow(app);
		db.open();
		// The id returned here is kept so later SQL asserts can compare id_kat against it.
		food = db.dodajKategorie("Food", null, "S", "#ff0000");
		today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ---- helpers

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume, and idle() then runs
		// whatever those steps posted, so the lists are filled before the test reads them.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	private <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app, cls));
	}

	/**
	 * The main looper is paused under Robolectric, so posted work runs only when this drains it;
	 * every click that posts follow-up work is followed by a call here before asserting.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the activity started, checked against the expected class. */
	private static Intent next(Activity a, Class<?> cls) {
		// getNextStartedActivity removes the intent from the queue, so each call consumes one
		// started screen; the returned intent is reused to start that screen with its extras.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("no screen started", i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** A context-menu pick on the list row with this id, as the long-press menu hands it over. */
	private static void context(Activity a, int itemId, long rowId) {
		// Only the row id is meaningful here; the target view is null and the position is 0.
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0, rowId);
		// The handlers read the chosen row from getMenuInfo(), which a plain RoboMenuItem does not
		// supply, hence the override.
		a.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		idle();
	}

	/**
	 * Opens a separate read-only connection to the app's database file, so asserts see whatever
	 * the screens committed. Returns the first column of the first row as text, or null when there
	 * is no row or the value is null. The connection is closed in finally even when the query
	 * fails.
	 */
	private String one(String sql) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("db_wydatki").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = d.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			d.close();
		}
	}

	/**
	 * Walks the view tree depth-first and appends each TextView's text followed by '|'. A view
	 * that is not VISIBLE contributes nothing, and neither do its children. Because the texts of
	 * neighbouring views are joined this way, a check like contains("|25|%") matches a view
	 * showing "25" followed by one showing "%".
	 */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The texts shown in one list row. */
	private static String row(Activity a, int position) {
		// Renders the row afresh with no convertView, so the result does not depend on which rows
		// the ListView has laid out.
		ListView l = a.findViewById(android.R.id.list);
		return texts(l.getAdapter().getView(position, null, l));
	}

	/** The category names of the list rows, in order. */
	private static String names(Activity a) {
		// Every row must contain R.id.text1planopis, or the cast and lookup fail.
		ListView l = a.findViewById(android.R.id.list);
		StringBuilder sb = new StringBuilder();
		for (int p = 0; p < l.getCount(); p++) {
			View v = l.getAdapter().getView(p, null, l);
			sb.append(((TextView) v.findViewById(R.id.text1planopis)).getText()).append('|');
		}
		return sb.toString();
	}

	private static File photo(Context a, String name) {
		// The file name is the recurring row's id, or "def" for a photo taken before the row
		// exists.
		return new File(a.getExternalFilesDir(""), "/wydatki_db/pic/zapl/" + name + ".jpg");
	}

	// ---- recurring expenses

	@Test
	public void addRecurringFromHomeTile() throws Exception {
		db.dodajOsobe("Ann", "#00ff00");
		PierwszaKarta home = start(PierwszaKarta.class);
		home.findViewById(R.id.bPlanW).performClick();
		Zaplanowane list = start(Zaplanowane.class, next(home, Zaplanowane.class));
		shadowOf(list).clickMenuItem(R.id.mDodaj);
		Dwydatekzapl add = start(Dwydatekzapl.class, next(list, Dwydatekzapl.class));

		// Three decimals on purpose: the stored amount reads "50" and the total shows "50.00", as
		// the asserts below check.
		add.kwota.setText("49.999");
		add.opis.setText("gym");
		// The spinner position is what gets stored as czestotliwosc; position 7 is saved as 7 and
		// listed as "Every 7 days".
		add.spin3.setSelection(7);
		add.spinosoby.setSelection(1);
		add.data.performClick();
		idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Sets the picker to the 1st of the current month; the expected text is today's "yyyy-MM-"
		// prefix plus "01", for example "2024-05-" + "01".
		Calendar now = Calendar.getInstance();
		((DatePicker) d.findViewById(R.id.dpData)).updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String first = today.substring(0, 8) + "01";
		assertEquals(first, add.data.getText().toString());
		add.photob.performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(add).getNextStartedActivity().getAction());
		Files.write(photo(add, "def").toPath(), new byte[]{1, 2, 3});
		shadowOf(add).clickMenuItem(R.id.mOk);

		assertEquals("50|gym|" + first + "|7|" + food + "|2", one("select kwotaz||'|'||opisz||'|'||dataz||'|'||czestotliwosc||'|'||id_kat||'|'||id_osoby from wydatkiz"));
		Zaplanowane back = start(Zaplanowane.class, next(add, Zaplanowane.class));
		assertTrue(photo(back, one("select _id from wydatkiz")).exists());
		assertTrue(row(back, 0), row(back, 0).contains("gym|") && row(back, 0).contains("Every 7 days|Ann|"));
		assertEquals("50.00", ((TextView) back.findViewById(R.id.tvSumaWyd)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the photo as the start command does
	public void editRecurringSavesSameRow() throws Exception {
		long fun = db.dodajKategorie("Fun", null, "Z", "#00ff00");
		db.dodajOsobe("Ann", "#00ff00");
		long id = db.dodajWydatekZ(String.valueOf(fun), "rent", 500.0, today, 1, 3, 2);
		File pic = photo(app, String.valueOf(id));
		pic.getParentFile().mkdirs();
		// Writes a real 4x4 JPEG because the edit screen decodes the photo, and the ImageView must
		// end up with a drawable.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", pic);
		Zaplanowane list = start(Zaplanowane.class);
		context(list, EDIT, id);
		Ewydatekz edit = start(Ewydatekz.class, next(list, Ewydatekz.class));
		assertNotNull(((ImageView) edit.findViewById(R.id.iPhoto)).getDrawable());

		assertEquals("rent", edit.opis.getText().toString());
		assertEquals("500", edit.kwota.getText().toString());
		assertEquals(today, edit.data.getText().toString());
		assertEquals(3, edit.spin3.getSelectedItemPosition());
		assertEquals(fun, edit.spin.getSelectedItemId());
		assertEquals(2, edit.spinosoby.getSelectedItemId());
		edit.kwota.setText("650");
		edit.spin3.setSelection(6);
		shadowOf(edit).clickMenuItem(R.id.mOk);

		// Saving an edit must update the existing row, not insert a second one, so the count stays
		// at 1.
		assertEquals("1", one("select count(*) from wydatkiz"));
		assertEquals("650|rent|6|" + fun + "|1|2", one("select kwotaz||'|'||opisz||'|'||czestotliwosc||'|'||id_kat||'|'||id_konta||'|'||id_osoby from wydatkiz where _id=" + id));
		next(edit, Zaplanowane.class);
	}

	@Test
	public void confirmPostsExpenseAndSchedulesNext() {
		// Frequency 0 moves the date on by one month.
		long id = db.dodajWydatekZ(String.valueOf(food), "rent", 500.0, today, 1, 0, 1);
		Zaplanowane list = start(Zaplanowane.class);
		context(list, CONFIRM, id);

		assertEquals("1", one("select count(*) from wydatki"));
		assertEquals("500|rent|" + food, one("select kwota||'|'||opis||'|'||id_kat from wydatki where data=current_date"));
		assertEquals("1", one("select count(*) from wydatkiz"));
		// The expected next date is computed in SQLite: one month on, but no later than the last
		// day of the next month. From 2024-01-31, '+1 month' gives 2024-03-02, the month-end bound
		// gives 2024-02-29, and min picks 2024-02-29. From 2024-05-15 both terms lead to
		// 2024-06-15.
		assertEquals(one("select min(date('" + today + "','+1 month'), date('" + today + "','start of month','+2 month','-1 day'))"),
				one("select dataz from wydatkiz"));
	}

	@Test
	public void skipMovesWithoutPosting() {
		// Frequency 8 moves the date by 14 days: 2024-03-10 becomes 2024-03-24, and no expense is
		// posted.
		long id = db.dodajWydatekZ(String.valueOf(food), "rent", 500.0, "2024-03-10", 1, 8, 1);
		Zaplanowane list = start(Zaplanowane.class);
		context(list, SKIP, id);

		assertEquals("0", one("select count(*) from wydatki"));
		assertEquals("2024-03-24|1", one("select dataz||'|'||count(*) from wydatkiz"));
	}

	@Test
	public void photoViewDeleteAndRowDelete() throws Exception {
		long id = db.dodajWydatekZ(String.valueOf(food), "rent", 500.0, today, 1, 0, 1);
		Zaplanowane list = start(Zaplanowane.class);
		File f = photo(list, String.valueOf(id));
		f.getParentFile().mkdirs();
		assertTrue(f.createNewFile());

		context(list, PHOTO, id);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());

		context(list, PHOTO_DEL, id);
		assertFalse(f.exists());

		context(list, DELETE, id);
		assertEquals("0", one("select count(*) from wydatkiz"));
	}

	@Test
	public void everyFrequencyGivesItsNextDateMonthEndsIncluded() {
		// The expected next date for each frequency 0..9, starting from 2024-01-31. Frequencies 0
		// to 6 add 1, 2, 3, 4, 5, 6 and 12 months, each clamped to the month's last day. Frequency
		// 7 adds 7 days and frequency 8 adds 14. For frequency 9 the query yields null, so no
		// dated row with that description remains.
		String[] next = {"2024-02-29", "2024-03-31", "2024-04-30", "2024-05-31", "2024-06-30", "2024-07-31",
				"2025-01-31", "2024-02-07", "2024-02-14", null};
		long[] ids = new long[10];
		for (int c = 0; c < 10; c++) {
			ids[c] = db.dodajWydatekZ(String.valueOf(food), "c" + c, 10.0 + c, "2024-01-31", 1, c, 1);
		}
		long leap = db.dodajWydatekZ(String.valueOf(food), "leap", 1.0, "2024-02-29", 1, 6, 1);
		Zaplanowane list = start(Zaplanowane.class);
		for (int c = 0; c < 10; c++) {
			context(list, CONFIRM, ids[c]);
			// Each confirm posts exactly one expense, so after index c there are c + 1 in total.
			assertEquals("c" + c, String.valueOf(c + 1), one("select count(*) from wydatki"));
			assertEquals("c" + c, "1", one("select count(*) from wydatki where opis='c" + c + "'"));
			assertEquals("c" + c, next[c], one("select dataz from wydatkiz where opisz='c" + c + "'"));
		}
		context(list, SKIP, leap);
		// A 12-month frequency from the leap day clamps to 2025-02-28, and skipping posts nothing,
		// so the count stays at 10.
		assertEquals("2025-02-28", one("select dataz from wydatkiz where opisz='leap'"));
		assertEquals("10", one("select count(*) from wydatki"));
	}

	@Test
	public void periodFilterShowsThisMonthNextMonthOrAll() {
		db.dodajWydatekZ(String.valueOf(food), "now", 1.0, today, 1, 0, 1);
		// Dated three days into next month, so only the next-month filter counts it.
		db.dodajWydatekZ(String.valueOf(food), "next", 20.0, one("select date('" + today + "','start of month','+1 month','+3 days')"), 1, 0, 1);
		db.dodajWydatekZ(String.valueOf(food), "later", 300.0, one("select date('" + today + "','start of month','+4 month')"), 1, 0, 1);
		Zaplanowane list = start(Zaplanowane.class);
		TextView sum = list.findViewById(R.id.tvSumaWyd);
		// The filter positions are this month, next month and all: 1, 20 and 1 + 20 + 300 = 321.
		// Commas are stripped to ignore grouping separators.
		String[] want = {"1.00", "20.00", "321.00"};
		for (int p = 0; p < 3; p++) {
			list.filterSpinner.setSelection(p);
			idle();
			assertEquals(want[p], sum.getText().toString().replace(",", ""));
		}
	}

	// ---- limits

	@Test
	public void limitsFromHomeTileSetLimitByTappingRow() {
		db.dodajWydatek(String.valueOf(food), "bread", 30.0, today, 1, 1);
		// 60 and 40 in the two previous months give the average of 50.00 shown in the dialog. The
		// 30 spent this month is not part of that figure.
		db.dodajWydatek(String.valueOf(food), "old", 60.0, one("select date('now','start of month','-2 month')"), 1, 1);
		db.dodajWydatek(String.valueOf(food), "old", 40.0, one("select date('now','start of month','-1 month')"), 1, 1);
		PierwszaKarta home = start(PierwszaKarta.class);
		home.findViewById(R.id.bPlanLim).performClick();
		Limityw lim = start(Limityw.class, next(home, Limityw.class));

		ListView l = lim.findViewById(android.R.id.list);
		int pos = -1;
		// The loop does not break, so pos ends at the last row that shows Food.
		for (int p = 0; p < l.getCount(); p++) {
			if (row(lim, p).contains("|Food|")) {
				pos = p;
			}
		}
		assertTrue(texts(l), pos >= 0);
		l.performItemClick(l.getChildAt(pos), pos, l.getItemIdAtPosition(pos));
		idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText et = d.findViewById(R.id.etKategoriakd);
		// Food has no limit yet, so the field opens at "0".
		assertEquals("0", et.getText().toString());
		assertEquals(app.getString(R.string.srednialimit) + " 50.00", ((TextView) d.findViewById(R.id.tvSredniaLimit)).getText().toString());
		// Empty input and a lone "." are both refused, and the dialog stays open; only "120" is
		// saved.
		et.setText("");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(app.getString(R.string.niewypelniono), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		et.setText(".");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(d.isShowing());
		et.setText("120");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("120", one("select limitw from kategorie where _id=" + food));
		String shown = row(lim, pos);
		// 30 spent against a limit of 120 is 25%.
		assertTrue(shown, shown.contains("120.00") && shown.contains("|25|%"));
		String sim = ((TextView) lim.findViewById(R.id.tvStale)).getText().toString();
		assertTrue(sim, sim.contains("(25%)") && sim.contains("120.00"));
	}

	@Test
	public void limitPercentageFiltersSortAndSimulation() {
		long fun = db.dodajKategorie("Fun", null, "Z", "#00ff00");
		long misc = db.dodajKategorie("Misc", null, "S", "#0000ff");
		long bills = db.dodajKategorie("Bills", null, "S", "#ffffff");
		db.updateLimit(food, 100.0);
		db.updateLimit(fun, 200.0);
		db.updateLimit(bills, 100.0);
		db.dodajWydatek(String.valueOf(food), "a", 150.0, today, 1, 1);
		db.dodajWydatek(String.valueOf(fun), "b", 50.0, today, 1, 1);
		db.dodajWydatek(String.valueOf(misc), "c", 10.0, today, 1, 1);
		db.dodajWydatek(String.valueOf(bills), "d", 10.0, today, 1, 1);
		// This Fun expense falls in last month, so it must not count towards the current figures.
		db.dodajWydatek(String.valueOf(fun), "old", 999.0, one("select date('" + today + "','-1 month','start of month')"), 1, 1);
		Limityw lim = start(Limityw.class);

		// Each expected list follows from the data. Position 0 lists the three "S" categories and
		// position 1 the "S" ones with a limit. Positions 2 and 3 list only Fun, the "Z" one.
		// Position 4 lists only Food, at 150 against 100, and position 5 lists Bills and Fun, both
		// under their limits.
		String[] want = {"Bills|Food|Misc|", "Bills|Food|", "Fun|", "Fun|", "Food|", "Bills|Fun|"};
		for (int p = 0; p < want.length; p++) {
			lim.filterSpinner.setSelection(p);
			idle();
			assertEquals("filter " + p, want[p], names(lim));
		}
		lim.filterSpinner.setSelection(0);
		idle();
		// Row 1 is Food, where 150 spent against 100 gives 150%.
		assertTrue(row(lim, 1), row(lim, 1).contains("|150|%"));

		shadowOf(lim).clickMenuItem(R.id.mSort);
		// After sorting, Food, which has spent the most, comes first.
		assertEquals("Food|Bills|Misc|", names(lim));
		shadowOf(lim).clickMenuItem(R.id.mWidok);
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("widoklimit", ""));
		assertEquals("Food|Bills|Misc|", names(lim));

		String sim = ((TextView) lim.findViewById(R.id.tvStale)).getText().toString().replace(",", "");
		// The limits sum to 200 for the "S" group (100 + 100) and 200 for Fun, 400 in all. The
		// spending is 150 + 10 + 10 = 170 plus 50, or 220, and 220 / 400 = 55%.
		assertTrue(sim, sim.contains("200.00 + 200.00 = 400.00") && sim.contains("(55%): 170.00 + 50.00 = 220.00"));

		lim.filterSpinner.setSelection(3);
		idle();
		// Leaving with Back must keep the chosen filter, since a new instance opens at position 3
		// showing only Fun.
		lim.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(lim.isFinishing());
		Limityw again = start(Limityw.class);
		assertEquals(3, again.filterSpinner.getSelectedItemPosition());
		assertEquals("Fun|", names(again));
	}

	// ---- plans

	@Test
	public void addPlanFromLimitsShowsSpent() {
		db.dodajWydatek(String.valueOf(food), "bread", 40.0, today, 1, 1);
		Limityw lim = start(Limityw.class);
		lim.findViewById(R.id.tvTytRap2).performClick();
		Plan plan = start(Plan.class, next(lim, Plan.class));
		shadowOf(plan).clickMenuItem(R.id.mDodaj);
		DPlan add = start(DPlan.class, next(plan, DPlan.class));

		// Position 1 selects Food, as the stored id_kat confirms.
		add.spin.setSelection(1);
		add.kwota.setText("200");
		shadowOf(add).clickMenuItem(R.id.mOk);

		// Both plan dates default to today when none is chosen.
		assertEquals("200|" + today + "|" + today + "|" + food, one("select plan_kwota||'|'||plan_od||'|'||plan_do||'|'||id_kat from plan"));
		Plan back = start(Plan.class, next(add, Plan.class));
		String shown = row(back, 0);
		// 40 spent against a plan of 200 shows as 20%.
		assertTrue(shown, shown.contains("200.00|") && shown.contains(today + "|") && shown.contains("40.00|") && shown.contains("|20|%"));
		// The expense is dated today: the row still shows its plan's category and colour letter.
		assertTrue(shown, shown.contains("F|") && shown.contains("Food|"));
	}

	@Test
	public void editCopyAndDeletePlan() {
		// The arguments are the category, the amount, then the from and to dates.
		long id = db.dodajPlan(String.valueOf(food), 300.0, "2024-01-01", "2024-01-31");
		Plan plan = start(Plan.class);
		context(plan, PLAN_EDIT, id);
		EPlan edit = start(EPlan.class, next(plan, EPlan.class));
		assertEquals("300", edit.kwota.getText().toString());
		assertEquals("2024-01-31", edit.datado.getText().toString());
		edit.kwota.setText("350");
		shadowOf(edit).clickMenuItem(R.id.mOk);
		// Editing keeps a single plan row with the new amount and the same category.
		assertEquals("1|350|" + food, one("select count(*)||'|'||plan_kwota||'|'||id_kat from plan"));

		plan = start(Plan.class, next(edit, Plan.class));
		context(plan, PLAN_COPY, id);
		CPlan copy = start(CPlan.class, next(plan, CPlan.class));
		copy.kwota.setText("90");
		shadowOf(copy).clickMenuItem(R.id.mOk);
		assertEquals("2", one("select count(*) from plan"));
		// The copy is a new row that keeps the original's dates and category but takes the new
		// amount.
		assertEquals("90|2024-01-01|2024-01-31|" + food, one("select plan_kwota||'|'||plan_od||'|'||plan_do||'|'||id_kat from plan where _id<>" + id));

		plan = start(Plan.class, next(copy, Plan.class));
		// Deleting removes only the original plan, so the copy remains.
		context(plan, PLAN_DELETE, id);
		assertEquals("1", one("select count(*) from plan"));
		assertNull(one("select _id from plan where _id=" + id));
	}
}
