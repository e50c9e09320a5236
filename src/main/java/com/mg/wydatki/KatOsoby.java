/*
 * Shows the people stored in the expense database as a list, each row tinted with that person's
 * colour, and lets the user add, edit or delete them. onCreate opens the database, applies the
 * theme saved in preferences and fills the list through pokazOsoby. The add dialog (from the
 * options menu) and the edit dialog (from the row context menu) share the fields dialog, osoby and
 * colorButton, and each new dialog overwrites them. The positive button's view id, 1 for add and 2
 * for edit, tells onClick whether to insert or update. The chosen colour is kept only as
 * colorButton's text colour, which colorPicked sets and onClick reads back.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;

public class KatOsoby extends AppCompatActivity implements OnClickListener, ColorPickerDialog.OnColorPickedListener

    {
	
	//menu context
    private static final int DELETE_ID = Menu.FIRST;
    /**
     * Context menu item ids: DELETE_ID is Menu.FIRST and EDIT_ID is the next value.
     */
    private static final int EDIT_ID = DELETE_ID + 1;
    
  //baza
	private BazaWydatkow db;
	
	/**
	 * Carries the row id, name and colour from the edit context action to edycjaOsoby and on to
	 * the update branch of onClick.
	 */
	Bundle editArgs=new Bundle();
	
	//dialog
	EditText osoby;
    Button positive_button;
    Button negative_button;
    AlertDialog dialog;
    NumberFormat nf;
    
    AlertDialog dialogAlt;
    Long id;
    String sosob, skolor;
    
    Button buttona, buttonb;
	
	//lista
	SimpleCursorAdapter kat;
	ListView listaOsoby;
	
	ActionBar actionBar;
    /**
     * Its text colour is the only place the selected colour lives until it is saved.
     */
    Button colorButton;
    Toolbar toolbar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
	    db = new BazaWydatkow(this);
	    db.open();
	    
		//usun_animacje
		overridePendingTransition(0,0);
		//kolor barow
		Utils.onActivityCreateSetTheme(this);	
		//wybrany motyw
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Defaults to "1" when the preference is unset; any other unmatched value leaves the
		// manifest theme in place. setTheme runs before setContentView so the layout inflates with
		// the chosen theme.
		String theme = prefs.getString("theme", "1");		
			if( theme.equals( "1" ) )
			{
				setTheme(R.style.AppTheme);
			}
			else if( theme.equals( "2" ) )
			{
				setTheme(R.style.AppTheme2);
			}
			else if( theme.equals( "3" ) )
			{
				setTheme(R.style.AppTheme3);
			}
			else if( theme.equals( "4" ) )
			{
				setTheme(R.style.AppTheme4);
			}
			else if( theme.equals( "5" ) )
			{
				setTheme(R.style.AppTheme5);
			}
			else if( theme.equals( "6" ) )
			{
				setTheme(R.style.AppTheme6);
			}
			else if( theme.equals( "7" ) )
			{
				setTheme(R.style.AppTheme7);
			}
			else if( theme.equals( "8" ) )
			{
				setTheme(R.style.AppTheme8);
			}	    
    
		//layout
		setContentView(R.layout.listaraportownazwy);
		
		String title=getResources().getString(R.string.osoby);
		
        //action_bar		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(0xFFFFFFFF);	
		
        setSupportActionBar(toolbar);
        
	    // This local variable shadows the actionBar field, which stays null.
	    ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);
	    
		listaOsoby = (ListView)findViewById(android.R.id.list);
		registerForContextMenu(listaOsoby);
		
		pokazOsoby();

		// Toolbar background uses the primary colour that matches the same theme value chosen
		// above.
		if( theme.equals( "1" ) )
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
		}
		else if( theme.equals( "2" ) )
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));		
		}
		else if( theme.equals( "3" ) )
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));		
		}
		else if( theme.equals( "4" ) )
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));		
		}
		else if( theme.equals( "5" ) )
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
		}		
		else if( theme.equals( "6" ) )
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));		
		}		
		else if( theme.equals( "7" ) )
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));		
		}	
		else if( theme.equals( "8" ) )
		{
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));		
		}			    
		    
	}

	//listaosob
	public void pokazOsoby()
	{

		Cursor orig = db.pobierzOsoby();
		// The activity manages the cursor's lifecycle, so each call to pokazOsoby registers a new
		// one.
		startManagingCursor(orig);

		// nazwa_osoby is mapped twice so that the lkat view also goes through the view binder
		// below.
		String[] from=new String[]{"nazwa_osoby", "koloros", "nazwa_osoby"};
		int[] to=new int[]{R.id.text1kat,R.id.lkata, R.id.lkat};
		
		kat=new SimpleCursorAdapter(this, R.layout.wpisykategorieosoby, orig, from, to);
		kat.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

		// The binder reads cursor column 2 as the colour string, so the query must return the hex
		// colour at that index.
		public boolean setViewValue(View v, Cursor cur, int col) {
		    if (col == cur.getColumnIndex("koloros"))
		    {
		        String rgb = cur.getString(2);
		        RelativeLayout relativeLayout = (RelativeLayout) v;
		        // Color.parseColor throws on a colour that is not in a form such as "#rrggbb".
		        relativeLayout.setBackgroundColor(Color.parseColor(rgb));       
		        return true;
		    } 
		    else if (v.getId() == R.id.lkat)
				{
		    		String rgb = cur.getString(2);
		    		// Left margin of 8dp in pixels, for example 16 px at density 2.0; a white
		    		// colour gets no margin, and both cases use the buttonsel background.
		    		int valueInPixels = (int) ( 8 * getResources().getDisplayMetrics().density);
		    		if (!rgb.equals(  "#ffffff"))
		    		{
			    		RelativeLayout d1 = (RelativeLayout) v;
			    		RelativeLayout.LayoutParams m1d1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ); 
				        m1d1.setMargins(valueInPixels, 0, 0, 0);
				        d1.setLayoutParams(m1d1);
			    		d1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
		    		}
		    		else
		    		{
			    		RelativeLayout d1 = (RelativeLayout) v;
			    		RelativeLayout.LayoutParams m1d1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ); 
				        m1d1.setMargins(0, 0, 0, 0);
				        d1.setLayoutParams(m1d1);
			    		d1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsel));
		    		}
				    return true;
				}
		    else
		    { 
		    	// Returning false lets the adapter bind the name text into text1kat in the usual
		    	// way.
		    	return false;
		    }
		} 
		});
		
		listaOsoby.setAdapter(kat);
		listaOsoby.setSelection(0);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
	    final MenuItem itemdodaj = menu.findItem(R.id.mDodaj);
	    final MenuItem itemfiltr = menu.findItem(R.id.mfiltruj);
	    final MenuItem itemdata = menu.findItem(R.id.mData);

	    // Only the add item is shown on this screen; the filter and date items are hidden.
	    itemdodaj.setVisible(true);
	    itemfiltr.setVisible(false);
	    itemdata.setVisible(false);

	    return true;	

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

        case android.R.id.home:
    	finish();
        break;
        
        case R.id.mDodaj:
			oknoDodajOsoby();
			break;
			
        }
        
		 return  super.onOptionsItemSelected(item);
		}
	    
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
		 // Id 1 is assigned to the add dialog's positive button in oknoDodajOsoby.
		 case 1:	  
		  // Single quotes are swapped for backticks before the text goes to the database.
		  String osoby=this.osoby.getText().toString().replace("'", "`");
		  // getCurrentTextColor returns ARGB; for opaque red 0xFFFF0000 the hex is "ffff0000", and
		  // substring(2) drops the alpha to give "#ff0000".
		  String colorhex ="#" + Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);
		  // An empty name keeps the dialog open and shows a hint, because the positive button's
		  // click listener was replaced after show, so the dialog no longer dismisses itself.
		  if(!osoby.equals(""))
		  {
		  	db.dodajOsobe(osoby,colorhex);
		  	dialog.cancel();
			pokazOsoby();
		  }
		  else
		  {
			  Toast.makeText(this, R.string.podnazweos,Toast.LENGTH_LONG).show();
		  }
		  break;
		 
		  // Id 2 is assigned to the edit dialog's positive button in edycjaOsoby.
		  case 2:
			  
			id=editArgs.getLong("id");
		  	sosob=this.osoby.getText().toString().replace("'", "`");
		    String kolors="#" + Integer.toHexString(colorButton.getCurrentTextColor()).substring(2);
		  	if (!sosob.equals(""))
		  	{
		  		db.updateOsoba(id,sosob,kolors);
		  		dialog.cancel();
		  		pokazOsoby();
		  	}
		    else
		    {
		  	  Toast.makeText(this, R.string.podnazweos,Toast.LENGTH_LONG).show();
		    }
		  	break;
		  	
		  case R.id.kolor: 
			  // This local dialog shadows the field, so the add or edit dialog stays referenced
			  // while the picker is open.
			  ColorPickerDialog dialog = new ColorPickerDialog(this);
	          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	          dialog.show();
	          dialog.setOnColorPickedListener(this);
			  break;
		  }
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	            ContextMenu.ContextMenuInfo menuInfo) {
		 super.onCreateContextMenu(menu, v, menuInfo);
	     menu.add(0, DELETE_ID, 0, R.string.menu_del_o);
	     menu.add(0, EDIT_ID, 1, R.string.edosobe);
	}
	 
	@Override
	public boolean onContextItemSelected(MenuItem item) {	
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
			
		case DELETE_ID:
			//Usuwanie
			if (info.id==1)
			{
				Toast.makeText(this, R.string.oserror,Toast.LENGTH_LONG).show();
			}
			else
			{
				// A failing delete is reported with a toast rather than propagated, and the list
				// is reloaded either way.
				try {
					db.usunOsobe(info.id);
				} catch (Exception e) {
					Toast toast = Toast.makeText(KatOsoby.this, R.string.istniejaos, Toast.LENGTH_LONG);
					toast.show();						
				}
			pokazOsoby();
			}
			return true;

			 case EDIT_ID:
				 // Name and colour are fetched from the database now so the edit dialog can
				 // prefill them.
				 editArgs.putLong("id", info.id);
				 editArgs.putString("osoby", db.wezNazweOsoby(info.id));
				 editArgs.putString("kolord", db.wezKategorieKolorOsoby(info.id));

				 edycjaOsoby();
				
				return true;

			default: {
				return super.onContextItemSelected(item);
			}
		}

	}
	
	private void edycjaOsoby() {
		//dialog
		AlertDialog.Builder builder = MyDialogDOS.create(this,getLayoutInflater(), R.string.edosobe);
		//OnClickListener
		builder.setPositiveButton(getString(R.string.zapisz),
		  new DialogInterface.OnClickListener() {
		    // Empty on purpose; the real handler is attached to the button after show so that
		    // validation can keep the dialog open.
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		  });
		  builder.setNegativeButton(getString(R.string.anuluj),
		    new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		      // Cancels whichever dialog the shared field currently points to.
		      KatOsoby.this.dialog.cancel();
		      }
		    });
		  
		  //obsluga
		  dialog = builder.create();
		  dialog.show();
		  // Views inside the dialog exist only after show(), so the lookups come after it.
		  osoby = (EditText) dialog.findViewById(R.id.etOsoby);
		  
          colorButton = (Button)dialog.findViewById(R.id.kolor);
          colorButton.setOnClickListener(this);

		  String osobyEdycja = editArgs.getString("osoby");
		  
		  skolor = editArgs.getString("kolord");
		  // White is shown through the kkolor drawable instead of a white fill, but the text
		  // colour is still set so onClick reads "#ffffff" back.
		  if(!skolor.equals("#ffffff"))
		  {
	          colorButton.setTextColor(Color.parseColor(skolor));
		      colorButton.setBackgroundColor(Color.parseColor(skolor));
		  }
		  else
		  {
	          colorButton.setTextColor(Color.parseColor(skolor));
		      colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));
		  }
		  osoby.setText(osobyEdycja);
		  osoby.requestFocus();
          dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		  // Puts the cursor at the end of the prefilled name.
		  osoby.setSelection(osoby.getText().length());
		  negative_button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		  positive_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		  // Id 2 routes the click to the update branch of onClick.
		  positive_button.setId(2);
		  positive_button.setOnClickListener(this);
		}

	/**
	 * colorButton keeps its layout text colour until a colour is picked, and onClick saves that
	 * value.
	 */
	public void oknoDodajOsoby() {
		//dialog
		AlertDialog.Builder builder = MyDialogDOS.create(this,getLayoutInflater(), R.string.dodosoby);
		//OnClickListener
		builder.setPositiveButton(getString(R.string.zapisz),
		  new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		  });
		  builder.setNegativeButton(getString(R.string.anuluj),
		    new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		      KatOsoby.this.dialog.cancel();
		      }
		    });
		  
		  //obsluga
		  dialog = builder.create();
		  dialog.show();
		  osoby = (EditText) dialog.findViewById(R.id.etOsoby);
		  
          colorButton = (Button)dialog.findViewById(R.id.kolor);
          colorButton.setOnClickListener(this);

		  osoby.requestFocus();
          dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		  negative_button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		  positive_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		  // Id 1 routes the click to the insert branch of onClick.
		  positive_button.setId(1);
		  positive_button.setOnClickListener(this);
		}

		 @Override
		 protected void onStop() {
			super.onStop();
			// Finishing on stop means leaving the screen ends the activity, which leads to
			// onDestroy closing the database.
			finish();
		 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

		@Override
		public void colorPicked(int color) {
			// Same rule as in edycjaOsoby: a non-white colour fills the button, while white falls
			// back to the kkolor drawable and keeps white as the text colour that gets saved.
			if (color != Color.parseColor("#ffffff"))
			{
				colorButton.setTextColor(color);
				colorButton.setBackgroundColor(color);
			}
			else
			{
				colorButton.setTextColor(Color.parseColor("#ffffff"));
				colorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kkolor));
			}
		}

    }
