package quavatro.nanocomanda;

import android.os.StrictMode;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a connection to the store's SQL Server through jTDS. The app queries on the UI thread,
 * so network access there is allowed first. Gives null when the server can't be reached.
 */
public class Conexao {

	public Connection dbConnect(ObjetoConexao parConexao) {
		return Conectar(parConexao.db_connect_string, parConexao.db_name,
				parConexao.db_userid, parConexao.db_password);
	}

	static Connection Conectar(String parServidor, String parBanco, String parUsuario, String parSenha) {
		try {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			return DriverManager.getConnection("jdbc:jtds:sqlserver://" + parServidor.trim()
					+ ";databaseName=" + parBanco.trim(), parUsuario, parSenha);
		} catch (Exception e) {
			return null;
		}
	}
}
