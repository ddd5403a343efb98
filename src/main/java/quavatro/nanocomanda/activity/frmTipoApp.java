/*
 * Lets the user pick the COMANDA or PEDIDO mode and enter a CPF or CNPJ. These are saved, with the
 * device name, in the Config row with Codigo 1. On opening, it loads connection fields and the
 * version into modFuncoes, masks the document field, and reads the stored mode. A stored PEDIDO
 * goes straight to MainActivity and a stored COMANDA to frmLogin. The screen therefore stays open
 * only when neither mode is stored. The static fields of modFuncoes carry this state to other
 * screens.
 */
package quavatro.nanocomanda.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Banco;
import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.MainActivity;
import quavatro.nanocomanda.Mask;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.modFuncoes;

public class frmTipoApp extends Activity {

	RadioButton radComanda;
	RadioButton radPedido;
	RadioButton radCPF;
	RadioButton radCNPJ;

	Button btnOk;
	Button btnCarregar;
	Button btnCancelar;

	TextView lblVersao;

	EditText txtCPF;
	private TextWatcher cpfMask;

	public void TrocaTela(Class<?> Tela) {
		Intent i = new Intent(this, Tela);
		startActivity(i);
		finish();
	}

	public void Mensagem(String Mensagem) {
		Toast.makeText(this, Mensagem, Toast.LENGTH_SHORT).show();
	}

	// Carrega os dados de conexão da tabela Conexao
	public void SelectDadosConn() {
		String Tabela = "";
		SQLite db = null;
		String[] vetConexao = null;
		String[] vetLinha = null;

		try {

			db = new SQLite(frmTipoApp.this);

			Tabela = db.CarregarDataTable("Select * From Conexao");

			vetConexao = Tabela.trim().split("¬");

			// Columns 1 to 4 of each row fill the four modFuncoes fields, and column 0 is skipped.
			// With several rows the last one wins. A row with fewer than five columns throws, and
			// the catch keeps the values already set.
			for (int i = 0; i < vetConexao.length; i++) {
				vetLinha = vetConexao[i].toString().trim().split("£");

				modFuncoes.BDExterno = vetLinha[1].toString().trim();
				modFuncoes.StrConexao = vetLinha[2].toString().trim();
				modFuncoes.UserId = vetLinha[3].toString().trim();
				modFuncoes.PassWord = vetLinha[4].toString().trim();
			}
		} catch (Exception e) {
		}

	}

	public void SalvarDados(String parTipo, String parCNPJ, String parNomeMobile) {
		SQLite db = null;

		try {

			// Strips the mask characters, so "123.456.789-01" is saved as "12345678901" and
			// "12.345.678/0001-90" as "12345678000190".
			String strcgccpf = parCNPJ;
			String cnpfCPF = strcgccpf.replace(".", "").replace("/", "")
					.replace("-", "");

			db = new SQLite(frmTipoApp.this);

			// A null argument makes replace or trim throw, which the catch shows as an alert.
			db.UpdateSQLlite("Update Config set CNPJ='" + Aspas(cnpfCPF.trim()) + "',"
					+ " Tipo='" + Aspas(parTipo.trim()) + "', "
					+ " NomeMobile='"+ Aspas(parNomeMobile.trim()) +"' Where Codigo = 1");

		} catch (Exception e) {
			Funcoes.Alerta(frmTipoApp.this, e.toString());
		}

	}

	// Duplica as aspas simples para uso dentro de literais SQL
	private static String Aspas(String parTexto) {
		if (parTexto == null) {
			return null;
		}
		return parTexto.replace("'", "''");
	}

	// Carrega o tipo da tabela Config
	public String SelectTipo() {
		String strTipo = "";
		String[] vetLinha = null;
		SQLite db = null;
		String Tabela = "";
		String[] vetTabela = null;

		try {
			db = new SQLite(frmTipoApp.this);

			Tabela = db.CarregarDataTable("Select Tipo From Config");

			vetTabela = Tabela.trim().split("¬");

			// Keeps the first column of the last row. A failed query or parse returns "", which
			// onCreate matches to neither mode.
			for (int i = 0; i < vetTabela.length; i++) {
				vetLinha = vetTabela[i].toString().trim().split("£");

				strTipo = vetLinha[0].toString().trim();

			}

		} catch (Exception e) {
			strTipo = "";
		}

		return strTipo;
	}
	
	ImageButton btnConfig;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fgm_tipoapp);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4876FF")));

		getActionBar().setTitle("Nano");
		
		// The platform's device name, which btnOk passes to SalvarDados.
		modFuncoes.NomeMobile = Build.DEVICE;
		
		lblVersao = (TextView) findViewById(R.id.TipoApp_lblVersao);
		txtCPF = (EditText) findViewById(R.id.TipoApp_txtCPF);

		radComanda = (RadioButton) findViewById(R.id.TipoApp_radComanda);
		radPedido = (RadioButton) findViewById(R.id.TipoApp_radPedido);
		radCPF = (RadioButton) findViewById(R.id.TipoApp_radCPF);
		// The two document buttons uncheck each other in their own handlers. Each one clears the
		// field and removes the current watcher before adding its mask, so only one mask formats
		// the text.
		radCPF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtCPF.setText("");
				radCNPJ.setChecked(false);
				radCPF.setChecked(true);

				txtCPF.removeTextChangedListener(cpfMask);
				cpfMask = Mask.insert("###.###.###-##", txtCPF);
				txtCPF.addTextChangedListener(cpfMask);
			}
		});

		radCNPJ = (RadioButton) findViewById(R.id.TipoApp_radCNPJ);
		radCNPJ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtCPF.setText("");
				radCPF.setChecked(false);
				radCNPJ.setChecked(true);

				txtCPF.removeTextChangedListener(cpfMask);
				cpfMask = Mask.insert("##.###.###/####-##", txtCPF);
				txtCPF.addTextChangedListener(cpfMask);
			}
		});

		btnCarregar = (Button) findViewById(R.id.TipoApp_btnCarregar);
		btnCarregar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btnCancelar = (Button) findViewById(R.id.TipoApp_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {					
					finish();
				} catch (Exception e) {
					Funcoes.Alerta(frmTipoApp.this.getBaseContext(),
							e.toString());
				}
			}
		});

		btnOk = (Button) findViewById(R.id.TipoApp_btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// With neither mode checked the click does nothing. TipoApp is set before
					// saving, so it holds the chosen mode whatever SalvarDados does.
					if (radComanda.isChecked()) {
						modFuncoes.TipoApp = "COMANDA";
						
						try {
							// The typed document is saved here. A failed save is ignored,
							// and the screen still changes.
							SalvarDados(modFuncoes.TipoApp, txtCPF.getText().toString(), modFuncoes.NomeMobile);
							
						} catch (Exception e) {
						}
						
						TrocaTela(frmLogin.class);

					} else if (radPedido.isChecked()) {
						modFuncoes.TipoApp = "PEDIDO";
						
						try {
							SalvarDados(modFuncoes.TipoApp, txtCPF.getText().toString(), modFuncoes.NomeMobile);
							
						} catch (Exception e) {
						}

						TrocaTela(MainActivity.class);
					}
				} catch (Exception e) {
					Funcoes.Alerta(frmTipoApp.this.getBaseContext(),
							e.toString());
				}
			}
		});
		
		btnConfig = (ImageButton) findViewById(R.id.TipoApp_btnConfig);
		btnConfig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Funcoes.hideKeyboard(frmTipoApp.this.getBaseContext(), txtCPF);
					
					// Sets this screen's name in strTelaAtual before frmConfigBanco starts.
					modFuncoes.strTelaAtual = "frmTipoApp";
					
					TrocaTela(frmConfigBanco.class);
					
				} catch (Exception e) {
					Funcoes.Alerta(frmTipoApp.this.getBaseContext(), e.toString());
				}
			}
		});

		// Carrega os dados de conexão
		try {
			// Runs before the stored-mode check at the end, so the connection fields are set even
			// when this screen hands over at once.
			SelectDadosConn();
		} catch (Exception e) {

		}

		// Exibe a versão nano app
		try {
			Banco Banco = new Banco();

			Banco.VersaoBanco(frmTipoApp.this);

			// Reads VersaoNanoApp only after VersaoBanco has run.
			lblVersao.setText(modFuncoes.VersaoNanoApp);

		} catch (Exception e) {

		}

		try {
			txtCPF.removeTextChangedListener(cpfMask);
			// Starts with the CPF mask, one of the two masks the radio handlers switch between.
			cpfMask = Mask.insert("###.###.###-##", txtCPF);
			txtCPF.addTextChangedListener(cpfMask);
		} catch (Exception e) {
		}

		try {

			// Runs last, so all setup above finishes before TrocaTela closes this activity.
			modFuncoes.TipoApp = SelectTipo();

			if (modFuncoes.TipoApp.equals("PEDIDO")) {
				TrocaTela(MainActivity.class);
			} else if (modFuncoes.TipoApp.equals("COMANDA")) {
				TrocaTela(frmLogin.class);
			}

		} catch (Exception e) {
		}
	}

}
