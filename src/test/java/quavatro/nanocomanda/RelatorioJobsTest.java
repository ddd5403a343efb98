/*
 * Robolectric tests for the report screens and the lift-discount screen, each starting from
 * principal and reading lists through textoDaLista, which flattens every row into one line of its
 * texts. The report screens take a range from two date dialogs and fill their lists once both ends
 * are valid. The lift test follows a discount from the list to the detail screen, into the remote
 * Desconto table and back to the reduced list.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quavatro.nanocomanda.Telas.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quavatro.nanocomanda.fragment.*;

@RunWith(RobolectricTestRunner.class)
public class RelatorioJobsTest {

	@Test
	public void cashierReportByDateRange() throws Exception {
		Activity app = principal("MARIA", "1234");
		menu(app, "Relatório Caixa");
		tocarNaTela(app, R.id.CaixaTotal_btnDtInicial);
		escolherData(2026, 12, 10);
		tocarNaTela(app, R.id.CaixaTotal_btnDtFinal);
		// An end date before the start date is refused with a toast, and the end date is then
		// picked again, equal to the start.
		escolherData(2026, 12, 9);
		assertEquals("A Data Inicial não pode ser maior que Data Final!", ShadowToast.getTextOfLatestToast());
		tocarNaTela(app, R.id.CaixaTotal_btnDtFinal);
		escolherData(2026, 12, 10);
		String caixas = textoDaLista((ListView) ver(app, R.id.CaixaTotal_lstCaixa));
		// Only CAIXA 1 has movement in this range.
		assertTrue(caixas, caixas.contains("Caixa: CAIXA 1") && !caixas.contains("CAIXA 2"));
		// In each row the third amount is the sum of the first two: 80 + 20 = 100 for DINHEIRO and
		// 50 + 0 = 50 for CARTAO.
		assertTrue(caixas, caixas.contains("80,00 20,00 100,00 DINHEIRO") && caixas.contains("50,00 0,00 50,00 CARTAO"));
		String total = textoDaLista((ListView) ver(app, R.id.CaixaTotal_lstTotal));
		// The total row sums the rows column by column: 80 + 50 = 130, 20 + 0 = 20 and 100 + 50 =
		// 150.
		assertTrue(total, total.contains("130,00 20,00 150,00"));
	}

	@Test
	public void performanceReportPerStore() throws Exception {
		Activity app = principal("MARIA", "1234");
		menu(app, "Relatório Desempenho");
		tocarNaTela(app, R.id.Desempenho_btnDtInicial);
		escolherData(2026, 12, 1);
		tocarNaTela(app, R.id.Desempenho_btnDtFinal);
		escolherData(2026, 12, 31);
		String lojas = textoDaLista((ListView) ver(app, R.id.Desempenho_lstRel));
		assertTrue(lojas, lojas.contains("LOJA CENTRO") && lojas.contains("70,90") && lojas.contains("35,45"));
	}

	@Test
	public void pendingLiftsAndTheirDiscount() throws Exception {
		Activity app = principal("RITA", "1111");
		// RITA's login lands on fgmConElevador rather than on the tables screen.
		assertEquals(fgmConElevador.class, tela(app).getClass());
		escolher((android.widget.Spinner) ver(app, R.id.ConElevador_cboElevador), 1);
		ListView elevadores = ver(app, R.id.ConElevador_lstElevador);
		assertEquals(1, elevadores.getAdapter().getCount());
		assertTrue(textoDaLista(elevadores), textoDaLista(elevadores).contains("98"));
		tocarLinha(elevadores, 0);
		assertEquals(fgmElevador.class, tela(app).getClass());
		assertEquals(2, ((ListView) ver(app, R.id.Elevador_lstElevador)).getAdapter().getCount());
		tocarNaTela(app, R.id.Elevador_btnOk);
		// OK with an empty discount only shows a toast and stays on fgmElevador.
		assertEquals("Campo desconto é obrigatório!", ShadowToast.getTextOfLatestToast());
		((EditText) ver(app, R.id.Elevador_txtDesconto)).setText("8");
		tocarNaTela(app, R.id.Elevador_btnOk);
		assertEquals(fgmConElevador.class, tela(app).getClass());
		assertEquals("1|8.00|PENDENTE|2", remoto("Select Elevador, Valor, Status, CodConfig From Desconto"));
		// The saved discount of 8 brings the listed 98 down to 90.
		assertTrue(textoDaLista((ListView) ver(app, R.id.ConElevador_lstElevador)).contains("90"));

		menu(app, "Cadastro Clientes");
		// Cancelling client registration returns to fgmConElevador, the screen this login started
		// on.
		tocarNaTela(app, R.id.CadCliente_btnCancelar);
		assertEquals(fgmConElevador.class, tela(app).getClass());
	}
}
