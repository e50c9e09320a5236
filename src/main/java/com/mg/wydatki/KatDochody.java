/*
 * Lists the stored income categories in a ListView and lets the user add, edit, delete, archive or
 * move them, with all data going through BazaWydatkow. onCreate opens the database, applies the
 * theme from the "theme" preference and calls pokazKategorie, which rebuilds the cursor adapter
 * after every change. The add and edit dialogs share the fields kategoria, kategoriakd,
 * colorButton and dialog, and each gives its positive button an id (1 or 2) so that the single
 * onClick can tell a save of a new category from a save of an edit. For an edit,
 * onContextItemSelected first fills the shared Bundle bb, then edycjaKategorii and onClick read
 * it. The chosen colour is kept as colorButton's text colour, set by colorPicked or by the edit
 * dialog, and onClick reads it back as a hex string.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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

public class KatDochody extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, ColorPickerDialog.OnColorPickedListener {

	/**
	 * Opened in onCreate and closed in onDestroy, so it must not be used after the activity is
	 * destroyed.
	 */
	private BazaWydatkow db;
    
  // ListView.
  ListView listaKategorie;
  /**
   * Replaced with a new adapter and a new cursor on every call to pokazKategorie.
   */
  SimpleCursorAdapter kat;
  /**
   * One Bundle instance reused for every edit: the context-menu edit handler overwrites its keys,
   * and values from an earlier edit remain until they are replaced.
   */
  Bundle bb = new Bundle();
  // Menu
  private static final int DIAL_ADD = 0;
  /**
   * Item ids for the context menu; onContextItemSelected matches on these ids, while the order of
   * the entries comes from the order argument in onCreateContextMenu.
   */
  private static final int DELETE_ID = Menu.FIRST;
  private static final int EDIT_ID = Menu.FIRST + 1;
  private static final int ARCHIV_ID = Menu.FIRST + 2;
  private static final int MOVE_ID = Menu.FIRST + 3;
  //wygląd
  Button colorButton, positive_button, negative_button;
  Long id;
  String skateg, sdomyslnaw, skolor;
  Toolbar toolbar;
  ActionBar actionBar;
  /**
   * Rebuilt by ustawieniaFormatuLiczb each time a non-null default amount is bound.
   */
  NumberFormat nf;
  // Dialog
  AlertDialog dialog;
  /**
   * Holds whichever add or edit dialog is open; it is replaced each time one opens and cancelled
   * by the negative button or after a successful save.
   */
  AlertDialog altDialog;
  // Wprowadzanie danych.
  EditText kategoria;
  EditText kategoriae;
  EditText kategoriakd;
  Button buttona, buttonb;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
     this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    db = new BazaWydatkow(this);
    db.open();
    this.overridePendingTransition(0,0);
    // setTheme has to run before setContentView so the layout inflates with the chosen style; a
    // preference value outside "1" to "8" keeps whatever theme Utils applied.
    Utils.onActivityCreateSetTheme(this);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    String theme = prefs.getString("theme", "1" );
     if(theme.equals("1")) {setTheme(R.style.AppTheme);}
    else if(theme.equals("2")) {setTheme(R.style.AppTheme2);}
    else if(theme.equals("3")) {setTheme(R.style.AppTheme3);}
    else if(theme.equals("4")) {setTheme(R.style.AppTheme4);}
    else if(theme.equals("5")) {setTheme(R.style.AppTheme5);}
    else if(theme.equals("6")) {setTheme(R.style.AppTheme6);}
    else if(theme.equals("7")) {setTheme(R.style.AppTheme7);}
    else if(theme.equals("8")) {setTheme(R.style.AppTheme8);}
    this.setContentView(R.layout.listakategorii);

       String tytul = getResources().getString(R.string.kategoried);
	  toolbar = (Toolbar) findViewById(R.id.toolbar);
	  toolbar.setTitleTextColor(Color.WHITE);
	  setSupportActionBar(toolbar);
	   
	    final ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setHomeButtonEnabled(true);
	    actionBar.setTitle(tytul);

    // Rejestracja menu kontekstowego
    listaKategorie = (ListView) findViewById(android.R.id.list);
    // A long press on a row now calls onCreateContextMenu, and its AdapterContextMenuInfo gives
    // the row id and position used in onContextItemSelected.
    registerForContextMenu(listaKategorie);

    // The database must already be open here, because pokazKategorie queries it at once.
    pokazKategorie();
    
    // The toolbar colour follows the same preference value as the theme; any other value keeps the
    // layout's default background.
    if (theme.equals("1")) {toolbar.setBackgroundColor(getResources().getColor(R.color.primary));}
    else if (theme.equals("2")) {toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));}
    else if (theme.equals("3")) {toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));}
    else if (theme.equals("4")) {toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));}
    else if (theme.equals("5")) {toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));}
    else if (theme.equals("6")) {toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));}
    else if (theme.equals("7")) {toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));}
    else if (theme.equals("8")) {toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));}
  }

  // Obsługa bazy.
  public void pokazKategorie() {
	  
	  SharedPreferences prefksiazka = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	  // With the default "0" the query gets a null order; any other value sorts by archd and then
	  // by kategoriad.
	  String sortkat = prefksiazka.getString("sortkat", "0" );
	  PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	  Cursor c = null;
	  if (sortkat.contentEquals("0")) {c = db.pobierzKategorieD(null);}
	  else{ c = db.pobierzKategorieD("archd, kategoriad"); }
      // The activity manages the cursor, so it is deactivated and requeried along with the
      // activity's lifecycle.
      startManagingCursor(c);
      // "kategoriad" appears twice: the first copy fills text1kat as plain text, and the second
      // reaches lkat, where the binder styles the row container instead of setting text.
      String[] from = new String[] { "kategoriad", BazaWydatkow.KEY_DOMYSLNAD, BazaWydatkow.KEY_ARCHD, BazaWydatkow.KEY_POZAD, BazaWydatkow.KEY_KOLORD, "kategoriad" };
      int[] to = new int[] { R.id.text1kat, R.id.text2kat, R.id.texta2, R.id.texta2p, R.id.lkata, R.id.lkat };
      kat = new SimpleCursorAdapter(this, R.layout.wpisykategorie, c, from, to);
      kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
          @Override
          public boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {
          	 
          		  // The colour string is read from fixed column position 5, so the query's column
          		  // order must put the colour there; Color.parseColor throws on a malformed value.
          		  if(columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_KOLORD)) { 
      				String col = cursor.getString(5);        				
      					((RelativeLayout) view).setBackgroundColor(Color.parseColor(col));
      					return true;
      				}
      			
          		  else if(view.getId() == R.id.lkat) {
         				String col = cursor.getString(5);
         				final float scale = getResources().getDisplayMetrics().density;
         				// 8dp in pixels: at density 2.0 this gives 16, so any colour other than
         				// white indents the container 16 px on the left, and white gets no margin.
         				int pixels = (int) (8 * scale);
         				if(!col.equals("#ffffff")){
         				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         				layoutParams.setMargins(pixels, 0, 0, 0);
         				((RelativeLayout)view).setLayoutParams(layoutParams);
         				((RelativeLayout)view).setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel)); }
         				
         				else{
         				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         				layoutParams.setMargins(0, 0, 0, 0);
         				((RelativeLayout)view).setLayoutParams(layoutParams);
         				((RelativeLayout)view).setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel)); }
         				
         			  // Returning true stops the adapter from writing the category name into the
         			  // container view.
         			  return true;
         				}
          	  
          	  else if(columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_ARCHD)) {
          		  		// A non-null archd value shows "tak" (archived), and null shows "nie".
          		  		boolean niejest = cursor.isNull(columnIndex);
          		       if(niejest == false) {  	  
          		      ((TextView) view).setText(R.string.tak);}
          		       else { ((TextView) view).setText(R.string.nie); }
          		       return true;
          		    }
          	  
          	  else if(columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_POZAD)) {
       		  		// The opposite of the archive column: a non-null pozad value shows "nie", and
       		  		// null shows "tak".
       		  		boolean niejest = cursor.isNull(columnIndex);
       		       if(niejest == false) {  	  
       		      ((TextView) view).setText(R.string.nie);}
       		       else { ((TextView) view).setText(R.string.tak); }
       		       return true;
       		    }
          	  else if(columnIndex == cursor.getColumnIndex(BazaWydatkow.KEY_DOMYSLNAD)) {
          		  		boolean niejest = cursor.isNull(columnIndex);
         		        if(niejest == false) {
         		        ustawieniaFormatuLiczb();
         		      	Double domyslna = cursor.getDouble(columnIndex);
         		      // Null, zero and negative defaults all show "--"; a positive value is
         		      // formatted with two decimals and grouping, for example 1234.5 becomes
         		      // "1,234.50" in an English locale.
         		      if(domyslna > 0){  
         		          ((TextView) view).setText(nf.format(domyslna));}
         		     else { ((TextView) view).setText("--");}}
         		      else {
         		    	 ((TextView) view).setText("--");
         		      }
         		    return true;
         		    }
          	  // Returning false lets SimpleCursorAdapter bind the remaining views, such as
          	  // text1kat, as plain text.
          	  return false;
          	    }
               });
      listaKategorie.setAdapter(kat);
      // Scrolls back to the top; callers that need to keep a row in view call setSelection again
      // after this method returns.
      listaKategorie.setSelection(0);
   }
  
  private void ustawieniaFormatuLiczb()
  {
    // Uses the default locale, so the separators follow the device settings; the fraction is fixed
    // at exactly two digits.
    nf = NumberFormat.getInstance();
    nf.setMinimumFractionDigits(2);
    nf.setMaximumFractionDigits(2);
    nf.setGroupingUsed(true);
  }
 
  // Menu.
  @Override
  public boolean onCreateOptionsMenu(Menu menu){
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.activity_main, menu);
    // The shared activity_main menu is reused, and only the add item is left visible in this
    // screen.
    MenuItem mMenus = (MenuItem) menu.findItem(R.id.mDodaj);
    MenuItem mMenusk = (MenuItem) menu.findItem(R.id.mfiltruj);
    MenuItem mMenusd = (MenuItem) menu.findItem(R.id.mData);
    mMenus.setVisible(true);
    mMenusk.setVisible(false);
    mMenusd.setVisible(false);
    return true; }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      
      // Both handled cases still return the superclass result.
      switch (item.getItemId()) {
          case android.R.id.home:
              finish();
              break;
           case R.id.mDodaj:
          oknoDodajKategorie();
      }

      return super.onOptionsItemSelected(item);
  }
  
  // Tworzenie okna dialogowego.
  public void oknoDodajKategorie() {
      // MyDialogDKD.create supplies a builder that already holds the category-form layout and the
      // given title.
      final AlertDialog.Builder builder = MyDialogDKD.create(this, getLayoutInflater(), R.string.dodkat);
      
	  // The empty listener is only there to create the button; the real handler is attached after
	  // show(), because a builder listener always dismisses the dialog, and this way a failed
	  // validation can leave it open.
	  builder.setPositiveButton(getString(R.string.zapisz),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int whichButton) {
          };
        });
        builder.setNegativeButton(getString(R.string.anuluj),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int whichButton) {
        	  KatDochody.this.dialog.cancel();
          }
        });
   
      dialog = builder.create();
      dialog.show();
      // findViewById on the dialog finds the form views only after show() has created its content.
      kategoria = (EditText) dialog.findViewById(R.id.etKategoria);
      kategoriakd = (EditText) dialog.findViewById(R.id.etKategoriakd);
      colorButton = (Button) dialog.findViewById(R.id.kolor);
      colorButton.setOnClickListener( this );
      
      kategoria.setOnTouchListener(this);
      kategoriakd.setOnTouchListener(this);
      
      kategoria.requestFocus();
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      negative_button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
      // the positive button is handled by onClick under id 1 (add)
      positive_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
      // The id 1 sends a click to the add branch of onClick.
      positive_button.setId(1);
      positive_button.setOnClickListener( this );
  }
  
  @Override
	public void onClick( View v ) {
	  switch ( v.getId() ) {
    case 1: {
    	// Apostrophes are stored as backticks.
    	String kategoria_s = kategoria.getText().toString().replace("'", "`");
    	String domyslna_s = kategoriakd.getText().toString();
    	// The ARGB int is turned into hex and the alpha byte is dropped: 0xFF374C90 becomes
    	// "ff374c90", then "374c90", then "#374c90".
    	String k = Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);
    	String KOL;
    	KOL = "#" + k;
    	// Both branches that save require a name and a colour other than "#374c90"; an empty
    	// amount is stored as null.
    	if (!kategoria_s.equals("") & domyslna_s.equals("") & !KOL.equals("#374c90")){
    		 db.dodajKategorieD(kategoria_s, null, KOL); 
    		 dialog.cancel();
    		 pokazKategorie();
    	}
    	else if (!kategoria_s.equals("") & !domyslna_s.equals("") & !KOL.equals("#374c90")) {
         // If parsing fails (null), the method returns with the dialog still open and shows no
         // toast from here.
         Double kwota = Utils.kwota(this, domyslna_s);
         if (kwota == null) {
             break;
         }
         // round to 2 decimal places
         Double rounded = Math.round(kwota  * 100.0) / 100.0;

    	 db.dodajKategorieD(kategoria_s, rounded, KOL); 
    	 dialog.cancel();
    	 pokazKategorie();
    	}
    	 else {
    		Toast toast = Toast.makeText(this, R.string.podnazwe, Toast.LENGTH_LONG);
    	    toast.show();	
    	}
    	
    		break; }
   case 2: {
	   // The id and list position come from the bb that the edit entry of the context menu filled
	   // just before the dialog opened.
	   Bundle b = bb;
	   id = b.getLong("id");
    skateg = kategoria.getText().toString().replace("'", "`");
    String sdomyslnaw = kategoriakd.getText().toString();
    String k = Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);
	String KOL;
	KOL = "#" + k;
	int pozycja = bb.getInt("pozycja");
	// Unlike adding, editing has no colour check; with an empty amount, updateKategoriaD2 is
	// called without an amount.
	if (!skateg.equals("") & sdomyslnaw.equals("")){
		db.updateKategoriaD2(id, skateg, KOL);
		dialog.cancel();
		pokazKategorie();
		// Brings the edited row back into view after pokazKategorie has reset the list to the top.
		listaKategorie.setSelection(pozycja);
	}
	else if (!skateg.equals("") & !sdomyslnaw.equals("")) {
         Double kwota = Utils.kwota(this, sdomyslnaw);
         if (kwota == null) {
             break;
         }
         // round to 2 decimal places
         Double rounded = Math.round(kwota  * 100.0) / 100.0;
	db.updateKategoriaD(id, skateg, rounded, KOL);
	dialog.cancel();
	pokazKategorie();
	listaKategorie.setSelection(pozycja);
	}
	
	 else {
		Toast toast = Toast.makeText(this, R.string.podnazwe, Toast.LENGTH_LONG);
	    toast.show();
	    }
	break; }
   case R.id.kolor: {
	   ColorPickerDialog colorDialog = new ColorPickerDialog(this);
	   colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   colorDialog.show();
	   // The listener is attached after show(); the chosen colour comes back through colorPicked.
	   colorDialog.setOnColorPickedListener(this);
	   break; }
  }
  }
  
  // Tworzenie menu kontekstowego.
  @Override
  public void onCreateContextMenu(final ContextMenu menu, final View target, final ContextMenu.ContextMenuInfo menuInfo) {
  super.onCreateContextMenu(menu, target, menuInfo);
  	// The third argument sets the display order: delete, edit, archive, move.
  	menu.add(0, DELETE_ID, 0, R.string.menu_del_c);
  	menu.add(0, EDIT_ID, 1, R.string.menu_edit_c); // second
  	menu.add(0, ARCHIV_ID, 2, R.string.archiwalna);
  	menu.add(0, MOVE_ID, 3, R.string.przenies);
  }
  
  // Obsługa kliknięcia w menu kontekstowe.
  @Override
  public boolean onContextItemSelected(final MenuItem item) {
	  
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    if (item.getItemId() == DELETE_ID) {
    	// Any exception from the delete shows the istnieja message, and the list is refreshed in
    	// either case.
    	try {
    		db.usunKategoried(info.id);}
    	catch (Exception e){
    		 Toast toast = Toast.makeText(this, R.string.istnieja, Toast.LENGTH_LONG);
    		    toast.show();
    	 }
    	
    	 pokazKategorie();
      return true;
    } 
    else if (item.getItemId() == EDIT_ID) {
    	
    	AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	Bundle b = bb;
    	// Each value read from the database is put into bb under the key that edycjaKategorii and
    	// onClick case 2 read.
    	b.putString("kategoria", db.wezKategorieD(menuInfo.id));
        b.putLong("id", menuInfo.id);
        b.putString("dw", db.wezDomD(menuInfo.id));
        b.putInt("pozycja", menuInfo.position);
        b.putString("kolord", db.wezKategorieKolorD(menuInfo.id));
    	edycjaKategorii();
        
      return true;
    } 
    
    else if (item.getItemId() == ARCHIV_ID) {
    	
    	AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	 String sprawdz = db.sprArchD(menuInfo.id);
    	      
    	 // Works as a toggle: "N" marks the category archived, and any other value clears the
    	 // flag; the row position is restored after the refresh.
    	 if(sprawdz.equals("N")){
        	 db.ustawArchDTak(menuInfo.id);
        	pokazKategorie();
        	listaKategorie.setSelection(menuInfo.position);
         }
         else { 
        	 db.ustawArchDNie(menuInfo.id); 
        	 pokazKategorie();
        	 listaKategorie.setSelection(menuInfo.position);}
        return true;
    }
    
    else if (item.getItemId() == MOVE_ID) {
    	// This activity closes before Movedochod starts, and the row id and name are passed to it
    	// as extras.
    	finish();
    	AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	Intent intent = new Intent(this, Movedochod.class);
    	intent.putExtra("idmoved", menuInfo.id);
    	intent.putExtra("kategoriamoved", db.wezKategorieD(menuInfo.id));
        startActivity(intent);
      return true;
    } else { return super.onContextItemSelected(item); }
  }
  
  private void edycjaKategorii() {
	  
      // Same form as the add dialog, pre-filled from bb.
      final AlertDialog.Builder builder = MyDialogDKD.create(this, getLayoutInflater(), R.string.edkat);
      
      builder.setPositiveButton(getString(R.string.zapisz),
              new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(final DialogInterface dialog, final int whichButton) {
                  };
              });
          builder.setNegativeButton(getString(R.string.anuluj),
              new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(final DialogInterface dialog, final int whichButton) {
                	  KatDochody.this.dialog.cancel();
                  }
              });
	  
          dialog = builder.create();
          dialog.show();
          kategoria = (EditText) dialog.findViewById(R.id.etKategoria);
          kategoriakd = (EditText) dialog.findViewById(R.id.etKategoriakd);
          colorButton = (Button) dialog.findViewById(R.id.kolor);
          colorButton.setOnClickListener( this );
          
          kategoria.setOnTouchListener(this);
          kategoriakd.setOnTouchListener(this);  
          Bundle b = bb;
          // White is shown with the kkolor drawable rather than as a flat background, but in both
          // cases the text colour holds the value that onClick reads back.
          skolor = b.getString("kolord");
          if (!skolor.equals("#ffffff"))
          {  	  
        	  colorButton.setTextColor(Color.parseColor(skolor));
        	  colorButton.setBackgroundColor(Color.parseColor(skolor));	  
          }
          else{  
              	  colorButton.setTextColor(Color.parseColor(skolor));
              	  colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));
        	  
          }
          skateg = b.getString("kategoria");
          kategoria.setText(skateg);
          
          sdomyslnaw = b.getString("dw");
          kategoriakd.setText(sdomyslnaw);
          
          b.getString("rodzaj");
          kategoria.requestFocus();
          dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
          // Puts the cursor after the pre-filled name.
          kategoria.setSelection(kategoria.getText().length());
          negative_button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
          // the positive button is handled by onClick under id 2 (edit)
          positive_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
          // The id 2 sends a click to the edit branch of onClick.
          positive_button.setId(2);
          positive_button.setOnClickListener( this );
	  
  }

  @Override
  protected void onStop() {
	  super.onStop();
	  // The activity finishes whenever it stops being visible, so coming back to this screen
	  // creates it again through onCreate.
	  finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the connection opened in onCreate.
    db.close();
  }
  
  // A tap released on the right-hand drawable clears the field.
  @Override
  public boolean onTouch(View v, MotionEvent event) {
      switch (v.getId() ) 
      {
          case R.id.etKategoria:
              // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left,
              // top, right, bottom).
              final int DRAWABLE_RIGHT = 2;
              if (event.getAction() == MotionEvent.ACTION_UP) {
                  // The hit area is the rightmost strip as wide as the drawable: with a 600 px
                  // field and a 48 px icon, any x of 552 or more clears the field.
                  if (event.getX() >= (kategoria.getWidth() - kategoria.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                	  kategoria.setText("");
                	  kategoria.requestFocus();
               	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
               	   imm.showSoftInput(kategoria, InputMethodManager.SHOW_IMPLICIT);
                      // Consuming the event keeps the EditText from also handling this tap.
                      return true;
                  }
              }
          case R.id.etKategoriakd:
              final int DRAWABLE_RIGHT2 = 2;
              if (event.getAction() == MotionEvent.ACTION_UP) {
                  if (event.getX() >= (kategoriakd.getWidth() - kategoriakd.getCompoundDrawables()[DRAWABLE_RIGHT2].getBounds().width())) {
                	  kategoriakd.setText("");
                	  kategoriakd.requestFocus();
               	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
               	   imm.showSoftInput(kategoriakd, InputMethodManager.SHOW_IMPLICIT);
                      return true;
                  }
              }
              // Other touches are left to the EditText's normal handling.
              return false;
          default:
              break;
      }
      return false;
  }
  
  @Override
  public void colorPicked(int pickedColor) {
	  
	  // Any colour other than white is shown as both text and background colour, so onClick can
	  // read it from the text colour.
	  if (!(pickedColor == Color.parseColor("#ffffff")))
	  {

	  colorButton.setTextColor(pickedColor);
	  colorButton.setBackgroundColor(pickedColor);
	  }
	  else{
		   	  // White would be invisible as a flat background, so the kkolor drawable is shown
		   	  // instead, while the text colour still carries white for onClick.
		   	  colorButton.setTextColor(Color.parseColor("#ffffff"));	
		   	  Drawable myDrawable = getResources().getDrawable(R.drawable.kkolor);
		   	  colorButton.setBackgroundDrawable(myDrawable);
		   	  
	  }
	  }
}
