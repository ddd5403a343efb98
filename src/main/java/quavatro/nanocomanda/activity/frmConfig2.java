/*
 * A settings screen for the external database connection and the per-mode option flags. onCreate
 * wires the views, fills the mode spinner, reads the saved connection and Config rows from the
 * local SQLite store into modFuncoes globals, and, when ConexaoOk is already "True", asks the
 * external server which mode to preselect. Picking a mode rebuilds three parallel lists that feed
 * the check list. Ok writes the four connection fields back to SQLite, then, like Cancel and Back,
 * reads modFuncoes.strTelaAtual to choose which screen to open next.
 */
package quavatro.nanocomanda.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemConfig2;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Every screen change goes through TrocaTela, which also finishes this activity, so the
 * configuration screen never stays on the back stack.
 */
public class frmConfig2 extends Activity {

	// Global
	EditText txtBanco, txtIP, txtUser, txtSenhaSQL;
	Spinner cboLoja;
	/**
	 * Spinner entries; the first one is a blank placeholder that onItemSelected tests for by its
	 * exact text.
	 */
	ArrayList<String> vetLoja;
	TextView lblLoja;
	
	/**
	 * Kept in lockstep: index i of vetCheck, vetStatus and vetDescricao together form one row of
	 * the check list.
	 */
	ArrayList<String> vetCheck, vetStatus, vetDescricao;
	ListView lstCheck;
	
	ImageButton btnIP;
	ImageView btnBanco;
	Button btnOk, btnCancelar;
	
	RelativeLayout relTop, relBottom;
	
	/**
	 * Starts the given activity and finishes this one, so callers that call finish again only
	 * repeat the close.
	 */
	public void TrocaTela(Class<?> Tela){
		Intent i=new Intent(frmConfig2.this, Tela);
		startActivity(i);
		finish();
	}
	public void Mensagem(String Mensagem){
		Toast.makeText(this, Mensagem, Toast.LENGTH_SHORT).show();
	}
	/**
	 * CarregarDataTable returns the table as one string; it is split on ¬ into records and each
	 * record on £ into fields. Field 0 is skipped and fields 1 to 4 go to the connection globals,
	 * so with several rows the last one wins. Any exception, such as a record with too few fields,
	 * is swallowed and the text boxes stay as they were.
	 */
	public void SelectDadosConn(){
		try {
			SQLite db=new SQLite(this);
			String Tabela=db.CarregarDataTable("Select * From Conexao");
			String [] vetConexao =Tabela.trim().split("¬");
			for(int index=0; index<vetConexao.length; index++){
				String[] vetLinha=vetConexao[index].toString().trim().split("£");

				modFuncoes.BDExterno=vetLinha[1].toString().trim();
				modFuncoes.StrConexao=vetLinha[2].toString().trim();
				modFuncoes.UserId=vetLinha[3].toString().trim();
				modFuncoes.PassWord=vetLinha[4].toString().trim();
			}
			// The boxes are filled only when all four globals are non-null; otherwise the Conexao
			// table is emptied.
			if(modFuncoes.BDExterno!=null && modFuncoes.StrConexao!=null &&
					modFuncoes.UserId!=null && modFuncoes.PassWord!=null){
				txtBanco.setText(modFuncoes.BDExterno);
				txtIP.setText(modFuncoes.StrConexao);
				txtUser.setText(modFuncoes.UserId);
				txtSenhaSQL.setText(modFuncoes.PassWord);
			}else{
				db.DeleteSQLlite("Delete From Conexao");
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Reads twelve columns from Config in the order of the Select and copies them by position into
	 * the modFuncoes flags, so the column list and the indexes 0 to 11 must change together.
	 */
	public void SelectDadosConfig(){
		try {
			SQLite db=new SQLite(this);
			String Tabela=db.CarregarDataTable("Select TipoTextProd, CheckListTimbrado, CheckListLista, " +
					"CheckListListaPDF, CheckNomeComanda, CheckPDV, CheckFuncComanda, CheckTamanhoPedido, CheckPDVProduto, " +
					"CheckTipoComanda, CheckSalvarProduto, CheckPedidoPendente From Config");
			String [] vetConexao =Tabela.trim().split("¬");
			for(int index=0; index<vetConexao.length; index++){
				String[] vetLinha=vetConexao[index].toString().trim().split("£");
				
				modFuncoes.TipoTextProd=vetLinha[0].toString().trim();
				modFuncoes.CheckListTimbrado=vetLinha[1].toString().trim();
				modFuncoes.CheckListLista=vetLinha[2].toString().trim();
				modFuncoes.CheckListListaPDF=vetLinha[3].toString().trim();
				modFuncoes.CheckNomeComanda=vetLinha[4].toString().trim();
				modFuncoes.CheckPDV=vetLinha[5].toString().trim();
				modFuncoes.CheckFuncComanda=vetLinha[6].toString().trim();
				modFuncoes.CheckTamanhoPedido=vetLinha[7].toString().trim();
				modFuncoes.CheckPDVProduto=vetLinha[8].toString().trim();
				modFuncoes.CheckTipoComanda=vetLinha[9].toString().trim();
				modFuncoes.CheckSalvarProduto=vetLinha[10].toString().trim();
				modFuncoes.CheckPedidoPendente=vetLinha[11].toString().trim();
			}
		} catch (Exception e) {
			Funcoes.Alerta(this,e.toString());
		}
	}
	/**
	 * Updates the Conexao row if one exists and inserts it otherwise. Errors are shown through
	 * Funcoes.Alerta.
	 */
	public void SalvarDadosConn(){
		try {
			// Aspas simples duplicadas para o literal SQL
			String NomeBD=txtBanco.getText().toString().trim().replace("'", "''");
			String StringConexao=txtIP.getText().toString().trim().replace("'", "''");
			String IDUsuario=txtUser.getText().toString().trim().replace("'", "''");
			String PassWord=txtSenhaSQL.getText().toString().trim().replace("'", "''");
			
			SQLite db=new SQLite(this);
			// The row count comes back as text. The last record's first field is kept, so an empty
			// result leaves count null and the equals below throws into the catch.
			String Tabela=db.CarregarDataTable("Select Count(*) From Conexao");
			String [] vetTabela =Tabela.trim().split("¬");
			String count=null;
			for(int index=0; index<vetTabela.length; index++){
				String[] vetLinha=vetTabela[index].toString().trim().split("£");
				count=vetLinha[0].toString().trim();
			}
			if(count.equals("0")){
				db.InsertSQLlite("Insert Into Conexao (BDExterno, StrConexao, UserId, PassWord) " +
						" Values('"+NomeBD+"','"+StringConexao+"','"+IDUsuario+"','"+PassWord+"')");
			}else{
				// The Update has no Where clause, so it rewrites every row of Conexao.
				db.InsertSQLlite("Update Conexao set BDExterno='"+NomeBD+"', "+
								"StrConexao='"+StringConexao+"',  UserId='"+IDUsuario+"', PassWord='"+PassWord+"'");
			}
		} catch (Exception e) {
			Funcoes.Alerta(getBaseContext(), e.toString());
		}
	}

	// Verificar User
	public Boolean VerificarUser(){
		// Only the last User row is compared; any failure while reading returns false.
		Boolean bolUser=false;
		try {
			String strID="";
			String strSenha="";
			SQLite db=new SQLite(this);
			String Tabela=db.CarregarDataTable("Select ID, Senha " +
											"From User");
			String [] vetTabela =Tabela.trim().split("¬");
			for(int index=0; index<vetTabela.length; index++){
				String[] vetLinha=vetTabela[index].toString().trim().split("£");

				strID=vetLinha[0].toString().trim();
				strSenha=vetLinha[1].toString().trim();
			}
			if(strID.equals("ADM") && strSenha.equals("ADMIN_PASSWORD_PLACEHOLDER")){
				bolUser=true;
			}
		} catch (Exception e) {

		}
		return bolUser;
	}
	@Override
	public void onBackPressed() {
		// If strTelaAtual matches neither name, no screen is opened and the finish below just
		// closes this one.
		if(modFuncoes.strTelaAtual.equals("frmTipoApp")){
			TrocaTela(frmTipoApp.class);
		}else if(modFuncoes.strTelaAtual.equals("frmLogin")){
			TrocaTela(frmLogin.class);
		}
		finish();
	}
	public void hideKeyboard(View editText){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
	}

	// Carregar Loja
	public void CarregarLoja(){
		try {

			// The blank entry is fourteen spaces and must match the literal tested in
			// onItemSelected.
			vetLoja.add("              ");
			vetLoja.add("Comanda");
			vetLoja.add("Pedido");
			vetLoja.add("Pedido Check-List");
		} catch (Exception e) {

		}
	}

	// Carregar Check
	private void CarregarCheck(String parTipo) {
		// Each mode appends its own rows to the three lists, and every Status call runs a separate
		// query on Config. Any other text, including the blank entry, appends nothing.
		if(parTipo.equals("Comanda")){
			vetCheck.add("Teclado Alfanumérico?"); vetStatus.add(Status("TipoTextProd")); vetDescricao.add("Para produtos com letra no codigo interno");
			vetCheck.add("PDV Comanda?"); vetStatus.add(Status("CheckPDV")); vetDescricao.add("Ativa a tela para selecionar opcionais na comanda");
			vetCheck.add("PDV Produto?"); vetStatus.add(Status("CheckPDVProduto")); vetDescricao.add("Ativa a tela para selecionar opcionais no produto");
			vetCheck.add("Cliente Comanda?"); vetStatus.add(Status("CheckNomeComanda")); vetDescricao.add("Permite digitar o nº da mesa e cliente na comanda");
			vetCheck.add("Func. Comanda?"); vetStatus.add(Status("CheckFuncComanda")); vetDescricao.add("Permite selecionar o funcionario na comanda");
			vetCheck.add("Tipo Comanda 2?"); vetStatus.add(Status("CheckTipoComanda")); vetDescricao.add("Permite selecionar o tipo de comanda");
			vetCheck.add("Salvar Produto App?"); vetStatus.add(Status("CheckSalvarProduto")); vetDescricao.add("Salva os produtos no banco do app");
		}else if(parTipo.equals("Pedido")){
			vetCheck.add("Teclado Alfanumérico?"); vetStatus.add(Status("TipoTextProd")); vetDescricao.add("Para produtos com letra no codigo interno");
			vetCheck.add("Tamanho Pedido?"); vetStatus.add(Status("CheckTamanhoPedido")); vetDescricao.add("Permite digitar o tamanho em itens no pedido");
			vetCheck.add("Pedido Pendente?"); vetStatus.add(Status("CheckPedidoPendente")); vetDescricao.add("Carrega somente pedidos pendentes e orçamentos");
		}else if(parTipo.equals("Pedido Check-List")){
			vetCheck.add("Teclado Alfanumérico?"); vetStatus.add(Status("TipoTextProd")); vetDescricao.add("Para produtos com letra no codigo interno");
			vetCheck.add("Check-List Lista?"); vetStatus.add(Status("CheckListLista")); vetDescricao.add("Ativa um modelo de check-list otimizado e agil");
			vetCheck.add("Check-List PDF Lista?"); vetStatus.add(Status("CheckListListaPDF")); vetDescricao.add("Ativa o modelo de pdf lista para o check-list padrão");
			vetCheck.add("Tamanho Pedido?"); vetStatus.add(Status("CheckTamanhoPedido")); vetDescricao.add("Permite digitar o tamanho em itens no pedido");
			vetCheck.add("Pedido Pendente?"); vetStatus.add(Status("CheckPedidoPendente")); vetDescricao.add("Carrega somente pedidos pendentes e orçamentos");
		}
	}
	/**
	 * Binds a fresh itemConfig2 built on the current lists, so it must run after CarregarCheck for
	 * the new rows to show.
	 */
	public void CarregaCheck() {
		itemConfig2 adapter = new itemConfig2(this, vetCheck, vetStatus, vetDescricao);
		lstCheck.setAdapter(adapter);
	}
	public void LimparCheck() {
		itemConfig2 adapter = new itemConfig2(this, vetCheck, vetStatus, vetDescricao);
		adapter.clear();
		adapter.notifyDataSetChanged();

		// Emptying the lists here lets the next CarregarCheck start from zero rows instead of
		// adding to the previous mode's rows.
		vetCheck.clear();
		vetStatus.clear();
		vetDescricao.clear();
	}
	/**
	 * Returns the first field of the last Config row for the named column, or "Vazio" when the
	 * query fails. For example, Status("CheckPDV") runs "Select CheckPDV From Config".
	 */
	public String Status(String parColuna){
		String strResult="Vazio";
		try {
			SQLite db=new SQLite(this);
			String Tabela=db.CarregarDataTable("Select "+parColuna+" From Config");
			String [] vetConexao =Tabela.trim().split("¬");
			for(int index=0; index<vetConexao.length; index++){
				String[] vetLinha=vetConexao[index].toString().trim().split("£");
				strResult=vetLinha[0].toString().trim();
			}
		} catch (Exception e) {
			Funcoes.Alerta(this,e.toString());
		}
		return strResult;
	}

	// Tipo Nano
	String strLoja="Vazio", CodigoLoja="Vazio", TipoNano="Vazio";
	/**
	 * Reads TipoNano from the external Config row whose Codigo is modFuncoes.CodConfig and selects
	 * the matching spinner entry. Codes "0" and "2" both map to "Pedido", "1" to "Comanda" and "5"
	 * to "Pedido Check-List". Any other value, or a failed query that leaves "Vazio", changes
	 * nothing. adpLoja must already be set, and setSelection fires onItemSelected, which loads
	 * that mode's check rows.
	 */
	public void TipoNano(){
		try {
			ResultSet rs=Funcoes.CarregarRS("Select TipoNano " +
					                      "From Config Where Codigo="+modFuncoes.CodConfig+";");
			while (rs.next()) {
				TipoNano = rs.getString("TipoNano");
			}
			rs.close();
		}catch (Exception e){

		}

		if(TipoNano.equals("0")) {
			int spinnerPosition = adpLoja.getPosition("Pedido");
			cboLoja.setSelection(spinnerPosition);
			lblLoja.setText("Pedido");
		}else if(TipoNano.equals("2")){
			int spinnerPosition = adpLoja.getPosition("Pedido");
			cboLoja.setSelection(spinnerPosition);
			lblLoja.setText("Pedido");
		}else if(TipoNano.equals("1")){
			int spinnerPosition = adpLoja.getPosition("Comanda");
			cboLoja.setSelection(spinnerPosition);
			lblLoja.setText("Comanda");
		}else if(TipoNano.equals("5")){
			int spinnerPosition = adpLoja.getPosition("Pedido Check-List");
			cboLoja.setSelection(spinnerPosition);
			lblLoja.setText("Pedido Check-List");
		}
	}

	// Adapter CboLoja
	ArrayAdapter<String> adpLoja;
	/**
	 * Reloads the connection globals, then treats any row returned by the version query as proof
	 * that the server answers. Only SQLException is caught here; other exceptions reach the
	 * caller.
	 */
	private void SalvarProdutos(){
		SelectDadosConn();
		modFuncoes.ConexaoOk="False";
		try {
			ResultSet rs=Funcoes.CarregarRS("Select @@VERSION As 'SQL';");
			while (rs.next()) {
				modFuncoes.ConexaoOk="True";
			}
			rs.close();
		} catch (SQLException e) {

		}if(modFuncoes.ConexaoOk.equals("True")){
			// A working connection leads to product sync; a failed one returns to login.
			TrocaTela(frmSincProduto.class);
		}else{
			TrocaTela(frmLogin.class);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgm_configbanco2);
		try {
			// Cor ActionBar
			ActionBar bar = getActionBar();
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(modFuncoes.strCorActionBar)));
			getActionBar().setTitle("Nano");

			txtBanco=(EditText)findViewById(R.id.Config2_txtBanco);
			txtIP=(EditText)findViewById(R.id.Config2_txtIP);
			txtUser=(EditText)findViewById(R.id.Config2_txtUser);
			txtSenhaSQL=(EditText)findViewById(R.id.Config2_txtSenhaSQL);

			lstCheck=(ListView)findViewById(R.id.Config2_lstCheck);

			// The lists are created before CarregarLoja and the adapters use them, which would
			// otherwise fail with a NullPointerException.
			vetLoja=new ArrayList<String>();
			lblLoja=(TextView)findViewById(R.id.Config2_lblLoja);

			vetCheck=new ArrayList<String>();
			vetStatus=new ArrayList<String>();
			vetDescricao=new ArrayList<String>();

			relTop=(RelativeLayout)findViewById(R.id.Config2_relTop);
			relBottom=(RelativeLayout)findViewById(R.id.Config2_relBottom);

			// Button Cancelar
			btnCancelar = (Button) findViewById(R.id.Config2_btnCancelar);
			btnCancelar.setOnClickListener(new View.OnClickListener() {
			    
				@Override
			    public void onClick(View v) {
					// Cancel leaves without saving and uses the same strTelaAtual rule as Back.
					if(modFuncoes.strTelaAtual.equals("frmTipoApp")){
						TrocaTela(frmTipoApp.class);					
					}else if(modFuncoes.strTelaAtual.equals("frmLogin")){
						TrocaTela(frmLogin.class);					
					}
			    }
			});

			// Button Ok
			btnOk = (Button) findViewById(R.id.Config2_btnOk);
			btnOk.setOnClickListener(new View.OnClickListener() {
			    
				@Override
			    public void onClick(View v) {
			    	// The connection is saved before navigating, whichever screen comes next.
			    	SalvarDadosConn();
					
					if(modFuncoes.strTelaAtual.equals("frmTipoApp")){
						TrocaTela(frmTipoApp.class);					
					}else if(modFuncoes.strTelaAtual.equals("frmLogin")){
							// Refreshes the flags from Config before CheckSalvarProduto is read;
							// both outcomes of that test open frmLogin.
							SelectDadosConfig();
							// Condicional Save Produto
							if(modFuncoes.CheckSalvarProduto.equals("True")){
								TrocaTela(frmLogin.class);
							}else{
								TrocaTela(frmLogin.class);
							}
					}
			    }
			});
			
			// Button IP
			btnIP = (ImageButton) findViewById(R.id.Config2_btnIP);
			btnIP.setOnClickListener(new View.OnClickListener() {
			    
				@Override
			    public void onClick(View v) {
					try {
			        	TrocaTela(frmCadIP.class);
					} catch (Exception e) {
						Mensagem(e.toString());
					}
			    }
			});
			
			// Button Banco
			btnBanco = (ImageView) findViewById(R.id.Config2_btnBanco);
			btnBanco.setOnClickListener(new View.OnClickListener() {
			    
				@Override
			    public void onClick(View v) {
					try {
			    		hideKeyboard(txtBanco);
							TrocaTela(frmExeQuery.class);
					} catch (Exception e) {
					}
			    }
			});

			// Carregar Loja
			try {
				// Must run before the adapter below is built on vetLoja, so the spinner starts
				// with its four entries.
				CarregarLoja();
			} catch (Exception e) {
				Funcoes.Alerta(this,e.toString());
			}

			// Cbo Button Menu
			cboLoja=(Spinner) findViewById(R.id.Config2_cboLoja);
			// adpLoja is built before TipoNano runs, since TipoNano looks up positions in it.
			adpLoja = new ArrayAdapter<String>(this, R.layout.item_opc_cboopcionais, vetLoja);
			adpLoja.setDropDownViewResource(R.layout.item_opc_cboopcionais);
			cboLoja.setAdapter(adpLoja);
			cboLoja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
				{
					String strLoja="";
					try {
						// If the selected item cannot be read, the handler returns before touching
						// the lists.
						strLoja=cboLoja.getItemAtPosition(cboLoja.getSelectedItemPosition()).toString();
						lblLoja.setText("Loja");
					} catch (Exception e) {
						return;
					}					
					try {						
						// Condicional
						if (!strLoja.equals("              ")){
							lblLoja.setText(strLoja);
				    		LimparCheck();
				    		CarregarCheck(strLoja);
				    		CarregaCheck();
						}else{
							lblLoja.setText("Selecione o Tipo");
				    		LimparCheck();
				    		CarregaCheck();
						}


						// Calls Funcoes.hideKeyboard for each of the four text boxes after every
						// selection.
						Funcoes.hideKeyboard(getBaseContext(), txtBanco);
						Funcoes.hideKeyboard(getBaseContext(), txtIP);
						Funcoes.hideKeyboard(getBaseContext(), txtUser);
						Funcoes.hideKeyboard(getBaseContext(), txtSenhaSQL);
						
					} catch (Exception e) {
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0)
				{
				}
			});

			// Carregar Dados Conn
			try {
				// The connection is read before Config. TipoNano runs only if ConexaoOk was
				// already "True" when the screen opened; this method does not set it.
				SelectDadosConn();
			} catch (Exception e) {
				Funcoes.Alerta(this,e.toString());
			}

			// Carregar Dados Config
			try {
				SelectDadosConfig();
			} catch (Exception e) {
				Funcoes.Alerta(this,e.toString());
			}

			// Tipo Nanocomanda
			try {
				if(modFuncoes.ConexaoOk.equals("True")){
					TipoNano();
				}
			} catch (Exception e) {
				Funcoes.Alerta(this,e.toString());
			}

			// All setup shares one try, so an exception at any step, such as an unparsable colour
			// string, skips the steps after it and only shows an alert.
			txtBanco.requestFocus();
			
			// Esconder Teclado
			Funcoes.hideKeyboard(this, txtBanco);
			Funcoes.hideKeyboard(this, txtIP);
			Funcoes.hideKeyboard(this, txtUser);
			Funcoes.hideKeyboard(this, txtSenhaSQL);
			
			// Cor
			relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
			// The colours are parsed from modFuncoes strings at the end of setup, after the data
			// is loaded.
			relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
			
		} catch (Exception e) {
			Funcoes.Alerta(this,e.toString());
		}		
	}   
}
