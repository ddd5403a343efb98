package quavatro.nanocomanda;

import android.content.Context;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.atomic.AtomicInteger;

import standin.CepStandIn;
import standin.SqlServerStandIn;
import standin.StandIns;

/**
 * Starts the stand-ins of stubs/ once in this JVM (free ports) and points the app at them: the
 * licence and postal-code properties, and the local Conexao row as the connection screen writes it.
 */
public final class StandInsHelper {

	static SqlServerStandIn sql, licenca;
	static CepStandIn cep;
	static final AtomicInteger bancos = new AtomicInteger();

	public static synchronized void iniciar() throws Exception {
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
		new SQLite(context).InsertSQLlite("Insert Into Conexao (BDExterno, StrConexao, UserId, PassWord) "
				+ " Values('" + banco + "','" + servidor + "','sa','sa')");
	}

	/** The stand-in's own database, to read what the app wrote. */
	public static Connection banco(String nome) throws Exception {
		return DriverManager.getConnection("jdbc:h2:mem:" + nome + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE");
	}
}
