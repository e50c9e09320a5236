package com.mg.wydatki;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for the expense tables (kategorie, konto, osoby, wydatki, wydatkiz, dochody,
 * kategoried, plan) over one open SQLiteDatabase. Every single-value lookup calls
 * getString/getLong on the first row, so an id or name with no matching row throws instead of
 * returning null. Flags use 'T' for set and null for unset, and readers map null to 'N'.
 */
public class BazaWydatkow {
	public static String KEY_KATEGORIA = "kategoria";
	public static String KEY_DOMYSLNAW = "domyslnaw";
	public static String KEY_LIMITW = "limitw";
	public static String KEY_RODZAJ = "rodzaj";
	public static String KEY_KOLOR = "kolor";
	public static String KEY_POZAW = "pozaw";
	private SQLiteDatabase ourDatabase;

	public String wezProcWykon(String z, String id_kat) {
		// Returns spending as a percentage of the category limit. Multiplying by 0.1 and dividing
		// by 0.1 forces real arithmetic, so an integer sum is not truncated: a sum of 150 with
		// limitw 200 gives 150.0/200*100 = 75.0. An aggregate with no GROUP BY always yields one
		// row, and ifnull turns "no matching expenses" into 0. z is pasted in as a raw SQL
		// condition. Only selected accounts, non-archived categories and a positive limit count.
		Cursor c = ourDatabase.rawQuery("select ifnull(sum(w.kwota)*0.1/0.1/ k.limitw*100,0) as wykon from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "+z+" and k.archw is null  and k.limitw>0 and k._id="+id_kat,null);
		c.moveToFirst();
		return c.getString(0);
	}

	public long dodajKategorie(String kategoria, Double domyslnaw, String rodzaj, String kolor) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_KATEGORIA,kategoria);
		cv.put(KEY_DOMYSLNAW,domyslnaw);
		// A new category starts with limit 0. wezProcWykon requires limitw>0, so it reports 0
		// until updateLimit sets a limit.
		cv.put(KEY_LIMITW,"0");
		cv.put(KEY_RODZAJ,rodzaj);
		cv.put(KEY_KOLOR,kolor);
		return ourDatabase.insert("kategorie", null, cv);
	}

	public long dodajKonto(String nazwa_konta) {
		ContentValues cv = new ContentValues();
		cv.put("nazwa_konta",nazwa_konta);
		// New accounts start unselected ('N'). Every sum and list here filters on status='T', so
		// their expenses are hidden until updateStatusKonta.
		cv.put("status","N");
		return ourDatabase.insert("konto", null, cv);
	}

	public long dodajOsobe(String nazwa_osoby, String koloros) {
		ContentValues cv = new ContentValues();
		cv.put("nazwa_osoby",nazwa_osoby);
		cv.put("koloros",koloros);
		return ourDatabase.insert("osoby", null, cv);
	}
	
	public int usunKategorie(long rowId) {
		return ourDatabase.delete("kategorie", "_id=" + rowId, null);
	}
	
	public int usunKonto(long rowId) {
		return ourDatabase.delete("konto", "_id=" + rowId, null);
	}
	
	public int usunOsobe(long rowId) {
		return ourDatabase.delete("osoby", "_id=" + rowId, null);
	}
	
	public String wezKategorie(long id) {
		Cursor c = ourDatabase.rawQuery("select kategoria from kategorie where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezNazweKategorii(String k) {
		// Returns the name it was given, so it only confirms that the category exists and throws
		// if it does not.
		Cursor c = ourDatabase.rawQuery("select kategoria from kategorie where kategoria =?",new String[] {String.valueOf(k)});
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezNazweKategoriiD(String k) {
		Cursor c = ourDatabase.rawQuery("select kategoriad from kategoried where kategoriad =?",new String[] {String.valueOf(k)});
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezKategorieRodzaj(long id) {
		Cursor c = ourDatabase.rawQuery("select rodzaj from kategorie where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezKategorieKolor(long id) {
		Cursor c = ourDatabase.rawQuery("select kolor from kategorie where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezKategorieKolorD(long id) {
		Cursor c = ourDatabase.rawQuery("select kolord from kategoried where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezKategorieKolorOsoby(long id) {
		Cursor c = ourDatabase.rawQuery("select koloros from osoby where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezLimitKategorii(long id) {
		Cursor c = ourDatabase.rawQuery("select limitw from kategorie where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}

	public String wezKonto(long id) {
		Cursor c = ourDatabase.rawQuery("select nazwa_konta from konto where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezNazweOsoby(long id) {
		Cursor c = ourDatabase.rawQuery("select nazwa_osoby from osoby where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}

	public String sprArchW(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(archw,'N') from kategorie where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String sprOpisW(long id) {
		// Reads the same pozaw flag as sprPozaW and sprKatW.
		Cursor c = ourDatabase.rawQuery("select ifnull(pozaw,'N') from kategorie where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String sprKatW(String kategoria) {
		Cursor c = ourDatabase.rawQuery("select ifnull(pozaw,'N') from kategorie where kategoria =?",new String[] {String.valueOf(kategoria)});
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String sprArchD(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(archd,'N') from kategoried where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String sprPozaW(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(pozaw,'N') from kategorie where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String sprPozaD(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(pozad,'N') from kategoried where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}

	public String wezDomW(long id) {
		// An empty default yields the result of comparing it with 0, not the empty text, and null
		// yields 0. Callers therefore never get '' or null for a row that exists.
		Cursor c = ourDatabase.rawQuery("select case when domyslnaw='' then domyslnaw=0 else ifnull(domyslnaw,0) end from kategorie where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezDomD(long id) {
		Cursor c = ourDatabase.rawQuery("select case when domyslnad='' then domyslnad=0 else ifnull(domyslnad,0) end from kategoried where _id ="+id,null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public void updateKategoria(Long id,String kategoria, Double domyslna, String rodzaj, String kolor) {
		// The default is concatenated inside quotes. A null Double becomes the text 'null', since
		// Java string concatenation does that.
		ourDatabase.execSQL("update kategorie set kategoria=?, domyslnaw='"+domyslna+"', rodzaj=?, kolor=? where _id="+id, new Object[] {kategoria, rodzaj, kolor});	
	}
	
	public void updateKategoriaKolor(String kolor,Long id) {
		ourDatabase.execSQL("update kategorie set kolor=? where _id="+id, new Object[] {kolor});	
	}
	
	public void updateLimit(Long id,Double lim) {
		ourDatabase.execSQL("update kategorie set limitw="+lim+" where _id="+id);	
	}
	
	public void updateStatusKonta(Long id) {
		ourDatabase.execSQL("update konto set status='T' where _id="+id);	
	}
	
	public void updateStatusKontaN(Long id) {
		ourDatabase.execSQL("update konto set status='N' where _id="+id);	
	}
	
	public void ustawArchWTak(Long id) {
		ourDatabase.execSQL("update kategorie set archw='T' where _id="+id);
	}
	
	public void ustawOpisWTak(Long id) {
		ourDatabase.execSQL("update kategorie set pozaw='T' where _id="+id);
	}
	
	public void ustawArchWNie(Long id) {
		ourDatabase.execSQL("update kategorie set archw=null where _id="+id);
	}
	
	public void ustawOpisWNie(Long id) {
		ourDatabase.execSQL("update kategorie set pozaw=null where _id="+id);
	}
	
	public void ustawArchDTak(Long id) {
		ourDatabase.execSQL("update kategoried set archd='T' where _id="+id);
	}
	
	public void ustawArchDNie(Long id) {
		ourDatabase.execSQL("update kategoried set archd=null where _id="+id);
	}
	
	public void ustawPozaWTak(Long id) {
		ourDatabase.execSQL("update kategorie set pozaw='T' where _id="+id);
	}
	
	public void ustawPozaWNie(Long id) {
		ourDatabase.execSQL("update kategorie set pozaw=null where _id="+id);
	}
	
	public void ustawPozaDTak(Long id) {
		ourDatabase.execSQL("update kategoried set pozad='T' where _id="+id);
	}
	
	public void ustawPozaDNie(Long id) {
		ourDatabase.execSQL("update kategoried set pozad=null where _id="+id);
	}
	
	public void updateKategoria2(Long id,String kategoria, String rodzaj, String kolor) {
		// Clears the default to '' rather than null. wezDomW maps that back to a number.
		ourDatabase.execSQL("update kategorie set kategoria=?, domyslnaw='', rodzaj=?, kolor=? where _id="+id, new Object[] {kategoria, rodzaj, kolor});	
	}
	
	public void updateKonto(Long id,String nazwa_konta) {
		ourDatabase.execSQL("update konto set nazwa_konta=? where _id="+id, new Object[] {nazwa_konta});	
	}

	public void updateOsoba(Long id, String nazwa_osoby, String koloros) {
		ourDatabase.execSQL("update osoby set nazwa_osoby=?, koloros=? where _id="+id, new Object[] {nazwa_osoby, koloros});	
	}
	
	public Cursor pobierzWydatki(String d1, String d2, String kon) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA, KEY_KOLOR, "nazwa_osoby", "nazwa_konta"}, d1 + " and " + d2+" and "+kon, null, null, null, "data");
	}
	
	public Cursor pobierzWydatkiZ(String d3) {
		// roznica is the number of whole local days from today to dataz. Due tomorrow gives 1 and
		// due today gives 0. Any past date is collapsed to -1, so overdue rows share one value.
		return ourDatabase.query("(select *, case when round((strftime('%J',a.dataz,'localtime','start of day') -strftime('%J','now','localtime','start of day')))>=0 then round((strftime('%J',a.dataz,'localtime','start of day') - strftime('%J','now','localtime','start of day')))  else '-1' end as roznica  from wydatkiz a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwotaz", "opisz","dataz",KEY_KATEGORIA,"roznica","czestotliwosc",KEY_KOLOR,"nazwa_osoby"}, d3, null, null, null, "dataz DESC");
	}
	
	public Cursor pobierzWydatkiSzcz(String k) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA}, KEY_KATEGORIA+"=?", new String[] {String.valueOf(k)}, null, null, "data");
	}
	
	public Cursor pobierzWydatkiSzczF(String k, String kon) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA, KEY_POZAW}, KEY_KATEGORIA+"=? and "+kon, new String[] {String.valueOf(k)}, null, null, "data");
	}
	
	public Cursor pobierzWydatkiSzczFdni(String k, String kon) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA, KEY_KOLOR, KEY_POZAW}, "data=? and "+kon, new String[] {String.valueOf(k)}, null, null, "data");
	}
	
	public Cursor pobierzWydatkiSzczFCSV(String d1) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA, KEY_POZAW}, d1, null, null, null, "data");
	}

	public long dodajWydatek(String kategoria, String opis, Double kwota,String data, long konto, long osoby) {
		ContentValues cv = new ContentValues();
		cv.put("id_kat",kategoria);
		cv.put("opis",opis);
		cv.put("kwota",kwota);
		cv.put("data",data);
		cv.put("id_konta",konto);
		cv.put("id_osoby",osoby);
		return ourDatabase.insert("wydatki", null, cv);
	}
	
	public long dodajWydatekZ(String kategoria, String opis, Double kwota,String data,long konto,long czest, long osoby) {
		ContentValues cv = new ContentValues();
		cv.put("id_kat",kategoria);
		cv.put("opisz",opis);
		cv.put("kwotaz",kwota);
		cv.put("dataz",data);
		cv.put("id_konta",konto);
		cv.put("czestotliwosc",czest);
		cv.put("id_osoby",osoby);
		return ourDatabase.insert("wydatkiz", null, cv);
	}

	public String wezIdKateg(String k) {
		Cursor c = ourDatabase.rawQuery("select _id from kategorie where kategoria =?",new String[] {String.valueOf(k)});
		c.moveToFirst();
		return c.getString(0);
	}

	public Double sumawydatkow(String d1) {
		// total() returns 0.0 over no rows, where sum() would return null, so getDouble always
		// gets a number.
		Cursor c = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k where a.id_konta=k._id and status ='T' and "+d1, null);
		c.moveToFirst();
		return c.getDouble(0);
	}
	
	public Double sumawydatkowS(String d1) {
		// Only categories with rodzaj 'S'. sumawydatkowZ covers 'Z'. Other rodzaj values appear in
		// neither.
		Cursor c = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k, kategorie s where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='S' and "+d1, null);
		c.moveToFirst();
		return c.getDouble(0);
	}
	
	public Double sumawydatkowZ(String d1) {
		Cursor c = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k, kategorie s where a.id_konta=k._id and s._id=a.id_kat and status ='T' and s.rodzaj='Z' and "+d1, null);
		c.moveToFirst();
		return c.getDouble(0);
	}

	public Double sumawydatkowf(String d1, String d2, String kon) {
		Cursor c = ourDatabase.rawQuery("select total(kwota) from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and a.id_konta=k._id and status ='T' and os._id=a.id_osoby and "+d1+" and "+d2+" and "+kon, null);
		c.moveToFirst();
		return c.getDouble(0);
	}
	
	public Double sumawydatkowfz(String d1) {
		Cursor c = ourDatabase.rawQuery("select total(kwotaz) from wydatkiz a, kategorie b, konto k where b._id=a.id_kat and a.id_konta=k._id and status ='T' and "+d1, null);
		c.moveToFirst();
		return c.getDouble(0);
	}
	
	public int usunWydatek(long rowId) {
		return ourDatabase.delete("wydatki", "_id=" + rowId, null);
	}
	
	public int usunWydatekZ(long rowId) {
		return ourDatabase.delete("wydatkiz", "_id=" + rowId, null);
	}
	
	public void potwierdzZ(long rowId) {
		// Books the planned row as an actual expense dated with current_date, which is the UTC
		// date. The wydatkiz row is left as it is, so moving it forward or deleting it is up to
		// the caller.
		ourDatabase.execSQL("insert into wydatki(kwota, opis, data, id_kat, id_konta, id_osoby) select kwotaz, opisz, substr(current_date,1,10), id_kat, id_konta, id_osoby from wydatkiz where _id="+rowId);
	}
	
	public void powielZ(long rowId, String s) {
		// s is a date() modifier applied to the old dataz, so '+1 month' on 2020-01-31 follows
		// SQLite's date rules. The copy keeps czestotliwosc, so it can be repeated again.
		ourDatabase.execSQL("insert into wydatkiz(kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc) select kwotaz, opisz, date(dataz,?), id_kat, id_konta, id_osoby, czestotliwosc from wydatkiz where _id="+rowId, new Object[] {s});
	}
	
	public void kopiujDochod(long rowId, String dataTrans, String szOp, Double kw) {
		// Inserts a counter-entry into dochody with the amount negated (kw 50 becomes -50).
		// Category, account and person are copied from row rowId, while the description and date
		// come from the arguments.
		ourDatabase.execSQL("insert into dochody(kwotad, opisd, datad, id_kat, id_konta, id_osoby) select "+kw+"*(-1), ?, ?, id_kat, id_konta, id_osoby from dochody where _id="+rowId, new Object[] {szOp, dataTrans});
	}

	public long wezCzest(long id) {
		Cursor c = ourDatabase.rawQuery("select czestotliwosc from  wydatkiz  where _id ="+id,null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
	public Cursor wezIdZapl() {
		// date('now') is the UTC date. This returns plans due today or earlier.
		return ourDatabase.rawQuery("select _id from wydatkiz where dataz<=date('now')",null);
	}
	
	public String wezMaxIdZapl() {
		// max() over an empty table gives null, so this returns null rather than throwing.
		Cursor c = ourDatabase.rawQuery("select max(_id) from wydatkiz",null);
		c.moveToFirst();
		return c.getString(0);
	}
	
	public String wezMaxIdWyd() {
		Cursor c = ourDatabase.rawQuery("select max(_id) from wydatki",null);
		c.moveToFirst();
		return c.getString(0);
		}

	public Cursor pobierzOpisWydatki(String k) {
			// The self-join on _id pairs each row only with itself, so ile_opis is how many times
			// each description was used in the category. The list runs from most to least used.
			return ourDatabase.rawQuery("select distinct opis from (SELECT  k.*, count(w.opis) as ile_opis from wydatki k join wydatki w on k._id=w._id join kategorie kat on kat._id=k.id_kat where  kat.kategoria=? group by k.opis order by ile_opis desc)" ,new String[] {String.valueOf(k)});
			}
		

    public Cursor pobierzOpisDochody(String k) {
        return ourDatabase.rawQuery("select distinct opisd from (SELECT  k.*, count(w.opisd) as ile_opisd from dochody k join dochody w on k._id=w._id join kategoried kat on kat._id=k.id_kat where  kat.kategoriad=? group by k.opisd order by ile_opisd desc)" ,new String[] {String.valueOf(k)});
    }
	
	public long wezKategorieZWydatku(long id) {
		Cursor c = ourDatabase.rawQuery("select id_kat from  wydatki  where _id ="+id,null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
	public long wezKategorieZPlanu(long id) {
		// A plan row with no category gives 0. A missing plan row still throws.
		Cursor c = ourDatabase.rawQuery("select ifnull(id_kat,0) from plan where _id ="+id,null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
	public long wezLiczbeZaznaczonychKont() {
		// Counts selected accounts. 0 means every status='T' filter above matches nothing.
		Cursor c = ourDatabase.rawQuery("select count(status) from konto where status='T'",null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
	// position (1-based, by _id) of the first selected account
	public int wezPozycjeKonta() {
		// Counts all accounts up to and including the first selected one. With ids 2, 5 and 9 and
		// only 5 selected, the result is 2. If no account is selected, the cursor is empty and
		// getInt throws.
		Cursor c = ourDatabase.rawQuery("SELECT (SELECT COUNT(*)FROM konto t2 WHERE t2._id <= t1._id) AS rowNum FROM konto t1 where status='T' ORDER BY t1._id asc",null);
		c.moveToFirst();
		return c.getInt(0);
	}
	
	public long wezIdKontaZWydatku(long id) {
		Cursor c = ourDatabase.rawQuery("select id_konta from  wydatki  where _id ="+id,null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
	public long wezIdOsobyZWydatku(long id) {
		Cursor c = ourDatabase.rawQuery("select id_osoby from  wydatki  where _id ="+id,null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
	public long wezIdKontaZWydatkuZ(long id) {
		Cursor c = ourDatabase.rawQuery("select id_konta from  wydatkiz  where _id ="+id,null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
	public long wezIdOsobyZWydatkuZ(long id) {
		Cursor c = ourDatabase.rawQuery("select id_osoby from  wydatkiz  where _id ="+id,null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
	public long wezIdKontaZDochodu(long id) {
		Cursor c = ourDatabase.rawQuery("select id_konta from  dochody  where _id ="+id,null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
	public long wezIdOsobyZDochodu(long id) {
		Cursor c = ourDatabase.rawQuery("select id_osoby from  dochody  where _id ="+id,null);
		c.moveToFirst();
		return c.getLong(0);
	}
	
}
