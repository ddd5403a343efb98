/*
 * Walks the navigation drawer of MainActivity for logins that open different home screens. For
 * each login it checks the exact list and order of drawer rows, and that every row except Sair
 * shows the fragment class listed in TELAS. It also checks that the fgmMDI tiles do the same and
 * that Back and the Sair confirmation behave. percorrer does the login and the row walk, and sair
 * does the exit. TELAS is the shared label-to-class table that both the row walk and the tile walk
 * look up.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quavatro.nanocomanda.Telas.*;

import android.app.AlertDialog;
import android.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.fragment.*;

/** Every drawer row and fgmMDI tile opens its screen, for each home; Back and Sair. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

	/**
	 * Maps each drawer or tile label to the fragment class it must show, and several labels share
	 * a class: both order entries open fgmCadPedido and both list entries open fgmConPedido. A
	 * label missing here gives null, so the class check fails for that row.
	 */
	static final Map<String, Class<? extends Fragment>> TELAS = new HashMap<>();
	static {
		TELAS.put("Comanda / Mesa", fgmMesas.class);
		TELAS.put("Alterar Valor", fgmAltProduto.class);
		TELAS.put("Funcionário", fgmFuncionario.class);
		TELAS.put("Relatório Caixa", fgmCaixaTotal.class);
		TELAS.put("Relatório Desempenho", fgmDesempenho.class);
		TELAS.put("Política de Privacidade", fgmPoliticaPrivacidade.class);
		TELAS.put("Principal", fgmMDI.class);
		TELAS.put("Cadastro OS", fgmCadPedido.class);
		TELAS.put("Cadastro Pedidos", fgmCadPedido.class);
		TELAS.put("Lista OS", fgmConPedido.class);
		TELAS.put("Lista Pedidos", fgmConPedido.class);
		TELAS.put("Check-List", fgmCadCheckList.class);
		TELAS.put("Cadastro Clientes", fgmCadCliente.class);
		TELAS.put("Cadastro Veículos", fgmCadCarro.class);
		TELAS.put("Inventário", fgmInventario.class);
		TELAS.put("Categoria", fgmCadCategoria.class);
		TELAS.put("Lista Elevadores", fgmConElevador.class);
		TELAS.put("Consulta Produtos", fgmProduto.class);
	}

	/**
	 * Logs in through the helper and sets the static user name and screen marker before the
	 * activity is built. rotulos is the full expected row list in order, Sair included, so a row
	 * that is added, missing or moved fails the list comparison before any row is opened.
	 */
	MainActivity percorrer(String login, String senha, Class<? extends Fragment> inicio, String... rotulos) throws Exception {
		StandInsHelper.entrar(RuntimeEnvironment.getApplication(), login, senha);
		modFuncoes.NomeFunc = login;
		modFuncoes.strTelaAtual = "fgmMesa";
		MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(inicio, tela(principal).getClass());
		ListView gaveta = (ListView) principal.findViewById(R.id.left_drawer);
		List<String> vistos = new ArrayList<>();
		// Reads each row's label from its drawer_itemName view in adapter order, building the list
		// compared just below.
		for (int i = 0; i < gaveta.getAdapter().getCount(); i++)
			vistos.add(((TextView) linha(gaveta, i).findViewById(R.id.drawer_itemName)).getText().toString());
		assertEquals(Arrays.asList(rotulos), vistos);
		for (String rotulo : rotulos) {
			// Sair is skipped here because it asks to close the app, and sair checks that path on
			// its own.
			if (rotulo.equals("Sair")) continue;
			menu(principal, rotulo);
			// The message carries login and label, so a failure names the user and row that opened
			// the wrong screen.
			assertEquals(login + ": " + rotulo, TELAS.get(rotulo), tela(principal).getClass());
		}
		return principal;
	}

	void sair(MainActivity principal) {
		menu(principal, "Sair");
		assertEquals("Deseja realmente encerrar o App?", org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
		// The negative button is the one that confirms leaving, as the isFinishing check then
		// shows.
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(principal.isFinishing());
		// The dialog must be closed after the answer, so a confirmation shown a second time fails
		// here.
		assertFalse("Ok asked again", ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void restaurantHomeAndUsuarioRows() throws Exception {
		MainActivity gerente = percorrer("MARIA", "1234", fgmMesas.class, "Comanda / Mesa", "Alterar Valor", "Funcionário",
				"Relatório Caixa", "Relatório Desempenho", "Política de Privacidade", "Sair");
		menu(gerente, "Alterar Valor");
		gerente.onBackPressed();
		// Back from Alterar Valor returns to the restaurant home, fgmMesas.
		assertEquals(fgmMesas.class, tela(gerente).getClass());
		sair(gerente);
		// JOAO gets the same rows as MARIA except Relatório Caixa.
		percorrer("JOAO", "4321", fgmMesas.class, "Comanda / Mesa", "Alterar Valor", "Funcionário",
				"Relatório Desempenho", "Política de Privacidade", "Sair");
	}

	@Test
	public void workshopHome() throws Exception {
		sair(percorrer("PAULO", "3333", fgmMDI.class, "Principal", "Cadastro OS", "Lista OS", "Check-List", "Cadastro Clientes",
				"Cadastro Veículos", "Relatório Caixa", "Relatório Desempenho", "Alterar Valor", "Inventário", "Funcionário",
				"Categoria", "Política de Privacidade", "Sair"));
	}

	@Test
	public void ordersHomeWithItsTilesForAUsuario() throws Exception {
		MainActivity principal = percorrer("CAIO", "5555", fgmMDI.class, "Principal", "Cadastro Pedidos", "Lista Pedidos",
				"Cadastro Clientes", "Relatório Caixa", "Relatório Desempenho", "Alterar Valor", "Inventário", "Funcionário",
				"Política de Privacidade", "Sair");
		menu(principal, "Principal");
		GridView botoes = (GridView) tela(principal).getView().findViewById(R.id.fgmMdi_grdBotoes);
		// The tile count is read once, before any tap.
		int n = botoes.getAdapter().getCount();
		for (int i = 0; i < n; i++) {
			String rotulo = (String) botoes.getAdapter().getItem(i);
			if (rotulo.equals("Sair")) continue;
			tocarLinha(botoes, i);
			// The message names the tile, so a tile that opens the wrong fragment is easy to spot.
			assertEquals("tile " + rotulo, TELAS.get(rotulo), tela(principal).getClass());
			menu(principal, "Principal");
			// The grid is looked up again in the fragment now shown, so each tap goes to the grid
			// on screen.
			botoes = (GridView) tela(principal).getView().findViewById(R.id.fgmMdi_grdBotoes);
		}
	}

	@Test
	public void liftsHome() throws Exception {
		// Here Sair comes before Política de Privacidade, and the list comparison holds that
		// order.
		percorrer("RITA", "1111", fgmConElevador.class, "Lista Elevadores", "Cadastro Clientes", "Consulta Produtos",
				"Alterar Valor", "Funcionário", "Relatório Caixa", "Sair", "Política de Privacidade");
	}
}
