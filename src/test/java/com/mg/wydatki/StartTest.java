/*
 * Robolectric tests drive the app's start path, from the launcher activity Password to the home
 * screen PierwszaKarta, and then the home screen's totals, charts, tiles, drawer, start
 * preferences, recurring-expense confirmation, alarms and backup on back press. Each test seeds
 * the default SharedPreferences and the database through BazaWydatkow before building the activity
 * with home(), because the home screen reads both while it is created. Navigation is checked with
 * next(), which takes the next started intent from the activity's shadow. Each call consumes one
 * intent, so the order of clicks and checks inside a test matters.
 */
package com.mg.wydatki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The start: launcher → Password → home screen PierwszaKarta, and what the home screen does. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Taken fresh in setUp before every test, so data written in one test is not read by another.
	 */
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Dates are stored as yyyy-MM-dd strings, so entries dated with this fall in the current
	 * period that the home screen sums.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private PierwszaKarta home() {
		PierwszaKarta home = Robolectric.buildActivity(PierwszaKarta.class).setup().get();
		// Runs the tasks the activity posted to the main looper during setup, so the views hold
		// their final values before the assertions read them.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the short class name without its leading dot, so ".PierwszaKarta" becomes
	 * "PierwszaKarta". Gives null when nothing was started.
	 */
	private static String next(android.app.Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	@Test
	public void launcherWithoutPinGoesStraightToHome() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
		// The launcher intent must resolve to Password first, so the start path always passes
		// through the PIN screen.
		assertEquals(Password.class.getName(), found.get(0).activityInfo.name);
		Password p = Robolectric.buildActivity(Password.class, launcher).setup().get();
		// The application object is the app's AdActivity class, as declared for the package.
		assertTrue(app.getApplicationContext() instanceof AdActivity);
		// No "pass" preference is stored, so Password forwards to the home screen at once.
		assertEquals("PierwszaKarta", next(p));
	}

	@Test
	public void pinRefusesAWrongOneAndOpensHomeWithTheRightOne() {
		// commit writes synchronously, so Password sees the PIN when it is created.
		prefs.edit().putString("pass", "4321").commit();
		Password p = Robolectric.buildActivity(Password.class).setup().get();
		// While a PIN is set, nothing may be started before a correct entry.
		assertNull(next(p));
		EditText pin = p.findViewById(R.id.epass);
		pin.setText("1111");
		p.findViewById(R.id.bpass).performClick();
		assertNull(next(p));
		assertEquals(app.getString(R.string.errpass), ShadowToast.getTextOfLatestToast());
		pin.setText("4321");
		p.findViewById(R.id.bpass).performClick();
		assertEquals("PierwszaKarta", next(p));
	}

	@Test
	public void homeShowsTotalsOfActiveAccountsAndEntriesToConfirm() {
		// The expected totals come from: account 1 has income 1000 minus expense 12.5, which gives
		// 987.50. The 100 on "Old" is left out because that account was made inactive. The
		// scheduled 300 shows separately, and 987.50 - 300 = 687.50 remains available.
		BazaWydatkow db = new BazaWydatkow(app).open();
		db.dodajKategorie("Food", 0.0, "Z", "#F44336");
		db.dodajKategorieD("Salary", 0.0, "#2196F3");
		long old = db.dodajKonto("Old");
		db.updateStatusKontaN(old);
		db.dodajWydatek(db.wezIdKateg("Food"), "bread", 12.5, today(), 1, 1);
		db.dodajWydatek(db.wezIdKateg("Food"), "tv", 100.0, today(), old, 1);
		db.dodajDochod(db.wezIdKategD("Salary"), "pay", 1000.0, today(), 1, 1);
		db.dodajWydatekZ(db.wezIdKateg("Food"), "rent", 300.0, today(), 1, 9, 1);

		PierwszaKarta home = home();
		assertEquals("987.50", text(home, R.id.tvSogW));
		assertEquals("300.00", text(home, R.id.tvSmW));
		assertEquals("687.50", text(home, R.id.tvSmWAv));
		assertEquals("12.50", text(home, R.id.bmWyd));
		assertEquals("12.50", text(home, R.id.bmWyd2));
		// Amounts of a thousand or more are shown with a grouping separator and two decimals.
		assertEquals("1,000.00", text(home, R.id.bmDoch));
		assertEquals("1,000.00", text(home, R.id.bmDoch2));
		// The "to confirm" line blinks between grey and red instead of the theme's text colour.
		int blink = ((TextView) home.findViewById(R.id.bDoPotw)).getCurrentTextColor();
		// Either blink state is accepted, because the colour depends on when the text is read.
		assertTrue(Integer.toHexString(blink), blink == 0xFF424242 || blink == 0xFFFF0000);
	}

	@Test
	public void homeChartsShowTheLastDaysByDefault() {
		BazaWydatkow db = new BazaWydatkow(app).open();
		db.dodajKategorie("Food", 0.0, "Z", "#F44336");
		db.dodajKategorieD("Salary", 0.0, "#2196F3");
		// One day earlier is 86400000 ms. That keeps the entry inside the default 30-day window.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		db.dodajWydatek(db.wezIdKateg("Food"), "bread", 4.0, yesterday, 1, 1);
		db.dodajDochod(db.wezIdKategD("Salary"), "pay", 9.0, yesterday, 1, 1);
		// Defaults: expenses of the last 30 days shown (graphw 0), income chart hidden (graphd 2).
		PierwszaKarta home = home();
		com.github.mikephil.charting.charts.BarChart expenses = home.findViewById(R.id.graphid);
		assertEquals(View.VISIBLE, expenses.getVisibility());
		assertEquals(4.0f, expenses.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001);
		assertEquals(View.GONE, home.findViewById(R.id.graphidd).getVisibility());
	}

	@Test
	public void tilesOpenTheirScreensAndTheListsChosenInSettings() {
		// Each row holds a preference key, its value and the screen expected when the matching
		// tile is tapped.
		String[][] lists = {{"list", "0", "Wydatki"}, {"list", "1", "Rap1Kat"}, {"list", "2", "WydWgLimit"}, {"list", "3", "Rap1dni"},
				{"listd", "0", "Dochody"}, {"listd", "1", "Rap7Kat"}, {"listd", "2", "Rap7dni"}};
		PierwszaKarta home = home();
		for (String[] l : lists) {
			prefs.edit().putString(l[0], l[1]).commit();
			// "list" decides where the expenses tile leads, and "listd" decides where the income
			// tile leads.
			home.findViewById(l[0].equals("list") ? R.id.bWydatki : R.id.bDochody).performClick();
			assertEquals(l[0] + "=" + l[1], l[2], next(home));
		}
		// Parallel arrays: tile i must open screens[i].
		int[] tiles = {R.id.bKategorie, R.id.bPlanW, R.id.bPlanLim, R.id.bRaporty, R.id.bKopia, R.id.bAddw, R.id.bAddd};
		String[] screens = {"TypyKategorie", "Zaplanowane", "Limityw", "Raporty", "Kopia", "Dwydatek", "Ddochod"};
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i], next(home));
		}
		shadowOf(home).clickMenuItem(R.id.mInfo);
		assertEquals("Prefs", next(home));
		shadowOf(home).clickMenuItem(R.id.mKonto);
		assertEquals("Konta", next(home));
	}

	@Test
	public void drawerOpensAboutAndTheThemePickerRestartsInTheChosenTheme() {
		PierwszaKarta home = home();
		NavigationView drawer = home.findViewById(R.id.navigation_view);
		MenuItem about = drawer.getMenu().findItem(R.id.navi1);
		drawer.getMenu().performIdentifierAction(R.id.navi1, 0);
		assertNotNull(about);
		assertEquals("About", next(home));
		drawer.getMenu().performIdentifierAction(R.id.navi2, 0);
		// navi2 starts an ACTION_VIEW intent rather than an app screen, so only its action is
		// checked.
		assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
		drawer.getMenu().performIdentifierAction(R.id.a998, 0);

		drawer.getMenu().performIdentifierAction(R.id.themenavi, 0);
		ColorPickerDialog2 picker = (ColorPickerDialog2) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		GridView grid = picker.findViewById(R.id.gridViewColors);
		// Lets pending main-looper work finish before the colour grid's adapter is read.
		shadowOf(Looper.getMainLooper()).idle();
		int red = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ((Integer) grid.getAdapter().getItem(i) == android.graphics.Color.parseColor("#F44336")) {
				red = i;
			}
		}
		// Clicks the swatch whose colour equals #F44336. That colour maps to theme "2"; "1" is the
		// fallback when the preference is unset.
		grid.performItemClick(grid.getAdapter().getView(red, null, grid), red, red);
		assertEquals("2", prefs.getString("theme", "1"));
		// A theme change finishes the home screen and starts it again so that the new theme takes
		// effect.
		assertTrue(home.isFinishing());
		assertEquals("PierwszaKarta", next(home));
		// A newly built home screen reads the stored theme, so colorPrimary must resolve to
		// primary2.
		PierwszaKarta again = home();
		android.util.TypedValue primary = new android.util.TypedValue();
		again.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
		assertEquals(app.getResources().getColor(R.color.primary2), primary.data);
	}

	@Test
	public void startPreferencesAndWidgetsOpenTheirScreens() {
		// "start" chooses the screen opened on launch: "1" opens Rap1Kat and "2" opens Dwydatek.
		prefs.edit().putString("start", "1").commit();
		assertEquals("Rap1Kat", next(home()));
		prefs.edit().putString("start", "2").commit();
		assertEquals("Dwydatek", next(home()));
		// A "startwidget" of "0" opens Dwydatek once, and the home screen then resets it to "1",
		// so the next launch does not repeat it.
		prefs.edit().putString("start", "0").putString("startwidget", "0").commit();
		assertEquals("Dwydatek", next(home()));
		assertEquals("1", prefs.getString("startwidget", ""));
		prefs.edit().putString("startwidgetd", "0").commit();
		assertEquals("Ddochod", next(home()));
		assertEquals("1", prefs.getString("startwidgetd", ""));
		// With "start" at "0" and both widget flags reset, a launch opens no other screen.
		assertNull(next(home()));
	}

	@Test
	public void openingConfirmsDueRecurringExpensesAndSetsTheAlarms() {
		BazaWydatkow db = new BazaWydatkow(app).open();
		db.dodajKategorie("Food", 0.0, "Z", "#F44336");
		// The scheduled expense's date has already passed, and "przepisz" is "0", so opening the
		// home screen should confirm it.
		db.dodajWydatekZ(db.wezIdKateg("Food"), "rent", 300.0, "2024-01-15", 1, 0, 1);
		prefs.edit().putString("przepisz", "0").commit();

		home();
		// Opens the app's SQLite file directly. The check must find one 300 expense dated today
		// and the schedule moved forward by one month.
		Cursor c = app.openOrCreateDatabase("db_wydatki", 0, null)
				.rawQuery("select (select count(*) from wydatki where kwota=300 and data=date('now')), (select dataz from wydatkiz)", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		assertEquals("2024-02-15", c.getString(1));
		c.close();

		List<String> targets = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms()) {
			targets.add(shadowOf(a.operation).getSavedIntent().getComponent().getShortClassName());
			// Every scheduled alarm must repeat once a day.
			assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
		}
		// containsAll lets other alarms exist without failing the check. The list is printed if
		// the check fails.
		assertTrue(targets.toString(), targets.containsAll(List.of(".CheckWydatki", ".CheckWydatki2", ".CheckWydatki3", ".CheckWidget")));
	}

	@Test
	public void backCopiesTheDatabaseToTheBackupFolder() {
		BazaWydatkow db = new BazaWydatkow(app).open();
		db.dodajKategorie("Food", 0.0, "Z", "#F44336");
		db.dodajWydatek(db.wezIdKateg("Food"), "a", 1.0, today(), 1, 1);
		PierwszaKarta home = home();
		// Back press copies the database file to autosave.backup under the external files folder
		// and finishes the activity. Equal file lengths stand for a full copy.
		home.onBackPressed();
		File backup = new File(app.getExternalFilesDir(""), "wydatki_db/autosave.backup");
		assertEquals(app.getDatabasePath("db_wydatki").length(), backup.length());
		assertTrue(home.isFinishing());
	}
}
