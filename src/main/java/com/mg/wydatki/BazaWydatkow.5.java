package com.mg.wydatki;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database queries that build cursors and totals for expense and income
 * reports by person, category and month or year, plus helpers that insert rows.
 * A reporting month starts on the given day of the calendar month; earlier
 * dates are counted toward the previous month.
 */
public class BazaWydatkow {
 
    private SQLiteDatabase ourDatabase;



    public Cursor wydatkiOgolemOsobMc(String NazwaOsoby, String rozpoczynaMiesiac)
    {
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
        Cursor kursor= ourDatabase.rawQuery("select total(kwota) from wydatki a, konto k where a.id_konta=k._id and status ='T'", null);
        kursor.moveToFirst();
        Double wynik = kursor.getDouble(0);
        return wynik;
    }

    public Double sumawydatkow2Rok(String rozpoczynaMiesiac, String Warunek)
    {
        Cursor kursor= ourDatabase.rawQuery("select total(kwota) from " +
                "(select a._id, case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) " +
                "end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id " +
                "and status ='T' and " + Warunek + " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data)", null);
        kursor.moveToFirst();
        Double wynik = kursor.getDouble(0);
        return wynik;
    }

    public Cursor wydatkiOgolemR3(String rozpoczynaMiesiac)
    {
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) " +
                "end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' " +
                " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data", null);

    }

    public Cursor wydatkiOgolemR3WgLat(String rozpoczynaMiesiac)
    {
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) " +
                "end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' " +
                " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,4 ) else substr(data,1,4) end order by data", null);

    }

    public Cursor wydatkiOgolemR3Rok(String rozpoczynaMiesiac, String Warunek)
    {
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) " +
                "end as data, total(kwota) as kwota from wydatki a, konto k where a.id_konta=k._id and status ='T' and " + Warunek +
                " group by case when substr(substr(date(data,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(data,1,10) ,9,2) " +
                "then  substr(date(data, '-1 month'),1,7 ) else substr(data,1,7) end order by data", null);

    }

    public Cursor wydatkiStaleZmienne(String rozpoczynaMiesiac)
    {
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
        kursor.moveToFirst();
        String wynik = kursor.getString(0);
        return wynik;
    }

    public String MaxSt(String rozpoczynaMiesiac)
    {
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
        kursor.moveToFirst();
        String wynik = kursor.getString(0);
        return wynik;
    }

    public Cursor dochodyOgolemR3(String rozpoczynaMiesiac)
    {
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) " +
                "end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                " group by case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end order by datad", null);
    }

    public Cursor dochodyOgolemR3WgLat(String rozpoczynaMiesiac)
    {
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) " +
                "end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                " group by case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,4 ) else substr(datad,1,4) end order by datad", null);
    }

    public Cursor dochodyOgolemR3Rok(String rozpoczynaMiesiac, String Warunek)
    {
        return ourDatabase.rawQuery("select a._id, case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) " +
                "end as datad, total(kwotad) as kwotad from dochody a, konto k where a.id_konta=k._id and status ='T' " +
                "  and " + Warunek +
                "  group by case when substr(substr(date(datad,'start of month','+" + rozpoczynaMiesiac + " days'),1,10), 9,2)>substr(substr(datad,1,10) ,9,2) " +
                "then  substr(date(datad, '-1 month'),1,7 ) else substr(datad,1,7) end order by datad", null);
    }

    public void insertcsv(String argumentKwota, String argumentOpis, String argumentData, String argumentKategoria)
    {
        ContentValues cvinsertcsv = new ContentValues();
        cvinsertcsv.put("id_kat", argumentKategoria);
        cvinsertcsv.put("opis", argumentOpis);
        cvinsertcsv.put("kwota", argumentKwota);
        cvinsertcsv.put("data", argumentData);
        ourDatabase.insert("wydatki", null, cvinsertcsv);
    }

    public void insertcsvkat(String argumentIdKategorii, String argumentNazwaKategorii)
    {
        ourDatabase.execSQL("insert into kategorie (_id, kategoria) values (?,?)",
                new Object[]{String.valueOf(argumentIdKategorii), String.valueOf(argumentNazwaKategorii)});
    }

    public Double sumawydatkow3(String argumentKategoria)
    {
        Cursor kursor= ourDatabase.rawQuery("select total(w.kwota) as kwota from kategorie k, wydatki w, konto kn where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and kategoria=?", new String[]{String.valueOf(argumentKategoria)});
        kursor.moveToFirst();
        Double wynik = kursor.getDouble(0);
        return wynik;
    }

    public Double sumawydatkow3Rok(String argumentKategoria,  String Warunek)
    {
        Cursor kursor= ourDatabase.rawQuery("select total(w.kwota) as kwota from kategorie k, wydatki w, konto kn " +
                "where k._id=w.id_kat and w.id_konta=kn._id and status ='T' and " + Warunek + " and kategoria=?", new String[]{String.valueOf(argumentKategoria)});
        kursor.moveToFirst();
        Double wynik = kursor.getDouble(0);
        return wynik;
    }

    public Double sumawydatkowOs3(String argumentKategoria)
    {
        Cursor kursor= ourDatabase.rawQuery("select total(w.kwota) as kwota from osoby os, wydatki w, konto kn where os._id=w.id_osoby and w.id_konta=kn._id and status ='T' and nazwa_osoby=?", new String[]{String.valueOf(argumentKategoria)});
        kursor.moveToFirst();
        Double wynik = kursor.getDouble(0);
        return wynik;
    }

}
