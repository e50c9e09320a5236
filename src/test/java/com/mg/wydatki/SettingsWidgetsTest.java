/*
 * Drives settings, about, backup, reminders, widgets and the rate prompt through the screens a
 * user passes, with the main looper paused so every step ends in idle(). follow() turns the Intent
 * an activity just started into a running activity, and launch() chains Password into
 * PierwszaKarta, so each test reaches a screen as the app does. Settings change through the Prefs
 * dialogs via open(), choose() and pick() and are read back from the default SharedPreferences;
 * data is seeded with BazaWydatkow or raw SQLite on db_wydatki. fire() delivers an armed alarm's
 * Intent as AlarmManager would, and WidgetHost lets provider-wide widget updates reach the test's
 * widgets.
 */
package com.mg.wydatki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Settings, about, backup, reminders, widgets and the rate prompt, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = SettingsWidgetsTest.WidgetHost.class)
public class SettingsWidgetsTest {

	/** Robolectric's AppWidgetManager drops updates sent by provider name; a launcher applies them to every widget of it. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * JUnit makes one instance per test, so each test reads the application Robolectric set up for
	 * it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default preferences the settings screen writes, read back to check stored values and
	 * flags.
	 */
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

	private static void idle() {
		// The class runs in PAUSED looper mode, so posted work happens only when this is called.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Intent intent) throws Exception {
		// A missing start fails here by assertion rather than by a NullPointerException below.
		assertNotNull(intent);
		// The Intent must name its component; the cast to T is unchecked, so a wrong expected type
		// surfaces as a ClassCastException at the caller.
		T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		idle();
		return a;
	}

	/** The launcher: Password, then (no PIN) the home screen. */
	private PierwszaKarta launch() throws Exception {
		// With no PIN stored, Password starts the home screen at once; each call makes new
		// activities, which the rate prompt test counts as separate launches.
		Password pw = follow(new Intent(app, Password.class));
		return follow(shadowOf(pw).getNextStartedActivity());
	}

	private Prefs settings(PierwszaKarta home) throws Exception {
		// The mInfo menu item of the home screen opens the Prefs screen.
		shadowOf(home).clickMenuItem(R.id.mInfo);
		return follow(shadowOf(home).getNextStartedActivity());
	}

	private static AlertDialog open(Prefs prefs, String key) {
		PreferenceScreen s = prefs.getPreferenceScreen();
		// Clicks the list row at the index of the preference with this key; the dialog returned is
		// the latest one ShadowDialog saw.
		for (int i = 0; i < s.getPreferenceCount(); i++) {
			if (key.equals(s.getPreference(i).getKey())) {
				prefs.getListView().performItemClick(null, i, i);
			}
		}
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void choose(Prefs prefs, String key, int entry) {
		// entry is an index into the preference's choices: sortw entry 1 stores "1" and shows "By
		// amount".
		open(prefs, key).getListView().performItemClick(null, entry, entry);
		idle();
	}

	private static void pick(Prefs prefs, String key, int value) {
		AlertDialog d = open(prefs, key);
		// The first NumberPicker among the dialog's views gets the value; the positive button
		// stores it.
		find(d.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(value);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static <T extends View> List<T> find(View v, Class<T> type) {
		// Depth-first, root first, children in order; the root itself counts when it is of the
		// type.
		List<T> found = new ArrayList<>();
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		// Positive offsets go forward: day(1) is tomorrow, day(-2) two days ago.
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private BazaWydatkow db() {
		// Callers close it once seeded, before the app opens the same file.
		BazaWydatkow db = new BazaWydatkow(app);
		db.open();
		return db;
	}

	private long count(String table) {
		// Opens db_wydatki read-write (flags 0) apart from the app's helper and closes it at once,
		// so no handle stays open across a restore.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("db_wydatki").getPath(), null, 0);
		long n = android.database.DatabaseUtils.queryNumEntries(d, table);
		d.close();
		return n;
	}

	/** Sends the broadcast of the alarm the home screen armed for this receiver, as AlarmManager would. */
	private void fire(Class<? extends BroadcastReceiver> receiver) throws Exception {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			// The saved Intent of the alarm's PendingIntent names the receiver; the first alarm
			// for that class is used.
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (i.getComponent().getClassName().equals(receiver.getName())) {
				// Each armed reminder must repeat daily.
				assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
				// A new receiver instance gets the alarm's Intent, as the system would deliver it;
				// this needs a public no-argument constructor.
				receiver.newInstance().onReceive(app, i);
				return;
			}
		}
		throw new AssertionError("no alarm for " + receiver.getSimpleName());
	}

	private List<Notification> posted() {
		List<Notification> list = new ArrayList<>();
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			// Only notifications on the "wydatki" channel count.
			if ("wydatki".equals(n.getChannelId())) {
				list.add(n);
			}
		}
		return list;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void settingsShowCurrentValuesAndStoreChoices() throws Exception {
		Prefs prefs = settings(launch());
		PreferenceScreen s = prefs.getPreferenceScreen();
		// Eighteen preferences; each except "pass" has a summary that begins with the ustaw text
		// and a space and never contains "null".
		assertEquals(18, s.getPreferenceCount());
		for (int i = 0; i < s.getPreferenceCount(); i++) {
			if (!s.getPreference(i).getKey().equals("pass")) {
				String summary = String.valueOf(s.getPreference(i).getSummary());
				assertTrue(s.getPreference(i).getKey() + ": " + summary, summary.startsWith(app.getString(R.string.ustaw) + " ") && !summary.contains("null"));
			}
		}
		assertEquals("Current: Home screen", s.findPreference("start").getSummary());

		// The picked value is both stored as an int and echoed in the summary; LimPow adds a
		// percent sign.
		pick(prefs, "poczatek", 15);
		assertEquals("Current: 15", s.findPreference("poczatek").getSummary());
		assertEquals(15, sp.getInt("poczatek", 0));
		pick(prefs, "LimPow", 80);
		assertEquals("Current: 80%", s.findPreference("LimPow").getSummary());
		assertEquals(80, sp.getInt("LimPow", 0));
		choose(prefs, "sortw", 1);
		assertEquals("Current: By amount", s.findPreference("sortw").getSummary());
		assertEquals("1", sp.getString("sortw", ""));
		// Entry 0 of blokuj is Yes; the change is followed by a toast asking for a restart.
		choose(prefs, "blokuj", 0);
		assertEquals("Current: Yes", s.findPreference("blokuj").getSummary());
		assertEquals("Please restart application...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startScreenLockAndPinApplyOnTheNextStart() throws Exception {
		Prefs prefs = settings(launch());
		// Start entry 2, lock entry 0 and PIN 1234 take effect when Password starts again below.
		choose(prefs, "start", 2);
		choose(prefs, "blokuj", 0);
		AlertDialog d = open(prefs, "pass");
		find(d.getWindow().getDecorView(), EditText.class).get(0).setText("1234");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		Password pw = follow(new Intent(app, Password.class));
		// With a PIN set, Password starts nothing until the right PIN is entered.
		assertNull(shadowOf(pw).getNextStartedActivity());
		((EditText) pw.findViewById(R.id.epass)).setText("1111");
		pw.findViewById(R.id.bpass).performClick();
		assertNull(shadowOf(pw).getNextStartedActivity());
		// A wrong PIN starts nothing and shows the errpass toast.
		assertEquals(app.getString(R.string.errpass), ShadowToast.getTextOfLatestToast());
		((EditText) pw.findViewById(R.id.epass)).setText("1234");
		pw.findViewById(R.id.bpass).performClick();
		PierwszaKarta home = follow(shadowOf(pw).getNextStartedActivity());
		// The lock setting puts FLAG_SECURE on the home window.
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
		// Start entry 2 makes the home screen open Dwydatek right away.
		assertEquals(Dwydatek.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sortOrderAndHomeChartsFollowTheirSettings() throws Exception {
		BazaWydatkow db = db();
		// The string arguments "1" and "2" below refer to the first and second category added of
		// each kind; the limits are left null.
		db.dodajKategorie("Alpha", null, "Z", "#F44336");
		db.dodajKategorie("Beta", null, "S", "#9C27B0");
		db.dodajKategorieD("Ain", null, "#F44336");
		db.dodajKategorieD("Bin", null, "#9C27B0");
		// Today the second category gets 50 and the first 5, so sorting by amount must put the
		// second one first.
		db.dodajWydatek("1", "a", 5.0, day(0), 1, 1);
		db.dodajWydatek("2", "b", 50.0, day(0), 1, 1);
		db.dodajDochod("1", "a", 5.0, day(0), 1, 1);
		db.dodajDochod("2", "b", 50.0, day(0), 1, 1);
		// The home charts show the days before today.
		db.dodajWydatek("1", "c", 1.0, day(-2), 1, 1);
		db.dodajDochod("1", "c", 1.0, day(-2), 1, 1);
		db.close();
		PierwszaKarta home = launch();
		// Defaults: the expense chart shows and the income chart is hidden.
		assertEquals(View.VISIBLE, home.findViewById(R.id.graphid).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.graphidd).getVisibility());

		Prefs prefs = settings(home);
		// graphw entry 2 hides the expense chart and graphd entry 0 shows the income one; both
		// sort orders switch to entry 1, by amount, and are read on the next launch.
		choose(prefs, "graphw", 2);
		choose(prefs, "graphd", 0);
		choose(prefs, "sortw", 1);
		choose(prefs, "sortd", 1);
		home = launch();
		assertEquals(View.GONE, home.findViewById(R.id.graphid).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.graphidd).getVisibility());

		home.findViewById(R.id.bWydatki).performClick();
		Rap1Kat expenses = follow(shadowOf(home).getNextStartedActivity());
		// The first group of the expense list is a Cursor row; sorted by amount, the 50 category
		// comes first.
		Cursor first = (Cursor) ((ExpandableListView) expenses.findViewById(android.R.id.list)).getExpandableListAdapter().getGroup(0);
		assertEquals("Beta", first.getString(first.getColumnIndex("kategoria")));
		home.findViewById(R.id.bDochody).performClick();
		Rap7Kat income = follow(shadowOf(home).getNextStartedActivity());
		first = (Cursor) ((ExpandableListView) income.findViewById(android.R.id.list)).getExpandableListAdapter().getGroup(0);
		assertEquals("Bin", first.getString(first.getColumnIndex("kategoriad")));
	}

	@Test
	public void monthStartAndLimitNoticeFollowTheNumberPickers() throws Exception {
		// With the month starting on the 15th, the period starts on the last 15th up to today.
		Calendar start = Calendar.getInstance();
		// The month steps back only when today is before the 15th; otherwise this month's 15th is
		// used, today included.
		if (start.get(Calendar.DAY_OF_MONTH) < 15) {
			start.add(Calendar.MONTH, -1);
		}
		start.set(Calendar.DAY_OF_MONTH, 15);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String first = f.format(start.getTime());
		// One day earlier holds the 3 that must fall outside the period.
		start.add(Calendar.DATE, -1);
		BazaWydatkow db = db();
		db.dodajKategorie("Alpha", null, "Z", "#F44336");
		db.dodajWydatek("1", "in", 7.0, first, 1, 1);
		db.dodajWydatek("1", "before", 3.0, f.format(start.getTime()), 1, 1);
		db.close();
		Prefs prefs = settings(launch());
		pick(prefs, "poczatek", 15);
		pick(prefs, "LimPow", 60);
		PierwszaKarta home = launch();
		// The monthly figure counts only the 7 from the 15th on.
		assertEquals("7.00", text(home, R.id.bmWyd2));

		SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("db_wydatki").getPath(), null, 0);
		// Sets Alpha's limit to 100 in the table, so each amount is also a percentage: 7 is 7%.
		d.execSQL("update kategorie set limitw=100 where kategoria='Alpha'");
		d.close();
		// Clears earlier toasts so the count below sees only those of the two saves.
		ShadowToast.reset();
		for (String amount : new String[] {"48", "10"}) {
			// Each pass opens a new add form from the home button, types the amount and saves
			// through mOk.
			home.findViewById(R.id.bAddw).performClick();
			Dwydatek add = follow(shadowOf(home).getNextStartedActivity());
			((EditText) add.findViewById(R.id.etWKwota)).setText(amount);
			shadowOf(add).clickMenuItem(R.id.mOk);
			idle();
		}
		// 7 + 48 = 55% stays under 60%: no notice; 65% after the second one shows it.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wykonano) + " 65.0%", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsItsTextAndSharesOnlyThroughFacebook() throws Exception {
		PierwszaKarta home = launch();
		com.google.android.material.navigation.NavigationView nav = home.findViewById(R.id.navigation_view);
		nav.getMenu().performIdentifierAction(R.id.navi1, 0);
		About about = follow(shadowOf(home).getNextStartedActivity());
		assertTrue(text(about, R.id.about).contains("Keeps track of your expenses and income"));

		shadowOf(about).clickMenuItem(R.id.mShare);
		// With nothing registered for plain-text ACTION_SEND, the share item starts nothing.
		assertNull(shadowOf(about).getNextStartedActivity());

		ResolveInfo fb = new ResolveInfo();
		fb.activityInfo = new ActivityInfo();
		fb.activityInfo.packageName = "com.facebook.katana";
		fb.activityInfo.name = "ShareActivity";
		// Registers one handler for plain-text ACTION_SEND; the share Intent then targets that
		// handler's package.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), fb);
		shadowOf(about).clickMenuItem(R.id.mShare);
		Intent share = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals("https://play.google.com/store/apps/details?id=com.mg.wydatki", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backupIsWrittenAndRestoredIntoTheHomeTotals() throws Exception {
		BazaWydatkow db = db();
		db.dodajKategorie("Alpha", null, "Z", "#F44336");
		db.dodajWydatek("1", "a", 5.0, day(0), 1, 1);
		db.close();
		PierwszaKarta home = launch();
		home.findViewById(R.id.bKopia).performClick();
		Kopia kopia = follow(shadowOf(home).getNextStartedActivity());
		// With no backup yet the tvKopiaBrak label shows and restore is disabled.
		assertEquals(View.VISIBLE, kopia.findViewById(R.id.tvKopiaBrak).getVisibility());
		assertFalse(kopia.findViewById(R.id.bKopiaPrzywroc).isEnabled());

		kopia.findViewById(R.id.bKopiaZrob).performClick();
		idle();
		// Making a backup writes exactly one file in wydatki_db under the external files folder;
		// its name appears in the toast and is selected in the spinner.
		File[] files = new File(app.getExternalFilesDir(""), "wydatki_db").listFiles();
		assertEquals(1, files.length);
		assertEquals(app.getString(R.string.kopia_zapisana, files[0].getName()), ShadowToast.getTextOfLatestToast());
		assertEquals(files[0].getName(), ((Spinner) kopia.findViewById(R.id.sKopie)).getSelectedItem());

		db = db();
		// The 7 added after the backup must vanish on restore.
		db.dodajWydatek("1", "b", 7.0, day(0), 1, 1);
		db.close();
		kopia.findViewById(R.id.bKopiaPrzywroc).performClick();
		idle();
		// Restore asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(app.getString(R.string.kopia_przywrocona), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("wydatki"));
		// Back from Kopia, then onResume by hand, since Robolectric does not resume the home
		// activity by itself; the home total then shows 5.00, not 12.00.
		kopia.onBackPressed();
		home.onResume();
		assertEquals("5.00", text(home, R.id.bmWyd));
	}

	@Test
	public void olderBackupIsUpgradedAndAForeignFileRefused() throws Exception {
		BazaWydatkow db = db();
		db.dodajKategorie("Alpha", null, "Z", "#F44336");
		db.dodajWydatek("1", "a", 5.0, day(0), 1, 1);
		db.close();
		File folder = new File(app.getExternalFilesDir(""), "wydatki_db");
		folder.mkdirs();
		File old = new File(folder, "v13.backup");
		// The backup is a plain copy of the live database file while it holds one expense.
		Files.copy(app.getDatabasePath("db_wydatki").toPath(), old.toPath());
		SQLiteDatabase o = SQLiteDatabase.openDatabase(old.getPath(), null, 0);
		// Dropping koloros and setting the version to 13 makes the copy look like an older schema.
		o.execSQL("ALTER TABLE osoby DROP COLUMN koloros");
		o.setVersion(13);
		o.close();
		File junk = new File(folder, "notes.backup");
		try (FileWriter w = new FileWriter(junk)) {
			w.write("not a database");
		}
		db = db();
		// The live database gets a second expense, so a refused restore leaves 2 and a good one
		// brings back 1.
		db.dodajWydatek("1", "b", 7.0, day(0), 1, 1);
		db.close();

		Kopia kopia = follow(new Intent(app, Kopia.class));
		Spinner list = kopia.findViewById(R.id.sKopie);
		// The broken file is tried first, so the toast checked after the loop belongs to the older
		// backup.
		for (String name : new String[] {"notes.backup", "v13.backup"}) {
			for (int i = 0; i < list.getCount(); i++) {
				if (list.getItemAtPosition(i).equals(name)) {
					list.setSelection(i);
				}
			}
			kopia.findViewById(R.id.bKopiaPrzywroc).performClick();
			idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			if (name.equals("notes.backup")) {
				// A refused file gives the read-error toast and leaves the live data as it was.
				assertEquals(app.getString(R.string.kopia_blad_odczytu), ShadowToast.getTextOfLatestToast());
				assertEquals(2, count("wydatki"));
			}
		}
		assertEquals(app.getString(R.string.kopia_przywrocona), ShadowToast.getTextOfLatestToast());
		SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("db_wydatki").getPath(), null, 0);
		// The restored database is upgraded to version 14 with koloros filled for person 1, and
		// holds the one backed-up expense.
		assertEquals(14, d.getVersion());
		Cursor c = d.rawQuery("select (select count(*) from wydatki), koloros from osoby where _id=1", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		assertEquals("#F44336", c.getString(1));
		c.close();
		d.close();
	}

	@Test
	public void driveSwitchIsReadByTheHomeBackButtonWhichWritesTheTime() throws Exception {
		BazaWydatkow db = db();
		db.dodajKategorie("Alpha", null, "Z", "#F44336");
		db.dodajWydatek("1", "a", 5.0, day(0), 1, 1);
		db.dodajWydatek("1", "b", 7.0, day(0), 1, 1);
		db.close();
		PierwszaKarta home = launch();
		home.findViewById(R.id.bKopia).performClick();
		Kopia kopia = follow(shadowOf(home).getNextStartedActivity());
		// Before any upload the last-time line shows the kopia_nigdy text.
		assertEquals(app.getString(R.string.kopia_ostatnia, app.getString(R.string.kopia_nigdy)), text(kopia, R.id.tvKopiaDrive));
		kopia.findViewById(R.id.cbKopiaDrive).performClick();
		// The checkbox stores its state in check99d.
		assertTrue(sp.getBoolean("check99d", false));
		kopia.onBackPressed();

		home.onBackPressed();
		// Back on the home screen starts work the test must wait for: up to 50 × 100 ms, idling so
		// posted callbacks run, until d3 holds a time.
		for (int i = 0; i < 50 && sp.getString("d3", "").isEmpty(); i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(home.isFinishing());
		// The copy lands in drive_appfolder under the app's files folder.
		assertTrue(new File(app.getFilesDir(), "drive_appfolder").list().length > 0);
		String d3 = sp.getString("d3", "");
		// d3 holds the time as yyyy/MM/dd HH:mm:ss, which Kopia then shows.
		assertTrue(d3, d3.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		kopia = follow(new Intent(app, Kopia.class));
		assertEquals(app.getString(R.string.kopia_ostatnia, d3), text(kopia, R.id.tvKopiaDrive));
		assertTrue(((android.widget.CheckBox) kopia.findViewById(R.id.cbKopiaDrive)).isChecked());
		// A new Kopia shows the switch on and selects autosave.backup.
		assertEquals("autosave.backup", ((Spinner) kopia.findViewById(R.id.sKopie)).getSelectedItem());
	}

	@Test
	public void adsRewardOpensWithNoAdLoaded() throws Exception {
		AdsReward screen = follow(new Intent(app, AdsReward.class));
		// No ad is loaded, so the button shows waitreward and a click starts nothing.
		assertEquals(app.getString(R.string.waitreward), text(screen, R.id.nagroda));
		screen.findViewById(R.id.nagroda).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void remindersPostNotificationsThatOpenPassword() throws Exception {
		BazaWydatkow db = db();
		db.dodajKategorie("Alpha", null, "Z", "#F44336");
		// Planned expenses due today and tomorrow give each of the three reminder receivers
		// something to report.
		db.dodajWydatekZ("1", "due", 5.0, day(0), 1, 0, 1);
		db.dodajWydatekZ("1", "tomorrow", 5.0, day(1), 1, 0, 1);
		db.close();
		// Launching arms the alarms that fire() then delivers by hand.
		launch();
		fire(CheckWydatki.class);
		fire(CheckWydatki2.class);
		fire(CheckWydatki3.class);
		List<Notification> shown = posted();
		// One notification per receiver, each opening Password.
		assertEquals(3, shown.size());
		List<String> texts = new ArrayList<>();
		for (Notification n : shown) {
			texts.add(shadowOf(n).getContentText().toString());
			assertEquals(Password.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
		assertTrue(texts.contains(app.getString(R.string.notification1)));
		assertTrue(texts.contains(app.getString(R.string.notification2)));
		assertTrue(texts.contains(app.getString(R.string.notification3)));
		// The notification's Intent leads through Password, with no PIN, to the home screen.
		Password pw = follow(shadowOf(shown.get(0).contentIntent).getSavedIntent());
		assertEquals(PierwszaKarta.class.getName(), shadowOf(pw).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void remindersStayQuietWithNothingToReportOrWhenSwitchedOff() throws Exception {
		BazaWydatkow db = db();
		db.dodajKategorie("Alpha", null, "Z", "#F44336");
		// A plain expense today and a planned one five days out: none of the receivers posts
		// anything.
		db.dodajWydatek("1", "today", 5.0, day(0), 1, 1);
		db.dodajWydatekZ("1", "later", 5.0, day(5), 1, 0, 1);
		db.close();
		launch();
		fire(CheckWydatki.class);
		fire(CheckWydatki2.class);
		fire(CheckWydatki3.class);
		assertEquals(0, posted().size());

		// With powiad and powiadakt set to "1", a new launch leaves exactly one alarm, for
		// CheckWidget.
		sp.edit().putString("powiad", "1").putString("powiadakt", "1").commit();
		launch();
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals(CheckWidget.class.getName(), shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void widgetClicksOpenTheAddFormsThroughPasswordAndHome() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget makes a widget of the provider with its layout; getViewFor returns the view
		// the RemoteViews updates are applied to.
		View small = widgets.getViewFor(widgets.createWidget(Widget.class, R.layout.widget_layout));
		View big = widgets.getViewFor(widgets.createWidget(WidgetBig.class, R.layout.widget_layout_big));
		View income = widgets.getViewFor(widgets.createWidget(WidgetD.class, R.layout.widget_layout_d));
		assertEquals(app.getString(R.string.dziennie), text(big, R.id.bmWydT));
		assertEquals(app.getString(R.string.miesiecznie), text(big, R.id.bmWydT2));

		// Each case: the widget view, its button id, the preference flag and the form the click
		// must end in.
		Object[][] cases = {{small, R.id.sync_button, "startwidget", Dwydatek.class},
				{big, R.id.sync_button, "startwidget", Dwydatek.class},
				{income, R.id.sync_button_d, "startwidgetd", Ddochod.class}};
		for (Object[] c : cases) {
			((View) c[0]).findViewById((Integer) c[1]).performClick();
			idle();
			assertEquals("0", sp.getString((String) c[2], ""));
			Password pw = follow(shadowOf(app).getNextStartedActivity());
			PierwszaKarta home = follow(shadowOf(pw).getNextStartedActivity());
			assertEquals("1", sp.getString((String) c[2], ""));
			Activity form = follow(shadowOf(home).getNextStartedActivity());
			assertEquals(c[3], form.getClass());
		}
	}

	@Test
	public void bigWidgetShowsHomeTotalsAndTheDailyAlarmClearsTheDay() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The widget exists before any data, so its figures come from the app's updates, which
		// WidgetHost routes to this id.
		int id = widgets.createWidget(WidgetBig.class, R.layout.widget_layout_big);
		BazaWydatkow db = db();
		db.dodajKategorie("Alpha", null, "Z", "#F44336");
		db.dodajWydatek("1", "a", 12.5, day(0), 1, 1);
		db.close();
		launch();
		// Launching the home screen sends both the day and month totals, 12.50 each.
		assertEquals("12.50", text(widgets.getViewFor(id), R.id.bmWyd));
		assertEquals("12.50", text(widgets.getViewFor(id), R.id.bmWyd2));
		fire(CheckWidget.class);
		// The daily alarm resets the day figure, written as "0,00" unlike the "12.50" the home
		// screen sends.
		assertEquals("0,00", text(widgets.getViewFor(id), R.id.bmWyd));
	}

	@Test
	public void ratePromptComesOnTheSecondLaunchAndLaterPutsItOff() throws Exception {
		BazaWydatkow db = db();
		db.dodajKategorie("Alpha", null, "Z", "#F44336");
		for (int i = 0; i < 3; i++) {
			db.dodajWydatek("1", "a", 5.0, day(0), 1, 1);
		}
		db.close();
		SharedPreferences rater = app.getSharedPreferences("apprater", 0);
		launch();
		// First launch: no prompt.
		assertNull(ShadowDialog.getLatestDialog());
		launch();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		button(prompt, R.string.pozniej).performClick();
		// pozniej sets launch_count to −2, so the next launch does not show the prompt.
		assertEquals(-2, rater.getLong("launch_count", 0));
		launch();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With the count back at 1 the next launch shows the prompt again.
		rater.edit().putLong("launch_count", 1).commit();
		PierwszaKarta home = launch();
		prompt = ShadowDialog.getLatestDialog();
		button(prompt, R.string.ocena).performClick();
		// Choosing ocena opens the store page Intent, stores dontshowagain and closes the prompt.
		assertEquals("market://details?id=com.mg.wydatki", shadowOf(home).getNextStartedActivity().getDataString());
		assertTrue(rater.getBoolean("dontshowagain", false));
		assertFalse(prompt.isShowing());
	}

	private Button button(Dialog d, int text) {
		// Matches the button whose text equals the string resource exactly; fails naming that
		// text.
		for (Button b : find(d.getWindow().getDecorView(), Button.class)) {
			if (b.getText().toString().equals(app.getString(text))) {
				return b;
			}
		}
		throw new AssertionError("no button " + app.getString(text));
	}
}
