package quavatro.nanocomanda;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;

import org.robolectric.Robolectric;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.atomic.AtomicInteger;

import standin.CepStandIn;
import standin.SqlServerStandIn;
import standin.StandIns;

import quavatro.nanocomanda.activity.frmLogin;
import quavatro.nanocomanda.activity.frmTipoApp;

/**
 * Starts the stand-ins of stubs/ once in this JVM (free ports) and points the app at them: the
 * licence and postal-code properties, and the local Conexao row as the connection screen writes it.
 */
public final class StandInsHelper {

	static SqlServerStandIn sql, licenca;
	static CepStandIn cep;
	static final AtomicInteger bancos = new AtomicInteger();

	public static synchronized void iniciar() throws Exception {
		dalvik.system.CloseGuard.setEnabled(false);
		// FileProvider keeps the storage root it first saw; each Robolectric test has its own.
		java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		if (sql == null) {
			sql = new SqlServerStandIn(0, false, "sa", "sa", StandIns.DIR.resolve("sqlserver"));
			licenca = new SqlServerStandIn(0, true, "", "", StandIns.DIR.resolve("sqlserver"));
			cep = new CepStandIn(0, StandIns.DIR.resolve("cep/ceps.tsv"));
		}
		System.setProperty("nanocomanda.licenca.host", "127.0.0.1:" + licenca.port());
		System.setProperty("nanocomanda.cep.host", "127.0.0.1:" + cep.port());
	}

	/** Starts the stand-ins and writes the Conexao row for a new database of the sample data; returns its name. */
	public static String conectar(Context context) throws Exception {
		iniciar();
		String banco = "dbLoja" + bancos.incrementAndGet();
		gravarConexao(context, "127.0.0.1:" + sql.port(), banco);
		return banco;
	}

	public static void gravarConexao(Context context, String servidor, String banco) {
		SQLite db = new SQLite(context);
		if (db.CarregarDataTable("Select Count(*) From Conexao").trim().startsWith("0"))
			db.InsertSQLlite("Insert Into Conexao (BDExterno, StrConexao, UserId, PassWord) "
					+ " Values('" + banco + "','" + servidor + "','sa','sa')");
		else
			db.InsertSQLlite("Update Conexao set BDExterno='" + banco + "', StrConexao='" + servidor + "', UserId='sa', PassWord='sa'");
	}

	/**
	 * A person's way in: the launcher with Comanda chosen (the local db is created), the connection
	 * to a new sample database, the local option flags given set to "True" ("!Flag" to "False"), then frmLogin with this
	 * login and password and OK. The licence stand-in refuses there; what the login had set stays,
	 * and the test goes on as frmLogin would after the check (modFuncoes.BDExterno names the database).
	 */
	public static frmLogin entrar(Context context, String login, String senha, String... flags) throws Exception {
		frmTipoApp tipo = Robolectric.buildActivity(frmTipoApp.class).setup().get();
		((RadioButton) tipo.findViewById(R.id.TipoApp_radComanda)).setChecked(true);
		tipo.findViewById(R.id.TipoApp_btnOk).performClick();
		conectar(context);
		for (String flag : flags)
			new SQLite(context).UpdateSQLlite("Update Config set " + flag.replace("!", "") + "='" + (flag.startsWith("!") ? "False" : "True") + "'");
		frmLogin tela = Robolectric.buildActivity(frmLogin.class).setup().get();
		((EditText) tela.findViewById(R.id.Login_txtLogin)).setText(login);
		((EditText) tela.findViewById(R.id.Login_txtPassWord)).setText(senha);
		tela.findViewById(R.id.Login_btnOk).performClick();
		return tela;
	}

	/** The stand-in's own database, to read what the app wrote. */
	public static Connection banco(String nome) throws Exception {
		return DriverManager.getConnection("jdbc:h2:mem:" + nome + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE");
	}
}
