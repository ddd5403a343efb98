/*
 * Shows a searchable list of customers read from a database and routes the picked customer to the
 * screen that opened this list. The mode is chosen by modFuncoes.TagClientes: Pedido, Veiculo,
 * CheckList, or anything else for customer registration. Five parallel lists are filled from query
 * rows, wrapped in an itemClientes adapter and shown in listClientes. Every reload must clear the
 * lists first, then fill them, then rebuild the adapter, then update the total label. Selection
 * and navigation state is shared with other screens through static fields of modFuncoes and of the
 * target fragments.
 */
package quavatro.nanocomanda.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemClientes;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Screen fragment that owns the customer list. onCreateView wires the views and listeners, and the
 * other methods load, clear, delete and navigate.
 */
public class fgmClientes extends Fragment {

	EditText txtNome;
	ListView listClientes;
	
	Button btnNovo;
	Button btnOk;
	TextView lblTotal;
	ImageButton btnConsulta;
	ImageButton btnConCliente;
	/**
	 * Static so that the static OcultarBotao can change its text without a fragment instance; it
	 * points at the button of the most recently created view.
	 */
	static Button btnCancelar;

	/**
	 * Set only by OcultarBotao: true once at least one row is checked, false after a reset with 0.
	 */
	static Boolean bolCheck = false;
	/**
	 * Number of checked rows, as last passed to OcultarBotao. The OK button accepts a selection
	 * only when this is exactly 1.
	 */
	static Integer intTotalCheck;
	
	RelativeLayout relTop;
	RelativeLayout relBottom;
	
	/**
	 * The five lists below are parallel: each loaded row appends one entry to every list in the
	 * same order, so index i in each of them describes the same customer.
	 */
	ArrayList<String> vetCPF;
	ArrayList<String> vetNome;
	ArrayList<String> vetCheck;
	ArrayList<String> vetCodCli;
	ArrayList<String> vetFantasia;

	/**
	 * Appends the default customer set to the lists without clearing them, so callers run
	 * LimparClientes first or rows would repeat. It first counts the customers tied to
	 * modFuncoes.CodFunc. If there are any, only active, named customers of that CodFunc are
	 * loaded; otherwise all active, named customers are loaded. Example: with 3 rows for the
	 * current CodFunc, count is 3 and the filtered query runs.
	 */
	public void CarregarSQL(){
		int count=0;
		
		// Total Clientes
		try{ // PESQUISAR SOMENTE OS CLIENTES INCLUIDOS
			// The count query does not filter on Inativo or Nome. A CodFunc whose customers are
			// all inactive still takes the filtered branch and shows an empty list.
			ResultSet rs = Funcoes.CarregarRS("Select Count(*) as Total From Cliente Where CodFunc="+modFuncoes.CodFunc);
			// Count(*) returns a single row, so the loop reads one Total. If the query throws,
			// count stays 0 and the unfiltered branch runs.
			while (rs.next()) { 
				count = rs.getInt("Total");
			}
	    	rs.close();
    	}  catch (SQLException e) {
    		Funcoes.Alerta(getActivity(), e.toString());
    	}
		if (count > 0){
			// Clientes ListView
			try{ // PESQUISAR SOMENTE OS CLIENTES INCLUIDOS
				// The CASE expressions turn NULL columns into '', so the length() checks below
				// receive an empty string rather than null.
				ResultSet rs = Funcoes.CarregarRS("Select Codigo, Nome, " +
					    						" Case When Fantasia is not NULL Then Fantasia " +
					    						"Else '' " +
					    						"End as Fantasia, " +
					    						" Case When CPF is not NULL Then CPF " +
					    						"Else '' " +
					    						"End as CPF, " +
					    						" Case When Bairro is not NULL Then Bairro " +
					    						"Else '' " +
					    						"End as Bairro, " +
					    						" Case When Cidade is not NULL Then Cidade " +
					    						"Else '' " +
					    						"End as Cidade" +
					    						" From Cliente " +
					    						" Where Nome <> '' And Inativo = 'false' And CodFunc="+modFuncoes.CodFunc);
				while (rs.next()) { 
					vetCodCli.add(rs.getString("Codigo"));
					vetNome.add(rs.getString("Nome"));
					String CPF = rs.getString("CPF");
					// A blank CPF is shown as "-" and the district and city are dropped. Otherwise
					// the entry is two lines, e.g. CPF "123", Bairro "Centro", Cidade "Sul" gives
					// "123\nCentro - Sul".
					if(CPF.length() == 0){
						vetCPF.add("-");
					}else{
						vetCPF.add(rs.getString("CPF") + "\n" + rs.getString("Bairro")+" - "+rs.getString("Cidade"));
					}
					String Fantasia = rs.getString("Fantasia");
					// A blank trade name (Fantasia) is displayed as "-".
					if(Fantasia.length() == 0){
						vetFantasia.add("-");
					}else{
						vetFantasia.add(rs.getString("Fantasia"));
					}
					// Each loaded row starts unchecked; check state is kept as the strings
					// "false"/"true" for the adapter.
					vetCheck.add("false");
				}
			    rs.close();
			}  catch (SQLException e) {
			   	Funcoes.Alerta(getActivity(), e.toString());
			}
		}else{
			// Clientes ListView
			try{ 
				// Same row mapping as the filtered branch above, but over every active customer
				// with a non-empty name.
				ResultSet rs = Funcoes.CarregarRS("Select Codigo, Nome, " +
							    						" Case When Fantasia is not NULL Then Fantasia " +
							    						"Else '' " +
							    						"End as Fantasia, " +
							    						" Case When CPF is not NULL Then CPF " +
							    						"Else '' " +
							    						"End as CPF, " +
							    						" Case When Bairro is not NULL Then Bairro " +
							    						"Else '' " +
							    						"End as Bairro, " +
							    						" Case When Cidade is not NULL Then Cidade " +
							    						"Else '' " +
							    						"End as Cidade" +
							    						" From Cliente " +
							    						" Where Nome <> '' And Inativo = 'false'");
				while (rs.next()) { 
					vetCodCli.add(rs.getString("Codigo"));
					vetNome.add(rs.getString("Nome"));
					String CPF = rs.getString("CPF");
					if(CPF.length() == 0){
						vetCPF.add("-");
					}else{
						vetCPF.add(rs.getString("CPF") + "\n" + rs.getString("Bairro")+" - "+rs.getString("Cidade"));
					}
					String Fantasia = rs.getString("Fantasia");
					if(Fantasia.length() == 0){
						vetFantasia.add("-");
					}else{
						vetFantasia.add(rs.getString("Fantasia"));
					}
					vetCheck.add("false");
				}
			    rs.close();
			}  catch (SQLException e) {
			   	Funcoes.Alerta(getActivity(), e.toString());
			}
		}
	}
	/**
	 * Appends customers whose Nome or Fantasia contains parNome as a substring and who are active.
	 * It does not filter on CodFunc or on empty names. Callers must clear the lists first, as with
	 * CarregarSQL.
	 */
	public void CarregarClienteSQL(String parNome){
		try{
			// Escapar aspas simples do texto digitado
			if(parNome != null){
				// Doubling single quotes keeps typed text inside the SQL string literal, e.g.
				// O'Neil becomes O''Neil.
				parNome = parNome.replace("'", "''");
			}
			String queryString = "Select Codigo, Nome, " +
								" Case When Fantasia is not NULL Then Fantasia " +
								"Else '' " +
								"End as Fantasia, " +
								" Case When CPF is not NULL Then CPF " +
								"Else '' " +
								"End as CPF, " +
								" Case When Bairro is not NULL Then Bairro " +
								"Else '' " +
								"End as Bairro, " +
								" Case When Cidade is not NULL Then Cidade " +
								"Else '' " +
								"End as Cidade" +
								" From Cliente " +
								" Where (Nome like " + "'%"+parNome+"%'" + " Or Fantasia like " + "'%"+parNome+"%')" + " And Inativo = 'false'";
			ResultSet rs = Funcoes.CarregarRS(queryString);
			while (rs.next()) { 
				vetCodCli.add(rs.getString("Codigo"));
				vetNome.add(rs.getString("Nome"));
				String CPF = rs.getString("CPF");
				if(CPF.length() == 0){
					vetCPF.add("-");
				}else{
					vetCPF.add(rs.getString("CPF") + "\n" + rs.getString("Bairro")+" - "+rs.getString("Cidade"));
				}
				String Fantasia = rs.getString("Fantasia");
				if(Fantasia.length() == 0){
					vetFantasia.add("-");
				}else{
					vetFantasia.add(rs.getString("Fantasia"));
				}
				vetCheck.add("false");
			}
		    rs.close();
		} catch (SQLException e) {
		   	Funcoes.Alerta(getActivity(), e.toString());
		}
	}
	
	/**
	 * Builds a fresh adapter over the current lists and attaches it. Call it after the loaders so
	 * that listClientes.getCount() reflects the rows just loaded.
	 */
	public void CarregarClientes(){
		// Instancia o adapter itemClientes com os vetores
		itemClientes adapter = new itemClientes(getActivity(), vetCPF, vetNome, vetCheck, vetCodCli, vetFantasia);
		listClientes.setAdapter(adapter);
	}
	/**
	 * Empties the list contents before a reload. The adapter built here is a temporary one over
	 * the same lists and is not attached. The direct clear() calls below guarantee the five lists
	 * start empty, because the loaders only append.
	 */
	public void LimparClientes(){
		// Instancia o adapter itemClientes com os vetores
		itemClientes adapter = new itemClientes(getActivity(), vetCPF, vetNome, vetCheck, vetCodCli, vetFantasia);
		adapter.clear();  // limpa o objeto
        adapter.notifyDataSetChanged();  // recarrega objeto
		
        // Limpar os Vetores
        vetCPF.clear();
        vetNome.clear();
        vetCheck.clear();
        vetCodCli.clear();
        vetFantasia.clear();
		
	}
	/**
	 * Deletes each customer whose code is in modFuncoes.strCodClientes, which holds codes
	 * separated by "¬". Example: "12¬15¬" splits into "12" and "15", because split drops the
	 * trailing empty piece, and two DELETE statements run. Any exception stops the loop silently
	 * and shows no message.
	 */
	private void ExcluirClientes(){
		try{ 
			SQLite db = new SQLite(getActivity());
			// Códigos selecionados separados por "¬"
			String[] vetClientes = modFuncoes.strCodClientes.split("¬");
			for (int i=0; i < vetClientes.length; i++) {
				// trim() strips spaces left around each code by the separator.
				String Query = "Delete From Cliente Where Codigo = "+vetClientes[i].toString().trim()+";";
				db.DeleteSQLlite(Query);
			}
		}catch(Exception e){}
	}
	/**
	 * Confirmation dialog for deleting the checked customers. Both buttons reload the default
	 * list, refresh the total and reset the check count. Only the button labelled "OK" deletes
	 * first.
	 */
	private void msgExcluir(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Excluir");
		builder.setMessage("Deseja realmente excluir o(s) cliente(s) selecionado(s)?");
 
		// The button labelled "Cancelar" is the positive button and only reloads without deleting
		// anything.
		builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		
			LimparClientes();
			CarregarSQL();
			CarregarClientes();
			// The total is read back from the rebuilt adapter, so it matches what the list now
			// shows.
			modFuncoes.strListaClientes = String.valueOf(listClientes.getCount());
			lblTotal.setText("Total " + modFuncoes.strListaClientes);
			OcultarBotao(0);
			dialog.dismiss();
		}
	});
 
	// The button labelled "OK" is the negative button. It deletes, then reloads so that the
	// removed rows disappear.
	builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		
			ExcluirClientes();
			LimparClientes();
			CarregarSQL();
			CarregarClientes();
			modFuncoes.strListaClientes = String.valueOf(listClientes.getCount());
			lblTotal.setText("Total " + modFuncoes.strListaClientes);
			OcultarBotao(0);
			Funcoes.Mensagem(getActivity(), "Cliente(s) excluido(s) com sucesso!");
			dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Records how many rows are checked. Any positive value enables the selection state, 0 resets
	 * it, and negative values change nothing. Both branches leave the cancel button labelled
	 * "Cancelar".
	 */
	public static void OcultarBotao(Integer intCheck){
		if(intCheck > 0){
			bolCheck = true;
			intTotalCheck = intCheck;
			btnCancelar.setText("Cancelar");
		}else if(intCheck == 0){
			bolCheck = false;
			intTotalCheck = intCheck;
			btnCancelar.setText("Cancelar");
		}
	}
	/**
	 * Replaces whatever occupies R.id.content_frame with the given fragment. The second
	 * setTransition call overrides the first, so the open transition is the one applied.
	 */
	public void TrocaFragment(Fragment Fragment){
		FragmentTransaction trocatela = getFragmentManager().beginTransaction(); 
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE); 
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
	}
/**
 * Builds the screen. It creates the lists, loads the default customers, attaches the search, OK,
 * cancel, new, refresh and view listeners, then applies button visibility and bar colours. Any
 * exception during setup shows an alert, and the view is still returned.
 */
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fgm_cliente, container, false);
        
        try{
        	
        	// The lists must exist before LimparClientes and the loaders run, or those calls would
        	// hit null references.
        	vetCPF = new ArrayList<String>();
        	vetNome = new ArrayList<String>();
        	vetCheck = new ArrayList<String>();
        	vetCodCli = new ArrayList<String>();
        	vetFantasia = new ArrayList<String>();
        	
        	// Referenciar o Layout
        	relTop = (RelativeLayout) view.findViewById(R.id.Clientes_relTop);
        	relBottom = (RelativeLayout) view.findViewById(R.id.Clientes_relBottom);
        	listClientes = (ListView) view.findViewById(R.id.Clientes_listView);
        	lblTotal = (TextView) view.findViewById(R.id.Clientes_lblTotal);

        	// Both tag branches run the same initial load: clear, default query, attach the
        	// adapter, then show the total.
        	if(modFuncoes.TagClientes.equals("Pedido")){
        		try{
	            	// Limpar a ListView de todos os items
	            	LimparClientes();
	            	
	            	// Carregar os Clientes
	            	CarregarSQL();
	            	CarregarClientes();
	            	
	            	// Carrega o contador no Label
	            	modFuncoes.strListaClientes = String.valueOf(listClientes.getCount());
	            	// Total
	            	lblTotal.setText("Total " + modFuncoes.strListaClientes);
	            	
	    		} catch (Exception e) {
	    			// Show Alert 
	    			Funcoes.Mensagem(getActivity(), e.toString());
	    		}	        		
        	}else{
        		try{
	            	// Limpar a ListView de todos os items
	            	LimparClientes();
	            	
	            	// Carregar os Clientes
	            	CarregarSQL();
	            	CarregarClientes();
	            	
	            	// Carrega o contador no Label
	            	modFuncoes.strListaClientes = String.valueOf(listClientes.getCount());
	            	// Total
	            	lblTotal.setText("Total " + modFuncoes.strListaClientes);
	            	
	    		} catch (Exception e) {
	    			// Show Alert 
	    			Funcoes.Mensagem(getActivity(), e.toString());
	    		}        		
        	}
        	
            txtNome = (EditText) view.findViewById(R.id.Clientes_txtBusca);
            // Re-runs the search on every keystroke by rebuilding the whole list from the
            // database.
            txtNome.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
            		int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
            		int count) {
            	// Non-empty text searches all active customers by name or trade name. Empty text,
            	// e.g. after deleting the last character, restores the default list from
            	// CarregarSQL.
            	try{
	            	// Limpar o ListView
	            	LimparClientes();

	            	
	            	// declarar a variavel para BUSCA e CONSULTA de Nome
	            	String strNome = txtNome.getText().toString();

	            	if(modFuncoes.TagClientes.equals("Pedido")){
		            	// VERIFICAR - TEM CADASTRO DE CLIENTE
	            		// COM NOME PREENCHIDO ?
		            	if(strNome.length()  > 0){
		            		// Consultar o Cliente Por Nome
		            		CarregarClienteSQL(strNome);
		            	}else{ // PESQUISAR TODOS
		            		// Carregar todos os clientes
		            		CarregarSQL();
		            	}
	            	}else{
		            	// VERIFICAR - TEM CADASTRO DE CLIENTE
	            		// COM NOME PREENCHIDO ?
		            	if(strNome.length()  > 0){
		            		// Consultar o Cliente Por Nome
		            		CarregarClienteSQL(strNome);
		            	}else{ // PESQUISAR TODOS
		            		// Carregar todos os clientes
		            		CarregarSQL();
		            	}
	            	}
	            	// Carregar o ListView clientes
	            	CarregarClientes();
	            	
		            // Carrega o contador no Label
	            	modFuncoes.strListaClientes = String.valueOf(listClientes.getCount());
	            	
	            	// Total
	            	lblTotal.setText("Total " + modFuncoes.strListaClientes);
            	} catch (Exception e) {
	    			// Show Alert 
	    			Funcoes.Alerta(getActivity(), e.toString());
	    		}
            	
            }
                      
            });	// fecha método
            
		// <<<--------------------------- Button OK  - OnClickListener ---------------------------->>>
		// --------------------------------------------------------- //
		btnOk = (Button) view.findViewById(R.id.Clientes_btnOk);
		// --------------------------------------------------------- //
		btnOk.setOnClickListener(
			new View.OnClickListener() {
				// Confirms the selection and hands the chosen code to the calling screen. "Vazio"
				// in strCodClientes means nothing is selected. More than one checked row is
				// refused, and exactly one row routes by TagClientes.
				public void onClick(View v) {
				try{
					// The selection string carries a "¬" after the code. trim() plus removing "¬"
					// turns "15¬" into "15" before the code is stored or parsed.
					if(!modFuncoes.strCodClientes.equals("Vazio")){
						if(intTotalCheck > 1){
							Funcoes.Mensagem(getActivity(), "Selecione um por vez cliente!");
						}else if(intTotalCheck == 1){
							// Order screen: stores the code as text and sets bolCarregarCli so
							// that screen loads the customer.
							if(modFuncoes.TagClientes.equals("Pedido")){
								modFuncoes.strCodCliPedido = modFuncoes.strCodClientes.trim().replace("¬", "");
								modFuncoes.bolCarregarCli = true;
								modFuncoes.strTelaAtual = "fgmCadPedido";
								TrocaFragment(new fgmCadPedido());
							}else if(modFuncoes.TagClientes.equals("Veiculo")){
								// Vehicle screen: the code is parsed to an int. A non-numeric
								// value throws, and the outer catch shows it as an alert without
								// navigating.
								fgmCadCarro.CodigoCliente = Integer.valueOf(modFuncoes.strCodClientes.trim().replace("¬", ""));
								modFuncoes.strCodCliCarro = modFuncoes.strCodClientes.trim().replace("¬", "");
								modFuncoes.strTelaAtual = "fgmCadCarro";
								TrocaFragment(new fgmCadCarro());
							}else if(modFuncoes.TagClientes.equals("CheckList")){
								modFuncoes.strCodCliCheckList = modFuncoes.strCodClientes.trim().replace("¬", "");
								String CodCarro = "";
								if(modFuncoes.CheckListLista.equals("True")){
									if(fgmCadCheckListLista.Cadastrar.equals("Alterar")){
										// Carregar o Veículo pelo CodCliente
										try{
											// Top 1 keeps at most one car, and the loop keeps the
											// last value read. CodCarro stays "" when the customer
											// has none.
											ResultSet rs = Funcoes.CarregarRS("Select Top 1 Codigo From Carro Where "+
																			  " CodCli="+modFuncoes.strCodCliCheckList +";");
											while(rs.next()){
												CodCarro = rs.getString("Codigo");
											}
											rs.close();
										}catch (SQLException e){
											Funcoes.Alerta(getActivity(), e.toString());
											// On a query error here, an alert is shown and the
											// method returns without updating or navigating.
											return;
										}
										Funcoes.Inserir("Update TotalCheckList set CodCli="+modFuncoes.strCodCliCheckList+", "+
														" CodCarro="+ (CodCarro.length() > 0 ? CodCarro : "NULL") +
														" Where TotalCheckList.CodConfig="+modFuncoes.CodConfig+" "+
														" And TotalCheckList.CodOrdens="+modFuncoes.strCodOrdensCheckList+";");
									}
									modFuncoes.strTelaAtual = "fgmCadCheckListLista";
									TrocaFragment(new fgmCadCheckListLista());
								}else{
									if(fgmCadCheckList.Cadastrar.equals("Alterar")){
										// Carregar o Veículo pelo CodCliente
										try{
											ResultSet rs = Funcoes.CarregarRS("Select Top 1 Codigo From Carro Where "+
																			  " CodCli="+modFuncoes.strCodCliCheckList +";");
											while(rs.next()){
												CodCarro = rs.getString("Codigo");
											}
											rs.close();
										}catch (SQLException e){
										}
										Funcoes.Inserir("Update TotalCheckList set CodCli="+modFuncoes.strCodCliCheckList+", "+
														" CodCarro="+ (CodCarro.length() > 0 ? CodCarro : "NULL") +
														" Where TotalCheckList.CodConfig="+modFuncoes.CodConfig+" "+
														" And TotalCheckList.CodOrdens="+modFuncoes.strCodOrdensCheckList+";");
									}
									modFuncoes.strTelaAtual = "fgmCadCheckList";
									TrocaFragment(new fgmCadCheckList());
								}
							}else{
								// Customer registration: opens the chosen customer for editing.
								// The selection is reset to "Vazio" and the check count to 0, so
								// returning here starts with nothing selected.
								fgmCadCliente.CodCliente = Integer.valueOf(modFuncoes.strCodClientes.trim().replace("¬", ""));
								fgmCadCliente.Cadastrar = "Alterar";
								modFuncoes.bolCarregarCli = true;
								OcultarBotao(0);
								modFuncoes.strCodClientes = "Vazio";
								modFuncoes.strTelaAtual = "fgmCadCliente";
								TrocaFragment(new fgmCadCliente());
							}
						}
					}else{
						// Reached only when nothing is selected; asks the user to pick a customer.
						if (modFuncoes.strCodClientes.equals("Vazio")) {
							Funcoes.Mensagem(getActivity(), "Selecione um cliente!");
						}
					}
            	} catch (Exception e) {
	    			// Show Alert 	
	    			Funcoes.Alerta(getActivity(), e.toString());
	    		}
				}// fecha método
			}// fecha OnClickListener    
		);// fecha View.OnClickListener()
		// --------------------------------------------------------------------------------------------
		
		// <<<--------------------------- Button Cancelar  - OnClickListener ---------------------------->>>
		// --------------------------------------------------------- //
		btnCancelar = (Button) view.findViewById(R.id.Clientes_btnCancelar);
		// --------------------------------------------------------- //
		btnCancelar.setOnClickListener(
			new View.OnClickListener() {
				// Leaves without choosing, returning to the screen named by TagClientes. For
				// orders the stored customer is cleared to "Vazio". In the default case the
				// registration screen is reset to new-record mode with no selection.
				public void onClick(View v) {
					if(modFuncoes.TagClientes.equals("Pedido")){
						modFuncoes.bolCarregarCli = false;
						modFuncoes.strCodCliPedido = "Vazio";
						modFuncoes.strTelaAtual = "fgmCadPedido";
						TrocaFragment(new fgmCadPedido());
					}else if(modFuncoes.TagClientes.equals("Veiculo")){
						modFuncoes.strTelaAtual = "fgmCadCarro";
						TrocaFragment(new fgmCadCarro());
					}else if(modFuncoes.TagClientes.equals("CheckList")){
						if(modFuncoes.CheckListLista.equals("True")){
							modFuncoes.strTelaAtual = "fgmCadCheckListLista";
							TrocaFragment(new fgmCadCheckListLista());							
						}else{
							modFuncoes.strTelaAtual = "fgmCadCheckList";
							TrocaFragment(new fgmCadCheckList());
						}
					}else{
						fgmCadCliente.CodCliente = 0;
						fgmCadCliente.Cadastrar = "Cadastrar";
						modFuncoes.bolCarregarCli = false;
						OcultarBotao(0);
						modFuncoes.strCodClientes = "Vazio";
						modFuncoes.strTelaAtual = "fgmCadCliente";
						TrocaFragment(new fgmCadCliente());
					}
				}// fecha método
			}// fecha OnClickListener    
		);// fecha View.OnClickListener()
		// --------------------------------------------------------------------------------------------

		// <<<--------------------------- Button Novo  - OnClickListener ---------------------------->>>
		// --------------------------------------------------------- //
		btnNovo = (Button) view.findViewById(R.id.Clientes_btnNovo);
		// --------------------------------------------------------- //
		btnNovo.setOnClickListener(
			new View.OnClickListener() {
				// Opens the registration screen empty. CodCliente 0 and "Cadastrar" mark a new
				// record, and the selection is cleared.
				public void onClick(View v) {
				try{
					fgmCadCliente.CodCliente = 0;
					modFuncoes.bolCarregarCli = false;
					modFuncoes.strCodClientes = "Vazio";
					fgmCadCliente.Cadastrar = "Cadastrar";
					modFuncoes.strTelaAtual = "fgmCadCliente";
					TrocaFragment(new fgmCadCliente());
				} catch (Exception e) {
				}
				}// fecha método
			}// fecha OnClickListener    
		);// fecha View.OnClickListener()
		// --------------------------------------------------------------------------------------------

		// <<<--------------------------- Lupa  - OnClickListener ---------------------------->>>
		// --------------------------------------------------------- //
		btnConsulta  = (ImageButton) view.findViewById(R.id.Clientes_btnConsulta);
		// --------------------------------------------------------- //
		btnConsulta.setOnClickListener(
			new View.OnClickListener() {
				// Refresh button: hides the keyboard and reloads the default list, ignoring any
				// text typed in the search box. It also resets the check count with
				// OcultarBotao(0). Both tag branches do the same thing.
				public void onClick(View v) {
			
				if(modFuncoes.TagClientes.equals("Pedido")){
					try{
						// Ocultar o Teclado
		            	Funcoes.hideKeyboard(getActivity(), txtNome);
		            	
		            	// Limpar a ListView de todos os items
		            	LimparClientes();

		            	// Carregar todos os clientes
	            		CarregarSQL();
		            	
		            	// Carregar o ListView clientes
		            	CarregarClientes();
		            	
		            	OcultarBotao(0);
		            	
			            // Carrega o contador no Label
		            	modFuncoes.strListaClientes = String.valueOf(listClientes.getCount());
		            	// Total
		            	lblTotal.setText("Total " + modFuncoes.strListaClientes);
		            	
	            	} catch (Exception e) {
	    	    		// Show Alert 
	    	    		Funcoes.Mensagem(getActivity(), e.toString());
	    	    	}
				}else{
					try{
						// Ocultar o Teclado
		            	Funcoes.hideKeyboard(getActivity(), txtNome);
		            	
		            	// Limpar a ListView de todos os items
		            	LimparClientes();

		            	// Carregar todos os clientes
	            		CarregarSQL();
		            	
		            	// Carregar o ListView clientes
		            	CarregarClientes();
		            	
		            	OcultarBotao(0);
		            	
			            // Carrega o contador no Label
		            	modFuncoes.strListaClientes = String.valueOf(listClientes.getCount());
		            	// Total
		            	lblTotal.setText("Total " + modFuncoes.strListaClientes);
		            	
	            	} catch (Exception e) {
	    	    		// Show Alert 
	    	    		Funcoes.Mensagem(getActivity(), e.toString());
	    	    	}					
				}

				}// fecha método
			}// fecha OnClickListener    
		);// fecha View.OnClickListener()
		// --------------------------------------------------------------------------------------------

		// <<<--------------------------- Button Consultar Cliente  - OnClickListener ---------------------------->>>
		// --------------------------------------------------------- //
		btnConCliente = (ImageButton) view.findViewById(R.id.Clientes_btnConCliente);
		// --------------------------------------------------------- //
		btnConCliente.setOnClickListener(
			new View.OnClickListener() {
				// Opens the selected customer read-only ("Consultar"). When strCodClientes is
				// "Vazio", Integer.valueOf throws, the empty catch swallows it, and the screen
				// stays as it is.
				public void onClick(View v) {
				try{
					fgmCadCliente.CodCliente = Integer.valueOf(modFuncoes.strCodClientes.trim().replace("¬", ""));
					fgmCadCliente.Cadastrar = "Consultar";
					modFuncoes.bolCarregarCli = true;
					OcultarBotao(0);
					modFuncoes.strCodClientes = "Vazio";
					modFuncoes.strTelaAtual = "fgmCadCliente";
					TrocaFragment(new fgmCadCliente());
				} catch (Exception e) {
				}
				}// fecha método
			}// fecha OnClickListener    
		);// fecha View.OnClickListener()
		// --------------------------------------------------------------------------------------------
            
            // -----------------------------------------------------------------------------------------
            if(modFuncoes.bolBotaoNovo){
            	// bolBotaoNovo decides whether creating and viewing customers is offered.
            	// INVISIBLE hides the buttons but keeps their layout space.
            	btnNovo.setVisibility(Button.VISIBLE);
            	btnConCliente.setVisibility(ImageButton.VISIBLE);
            }else{
            	btnNovo.setVisibility(Button.INVISIBLE);
            	btnConCliente.setVisibility(ImageButton.INVISIBLE);
            }
            
            // -----------------------------------------------------------------------------------------
            relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
            relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
            
        } catch (Exception e) {
			// Show Alert 
			Funcoes.Alerta(getActivity(), e.toString());
		}
        
        // The inflated view is returned even when setup failed partway, so the screen still
        // appears.
        return view;
        
	} // fecha onCreateView
}
