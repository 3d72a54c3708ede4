// Stand-in for the app's three outside servers (the ad server, the CMS server and the app-store server),
// for tests and the start command only (not compiled into the app). It serves the files of its data folder,
// path for path (a request for /cms/get is answered with data/cms/get or data/cms/get.json; 404 when there is
// none), and records every request it is sent so that a run can read them back.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BackendServer {

    /** The loopback port that AppConstants' base URLs and the ad host setting name. */
    public static final int PORT = 18080;

    /** Every request: "METHOD /path?query body". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final File dataDir;
    private final HttpServer server;

    public BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The recorded requests whose path contains the given part. */
    public List<String> requestsTo(String pathPart) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (String request : requests) {
                if (request.split(" ")[1].contains(pathPart)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " "
                + new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        File file = new File(dataDir, path);
        if (!file.isFile()) {
            file = new File(dataDir, path + ".json");
        }
        if (path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/json; charset=utf-8");
        // A single byte range (bytes=a- or bytes=a-b) is answered with just that slice, as a file server does.
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] ends = range.substring("bytes=".length()).split("-", -1);
            long from = Long.parseLong(ends[0]);
            long to = ends[1].isEmpty() ? body.length - 1 : Math.min(Long.parseLong(ends[1]), body.length - 1);
            if (from >= body.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            if (from <= to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = Arrays.copyOfRange(body, (int) from, (int) to + 1);
                status = 206;
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
