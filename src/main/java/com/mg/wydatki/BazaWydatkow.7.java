package com.mg.wydatki;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BazaWydatkow {

    public static String KEY_KATEGORIA="kategoria";

    public static String KEY_POZAD="pozad";
    public static String KEY_ARCHD="archd";
    public static String KEY_DOMYSLNAD="domyslnad";
    public static String KEY_KOLORD="kolord";




    private SQLiteDatabase ourDatabase;


    public Cursor porownajDochodyR4(String data, String przesuniecie, String data2, String data3, String data4, String data5, String data6)
    {
        return ourDatabase.rawQuery("select a._id as _id, '"+data+"' as datad ,  total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr( '"+data+"' ,1,10) then date( '"+data+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and '"+data+"' "
        +"union  select a._id as _id, date('"+data2+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data2+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data2+"' ),1,10) then date( '"+data2+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data2+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data2+"')  "
                +"union  select a._id as _id, date('"+data3+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data3+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data3+"' ),1,10) then date( '"+data3+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data3+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data3+"')  "
                +"union  select a._id as _id, date('"+data4+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data4+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data4+"' ),1,10) then date( '"+data4+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data4+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data4+"')  "
                +"union  select a._id as _id, date('"+data5+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data5+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data5+"' ),1,10) then date( '"+data5+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data5+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data5+"')  "
                   +"union  select a._id as _id, date('"+data6+"') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data6+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data6+"' ),1,10) then date( '"+data6+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data6+"' ,'start of month','+"+przesuniecie+" days'),1,10) end)  and date('"+data6+"')    order by datad",null);

    }
    public Cursor porownajWydatkiR5(String data, String kategoria, String przesuniecie)
    {
        String kat = String.valueOf(kategoria);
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
        return ourDatabase.rawQuery("select a._id as _id, '"+data+"' as datad ,  total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10)>substr( '"+data+"' ,1,10) then date( '"+data+"' , '-1 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'start of month','+"+przesuniecie+" days'),1,10) end) and '"+data+"' and kategoriad=? group by kategoriad "
                +"union   select a._id as _id, date('"+data+"','-1 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-1 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-1 month' ),1,10) then date( '"+data+"' , '-2 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-1 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-1 month') and kategoriad=?  group by kategoriad  "
                +"union  select a._id as _id,  date('"+data+"','-2 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-2 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-2 month' ),1,10) then date( '"+data+"' , '-3 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-2 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-2 month') and kategoriad=?  group by kategoriad  "
                +"union  select a._id as _id,  date('"+data+"','-3 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-3 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-3 month' ),1,10) then date( '"+data+"' , '-4 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-3 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-3 month') and kategoriad=?  group by kategoriad "
                +"union  select a._id as _id,  date('"+data+"','-4 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-4 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-4 month' ),1,10) then date( '"+data+"' , '-5 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-4 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-4 month') and kategoriad=?  group by kategoriad "
                +"union  select a._id as _id,  date('"+data+"','-5 month') as datad , total(kwotad) as kwotad from dochody a, kategoried k, konto kn where a.id_konta=kn._id and status ='T' and k._id=id_kat and datad between (case when substr(date( '"+data+"' ,'start of month','-5 month','+"+przesuniecie+" days'),1,10)>substr(date( '"+data+"','-5 month' ),1,10) then date( '"+data+"' , '-6 month','start of month','+"+przesuniecie+" days') else  substr(date( '"+data+"' ,'-5 month','start of month','+"+przesuniecie+" days'),1,10) end) and date('"+data+"','-5 month') and kategoriad=?  group by kategoriad  order by datad ",
                new String[]{kat, kat, kat, kat, kat, kat});
    }


    public String policzWpisy() {
        Cursor cursor = ourDatabase.rawQuery("select sum(sum) from(select count() as sum from wydatki a, konto k where a.id_konta=k._id and status ='T' union select count() as sum from dochody a, konto k where a.id_konta=k._id and status ='T')", null);
        cursor.moveToFirst();
        return cursor.getString(0);

    }

    public String MinMc()
    {
        Cursor cursor = ourDatabase.rawQuery("select min(kwota) from (select  total(a.kwota) as kwota, strftime('%Y-%m',a.data) as data from wydatki a, konto k where k._id=a.id_konta and k.status='T' group by   strftime('%Y-%m',data))", null);
    cursor.moveToFirst();
    return cursor.getString(0);

    }
    public String MaxMc()
    {
        Cursor cursor = ourDatabase.rawQuery("select max(kwota) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k where a.id_konta=k._id and status ='T'  group by  strftime('%Y-%m',data))", null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    public String SrMc()
    {
       Cursor cursor = ourDatabase.rawQuery("select round(sum(kwota)/count(),2) from  (select  total(a.kwota) as kwota, strftime('%Y-%m',a.data) as data from wydatki a, konto k where  strftime('%Y-%m',a.data)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T' group by   strftime('%Y-%m',data))", null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    public String wezSredniaLimit(long id)
    {
        Cursor cursor = ourDatabase.rawQuery("select round(sum(kwota)/count(),2) from  (select  total(a.kwota) as kwota, strftime('%Y-%m',a.data) as data, a.id_kat as id_kat from wydatki a, konto k where  strftime('%Y-%m',a.data)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T' and a.data BETWEEN date('now','start of month', '-12 month') AND date('now', 'start of month') group by   strftime('%Y-%m',data),a.id_kat) where id_kat="+id, null);
        cursor.moveToFirst();
        return cursor.getString(0);

    }

    public String wezStaleLimit()
    {
        Cursor cursor = ourDatabase.rawQuery("select round(sum(kwota)/count(),2) from  (select  total(a.kwota) as kwota, strftime('%Y-%m',a.data) as data, l.rodzaj as rodzaj from wydatki a, konto k, kategorie l where  strftime('%Y-%m',a.data)!=strftime('%Y-%m',current_date) and k._id=a.id_konta and k.status='T' and l._id=a.id_kat group by   strftime('%Y-%m',data),l.rodzaj) where rodzaj='S'", null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    public String MinD()
    {
        Cursor cursor = ourDatabase.rawQuery("select data from  (select   round(total(kwota),2) as kwota, strftime('%Y-%m',data) as data from wydatki where  strftime('%Y-%m',data)!=strftime('%Y-%m',current_date) group by  strftime('%Y-%m',data)) where kwota in (select  round(min(kwota),2) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k  where a.id_konta=k._id and status ='T' and strftime('%Y-%m',data)!=strftime('%Y-%m',current_date) group by  strftime('%Y-%m',data)))", null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }
    public String MaxD()
    {
        Cursor cursor = ourDatabase.rawQuery("select data from  (select   round(total(kwota),2) as kwota, strftime('%Y-%m',data) as data from wydatki group by  strftime('%Y-%m',data)) where kwota in (select  round(max(kwota),2) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, konto k where a.id_konta=k._id and status ='T' group by  strftime('%Y-%m',data)))", null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    public String MinMcK(String ktora)
    {
        Cursor cursor = ourDatabase.rawQuery("select min(kwota) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki a, kategorie k, konto kn where a.id_konta=kn._id and status ='T' and k._id=a.id_kat and kategoria=?  group by  strftime('%Y-%m',data))", new String[]{String.valueOf(ktora)});
        cursor.moveToFirst();
        return cursor.getString(0);

    }
    public String MaxMcK(String ktora)
    {
        Cursor cursor = ourDatabase.rawQuery("select max(kwota) from (select  total(kwota) as kwota, strftime('%Y-%m',data) as data from wydatki w, kategorie k, konto kn where w.id_konta=kn._id and status ='T' and k._id=w.id_kat and  kategoria=?  group by  strftime('%Y-%m',data))", new String[]{String.valueOf(ktora)});
        cursor.moveToFirst();
        return cursor.getString(0);
    }




    public Cursor pobierzW(){
        String[] columns=new String[]{"_id", "kwota", "opis", "data", KEY_KATEGORIA};
    return ourDatabase.query("(select * from wydatki a, kategorie b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", columns, null, null , null, null,  "data");
    }


    public Cursor pobierzKategorieD(String co){

        String[] columns=new String[]{"_id", "kategoriad", KEY_DOMYSLNAD, KEY_ARCHD, KEY_POZAD, KEY_KOLORD};
        return ourDatabase.query("(SELECT k.*, count(d.id_kat) as lpkat FROM kategoried k left join dochody d on k._id=d.id_kat group by k._id order by archd,lpkat desc)", columns, null, null, null, null, co+" COLLATE NOCASE ASC");
    }

    public Cursor pobierzKategorieDAkt(String co) {

        String[] columns2=new String[]{"_id", "kategoriad", KEY_DOMYSLNAD, KEY_ARCHD, KEY_KOLORD};
        return ourDatabase.query("(SELECT k.*, count(d.id_kat) as lpkat FROM kategoried k left join dochody d on k._id=d.id_kat where k.archd is null group by k._id order by lpkat desc)", columns2, "archd is null", null, null,null, co+" COLLATE NOCASE ASC");

    }

    public long dodajKategorieD(String nazwa, Double domyslna, String kolord)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("kategoriad", nazwa);
        initialValues.put(KEY_DOMYSLNAD, domyslna);
        initialValues.put(KEY_KOLORD, kolord);
        return ourDatabase.insert("kategoried", null, initialValues);

    }

    public void updateKategoriaD(Long id, String nazwa, Double domyslna, String kolord)
    {
        ourDatabase.execSQL("update kategoried set kategoriad=?, domyslnad=?, kolord=?" +
                "  where _id=" + id, new Object[]{String.valueOf(nazwa), String.valueOf(domyslna), String.valueOf(kolord)});
    }

    public void updateFace()
    {
        ourDatabase.execSQL("update parametry set wartosc = wartosc+1 where nazwa_parametry='FACEBOOK'");
    }

    public void updateParametr(String wartosc)
    {
        ourDatabase.execSQL("update parametry set wartosc =? where nazwa_parametry='FACEBOOK'", new Object[]{String.valueOf(wartosc)});
    }

    public void updateKategoriaD2(Long id, String nazwa, String kolord)
    {
        ourDatabase.execSQL("update kategoried set kategoriad=?, domyslnad=''" +
                " , kolord=?" +
                "  where _id=" + id, new Object[]{String.valueOf(nazwa), String.valueOf(kolord)});
    }

    public int usunKategoried(long rowID) {
        return ourDatabase.delete("kategoried", "_id="
                + rowID, null);
    }

    public String wezKategorieD(long id)
    {
        Cursor c = ourDatabase.rawQuery("select kategoriad from kategoried where _id ="+id, null);
        c.moveToFirst();
        return c.getString(0);
    }


    public Cursor pobierzDochody(String kiedy, String ile, String komu) {
        String[] columns=new String[]{"_id", "kwotad", "opisd", "datad", "kategoriad", KEY_KOLORD, "nazwa_osoby", "nazwa_konta"};
return ourDatabase.query("(select * from dochody a, kategoried b, konto k, osoby os where b._id=a.id_kat and k._id=a.id_konta and k.status='T' and os._id=a.id_osoby)", columns, kiedy+" and "+ile+" and "+komu, null , null, null,  "datad");
    }


}
