/*
 * Runs SQL typed by the user against the app's local SQLite database and lists the result.
 * CarregarCombo fills the table spinner from sqlite_master, and picking a table fills txtQuery
 * with a SELECT * for it and sets lblTabelas to its name. The search button clears vetLista, lets
 * CarregarQuery append a header and one line per row from SQLite.CarregarDataTable's text result
 * (rows split on "¬", columns on "£"), then CarregarLista shows vetLista through a new itemQuery
 * adapter. The header comes from CarregarQueryColuna, which reads column names for the table named
 * in lblTabelas.
 */
package quavatro.nanocomanda.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemQuery;
import quavatro.nanocomanda.modFuncoes;

import java.util.ArrayList;

public class frmExeQuery extends Activity {
	
	/**
	 * Backs the result list; LimparLista empties it, CarregarQuery appends to it, and
	 * CarregarLista wraps it in a new adapter, so that order must be kept.
	 */
	ArrayList<String> vetLista;
	ArrayAdapter<String> adpLista;
	ListView listView;
	ImageButton btnConsulta;
	Button btnCancelar;
	Button btnLimpar;
	TextView txtResult;
	EditText txtQuery;
	RelativeLayout relTop;
	RelativeLayout relMiddle;
	RelativeLayout relBottom;
	/**
	 * Spinner entries; index 0 is a 14-space placeholder meaning no table is selected.
	 */
	ArrayList<String> vetTabelas;
	ArrayAdapter<String> adpTabelas;
	Spinner cboTabelas; 
	TextView lblTabelas;
   
    /**
     * Lists every table except Cliente, ItensConsig, Ordens, TotalConsig and android_metadata,
     * sorted by name; errors are ignored, leaving whatever entries were added.
     */
    public void CarregarCombo()
    {
    	try 
    	{
    		
    		SQLite db;

    		db = new SQLite(this);
    		String Tabela = db.CarregarDataTable("SELECT name FROM sqlite_master WHERE type='table'  And Name <> 'Cliente' And Name <> 'ItensConsig' And Name <> 'Ordens'  And Name <> 'TotalConsig' And Name <> 'android_metadata' Order by name");
            
    	    // Rows are separated by "¬", columns by "£"
    	    String[] vetTabela = Tabela.trim().split("¬");
    	    
    	    // The placeholder goes first so the spinner's initial selection picks no table.
    	    vetTabelas.add("              ");
    	    
    		for (int a=0;a<vetTabela.length;a++)
    		{
    			// Only the first column, the table name, is kept.
    			String[] vetLinha = vetTabela[a].toString().trim().split("£");
    			vetTabelas.add(vetLinha[0].toString().trim());
    		}
    		
		}
    	catch (Exception e) 
    	{
    		
		} 
    }
    
    
    /**
     * Appends a header line of column names when CarregarQueryColuna returns one, then one line
     * per row. For example, columns "1£Ana" become "1 || Ana". The count shown is the number of
     * split pieces, so a non-empty result text with no "¬" counts as 1 and an empty one as 0.
     */
    public void CarregarQuery()
    {
    	try 
    	{
    		
    		SQLite db;

    		db = new SQLite(this);
    		String Tabela = db.CarregarDataTable(txtQuery.getText().toString().trim());
            
    	    // Splitting an empty string in Java gives one empty element, so the empty case is
    	    // handled first to report zero rows.
    	    String[] vetTabela = Tabela.trim().isEmpty() ? new String[0] : Tabela.trim().split("¬");
    	    
    	    if (!CarregarQueryColuna().equals("Vazio")) {
    	    	vetLista.add(CarregarQueryColuna());
			}
    	    
    		for (int a=0;a<vetTabela.length;a++) {
    			vetLista.add(vetTabela[a].toString().trim().replace("£", " || "));
			}
    		
    		txtResult.setText("Result " + String.valueOf(vetTabela.length).trim());
    		
		}
    	catch (Exception e) 
    	{
    		// Lines appended before the failure stay in vetLista and are still shown by
    		// CarregarLista.
    		txtResult.setText("Result 0");
    		Funcoes.Alerta(this, String.valueOf(e.getMessage()));
		} 
    }
    
    
    public String CarregarQueryColuna()
    {
    	
    	String strColunas = "Vazio";
    	
    	try 
    	{
    		
    		SQLite db;

    		db = new SQLite(this);
    		// The header follows the table named in lblTabelas, not whatever table txtQuery
    		// queries.
    		String Query = "PRAGMA table_info(" + lblTabelas.getText().toString() + ")";
    		String Tabela = db.CarregarDataTable(Query);
    		
    	    String[] vetTabela = Tabela.trim().split("¬");
    	    
    		for (int a=0;a<vetTabela.length;a++) 
    		{
    			String[] vetLinha = vetTabela[a].toString().trim().split("£");
    			if (strColunas.equals("Vazio"))
    			{
    				strColunas = vetLinha[1].toString().trim();
    			}
    			else
    			{
    				strColunas = strColunas + " || " + vetLinha[1].toString().trim();
    			}
   			}
    		return strColunas;
		}
    	catch (Exception e) 
    	{
    		   		
		}
    	
		return strColunas;
    	
    	
    	
    }
    
    
    
    public void CarregarLista()
    {
    	// A new adapter is built on each call, so the list always shows vetLista's current
    	// contents.
    	itemQuery adapter = new itemQuery(this,vetLista);
        listView.setAdapter(adapter);
    }

    /**
     * Empties vetLista; the ListView is only refreshed when CarregarLista sets a new adapter
     * afterwards.
     */
    public void LimparLista()
    {
    	
    	itemQuery adapter = new itemQuery(this,vetLista);
    	adapter.clear();
        adapter.notifyDataSetChanged();	
    	vetLista.clear();
        
    }

    public void TrocaTela(Class<?> Tela) 
	{
    	
		Intent i; 
	    
		i = new Intent(this, Tela);
	    startActivity(i);
	    finish();			
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgm_exe_query);
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
		ActionBar Bar;
		Bar = getActionBar();
		// Colors come from modFuncoes strings; Color.parseColor throws IllegalArgumentException on
		// a malformed value.
		Bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(modFuncoes.strCorActionBar)));
		getActionBar().setTitle("Nano");
    	
    	
		vetTabelas = new ArrayList<String>();
		lblTabelas = (TextView) this.findViewById(R.id.ExeQuery_lblTabelas);
		
		txtQuery = (EditText) this.findViewById(R.id.ExeQuery_txtQuery);
		txtResult = (TextView) this.findViewById(R.id.ExeQuery_lblResult);
		
		vetLista = new ArrayList<String>();
		listView = (ListView) this.findViewById(R.id.ExeQuery_List);
        
        relTop = (RelativeLayout) this.findViewById(R.id.ExeQuery_relTop);
        relMiddle = (RelativeLayout) this.findViewById(R.id.ExeQuery_relMiddle);
        relBottom= (RelativeLayout) this.findViewById(R.id.ExeQuery_relBottom);
        
        btnConsulta = (ImageButton) this.findViewById(R.id.ExeQuery_btnConsulta);
        btnConsulta.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				
				try {
					
					// Clears old lines, appends the new result, shows it, then hides the keyboard
					// and shows the column header in an alert.
					LimparLista();
					CarregarQuery();
					CarregarLista();
					Funcoes.hideKeyboard(getBaseContext(), txtQuery);
					Funcoes.Alerta(getBaseContext(), CarregarQueryColuna());
				
				} catch (Exception e) {
					
				}
		
			}
		}); 
        
        btnLimpar = (Button) this.findViewById(R.id.ExeQuery_btnLimpar);
        btnLimpar.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				
				txtQuery.getText().clear();
				txtResult.setText("Result 0");
				
				try 
				{
					LimparLista();
					CarregarLista();
				} 
				catch (Exception e) 
				{
				
				}
			}
		});

        
        btnCancelar = (Button) this.findViewById(R.id.ExeQuery_btnCancelar);
        btnCancelar.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{	

				TrocaTela(frmConfig2.class);
			}
		});
        
        
        try 
        {
        	// Filled before the adapter is created so the spinner starts with every table name.
        	CarregarCombo();
		} 
        catch (Exception e) 
        {
        	
			
		}
        
        cboTabelas = (Spinner) this.findViewById(R.id.ExeQuery_cboTabelas);
        adpTabelas = new ArrayAdapter<String>(this, R.layout.item_opc_cboopcionais, vetTabelas);        
        adpTabelas.setDropDownViewResource(R.layout.item_opc_cboopcionais); 
        cboTabelas.setAdapter(adpTabelas);
        cboTabelas.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
		    
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
		    {    
				String Tabelas;
				
				try 
				{
					
					Tabelas = cboTabelas.getItemAtPosition(cboTabelas.getSelectedItemPosition()).toString();
					
					// Every selection first resets the label, query text and count and clears the
					// list.
					lblTabelas.setText("Tabelas");
					txtQuery.getText().clear();
					txtResult.setText("Result 0");
					
				} 
				catch (Exception e) 
				{
					return;
				}
				
				try 
				{
					LimparLista();
					CarregarLista();
				} 
				catch (Exception e) 
				{
				
				}
				
				// Only an entry other than the blank placeholder fills the label and query; the
				// query is not run until the search button is pressed.
				if (Tabelas != "              ")
				{
				
					try 
					{
						lblTabelas.setText(Tabelas);
					} 
					catch (Exception e) 
					{
					
					}
				
					try 
					{
						txtQuery.setText("SELECT * FROM " + Tabelas.trim());
					} 
					catch (Exception e) 
		 		 	{
					
					}
				
				}
		    }
		    
			@Override
		    public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        
        
        // The three sections take their colors from modFuncoes, like the action bar.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relMiddle.setBackgroundColor(Color.parseColor(modFuncoes.strCorMiddle));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
        
        Funcoes.hideKeyboard(this, txtQuery);
        txtResult.setText("Result 0");
        
        
    }
    
}
