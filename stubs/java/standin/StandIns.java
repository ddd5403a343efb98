/*
 * Starts the three STAND-INS for a run of the app: the store's SQL Server (port 1433, user sa,
 * password sa), the licence server, which refuses every login (port 14330), and the postal-code
 * lookup (port 8089). Ports, user and password can be changed with the system properties
 * sqlserver.port, licenca.port, cep.port, sqlserver.user and sqlserver.password.
 */
package standin;

import java.nio.file.Path;
import java.nio.file.Paths;

public class StandIns {

    public static final Path DIR = Paths.get(System.getProperty("standin.dir", "stubs"));

    public static void main(String[] args) throws Exception {
        SqlServerStandIn sql = new SqlServerStandIn(Integer.getInteger("sqlserver.port", 1433), false,
                System.getProperty("sqlserver.user", "sa"), System.getProperty("sqlserver.password", "sa"), DIR.resolve("sqlserver"));
        SqlServerStandIn licenca = new SqlServerStandIn(Integer.getInteger("licenca.port", 14330), true, "", "", DIR.resolve("sqlserver"));
        CepStandIn cep = new CepStandIn(Integer.getInteger("cep.port", 8089), DIR.resolve("cep/ceps.tsv"));
        System.out.println("SQL Server stand-in on 127.0.0.1:" + sql.port() + ", licence stand-in on 127.0.0.1:" + licenca.port()
                + ", postal-code stand-in on 127.0.0.1:" + cep.port() + "; Ctrl-C ends them.");
        Thread.currentThread().join();
    }
}
