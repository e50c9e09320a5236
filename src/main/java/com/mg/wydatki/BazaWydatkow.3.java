package com.mg.wydatki;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Query helper over ourDatabase, which must be open before any method runs. Expense rows live in
 * wydatki, recurring expenses in wydatkiz, income in dochody, and plans in plan. Every summary
 * only counts rows joined to a konto row with status 'T'.
 */
public class BazaWydatkow {

	private SQLiteDatabase ourDatabase; // sama baza

	/**
	 * Each single-value getter reads the first row only. If rowId matches no row, moveToFirst
	 * returns false and the following get call throws, so rowId must exist in the queried table.
	 */
	public long wezKategorieZWydatkuZ(long rowId) {
        
		Cursor c = ourDatabase.rawQuery("select id_kat from  wydatkiz  where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getLong(0);
		// pobranie kategorii
		}
	
	public String wezOpis(long rowId) {
	       		
		Cursor c = ourDatabase.rawQuery("select opis from wydatki where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getString(0);
		}
	
	
	
	public String wezOpisZ(long rowId) {
  		
		Cursor c = ourDatabase.rawQuery("select opisz from wydatkiz where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getString(0);
		}
	
	
	
	public String wezKwote(long rowId) {
		        
		Cursor c = ourDatabase.rawQuery("select kwota from wydatki where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getString(0);
		}
	
	public String wezKwotePlan(long rowId) {
		
		Cursor c = ourDatabase.rawQuery("select plan_kwota from plan where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getString(0);
		}
	
	
	public String wezKwoteZ(long rowId) {
		        
		Cursor c = ourDatabase.rawQuery("select kwotaz from wydatkiz where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getString(0);
		}
	
	public String wezDate(long rowId) {
        
		Cursor c = ourDatabase.rawQuery("select data from wydatki where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getString(0);
		// pobranie daty
		}
	
	public String wezDateOdPlan(long rowId) {
		
		Cursor c = ourDatabase.rawQuery("select plan_od from plan where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getString(0);
		// pobranie daty
		}
	
	public String wezDateDoPlan(long rowId) {
		
		Cursor c = ourDatabase.rawQuery("select plan_do from plan where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getString(0);
		// pobranie daty
		}
	
	
	public String wezDateZ(long rowId) {
		        
		Cursor c = ourDatabase.rawQuery("select dataz from wydatkiz where _id ="+rowId ,null); 
	    
		c.moveToFirst(); 
	    
		return c.getString(0);
		// pobranie daty
		}
	

	/**
	 * Only cat, opis and data are bound. kwota, idKont and idOsoby are written into the SQL as
	 * quoted text.
	 */
	public void updateWydatek(Long rowId, String cat, String opis,
			Double kwota, String data, long idKont, long idOsoby) {

		
	   // The Object[] order must follow the placeholders: id_kat, opis, data.
	   ourDatabase.execSQL("update wydatki set id_kat=?, opis=?, kwota = '"+kwota+"', data=?, id_konta = '"+idKont+"', id_osoby='"+idOsoby+"' where _id="+rowId, new Object[] { cat, opis, data });
	            // update wydatek

	}
	
	/**
	 * Moves every expense from the old category to the new one. Rows already in the new category
	 * are left as they are.
	 */
	public void updateMoveWydatki(Long rowIdKatOld, String rowIdKatNew) {

		
	   ourDatabase.execSQL("update wydatki set id_kat=? where id_kat="+rowIdKatOld, new Object[] { rowIdKatNew });

	}
	
	/**
	 * Same reassignment for income rows in dochody.
	 */
	public void updateMoveDochody(Long rowIdKatOld, String rowIdKatNew) {

		
	   ourDatabase.execSQL("update dochody set id_kat=? where id_kat="+rowIdKatOld, new Object[] { rowIdKatNew });

	}
	
	
	/**
	 * Bound values follow the placeholder order id_kat, opisz, dataz. The remaining fields are
	 * written in as quoted text.
	 */
	public void updateWydatekZ(Long rowId, String cat, String opisz,
			Double kwotaz, String dataz, long idKont, long czestotliwosc, long idOsoby) {

		
		ourDatabase.execSQL("update wydatkiz set id_kat=?, opisz=?, kwotaz = '"+kwotaz+"', dataz=?, id_konta='"+idKont+"', czestotliwosc='"+czestotliwosc+"', id_osoby='"+idOsoby+"' where _id="+rowId, new Object[] { cat, opisz, dataz });
	

	}
	
	/**
	 * date is pasted in after "and" as raw SQL. It must be a complete condition on w.data or kn
	 * columns. _id and data come from an arbitrary row of each group.
	 */
	public Cursor pobierzSumeKategorii(String date) {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
								+ date + " group by kategoria", null);
    	}
	
	public Cursor pobierzSumeKategoriiDni(String date) {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "
								+ date + " group by data", null);
	}
	
	/**
	 * Negative daily totals are clamped to 0. substr(data,6,10) turns "YYYY-MM-DD" into "MM-DD"
	 * for labels. Today's rows are left out.
	 */
	public Cursor pobierzSumeKategorii30Dni() {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, case when total(w.kwota)>0 then total(w.kwota) else 0 end as kwota, substr(w.data,6,10) as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-30 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',data)!=strftime('%Y-%m-%d',current_date) group by data", null);
	}
	
	/**
	 * Takes the eight most recent days with entries inside the last 30 days, leaving out today,
	 * and returns the largest daily total. It returns null when no day qualifies.
	 */
	public String pobierzMaxz8Dni() {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwota) from (select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, substr(w.data,6,10) as data , w.data as datasort, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-30 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',data)!=strftime('%Y-%m-%d',current_date) group by data order by datasort desc limit 8)",null); 
	    
  		cm.moveToFirst(); 
	    
		return (cm.getString(0));
	}
	
	/**
	 * The income variant looks back 60 days, not 30.
	 */
	public Cursor pobierzSumeKategoriiD30Dni() {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoriad as kategoriad, case when total(w.kwotad)>0 then total(w.kwotad) else 0 end as kwotad, substr(w.datad,6,10) as datad, k.pozad as pozad, k.kolord as kolord from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-60 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',datad)!=strftime('%Y-%m-%d',current_date) group by datad", null);
	}
	
	
	/**
	 * Income counterpart of pobierzMaxz8Dni, over the last 60 days.
	 */
	public String pobierzMaxDz8Dni() {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwotad) from (select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, substr(w.datad,6,10) as datad, w.datad as datasort, k.pozad as pozad, k.kolord as kolord from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-60 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',datad)!=strftime('%Y-%m-%d',current_date) group by datad order by datasort desc limit 8)",null); 
	    
  		cm.moveToFirst(); 
	    
		return (cm.getString(0));
	}
	
	/**
	 * Groups expenses into months shifted by date days. With date "9", start of month plus 9 days
	 * is the 10th. A row on the 5th compares "10" > "05" and is counted under the previous month's
	 * key; a row on the 10th stays in its own month. With date "0" the keys are plain calendar
	 * months. The day comparison is on two-digit text, so data must start with YYYY-MM-DD.
	 */
	public Cursor wydatkiOgolemR3main(String date) {
  		
		// Each period starts on day date+1 of a month. With date "9" the range runs from the 10th,
		// eight months back, to the 9th of the current month, which gives eight whole periods and
		// leaves out the running one. The same value fills all four placeholders, so there must
		// always be exactly four entries.
		return ourDatabase
				.rawQuery(
						"select a._id, case when substr(substr(date(data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','start of month','-8 months','+' || ? || ' days'),1,10) and substr(date('now','localtime','start of month','-1 day','+' || ? || ' days'),1,10) group by case when substr(substr(date(data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data", new String[] { date, date, date, date });
		
	}
	
		
	public Cursor wydatkiOgolemDR3main(String date) {
  		
		return ourDatabase
				.rawQuery(
						"select a._id, case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','start of month','-8 months','+' || ? || ' days'),1,10) and substr(date('now','localtime','start of month','-1 day','+' || ? || ' days'),1,10) group by case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end order by datad", new String[] { date, date, date, date });
		
	}
	
	
	
	/**
	 * Smallest monthly total among the periods built exactly as in wydatkiOgolemR3main. It returns
	 * null when no period has rows, because min over an empty subquery gives one NULL row.
	 */
	public String MinMcMain(String date) {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select min(kwota) from (select a._id, case when substr(substr(date(data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','start of month','-8 months','+' || ? || ' days'),1,10) and substr(date('now','localtime','start of month','-1 day','+' || ? || ' days'),1,10) group by case when substr(substr(date(data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data)",new String[] { date, date, date, date }); 
	    
  		cm.moveToFirst(); 
	    
		return (cm.getString(0));
	}
	
	
	public String MinMcDMain(String date) {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select min(kwotad) from (select a._id, case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','start of month','-8 months','+' || ? || ' days'),1,10) and substr(date('now','localtime','start of month','-1 day','+' || ? || ' days'),1,10) group by case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end order by datad)",new String[] { date, date, date, date }); 
	    
  		cm.moveToFirst(); 
	    
		return (cm.getString(0));
	}
	
	/**
	 * Largest total per plain calendar month, with no day shift, over the eight months before the
	 * current one.
	 */
	public String MaxMcMain() {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwota) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k where a.id_konta=k._id and status ='T' and substr(data,1,7) between  substr(date('now','localtime','-8 months'),1,7) and substr(date('now','localtime','-1 month'),1,7)  group by  strftime('%Y-%m',data))",null); 
	    
  		cm.moveToFirst(); 
	    
		return (cm.getString(0));
	}
	
	public String MaxMcDMain() {			
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwotad) from (select  total(kwotad) as kwotad, strftime('%Y-%m',datad) as datad from dochody a, konto k where a.id_konta=k._id and status ='T' and substr(datad,1,7) between  substr(date('now','localtime','-8 months'),1,7) and substr(date('now','localtime','-1 month'),1,7)  group by  strftime('%Y-%m',datad))",null); 
	    
  		cm.moveToFirst(); 
	    
		return (cm.getString(0));
	}
	
	/**
	 * Counts expense rows from 30 days ago through yesterday. sum over no groups is NULL.
	 */
	public Long pobierzCountKategorii30Dni() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select sum(ile) from (select count() as ile from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-30 days'),1,10) and substr(date('now','-1 day'),1,10) group by data)",null); 
	    
  		ds.moveToFirst(); 
	    
		return (ds.getLong(0));
	}
	
	public Long pobierzCountKategoriiD30Dni() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select sum(ile) from (select count() as ile from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-60 days'),1,10) and substr(date('now','-1 day'),1,10) group by datad)",null); 
	    
  		ds.moveToFirst(); 
	    
		return (ds.getLong(0));
	}
	
	/**
	 * Number of expense rows in the eight calendar months before the current one.
	 */
	public Long pobierzCountMcy() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select sum(ile) from (select count() as ile from wydatki a, konto k where a.id_konta=k._id and status ='T' and substr(data,1,7) between  substr(date('now','localtime','-8 months'),1,7) and substr(date('now','localtime','-1 month'),1,7)  group by substr(data,1,7) order by data)",null); 
	    
  		ds.moveToFirst(); 
	    
		return (ds.getLong(0));
	}
	
	public Long pobierzCountDMcy() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select sum(ile) from (select count() as ile from dochody a, konto k where a.id_konta=k._id and status ='T' and substr(datad,1,7) between  substr(date('now','localtime','-8 months'),1,7) and substr(date('now','localtime','-1 month'),1,7)  group by substr(datad,1,7) order by datad)",null); 
	    
  		ds.moveToFirst(); 
	    
		return (ds.getLong(0));
	}
	
	/**
	 * Largest daily expense total over the last nine days, leaving out today. The result is null
	 * when there are no such days.
	 */
	public String MaxMc30() {
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwota) from (select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-9 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',data)!=strftime('%Y-%m-%d',current_date) group by data)",null); 
	    
  		cm.moveToFirst(); 
	    
		return (cm.getString(0));
	}
	
	public String MaxMcD30() {
  		Cursor cm = ourDatabase
				.rawQuery(
						"select max(kwotad) from (select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, w.datad as datad, k.pozad as pozad, k.kolord as kolord from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-9 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',datad)!=strftime('%Y-%m-%d',current_date) group by datad)",null); 
	    
  		cm.moveToFirst(); 
	    
		return (cm.getString(0));
	}
	
	/**
	 * Smallest daily total over the same nine-day window as MaxMc30.
	 */
	public String MinMc30() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select min(kwota) from (select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(data,1,10) between  substr(date('now','localtime','-9 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',data)!=strftime('%Y-%m-%d',current_date)  group by data)",null); 
	    
  		ds.moveToFirst(); 
	    
		return (ds.getString(0));
	}
	
	public String MinMcD30() {
  		Cursor ds = ourDatabase
				.rawQuery(
						"select min(kwotad) from (select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, w.datad as datad, k.pozad as pozad, k.kolord as kolord from kategoried k, dochody w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and substr(datad,1,10) between  substr(date('now','localtime','-9 days'),1,10) and substr(date('now','localtime'),1,10) and strftime('%Y-%m-%d',datad)!=strftime('%Y-%m-%d',current_date)  group by datad)",null); 
	    
  		ds.moveToFirst(); 
	    
		return (ds.getString(0));
	}
	
	
	
	public Cursor pobierzSumeKategoriiDDni(String date) {
  		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as kwotad, w.datad as datad, k.kolord as kolord from kategoried k, dochody w, konto kn  where w.id_konta=kn._id and status ='T' and k._id=w.id_kat and "
								+ date + " group by datad", null);
	}
	
	public Cursor pobierzSumeKategoriiL(String date) {
  		return ourDatabase.rawQuery("select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor  from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "+date+" group by kategoria order by kwota desc",null);
	    }
	
	
	/**
	 * koloros is selected twice so the cursor keeps six columns with the colour at index 5, the
	 * same layout as pobierzSumeKategoriiL.
	 */
	public Cursor pobierzSumeKategoriiLOsoby(String date) {
  		return ourDatabase.rawQuery("select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwota) as kwota, w.data as data, os.koloros as koloros_dummy, os.koloros as koloros  from osoby os, wydatki w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and "+date+" group by nazwa_osoby order by kwota desc",null);
	}		
	
	/**
	 * Sorted by rodzaj, which comes from the joined tables but is not returned.
	 */
	public Cursor pobierzSumeKategoriiL2(String date) {
  		return ourDatabase.rawQuery("select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor  from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and "+date+" group by kategoria order by rodzaj desc",null);
	    }
	
	/**
	 * year is compared with the shifted month key, so it has to be in YYYY-MM form, not a bare
	 * year. The argument order date, date, year follows the placeholder order.
	 */
	public Cursor pobierzSumeKategoriiMc(String year, String date) {
		
		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, case when substr(substr(date(w.data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and (case when substr(substr(date(w.data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=? group by kategoria", new String[] { date, date, year });
		
	}
	
	
	/**
	 * yearLast is appended after the bound placeholders as a raw SQL condition. It must be a
	 * complete boolean expression and must not contain '?', or the three bound arguments stop
	 * lining up.
	 */
	public Cursor pobierzSumeKategoriiMcRok(String year, String date, String yearLast) {
		
		return ourDatabase
				.rawQuery(
						"select w._id as _id, k.kategoria as kategoria, total(w.kwota) as kwota, case when substr(substr(date(w.data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end as data, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and (case when substr(substr(date(w.data,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(w.data,1,10) ,9,2) then  substr(date(w.data, '-1 month'),1,7 ) else substr(w.data,1,7) end)=? and  "+yearLast+" group by kategoria", new String[] { date, date, year });
		
	}

}
