package com.mg.wydatki;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Query helper over ourDatabase for expense and income totals. Every query keeps only rows with
 * status 'T' and joins through konto.
 */
public class BazaWydatkow {


	private SQLiteDatabase ourDatabase;

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal. A null input is
	 * returned as null.
	 */
	private static String literal(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	
	/**
	 * Sums wydatki for one person under an extra condition. warunekdata is pasted in as SQL text,
	 * so it must be a complete boolean expression over the joined columns. Only Osoba is bound as
	 * a parameter, and String.valueOf turns a null Osoba into the text "null".
	 */
	public Double sumawydatkowOs3Rok (String Osoba, String warunekdata) {
		Cursor c= ourDatabase.rawQuery("select total(w.kwota) as kwota from osoby os, wydatki w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' " +
		"and "+warunekdata+" and nazwa_osoby=?", new String[] {String.valueOf(Osoba)}); 
		// An aggregate with no GROUP BY always yields exactly one row. total() gives 0.0 rather
		// than NULL when nothing matches, so a person with no rows reads as 0.0.
		c.moveToFirst();
 	   	return c.getDouble(0);
	}
		
	/**
	 * Sums kwotad from dochody for one person over all dates. It follows the same one-row,
	 * 0.0-when-empty rule as the expense sum.
	 */
	public Double sumadochodowOs3(String Osoba)
	{
		Cursor c = ourDatabase.rawQuery("select total(w.kwotad) as kwotad from osoby os, dochody w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and nazwa_osoby=?", new String[] {String.valueOf(Osoba)});
		c.moveToFirst();
		return c.getDouble(0);
 	}
	
	/**
	 * Income counterpart of sumawydatkowOs3Rok. The same rules for warunekdata and Osoba apply.
	 */
	public Double sumadochodowOs3Rok(String Osoba, String warunekdata)
	{
		Cursor c = ourDatabase.rawQuery("select total(w.kwotad) as kwotad from osoby os, dochody w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and " +
				warunekdata+" and nazwa_osoby=?", new String[] {String.valueOf(Osoba)});
 		c.moveToFirst();
 		return c.getDouble(0);
	}
	

	/**
	 * Returns expense totals for six periods, one per given date, with columns _id, data and
	 * kwota, sorted by data. The caller owns the returned cursor.
	 */
	public Cursor porownajWydatkiR4(String dataWykres, String data_min_od,String data2,String data3,String data4,String data5,String data6)
	{
	  // All seven values end up inside quoted literals, so each is escaped first. data_min_od
	  // lands inside the '+N days' modifier and must be a day count.
	  dataWykres = literal(dataWykres);
	  data_min_od = literal(data_min_od);
	  data2 = literal(data2);
	  data3 = literal(data3);
	  data4 = literal(data4);
	  data5 = literal(data5);
	  data6 = literal(data6);
	  // A period starts data_min_od days after the start of the date's month. If that day still
	  // lies after the date, the period began in the previous month instead. For example, with
	  // data_min_od 9 the boundary is day 10. A date on day 5 then covers day 10 of the previous
	  // month through day 5, and a date on day 15 covers day 10 through day 15 of its own month.
	  // The comparison uses the first ten characters, so dates must be in yyyy-mm-dd form. The
	  // first block uses dataWykres as given, while the others pass it through date(), which drops
	  // any time part. UNION removes duplicate rows, so two dates with identical results collapse
	  // into one row. Each branch yields exactly one row, because total() never returns an empty
	  // result.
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
	 * Compares ten pairs of periods and returns one row per pair. dataWykres is paired with dat11,
	 * data2 with dat12, data3 with dat13 and data4 with dat14. data5 through data10 pair with
	 * data15 through data20 in order. The caller owns the returned cursor.
	 */
	public Cursor porownajWydatkiR4v2(String dataWykres, String data_min_od,String data2,String data3,String data4,String data5,String data6,String data7,
			String data8,String data9,String data10,String dat11,String dat12,String dat13,String dat14,String data15,String data16,String data17,String data18,String data19,String data20)
	{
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
	  // In each pair, the inner union gives one row that carries only kwota1 and another that
	  // carries only kwota2. The outer total() merges them and skips the NULL side, so k1, k2 and
	  // k3 are never NULL. For example, 120.5 and 100 give k3 20.5. data_b always holds the
	  // compared date of the pair. Period bounds follow the same month-boundary rule as
	  // porownajWydatkiR4.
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


	   
	    return c;
	}
						
}
