/*
 * Shows the accounts stored in BazaWydatkow as a multiple-choice list, together with the formatted
 * sum of all account balances coloured by its sign. Tapping a row toggles its checked status in
 * the database, and long-pressing a row offers rename or delete. The options menu opens a dialog
 * that adds an account. The database is opened in onCreate and closed in onDestroy, and pokazKonto
 * re-queries and rebinds the list after each change. The add and edit dialogs share the fields
 * dialog and konto, and the positive button's view id (1 or 2) tells onClick whether to insert or
 * update. Leaving through back or home is allowed only while at least one account is checked.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;

public class Konta extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private static final int DIAL_ADD = 0 ;
	/**
	 * Item ids of the two long-press menu entries, matched again in onContextItemSelected.
	 */
	private static final int DELETE_ID = 1;
	private static final int EDIT_ID = 2;
	private static final int ARCHIV_ID = 3;
	private static final int POZA_ID = 4;
	
	AlertDialog spareDialog;

	/**
	 * Carries the name and row id of the account being edited from onContextItemSelected to
	 * edycjaKonta and to the update branch of onClick.
	 */
	Bundle extras=new Bundle();

    TextView saldo;
	SimpleCursorAdapter kat;
	ListView listaKont;
	private BazaWydatkow db;
	/**
	 * The add or edit dialog that is open now; both cancel listeners and onClick close it through
	 * this field, so each builder method assigns it before showing.
	 */
	AlertDialog dialog;
	/**
	 * Input field of the current dialog, looked up again each time a dialog is built.
	 */
	EditText konto;
	String skonto;
	Button negative_button;
	Button positive_button;
	Button buttona;
	Button buttonb;
	String sdomyslnaw;
	Long id;
    /**
     * Rebuilt by ustawieniaFormatuLiczb before every use.
     */
    NumberFormat nf;
    ActionBar actionBar;
    Toolbar toolbar;
    
    	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			db = new BazaWydatkow(this);
			// The database must be open before ustalsalda and pokazKonto query it below.
			db.open();

            overridePendingTransition(0,0);

        Utils.onActivityCreateSetTheme(this);
        SharedPreferences saMySharedPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Defaults to "1"; a value outside "1" to "8" matches no branch and keeps whatever theme
        // was already applied. The theme is set before setContentView so that the inflated layout
        // uses it.
        String theme = saMySharedPreference.getString("theme", "1");
        if (theme.equals("1")){
            setTheme(R.style.AppTheme);
        }else if (theme.equals("2")){
            setTheme(R.style.AppTheme2);
        }else if (theme.equals("3")){
            setTheme(R.style.AppTheme3);
        }else if (theme.equals("4")){
            setTheme(R.style.AppTheme4);
        }else if (theme.equals("5")){
            setTheme(R.style.AppTheme5);
        }else if (theme.equals("6")){
            setTheme(R.style.AppTheme6);
        }else if (theme.equals("7")){
            setTheme(R.style.AppTheme7);
        }else if (theme.equals("8")){
            setTheme(R.style.AppTheme8);
        }

        SharedPreferences sharedPreferencecp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Defaults to "1", and only the exact value "0" adds the secure flag.
        String blokuj = sharedPreferencecp.getString("blokuj", "1");
        if (blokuj.equals("0")){
            //zablokuj zrzuty ekranu i podgląd aplikacji na obrazkach
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.listakont);
        saldo=(TextView) findViewById(R.id.tvSogW);

		String title = getResources().getString(R.string.dialogkonto);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(0xffffffff);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setTitle(title);

        // Long-press menus on list rows are built by onCreateContextMenu and handled by
        // onContextItemSelected.
        registerForContextMenu((ListView) findViewById(android.R.id.list));
        ustalsalda();
		// pokazKonto assigns listaKont, so it must run before the listener is attached on the next
		// line.
		pokazKonto();
        listaKont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The id parameter is the row id the cursor adapter supplies, and it shadows the Long
            // field of the same name. The checkbox is flipped on screen, and the new state is
            // saved through updateStatusKonta when checking or updateStatusKontaN when unchecking.
            public void onItemClick(AdapterView<?> adapter, View components, int position, long id) {
                CheckedTextView ch = (CheckedTextView) components.findViewById(R.id.text1kont);
                if (!ch.isChecked()){
                    ch.setChecked(true);
                	db.updateStatusKonta(id);
                }else {
                    ch.setChecked(false);
                	db.updateStatusKontaN(id);
                }

            }
        });
        // Toolbar colour follows the same theme string; an unknown value leaves the layout's own
        // colour.
        if (theme.equals("1")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        }else if (theme.equals("2")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
        }else if (theme.equals("3")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
        }else if (theme.equals("4")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
        }else if (theme.equals("5")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
        }else if (theme.equals("6")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
        }else if (theme.equals("7")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
        }else if (theme.equals("8")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
        }

    }
    
	    /**
	     * Formats the database total with two decimals and picks one colour for a positive total,
	     * another for a negative one and a third for zero. For example, -12.3 is shown as "-12.30"
	     * in the negative colour.
	     */
	    private void ustalsalda(){
	        ustawieniaFormatuLiczb();
	    	Double saldo2 = db.sumasaldoKont();
	        String str = nf.format(saldo2);
	        saldo.setText(str);
	        if (saldo2>0){
	        	saldo.setTextColor(Color.parseColor("#4CAF50"));
	        }else if (saldo2<0){
	        	saldo.setTextColor(Color.parseColor("#F44336"));
	        }else{
	        	saldo.setTextColor(Color.parseColor("#374C90"));
	        }
	    }
	    
		/**
		 * Each call queries a fresh cursor and builds a new adapter. startManagingCursor ties that
		 * cursor to the activity's lifecycle.
		 */
		public void pokazKonto()
		{
			listaKont = (ListView) findViewById(android.R.id.list);
	        listaKont.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			Cursor kategorieCursor = db.pobierzKonta();
			startManagingCursor(kategorieCursor);
			
			String[] from = new String[] { "nazwa_konta", "status", "opisd"};
			int[] to = new int[] { R.id.text1kont, R.id.text2kont, R.id.tvSogW };
			kat = new SimpleCursorAdapter (this,  R.layout.wpisykonta, kategorieCursor, from, to);
	        kat.setViewBinder(new SimpleCursorAdapter.ViewBinder()
	        {
	          @Override
	          public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex)
	          {

	        	  // For the name column, a checked account gets both its check mark and its text
	        	  // set here, and the binder returns true. An unchecked account only gets its mark
	        	  // cleared, and the binder returns false so the adapter's default binding writes
	        	  // the text.
	        	  if(aColumnIndex == aCursor.getColumnIndex("nazwa_konta"))
	        	  {
	        		  //"T" w kolumnie 2 oznacza konto zaznaczone
	        		  if (aCursor.getString(2).equals("T")){
			        	  CheckedTextView check = (CheckedTextView)aView;
			        	  check.setChecked(true);
		        	  check.setText(aCursor.getString(aColumnIndex));
		        	  return true;                        
	        		  }else{
			        	  ((CheckedTextView)aView).setChecked(false);
			        	  return false;
	        		  }
	           	  } 
	        	  // The per-account balance gets the same two-decimal format and sign colours as
	        	  // the total.
	        	  if(aColumnIndex == aCursor.getColumnIndex("opisd"))
	        	  {
	        		  Double dd = aCursor.getDouble(aColumnIndex);
	        		  ustawieniaFormatuLiczb();
			          String calosc = nf.format(dd);
	        			TextView tv=(TextView) aView;
	        			tv.setText(calosc);
	        			if (dd>0){
	    	        		tv.setTextColor(Color.parseColor("#4CAF50"));
	    	        	}else if (dd<0){
	    	        		tv.setTextColor(Color.parseColor("#F44336"));
	    	        	}else{
	    	        		tv.setTextColor(Color.parseColor("#374C90"));
	    	        	}
	        		  return true; 
	        	  }

	          // Any other column, such as status, falls back to SimpleCursorAdapter's default text
	          // binding.
	          return false;
	          }
	        });
			listaKont.setAdapter(kat);
		}
		
		/**
		 * Uses the default locale with exactly two fraction digits and grouping on, so 1234.5
		 * becomes "1,234.50" in an English locale.
		 */
		private void ustawieniaFormatuLiczb(){

            nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            nf.setGroupingUsed(true);
		}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared activity_main menu is inflated, and only the add item is left visible here.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        MenuItem mDodaj = menu.findItem(R.id.mDodaj);

        MenuItem mFiltruj = menu.findItem(R.id.mfiltruj);

        MenuItem miData = menu.findItem(R.id.mData);

        mDodaj.setVisible(true);
        mFiltruj.setVisible(false);
        miData.setVisible(false);


        return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch (item.getItemId()) {
        case R.id.mDodaj:
        		oknoDodajKonto();
            break;
        case android.R.id.home:

        	// Up navigation applies the same rule as onBackPressed and leaves only while at least
        	// one account is checked.
        	if (db.wezLiczbeZaznaczonychKont()>0){
                finish();
            }else{
                Toast.makeText(Konta.this, R.string.zaznaczkonto, Toast.LENGTH_LONG).show();
            }
                break;

        }
    
        return super.onOptionsItemSelected(item);
	}

    @Override
    public void onBackPressed (){
        if (db.wezLiczbeZaznaczonychKont()>0){
            finish();
        }else{
            Toast.makeText(Konta.this, R.string.zaznaczkonto, Toast.LENGTH_LONG).show();
        }
    }
    
    public void oknoDodajKonto() {    
        // The builder's positive listener does nothing, because its click is replaced after show()
        // with this activity's listener. That keeps the dialog open when the name is empty.
        // getButton only returns the buttons once the dialog is shown, so the order below matters.
        AlertDialog.Builder builder = MyDialogDKonto.create(this, getLayoutInflater(), R.string.dodkonto);
		builder.setPositiveButton(getString(R.string.zapisz),
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Do nothing here because we override this button later to change the close behaviour. 
		}
		});
		builder.setNegativeButton(getString(R.string.anuluj),
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Konta.this.dialog.cancel();
			}
		});

		dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
		konto = (EditText)dialog.findViewById(R.id.etKonto);
			
		negative_button =dialog.getButton
		    (AlertDialog.BUTTON_NEGATIVE);
		positive_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			// Id 1 selects the insert branch in onClick.
			positive_button.setId(1);
		    positive_button.setOnClickListener(this);
   }
	
	@Override
	public void onClick(View v) {
		
		
    	switch (v.getId()) {
    	case 1:
    		// Apostrophes are turned into backticks before storing, so "Mom's" is saved as
    		// "Mom`s". An empty name only shows a toast and leaves the dialog open.
    		String c = konto.getText().toString().replace("\'","`");
    		if (!c.equals("")){
    			db.dodajKonto(c);
    			dialog.cancel();
    			pokazKonto();
    		}else {
    			Toast.makeText(Konta.this, R.string.podnazwekonta, Toast.LENGTH_LONG).show();
    		}
			break;
    	
		
		case 2:
			 // Row id stored by onContextItemSelected before the edit dialog was built.
			 id = extras.getLong("id");
			        String nowakategoria = konto.getText().toString().replace("\'","`");
			       
			        if (!nowakategoria.equals("")){
		        		db.updateKonto(id, nowakategoria);
		                dialog.cancel();
		                pokazKonto();
			        }else {
		    			Toast.makeText(Konta.this, R.string.podnazwekonta, Toast.LENGTH_LONG).show();;
		    		}
			break;
			
		
    	
    }
	}
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, DELETE_ID, 0, R.string.menu_del_konto);
        menu.add(0, EDIT_ID, 1, R.string.menu_edit_konto);
    }
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		switch (item.getItemId()) {
		case DELETE_ID:
			// The account with row id 1 is refused with a message. For any other account, an
			// exception from the delete shows a different message, and the list is reloaded in
			// both cases.
			if (info.id==1){
				Toast.makeText(Konta.this, R.string.kglowne, Toast.LENGTH_LONG).show();
			}else{
			try {
				db.usunKonto(info.id);
			} catch (Exception ex) {
				Toast.makeText(Konta.this, R.string.istniejakonto, Toast.LENGTH_LONG).show();
			}
                pokazKonto();
			}
            return true;
		
		case EDIT_ID:
			// Name and id are stored before the dialog is built, since edycjaKonta fills the field
			// from extras and onClick later reads the id.
			extras.putString("konto", db.wezKonto(info.id));
			extras.putLong("id", info.id);
			//zbuduj okno edycji konta
			edycjaKonta();
			
	        return true;
	        
		
			default:
			return super.onContextItemSelected(item); // Handle other context menu choices
		}
	}
	private void edycjaKonta() {
	    // Same dialog as for adding, prefilled with the current name, and its positive button is
	    // tagged with id 2 for the update branch.
	    AlertDialog.Builder builder = MyDialogDKonto.create(this, getLayoutInflater(), R.string.dodkonto);
		
		builder.setPositiveButton(getString(R.string.zapisz),
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Do nothing here because we override this button later to change the close behaviour. 
		}
		});
		builder.setNegativeButton(getString(R.string.anuluj),
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Konta.this.dialog.cancel();
		}
		});

		dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
	    konto = (EditText)dialog.findViewById(R.id.etKonto);
		skonto = extras.getString("konto");
		konto.setText(skonto);
    
	    negative_button =dialog.getButton
		(AlertDialog.BUTTON_NEGATIVE);
		positive_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
	    positive_button.setId(2);
	    positive_button.setOnClickListener(this);
	
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    // The activity finishes whenever it stops being visible, so returning to it always starts
	    // a new instance.
	    finish();
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Closes the connection opened in onCreate.
	    db.close();
	}

	/**
	 * Row taps are handled by the anonymous listener set in onCreate.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
  	
  }
