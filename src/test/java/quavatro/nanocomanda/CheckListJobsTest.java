package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quavatro.nanocomanda.Telas.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quavatro.nanocomanda.fragment.*;

@RunWith(RobolectricTestRunner.class)
public class CheckListJobsTest {

	/** On the check-list screen: client PEDRO ALMEIDA and his vehicle ABC1D23. */
	static void clienteEVeiculo(Activity app, String prefixo) {
		int cliente = app.getResources().getIdentifier(prefixo + "_btnCliente", "id", app.getPackageName());
		int carro = app.getResources().getIdentifier(prefixo + "_btnCarro", "id", app.getPackageName());
		tocar(app, cliente, true);
		linha((ListView) ver(app, R.id.Clientes_listView), 1).findViewById(R.id.itemClientes_ChkExcluir).performClick();
		tocar(app, R.id.Clientes_btnOk, true);
		tocar(app, carro, true);
		ListView carros = ver(app, R.id.Carros_listView);
		assertEquals(1, carros.getAdapter().getCount());
		tocarLinha(carros, 0);
	}

	/** Category, subcategory and answer, by position. */
	static void responderCheckList(Activity app, int categoria, int sub, int resposta) {
		tocarLinha((GridView) ver(app, R.id.CheckList_grdCategorias), categoria);
		tocarLinha((GridView) ver(app, R.id.CheckList_grdSubCategorias), sub);
		tocarLinha((GridView) ver(app, R.id.CheckList_grdRespostas), resposta);
	}

	@Test
	public void j33CheckListAnswersAndTheOrderItGenerates() throws Exception {
		Activity app = principal("PAULO", "3333");
		menu(app, "Check-List");
		assertEquals(fgmCadCheckList.class, tela(app).getClass());
		tocarLinha((GridView) ver(app, R.id.CheckList_grdCategorias), 0);
		assertEquals("Selecione o cliente!", ShadowToast.getTextOfLatestToast());
		clienteEVeiculo(app, "CheckList");
		assertEquals(fgmCadCheckList.class, tela(app).getClass());
		assertEquals("ABC1D23", texto(app, R.id.CheckList_lblPlaca));
		responderCheckList(app, 0, 0, 1);
		assertEquals("1|2|1", remoto("Select CodOrdens, CodCli, CodCarro From TotalCheckList"));
		assertEquals("3", remoto("Select Count(*) From ItensCheckList"));
		assertEquals("2|TRUE", remoto("Select CodResposta, CheckOk From ItensCheckList Where CheckOk=TRUE"));
		tocar(app, R.id.CheckList_btnOk, true);
		tocarLinha((GridView) ver(app, R.id.CheckList_grdSubCategorias), 1);
		tocarLinha((GridView) ver(app, R.id.CheckList_grdRespostas), 0);
		tocar(app, R.id.CheckList_btnOk, true);
		responderCheckList(app, 1, 0, 0);
		tocar(app, R.id.CheckList_btnOk, true);
		assertEquals("O Pedido 1 foi salvo com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("1|TROCA DE OLEO", remoto("Select TotalConsig.CheckList, ItensConsig.Produto From TotalConsig Left Join ItensConsig On ItensConsig.CodOrdens=TotalConsig.CodOrdens"));
	}
}
