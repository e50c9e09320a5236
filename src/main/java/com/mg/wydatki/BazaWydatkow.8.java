package com.mg.wydatki;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Queries and writes for income (dochody) and plan tables. ourDatabase must be open before any
 * method runs. Most reads count only rows whose account (konto) has status 'T'.
 */
public class BazaWydatkow {

    public static String KEY_KATEGORIA = "kategoria";
    public static String KEY_KOLOR = "kolor";
    public static String KEY_KOLORD = "kolord";

    private SQLiteDatabase ourDatabase;

    public Cursor pobierzDochodySzcz(String cat) {
        // The subquery is passed as the table name, and SQLiteDatabase.query wraps it in FROM.
        // Rows are included only when category, account (status 'T') and person all join.
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        String qw = "kategoriad=?";
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad"};
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                qw,
                new String[]{cat}, null, null, "datad");
    }

    public Cursor pobierzDochodySzczF(String cat, String rok) {
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        // rok is appended verbatim, so it must be a complete SQL condition such as a date
        // comparison.
        String qw = "kategoriad=? and " + rok;
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad"};
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                qw,
                new String[]{cat}, null, null, "datad");
    }

    /**
     * Here cat is compared with datad, so it must be a date string in the stored format. rok is
     * spliced in as a full SQL condition.
     */
    public Cursor pobierzDochodySzczFdni(String cat, String rok) {
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        String qw = "datad=? and " + rok;
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad", KEY_KOLORD};
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                qw,
                new String[]{cat}, null, null, "datad");
    }

    public Cursor pobierzDochodySzczFCSV(String rok) {
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        // rok is the whole WHERE clause. A null rok returns every active-account income.
        String qw = rok;
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad"};
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                qw,
                null, null, null, "datad");
    }

    public String wezIdKategD(String entry) {
        // If no category has this name, the cursor is empty and getString throws.
        Cursor mCursor = ourDatabase.rawQuery("select _id from "
                + "kategoried where kategoriad =?", new String[]{entry});
        mCursor.moveToFirst();
        return mCursor.getString(0);
    }

    //Dodanie nowego dochodu
    
    public long dodajDochod(String categoryId, String entry, Double kwota, String data, long kontoId, long osobaId) {

        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("id_kat", categoryId);
        newTaskValue.put("datad", data);
        newTaskValue.put("kwotad", kwota);
        newTaskValue.put("opisd", entry);
        newTaskValue.put("id_konta", kontoId);
        newTaskValue.put("id_osoby", osobaId);
        // Returns the new row id, or -1 if the insert fails.
        return ourDatabase.insert("dochody", null, newTaskValue);
    }

    //Aktualizacja dochodu
    
    public void updateDochod(Long idRow, String katId, String opis, Double kwota, String data, long idKonta, long idOsoby) {
        // idRow is concatenated into the SQL. A null Long becomes 'where _id=null', which matches
        // no row.
        String update = "update dochody set id_kat=?, opisd=?, kwotad = ?, datad" +
                "=?, id_konta=?, id_osoby=? where _id=" + idRow;
        // Values are bound in the same order as the ? marks above.
        ourDatabase.execSQL(update, new Object[]{katId, opis, String.valueOf(kwota), data,
                String.valueOf(idKonta), String.valueOf(idOsoby)});
    }

    //Usuniecie dochodu
    
    public int usunDochod(long rowId) {

        // Returns the number of deleted rows, 0 when the id does not exist.
        return ourDatabase.delete("dochody", "_id=" + rowId, null);
    }

    public long wezKategorieZDochodu(long i) {
        // If no income has this _id, the cursor is empty and getLong throws. The same applies to
        // the three getters below.
        Cursor mCursor = ourDatabase.rawQuery("select id_kat from  dochody  where _id =" + i, null);
        mCursor.moveToFirst();
        return mCursor.getLong(0);
    }

    public String wezOpisD(long i) {
        Cursor mCursor = ourDatabase.rawQuery("select opisd from dochody where _id =" + i, null);
        mCursor.moveToFirst();
        return mCursor.getString(0);
    }

    public String wezKwoteD(long i) {
        Cursor mCursor = ourDatabase.rawQuery("select kwotad from dochody where _id =" + i, null);
        mCursor.moveToFirst();
        return mCursor.getString(0);
    }

    public String wezDateD(long i) {
        Cursor mCursor = ourDatabase.rawQuery("select datad from dochody where _id =" + i, null);
        mCursor.moveToFirst();
        return mCursor.getString(0);
    }

    //Wez sume wszystkich dochodow
    
    public Double sumadochodow(String miesiac) {
        // total() returns 0.0 for no rows, so the result is never null. miesiac is spliced in as a
        // full SQL condition.
        Cursor mCursor = ourDatabase.rawQuery("select total(kwotad) from dochody a, konto k where a.id_konta=k._id and status ='T' and " + miesiac, null);
        mCursor.moveToFirst();
        return mCursor.getDouble(0);
    }

    //Wez sume wszystkich dochodow w danej Kategorii
    
    public Double sumadochodowf(String kategoria, String rok, String miesiac) {
        // kategoria, rok and miesiac are each spliced in as full SQL conditions joined by 'and'.
        Cursor mCursor = ourDatabase.rawQuery("select total(kwotad) from dochody a, "
                + "kategoried b, konto k, osoby os where a.id_konta=k._id and status ='T' and b._id=a.id_kat and os._id=a.id_osoby and "
                + kategoria + " and " + rok + " and " + miesiac, null);
        mCursor.moveToFirst();
        return mCursor.getDouble(0);
    }

    public Cursor pobierzSumeKategoriiD(String qry) {

        // One row per category name with its summed income. _id and datad come from an arbitrary
        // row of the group. qry is spliced in as a condition.
        String SUM_KATEGORIA_QUERY = "select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as "
                + "kwotad, w.datad as datad, k.kolord as kolord from kategoried k, dochody w, konto kn  where w.id_konta=kn._id and "
                + "status ='T' and k._id=w.id_kat and " + qry +
                " group by k.kategoriad";

        return ourDatabase.rawQuery(SUM_KATEGORIA_QUERY, null);
    }

    public Cursor pobierzSumeKategoriiDL(String qry) {

        String SUM_KATEGORIA_QUERY = "select w._id as _id, k.kategoriad as kategoriad, total(w.kwotad) as "
                + "kwotad, w.datad as datad, k.kolord as kolord from kategoried k, dochody w, konto kn where w.id_konta=kn._id and "
                + "status ='T' and k._id=w.id_kat and " + qry +
                " group by k.kategoriad order by kwotad desc";

        return ourDatabase.rawQuery(SUM_KATEGORIA_QUERY, null);
    }

    public Cursor pobierzSumeKategoriiDLOsoby(String qry) {

        // Grouped by person name, so two people with the same name are merged.
        String SUM_OSOBY_QUERY = "select w._id as _id, os.nazwa_osoby as nazwa_osoby, total(w.kwotad) as "
                + "kwotad, w.datad as datad, os.koloros as kolor_osoby from osoby os, dochody w, konto kn where w.id_konta=kn._id and "
                + "status ='T' and os._id=w.id_osoby and " + qry +
                " group by nazwa_osoby order by kwotad desc";

        return ourDatabase.rawQuery(SUM_OSOBY_QUERY, null);
    }

    //Wez sume dochodow dla wybranej Kategorii
    
    public Double sumadochodow3(String nazwa) {
        // Sums across all dates for the category. total() gives 0.0 when nothing matches.
        String SUMA_KATEG_QUERY =
                "select total(w.kwotad) as kwotad from kategoried k, "
                        + "dochody w, konto kn where w.id_konta=kn._id and "
                        + "status ='T' and k._id=w.id_kat and kategoriad=?";
        Cursor mCursor = ourDatabase.rawQuery(SUMA_KATEG_QUERY, new String[]{nazwa});
        mCursor.moveToFirst();
        return mCursor.getDouble(0);

    }

    //Wez sume dochodow dla wybranej Kategorii w roku
    
    public Double sumadochodow3Rok(String nazwa, String rok) {
        String SUMA_KATEG_QUERY =
                "select total(w.kwotad) as kwotad from kategoried k, "
                        + "dochody w, konto kn where w.id_konta=kn._id and "
                        + "status ='T' and k._id=w.id_kat and " + rok + " and kategoriad=?";
        Cursor mCursor = ourDatabase.rawQuery(SUMA_KATEG_QUERY, new String[]{nazwa});
        mCursor.moveToFirst();
        return mCursor.getDouble(0);

    }

    public String MinMcKD(String entry) {
        // Minimum of monthly totals for one category name. With no matching rows min() yields NULL
        // and the result is null.
        Cursor mCursor = ourDatabase.rawQuery("select min(kwotad) from (select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and "
                + "status ='T' and k._id=a.id_kat  and kategoriad=? " +
                " group by  strftime('%Y-%m',datad))", new String[]{entry});
        mCursor.moveToFirst();
        return mCursor.getString(0);

    }

    public String MaxMcKD(String entry) {
        Cursor mCursor = ourDatabase.rawQuery("select max(kwotad) from (select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and "
                + "status ='T' and k._id=a.id_kat and  kategoriad=? " +
                " group by  strftime('%Y-%m',datad))", new String[]{entry});
        mCursor.moveToFirst();
        return mCursor.getString(0);

    }

    public String MinMcD() {
        // Uses calendar months via strftime('%Y-%m'). With no rows the result is null.
        Cursor mCursor = ourDatabase.rawQuery("select min(kwotad) from (select  total(a.kwotad) as kwotad, " +
                "strftime('%Y-%m',a.datad) as datad from dochody a, konto k where  k._id=a.id_konta and k.status='T'" +
                " group by  strftime('%Y-%m',datad))", null);
        mCursor.moveToFirst();
        return mCursor.getString(0);

    }

    public String MaxMcD() {
        Cursor mCursor = ourDatabase.rawQuery("select max(kwotad) from (select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                "group by  strftime('%Y-%m',datad))", null);
        mCursor.moveToFirst();
        return mCursor.getString(0);

    }

    //Wez sume wszystkich dochodow na aktywnych kontach
    
    public Double sumadochodow2() {
        Cursor mCursor = ourDatabase.rawQuery("select total(kwotad) from dochody a, konto k where a.id_konta=k._id and status ='T'", null);
        mCursor.moveToFirst();
        return mCursor.getDouble(0);
    }

    //Wez sume dochodow z miesiacami liczonymi od wybranego dnia
    
    public Double sumadochodow2Rok(String dzien, String rok) {
        // Months here start on day dzien+1. 'start of month' plus dzien days gives that day, and
        // the two-digit day strings are compared. With dzien "10", the shifted day is "11": an
        // entry on the 05th counts in the previous month, and one on the 15th stays in its own
        // month. The result is the sum of these monthly totals. rok is spliced in as a complete
        // SQL condition.
        Cursor mCursor = ourDatabase.rawQuery("select total(kwotad) from (select a._id, case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)" +
                ">substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else " +
                "substr(datad,1,7) end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' and " + rok + " " +
                "group by case when substr(substr(date(datad,'start of month','+' || ? || ' days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) then  substr(date(datad, '-1 month'),1,7 ) else " +
                "substr(datad,1,7) end order by datad)", new String[]{dzien, dzien});
        mCursor.moveToFirst();
        return mCursor.getDouble(0);
    }

    public String SrMcD() {
        // Average monthly income over past months, excluding the current month. Totals of 1000,
        // 1500 and 2000 give 1500.0. With no past months the result is NULL, so getString returns
        // null.
        Cursor mCursor = ourDatabase.rawQuery("select round(sum(kwotad)/count(),2) from" + "  (select  total(a.kwotad) as kwotad, " +
                "strftime('%Y-%m',a.datad) as datad from dochody a, konto k where  strftime('%Y-%m',a.datad)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T'" +
                " group by  strftime('%Y-%m',datad))", null);
        mCursor.moveToFirst();
        return mCursor.getString(0);
    }

    public CharSequence MinDD() {
        // Returns the YYYY-MM of the lowest monthly total, excluding the current month. Both sides
        // are rounded to 2 places so the IN match holds. On a tie the first row the cursor returns
        // is used.
        Cursor mCursor = ourDatabase.rawQuery("select datad from  (select " +
                "  round(total(kwotad),2) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where  a.id_konta=k._id and status ='T' and " +
                " strftime('%Y-%m',datad)!=strftime('%Y-%m',current_date)" +
                " group by  strftime('%Y-%m',datad)) where kwotad in" +
                " (select  round(min(kwotad),2) from " +
                "(select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where  a.id_konta=k._id and status ='T' and strftime('%Y-%m',datad)!=strftime('%Y-%m',current_date)" +
                " group by  strftime('%Y-%m',datad)))", null);
        mCursor.moveToFirst();
        return mCursor.getString(0);
    }

    public CharSequence MaxDD() {
        // Unlike MinDD, the current month is included here.
        Cursor mCursor = ourDatabase.rawQuery("select datad from  (select " +
                "  round(total(kwotad),2) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where  a.id_konta=k._id and status ='T' " +
                " group by  strftime('%Y-%m',datad)) where kwotad in" +
                " (select  round(max(kwotad),2) from " +
                "(select  total(kwotad) as kwotad, " +
                "strftime('%Y-%m',datad) as datad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                "group by  strftime('%Y-%m',datad)))", null);
        mCursor.moveToFirst();
        return mCursor.getString(0);
    }

    public Cursor dochodyBilans(String dzien1, String dzien2) {
        // Income rows carry datad with data null, and expense rows the reverse. Grouping by
        // ifnull(data,datad) puts both on one month key. opisd is that month's income minus
        // expenses, e.g. 3000 - 2200 = 800.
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

        // Placeholder order is income shift, income group-by, expense shift, expense group-by, so
        // each day value is passed twice. dzien1 shifts income months and dzien2 shifts expense
        // months.
        return ourDatabase.rawQuery(SUM_SALDO_QUERY, new String[]{dzien1, dzien1, dzien2, dzien2});
    }

    public Double sumasaldo() {
        // Uses plain calendar months (substr 1..7), with no day shift. The result is total income
        // minus total expenses on active accounts.
        Cursor mCursor = ourDatabase.rawQuery("select total(opisd) from" + "(select _id, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota," +
                "total(kwotad)-total(kwota) as opisd from( select a._id, null,substr(datad,1,7) as datad, total(kwotad) as kwotad,null as data,null as kwota,null from dochody a, " +
                "konto k where a.id_konta=k._id and status ='T' group by substr(datad,1,7) union all select a._id," +
                "null,  null as datad,null as kwotad,substr(data,1,7) as data, total(kwota) as kwota,null  from wydatki a, konto k where a.id_konta=k._id and status ='T' group by substr(data,1,7) ) group by ifnull(data,datad) " +
                "order by opis)", null);
        mCursor.moveToFirst();
        return mCursor.getDouble(0);
    }

    public Double sumasaldoKont() {
        // Same as sumasaldo without the status filter, so inactive accounts are included.
        Cursor mCursor = ourDatabase.rawQuery("select total(opisd) from" + "(select _id, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota," +
                "total(kwotad)-total(kwota) as opisd from( select a._id, null,substr(datad,1,7) as datad, total(kwotad) as kwotad,null as data,null as kwota,null from dochody a, " +
                "konto k where a.id_konta=k._id  group by substr(datad,1,7) union all select a._id," +
                "null,  null as datad,null as kwotad,substr(data,1,7) as data, total(kwota) as kwota,null  from wydatki a, konto k where a.id_konta=k._id  group by substr(data,1,7) ) group by ifnull(data,datad) " +
                "order by opis)", null);
        mCursor.moveToFirst();
        return mCursor.getDouble(0);
    }

    public Double saldobiez(String dni1, String dni2) {
        // dni1 filters income and dni2 filters expenses. Each is spliced in as a full SQL
        // condition.
        Cursor mCursor = ourDatabase.rawQuery("select total(opisd) from" + "(select _id, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota," +
                "total(kwotad)-total(kwota) as opisd from( select a._id, null,substr(datad,1,7) as datad, total(kwotad) as kwotad,null as data,null as kwota,null " +
                "from dochody a, konto k where a.id_konta=k._id and status ='T' and " + dni1 + "  group by substr(datad,1,7) " +
                "union all select a._id," +
                "null,  null as datad,null as kwotad,substr(data,1,7) as data, total(kwota) as kwota,null  from wydatki a, konto k where a.id_konta=k._id and status ='T' and " + dni2 + " group by substr(data,1,7) " +
                ") group by ifnull(data,datad) " +
                "order by opis)", null);
        mCursor.moveToFirst();
        return mCursor.getDouble(0);
    }

    //Pobieranie wszytkich Dochodow w bazie
    
    public Cursor pobierzD() {
        String SPECIFIC_KATEG_QUERY = "(select * from dochody a, kategoried b, konto k"
                + ", osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)";
        String kol[] = {"_id", "kwotad", "opisd", "datad", "kategoriad"};
        return ourDatabase.query(SPECIFIC_KATEG_QUERY, kol,
                null,
                null, null, null, "datad");
    }

    public Cursor pobierzPlan() {
        // sum(kwota)*0.1/0.1 makes the value REAL, so wykon is a fractional percentage: 250 of a
        // 1000 plan gives 25.0. dni is the whole days left to plan_do, or '--' once it is zero or
        // past.
        String PLAN_KATEG_QUERY = "(select _id , sum(kwota) as kwota, kategoria , plan_kwota , plan_od , plan_do, " +
                "sum(kwota)*0.1/0.1/ plan_kwota*100 as wykon, " +
                "(plan_kwota-sum(kwota)) as pozost, " +
                " case when round((strftime('%J',plan_do,'localtime','start of day') - strftime('%J','now','localtime','start of day')))>0 then round((strftime('%J',plan_do,'localtime','start of day') - strftime('%J','now','localtime','start of day')))" +
                "  else '--' end as dni, " +
                " ifnull((plan_kwota-sum(kwota))/(case when round((strftime('%J',plan_do,'localtime','start of day') - strftime('%J','now','localtime','start of day')))>0 then round((strftime('%J',plan_do,'localtime','start of day') - strftime('%J','now','localtime','start of day')))" +
                "  else '--' end),'--') as dowydania , sum(kwotad) as kwotadz, ifnull(kolor,'#ffffff') as kolor from" +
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
                ",0 as kategoria " +
                ", sum(w.kwota) as kwot" +
                ", '#ffffff' as kolor  " +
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
                ",0 as kategoria " +
                ", sum(w.kwota) as kwotad" +
                ", '#ffffff' as kolor" +
                " from plan p" +
                ", wydatki w " +
                " left join konto kn on kn._id=w.id_konta" +
                " where kn.status='T' and w.data=date('now')" +
                " and p.id_kat=w.id_kat" +
                " group by p._id, p.plan_kwota, p.plan_od, p.plan_do, w.data)" +
                "  where plan_kwota>0 group by _id)";
        String kol[] = {"_id", "plan_kwota", "plan_od", "plan_do", KEY_KATEGORIA, "kwota", "wykon", "pozost", "dni", "dowydania", "kwotadz", KEY_KOLOR};
        return ourDatabase.query(PLAN_KATEG_QUERY, kol,
                null,
                null, null, null, "plan_kwota DESC");
    }

    public long dodajPlan(String categoryId, Double kwota, String od, String dof) {

        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("id_kat", categoryId);
        newTaskValue.put("plan_kwota", kwota);
        newTaskValue.put("plan_od", od);
        newTaskValue.put("plan_do", dof);

        // Returns the new plan id, or -1 on failure.
        return ourDatabase.insert("plan", null, newTaskValue);
    }

    public void updatePlan(String katId, Double kwota, String od, String dof, long idRow) {
        // Same binding rule as updateDochod: idRow is concatenated, and the four values follow the
        // ? order.
        String update = "update plan set id_kat=?, plan_kwota = ?, plan_od" +
                "=?,plan_do = ? where _id=" + idRow;
        ourDatabase.execSQL(update, new Object[]{katId, String.valueOf(kwota), od, dof});
    }

    public int usunPlan(long rowId) {

        return ourDatabase.delete("plan", "_id=" + rowId, null);
    }

}
