/*
 * Stand-in backend server (test tool, not part of the app). It replaces the app's real backend,
 * which can't be had: the platform service (login, company structure, workers, materials; the
 * https://platform.example:10099 host), the repair service (order pools, accepted orders,
 * feedback, personal lists; the *.example:8606 hosts) and the NC materiel service
 * (http://203.0.113.10:15000/S-NC). It listens on loopback, keeps its data in memory, seeded from
 * stubs/server/seed.json (a fresh copy per start), and answers in the envelope that hplib's
 * NetworkClient reads. Requests are routed by the URI's path only, so absolute-form requests sent
 * through it as a proxy work too.
 *
 *   mvn -q -B test-compile exec:java -Dexec.mainClass=standin.server.StubServer -Dexec.args=8606
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String SEED = "stubs/server/seed.json";

    interface Handler {
        JsonElement handle(Req req);
    }

    /** A request's parameters (query, form or multipart text parts), files, headers and body. */
    static class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, List<Upload>> files = new LinkedHashMap<>();
        Map<String, List<String>> headers;
        String body = "";

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        List<Upload> files(String name) {
            List<Upload> v = files.get(name);
            return v == null ? new ArrayList<Upload>() : v;
        }

        void add(String name, String value) {
            List<String> v = params.get(name);
            if (v == null) {
                params.put(name, v = new ArrayList<>());
            }
            v.add(value);
        }
    }

    static class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private StubServer(int port) throws IOException {
        store = new Store(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(SEED)),
                StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.createContext("/", this::serve);
        new PlatformApi(this);
        new OrderApi(this);
        new PersonalApi(this);
        new NcApi(this);
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8606);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort());
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    synchronized String saveFile(Upload upload) {
        String name = (files.size() + 1) + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, upload.bytes);
        return "http://127.0.0.1:" + getPort() + "/files/" + name;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("msg", "执行成功");
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type = "application/json; charset=utf-8";
            int status = 200;
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path.substring(7));
                }
                out = bytes == null ? new byte[0] : bytes;
                status = bytes == null ? 404 : 200;
                type = path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".png") ? "image/png"
                        : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            } else {
                Handler handler = routes.get(path);
                JsonElement answer;
                if (handler == null) {
                    status = 404;
                    answer = fail("no such endpoint: " + path);
                } else {
                    Req req = parse(ex);
                    synchronized (store) {
                        answer = handler.handle(req);
                    }
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] out = fail("server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            req.headers.put(h.getKey().toLowerCase(), h.getValue());
        }
        form(req, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = req.header("content-type").toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            multipart(req, body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else {
            req.body = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")
                    || (!type.contains("json") && req.body.contains("=") && !req.body.trim().startsWith("["))) {
                form(req, req.body);
            }
        }
        return req;
    }

    private static void form(Req req, String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a filename become files. */
    private static void multipart(Req req, byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    List<Upload> list = req.files.get(name);
                    if (list == null) {
                        req.files.put(name, list = new ArrayList<>());
                    }
                    list.add(new Upload(fileName.isEmpty() ? name : fileName, data));
                } else {
                    req.add(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }
}
