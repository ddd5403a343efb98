/*
 * Robolectric tests of the client and vehicle registration screens. They fill fields, tap buttons,
 * and check toasts, field texts and the rows stored in the remote database. digitarNaTela calls
 * setText on the EditText, so any TextWatcher on the field runs, as the masked CPF/CNPJ values
 * show.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quavatro.nanocomanda.Telas.*;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quavatro.nanocomanda.fragment.*;

@RunWith(RobolectricTestRunner.class)
public class ClienteJobsTest {

	static void digitarNaTela(Activity app, int id, String texto) {
		((EditText) ver(app, id)).setText(texto);
	}

	@Test
	public void clientWithMasksPostalCodeSearchAndEdit() throws Exception {
		Activity app = principal("LUIS", "4444");
		menu(app, "Cadastro Clientes");
		// Saving with an empty name is refused.
		tocarNaTela(app, R.id.CadCliente_btnOk);
		assertEquals("Campo nome é obrigatório!", ShadowToast.getTextOfLatestToast());
		digitarNaTela(app, R.id.CadCliente_txtNome, "Joana Prado");
		// The radio choice picks the format. Under CNPJ, 14 digits become 11.222.333/0001-81;
		// under CPF, 11 digits become 987.654.321-00.
		tocarNaTela(app, R.id.CadCliente_radCNPJ);
		digitarNaTela(app, R.id.CadCliente_txtCPF, "11222333000181");
		assertEquals("11.222.333/0001-81", texto(app, R.id.CadCliente_txtCPF));
		tocarNaTela(app, R.id.CadCliente_radCPF);
		digitarNaTela(app, R.id.CadCliente_txtCPF, "98765432100");
		assertEquals("987.654.321-00", texto(app, R.id.CadCliente_txtCPF));
		// An unknown postal code leaves the street empty. A known one is expected to fill street,
		// city and state.
		digitarNaTela(app, R.id.CadCliente_txtCep, "99999-999");
		tocarNaTela(app, R.id.CadCliente_btnCep);
		assertEquals("", texto(app, R.id.CadCliente_Endereco));
		digitarNaTela(app, R.id.CadCliente_txtCep, "20040-020");
		tocarNaTela(app, R.id.CadCliente_btnCep);
		assertEquals("RUA DA ASSEMBLEIA", texto(app, R.id.CadCliente_Endereco));
		assertEquals("RIO DE JANEIRO", texto(app, R.id.CadCliente_txtCidade));
		assertEquals("RJ", texto(app, R.id.CadCliente_txtEstado));
		tocarNaTela(app, R.id.CadCliente_btnOk);
		assertEquals("Cliente cadastrado com sucesso!", ShadowToast.getTextOfLatestToast());
		// The new client is expected to get code 3, with the name in upper case and the CPF stored
		// with its mask characters.
		assertEquals("JOANA PRADO|987.654.321-00|CENTRO|RJ", remoto("Select Nome, CPF, Bairro, Estado From Cliente Where Codigo=3"));

		menu(app, "Cadastro Clientes");
		// A second client with the same CPF is refused.
		digitarNaTela(app, R.id.CadCliente_txtNome, "Outra");
		digitarNaTela(app, R.id.CadCliente_txtCPF, "98765432100");
		tocarNaTela(app, R.id.CadCliente_btnOk);
		assertEquals("Já existe um Cliente cadastrado com esse CPF/CNPJ!", ShadowToast.getTextOfLatestToast());

		tocarNaTela(app, R.id.CadCliente_btnConsulta);
		digitarNaTela(app, R.id.Clientes_txtBusca, "joana");
		ListView clientes = ver(app, R.id.Clientes_listView);
		assertEquals(1, clientes.getAdapter().getCount());
		// Ticking the row's checkbox and pressing Ok loads the client back into the form. The next
		// Ok is then expected to report an update, not an insert.
		linha(clientes, 0).findViewById(R.id.itemClientes_ChkExcluir).performClick();
		tocarNaTela(app, R.id.Clientes_btnOk);
		assertEquals("JOANA PRADO", texto(app, R.id.CadCliente_txtNome));
		digitarNaTela(app, R.id.CadCliente_txtTelefone1, "(21) 2222-0000");
		tocarNaTela(app, R.id.CadCliente_btnOk);
		assertEquals("Cliente alterado com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("(21) 2222-0000", remoto("Select Telefone From Cliente Where Codigo=3"));
	}

	@Test
	public void clientPhotoIsSavedAndShownAgain() throws Exception {
		Activity app = principal("LUIS", "4444");
		menu(app, "Cadastro Clientes");
		// The photo button refuses until a client is loaded in the form.
		tocarNaTela(app, R.id.CadCliente_btnCamera);
		assertEquals("Selecione um cliente para atualizar a foto!", ShadowToast.getTextOfLatestToast());
		tocarNaTela(app, R.id.CadCliente_btnConsulta);
		linha((ListView) ver(app, R.id.Clientes_listView), 1).findViewById(R.id.itemClientes_ChkExcluir).performClick();
		tocarNaTela(app, R.id.Clientes_btnOk);
		tocarNaTela(app, R.id.CadCliente_btnCamera);
		assertEquals(fgmFotoCliente.class, tela(app).getClass());
		tocarNaTela(app, R.id.fgmFotoCliente_btnFoto1);
		responderAtividade(app, foto(Color.GREEN));
		tocarNaTela(app, R.id.fgmFotoCliente_btnSalvar);
		// Saving stores the image on client 2. When the photo screen is reopened, the label of
		// photo 1 is expected to be hidden.
		assertEquals("1", remoto("Select Count(*) From Cliente Where Codigo=2 And Imagem Is Not Null"));
		tocarNaTela(app, R.id.CadCliente_btnCamera);
		assertEquals(View.INVISIBLE, ver(app, R.id.fgmFotoCliente_lblFoto1).getVisibility());
	}

	@Test
	public void vehicleWithOwnerSearchAndEdit() throws Exception {
		Activity app = principal("PAULO", "3333");
		menu(app, "Cadastro Veículos");
		// Plate is required.
		tocarNaTela(app, R.id.CadCarro_btnOk);
		assertEquals("Campo placa é obrigatório!", ShadowToast.getTextOfLatestToast());
		digitarNaTela(app, R.id.CadCarro_txtPlaca, "XYZ9A88");
		digitarNaTela(app, R.id.CadCarro_txtModelo, "Onix");
		// Choosing the owner returns to the vehicle form. Plate and model are typed again before
		// saving.
		tocarNaTela(app, R.id.CadCarro_btnCliente);
		linha((ListView) ver(app, R.id.Clientes_listView), 1).findViewById(R.id.itemClientes_ChkExcluir).performClick();
		tocarNaTela(app, R.id.Clientes_btnOk);
		assertEquals(fgmCadCarro.class, tela(app).getClass());
		assertEquals("PEDRO ALMEIDA", texto(app, R.id.CadCarro_txtNome));
		digitarNaTela(app, R.id.CadCarro_txtPlaca, "XYZ9A88");
		digitarNaTela(app, R.id.CadCarro_txtModelo, "Onix");
		tocarNaTela(app, R.id.CadCarro_btnOk);
		assertEquals("Veículo cadastrado com sucesso!", ShadowToast.getTextOfLatestToast());
		// The model is stored in upper case, with the owner's client code 2.
		assertEquals("ONIX|2", remoto("Select Modelo, CodCli From Carro Where Placa='XYZ9A88'"));

		tocarNaTela(app, R.id.CadCarro_btnConsulta);
		digitarNaTela(app, R.id.Carros_txtBusca, "XYZ");
		ListView carros = ver(app, R.id.Carros_listView);
		assertEquals(1, carros.getAdapter().getCount());
		tocarLinha(carros, 0);
		assertEquals("XYZ9A88", texto(app, R.id.CadCarro_txtPlaca));
		digitarNaTela(app, R.id.CadCarro_txtCor, "Branco");
		tocarNaTela(app, R.id.CadCarro_btnOk);
		assertEquals("Veículo alterado com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("BRANCO", remoto("Select Cor From Carro Where Placa='XYZ9A88'"));

		// From the order screen, Ok on the vehicle list with no row chosen is expected to open the
		// vehicle form with its search button hidden.
		menu(app, "Cadastro OS");
		tocarNaTela(app, R.id.CadPedido_btnCarro);
		tocarNaTela(app, R.id.Carros_btnOk);
		assertEquals(fgmCadCarro.class, tela(app).getClass());
		assertEquals(View.INVISIBLE, ver(app, R.id.CadCarro_btnConsulta).getVisibility());
	}
}
