// Stands in for the studio's app-list and idea-image server (apps.example, ideas.example), which
// cannot be had: it serves the files of a local folder, reached by the app as an HTTP proxy.
package studioserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the files under a folder by request path, for GET and POST alike (a request body is
 * ignored). Proxy requests carry absolute URIs, so only the path is used and the host is ignored.
 */
public class StudioServer {

    private final HttpServer server;

    private StudioServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving folder on 127.0.0.1; port 0 picks a free port. */
    public static StudioServer start(File folder, int port) throws IOException {
        final File root = folder.getCanonicalFile();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            try {
                serve(root, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return new StudioServer(server);
    }

    /** Starts on a free port and points the JVM's HTTP proxy settings at it. */
    public static StudioServer startAsProxy(File folder) throws IOException {
        StudioServer studioServer = start(folder, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(studioServer.port()));
        return studioServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            body.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path == null ? "" : path).getCanonicalFile();
        boolean inside = file.toPath().startsWith(root.toPath());
        if (!inside || !file.isFile()) {
            byte[] message = "Not Found".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(404, message.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(message);
            }
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".php") || lower.endsWith(".json")) {
            return "application/json";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** Usage: StudioServer FOLDER [PORT]. Runs until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StudioServer FOLDER [PORT]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StudioServer studioServer = start(new File(args[0]), port);
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + studioServer.port());
    }
}
