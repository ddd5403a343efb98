/*
 * Runs the order and inventory screens end to end through the helpers in Telas. Those helpers log
 * in, choose drawer rows, tap views and read rows of the external database back as text, one
 * bar-joined row per line. Each test starts from principal with a login and builds on shared steps
 * that must run in the order a person uses the screens: escolherProdutos, novoPedido,
 * descontoNaLinha and pedidoSalvoAberto. The tests check both what the screen shows and what is
 * stored: quantities, totals, cost, discounts, item size, PDF text, the viewer and share intents,
 * and the signature image.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quavatro.nanocomanda.Telas.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import quavatro.nanocomanda.fragment.*;

@RunWith(RobolectricTestRunner.class)
public class PedidoJobsTest {

	/**
	 * Today's date in the dd/MM/yyyy form that the inventory date label shows, taken from the
	 * device clock.
	 */
	static String hoje() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	/** Picks products on the product list: row index and how many units of each. */
	static void escolherProdutos(Activity app, int... linhasEQtds) {
		ListView produtos = ver(app, R.id.Produto_listView);
		// Arguments are read in pairs, row then count, so 0, 2, 1, 1 taps plus twice on row 0 and
		// once on row 1. An odd number of arguments throws ArrayIndexOutOfBoundsException when the
		// last count is read.
		for (int i = 0; i < linhasEQtds.length; i += 2) {
			android.view.View l = linha(produtos, linhasEQtds[i]);
			for (int q = 0; q < linhasEQtds[i + 1]; q++) l.findViewById(R.id.itemProduto2_btnMais).performClick();
		}
		// Confirming the list returns to the screen that opened it, as the callers' class checks
		// show.
		tocarNaTela(app, R.id.Produto_btnOk);
	}

	@Test
	public void inventoryCountsByDateAndReopensWithoutCountingTwice() throws Exception {
		Activity app = principal("PAULO", "3333");
		menu(app, "Inventário");
		tocarNaTela(app, R.id.fgmInventario_imgData);
		// Accepting the picker as it opens keeps its preset date, which the next check expects to
		// be today.
		responder(DatePickerDialog.BUTTON_POSITIVE);
		assertEquals(hoje(), texto(app, R.id.fgmInventario_lblData));
		tocarNaTela(app, R.id.fgmInventario_btnConsulta);
		// Backing out of the product list without picking must return to the inventory screen.
		app.onBackPressed();
		assertEquals(fgmInventario.class, tela(app).getClass());
		tocarNaTela(app, R.id.fgmInventario_btnConsulta);
		// Picks three units of the first product.
		escolherProdutos(app, 0, 3);
		assertEquals(fgmInventario.class, tela(app).getClass());
		assertEquals("Nº Itens : 1", texto(app, R.id.fgmInventario_lblTotal));
		// The one stored row is product 1 with a count of 3.000, still pending.
		assertEquals("1|3.000|Pendente", remoto("Select CodProd, Qtd, Status From Inventario"));

		// Opens the list of inventory dates, which holds exactly one date after the single count.
		tocarNaTela(app, R.id.fgmInventario_btnData);
		ListView datas = ver(app, R.id.fgmConInventario_lstInventario);
		assertEquals(1, datas.getAdapter().getCount());
		tocarLinha(datas, 0);
		assertEquals(fgmInventario.class, tela(app).getClass());
		// Reopening that date leaves the count at 3.000, not 6.000, so loading an inventory does
		// not add its items again.
		assertEquals("1|3.000", remoto("Select CodProd, Qtd From Inventario"));
	}

	@Test
	public void newOrderWithClientProductsAndItsCost() throws Exception {
		Activity app = principal("PAULO", "3333");
		// Clearing the CPF of client 2 makes the order screen show a dash for it.
		remotoExecutar("Update Cliente Set CPF=Null Where Codigo=2");
		menu(app, "Cadastro OS");
		// Saving before any product is added is refused with a toast, and the client still
		// defaults to CONSUMIDOR.
		tocarNaTela(app, R.id.CadPedido_btnSalvar);
		assertEquals("Não existem itens no Pedido!", ShadowToast.getTextOfLatestToast());
		assertEquals("CONSUMIDOR", texto(app, R.id.CadPedido_lblCliente));
		tocarNaTela(app, R.id.CadPedido_btnCliente);
		ListView clientes = ver(app, R.id.Clientes_listView);
		// Row 1 of the client list is the client with Codigo 2, as the stored CodCli below shows,
		// and ticking its checkbox selects it.
		linha(clientes, 1).findViewById(R.id.itemClientes_ChkExcluir).performClick();
		tocarNaTela(app, R.id.Clientes_btnOk);
		assertEquals("PEDRO ALMEIDA", texto(app, R.id.CadPedido_lblCliente));
		assertEquals("-", texto(app, R.id.CadPedido_lblCPF));
		tocarNaTela(app, R.id.CadPedido_btnProduto);
		// Two units from row 0 and one from row 1 give the two order lines checked below.
		escolherProdutos(app, 0, 2, 1, 1);
		assertEquals(fgmCadPedido.class, tela(app).getClass());
		assertEquals(2, ((ListView) ver(app, R.id.CadPedido_listProduto)).getAdapter().getCount());
		tocarNaTela(app, R.id.CadPedido_btnSalvar);
		// The first saved order gets number 1.
		assertEquals("O Pedido 1 foi salvo com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("1|TotalConsig|3", remoto("Select Cod, Tabela, CodConfig From Ordens Where Tabela='TotalConsig'"));
		// The totals are sums of the lines below: 13.000 plus 9.000 gives 22.000, and costs 6.400
		// plus 4.000 give 10.400.
		assertEquals("2|22.000|10.400|Pendente", remoto("Select CodCli, Total, Custo, Status From TotalConsig"));
		// Each line keeps its quantity, total and cost, and 13.000 for 2 units means 6.50 each.
		assertEquals("REFRIGERANTE LATA|2.000|13.000|6.400\nSUCO DE LARANJA|1.000|9.000|4.000",
				remoto("Select Produto, Qtd, ValorTotal, Custo From ItensConsig Order By Codigo"));
	}

	/** A new order for PEDRO ALMEIDA with 2 REFRIGERANTE LATA and 1 SUCO DE LARANJA, saved; the screen stays on it. */
	static void novoPedido(Activity app, String menuCadastro) {
		menu(app, menuCadastro);
		tocarNaTela(app, R.id.CadPedido_btnCliente);
		// Row 1 is the same client chosen in newOrderWithClientProductsAndItsCost, client 2.
		linha((ListView) ver(app, R.id.Clientes_listView), 1).findViewById(R.id.itemClientes_ChkExcluir).performClick();
		tocarNaTela(app, R.id.Clientes_btnOk);
		tocarNaTela(app, R.id.CadPedido_btnProduto);
		// No save here: callers either save the order or change it first.
		escolherProdutos(app, 0, 2, 1, 1);
	}

	@Test
	public void editAnOrderLineDiscountSizeAndDelete() throws Exception {
		Activity app = principal("PAULO", "3333", "CheckTamanhoPedido");
		novoPedido(app, "Cadastro OS");
		tocarLinha((ListView) ver(app, R.id.CadPedido_listProduto), 0);
		// Item 1 of the line's option dialog opens fgmDesconto.
		tocarLinha(listaDoDialogo(), 1);
		assertEquals(fgmDesconto.class, tela(app).getClass());
		tocarNaTela(app, R.id.Desconto_btnOk);
		// OK with no discount typed is refused, and the screen stays on fgmDesconto.
		assertEquals("Campo desconto é obrigatório!", ShadowToast.getTextOfLatestToast());
		tocarNaTela(app, R.id.Desconto_radDesc1);
		EditText desconto = ver(app, R.id.Desconto_txtDesconto);
		desconto.setText("10");
		// Enter makes the screen compute the discount; OK without it only asks for Enter, as the
		// manager test shows.
		desconto.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		tocarNaTela(app, R.id.Desconto_btnOk);
		assertEquals(fgmCadPedido.class, tela(app).getClass());
		// 10 percent off 6.50 is 5.85 each, and 2 units make 11.70.
		assertEquals("5.850|11.700", remoto("Select ValorUnitario, ValorTotal From ItensConsig Where Produto='REFRIGERANTE LATA'"));
		// The order total follows: 11.70 plus 9.00 for the juice gives 20.70.
		assertEquals("20.700", remoto("Select Total From TotalConsig"));

		tocarLinha((ListView) ver(app, R.id.CadPedido_listProduto), 1);
		tocarLinha(listaDoDialogo(), 2);
		// Item 2 asks for a size, and the lowercase g typed here is stored as G.
		digitarNoDialogo("g");
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("G", remoto("Select Tamanho From ItensConsig Where Produto='SUCO DE LARANJA'"));

		tocarLinha((ListView) ver(app, R.id.CadPedido_listProduto), 1);
		// Item 3 deletes the line once the question is answered with the positive button, leaving
		// only the first product.
		tocarLinha(listaDoDialogo(), 3);
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, ((ListView) ver(app, R.id.CadPedido_listProduto)).getAdapter().getCount());
		assertEquals("REFRIGERANTE LATA", remoto("Select Produto From ItensConsig"));
	}

	/** "Desconto / Alterar" on a line of the order: a discount in percent, typed with Enter. */
	static void descontoNaLinha(Activity app, int linha, String percentual) {
		tocarLinha((ListView) ver(app, R.id.CadPedido_listProduto), linha);
		tocarLinha(listaDoDialogo(), 1);
		tocarNaTela(app, R.id.Desconto_radDesc1);
		EditText desconto = ver(app, R.id.Desconto_txtDesconto);
		desconto.setText(percentual);
		// Stops after Enter and leaves OK, or any password prompt, to the caller.
		desconto.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void discountAboveTheMaximumNeedsAManagersPassword() throws Exception {
		Activity app = principal("CAIO", "5555");
		novoPedido(app, "Cadastro Pedidos");
		// 15 percent is above what CAIO may give, so the screen asks for the password of an
		// administrator-level user.
		descontoNaLinha(app, 0, "15");
		assertEquals("Desconto é maior do que o permitido, digite a senha de um usuário com nível de ADMINISTRADOR!", ShadowToast.getTextOfLatestToast());
		// 5555, the password CAIO logs in with, is refused with a toast, and the prompt stays for
		// another try.
		digitarNoDialogo("5555");
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Senha inválida!", ShadowToast.getTextOfLatestToast());
		// 4444, the password LUIS logs in with in these tests, is accepted and the discount goes
		// through.
		digitarNoDialogo("4444");
		responder(AlertDialog.BUTTON_NEGATIVE);
		tocarNaTela(app, R.id.Desconto_btnOk);
		// 15 percent off 6.50 is 5.525 each, so 11.050 for 2 units.
		assertEquals("5.525|11.050", remoto("Select ValorUnitario, ValorTotal From ItensConsig Where Produto='REFRIGERANTE LATA'"));

		descontoNaLinha(app, 0, "5");
		EditText desconto = ver(app, R.id.Desconto_txtDesconto);
		// Changing the text without Enter leaves the new percentage uncomputed, so OK only asks
		// for Enter.
		desconto.setText("8");
		tocarNaTela(app, R.id.Desconto_btnOk);
		assertEquals("Tecle Enter para calcular o desconto!", ShadowToast.getTextOfLatestToast());
		// A comma decimal is read as well, and 12,5 percent is also above the limit.
		desconto.setText("12,5");
		desconto.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		assertEquals("Desconto é maior do que o permitido, digite a senha de um usuário com nível de ADMINISTRADOR!", ShadowToast.getTextOfLatestToast());
		// The prompt is answered with the positive button instead of a password.
		responder(AlertDialog.BUTTON_POSITIVE);
		tocarNaTela(app, R.id.Desconto_radDesc1);
		EditText valor = ver(app, R.id.Desconto_txtValor);
		// A discount typed as a value goes through the same limit check.
		valor.setText("1.00");
		valor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		assertEquals("Desconto é maior do que o permitido, digite a senha de um usuário com nível de ADMINISTRADOR!", ShadowToast.getTextOfLatestToast());
		responder(AlertDialog.BUTTON_POSITIVE);
		tocarNaTela(app, R.id.Desconto_btnOk);
		// Neither refused try changed the line, which stays at the accepted 15 percent price.
		assertEquals("5.525|11.050", remoto("Select ValorUnitario, ValorTotal From ItensConsig Where Produto='REFRIGERANTE LATA'"));
	}

	@Test
	public void orderListFiltersAndOpensAnOrder() throws Exception {
		Activity app = principal("LUIS", "4444");
		// LUIS saves one order, so the list holds exactly one.
		novoPedido(app, "Cadastro Pedidos");
		tocarNaTela(app, R.id.CadPedido_btnSalvar);
		menu(app, "Lista Pedidos");
		ListView pedidos = ver(app, R.id.ConPedido_listView);
		assertEquals(1, pedidos.getAdapter().getCount());
		assertEquals("Qtd: 1", texto(app, R.id.ConPedido_lblQtd));
		((EditText) ver(app, R.id.ConPedido_txtBusca)).setText("2");
		assertEquals(0, ((ListView) ver(app, R.id.ConPedido_listView)).getAdapter().getCount());
		((EditText) ver(app, R.id.ConPedido_txtBusca)).setText("1");
		assertEquals(1, ((ListView) ver(app, R.id.ConPedido_listView)).getAdapter().getCount());
		// Item 2 of the status spinner is Pendente, the status a new order has.
		escolher((android.widget.Spinner) ver(app, R.id.ConPedido_cboStatus), 2);
		assertEquals("Pendente", texto(app, R.id.ConPedido_lblStatus));
		assertEquals(1, ((ListView) ver(app, R.id.ConPedido_listView)).getAdapter().getCount());
		tocarLinha((ListView) ver(app, R.id.ConPedido_listView), 0);
		assertEquals(fgmCadPedido.class, tela(app).getClass());
		// Opening a listed order puts the order screen in Alterar mode, with its client and both
		// lines loaded.
		assertEquals("Alterar", modFuncoes.TagPedido);
		assertEquals("PEDRO ALMEIDA", texto(app, R.id.CadPedido_lblCliente));
		assertEquals(2, ((ListView) ver(app, R.id.CadPedido_listProduto)).getAdapter().getCount());
	}

	/** Saves a new order and opens it again from the order list, as a person does to print or sign it. */
	static void pedidoSalvoAberto(Activity app) {
		novoPedido(app, "Cadastro Pedidos");
		tocarNaTela(app, R.id.CadPedido_btnSalvar);
		menu(app, "Lista Pedidos");
		tocarLinha((ListView) ver(app, R.id.ConPedido_listView), 0);
	}

	static String textoDoPdf(java.io.File pdf) throws Exception {
		// iText numbers pages from 1, and the text of every page is joined with newlines before
		// the reader is closed.
		com.itextpdf.text.pdf.PdfReader leitor = new com.itextpdf.text.pdf.PdfReader(pdf.getAbsolutePath());
		StringBuilder b = new StringBuilder();
		for (int i = 1; i <= leitor.getNumberOfPages(); i++)
			b.append(com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(leitor, i)).append('\n');
		leitor.close();
		return b.toString();
	}

	@Test
	public void orderPdfHoldsItsItemsAndTotalsAndIsViewedAndSent() throws Exception {
		Activity app = principal("LUIS", "4444");
		pedidoSalvoAberto(app);
		// Printing writes NANO/Pedido_1.pdf under external storage and then starts a viewer for
		// it.
		tocarNaTela(app, R.id.CadPedido_btnImp);
		java.io.File pdf = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "NANO/Pedido_1.pdf");
		String texto = textoDoPdf(pdf);
		assertTrue(texto, texto.contains("REFRIGERANTE LATA") && texto.contains("SUCO DE LARANJA") && texto.contains("PEDRO ALMEIDA"));
		// Money is printed with a comma decimal, and 22,00 is 13.00 plus 9.00.
		assertTrue(texto, texto.contains("Total R$ 22,00"));
		assertTrue(texto, texto.contains("Desconto R$ 0,00"));
		android.content.Intent ver = ultimaIniciada(app);
		assertEquals(android.content.Intent.ACTION_VIEW, ver.getAction());
		// The viewer gets a content URI from the app's file provider, not a file path.
		assertEquals("content://quavatro.nanocomanda.provider/external_files/NANO/Pedido_1.pdf", ver.getData().toString());

		// A 10 percent discount on the first line followed by a send writes the same PDF again.
		descontoNaLinha(app, 0, "10");
		tocarNaTela(app, R.id.Desconto_btnOk);
		tocarNaTela(app, R.id.CadPedido_btnEnviar);
		texto = textoDoPdf(pdf);
		// 13.00 minus 11.70 gives the 1,30 discount, and 11.70 plus 9.00 gives the 20,70 total.
		assertTrue(texto, texto.contains("Desconto R$ 1,30") && texto.contains("Total R$ 20,70"));
		android.content.Intent escolha = ultimaIniciada(app);
		// Sending starts a chooser, and the ACTION_SEND intent it offers is in EXTRA_INTENT.
		android.content.Intent envio = escolha.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
		assertEquals(android.content.Intent.ACTION_SEND, envio.getAction());
		assertEquals("Pedido_1", envio.getStringExtra(android.content.Intent.EXTRA_SUBJECT));
		assertEquals("pedro@example.com", envio.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)[0]);
		// The attachment is the same URI the viewer was given.
		assertEquals(ver.getData(), envio.getParcelableExtra(android.content.Intent.EXTRA_STREAM));
	}

	static void assinar(android.view.View pad) {
		// All three events share down time t and have later event times, so they form one stroke
		// from 5,5 through 60,30 to 90,10.
		long t = android.os.SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 60, 30, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 90, 10, 0));
	}

	@Test
	public void signatureSavedClearedOrCancelled() throws Exception {
		Activity app = principal("LUIS", "4444");
		pedidoSalvoAberto(app);

		tocarNaTela(app, R.id.CadPedido_btnAssinar);
		assertEquals(fgmAssinatura.class, tela(app).getClass());
		assinar(ver(app, R.id.fgmCadAssinatura1));
		// Cancelling after drawing returns to the order and stores no signature.
		tocarNaTela(app, R.id.Assinatura_btnCancelar);
		assertEquals(fgmCadPedido.class, tela(app).getClass());
		assertEquals("0", remoto("Select Count(*) From TotalConsig Where Assinatura Is Not Null"));

		tocarNaTela(app, R.id.CadPedido_btnAssinar);
		assinar(ver(app, R.id.fgmCadAssinatura1));
		tocarNaTela(app, R.id.Assinatura_btnSalvar);
		assertEquals("Assinatura salva com sucesso!", ShadowToast.getTextOfLatestToast());
		// The saved signature is read straight from the external database, so it can be compared
		// with the image files below.
		java.sql.ResultSet rs = StandInsHelper.banco(modFuncoes.BDExterno).createStatement().executeQuery("Select Assinatura From TotalConsig");
		rs.next();
		byte[] assinado = rs.getBytes(1);
		// Saving the signature for order 1 leaves no PNG file behind.
		assertTrue(!new java.io.File(android.os.Environment.getExternalStorageDirectory(), "NANO/Pedido_1Assinatura.png").exists());

		tocarNaTela(app, R.id.CadPedido_btnAssinar);
		// Salvar writes NANO/Pedido_<n>Assinatura.png, as the reads below show, and 8 is saved
		// before any stroke, so it holds an empty pad.
		fgmCadAssinatura.Salvar("8");
		assinar(ver(app, R.id.fgmCadAssinatura1));
		tocarNaTela(app, R.id.Assinatura_btnLimpar2);
		fgmCadAssinatura.Salvar("9");
		byte[] emBranco = arquivo("NANO/Pedido_8Assinatura.png"), limpo = arquivo("NANO/Pedido_9Assinatura.png");
		// A cleared pad saves the same bytes as an empty one, while the stored signature of order
		// 1 differs from both.
		assertTrue(java.util.Arrays.equals(emBranco, limpo));
		assertTrue(!java.util.Arrays.equals(emBranco, assinado));

		// "Cadastro Pedidos", from the drawer and from the home tile, starts a new order, not the last one.
		menu(app, "Cadastro Pedidos");
		// On a new order nothing is selected, so signing is refused.
		tocarNaTela(app, R.id.CadPedido_btnAssinar);
		assertEquals("Selecione o pedido!", ShadowToast.getTextOfLatestToast());
		menu(app, "Lista Pedidos");
		tocarLinha((ListView) ver(app, R.id.ConPedido_listView), 0);
		menu(app, "Principal");
		android.widget.GridView botoes = ver(app, R.id.fgmMdi_grdBotoes);
		for (int i = 0; i < botoes.getAdapter().getCount(); i++)
			if (botoes.getAdapter().getItem(i).equals("Cadastro Pedidos")) tocarLinha(botoes, i);
		assertEquals(fgmCadPedido.class, tela(app).getClass());
		// Clears earlier toasts so the check below passes only on a toast from this tap.
		ShadowToast.reset();
		tocarNaTela(app, R.id.CadPedido_btnAssinar);
		assertEquals("Selecione o pedido!", ShadowToast.getTextOfLatestToast());
	}

	static byte[] arquivo(String nome) throws Exception {
		// Reads a whole file under external storage, and a missing file throws.
		return java.nio.file.Files.readAllBytes(new java.io.File(android.os.Environment.getExternalStorageDirectory(), nome).toPath());
	}
}
