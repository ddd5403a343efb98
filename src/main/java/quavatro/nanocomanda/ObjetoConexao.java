package quavatro.nanocomanda;

/**
 * The values of the local Conexao row that Conexao.dbConnect needs: server (host or host:port),
 * database, user and password.
 */
public class ObjetoConexao {
	public String db_connect_string;
	public String db_name;
	public String db_userid;
	public String db_password;
}
