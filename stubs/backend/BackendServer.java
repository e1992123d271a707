/*
 * Stand-in for the app's back-end: the server that ApiClient talks to. It answers
 * POST <base>/<proc_name> with form-urlencoded, multipart/form-data or query parameters and replies
 * {"resultItem":{"result":"Y"|"N","message":"..."},"arrayItem":...}. Reads and writes go to an
 * in-memory Store loaded from a sample-data file; uploaded files are kept in a temp folder and
 * served back by GET <base>/files/<name> (and <base>/uploads/<folder>/<name>, where the app looks for
 * stored photos). Listens on 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public class BackendServer {

    /** One procedure: reads the request, works on the store, returns the reply. */
    interface Procedure {
        Reply run(Request request);
    }

    /** The reply envelope: result "Y"/"N", a message that is never null, and arrayItem. */
    record Reply(boolean ok, String message, JsonElement arrayItem) {
        static Reply ok(String message, JsonElement item) { return new Reply(true, message, item); }
        static Reply fail(String message, JsonElement item) { return new Reply(false, message, item); }
    }

    /** Parameters of one call (missing and "" are the same) and the files it uploaded. */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        final List<JsonObject> files = new ArrayList<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path fileDir;
    private final AtomicInteger fileCount = new AtomicInteger();
    final Store store;
    final Map<String, Procedure> procedures = new HashMap<>();

    private BackendServer(int port, File dataFile) throws IOException {
        store = new Store(dataFile);
        fileDir = Files.createTempDirectory("backend-files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        Procedures.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the data of dataFile. */
    public static BackendServer start(int port, File dataFile) {
        try {
            BackendServer b = new BackendServer(port, dataFile);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend server could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (Stream<Path> s = Files.walk(fileDir)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** Args: [port] [data file]; defaults 8090 and stubs/backend/sample-data.json. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/sample-data.json");
        BackendServer b = start(port, data);
        System.out.println(b.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/uploads/")) {
                serveFile(ex, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            Reply reply;
            try {
                reply = call(ex, path.substring(path.lastIndexOf('/') + 1));
            } catch (RuntimeException e) {
                reply = Reply.fail("서버 오류: " + e, new JsonArray());
            }
            JsonObject result = new JsonObject();
            result.addProperty("result", reply.ok() ? "Y" : "N");
            result.addProperty("message", reply.message() == null ? "" : reply.message());
            JsonObject out = new JsonObject();
            out.add("resultItem", result);
            out.add("arrayItem", reply.arrayItem() == null ? new JsonArray() : reply.arrayItem());
            send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads the parameters (query, then form or multipart body) and runs the named procedure. */
    private Reply call(HttpExchange ex, String name) throws IOException {
        Request req = new Request();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, req);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
        }
        Procedure p = procedures.get(name);
        if (p == null) return Reply.fail("알 수 없는 요청입니다: " + name, new JsonArray());
        synchronized (store) {
            return p.run(req);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = fileDir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !f.startsWith(fileDir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);  // fixed length: Content-Length is set
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    /** Text parts become parameters; every part with a filename (any field name) is stored. */
    private void parseMultipart(byte[] body, String contentType, Request req) throws IOException {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;  // closing delimiter
            start += 2;  // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4, dataEnd = Math.max(dataStart, next - 2);  // CRLF before the delimiter
            String field = headerParam(headers, "name"), fileName = headerParam(headers, "filename");
            if (fileName != null) {
                if (fileName.isEmpty() && dataEnd == dataStart) { pos = next; continue; }  // no file chosen
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                req.files.add(storeFile(field, fileName, data));
            } else if (field != null) {
                req.params.put(field, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded file under a generated name; returns its record with an absolute url. */
    JsonObject storeFile(String field, String originalName, byte[] data) throws IOException {
        String ext = "";
        int dot = originalName.lastIndexOf('.');
        if (dot >= 0 && originalName.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) ext = originalName.substring(dot).toLowerCase();
        String name = "upload_" + System.currentTimeMillis() + "_" + fileCount.incrementAndGet() + ext;
        Files.write(fileDir.resolve(name), data);
        JsonObject f = new JsonObject();
        f.addProperty("field", field);
        f.addProperty("pfi_originname", originalName);
        f.addProperty("pfi_filename", name);
        f.addProperty("pfi_filesize", String.valueOf(data.length));
        f.addProperty("pfi_filesize_mb", data.length / 1048576f);
        f.addProperty("pfi_type", ext.replace(".", ""));
        f.addProperty("pfi_is_image", ext.matches("\\.(jpg|jpeg|png|gif|webp|bmp)") ? "1" : "0");
        f.addProperty("url", baseUrl() + "files/" + name);
        return f;
    }
}
