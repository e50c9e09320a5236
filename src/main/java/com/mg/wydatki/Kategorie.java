/*
 * Shows the expense categories stored in BazaWydatkow as a list and lets the user add, edit,
 * delete, archive, move and flag them. pokazKategorie builds a fresh managed cursor and
 * SimpleCursorAdapter whose ViewBinder turns raw columns into colours, labels and formatted
 * amounts, and every change through the database is followed by another pokazKategorie call to
 * redraw the list. Adding and editing share one dialog layout, one set of view fields and one
 * onClick handler, which tells them apart by the id given to the positive button (1 for add, 2 for
 * edit). Editing needs the bundle bb to be filled by the context menu before the edit dialog
 * opens.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;

/**
 * One activity acts as the click, checkbox, touch and colour-picker listener for the add and edit
 * dialogs, so the view fields below always point at the dialog that was opened last.
 */
public class Kategorie extends AppCompatActivity implements View.OnClickListener, 
			CompoundButton.OnCheckedChangeListener, View.OnTouchListener, ColorPickerDialog.OnColorPickedListener
			{
	private BazaWydatkow db;
	/**
	 * Carries the chosen category's id, name, default value, kind, colour and list position from
	 * the context menu's edit action to edycjaKategorii and on to the save branch for id 2 in
	 * onClick.
	 */
	Bundle bb;
	Long id;
	String skateg;
	String sdomyslnaw;
	String rodzajk;
	String skolor;
	EditText kategoria, kategoriae, kategoriakd;
	Button positive_button, negative_button;
	CheckBox cb1, cb2;
	NumberFormat nf;
	ColorPickerDialog.OnColorPickedListener colorPickedListener;
	Toolbar toolbar;
	ActionBar actionBar;
	SimpleCursorAdapter kat;
	Button colorButton;
	AlertDialog secondDialog;
	ListView listaKategorie;
	Button buttona;
	Button buttonb;
	private static final int DIAL_ADD = 0;		
	/**
	 * Context menu item ids; onContextItemSelected switches on them, and MOVE_ID and OPIS_ID share
	 * the display order 3.
	 */
	private static final int DELETE_ID = Menu.FIRST;
	private static final int EDIT_ID = Menu.FIRST + 1;
	private static final int ARCHIV_ID = Menu.FIRST + 2;
	private static final int MOVE_ID = Menu.FIRST + 3;
	private static final int OPIS_ID = Menu.FIRST + 4;

	
	/**
	 * bb is created here, so it exists before any context menu action writes to it.
	 */
	public Kategorie() {
		bb = new Bundle();
	}
	
	

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //zablokowanie rotacji ekranu
    	db = new BazaWydatkow(this);
	    db.open();
	    this.overridePendingTransition(0, 0);
	    // The helper applies a theme first, then the "theme" preference (default "1") overrides it
	    // for values "1" to "8"; any other value keeps whatever the helper set.
	    Utils.onActivityCreateSetTheme(this);
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    String theme = prefs.getString("theme", "1");
	    if (theme.equals("1")) {
			setTheme(R.style.AppTheme);
			}
	    else  if (theme.equals("2")) {
			setTheme(R.style.AppTheme2);
			}
	    else if (theme.equals("3")) {
			setTheme(R.style.AppTheme3);
		} 
	    else if (theme.equals("4")) {
			setTheme(R.style.AppTheme4);
			}
	    else if (theme.equals("5")) {
	    	 setTheme(R.style.AppTheme5);
	    }
	    else if (theme.equals("6")) {
	    	setTheme(R.style.AppTheme6);
	    }
	    else if (theme.equals("7")) {
	    	setTheme(R.style.AppTheme7);
	    }
	    else if (theme.equals("8")) {
	    	setTheme(R.style.AppTheme8);
	    }
    	// setContentView comes after the setTheme calls so the chosen style applies to the
    	// inflated layout.
    	setContentView(R.layout.listakategorii);
    	
    	String tytul = getResources().getString(R.string.kategoriew);
    	toolbar = (Toolbar) findViewById(R.id.toolbar);
    	toolbar.setTitleTextColor(0xFFFFFFFF);
    	setSupportActionBar(toolbar);
    	// The title comes from a string resource and the home button is shown as "up", which
    	// onOptionsItemSelected handles by finishing.
    	final ActionBar ab = getSupportActionBar();
    	ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
    	ab.setTitle(tytul);
    	
    	// The list is registered for the context menu, so a long press on a row opens
    	// onCreateContextMenu and the row's id and position reach onContextItemSelected.
    	listaKategorie = (ListView)findViewById(android.R.id.list);
    	registerForContextMenu(listaKategorie);  //do menu kontekstowego
    	//Wypełnienie listy kategorii
    	pokazKategorie();
    	
    	// Repeats the theme choice to colour the toolbar with the matching primary colour; unknown
    	// theme values leave the toolbar colour from the layout.
    	if (theme.equals("1")) {
    		 toolbar.setBackgroundColor(getResources().getColor(R.color.primary)); 
    		}
	    else  if (theme.equals("2")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary2)); 
	    }
	    else if (theme.equals("3")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
		} 
	    else if (theme.equals("4")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary4)); 
		}
	    else if (theme.equals("5")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary5)); 
	    }
	    else if (theme.equals("6")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary6)); 
	    }
	    else if (theme.equals("7")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary7)); 
	    }
	    else if (theme.equals("8")) {
	    	toolbar.setBackgroundColor(getResources().getColor(R.color.primary8)); 
	    }
    	
    }

	   
	 /**
	  * Queries all categories, binds them to the list and scrolls to the top; callers that need
	  * the old spot call setSelection again afterwards.
	  */
	 public void pokazKategorie() {
		 String sort = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("sortkat", "0");
		 SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			
			Cursor cursor = null;
			//pobranie listy z bazy danych
			if (sort.contentEquals("0")) {
				cursor = db.pobierzKategorie(null);
			}
			else {
				cursor = db.pobierzKategorie("archw, kategoria");
			}
			// Lets the activity manage the cursor's lifecycle; each call makes a new cursor and a
			// new adapter.
			startManagingCursor(cursor);
			
			//zdefiniowanie atrybutów do parsowania danych
			String[] dane = new String[] { BazaWydatkow.KEY_KATEGORIA, BazaWydatkow.KEY_DOMYSLNAW, BazaWydatkow.KEY_ARCHW,
					BazaWydatkow.KEY_POZAW, BazaWydatkow.KEY_RODZAJ, BazaWydatkow.KEY_KOLOR, BazaWydatkow.KEY_KATEGORIA};
			// KEY_KATEGORIA is mapped twice: text1kat gets the default text binding, while lkat is
			// only styled by the binder below; KEY_KOLOR goes to the lkata layout.
			int[] ids = new int[] { R.id.text1kat, R.id.text2kat, R.id.texta2, R.id.texta2op, R.id.texta2pr, R.id.lkata, R.id.lkat };
			
			kat = new SimpleCursorAdapter(this, R.layout.wpisykategoriew, cursor, dane, ids);
			//Ustalanie kolorów i wartości dla kategorii
			kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

				// Returning true means this view has been fully handled here, while false lets the
				// adapter set the column text as usual. The binder reads the colour and kind by
				// fixed positions 6 and 5, so it depends on the query's column order.
				@Override
				public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
					// The lkata row layout gets the category colour as its background, for example
					// "#1e88e5".
					if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLOR)) {
						String kol = cursor.getString(6);
						RelativeLayout rl = (RelativeLayout) view;
						rl.setBackgroundColor(Color.parseColor(kol));
						return true;
					}
					else if (view.getId()==R.id.lkat) {
						String kol = cursor.getString(6);
						final float scale = getResources().getDisplayMetrics().density;
						int pixels = (int) (8 * scale);
						if (!kol.equals("#ffffff")) {
						RelativeLayout rl = (RelativeLayout) view;
						RelativeLayout.LayoutParams lpa = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						lpa.setMargins(pixels, 0, 0, 0);
						rl.setLayoutParams(lpa);
						rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}
						else {
								RelativeLayout rl = (RelativeLayout) view;
								RelativeLayout.LayoutParams lpa = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
								lpa.setMargins(0, 0, 0, 0);
								rl.setLayoutParams(lpa);
								rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
						}
						return true;
					}
					else if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_RODZAJ)) {
						String s = cursor.getString(5);
						TextView tv = (TextView) view;
						if (s.equals("S")) {
							tv.setText(R.string.rodzajstaly);
						}
						else {
							tv.setText(R.string.rodzajzmienny);
						}
						return true;
					}
					else if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_ARCHW)) {
							boolean isNull = cursor.isNull(columnIndex);
							TextView tv = (TextView) view;
							if (!isNull) {
								tv.setText(R.string.tak);
							}
							else {
								tv.setText(R.string.nie);
							}
							return true;
						}
					else if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_POZAW)) {
							boolean isNull = cursor.isNull(columnIndex);
							TextView tv = (TextView) view;
							if (!isNull) {
								tv.setText(R.string.tak);
							}
							else {
								tv.setText(R.string.nie);
							}
							return true;
						}
					else if (columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_DOMYSLNAW)) {
						boolean isNull = cursor.isNull(columnIndex);
						TextView tv = (TextView) view;
						if (!isNull) {
							ustawieniaFormatuLiczb(); //ustawienie formatu dla prezentowanych kwot
							Double cenaA = cursor.getDouble(columnIndex);
							if (cenaA > 0 ) {
								tv.setText(nf.format(cenaA));
							}       
							else {
								tv.setText("--");
							}
								}
						else {
							tv.setText("--");
						}
						return true;
					}
					// Any other column (the name in text1kat) falls back to the adapter's own text
					// binding.
					return false;
				}
			});
			listaKategorie.setAdapter(kat);
			// Jumps the list back to the first row after each rebind.
			listaKategorie.setSelection(0);
	}
	 
	 //Ustawienie formatu liczb z dwoma miejscami po przecinku.
			private void ustawieniaFormatuLiczb() {
				// Builds a new formatter in the default locale with exactly two decimal places and
				// thousands grouping; the binder calls this before each amount it formats.
				nf = NumberFormat.getInstance();	
				nf.setMinimumFractionDigits(2);
				nf.setMaximumFractionDigits(2);
				nf.setGroupingUsed(true); 
				
			}
			
			
	//menu
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
		 	getMenuInflater().inflate(R.menu.activity_main, menu);
		 	MenuItem mDodaj = menu.findItem(R.id.mDodaj);
	    	MenuItem mfiltruj = menu.findItem(R.id.mfiltruj);
	    	MenuItem mData = menu.findItem(R.id.mData);
	    	// The shared menu resource is reused here with only the add action visible.
	    	mDodaj.setVisible(true);
	    	mfiltruj.setVisible(false);
	    	mData.setVisible(false);
		    return true;
		    }

	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Home closes the activity; mDodaj opens the add dialog. Both still go on to the
			// superclass.
			switch(item.getItemId()) {
			
			case android.R.id.home:
				this.finish();
				break;
			case R.id.mDodaj:{
				oknoDodajKategorie();
				break;
			}
			}
			return super.onOptionsItemSelected(item);
		}
			
	 /**
	  * Holds whichever add or edit dialog is open now; the negative button listeners and the save
	  * branches cancel it through this field.
	  */
	 AlertDialog categoryDialog;
	 //dialog dodawania kategorii
	 public void oknoDodajKategorie() {
			 //tworzę na podstawie mojego dialogu
		 AlertDialog.Builder mbuilder =  MyDialogDK.create(this, getLayoutInflater(), R.string.dodkat);
            // The builder's listener does nothing; after show the positive button gets this
            // activity as its click listener. Replacing the listener stops AlertDialog from
            // closing the dialog on its own, so the dialog stays open when input is rejected.
            mbuilder.setPositiveButton(getString(R.string.zapisz), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
            	});
		 	
            // Cancel closes the dialog through the field, which at this point is the dialog being
            // built.
            mbuilder.setNegativeButton(getString(R.string.anuluj), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					categoryDialog.cancel();
				}
            	});
			 // The dialog is shown before findViewById, because its content views only exist after
			 // show.
			 categoryDialog = mbuilder.create();
				categoryDialog.show();
			// These fields are read later by onClick, onTouch and colorPicked, so they must be set
			// again for every new dialog.
			kategoria = (EditText)categoryDialog.findViewById(R.id.etKategoria);
			kategoriakd = (EditText)categoryDialog.findViewById(R.id.etKategoriakd);
			colorButton = (Button)categoryDialog.findViewById(R.id.kolor);
			colorButton.setOnClickListener(this);
			
	        kategoria.setOnTouchListener(this);
	        kategoriakd.setOnTouchListener(this);
			cb1 = (CheckBox)categoryDialog.findViewById(R.id.checkBox1);
			cb2 = (CheckBox)categoryDialog.findViewById(R.id.checkBox2);
	        kategoria.requestFocus();
	        // Keeps the soft keyboard open while the dialog is up, with the name field focused.
	        categoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	        negative_button = categoryDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	        positive_button = categoryDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	        // Id 1 sends the save click to the add branch of onClick; the edit dialog uses 2.
	        positive_button.setId(1);
	     	positive_button.setOnClickListener(this); 
	     	
	     	cb1.setOnCheckedChangeListener(this);
	     	cb2.setOnCheckedChangeListener(this);
	 }
	 
	 
	 /**
	  * Handles the colour button and both save actions; the save branches read the dialog fields
	  * that were set when the dialog was opened.
	  */
	 @Override
		public void onClick(View v) {
		 switch (v.getId()){
		 // The picker reports back through colorPicked, which paints colorButton with the chosen
		 // colour.
		 case R.id.kolor: {	
			ColorPickerDialog ppd=new ColorPickerDialog(this);
		    ppd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    ppd.show();
		    ppd.setOnColorPickedListener(this);
			 break;
			    }
		 case 1: {
			 // If neither kind box is checked the click does nothing, with no message; cb1 means
			 // kind "S" and cb2 means "Z".
			 if (cb1.isChecked() ||cb2.isChecked() ){
				if (cb1.isChecked()){rodzajk = "S";} else { rodzajk = "Z";} //rodzaj
				 
				 // Apostrophes in the name are replaced with backticks before the name is stored.
				 String nazwa = kategoria.getText().toString().replace("'", "`");
				 String domyslnaw = kategoriakd.getText().toString();
				 // The colour is taken from the button's text colour, which colorPicked and
				 // edycjaKategorii set. toHexString of an opaque colour such as 0xFF1E88E5 gives
				 // "ff1e88e5", and substring(2) removes the alpha, leaving "#1e88e5".
				 String kolor = "#"+Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);
				 
				 // Adding needs a non-empty name and a colour other than "#374c90"; otherwise the
				 // podnazwe toast is shown and the dialog stays open.
				 if (!nazwa.equals("") & !kolor.equals("#374c90")) { //kolor, nazwa
					 if (domyslnaw.equals("")) { //, wartoś domyślna
								db.dodajKategorie(nazwa, null, rodzajk, kolor);
								categoryDialog.cancel();
								pokazKategorie();
							}
					   else {	 //       nazwa, wartosc				
						// A null from Utils.kwota ends the branch and leaves the dialog open so
						// the value can be corrected.
						Double watdom = Utils.kwota(this, domyslnaw);
						if (watdom == null) {
							break;
						}
						// Rounds to cents half up, for example 7.125 becomes 712.5, then 713, then
						// 7.13.
						watdom = Math.round(watdom * 100.00)/ 100.00;
						  db.dodajKategorie(nazwa, watdom, rodzajk, kolor);
						  categoryDialog.cancel();
				  		  pokazKategorie();
							}  
						} 
			      else { //kolor, nazwa
		    	  	Toast.makeText(this, R.string.podnazwe, Toast.LENGTH_LONG).show();
		      			}
		 	}
		  break;
		 }
		 // Saves an edit to the category whose id and list position were stored in bb by the
		 // context menu.
		 case 2 : {  //edycja
			 if (cb1.isChecked() ||cb2.isChecked() ){
			 if (cb1.isChecked()){rodzajk = "S";} else { rodzajk = "Z";} //rodzaj
			  // bb still holds the values from the last edit action, so this branch depends on
			  // EDIT_ID having filled it before this dialog opened.
			  id = bb.getLong("id");
			  skateg = kategoria.getText().toString().replace("'", "`");
			  String domyslnaw = kategoriakd.getText().toString();
			  int zaznaczenie = bb.getInt("pozycja");
			  String kolor = "#"+Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);
			  
			  
			  // An empty default value calls updateKategoria2 without an amount; a non-empty one
			  // is parsed, rounded to cents as in the add branch, and passed to updateKategoria.
			  // Unlike the add branch, no colour is rejected here.
			  if (!skateg.equals("") & domyslnaw.equals("")) {//edycja bez war_dom
				  db.updateKategoria2(id, skateg, rodzajk, kolor);
					categoryDialog.cancel();
					pokazKategorie();
					// Restores the scroll position that the rebuild reset to 0.
					listaKategorie.setSelection(zaznaczenie);
				} else if (!skateg.equals("") & !domyslnaw.equals("") ) { //edycja z war_dom
		    				
				  Double watdom = Utils.kwota(this, domyslnaw);
				  if (watdom == null) {
					  break;
				  }
				  watdom = Math.round(watdom * 100.00) / 100.00;
				  db.updateKategoria(id,skateg, watdom, rodzajk, kolor);
		    			categoryDialog.cancel();
		    			pokazKategorie();
		    			listaKategorie.setSelection(zaznaczenie);
		    			}  else {
		    				Toast.makeText(this, R.string.podnazwe, Toast.LENGTH_LONG).show();
		    								}
		 }
			break;
		  }
		 }
	 }


	    /**
	     * Every row offers the same five actions: delete, edit, archive toggle, move and
	     * forced-description toggle.
	     */
	    @Override
 		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
 			super.onCreateContextMenu(menu, v, menuInfo);
 			menu.add(0,DELETE_ID, 0, R.string.menu_del_c);
 			menu.add(0,EDIT_ID, 1, R.string.menu_edit_c);
 			menu.add(0,ARCHIV_ID, 2, R.string.archiwalna);
 			menu.add(0,MOVE_ID, 3, R.string.przenies);
 			menu.add(0,OPIS_ID, 3, R.string.wymusopis);
 		}



	/**
	 * info.id is the row id the cursor adapter gives for the pressed row, and info.position is its
	 * place in the list.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		 AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		 String archw;
		 Intent intent;
    	switch (item.getItemId()) {
        case DELETE_ID: {
        	// Any exception from the delete shows the istnieja toast, and the list is rebuilt
        	// either way.
        	try {  
        	db.usunKategorie(info.id);
        } catch (Exception e)  {
        Toast.makeText(this, R.string.istnieja, Toast.LENGTH_LONG).show(); 
        	}
        	pokazKategorie();
            return true;
        }
        // Loads the row's current values into bb before opening the edit dialog, which reads them
        // back.
        case EDIT_ID: {
        	bb.putString("kategoria", db.wezKategorie(info.id));
            bb.putLong("id", info.id);
            bb.putString("dw", db.wezDomW(info.id));
            bb.putString("rodzaj", db.wezKategorieRodzaj(info.id));
            bb.putString("kolor", db.wezKategorieKolor(info.id));
            bb.putInt("pozycja", info.position);
            edycjaKategorii();
            return true;
        }
        // Toggles the archive flag: "N" sets it to yes, any other value sets it to no, and the
        // list is rebuilt and scrolled back to the row.
        case ARCHIV_ID: {
        	String sczyarch;
        	//sprawdzenie co jest ustawione dla archiwalnego
        	sczyarch = db.sprArchW(info.id);
        	if (sczyarch.equals("N")) {
        		//ustaw archw* na "T" (TAK JEST ARCHIWALNA)
        		db.ustawArchWTak(info.id);
        		pokazKategorie();
        		listaKategorie.setSelection(info.position);
        	}
        	else 
        	{
        		//ustaw NIE
        		db.ustawArchWNie(info.id);
        		pokazKategorie();
        		listaKategorie.setSelection(info.position);
        	}
        	return true;
        }
        // Finishes this screen and opens Movewydatek with the category id and name as extras.
        case MOVE_ID: {
        	this.finish();
        	intent = new Intent(this, Movewydatek.class);
        	intent.putExtra("idmove",info.id);  //przekazuję id z kategorii
        	archw = db.wezKategorie(info.id);
        	intent.putExtra("kategoriamove",archw);
        	this.startActivity(intent);
        	return true;
        }
        // Toggles the forced-description flag in the same way as the archive toggle, with "N"
        // switching it on.
        case OPIS_ID: {
        	String sopisy;
        	//sprawdzenie co jest ustawione dla opisu
        	sopisy = db.sprOpisW(info.id);
        	if (sopisy.equals("N")) {
        		//ustaw opisw na "T" (TAK muszą być opisy)
        		db.ustawOpisWTak(info.id);
        		pokazKategorie();
        		listaKategorie.setSelection(info.position);
        	}
        	else 
        	{
        		//ustaw NIE
        		db.ustawOpisWNie(info.id);
        		pokazKategorie();
        		listaKategorie.setSelection(info.position);
        	}
        	return true;
        }
    	}
  return super.onContextItemSelected(item);
} 
	
	/**
	 * Builds the same dialog as oknoDodajKategorie but fills it from bb and tags the positive
	 * button with id 2.
	 */
	private void edycjaKategorii()
	 {
		 android.app.AlertDialog.Builder mbuilder =  MyDialogDK.create(this, getLayoutInflater(), R.string.edkat);
            mbuilder.setPositiveButton(getString(R.string.zapisz), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
            	});
		 	
            mbuilder.setNegativeButton(getString(R.string.anuluj), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					categoryDialog.cancel();
				}
            	});
			 categoryDialog = mbuilder.create();
				categoryDialog.show();
	        
	        	kategoria = (EditText)categoryDialog.findViewById(R.id.etKategoria);
				kategoriakd = (EditText)categoryDialog.findViewById(R.id.etKategoriakd);
				colorButton = (Button)categoryDialog.findViewById(R.id.kolor);
				colorButton.setOnClickListener(this);
				
		        kategoria.setOnTouchListener(this);
		        kategoriakd.setOnTouchListener(this);
				cb1 = (CheckBox)categoryDialog.findViewById(R.id.checkBox1);
				cb2 = (CheckBox)categoryDialog.findViewById(R.id.checkBox2);
	        // White gets the kkolor drawable instead of a plain background, but the text colour is
	        // always set, because the save branch reads the colour from the text colour.
	        skolor = bb.getString("kolor");
    		if (!skolor.equals("#ffffff")){
    			colorButton.setTextColor(Color.parseColor(skolor));
    			colorButton.setBackgroundColor(Color.parseColor(skolor));}
				else {
					colorButton.setTextColor(Color.parseColor(skolor));
					colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));		
				}
			skateg = bb.getString("kategoria");
			kategoria.setText(skateg);
			sdomyslnaw = bb.getString("dw");
	        kategoriakd.setText(sdomyslnaw);
	        // Kind "S" checks cb1 and any other kind checks cb2.
	        if(bb.getString("rodzaj").equals("S")) {
	        	cb1.setChecked(true);
	        	cb2.setChecked(false);}
	       else {
	        	cb1.setChecked(false);
	        	cb2.setChecked(true);
	        }
	        kategoria.requestFocus();
	        categoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	        // Puts the cursor after the existing name text.
	        kategoria.setSelection(kategoria.getText().length());
	        negative_button = categoryDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	        positive_button = categoryDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	        // Id 2 sends the save click to the edit branch of onClick.
	        positive_button.setId(2);
	     	positive_button.setOnClickListener(this); 
		    
	     	
	  	    cb1.setOnCheckedChangeListener(this);
	     	cb2.setOnCheckedChangeListener(this);
	 }     

	    /**
	     * The database opened in onCreate is closed here.
	     */
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			db.close();
		}

	    /**
	     * Finishing in onStop means leaving the screen ends the activity, so it is built again on
	     * the next visit.
	     */
	    @Override
		protected void onStop() {
			super.onStop();
			this.finish();
		}


	    		/**
	    		 * Makes the two kind boxes act like radio buttons: checking one unchecks the
	    		 * other. Unchecking never checks the other box, so both can end up empty, and then
	    		 * saving does nothing.
	    		 */
	    		@Override
	    		public void onCheckedChanged(
	    				CompoundButton buttonView,
	    				boolean isChecked) {
	    			if (isChecked) {
	    				if (buttonView == cb1) cb2.setChecked(false);
	    				if (buttonView == cb2) cb1.setChecked(false);
	    			}
	    		}
	    		
	    		/**
	    		 * A tap that ends on the right-hand compound drawable (index 2 of left, top,
	    		 * right, bottom) clears that field, focuses it and asks for the keyboard. Other
	    		 * touches return false and reach the EditText as usual.
	    		 */
	    		@SuppressWarnings("deprecation")
	    		@Override
	    		public boolean onTouch(View v, MotionEvent event) {
	    		      switch(v.getId()){
	    		      case R.id.etKategoria:{
	    		            final int DRAWABLE_RIGHT = 2;

	    		            if(event.getAction() == MotionEvent.ACTION_UP) {
	    		      		   // The hit test compares the touch x with the field width minus the
	    		      		   // drawable width; for a 600 px field with a 48 px icon, touches at
	    		      		   // x of 552 or more count.
	    		      		   if ((event.getX() >= (kategoria.getWidth() - kategoria.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) ) ){
	    		                        kategoria.setText("");
	    		                        kategoria.requestFocus();
	    		      		    InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
	    		      				im.showSoftInput(kategoria, 1);
	    		            return true;
	    		                    }else return false;
	    		            } else return false;
	    		        }
	    		      case R.id.etKategoriakd:{
	    		              final int DRAWABLE_RIGHT = 2;

	    		              if(event.getAction() == MotionEvent.ACTION_UP) {
	    		      		    if ((event.getX() >= (kategoriakd.getWidth() - kategoriakd.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) ) ){
	    		                          kategoriakd.setText("");
	    		                          kategoriakd.requestFocus();
	    		              InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
	    		      				im.showSoftInput(kategoriakd, 1);
	    		              return true;
	    		                      }else return false;
	    		                } else return false;
	    		          }
	    		      default: {
	    		          return false;
	    		          }
	    		      }}

				/**
				 * Stores the picked colour in the button's text colour for the save code and shows
				 * it as the background, except white, which is shown with the kkolor drawable.
				 */
				@Override
				public void colorPicked(int color) {
					if (color != Color.parseColor("#ffffff")){
	    				colorButton.setTextColor(color);
	    				colorButton.setBackgroundColor(color);
							}
	    			else {
	    					colorButton.setTextColor(Color.parseColor("#ffffff"));
	    					colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));		
	    			}
					
				}

	    		
}
