package com.mg.wydatki;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance owns the helper and the connection that open() sets up. No method checks for them,
 * so any call made before open() fails with a NullPointerException on ourDatabase. The public
 * constants name table columns and result-column aliases, so callers can read cursors by name.
 */
public class BazaWydatkow {

	// nazwy pol

	public static final String KEY_WYD_ROWID = "_id";
	/**
	 * id_konta, id_kat and id_osoby have the same names in wydatki, wydatkiz, dochody and plan.
	 * The WYD, WYDZ, DOCH and PLAN variants therefore hold equal strings and can replace one
	 * another in SQL.
	 */
	public static final String KEY_WYD_KONTO_ROWID = "id_konta";
	public static final String KEY_WYD_KATEG_ROWID = "id_kat";
	public static final String KEY_WYD_OSOBY_ROWID = "id_osoby";
	public static final String KEY_WYDZ_ROWID = "_id";
	public static final String KEY_WYDZ_KONTO_ROWID = "id_konta";
	public static final String KEY_WYDZ_KATEG_ROWID = "id_kat";
	public static final String KEY_WYDZ_OSOBY_ROWID = "id_osoby";
	/**
	 * These category column names are not final, and onCreate and the column arrays read them when
	 * they run. Assigning a new value here would change both the created table and every later
	 * query that uses the constant.
	 */
	public static String KEY_KATEGORIA = "kategoria";
	public static String KEY_DOMYSLNAW = "domyslnaw";
	public static String KEY_LIMITW = "limitw";
	public static String KEY_RODZAJ = "rodzaj";
	public static String KEY_POZAW = "pozaw";
	public static String KEY_ARCHW = "archw";
	/**
	 * Every table's primary key is named _id, the row-id column that Android cursor adapters
	 * expect. All the per-table _ROWID constants hold that one name.
	 */
	public static final String KEY_KATEG_ROWID = "_id";
	public static final String KEY_KONTO_ROWID = "_id";
	public static final String KEY_OSOBY_ROWID = "_id";
	public static final String KEY_PARAMETRY_ROWID = "_id";
	public static final String KEY_DOCH_ROWID = "_id";
	public static final String KEY_DOCH_KONTO_ROWID = "id_konta";
	public static final String KEY_DOCH_KATEG_ROWID = "id_kat";
	public static final String KEY_DOCH_OSOBY_ROWID = "id_osoby";
	public static final String KEY_KATEGD_ROWID = "_id";
	/**
	 * Income categories live in their own table, kategoried, whose columns end in d: kategoriad,
	 * archd, domyslnad, pozad and kolord.
	 */
	public static final String KEY_KATEGORIAD = "kategoriad";
	public static String KEY_ARCHD = "archd";
	public static String KEY_DOMYSLNAD = "domyslnad";
	public static String KEY_POZAD = "pozad";
	/**
	 * Amount, date and description columns end in d for dochody and in z for wydatkiz. The plain
	 * names kwota, data and opis belong to wydatki.
	 */
	public static final String KEY_DATAD = "datad";
	public static final String KEY_DATAZ = "dataz";
	public static final String KEY_KWOTAD = "kwotad";
	public static final String KEY_KWOTAZ = "kwotaz";
	public static final String KEY_OPISD = "opisd";
	public static final String KEY_OPISZ = "opisz";
	public static final String KEY_PLAN_ROWID = "_id";
	public static final String KEY_PLAN_KONTO_ROWID = "id_konta";
	/**
	 * plan_od and plan_do bound a plan's period as YYYY-MM-DD text. pobierzPlan sums the expenses
	 * dated between them, with both ends included.
	 */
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
	/**
	 * czestotliwosc is declared TEXT in wydatkiz. dodajWydatekZ writes it from a long, and
	 * wezCzest reads it back as a long.
	 */
	public static final String KEY_CZEST = "czestotliwosc";
	/**
	 * A status of 'T' marks a selected account, and nearly every query keeps only rows whose
	 * account has it. dodajKonto starts new accounts at 'N'.
	 */
	public static final String KEY_STATUS = "status";
	/**
	 * roznica is the alias pobierzWydatkiZ gives to the number of days left until dataz, or -1
	 * once that date has passed.
	 */
	public static final String KEY_ROZNICA = "roznica";
	/**
	 * dni is the number of days left in the period, today included, as computed by
	 * pobierzKategorieLimityw.
	 */
	public static final String DNI = "dni";
	/**
	 * k1, k2 and k3 are the columns porownajWydatkiR4v2 returns for each period: spending up to
	 * the current date, spending up to the compared date, and k1 minus k2.
	 */
	public static final String K1 = "k1";
	public static final String K2 = "k2";
	public static final String K3 = "k3";
	public static String KEY_KOLOR = "kolor";
	public static String KEY_KOLORD = "kolord";
	/**
	 * wartosc holds a parametry value as TEXT. updateFace adds 1 to it in SQL, so the text must
	 * stay numeric.
	 */
	public static final String KEY_WARTOSC = "wartosc";
	/**
	 * kwotadz is today's spending in the limit queries and in pobierzPlan.
	 */
	public static final String KWOTADZ = "kwotadz";
	/**
	 * data_b is the compared date that porownajWydatkiR4v2 returns beside each current date.
	 */
	public static final String DATA_B = "data_b";
	public static final String DATA = "data";
	/**
	 * dowydania is the amount left per remaining day, pozost is the amount left under the limit or
	 * plan, and wykon is the percent already used.
	 */
	public static final String DOWYDANIA = "dowydania";
	public static final String POZOST = "pozost";
	public static final String WYKON = "wykon";
	/**
	 * stale, zmienne and suma are the per-billing-month totals that wydatkiStaleZmienne builds:
	 * for rodzaj 'S' categories, for rodzaj 'Z' categories, and for both together.
	 */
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

	private final String VDOCHODY = "(select * from " 
	+ DOCHODY + " a, "
	+ KATEGORIED + " b, "
	+ KONTO + " k, "
	+ OSOBY + " os"
	+ " where b." + KEY_KATEGD_ROWID + "=a." + KEY_DOCH_KATEG_ROWID 
	+ " and k." + KEY_KONTO_ROWID + "=a." + KEY_DOCH_KONTO_ROWID 
	+ " and k." + KEY_STATUS + "='T'"
	+ " and os." + KEY_OSOBY_ROWID + "=a." + KEY_DOCH_OSOBY_ROWID +")";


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
	 * Lists non-archived expense categories with lpkat, the number of expenses filed under each.
	 * The left join gives unused categories a count of 0, because count() skips the NULL side. The
	 * final row order comes from the ORDER BY that pobierzKategorieAkt adds to the outer query.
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
	 * Same as VKATEGORIESORT but keeps archived categories. pobierzKategorie queries it and adds
	 * its own ORDER BY, which decides the order of the returned rows.
	 */
	private final String VKATEGORIESORT2 = "(SELECT " 
	+"k.*, "
	+"count(w."+ KEY_WYD_KATEG_ROWID + ") as lpkat"
	+" FROM "	
	+ KATEGORIE + " k left join " 
	+ WYDATKI +" w on k._id=w.id_kat"
	+" group by "
	+ "k."+ KEY_KATEG_ROWID+" order by archw, lpkat desc)" ;

	private final String VKATEGORIEDSORT2 = "(SELECT "
	+"k.*, "
	+"count(d."+ KEY_DOCH_KATEG_ROWID + ") as lpkat"
	+" FROM "	
	+ KATEGORIED + " k left join " 
	+ DOCHODY +" d on k._id=d.id_kat" 
	+" group by "
	+ "k."+ KEY_KATEGD_ROWID+" order by archd,lpkat desc)" ;

	public static final String kk = null;
	/**
	 * Created in open() and closed by close(). It owns the database connection.
	 */
	private DbHelper ourHelper;
	private final Context ourContext;
	/**
	 * The writable connection that every method shares. It is null until open() runs.
	 */
	private SQLiteDatabase ourDatabase;

	/**
	 * Only stores the context. The database is not touched until open(), so constructing an
	 * instance does no schema work and cannot fail on it.
	 */
	public BazaWydatkow(Context c) {
		ourContext = c;
	}

	/**
	 * getWritableDatabase() is where the helper's onCreate or onUpgrade runs, so the first open of
	 * a new or older file does the schema work before any query. Calling open() again builds a new
	 * helper and replaces both fields.
	 */
	public com.mg.wydatki.BazaWydatkow open() throws SQLException {
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		ourDatabase.execSQL("PRAGMA foreign_keys=ON;");
		// Write-ahead logging is switched off for this connection, so SQLite keeps its rollback
		// journal instead of a WAL file.
		ourDatabase.disableWriteAheadLogging();
		return this;
	}
	/**
	 * Closing the helper closes ourDatabase as well. The field still holds the closed object, so a
	 * query made after close() fails instead of reopening the database.
	 */
	public void close() {

		ourHelper.close();
	}

	/*
	 * The first column of a one-value query's first row, read as text, a number or a whole
	 * number. The cursor is closed either way; an empty result throws, as reading it did.
	 */
	private static String pierwszyTekst(Cursor c) {
		try {
			// The result of moveToFirst is ignored. Aggregates such as total(), max() and count()
			// always return one row, so only a lookup by a missing _id or name reaches the
			// throwing read.
			c.moveToFirst();
			// getString returns null for a NULL value, which is what max() or min() give over no
			// rows. Those callers therefore get null, not an exception.
			return c.getString(0);
		} finally {
			c.close();
		}
	}

	/**
	 * Callers pass total() sums, and total() returns 0.0 instead of NULL when no row matches, so
	 * an empty period reads as 0.0. The public methods return the result boxed as a Double.
	 */
	private static double pierwszaLiczba(Cursor c) {
		try {
			c.moveToFirst();
			return c.getDouble(0);
		} finally {
			c.close();
		}
	}

	/**
	 * Used for counts, ids and czestotliwosc. SQLite converts numeric text such as '1' to the long
	 * 1 on the way out.
	 */
	private static long pierwszaLiczbaCalkowita(Cursor c) {
		try {
			c.moveToFirst();
			return c.getLong(0);
		} finally {
			c.close();
		}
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

		// sortowanie is pasted in as the ORDER BY column: 'kategoria' becomes 'kategoria COLLATE
		// NOCASE ASC', so apples sorts before Bread. It must name a column of the subquery, such
		// as kategoria or lpkat.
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
	
			Cursor c = ourDatabase.query(OSOBY, kolumny, null, null, null, null, null);
			return c;
		}

	// /////////////////////////////////////////////////////////////konta
	public Cursor pobierzKonta() {
		// For each account, the inner union all yields one row of income totals and one row of
		// expense totals. The left joins keep accounts that have no entries, and total() turns
		// their missing sums into 0.0. The outer grouping by kid merges the two rows, so opisd is
		// the balance: incomes of 1000 and expenses of 300 give 700. Every account is listed
		// regardless of status, ordered by id, with status returned so the caller can see which
		// accounts are selected.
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
		// Returns only categories whose archw is NULL, meaning not archived. The names are sorted
		// case-insensitively by the column the caller passes.
		String kolumny[] = new String[] { KEY_KATEG_ROWID,
				KEY_KATEGORIA,
				KEY_DOMYSLNAW,
				KEY_ARCHW
				, KEY_KOLOR
		};

		// The archw is null test runs twice, once in VKATEGORIESORT and once as this selection.
		// Either one alone would leave the same rows.
		Cursor c = ourDatabase.query(VKATEGORIESORT, kolumny, "archw is null", null,
				null, null, sortowanie+" COLLATE NOCASE ASC");

		return c;
	}

	// ////////////////////////////////////////// kategorie przeniesienia
	// ----------------------------------------- kategorie przeniesienia
	public Cursor pobierzKategorieMove(long ke) {

		// Candidate targets for moving entries out of category ke: every other expense category,
		// archived ones included, sorted by name. ke is pasted in as a number.
		String kolumny[] = new String[] { 
				KEY_KATEG_ROWID,
				KEY_KATEGORIA, 
				KEY_DOMYSLNAW,
				KEY_ARCHW, 
				KEY_KOLOR 
		};

		Cursor c = ourDatabase.query(KATEGORIE, kolumny, KEY_KATEG_ROWID + "!=" + ke, null,
				null, null, KEY_KATEGORIA);
		return c;
	}

	/**
	 * Income version of pobierzKategorieMove. It lists every income category except ke, sorted by
	 * kategoriad.
	 */
	public Cursor pobierzKategorieDMove(long ke) {

		String kolumny[] = new String[] { 
				KEY_KATEGD_ROWID,
				KEY_KATEGORIAD, 
				KEY_DOMYSLNAD, 
				KEY_ARCHD, 
				KEY_KOLORD 
		};
		Cursor c = ourDatabase.query(KATEGORIED, kolumny, KEY_KATEGD_ROWID + "!=" + ke, null,
				null, null, KEY_KATEGORIAD);

		return c;

	}
	// ----------------------------------------------------------
	public Cursor pobierzKategorieLimityw(String cc, String cc2, String cc3, String dzien) {

	    // Builds one row per non-archived expense category from a three-part union. The parts are:
	    // per-category sums of selected-account expenses that match the fragment cc; today's
	    // entries, with their amounts placed in kwotadz; and a bare row for every non-archived
	    // category, so categories with no spending still appear. The outer query groups by
	    // kategoria, keeps the groups that pass the HAVING text cc2, and orders them by cc3. dzien
	    // is the last day of the period, pasted in as SQL. dni counts today as a day, so dzien 31
	    // on the 10th gives 22.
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

		// A worked row: limitw 600 with 150 spent gives wykon 25.0. The *0.1/0.1 step forces
		// floating-point arithmetic, since 150/600 in integers is 0. pozost is 450, and with 22
		// days left dowydania is 450/22, about 20.45. When dni is not positive, the divisor is the
		// text '0'; SQLite returns NULL for division by zero, so dowydania is NULL. A limitw of 0
		// makes wykon NULL the same way.
		return c;
	}
	

	/**
	 * Uses the same union and arithmetic as pobierzKategorieLimityw, with three differences. No
	 * part drops archived categories, and archw is returned as an extra column. cc2 is a WHERE on
	 * the union rows before grouping, not a HAVING on the groups. The parameters come in a
	 * different order: cc, dzien, cc3, cc2.
	 */
	public Cursor pobierzKategorieLimitywL(String cc, String dzien, String cc3, String cc2) {

	    // Because cc2 filters union rows, a condition on archw or kategoria removes matching rows
	    // from all three parts alike. A condition on kwota behaves differently: it would also drop
	    // the today rows and the bare category rows, whose kwota is NULL.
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
	
	
	
	/**
	 * Returns the percent of one category's limit used by selected-account expenses that match the
	 * fragment z. For example, 90 spent against a limit of 300 gives 30.0. Archived categories and
	 * categories with a limit of 0 are excluded. When no expense matches, the sum is NULL and
	 * ifnull returns 0. id_kat is pasted in, so it must be a numeric id.
	 */
	public String wezProcWykon(String z, String id_kat) {
		Cursor c = ourDatabase.rawQuery("select ifnull(sum(w.kwota)*0.1/0.1/ k.limitw*100,0) as wykon from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "+z+" and k.archw is null  and k.limitw>0 and k._id="+id_kat,null);
		return pierwszyTekst(c);
	}

	/**
	 * Inserts an expense category with limit 0. archw and pozaw stay NULL, so the category starts
	 * active. Returns the new _id, or -1 from insert() when a constraint fails, for example a
	 * duplicate or null kategoria, since the name is UNIQUE NOT NULL.
	 */
	public long dodajKategorie(String kategoria, Double domyslnaw, String rodzaj, String kolor) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_KATEGORIA,kategoria);
		cv.put(KEY_DOMYSLNAW,domyslnaw);
		// The text '0' goes into the NUMERIC limitw column, where SQLite stores it as the integer
		// 0.
		cv.put(KEY_LIMITW,"0");
		cv.put(KEY_RODZAJ,rodzaj);
		cv.put(KEY_KOLOR,kolor);
		return ourDatabase.insert("kategorie", null, cv);
	}

	/**
	 * New accounts start with status 'N', so their entries stay out of every status='T' total
	 * until updateStatusKonta selects them. Returns -1 for a duplicate name, because nazwa_konta
	 * is UNIQUE.
	 */
	public long dodajKonto(String nazwa_konta) {
		ContentValues cv = new ContentValues();
		cv.put("nazwa_konta",nazwa_konta);
		cv.put("status","N");
		return ourDatabase.insert("konto", null, cv);
	}

	/**
	 * Returns the new person's _id, or -1 when nazwa_osoby repeats an existing name.
	 */
	public long dodajOsobe(String nazwa_osoby, String koloros) {
		ContentValues cv = new ContentValues();
		cv.put("nazwa_osoby",nazwa_osoby);
		cv.put("koloros",koloros);
		return ourDatabase.insert("osoby", null, cv);
	}
	
	/**
	 * Returns the number of rows deleted, which is 0 for an unknown id. With foreign keys on,
	 * deleting a category that expenses, scheduled expenses or plans still reference throws a
	 * constraint exception. updateMoveWydatki can move its expenses elsewhere first.
	 */
	public int usunKategorie(long rowId) {
		return ourDatabase.delete("kategorie", "_id=" + rowId, null);
	}
	
	/**
	 * Throws a constraint exception while any expense, scheduled expense, income or plan row still
	 * points at the account.
	 */
	public int usunKonto(long rowId) {
		return ourDatabase.delete("konto", "_id=" + rowId, null);
	}
	
	/**
	 * Throws a constraint exception while any expense, scheduled expense or income row still names
	 * this person.
	 */
	public int usunOsobe(long rowId) {
		return ourDatabase.delete("osoby", "_id=" + rowId, null);
	}
	
	/**
	 * Returns the name of the expense category with this _id. An unknown id ends in the helper's
	 * exception.
	 */
	public String wezKategorie(long id) {
		Cursor c = ourDatabase.rawQuery("select kategoria from kategorie where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns k itself when an expense category with exactly that name exists, so the call works
	 * as a case-sensitive existence check. An unknown name ends in the helper's exception.
	 */
	public String wezNazweKategorii(String k) {
		Cursor c = ourDatabase.rawQuery("select kategoria from kategorie where kategoria =?",new String[] {String.valueOf(k)});
		return pierwszyTekst(c);
	}
	
	/**
	 * Same existence check as wezNazweKategorii, run against income category names.
	 */
	public String wezNazweKategoriiD(String k) {
		Cursor c = ourDatabase.rawQuery("select kategoriad from kategoried where kategoriad =?",new String[] {String.valueOf(k)});
		return pierwszyTekst(c);
	}
	
	/**
	 * rodzaj separates the two kinds that the sums use, 'S' and 'Z'. onUpgrade sets 'Z' on
	 * categories that existed before the column was added.
	 */
	public String wezKategorieRodzaj(long id) {
		Cursor c = ourDatabase.rawQuery("select rodzaj from kategorie where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns the category's colour text, for example '#ffffff', the value onUpgrade gives older
	 * categories.
	 */
	public String wezKategorieKolor(long id) {
		Cursor c = ourDatabase.rawQuery("select kolor from kategorie where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns the income category's colour text.
	 */
	public String wezKategorieKolorD(long id) {
		Cursor c = ourDatabase.rawQuery("select kolord from kategoried where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns the person's colour text; onCreate seeds person 1 with '#F44336'.
	 */
	public String wezKategorieKolorOsoby(long id) {
		Cursor c = ourDatabase.rawQuery("select koloros from osoby where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns limitw as text, for example '0' for a new category.
	 */
	public String wezLimitKategorii(long id) {
		Cursor c = ourDatabase.rawQuery("select limitw from kategorie where _id ="+id,null);
		return pierwszyTekst(c);
	}

	/**
	 * Returns the account name for an id; an unknown id throws from the helper.
	 */
	public String wezKonto(long id) {
		Cursor c = ourDatabase.rawQuery("select nazwa_konta from konto where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns the person's name for an id; an unknown id throws from the helper.
	 */
	public String wezNazweOsoby(long id) {
		Cursor c = ourDatabase.rawQuery("select nazwa_osoby from osoby where _id ="+id,null);
		return pierwszyTekst(c);
	}

	/**
	 * Returns 'T' for an archived category and 'N' when archw is NULL. ustawArchWTak and
	 * ustawArchWNie write only those two states.
	 */
	public String sprArchW(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(archw,'N') from kategorie where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Reads the same pozaw flag as sprPozaW and maps NULL to 'N'.
	 */
	public String sprOpisW(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(pozaw,'N') from kategorie where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns the pozaw flag looked up by category name instead of id. The name is bound, so
	 * quotes in it need no escaping.
	 */
	public String sprKatW(String kategoria) {
		Cursor c = ourDatabase.rawQuery("select ifnull(pozaw,'N') from kategorie where kategoria =?",new String[] {String.valueOf(kategoria)});
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns 'T' for an archived income category, otherwise 'N'.
	 */
	public String sprArchD(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(archd,'N') from kategoried where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns 'T' or 'N' for the expense category's pozaw flag.
	 */
	public String sprPozaW(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(pozaw,'N') from kategorie where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns 'T' or 'N' for the income category's pozad flag.
	 */
	public String sprPozaD(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(pozad,'N') from kategoried where _id ="+id,null);
		return pierwszyTekst(c);
	}

	/**
	 * Returns the category's default amount as text. An empty string, which updateKategoria2
	 * stores, takes the first branch: domyslnaw=0 compares the text '' with 0, which is false, so
	 * it yields 0. NULL becomes 0 through ifnull, and any number comes back unchanged.
	 */
	public String wezDomW(long id) {
		Cursor c = ourDatabase.rawQuery("select case when domyslnaw='' then domyslnaw=0 else ifnull(domyslnaw,0) end from kategorie where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Income version of wezDomW. An empty domyslnad, as stored by updateKategoriaD2, reads as 0,
	 * and so does NULL.
	 */
	public String wezDomD(long id) {
		Cursor c = ourDatabase.rawQuery("select case when domyslnad='' then domyslnad=0 else ifnull(domyslnad,0) end from kategoried where _id ="+id,null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Name, kind and colour are bound, but domyslna is pasted in as Java text inside quotes. For
	 * example, 12.5 is written as '12.5', which the NUMERIC column stores as the number 12.5. The
	 * id is also concatenated.
	 */
	public void updateKategoria(Long id,String kategoria, Double domyslna, String rodzaj, String kolor) {
		ourDatabase.execSQL("update kategorie set kategoria=?, domyslnaw='"+domyslna+"', rodzaj=?, kolor=? where _id="+id, new Object[] {kategoria, rodzaj, kolor});	
	}
	
	/**
	 * Changes only the colour. Note the parameter order: colour first, id second.
	 */
	public void updateKategoriaKolor(String kolor,Long id) {
		ourDatabase.execSQL("update kategorie set kolor=? where _id="+id, new Object[] {kolor});	
	}
	
	/**
	 * lim is concatenated, so 250.0 becomes limitw=250.0. Any value, including a negative one, is
	 * stored as given.
	 */
	public void updateLimit(Long id,Double lim) {
		ourDatabase.execSQL("update kategorie set limitw="+lim+" where _id="+id);	
	}
	
	/**
	 * Selects an account: from now on its entries count in every query that filters on status='T'.
	 */
	public void updateStatusKonta(long id) {
		ourDatabase.execSQL("update konto set status='T' where _id="+id);	
	}
	
	/**
	 * Deselects an account, taking its entries out of every status='T' list and total without
	 * deleting them.
	 */
	public void updateStatusKontaN(Long id) {
		ourDatabase.execSQL("update konto set status='N' where _id="+id);	
	}
	
	/**
	 * Archiving sets 'T'. The category then drops out of every list that tests archw is null, such
	 * as pobierzKategorieAkt, pobierzKategorie2, the limit lists and pobierzSumeLimitow. Its
	 * expenses still count in the plain sums.
	 */
	public void ustawArchWTak(Long id) {
		ourDatabase.execSQL("update kategorie set archw='T' where _id="+id);
	}
	
	/**
	 * Sets the same pozaw flag as ustawPozaWTak.
	 */
	public void ustawOpisWTak(Long id) {
		ourDatabase.execSQL("update kategorie set pozaw='T' where _id="+id);
	}
	
	/**
	 * Writes NULL rather than 'N', because the lists test archw is null.
	 */
	public void ustawArchWNie(Long id) {
		ourDatabase.execSQL("update kategorie set archw=null where _id="+id);
	}
	
	/**
	 * Clears pozaw to NULL, which sprOpisW and sprPozaW report as 'N'.
	 */
	public void ustawOpisWNie(Long id) {
		ourDatabase.execSQL("update kategorie set pozaw=null where _id="+id);
	}
	
	/**
	 * Archives an income category. pobierzKategorieDAkt stops listing it.
	 */
	public void ustawArchDTak(Long id) {
		ourDatabase.execSQL("update kategoried set archd='T' where _id="+id);
	}
	
	/**
	 * Unarchives an income category by writing NULL to archd.
	 */
	public void ustawArchDNie(Long id) {
		ourDatabase.execSQL("update kategoried set archd=null where _id="+id);
	}
	
	/**
	 * Sets pozaw to 'T'; sprPozaW then returns 'T'.
	 */
	public void ustawPozaWTak(Long id) {
		ourDatabase.execSQL("update kategorie set pozaw='T' where _id="+id);
	}
	
	/**
	 * Sets pozaw back to NULL.
	 */
	public void ustawPozaWNie(Long id) {
		ourDatabase.execSQL("update kategorie set pozaw=null where _id="+id);
	}
	
	/**
	 * Sets the income category's pozad flag to 'T'.
	 */
	public void ustawPozaDTak(Long id) {
		ourDatabase.execSQL("update kategoried set pozad='T' where _id="+id);
	}
	
	/**
	 * Clears the pozad flag to NULL, which sprPozaD reports as 'N'.
	 */
	public void ustawPozaDNie(Long id) {
		ourDatabase.execSQL("update kategoried set pozad=null where _id="+id);
	}
	
	/**
	 * Same as updateKategoria, but sets the default amount to an empty string, which wezDomW
	 * reports as 0.
	 */
	public void updateKategoria2(Long id,String kategoria, String rodzaj, String kolor) {
		ourDatabase.execSQL("update kategorie set kategoria=?, domyslnaw='', rodzaj=?, kolor=? where _id="+id, new Object[] {kategoria, rodzaj, kolor});	
	}
	
	/**
	 * Renames an account. A name already used by another account violates UNIQUE, and execSQL
	 * throws.
	 */
	public void updateKonto(Long id,String nazwa_konta) {
		ourDatabase.execSQL("update konto set nazwa_konta=? where _id="+id, new Object[] {nazwa_konta});	
	}

	/**
	 * Renames a person and sets their colour. A name already used by another person makes execSQL
	 * throw.
	 */
	public void updateOsoba(Long id, String nazwa_osoby, String koloros) {
		ourDatabase.execSQL("update osoby set nazwa_osoby=?, koloros=? where _id="+id, new Object[] {nazwa_osoby, koloros});	
	}
	
	/**
	 * Returns the expense list for selected accounts, joined with category, account and person so
	 * each row carries their names and the category colour. d1, d2 and kon are raw WHERE fragments
	 * joined with 'and', so each must be a complete condition. Rows are sorted by data, whose
	 * YYYY-MM-DD text sorts in date order.
	 */
	public Cursor pobierzWydatki(String d1, String d2, String kon) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA, KEY_KOLOR, "nazwa_osoby", "nazwa_konta"}, d1 + " and " + d2+" and "+kon, null, null, null, "data");
	}
	
	/**
	 * Returns scheduled expenses for selected accounts, latest due date first. roznica is the
	 * number of whole days from today to dataz: 0 when due today, 3 when due in three days, and -1
	 * for anything already past, so every overdue entry shares -1. d3 is the whole WHERE clause;
	 * null means no filter.
	 */
	public Cursor pobierzWydatkiZ(String d3) {
		return ourDatabase.query("(select *, case when round((strftime('%J',a.dataz,'start of day') -strftime('%J','now','localtime','start of day')))>=0 then round((strftime('%J',a.dataz,'start of day') - strftime('%J','now','localtime','start of day')))  else '-1' end as roznica  from wydatkiz a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwotaz", "opisz","dataz",KEY_KATEGORIA,"roznica","czestotliwosc",KEY_KOLOR,"nazwa_osoby"}, d3, null, null, null, "dataz DESC");
	}
	
	/**
	 * Returns every selected-account expense in the named category, oldest first. The name is
	 * bound, not pasted in.
	 */
	public Cursor pobierzWydatkiSzcz(String k) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA}, KEY_KATEGORIA+"=?", new String[] {String.valueOf(k)}, null, null, "data");
	}
	
	/**
	 * Adds the fragment kon to the category filter and returns pozaw with each row.
	 */
	public Cursor pobierzWydatkiSzczF(String k, String kon) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA, KEY_POZAW}, KEY_KATEGORIA+"=? and "+kon, new String[] {String.valueOf(k)}, null, null, "data");
	}
	
	/**
	 * Returns one day's entries: k is the date bound against data, for example '2020-03-05', and
	 * kon is an extra fragment.
	 */
	public Cursor pobierzWydatkiSzczFdni(String k, String kon) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA, KEY_KOLOR, KEY_POZAW}, "data=? and "+kon, new String[] {String.valueOf(k)}, null, null, "data");
	}
	
	/**
	 * Export source: d1 is the whole WHERE clause, and rows come oldest first.
	 */
	public Cursor pobierzWydatkiSzczFCSV(String d1) {
		return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", new String[] {"_id","kwota", "opis","data", KEY_KATEGORIA, KEY_POZAW}, d1, null, null, null, "data");
	}

	/**
	 * kategoria is the category _id as text, as wezIdKateg returns it; the INTEGER column stores
	 * '7' as 7. Returns the new _id, or -1 if the insert fails. With foreign keys on, an unknown
	 * category, account or person id also gives -1.
	 */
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
	
	/**
	 * Same as dodajWydatek but for the scheduled table, plus czestotliwosc, the repeat setting
	 * that powielZ copies to the next occurrence. The long goes into a TEXT column, so 1 is stored
	 * as '1'.
	 */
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

	/**
	 * Returns the _id of the expense category with exactly this name, as text. An unknown name
	 * throws in the helper.
	 */
	public String wezIdKateg(String k) {
		Cursor c = ourDatabase.rawQuery("select _id from kategorie where kategoria =?",new String[] {String.valueOf(k)});
		return pierwszyTekst(c);
	}

	/**
	 * Returns the sum of selected-account expenses matching d1, which must be a complete
	 * condition. total() makes an empty match 0.0.
	 */
	public Double sumawydatkow(String d1) {
		Cursor c = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k where a.id_konta=k._id and status ='T' and "+d1, null);
		return pierwszaLiczba(c);
	}
	
	/**
	 * Counts only expenses in categories of rodzaj 'S'. Added to sumawydatkowZ, it covers every
	 * expense whose category has one of the two kinds.
	 */
	public Double sumawydatkowS(String d1) {
		Cursor c = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k, kategorie s where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='S' and "+d1, null);
		return pierwszaLiczba(c);
	}
	
	/**
	 * Counts only expenses in categories of rodzaj 'Z', the kind onUpgrade gives older categories.
	 */
	public Double sumawydatkowZ(String d1) {
		Cursor c = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k, kategorie s where a.id_konta=k._id and s._id=a.id_kat and status ='T' and s.rodzaj='Z' and "+d1, null);
		return pierwszaLiczba(c);
	}

	/**
	 * Takes three fragments joined with 'and'. The inner joins to kategorie and osoby leave out
	 * any expense whose category or person row is missing.
	 */
	public Double sumawydatkowf(String d1, String d2, String kon) {
		Cursor c = ourDatabase.rawQuery("select total(kwota) from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and a.id_konta=k._id and status ='T' and os._id=a.id_osoby and "+d1+" and "+d2+" and "+kon, null);
		return pierwszaLiczba(c);
	}
	
	/**
	 * Returns the sum of scheduled amounts for selected accounts; d1 is the whole extra condition.
	 */
	public Double sumawydatkowfz(String d1) {
		Cursor c = ourDatabase.rawQuery("select total(kwotaz) from wydatkiz a, kategorie b, konto k where b._id=a.id_kat and a.id_konta=k._id and status ='T' and "+d1, null);
		return pierwszaLiczba(c);
	}
	
	/**
	 * Returns 1 when the expense existed and 0 otherwise.
	 */
	public int usunWydatek(long rowId) {
		return ourDatabase.delete("wydatki", "_id=" + rowId, null);
	}
	
	/**
	 * Deletes one scheduled expense and returns the number of rows removed.
	 */
	public int usunWydatekZ(long rowId) {
		return ourDatabase.delete("wydatkiz", "_id=" + rowId, null);
	}
	
	/**
	 * Books a scheduled expense: copies its amount, description, category, account and person into
	 * wydatki, dated with current_date, which SQLite gives as the UTC date. The wydatkiz row stays
	 * where it is, so removing it or scheduling the next one is a separate call. An unknown rowId
	 * inserts nothing.
	 */
	public void potwierdzZ(long rowId) {
		ourDatabase.execSQL("insert into wydatki(kwota, opis, data, id_kat, id_konta, id_osoby) select kwotaz, opisz, substr(current_date,1,10), id_kat, id_konta, id_osoby from wydatkiz where _id="+rowId);
	}
	
	/**
	 * Inserts a new scheduled row and leaves the old one in place. The second date in min() is the
	 * last day of the target month, built from the start of dataz's month. For 2020-01-31 with '+1
	 * month': 2020-01-01, then 2020-02-01 after s, then 2020-03-01, then 2020-02-29. min()
	 * compares the two dates as YYYY-MM-DD text, and s is bound twice.
	 */
	public void powielZ(long rowId, String s) {
		// s is a date() modifier applied to the old dataz, capped at the last day of the month it
		// lands in, so '+1 month' on 2020-01-31 gives 2020-02-29 (not SQLite's 2020-03-02). The
		// copy keeps czestotliwosc, so it can be repeated again.
		ourDatabase.execSQL("insert into wydatkiz(kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc) select kwotaz, opisz, min(date(dataz,?), date(dataz,'start of month',?,'+1 month','-1 day')), id_kat, id_konta, id_osoby, czestotliwosc from wydatkiz where _id="+rowId, new Object[] {s, s});
	}
	
	/**
	 * Adds an income row that mirrors rowId with amount kw*(-1), so 200.0 becomes -200.0 and the
	 * two rows cancel in sums. It keeps the category, account and person, but takes the new
	 * description szOp and date dataTrans. kw is concatenated as Java text, while the description
	 * and date are bound.
	 */
	public void kopiujDochod(long rowId, String dataTrans, String szOp, Double kw) {
		ourDatabase.execSQL("insert into dochody(kwotad, opisd, datad, id_kat, id_konta, id_osoby) select "+kw+"*(-1), ?, ?, id_kat, id_konta, id_osoby from dochody where _id="+rowId, new Object[] {szOp, dataTrans});
	}

	/**
	 * Reads czestotliwosc as a long. The value '0', which onUpgrade gives older rows, reads as 0.
	 */
	public long wezCzest(long id) {
		Cursor c = ourDatabase.rawQuery("select czestotliwosc from  wydatkiz  where _id ="+id,null);
		return pierwszaLiczbaCalkowita(c);
	}
	
	/**
	 * Returns the ids of scheduled expenses due today or earlier, compared against date('now'),
	 * the UTC date; all accounts are included. The caller must close the cursor.
	 */
	public Cursor wezIdZapl() {
		return ourDatabase.rawQuery("select _id from wydatkiz where dataz<=date('now')",null);
	}
	
	/**
	 * Returns the highest scheduled _id as text. An empty table makes max() NULL, which comes back
	 * as null.
	 */
	public String wezMaxIdZapl() {
		Cursor c = ourDatabase.rawQuery("select max(_id) from wydatkiz",null);
		return pierwszyTekst(c);
	}
	
	/**
	 * Returns the highest expense _id as text, or null when wydatki is empty.
	 */
	public String wezMaxIdWyd() {
		Cursor c = ourDatabase.rawQuery("select max(_id) from wydatki",null);
		return pierwszyTekst(c);
		}

	/**
	 * Returns past descriptions used in the named expense category. Joining wydatki to itself on
	 * the same _id pairs each row only with itself, so count(w.opis) per description is the number
	 * of entries that carry it. The inner query sorts by that count, most frequent first, and
	 * distinct removes repeats. NULL descriptions form one group with a count of 0.
	 */
	public Cursor pobierzOpisWydatki(String k) {
			return ourDatabase.rawQuery("select distinct opis from (SELECT  k.*, count(w.opis) as ile_opis from wydatki k join wydatki w on k._id=w._id join kategorie kat on kat._id=k.id_kat where  kat.kategoria=? group by k.opis order by ile_opis desc)" ,new String[] {String.valueOf(k)});
			}
		

    /**
     * Income version of pobierzOpisWydatki: opisd values of the named income category, counted and
     * sorted the same way.
     */
    public Cursor pobierzOpisDochody(String k) {
        return ourDatabase.rawQuery("select distinct opisd from (SELECT  k.*, count(w.opisd) as ile_opisd from dochody k join dochody w on k._id=w._id join kategoried kat on kat._id=k.id_kat where  kat.kategoriad=? group by k.opisd order by ile_opisd desc)" ,new String[] {String.valueOf(k)});
    }
	
	/**
	 * Returns the category id of an expense as a long; an unknown _id throws from the helper.
	 */
	public long wezKategorieZWydatku(long id) {
		Cursor c = ourDatabase.rawQuery("select id_kat from  wydatki  where _id ="+id,null);
		return pierwszaLiczbaCalkowita(c);
	}
	
	/**
	 * Returns the plan's category with 0 in place of NULL, so a plan that covers all categories
	 * reads as 0.
	 */
	public long wezKategorieZPlanu(long id) {
		Cursor c = ourDatabase.rawQuery("select ifnull(id_kat,0) from plan where _id ="+id,null);
		return pierwszaLiczbaCalkowita(c);
	}
	
	/**
	 * Counts selected accounts; the result is 0 when none is selected.
	 */
	public long wezLiczbeZaznaczonychKont() {
		Cursor c = ourDatabase.rawQuery("select count(status) from konto where status='T'",null);
		return pierwszaLiczbaCalkowita(c);
	}
	
	// position (1-based, by _id) of the first selected account
	public int wezPozycjeKonta() {
		// The correlated subquery counts the accounts whose _id is at or below each row's, so ids
		// 1, 2 and 5 get 1, 2 and 3. The rows are limited to selected accounts and ordered by id,
		// so the first row is the earliest selected account. With none selected the cursor is
		// empty, and getInt throws.
		Cursor c = ourDatabase.rawQuery("SELECT (SELECT COUNT(*)FROM konto t2 WHERE t2._id <= t1._id) AS rowNum FROM konto t1 where status='T' ORDER BY t1._id asc",null);
		try {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}
	
	/**
	 * Returns the account id of an expense as a long. This and the lookups that follow each read
	 * one foreign key by _id, and an unknown _id throws from the helper.
	 */
	public long wezIdKontaZWydatku(long id) {
		Cursor c = ourDatabase.rawQuery("select id_konta from  wydatki  where _id ="+id,null);
		return pierwszaLiczbaCalkowita(c);
	}
	
	/**
	 * Returns the person id of an expense; rows copied by onUpgrade hold 1.
	 */
	public long wezIdOsobyZWydatku(long id) {
		Cursor c = ourDatabase.rawQuery("select id_osoby from  wydatki  where _id ="+id,null);
		return pierwszaLiczbaCalkowita(c);
	}
	
	/**
	 * Returns the account id of a scheduled expense.
	 */
	public long wezIdKontaZWydatkuZ(long id) {
		Cursor c = ourDatabase.rawQuery("select id_konta from  wydatkiz  where _id ="+id,null);
		return pierwszaLiczbaCalkowita(c);
	}
	
	/**
	 * Returns the person id of a scheduled expense.
	 */
	public long wezIdOsobyZWydatkuZ(long id) {
		Cursor c = ourDatabase.rawQuery("select id_osoby from  wydatkiz  where _id ="+id,null);
		return pierwszaLiczbaCalkowita(c);
	}
	
	/**
	 * Returns the account id of an income.
	 */
	public long wezIdKontaZDochodu(long id) {
		Cursor c = ourDatabase.rawQuery("select id_konta from  dochody  where _id ="+id,null);
		return pierwszaLiczbaCalkowita(c);
	}
	
	/**
	 * Returns the person id of an income.
	 */
	public long wezIdOsobyZDochodu(long id) {
		Cursor c = ourDatabase.rawQuery("select id_osoby from  dochody  where _id ="+id,null);
		return pierwszaLiczbaCalkowita(c);
	}
	/**
	 * Returns the category id of a scheduled expense as a long.
	 */
	public long wezKategorieZWydatkuZ(long rowId) {
        
		Cursor c = ourDatabase.rawQuery("select id_kat from  wydatkiz  where _id ="+rowId ,null); 
	    
		return pierwszaLiczbaCalkowita(c);
		// pobranie kategorii
		}
	
	/**
	 * Returns the expense description; a NULL opis comes back as null.
	 */
	public String wezOpis(long rowId) {
	       		
		Cursor c = ourDatabase.rawQuery("select opis from wydatki where _id ="+rowId ,null); 
	    
		return pierwszyTekst(c);
		}
	
	
	
	/**
	 * Returns the scheduled expense's description; NULL gives null.
	 */
	public String wezOpisZ(long rowId) {
  		
		Cursor c = ourDatabase.rawQuery("select opisz from wydatkiz where _id ="+rowId ,null); 
	    
		return pierwszyTekst(c);
		}
	
	
	
	/**
	 * Returns the amount as text, for example '12.5'; the caller parses it.
	 */
	public String wezKwote(long rowId) {
		        
		Cursor c = ourDatabase.rawQuery("select kwota from wydatki where _id ="+rowId ,null); 
	    
		return pierwszyTekst(c);
		}
	
	/**
	 * Returns the plan amount as text.
	 */
	public String wezKwotePlan(long rowId) {
		
		Cursor c = ourDatabase.rawQuery("select plan_kwota from plan where _id ="+rowId ,null); 
	    
		return pierwszyTekst(c);
		}
	
	
	/**
	 * Returns the scheduled amount as text.
	 */
	public String wezKwoteZ(long rowId) {
		        
		Cursor c = ourDatabase.rawQuery("select kwotaz from wydatkiz where _id ="+rowId ,null); 
	    
		return pierwszyTekst(c);
		}
	
	/**
	 * Returns the expense date as the stored YYYY-MM-DD text.
	 */
	public String wezDate(long rowId) {
        
		Cursor c = ourDatabase.rawQuery("select data from wydatki where _id ="+rowId ,null); 
	    
		return pierwszyTekst(c);
		// pobranie daty
		}
	
	/**
	 * Returns the plan's start date text.
	 */
	public String wezDateOdPlan(long rowId) {
		
		Cursor c = ourDatabase.rawQuery("select plan_od from plan where _id ="+rowId ,null); 
	    
		return pierwszyTekst(c);
		// pobranie daty
		}
	
	/**
	 * Returns the plan's end date text.
	 */
	public String wezDateDoPlan(long rowId) {
		
		Cursor c = ourDatabase.rawQuery("select plan_do from plan where _id ="+rowId ,null); 
	    
		return pierwszyTekst(c);
		// pobranie daty
		}
	
	
	/**
	 * Returns the scheduled due date text.
	 */
	public String wezDateZ(long rowId) {
		        
		Cursor c = ourDatabase.rawQuery("select dataz from wydatkiz where _id ="+rowId ,null); 
	    
		return pierwszyTekst(c);
		// pobranie daty
		}
	

	/**
	 * Rewrites every field of one expense. Category, description and date are bound; amount,
	 * account and person are pasted in quotes. kwota 12.5 becomes '12.5', which NUMERIC stores as
	 * 12.5, and '3' in id_konta is stored as the integer 3. An unknown account or person id fails
	 * the foreign-key check, and execSQL throws.
	 */
	public void updateWydatek(Long rowId, String cat, String opis,
			Double kwota, String data, long idKont, long idOsoby) {

		
	   ourDatabase.execSQL("update wydatki set id_kat=?, opis=?, kwota = '"+kwota+"', data=?, id_konta = '"+idKont+"', id_osoby='"+idOsoby+"' where _id="+rowId, new Object[] { cat, opis, data });
	            // update wydatek

	}
	
	/**
	 * Moves every expense from category rowIdKatOld to rowIdKatNew. Done first, it lets
	 * usunKategorie delete the old category without a foreign-key failure. Scheduled expenses and
	 * plans keep their old category.
	 */
	public void updateMoveWydatki(Long rowIdKatOld, String rowIdKatNew) {

		
	   ourDatabase.execSQL("update wydatki set id_kat=? where id_kat="+rowIdKatOld, new Object[] { rowIdKatNew });

	}
	
	/**
	 * Moves every income from one income category to another. Needed before usunKategoried can
	 * delete a category that still has incomes.
	 */
	public void updateMoveDochody(Long rowIdKatOld, String rowIdKatNew) {

		
	   ourDatabase.execSQL("update dochody set id_kat=? where id_kat="+rowIdKatOld, new Object[] { rowIdKatNew });

	}
	
	
	/**
	 * Same field-by-field rewrite as updateWydatek, for a scheduled row, with czestotliwosc also
	 * pasted in quotes.
	 */
	public void updateWydatekZ(Long rowId, String cat, String opisz,
			Double kwotaz, String dataz, long idKont, long czestotliwosc, long idOsoby) {

		
		ourDatabase.execSQL("update wydatkiz set id_kat=?, opisz=?, kwotaz = '"+kwotaz+"', dataz=?, id_konta='"+idKont+"', czestotliwosc='"+czestotliwosc+"', id_osoby='"+idOsoby+"' where _id="+rowId, new Object[] { cat, opisz, dataz });
	

	}
	
	/**
	 * Returns one row per category with its total over the selected-account expenses that match
	 * the fragment date. _id and data are bare columns beside the aggregate, so SQLite takes them
	 * from one of the grouped rows.
	 */
	public Cursor pobierzSumeKategorii(String date) {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
								+ date + " group by kategoria", null);
    	}
	
	/**
	 * Uses the same filter but groups by day, so kategoria, pozaw and kolor come from one entry of
	 * that day.
	 */
	public Cursor pobierzSumeKategoriiDni(String date) {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
								+ date + " group by data", null);
	}
	
	/**
	 * Returns daily totals over the 30 days before today in local time. Today is excluded by
	 * comparing with current_date, which SQLite gives in UTC. data is cut to 'MM-DD', and a day
	 * whose total is negative shows as 0.
	 */
	public Cursor pobierzSumeKategorii30Dni() {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, case when total(w.kwota)>0 then total(w.kwota) else 0 end as kwota, substr(w.data,6,10) as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-30 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',data)!=strftime('%Y-%m-%d',current_date) group by data", null);
	}
	
	/**
	 * Returns the largest daily total among the eight most recent days with spending in the same
	 * 30-day window, today excluded. Negative totals are not clamped here. With no days, max() is
	 * NULL and null is returned.
	 */
	public String pobierzMaxz8Dni() {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwota) from (select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, substr(w.data,6,10) as data , w.data as datasort, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-30 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',data)!=strftime('%Y-%m-%d',current_date) group by data order by datasort desc limit 8)",null); 
	    
		return pierwszyTekst(cm);
	}
	
	/**
	 * Income version of pobierzSumeKategorii30Dni, over a 60-day window: daily totals cut to
	 * 'MM-DD', with negative days shown as 0.
	 */
	public Cursor pobierzSumeKategoriiD30Dni() {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoriad as kategoriad, case when total(w.kwotad)>0 then total(w.kwotad) else 0 end as kwotad, substr(w.datad,6,10) as datad, k.pozad as pozad, k.kolord as kolord from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-60 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',datad)!=strftime('%Y-%m-%d',current_date) group by datad", null);
	}
	
	
	/**
	 * Returns the largest daily income total among the eight most recent income days in the 60-day
	 * window, today excluded.
	 */
	public String pobierzMaxDz8Dni() {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwotad) from (select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, substr(w.datad,6,10) as datad, w.datad as datasort, k.pozad as pozad, k.kolord as kolord from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-60 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',datad)!=strftime('%Y-%m-%d',current_date) group by datad order by datasort desc limit 8)",null); 
	    
		return pierwszyTekst(cm);
	}
	
	/**
	 * Returns billing-month totals for the eight billing months before the current one; date is
	 * the day offset N, bound four times. With today 2020-10-15 and N 9, the window runs from
	 * 2020-02-10 (start of month minus eight months, plus nine days) to 2020-10-09 (start of month
	 * minus one day, plus nine days). That covers billing months 2020-02 through 2020-09, sorted
	 * by month.
	 */
	public Cursor wydatkiOgolemR3main(String date) {
  		
		return ourDatabase
				.rawQuery(
						"select a._id, case when substr(substr(date(data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','start of month','-8 months','+' || ? || ' days'),1,10) and substr(date('now','localtime','start of month','-1 day','+' || ? || ' days'),1,10) group by case when substr(substr(date(data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data", new String[] { date, date, date, date });
		
	}
	
		
	/**
	 * Income version of wydatkiOgolemR3main: the same eight-billing-month window and grouping over
	 * dochody.
	 */
	public Cursor wydatkiOgolemDR3main(String date) {
  		
		return ourDatabase
				.rawQuery(
						"select a._id, case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','start of month','-8 months','+' || ? || ' days'),1,10) and substr(date('now','localtime','start of month','-1 day','+' || ? || ' days'),1,10) group by case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end order by datad", new String[] { date, date, date, date });
		
	}
	
	
	
	/**
	 * Returns the smallest of the monthly totals that wydatkiOgolemR3main lists, or null when the
	 * window is empty.
	 */
	public String MinMcMain(String date) {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select min(kwota) from (select a._id, case when substr(substr(date(data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','start of month','-8 months','+' || ? || ' days'),1,10) and substr(date('now','localtime','start of month','-1 day','+' || ? || ' days'),1,10) group by case when substr(substr(date(data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data)",new String[] { date, date, date, date }); 
	    
		return pierwszyTekst(cm);
	}
	
	
	/**
	 * Returns the smallest monthly income total in the same eight-billing-month window.
	 */
	public String MinMcDMain(String date) {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select min(kwotad) from (select a._id, case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','start of month','-8 months','+' || ? || ' days'),1,10) and substr(date('now','localtime','start of month','-1 day','+' || ? || ' days'),1,10) group by case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end order by datad)",new String[] { date, date, date, date }); 
	    
		return pierwszyTekst(cm);
	}
	
	/**
	 * Returns the largest calendar-month total over the eight months before the current one. With
	 * today 2020-10-15 the months compared are '2020-02' to '2020-09', checked as YYYY-MM text.
	 */
	public String MaxMcMain() {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwota) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k where a.id_konta=k._id and status ='T' and substr(data,1,7) between  substr(date('now','localtime','-8 months'),1,7) and substr(date('now','localtime','-1 month'),1,7)  group by  strftime('%Y-%m',data))",null); 
	    
		return pierwszyTekst(cm);
	}
	
	/**
	 * Returns the largest calendar-month income total over the same eight months.
	 */
	public String MaxMcDMain() {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwotad) from (select  total(kwotad) as kwotad, strftime('%Y-%m',datad) as datad from dochody a, konto k where a.id_konta=k._id and status ='T' and substr(datad,1,7) between  substr(date('now','localtime','-8 months'),1,7) and substr(date('now','localtime','-1 month'),1,7)  group by  strftime('%Y-%m',datad))",null); 
	    
		return pierwszyTekst(cm);
	}
	
	/**
	 * Counts selected-account expenses dated from 30 days ago (local time) up to date('now','-1
	 * day'), the UTC yesterday, by summing per-day counts.
	 */
	public Long pobierzCountKategorii30Dni() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select sum(ile) from (select count() as ile from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-30 days'),1,10) and substr(date('now','-1 day'),1,10) group by data)",null); 
	    
		return pierwszaLiczbaCalkowita(ds);
	}
	
	/**
	 * Counts selected-account incomes over 60 days back to yesterday, the same way.
	 */
	public Long pobierzCountKategoriiD30Dni() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select sum(ile) from (select count() as ile from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-60 days'),1,10) and substr(date('now','-1 day'),1,10) group by datad)",null); 
	    
		return pierwszaLiczbaCalkowita(ds);
	}
	
	/**
	 * Counts expenses in the eight calendar months before the current one, summed from per-month
	 * counts.
	 */
	public Long pobierzCountMcy() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select sum(ile) from (select count() as ile from wydatki a, konto k where a.id_konta=k._id and status ='T' and substr(data,1,7) between  substr(date('now','localtime','-8 months'),1,7) and substr(date('now','localtime','-1 month'),1,7)  group by substr(data,1,7) order by data)",null); 
	    
		return pierwszaLiczbaCalkowita(ds);
	}
	
	/**
	 * Counts incomes in the eight calendar months before the current one.
	 */
	public Long pobierzCountDMcy() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select sum(ile) from (select count() as ile from dochody a, konto k where a.id_konta=k._id and status ='T' and substr(datad,1,7) between  substr(date('now','localtime','-8 months'),1,7) and substr(date('now','localtime','-1 month'),1,7)  group by substr(datad,1,7) order by datad)",null); 
	    
		return pierwszaLiczbaCalkowita(ds);
	}
	
	/**
	 * Returns the largest daily total over the nine days before today: the window starts nine days
	 * back and today is dropped.
	 */
	public String MaxMc30() {
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwota) from (select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-9 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',data)!=strftime('%Y-%m-%d',current_date) group by data)",null); 
	    
		return pierwszyTekst(cm);
	}
	
	/**
	 * Returns the largest daily income total over the same nine-day window.
	 */
	public String MaxMcD30() {
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwotad) from (select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, w.datad as datad, k.pozad as pozad, k.kolord as kolord from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-9 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',datad)!=strftime('%Y-%m-%d',current_date) group by datad)",null); 
	    
		return pierwszyTekst(cm);
	}
	
	/**
	 * Returns the smallest daily total over the nine days before today; only days with an entry
	 * count.
	 */
	public String MinMc30() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select min(kwota) from (select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-9 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',data)!=strftime('%Y-%m-%d',current_date)  group by data)",null); 
	    
		return pierwszyTekst(ds);
	}
	
	/**
	 * Returns the smallest daily income total over the nine days before today.
	 */
	public String MinMcD30() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select min(kwotad) from (select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, w.datad as datad, k.pozad as pozad, k.kolord as kolord from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-9 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',datad)!=strftime('%Y-%m-%d',current_date)  group by datad)",null); 
	    
		return pierwszyTekst(ds);
	}
	
	
	
	/**
	 * Returns income totals per day, filtered by the fragment date. The category name and colour
	 * come from one entry of each day.
	 */
	public Cursor pobierzSumeKategoriiDDni(String date) {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, w.datad as datad, k.kolord as kolord from kategoried k, dochody w, konto kn  where w.id_konta=kn._id and status ='T' and k._id=w.id_kat and "
								+ date + " group by datad", null);
	}
	
	/**
	 * Returns per-category totals under the fragment date, largest first.
	 */
	public Cursor pobierzSumeKategoriiL(String date) {
  		return ourDatabase.rawQuery("select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor  from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "+date+" group by kategoria order by kwota desc",null);
	    }
	
	
	/**
	 * Returns per-person totals, largest first. The person colour is selected twice, as
	 * koloros_dummy and koloros, so the cursor has six columns like the category version.
	 */
	public Cursor pobierzSumeKategoriiLOsoby(String date) {
  		return ourDatabase.rawQuery("select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwota) as kwota, w.data as data, os.koloros as koloros_dummy, os.koloros as koloros  from osoby os, wydatki w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and "+date+" group by nazwa_osoby order by kwota desc",null);
	}		
	
	/**
	 * Returns per-category totals ordered by rodzaj descending, so 'Z' categories come before 'S'
	 * ones.
	 */
	public Cursor pobierzSumeKategoriiL2(String date) {
  		return ourDatabase.rawQuery("select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor  from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "+date+" group by kategoria order by rodzaj desc",null);
	    }
	
	/**
	 * year holds a billing month 'YYYY-MM', and date holds the day offset N; they are bound as
	 * date, date, year. Each expense gets its billing month from the CASE, and only those equal to
	 * year are summed per category. With N 9, 2020-03-05 goes to '2020-02', because the 10th comes
	 * after the 5th, while 2020-03-15 stays in '2020-03'.
	 */
	public Cursor pobierzSumeKategoriiMc(String year, String date) {
		
		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, case when substr(substr(date(w.data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and (case when substr(substr(date(w.data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=? group by kategoria", new String[] { date, date, year });
		
	}
	
	
	/**
	 * Same as pobierzSumeKategoriiMc, plus the extra fragment yearLast.
	 */
	public Cursor pobierzSumeKategoriiMcRok(String year, String date, String yearLast) {
		
		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, case when substr(substr(date(w.data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and (case when substr(substr(date(w.data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=? and  "+yearLast+" group by kategoria", new String[] { date, date, year });
		
	}
// ---------------------------KATEGORIE I OSOBY------------------------------------------------------------------
	// Miesiac rozliczeniowy zaczyna sie w dniu (przesuniecie + 1); wczesniejsze dni licza sie do poprzedniego miesiaca.
	public Cursor pobierzSumeOsobMc(String miesiac, String przesuniecie) {

		String calaTresc = "";
		// przesuniecie is concatenated into the date modifier, so it must be a plain number of
		// days; the month is bound. Rows come one per person, ordered by person id.
		calaTresc = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwota) as kwota, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data, os.koloros as koloros "
				+ "from wydatki w, konto kn, osoby os " + "where w.id_konta=kn._id and w.id_osoby=os._id "
				+ "and status ='T' and " + "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=?"
				+ " group by nazwa_osoby order by os._id";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac) });
	}

	public Cursor pobierzSumeOsobMcRok(String miesiac, String przesuniecie, String warunek) {

		String calaTresc = "";
		// Same as pobierzSumeOsobMc with the extra condition warunek added before grouping.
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
		// Income version: per-person income totals for one billing month.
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
		// Per-person income totals for one billing month, with the extra fragment warunek.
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

		// There is no month or date filter, so the rows cover all history, one per category and
		// billing month, with no ORDER BY.
		String calaTresc = "";
		// Groups are billing month and category.
		calaTresc = "select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data, k.kolor as kolor "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' group by "
				+ "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end),kategoria";
		return ourDatabase.rawQuery(calaTresc, null);
	}

	public Cursor pobierzSumeKategoriiSzczMc(String miesiac, String przesuniecie, String kategoria) {

		String calaTresc = "";
		// Returns individual entries instead of sums: each selected-account expense of the
		// category whose billing month equals miesiac, with its real date in data and its billing
		// month in data2.
		calaTresc = "select w._id as _id, k.kategoria as kategoria, w.kwota as kwota, w.opis as opis,w.data as data, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data2 "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
				+ "(case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=?"
				+ " " + "and kategoria=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(miesiac), String.valueOf(kategoria) });
	}

	public Cursor pobierzSumeKategoriiSzczMcRok(String miesiac, String przesuniecie, String kategoria, String warunek) {

		String calaTresc = "";
		// Same entry list as pobierzSumeKategoriiSzczMc, narrowed by warunek.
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
		// Returns the entries of one person in one billing month; the month and the person name
		// are bound.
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
		// Same per-person entry list, narrowed by warunek.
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
		// Returns income entries of one person in one billing month, with data2 as the billing
		// month.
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
		// Same per-person income list, narrowed by warunek.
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

		// datad-based data2 is still computed here, so each exported row carries its billing month
		// for przesuniecie even though nothing filters on it.
		String calaTresc = "";
		// One row per entry of the category. Only the category is bound.
		calaTresc = "select w._id as _id, k.kategoria as kategoria, w.kwota as kwota, w.opis as opis,w.data as data, "
				+ "case when substr(substr(date(w.data,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data2 "
				+ "" + "from kategorie k, wydatki w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' "
				+ "and kategoria=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(kategoria) });
	}

	// ---------------dochody------------------
	public Cursor pobierzSumeKategoriiSzczMcD(String miesiac, String przesuniecie, String kategoria) {

		String calaTresc = "";
		// Returns income entries of one category in one billing month; datad2 is that billing
		// month.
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
		// Same income entry list, narrowed by warunek.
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

		// With no month filter, every entry of the category is returned, each labelled with its
		// billing month in datad2.
		String calaTresc = "";
		// Export of single income entries for one kategoriad.
		calaTresc = "select w._id as _id, k.kategoriad as kategoriad, w.kwotad as kwotad, w.opisd as opisd,w.datad as datad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad2 "
				+ "" + "from kategoried k, dochody w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' "
				+ "and kategoriad=?";
		return ourDatabase.rawQuery(calaTresc, new String[] { String.valueOf(kategoria) });
	}

	public Cursor pobierzSumeKategoriiDMc(String miesiac, String przesuniecie) {

		String calaTresc = "";
		// Returns per-category income totals for one billing month.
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
		// Per-category income totals for one billing month, with the extra fragment warunek.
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

		// Like the expense CSV query, this has no ORDER BY, so row order is whatever the grouping
		// gives.
		String calaTresc = "";
		// Income export grouped by billing month and kategoriad.
		calaTresc = "select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, "
				+ "case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end as datad, k.kolord as kolord "
				+ "" + "from kategoried k, dochody w, konto kn "
				+ "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' group by "
				+ "(case when substr(substr(date(w.datad,'start of month','+" + przesuniecie
				+ " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end), kategoriad";
		return ourDatabase.rawQuery(calaTresc, null);
	}

	public Cursor wydatkiOgolemMcWgLat(String kategoria, String przesuniecie) {

		String calaTresc = "";
		// Returns the category's totals per billing year: the same CASE but keeping four
		// characters. With N 9, 2021-01-05 falls in billing month 2020-12, so it counts toward
		// 2020.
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
		// Returns the category's totals per billing month across all history, sorted by month. The
		// colour is part of the grouping, so it comes through unchanged.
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
		// Per-billing-month totals for the category, limited by warunek.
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
    public Cursor wydatkiOgolemOsobMc(String NazwaOsoby, String rozpoczynaMiesiac)
    {
        // Returns a person's expense totals per billing month, sorted by month; the name is bound.
        return ourDatabase.rawQuery("select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwota) as kwota, " +
                "case when substr(substr(date(w.data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) " +
                "then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) " +
                "end as data from osoby os, wydatki w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and nazwa_osoby=? " +
                "group by os.nazwa_osoby, case when substr(substr(date(w.data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) " +
                "then  substr(date(w.data, '-1 month'),1,7 ) " +
                "else substr(w.data,1,7) end order by nazwa_osoby, data", new String[]{String.valueOf(NazwaOsoby)});

    }

    public Cursor wydatkiOgolemOsobMcRok(String NazwaOsoby, String rozpoczynaMiesiac, String Warunek)
    {
        // A person's totals per billing month, limited by Warunek.
        return ourDatabase.rawQuery("select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwota) as kwota, " +
                "case when substr(substr(date(w.data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) " +
                "then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) " +
                "end as data from osoby os, wydatki w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and nazwa_osoby=? and " + Warunek  +
                " group by os.nazwa_osoby, case when substr(substr(date(w.data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) " +
                "then  substr(date(w.data, '-1 month'),1,7 ) " +
                "else substr(w.data,1,7) end order by nazwa_osoby, data", new String[]{String.valueOf(NazwaOsoby)});

    }

    public Cursor wydatkiOgolemDOsobMc(String NazwaOsoby, String rozpoczynaMiesiac)
    {
        // Returns a person's income totals per billing month.
        return ourDatabase.rawQuery("select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwotad) as kwotad, " +
                "case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) " +
                "end as datad from osoby os, dochody w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and nazwa_osoby=? " +
                "group by os.nazwa_osoby, case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,7 ) " +
                "else substr(w.datad,1,7) end order by nazwa_osoby, datad", new String[]{String.valueOf(NazwaOsoby)});

    }

    public Cursor wydatkiOgolemDOsobMcRok(String NazwaOsoby, String rozpoczynaMiesiac, String Warunek)
    {
        // A person's income totals per billing month, limited by Warunek.
        return ourDatabase.rawQuery("select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwotad) as kwotad, " +
                "case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) " +
                "end as datad from osoby os, dochody w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and nazwa_osoby=? and " + Warunek + " " +
                " group by os.nazwa_osoby, case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,7 ) " +
                "else substr(w.datad,1,7) end order by nazwa_osoby, datad", new String[]{String.valueOf(NazwaOsoby)});

    }

    public Cursor dochodyOgolemMc(String nazwa_kategorii, String rozpoczynaMiesiac)
    {
        // Returns an income category's totals per billing month.
        return ourDatabase.rawQuery("select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, " +
                "case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) " +
                "end as datad, k.kolord as kolord from kategoried k, dochody w, konto kn " +
                "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and kategoriad=? group by k.kategoriad, " +
                "case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end, " +
                "k.kolord order by kategoriad, datad", new String[]{String.valueOf(nazwa_kategorii)});

    }

    public Cursor dochodyOgolemMcWgLat(String nazwa_kategorii, String rozpoczynaMiesiac)
    {
        // Returns an income category's totals per billing year, using the same four-character cut
        // as wydatkiOgolemMcWgLat.
        return ourDatabase.rawQuery("select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, " +
                "case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,4 ) else substr(w.datad,1,4) " +
                "end as datad, k.kolord as kolord from kategoried k, dochody w, konto kn " +
                "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and kategoriad=? group by k.kategoriad, " +
                "case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,4 ) else substr(w.datad,1,4) end, " +
                "k.kolord order by kategoriad, datad", new String[]{String.valueOf(nazwa_kategorii)});

    }

    public Cursor dochodyOgolemMcRok(String nazwa_kategorii, String rozpoczynaMiesiac, String Warunek)
    {
        // An income category's totals per billing month, limited by Warunek.
        return ourDatabase.rawQuery("select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, " +
                "case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) " +
                "end as datad, k.kolord as kolord from kategoried k, dochody w, konto kn " +
                "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and kategoriad=? and " + Warunek + " group by k.kategoriad, " +
                "case when substr(substr(date(w.datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(w.datad,1,10) ,9,2) " +
                "then  substr(date(w.datad, '-1 month'),1,7 ) else substr(w.datad,1,7) end, " +
                "k.kolord order by kategoriad, datad", new String[]{String.valueOf(nazwa_kategorii)});

    }

    public Double sumawydatkow2()
    {
        // Returns the all-time expense total for selected accounts.
        Cursor kursor= ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k where a.id_konta=k._id and status ='T'", null);
        return pierwszaLiczba(kursor);
    }

    public Double sumawydatkow2Rok(String rozpoczynaMiesiac, String Warunek)
    {
        // Sums the per-billing-month totals that pass Warunek. The sum equals the total of the
        // matching expenses; rozpoczynaMiesiac only changes how they are grouped.
        Cursor kursor= ourDatabase.rawQuery("select total(kwota) from " +
                "(select a._id, case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) " +
                "end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id " +
                "and status ='T' and " + Warunek + " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data)", null);
        return pierwszaLiczba(kursor);
    }

    public Cursor wydatkiOgolemR3(String rozpoczynaMiesiac)
    {
        // Returns expense totals per billing month across all history, sorted by month.
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) " +
                "end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' " +
                " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data", null);

    }

    public Cursor wydatkiOgolemR3WgLat(String rozpoczynaMiesiac)
    {
        // Returns expense totals per billing year, sorted.
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) " +
                "end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' " +
                " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end order by data", null);

    }

    public Cursor wydatkiOgolemR3Rok(String rozpoczynaMiesiac, String Warunek)
    {
        // Returns billing-month totals limited by Warunek, which is pasted in before the grouping.
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) " +
                "end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' and " + Warunek +
                " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data", null);

    }

    public Cursor wydatkiStaleZmienne(String rozpoczynaMiesiac)
    {
        // For each billing month, one part sums rodzaj 'S' expenses and the other sums rodzaj 'Z'
        // expenses; the outer grouping merges them. A month with 1200 in S and 800 in Z gives
        // stale 1200, zmienne 800 and suma 2000. A month with only one kind gets 0.0 for the
        // other, because total() of NULL is 0.0.
        return ourDatabase.rawQuery("select _id, total(stale) as stale, total(zmienne) as zmienne, total(stale)+total(zmienne) as suma, data from " +
                "(select a._id as _id,total(kwota) as stale, null as zmienne, null as suma, " +
                "case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data " +
                "from wydatki a, konto k, kategorie s " +
                "where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='S' " +
                "group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end " +
                "union " +
                "select a._id as _id,null as stale, total(kwota) as zmienne, null as suma, " +
                "case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data " +
                "from wydatki a, konto k, kategorie s " +
                "where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='Z' " +
                "group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end ) " +
                "group by data", null);


    }

    public Cursor wydatkiStaleZmienneRok(String rozpoczynaMiesiac, String Warunek)
    {
        // Same split as wydatkiStaleZmienne, with Warunek applied to both parts.
        return ourDatabase.rawQuery("select _id, total(stale) as stale, total(zmienne) as zmienne, total(stale)+total(zmienne) as suma, data from " +
                "(select a._id as _id,total(kwota) as stale, null as zmienne, null as suma, " +
                "case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data " +
                "from wydatki a, konto k, kategorie s " +
                "where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='S' and " + Warunek +
                " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end " +
                "union " +
                "select a._id as _id,null as stale, total(kwota) as zmienne, null as suma, " +
                "case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data " +
                "from wydatki a, konto k, kategorie s " +
                "where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='Z' and " + Warunek +
                " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end ) " +
                "group by data", null);


    }

    public String MaxZm(String rozpoczynaMiesiac)
    {
        // Returns the largest zmienne figure over all billing months, as text.
        Cursor kursor=ourDatabase.rawQuery("select max(zmienne) from " +
                "(select _id, total(stale) as stale, total(zmienne) as zmienne, total(stale)+total(zmienne) as suma, data from " +
                "(select a._id as _id,total(kwota) as stale, null as zmienne, null as suma, " +
                "case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data " +
                "from wydatki a, konto k, kategorie s " +
                "where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='S' " +
                "group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end " +
                "union " +
                "select a._id as _id,null as stale, total(kwota) as zmienne, null as suma, " +
                "case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data " +
                "from wydatki a, konto k, kategorie s " +
                "where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='Z' " +
                "group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end ) " +
                "group by data)", null);
        return pierwszyTekst(kursor);
    }

    public String MaxSt(String rozpoczynaMiesiac)
    {
        // Returns the largest stale figure over all billing months, as text.
        Cursor kursor=ourDatabase.rawQuery("select max(stale) from " +
                "(select _id, total(stale) as stale, total(zmienne) as zmienne, total(stale)+total(zmienne) as suma, data from " +
                "(select a._id as _id,total(kwota) as stale, null as zmienne, null as suma, " +
                "case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data " +
                "from wydatki a, konto k, kategorie s " +
                "where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='S' " +
                "group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end " +
                "union " +
                "select a._id as _id,null as stale, total(kwota) as zmienne, null as suma, " +
                "case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data " +
                "from wydatki a, konto k, kategorie s " +
                "where a.id_konta=k._id and s._id=a.id_kat  and status ='T' and s.rodzaj='Z' " +
                "group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end ) " +
                "group by data)", null);
        return pierwszyTekst(kursor);
    }

    public Cursor dochodyOgolemR3(String rozpoczynaMiesiac)
    {
        // Returns income totals per billing month, sorted.
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) " +
                "end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                " group by case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end order by datad", null);
    }

    public Cursor dochodyOgolemR3WgLat(String rozpoczynaMiesiac)
    {
        // Returns income totals per billing year.
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) " +
                "end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                " group by case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end order by datad", null);
    }

    public Cursor dochodyOgolemR3Rok(String rozpoczynaMiesiac, String Warunek)
    {
        // Returns income totals per billing month, limited by Warunek.
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) " +
                "end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                "  and " + Warunek +
                "  group by case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end order by datad", null);
    }

    public void insertcsv(String argumentKwota, String argumentOpis, String argumentData, String argumentKategoria)
    {
        // Imports one expense from CSV fields given as text. The category is an id string, and
        // numeric amount text such as '12.50' is stored by the NUMERIC column as 12.5. The file
        // has no account or person, so the lowest selected account id and the lowest person id are
        // used. The insert result is not returned.
        ContentValues cvinsertcsv = new ContentValues();
        cvinsertcsv.put("id_kat", argumentKategoria);
        cvinsertcsv.put("opis", argumentOpis);
        cvinsertcsv.put("kwota", argumentKwota);
        cvinsertcsv.put("data", argumentData);
        // With no selected account, wezMinId gives null and id_konta is stored as NULL, which
        // keeps the row out of every status='T' query.
        cvinsertcsv.put("id_konta", wezMinId("select min(_id) from konto where status='T'"));
        cvinsertcsv.put("id_osoby", wezMinId("select min(_id) from osoby"));
        ourDatabase.insert("wydatki", null, cvinsertcsv);
    }

    /**
     * Returns the single value of a one-column query, or null when the cursor is empty or holds
     * NULL, which min() gives over no rows. It closes the cursor itself.
     */
    private Long wezMinId(String zapytanie)
    {
        Cursor c = ourDatabase.rawQuery(zapytanie, null);
        try {
            return c.moveToFirst() && !c.isNull(0) ? Long.valueOf(c.getLong(0)) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Inserts a category with an explicit _id, so imported expenses can refer to it by that id.
     * Only the name is set; limitw, rodzaj and the colour stay NULL. A repeated id or name makes
     * execSQL throw an SQLException.
     */
    public void insertcsvkat(String argumentIdKategorii, String argumentNazwaKategorii)
    {
        ourDatabase.execSQL("insert into kategorie (_id, kategoria) values (?,?)",
                new Object[]{String.valueOf(argumentIdKategorii), String.valueOf(argumentNazwaKategorii)});
    }

    /**
     * Returns the all-time total for one expense category name, in selected accounts.
     */
    public Double sumawydatkow3(String argumentKategoria)
    {
        Cursor kursor= ourDatabase.rawQuery("select total(w.kwota) as kwota from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and kategoria=?", new String[]{String.valueOf(argumentKategoria)});
        return pierwszaLiczba(kursor);
    }

    /**
     * Returns one category's total under the fragment Warunek.
     */
    public Double sumawydatkow3Rok(String argumentKategoria,  String Warunek)
    {
        Cursor kursor= ourDatabase.rawQuery("select total(w.kwota) as kwota from kategorie k, wydatki w, konto kn " +
                "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and " + Warunek + " and kategoria=?", new String[]{String.valueOf(argumentKategoria)});
        return pierwszaLiczba(kursor);
    }

    /**
     * argumentKategoria holds a person's name here; the total covers that person's expenses in
     * selected accounts.
     */
    public Double sumawydatkowOs3(String argumentKategoria)
    {
        Cursor kursor= ourDatabase.rawQuery("select total(w.kwota) as kwota from osoby os, wydatki w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and nazwa_osoby=?", new String[]{String.valueOf(argumentKategoria)});
        return pierwszaLiczba(kursor);
    }
	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal: O'Neil becomes
	 * O''Neil. null stays null and prints as null when concatenated.
	 */
	private static String literal(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	
	/**
	 * Returns a person's expense total under the date fragment warunekdata.
	 */
	public Double sumawydatkowOs3Rok (String Osoba, String warunekdata) {
		Cursor c= ourDatabase.rawQuery("select total(w.kwota) as kwota from osoby os, wydatki w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' " +
		"and "+warunekdata+" and nazwa_osoby=?", new String[] {String.valueOf(Osoba)}); 
		return pierwszaLiczba(c);
	}
		
	/**
	 * Returns a person's all-time income total in selected accounts.
	 */
	public Double sumadochodowOs3(String Osoba)
	{
		Cursor c = ourDatabase.rawQuery("select total(w.kwotad) as kwotad from osoby os, dochody w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and nazwa_osoby=?", new String[] {String.valueOf(Osoba)});
		return pierwszaLiczba(c);
 	}
	
	/**
	 * Returns a person's income total under the date fragment.
	 */
	public Double sumadochodowOs3Rok(String Osoba, String warunekdata)
	{
		Cursor c = ourDatabase.rawQuery("select total(w.kwotad) as kwotad from osoby os, dochody w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and " +
				warunekdata+" and nazwa_osoby=?", new String[] {String.valueOf(Osoba)});
		return pierwszaLiczba(c);
	}
	

	/**
	 * Returns one row per given end date: total selected-account spending from the start of the
	 * billing period that contains the date up to the date itself. data_min_od is the day offset
	 * N, and periods start on day N+1. With N 9, 2020-03-05 counts from 2020-02-10, because 10
	 * March comes after the 5th, while 2020-03-15 counts from 2020-03-10.
	 */
	public Cursor porownajWydatkiR4(String dataWykres, String data_min_od,String data2,String data3,String data4,String data5,String data6)
	{
	  // Every argument passes through literal before being pasted into the quoted date literals
	  // below.
	  dataWykres = literal(dataWykres);
	  data_min_od = literal(data_min_od);
	  data2 = literal(data2);
	  data3 = literal(data3);
	  data4 = literal(data4);
	  data5 = literal(data5);
	  data6 = literal(data6);
	  // The first part labels its row with dataWykres as given; the other five pass their date
	  // through date(), which normalises the label to YYYY-MM-DD. union removes any rows that come
	  // out identical, and the result is ordered by data.
	  Cursor c=ourDatabase.rawQuery("select a._id as _id, '"+dataWykres+"' as data ,  total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
	  		"(case when substr(date( '"+dataWykres+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr( '"+dataWykres+"' ,1,10) then date( '"+dataWykres+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
	  				" substr(date( '"+dataWykres+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+dataWykres+"'" +
	  		" union  select a._id as _id, date('"+data2+"') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
	  		"(case when substr(date( '"+data2+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr(date( '"+data2+"' ),1,10) then date( '"+data2+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data2+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and date('"+data2+"') " +
  		" union  select a._id as _id, date('"+data3+"') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
	  		"(case when substr(date( '"+data3+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr(date( '"+data3+"' ),1,10) then date( '"+data3+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data3+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and date('"+data3+"') " +
		" union  select a._id as _id, date('"+data4+"') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
		  		"(case when substr(date( '"+data4+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr(date( '"+data4+"' ),1,10) then date( '"+data4+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
	  				" substr(date( '"+data4+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and date('"+data4+"') " +
	  	" union  select a._id as _id, date('"+data5+"') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
			  		"(case when substr(date( '"+data5+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr(date( '"+data5+"' ),1,10) then date( '"+data5+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
		  				" substr(date( '"+data5+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and date('"+data5+"') " +
		  " union  select a._id as _id, date('"+data6+"') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
			  		"(case when substr(date( '"+data6+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr(date( '"+data6+"' ),1,10) then date( '"+data6+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
		  				" substr(date( '"+data6+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and date('"+data6+"') " +		  
		    "   order by data",  null);
	   
	    return c;
	}
	

	/**
	 * Ten comparisons in one cursor: dataWykres is paired with dat11, data2 with dat12, and so on
	 * up to data10 with data20. For each pair, the billing-period total from porownajWydatkiR4 is
	 * computed up to both dates, once as kwota1 and once as kwota2, with the other side NULL.
	 * total() over the two rows gives k1, k2 and k3 = k1 - k2, so 500 and 420 give 80; data_b
	 * holds the compared date.
	 */
	public Cursor porownajWydatkiR4v2(String dataWykres, String data_min_od,String data2,String data3,String data4,String data5,String data6,String data7,
			String data8,String data9,String data10,String dat11,String dat12,String dat13,String dat14,String data15,String data16,String data17,String data18,String data19,String data20)
	{
	  // Each of the 21 strings is escaped by literal, because all of them end up inside quoted SQL
	  // literals.
	  dataWykres = literal(dataWykres);
	  data_min_od = literal(data_min_od);
	  data2 = literal(data2);
	  data3 = literal(data3);
	  data4 = literal(data4);
	  data5 = literal(data5);
	  data6 = literal(data6);
	  data7 = literal(data7);
	  data8 = literal(data8);
	  data9 = literal(data9);
	  data10 = literal(data10);
	  dat11 = literal(dat11);
	  dat12 = literal(dat12);
	  dat13 = literal(dat13);
	  dat14 = literal(dat14);
	  data15 = literal(data15);
	  data16 = literal(data16);
	  data17 = literal(data17);
	  data18 = literal(data18);
	  data19 = literal(data19);
	  data20 = literal(data20);
	  // for each period: expenses of the current period (k1), of the compared period (k2) and their difference (k3)
	  Cursor c=ourDatabase.rawQuery("select _id, data, k1, k2, k3,data_b "
	  		+ "from( "
	  		+ "select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+dat11+"' as data_b from (select a._id as _id, '"+dat11+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
	  		"(case when substr(date( '"+dat11+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+dat11+"' ,1,10) then date( '"+dat11+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
	  				" substr(date( '"+dat11+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+dat11+"'" +
	  		" union select a._id as _id, '"+dataWykres+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
	  		"(case when substr(date( '"+dataWykres+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+dataWykres+"' ,1,10) then date( '"+dataWykres+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
	  				" substr(date( '"+dataWykres+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+dataWykres+"' )" +

	  	" union select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+dat12+"' as data_b from (select a._id as _id, '"+dat12+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
		  		"(case when substr(date( '"+dat12+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+dat12+"' ,1,10) then date( '"+dat12+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
		  				" substr(date( '"+dat12+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+dat12+"'" +
		  		" union select a._id as _id, '"+data2+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
		  		"(case when substr(date( '"+data2+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data2+"' ,1,10) then date( '"+data2+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
		  				" substr(date( '"+data2+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data2+"' )" +

	  		" union select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+dat13+"' as data_b from (select a._id as _id, '"+dat13+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
	  		"(case when substr(date( '"+dat13+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+dat13+"' ,1,10) then date( '"+dat13+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
	  				" substr(date( '"+dat13+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+dat13+"'" +
	  		" union select a._id as _id, '"+data3+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
	  		"(case when substr(date( '"+data3+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data3+"' ,1,10) then date( '"+data3+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
	  				" substr(date( '"+data3+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data3+"' )" +
		  		
    	" union select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+dat14+"' as data_b from (select a._id as _id, '"+dat14+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+dat14+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+dat14+"' ,1,10) then date( '"+dat14+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+dat14+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+dat14+"'" +
  		" union select a._id as _id, '"+data4+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data4+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data4+"' ,1,10) then date( '"+data4+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data4+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data4+"' )" +

    	" union select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+data15+"' as data_b from (select a._id as _id, '"+data15+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data15+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data15+"' ,1,10) then date( '"+data15+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data15+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data15+"'" +
  		" union select a._id as _id, '"+data5+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data5+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data5+"' ,1,10) then date( '"+data5+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data5+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data5+"' )" +

    	" union select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+data16+"' as data_b from (select a._id as _id, '"+data16+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data16+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data16+"' ,1,10) then date( '"+data16+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data16+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data16+"'" +
  		" union select a._id as _id, '"+data6+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data6+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data6+"' ,1,10) then date( '"+data6+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data6+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data6+"' )" +
  				
    	" union select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+data17+"' as data_b from (select a._id as _id, '"+data17+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data17+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data17+"' ,1,10) then date( '"+data17+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data17+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data17+"'" +
  		" union select a._id as _id, '"+data7+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data7+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data7+"' ,1,10) then date( '"+data7+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data7+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data7+"' )" +

		  		
    	" union select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+data18+"' as data_b from (select a._id as _id, '"+data18+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data18+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data18+"' ,1,10) then date( '"+data18+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data18+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data18+"'" +
  		" union select a._id as _id, '"+data8+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data8+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data8+"' ,1,10) then date( '"+data8+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data8+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data8+"' )" +

    	" union select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+data19+"' as data_b from (select a._id as _id, '"+data19+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data19+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data19+"' ,1,10) then date( '"+data19+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data19+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data19+"'" +
  		" union select a._id as _id, '"+data9+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data9+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data9+"' ,1,10) then date( '"+data9+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data9+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data9+"' )" +
		  		
    	" union select _id, data, total(kwota1) as k1, total(kwota2) as k2,total(kwota1)- total(kwota2) as k3, '"+data20+"' as data_b from (select a._id as _id, '"+data20+"' as data, null as kwota1, total(kwota) as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data20+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data20+"' ,1,10) then date( '"+data20+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data20+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data20+"'" +
  		" union select a._id as _id, '"+data10+"' as data, total(kwota) as kwota1,  null as kwota2 from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between " +
  		"(case when substr(date( '"+data10+"' ,'start of month','+"+data_min_od+" days'),1,10)>substr('"+data10+"' ,1,10) then date( '"+data10+"' , '-1 month','start of month','+"+data_min_od+" days') else " +
  				" substr(date( '"+data10+"' ,'start of month','+"+data_min_od+" days'),1,10) end)  and '"+data10+"' )" +
		  		" order by data"+ 	")",  
	    		null);


	   
	    // The ORDER BY is attached after the last union, inside the wrapping subquery, so it sorts
	    // the compound set of ten rows by data.
	    return c;
	}
    public Cursor porownajDochodyR4(String data, String przesuniecie, String data2, String data3, String data4, String data5, String data6)
    {
        // Income version of porownajWydatkiR4 over dochody and datad: the billing-period total up
        // to each of six dates, with the dates pasted into the SQL as given.
        return ourDatabase.rawQuery("select a._id as _id, '"+data+"' as datad ,  total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr( '"+data+"' ,1,10) then date( '"+data+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and '"+data+"' "
        +"union  select a._id as _id, date('"+data2+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data2+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data2+"' ),1,10) then date( '"+data2+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data2+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data2+"')  "
                +"union  select a._id as _id, date('"+data3+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data3+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data3+"' ),1,10) then date( '"+data3+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data3+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data3+"')  "
                +"union  select a._id as _id, date('"+data4+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data4+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data4+"' ),1,10) then date( '"+data4+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data4+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data4+"')  "
                +"union  select a._id as _id, date('"+data5+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data5+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data5+"' ),1,10) then date( '"+data5+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data5+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data5+"')  "
                   +"union  select a._id as _id, date('"+data6+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data6+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data6+"' ),1,10) then date( '"+data6+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data6+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data6+"')    order by datad",null);

    }
    public Cursor porownajWydatkiR5(String data, String kategoria, String przesuniecie)
    {
        // The category name is bound six times, once for each part of the union.
        String kat = String.valueOf(kategoria);
        // Returns spending in one category from the start of the billing period up to data, and
        // for the same stretch in each of the five previous months. With N 9 and data 2020-06-15,
        // the rows cover 2020-06-10..15, then 2020-05-10..15, down to 2020-01-10..15.
        return ourDatabase.rawQuery("select a._id as _id, '"+data+"' as data ,  total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr( '"+data+"' ,1,10) then date( '"+data+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10) end) and '"+data+"' and kategoria=? group by kategoria "
                +"union   select a._id as _id, date('"+data+"','-1 month') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+data+"' ,'start of month','-1 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-1 month' ),1,10) then date( '"+data+"' , '-2 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-1 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-1 month') and kategoria=?  group by kategoria  "
                +"union  select a._id as _id,  date('"+data+"','-2 month') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+data+"' ,'start of month','-2 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-2 month' ),1,10) then date( '"+data+"' , '-3 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-2 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-2 month') and kategoria=?  group by kategoria "
                +"union  select a._id as _id,  date('"+data+"','-3 month') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+data+"' ,'start of month','-3 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-3 month' ),1,10) then date( '"+data+"' , '-4 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-3 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-3 month') and kategoria=?  group by kategoria "
                +"union  select a._id as _id,  date('"+data+"','-4 month') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+data+"' ,'start of month','-4 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-4 month' ),1,10) then date( '"+data+"' , '-5 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-4 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-4 month') and kategoria=?  group by kategoria "
                +"union  select a._id as _id,  date('"+data+"','-5 month') as data , total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+data+"' ,'start of month','-5 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-5 month' ),1,10) then date( '"+data+"' , '-6 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-5 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-5 month') and kategoria=?  group by kategoria order by data ",
                new String[]{kat, kat, kat, kat, kat, kat});
    }
    public Cursor porownajDochodyR5(String data, String kategoria, String przesuniecie)
    {
        String kat = String.valueOf(kategoria);
        // Income version of porownajWydatkiR5 for one income category, over six months.
        return ourDatabase.rawQuery("select a._id as _id, '"+data+"' as datad ,  total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr( '"+data+"' ,1,10) then date( '"+data+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10) end) and '"+data+"' and kategoriad=? group by kategoriad "
                +"union   select a._id as _id, date('"+data+"','-1 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-1 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-1 month' ),1,10) then date( '"+data+"' , '-2 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-1 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-1 month') and kategoriad=?  group by kategoriad  "
                +"union  select a._id as _id,  date('"+data+"','-2 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-2 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-2 month' ),1,10) then date( '"+data+"' , '-3 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-2 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-2 month') and kategoriad=?  group by kategoriad  "
                +"union  select a._id as _id,  date('"+data+"','-3 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-3 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-3 month' ),1,10) then date( '"+data+"' , '-4 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-3 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-3 month') and kategoriad=?  group by kategoriad "
                +"union  select a._id as _id,  date('"+data+"','-4 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-4 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-4 month' ),1,10) then date( '"+data+"' , '-5 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-4 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-4 month') and kategoriad=?  group by kategoriad "
                +"union  select a._id as _id,  date('"+data+"','-5 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-5 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-5 month' ),1,10) then date( '"+data+"' , '-6 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-5 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-5 month') and kategoriad=?  group by kategoriad  order by datad ",
                new String[]{kat, kat, kat, kat, kat, kat});
    }


    public String policzWpisy() {
        // Returns the number of expenses plus incomes in selected accounts, as text. union all
        // matters here: plain union would merge the two counts into one row when they are equal.
        Cursor cursor = ourDatabase.rawQuery("select sum(sum) from(select count() as sum from wydatki a, konto k where a.id_konta=k._id and status ='T' union all select count() as sum from dochody a, konto k where a.id_konta=k._id and status ='T')", null);
        return pierwszyTekst(cursor);

    }

    public String MinMc()
    {
        // Returns the smallest calendar-month expense total, with the current month excluded; null
        // when there is no earlier month.
        Cursor cursor = ourDatabase.rawQuery("select min(kwota) from (select  total(a.kwota) as kwota, strftime('%Y-%m',a.data) as data from wydatki a, konto k where  strftime('%Y-%m',a.data)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T' group by   strftime('%Y-%m',data))", null);
        return pierwszyTekst(cursor);

    }
    public String MaxMc()
    {
        // Returns the largest calendar-month expense total, with the current month included.
        Cursor cursor = ourDatabase.rawQuery("select max(kwota) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k where a.id_konta=k._id and status ='T'  group by  strftime('%Y-%m',data))", null);
        return pierwszyTekst(cursor);
    }

    public String SrMc()
    {
       // Returns the average of past calendar-month totals, rounded to cents: months of 100, 200
       // and 300 give 200.0. The current month is left out, and only months that have expenses
       // count.
       Cursor cursor = ourDatabase.rawQuery("select round(sum(kwota)/count(),2) from  (select  total(a.kwota) as kwota, strftime('%Y-%m',a.data) as data from wydatki a, konto k where  strftime('%Y-%m',a.data)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T' group by   strftime('%Y-%m',data))", null);
        return pierwszyTekst(cursor);
    }

    public String wezSredniaLimit(long id)
    {
        // Returns a category's average monthly spending over the twelve full months before the
        // current one. The average counts only months in which the category has expenses: 900
        // spent across 3 of those months gives 300, not 75. id is pasted in.
        Cursor cursor = ourDatabase.rawQuery("select round(sum(kwota)/count(),2) from  (select  total(a.kwota) as kwota, strftime('%Y-%m',a.data) as data, a.id_kat as id_kat from wydatki a, konto k where  strftime('%Y-%m',a.data)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T' and a.data BETWEEN date('now','start of month', '-12 month') AND date('now', 'start of month') group by   strftime('%Y-%m',data),a.id_kat) where id_kat="+id, null);
        return pierwszyTekst(cursor);

    }

    public String wezStaleLimit()
    {
        // Returns the average monthly total of rodzaj 'S' expenses over all past calendar months.
        Cursor cursor = ourDatabase.rawQuery("select round(sum(kwota)/count(),2) from  (select  total(a.kwota) as kwota, strftime('%Y-%m',a.data) as data, l.rodzaj as rodzaj from wydatki a, konto k, kategorie l where  strftime('%Y-%m',a.data)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T' and l._id=a.id_kat group by   strftime('%Y-%m',data),l.rodzaj) where rodzaj='S'", null);
        return pierwszyTekst(cursor);
    }

    public String MinD()
    {
        // Returns the month label 'YYYY-MM' whose total, rounded to cents, equals the rounded
        // minimum, current month excluded. Both sides are rounded so the comparison is on equal
        // values. With a tie, the first row returned is used.
        Cursor cursor = ourDatabase.rawQuery("select data from  (select   round(total(kwota),2) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k where a.id_konta=k._id and status ='T' and strftime('%Y-%m',data)!=strftime('%Y-%m',current_date) group by  strftime('%Y-%m',data)) where kwota in (select  round(min(kwota),2) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k  where a.id_konta=k._id and status ='T' and strftime('%Y-%m',data)!=strftime('%Y-%m',current_date) group by  strftime('%Y-%m',data)))", null);
        return pierwszyTekst(cursor);
    }
    public String MaxD()
    {
        // Returns the month label of the largest monthly total, current month included, matched on
        // values rounded to cents.
        Cursor cursor = ourDatabase.rawQuery("select data from  (select   round(total(kwota),2) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k where a.id_konta=k._id and status ='T' group by  strftime('%Y-%m',data)) where kwota in (select  round(max(kwota),2) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k where a.id_konta=k._id and status ='T' group by  strftime('%Y-%m',data)))", null);
        return pierwszyTekst(cursor);
    }

    public String MinMcK(String ktora)
    {
        // Returns the smallest monthly total for one category, with all months included.
        Cursor cursor = ourDatabase.rawQuery("select min(kwota) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=a.id_kat and kategoria=?  group by  strftime('%Y-%m',data))", new String[]{String.valueOf(ktora)});
        return pierwszyTekst(cursor);

    }
    public String MaxMcK(String ktora)
    {
        // Returns the largest monthly total for one category, with all months included.
        Cursor cursor = ourDatabase.rawQuery("select max(kwota) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki w, kategorie k, konto kn where w.id_konta=kn._id and status ='T' and k._id=w.id_kat and  kategoria=?  group by  strftime('%Y-%m',data))", new String[]{String.valueOf(ktora)});
        return pierwszyTekst(cursor);
    }




    public Cursor pobierzW(){
        String[] columns=new String[]{"_id", "kwota", "opis", "data", KEY_KATEGORIA};
    // Returns all selected-account expenses in date order, with category names.
    return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", columns, null, null , null, null,  "data");
    }


    public Cursor pobierzKategorieD(String co){

        String[] columns=new String[]{"_id", "kategoriad", KEY_DOMYSLNAD, KEY_ARCHD, KEY_POZAD, KEY_KOLORD};
        // Lists income categories, archived ones included; the subquery counts their incomes as
        // lpkat. co names the sort column, compared without regard to case.
        return ourDatabase.query("(SELECT k.*, count(d.id_kat) as lpkat FROM kategoried k left join dochody d on k._id=d.id_kat group by k._id order by archd,lpkat desc)", columns, null, null, null, null, co+" COLLATE NOCASE ASC");
    }

    public Cursor pobierzKategorieDAkt(String co) {

        String[] columns2=new String[]{"_id", "kategoriad", KEY_DOMYSLNAD, KEY_ARCHD, KEY_KOLORD};
        // Lists only income categories whose archd is NULL, filtered both inside the subquery and
        // by the selection.
        return ourDatabase.query("(SELECT k.*, count(d.id_kat) as lpkat FROM kategoried k left join dochody d on k._id=d.id_kat where k.archd is null group by k._id order by lpkat desc)", columns2, "archd is null", null, null,null, co+" COLLATE NOCASE ASC");

    }

    public long dodajKategorieD(String nazwa, Double domyslna, String kolord)
    {
        // Inserts an income category, active because archd is NULL. Returns its _id, or -1 for a
        // duplicate or null name.
        ContentValues initialValues = new ContentValues();
        initialValues.put("kategoriad", nazwa);
        initialValues.put(KEY_DOMYSLNAD, domyslna);
        initialValues.put(KEY_KOLORD, kolord);
        return ourDatabase.insert("kategoried", null, initialValues);

    }

    public void updateKategoriaD(Long id, String nazwa, Double domyslna, String kolord)
    {
        // Binds every value as text: domyslna 12.5 becomes '12.5', which the NUMERIC column stores
        // as the number 12.5.
        ourDatabase.execSQL("update kategoried set kategoriad=?, domyslnad=?, kolord=?" +
                "  where _id=" + id, new Object[]{String.valueOf(nazwa), String.valueOf(domyslna), String.valueOf(kolord)});
    }

    public void updateFace()
    {
        // Adds 1 to wartosc in the named parametry row. The TEXT '0' that onCreate seeds is read
        // as a number, so it becomes 1, then 2. Nothing changes if that row is missing.
        ourDatabase.execSQL("update parametry set wartosc = wartosc+1 where nazwa_parametry='FACEBOOK'");
    }

    public void updateParametr(String wartosc)
    {
        // Replaces that parametry value with the given text, which policzFace returns afterwards.
        ourDatabase.execSQL("update parametry set wartosc =? where nazwa_parametry='FACEBOOK'", new Object[]{String.valueOf(wartosc)});
    }

    public void updateKategoriaD2(Long id, String nazwa, String kolord)
    {
        // Same as updateKategoriaD, but clears the default amount to '', which wezDomD reads as 0.
        ourDatabase.execSQL("update kategoried set kategoriad=?, domyslnad=''" +
                " , kolord=?" +
                "  where _id=" + id, new Object[]{String.valueOf(nazwa), String.valueOf(kolord)});
    }

    public int usunKategoried(long rowID) {
        // Throws while any income still references the category, because foreign keys are on.
        return ourDatabase.delete("kategoried", "_id="
                + rowID, null);
    }

    public String wezKategorieD(long id)
    {
        // Returns the income category name for an id.
        Cursor c = ourDatabase.rawQuery("select kategoriad from kategoried where _id ="+id, null);
        return pierwszyTekst(c);
    }


    public Cursor pobierzDochody(String kiedy, String ile, String komu) {
        String[] columns=new String[]{"_id", "kwotad", "opisd", "datad", "kategoriad", KEY_KOLORD, "nazwa_osoby", "nazwa_konta"};
// Returns the income list with category colour, person and account names; kiedy, ile and komu are
// complete WHERE fragments joined with 'and'.
return ourDatabase.query("(select * from dochody a, kategoried b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", columns, kiedy+" and "+ile+" and "+komu, null , null, null,  "datad");
    }
    public Cursor pobierzDochodySzcz(String cat) {
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        String qw = "kategoriad=?";
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad"};
        // Returns all incomes of one named category in selected accounts, oldest first.
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                qw,
                new String[]{cat}, null, null, "datad");
    }

    public Cursor pobierzDochodySzczF(String cat, String rok) {
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        String qw = "kategoriad=? and " + rok;
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad"};
        // Adds the fragment rok to the category filter.
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                qw,
                new String[]{cat}, null, null, "datad");
    }

    public Cursor pobierzDochodySzczFdni(String cat, String rok) {
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        String qw = "datad=? and " + rok;
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad", KEY_KOLORD};
        // Here cat holds a date bound against datad, and rok is an extra fragment.
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                qw,
                new String[]{cat}, null, null, "datad");
    }

    public Cursor pobierzDochodySzczFCSV(String warunek) {
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        // warunek is the whole WHERE clause. A null warunek returns every active-account income.
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad"};
        // Unlike pobierzDochody, these rows carry no colour, person or account name.
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                warunek,
                null, null, null, "datad");
    }

    public String wezIdKategD(String entry) {
        // Returns the income category _id as text, for passing to dodajDochod.
        Cursor mCursor = ourDatabase.rawQuery("select _id from "
                + "kategoried where kategoriad =?", new String[]{entry});
        return pierwszyTekst(mCursor);
    }

    //Dodanie nowego dochodu
    
    public long dodajDochod(String categoryId, String entry, Double kwota, String data, long kontoId, long osobaId) {

        // categoryId is the income category id as text. Returns the new row id, or -1 when the
        // insert fails, including for unknown ids under the foreign-key checks.
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("id_kat", categoryId);
        newTaskValue.put("datad", data);
        newTaskValue.put("kwotad", kwota);
        newTaskValue.put("opisd", entry);
        newTaskValue.put("id_konta", kontoId);
        newTaskValue.put("id_osoby", osobaId);
        return ourDatabase.insert("dochody", null, newTaskValue);
    }

    //Aktualizacja dochodu
    
    public void updateDochod(Long idRow, String katId, String opis, Double kwota, String data, long idKonta, long idOsoby) {
        // Every value is bound, with the amount and ids as text; SQLite converts them through the
        // column types.
        String update = "update dochody set id_kat=?, opisd=?, kwotad = ?, datad" +
                "=?, id_konta=?, id_osoby=? where _id=" + idRow;
        ourDatabase.execSQL(update, new Object[]{katId, opis, String.valueOf(kwota), data,
                String.valueOf(idKonta), String.valueOf(idOsoby)});
    }

    //Usuniecie dochodu
    
    public int usunDochod(long rowId) {

        // Returns 1 when the income existed and 0 otherwise.
        return ourDatabase.delete("dochody", "_id=" + rowId, null);
    }

    /**
     * Returns the income's category id as a long.
     */
    public long wezKategorieZDochodu(long i) {
        Cursor mCursor = ourDatabase.rawQuery("select id_kat from  dochody  where _id =" + i, null);
        return pierwszaLiczbaCalkowita(mCursor);
    }

    /**
     * Returns the income description; NULL comes back as null.
     */
    public String wezOpisD(long i) {
        Cursor mCursor = ourDatabase.rawQuery("select opisd from dochody where _id =" + i, null);
        return pierwszyTekst(mCursor);
    }

    /**
     * Returns the income amount as text.
     */
    public String wezKwoteD(long i) {
        Cursor mCursor = ourDatabase.rawQuery("select kwotad from dochody where _id =" + i, null);
        return pierwszyTekst(mCursor);
    }

    /**
     * Returns the income date text.
     */
    public String wezDateD(long i) {
        Cursor mCursor = ourDatabase.rawQuery("select datad from dochody where _id =" + i, null);
        return pierwszyTekst(mCursor);
    }

    //Wez sume wszystkich dochodow
    
    public Double sumadochodow(String miesiac) {
        // Despite its name, miesiac is a complete WHERE fragment.
        Cursor mCursor = ourDatabase.rawQuery("select total(kwotad) from dochody a, konto k where a.id_konta=k._id and status ='T' and " + miesiac, null);
        return pierwszaLiczba(mCursor);
    }

    //Wez sume wszystkich dochodow w danej Kategorii
    
    public Double sumadochodowf(String kategoria, String rok, String miesiac) {
        // The three arguments are WHERE fragments joined with 'and'; the joins also require
        // existing category and person rows.
        Cursor mCursor = ourDatabase.rawQuery("select total(kwotad) from dochody a, "
                + "kategoried b, konto k, osoby os where a.id_konta=k._id and status ='T' and b._id=a.id_kat and os._id=a.id_osoby and "
                + kategoria + " and " + rok + " and " + miesiac, null);
        return pierwszaLiczba(mCursor);
    }

    public Cursor pobierzSumeKategoriiD(String qry) {

        // Returns one row per income category under qry; _id and datad come from one of the
        // grouped rows.
        String SUM_KATEGORIA_QUERY = "select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as "
                + "kwotad, w.datad as datad, k.kolord as kolord from kategoried k, dochody w, konto kn  where w.id_konta=kn._id and "
                + "status ='T' and k._id=w.id_kat and " + qry +
                " group by k.kategoriad";

        return ourDatabase.rawQuery(SUM_KATEGORIA_QUERY, null);
    }

    public Cursor pobierzSumeKategoriiDL(String qry) {

        // Same per-category income totals, largest first.
        String SUM_KATEGORIA_QUERY = "select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as "
                + "kwotad, w.datad as datad, k.kolord as kolord from kategoried k, dochody w, konto kn where w.id_konta=kn._id and "
                + "status ='T' and k._id=w.id_kat and " + qry +
                " group by k.kategoriad order by kwotad desc";

        return ourDatabase.rawQuery(SUM_KATEGORIA_QUERY, null);
    }

    public Cursor pobierzSumeKategoriiDLOsoby(String qry) {

        // Per-person income totals, largest first, with the colour returned as kolor_osoby.
        String SUM_OSOBY_QUERY = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwotad) as "
                + "kwotad, w.datad as datad, os.koloros as kolor_osoby from osoby os, dochody w, konto kn where w.id_konta=kn._id and "
                + "status ='T' and os._id=w.id_osoby and " + qry +
                " group by nazwa_osoby order by kwotad desc";

        return ourDatabase.rawQuery(SUM_OSOBY_QUERY, null);
    }

    //Wez sume dochodow dla wybranej Kategorii
    
    public Double sumadochodow3(String nazwa) {
        // Returns the all-time income total for one category name.
        String SUMA_KATEG_QUERY =
                "select total(w.kwotad) as kwotad from kategoried k, "
                        + "dochody w, konto kn where w.id_konta=kn._id and "
                        + "status ='T' and k._id=w.id_kat and kategoriad=?";
        Cursor mCursor = ourDatabase.rawQuery(SUMA_KATEG_QUERY, new String[]{nazwa});
        return pierwszaLiczba(mCursor);

    }

    //Wez sume dochodow dla wybranej Kategorii w roku
    
    public Double sumadochodow3Rok(String nazwa, String rok) {
        // Returns the income total for a category under the fragment rok.
        String SUMA_KATEG_QUERY =
                "select total(w.kwotad) as kwotad from kategoried k, "
                        + "dochody w, konto kn where w.id_konta=kn._id and "
                        + "status ='T' and k._id=w.id_kat and " + rok + " and kategoriad=?";
        Cursor mCursor = ourDatabase.rawQuery(SUMA_KATEG_QUERY, new String[]{String.valueOf(nazwa)});
        return pierwszaLiczba(mCursor);

    }

    public String MinMcKD(String entry) {
        // Returns the smallest monthly income total for one category, with all months included.
        Cursor mCursor = ourDatabase.rawQuery("select min(kwotad) from (select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and "
                + "status ='T' and k._id=a.id_kat  and kategoriad=? " +
                " group by  strftime('%Y-%m',datad))", new String[]{entry});
        return pierwszyTekst(mCursor);

    }

    public String MaxMcKD(String entry) {
        // Returns the largest monthly income total for one category.
        Cursor mCursor = ourDatabase.rawQuery("select max(kwotad) from (select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and "
                + "status ='T' and k._id=a.id_kat and  kategoriad=? " +
                " group by  strftime('%Y-%m',datad))", new String[]{entry});
        return pierwszyTekst(mCursor);

    }

    public String MinMcD() {
        // Uses calendar months via strftime('%Y-%m'), leaving out the current month as MinDD does.
        // With no rows the result is null.
        Cursor mCursor = ourDatabase.rawQuery("select min(kwotad) from (select  total(a.kwotad) as kwotad, " +
                "strftime('%Y-%m',a.datad) as datad from dochody a, konto k where  strftime('%Y-%m',a.datad)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T'" +
                " group by  strftime('%Y-%m',datad))", null);
        return pierwszyTekst(mCursor);

    }

    public String MaxMcD() {
        // Returns the largest calendar-month income total, with the current month included.
        Cursor mCursor = ourDatabase.rawQuery("select max(kwotad) from (select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                "group by  strftime('%Y-%m',datad))", null);
        return pierwszyTekst(mCursor);

    }

    //Wez sume wszystkich dochodow na aktywnych kontach
    
    public Double sumadochodow2() {
        // Returns the all-time income total for selected accounts.
        Cursor mCursor = ourDatabase.rawQuery("select total(kwotad) from dochody a, konto k where a.id_konta=k._id and status ='T'", null);
        return pierwszaLiczba(mCursor);
    }

    //Wez sume dochodow z miesiacami liczonymi od wybranego dnia
    
    public Double sumadochodow2Rok(String dzien, String rok) {
        // dzien is bound twice, into the month CASE of the select and of the grouping. The result
        // equals the total of incomes matching rok.
        Cursor mCursor = ourDatabase.rawQuery("select total(kwotad) from (select a._id, case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)" +
                ">substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else " +
                "substr(datad,1,7) end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' and " + rok + " " +
                "group by case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else " +
                "substr(datad,1,7) end order by datad)", new String[]{dzien, dzien});
        return pierwszaLiczba(mCursor);
    }

    public String SrMcD() {
        // Returns the average of past calendar-month income totals, rounded to cents, with the
        // current month excluded.
        Cursor mCursor = ourDatabase.rawQuery("select round(sum(kwotad)/count(),2) from" + "  (select  total(a.kwotad) as kwotad, " +
                "strftime('%Y-%m',a.datad) as datad from dochody a, konto k where  strftime('%Y-%m',a.datad)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T'" +
                " group by  strftime('%Y-%m',datad))", null);
        return pierwszyTekst(mCursor);
    }

    public CharSequence MinDD() {
        // Returns the past month whose income total, rounded to cents, is the minimum. The String
        // result is returned as a CharSequence.
        Cursor mCursor = ourDatabase.rawQuery("select datad from  (select " +
                "  round(total(kwotad),2) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where  a.id_konta=k._id and status ='T' and " +
                " strftime('%Y-%m',datad)!=strftime('%Y-%m',current_date)" +
                " group by  strftime('%Y-%m',datad)) where kwotad in" +
                " (select  round(min(kwotad),2) from " +
                "(select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where  a.id_konta=k._id and status ='T' and strftime('%Y-%m',datad)!=strftime('%Y-%m',current_date)" +
                " group by  strftime('%Y-%m',datad)))", null);
        return pierwszyTekst(mCursor);
    }

    public CharSequence MaxDD() {
        // Returns the month with the largest income total, current month included.
        Cursor mCursor = ourDatabase.rawQuery("select datad from  (select " +
                "  round(total(kwotad),2) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where  a.id_konta=k._id and status ='T' " +
                " group by  strftime('%Y-%m',datad)) where kwotad in" +
                " (select  round(max(kwotad),2) from " +
                "(select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                "group by  strftime('%Y-%m',datad)))", null);
        return pierwszyTekst(mCursor);
    }

    public Cursor dochodyBilans(String dzien1, String dzien2) {
        // Returns income, expense and balance per billing month, with incomes shifted by dzien1
        // and expenses by dzien2; the binds are dzien1, dzien1, dzien2, dzien2. Each side
        // contributes one row per month through union all, and grouping on ifnull(data,datad)
        // merges them. If 2020-03 has income 3000 and expenses 2200, opisd is 800 and opis is
        // '2020-03'.
        String SUM_SALDO_QUERY = "select _id, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota," +
                "total(kwotad)-total(kwota) as opisd from(select a._id, null,case when substr(substr(date(datad,'start of month','+' || ? || ' days')," +
                "1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then substr(date(datad, '-1 month'),1,7 ) else " +
                "substr(datad,1,7) end as datad, total(kwotad) as kwotad,null as data,null as kwota,null from dochody a, konto k where a.id_konta=k._id and " +
                "status ='T' " +
                " group by case when substr(substr(date(datad,'start of month','+' || ? || ' days')," +
                "1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else " +
                "substr(datad,1,7) end union all select a._id," +
                "null,  null as datad,null as kwotad,case when substr(substr(date(data,'start of month','+' || ? || ' days')," +
                "1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) " +
                "end as data, total(kwota) as kwota,null  from wydatki a, konto k where a.id_konta=k._id and status ='T' group by " +
                "case when substr(substr(date(data,'start of month','+' || ? || ' days')," +
                "1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end) group by ifnull(data,datad) " +
                "order by opis";

        return ourDatabase.rawQuery(SUM_SALDO_QUERY, new String[]{dzien1, dzien1, dzien2, dzien2});
    }

    public Double sumasaldo() {
        // Sums the monthly balances for selected accounts, which comes to all incomes minus all
        // expenses: 5000 and 3200 give 1800.
        Cursor mCursor = ourDatabase.rawQuery("select total(opisd) from" + "(select _id, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota," +
                "total(kwotad)-total(kwota) as opisd from( select a._id, null,substr(datad,1,7) as datad, total(kwotad) as kwotad,null as data,null as kwota,null from dochody a, " +
                "konto k where a.id_konta=k._id and status ='T' group by substr(datad,1,7) union all select a._id," +
                "null,  null as datad,null as kwotad,substr(data,1,7) as data, total(kwota) as kwota,null  from wydatki a, konto k where a.id_konta=k._id and status ='T' group by substr(data,1,7) ) group by ifnull(data,datad) " +
                "order by opis)", null);
        return pierwszaLiczba(mCursor);
    }

    public Double sumasaldoKont() {
        // Same as sumasaldo without the status filter, so every account counts.
        Cursor mCursor = ourDatabase.rawQuery("select total(opisd) from" + "(select _id, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota," +
                "total(kwotad)-total(kwota) as opisd from( select a._id, null,substr(datad,1,7) as datad, total(kwotad) as kwotad,null as data,null as kwota,null from dochody a, " +
                "konto k where a.id_konta=k._id  group by substr(datad,1,7) union all select a._id," +
                "null,  null as datad,null as kwotad,substr(data,1,7) as data, total(kwota) as kwota,null  from wydatki a, konto k where a.id_konta=k._id  group by substr(data,1,7) ) group by ifnull(data,datad) " +
                "order by opis)", null);
        return pierwszaLiczba(mCursor);
    }

    public Double saldobiez(String dni1, String dni2) {
        // dni1 filters incomes and dni2 filters expenses before the balance is taken, so each side
        // can use its own date column.
        Cursor mCursor = ourDatabase.rawQuery("select total(opisd) from" + "(select _id, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota," +
                "total(kwotad)-total(kwota) as opisd from( select a._id, null,substr(datad,1,7) as datad, total(kwotad) as kwotad,null as data,null as kwota,null " +
                "from dochody a, konto k where a.id_konta=k._id and status ='T' and " + dni1 + "  group by substr(datad,1,7) " +
                "union all select a._id," +
                "null,  null as datad,null as kwotad,substr(data,1,7) as data, total(kwota) as kwota,null  from wydatki a, konto k where a.id_konta=k._id and status ='T' and " + dni2 + " group by substr(data,1,7) " +
                ") group by ifnull(data,datad) " +
                "order by opis)", null);
        return pierwszaLiczba(mCursor);
    }

    //Pobieranie wszytkich Dochodow w bazie
    
    public Cursor pobierzD() {
        // Returns all incomes in selected accounts, oldest first.
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad"};
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                null,
                null, null, null, "datad");
    }

    public Cursor pobierzPlan() {
        // The inner union has five parts. They are: in-period entries of the plan's category,
        // where plans that found no entry also pass the 'w.data is null' test; in-period entries
        // of any category, for plans without one; zero rows for out-of-period entries, so the
        // category name still shows; and today's sums for plans without a category and for plans
        // with one. In a compound select, column names come from the first part, so the 'kwot'
        // value lands in kwotad.
        String PLAN_KATEG_QUERY = "(select _id , sum(kwota) as kwota, max(kategoria) as kategoria , plan_kwota , plan_od , plan_do, " +
                "sum(kwota)*0.1/0.1/ plan_kwota*100 as wykon, " +
                "(plan_kwota-sum(kwota)) as pozost, " +
                " case when round((strftime('%J',plan_do,'localtime','start of day') - strftime('%J','now','localtime','start of day')))>0 then round((strftime('%J',plan_do,'localtime','start of day') - strftime('%J','now','localtime','start of day')))" +
                "  else '--' end as dni, " +
                " ifnull((plan_kwota-sum(kwota))/(case when round((strftime('%J',plan_do,'localtime','start of day') - strftime('%J','now','localtime','start of day')))>0 then round((strftime('%J',plan_do,'localtime','start of day') - strftime('%J','now','localtime','start of day')))" +
                "  else '--' end),'--') as dowydania , sum(kwotad) as kwotadz, ifnull(max(kolor),'#ffffff') as kolor from" +
                "(select p._id as _id, sum(ifnull(w.kwota,0)) as kwota, p.plan_kwota" +
                " as plan_kwota, p.plan_od as plan_od, p.plan_do as plan_do" +
                ", w.data as data" +
                ",k.kategoria as kategoria" +
                ", 0 as kwotad" +
                ", k.kolor as kolor" +
                " from plan p left join wydatki w " +
                "on w.id_kat=p.id_kat" +
                " left join kategorie k on p.id_kat=k._id" +
                " left join konto kn on kn._id=w.id_konta" +
                " where kn.status='T' and w.data between p.plan_od and p.plan_do" +
                " or w.data is null" +
                " GROUP BY p._id, p.plan_kwota, p.plan_od" +
                ", p.plan_do, w.data, k.kategoria " +
                "union " +
                "select p._id as _id, sum(w.kwota) as kwota, p.plan_kwota" +
                " as plan_kwota, p.plan_od as plan_od, p.plan_do as plan_do" +
                ", w.data as data" +
                ",null as kategoria " +
                ", 0 as kwotad" +
                ", '#ffffff' as kolor " +
                " from wydatki w, plan p" +
                " left join konto kn on kn._id=w.id_konta" +
                " where kn.status='T' and " +
                "  p.id_kat is null" +
                " and   w.data between p.plan_od and p.plan_do" +
                " and   w.data between p.plan_od and p.plan_do" +
                " group by p._id, p.plan_kwota, p.plan_od," +
                "p. plan_do, w.data " +
                "union " +
                " select p._id as _id, 0 as kwota, p.plan_kwota as plan_kwota, p.plan_od as plan_od" +
                ", p.plan_do as plan_do" +
                ", w.data as data" +
                ",k.kategoria as kategoria" +
                ", 0 as kwotad" +
                ", k.kolor as kolor" +
                " from plan p" +
                " left outer join wydatki w on w.id_kat=p.id_kat" +
                " left join kategorie k on w.id_kat=k._id " +
                " left join konto kn on kn._id=w.id_konta" +
                " where kn.status='T' and w.data not between p.plan_od and p.plan_do" +
                " " +
                "union" +
                " select p._id as _id, 0 as kwota, p.plan_kwota as plan_kwota, p.plan_od as plan_od" +
                ", p.plan_do as plan_do" +
                ", w.data as data" +
                ",null as kategoria " +
                ", sum(w.kwota) as kwot" +
                ", null as kolor  " +
                " from plan p" +
                " , wydatki w " +
                " left join konto kn on kn._id=w.id_konta" +
                " where kn.status='T' and w.data=date('now')" +
                " and p.id_kat is null" +
                " group by p._id, p.plan_kwota, p.plan_od, p.plan_do, w.data " +
                "union" +
                " select p._id as _id, 0 as kwota, p.plan_kwota as plan_kwota, p.plan_od as plan_od" +
                ", p.plan_do as plan_do" +
                ", w.data as data" +
                ",null as kategoria " +
                ", sum(w.kwota) as kwotad" +
                ", null as kolor" +
                " from plan p" +
                ", wydatki w " +
                " left join konto kn on kn._id=w.id_konta" +
                " where kn.status='T' and w.data=date('now')" +
                " and p.id_kat=w.id_kat" +
                " group by p._id, p.plan_kwota, p.plan_od, p.plan_do, w.data)" +
                "  where plan_kwota>0 group by _id)";
        // A worked row: plan_kwota 1000, 400 spent and plan_do ten days away give wykon 40.0,
        // pozost 600, dni 10 and dowydania 60. Once plan_do is today or past, dni is the text
        // '--'. Dividing by it is division by zero in SQLite, which gives NULL, and ifnull turns
        // dowydania into '--' as well.
        String kol[] = {"_id", "plan_kwota", "plan_od", "plan_do", KEY_KATEGORIA, "kwota", "wykon", "pozost", "dni", "dowydania", "kwotadz", KEY_KOLOR};
        // Returns one row per plan with a positive plan_kwota, largest first. kwota is
        // selected-account spending dated within plan_od..plan_do in the plan's category, or in
        // all categories when id_kat is NULL. kolor falls back to '#ffffff' through ifnull.
        return ourDatabase.query(PLAN_KATEG_QUERY, kol,
                null,
                null, null, null, "plan_kwota DESC");
    }

    public long dodajPlan(String categoryId, Double kwota, String od, String dof) {

        // A null categoryId stores NULL in id_kat, which pobierzPlan treats as a plan over all
        // categories. Returns the new id, or -1 on failure.
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("id_kat", categoryId);
        newTaskValue.put("plan_kwota", kwota);
        newTaskValue.put("plan_od", od);
        newTaskValue.put("plan_do", dof);

        return ourDatabase.insert("plan", null, newTaskValue);
    }

    public void updatePlan(String katId, Double kwota, String od, String dof, long idRow) {
        String update = "update plan set id_kat=?, plan_kwota = ?, plan_od" +
                "=?,plan_do = ? where _id=" + idRow;
        // The amount is bound as Java text, so 1000.0 is written as '1000.0' and stored by NUMERIC
        // as a number.
        ourDatabase.execSQL(update, new Object[]{katId, String.valueOf(kwota), od, dof});
    }

    public int usunPlan(long rowId) {

        // Returns 1 when the plan existed and 0 otherwise.
        return ourDatabase.delete("plan", "_id=" + rowId, null);
    }
    public Cursor pobierzKategorie2() {
        // Returns a spinner-style list: a placeholder row with id 0 and '----', then the
        // non-archived categories, ordered by _id so the placeholder comes first. The placeholder
        // is selected from kategorie, so union reduces it to one row, and an empty kategorie table
        // yields no placeholder.
        Cursor g_sum = ourDatabase.query("(SELECT 0 as _id, '----' as kategoria, 0 as domyslnaw, '#ffffff' as kolor from kategorie union SELECT _id, kategoria, domyslnaw, kolor from kategorie where archw is null)", new String[]{"_id", KEY_KATEGORIA, KEY_DOMYSLNAW, KEY_KOLOR}, null, null,
                null, null, "_id");
        return g_sum;
    }


    public Double wbm(String sqlWhere) {
        // Returns the expense total under a complete WHERE fragment, for selected accounts.
        Cursor g_sum = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k where a.id_konta=k._id and status ='T' and " + sqlWhere, null);
        return pierwszaLiczba(g_sum);
    }

    public Double wbmK(String sqlDateWhere, String categoryName) {
        // Returns the expense total under a date fragment for one category name, which is bound.
        Cursor g_sum = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k, kategorie kt where kt._id=a.id_kat and a.id_konta=k._id and status ='T' and "
                + sqlDateWhere + " and kt.kategoria=?", new String[]{categoryName});
        return pierwszaLiczba(g_sum);
    }



    public Double dbm(String sqlWhere) {
        // Returns the income total under a complete WHERE fragment.
        Cursor g_sum = ourDatabase.rawQuery("select total(kwotad) from dochody a, konto k where a.id_konta=k._id and status ='T' and " + sqlWhere, null);
        return pierwszaLiczba(g_sum);
    }

    public Double wbmdzien() {
        // Returns today's expense total, using the local date.
        String sqlDateWhere = " data=date('now','localtime')";
        Cursor g_sum = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k where a.id_konta=k._id and status ='T' and " + sqlDateWhere, null);
        return pierwszaLiczba(g_sum);
    }

    public Double dbmdzien() {
        // Returns today's income total, using the local date.
        String sqlDateWhere = "datad=date('now','localtime')";
        Cursor g_sum = ourDatabase.rawQuery("select total(kwotad) from dochody a, konto k where a.id_konta=k._id and status ='T' and " + sqlDateWhere, null);
        return pierwszaLiczba(g_sum);
    }

    public Cursor dochodyBilansR() {
        // Returns income, expense and balance per calendar year, merged the same way as
        // dochodyBilans but on four-character keys.
        Cursor cursor = ourDatabase.rawQuery("select _id, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota,total(kwotad)-total(kwota) as opisd from(" +
                " select a._id, null,substr(datad,1,4) as datad, total(kwotad) as kwotad,null as data,null as kwota,null from dochody a, konto k where a.id_konta=k._id and status ='T' group by substr(datad,1,4) " +
                "union all" +
                " select a._id,null,  null as datad,null as kwotad,substr(data,1,4) as data, total(kwota) as kwota,null  from wydatki a, konto k where a.id_konta=k._id and status ='T' group by substr(data,1,4) ) group by ifnull(data,datad) order by opis", null);
        return cursor;
    }


    public Cursor mceOgolemR3() {
        // Returns every calendar month 'YYYY-MM' that has an expense or an income in selected
        // accounts; union removes repeats, and the result is sorted.
        Cursor cursor = ourDatabase.rawQuery("select substr(data,1,7) as data from wydatki a, konto k where a.id_konta=k._id and status ='T'  group by substr(data,1,7) union select substr(datad,1,7)  as data from dochody a, konto k where a.id_konta=k._id and status ='T' group by substr(datad,1,7) order by data", null);
        return cursor;
    }

    public Double pobierzSumeLimitow() {
        // Returns the sum of limits of active rodzaj 'Z' categories; total() gives 0.0 when there
        // are none.
        Cursor c = ourDatabase.rawQuery("select total(k.limitw) as limitw from kategorie k where  k.archw is null  and k.rodzaj='Z'", null);
        return pierwszaLiczba(c);
    }

    public Double pobierzSumeLimitowS() {
        // Returns the sum of limits of active rodzaj 'S' categories.
        Cursor c = ourDatabase.rawQuery("select total(k.limitw) as limitw from kategorie k where  k.archw is null  and k.rodzaj='S'", null);
        return pierwszaLiczba(c);
    }

    public Cursor pobierzSumeAktywnychKont(String sqlDateWhere) {
        // Returns one row per selected account with its expense total under the fragment, ordered
        // by account id.
        Cursor cc = ourDatabase.rawQuery("select  w._id as _id, kn.nazwa_konta, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and " + sqlDateWhere + " group by nazwa_konta order by kn._id", null);
        return cc;
    }

    public Long pobierzLiczbeWydDoPotwierdzenia() {
        // Counts scheduled expenses in selected accounts that are due today (roznica 0) or overdue
        // (-1). The inner join to kategorie also drops rows whose category is missing.
        String zapytanie = "select count(roznica) from (select  case when round((strftime('%J',a.dataz,'start of day') -strftime('%J','now','localtime','start of day')))>=0 then round((strftime('%J',a.dataz,'start of day') - strftime('%J','now','localtime','start of day')))  else -1 end as roznica " +
                " from wydatkiz a, kategorie b, konto k where b._id=a.id_kat and k._id=a.id_konta and k.status='T') where roznica<=0";
        Cursor g_sum = ourDatabase.rawQuery(zapytanie, null);
        return pierwszaLiczbaCalkowita(g_sum);
    }

    public Long pobierzLiczbeWydDoPotwierdzeniaJutro() {
        // Counts scheduled expenses due tomorrow, where roznica is exactly 1.
        String zapytanieJutro = "select count(roznica) from (select  case when round((strftime('%J',a.dataz,'start of day') -strftime('%J','now','localtime','start of day')))>=0 then round((strftime('%J',a.dataz,'start of day') - strftime('%J','now','localtime','start of day')))  else -1 end as roznica " +
                " from wydatkiz a, kategorie b, konto k where b._id=a.id_kat and k._id=a.id_konta and k.status='T') where roznica=1";
        Cursor g_sum2 = ourDatabase.rawQuery(zapytanieJutro, null);
        return pierwszaLiczbaCalkowita(g_sum2);
    }

    public Long pobierzZDzis() {
        // Counts today's expenses plus incomes by the local date across all accounts; 3 and 1 give
        // 4. union all keeps both counts even when they are equal.
        String zapytanieJutro = "select total(a) from (select count(*) as a from wydatki where substr(data,1,10)=date('now','localtime')  union all select count(*) as a from dochody where substr(datad,1,10)=date('now','localtime'))";
        Cursor g_sum2 = ourDatabase.rawQuery(zapytanieJutro, null);
        return pierwszaLiczbaCalkowita(g_sum2);
    }

    public String policzKateg(){
        // Returns the number of income and expense categories together, as text; union all keeps
        // equal counts apart.
        String zapytanie = "select sum(sum) from(select count() as sum from kategoried union all select count() as sum from kategorie)";
        Cursor k = ourDatabase.rawQuery(zapytanie, null);
        return pierwszyTekst(k);
    }

    public long pobierzLiczbeKategorii(){
        // Counts expense categories, archived ones included.
        String zapytanie = "select count(*) from kategorie";
        Cursor k2 = ourDatabase.rawQuery(zapytanie, null);
        return pierwszaLiczbaCalkowita(k2);
    }

    public long pobierzLiczbeKategoriiD(){
        // Counts income categories, archived ones included.
        String zapytanie = "select count(*) from kategoried";
        Cursor k3 = ourDatabase.rawQuery(zapytanie, null);
        return pierwszaLiczbaCalkowita(k3);
    }

    public String policzFace(){
        // Returns the text of the parametry row that onCreate seeds and updateFace increments.
        String zapytanie = "select wartosc from parametry where nazwa_parametry='FACEBOOK'";
        Cursor f = ourDatabase.rawQuery(zapytanie, null);
        return pierwszyTekst(f);
    }

    public Double porownajPoprzedni(String dzienMiesiaca, String dataDo){
        // Returns the total from the start of the billing period containing dataDo up to dataDo.
        // With dzienMiesiaca 9 and dataDo 2020-03-05, that is 2020-02-10..2020-03-05. Both values
        // are pasted in.
        String zapytanie ="select total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10)>substr(date( '"+dataDo+"' ),1,10) then date( '"+dataDo+"' , '-1 month','start of month','+"+dzienMiesiaca +" days') else  substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10) end)  and date('" + dataDo + "')  ";
        Cursor c = ourDatabase.rawQuery(zapytanie, null);
        return pierwszaLiczba(c);
    }

    public Double porownajPoprzedniK(String dzienMiesiaca, String dataDo, String kategoria){
        // Same billing-period total, limited to one bound category name.
        String zapytanie ="select total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10)>substr(date( '"+dataDo+"' ),1,10) then date( '"+dataDo+"' , '-1 month','start of month','+"+dzienMiesiaca +" days') else  substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10) end)  and date('" + dataDo + "') and k.kategoria=?  ";
        Cursor c = ourDatabase.rawQuery(zapytanie, new String[]{kategoria});
        return pierwszaLiczba(c);
    }

    /**
     * Returns the income total for the billing period up to dataDo.
     */
    public Double porownajPoprzedniD(String dzienMiesiaca, String dataDo){
        String zapytanie ="select total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10)>substr(date( '"+dataDo+"' ),1,10) then date( '"+dataDo+"' , '-1 month','start of month','+"+dzienMiesiaca +" days') else  substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10) end)  and date('" + dataDo + "')  ";
        Cursor c = ourDatabase.rawQuery(zapytanie, null);
        return pierwszaLiczba(c);
    }

    public List<String> wezRok() {

        List<String> labels = new ArrayList<String>();
        // Returns a year list headed by '--', which sorts before digits: years 2019 and 2020 give
        // ["--", "2019", "2020"]. The '--' row comes from wydatki rows, so an empty table gives an
        // empty list.
        String selectQuery = "select '--' as data from wydatki " +
                        " union " +
                        "select  distinct substr(w.data,1,4) from wydatki w, " +
                        "konto k  where w.id_konta=k._id and k.status ='T' order by data";
        Cursor cursor = ourDatabase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;
    }

    public List<String> wezRokD() {

        List<String> labels = new ArrayList<String>();
        // Income version: '--' followed by each year that has incomes in selected accounts.
        String selectQuery = "select '--' as datad from dochody " +
                " union " +
                "select  distinct substr(w.datad,1,4) from dochody w, " +
                "konto k  where w.id_konta=k._id and k.status ='T' order by datad";
        Cursor cursor = ourDatabase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;
    }

    /**
     * Creates the schema on the first open and upgrades older files in place. It passes the file
     * name db_wydatki and version 14 to SQLiteOpenHelper, which calls onUpgrade when the file's
     * stored version is lower.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        /**
         * Kept for the string resources that name the seeded account and person.
         */
        private Context context;

        public DbHelper(Context context) {
            super(context, "db_wydatki", null, 14);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The category name is UNIQUE NOT NULL, so dodajKategorie gets -1 for duplicates. The
            // archive and pozaw flags start NULL.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS kategorie (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            KEY_KATEGORIA + " TEXT UNIQUE NOT NULL, " +
                            KEY_DOMYSLNAW + " NUMERIC, " +
                            KEY_ARCHW + " TEXT," +
                            KEY_POZAW + " TEXT," +
                            KEY_LIMITW + " NUMERIC, " +
                            KEY_RODZAJ + " TEXT," +
                            KEY_KOLOR + " TEXT" +
                            ");");

            // Income categories, with the same UNIQUE NOT NULL name rule.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS kategoried (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "kategoriad TEXT UNIQUE NOT NULL, " +
                            KEY_DOMYSLNAD + " NUMERIC, " +
                            KEY_ARCHD + " TEXT," +
                            KEY_POZAD + " TEXT," +
                            KEY_KOLORD + " TEXT" +
                            ");");

            // SQLite does not check at CREATE time that the parent tables exist, so konto and
            // osoby can be created after the tables that reference them.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS wydatki (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "kwota NUMERIC NOT NULL, " +
                        "opis TEXT, " +
                        "data TEXT NOT NULL," +
                        "id_kat INTEGER, " +
                        "id_konta INTEGER, " +
                        "id_osoby INTEGER, " +
                        "FOREIGN KEY (id_kat) REFERENCES kategorie (_id)," +
                        " FOREIGN KEY (id_konta) REFERENCES konto (_id)," +
                        " FOREIGN KEY (id_osoby) REFERENCES osoby (_id)" +
                        " );");

            // czestotliwosc is TEXT and holds the repeat setting that powielZ carries over.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS wydatkiz (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "kwotaz NUMERIC NOT NULL, " +
                            "opisz TEXT, " +
                            "dataz TEXT NOT NULL," +
                            "id_kat INTEGER, " +
                            "id_konta INTEGER, " +
                            "czestotliwosc TEXT, "+
                            "id_osoby INTEGER, " +
                            "FOREIGN KEY (id_kat) REFERENCES kategorie (_id)," +
                            " FOREIGN KEY (id_konta) REFERENCES konto (_id)," +
                            " FOREIGN KEY (id_osoby) REFERENCES osoby (_id)" +
                            ");");

            // Incomes reference kategoried, not kategorie.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS dochody (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "kwotad NUMERIC NOT NULL, " +
                            "opisd TEXT, " +
                            "datad TEXT NOT NULL," +
                            "id_kat INTEGER, " +
                            "id_konta INTEGER, " +
                            "id_osoby INTEGER, " +
                            "FOREIGN KEY (id_kat) REFERENCES kategoried (_id)," +
                            " FOREIGN KEY (id_konta) REFERENCES konto (_id)," +
                            " FOREIGN KEY (id_osoby) REFERENCES osoby (_id)" +
                            ");");



            // id_kat may be NULL, which pobierzPlan reads as a plan covering all categories.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS plan (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "plan_kwota NUMERIC NOT NULL, " +
                            "plan_od TEXT NOT NULL," +
                            "plan_do TEXT NOT NULL," +
                            "id_kat INTEGER, " +
                            "id_konta INTEGER, " +
                            "FOREIGN KEY (id_kat) REFERENCES kategorie (_id)," +
                            " FOREIGN KEY (id_konta) REFERENCES konto (_id)" +
                            ");");



            // Names are UNIQUE; status is NOT NULL and holds 'T' or 'N'.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS konto (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "nazwa_konta TEXT UNIQUE NOT NULL, " +
                            "status TEXT NOT NULL" +
                            ");");

            // Seeds account 1 as selected, so entries on a fresh install count at once; its name
            // comes from a string resource pasted into the SQL.
            db.execSQL("INSERT INTO KONTO (_id, NAZWA_KONTA, STATUS)"
                            + " VALUES ('1','"
                            + context.getResources().getString(R.string.konto) + "','T');"
            );

            // Creates parametry, a name and value table.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS parametry (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "nazwa_parametry TEXT UNIQUE NOT NULL, " +
                            "wartosc TEXT" +
                            ");");

            // Seeds the single parametry row with '0', the value updateFace increments.
            db.execSQL("INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC)"
                            + " VALUES ('1','FACEBOOK','0');"
            );

            // People, each with a UNIQUE name and a colour.
            db.execSQL("CREATE TABLE IF NOT EXISTS osoby (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "nazwa_osoby TEXT UNIQUE NOT NULL," +
                    "koloros TEXT" +
                    ");");

            // Seeds person 1, which insertcsv's lowest-id lookup and the upgrade copies both rely
            // on.
            db.execSQL("INSERT INTO OSOBY (_id, NAZWA_OSOBY, KOLOROS)"
                    + " VALUES ('1','"
                    + context.getResources().getString(R.string.pusto) + "','#F44336');"
            );

        }

        // Each branch takes a database of the given old version through every later schema change.
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String string;
            // A file at version 2 or lower runs the whole chain. It adds default-amount columns,
            // the plan and wydatkiz tables, archive and pozaw flags, and konto with account 1. It
            // then rebuilds tables to add id_konta, and adds czestotliwosc, parametry, limits,
            // kinds and colours. Finally it creates osoby with person 1, rebuilds again to add
            // id_osoby, and adds person colours. Each later branch starts further down this list.
            if (oldVersion <= 2) {
                String sql;
                // ALTER TABLE ADD fails when the column already exists, so the branch taken must
                // match the file's real version.
                db.execSQL("ALTER TABLE KATEGORIE ADD domyslnaw NUMERIC");
                db.execSQL("ALTER TABLE KATEGORIED ADD domyslnad  NUMERIC");
                // IF NOT EXISTS leaves an existing plan table alone; either way, the rebuild below
                // renames and copies it.
                sql = "CREATE TABLE IF NOT EXISTS plan ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "plan_kwota NUMERIC NOT NULL, "
                        + "plan_od TEXT NOT NULL,"
                        + "plan_do TEXT NOT NULL,"
                        + "id_kat INTEGER, FOREIGN KEY (id_kat) REFERENCES kategorie (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, FOREIGN KEY (id_kat) REFERENCES kategorie (_id)"
                        + ");";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE KATEGORIE ADD archw TEXT");
                db.execSQL("ALTER TABLE KATEGORIED ADD archd  TEXT");
                db.execSQL("ALTER TABLE KATEGORIE ADD pozaw TEXT");
                db.execSQL("ALTER TABLE KATEGORIED ADD pozad  TEXT");
                sql = "CREATE TABLE IF NOT EXISTS konto ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_konta TEXT UNIQUE NOT NULL, "
                        + "status TEXT NOT NULL"
                        + ");";
                db.execSQL(sql);
                // Account 1 gets a fixed id, so the copies below can point every old row at it.
                string = context.getResources().getString(R.string.konto);
                sql = "INSERT INTO KONTO (_id, NAZWA_KONTA, STATUS) VALUES ('1','" + string + "','T');";
                db.execSQL(sql);
                // Renaming keeps the old rows under a temporary name, so the new table can be
                // created with id_konta and its foreign key and then filled.
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                db.execSQL("ALTER TABLE PLAN RENAME TO PLANX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS plan ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "plan_kwota NUMERIC NOT NULL, "
                        + "plan_od TEXT NOT NULL,"
                        + "plan_do TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                // Old rows keep their _id, so references to them stay valid, and '1' becomes each
                // row's id_konta, the account created above.
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta)"
                        + " select _id, kwota, opis, data, id_kat, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, '1' from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta)"
                        + " select _id, kwotad, opisd, datad, id_kat, '1' from dochodyx;";
                db.execSQL(sql);
                sql = "insert into plan (_id, plan_kwota, plan_od, plan_do, id_kat, id_konta)"
                        + " select _id, plan_kwota, plan_od, plan_do, id_kat, '1' from planx;";
                db.execSQL(sql);
                // SQLiteOpenHelper runs onUpgrade inside one transaction, so an exception anywhere
                // here rolls back the whole branch and the file keeps its old version.
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS PLANX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                // Existing scheduled rows get czestotliwosc '0'.
                sql = "ALTER TABLE WYDATKIZ ADD czestotliwosc TEXT;";
                db.execSQL(sql);
                sql = "update wydatkiz set czestotliwosc='0';";
                db.execSQL(sql);
                // Creates parametry and seeds it with '0', as onCreate does.
                sql = "CREATE TABLE IF NOT EXISTS parametry ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_parametry TEXT UNIQUE NOT NULL, "
                        + "wartosc TEXT);";
                db.execSQL(sql);
                sql = "INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC) VALUES ('1','FACEBOOK','0');";
                db.execSQL(sql);
                // A limit of 0 keeps older categories out of wezProcWykon, which only considers
                // limits above 0.
                sql = "ALTER TABLE KATEGORIE ADD limitw NUMERIC;";
                db.execSQL(sql);
                sql = "update kategorie set limitw='0';";
                db.execSQL(sql);
                // rodzaj 'Z' puts every older category in the kind that sumawydatkowZ and the
                // zmienne columns count.
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                // Older categories of both kinds get the white colour '#ffffff'.
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                // osoby is created here without koloros, which the last steps of the branch add.
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                // The second rebuild adds id_osoby to the three entry tables. plan is not rebuilt
                // because it has no person column.
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                // Values match columns by position, so '1' fills id_osoby and czestotliwosc is
                // carried over.
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                // '#F44336' is the same colour onCreate gives person 1.
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 3) {
                // Version 3 runs the same steps as the branch above, starting after the two
                // default-amount columns.
                String sql;
                sql = "CREATE TABLE IF NOT EXISTS plan ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "plan_kwota NUMERIC NOT NULL, "
                        + "plan_od TEXT NOT NULL,"
                        + "plan_do TEXT NOT NULL,"
                        + "id_kat INTEGER, FOREIGN KEY (id_kat) REFERENCES kategorie (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, FOREIGN KEY (id_kat) REFERENCES kategorie (_id)"
                        + ");";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE KATEGORIE ADD archw TEXT");
                db.execSQL("ALTER TABLE KATEGORIED ADD archd  TEXT");
                db.execSQL("ALTER TABLE KATEGORIE ADD pozaw TEXT");
                db.execSQL("ALTER TABLE KATEGORIED ADD pozad  TEXT");
                sql = "CREATE TABLE IF NOT EXISTS konto ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_konta TEXT UNIQUE NOT NULL, "
                        + "status TEXT NOT NULL"
                        + ");";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.konto);
                sql = "INSERT INTO KONTO (_id, NAZWA_KONTA, STATUS) VALUES ('1','" + string + "','T');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                // plan is renamed here too, because its rebuild adds id_konta.
                db.execSQL("ALTER TABLE PLAN RENAME TO PLANX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS plan ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "plan_kwota NUMERIC NOT NULL, "
                        + "plan_od TEXT NOT NULL,"
                        + "plan_do TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta)"
                        + " select _id, kwota, opis, data, id_kat, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, '1' from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta)"
                        + " select _id, kwotad, opisd, datad, id_kat, '1' from dochodyx;";
                db.execSQL(sql);
                sql = "insert into plan (_id, plan_kwota, plan_od, plan_do, id_kat, id_konta)"
                        + " select _id, plan_kwota, plan_od, plan_do, id_kat, '1' from planx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS PLANX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE WYDATKIZ ADD czestotliwosc TEXT;";
                db.execSQL(sql);
                sql = "update wydatkiz set czestotliwosc='0';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS parametry ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_parametry TEXT UNIQUE NOT NULL, "
                        + "wartosc TEXT);";
                db.execSQL(sql);
                sql = "INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC) VALUES ('1','FACEBOOK','0');";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD limitw NUMERIC;";
                db.execSQL(sql);
                sql = "update kategorie set limitw='0';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 4) {
                // Version 4 starts at wydatkiz, after the plan table.
                String sql;
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, FOREIGN KEY (id_kat) REFERENCES kategorie (_id)"
                        + ");";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE KATEGORIE ADD archw TEXT");
                db.execSQL("ALTER TABLE KATEGORIED ADD archd  TEXT");
                db.execSQL("ALTER TABLE KATEGORIE ADD pozaw TEXT");
                db.execSQL("ALTER TABLE KATEGORIED ADD pozad  TEXT");
                sql = "CREATE TABLE IF NOT EXISTS konto ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_konta TEXT UNIQUE NOT NULL, "
                        + "status TEXT NOT NULL"
                        + ");";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.konto);
                sql = "INSERT INTO KONTO (_id, NAZWA_KONTA, STATUS) VALUES ('1','" + string + "','T');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                db.execSQL("ALTER TABLE PLAN RENAME TO PLANX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS plan ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "plan_kwota NUMERIC NOT NULL, "
                        + "plan_od TEXT NOT NULL,"
                        + "plan_do TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta)"
                        + " select _id, kwota, opis, data, id_kat, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, '1' from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta)"
                        + " select _id, kwotad, opisd, datad, id_kat, '1' from dochodyx;";
                db.execSQL(sql);
                sql = "insert into plan (_id, plan_kwota, plan_od, plan_do, id_kat, id_konta)"
                        + " select _id, plan_kwota, plan_od, plan_do, id_kat, '1' from planx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS PLANX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE WYDATKIZ ADD czestotliwosc TEXT;";
                db.execSQL(sql);
                sql = "update wydatkiz set czestotliwosc='0';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS parametry ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_parametry TEXT UNIQUE NOT NULL, "
                        + "wartosc TEXT);";
                db.execSQL(sql);
                sql = "INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC) VALUES ('1','FACEBOOK','0');";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD limitw NUMERIC;";
                db.execSQL(sql);
                sql = "update kategorie set limitw='0';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 5) {
                // Version 5 starts at the archive and pozaw flag columns.
                String sql;
                db.execSQL("ALTER TABLE KATEGORIE ADD archw TEXT");
                db.execSQL("ALTER TABLE KATEGORIED ADD archd  TEXT");
                db.execSQL("ALTER TABLE KATEGORIE ADD pozaw TEXT");
                db.execSQL("ALTER TABLE KATEGORIED ADD pozad  TEXT");
                sql = "CREATE TABLE IF NOT EXISTS konto ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_konta TEXT UNIQUE NOT NULL, "
                        + "status TEXT NOT NULL"
                        + ");";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.konto);
                sql = "INSERT INTO KONTO (_id, NAZWA_KONTA, STATUS) VALUES ('1','" + string + "','T');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                db.execSQL("ALTER TABLE PLAN RENAME TO PLANX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS plan ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "plan_kwota NUMERIC NOT NULL, "
                        + "plan_od TEXT NOT NULL,"
                        + "plan_do TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta)"
                        + " select _id, kwota, opis, data, id_kat, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, '1' from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta)"
                        + " select _id, kwotad, opisd, datad, id_kat, '1' from dochodyx;";
                db.execSQL(sql);
                sql = "insert into plan (_id, plan_kwota, plan_od, plan_do, id_kat, id_konta)"
                        + " select _id, plan_kwota, plan_od, plan_do, id_kat, '1' from planx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS PLANX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE WYDATKIZ ADD czestotliwosc TEXT;";
                db.execSQL(sql);
                sql = "update wydatkiz set czestotliwosc='0';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS parametry ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_parametry TEXT UNIQUE NOT NULL, "
                        + "wartosc TEXT);";
                db.execSQL(sql);
                sql = "INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC) VALUES ('1','FACEBOOK','0');";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD limitw NUMERIC;";
                db.execSQL(sql);
                sql = "update kategorie set limitw='0';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 6) {
                // Version 6 starts at the konto table and the rebuild that adds id_konta.
                String sql;
                sql = "CREATE TABLE IF NOT EXISTS konto ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_konta TEXT UNIQUE NOT NULL, "
                        + "status TEXT NOT NULL"
                        + ");";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.konto);
                sql = "INSERT INTO KONTO (_id, NAZWA_KONTA, STATUS) VALUES ('1','" + string + "','T');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                db.execSQL("ALTER TABLE PLAN RENAME TO PLANX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS plan ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "plan_kwota NUMERIC NOT NULL, "
                        + "plan_od TEXT NOT NULL,"
                        + "plan_do TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta)"
                        + " select _id, kwota, opis, data, id_kat, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, '1' from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta)"
                        + " select _id, kwotad, opisd, datad, id_kat, '1' from dochodyx;";
                db.execSQL(sql);
                sql = "insert into plan (_id, plan_kwota, plan_od, plan_do, id_kat, id_konta)"
                        + " select _id, plan_kwota, plan_od, plan_do, id_kat, '1' from planx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS PLANX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE WYDATKIZ ADD czestotliwosc TEXT;";
                db.execSQL(sql);
                sql = "update wydatkiz set czestotliwosc='0';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS parametry ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_parametry TEXT UNIQUE NOT NULL, "
                        + "wartosc TEXT);";
                db.execSQL(sql);
                sql = "INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC) VALUES ('1','FACEBOOK','0');";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD limitw NUMERIC;";
                db.execSQL(sql);
                sql = "update kategorie set limitw='0';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 7) {
                // Version 7 starts at czestotliwosc; only the id_osoby rebuild follows.
                String sql;
                sql = "ALTER TABLE WYDATKIZ ADD czestotliwosc TEXT;";
                db.execSQL(sql);
                sql = "update wydatkiz set czestotliwosc='0';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS parametry ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_parametry TEXT UNIQUE NOT NULL, "
                        + "wartosc TEXT);";
                db.execSQL(sql);
                sql = "INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC) VALUES ('1','FACEBOOK','0');";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD limitw NUMERIC;";
                db.execSQL(sql);
                sql = "update kategorie set limitw='0';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 8) {
                // Version 8 starts at the parametry table.
                String sql;
                sql = "CREATE TABLE IF NOT EXISTS parametry ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_parametry TEXT UNIQUE NOT NULL, "
                        + "wartosc TEXT);";
                db.execSQL(sql);
                sql = "INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC) VALUES ('1','FACEBOOK','0');";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD limitw NUMERIC;";
                db.execSQL(sql);
                sql = "update kategorie set limitw='0';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 9) {
                // Version 9 starts at limitw.
                String sql;
                sql = "ALTER TABLE KATEGORIE ADD limitw NUMERIC;";
                db.execSQL(sql);
                sql = "update kategorie set limitw='0';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 10) {
                // Version 10 starts at rodzaj.
                String sql;
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 11) {
                // Version 11 starts at the category colour columns.
                String sql;
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 12) {
                // Version 12 starts at the osoby table and the rebuild that adds id_osoby.
                String sql;
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                sql = "CREATE TABLE IF NOT EXISTS wydatki ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwota NUMERIC NOT NULL, "
                        + "opis TEXT, "
                        + "data TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id) "
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "czestotliwosc TEXT, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, id_osoby INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id), FOREIGN KEY (id_osoby) REFERENCES osoby (_id)"
                        + ");";
                db.execSQL(sql);
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 13) {
                // Version 13 only adds the person colour column and sets it for existing people. A
                // file already at 14 never reaches onUpgrade.
                String sql;
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
             }

        }
    }
}
