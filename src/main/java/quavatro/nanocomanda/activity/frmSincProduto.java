/*
 * Copies catalog data into local tables when the screen opens. It handles four tables in this
 * order: sectors, products, product-option links and product options. Each table is read as a
 * ResultSet from Funcoes.CarregarRS and written row by row through the SQLite helper. For each
 * source row, VerificaItem counts matching local rows, and the row is inserted only when that
 * count is "0". Products are the only table whose stored rows are also updated or deleted.
 * TrocaTela then moves to frmFuncionario and closes this activity.
 */
package quavatro.nanocomanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

public class frmSincProduto extends Activity {

	TextView lblSinc;
	Button btnOK;
	Button btnCancelar;

	private ProgressBar progressBar;
	private int progressStatus = 0;
	
	/**
	 * Reads the Grupo rows with Tipo 'S'. A stored row is matched by Nome, not Codigo, and is left
	 * unchanged. Only names not yet stored are inserted, with Tipo fixed to 'S'.
	 */
	private void SalvarSetor() {
		ResultSet rs = null;		
		try {

			rs = Funcoes.CarregarRS("Select Codigo, Nome,  Case when Imagem is null then 'False' else 'True' End as ImagemOK,  Imagem From Grupo Where Tipo='S';");

			while (rs.next()) {
				SQLite db = null;
				String strQuery = "Select Count(*) From Grupo Where Nome='"
						+ Aspas(rs.getString("Nome")) + "' And Tipo='S'";
				Bitmap bmp = null;
				String strImage = "Vazio";

				// Sem imagem, bmp fica nulo e strImage continua "Vazio"
				try {

					if (rs.getString("ImagemOK").equals("True")) {
						bmp = BitmapFactory.decodeByteArray(
								rs.getBytes("Imagem"), 0,
								rs.getBytes("Imagem").length);
					}
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					// PNG then Base64 turns the image into text that can sit inside a quoted SQL
					// literal. Base64 output has no single quotes, so it does not go through
					// Aspas.
					bmp.compress(Bitmap.CompressFormat.PNG, 10, outputStream);
					strImage = Base64.encodeToString(outputStream.toByteArray(),
							Base64.DEFAULT);

				} catch (Exception e) {
				}
				
				db = new SQLite(frmSincProduto.this);
				
				// VerificaItem returns "Vazio" when the count query throws, which is not "0", so a
				// failed check inserts nothing.
				if ( VerificaItem(strQuery).equals("0") ) {

					db.InsertSQLlite("Insert Into Grupo (Nome, Tipo, Imagem) "
							+ " Values('" + Aspas(rs.getString("Nome")) + "','S','"
							+ strImage + "')");
				} 
				
			 
			}

			rs.close();

		} catch (SQLException e) {
			// A SQLException stops the remaining rows of this table and is shown as an alert.
			// Other exception types propagate to onCreate.
			Funcoes.Alerta(frmSincProduto.this, e.toString());
		}

	}

	/**
	 * Products are matched by the source Codigo, which is stored locally as CodProd. A product not
	 * yet stored is inserted only when its Inativo is 0. A stored product is deleted or rewritten,
	 * depending on a second Inativo lookup.
	 */
	private void SalvarProduto() {
		ResultSet rs = null;		
		try {

			rs = Funcoes
					.CarregarRS("Select Codigo, CodigoInterno, Nome, Setor, Imagem1, "
							+ " Grupo, Tipo, Case when Valor is null then 0.00 else Valor End as Valor, "
							+ " Case when ValorCusto is null then 0.00 else ValorCusto End as ValorCusto, "
							+ " Case when Imagem1 is null then 'False' else 'True' End as ImagemOK, UnidadeMedida, "
							+ " CodigoBarra, Inativo From Produto");

			while (rs.next()) {
				SQLite db = null;
				String strQuery = "Select Count(*) From Produto Where CodProd="
						+ rs.getString("Codigo");
				Bitmap bmp = null;
				String strImage = "Vazio";

				// Sem imagem, bmp fica nulo e strImage continua "Vazio"
				try {

					if (rs.getString("ImagemOK").equals("True")) {
						bmp = BitmapFactory.decodeByteArray(
								rs.getBytes("Imagem1"), 0,
								rs.getBytes("Imagem1").length);
					}
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 10, outputStream);
					strImage = Base64.encodeToString(outputStream.toByteArray(),
							Base64.DEFAULT);

				} catch (Exception e) {
				}
				
				db = new SQLite(frmSincProduto.this);
				
				if ( VerificaItem(strQuery).equals("0") ) {
					int intInativo = rs.getInt("Inativo");
					
					if (intInativo == 0) {
						// Valor and ValorCusto go in as Java double text inside quotes: a price of
						// 12.5 becomes '12.5'. Inativo is written as a literal 0.
						db.InsertSQLlite("Insert Into Produto (CodProd, CodigoInterno, Nome, Valor, "
								+ " ValorCusto, Setor, Imagem1, Inativo, Grupo, Tipo, UnidadeMedida, CodigoBarra) "
								+ " Values("
								+ rs.getString("Codigo")
								+ ", '"
								+ Aspas(rs.getString("CodigoInterno"))
								+ "','"
								+ Aspas(rs.getString("Nome"))
								+ "', '"
								+ rs.getDouble("Valor")
								+ "','"
								+ rs.getDouble("ValorCusto")
								+ "', '"
								+ Aspas(rs.getString("Setor"))
								+ "','"
								+ strImage
								+ "',0, '"
								+ Aspas(rs.getString("Grupo"))
								+ "','"
								+ Aspas(rs.getString("Tipo"))
								+ "', '"
								+ Aspas(rs.getString("UnidadeMedida"))
								+ "','"
								+ Aspas(rs.getString("CodigoBarra")) + "')");
					}
				} else {
					
					
					ResultSet rsInativo = null;
					
					int intInativo = 0;
										
					 // Re-reads Inativo from the source by Codigo, keeping the last row's value.
					 // When no row comes back, intInativo stays 0 and the update branch runs.
					 rsInativo = Funcoes.CarregarRS("Select Inativo From Produto " +
					 		" Where Codigo="+  rs.getString("Codigo"));										 
										
					while(rsInativo.next()){
					
						intInativo = rsInativo.getInt("Inativo");						
					}
					
					// An Inativo above zero removes the local copy. Otherwise every column is
					// overwritten, including Imagem1, which becomes "Vazio" when the source has no
					// image.
					if (intInativo > 0) {
						db.InsertSQLlite("Delete From Produto Where CodProd="
								+ rs.getString("Codigo"));
					} else {
						db.InsertSQLlite("Update Produto set CodigoInterno='"+ Aspas(rs.getString("CodigoInterno")) +"', " +
								 " Nome='"+ Aspas(rs.getString("Nome")) +"', Valor='"+rs.getDouble("Valor")+"', " + 
								 " ValorCusto='"+rs.getDouble("ValorCusto")+"', Setor='"+Aspas(rs.getString("Setor"))+"', " + 
								 " Imagem1='"+strImage+"', Inativo="+intInativo+", Grupo='"+Aspas(rs.getString("Grupo"))+"', " + 
								 " Tipo='"+Aspas(rs.getString("Tipo"))+"', UnidadeMedida='"+Aspas(rs.getString("UnidadeMedida"))+"', " +
								 " CodigoBarra='"+Aspas(rs.getString("CodigoBarra"))+"' " +
								 "Where CodProd="+rs.getString("Codigo"));
				
					}
				}
			}

			rs.close();

		} catch (SQLException e) {
			Funcoes.Alerta(frmSincProduto.this, e.toString());
		}

	}

	// Salvar os vinculos do produto com a opção
	private void SalvarVincProdOpc() {
		ResultSet rs = null;		
		try {

			rs = Funcoes
					.CarregarRS("Select Codigo, CodProd, CodOpc From VincProdOpc");

			// Links are keyed locally by CodVinc, taken from the source Codigo. Rows already
			// present are never updated. All three values are written unquoted.
			while (rs.next()) {
				SQLite db = null;
				String strQuery = "Select Count(*) From VincProdOpc Where CodVinc="
						+ rs.getString("Codigo");

				db = new SQLite(frmSincProduto.this);
				
				if ( VerificaItem(strQuery).equals("0") ) {
					db.InsertSQLlite("Insert Into VincProdOpc (CodVinc, CodProd, CodOpc) "
							+ " Values("
							+ rs.getString("Codigo")
							+ ","
							+ rs.getString("CodProd")
							+ ","
							+ rs.getString("CodOpc")
							+ ")");
				
				}
			}

			rs.close();

		} catch (SQLException e) {
			Funcoes.Alerta(frmSincProduto.this, e.toString());
		}

	}

	// Guardar as adicionais do produtos
	private void SalvarProdOpc() {
		ResultSet rs = null;		
		try {

			rs = Funcoes
					.CarregarRS("Select Codigo, Produto, Valor, Tipo From ProdOpc");

			// Options are keyed locally by CodOpc. As with links, existing rows are left
			// untouched, and Valor is written unquoted, e.g. 2.0.
			while (rs.next()) {
				SQLite db = null;
				String strQuery = "Select Count(*) From ProdOpc Where CodOpc="
						+ rs.getString("Codigo");

				db = new SQLite(frmSincProduto.this);
				
				if ( VerificaItem(strQuery).equals("0") ) {
			
					db.InsertSQLlite("Insert Into ProdOpc (CodOpc, Produto, Valor, Tipo) "
							+ " Values("
							+ rs.getString("Codigo")
							+ ",'"
							+ Aspas(rs.getString("Produto"))
							+ "',"
							+ rs.getDouble("Valor")
							+ ",'"
							+ Aspas(rs.getString("Tipo"))
							+ "')");
					
				}

			}

			rs.close();

		} catch (SQLException e) {
			Funcoes.Alerta(frmSincProduto.this, e.toString());
		}

	}

	// Duplica as aspas simples para uso dentro de literais SQL
	private static String Aspas(String parTexto) {
		// A null comes back as null, and callers concatenate the result, so the SQL then holds the
		// text null between the quotes. Otherwise d'agua becomes d''agua.
		if (parTexto == null) {
			return null;
		}
		return parTexto.replace("'", "''");
	}

	/**
	 * Splits the text from CarregarDataTable into rows on "¬" and columns on "£", and returns the
	 * trimmed first column of the last row. For the text "0£" the rows are ["0£"], the columns
	 * ["0"], and the answer is "0". Any exception leaves "Vazio".
	 */
	private String VerificaItem(String parQuery) {
		String[] vetLinha = null;
		String[] vetTabela = null;
		SQLite db = null;
		String Tabela = "";
		String count = "Vazio";

		try {
			db = new SQLite(frmSincProduto.this);

			Tabela = db.CarregarDataTable(parQuery);

			vetTabela = Tabela.trim().split("¬");

			for (int i = 0; i < vetTabela.length; i++) {
				vetLinha = vetTabela[i].toString().trim().split("£");
				count = vetLinha[0].toString().trim();
			}

			return count;
		} catch (Exception e) {

		}

		return count;

	}

	/**
	 * finish() right after startActivity removes this screen from the back stack, so Back from the
	 * next screen does not come here.
	 */
	public void TrocaTela(Class<?> Tela) {
		Intent i = new Intent(this, Tela);
		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgm_sincproduto);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		lblSinc = (TextView) findViewById(R.id.SincProduto_lblSinc);
		btnOK = (Button) findViewById(R.id.SincProduto_btnOk);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					TrocaTela(frmLogin.class);
				} catch (Exception e) {
					Funcoes.Alerta(frmSincProduto.this.getBaseContext(),
							e.toString());
				}
			}
		});

		btnCancelar = (Button) findViewById(R.id.SincProduto_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					TrocaTela(frmLogin.class);
				} catch (Exception e) {
					Funcoes.Alerta(frmSincProduto.this.getBaseContext(),
							e.toString());
				}
			}
		});

		// These steps run on the main thread inside onCreate. Each catches its own SQLException,
		// so the later steps still run. Any other exception skips the remaining steps and
		// frmFuncionario, leaving this screen open with an alert.
		try {
			SalvarSetor();
			SalvarProduto();
			SalvarVincProdOpc();
			SalvarProdOpc();
			
			TrocaTela(frmFuncionario.class);
			
		} catch (Exception e) {
			Funcoes.Alerta(frmSincProduto.this, e.toString());
		}
	}
}
