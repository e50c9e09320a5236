package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Backup screen, opened from PierwszaKarta's bKopia tile. "Back up" copies the database file
 * into the backup folder under a dated name; "Restore" copies a chosen backup (any *.backup file
 * there, autosave.backup included) over the database and reopens it through BazaWydatkow, whose
 * onUpgrade brings an older file up to date. The check box is pref "check99d" (copy to the
 * Google Drive app folder when leaving the home screen) and the text below it shows pref "d3",
 * the time of the last such copy. Home and Back return to PierwszaKarta, which reloads its
 * totals in onResume.
 */
public class Kopia extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private BazaWydatkow db;
	Toolbar toolbar;
	Spinner spinKopie;
	Button przywroc;
	TextView brak;
	List<File> kopie = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		db = new BazaWydatkow(this);
		db.open();

		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String theme = prefs.getString("theme", "1");

		// Must run before setContentView for the theme to apply.
		if (theme.equals("1")) {
			setTheme(R.style.AppTheme);
		} else if (theme.equals("2")) {
			setTheme(R.style.AppTheme2);
		} else if (theme.equals("3")) {
			setTheme(R.style.AppTheme3);
		} else if (theme.equals("4")) {
			setTheme(R.style.AppTheme4);
		} else if (theme.equals("5")) {
			setTheme(R.style.AppTheme5);
		} else if (theme.equals("6")) {
			setTheme(R.style.AppTheme6);
		} else if (theme.equals("7")) {
			setTheme(R.style.AppTheme7);
		} else if (theme.equals("8")) {
			setTheme(R.style.AppTheme8);
		}

		setContentView(R.layout.kopia);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(getResources().getString(R.string.kopia_tytul));

		Button zrob = (Button) findViewById(R.id.bKopiaZrob);
		przywroc = (Button) findViewById(R.id.bKopiaPrzywroc);
		spinKopie = (Spinner) findViewById(R.id.sKopie);
		brak = (TextView) findViewById(R.id.tvKopiaBrak);
		CheckBox drive = (CheckBox) findViewById(R.id.cbKopiaDrive);
		TextView ostatnia = (TextView) findViewById(R.id.tvKopiaDrive);
		TextView folder = (TextView) findViewById(R.id.tvKopiaFolder);

		folder.setText(getString(R.string.kopia_folder, folderKopii(this).getPath()));

		// d3 is written by PierwszaKarta after a successful copy to the Drive app folder.
		String d3 = prefs.getString("d3", "");
		ostatnia.setText(getString(R.string.kopia_ostatnia, d3.equals("") ? getString(R.string.kopia_nigdy) : d3));

		// Set before the listener, so opening the screen does not write the pref.
		drive.setChecked(prefs.getBoolean("check99d", false));
		drive.setOnCheckedChangeListener(this);

		zrob.setOnClickListener(this);
		przywroc.setOnClickListener(this);

		pokazKopie();

		if (theme.equals("1")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
		} else if (theme.equals("2")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
		} else if (theme.equals("3")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
		} else if (theme.equals("4")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
		} else if (theme.equals("5")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
		} else if (theme.equals("6")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
		} else if (theme.equals("7")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
		} else if (theme.equals("8")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
		}
	}

	/**
	 * The app's wydatki_db folder, as for the CSV files and photos: app-specific external storage
	 * from API 29, /sdcard below. PierwszaKarta writes autosave.backup there too.
	 */
	static File folderKopii(Context context) {
		if (Build.VERSION.SDK_INT >= 29) {
			return new File(context.getExternalFilesDir(""), "wydatki_db");
		} else {
			return new File("/sdcard/wydatki_db");
		}
	}

	/**
	 * Fills the spinner with the *.backup files of the folder, newest first.
	 */
	private void pokazKopie() {
		kopie.clear();
		File[] pliki = folderKopii(this).listFiles();
		if (pliki != null) {
			for (File f : pliki) {
				if (f.isFile() && f.getName().endsWith(".backup")) {
					kopie.add(f);
				}
			}
		}
		Collections.sort(kopie, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});

		List<String> nazwy = new ArrayList<String>();
		for (File f : kopie) {
			nazwy.add(f.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nazwy);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinKopie.setAdapter(adapter);

		boolean sa = !kopie.isEmpty();
		spinKopie.setVisibility(sa ? View.VISIBLE : View.GONE);
		brak.setVisibility(sa ? View.GONE : View.VISIBLE);
		przywroc.setEnabled(sa);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bKopiaZrob:
			try {
				File folder = folderKopii(this);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				String nazwa = "db_wydatki_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".backup";
				kopiuj(getDatabasePath("db_wydatki"), new File(folder, nazwa));
				Toast.makeText(this, getString(R.string.kopia_zapisana, nazwa), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.kopia_blad_zapisu, Toast.LENGTH_LONG).show();
			}
			pokazKopie();
			break;

		case R.id.bKopiaPrzywroc:
			int pozycja = spinKopie.getSelectedItemPosition();
			if (pozycja < 0 || pozycja >= kopie.size()) {
				break;
			}
			final File plik = kopie.get(pozycja);
			new AlertDialog.Builder(this)
					.setTitle(R.string.kopia_przywroc)
					.setMessage(getString(R.string.kopia_pytanie, plik.getName()))
					.setPositiveButton(R.string.tak, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							przywrocKopie(plik);
						}
					})
					.setNegativeButton(R.string.anuluj, null)
					.show();
			break;

		default:
			break;
		}
	}

	/**
	 * The file is first opened read-only to check that it is this app's database (it has the
	 * wydatki table); only then is it copied beside the database and, once whole, over it in place
	 * (so that the home screen's open connection sees it), which BazaWydatkow then reopens and,
	 * for an older file, upgrades.
	 */
	private void przywrocKopie(File plik) {
		SQLiteDatabase test = null;
		Cursor c = null;
		try {
			test = SQLiteDatabase.openDatabase(plik.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			c = test.rawQuery("select count(*) from sqlite_master where type='table' and name='wydatki'", null);
			c.moveToFirst();
			int tabele = c.getInt(0);
			c.close();
			test.close();
			if (tabele != 1) {
				Toast.makeText(this, R.string.kopia_blad_odczytu, Toast.LENGTH_LONG).show();
				return;
			}
		} catch (Exception e) {
			if (c != null) {
				c.close();
			}
			if (test != null) {
				test.close();
			}
			e.printStackTrace();
			Toast.makeText(this, R.string.kopia_blad_odczytu, Toast.LENGTH_LONG).show();
			return;
		}

		File baza = getDatabasePath("db_wydatki");
		File tymczasowy = new File(baza.getPath() + ".tmp");
		try {
			kopiuj(plik, tymczasowy);
			db.close();
			kopiuj(tymczasowy, baza);
			tymczasowy.delete();
			db = new BazaWydatkow(this);
			db.open();
			Toast.makeText(this, R.string.kopia_przywrocona, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			tymczasowy.delete();
			e.printStackTrace();
			Toast.makeText(this, R.string.kopia_blad_odczytu, Toast.LENGTH_LONG).show();
		}
	}

	private void kopiuj(File z, File doPliku) throws IOException {
		InputStream in = new FileInputStream(z);
		try {
			OutputStream out = new FileOutputStream(doPliku);
			try {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		editor.putBoolean("check99d", isChecked);
		editor.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
