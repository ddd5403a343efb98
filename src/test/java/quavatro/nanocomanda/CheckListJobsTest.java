/*
 * Robolectric tests of the check-list screens. Each test logs in through principal, opens a drawer
 * entry with menu, taps views by id, and checks toasts, the fragment on screen and query results
 * from the remote database. The expected query strings join their columns with '|'. The helpers
 * pick the client and vehicle, answer by grid position and seed awkward data, and pdfCheck reads
 * back the generated PDF. Extra strings given to principal, such as CheckListLista, are expected
 * to switch the screen to fgmCadCheckListLista.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
		// The ids are looked up by name so one helper serves both layouts. For example, prefix
		// "CheckList" gives CheckList_btnCliente and "CheckList_Lista" gives
		// CheckList_Lista_btnCliente.
		int cliente = app.getResources().getIdentifier(prefixo + "_btnCliente", "id", app.getPackageName());
		int carro = app.getResources().getIdentifier(prefixo + "_btnCarro", "id", app.getPackageName());
		tocarNaTela(app, cliente);
		// A client is chosen by clicking the itemClientes_ChkExcluir checkbox of its row and then
		// Ok, not by tapping the row. Row 1 is the client whose vehicle the later assertions
		// expect.
		linha((ListView) ver(app, R.id.Clientes_listView), 1).findViewById(R.id.itemClientes_ChkExcluir).performClick();
		tocarNaTela(app, R.id.Clientes_btnOk);
		tocarNaTela(app, carro);
		ListView carros = ver(app, R.id.Carros_listView);
		// Only the chosen client's one vehicle is expected in the list, so row 0 is that vehicle.
		assertEquals(1, carros.getAdapter().getCount());
		tocarLinha(carros, 0);
	}

	/** Category, subcategory and answer, by position. */
	static void responderCheckList(Activity app, int categoria, int sub, int resposta) {
		// All three positions are zero-based indexes, tapped in the order category, subcategory,
		// answer.
		tocarLinha((GridView) ver(app, R.id.CheckList_grdCategorias), categoria);
		tocarLinha((GridView) ver(app, R.id.CheckList_grdSubCategorias), sub);
		tocarLinha((GridView) ver(app, R.id.CheckList_grdRespostas), resposta);
	}

	/** As the shop's other programs may store them: a product name with an apostrophe, a client with no CPF. */
	static void nomeComAspaEClienteSemCpf() throws Exception {
		// The doubled quote is SQL escaping, so the stored name is TROCA D'OLEO. Later assertions
		// expect the order item to carry that name unchanged, and the client whose CPF is set to
		// null to show "-".
		remotoExecutar("Update Produto Set Nome='TROCA D''OLEO' Where Codigo=4");
		remotoExecutar("Update Cliente Set CPF=Null Where Codigo=2");
	}

	@Test
	public void checkListAnswersAndTheOrderItGenerates() throws Exception {
		Activity app = principal("PAULO", "3333");
		nomeComAspaEClienteSemCpf();
		menu(app, "Check-List");
		assertEquals(fgmCadCheckList.class, tela(app).getClass());
		// A category tap before any client is chosen is refused with a toast.
		tocarLinha((GridView) ver(app, R.id.CheckList_grdCategorias), 0);
		assertEquals("Selecione o cliente!", ShadowToast.getTextOfLatestToast());
		clienteEVeiculo(app, "CheckList");
		assertEquals(fgmCadCheckList.class, tela(app).getClass());
		assertEquals("ABC1D23", texto(app, R.id.CheckList_lblPlaca));
		assertEquals("-", texto(app, R.id.CheckList_lblCPF));
		// Choosing the vehicle again with search text "D" is expected to leave exactly one row.
		tocarNaTela(app, R.id.CheckList_btnCarro);
		((EditText) ver(app, R.id.Carros_txtBusca)).setText("D");
		assertEquals(1, ((ListView) ver(app, R.id.Carros_listView)).getAdapter().getCount());
		tocarLinha((ListView) ver(app, R.id.Carros_listView), 0);
		// Answer index 1 of the first subcategory is picked. The header is then expected to link
		// order 1, client 2 and vehicle 1, ItensCheckList to hold three rows, and only answer code
		// 2 to have CheckOk TRUE.
		responderCheckList(app, 0, 0, 1);
		assertEquals("1|2|1", remoto("Select CodOrdens, CodCli, CodCarro From TotalCheckList"));
		assertEquals("3", remoto("Select Count(*) From ItensCheckList"));
		assertEquals("2|TRUE", remoto("Select CodResposta, CheckOk From ItensCheckList Where CheckOk=TRUE"));
		// Each Ok moves to the next step. Answering the other subcategory, then the second
		// category, completes the list, and the last Ok is expected to save order 1.
		tocarNaTela(app, R.id.CheckList_btnOk);
		tocarLinha((GridView) ver(app, R.id.CheckList_grdSubCategorias), 1);
		tocarLinha((GridView) ver(app, R.id.CheckList_grdRespostas), 0);
		tocarNaTela(app, R.id.CheckList_btnOk);
		responderCheckList(app, 1, 0, 0);
		tocarNaTela(app, R.id.CheckList_btnOk);
		assertEquals("O Pedido 1 foi salvo com sucesso!", ShadowToast.getTextOfLatestToast());
		// The left join is expected to give check-list 1 and the product name with its apostrophe
		// intact.
		assertEquals("1|TROCA D'OLEO", remoto("Select TotalConsig.CheckList, ItensConsig.Produto From TotalConsig Left Join ItensConsig On ItensConsig.CodOrdens=TotalConsig.CodOrdens"));

		// Signing opens fgmAssinatura. After Salvar the screen goes back to the check list, and
		// the header row has Assinatura filled.
		tocarNaTela(app, R.id.CheckList_btnAssinar);
		assertEquals(fgmAssinatura.class, tela(app).getClass());
		PedidoJobsTest.assinar(ver(app, R.id.fgmCadAssinatura1));
		tocarNaTela(app, R.id.Assinatura_btnSalvar);
		assertEquals(fgmCadCheckList.class, tela(app).getClass());
		assertEquals("1", remoto("Select Count(*) From TotalCheckList Where Assinatura Is Not Null"));
	}

	@Test
	public void fivePhotosOfTheCheckList() throws Exception {
		Activity app = principal("PAULO", "3333");
		menu(app, "Check-List");
		// The camera button is guarded by the same client check as the category grid.
		tocarNaTela(app, R.id.CheckList_btnCamera);
		assertEquals("Selecione o cliente!", ShadowToast.getTextOfLatestToast());
		clienteEVeiculo(app, "CheckList");
		tocarNaTela(app, R.id.CheckList_btnCamera);
		assertEquals(fgmFotoCheckList.class, tela(app).getClass());
		int[] fotos = {R.id.FotoCheckList_btnFoto1, R.id.FotoCheckList_btnFoto2, R.id.FotoCheckList_btnFoto3, R.id.FotoCheckList_btnFoto4, R.id.FotoCheckList_btnFoto5};
		// Each of the five buttons gets a photo of a different colour. The red channel is 40 * i,
		// giving 0, 40, 80, 120 and 160 for i from 0 to 4.
		for (int i = 0; i < fotos.length; i++) {
			tocarNaTela(app, fotos[i]);
			responderAtividade(app, foto(Color.rgb(40 * i, 100, 200)));
		}
		tocarNaTela(app, R.id.FotoCheckList_btnSalvar);
		assertEquals(fgmCadCheckList.class, tela(app).getClass());
		// The grouped count holds only if one header row has all five photo columns filled, and
		// that row's CodOrdens is 1.
		assertEquals("1|1", remoto("Select Count(*), CodOrdens From TotalCheckList Where Foto1 Is Not Null And Foto2 Is Not Null And Foto3 Is Not Null And Foto4 Is Not Null And Foto5 Is Not Null Group By CodOrdens"));
		assertEquals("Cód. 1", texto(app, R.id.CheckList_lblCheck));
	}

	@Test
	public void findACheckListAndOpenIt() throws Exception {
		Activity app = principal("PAULO", "3333");
		menu(app, "Check-List");
		clienteEVeiculo(app, "CheckList");
		// Answering creates check-list 1. Opening the menu entry again gives a fresh screen, from
		// which Consultar lists that check-list.
		responderCheckList(app, 0, 0, 0);
		menu(app, "Check-List");
		tocarNaTela(app, R.id.CheckList_btnConsultar);
		assertEquals(fgmConCheckList.class, tela(app).getClass());
		assertEquals("Total: 1", texto(app, R.id.ConCheckList_lblTotal));
		((EditText) ver(app, R.id.ConCheckList_txtBusca)).setText("7");
		assertEquals("Total: 0", texto(app, R.id.ConCheckList_lblTotal));
		((EditText) ver(app, R.id.ConCheckList_txtBusca)).setText("1");
		tocarLinha((ListView) ver(app, R.id.ConCheckList_lstCheck), 0);
		assertEquals(fgmCadCheckList.class, tela(app).getClass());
		assertEquals("Cód. 1", texto(app, R.id.CheckList_lblCheck));
		assertEquals("PEDRO ALMEIDA", texto(app, R.id.CheckList_lblCliente));
	}

	@Test
	public void checkListByTheAnswerListAndTheOrderItGenerates() throws Exception {
		Activity app = principal("PAULO", "3333", "CheckListLista");
		nomeComAspaEClienteSemCpf();
		// A binary literal used as the Icone of the three rows inserted next, so the new category,
		// subcategory and answer each carry an image.
		String icone = "X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA6338A1A18115310C2D0900825D4601176289750000000049454E44AE426082'";
		// The inserts are chained by code: the subcategory points at category 3 and the answer at
		// subcategory 4. These are the codes the seed data is expected to hand out.
		remotoExecutar("Insert Into Categoria (Descricao, CodConfig, Icone) Values ('FREIOS', 1, " + icone + ")");
		remotoExecutar("Insert Into SubCategoria (CodCategoria, Descricao, Icone) Values (3, 'PASTILHAS', " + icone + ")");
		remotoExecutar("Insert Into RespostasCHL (CodSubCat, Resposta, Icone) Values (4, 'OK', " + icone + ")");
		// A subcategory "correia" is added under the first category through the catalogue screens
		// before the check-list is opened.
		menu(app, "Categoria");
		tocarLinha((GridView) ver(app, R.id.CadCategorias_grdCategorias), 0);
		((EditText) ver(app, R.id.CadSubCategorias_txtDescricao)).setText("correia");
		tocarNaTela(app, R.id.CadSubCategorias_btnOk);

		menu(app, "Check-List");
		clienteEVeiculo(app, "CheckList_Lista");
		assertEquals("-", texto(app, R.id.CheckList_Lista_lblCPF));
		tocarLinha((GridView) ver(app, R.id.CheckList_Lista_grdCategorias), 0);
		GridView respostas = ver(app, R.id.CheckList_Lista_grdResposta);
		// In the list layout, category 0 is expected to show five answers. On failure, the message
		// lists the grid's texts.
		assertEquals(textoDaLista(respostas), 5, respostas.getAdapter().getCount());
		// Answers are marked by clicking the row's itemCheckListGrd_relFundo background. Marking
		// rows 1 and 2 is expected to leave ItensCheckList at three rows, not to add rows.
		linha(respostas, 1).findViewById(R.id.itemCheckListGrd_relFundo).performClick();
		linha(respostas, 2).findViewById(R.id.itemCheckListGrd_relFundo).performClick();
		assertEquals("3", remoto("Select Count(*) From ItensCheckList"));
		tocarNaTela(app, R.id.CheckList_Lista_btnOk);
		// The second category's first answer completes the list, and the last Ok saves order 1
		// with the apostrophe name intact.
		tocarLinha((GridView) ver(app, R.id.CheckList_Lista_grdCategorias), 1);
		linha((GridView) ver(app, R.id.CheckList_Lista_grdResposta), 0).findViewById(R.id.itemCheckListGrd_relFundo).performClick();
		tocarNaTela(app, R.id.CheckList_Lista_btnOk);
		assertEquals("O Pedido 1 foi salvo com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("1|TROCA D'OLEO", remoto("Select TotalConsig.CheckList, ItensConsig.Produto From TotalConsig Left Join ItensConsig On ItensConsig.CodOrdens=TotalConsig.CodOrdens"));
	}

	/** The header of relCheckTimbrado's answers table; the list layouts have none with photos. */
	static final String TABELA_TIMBRADO = "Categorias SubCategorias Respostas Fotos";

	/**
	 * Reads the text of NANO/Check_1.pdf on external storage. Every print below writes to this
	 * same path, so it is read right after each print tap.
	 */
	static String pdfCheck() throws Exception {
		return PedidoJobsTest.textoDoPdf(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "NANO/Check_1.pdf"));
	}

	@Test
	public void checkListPdfByTheFlagsViewedAndSent() throws Exception {
		Activity app = principal("PAULO", "3333");
		menu(app, "Check-List");
		clienteEVeiculo(app, "CheckList");
		responderCheckList(app, 0, 0, 1);
		// With the default settings, the printed PDF is expected to hold the answer, the client
		// name and the TABELA_TIMBRADO table header.
		tocarNaTela(app, R.id.CheckList_btnImp);
		String timbrado = pdfCheck();
		assertTrue(timbrado, timbrado.contains("TROCAR") && timbrado.contains("PEDRO ALMEIDA") && timbrado.contains(TABELA_TIMBRADO));
		// Printing then starts an ACTION_VIEW intent whose data is a content URI under the app's
		// provider authority.
		Intent ver = ultimaIniciada(app);
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		assertEquals("content://quavatro.nanocomanda.provider/external_files/NANO/Check_1.pdf", ver.getData().toString());
		tocarNaTela(app, R.id.CheckList_btnEnviar);
		// The send button starts an intent that carries an ACTION_SEND intent in EXTRA_INTENT. Its
		// subject is the file name without the extension.
		Intent envio = ultimaIniciada(app).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("Check_1", envio.getStringExtra(Intent.EXTRA_SUBJECT));

		// Setting modFuncoes.CheckListListaPDF to "True" makes the same screen print the list
		// layout, which has no TABELA_TIMBRADO header.
		modFuncoes.CheckListListaPDF = "True";
		tocarNaTela(app, R.id.CheckList_btnImp);
		String lista = pdfCheck();
		assertTrue(lista, lista.contains("TROCAR") && !lista.contains(TABELA_TIMBRADO));

		// CheckListLista is given together with "!CheckListListaPDF". Printing from the list
		// screen is then expected to give a PDF that contains the table header.
		Activity telaLista = principal("PAULO", "3333", "CheckListLista", "!CheckListListaPDF");
		menu(telaLista, "Check-List");
		assertEquals(fgmCadCheckListLista.class, tela(telaLista).getClass());
		clienteEVeiculo(telaLista, "CheckList_Lista");
		tocarLinha((GridView) ver(telaLista, R.id.CheckList_Lista_grdCategorias), 0);
		GridView respostas = ver(telaLista, R.id.CheckList_Lista_grdResposta);
		linha(respostas, 1).findViewById(R.id.itemCheckListGrd_relFundo).performClick();
		// Marking row 1 is expected to set CheckOk for answer code 2.
		assertEquals("TRUE", remoto("Select CheckOk From ItensCheckList Where CodResposta=2"));
		tocarNaTela(telaLista, R.id.CheckList_Lista_btnImp);
		String pelaLista = pdfCheck();
		assertTrue(pelaLista, pelaLista.contains("TROCAR") && pelaLista.contains(TABELA_TIMBRADO));
	}

	@Test
	public void catalogueOfCategoriesSubcategoriesAndAnswers() throws Exception {
		Activity app = principal("PAULO", "3333");
		menu(app, "Categoria");
		assertEquals(fgmCadCategoria.class, tela(app).getClass());
		// Ok with an empty description is refused.
		tocarNaTela(app, R.id.CadCategorias_btnOk);
		assertEquals("Campo descrição é obrigatório!", ShadowToast.getTextOfLatestToast());
		// The icon picker waits for an activity result. A 16×16 PNG written to the cache dir is
		// returned as the result's data URI.
		tocarNaTela(app, R.id.CadCategorias_picIcone);
		java.io.File figura = new java.io.File(app.getCacheDir(), "freios.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(figura)) {
			android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		responderAtividade(app, new Intent().setData(android.net.Uri.fromFile(figura)));
		((EditText) ver(app, R.id.CadCategorias_txtDescricao)).setText("freios");
		tocarNaTela(app, R.id.CadCategorias_btnOk);
		assertEquals("Categoria cadastrada com sucesso!", ShadowToast.getTextOfLatestToast());
		// The description is stored in upper case, with CodConfig 3 and one icon.
		assertEquals("FREIOS|3|1", remoto("Select Descricao, CodConfig, Count(Icone) From Categoria Where Descricao='FREIOS' Group By Descricao, CodConfig"));
		((EditText) ver(app, R.id.CadCategorias_txtDescricao)).setText("freios");
		tocarNaTela(app, R.id.CadCategorias_btnOk);
		assertEquals("Categoria já cadastrada!", ShadowToast.getTextOfLatestToast());

		GridView categorias = ver(app, R.id.CadCategorias_grdCategorias);
		// The new category is expected last in the grid, and tapping it opens its subcategory
		// screen.
		tocarLinha(categorias, categorias.getAdapter().getCount() - 1);
		assertEquals(fgmCadSubCategoria.class, tela(app).getClass());
		((EditText) ver(app, R.id.CadSubCategorias_txtDescricao)).setText("pastilhas");
		tocarNaTela(app, R.id.CadSubCategorias_btnOk);
		assertEquals("Subcategoria cadastrada com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("PASTILHAS|1", remoto("Select SubCategoria.Descricao, Count(SubCategoria.Icone) From SubCategoria Join Categoria On Categoria.Codigo=SubCategoria.CodCategoria Where Categoria.Descricao='FREIOS' Group By SubCategoria.Descricao"));
		// At this point no alert dialog is expected to have been created at all.
		assertNull("no alert", org.robolectric.shadows.ShadowAlertDialog.getLatestDialog());

		tocarLinha((GridView) ver(app, R.id.CadSubCategorias_grdCategorias), 0);
		assertEquals(fgmCadResposta.class, tela(app).getClass());
		tocarNaTela(app, R.id.CadRespostas_picIcone);
		// The answer icon picker offers a dialog list. Its first entry is expected to fill the
		// description with MANTER.
		tocarLinha(listaDoDialogo(), 0);
		assertEquals("MANTER", texto(app, R.id.CadRespostas_txtDescricao));
		tocarNaTela(app, R.id.CadRespostas_btnConsulta);
		// One unit of product row 3 is chosen as the answer's product. After Ok the answer screen
		// returns, and the stored CodProd is expected to be 4.
		linha((ListView) ver(app, R.id.Produto_listView), 3).findViewById(R.id.itemProduto2_btnMais).performClick();
		tocarNaTela(app, R.id.Produto_btnOk);
		assertEquals(fgmCadResposta.class, tela(app).getClass());
		((EditText) ver(app, R.id.CadRespostas_txtDescricao)).setText("substituir pastilhas");
		tocarNaTela(app, R.id.CadRespostas_btnOk);
		assertEquals("Resposta cadastrada com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("SUBSTITUIR PASTILHAS|4|1", remoto("Select Resposta, CodProd, Count(Icone) From RespostasCHL Where Resposta Like 'SUBST%PASTILHAS' Group By Resposta, CodProd"));
		// A dialog exists by now, but it must not be showing once the answer is saved.
		assertFalse("no alert", org.robolectric.shadows.ShadowAlertDialog.getLatestDialog().isShowing());
	}
}
