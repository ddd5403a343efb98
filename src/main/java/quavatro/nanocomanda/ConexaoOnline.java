package quavatro.nanocomanda;

import java.sql.Connection;

/**
 * Connection to the licence server that Funcoes.CriarConexaoOnline names. The system property
 * nanocomanda.licenca.host, when set, replaces that server's host, and its port too when it names
 * one (host:port).
 */
public class ConexaoOnline {

	public Connection dbConnect(String parServidor, String parBanco, String parUsuario, String parSenha) {
		String strHost = System.getProperty("nanocomanda.licenca.host");
		if (strHost != null && strHost.trim().length() > 0 && parServidor != null) {
			int intPorta = parServidor.lastIndexOf(':');
			parServidor = strHost.trim() + (strHost.contains(":") || intPorta < 0 ? "" : parServidor.substring(intPorta));
		}
		return Conexao.Conectar(parServidor, parBanco, parUsuario, parSenha);
	}
}
