package com.mg.wydatki;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Edits one expense. The form is filled from the extras the EDIT_ID branches of Wydatki, Rap1Kat
 * and Rap1dni send (kategoria, kontoid, osobyid, id, opis, kwota, data). Saving updates row "id"
 * through db.updateWydatek; every exit opens the list chosen by pref "list", as Dwydatek does.
 */
public class Ewydatek extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, ColorPickerDialog.OnColorPickedListener {
	private BazaWydatkow db;

	Spinner spin, spin2, spinosoby;
	SimpleCursorAdapter kat, konto, scosoby;
	String sdata, sopis, sopiss, values, kateg, rodzajk;
	EditText opis, kwotae, kategoria, kategoriakd;
	Button data, buttonc, colorButton, positive_button;
	DatePicker dpdata;
	SharedPreferences wezUst;
	Toolbar toolbar;
	AlertDialog dateDialog, categoryDialog;
	CheckBox singleTypeCheckBox, otherTypeCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		db = new BazaWydatkow(Ewydatek.this);
		db.open();

		overridePendingTransition(0, 0);
		Utils.onActivityCreateSetTheme(this);

		//Motywy
		SharedPreferences wezUst = PreferenceManager
						.getDefaultSharedPreferences(this.getBaseContext());
		// Every setTheme call runs before setContentView. A value outside "1" to "8" leaves the
		// theme unchanged.
		String themeString = wezUst.getString("theme", "1");
		if (themeString.equals("1")){
			setTheme(R.style.AppTheme);
		} else if (themeString.equals("2")) {
			setTheme(R.style.AppTheme2);
		} else if (themeString.equals("3")) {
			setTheme(R.style.AppTheme3);
		} else if (themeString.equals("4")) {
			setTheme(R.style.AppTheme4);
		} else if (themeString.equals("5")) {
			setTheme(R.style.AppTheme5);
		}else if (themeString.equals("6")) {
			setTheme(R.style.AppTheme6);
		}else if (themeString.equals("7")) {
			setTheme(R.style.AppTheme7);
		}else if (themeString.equals("8")) {
			setTheme(R.style.AppTheme8);
		}

		setContentView(R.layout.edycjawydatkuac);
		String title = getResources().getString(R.string.menu_edit_w);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(title);
		spin = (Spinner) findViewById(R.id.sKat);
		spin2 = (Spinner) findViewById(R.id.sKonto);
		spinosoby = (Spinner) findViewById(R.id.sOsoba);
		opis = (EditText) findViewById(R.id.etWOpise);
		kwotae = (EditText) findViewById(R.id.etWKwotae);
		data = (Button) findViewById(R.id.bWydDodDat);
		Button buttonKategoria = (Button) findViewById(R.id.bWydDodKat);
		Button buttonKalk = (Button) findViewById(R.id.bKalk);

		kwotae.requestFocus();

		pobierzDaneSpinnera();

		// Each spinner selects the row whose _id equals its extra (default 1). With no match it
		// stays on its first row.
		// Kategoria
		long selectId = getIntent().getLongExtra("kategoria", 1);
		for (int i = 0; i < spin.getCount(); i++) {
			Cursor value = (Cursor) spin.getItemAtPosition(i);
			if (value.getLong(value.getColumnIndex("_id")) == selectId) {
				spin.setSelection(i);
			}
		}

		// Konto
		long selectId2 = getIntent().getLongExtra("kontoid", 1);
		for (int i = 0; i < spin2.getCount(); i++) {
			Cursor value = (Cursor) spin2.getItemAtPosition(i);
			if (value.getLong(value.getColumnIndex("_id")) == selectId2) {
				spin2.setSelection(i);
			}
		}

		// Osoba
		long selectId3 = getIntent().getLongExtra("osobyid", 1);
		for (int i = 0; i < spinosoby.getCount(); i++) {
			Cursor value = (Cursor) spinosoby.getItemAtPosition(i);
			if (value.getLong(value.getColumnIndex("_id")) == selectId3) {
				spinosoby.setSelection(i);
			}
		}

		// The description, amount and date of the row being edited.
		opis.setText(getIntent().getStringExtra("opis"));
		kwotae.setText(getIntent().getStringExtra("kwota"));
		kwotae.setSelection(kwotae.getText().length());
		data.setText(getIntent().getStringExtra("data"));
		sdata = data.getText().toString();

		buttonKategoria.setOnClickListener(this);
		buttonKalk.setOnClickListener(this);
		data.setOnClickListener(this);
		spin.setOnItemSelectedListener(this);
		opis.setOnTouchListener(this);
		kwotae.setOnTouchListener(this);

		// Hides the keyboard. Returning false lets the spinner still handle the touch and open.
		spin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});

		//Motywy
		if (themeString.equals("1")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
		} else if (themeString.equals("2")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
		} else if (themeString.equals("3")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
		} else if (themeString.equals("4")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
		} else if (themeString.equals("5")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
		}else if (themeString.equals("6")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
		}else if (themeString.equals("7")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
		}else if (themeString.equals("8")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
		}
	}

	/**
	 * Builds the category, account and person spinner adapters. All categories are listed,
	 * archived ones too, so the row's own category can always be selected. It is called again
	 * after a category is added so the new row appears.
	 */
	private void pobierzDaneSpinnera() {

		SharedPreferences wezUst = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		String check = wezUst.getString("sortkat", "0");

		Cursor cursor;
		if (check.contentEquals("0")) {
			cursor = db.pobierzKategorie(null);
		} else
			cursor = db.pobierzKategorie("archw, kategoria");
		startManagingCursor(cursor);
		// Mapowanie
		String[] from = new String[] { BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_KOLOR,BazaWydatkow.KEY_KATEGORIA};
		int[] to = new int[] { android.R.id.text1,R.id.lkata, R.id.lkat};

		kat = new SimpleCursorAdapter(this, R.layout.spinnerwyglad, cursor,
				from, to);
		kat.setDropDownViewResource(R.layout.spindropdownkolory);

		kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor, int i) {
				// Column 6 of pobierzKategorie is the colour (KEY_KOLOR).
				int columnIndex = cursor
						.getColumnIndex(BazaWydatkow.KEY_KOLOR);
				if (i == columnIndex) {
					String colorcode = cursor.getString(6);
					RelativeLayout buton = (RelativeLayout) view;
					buton.setBackgroundColor(Color.parseColor(colorcode));
					return true;
				} else if (view.getId() == R.id.lkat) {
					String colorcode = cursor.getString(6);
					final float scale = getResources().getDisplayMetrics().density;
					// A white category gets no left margin; every other colour gets 8 dp.
					int margin = colorcode.equals("#ffffff") ? 0 : (int) (8 * scale);
					RelativeLayout buton = (RelativeLayout) view;
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
					params.setMargins(margin, 0, 0, 0);
					buton.setLayoutParams(params);
					buton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
					return true;
				}
				return false;
			}
		});
		spin.setAdapter(kat);

		Cursor cursor2 = db.pobierzKonta();
		startManagingCursor(cursor2);

		String[] from2 = new String[] { "nazwa_konta" };
		int[] to2 = new int[] { android.R.id.text1 };

		konto = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto,
				cursor2, from2, to2);
		konto.setDropDownViewResource(R.layout.dropdownspinner);
		spin2.setAdapter(konto);
		spin2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		// osoby
		Cursor cursor3 = db.pobierzOsoby();
		startManagingCursor(cursor3);

		String[] from3 = new String[] { "nazwa_osoby" };
		int[] to3 = new int[] { android.R.id.text1 };

		scosoby = new SimpleCursorAdapter(this, R.layout.spinnerwygladkonto,
				cursor3, from3, to3);
		scosoby.setDropDownViewResource(R.layout.dropdownspinner);
		spinosoby.setAdapter(scosoby);
		spinosoby.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
	}

	/**
	 * Handles taps on the clear icon of the amount, description and new-category fields. The two
	 * category fields exist only while the category dialog is open.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		EditText field;
		switch (v.getId()) {
		// Akcje Drawableright
		case R.id.etWKwotae:
			field = kwotae;
			break;
		case R.id.etWOpise:
			field = opis;
			break;
		case R.id.etKategoria:
			field = kategoria;
			break;
		case R.id.etKategoriakd:
			field = kategoriakd;
			break;
		default:
			return false;
		}
		// A release over the right-hand compound drawable clears the field, reopens the keyboard
		// and consumes the touch. Any other touch returns false so normal editing continues.
		if (event.getAction() == MotionEvent.ACTION_UP && field.getCompoundDrawables()[2] != null
				&& event.getX() >= (field.getWidth() - field.getCompoundDrawables()[2].getBounds().width())) {
			field.setText("");
			field.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
			return true;
		}
		return false;
	}

	/**
	 * With pref "opis" at "0" the description follows the category: it is replaced by the
	 * category name when it is empty or is itself a category name. Typed text, and the row's own
	 * description on the first selection, are kept. The amount is never replaced here.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.sKat) {
			Cursor cursor1 = (Cursor) spin.getSelectedItem();
			cursor1.moveToPosition(position);
			String idw = cursor1.getString(1);

			SharedPreferences wezUst = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			String opisw = wezUst.getString("opis", "0");
			if (opisw.contentEquals("0")) {
				sopis = opis.getText().toString();
				try {
					// Throws when the text is not a category name.
					sopiss = db.wezNazweKategorii(sopis);
				} catch (Exception e) {
					sopiss = "";
				}
				if (sopis.equals("") || sopis.equals(sopiss)) {
					opis.setText(idw);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bWydDodKat:

			AlertDialog.Builder builder = MyDialogDK.create(this,
					getLayoutInflater(), R.string.dodkat);
			builder.setPositiveButton(getString(R.string.zapisz),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			builder.setNegativeButton(getString(R.string.anuluj),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							categoryDialog.cancel();
						}
					});
			categoryDialog = builder.create();
			categoryDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			categoryDialog.show();

			kategoria = (EditText) categoryDialog
					.findViewById(R.id.etKategoria);
			kategoriakd = (EditText) categoryDialog
					.findViewById(R.id.etKategoriakd);
			colorButton = (Button) categoryDialog.findViewById(R.id.kolor);
			colorButton.setOnClickListener(this);

			kategoria.setOnTouchListener(this);
			kategoriakd.setOnTouchListener(this);
			singleTypeCheckBox = (CheckBox) categoryDialog
					.findViewById(R.id.checkBox1);
			otherTypeCheckBox = (CheckBox) categoryDialog
					.findViewById(R.id.checkBox2);

			positive_button = categoryDialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			// Id 2 routes the save button to case 2 below, after show(), so the dialog stays open
			// when validation fails.
			positive_button.setId(2);
			positive_button.setOnClickListener(this);
			singleTypeCheckBox.setOnCheckedChangeListener(this);
			otherTypeCheckBox.setOnCheckedChangeListener(this);

			break;

		case 2:

			// Nothing is saved unless one of the two type boxes is ticked. "S" wins when checked.
			if (singleTypeCheckBox.isChecked() || otherTypeCheckBox.isChecked()){
				if(singleTypeCheckBox.isChecked()){
					rodzajk = "S";
				} else {
					rodzajk = "Z";
				}
				String knazwa = kategoria.getText().toString().replace("'", "`");
				String kwota = kategoriakd.getText().toString();
				// The picked colour is the button's text colour; substring(2) drops the alpha byte.
				final String hex2 = "#"+ Integer.toHexString(colorButton.getCurrentTextColor()).substring ( 2 );

				// A category needs a name and a colour other than #374c90. An empty default amount
				// is stored as null.
				if (!knazwa.equals("") & kwota.equals("") & !hex2.equals("#374c90")) {
					db.dodajKategorie(knazwa, null,rodzajk,hex2);
					categoryDialog.cancel();
					pobierzDaneSpinnera();
					spin.setSelection(Utils.pozycjaKategorii(spin, knazwa));
					opis.setText(knazwa);
				} else if (!knazwa.equals("") & !kwota.equals("") & !hex2.equals("#374c90")) {
					Double kwotat = Utils.kwota(this, kwota);
					if (kwotat == null) {
						break;
					}
					kwotat = (double) Math.round(kwotat * 100) / 100;
					db.dodajKategorie(knazwa, kwotat,rodzajk,hex2);
					categoryDialog.cancel();
					pobierzDaneSpinnera();
					spin.setSelection(Utils.pozycjaKategorii(spin, knazwa));
					opis.setText(knazwa);
				} else {
					Toast.makeText(this, R.string.podnazwe, Toast.LENGTH_LONG).show();
				}
			}
			break;

		case R.id.bKalk:
			try {
				// Opens the device calculator; when none can be found the exception is only logged.
				startActivity(Intent.makeMainSelectorActivity(
						Intent.ACTION_MAIN,
						Intent.CATEGORY_APP_CALCULATOR).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.bWydDodDat:
			View layout = this.getLayoutInflater().inflate(
					R.layout.wybierzdate, null);
			dpdata = (DatePicker) layout.findViewById(R.id.dpData);
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setView(layout);
			builder2.setTitle(R.string.wdate);
			dateDialog = builder2.create();
			dateDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.wybierz),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getString(R.string.anuluj),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dateDialog.cancel();
						}
					});

			dateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(final DialogInterface dialog) {
					// Id 3 routes the positive button to case 3 below.
					buttonc = dateDialog.getButton(DialogInterface.BUTTON_POSITIVE);
					buttonc.setId(3);
					buttonc.setOnClickListener(Ewydatek.this);
				}
			});

			dateDialog.show();

			break;
		case 3:
			final String[] dpDay = new String[] { "00", "01", "02", "03",
					"04", "05", "06", "07", "08", "09", "10", "11", "12", "13",
					"14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
					"24", "25", "26", "27", "28", "29", "30", "31" };
			final String[] dpMonth = new String[] { "01", "02", "03", "04",
					"05", "06", "07", "08", "09", "10", "11", "12" };
			// getMonth() is zero-based; dpDay[0] is a placeholder for the 1-based day.
			String xdata = dpdata.getYear() + "-" + dpMonth[dpdata.getMonth()] + "-" + dpDay[dpdata.getDayOfMonth()];
			data.setText(xdata);
			sdata = data.getText().toString();
			dateDialog.cancel();
			break;

		case R.id.kolor:
			ColorPickerDialog cpickdialog = new ColorPickerDialog(Ewydatek.this);
			cpickdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cpickdialog.show();
			cpickdialog.setOnColorPickedListener(this);

			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
		case R.id.mCancel:
			wrocDoListy();
			break;
		case R.id.mOk:
			try {
				// Column 1 holds the category name, which wezIdKateg maps back to an id. Column 0
				// of the account and person cursors is their id.
				Cursor cursor = (Cursor) spin.getSelectedItem();
				cursor.moveToPosition(spin.getSelectedItemPosition());
				kateg = cursor.getString(1);

				Cursor cursorc = (Cursor) spin2.getSelectedItem();
				cursorc.moveToPosition(spin2.getSelectedItemPosition());
				long kontoi = cursorc.getLong(0);

				//osoby
				Cursor cursoro = (Cursor) spinosoby.getSelectedItem();
				cursoro.moveToPosition(spinosoby.getSelectedItemPosition());
				long osobyi = cursoro.getLong(0);

				// The row to update; the callers always send "id".
				long rowId = getIntent().getLongExtra("id", 1);
				String kateg1 = db.wezIdKateg(kateg);
				// An empty description is saved as "--".
				String opis1 = (opis.getText().toString().equals("")) ? "--"
						: opis.getText().toString();
				// An empty or non-numeric amount throws, and the toast below is shown.
				Double kwota1 = (double) Math
						.round(Double.parseDouble(kwotae.getText().toString()) * 100) / 100;
				db.updateWydatek(rowId, kateg1, opis1, kwota1, sdata, kontoi, osobyi);
				wrocDoListy();

			} catch (Exception e) {
				Toast.makeText(this, R.string.niewypelniono,
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The shared menu is reused; only OK and Cancel are shown here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);

		menu.findItem(R.id.mOk).setVisible(true);
		menu.findItem(R.id.mCancel).setVisible(true);
		menu.findItem(R.id.mDodaj).setVisible(false);
		menu.findItem(R.id.mfiltruj).setVisible(false);
		menu.findItem(R.id.mData).setVisible(false);
		menu.findItem(R.id.mInfo).setVisible(false);

		return true;
	}

	@Override
	public void onBackPressed() {
		wrocDoListy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * The caller finished itself before starting this screen, so the list is opened again, as
	 * Dwydatek.zakonczAktywnosc does: "list" 0 Wydatki, 1 Rap1Kat, 2 WydWgLimit, else Rap1dni.
	 */
	private void wrocDoListy() {
		wezUst = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		values = wezUst.getString("list", "0");
		if (values.contentEquals("0")) {
			startActivity(new Intent(this, Wydatki.class));
		} else if (values.contentEquals("1")) {
			startActivity(new Intent(this, Rap1Kat.class));
		} else if (values.contentEquals("2")) {
			startActivity(new Intent(this, WydWgLimit.class));
		} else {
			startActivity(new Intent(this, Rap1dni.class));
		}
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the two type boxes mutually exclusive while still allowing both to be unchecked.
		if (isChecked) {
			if (buttonView == singleTypeCheckBox) {
				otherTypeCheckBox.setChecked(false);
			}
			if (buttonView == otherTypeCheckBox) {
				singleTypeCheckBox.setChecked(false);
			}
		}
	}

	@Override
	public void colorPicked(int pickedColor) {
		// White is shown with a drawable background; the text colour, read back on save, is
		// still set.
		if(pickedColor!=Color.parseColor("#ffffff")){
			colorButton.setTextColor(pickedColor);
			colorButton.setBackgroundColor(pickedColor);
		} else {
			colorButton.setTextColor(Color.parseColor("#ffffff"));
			colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));
		}
	}

}
