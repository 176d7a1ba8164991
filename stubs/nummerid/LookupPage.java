/*
 * Stand-in for the Dutch lookup page that the app asks who is calling; the real one can't be reached
 * here. GET /result.php?input_telefoon=N looks N up in a data file, one caller a line:
 * number;name;street;postal code;city, or fewer. A known number gets a page whose result_colom
 * elements 0 to 4 are headings and 5 on the caller's fields; an unknown one gets no result_colom.
 */
package nummerid;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class LookupPage {

    private static final String[] HEADINGS = {"Nummer", "Naam", "Adres", "Postcode", "Plaats"};

    /** Serves the data file on loopback and returns the lookup address, to which a number is appended. */
    public static String start(int port, Path data) throws IOException {
        Map<String, String[]> callers = new HashMap<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] fields = line.split(";");
            if (fields.length > 1) {
                callers.put(fields[0], fields);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/result.php", exchange -> {
            String[] caller = null;
            String query = exchange.getRequestURI().getQuery();
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("input_telefoon=")) {
                    caller = callers.get(param.substring("input_telefoon=".length()));
                }
            }
            StringBuilder page = new StringBuilder("<html><body>");
            if (caller == null) {
                page.append("<p>Geen resultaten</p>");
            } else {
                for (String[] row : new String[][] {HEADINGS, caller}) {
                    for (String cell : row) {
                        page.append("<div class=\"result_colom\">").append(cell).append("</div>");
                    }
                }
            }
            byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()
                + "/result.php?input_telefoon=";
    }
}
