package com.mg.wydatki;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Access layer over the SQLite file. open() must be called before any query, because every query
 * uses ourDatabase. The parenthesised select strings below are passed to query() in place of a
 * table name, so they act as inline views. Cursors returned here are left for the caller to close.
 */
public class BazaWydatkow {

	// nazwy pol

	public static final String KEY_WYD_ROWID = "_id";
	public static final String KEY_WYD_KONTO_ROWID = "id_konta";
	public static final String KEY_WYD_KATEG_ROWID = "id_kat";
	public static final String KEY_WYD_OSOBY_ROWID = "id_osoby";
	public static final String KEY_WYDZ_ROWID = "_id";
	public static final String KEY_WYDZ_KONTO_ROWID = "id_konta";
	public static final String KEY_WYDZ_KATEG_ROWID = "id_kat";
	public static final String KEY_WYDZ_OSOBY_ROWID = "id_osoby";
	public static String KEY_KATEGORIA = "kategoria";
	public static String KEY_DOMYSLNAW = "domyslnaw";
	public static String KEY_LIMITW = "limitw";
	public static String KEY_RODZAJ = "rodzaj";
	public static String KEY_POZAW = "pozaw";
	public static String KEY_ARCHW = "archw";
	public static final String KEY_KATEG_ROWID = "_id";
	public static final String KEY_KONTO_ROWID = "_id";
	public static final String KEY_OSOBY_ROWID = "_id";
	public static final String KEY_PARAMETRY_ROWID = "_id";
	public static final String KEY_DOCH_ROWID = "_id";
	public static final String KEY_DOCH_KONTO_ROWID = "id_konta";
	public static final String KEY_DOCH_KATEG_ROWID = "id_kat";
	public static final String KEY_DOCH_OSOBY_ROWID = "id_osoby";
	public static final String KEY_KATEGD_ROWID = "_id";
	public static final String KEY_KATEGORIAD = "kategoriad";
	public static String KEY_ARCHD = "archd";
	public static String KEY_DOMYSLNAD = "domyslnad";
	public static String KEY_POZAD = "pozad";
	public static final String KEY_DATAD = "datad";
	public static final String KEY_DATAZ = "dataz";
	public static final String KEY_KWOTAD = "kwotad";
	public static final String KEY_KWOTAZ = "kwotaz";
	public static final String KEY_OPISD = "opisd";
	public static final String KEY_OPISZ = "opisz";
	public static final String KEY_PLAN_ROWID = "_id";
	public static final String KEY_PLAN_KONTO_ROWID = "id_konta";
	public static final String KEY_PLAN_OD = "plan_od";
	public static final String KEY_PLAN_DO = "plan_do";
	public static final String KEY_PLAN_KWOTA = "plan_kwota";
	public static final String KEY_KWOTA = "kwota";
	public static final String KEY_DATA = "data";
	public static final String KEY_OPIS = "opis";
	public static final String KEY_NAZWA_KONTA = "nazwa_konta";
	public static final String KEY_NAZWA_PARAMETRY = "nazwa_parametry";
	public static final String KEY_NAZWA_OSOBY = "nazwa_osoby";
	public static final String KEY_KOLOR_OSOBY = "koloros";
	public static final String KEY_CZEST = "czestotliwosc";
	public static final String KEY_STATUS = "status";
	public static final String KEY_ROZNICA = "roznica";
	public static final String DNI = "dni";
	public static final String K1 = "k1";
	public static final String K2 = "k2";
	public static final String K3 = "k3";
	public static String KEY_KOLOR = "kolor";
	public static String KEY_KOLORD = "kolord";
	public static final String KEY_WARTOSC = "wartosc";
	public static final String KWOTADZ = "kwotadz";
	public static final String DATA_B = "data_b";
	public static final String DATA = "data";
	public static final String DOWYDANIA = "dowydania";
	public static final String POZOST = "pozost";
	public static final String WYKON = "wykon";
	public static final String STALE = "stale";
	public static final String ZMIENNE = "zmienne";
	public static final String SUMA = "suma";

	// baza danych
	private static final String DATABASE_NAME = "db_wydatki";
	private static final String KONTO = "konto";
	private static final String PARAMETRY = "parametry";
	private static final String KATEGORIED = "kategoried";
	private static final String KATEGORIE = "kategorie";
	private static final String DOCHODY = "dochody";
	private static final String WYDATKI = "wydatki";
	private static final String WYDATKIZAPL = "wydatkiz";
	private static final String OSOBY = "osoby";
	private static final String PLAN = "plan";
	private static final int DATABASE_VERSION = 14;

	// /////////////////////////////////////////////////////////////////
	// widok wydatków po dołączeniu kategorii, konta i osoby
	// //////////////////////////////////////////////////////////////////

	private final String VWYDATKI = "(select * from " 
	+ WYDATKI + " a, "
	+ KATEGORIE + " b, "
	+ KONTO + " k, "
	+ OSOBY + " os"
	+ " where b." + KEY_KATEG_ROWID + "=a." + KEY_WYD_KATEG_ROWID 
	+ " and k." + KEY_KONTO_ROWID + "=a." + KEY_WYD_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " and os." + KEY_OSOBY_ROWID + "=a." + KEY_WYD_OSOBY_ROWID+ ")";


	/**
	 * roznica is the number of whole local days from today to dataz, taken as a difference of
	 * Julian day numbers. It is 0 for today and 2 for the day after tomorrow. Any past dataz
	 * yields the text '-1' instead of a negative number.
	 */
	private final String VWYDATKIZ = "(select *, "
	+ "case when round((strftime('%J'," + "a." + KEY_DATAZ + ",'localtime','start of day') "
	+ "-strftime('%J','now','localtime','start of day')))>=0 then "
	+ "round((strftime('%J',a." + KEY_DATAZ + ",'localtime','start of day') - strftime('%J','now','localtime','start of day')))"
	+ "  else '-1' end as roznica " 
	+ " from " 
	+ WYDATKIZAPL + " a, "
	+ KATEGORIE + " b, "
	+ KONTO + " k, "
	+ OSOBY + " os"
	+ " where b." + KEY_KATEG_ROWID + "=a." + KEY_WYD_KATEG_ROWID 
	+ " and k." + KEY_KONTO_ROWID + "=a." + KEY_WYD_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " and os." + KEY_OSOBY_ROWID + "=a." + KEY_WYD_OSOBY_ROWID+ ")";


	// /////////////////////////////////////////////////////////////////
	// widok wydatków wg. pełnych miesięcy
	// //////////////////////////////////////////////////////////////////
	private final String VWYDATKI2 = "(select " 
	+ " total(a." + KEY_KWOTA + ") as " + KEY_KWOTA + "," 
	+ " strftime('%Y-%m',a." + KEY_DATA + ") as " + KEY_DATA 
	+ " from "
	+ WYDATKI + " a, "
	+ KONTO + " k"
	+ " where  strftime('%Y-%m',a." + KEY_DATA + ")!=strftime('%Y-%m',current_date)"
	+ " and k." + KEY_KONTO_ROWID + "=a." + KEY_WYD_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " group by " 
	+ "  strftime('%Y-%m',data))";

	/**
	 * Same monthly totals as VWYDATKI2, but the current month is kept.
	 */
	private final String VWYDATKI2x = "(select " 
	+ " total(a." + KEY_KWOTA + ") as " + KEY_KWOTA + "," 
	+ " strftime('%Y-%m',a." + KEY_DATA + ") as " + KEY_DATA 
	+ " from "
	+ WYDATKI + " a, "
	+ KONTO + " k"
	+ " where k." + KEY_KONTO_ROWID + "=a." + KEY_WYD_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " group by " 
	+ "  strftime('%Y-%m',data))";

	// wydatki wg. pelnych miesiecy z ostatnich 12 miesiecy
	private final String VWYDATKI2LIM = "(select " 
	+ " total(a." + KEY_KWOTA + ") as " + KEY_KWOTA + ","
	+ " strftime('%Y-%m',a." + KEY_DATA + ") as " + KEY_DATA + "," 
	+ " a." + KEY_WYD_KATEG_ROWID + " as " + KEY_WYD_KATEG_ROWID  
	+ " from "
	+ WYDATKI + " a, "
	+ KONTO + " k"
	+ " where  strftime('%Y-%m',a." + KEY_DATA + ")!=strftime('%Y-%m',current_date)"
	+ " and k." + KEY_KONTO_ROWID + "=a." + KEY_WYD_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " and a." + KEY_DATA
	+ " BETWEEN date('now','start of month', '-12 month') AND date('now', 'start of month')"
	+ " group by " 
	+ "  strftime('%Y-%m',data)," 
	+ "a." + KEY_WYD_KATEG_ROWID + ")";

	/**
	 * Expense totals per month and per category rodzaj, current month excluded. An expense is
	 * dropped when its category row or an active account is missing.
	 */
	private final String VWYDATKI2LIMSTALE = "(select " 
	+ " total(a." + KEY_KWOTA + ") as " + KEY_KWOTA + "," 
	+ " strftime('%Y-%m',a." + KEY_DATA + ") as " + KEY_DATA + "," 
	+ " l.rodzaj as rodzaj"  
	+ " from "
	+ WYDATKI + " a, "
	+ KONTO + " k, "
	+ KATEGORIE + " l"
	+ " where  strftime('%Y-%m',a." + KEY_DATA + ")!=strftime('%Y-%m',current_date)"
	+ " and k." + KEY_KONTO_ROWID + "=a." + KEY_WYD_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " and l." + KEY_KATEG_ROWID + "=a." + KEY_WYD_KATEG_ROWID 
	+ " group by " 
	+ "  strftime('%Y-%m',data)," 
	+ "l.rodzaj)";

	/**
	 * Inner joins throughout: an income appears only if its category, its account with status 'T'
	 * and its person all exist.
	 */
	private final String VDOCHODY = "(select * from " 
	+ DOCHODY + " a, "
	+ KATEGORIED + " b, "
	+ KONTO + " k, "
	+ OSOBY + " os"
	+ " where b." + KEY_KATEGD_ROWID + "=a." + KEY_DOCH_KATEG_ROWID 
	+ " and k." + KEY_KONTO_ROWID + "=a." + KEY_DOCH_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " and os." + KEY_OSOBY_ROWID + "=a." + KEY_DOCH_OSOBY_ROWID +")";


	/**
	 * Monthly income totals, leaving out the current month and inactive accounts. The join uses
	 * KEY_WYD_KONTO_ROWID, which works only because incomes also name the column id_konta. A month
	 * with no incomes is absent rather than 0.
	 */
	private final String VDOCHODY2 = "(select " 
	+ " total(a." + KEY_KWOTAD + ") as " + KEY_KWOTAD + "," 
	+ " strftime('%Y-%m',a." + KEY_DATAD + ") as " + KEY_DATAD 
	+ " from "
	+ DOCHODY + " a, "
	+ KONTO + " k"
	+ " where  strftime('%Y-%m',a." + KEY_DATAD + ")!=strftime('%Y-%m',current_date)"
	+ " and k." + KEY_KONTO_ROWID + "=a." + KEY_WYD_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " group by " 
	+ " strftime('%Y-%m',datad))";

	/**
	 * Like the view above, but the current month is kept.
	 */
	private final String VDOCHODY2x = "(select " 
	+ " total(a." + KEY_KWOTAD + ") as " + KEY_KWOTAD + "," 
	+ " strftime('%Y-%m',a." + KEY_DATAD + ") as " + KEY_DATAD 
	+ " from "
	+ DOCHODY + " a, "
	+ KONTO + " k"
	+ " where  k." + KEY_KONTO_ROWID + "=a." + KEY_WYD_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " group by " 
	+ " strftime('%Y-%m',datad))";

	// ---------------------------------------------------------------------------------------
	// plany: wykonanie - pozostało - dni do końca - możliwe dziennie - wykonanie dzisiaj
	// ---------------------------------------------------------------------------------------

	private final String VPLAN = "(select " 
	+ "_id , "																//0
	+ "sum(kwota) as kwota, "												//1
	+ "kategoria , " 														//2
	+ "plan_kwota , " 														//3
	+ "plan_od , " 															//4
	+ "plan_do, "															//5
	+ "sum(kwota)*0.1/0.1/ " + "plan_kwota*100 as "+ WYKON + ", "			//6
	+ "(plan_kwota-sum(kwota)) as "	+ POZOST	+ ", " 						//7
	+ " case when round((strftime('%J'," + KEY_PLAN_DO + ",'localtime','start of day') - " //8 dni
	+ "strftime('%J','now','localtime','start of day')))>0 then "
	+ "round((strftime('%J'," + KEY_PLAN_DO + ",'localtime','start of day') - strftime('%J','now','localtime','start of day')))"
	+ "  else '--' end as " + DNI + ","
	// gdy nie ma dni do końca, dzielenie daje null i wynikiem jest '--'
	+ "  ifnull((plan_kwota-sum(kwota))/"									//9 dowydania
	+ "(case when round((strftime('%J'," + KEY_PLAN_DO + ",'localtime','start of day') - "
	+ "strftime('%J','now','localtime','start of day')))>0 then "
	+ "round((strftime('%J'," + KEY_PLAN_DO + ",'localtime','start of day') - strftime('%J','now','localtime','start of day')))"
	+ "  else '--' end),'--') as "
	+ DOWYDANIA + " , " 					
	+ "sum(kwotad) as " + KWOTADZ+ ", "				  						//10 wykonanie dzisiejsze
	+ "ifnull(kolor,'#ffffff') as kolor"									//11
	+ " from(" 
	+ "select "
	+ "p._id as _id, "
	+ "sum(ifnull(w." + KEY_KWOTA + ",0)) as " + KEY_KWOTA + "," 	
	+ " p." + KEY_PLAN_KWOTA + " as "+KEY_PLAN_KWOTA+","
	+ " p." + KEY_PLAN_OD + " as "+KEY_PLAN_OD+"," 
	+ " p." + KEY_PLAN_DO + " as "+KEY_PLAN_DO+"," 
	+ " w." + KEY_DATA + " as "+KEY_DATA+","
	+ "k.kategoria as kategoria,"
	+ " 0 as " + KEY_KWOTAD + ","
	+ " k.kolor as kolor"
	+ " from " 
	+ PLAN + " p " 
	+ "left join "
	+ WYDATKI + " w on w." 
	+ KEY_WYD_KATEG_ROWID + "=p.id_kat" 
	+ " left join " 
	+KATEGORIE + " k on p.id_kat=k." + KEY_KATEG_ROWID
	+ " left join " 
	+KONTO + " kn on kn." + KEY_KONTO_ROWID  + "=w." + KEY_WYD_KONTO_ROWID
	+ " where " 
	+ "kn."+KEY_STATUS+"='T' and "
	+ "w." + KEY_DATA + " between p." + KEY_PLAN_OD 
	+ " and p." + KEY_PLAN_DO
	+ " or " +"w." + KEY_DATA + " is null" 
	+ " GROUP BY " 
	+ "p._id, "
	+ "p.plan_kwota, " 
	+ "p.plan_od, " 
	+ "p.plan_do, "
	+ "w." + KEY_DATA + ", "
	+ "k.kategoria"
	+ " union "
	+ "select "
	+ "p._id as _id, "
	+ "sum(w." + KEY_KWOTA + ") as " + KEY_KWOTA + "," 
	+ " p." + KEY_PLAN_KWOTA + " as "+KEY_PLAN_KWOTA+","
	+ " p." + KEY_PLAN_OD + " as "+KEY_PLAN_OD+"," 
	+ " p." + KEY_PLAN_DO + " as "+KEY_PLAN_DO+"," 
	+ " w." + KEY_DATA + " as "+KEY_DATA+","
	+ "null as kategoria , "
	+ "0 as " + KEY_KWOTAD + ", "
	+ "'#ffffff' as kolor"
	+ "  from " 
	+ WYDATKI + " w, "
	+ PLAN + " p " 
	+ "left join "
	+KONTO + " kn on kn." + KEY_KONTO_ROWID  + "=w." + KEY_WYD_KONTO_ROWID	
	+ " where " 
	+ "kn."+KEY_STATUS+"='T' and "
	+ "  p.id_kat is null" 
	+ " and "
	+ "  w." + KEY_DATA + " between p." + KEY_PLAN_OD 
	+ " and p." + KEY_PLAN_DO	
	+ " and "
	+ "  w." + KEY_DATA + " between p." + KEY_PLAN_OD 
	+ " and p." + KEY_PLAN_DO	
	+ " group by " 
	+ "p._id, "
	+ "p.plan_kwota, " 
	+ "p.plan_od," 
	+ "p. plan_do, "
	+ "w." + KEY_DATA
	+ " union "
	+ " select " 
	+ "p._id as _id, "
	+ "0 as "+  KEY_KWOTA + "," 
	+ " p." + KEY_PLAN_KWOTA + " as "+KEY_PLAN_KWOTA+","
	+ " p." + KEY_PLAN_OD + " as "+KEY_PLAN_OD+"," 
	+ " p." + KEY_PLAN_DO + " as "+KEY_PLAN_DO+","
	+ " w." + KEY_DATA + " as "+KEY_DATA+","
	+ "k.kategoria as kategoria,"
	+ " 0 as " + KEY_KWOTAD + ","
	+ " k.kolor as kolor"
	+ " from " 
	+ PLAN + " p " 
	+ "left outer join "
	+ WYDATKI + " w on w." + KEY_WYD_KATEG_ROWID + "=p.id_kat"
	+ " left join " 
	+ KATEGORIE + " k on w." + KEY_WYD_KATEG_ROWID + "=k." + KEY_KATEG_ROWID + " "
	+ " left join " 
	+ KONTO + " kn on kn." + KEY_KONTO_ROWID + "=w." + KEY_WYD_KONTO_ROWID
	+ " where " 
	+ "kn."+KEY_STATUS+"='T' and "
	+ "w." + KEY_DATA + " not between p." + KEY_PLAN_OD 
	+ " and p." + KEY_PLAN_DO
	+ " union "
// pozakategorialna
	+ "select " 
	+ "p._id as _id, "
	+ "0 as "+  KEY_KWOTA + "," 
	+ " p." + KEY_PLAN_KWOTA + " as "+KEY_PLAN_KWOTA+","
	+ " p." + KEY_PLAN_OD + " as "+KEY_PLAN_OD+"," 
	+ " p." + KEY_PLAN_DO + " as "+KEY_PLAN_DO+","
	+ " w." + KEY_DATA + " as "+KEY_DATA+","
	+ "0 as kategoria , "
	+ "sum(w." + KEY_KWOTA + ") as kwot, "
	+ "'#ffffff' as kolor"
	+ "   from " 
	+ PLAN + " p , "
	+ WYDATKI + " w "
	+ " left join "
	+KONTO + " kn on kn." + KEY_KONTO_ROWID + "=w." + KEY_WYD_KONTO_ROWID
	+ " where "
	+ "kn."+KEY_STATUS+"='T' and "
	+ "w." + KEY_DATA + "=date('now')"
	+ " and p.id_kat is null" 
	+ " group by " 
	+ "p._id, "
	+ "p.plan_kwota, " 
	+ "p.plan_od, " 
	+ "p.plan_do, "
	+ "w." + KEY_DATA
	+ " union "
// pobranie dzisiejszych
	+ "select " 
	+ "p._id as _id, "
	+ "0 as "+  KEY_KWOTA + "," 
	+ " p." + KEY_PLAN_KWOTA + " as "+KEY_PLAN_KWOTA+","
	+ " p." + KEY_PLAN_OD + " as "+KEY_PLAN_OD+"," 
	+ " p." + KEY_PLAN_DO + " as "+KEY_PLAN_DO+","
	+ " w." + KEY_DATA + " as "+KEY_DATA+","
	+ "0 as kategoria , "
	+ "sum(w." + KEY_KWOTA + ") as " + KEY_KWOTAD + ", "
	+ "'#ffffff' as kolor"
	+ " from " 
	+ PLAN + " p, "
	+ WYDATKI + " w "
	+ " left join "
	+KONTO + " kn on kn." + KEY_KONTO_ROWID + "=w." + KEY_WYD_KONTO_ROWID
	+ " where "
	+ "kn."+KEY_STATUS+"='T' and "
	+ "w." + KEY_DATA + "=date('now')"
	+ " and p.id_kat=w." + KEY_WYD_KATEG_ROWID 
	+ " group by " 
	+ "p._id, "
	+ "p.plan_kwota, " 
	+ "p.plan_od, " 
	+ "p.plan_do, "
	+ "w." + KEY_DATA
	+ ")" 
	+ "  where plan_kwota>0"
	+ " group by _id)";

	// ---------------------------------------------------------------------------------------

	private final String VKATEGORIE = "(SELECT " 
	+ "0" + " as " + KEY_KATEG_ROWID + ", "
	+ "'----'" + " as kategoria, "
	+ "0" + " as domyslnaw, "
	+ "'#ffffff'" + " as kolor" 
	+ " from " 
	+ KATEGORIE
	+ " union" 
	+ " SELECT "
	+ KEY_KATEG_ROWID + ", " 
	+ "kategoria, "
	+ "domyslnaw, "
	+ "kolor"							
	+ " from " 
	+ KATEGORIE 
	+ " where " 
	+ "archw is null"
	+ ")";

	/**
	 * lpkat counts the expenses per category, and archived categories are left out. A category
	 * with no expenses gets 0, because count() skips the null rows produced by the left join.
	 */
	private final String VKATEGORIESORT = "(SELECT "
	+"k.*, "
	+"count(w."+ KEY_WYD_KATEG_ROWID + ") as lpkat"
	+" FROM "	
	+ KATEGORIE + " k left join " 
	+ WYDATKI +" w on k._id=w.id_kat"
	+" where " 
	+ "k.archw is null"
	+" group by "
	+ "k."+ KEY_KATEG_ROWID+" order by lpkat desc)" ;

	/**
	 * Same as the view above, for income categories and incomes.
	 */
	private final String VKATEGORIEDSORT = "(SELECT "
	+"k.*, "
	+"count(d."+ KEY_DOCH_KATEG_ROWID + ") as lpkat"
	+" FROM "	
	+ KATEGORIED + " k left join " 
	+ DOCHODY +" d on k._id=d.id_kat"
	+" where " 
	+ "k.archd is null"
	+" group by "
	+ "k."+ KEY_KATEGD_ROWID+" order by lpkat desc)" ;


	/**
	 * Archived categories are included here. Ascending order puts null archw first in SQLite, so
	 * active categories come before archived ones. Within each group the most used categories come
	 * first.
	 */
	private final String VKATEGORIESORT2 = "(SELECT " 
	+"k.*, "
	+"count(w."+ KEY_WYD_KATEG_ROWID + ") as lpkat"
	+" FROM "	
	+ KATEGORIE + " k left join " 
	+ WYDATKI +" w on k._id=w.id_kat"
	+" group by "
	+ "k."+ KEY_KATEG_ROWID+" order by archw, lpkat desc)" ;

	/**
	 * Income counterpart of the view above: archived income categories are included, sorted after
	 * active ones.
	 */
	private final String VKATEGORIEDSORT2 = "(SELECT "
	+"k.*, "
	+"count(d."+ KEY_DOCH_KATEG_ROWID + ") as lpkat"
	+" FROM "	
	+ KATEGORIED + " k left join " 
	+ DOCHODY +" d on k._id=d.id_kat" 
	+" group by "
	+ "k."+ KEY_KATEGD_ROWID+" order by archd,lpkat desc)" ;

	public static final String kk = null;
	private DbHelper ourHelper;
	private final Context ourContext;
	private SQLiteDatabase ourDatabase;

	public BazaWydatkow(Context c) {
		ourContext = c;
	}

	public com.mg.wydatki.BazaWydatkow open() throws SQLException {
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		ourDatabase.execSQL("PRAGMA foreign_keys=ON;");
		// Keeps the connection in rollback-journal mode rather than write-ahead logging.
		ourDatabase.disableWriteAheadLogging();
		return this;
	}
	/**
	 * Closing through the helper also closes ourDatabase. Calling this before open() fails,
	 * because ourHelper is still null.
	 */
	public void close() {

		ourHelper.close();
	}

	// /////////////////////////////////////////////////////////////kategorie wydatków
	public Cursor pobierzKategorie(String sortowanie) {

		String kolumny[] = new String[] {
				KEY_KATEG_ROWID, 
				KEY_KATEGORIA,
				KEY_DOMYSLNAW,
				KEY_ARCHW, 
				KEY_POZAW,
				KEY_RODZAJ,
				KEY_KOLOR
		};

		// sortowanie is placed raw into ORDER BY, so it must name a column of the result, such as
		// KEY_KATEGORIA. NOCASE sorts names that differ only in letter case together.
		Cursor c = ourDatabase.query(VKATEGORIESORT2, kolumny, null, null, null, null, sortowanie+" COLLATE NOCASE ASC");
		return c;
	}

	// /////////////////////////////////////////////////////////////osoby
		public Cursor pobierzOsoby() {
	
			String kolumny[] = new String[] {
					KEY_OSOBY_ROWID, 
					KEY_NAZWA_OSOBY, 
					KEY_KOLOR_OSOBY
			};
	
			// No ORDER BY, so SQLite decides the row order.
			Cursor c = ourDatabase.query(OSOBY, kolumny, null, null, null, null, null);
			return c;
		}

	// /////////////////////////////////////////////////////////////konta
	public Cursor pobierzKonta() {
		// One row per account, including accounts whose status is not 'T'. Column 3 (opisd) holds
		// total incomes minus total expenses. For example, 1000 in and 250 out gives 750. Each
		// branch of the union all yields one row per account, and the left joins keep accounts
		// that have no rows. The outer group by kid merges the two rows, and total() ignores the
		// nulls each branch leaves, so an account with no movements gets 0.0.
		Cursor c = ourDatabase.rawQuery("select "
				+"kid as " + KEY_KONTO_ROWID + ","							    //0
				+ "nazwa_konta,"														//1
				+ "status, "															//2
				+"opisd " 																//3
				+ " from(" 
				+ "select _id, kid, nazwa_konta, status, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota,"
				+"total(kwotad)-total(kwota) as opisd "
				+ "from( " 
				+ "select a._id, k._id as kid, k.nazwa_konta, k.status, null,"
				+ "substr(datad,1,7) as datad, total(kwotad) as kwotad,"
				+"null as data,null as kwota,null "
				+ "from " + KONTO + " k left join "+ DOCHODY +" a  on a.id_konta=k._id group by kid" 	
				+ " union all select a._id, k._id as kid, k.nazwa_konta, k.status,"
				+ "null,  null as datad,null as kwotad,"
				+ "substr(data,1,7) as data, total(kwota) as kwota,"
				+"null "
				+ " from  " + KONTO + " k left join "+ WYDATKI +" a  on a.id_konta=k._id group by kid"
				+ " ) " 
				+ "group by kid"
				+ " order by kid asc)"
				, null);
		return c;
	}

	// ///////////////////////////////////////////////////////////// kategorie
	public Cursor pobierzKategorieAkt(String sortowanie) {
		String kolumny[] = new String[] { KEY_KATEG_ROWID,
				KEY_KATEGORIA,
				KEY_DOMYSLNAW,
				KEY_ARCHW
				, KEY_KOLOR
		};

		// VKATEGORIESORT already excludes archived rows, so this filter only repeats the rule.
		Cursor c = ourDatabase.query(VKATEGORIESORT, kolumny, "archw is null", null,
				null, null, sortowanie+" COLLATE NOCASE ASC");

		return c;
	}

	// ////////////////////////////////////////// kategorie przeniesienia
	// ----------------------------------------- kategorie przeniesienia
	public Cursor pobierzKategorieMove(long ke) {

		String kolumny[] = new String[] { 
				KEY_KATEG_ROWID,
				KEY_KATEGORIA, 
				KEY_DOMYSLNAW,
				KEY_ARCHW, 
				KEY_KOLOR 
		};

		// ke is a long, so the concatenation yields a plain condition such as "_id!=7". Archived
		// categories are kept, sorted by name.
		Cursor c = ourDatabase.query(KATEGORIE, kolumny, KEY_KATEG_ROWID + "!=" + ke, null,
				null, null, KEY_KATEGORIA);
		return c;
	}

	public Cursor pobierzKategorieDMove(long ke) {

		String kolumny[] = new String[] { 
				KEY_KATEGD_ROWID,
				KEY_KATEGORIAD, 
				KEY_DOMYSLNAD, 
				KEY_ARCHD, 
				KEY_KOLORD 
		};
		// Income counterpart: every income category except ke, archived ones included.
		Cursor c = ourDatabase.query(KATEGORIED, kolumny, KEY_KATEGD_ROWID + "!=" + ke, null,
				null, null, KEY_KATEGORIAD);

		return c;

	}
	// ----------------------------------------------------------
	public Cursor pobierzKategorieLimityw(String cc, String cc2, String cc3, String dzien) {

	    // cc is pasted after "and" inside the first branch, so it must be a complete SQL
	    // condition. cc2 is pasted after HAVING and cc3 after ORDER BY. dzien must be a numeric
	    // SQL expression for the last day of the period as a day of the month. The result has one
	    // row per category name: the first branch totals matching expenses, the second adds
	    // today's expenses as kwotadz, and the third adds every non-archived category with nulls
	    // so that categories with no spending still appear. Two categories with the same name are
	    // merged by the outer group by. total() turns the nulls into 0.0, but sum(), and therefore
	    // wykon, stays null for a category with no expenses. dni counts today as well: dzien 31 on
	    // the 20th gives 31-20+1 = 12. dowydania is the limit left divided by those days: 600
	    // limit, 240 spent, 12 days gives 30. When dni is 0 or less the divisor is '0', and SQLite
	    // returns null for division by zero.
	    Cursor c = ourDatabase.rawQuery("select "
		+"_id, " 														// 0
		+"kategoria, " 														// 1
		+"limitw, "															// 2
		+"total(kwota) as kwota,"									//3
		+"sum(kwota)*0.1/0.1/ limitw*100 as "+WYKON + ", "				//4
		+ KEY_DATA 															// 5
		+", pozaw"															// 6
		+", idkat "															// 7
			+ ", (limitw-total(kwota)) as "	+ POZOST												// 8
			+ ", " 
		+dzien + " - strftime('%d','now','localtime')+1 as "	+ DNI					// 9
		+", ((limitw-total(kwota))/(case when ("
		+dzien + " - strftime('%d','now','localtime')+1)>0 then "
		+dzien + " - strftime('%d','now','localtime')+1 " + " else '0' end))" + " as " + DOWYDANIA 	// 10
		+ ", total(kwotadz) as kwotadz"												// 11
			+ ", rodzaj"	
			+ ", kolor"							
		+" from("
		+"select "
			+ "w." + "_id as _id, " 
			+ "k." + "kategoria as kategoria, " 
			+ "k." + "limitw as limitw, " 
			+ "total(w." + "kwota) as kwota," 
			+ "sum(kwota)*0.1/0.1/ limitw*100 as "+WYKON + ", "
			+ "w." + "data as " + KEY_DATA + ", " 
			+ "k." + "pozaw as pozaw, " 
			+ "k." + "_id as idkat , " 
			+ "(k." + "limitw-total(w.kwota)) as "	+ POZOST
			+ ", "
		+dzien + " - strftime('%d','now','localtime')+1 as "	+ DNI
		+", ((k.limitw-total(w.kwota))/(case when ("
		+dzien + " - strftime('%d','now','localtime')+1)>0 then "
		+dzien + " - strftime('%d','now','localtime')+1 " + " else '0' end))" 
		+ " as " + DOWYDANIA 
		+ ", "
			+ "0 as " + KWOTADZ + ", "
			+ "k." + "rodzaj as rodzaj, "
			+ "k." + "kolor as kolor "
			+"from "
				+KATEGORIE+" k, "
				+WYDATKI+" w, "
				+KONTO+" kn "
			+"where "
			+ "k._id=w.id_kat and w.id_konta=kn._id and "+KEY_STATUS+" ='T' and "
			+ cc
		     	+" and k.archw is null"
		+" "+ " group by " 
			+ "kategoria "
			+ "union "
			// wszystkie dzisiejsze
			+"select w." + "_id as _id, "
			+ "k." + "kategoria as kategoria, " 
			+ "k." + "limitw as limitw," 
			+ "null as kwota," 
			+ "null as wykon, "
			+ "w." + "data as " + KEY_DATA + ", " 
			+ "k." + "pozaw as pozaw, " 
			+ "k." + "_id as idkat ," 
			+ "null as " + POZOST + ", " 
			+ "null" + " as " + DNI + ", " 	
			+ "null as " + DOWYDANIA + ", " 
			+ "total(w." + "kwota) as " + KWOTADZ + ", " 
			+ "k." + "rodzaj as rodzaj, " 
			+ "k." + "kolor as kolor " 
			+"from "+WYDATKI+" w "								
			+" left join "+KONTO+" kn on kn." + KEY_KONTO_ROWID + "=w."+ KEY_WYD_KONTO_ROWID 
			+" left join "+KATEGORIE+" k on k." + KEY_KATEG_ROWID + "=w."+ KEY_WYD_KATEG_ROWID 
			+" where "
			+"kn."+KEY_STATUS+"='T' and "
			+ "w." + "data=date('now') and "
			+ "w." + KEY_WYD_KATEG_ROWID + "=" + "k." + KEY_KATEG_ROWID
			+ " group by " 
					+ "w._id,"
					+" k.kategoria,"
					+" k.limitw,"
					+"null,null,"
					+"w.data,k.pozaw,k._id,null,null,null"
					+ " union " // wszystkie kategorie
					+"select null as _id, "
					+ "k." + "kategoria as kategoria, " 
					+ "k." + "limitw as limitw," 
					+ "null as kwota,"
					+ "null as wykon, " 
					+ "null as " + KEY_DATA + ", "
					+ "k." + "pozaw as pozaw, " 
					+ "k." + "_id as idkat ," 
					+ "null as " + POZOST + ", " 
					+ "null" + " as " + DNI + ", " 
					+ "null" 
					+ " as " + DOWYDANIA + ", " 
					+ "null" 
					+ " as " + KWOTADZ + ", " 
					+ "k." + "rodzaj as rodzaj, " 
					+ "k." + "kolor as kolor " 
					+"from "
					 + KATEGORIE + " k " 
					+ "where "
					+ "k.archw is null "
					+ "group by " 
					+ "null" +","  
					+ " k.kategoria,"
					+" k.limitw,"
					+ "null,null,"
					+ "null,k.pozaw,k._id,null,null,null"
					+")"
							+ "group by kategoria having " + cc2 
							+ " order by " + cc3 , 
							 null);

		return c;
	}
	

	/**
	 * Same as pobierzKategorieLimityw, but the parameter order is (cc, dzien, cc3, cc2). Archived
	 * categories are not filtered out, and archw is returned as the last column. cc2 is applied as
	 * a WHERE on the combined inner rows before grouping, not as a HAVING on the groups.
	 */
	public Cursor pobierzKategorieLimitywL(String cc, String dzien, String cc3, String cc2) {

	    Cursor c = ourDatabase.rawQuery("select "
		+"_id, " 														// 0
		+"kategoria, " 														// 1
		+"limitw, "															// 2
		+"total(kwota) as kwota,"									//3
		+"sum(kwota)*0.1/0.1/ limitw*100 as "+WYKON + ", "				//4
		+ KEY_DATA 															// 5
		+", pozaw"															// 6
		+", idkat "															// 7
			+ ", (limitw-total(kwota)) as "	+ POZOST												// 8
			+ ", " 
		+dzien + " - strftime('%d','now','localtime')+1 as "	+ DNI					// 9
		+", ((limitw-total(kwota))/(case when ("
		+dzien + " - strftime('%d','now','localtime')+1)>0 then "
		+dzien + " - strftime('%d','now','localtime')+1 " + " else '0' end))" + " as " + DOWYDANIA 	// 10
		+ ", total(kwotadz) as kwotadz"												// 11
			+ ", rodzaj"	
			+ ", kolor"
			+ ", archw "
		+" from("
		+"select "
			+ "w." + "_id as _id, " 
			+ "k." + "kategoria as kategoria, " 
			+ "k." + "limitw as limitw, " 
			+ "total(w." + "kwota) as kwota," 
			+ "sum(kwota)*0.1/0.1/ limitw*100 as "+WYKON + ", "
			+ "w." + "data as " + KEY_DATA + ", " 
			+ "k." + "pozaw as pozaw, " 
			+ "k." + "_id as idkat , " 
			+ "(k." + "limitw-total(w.kwota)) as "	+ POZOST
			+ ", "
		+dzien + " - strftime('%d','now','localtime')+1 as "	+ DNI
		+", ((k.limitw-total(w.kwota))/(case when ("
		+dzien + " - strftime('%d','now','localtime')+1)>0 then "
		+dzien + " - strftime('%d','now','localtime')+1 " + " else '0' end))" 
		+ " as " + DOWYDANIA 
		+ ", "
			+ "0 as " + KWOTADZ + ", "
			+ "k." + "rodzaj as rodzaj, "
			+ "k." + "kolor as kolor ,"
			+ "k." + "archw as archw " 
			+" from "
				+KATEGORIE+" k, "
				+WYDATKI+" w, "
				+KONTO+" kn "
			+"where "
			+ "k._id=w.id_kat and w.id_konta=kn._id and "+KEY_STATUS+" ='T' and "
			+ cc
		+" "+ " group by " 
			+ "kategoria "
			+ "union "
			// wszystkie dzisiejsze
			+"select w." + "_id as _id, "
			+ "k." + "kategoria as kategoria, " 
			+ "k." + "limitw as limitw," 
			+ "null as kwota," 
			+ "null as wykon, "
			+ "w." + "data as " + KEY_DATA + ", " 
			+ "k." + "pozaw as pozaw, " 
			+ "k." + "_id as idkat ," 
			+ "null as " + POZOST + ", " 
			+ "null" + " as " + DNI + ", " 	
			+ "null as " + DOWYDANIA + ", " 
			+ "total(w." + "kwota) as " + KWOTADZ + ", " 
			+ "k." + "rodzaj as rodzaj, " 
			+ "k." + "kolor as kolor, "
			+ "k." + "archw as archw " 
			+" from "+WYDATKI+" w "								
			+" left join "+KONTO+" kn on kn." + KEY_KONTO_ROWID + "=w."+ KEY_WYD_KONTO_ROWID 
			+" left join "+KATEGORIE+" k on k." + KEY_KATEG_ROWID + "=w."+ KEY_WYD_KATEG_ROWID 
			+" where "
			+"kn."+KEY_STATUS+"='T' and "
			+ "w." + "data=date('now') and "
			+ "w." + KEY_WYD_KATEG_ROWID + "=" + "k." + KEY_KATEG_ROWID  
			+ " group by " 
					+ "w._id,"
					+" k.kategoria,"
					+" k.limitw,"
					+"null,null,"
					+"w.data,k.pozaw,k._id,null,null,null"
					+ ", null"
					+ " union " // wszystkie kategorie
					+"select null as _id, "
					+ "k." + "kategoria as kategoria, " 
					+ "k." + "limitw as limitw," 
					+ "null as kwota,"
					+ "null as wykon, " 
					+ "null as " + KEY_DATA + ", "
					+ "k." + "pozaw as pozaw, " 
					+ "k." + "_id as idkat ," 
					+ "null as " + POZOST + ", " 
					+ "null" + " as " + DNI + ", " 
					+ "null" 
					+ " as " + DOWYDANIA + ", " 
					+ "null" 
					+ " as " + KWOTADZ + ", " 
					+ "k." + "rodzaj as rodzaj, " 
					+ "k." + "kolor as kolor, "
					+ "k." + "archw as archw "  
					+"from "
					 + KATEGORIE + " k " 
					+ " group by " 
					+ "null" +","  
					+ " k.kategoria,"
					+" k.limitw,"
					+ "null,null,"
					+ "null,k.pozaw,k._id,null,null,null"
					+ ", null)"
					+ " where "+cc2 
					+ " group by kategoria"	 
					+ " order by " + cc3 , 
					null);

		return c;
	}
	
	
	
}
