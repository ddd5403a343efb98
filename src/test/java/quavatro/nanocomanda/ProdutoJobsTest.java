/*
 * Robolectric tests that drive the product screens inside MainActivity the way a logged-in user
 * would, then check the widgets through the Telas helpers and the remote database through remoto.
 * Each test starts from principal, which logs in and opens MainActivity, and reaches a screen by
 * tapping a drawer row with menu. A product is always chosen through the search list: a row's plus
 * button marks it and Produto_btnOk hands it back to fgmAltProduto. Rows read with remoto have
 * their columns joined by "|", so numbers appear with the scale the database stores.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quavatro.nanocomanda.Telas.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.fragment.*;

@RunWith(RobolectricTestRunner.class)
public class ProdutoJobsTest {

	@Test
	public void priceAndStockByTheListAndByScan() throws Exception {
		Activity app = principal("MARIA", "1234");
		menu(app, "Alterar Valor");
		// Pressing edit with no product chosen only shows a toast. The same button opens the
		// fields for editing and saves them when pressed again.
		tocarNaTela(app, R.id.fgmAltProduto_btnEditar);
		assertEquals("Selecione um produto para atualizar o valor!", ShadowToast.getTextOfLatestToast());
		tocarNaTela(app, R.id.fgmAltProduto_btnConsulta);
		ListView produtos = ver(app, R.id.Produto_listView);
		// Row 2 of the product list is the one checked below as FILE A PARMEGIANA.
		linha(produtos, 2).findViewById(R.id.itemProduto2_btnMais).performClick();
		tocarNaTela(app, R.id.Produto_btnOk);
		assertEquals(fgmAltProduto.class, tela(app).getClass());
		assertEquals("FILE A PARMEGIANA", texto(app, R.id.fgmAltProduto_lblProduto));
		assertEquals("48.90", texto(app, R.id.fgmAltProduto_txtValor));
		assertEquals("14.0", texto(app, R.id.fgmAltProduto_txtQtd));
		tocarNaTela(app, R.id.fgmAltProduto_btnEditar);
		((EditText) ver(app, R.id.fgmAltProduto_txtValor)).setText("52.50");
		((EditText) ver(app, R.id.fgmAltProduto_txtQtd)).setText("12");
		tocarNaTela(app, R.id.fgmAltProduto_btnEditar);
		assertEquals("Produto alterado com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("52.500", remoto("Select Valor From Produto Where Codigo=3"));
		assertEquals("12.000", remoto("Select Qtd From Qtde Where CodProd=3 And CodConfig=1"));
		// The stock went from 14 to 12, so the adjustment row holds 12 − 14 = −2 for the QTDE
		// table. The log gets one entry for the sale price and one for the quantity adjustment.
		assertEquals("-2.000|QTDE", remoto("Select Qtd, Tabela From AjusteQtde Where CodProd=3"));
		assertEquals("VALOR VENDA\nQTDE AJUSTE", remoto("Select Coluna From Log Order By Codigo"));
		// Back leaves the product screen for the tables screen, fgmMesas.
		app.onBackPressed();
		assertEquals(fgmMesas.class, tela(app).getClass());

		// The barcode button needs a scanner among the launcher apps, so one is registered before
		// the screen is opened again.
		instalarLeitor();
		menu(app, "Alterar Valor");
		tocarNaTela(app, R.id.fgmAltProduto_btnConsulta);
		linha((ListView) ver(app, R.id.Produto_listView), 2).findViewById(R.id.itemProduto2_btnMais).performClick();
		tocarNaTela(app, R.id.Produto_btnOk);
		tocarNaTela(app, R.id.fgmAltProduto_btnBarCode);
		// The scanner is answered with a code. The returned request shows the app asked for the
		// zxing SCAN action, and the screen switches to the product with that code even though
		// another one was picked from the list.
		Intent scan = responderAtividade(app, new Intent().putExtra("SCAN_RESULT", "7891000100103"));
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertEquals("REFRIGERANTE LATA", texto(app, R.id.fgmAltProduto_lblProduto));
		assertEquals("46.0", texto(app, R.id.fgmAltProduto_txtQtd));
		// escolher fires a single selection event, and changing the store keeps the scanned
		// product on screen.
		escolher((android.widget.Spinner) ver(app, R.id.fgmAltProduto_cboLoja), 1);
		assertEquals("LOJA CENTRO", texto(app, R.id.fgmAltProduto_lblLoja));
		assertEquals("REFRIGERANTE LATA", texto(app, R.id.fgmAltProduto_lblProduto));
		tocarNaTela(app, R.id.fgmAltProduto_btnEditar);
		((EditText) ver(app, R.id.fgmAltProduto_txtValor)).setText("7.00");
		tocarNaTela(app, R.id.fgmAltProduto_btnEditar);
		// Only product 1 takes the new price; product 3 still holds the 52.500 saved in the first
		// half.
		assertEquals("7.000|52.500", remoto("Select (Select Valor From Produto Where Codigo=1), (Select Valor From Produto Where Codigo=3)"));
		escolher((android.widget.Spinner) ver(app, R.id.fgmAltProduto_cboLoja), 2);
		String qtdLoja = texto(app, R.id.fgmAltProduto_txtQtd);
		tocarNaTela(app, R.id.fgmAltProduto_btnBarCode);
		responderAtividade(app, new Intent().putExtra("SCAN_RESULT", "7891000100103"));
		// After the second store is picked, a new scan of the same code keeps both that store and
		// the quantity shown for it.
		assertEquals(qtdLoja + "|LOJA ZONA SUL", texto(app, R.id.fgmAltProduto_txtQtd) + "|" + texto(app, R.id.fgmAltProduto_lblLoja));
	}

	@Test
	public void productPhotosAreSavedAndShownAgain() throws Exception {
		Activity app = principal("MARIA", "1234");
		menu(app, "Alterar Valor");
		// As with the price, the camera button needs a chosen product first.
		tocarNaTela(app, R.id.fgmAltProduto_btnCamera);
		assertEquals("Selecione um produto para atualizar a foto!", ShadowToast.getTextOfLatestToast());
		tocarNaTela(app, R.id.fgmAltProduto_btnConsulta);
		linha((ListView) ver(app, R.id.Produto_listView), 0).findViewById(R.id.itemProduto2_btnMais).performClick();
		tocarNaTela(app, R.id.Produto_btnOk);
		tocarNaTela(app, R.id.fgmAltProduto_btnCamera);
		assertEquals(fgmFotoProduto.class, tela(app).getClass());
		// A height above zero shows that the first photo button was laid out.
		assertTrue(ver(app, R.id.fgmFotoProduto_btnFoto1).getHeight() > 0);
		tocarNaTela(app, R.id.fgmFotoProduto_btnFoto1);
		// Each photo button starts the camera for a result. foto hands back a small solid-colour
		// bitmap under "data", red for the first slot and blue for the second.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, responderAtividade(app, foto(Color.RED)).getAction());
		tocarNaTela(app, R.id.fgmFotoProduto_btnFoto2);
		responderAtividade(app, foto(Color.BLUE));
		tocarNaTela(app, R.id.fgmFotoProduto_btnSalvar);
		assertEquals(fgmAltProduto.class, tela(app).getClass());
		// Saving writes both pictures into product 1's row and returns to fgmAltProduto.
		assertEquals("1", remoto("Select Count(*) From Produto Where Codigo=1 And Imagem1 Is Not Null And Imagem2 Is Not Null"));
		tocarNaTela(app, R.id.fgmAltProduto_btnCamera);
		// Reopening the photo screen loads the saved pictures, and both photo labels are then
		// hidden.
		assertEquals(View.INVISIBLE, ver(app, R.id.fgmFotoProduto_lblFoto1).getVisibility());
		assertEquals(View.INVISIBLE, ver(app, R.id.fgmFotoProduto_lblFoto2).getVisibility());
	}

	@Test
	public void productLookupBySearchWithStock() throws Exception {
		Activity app = principal("RITA", "1111");
		menu(app, "Consulta Produtos");
		ListView produtos = ver(app, R.id.Produto_listView);
		// Opened from the drawer, the list shows all four products and hides the OK button that
		// hands a choice back.
		assertEquals(4, produtos.getAdapter().getCount());
		assertEquals(View.INVISIBLE, ver(app, R.id.Produto_btnOk).getVisibility());
		((EditText) ver(app, R.id.Produto_txtBusca)).setText("suco");
		// The list is looked up again after typing. The lowercase "suco" still finds "SUCO DE
		// LARANJA", so the filter ignores case.
		produtos = ver(app, R.id.Produto_listView);
		assertEquals(1, produtos.getAdapter().getCount());
		View suco = linha(produtos, 0);
		assertEquals("SUCO DE LARANJA", ((android.widget.TextView) suco.findViewById(R.id.itemProduto2_lblProduto)).getText().toString());
		// The quantity button opens a dialog, and textoDoDialogo gathers its text from all of the
		// dialog's TextViews.
		suco.findViewById(R.id.itemProduto2_btnQtd).performClick();
		String estoque = textoDoDialogo();
		assertTrue(estoque, estoque.contains("Em Estoque: 7") && estoque.contains("Saldo: 7"));
	}
}
