/*
 * Robolectric tests of what happens around a session: syncing products into the local SQLite
 * database, choosing the employee and printer, and opening the privacy policy. Each test logs in
 * through StandInsHelper.entrar, which leaves modFuncoes.BDExterno naming the remote database. It
 * then either follows the activities the login starts, with seguir, or opens MainActivity
 * directly. setUp resets two static fields of modFuncoes, and local reads the local database
 * through SQLite.CarregarDataTable.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quavatro.nanocomanda.Telas.*;

import android.app.AlertDialog;
import android.app.Application;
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

import quavatro.nanocomanda.activity.frmFuncionario;
import quavatro.nanocomanda.activity.frmLogin;
import quavatro.nanocomanda.activity.frmSincProduto;
import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.fragment.fgmFuncionario;
import quavatro.nanocomanda.fragment.fgmPoliticaPrivacidade;

@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// These are static fields, so they are set before every test rather than left as an
		// earlier test put them.
		modFuncoes.CheckSalvarProduto = "False";
		modFuncoes.strTelaAtual = "Vazio";
	}

	String local(String sql) {
		String t = new SQLite(app).CarregarDataTable(sql);
		// A null result becomes an empty string, and surrounding whitespace is trimmed, so
		// assertions compare only the rows.
		return t == null ? "" : t.trim();
	}

	/**
	 * Opening MainActivity directly replaces the hand-off from frmFuncionario once the test has
	 * set modFuncoes.NomeFunc.
	 */
	MainActivity principal() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void productSyncAtLoginAndFromTheDrawer() throws Exception {
		// The CheckSalvarProduto flag is set to "True" in the local Config before login.
		// MsgSincronizar then offers the sync in a dialog whose first row is tapped to start
		// frmSincProduto.
		frmLogin login = StandInsHelper.entrar(app, "MARIA", "1234", "CheckSalvarProduto");
		login.MsgSincronizar();
		tocarLinha(listaDoDialogo(), 0);
		frmSincProduto sinc = seguir(login, frmSincProduto.class);
		// The expected values end each row with ¬, as CarregarDataTable returns them. The sync
		// copied four products, two groups of type 'S', a stored image longer than 20 characters
		// and four option rows.
		assertEquals("4¬", local("Select Count(*) From Produto"));
		assertEquals("BAR¬\nCOZINHA¬", local("Select Nome From Grupo Where Tipo='S' Order By Nome"));
		assertTrue(local("Select Imagem1 From Produto Where CodProd=3").length() > 20);
		assertEquals("4¬", local("Select Count(*) From ProdOpc"));
		seguir(sinc, frmFuncionario.class);

		// A name is changed on the remote side so that the drawer's sync can be seen to pull it
		// into the local row.
		StandInsHelper.banco(modFuncoes.BDExterno).createStatement()
				.executeUpdate("Update Produto Set Nome='REFRIGERANTE 350ML' Where Codigo=1");
		modFuncoes.NomeFunc = "MARIA SILVA";
		MainActivity principal = principal();
		// The drawer's sync reports success with a toast and leaves fgmMesas on screen.
		menu(principal, "Sincronizar Produto");
		assertEquals("Produtos Sincronizados com Sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("REFRIGERANTE 350ML¬", local("Select Nome From Produto Where CodProd=1"));
		assertTrue(tela(principal) instanceof fgmMesas);
	}

	@Test
	public void employeeAndPrinterBeforeAndInsideTheApp() throws Exception {
		StandInsHelper.entrar(app, "MARIA", "1234");
		frmFuncionario escolha = Robolectric.buildActivity(frmFuncionario.class).setup().get();
		tocar(escolha, R.id.Funcionario_btnOk);
		assertEquals("Selecione o funcionário!", ShadowToast.getTextOfLatestToast());
		Spinner func = (Spinner) escolha.findViewById(R.id.Funcionario_cboFunc);
		// The employee spinner holds three entries, with CARLOS LIMA at position 2. OK without a
		// choice only shows a toast.
		assertEquals(3, func.getAdapter().getCount());
		assertEquals("2    CARLOS LIMA", func.getAdapter().getItem(2));
		func.setSelection(2);
		Spinner imp = (Spinner) escolha.findViewById(R.id.Funcionario_cboImp);
		assertEquals(3, imp.getAdapter().getCount());
		imp.setSelection(1);
		// Idling the looper delivers the selection events before OK reads the spinners.
		ShadowLooper.idleMainLooper();
		tocar(escolha, R.id.Funcionario_btnOk);
		assertEquals("CARLOS LIMA", modFuncoes.NomeFunc);
		MainActivity principal = seguir(escolha, MainActivity.class);
		// The chosen name becomes modFuncoes.NomeFunc and the action-bar title of the MainActivity
		// that frmFuncionario starts.
		assertEquals("CARLOS LIMA", principal.getActionBar().getTitle().toString());
		assertTrue(tela(principal) instanceof fgmMesas);

		menu(principal, "Funcionário");
		fgmFuncionario outra = (fgmFuncionario) tela(principal);
		((Spinner) outra.getView().findViewById(R.id.Funcionario_cboFunc)).setSelection(1);
		ShadowLooper.idleMainLooper();
		outra.getView().findViewById(R.id.Funcionario_btnOk).performClick();
		assertEquals("MARIA SILVA", modFuncoes.NomeFunc);
		assertTrue(tela(principal) instanceof fgmMesas);
	}

	@Test
	public void privacyPolicyShowsThePageAndGoesBack() throws Exception {
		StandInsHelper.entrar(app, "MARIA", "1234");
		modFuncoes.NomeFunc = "MARIA SILVA";
		MainActivity principal = principal();
		menu(principal, "Política de Privacidade");
		fgmPoliticaPrivacidade politica = (fgmPoliticaPrivacidade) tela(principal);
		android.webkit.WebView web = (android.webkit.WebView) politica.getView().findViewById(R.id.PoliticaPrivacidade_Web);
		assertEquals("file:///android_asset/politica_privacidade.html", web.getUrl());
		// Scanner with the \A delimiter reads the whole asset as one token, so the heading check
		// sees the full page.
		String pagina = new java.util.Scanner(app.getAssets().open("politica_privacidade.html"), "UTF-8").useDelimiter("\\A").next();
		assertTrue(pagina.contains("<h1>Política de Privacidade</h1>"));
		politica.getView().findViewById(R.id.PoliticaPrivacidade_btnCancelar).performClick();
		assertTrue(tela(principal) instanceof fgmMesas);
	}
}
