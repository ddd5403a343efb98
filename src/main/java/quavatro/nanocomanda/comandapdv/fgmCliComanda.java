/*
 * Captures the comanda number, table and customer name, stores them in modFuncoes static fields
 * and opens fgmComandaSetor when modFuncoes.CheckTipoComanda is "True", otherwise fgmComanda. The
 * Ok button and the Done key on the name field run the same validation and storing, differing only
 * in the strComandaKeyBoard marker they set. On opening, the fields are prefilled from modFuncoes
 * when TagComanda is "CADASTRAR", or otherwise from the open comanda row read by CarregarDados.
 * Cancel returns to fgmMesas without storing anything.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;

public class fgmCliComanda extends Fragment
{
	Button btnCancelar, btnOk;
	EditText txtComanda, txtMesa,txtNome;
	RelativeLayout relTop;
	
   	 /**
   	  * Reads the table and name of the open comanda with the current number and CodConfig into
   	  * modFuncoes.strMesaAtual and strNomeComanda, with NULL columns returned as empty strings.
   	  * Parsing the number as a long first lets only a numeric code reach the SQL text, so " 12 "
   	  * becomes 12; a non-numeric code throws NumberFormatException, which this catch does not
   	  * handle. With no matching row the previous values stay; with several, the last row wins.
   	  */
   	 private void CarregarDados()
     {
            try
            {
                String strCodComandaSql = String.valueOf(Long.parseLong(String.valueOf(modFuncoes.strCodComanda).trim()));
                ResultSet rs = quavatro.nanocomanda.Funcoes.CarregarRS("Select Codigo, Case When Mesa is not NULL Then Mesa Else '' End as Mesa,  Case When Nome is not NULL Then Nome Else '' End as Nome From Comanda  Where CodComanda=" + strCodComandaSql + " And Comanda.Status = 'Aberto'  And Comanda.CodConfig =" + modFuncoes.CodConfig);
                while (rs.next())
                {
                    modFuncoes.strMesaAtual = rs.getString("Mesa");
                    modFuncoes.strNomeComanda = rs.getString("Nome");
                }
                
                rs.close();
            }
            catch (SQLException e)
			{
				Funcoes.Alerta(getActivity(),e.toString());
			}
     }
   	 
   	/**
   	 * Replaces what is in content_frame with the given fragment; every caller here sets
   	 * modFuncoes.strTelaAtual to the matching screen name first.
   	 */
   	public void TrocaFragment(Fragment Fragment)
    {
		FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame, Fragment);
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();
   	}
	
   	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) 
	 	{
    		View view = inflater.inflate(R.layout.fgm_clicomanda, container, false);
		
    		txtComanda = (EditText)view.findViewById(R.id.CliComanda_txtComanda);
    		txtMesa = (EditText)view.findViewById(R.id.CliComanda_txtMesa);
    		txtNome = (EditText)view.findViewById(R.id.CliComanda_txtNome);
    		relTop = (RelativeLayout)view.findViewById(R.id.CliComanda_relTop);
		
    		//Salva Nome e redireciona para fgmComanda ou fgmComandaSetor
    		btnOk = (Button)view.findViewById(R.id.CliComanda_btnOk);
    		btnOk.setOnClickListener(new View.OnClickListener() 
    		{
    			@Override
                public void onClick(View v) 
                {	
                    try
                    {
                        //Valida código da comanda vazio
                        if(TextUtils.isEmpty(txtComanda.getText().toString()))
                        {
                            Funcoes.Mensagem(getActivity(),"Campo Comanda é Obrigatório!");
                            txtComanda.requestFocus();
                        }
                        else
                        {
                            //Coloca CONSUMIDOR no nome se vazio
                            if(TextUtils.isEmpty(txtNome.getText().toString()))
                                txtNome.setText("CONSUMIDOR");
                            	
                            
                            // Only a truly empty field got CONSUMIDOR above; a name of only spaces
                            // passes and is stored as an empty string after trim.
                            modFuncoes.strNomeComanda = txtNome.getText().toString().toUpperCase().trim();
                            // The code is stored as typed, untrimmed; CarregarDados trims and
                            // parses it when it builds its query.
                            modFuncoes.strCodComanda = txtComanda.getText().toString();
                            
                            //Não considera mesa se campo vazio
                            if(TextUtils.isEmpty(txtMesa.getText().toString()))
                                modFuncoes.strMesaAtual = " ";
                            else
                                modFuncoes.strMesaAtual = String.valueOf(Integer.valueOf(txtMesa.getText().toString().trim()));
                           	
                            // The table above went through Integer.valueOf, so "007" is stored as
                            // "7" and an empty field as a single space; a non-numeric table throws
                            // into the empty catch after name and code are already stored, and no
                            // screen change happens. "Botao" marks a submit from the button, while
                            // the Done key sets "Teclado".
                            modFuncoes.strComandaKeyBoard = "Botao";
                            
                            // Keyboards are hidden only on the sector path before the swap.
                            if(modFuncoes.CheckTipoComanda.equals("True"))
                            {
                            	Funcoes.hideKeyboard(getActivity(), txtComanda);
                            	Funcoes.hideKeyboard(getActivity(), txtMesa);
                            	Funcoes.hideKeyboard(getActivity(), txtNome);
                            	
                            	modFuncoes.strTelaAtual = "fgmComandaSetor";
                            	TrocaFragment(new fgmComandaSetor());
                            }
                            else
                            {
                            	modFuncoes.strTelaAtual = "fgmComanda";
                            	TrocaFragment(new fgmComanda());
                            }
                            	
                        }
                    } 
                    catch (Exception e){}
                }	
    		});
		
    		txtNome =(EditText) view.findViewById(R.id.CliComanda_txtNome);
    		txtNome.setOnEditorActionListener(new TextView.OnEditorActionListener() 
    		{
    			@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
    			{
    				// actionId 6 is EditorInfo.IME_ACTION_DONE. Other actions and a failed
    				// validation return false so default handling runs, while a completed Done
    				// returns true to consume the key, also when an exception is caught.
    				try
    	            {
    					//Evento Enter
    					if(actionId == 6) 
                        {
			                   //Valida código da comanda vazio
			                   if(TextUtils.isEmpty(txtComanda.getText().toString()))
			                   {
			                       Funcoes.Mensagem(getActivity(),"Campo Comanda é Obrigatório!");
			                       txtComanda.requestFocus();
			                       return false;
			                   }
			                   else
			                   {
			                       //Coloca CONSUMIDOR no nome se vazio
			                       if(TextUtils.isEmpty(txtNome.getText().toString()))
			                           txtNome.setText("CONSUMIDOR");
                                   
			                    
			                       modFuncoes.strNomeComanda = txtNome.getText().toString().toUpperCase().trim();
			                       modFuncoes.strCodComanda = txtComanda.getText().toString();
			                       
			                       //Não considera mesa se campo vazio
			                       if(TextUtils.isEmpty(txtMesa.getText().toString()))
			                           modFuncoes.strMesaAtual = " ";
			                       else
			                           modFuncoes.strMesaAtual = String.valueOf(Integer.valueOf(txtMesa.getText().toString().trim()));
			                      	
			                       // Same steps as the Ok button, marked "Teclado" instead of
			                       // "Botao".
			                       modFuncoes.strComandaKeyBoard = "Teclado";
			                       
			                       if(modFuncoes.CheckTipoComanda.equals("True"))
			                       {
			                       	Funcoes.hideKeyboard(getActivity(), txtComanda);
			                       	Funcoes.hideKeyboard(getActivity(), txtMesa);
			                       	Funcoes.hideKeyboard(getActivity(), txtNome);
			                       	
			                       	modFuncoes.strTelaAtual = "fgmComandaSetor";
			                       	TrocaFragment(new fgmComandaSetor());
			                       }
			                       else
			                       {
			                       	modFuncoes.strTelaAtual = "fgmComanda";
			                       	TrocaFragment(new fgmComanda());
			                       }
			                       	
			                   }
                      	}
    					else
    						return false;
    	                                            
    	                return true;
    	            }
    	            catch (Exception e)
    	            {
    	                return true;
    	            }
    			}
    		});
	
    		//retorna para fgm Mesas
    		btnCancelar = (Button)view.findViewById(R.id.CliComanda_btnCancelar); 
    		btnCancelar.setOnClickListener(new View.OnClickListener()
    		{
    			@Override
                public void onClick(View v) 
    			{
    				try
                    {
    				    modFuncoes.strTelaAtual = "fgmMesas";
    					TrocaFragment(new fgmMesas());
                    }
                    catch (Exception e) {}
                }	
    		});
    		
	        // The code field is prefilled from modFuncoes.strCodComanda in both branches below.
	        txtComanda.setText(modFuncoes.strCodComanda);
	        
	        // In "CADASTRAR" mode the stored table and name are reused unless they still hold the
	        // "Vazio" placeholder; otherwise they are reloaded from the open comanda.
	        if(modFuncoes.TagComanda == "CADASTRAR")
	        {
	            if(!modFuncoes.strMesaAtual.equals("Vazio"))
	                txtMesa.setText(modFuncoes.strMesaAtual);
	                
	            if(!modFuncoes.strNomeComanda.equals("Vazio"))
	                txtNome.setText(modFuncoes.strNomeComanda);
	        }
	        else
	        {
	        	try
	            {
	        			// If CarregarDados throws, both setText calls are skipped and the fields
	        			// stay as inflated.
	        			CarregarDados();
	                    txtMesa.setText(modFuncoes.strMesaAtual);
	                    txtNome.setText(modFuncoes.strNomeComanda);
	            }
	            catch (Exception e) {}
	        }
	        
	        
	        Funcoes.showKeyboard(getActivity(), txtMesa);
	        
	        // Color.parseColor throws IllegalArgumentException for a malformed color string, and
	        // nothing in this method catches it.
	        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
	        
	        return view;
	    }
   
}
