package com.mg.wydatki;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class BazaWydatkow {
    //do tabeli kategorie
    public static String KEY_KATEGORIA = "kategoria";
    public static String KEY_DOMYSLNAW = "domyslnaw";
    public static String KEY_LIMITW = "limitw";
    public static String KEY_POZAW = "pozaw";
    public static String KEY_ARCHW = "archw";
    public static String KEY_KOLOR = "kolor";
    public static String KEY_RODZAJ= "rodzaj";
    //KATEGORIE DOCHODOW
    public static String KEY_DOMYSLNAD = "domyslnad";
    public static String KEY_POZAD = "pozad";
    public static String KEY_KOLORD = "kolord";
   public static String KEY_ARCHD = "archd";

    private SQLiteDatabase ourDatabase;


    public Cursor pobierzKategorie2() {
        // A '----' row with _id 0 is put in front of the non-archived categories, and ordering by
        // _id keeps it first. Its select reads from kategorie, so an empty table yields no
        // placeholder either, and UNION keeps a single copy of it.
        Cursor g_sum = ourDatabase.query("(SELECT 0 as _id, '----' as kategoria, 0 as domyslnaw, '#ffffff' as kolor from kategorie union SELECT _id, kategoria, domyslnaw, kolor from kategorie where archw is null)", new String[]{"_id", KEY_KATEGORIA, KEY_DOMYSLNAW, KEY_KOLOR}, null, null,
                null, null, "_id");
        return g_sum;
    }


    public Double wbm(String sqlWhere) {
        // sqlWhere is appended after "and", so it must be a complete condition on the aliases a
        // and k. total() returns 0.0 rather than NULL when no rows match, and the aggregate always
        // gives one row.
        Cursor g_sum = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k where a.id_konta=k._id and status ='T' and " + sqlWhere, null);
        g_sum.moveToFirst();
        return g_sum.getDouble(0);
    }

    public Double wbmK(String sqlDateWhere, String categoryName) {
        // Only the category name is bound. sqlDateWhere is spliced in as raw SQL text.
        Cursor g_sum = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k, kategorie kt where kt._id=a.id_kat and a.id_konta=k._id and status ='T' and "
                + sqlDateWhere + " and kt.kategoria=?", new String[]{categoryName});
        g_sum.moveToFirst();
        return g_sum.getDouble(0);
    }



    public Double dbm(String sqlWhere) {
        // This is the income counterpart of wbm and reads kwotad from dochody. sqlWhere must be a
        // full condition on a and k.
        Cursor g_sum = ourDatabase.rawQuery("select total(kwotad) from dochody a, konto k where a.id_konta=k._id and status ='T' and " + sqlWhere, null);
        g_sum.moveToFirst();
        return g_sum.getDouble(0);
    }

    public Double wbmdzien() {
        // Compares against today's local date as 'YYYY-MM-DD'.
        String sqlDateWhere = " data=date('now','localtime')";
        Cursor g_sum = ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k where a.id_konta=k._id and status ='T' and " + sqlDateWhere, null);
        g_sum.moveToFirst();
        return g_sum.getDouble(0);
    }

    public Double dbmdzien() {
        String sqlDateWhere = "datad=date('now','localtime')";
        Cursor g_sum = ourDatabase.rawQuery("select total(kwotad) from dochody a, konto k where a.id_konta=k._id and status ='T' and " + sqlDateWhere, null);
        g_sum.moveToFirst();
        return g_sum.getDouble(0);
    }

    public Cursor dochodyBilansR() {
        // Income and expense rows are first summed per year (the first four characters of the
        // date) and stacked with UNION ALL, then merged per year. opis carries the year and opisd
        // carries income minus expense. A year with expenses only gets kwotad 0, because total()
        // of NULLs is 0.
        Cursor cursor = ourDatabase.rawQuery("select _id, ifnull(data,datad) as opis,datad, total(kwotad) as kwotad, data, total(kwota) as kwota,total(kwotad)-total(kwota) as opisd from(" +
                " select a._id, null,substr(datad,1,4) as datad, total(kwotad) as kwotad,null as data,null as kwota,null from dochody a, konto k where a.id_konta=k._id and status ='T' group by substr(datad,1,4) " +
                "union all" +
                " select a._id,null,  null as datad,null as kwotad,substr(data,1,4) as data, total(kwota) as kwota,null  from wydatki a, konto k where a.id_konta=k._id and status ='T' group by substr(data,1,4) ) group by ifnull(data,datad) order by opis", null);
        return cursor;
    }


    public Cursor mceOgolemR3() {
        // Lists each 'YYYY-MM' month that has an expense or an income on an active account. UNION
        // removes months that appear in both.
        Cursor cursor = ourDatabase.rawQuery("select substr(data,1,7) as data from wydatki a, konto k where a.id_konta=k._id and status ='T'  group by substr(data,1,7) union select substr(datad,1,7)  as data from dochody a, konto k where a.id_konta=k._id and status ='T' group by substr(datad,1,7) order by data", null);
        return cursor;
    }

    public Double pobierzSumeLimitow() {
        // Sums limits of non-archived categories whose rodzaj is 'Z'. The result is 0.0 when none
        // match.
        Cursor c = ourDatabase.rawQuery("select total(k.limitw) as limitw from kategorie k where  k.archw is null  and k.rodzaj='Z'", null);
        c.moveToFirst();
        return c.getDouble(0);
    }

    public Double pobierzSumeLimitowS() {
        Cursor c = ourDatabase.rawQuery("select total(k.limitw) as limitw from kategorie k where  k.archw is null  and k.rodzaj='S'", null);
        c.moveToFirst();
        return c.getDouble(0);
    }

    public Cursor pobierzSumeAktywnychKont(String sqlDateWhere) {
        // Totals expenses per account name. _id, data, pozaw and kolor are not aggregated, so
        // SQLite fills them from one row of each group.
        Cursor cc = ourDatabase.rawQuery("select  w._id as _id, kn.nazwa_konta, total(w.kwota) as kwota, w.data as data, k.pozaw as pozaw, k.kolor as kolor from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and " + sqlDateWhere + " group by nazwa_konta order by kn._id", null);
        return cc;
    }

    public Long pobierzLiczbeWydDoPotwierdzenia() {
        // roznica is the whole number of local days from today to dataz, and any past date
        // collapses to -1. Counting roznica <= 0 therefore gives entries due today or overdue, for
        // active accounts only.
        String zapytanie = "select count(roznica) from (select  case when round((strftime('%J',a.dataz,'localtime','start of day') -strftime('%J','now','localtime','start of day')))>=0 then round((strftime('%J',a.dataz,'localtime','start of day') - strftime('%J','now','localtime','start of day')))  else -1 end as roznica " +
                " from wydatkiz a, kategorie b, konto k where b._id=a.id_kat and k._id=a.id_konta and k.status='T') where roznica<=0";
        Cursor g_sum = ourDatabase.rawQuery(zapytanie, null);
        g_sum.moveToFirst();
        return g_sum.getLong(0);
    }

    public Long pobierzLiczbeWydDoPotwierdzeniaJutro() {
        // Uses the same day difference as pobierzLiczbeWydDoPotwierdzenia but counts only entries
        // due exactly one day from today.
        String zapytanieJutro = "select count(roznica) from (select  case when round((strftime('%J',a.dataz,'localtime','start of day') -strftime('%J','now','localtime','start of day')))>=0 then round((strftime('%J',a.dataz,'localtime','start of day') - strftime('%J','now','localtime','start of day')))  else -1 end as roznica " +
                " from wydatkiz a, kategorie b, konto k where b._id=a.id_kat and k._id=a.id_konta and k.status='T') where roznica=1";
        Cursor g_sum2 = ourDatabase.rawQuery(zapytanieJutro, null);
        g_sum2.moveToFirst();
        return g_sum2.getLong(0);
    }

    public Long pobierzZDzis() {
        String zapytanieJutro = "select total(a) from (select count(*) as a from wydatki where substr(data,1,10)=substr(current_date,1,10)  union select count(*) as a from dochody where substr(datad,1,10)=substr(current_date,1,10))";
        Cursor g_sum2 = ourDatabase.rawQuery(zapytanieJutro, null);
        g_sum2.moveToFirst();
        return g_sum2.getLong(0);
    }

    public String policzKateg(){
        String zapytanie = "select sum(sum) from(select count() as sum from kategoried union select count() as sum from kategorie)";
        Cursor k = ourDatabase.rawQuery(zapytanie, null);
        k.moveToFirst();
        return k.getString(0);
    }

    public long pobierzLiczbeKategorii(){
        String zapytanie = "select count(*) from kategorie";
        Cursor k2 = ourDatabase.rawQuery(zapytanie, null);
        k2.moveToFirst();
        return k2.getLong(0);
    }

    public long pobierzLiczbeKategoriiD(){
        String zapytanie = "select count(*) from kategoried";
        Cursor k3 = ourDatabase.rawQuery(zapytanie, null);
        k3.moveToFirst();
        return k3.getLong(0);
    }

    public String policzFace(){
        // Reads the FACEBOOK row that onCreate inserts with value '0'.
        String zapytanie = "select wartosc from parametry where nazwa_parametry='FACEBOOK'";
        Cursor f = ourDatabase.rawQuery(zapytanie, null);
        f.moveToFirst();
        return f.getString(0);
    }

    public Double porownajPoprzedni(String dzienMiesiaca, String dataDo){
        // The window ends at dataDo and starts dzienMiesiaca days after the first of dataDo's
        // month. If that start falls after dataDo, the same offset in the previous month is used.
        // With dzienMiesiaca 14 and dataDo on the 10th, day 1 plus 14 is the 15th, which is later
        // than the 10th, so the window runs from the 15th of the previous month to the 10th. With
        // dataDo on the 20th it runs from the 15th to the 20th. Both arguments are spliced into
        // the SQL text, so dataDo must be a string date() accepts and dzienMiesiaca a number.
        String zapytanie ="select total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10)>substr(date( '"+dataDo+"' ),1,10) then date( '"+dataDo+"' , '-1 month','start of month','+"+dzienMiesiaca +" days') else  substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10) end)  and date('" + dataDo + "')  ";
        Cursor c = ourDatabase.rawQuery(zapytanie, null);
        c.moveToFirst();
        return c.getDouble(0);
    }

    public Double porownajPoprzedniK(String dzienMiesiaca, String dataDo, String kategoria){
        // Same window rule as porownajPoprzedni, limited to one expense category bound as a
        // parameter.
        String zapytanie ="select total(kwota) as kwota from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and data between (case when substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10)>substr(date( '"+dataDo+"' ),1,10) then date( '"+dataDo+"' , '-1 month','start of month','+"+dzienMiesiaca +" days') else  substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10) end)  and date('" + dataDo + "') and k.kategoria=?  ";
        Cursor c = ourDatabase.rawQuery(zapytanie, new String[]{kategoria});
        c.moveToFirst();
        return c.getDouble(0);
    }

    public Double porownajPoprzedniD(String dzienMiesiaca, String dataDo){
        // Same window rule as porownajPoprzedni, applied to income dates in datad.
        String zapytanie ="select total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10)>substr(date( '"+dataDo+"' ),1,10) then date( '"+dataDo+"' , '-1 month','start of month','+"+dzienMiesiaca +" days') else  substr(date( '"+dataDo+"' ,'start of month','+"+dzienMiesiaca +" days'),1,10) end)  and date('" + dataDo + "')  ";
        Cursor c = ourDatabase.rawQuery(zapytanie, null);
        c.moveToFirst();
        return c.getDouble(0);
    }

    public List<String> wezRok() {

        List<String> labels = new ArrayList<String>();
        // '--' sorts before any four-digit year because '-' precedes digits. It only appears when
        // wydatki has at least one row, and UNION keeps one copy.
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

        return labels;
    }

    public List<String> wezRokD() {

        List<String> labels = new ArrayList<String>();
        // Same as wezRok but for income years in datad.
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

        return labels;
    }


    private static class DbHelper extends SQLiteOpenHelper {
        private Context context;

        public DbHelper(Context context) {
            // Changing this version number makes SQLiteOpenHelper call onUpgrade for existing
            // databases, not onCreate.
            super(context, "db_wydatki", null, 14);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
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

            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS kategoried (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "kategoriad TEXT UNIQUE NOT NULL, " +
                            KEY_DOMYSLNAD + " NUMERIC, " +
                            KEY_ARCHD + " TEXT," +
                            KEY_POZAD + " TEXT," +
                            KEY_KOLORD + " TEXT" +
                            ");");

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



            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS konto (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "nazwa_konta TEXT UNIQUE NOT NULL, " +
                            "status TEXT NOT NULL" +
                            ");");

            // This row is account 1 with status 'T'. Nearly every total here joins konto and
            // filters on status 'T', so only entries on active accounts like this one are counted.
            db.execSQL("INSERT INTO KONTO (_id, NAZWA_KONTA, STATUS)"
                            + " VALUES ('1','"
                            + context.getResources().getString(R.string.konto) + "','T');"
            );

            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS parametry (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "nazwa_parametry TEXT UNIQUE NOT NULL, " +
                            "wartosc TEXT" +
                            ");");

            db.execSQL("INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC)"
                            + " VALUES ('1','FACEBOOK','0');"
            );

            db.execSQL("CREATE TABLE IF NOT EXISTS osoby (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "nazwa_osoby TEXT UNIQUE NOT NULL," +
                    "koloros TEXT" +
                    ");");

            // This row is person 1, whose name is taken from a string resource.
            db.execSQL("INSERT INTO OSOBY (_id, NAZWA_OSOBY, KOLOROS)"
                    + " VALUES ('1','"
                    + context.getResources().getString(R.string.pusto) + "','#F44336');"
            );

        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
