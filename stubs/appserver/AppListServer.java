// Stand-in for the app-list and token server: a tiny HTTP server on localhost. Every GET answers
// with the app-list JSON read from the data file it is given; a POST (the token) is recorded and
// answered with a status telling whether it held an app_id and a device_token.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppListServer {

    /** The form bodies of the token POSTs, decoded, in the order they came. */
    public final List<String> tokenPosts = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AppListServer(int port, final File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                if ("POST".equals(exchange.getRequestMethod())) {
                    String form = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
                    tokenPosts.add(form);
                    boolean status = form.contains("app_id=") && form.contains("device_token=");
                    body = ("{\"status\":" + status + "}").getBytes("UTF-8");
                } else {
                    body = Files.readAllBytes(dataFile.toPath());
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
