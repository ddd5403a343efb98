/*
 * Lets the user choose an employee and a printer port, keeps both in local SQLite tables, and
 * mirrors them into the shared static fields of modFuncoes (NomeFunc, CodFunc, ImpPadrao).
 * onCreateView fills the spinner lists from remote queries (CarregarFunc, CarregarImpressora),
 * binds them, and then restores the saved values with SelectDadosImp and SelectDadosFunc. The
 * spinners and the text box set the bolFunc and bolImp flags. OK needs both flags: it saves the
 * printer, reloads it, saves the employee, then opens the next screen. Cancel opens the same
 * screen without saving. The local query results are split into rows on one separator character
 * and into columns on another.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.CustomListcboFunc;
import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmFuncionario extends Fragment{
	TextView lblFunc;
	Spinner cboFunc, cboImp;
	Button btnOK, btnCancelar;
	EditText txtImp;
	/**
	 * These flags gate the OK button: only the employee spinner sets bolFunc, while both the
	 * printer spinner and the text watcher on txtImp set bolImp.
	 */
	Boolean bolFunc =false, bolImp = false;
	ArrayAdapter<String> adpOpcionais, adpImpressora;
	/**
	 * CodFunc holds the visible "code    name" strings. Funcionario and NomeLoja get an empty
	 * string for every CodFunc entry, so all three lists stay the same length for
	 * CustomListcboFunc.
	 */
	ArrayList<String> CodFunc, Funcionario, NomeLoja, Impressora;
	
	/**
	 * Restores the saved port into ImpPadrao and txtImp. If ImpPadrao is still null afterwards,
	 * the table is emptied. Every exception is swallowed here.
	 */
	public void SelectDadosImp() {
		try{
			String Tabela = "";
			SQLite db = new SQLite(getActivity());
			
			Tabela = db.CarregarDataTable("Select Porta From Impressora");
			String[] vetTabela = Tabela.trim().split("¬");
			for(int i = 0; i < vetTabela.length; i++){
				
				// Each pass reads index 0, so ImpPadrao ends up as the first row's port, however
				// many rows come back.
				modFuncoes.ImpPadrao = vetTabela[0].toString().trim();
			}
			
			if(modFuncoes.ImpPadrao != null){
				txtImp.setText(modFuncoes.ImpPadrao);
			}
			else
			{
				db.DeleteSQLlite("Delete From Impressora");
			}
			
		}catch(Exception ex){}
	}
	
	/**
	 * Upserts the single printer row: it reads Count(*), then inserts when the table is empty and
	 * updates otherwise.
	 */
	public void SalvarDadosImp(){
		
		try{
			
			
			String Porta = txtImp.getText().toString().trim();
			String Tabela = "", count = null;
			SQLite db= new SQLite(getActivity());
			
			Tabela = db.CarregarDataTable("Select Count(*) From Impressora");
			String[] vetTabela = Tabela.trim().split("¬");
			
			// Count(*) returns one row, so count ends as that row's first column. An empty result
			// leaves a string that is not "0", which leads to the update branch.
			for(int i = 0; i < vetTabela.length; i++){
				String[] vetLinha = vetTabela[i].toString().trim().split("£");
				count = vetLinha[0].toString().trim();
			}
			
			// escape single quotes so the value cannot break out of the SQL literal
			String PortaSql = Porta.replace("'", "''");
			
			// For example, an empty table gives "0", so a row is inserted. Any other count runs an
			// UPDATE with no WHERE, which rewrites every row to the new port.
			if(count.equals("0")){
				
				db.InsertSQLlite("Insert Into Impressora (Porta) Values('"+ PortaSql+"')"); 
				
			}
			else
			{
				
				db.InsertSQLlite("Update Impressora set Porta='"+ PortaSql+"'"); 
				
			}

			
		}catch (Exception ex){
			Funcoes.Alerta(getActivity(), ex.toString());
		}
		
	}
	/**
	 * Same count-then-insert-or-update pattern as SalvarDadosImp, but it writes the shared
	 * employee name and code, with the code stored in the CPF column. Errors are ignored silently.
	 */
	public void SalvarDadosFunc(){
		
		try{
			
			String strNomeFunc = modFuncoes.NomeFunc;
			// String.valueOf turns the int code into text for the SQL literal.
			String strCodFunc = String.valueOf(modFuncoes.CodFunc);
			String Tabela = "", count = null;
			SQLite db= new SQLite(getActivity());
			
			Tabela = db.CarregarDataTable("Select Count(*) From Funcionario");
			String[] vetTabela = Tabela.trim().split("¬");
			
			for(int i = 0; i < vetTabela.length; i++){
				String[] vetLinha = vetTabela[i].toString().trim().split("£");
				count = vetLinha[0].toString().trim();
			}
			
			// escape single quotes so the name cannot break out of the SQL literal
			String strNomeFuncSql = strNomeFunc == null ? null : strNomeFunc.replace("'", "''");
			
			if(count.equals("0")){
				
				db.InsertSQLlite("Insert Into Funcionario (Nome, CPF) Values('"+ strNomeFuncSql+"','"+strCodFunc+"')");
				
			}
			else
			{
				
				db.InsertSQLlite("Update Funcionario set Nome='"+ strNomeFuncSql+"', CPF='"+strCodFunc+"'");
				
			}
				
				
		}catch (Exception ex){
			
			
		}
	}
	
	/**
	 * Restores the saved employee into modFuncoes, selects it in cboFunc and shows the name.
	 */
	public void SelectDadosFunc(){
		try {
			
			String Tabela = "";
			SQLite db = new SQLite(getActivity());
			
			Tabela = db.CarregarDataTable("Select Nome, CPF From Funcionario");
			String[] vetTabela = Tabela.trim().split("¬");
			for(int i = 0; i < vetTabela.length; i++){
				String[] vetLinha = vetTabela[i].toString().trim().split("£");
				// Rows with fewer than two columns are skipped, so an empty table leaves the
				// shared fields untouched.
				if(vetLinha.length < 2){ continue; }
				
				modFuncoes.NomeFunc = vetLinha[0].toString().trim(); 
				modFuncoes.CodFunc = Integer.valueOf(vetLinha[1].toString().trim());
				
			
			}
			
			if(modFuncoes.NomeFunc != null)
			{
				// The key is rebuilt with the same four-space separator that CarregarFunc uses, so
				// getPosition can match it. For example, code 12 with name "Nome" gives "12
				// Nome".
				int spinnerPosition = adpOpcionais.getPosition(String.valueOf(modFuncoes.CodFunc)+"    "+modFuncoes.NomeFunc);
				cboFunc.setSelection(spinnerPosition);
				lblFunc.setText(modFuncoes.NomeFunc);
			}
			else{
				// This branch only runs when NomeFunc is null, meaning no stored row set it and
				// nothing set it earlier.
				db.DeleteSQLlite("Delete From Funcionario");
			}
			
			
		} catch (Exception e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}
		
	}
	/**
	 * Queries the active employees for the current CodConfig and appends one "Codigo    Nome"
	 * entry per row, after a leading placeholder entry.
	 */
	public void CarregarFunc(){
		try {
			ResultSet rs;
			String sql = "Select Codigo, Nome From Funcionario Where CodConfig =" +  modFuncoes.CodConfig + " And Ativo = 'True'";
			
			
			rs = Funcoes.CarregarRS(sql);
			
			Funcionario.add("");
			// This 14-space entry is the "nothing chosen" marker that the cboFunc listener checks
			// for.
			CodFunc.add("              ");
			NomeLoja.add("");
			
			while (rs.next()){
				String Func = rs.getString("Codigo") + "    " + rs.getString("Nome");
				
				Funcionario.add("");
				CodFunc.add(Func);
				NomeLoja.add("");
			}
			rs.close();
			
		} catch (SQLException e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}
	}
	/**
	 * Switches cboFunc to a CustomListcboFunc adapter over the three parallel lists, in place of
	 * the ArrayAdapter set in onCreateView.
	 */
	public void Carregarcbo(){
		CustomListcboFunc adapter = new CustomListcboFunc(getActivity(), Funcionario, CodFunc, NomeLoja);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		cboFunc.setAdapter(adapter);
	}
	/**
	 * Empties the three employee lists. The adapter cleared here is a new one built over those
	 * same lists.
	 */
	public void Limparcbo(){
		CustomListcboFunc adapter = new CustomListcboFunc(getActivity(), Funcionario, CodFunc, NomeLoja);
		adapter.clear();
		adapter.notifyDataSetChanged();
		
		Funcionario.clear();
		CodFunc.clear();
		NomeLoja.clear();
	}
	/**
	 * Collects printer ports from the groups (skipping type 'B' and empty ports) and from the
	 * current config. Nulls become 'Vazio' and are filtered out. The UNION's column takes the
	 * first SELECT's alias, so every row is read as PortaImpressora.
	 */
	public void CarregarImpressora(){
		try {
			ResultSet rs = Funcoes.CarregarRS("Select Case When PortaImpressora is not Null Then  PortaImpressora Else 'Vazio' End as PortaImpressora "
				+ "From Grupo Where Tipo <> 'B' And  PortaImpressora <> '' And PortaImpressora Is Not Null "
				+ "UNION "
				+ "Select Case When Porta  is not NULL Then Porta Else 'Vazio' End as Porta From Config Where  Codigo = "+ modFuncoes.CodConfig );
				
			// The 14-space placeholder at index 0 means "no printer chosen".
			Impressora.add("              ");
			
			while(rs.next())
			{
				 if(!rs.getString("PortaImpressora").equals("Vazio")){Impressora.add(rs.getString ("PortaImpressora"));}
			}
			rs.close();
		} catch (SQLException e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}
		
	}
	
	/**
	 * Swaps the fragment in content_frame. Of the two setTransition calls, the later one sets the
	 * value in effect, TRANSIT_FRAGMENT_OPEN.
	 */
	public void TrocaFragment(Fragment fragment) 
	{
		
		FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame,fragment);
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_funcionario, container, false);
		
		try{
			
			lblFunc = (TextView) view.findViewById(R.id.Funcionario_lblNome);
			txtImp = (EditText) view.findViewById(R.id.Funcionario_txtImp);
			
			//COMBO
			Funcionario = new ArrayList<String>();
			CodFunc = new ArrayList<String>();
			NomeLoja = new ArrayList<String>();
			Impressora = new ArrayList<String>();
			
			// The list has to be filled before the ArrayAdapter wraps it, because the adapter
			// shows the CodFunc list it is given.
			try { CarregarFunc(); } catch (Exception e) {}
			
			cboFunc = (Spinner) view.findViewById(R.id.Funcionario_cboFunc);
			adpOpcionais = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, CodFunc);
			
			adpOpcionais.setDropDownViewResource(R.layout.item_cbo_funcionario);
			cboFunc.setAdapter(adpOpcionais);
			cboFunc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					try{
						String Func = cboFunc.getItemAtPosition(cboFunc.getSelectedItemPosition()).toString();
						
						// Any item other than the placeholder is parsed. A parse failure, such as
						// an item with no four-space separator, is swallowed and leaves bolFunc
						// unchanged.
						if(Func !="              ")
						{
							
							// For example, "12    Nome" splits into "12" and "Nome", which become
							// CodFunc and NomeFunc.
							String[] parts = {Func.split("    ")[0], Func.split("    ")[1]} ;
							
								modFuncoes.CodFunc = Integer.valueOf(parts[0].toString().trim());
								modFuncoes.NomeFunc = parts[1].toString().trim();
								
								lblFunc.setText(parts[1].toString().trim());
								
								bolFunc = true;
						}
						else
						{
							
							bolFunc = false;
							lblFunc.setText("Selecione o funcionário");
							
						}
							
							
					}catch(Exception ex){
						
					}
					
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
				
			});
			
			try { CarregarImpressora(); } catch (Exception e) {}
			
			cboImp = (Spinner) view.findViewById(R.id.Funcionario_cboImp);
			adpImpressora = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, Impressora);
			
			adpImpressora.setDropDownViewResource(R.layout.item_cbo_funcionario);
			cboImp.setAdapter(adpImpressora);
			cboImp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					try{
						String Imp = cboImp.getItemAtPosition(cboImp.getSelectedItemPosition()).toString();
						
						// A real port is copied into txtImp. Choosing the placeholder reloads the
						// saved port instead.
						if(Imp !="              ") 
						{
							txtImp.setText(Imp);
							bolImp = true;
						}
						else
						{
							bolImp = false;
							try{SelectDadosImp();}catch(Exception ex){Funcoes.Alerta(getActivity(), ex.toString());}
						}
						
					}catch(Exception ex){}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
				
				});
			// Restores the saved port once the printer spinner is bound.
			try{SelectDadosImp();}catch(Exception ex){Funcoes.Alerta(getActivity(), ex.toString());}
			
			//TextBox
			txtImp = (EditText) view.findViewById(R.id.Funcionario_txtImp);
			
			txtImp.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					try	{
						
						// Any non-empty text counts as a chosen printer, so a typed port also lets
						// OK go ahead.
						if(txtImp.length() <= 0) 
						{
							bolImp = false;
						}
						else
						{
							
							bolImp = true;
						
						}
					} catch (Exception e) { }
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				
				@Override
				public void afterTextChanged(Editable s) {  }
			});
			
			//BUTTON
			btnCancelar = (Button) view.findViewById(R.id.Funcionario_btnCancelar);
			btnCancelar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						
						// The next screen depends on whether NomeEmpresa contains a fixed company
						// name, and otherwise on TipoNano: "1" opens fgmMesas, any other value
						// opens fgmMDI. strTelaAtual records the screen's name.
						if(!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
						{
							if(modFuncoes.TipoNano.equals("1")) 
							{ 
								modFuncoes.strTelaAtual = "fgmMesas";
								TrocaFragment(new fgmMesas()); 	
								
							}
							else
							{
								modFuncoes.strTelaAtual = "fgmMDI";
								TrocaFragment(new fgmMDI()); 
							}
						}
						else{
							modFuncoes.strTelaAtual = "fgmConElevador";
							TrocaFragment(new fgmConElevador());
						}
						
					}catch(Exception ex){
						Funcoes.Alerta(getActivity(), ex.toString());
					}
				}
			});	
			
			btnOK = (Button) view.findViewById(R.id.Funcionario_btnOk);
			btnOK.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						// When a flag is missing, each missing one gets its own message and
						// nothing is saved.
						if (bolFunc && bolImp)
						{
							// Reloading right after saving puts the stored port into ImpPadrao
							// before the screen changes.
							try{SalvarDadosImp();}catch(Exception ex){Funcoes.Alerta(getActivity(), ex.toString());}
							try{SelectDadosImp();}catch(Exception ex){Funcoes.Alerta(getActivity(), ex.toString());}
							try{SalvarDadosFunc();}catch(Exception ex){}
								
								if(!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
								{
									if(modFuncoes.TipoNano.equals("1")) 
									{
										modFuncoes.strTelaAtual = "fgmMesas";
										TrocaFragment(new fgmMesas());	
									}
									else
									{
										modFuncoes.strTelaAtual = "fgmMDI";
										TrocaFragment(new fgmMDI());
									}
								}
								else
								{
									modFuncoes.strTelaAtual = "fgmConElevador";
									TrocaFragment(new fgmConElevador());	
								}
								
						}
						else{
							
							if(!bolFunc){Funcoes.Mensagem(getActivity(), "Selecione o funcionário!");}
							if(!bolImp){Funcoes.Mensagem(getActivity(), "Selecione a impressora!");}
							
						}
						
					}catch(Exception ex){
						Funcoes.Alerta(getActivity(), ex.toString());
					}
				}
			});	
			// Runs last, after adpOpcionais is bound and filled, so the position lookup can find
			// the saved entry. The action bar title then shows the current employee name.
			try {SelectDadosFunc();} catch (Exception e) {  }
			getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
		}catch(Exception ex){}
		return view;
	}

}
