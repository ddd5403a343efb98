/*
 * Robolectric tests of the tables and comanda screens. They cover the open-tables grid, opening a
 * new comanda through the screens the settings ask for, adding items by code, from the list,
 * through PDV options and with extras, removing items, and printing. Extra strings given to
 * principal turn settings on, and a leading '!' is used for the opposite. Each test checks the
 * fragment shown, toasts, labels and rows in the remote tables.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quavatro.nanocomanda.Telas.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import quavatro.nanocomanda.comandapdv.*;
import quavatro.nanocomanda.fragment.fgmProduto;

@RunWith(RobolectricTestRunner.class)
public class ComandaJobsTest {

	@Test
	public void openTablesAreTilesAndATileOpensItsComanda() throws Exception {
		Activity app = principal("MARIA", "1234");
		GridView mesas = ver(app, R.id.Mesas_grid1);
		// Two tables are open in the seed data. Tile 0 shows table 5 with its note.
		assertEquals(2, mesas.getAdapter().getCount());
		View tile = linha(mesas, 0);
		assertEquals("5", ((android.widget.TextView) tile.findViewById(R.id.itemMesas_lblMesa)).getText().toString());
		assertEquals("JANELA", ((android.widget.TextView) tile.findViewById(R.id.itemMesas_lblObs)).getText().toString());

		((EditText) ver(app, R.id.Mesas_txtMesa)).setText("8");
		assertEquals(1, mesas.getAdapter().getCount());
		assertEquals(View.INVISIBLE, ver(app, R.id.Mesas_btnAddMesa).getVisibility());
		tocarLinha(mesas, 0);
		assertEquals(fgmComanda.class, tela(app).getClass());
		assertEquals("8", texto(app, R.id.Comanda_lblMesa));
		ListView itens = ver(app, R.id.Comanda_listComanda);
		assertEquals(1, itens.getAdapter().getCount());
		// The lines sum to R$ 9,00, while the Geral label is expected to read R$ 9,90.
		assertEquals("Total R$ 9,00", texto(app, R.id.Comanda_lblTotal));
		assertEquals("Geral R$ 9,90", texto(app, R.id.Comanda_lblGeral));
	}

	@Test
	public void newComandaGoesThroughTheScreensTheFlagsAsk() throws Exception {
		Activity app = principal("MARIA", "1234");
		tocarNaTela(app, R.id.Mesas_btnAddMesa);
		// Add with no number is refused. After typing the new number 12, the add button is
		// visible.
		assertEquals("Campo Numero Comanda / Mesa é Obrigatório!", ShadowToast.getTextOfLatestToast());
		((EditText) ver(app, R.id.Mesas_txtMesa)).setText("12");
		assertEquals(View.VISIBLE, ver(app, R.id.Mesas_btnAddMesa).getVisibility());
		tocarNaTela(app, R.id.Mesas_btnAddMesa);
		// With the default settings the attendant screen comes first. Its Ok needs a code, and
		// code 2 ends up in modFuncoes.CodFunc.
		assertEquals(fgmComandaFunc.class, tela(app).getClass());
		tocarNaTela(app, R.id.ComandaFunc_btnOk);
		assertEquals("Selecione o atendente!", ShadowToast.getTextOfLatestToast());
		((EditText) ver(app, R.id.ComandaFunc_txtCodigo)).setText("2");
		tocarNaTela(app, R.id.ComandaFunc_btnOk);
		assertEquals(fgmComanda.class, tela(app).getClass());
		assertEquals("12", texto(app, R.id.Comanda_lblMesa));
		assertEquals(2, (int) modFuncoes.CodFunc);

		// With CheckNomeComanda, the client-name screen comes instead. Giving only 4 in its table
		// field leaves the name as CONSUMIDOR.
		Activity nome = principal("MARIA", "1234", "CheckNomeComanda");
		((EditText) ver(nome, R.id.Mesas_txtMesa)).setText("14");
		tocarNaTela(nome, R.id.Mesas_btnAddMesa);
		assertEquals(fgmCliComanda.class, tela(nome).getClass());
		((EditText) ver(nome, R.id.CliComanda_txtMesa)).setText("4");
		tocarNaTela(nome, R.id.CliComanda_btnOk);
		assertEquals(fgmComanda.class, tela(nome).getClass());
		assertEquals("CONSUMIDOR", modFuncoes.strNomeComanda);
		assertEquals("14", texto(nome, R.id.Comanda_lblMesa));

		// With the name screen off and CheckTipoComanda on, the sector screen comes next.
		Activity setor = principal("MARIA", "1234", "!CheckNomeComanda", "CheckTipoComanda");
		((EditText) ver(setor, R.id.Mesas_txtMesa)).setText("15");
		tocarNaTela(setor, R.id.Mesas_btnAddMesa);
		assertEquals(fgmComandaSetor.class, tela(setor).getClass());
	}

	@Test
	public void itemsByCodeAndByTheProductList() throws Exception {
		// With "!CheckFuncComanda", the add button is expected to go straight to fgmComanda.
		Activity app = principal("MARIA", "1234", "!CheckFuncComanda");
		((EditText) ver(app, R.id.Mesas_txtMesa)).setText("20");
		tocarNaTela(app, R.id.Mesas_btnAddMesa);
		assertEquals(fgmComanda.class, tela(app).getClass());
		tocarNaTela(app, R.id.Comanda_btnConsulta);
		assertEquals(fgmProduto.class, tela(app).getClass());
		ListView produtos = ver(app, R.id.Produto_listView);
		// An empty code opens the whole product list of four rows. Ok with nothing chosen is
		// refused.
		assertEquals(4, produtos.getAdapter().getCount());
		tocarNaTela(app, R.id.Produto_btnOk);
		assertEquals("Nenhum produto selecionado!", ShadowToast.getTextOfLatestToast());
		View refri = linha(produtos, 0);
		// Two taps on plus give quantity 2. Comanda 20's row is expected to hold 6.500 each with
		// status Aberto, and Ordens row 3 to read 3|Comanda.
		refri.findViewById(R.id.itemProduto2_btnMais).performClick();
		refri.findViewById(R.id.itemProduto2_btnMais).performClick();
		tocarNaTela(app, R.id.Produto_btnOk);
		assertEquals(fgmComanda.class, tela(app).getClass());
		assertEquals("REFRIGERANTE LATA|2.000|6.500|Aberto", remoto("Select Produto, Qtd, ValorUnitario, Status From Comanda Where CodComanda='20'"));
		assertEquals("3|Comanda", remoto("Select Cod, Tabela From Ordens Where Codigo=3"));

		((EditText) ver(app, R.id.Comanda_txtCodProd)).setText("102");
		tocarNaTela(app, R.id.Comanda_btnConsulta);
		produtos = ver(app, R.id.Produto_listView);
		assertEquals(1, produtos.getAdapter().getCount());
		linha(produtos, 0).findViewById(R.id.itemProduto2_btnMais).performClick();
		tocarNaTela(app, R.id.Produto_btnOk);
		assertEquals(2, ((ListView) ver(app, R.id.Comanda_listComanda)).getAdapter().getCount());
		assertEquals("Total R$ 22,00", texto(app, R.id.Comanda_lblTotal));
	}

	@Test
	public void pdvWithOptionsAndAnEmptyCodeOpensTheList() throws Exception {
		// With CheckPDV on, tile 1 opens comanda 8. An empty code still opens the product list,
		// and back returns to the comanda.
		Activity app = principal("MARIA", "1234", "CheckPDV", "!CheckFuncComanda");
		tocarLinha((GridView) ver(app, R.id.Mesas_grid1), 1);
		tocarNaTela(app, R.id.Comanda_btnConsulta);
		assertEquals(fgmProduto.class, tela(app).getClass());

		app.onBackPressed();
		assertEquals(fgmComanda.class, tela(app).getClass());
		((EditText) ver(app, R.id.Comanda_txtCodProd)).setText("201");
		tocarNaTela(app, R.id.Comanda_btnConsulta);
		assertEquals(fgmComandaPDV.class, tela(app).getClass());
		ListView tipos = ver(app, R.id.ComandaPdv_lstTipo);
		assertEquals(2, tipos.getAdapter().getCount());
		tocarLinha(tipos, 0);
		ListView opcoes = ver(app, R.id.ComandaPdv_lstOpcoes);
		assertEquals(2, opcoes.getAdapter().getCount());
		tocarLinha(opcoes, 0);
		((EditText) ver(app, R.id.ComandaPdv_txtQtd)).setText("2");
		tocarNaTela(app, R.id.ComandaPdv_btnConcluir);
		assertEquals(fgmComanda.class, tela(app).getClass());
		assertEquals("FILE A PARMEGIANA|2.000|52.900|TRUE", remoto("Select Produto, Qtd, ValorUnitario, Misto From Comanda Where CodComanda='8' And CodProd=3"));
		assertTrue(remoto("Select Opcoes From Comanda Where CodComanda='8' And CodProd=3").contains("BACON"));
	}

	@Test
	public void mixedItemWithExtras() throws Exception {
		Activity app = principal("MARIA", "1234", "!CheckFuncComanda");
		tocarLinha((GridView) ver(app, R.id.Mesas_grid1), 1);
		// The extras screen refuses Ok until a product is added. Product row 2 becomes its only
		// product.
		tocarNaTela(app, R.id.Comanda_btnOpcionais);
		assertEquals(fgmOpcionais.class, tela(app).getClass());
		tocarNaTela(app, R.id.Opcionais_btnOk);
		assertEquals("Não há nenhum produto adicionado!", ShadowToast.getTextOfLatestToast());
		tocarNaTela(app, R.id.Opcionais_btnAdd);
		ListView produtos = ver(app, R.id.Produto_listView);
		linha(produtos, 2).findViewById(R.id.itemProduto2_btnMais).performClick();
		tocarNaTela(app, R.id.Produto_btnOk);
		assertEquals(fgmOpcionais.class, tela(app).getClass());
		assertEquals(1, ((ListView) ver(app, R.id.Opcionais_listProduto)).getAdapter().getCount());
		Spinner tipos = ver(app, R.id.Opcionais_cboOpcionais);
		// Spinner position 1 opens the extra choices. One unit of the first extra plus Ok is
		// expected to bring the total to R$ 52,90, and the final Ok stores a mixed item.
		escolher(tipos, 1);
		assertEquals(fgmCboOpcionais.class, tela(app).getClass());
		ListView extras = ver(app, R.id.cboOpcionais_listOpcionais);
		linha(extras, 0).findViewById(R.id.itemOpcionais2_btnMais).performClick();
		tocarNaTela(app, R.id.cboOpcionais_btnOk);
		assertEquals(fgmOpcionais.class, tela(app).getClass());
		assertEquals("Total R$ 52,90", texto(app, R.id.Opcionais_lblValor));
		tocarNaTela(app, R.id.Opcionais_btnOk);
		assertEquals(fgmComanda.class, tela(app).getClass());
		assertEquals("FILE A PARMEGIANA|52.900|TRUE", remoto("Select Produto, ValorUnitario, Misto From Comanda Where CodComanda='8' And CodProd=3"));
	}

	@Test
	public void sectorGridThenNewItems() throws Exception {
		// With sectors and PDV-by-product on, a new comanda 30 goes through the sector grid, the
		// product grid and the PDV screen, and ends on fgmComanda2.
		Activity app = principal("MARIA", "1234", "CheckTipoComanda", "CheckPDVProduto");
		((EditText) ver(app, R.id.Mesas_txtMesa)).setText("30");
		tocarNaTela(app, R.id.Mesas_btnAddMesa);
		GridView setores = ver(app, R.id.ComandaSetor_grdSetor);
		assertEquals(2, setores.getAdapter().getCount());
		tocarLinha(setores, 0);
		assertEquals(fgmComandaProd.class, tela(app).getClass());
		GridView produtos = ver(app, R.id.ComandaProd_grdProduto);
		assertEquals(2, produtos.getAdapter().getCount());
		tocarLinha(produtos, 1);
		assertEquals(fgmComandaPDV.class, tela(app).getClass());
		// Concluding the PDV with no choices is expected to store one unit. Concluding fgmComanda2
		// returns to the tables and leaves ImpOk FALSE.
		tocarNaTela(app, R.id.ComandaPdv_btnConcluir);
		assertEquals(fgmComanda2.class, tela(app).getClass());
		assertEquals(1, ((ListView) ver(app, R.id.Comanda2_lstProduto)).getAdapter().getCount());
		assertEquals("SUCO DE LARANJA|1.000|30", remoto("Select Produto, Qtd, CodComanda From Comanda Where CodComanda='30'"));
		tocarNaTela(app, R.id.Comanda2_btnConcluir);
		assertEquals(fgmMesas.class, tela(app).getClass());
		assertEquals("FALSE", remoto("Select ImpOk From Comanda Where CodComanda='30'"));
	}

	/**
	 * Marks a line by clicking its itemComanda_ChkExcluir checkbox, ready for the edit button.
	 */
	void marcar(Activity app, int linha) {
		ListView itens = ver(app, R.id.Comanda_listComanda);
		linha(itens, linha).findViewById(R.id.itemComanda_ChkExcluir).performClick();
	}

	@Test
	public void removingPrintedItemsNeedsAManagerAndAReason() throws Exception {
		// Tile 0 is comanda 5 and is expected to have two lines.
		Activity app = principal("JOAO", "4321", "!CheckFuncComanda");
		tocarLinha((GridView) ver(app, R.id.Mesas_grid1), 0);
		assertEquals(2, ((ListView) ver(app, R.id.Comanda_listComanda)).getAdapter().getCount());
		// The first line's removal is expected to go through after only the dialog's negative
		// button, and to write nothing to Log.
		marcar(app, 0);
		tocarNaTela(app, R.id.Comanda_btnEditar);
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Produto(s) excluido(s) com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("FILE A PARMEGIANA", remoto("Select Produto From Comanda Where CodComanda='5'"));
		assertEquals("", remoto("Select Codigo From Log"));

		// Removing the other line asks for a password: 4321 is refused, and 1234 is accepted. A
		// reason is then asked, and its button stays disabled while the text is empty.
		marcar(app, 0);
		tocarNaTela(app, R.id.Comanda_btnEditar);
		responder(AlertDialog.BUTTON_NEGATIVE);
		digitarNoDialogo("4321");
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Senha inválida!", ShadowToast.getTextOfLatestToast());
		digitarNoDialogo("1234");
		responder(AlertDialog.BUTTON_NEGATIVE);
		digitarNoDialogo("");
		assertTrue(!((AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
		assertEquals("FILE A PARMEGIANA", remoto("Select Produto From Comanda Where CodComanda='5'"));
		// The product is renamed with an apostrophe before the reason is confirmed. Log's old
		// value is expected to keep FILE D'ORO, and the reason is expected as Obs in upper case.
		remotoExecutar("Update Comanda Set Produto='FILE D''ORO' Where CodComanda='5'");
		digitarNoDialogo("cliente desistiu");
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", remoto("Select Produto From Comanda Where CodComanda='5'"));
		assertTrue(remoto("Select Novo From Log").contains("Obs: CLIENTE DESISTIU"));
		assertTrue(remoto("Select Antigo From Log").contains("Produto: FILE D'ORO"));
	}

	@Test
	public void notePeopleTableAndPrinting() throws Exception {
		Activity app = principal("MARIA", "1234", "CheckNomeComanda");
		tocarLinha((GridView) ver(app, R.id.Mesas_grid1), 1);
		assertEquals("8", texto(app, R.id.Comanda_lblMesa));
		((EditText) ver(app, R.id.Comanda_txtObservacao)).setText("aniversario");
		// The number of people, 4, is entered through a dialog.
		tocarNaTela(app, R.id.Comanda_btnNumPessoas);
		digitarNoDialogo("4");
		responder(AlertDialog.BUTTON_NEGATIVE);

		// Changing the table asks for confirmation, then for the new number 6, which is expected
		// on comanda 8's rows.
		tocarNaTela(app, R.id.Comanda_btnMesa);
		responder(AlertDialog.BUTTON_NEGATIVE);
		digitarNoDialogo("6");
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("6", remoto("Select Mesa From Comanda Where CodComanda='8'"));

		// Printing is expected to toast and to set Tempo to 8|\CAIXA for comanda 8.
		tocarNaTela(app, R.id.Comanda_btnImp);
		assertEquals("Impressão enviada!", ShadowToast.getTextOfLatestToast());
		assertEquals("8|\\CAIXA", remoto("Select Tempo From Comanda Where CodComanda='8'"));

		// Ok returns to the tables. The note and the people count are expected in R7 for user 2,
		// as ANIVERSARIO and 4.00, and tile 1 shows the note and "Mesa: 6".
		tocarNaTela(app, R.id.Comanda_btnOk);
		assertEquals(fgmMesas.class, tela(app).getClass());
		assertEquals("FALSE", remoto("Select ImpOk From Comanda Where CodComanda='8'"));
		assertEquals("ANIVERSARIO|4.00", remoto("Select COO, ValorPago From R7 Where CodUser=2"));
		View tile = linha((GridView) ver(app, R.id.Mesas_grid1), 1);
		assertEquals("ANIVERSARIO", ((android.widget.TextView) tile.findViewById(R.id.itemMesas_lblObs)).getText().toString());
		assertEquals("Mesa: 6", ((android.widget.TextView) tile.findViewById(R.id.itemMesas_lblMesa2)).getText().toString());
	}
}
