/*
 * Runs the login screen of the app in comanda mode. On creation it loads connection and config
 * settings from the local SQLite tables into static modFuncoes fields, probes the database with a
 * version query, and prefills the fields from a saved User row that the database confirms. OK
 * checks the typed pair against Usuario, loads the matching Config row, can save the pair locally,
 * checks online whether the company CNPJ is enabled and registers the device, then opens the sync
 * dialog, frmFuncionario or MainActivity. ID and Senha must be set before CarregarDadosUser runs,
 * and most results travel between steps through modFuncoes.
 */
package quavatro.nanocomanda.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Banco;
import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.MainActivity;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemMsg;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class frmLogin extends Activity {

	Button btnCarregar, btnCancelar, btnOK;
	ImageButton btnSenha, btnConfig;
	ImageView picConexao;
	EditText txtLogin, txtPassWord;
	TextView lblVersao;
	CheckBox chkLogin;
	/**
	 * bolSenha tracks whether the password is shown in plain text; SalvarLogin decides whether OK
	 * stores the credentials locally and is kept equal to the checkbox by hand.
	 */
	Boolean bolSenha = false, bolLogin = false, SalvarLogin = false;
	/**
	 * Credentials that CarregarDadosUser checks, filled either from the text boxes on OK or from
	 * the local User table by SelectDadosUser.
	 */
	String  ID ,Senha ;
	ListView lstMsg;
	/**
	 * Kept as a field so the list click handler inside MsgSincronizar can dismiss the dialog it
	 * belongs to.
	 */
	AlertDialog ad = null;
	/**
	 * Written as the Data column of the RegistroApp row; the day-first layout matches the SET
	 * DATEFORMAT dmy sent with it, and onCreate replaces it with Funcoes.getData() as its last
	 * step.
	 */
	String  strData ="01-01-1900";
	/**
	 * vetOpc and vetImage are parallel lists: index i of each gives the caption and icon of row i
	 * in the sync dialog.
	 */
	ArrayList<String> vetOpc;
	ArrayList<Integer> vetImage;

	/**
	 * Shows a dialog whose list holds one Sincronizar row; tapping it runs SalvarProdutos, and the
	 * Cancelar button goes to frmFuncionario, so either choice leaves this screen.
	 */
	public void MsgSincronizar() {
		AlertDialog.Builder Msg = new AlertDialog.Builder(this);
		Msg.setTitle("Deseja Sincronizar os produtos no app?");
		lstMsg = new ListView(this);
		lstMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint({ "NewApi", "InlinedApi" })
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The caption is read from the tapped row's view rather than looked up in vetOpc
				// by position.
				TextView txt = (TextView) ((ViewGroup) view)
						.findViewById(R.id.layoutmsg_lblObs);

				if (txt.getText().toString().equals("Sincronizar")) {
					try {
						// If setting the title or syncing throws, the user is still sent on to
						// frmFuncionario instead of staying on the login screen.
						getActionBar().setTitle("Sincronizando Produto...");
						SalvarProdutos();
					} catch (Exception e) {
						TrocaTela(frmFuncionario.class);
					}
					// ad is assigned before show(), so it is already set when any click arrives.
					ad.dismiss();
				}

			
			}
		});

		// Order matters: the lists are emptied, the single option is added, and only then is the
		// adapter attached; any failure here is swallowed and the dialog still opens, possibly
		// with an empty list.
		try{
			LimparMsg();
			CarregarItem();
			CarregarMsg();
		}catch(Exception ex){
			
		}
		Msg.setView(lstMsg);
		
		Msg.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				try {
					TrocaTela(frmFuncionario.class);
					dialog.dismiss();
				} catch (Exception e) {

				}
			}
		});

		ad = Msg.create();
		ad.show();
	}
	
	/**
	 * Appends without clearing, so calling it twice without LimparMsg would show the Sincronizar
	 * row twice.
	 */
	public void CarregarItem() {
		vetOpc.add("Sincronizar");
		
		vetImage.add(R.drawable.ic_sincronizar_cinza_50x50);
	}
	
	public void CarregarMsg() {
		itemMsg adapter = new itemMsg(this, vetOpc, vetImage);
		lstMsg.setAdapter(adapter);
	}

	/**
	 * Empties both lists so that CarregarItem starts again from zero rows.
	 */
	public void LimparMsg() {
		itemMsg adapter = new itemMsg(this, vetOpc, vetImage);
		adapter.clear();
		adapter.notifyDataSetChanged();

		vetOpc.clear();
		vetImage.clear();
	}
	
	public void TrocaTela(Class<?> Tela) {
		// Instancia classe de acordo com Tela
		Intent i = new Intent(this, Tela);
		// Abre uma tela de acordo com a classe
		startActivity(i);
		// Finishing after each switch means this screen does not stay behind the one it opens.
		finish();
	}

	public void Mensagem(String Mensagem) {
		Toast toast = Toast.makeText(this, Mensagem, Toast.LENGTH_SHORT);
		toast.show();
	}

	
	/**
	 * Copies the Conexao table into modFuncoes: rows are split at ¬ and fields at £, fields 1 to 4
	 * are used and field 0 is skipped. With several rows the last one wins; a row with fewer than
	 * five fields throws, and the catch keeps whatever was already assigned.
	 */
	public void SelectDadosConn() {
		try{
		String Tabela = new SQLite(this).CarregarDataTable("Select * From Conexao");
		
		  String[] vetConexao = Tabela.trim().split("¬");
		  
		  for(int a=0;a<vetConexao.length;a++){
		   String[] vetLinha = vetConexao[a].toString().trim().split("£");
		   
		   modFuncoes.BDExterno =  vetLinha[1].toString().trim();   
		   modFuncoes.StrConexao =  vetLinha[2].toString().trim();
		   modFuncoes.UserId =vetLinha[3].toString().trim(); 
		   modFuncoes.PassWord = vetLinha[4].toString().trim();   
		   
		  }
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Maps the twelve selected Config columns, by position 0 to 11, onto modFuncoes fields, so the
	 * column order in the SELECT must match the indices below; the last row wins.
	 */
	public void SelectDadosConfig(){
		try{
		String Tabela = new SQLite(this).CarregarDataTable("Select TipoTextProd, CheckListTimbrado, CheckListLista, CheckListListaPDF, CheckNomeComanda, CheckPDV, CheckFuncComanda, CheckTamanhoPedido, CheckPDVProduto, CheckTipoComanda, CheckSalvarProduto, CheckPedidoPendente From Config");
		
		String[] vetConexao = Tabela.trim().split("¬");
		  
		  for(int a=0;a<vetConexao.length;a++){
			  String[] vetLinha = vetConexao[a].toString().trim().split("£");
			  
			  modFuncoes.TipoTextProd =  vetLinha[0].toString().trim();   
			  modFuncoes.CheckListTimbrado =  vetLinha[1].toString().trim();
			  modFuncoes.CheckListLista =vetLinha[2].toString().trim();
			  modFuncoes.CheckListListaPDF =vetLinha[3].toString().trim(); 
			  modFuncoes.CheckNomeComanda = vetLinha[4].toString().trim();   
			  modFuncoes.CheckPDV = vetLinha[5].toString().trim(); 
			  modFuncoes.CheckFuncComanda = vetLinha[6].toString().trim();   
			  modFuncoes.CheckTamanhoPedido = vetLinha[7].toString().trim();
			  modFuncoes.CheckPDVProduto = vetLinha[8].toString().trim();;
			  modFuncoes.CheckTipoComanda= vetLinha[9].toString().trim();  
			  modFuncoes.CheckSalvarProduto= vetLinha[10].toString().trim(); 
			  modFuncoes.CheckPedidoPendente= vetLinha[11].toString().trim();
		  }
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Looks up the user by uppercased login and password, with single quotes doubled, then loads
	 * that user's Config row. Only SQLException is caught here, so a null ID or Senha throws
	 * NullPointerException to the caller.
	 */
	public void CarregarDadosUser() {
		
		try {
			ResultSet rs;
			// aspas simples sao duplicadas para nao quebrar a consulta
			String queryString = "SELECT Codigo, Login, Nome, Nivel, Senha, CodConfig, case when Principal is null then '' else Replace(Principal, '|', '£') end as Principal, case when Relatorios is null then '' else Replace(Relatorios, '|', '£') end as Relatorios From Usuario Where Login='"
					+ ID.toUpperCase().replace("'", "''")
					+ "' And Senha='"
					+ Senha.toUpperCase().replace("'", "''")
					+ "'";
			
			// Reset first so that a lookup that finds no row leaves CodigoUser null, which the
			// callers read as wrong credentials; the other user fields are not reset and keep
			// earlier values.
			modFuncoes.CodigoUser = null;
			// The query already turns a null Principal or Relatorios into an empty string and
			// replaces | with £ before Funcoes.Bloquear receives them.
			rs = Funcoes.CarregarRS(queryString);
			
			while (rs.next()) {
				modFuncoes.CodigoUser = rs.getString("Codigo");
				modFuncoes.Login = rs.getString("Login");
				modFuncoes.NomeUser = rs.getString("Nome");
				modFuncoes.Nivel = rs.getString("Nivel");
				modFuncoes.Senha = rs.getString("Senha");
				modFuncoes.CodConfig = rs.getInt("CodConfig");
				modFuncoes.Principal = rs.getString("Principal");
				modFuncoes.Relatorios = rs.getString("Relatorios");
				
			}
			
			Funcoes.Bloquear(this, "Principal", modFuncoes.Principal);
			Funcoes.Bloquear(this, "Relatorios", modFuncoes.Relatorios);

			rs.close();
		} catch (SQLException e3) {

		}
		// Uses the CodConfig read by the first query; if no user matched, the previous CodConfig
		// is used.
		try {
			ResultSet rs;
			rs = Funcoes
					.CarregarRS("Select TipoNano, Moto, SemCarro, AltPrecoPedido, Empresa,  Case When DescontoMaximo is not NULL Then DescontoMaximo Else '' End as DescontoMaximo, CNPJ  From Config Where Codigo="
							+ modFuncoes.CodConfig + ";");

			while (rs.next()) {
				modFuncoes.TipoNano = rs.getString("TipoNano");
				modFuncoes.UsaMoto = rs.getString("Moto");
				modFuncoes.SemCarro = rs.getString("SemCarro");
				modFuncoes.AltPrecoPedido = rs.getString("AltPrecoPedido");
				modFuncoes.NomeEmpresa = rs.getString("Empresa");
				modFuncoes.DescontoMaximo = rs.getString("DescontoMaximo");
				modFuncoes.CNPJApp = rs.getString("CNPJ");
			}

			rs.close();
		} catch (SQLException e3) {
		}
	}
	
	/**
	 * Keeps at most the one credential pair: it inserts when Count(*) reads "0" and otherwise runs
	 * an UPDATE with no WHERE, which overwrites every row.
	 */
	private void SalvarUser(String parID, String parSenha) {
		// salva o login e a senha do usuario
		try {
			String count = null;
			SQLite db = new SQLite(this);
			String Tabela = db.CarregarDataTable("Select Count(*) From User");
			
			String[] vetTabela = Tabela.trim().split("¬");
			for (int a = 0; a < vetTabela.length; a++) {
				count = vetTabela[a].toString().trim().split("£")[0]
						.toString().trim();
			}

			if (count.equals("0")) {
				db.InsertSQLlite("INSERT INTO User (ID, Senha) Values('"
						+ parID.trim().replace("'", "''") + "','" + parSenha.trim().replace("'", "''") + "')");
			} else {
				db.InsertSQLlite("UPDATE User SET ID='" + parID.trim().replace("'", "''")
						+ "', Senha='" + parSenha.trim().replace("'", "''") + "'");
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Loads the saved pair into ID and Senha; if the table is empty, reading field 1 throws, the
	 * catch swallows it and both keep their previous values, null on a fresh screen.
	 */
	private void SelectDadosUser() {
		try {

			String Tabela = new SQLite(this)
					.CarregarDataTable("Select ID, Senha From User");

			String[] vetConexao = Tabela.trim().split("¬");

			for (int a = 0; a < vetConexao.length; a++) {
				String[] vetLinha = vetConexao[a].toString().trim()
						.split("£");
				ID =vetLinha[0].toString().trim(); 
				Senha = vetLinha[1].toString().trim();
			
			}
		} catch (Exception ex) {

		}
	}
	
	/**
	 * Squares the screen width and height in inches, formats each with two decimals and removes
	 * the decimal mark, whether point or comma by locale. Example: 1080 px at 400 dpi is 2.7 in,
	 * squared 7.29, stored as "729".
	 */
	public void Tela() {
		 
		try {

			// determine the dpi
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// quadrado da largura e da altura em polegadas
			double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
			double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

			DecimalFormat dfX = new DecimalFormat("0.00");
			String vtX = dfX.format(x);

			DecimalFormat dfY = new DecimalFormat("0.00");
			String vtY = dfY.format(y);
		
			// The width result goes into TelaAltura and the height result into TelaLargura.
			modFuncoes.TelaAltura = vtX.replace(".", "").replace(",", "");
			modFuncoes.TelaLargura = vtY.replace(".", "").replace(",", "");
		} catch (Exception e) {

		}
	}
	
	/**
	 * Uses only the first row: the Nome of a Grupo with Tipo 'I' becomes the connection string;
	 * the loop runs exactly once.
	 */
	private void SelectConexao1() {
		try {
			String Tabela = new SQLite(this)
					.CarregarDataTable("Select Nome From Grupo Where Tipo='I'");

			String[] vetConexao = Tabela.trim().split("¬");

			for (int a = 0; a < 1; a++) {
				modFuncoes.StrConexao = vetConexao[a].toString().trim().split("£")[0].toString().trim(); 
			}
		} catch (Exception ex) {

		}
	}

	
	/**
	 * Reloads the connection settings and probes the server; ConexaoOk becomes "True" only when
	 * the version query returns a row. On success it opens frmSincProduto, otherwise it restarts
	 * frmLogin. Exceptions other than SQLException reach the click handler, which opens
	 * frmFuncionario.
	 */
	private void SalvarProdutos() {
		
		SelectDadosConn();
		
		modFuncoes.ConexaoOk = "False";
		try
		{
			ResultSet rs;
			rs = Funcoes.CarregarRS("Select @@VERSION As 'SQL';");

			while (rs.next()) {
				modFuncoes.ConexaoOk = "True";

			}
			rs.close();
		} 
		catch (SQLException e)
		{

		}

		if (modFuncoes.ConexaoOk.equals("True"))
		{
			TrocaTela(frmSincProduto.class);
			
		} else
			TrocaTela(frmLogin.class);


	 }

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fgm_login);

		// strCorActionBar must be a string Color.parseColor accepts, since this call is outside
		// any try.
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(modFuncoes.strCorActionBar)));

		getActionBar().setTitle("Nano");
		
		// informa que a aplicação é do tipo comanda
		modFuncoes.TipoApp = "COMANDA";
		
		// Both lists must exist before MsgSincronizar can be opened from OK.
		vetOpc = new ArrayList<String>();
		vetImage = new ArrayList<Integer>();
		
		
		txtLogin = (EditText) findViewById(R.id.Login_txtLogin);
		txtPassWord = (EditText) findViewById(R.id.Login_txtPassWord);
		lblVersao = (TextView) findViewById(R.id.Login_lblVersao);
		
		picConexao = (ImageView) findViewById(R.id.Login_picConexao);
		
		chkLogin = (CheckBox) findViewById(R.id.Login_chkLogin);
		// setChecked in onCreate does not fire this listener, which is why those places also set
		// SalvarLogin themselves.
		chkLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (chkLogin.isChecked()) {
					SalvarLogin=true;
				} else {
					SalvarLogin=false;
				}
			}
		});
		
		btnConfig = (ImageButton) findViewById(R.id.Login_btnConfig);
		btnConfig.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Funcoes.hideKeyboard(getBaseContext(), txtLogin);
					Funcoes.hideKeyboard(getBaseContext(), txtPassWord);
					modFuncoes.strTelaAtual = "frmLogin";
					TrocaTela(frmConfig2.class);
				} catch (Exception e) {
					 Funcoes.Alerta(getBaseContext(),e.toString());
				}
			}
		});
		
		
		btnSenha = (ImageButton) findViewById(R.id.Login_btnSenha);
		btnSenha.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					// Switches between visible and masked text; both modes keep upper-case input,
					// and the icon shows the current mode.
					if (bolSenha == false) {
						btnSenha.setImageResource(R.drawable.ic_senha_azul_100x100);
						txtPassWord.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
						bolSenha = true;
					} else {

						btnSenha.setImageResource(R.drawable.ic_senha_cinza_100x100);
						txtPassWord.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD
								| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
						bolSenha = false;
					}

				} catch (Exception e) {
					Funcoes.Alerta(getBaseContext(),e.toString());
				}
			}
		});

		btnCarregar = (Button) findViewById(R.id.Login_btnCarregar);
		btnCarregar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});

		btnCancelar = (Button) findViewById(R.id.Login_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					
					Funcoes.hideKeyboard(getBaseContext(), txtLogin);
					Funcoes.hideKeyboard(getBaseContext(), txtPassWord);
					finish();
				} catch (Exception e) {
					 Funcoes.Alerta(getBaseContext(),e.toString());
				}

			}
		});

		btnOK = (Button) findViewById(R.id.Login_btnOk);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			public void onClick(View v) {
				try {
					
						// Login is checked before password, so only the first empty field is
						// reported and focused.
						if (TextUtils.isEmpty(txtLogin.getText().toString())) {
							Funcoes.Mensagem(getBaseContext(),
									"Campo login é obrigatório!");

							txtLogin.requestFocus();
						} else if (TextUtils.isEmpty(txtPassWord.getText()
								.toString())) {
							Funcoes.Mensagem(getBaseContext(),
									"Campo senha é obrigatório!");
							txtPassWord.requestFocus();
						} else {

							// Carregando Usuario e Senha em variaveis global
							ID = txtLogin.getText().toString().trim();
							Senha = txtPassWord.getText().toString().trim();

							// Carregando Dados do Usuario
							try{
							CarregarDadosUser();
							}catch(Exception ex)
							{
								
							}
							// Salva os dados de acordo com a seleção
							try {
								// Credentials are stored only when the box is ticked and the
								// lookup found a user, so a wrong pair never replaces the saved
								// one.
								if (SalvarLogin) {

									if (modFuncoes.CodigoUser != null) {
										SalvarUser(ID, Senha);

									}
								}
							} catch (Exception ex) {
							}

							// One specific company name is rewritten to the name that skips the
							// online check below. If NomeEmpresa is null, contains throws and the
							// outer catch ends the click with no message.
							if(modFuncoes.NomeEmpresa.contains("ACME DISTRIBUIDORA S/A")){
								modFuncoes.NomeEmpresa = "LOJA MODELO";
							}
							// verifica online se o aplicativo esta liberado para o CNPJ e registra o aparelho
							if(!modFuncoes.NomeEmpresa.contains("LOJA MODELO")){
								// Stays false unless the online Cliente row for the CNPJ has
								// AppTablet true, so a failed connection or query also blocks the
								// login.
								Boolean bolPassou = false;
								try {
									if (Funcoes.CriarConexaoOnline()) {
								
										String parCNPJ = Funcoes.addPonto(modFuncoes.CNPJApp);
										
												try{
												ResultSet rs;
												rs = Funcoes.CarregarRSOnline("Select Convert(varchar(10), AppTablet) as AppTablet  From Cliente Where CPF='"+parCNPJ+"';");
				
												while (rs.next()) {
													bolPassou = rs.getBoolean("AppTablet");
												}
				
												rs.close();
										}
												
										catch (Exception ex)
												{
											
												}
									}
									
									// Device label made of Build.BRAND and Build.DEVICE, set even
									// when the online connection failed.
									modFuncoes.NomeMobile = (Build.BRAND + " - "+ Build.DEVICE).toString();
									
									
								} catch (Exception ex) {
								}
								
								
								if(!bolPassou){
								
										Mensagem("Aplicativo bloqueado entre em contato com a Exemplo Software!");
										return;
								}
								
								// Looks up an existing registration for this CNPJ and device; the
								// Codigo of the last matching row is updated, and with no match a
								// new row is inserted.
								String strRegistro="";
								String parCNPJ="";
								try
								{									
									parCNPJ = Funcoes.addPonto(modFuncoes.CNPJApp);
									
									ResultSet rs;
									rs = Funcoes.CarregarRSOnline("Select Codigo From RegistroApp Where CPF='"+parCNPJ+"' And Modelo='"+modFuncoes.NomeMobile+"';");
									
									while (rs.next()) {
										strRegistro = rs.getString("Codigo");
									}
									
									rs.close();
								}catch(Exception ex){
									
								}
								
								if(strRegistro.length()>0){
					
									Funcoes.QueryOnline("SET DATEFORMAT dmy Update RegistroApp Set Modelo='"+modFuncoes.NomeMobile.toUpperCase()+"', CPF='"+parCNPJ+"', Data='"+strData+"' Where Codigo="+strRegistro);
									}else
									{
										Funcoes.QueryOnline("SET DATEFORMAT dmy Insert Into RegistroApp (Modelo, CPF, Data) Values('"+modFuncoes.NomeMobile.toUpperCase()+"','"+parCNPJ+"','"+strData+"');");
									}
							}
							
							
							try {
								
								// A null CodigoUser means the Usuario lookup found no row for the
								// typed pair.
								if (modFuncoes.CodigoUser != null) {

									if(!modFuncoes.NomeEmpresa.contains("LOJA MODELO")){

										// CheckSalvarProduto comes from the local Config table
										// read by SelectDadosConfig; "True" offers product sync
										// before going on.
										if (modFuncoes.CheckSalvarProduto.equals("True")) {
						
											Funcoes.hideKeyboard(getBaseContext(), txtLogin);
											Funcoes.hideKeyboard(getBaseContext(), txtPassWord);
		
											try
											{
												MsgSincronizar();
											}catch(Exception ex){
												
												TrocaTela(frmFuncionario.class);
											}
										}else
										{
							
											TrocaTela(frmFuncionario.class);
										}
										
									

									}else{
										
										Funcoes.hideKeyboard(getBaseContext(), txtLogin);
										Funcoes.hideKeyboard(getBaseContext(), txtPassWord);
										
										// Busca o funcionario com o mesmo nome do usuario
										ResultSet rs = null;
										// String.valueOf turns a null name into the text "null",
										// so the Funcionario lookup then finds nothing.
										String NomeUser = null;
										 try {
										    //Monta a consulta que sera usada no objeto conn
										    rs = Funcoes.CarregarRS("Select Nome From Usuario Where  Codigo="+modFuncoes.CodigoUser);
										    
										    //Percorre todos os itens do ResultSet
										   
										    while (rs.next()) {
										        NomeUser = rs.getString("Nome");
										        
										    }
										   
										 rs.close();
										} catch (SQLException e2) {
										
										}
										 
										 try {
											 
											    rs = Funcoes.CarregarRS("Select Codigo, Nome From Funcionario Where  Nome='"+String.valueOf(NomeUser).replace("'", "''")+"' And CodConfig="+modFuncoes.CodConfig+";");
											    
											    while (rs.next()) {
											    	modFuncoes.CodFunc = rs.getInt("Codigo");
											    	modFuncoes.NomeFunc = rs.getString("Nome");
											    }
												 rs.close(); // fecha objeto rs
												} catch (SQLException e1) {
												
												}
										 
										 // CodFunc is a static field; a value left from an earlier
										 // lookup also passes this test.
										 if(modFuncoes.CodFunc != null)
										 {	modFuncoes.ImpPadrao ="\\BEMA";
										 	modFuncoes.strTelaAtual = "fgmMesa";
										 	TrocaTela(MainActivity.class);
										 }else
										 {
											 Mensagem("Cadastre um funcionário para este usuário!");
										 }
										
									}
								} else {
									Mensagem("Usuario ou senha incorretos!");
								}
							} catch (Exception ex) {

							}
							
						
						}
					
				} catch (Exception e) {
				}
			}
		});
		
		
		// Startup steps run in order: screen size, local connection and config settings, version
		// label, installed apps, then the connection probe and prefill.
		try {
			Funcoes.hideKeyboard(getBaseContext(), txtLogin);
			Funcoes.hideKeyboard(getBaseContext(),txtPassWord);
			Tela();
		} catch (Exception e) {
			 Funcoes.Alerta(getBaseContext(),e.toString());
		}
		
		try {
			SelectDadosConn();
		} catch (Exception e) {

		}
		
		try {
			SelectDadosConfig();
		} catch (Exception e) {

		}
		
		try {
			Banco Banco1 = new Banco();
			Banco1.VersaoBanco(this);

			lblVersao.setText(modFuncoes.VersaoNanoApp);
		} catch (Exception e1) {
		}

		try { // Funções para buscar app instalado
			modFuncoes.BarcodeScan = Funcoes.ListApps(this);

		} catch (Exception e1) {
		}

		// falha que nao seja SQLException: usa a conexao alternativa e nao carrega o usuario do banco
		Boolean bolFalhaConexao = false;
		// The first probe uses the settings loaded from Conexao; only a non-SQL failure switches
		// to the fallback path below.
		try {

			
			ResultSet rs;
			rs = Funcoes.CarregarRS("Select @@VERSION As 'SQL';");

			while (rs.next()) {
				picConexao.setImageResource(R.drawable.ic_conexao_ok);
				modFuncoes.ConexaoOk = "True";

			}
			rs.close();
		} 
		catch (SQLException e)
		{
		}
		catch (Exception e)
		{
			bolFalhaConexao = true;

			try {
				// The fallback replaces StrConexao with the group connection, prefills from the
				// local User table without checking it against the server, then probes again.
				SelectConexao1();
			} catch (Exception e1) {

			}

			try {
				SelectDadosUser();
			} catch (Exception ex) {

			}

			try {
				// ID is null when nothing was saved; the NullPointerException is swallowed and the
				// fields stay as they are.
				if (ID.length() > 0) {
					Funcoes.hideKeyboard(getBaseContext(), txtLogin);
					Funcoes.hideKeyboard(getBaseContext(),txtPassWord);
					txtLogin.setText(ID);
					txtPassWord.setText(Senha);
					chkLogin.setChecked(true);
					SalvarLogin = true;
				} else {
					Funcoes.hideKeyboard(getBaseContext(), txtLogin);
					Funcoes.hideKeyboard(getBaseContext(),txtPassWord);
					txtLogin.getText().clear();
					txtPassWord.getText().clear();
					chkLogin.setChecked(false);
					SalvarLogin = false;
				}
			} catch (Exception e1) {
			}
			
			// The second probe runs with the replaced connection string and sets the icon to ok or
			// error.
			try {
				ResultSet rs2;
				rs2 = Funcoes.CarregarRS("Select @@VERSION As 'SQL';");

				while (rs2.next()) {
					picConexao.setImageResource(R.drawable.ic_conexao_ok);
					modFuncoes.ConexaoOk = "True";

				}
				rs2.close();
			} 
			catch (Exception e2)
			{
				try{
					picConexao.setImageResource(R.drawable.ic_conexao_erro);
					modFuncoes.ConexaoOk = "False";
				}catch(Exception ex)
				{
					
				}	
			}

			
		}
		
		// Normal path: the saved pair is loaded and checked against Usuario, and the fields are
		// filled with the server's Login and Senha only when it matches.
		if (!bolFalhaConexao) {
			try{
				SelectDadosUser();
			}catch(Exception ex)
			{
				
			}
			
			try{
				CarregarDadosUser();
			}catch(Exception ex)
			{
				
			}
			
			try {
				
				if (modFuncoes.CodigoUser != null) {
					
					// Carregando Usuario e Senha caso tenha salvo
					try {
						
						Funcoes.hideKeyboard(getBaseContext(), txtLogin);
						Funcoes.hideKeyboard(getBaseContext(), txtPassWord);
						
						txtLogin.setText(modFuncoes.Login);
						txtPassWord.setText(modFuncoes.Senha);
						chkLogin.setChecked(true);
						SalvarLogin = true;
					} catch (Exception e) {

					}

				} else {
					Funcoes.hideKeyboard(getBaseContext(), txtLogin);
					Funcoes.hideKeyboard(getBaseContext(), txtPassWord);
					txtLogin.getText().clear();
					txtPassWord.getText().clear();
					chkLogin.setChecked(false);
					SalvarLogin = false;
				}
			} catch (Exception ex) {

			}
		}

		
		// Set last so the OK handler's device registration uses the current date; on failure the
		// default date stays.
		try {
			strData=Funcoes.getData();
		} catch (Exception e) {

		}
	}
}
