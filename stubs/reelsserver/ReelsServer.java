/*
 * Stand-in for the reels API server (plain Java, runs on the development machine, not in the app).
 * GET /RoyalKanoHDVideoPlayerVReels answers {"data": [...]} with one URL per .mp4 file of the given
 * folder (sorted by name, built from the request's Host header), and GET /<name> serves that file
 * of the folder. Listens on the loopback address only.
 *
 *   java -cp target/classes reelsserver.ReelsServer <folder> [port, default 8080]
 */
package reelsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves a folder over HTTP through one "/" context. handle answers 405 to non-GET requests and
 * builds the JSON list for LIST_PATH. Otherwise it streams the named file, with 404 for empty,
 * slash-containing, dot-leading or non-file names, and its finally block closes every exchange.
 */
public class ReelsServer {

    public static final String LIST_PATH = "RoyalKanoHDVideoPlayerVReels";

    private final File folder;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ReelsServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ReelsServer <folder> [port]");
            System.exit(2);
        }
        ReelsServer reels = new ReelsServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        reels.start();
        System.out.println("Reels API on http://127.0.0.1:" + reels.getPort() + "/ serving " + new File(args[0]).getAbsolutePath());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The list the API answers: base + the URL-encoded name of each .mp4 file, by name. */
    protected List<String> entries(String base) throws IOException {
        String[] names = folder.list();
        List<String> urls = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(".mp4") && new File(folder, name).isFile()) {
                    // URLEncoder turns a space into '+', so "my clip.mp4" becomes "my+clip.mp4"
                    // and then "my%20clip.mp4", which a URL path reads back as a space.
                    urls.add(base + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
                }
            }
        }
        return urls;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(1);
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
            } else if (name.equals(LIST_PATH)) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                StringBuilder json = new StringBuilder("{\"data\": [");
                for (String url : entries("http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/")) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ", ").append('"')
                            .append(url.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                }
                byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, body);
            } else {
                File file = new File(folder, name);
                if (name.isEmpty() || name.contains("/") || name.startsWith(".") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
                    exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
