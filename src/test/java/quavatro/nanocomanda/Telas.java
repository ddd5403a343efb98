package quavatro.nanocomanda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on a screen: type, tap a row, answer a dialog, follow the screen that opens. */
public final class Telas {

	public static void digitar(Activity tela, int id, String texto) {
		((EditText) tela.findViewById(id)).setText(texto);
	}

	public static void tocar(Activity tela, int id) {
		tela.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	public static View linha(AdapterView<?> lista, int pos) {
		return lista.getAdapter().getView(pos, null, lista);
	}

	public static void tocarLinha(AdapterView<?> lista, int pos) {
		lista.performItemClick(linha(lista, pos), pos, lista.getAdapter().getItemId(pos));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Picks a spinner entry as a person does: one selection event. (Robolectric would deliver
	 * setSelection's event twice, and some screens move on at the first.)
	 */
	public static void escolher(android.widget.Spinner lista, int pos) {
		android.widget.AdapterView.OnItemSelectedListener ouvinte = lista.getOnItemSelectedListener();
		lista.setOnItemSelectedListener(null);
		lista.setSelection(pos);
		ShadowLooper.idleMainLooper();
		lista.setOnItemSelectedListener(ouvinte);
		ouvinte.onItemSelected(lista, lista.getSelectedView(), pos, lista.getAdapter().getItemId(pos));
		ShadowLooper.idleMainLooper();
	}

	/** Taps the drawer row with this label. */
	public static void menu(Activity principal, String rotulo) {
		android.widget.ListView gaveta = (android.widget.ListView) principal.findViewById(R.id.left_drawer);
		for (int i = 0; i < gaveta.getAdapter().getCount(); i++) {
			View v = linha(gaveta, i);
			if (((android.widget.TextView) v.findViewById(R.id.drawer_itemName)).getText().toString().equals(rotulo)) {
				gaveta.performItemClick(v, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no drawer row " + rotulo);
	}

	/** Logs in with these local flags and opens MainActivity as frmFuncionario does, as employee 1 (MARIA SILVA). */
	public static Activity principal(String login, String senha, String... flags) throws Exception {
		StandInsHelper.entrar(org.robolectric.RuntimeEnvironment.getApplication(), login, senha, flags);
		modFuncoes.CodFunc = 1;
		modFuncoes.NomeFunc = "MARIA SILVA";
		modFuncoes.ImpPadrao = "\\CAIXA";
		modFuncoes.strTelaAtual = "fgmMesa";
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A view of the screen shown in MainActivity. */
	@SuppressWarnings("unchecked")
	public static <V extends View> V ver(Activity principal, int id) {
		return (V) tela(principal).getView().findViewById(id);
	}

	/** Taps a view of the screen shown in MainActivity. */
	public static void tocarNaTela(Activity principal, int id) {
		ver(principal, id).performClick();
		ShadowLooper.idleMainLooper();
	}

	public static String texto(Activity principal, int id) {
		return ((android.widget.TextView) ver(principal, id)).getText().toString();
	}

	/** Rows of a table of the stand-in, one "a|b|c" line each. */
	public static String remoto(String sql) throws Exception {
		StringBuilder b = new StringBuilder();
		try (java.sql.ResultSet rs = StandInsHelper.banco(modFuncoes.BDExterno).createStatement().executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				for (int i = 1; i <= n; i++) b.append(i > 1 ? "|" : "").append(rs.getString(i));
				b.append('\n');
			}
		}
		return b.toString().trim();
	}

	/** Changes the stand-in's data as the store's other programs would. */
	public static void remotoExecutar(String sql) throws Exception {
		StandInsHelper.banco(modFuncoes.BDExterno).createStatement().executeUpdate(sql);
	}

	/** The drawable that frmLogin shows for the connection. */
	public static int imagemConexao(Activity login) {
		return shadowOf(((android.widget.ImageView) login.findViewById(R.id.Login_picConexao)).getDrawable()).getCreatedFromResId();
	}

	/** The screen shown in MainActivity's content_frame. */
	public static android.app.Fragment tela(Activity principal) {
		ShadowLooper.idleMainLooper();
		return principal.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The list that the dialog on screen holds. */
	public static android.widget.ListView listaDoDialogo() {
		return achar(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V achar(View v, Class<V> tipo) {
		if (tipo.isInstance(v)) return (V) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				V achado = achar(((android.view.ViewGroup) v).getChildAt(i), tipo);
				if (achado != null) return achado;
			}
		return null;
	}

	/** Installs the zxing barcode scanner that the app looks for among the launcher apps. */
	public static void instalarLeitor() {
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "com.google.zxing.client.android";
		info.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
		info.nonLocalizedLabel = "Barcode Scanner";
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	/** Answers the activity that the app started for a result (camera, scanner, picker). */
	public static Intent responderAtividade(Activity tela, Intent dados) {
		Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
		shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, dados);
		ShadowLooper.idleMainLooper();
		return pedido;
	}

	/** A camera picture, as ACTION_IMAGE_CAPTURE hands it back in "data". */
	public static Intent foto(int cor) {
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(cor);
		return new Intent().putExtra("data", b);
	}

	/** All the text that the dialog on screen shows. */
	public static String textoDoDialogo() {
		StringBuilder b = new StringBuilder();
		juntarTexto(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), b);
		return b.toString();
	}

	static void juntarTexto(View v, StringBuilder b) {
		if (v instanceof android.widget.TextView) b.append(((android.widget.TextView) v).getText()).append('\n');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) juntarTexto(((android.view.ViewGroup) v).getChildAt(i), b);
	}

	/** All the text of a list's rows, one row a line. */
	public static String textoDaLista(android.widget.AdapterView<?> lista) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			StringBuilder linha = new StringBuilder();
			juntarTexto(linha(lista, i), linha);
			b.append(linha.toString().replaceAll("\\s*\n\\s*", " ").trim()).append('\n');
		}
		return b.toString();
	}

	/** Picks a date on the date dialog on screen and presses OK. */
	public static void escolherData(int ano, int mes, int dia) {
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) ShadowAlertDialog.getLatestDialog();
		d.getDatePicker().updateDate(ano, mes - 1, dia);
		d.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Types into the field of the dialog on screen. */
	public static void digitarNoDialogo(String texto) {
		achar(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(texto);
	}

	/** Presses a button of the dialog on screen: AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
	public static void responder(int botao) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(botao).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The activity started last, from any screen (Robolectric hands the newest first); older ones are dropped. */
	public static Intent ultimaIniciada(Activity tela) {
		Intent i = shadowOf(tela).getNextStartedActivity();
		while (shadowOf(tela).getNextStartedActivity() != null) ;
		return i;
	}

	/** Starts the activity that was started last, as Android would. */
	public static <T extends Activity> T seguir(Activity tela, Class<T> esperada) {
		Intent i = ultimaIniciada(tela);
		if (i == null || !i.getComponent().getClassName().equals(esperada.getName()))
			throw new AssertionError("expected " + esperada.getSimpleName() + " but got " + i);
		return Robolectric.buildActivity(esperada, i).setup().get();
	}
}
