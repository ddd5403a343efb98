/*
 * Robolectric tests of the setup screens around login: the server connection, the local option
 * flags, the check-list letterhead, the list of servers and the local SQL console. setUp starts
 * the helper servers through StandInsHelper.iniciar and resets CheckSalvarProduto. conexao reads
 * back the Conexao row that the connection screens write into the local SQLite database. Each test
 * walks from one activity to the next with tocar and seguir, and seguir fails unless the expected
 * activity is the one started last.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;

import quavatro.nanocomanda.activity.*;

import static quavatro.nanocomanda.Telas.*;

@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// iniciar also clears FileProvider's cached roots, since each test has its own storage
		// directory.
		StandInsHelper.iniciar();
		modFuncoes.CheckSalvarProduto = "False";
	}

	String conexao() {
		// The row comes back as database, server, user and password joined by £ and ended by ¬, as
		// the assertions spell out.
		return new SQLite(app).CarregarDataTable("Select BDExterno, StrConexao, UserId, PassWord From Conexao").trim();
	}


	@Test
	public void connectionScreensSaveTheServerAndGoBack() throws Exception {
		frmTipoApp tipo = Robolectric.buildActivity(frmTipoApp.class).setup().get();
		tocar(tipo, R.id.TipoApp_btnConfig);
		frmConfigBanco banco = seguir(tipo, frmConfigBanco.class);
		// The server field takes the host and port of the SQL server that StandInsHelper started,
		// so the saved row points at a reachable database.
		String servidor = "127.0.0.1:" + StandInsHelper.sql.port();
		digitar(banco, R.id.Config_txtIP, servidor);
		digitar(banco, R.id.Config_txtBanco, "dbConfig");
		digitar(banco, R.id.Config_txtUser, "sa");
		digitar(banco, R.id.Config_txtSenhaSQL, "sa");
		tocar(banco, R.id.Config_btnOk);
		// OK saves the typed values into Conexao and returns to frmTipoApp.
		assertEquals("dbConfig£" + servidor + "£sa£sa¬", conexao());
		seguir(banco, frmTipoApp.class);

		frmLogin login = Robolectric.buildActivity(frmLogin.class).setup().get();
		// With the saved server reachable, frmLogin shows the connection-ok icon.
		assertEquals(R.drawable.ic_conexao_ok, imagemConexao(login));
		tocar(login, R.id.Login_btnConfig);
		frmConfig2 config2 = seguir(login, frmConfig2.class);
		assertEquals(servidor, ((TextView) config2.findViewById(R.id.Config2_txtIP)).getText().toString());
		// The new server value gives a port where the login screen cannot connect, so it shows the
		// error icon after frmConfig2 returns.
		digitar(config2, R.id.Config2_txtIP, "127.0.0.1:1");
		tocar(config2, R.id.Config2_btnOk);
		assertEquals(R.drawable.ic_conexao_erro, imagemConexao(seguir(config2, frmLogin.class)));
	}

	@Test
	public void optionFlagsAndCheckListLetterhead() throws Exception {
		StandInsHelper.entrar(app, "MARIA", "1234");
		// The database name is kept here for the remote check at the end of the test.
		String banco = modFuncoes.BDExterno;
		frmConfig2 config2 = Robolectric.buildActivity(frmConfig2.class).setup().get();
		Spinner tipo = (Spinner) config2.findViewById(R.id.Config2_cboLoja);
		// Selecting entry 1 and idling fills the list with seven flags. Row 1 is the PDV one,
		// clicked to turn it on.
		tipo.setSelection(1);
		ShadowLooper.idleMainLooper();
		ListView opcoes = (ListView) config2.findViewById(R.id.Config2_lstCheck);
		assertEquals(7, opcoes.getAdapter().getCount());
		CheckBox pdv = (CheckBox) linha(opcoes, 1).findViewById(R.id.itemConfig2_chkCheck);
		assertEquals("PDV Comanda?", pdv.getText().toString());
		pdv.performClick();

		// frmConfigBanco is opened as if reached from frmTipoApp, the screen named in
		// modFuncoes.strTelaAtual.
		modFuncoes.strTelaAtual = "frmTipoApp";
		frmConfigBanco configBanco = Robolectric.buildActivity(frmConfigBanco.class).setup().get();
		tocar(configBanco, R.id.Config_chkNomeComanda);
		// Building frmLogin loads the local flags into modFuncoes, which shows that both clicks
		// were saved as "True".
		Robolectric.buildActivity(frmLogin.class).setup();
		assertEquals("True", modFuncoes.CheckPDV);
		assertEquals("True", modFuncoes.CheckNomeComanda);

		tocar(configBanco, R.id.Config_btnCheckList);
		frmConfigCheckList timbre = seguir(configBanco, frmConfigCheckList.class);
		// A small PNG in the cache directory serves as the picture the file picker hands back.
		File figura = new File(app.getCacheDir(), "topo.png");
		try (FileOutputStream out = new FileOutputStream(figura)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		tocar(timbre, R.id.ConfigCheck_picTop);
		Intent pedido = shadowOf(timbre).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
		// The picker's result carries the file's Uri. OK then stores the image bytes in the remote
		// Config row with Codigo 1.
		shadowOf(timbre).receiveResult(pedido, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(figura)));
		ShadowLooper.idleMainLooper();
		tocar(timbre, R.id.ConfigCheck_btnOk);
		try (ResultSet rs = StandInsHelper.banco(banco).createStatement().executeQuery("Select CheckListTop From Config Where Codigo=1")) {
			rs.next();
			assertTrue(rs.getBytes(1).length > 0);
		}
		seguir(timbre, frmConfigBanco.class);
	}

	@Test
	public void serverListAddsChoosesAndDeletes() throws Exception {
		// VersaoBanco, called with a launcher screen, prepares the local database that
		// gravarConexao writes into.
		new Banco().VersaoBanco(Robolectric.buildActivity(frmTipoApp.class).setup().get());
		// An earlier connection is saved so that the new server marked as principal can be seen to
		// replace it.
		StandInsHelper.gravarConexao(app, "10.0.0.9", "dbAntigo");
		frmCadIP ips = Robolectric.buildActivity(frmCadIP.class).setup().get();
		tocar(ips, R.id.CadIP_btnOk);
		assertEquals("Campo IP é obrigatório!", ShadowToast.getTextOfLatestToast());

		digitar(ips, R.id.CadIP_txtIP, "127.0.0.1:1433");
		digitar(ips, R.id.CadIP_txtBanco, "dbLoja");
		((CheckBox) ips.findViewById(R.id.CadIP_chkPrincipal)).setChecked(true);
		tocar(ips, R.id.CadIP_btnOk);
		assertEquals("IP cadastrado com sucesso!", ShadowToast.getTextOfLatestToast());
		// The principal server overwrites the Conexao row, with sa as user and password.
		assertEquals("dbLoja£127.0.0.1:1433£sa£sa¬", conexao());
		ListView lista = (ListView) ips.findViewById(R.id.CadIP_lstIP);
		assertEquals(1, lista.getAdapter().getCount());

		// Tapping the row opens a dialog whose neutral button deletes the server, emptying the
		// list.
		tocarLinha(lista, 0);
		responder(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("IP excluido com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, lista.getAdapter().getCount());
	}

	@Test
	public void localSqlConsoleListsRows() throws Exception {
		frmTipoApp tipo = Robolectric.buildActivity(frmTipoApp.class).setup().get();
		((android.widget.RadioButton) tipo.findViewById(R.id.TipoApp_radComanda)).setChecked(true);
		tocar(tipo, R.id.TipoApp_btnOk);
		frmLogin login = seguir(tipo, frmLogin.class);
		tocar(login, R.id.Login_btnConfig);
		frmConfig2 config2 = seguir(login, frmConfig2.class);
		// A laid-out height above zero shows that the local database button is present on this
		// path.
		assertTrue(config2.findViewById(R.id.Config2_btnBanco).getHeight() > 0);
		tocar(config2, R.id.Config2_btnBanco);
		frmExeQuery console = seguir(config2, frmExeQuery.class);
		digitar(console, R.id.ExeQuery_txtQuery, "Select Tipo, VersaoNano From Config");
		tocar(console, R.id.ExeQuery_btnConsulta);
		ListView lista = (ListView) console.findViewById(R.id.ExeQuery_List);
		// The console lists each result row with its columns joined by " || ". The last row is the
		// Config row, and the result label counts one row.
		assertEquals("COMANDA || 1.1.2", lista.getAdapter().getItem(lista.getAdapter().getCount() - 1));
		assertEquals("Result 1", ((TextView) console.findViewById(R.id.ExeQuery_lblResult)).getText().toString());
	}
}
