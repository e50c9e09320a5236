package com.mg.wydatki;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Builds report queries over wydatki and dochody. Every query keeps only rows with status 'T'
 * whose id_konta matches a row in konto, and each returns a Cursor that the caller must close.
 */
public class BazaWydatkow {

	/**
	 * Must be open before any method here runs, since every method calls rawQuery on it directly.
	 */
	private SQLiteDatabase ourDatabase;

// ---------------------------KATEGORIE I OSOBY------------------------------------------------------------------
	// Miesiac rozliczeniowy zaczyna sie w dniu (przesuniecie + 1); wczesniejsze dni licza sie do poprzedniego miesiaca.
	public Cursor pobierzSumeOsobMc(String miesiac, String przesuniecie) {

		String calaTresc = "";
		// The CASE picks the billing month. Its boundary day is the day part of (first of the
		// entry's month + przesuniecie days). If that two-digit day is greater than the entry's
		// day, the entry counts in the previous month. With przesuniecie 9 the boundary is 10, so
		// an entry on day 05 counts in the previous month and one on day 15 in its own. With 0 the
		// boundary is 01, so calendar months are used. The comparison is on zero-padded text, so
		// w.data must start with YYYY-MM-DD.
		calaTresc = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwota) as kwota, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data, os.koloros as koloros "
				+ "from wydatki w, konto kn, osoby os " + "where w.id_konta=kn._id and w.id_osoby=os._id "
				+ "and status ='T' and " + "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=?"
				+ " group by nazwa_osoby order by os._id";
		// miesiac is matched against the YYYY-MM text the CASE yields. A null becomes the string
		// "null" through String.valueOf and matches no row. total() gives 0.0 rather than NULL for
		// an empty sum, and _id is a bare column taken from one row of each group.
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac) });
	}

	public Cursor pobierzSumeOsobMcRok(String miesiac, String przesuniecie, String warunek) {

		String calaTresc = "";
		// warunek is appended as raw SQL after "and". It must be a complete boolean expression
		// that uses only the aliases w, kn and os.
		calaTresc = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwota) as kwota, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data, os.koloros as koloros "
				+ "from wydatki w, konto kn, osoby os " + "where w.id_konta=kn._id and w.id_osoby=os._id "
				+ "and status ='T' and " + "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=?"
				+ " and  " + warunek + " group by nazwa_osoby order by os._id";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac) });
	}

	public Cursor pobierzSumeOsobDMc(String miesiac, String przesuniecie) {

		String calaTresc = "";
		// Same billing-month rule applied to dochody through datad. The result columns are named
		// kwotad and datad, so readers of this cursor must use those names.
		calaTresc = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwotad) as kwotad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad, os.koloros as koloros "
				+ "from dochody w, konto kn, osoby os " + "where w.id_konta=kn._id and w.id_osoby=os._id "
				+ "and status ='T' and " + "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=?"
				+ " group by nazwa_osoby order by os._id";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac) });
	}

	public Cursor pobierzSumeOsobDMcRok(String miesiac, String przesuniecie, String warunek) {

		String calaTresc = "";
		// Income variant with the extra warunek fragment. It binds only miesiac, so warunek must
		// contain no '?' placeholders.
		calaTresc = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwotad) as kwotad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad, os.koloros as koloros "
				+ "from dochody w, konto kn, osoby os " + "where w.id_konta=kn._id and w.id_osoby=os._id "
				+ "and status ='T' and " + "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=?"
				+ "  and  " + warunek + " group by nazwa_osoby order by os._id";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac) });
	}

	public Cursor pobierzSumeKategoriiMcCSV(String przesuniecie) {

		String calaTresc = "";
		// Keeps a row only when its billing month equals its calendar month. With a nonzero
		// przesuniecie, entries on days before the boundary day are left out. With 0, every row
		// passes. Groups are calendar month and category.
		calaTresc = "select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data, k.kolor as kolor "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=substr(w.data,1,7) group by substr(w.data,1,7),kategoria";
		// The query has no placeholders, so no arguments are bound.
		return ourDatabase.rawQuery(calaTresc, null);
	}

	public Cursor pobierzSumeKategoriiSzczMc(String miesiac, String przesuniecie, String kategoria) {

		String calaTresc = "";
		// Returns one row per entry with no grouping. data keeps the raw date and data2 holds the
		// billing month.
		calaTresc = "select w._id as _id, k.kategoria as kategoria, w.kwota as kwota, w.opis as opis,w.data as data, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data2 "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=?"
				+ " " + "and kategoria=?";
		// The placeholders bind in order: the billing month first, then the category name.
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac), String.valueOf(kategoria) });
	}

	public Cursor pobierzSumeKategoriiSzczMcRok(String miesiac, String przesuniecie, String kategoria, String warunek) {

		String calaTresc = "";
		// warunek sits between the two placeholders but adds none of its own, so the argument
		// order stays month then category.
		calaTresc = "select w._id as _id, k.kategoria as kategoria, w.kwota as kwota, w.opis as opis,w.data as data, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data2 "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=?"
				+ "  and " + warunek + " and kategoria=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac), String.valueOf(kategoria) });
	}

	public Cursor pobierzSumeOsobSzczMc(String miesiac, String przesuniecie, String osoba) {

		String calaTresc = "";
		// The person is matched by nazwa_osoby text, so every person sharing that name is
		// included.
		calaTresc = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, w.kwota as kwota, w.opis as opis,w.data as data, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data2 "
				+ "" + "from osoby os, wydatki w, konto kn "
				+ "where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=?"
				+ " " + "and nazwa_osoby=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac), String.valueOf(osoba) });
	}

	public Cursor pobierzSumeOsobSzczMcRok(String miesiac, String przesuniecie, String osoba, String warunek) {

		String calaTresc = "";
		calaTresc = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, w.kwota as kwota, w.opis as opis,w.data as data, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data2 "
				+ "" + "from osoby os, wydatki w, konto kn "
				+ "where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=?"
				+ " " + " and " + warunek + " and nazwa_osoby=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac), String.valueOf(osoba) });
	}

	public Cursor pobierzSumeOsobDSzczMc(String miesiac, String przesuniecie, String osoba) {

		String calaTresc = "";
		// The per-person income query uses opisd and datad, while the billing month still comes
		// out as data2.
		calaTresc = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, w.kwotad as kwotad, w.opisd as opisd,w.datad as datad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as data2 "
				+ "" + "from osoby os, dochody w, konto kn "
				+ "where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=?"
				+ " " + "and nazwa_osoby=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac), String.valueOf(osoba) });
	}

	public Cursor pobierzSumeOsobDSzczMcRok(String miesiac, String przesuniecie, String osoba, String warunek) {

		String calaTresc = "";
		calaTresc = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, w.kwotad as kwotad, w.opisd as opisd,w.datad as datad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as data2 "
				+ "" + "from osoby os, dochody w, konto kn "
				+ "where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=?"
				+ " " + "and " + warunek + " and nazwa_osoby=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac), String.valueOf(osoba) });
	}

	// -----------eksport plikow CSV
	public Cursor pobierzSumeKategoriiSzczMcCSV(String przesuniecie, String kategoria) {

		String calaTresc = "";
		// Same same-month filter as the grouped export, but with one row per entry. Only the
		// category is bound.
		calaTresc = "select w._id as _id, k.kategoria as kategoria, w.kwota as kwota, w.opis as opis,w.data as data, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data2 "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=substr(w.data,1,7) "
				+ "and kategoria=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(kategoria) });
	}

	// ---------------dochody------------------
	public Cursor pobierzSumeKategoriiSzczMcD(String miesiac, String przesuniecie, String kategoria) {

		String calaTresc = "";
		// Income categories come from kategoried, and the billing-month column is named datad2
		// here rather than data2.
		calaTresc = "select w._id as _id, k.kategoriad as kategoriad, w.kwotad as kwotad, w.opisd as opisd,w.datad as datad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad2 "
				+ "" + "from kategoried k, dochody w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=?"
				+ " " + "and kategoriad=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac), String.valueOf(kategoria) });
	}

	public Cursor pobierzSumeKategoriiSzczMcDRok(String miesiac, String przesuniecie, String kategoria,
			String warunek) {

		String calaTresc = "";
		calaTresc = "select w._id as _id, k.kategoriad as kategoriad, w.kwotad as kwotad, w.opisd as opisd,w.datad as datad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad2 "
				+ "" + "from kategoried k, dochody w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=?"
				+ " " + "and " + warunek + " and kategoriad=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac), String.valueOf(kategoria) });
	}

	public Cursor pobierzSumeKategoriiSzczMcDCSV(String przesuniecie, String kategoria) {

		String calaTresc = "";
		// Export of single income entries for one kategoriad, with the same filter that drops
		// entries whose billing month differs from their calendar month.
		calaTresc = "select w._id as _id, k.kategoriad as kategoriad, w.kwotad as kwotad, w.opisd as opisd,w.datad as datad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad2 "
				+ "" + "from kategoried k, dochody w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=substr(w.datad,1,7) "
				+ "and kategoriad=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(kategoria) });
	}

	public Cursor pobierzSumeKategoriiDMc(String miesiac, String przesuniecie) {

		String calaTresc = "";
		// Income totals per kategoriad for one billing month. The colour comes from kolord.
		calaTresc = "select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad, k.kolord as kolord "
				+ "" + "from kategoried k, dochody w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=?"
				+ " " + "group by kategoriad";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac) });
	}

	public Cursor pobierzSumeKategoriiDMcRok(String miesiac, String przesuniecie, String warunek) {

		String calaTresc = "";
		calaTresc = "select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad, k.kolord as kolord "
				+ "" + "from kategoried k, dochody w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=?"
				+ "  and  " + warunek + " " + "group by kategoriad";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac) });
	}

	public Cursor pobierzSumeKategoriiDMcCSV(String przesuniecie) {

		String calaTresc = "";
		// Income export grouped by calendar month and kategoriad, after the same-month filter.
		calaTresc = "select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad, k.kolord as kolord "
				+ "" + "from kategoried k, dochody w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end)=substr(w.datad,1,7) group by substr(w.datad,1,7), kategoriad";
		// No placeholders, so null is passed for the arguments.
		return ourDatabase.rawQuery(calaTresc, null);
	}

	public Cursor wydatkiOgolemMcWgLat(String kategoria, String przesuniecie) {

		String calaTresc = "";
		// Takes the first four characters, so totals are per billing year. With boundary day 10,
		// an entry on day 05 of January counts in the previous year because the month shift
		// crosses the year.
		calaTresc = "select w._id as _id, k.kategoria as kategoria,  total(w.kwota) as kwota, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,4 ) else substr(w.data,1,4) end as data,  k.kolor as kolor "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and kategoria=?"
				+ " group by k.kategoria, " + "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,4 ) else substr(w.data,1,4) end, k.kolor "
				+ "order by kategoria, data";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(kategoria) });
	}

	public Cursor wydatkiOgolemMc(String kategoria, String przesuniecie) {

		String calaTresc = "";
		// Per-category totals for every billing month. Ordering by data sorts the YYYY-MM text
		// chronologically.
		calaTresc = "select w._id as _id, k.kategoria as kategoria,  total(w.kwota) as kwota, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data,  k.kolor as kolor "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and kategoria=?"
				+ " group by k.kategoria, " + "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end, k.kolor "
				+ "order by kategoria, data";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(kategoria) });
	}

	public Cursor wydatkiOgolemMcRok(String kategoria, String przesuniecie, String warunek) {

		String calaTresc = "";
		// warunek comes after the category placeholder and before the grouping. It is inserted in
		// the WHERE clause, so it filters entries before they are summed.
		calaTresc = "select w._id as _id, k.kategoria as kategoria,  total(w.kwota) as kwota, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data,  k.kolor as kolor "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and kategoria=?" + " and "
				+ warunek + " group by k.kategoria, " + "case when substr(substr(date(w.data,'start of month','+"
				+ przesuniecie + " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end, k.kolor "
				+ "order by kategoria, data";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(kategoria) });
	}

}
