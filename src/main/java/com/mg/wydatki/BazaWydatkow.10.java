package com.mg.wydatki;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BazaWydatkow {

    /**
     * Static nested helper, so it holds no reference to a BazaWydatkow instance. The context it
     * needs for resource strings is kept in its own field.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        /**
         * Read during onUpgrade for the konto and pusto resource strings in every branch except
         * the one for version 13. It must be set before the helper opens a file at version 12 or
         * lower.
         */
        private Context context;

        // Each branch takes a database of the given old version through every later schema change.
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The branches are exclusive, so each one must run every step from its own starting
            // version up to the newest schema by itself. Each branch is the one for the next
            // version with the steps its own version lacks put in front. A new schema change must
            // therefore be appended to the end of every branch, not only added as a new branch.
            // SQLiteOpenHelper runs onUpgrade inside one transaction and records the new version
            // only after it returns. Any statement that throws rolls back the whole branch and
            // leaves the file at oldVersion, to be tried again on the next open. newVersion is
            // never read, and an oldVersion of 14 or more matches no branch and changes nothing.
            // The variable holds resource text that is pasted into the konto and osoby seed rows.
            String string;
            if (oldVersion <= 2) {
                String sql;
                // These two columns are never back-filled, so existing kategorie and kategoried
                // rows keep NULL in them. Every ALTER TABLE ADD throws a duplicate-column error if
                // the column already exists. Each branch therefore has to match the schema of its
                // starting version exactly. This branch also takes versions 0 and 1.
                db.execSQL("ALTER TABLE KATEGORIE ADD domyslnaw NUMERIC");
                db.execSQL("ALTER TABLE KATEGORIED ADD domyslnad  NUMERIC");
                // Creating plan first gives the RENAME TO PLANX below a table to work on. If plan
                // already exists it is left as it is, and it must then have the five columns that
                // the later copy from planx selects.
                sql = "CREATE TABLE IF NOT EXISTS plan ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "plan_kwota NUMERIC NOT NULL, "
                        + "plan_od TEXT NOT NULL,"
                        + "plan_do TEXT NOT NULL,"
                        + "id_kat INTEGER, FOREIGN KEY (id_kat) REFERENCES kategorie (_id)"
                        + ");";
                db.execSQL(sql);
                // This makes sure WYDATKIZ exists for the rename below. A table created here is
                // empty, so the copy from wydatkizx later moves no rows. This first wydatkiz shape
                // is replaced before the branch ends.
                sql = "CREATE TABLE IF NOT EXISTS wydatkiz ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotaz NUMERIC NOT NULL, "
                        + "opisz TEXT, "
                        + "dataz TEXT NOT NULL,"
                        + "id_kat INTEGER, FOREIGN KEY (id_kat) REFERENCES kategorie (_id)"
                        + ");";
                db.execSQL(sql);
                // archw, archd, pozaw and pozad are added with no DEFAULT and no UPDATE, so
                // existing category rows read NULL in them.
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
                // The account name comes from app resources, so the seeded row carries the text of
                // the language active when the upgrade runs.
                string = context.getResources().getString(R.string.konto);
                // The row is given _id 1 explicitly because the copies below write '1' into
                // id_konta. If a konto table with a row of _id 1 already existed, CREATE TABLE IF
                // NOT EXISTS would keep it and this INSERT would fail on the primary key, rolling
                // back the whole upgrade.
                sql = "INSERT INTO KONTO (_id, NAZWA_KONTA, STATUS) VALUES ('1','" + string + "','T');";
                db.execSQL(sql);
                // SQLite's ALTER TABLE cannot add a table-level FOREIGN KEY clause. So each table
                // is moved aside, recreated with the new columns and constraints, refilled from
                // the old copy, and the copy is dropped. SQL names are case-insensitive, so
                // WYDATKI here and wydatki in the CREATE below are the same table. Renaming frees
                // the original name, which is why the CREATE TABLE IF NOT EXISTS statements that
                // follow always create a new table.
                db.execSQL("ALTER TABLE WYDATKI RENAME TO WYDATKIX;");
                db.execSQL("ALTER TABLE WYDATKIZ RENAME TO WYDATKIZX;");
                db.execSQL("ALTER TABLE DOCHODY RENAME TO DOCHODYX;");
                db.execSQL("ALTER TABLE PLAN RENAME TO PLANX;");
                // The new wydatki adds id_konta with a foreign key to konto. id_kat still refers
                // to kategorie.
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
                // dochody refers to kategoried, not kategorie, unlike the other three tables
                // rebuilt here.
                sql = "CREATE TABLE IF NOT EXISTS dochody ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "kwotad NUMERIC NOT NULL, "
                        + "opisd TEXT, "
                        + "datad TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategoried (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                // The new plan gets id_konta. This is the only rebuild plan goes through, so it
                // never gains id_osoby.
                sql = "CREATE TABLE IF NOT EXISTS plan ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "plan_kwota NUMERIC NOT NULL, "
                        + "plan_od TEXT NOT NULL,"
                        + "plan_do TEXT NOT NULL,"
                        + "id_kat INTEGER, id_konta INTEGER, "
                        + "FOREIGN KEY (id_kat) REFERENCES kategorie (_id), FOREIGN KEY (id_konta) REFERENCES konto (_id)"
                        + ");";
                db.execSQL(sql);
                // _id is copied as is, so ids that other code or rows hold keep pointing at the
                // same records. The literal '1' goes into an INTEGER column and is stored as the
                // integer 1. It ties every existing row to the konto row seeded with _id 1 above,
                // so that insert must run first. Explicit ids also lift the AUTOINCREMENT counter
                // of the new table: copied ids up to 57 make the next new row 58.
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta)"
                        + " select _id, kwota, opis, data, id_kat, '1' from wydatkix;";
                db.execSQL(sql);
                // czestotliwosc is not copied here because neither wydatkizx nor the new wydatkiz
                // has it yet.
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, '1' from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta)"
                        + " select _id, kwotad, opisd, datad, id_kat, '1' from dochodyx;";
                db.execSQL(sql);
                // Existing plan rows are tied to konto row 1, like the other three tables.
                sql = "insert into plan (_id, plan_kwota, plan_od, plan_do, id_kat, id_konta)"
                        + " select _id, plan_kwota, plan_od, plan_do, id_kat, '1' from planx;";
                db.execSQL(sql);
                // These drops must come before the second rebuild further down, which renames
                // tables to the same WYDATKIX, WYDATKIZX and DOCHODYX names. A table left behind
                // here would make that RENAME TO fail because the name is taken. planx is dropped
                // too, although plan is not rebuilt a second time.
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS PLANX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                // The wydatkiz created by the first rebuild has no czestotliwosc column, so it is
                // added here. It must exist before the second rebuild, whose copy into the new
                // wydatkiz selects czestotliwosc from wydatkizx. With no DEFAULT the column would
                // be NULL for existing rows, so the UPDATE sets them all to '0'.
                sql = "ALTER TABLE WYDATKIZ ADD czestotliwosc TEXT;";
                db.execSQL(sql);
                sql = "update wydatkiz set czestotliwosc='0';";
                db.execSQL(sql);
                // parametry is created with IF NOT EXISTS, but the fixed-id INSERT right after
                // assumes it starts empty.
                sql = "CREATE TABLE IF NOT EXISTS parametry ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_parametry TEXT UNIQUE NOT NULL, "
                        + "wartosc TEXT);";
                db.execSQL(sql);
                // The row is seeded with a fixed _id 1, so the INSERT fails if parametry already
                // held that id. nazwa_parametry is UNIQUE, so a second row with the same name
                // would fail too.
                sql = "INSERT INTO PARAMETRY (_id, NAZWA_PARAMETRY, WARTOSC) VALUES ('1','FACEBOOK','0');";
                db.execSQL(sql);
                // The NUMERIC column turns the text '0' into the number 0 for every existing
                // category. Rows inserted later get NULL unless the insert sets limitw.
                sql = "ALTER TABLE KATEGORIE ADD limitw NUMERIC;";
                db.execSQL(sql);
                sql = "update kategorie set limitw='0';";
                db.execSQL(sql);
                // Every existing kategorie row gets rodzaj 'Z'. Rows added later are not covered
                // by this UPDATE.
                sql = "ALTER TABLE KATEGORIE ADD rodzaj TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set rodzaj='Z';";
                db.execSQL(sql);
                // kolor and kolord are back-filled with the same text value for every existing
                // row. The columns are TEXT, so the value is kept exactly as written.
                sql = "ALTER TABLE KATEGORIE ADD kolor TEXT;";
                db.execSQL(sql);
                sql = "update kategorie set kolor='#ffffff';";
                db.execSQL(sql);
                sql = "ALTER TABLE KATEGORIED ADD kolord TEXT;";
                db.execSQL(sql);
                sql = "update kategoried set kolord='#ffffff';";
                db.execSQL(sql);
                // nazwa_osoby is UNIQUE NOT NULL, so the seed row below reserves its name.
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                // Seeds osoby with _id 1 from the pusto resource. Every row copied in the rebuild
                // below gets id_osoby 1, so this insert must come first. nazwa_osoby is UNIQUE NOT
                // NULL, so the resource text becomes the one taken name.
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                // This second rebuild adds id_osoby to wydatki, wydatkiz and dochody. plan is not
                // renamed here and keeps only id_konta.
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
                // The column order here differs from the INSERT below (czestotliwosc before
                // id_osoby). The copy names its target columns, so values are matched by name and
                // the order does not matter.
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
                // The select reads id_konta from wydatkix, which exists only because the first
                // rebuild above added it.
                sql = "insert into wydatki (_id, kwota, opis, data, id_kat, id_konta, id_osoby)"
                        + " select _id, kwota, opis, data, id_kat, id_konta, '1' from wydatkix;";
                db.execSQL(sql);
                // id_konta is carried over from the first rebuild, and id_osoby is set to 1 for
                // every row, pointing at the osoby row seeded above.
                sql = "insert into wydatkiz (_id, kwotaz, opisz, dataz, id_kat, id_konta, id_osoby, czestotliwosc)"
                        + " select _id, kwotaz, opisz, dataz, id_kat, id_konta, '1', czestotliwosc from wydatkizx;";
                db.execSQL(sql);
                sql = "insert into dochody (_id, kwotad, opisd, datad, id_kat, id_konta, id_osoby)"
                        + " select _id, kwotad, opisd, datad, id_kat, id_konta, '1' from dochodyx;";
                db.execSQL(sql);
                db.execSQL("DROP TABLE IF EXISTS WYDATKIX;");
                db.execSQL("DROP TABLE IF EXISTS WYDATKIZX;");
                db.execSQL("DROP TABLE IF EXISTS DOCHODYX;");
                // Added after the osoby rebuild. The UPDATE gives every existing osoby row the
                // same text value, which in a fresh table is only the seeded row 1.
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                // Only rows present now get this value. Rows inserted later have NULL unless the
                // insert sets koloros.
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
            } else if (oldVersion == 3) {
                // Starts with creating plan. It runs the same statements as the branch above
                // without its first two ALTERs, so a version-3 file must already have domyslnaw
                // and domyslnad.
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
                // Same rebuild as in the first branch. The drops after the copy must run before
                // the second rebuild reuses these names.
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
                // Same order rule as in the first branch: czestotliwosc must exist before the
                // second rebuild copies it.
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
                // Second rebuild, adding id_osoby. plan is left out as before.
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
                // Starts with creating wydatkiz, so a version-4 file must already hold plan with
                // its five original columns, since PLAN is renamed further down.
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
                // plan is renamed here although this branch does not create it, which is why a
                // version-4 file must already contain it.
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
                // Starts with the archw, archd, pozaw and pozad columns. A version-5 file must
                // already have wydatkiz, because it is renamed below without being created first.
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
                // Same rebuild as in the first branch, with every existing row tied to konto row
                // 1.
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
                // Starts with the konto table. From here on the category columns added in earlier
                // branches are expected to exist already.
                String sql;
                sql = "CREATE TABLE IF NOT EXISTS konto ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_konta TEXT UNIQUE NOT NULL, "
                        + "status TEXT NOT NULL"
                        + ");";
                db.execSQL(sql);
                // Fills the konto seed row, as in the first branch. The INSERT fails if a konto
                // row with _id 1 is already there.
                string = context.getResources().getString(R.string.konto);
                sql = "INSERT INTO KONTO (_id, NAZWA_KONTA, STATUS) VALUES ('1','" + string + "','T');";
                db.execSQL(sql);
                // The renamed tables must have exactly the columns the copies below select,
                // without id_konta.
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
                // Starts after the account rebuild. A version-7 file must already have konto and
                // the id_konta column in wydatki, wydatkiz and dochody. The osoby copy below
                // selects id_konta from the renamed tables and would fail without it.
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
                // The only rebuild in this branch. It keeps id_konta as stored and adds id_osoby
                // 1.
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
                // Starts with parametry. A version-8 file must already have czestotliwosc in
                // wydatkiz, because the osoby rebuild below copies it.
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
                // Same second rebuild. The drops that follow free the X names again.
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
                // Starts with limitw. A version-9 file must already hold parametry with its seeded
                // row, which this branch does not touch.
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
                // Same second rebuild. The copies pass existing id_konta and czestotliwosc values
                // through unchanged.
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
                // Starts with rodzaj, so a version-10 file must already carry limitw.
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
                // Same second rebuild, with every row tied to osoby row 1.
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
                // Starts with kolor and kolord, so a version-11 file must already carry rodzaj.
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
                // Same second rebuild. It needs wydatkiz to already carry czestotliwosc.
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
                // Starts with osoby and the second rebuild. A version-12 file must already have
                // all the category columns, including kolor and kolord.
                String sql;
                sql = "CREATE TABLE IF NOT EXISTS osoby ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "nazwa_osoby TEXT UNIQUE NOT NULL);";
                db.execSQL(sql);
                string = context.getResources().getString(R.string.pusto);
                sql = "INSERT INTO OSOBY (_id, NAZWA_OSOBY) VALUES ('1','" + string + "');";
                db.execSQL(sql);
                // Same second rebuild, which is all that remains to do apart from koloros.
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
                // Only koloros is missing at version 13. This is the one branch that does not read
                // context. The UPDATE gives every existing osoby row the same value, replacing
                // nothing since the column is new.
                String sql;
                sql = "ALTER TABLE OSOBY ADD koloros TEXT;";
                db.execSQL(sql);
                sql = "update osoby set koloros='#F44336';";
                db.execSQL(sql);
             }

        }

    }
}
