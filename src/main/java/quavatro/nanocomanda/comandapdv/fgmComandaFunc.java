/*
 * Lets the user pick an attendant, either by typing a numeric code or by choosing from a spinner,
 * and then opens the comanda screen. Employee rows are read through Funcoes.CarregarRS into
 * vetFuncionario, which adpFunc wraps directly, so every reload clears and refills that same list
 * in place. The code box and the spinner drive each other: choosing in the spinner writes the code
 * into txtCodigo, whose text watcher looks that code up again, and clearing the box refills the
 * full list. The chosen employee is published through modFuncoes.CodFunc and NomeFunc, and
 * lblNome's text decides whether OK or the keyboard Done action may move on.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmComandaFunc extends Fragment {

	Button btnOk,btnCancelar;
	Spinner cboFunc;
	EditText txtCodigo;
	TextView lblNome;
	/**
	 * Backs adpFunc. Index 0 is always a blank entry of fourteen spaces, and every other entry is
	 * the code, four spaces, then the name.
	 */
	ArrayList<String> vetFuncionario;
	ArrayAdapter<String> adpFunc;
	String CodigoFunc="Vazio";
	
	/**
	 * Fills the list with every active employee of the configuration in modFuncoes.CodConfig,
	 * after the blank entry. It does not notify adpFunc itself; in onCreateView it runs before the
	 * adapter is built, so the adapter starts out with the filled list.
	 */
	public void CarregarFunc(){
		try{		
	    	ResultSet rs = Funcoes.CarregarRS("Select Codigo, Nome From Funcionario Where  CodConfig="+modFuncoes.CodConfig+" And Ativo = 'True'"); 
	    	vetFuncionario.clear();
	    	// onItemSelected compares against this exact fourteen-space string, so the two must
	    	// change together.
	    	vetFuncionario.add("              ");
	    	while(rs.next()){
	    		// Four spaces separate code and name because onItemSelected splits on exactly that
	    		// sequence: code 12 and name Ana give "12    Ana", which splits back into "12" and
	    		// "Ana".
	    		String Func = rs.getString("Codigo")+"    "+rs.getString("Nome");
	    		vetFuncionario.add(Func);
	    		
			}//carregando dados
			rs.close();
			
			
		} catch (SQLException e) {
			Funcoes.Alerta(getActivity(), e.toString());
		} 
		
	}
	
	/**
	 * Looks up one active employee by code, rebuilds the list as the blank entry plus that
	 * employee, and returns the name. It returns a single space when the code is not digits or no
	 * row matches, and callers treat that space, once trimmed, as no attendant. Non-numeric input
	 * returns before the list is touched.
	 */
	public String CarregarCodFunc(String parCod){
		String strNome=" ";
		//Codigo so pode ser numerico, evita montar SQL com texto digitado
		if (parCod == null || !parCod.trim().matches("\\d+")){
			return strNome;
		}
		try{		
	    	ResultSet rs = Funcoes.CarregarRS("Select Codigo, Nome From Funcionario Where  CodConfig="+modFuncoes.CodConfig+" And Ativo = 'True' And Codigo="+parCod.trim()); 
	    	vetFuncionario.clear();
	    	vetFuncionario.add("              ");
	    	while(rs.next()){
	    		String Func = rs.getString("Codigo")+"    "+rs.getString("Nome");
	    		vetFuncionario.add(Func);
	    		strNome = rs.getString("Nome");
	    		// These globals are only overwritten when a row matches, so a code with no match
	    		// leaves the previous attendant's values in place.
	    		modFuncoes.CodFunc    = rs.getInt("Codigo");
    			modFuncoes.NomeFunc   = rs.getString("Nome");
	    		
			}//carregando dados
			rs.close();
			
			
		} catch (SQLException e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}
		// The adapter holds this same ArrayList, so it must be notified after the in-place clear
		// and add.
		adpFunc.notifyDataSetChanged();
		return strNome;
	}
	
	//Metodo Instanciar Tela
	public void TrocaFragment(Fragment Fragment) {
		//abrindo tela
		FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        // Each setTransition call replaces the previous value, so OPEN, set below, is the
        // transition the commit uses.
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE); 
		 //Sobrepondo Tela
		 trocatela.replace(R.id.content_frame, Fragment);
		 trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); 
		 trocatela.commit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_comandafunc,container, false);
		//Objetos
	    vetFuncionario = new ArrayList<String>();
	    
	    txtCodigo = (EditText) view.findViewById(R.id.ComandaFunc_txtCodigo); 
	    lblNome = (TextView) view.findViewById(R.id.ComandaFunc_lblNome); 
	    
	    //evento para capturar teclado
	    txtCodigo = (EditText) view.findViewById(R.id.ComandaFunc_txtCodigo);	    
		// Runs on every edit, including text set by code in the spinner handler, so choosing an
		// employee there queries the database again by that code.
		txtCodigo.addTextChangedListener(new TextWatcher() {
	            public void afterTextChanged(Editable s) {}
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	            public void onTextChanged(CharSequence s, int start, int before, int Count) {
	                try {
	                	if (txtCodigo.getText().length()>0){
	                		//Carregando Nome
	                		lblNome.setText(CarregarCodFunc(txtCodigo.getText().toString()));
		                	//Carregando nome na actionbar
		                	getActivity().getActionBar().setTitle(lblNome.getText().toString().trim());
		                }else{
		                	//Carregando Funcionarios  
		                	CarregarFunc();
		                	// OK and Done reject this exact label text, as well as a blank label.
		                	lblNome.setText("Selecione o nome");
		                }
	                }catch (Exception e) {
	                	Funcoes.Alerta(getActivity(), e.toString());
	                }
	            }
	    });
		
		//Eventos click
	    txtCodigo = (EditText) view.findViewById(R.id.ComandaFunc_txtCodigo);
	    // On the keyboard's Done action this applies the same two lblNome checks as the OK button
	    // and records "Teclado" as the entry mode. Other actions return false so the system
	    // handles them.
	    txtCodigo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	try{
		            if (actionId == EditorInfo.IME_ACTION_DONE) {
		            	if (!(lblNome.getText().toString().equals("Selecione o nome"))){
		            		if (lblNome.getText().toString().trim().length()>0){
			                	//Chamando fgmComanda                	                    
			                    modFuncoes.TagComanda = "CADASTRAR";
			            		modFuncoes.strTelaAtual = "fgmComanda";
			            		modFuncoes.strComandaKeyBoard = "Teclado";
			                	TrocaFragment(new fgmComanda());
		            		} else {
		        				Funcoes.Mensagem(getActivity(), "Selecione o atendente!");
		        			}             	
		        		} else {
		    				Funcoes.Mensagem(getActivity(), "Selecione o atendente!");
		    			}
		                return true;
		            }
		          return false;
		      }catch (Exception ex) {
		    	  // A failure is consumed as handled, and no message is shown.
		    	  return true;
		      }
		    	  
		      }
		});
	    
		
		//Carregando Funcionarios
	    try{
	    	// Runs before adpFunc is created, so the spinner's adapter starts with the complete
	    	// list.
	    	CarregarFunc();
	    }catch (Exception e) {
	    	Funcoes.Alerta(getActivity(), e.toString());
		}
	    
        cboFunc=(Spinner)view.findViewById(R.id.ComandaFunc_cboFunc);
        adpFunc = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais,vetFuncionario);
        adpFunc.setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboFunc.setAdapter(adpFunc);
        //Clique da lista
		cboFunc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
            public void onItemSelected(AdapterView<?> parent, View itemView,int position, long id) {
			  try{  
				  // Reads the item through the spinner's current selection rather than through the
				  // position argument.
				  String Func = cboFunc.getItemAtPosition(cboFunc.getSelectedItemPosition()).toString();
				  if (!Func.equals("              ")){
					//Tecnica de aumentar listas sem precisar unir itens varios itens
						String str[] = Func.split("    ");
						//Carregando dados
						modFuncoes.CodFunc    = Integer.valueOf(str[0].toString().trim());
						modFuncoes.NomeFunc   = str[1].toString().trim(); 
						//Refresca Nome
			        	lblNome.setText(str[1].toString().trim());
	        			// Writing the code fires the text watcher, which calls CarregarCodFunc and
	        			// narrows the list to the blank entry plus this employee.
	        			txtCodigo.setText(str[0].toString().trim());
	        			//Carregando nome na actionbar
	        			getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
				  }else{
					  //Limpando texto
					  lblNome.setText("Selecione o nome");
	                  // Clearing the box fires the text watcher's empty branch, which reloads
	                  // every employee and resets the label.
	                  txtCodigo.getText().clear();
	                	getActivity().getActionBar().setTitle("Nano");
	                  
				  }
			  }catch (Exception e) {
				  Funcoes.Alerta(getActivity(), e.toString());
				  
			  }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
	    
		btnOk = (Button) view.findViewById(R.id.ComandaFunc_btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		   try{
        	    // Proceeds only when lblNome is neither the prompt text nor blank; a failed code
        	    // lookup leaves a single space and is rejected here.
        	    if (!(lblNome.getText().toString().equals("Selecione o nome"))){
        		 if (lblNome.getText().toString().trim().length()>0){
                	//Chamando fgmComanda
                	modFuncoes.TagComanda = "CADASTRAR";
            		modFuncoes.strTelaAtual = "fgmComanda";
            		// Records that the comanda screen was reached through the button, as opposed
            		// to "Teclado" from the keyboard Done action.
            		modFuncoes.strComandaKeyBoard = "Botao";
                	TrocaFragment(new fgmComanda());
        			
        		 } else {
    				Funcoes.Mensagem(getActivity(), "Selecione o atendente!");
    			}
        		
        		
        	} else {
				Funcoes.Mensagem(getActivity(), "Selecione o atendente!");
			}
		   }catch (Exception ex) {
		}
		}
		});
		
		//Evento botao Cancelar Mesa
		btnCancelar=(Button) view.findViewById(R.id.ComandaFunc_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		try{
					//Chamando fgmmesas
					modFuncoes.strTelaAtual = "fgmMesas";
					// Returns to the tables screen without resetting the attendant globals.
					TrocaFragment(new fgmMesas());
				}catch (Exception ex) {
			
			}
		}
		});
		
		//Abrindo teclado em txtCodigo
		Funcoes.showKeyboard(getActivity(),txtCodigo);
	    
		return view;
    }
	

	
	
}
