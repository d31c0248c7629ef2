// Stand-in for the app's backend (the REST API behind app.analytics.ApiService, which can't be had).
package stand.backend;

import com.sun.net.httpserver.Headers;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A small HTTP server on 127.0.0.1 (a free port) that answers each request with the JSON given
 * for its method and path, and records what was sent (method, path, query, headers, body).
 *
 * Answers come from a folder: the answer to {@code GET <base>setting/check-app-version/android/1.0}
 * is {@code <folder>/GET/setting/check-app-version/android/1.0.json}; a path segment or file named
 * {@code _} stands for any one segment ({@code <folder>/GET/setting/check-app-version/_/_.json}).
 * An exact name wins over {@code _}. Answers set with {@link #answer} win over the folder.
 * A request with no answer gets HTTP 404 and an error body in the shape ErrorResponse reads:
 * {@code {"status": false, "error": {"code": 404, "message": "..."}}}.
 *
 * The base path is {@value #BASE_PATH}; {@link #url()} is the base URL to give the app.
 */
public class StandInBackend {

    public static final String BASE_PATH = "/api/v1/";

    /** One request as the app sent it. */
    public static final class Request {
        public final String method;
        /** The path below the base path, e.g. "setting/check-app-version/android/1.0". */
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A header's value (names are case-insensitive), or null. */
        public String header(String name) {
            return headers.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + " " + headers + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File folder;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final LinkedBlockingQueue<Request> queue = new LinkedBlockingQueue<>();
    private HttpServer server;

    /** folder: where the JSON answers are (may be null: only {@link #answer} answers). */
    public StandInBackend(File folder) {
        this.folder = folder;
    }

    public StandInBackend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public void stop() {
        if (server != null)
            server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's ServiceFactory should use. */
    public String url() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    /** Answers method + path (below the base path) with this JSON. */
    public StandInBackend answer(String method, String path, String json) {
        answers.put(method.toUpperCase() + " " + strip(path), json);
        return this;
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The next request not yet taken, waiting up to the timeout; null if none came. */
    public Request takeRequest(long timeout, TimeUnit unit) throws InterruptedException {
        return queue.poll(timeout, unit);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = strip(exchange.getRequestURI().getPath());
            Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(),
                    headers(exchange.getRequestHeaders()), read(exchange.getRequestBody()));
            requests.add(request);
            queue.add(request);

            String json = answers.get(method + " " + path);
            if (json == null)
                json = fromFolder(method, path);
            int status = 200;
            if (json == null) {
                status = 404;
                json = "{\"status\": false, \"error\": {\"code\": 404, \"message\": \"No answer for "
                        + method + " " + path.replace("\"", "'") + "\"}}";
            }
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private String fromFolder(String method, String path) throws IOException {
        if (folder == null)
            return null;
        File file = find(new File(folder, method), path.isEmpty() ? new String[0] : path.split("/"), 0);
        return file == null ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static File find(File dir, String[] segments, int i) {
        if (!dir.isDirectory() || i >= segments.length)
            return null;
        boolean last = i == segments.length - 1;
        for (String name : new String[]{segments[i], "_"}) {
            if (last) {
                File f = new File(dir, name + ".json");
                if (f.isFile())
                    return f;
            } else {
                File found = find(new File(dir, name), segments, i + 1);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static String strip(String path) {
        if (path.startsWith(BASE_PATH))
            path = path.substring(BASE_PATH.length());
        while (path.startsWith("/"))
            path = path.substring(1);
        return path;
    }

    private static Map<String, String> headers(Headers headers) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> e : headers.entrySet())
            map.put(e.getKey(), String.join(",", e.getValue()));
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
