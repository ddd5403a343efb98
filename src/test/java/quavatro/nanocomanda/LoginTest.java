/*
 * Drives frmLogin under Robolectric against the data StandInsHelper prepares. It checks the
 * connection icon for a reachable server and for a closed port, and the toast for an empty login.
 * It also signs in a sample user who is found but then blocked at entry. Last, it sends a product
 * image through Funcoes and reads it back.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static quavatro.nanocomanda.Telas.imagemConexao;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import quavatro.nanocomanda.activity.frmLogin;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Runs before each test so every test starts from the helper's initial data with the same
		// CheckSalvarProduto value, which is a static field set on the class.
		StandInsHelper.iniciar();
		modFuncoes.CheckSalvarProduto = "False";
	}

	frmLogin abrirLogin() {
		return Robolectric.buildActivity(frmLogin.class).setup().get();
	}


	@Test
	public void connectionIconTellsStandInFromClosedPort() throws Exception {
		StandInsHelper.conectar(app);
		assertEquals(R.drawable.ic_conexao_ok, imagemConexao(abrirLogin()));

		// The saved connection is removed first, so the only server recorded is the closed port
		// below.
		new SQLite(app).DeleteSQLlite("Delete From Conexao");
		// Port 0 makes the system pick a free port, and closing it at once leaves a port that
		// nothing listens on, so the check must show ic_conexao_erro.
		java.net.ServerSocket livre = new java.net.ServerSocket(0);
		int porta = livre.getLocalPort();
		livre.close();
		StandInsHelper.gravarConexao(app, "127.0.0.1:" + porta, "dbLoja");
		assertEquals(R.drawable.ic_conexao_erro, imagemConexao(abrirLogin()));
	}

	@Test
	public void emptyLoginIsRefusedAndSampleUserStopsAtLicence() throws Exception {
		StandInsHelper.conectar(app);
		frmLogin tela = abrirLogin();
		((EditText) tela.findViewById(R.id.Login_txtLogin)).setText("");
		tela.findViewById(R.id.Login_btnOk).performClick();
		// An empty login is stopped with only a toast.
		assertEquals("Campo login é obrigatório!", ShadowToast.getTextOfLatestToast());

		((EditText) tela.findViewById(R.id.Login_txtLogin)).setText("maria");
		((EditText) tela.findViewById(R.id.Login_txtPassWord)).setText("1234");
		tela.findViewById(R.id.Login_btnOk).performClick();
		assertEquals("MARIA SILVA", modFuncoes.NomeUser);
		// The user row is found and NomeUser is filled, yet entry is refused with the blocked-app
		// toast, and the next check shows no activity is started.
		assertEquals("Aplicativo bloqueado entre em contato com a Exemplo Software!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(tela).getNextStartedActivity());
	}

	@Test
	public void photoSavedReadsBackByteForByte() throws Exception {
		StandInsHelper.conectar(app);
		abrirLogin();
		byte[] foto = new byte[50000];
		// Seed 7 gives the same 50000 bytes on every run, so the byte-for-byte comparison shows
		// the image column keeps binary data whole.
		new Random(7).nextBytes(foto);
		Funcoes.SalvarImg("Update Produto set Imagem1=? Where Codigo=1", foto);
		assertArrayEquals(foto, Funcoes.SelectImg("Select Imagem1 From Produto Where Codigo=1"));
	}
}
