/*
 * Robolectric tests of the BazaWydatkow database helper. A fresh open must create nine tables with
 * their seed rows at version 14, and a hand-built version-2 file must reach version 14 with its
 * rows kept. Two counters and the cheapest and dearest month queries are also checked. Each test
 * opens through BazaWydatkow and then reads the same file over a second connection from raw(),
 * with one() pulling out single values.
 */
package com.mg.wydatki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BazaWydatkowTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the first column of the first row as text, or null when the query yields no row. The
	 * finally block closes the cursor even when getString throws.
	 */
	private static String one(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Opens by path the very file BazaWydatkow uses, so assertions see what reached disk rather
	 * than what the helper's own API reports. The caller closes it.
	 */
	private SQLiteDatabase raw() {
		return SQLiteDatabase.openDatabase(context.getDatabasePath("db_wydatki").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Test
	public void newDatabaseHasTablesAndSeedRows() {
		new BazaWydatkow(context).open();
		SQLiteDatabase db = raw();
		// Each name must appear exactly once in sqlite_master. The table name is passed as the
		// assertion message so that a failure names it.
		for (String t : new String[]{"kategorie", "kategoried", "wydatki", "wydatkiz", "dochody", "plan", "konto", "parametry", "osoby"}) {
			assertEquals(t, "1", one(db, "select count(*) from sqlite_master where type='table' and name='" + t + "'"));
		}
		assertEquals(context.getString(R.string.konto), one(db, "select nazwa_konta from konto where _id=1 and status='T'"));
		assertEquals(context.getString(R.string.pusto), one(db, "select nazwa_osoby from osoby where _id=1"));
		assertEquals("1", one(db, "select count(*) from parametry where nazwa_parametry='FACEBOOK'"));
		assertEquals(14, db.getVersion());
		db.close();
	}

	@Test
	public void version2FileIsUpgradedWithItsRows() {
		// The file is created by hand before any BazaWydatkow exists, so the later open finds an
		// existing database instead of creating one.
		File f = context.getDatabasePath("db_wydatki");
		f.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(f, null);
		// Version-2 schema: four tables without id_konta or id_osoby, and no konto or osoby table
		// at all.
		old.execSQL("create table kategorie (_id INTEGER PRIMARY KEY AUTOINCREMENT, kategoria TEXT NOT NULL)");
		old.execSQL("create table kategoried (_id INTEGER PRIMARY KEY AUTOINCREMENT, kategoriad TEXT NOT NULL)");
		old.execSQL("create table wydatki (_id INTEGER PRIMARY KEY AUTOINCREMENT, kwota NUMERIC NOT NULL, opis TEXT, data TEXT NOT NULL, id_kat INTEGER)");
		old.execSQL("create table dochody (_id INTEGER PRIMARY KEY AUTOINCREMENT, kwotad NUMERIC NOT NULL, opisd TEXT, datad TEXT NOT NULL, id_kat INTEGER)");
		old.execSQL("insert into kategorie (_id, kategoria) values (1, 'Food')");
		old.execSQL("insert into kategoried (_id, kategoriad) values (1, 'Salary')");
		old.execSQL("insert into wydatki (kwota, opis, data, id_kat) values (12.5, 'bread', '2024-03-02', 1)");
		old.execSQL("insert into dochody (kwotad, opisd, datad, id_kat) values (1000, 'pay', '2024-03-01', 1)");
		// With the version stamped as 2, the open below sees an older file and must run the
		// upgrade steps rather than a fresh create.
		old.setVersion(2);
		old.close();

		new BazaWydatkow(context).open();
		SQLiteDatabase db = raw();
		assertEquals(14, db.getVersion());
		// The id_konta=1 and id_osoby=1 filter only matches if the upgrade added both columns and
		// filled the old rows with 1.
		assertEquals("bread", one(db, "select opis from wydatki where kwota=12.5 and id_konta=1 and id_osoby=1"));
		assertEquals("pay", one(db, "select opisd from dochody where id_konta=1 and id_osoby=1"));
		assertEquals("Food", one(db, "select kategoria from kategorie where _id=1"));
		assertEquals(context.getString(R.string.konto), one(db, "select nazwa_konta from konto where _id=1"));
		assertTrue(one(db, "select sql from sqlite_master where name='osoby'").contains("koloros"));
		db.close();
	}

	@Test
	public void countsAddedFromTwoTablesKeepEqualCounts() {
		BazaWydatkow b = new BazaWydatkow(context).open();
		// One expense category, one income category, one expense and one income: equal on both sides.
		b.dodajKategorie("Food", 0.0, "Z", "#F44336");
		b.dodajKategorieD("Salary", 0.0, "#2196F3");
		b.dodajWydatek(b.wezIdKateg("Food"), "bread", 5.0, "2024-03-02", 1, 1);
		b.dodajDochod(b.wezIdKategD("Salary"), "pay", 5.0, "2024-03-01", 1, 1);
		// One expense and one income row, and one category on each side, so both counts are
		// expected to be 2.
		assertEquals(2, Double.valueOf(b.policzWpisy()).intValue());
		assertEquals(2, Double.valueOf(b.policzKateg()).intValue());
	}

	@Test
	public void cheapestAndDearestMonthLeaveOutInactiveAccounts() {
		BazaWydatkow b = new BazaWydatkow(context).open();
		b.dodajKategorie("Food", 0.0, "Z", "#F44336");
		String kat = b.wezIdKateg("Food");
		// The new account is set inactive, and its 50 falls in January. Counted, it would make
		// January 60 against February's 30.
		long inactive = b.dodajKonto("Old");
		b.updateStatusKontaN(inactive);
		b.dodajWydatek(kat, "a", 10.0, "2020-01-10", 1, 1);
		b.dodajWydatek(kat, "b", 30.0, "2020-02-10", 1, 1);
		b.dodajWydatek(kat, "c", 50.0, "2020-01-11", inactive, 1);
		// Expected results are January cheapest (10) and February dearest (30), which holds only
		// if the 50 on the inactive account is left out.
		assertEquals("2020-01", b.MinD());
		assertEquals("2020-02", b.MaxD());
	}
}
