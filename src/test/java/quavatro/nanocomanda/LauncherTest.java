/*
 * Checks the first run of frmTipoApp under Robolectric. A fresh install shows the version label,
 * and choosing the order mode with a CPF opens frmLogin. The choice is also saved to Config, so a
 * second launch of frmTipoApp goes to frmLogin with no input.
 */
package quavatro.nanocomanda;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quavatro.nanocomanda.activity.frmLogin;
import quavatro.nanocomanda.activity.frmTipoApp;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void freshInstallShowsSchemaVersionAndComandaOpensLogin() {
		frmTipoApp tela = Robolectric.buildActivity(frmTipoApp.class).setup().get();
		// On a fresh install the version label reads 1.1.2, and this expectation must change
		// whenever the shown version does.
		assertEquals("1.1.2", ((TextView) tela.findViewById(R.id.TipoApp_lblVersao)).getText().toString());

		((RadioButton) tela.findViewById(R.id.TipoApp_radComanda)).performClick();
		((RadioButton) tela.findViewById(R.id.TipoApp_radCPF)).performClick();
		((EditText) tela.findViewById(R.id.TipoApp_txtCPF)).setText("12345678909");
		tela.findViewById(R.id.TipoApp_btnOk).performClick();

		Intent proxima = shadowOf(tela).getNextStartedActivity();
		// getNextStartedActivity returns the intent the click started, and only the target class
		// name is compared, not its extras.
		assertEquals(frmLogin.class.getName(), proxima.getComponent().getClassName());

		// The choice is saved, and the next launch goes straight to the login.
		assertEquals("COMANDA£12345678909¬", new SQLite(tela).CarregarDataTable("Select Tipo, CNPJ From Config").trim());
		// A new instance reads the saved Config row during setup, so it starts frmLogin without
		// any clicks.
		frmTipoApp outra = Robolectric.buildActivity(frmTipoApp.class).setup().get();
		assertEquals(frmLogin.class.getName(), shadowOf(outra).getNextStartedActivity().getComponent().getClassName());
	}
}
