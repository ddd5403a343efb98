/*
 * Lets the user pick an employee and a printer port, stores both in the local SQLite tables and
 * then opens the main screen. onCreate fills CodFunc from the remote database through
 * Funcoes.CarregarRS. It fills Impressora from the Grupo and Config ports, or from the locally
 * stored port, binds each list to a spinner and then restores the previous choice from the local
 * Funcionario and Impressora tables. The spinner listeners and the port text watcher set bolFunc
 * and bolImp, and OK saves only when both are true. The chosen employee and port are kept in
 * static fields of modFuncoes, which other screens read.
 */
package quavatro.nanocomanda.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.CustomListcboFunc;
import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.MainActivity;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressLint("ShowToast")
public class frmFuncionario extends Activity {

	/**
	 * CodFunc holds the visible rows as "code    name". Funcionario and NomeLoja get an empty
	 * string for every CodFunc row, so the three lists stay the same length for CustomListcboFunc.
	 */
	ArrayAdapter<String> adpOpcionais, adpImpressora;
	ArrayList<String> Funcionario, NomeLoja, Impressora;
	ArrayList<String> CodFunc;
	
	Spinner cboFunc, cboImp;
	EditText txtImp;
	TextView lblFunc;
	Button btnCancelar, btnOK;
	
	/**
	 * Both flags must be true before OK saves anything; they start false until a spinner selection
	 * or typed port sets them.
	 */
	Boolean bolFunc = false, bolImp = false;
	
	/**
	 * Starts the given activity and finishes this one, so back navigation does not return here.
	 */
	public void TrocaTela(Class<?> Tela) {
		Intent i = new Intent(this, Tela);
		startActivity(i);
		finish();
	}
	
	public void Mensagem(String Mensagem) {
		Toast.makeText(this, Mensagem, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * CarregarDataTable returns rows joined by "¬", and the loop leaves strUser as the trimmed
	 * first row. Any failure, including no table, yields "" instead of null.
	 */
	public String SelectUser() {
		String strUser;
		
		try {
			String Tabela;
			strUser = null;
			Tabela = new SQLite(this).CarregarDataTable("Select ID From User Where Codigo=1");
			String[] vetTabela = Tabela.trim().split("¬");
			for (int i = 0; i < vetTabela.length; i++) {
				strUser = vetTabela[0].toString().trim(); 
			}
		} catch (Exception e) {
			strUser = "";
		}
		
		return strUser;
	}
	
	/**
	 * Copies the stored port into modFuncoes.ImpPadrao, selects it in cboImp and shows it in
	 * txtImp. This needs adpImpressora, so it only works after onCreate has built the printer
	 * spinner; errors are swallowed.
	 */
	public void SelectDadosImp() {
		try {
			SQLite db = new SQLite(this);

			String Tabela = db.CarregarDataTable("Select Porta From Impressora");
			String[] vetTabela = Tabela.trim().split("¬");
			for (int i = 0; i < vetTabela.length; i++) {
				modFuncoes.ImpPadrao = vetTabela[0].toString().trim();
			}
			
			if (modFuncoes.ImpPadrao !=null) {
				int spinnerPosition = adpImpressora.getPosition(modFuncoes.ImpPadrao);
				cboImp.setSelection(spinnerPosition);
				
				txtImp.setText(modFuncoes.ImpPadrao);
			} else {
				// A null port means no usable row, so the table is emptied.
				db.DeleteSQLlite("Delete From Impressora");
			}			
			
		} catch (Exception e) { }
	}
	
	public void SalvarDadosImp() {
		
		try {
			// Quotes are doubled so the typed port stays inside the SQL literal
			String Porta = txtImp.getText().toString().trim().replace("'", "''");
			SQLite db = new SQLite(this);

			// Count(*) returns one row whose first "£" field is the count. With "0" a row is
			// inserted; otherwise every row is updated, so the table holds a single port.
			String count = null;
			String Tabela = db.CarregarDataTable("Select Count(*) From Impressora");
			String[] vetTabela = Tabela.trim().split("¬");
			for (int i = 0; i < vetTabela.length; i++) {
				count = vetTabela[i].toString().trim().split("£")[0].toString().trim();
			}
			
			if (count.equals("0")) {
				db.InsertSQLlite("Insert Into Impressora (Porta) Values('" + Porta +  "')");
			} else {
				db.InsertSQLlite("Update Impressora set Porta='" + Porta +  "'");
			}
		} catch (Exception e) {
			// Rethrown so the OK handler can show the error through Funcoes.Alerta.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Same insert-or-update pattern as SalvarDadosImp, storing the employee code in the CPF
	 * column. Failures are silently ignored.
	 */
	public void SalvarDadosFunc() {
		
		try {
			// Quotes are doubled so the name stays inside the SQL literal
			String strNomeFunc = String.valueOf(modFuncoes.NomeFunc).replace("'", "''");
			String strCodFunc = String.valueOf(modFuncoes.CodFunc);
			SQLite db = new SQLite(this);

			String count = null;
			String Tabela = db.CarregarDataTable("Select Count(*) From Funcionario");
			String[] vetTabela = Tabela.trim().split("¬");
			for (int i = 0; i < vetTabela.length; i++) {
				count = vetTabela[i].toString().trim().split("£")[0].toString().trim();
			}
			
			if (count.equals("0")) {
				db.InsertSQLlite("Insert Into Funcionario (Nome, CPF) Values('" + strNomeFunc +  "','" + strCodFunc +  "')");
			} else {
				db.InsertSQLlite("Update Funcionario set Nome='" + strNomeFunc +  "', CPF='" + strCodFunc +  "'");
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Each row is "Nome£CPF"; the last row wins. A non-numeric CPF throws inside the try, so
	 * nothing is selected.
	 */
	public void SelectDadosFunc() {
		try {
			SQLite db = new SQLite(this);

			String Tabela = db.CarregarDataTable("Select Nome, CPF From Funcionario");
			String[] vetTabela = Tabela.trim().split("¬");
			for (int i = 0; i < vetTabela.length; i++) {
				String[] vetLinha = vetTabela[i].toString().trim().split("£");
				modFuncoes.NomeFunc = vetLinha[0].toString().trim();
				modFuncoes.CodFunc = Integer.valueOf(vetLinha[1].toString().trim()); 
			}
			
			if (modFuncoes.NomeFunc !=null) {
				// Rebuilds the spinner text in the format CarregarFunc produces, so code 7 and
				// name "X" are looked up as "7    X".
				int spinnerPosition = adpOpcionais.getPosition(String.valueOf(modFuncoes.CodFunc) + "    " + modFuncoes.NomeFunc);
				cboFunc.setSelection(spinnerPosition);
				
				lblFunc.setText(modFuncoes.NomeFunc);
			} else {
				db.DeleteSQLlite("Delete From Funcionario");
			}			
		} catch (Exception e) { }
	}
	
	/**
	 * In PEDIDO mode all active employees are listed; in COMANDA mode only those of the current
	 * CodConfig are listed.
	 */
	public void CarregarFunc() {
		ResultSet rs = null;
		String queryString = null;
		
		if (modFuncoes.TipoApp.equals("PEDIDO")) {
			queryString = "Select Codigo, Nome From Funcionario Where Ativo = 'True'";						
		} else if (modFuncoes.TipoApp.equals("COMANDA")) {
			queryString = "Select Codigo, Nome From Funcionario Where " +
						  "CodConfig =" + modFuncoes.CodConfig + " And Ativo = 'True'";
		}
		
		try {
			rs = Funcoes.CarregarRS(queryString);
			String Func; 						
			
			// The first entry is a placeholder of 14 spaces, so the spinner opens with no employee
			// chosen, and the listener treats it as unselected.
			Funcionario.add("");
			CodFunc.add("              ");
			NomeLoja.add("");				
			
			while (rs.next()) {
				Func = String.valueOf(rs.getString("Codigo")) + "    " + rs.getString("Nome");
				
				Funcionario.add("");
				CodFunc.add(Func);
				NomeLoja.add("");				
			}
			
		} catch (SQLException e) {
			// Wrapped so onCreate's catch can show it as a toast.
			throw new RuntimeException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) { }
			}
		}
	}
	
	public void Carregarcbo() {	
		CustomListcboFunc adapter = new CustomListcboFunc(this, Funcionario, CodFunc, NomeLoja);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		cboFunc.setAdapter(adapter);
	}
	
	/**
	 * Empties the three parallel lists behind the employee spinner together, keeping their lengths
	 * equal.
	 */
	public void Limparcbo() {		
		CustomListcboFunc adapter = new CustomListcboFunc(this, Funcionario, CodFunc, NomeLoja);
		adapter.clear();
		adapter.notifyDataSetChanged();
		
		Funcionario.clear();
		CodFunc.clear();
		NomeLoja.clear();
	}

	public void CarregarImpressora() {
		String queryString;
		ResultSet rs = null;
		
		try {
			boolean bolPassou = false;
			// UNION takes column names from its first SELECT, so rows from Config are also read as
			// PortaImpressora. It also drops duplicate ports, and null ports become 14 spaces.
			queryString = "Select Case when PortaImpressora is not null then PortaImpressora else '              ' end as PortaImpressora From Grupo Where Tipo <> 'B' And " +
			              "PortaImpressora <> '' And PortaImpressora Is Not Null UNION " +
			             "Select Case when Porta is not null then Porta else '              ' end as Porta From Config Where " +
						 "Codigo = " + modFuncoes.CodConfig;
			rs = Funcoes.CarregarRS(queryString);							
			
			while (rs.next()) {
				// Rows equal to "Vazio" are skipped. bolPassou turns true only once a non-blank
				// port is added.
				if (!rs.getString("PortaImpressora").equals("Vazio")) {
					Impressora.add(rs.getString("PortaImpressora"));
					
					if (rs.getString("PortaImpressora").trim().length()>0) {
						bolPassou = true;
					}
				}
			}
			
			// When neither remote table gave a real port, the locally saved port is offered
			// instead.
			if (!bolPassou) {
				try {
					String Tabela = new SQLite(this).CarregarDataTable("Select Porta From Impressora");
					String[] vetTabela = Tabela.trim().split("¬");
					for (int i = 0; i < vetTabela.length; i++) {
						Impressora.add(vetTabela[0].toString().trim()); 
					}
				} catch (Exception e) { }				
			}			
					
		} catch (SQLException e) {
			Funcoes.Alerta(this, e.toString());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) { }
			}
			
		}
	}	
	
	
 	/**
 	 * Back always returns to the login screen.
 	 */
 	public void onBackPressed() {
 		TrocaTela(frmLogin.class);
 		finish();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgm_funcionario);
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(modFuncoes.strCorActionBar)));
		getActionBar().setTitle("Nano");
		
		lblFunc = (TextView) findViewById(R.id.Funcionario_lblNome);		
		txtImp = (EditText) findViewById(R.id.Funcionario_txtImp);
		
		// The lists must exist before CarregarFunc and CarregarImpressora fill them, and the
		// adapters below wrap these same instances.
		Funcionario = new ArrayList<String>();
		CodFunc = new ArrayList<String>();
		NomeLoja = new ArrayList<String>();
		Impressora = new ArrayList<String>();
		
		try {
			CarregarFunc();
		} catch (Exception e) {
			Mensagem(e.toString());
		}
		
		cboFunc = (Spinner) findViewById(R.id.Funcionario_cboFunc);
		adpOpcionais = new ArrayAdapter<String>(this, R.layout.item_opc_cboopcionais, CodFunc);
		adpOpcionais.setDropDownViewResource(R.layout.item_cbo_funcionario);
		cboFunc.setAdapter(adpOpcionais);
		// The listener splits the row on four spaces, so "7    X" sets CodFunc 7 and NomeFunc "X"
		// and marks the employee as chosen. The placeholder row clears the flag and shows the
		// prompt. Errors leave the flags unchanged.
		cboFunc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						try {
							String Func = cboFunc.getItemAtPosition(cboFunc.getSelectedItemPosition()).toString();
							
							if (Func != "              ") {
								String[] partes = Func.split("    ");
								modFuncoes.CodFunc = Integer.valueOf(partes[0].toString().trim());
								modFuncoes.NomeFunc = partes[1].toString().trim();
								lblFunc.setText(partes[1].toString().trim());
								
								bolFunc = true;
							} else {
								bolFunc = false;
								lblFunc.setText("Selecione o funcionário");
							}										
							
						} catch (Exception e) { }
					}					
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) { }
		});
		
		try {
			CarregarImpressora();
		} catch (Exception e1) { }
		
		try {
			cboImp = (Spinner) findViewById(R.id.Funcionario_cboImp);
			adpImpressora = new ArrayAdapter<String>(this, R.layout.item_opc_cboopcionais, Impressora);
			adpImpressora.setDropDownViewResource(R.layout.item_cbo_funcionario);
			cboImp.setAdapter(adpImpressora);
			// Copies the trimmed port into txtImp. A blank placeholder clears bolImp.
			cboImp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							try {
								String Impressora = cboImp.getItemAtPosition(cboImp.getSelectedItemPosition()).toString();
								Impressora = Impressora.trim();
								
								if (!Impressora.isEmpty()) {
									txtImp.setText(Impressora);
									
									bolImp = true;
								} else {
									bolImp = false;
								}
								
							} catch (Exception e) { }
						}					
						
						@Override
						public void onNothingSelected(AdapterView<?> arg0) { }
			});
		} catch (Exception e1) { }
		
		txtImp = (EditText) findViewById(R.id.Funcionario_txtImp);
		// Typing a port also counts as a choice, so a port not in the list can be entered by hand.
		// Clearing the field clears bolImp.
		txtImp.addTextChangedListener(new TextWatcher() {
			   	public void afterTextChanged(Editable s) { }			    	
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }									
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						if (txtImp.length()<=0) {
							bolImp = false;
						} else {
							bolImp = true;
						}
					} catch (Exception e) {}
				}
			});
		
		btnCancelar = (Button) findViewById(R.id.Funcionario_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					TrocaTela(frmLogin.class);
					finish();
					
				} catch (Exception e) {
					Funcoes.Alerta(getBaseContext(), e.toString());
				}
				
			}
		});
		
		btnOK = (Button) findViewById(R.id.Funcionario_btnOk);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// SelectDadosImp runs after SalvarDadosImp, so modFuncoes.ImpPadrao holds the
					// port just written before MainActivity opens on the "fgmMesa" screen. When a
					// choice is missing, each missing one gets its own message.
					if ((bolFunc) && (bolImp)) {
						
						try {
							SalvarDadosImp();
						} catch (Exception e) { 
							Funcoes.Alerta(getBaseContext(), e.toString());
						}
						
						try {
							SelectDadosImp();
						} catch(Exception e) {
							Funcoes.Alerta(getBaseContext(), e.toString());
						}
						
						try {
							SalvarDadosFunc();
						} catch (Exception e){ }
						
						modFuncoes.strTelaAtual = "fgmMesa";
						TrocaTela(MainActivity.class);
						
					} else {
						if (!bolFunc) {
							Funcoes.Mensagem(getBaseContext(), "Selecione o funcionário!");
						}
						
						if (!bolImp) {
							Funcoes.Mensagem(getBaseContext(), "Selecione a impressora!");
						}
					}
				} catch (Exception e) {
					Funcoes.Alerta(getBaseContext(), e.toString());
				}
			}
		});
		
		// Restoring runs after both adapters exist. The spinner selection it sets later fires the
		// listener, which sets bolFunc.
		try {
			SelectDadosFunc();
		} catch (Exception e) { }
		
		try {
			SelectDadosImp();
		} catch (Exception e) { 
			Funcoes.Alerta(getBaseContext(), e.toString());
		}
		
		try {
			// In PEDIDO mode with a stored employee, the screen is skipped: the current port is
			// saved and reloaded, and MainActivity opens on "fgmCliente". A null NomeFunc throws
			// here and is caught, so the screen stays open.
			if (modFuncoes.TipoApp.equals("PEDIDO") && !modFuncoes.NomeFunc.equals("")) {
				try {
					SalvarDadosImp();
				} catch (Exception e) { 
					Funcoes.Alerta(getBaseContext(), e.toString());
				}
				
				try {
					SelectDadosImp();
				} catch(Exception e) {
					Funcoes.Alerta(getBaseContext(), e.toString());
				}
				
				modFuncoes.strTelaAtual = "fgmCliente";
				TrocaTela(MainActivity.class);
			}
		} catch (Exception e){ }
	}
}
