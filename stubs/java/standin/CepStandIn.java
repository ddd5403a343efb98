/*
 * STAND-IN for the postal-code lookup site that Funcoes.ConsultaCep reads. It answers
 * GET /busca-cep/<cep> from stubs/cep/ceps.tsv (cep, street, district, city, state) with a page
 * holding the parts the app selects, and 404 for a CEP it doesn't hold.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class CepStandIn {

    final HttpServer server;

    public CepStandIn(int port, Path data) throws IOException {
        // Binds to the loopback address only, so unlike the public lookup site it answers requests
        // from this machine alone.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/busca-cep/", ex -> {
            String cep = ex.getRequestURI().getPath().replaceAll(".*/", "").replaceAll("\\D", "");
            String page = null;
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length == 5 && f[0].equals(cep))
                    page = "<html><body><h1>CEP " + cep + "</h1><table><tr><td>Logradouro</td>"
                            + "<td><span itemprop=\"streetAddress\">" + f[1] + "</span></td><td>" + f[2] + "</td></tr></table>"
                            + "<p><span itemprop=\"addressLocality\">" + f[3] + "</span> - "
                            + "<span itemprop=\"addressRegion\">" + f[4] + "</span></p></body></html>";
            }
            byte[] body = (page == null ? "<html><body>CEP não encontrado</body></html>" : page).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(page == null ? 404 : 200, body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }
}
