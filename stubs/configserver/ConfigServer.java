// Stand-in for the config server behind http://config.example/flashlight.json (not to be had
// here): answers a GET of /flashlight.json with the file that it is given.
// The app reaches it through the HTTP proxy setting (http.proxyHost/http.proxyPort).
// Run: java stubs/configserver/ConfigServer.java PORT stubs/configserver/flashlight.json
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path file = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(exchange, file));
        server.start();
        System.out.println("config server on 127.0.0.1:" + port + " serving " + file);
    }

    private static void serve(HttpExchange exchange, Path file) throws IOException {
        int status;
        byte[] body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = new byte[0];
        } else if ("/flashlight.json".equals(exchange.getRequestURI().getPath())) {
            status = 200;
            body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
    }
}
