package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend hosts (www.arserver.example, api.server.example, ... and
 * https://pay.example; stubs/hosts maps them all to 127.0.0.1): answers
 * /ARShowServer1.0/&lt;name&gt;.do and /ARShowAnalysis/footprint_add.do from the store seeded by
 * seed.json (see Endpoints), and serves the files its data names: /files/img (PNG placeholders),
 * /files/res (AR resource zips), /files/bin (Unity bin packages), /files/apk, /files/video,
 * /files/upload (pictures the app uploaded) and /pages (small web pages).
 * <p>
 * Wire format read here (the app's ParameterUtils writes it): every request field is a query or
 * urlencoded form parameter named after the request bean's Java field, lists as repeated keys,
 * a list of beans as the JSON text of the field "biz". A JSON body, or a "pdata"/"padata" field
 * holding a bean, [bean] or an envelope {.., "biz":[bean]}, is read as well.
 * <p>
 * Start: stubs/server/run.sh, or BackendServer.start(port) / stop() from a test. Seeded accounts:
 * 13800138001 / 123456 and 13900139002 / abc123.
 */
public class BackendServer {

    private static HttpServer http;
    private static HttpsServer https;
    private static Store store;
    static String base;
    /** the bytes of the bodies sent so far: what the app has received (the device's traffic counters read it) */
    public static final java.util.concurrent.atomic.AtomicLong sent = new java.util.concurrent.atomic.AtomicLong();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    /** HTTP on port; port 80 also opens HTTPS on 443 for pay.example */
    public static void start(int port) throws IOException {
        start(port, port == 80 ? 443 : -1);
    }

    public static synchronized void start(int port, int httpsPort) throws IOException {
        stop();
        base = "http://www.arserver.example" + (port == 80 ? "" : ":" + port);
        store = new Store(Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json")), base);
        Endpoints.init(store, base);
        // listen where the hosts file points the app's hosts (127.0.0.1 unless another file is given)
        InetAddress address;
        try {
            address = InetAddress.getByName("www.arserver.example");
        } catch (IOException e) {
            address = null;
        }
        http = HttpServer.create(new InetSocketAddress(address, port), 0);
        http.createContext("/", BackendServer::handle);
        // a slow resource download doesn't hold up the other requests
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        if (httpsPort > 0) {
            https = HttpsServer.create(new InetSocketAddress(address, httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", BackendServer::handle);
            https.start();
        }
        log("backend stand-in listening on " + port + (httpsPort > 0 ? " and " + httpsPort + " (https)" : "") + ", files at " + base);
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    /** the live store, for tests */
    public static Store store() {
        return store;
    }

    /** the SMS validate code last "sent" to phone, or null */
    public static String validateCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** the self-signed certificate for pay.example (test data: stubs/server/pay.p12) */
    private static SSLContext sslContext() throws IOException {
        char[] password = System.getProperty("backend.keystorePassword", "arshow-test").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/server/pay.p12"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.endsWith(".do")) {
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 3);
                Req req = new Req(ex);
                JsonObject answer;
                synchronized (store) {
                    answer = Endpoints.call(name, req);
                }
                log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + req + " -> sts "
                        + answer.get("sts") + " " + answer.get("rmk").getAsString());
                send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = file(path);
                String range = ex.getRequestHeaders().getFirst("Range");
                if (file != null && range != null && range.matches("bytes=\\d+-")) {
                    // a download that resumes gets the rest of the file
                    int from = Math.min(file.length, Integer.parseInt(range.substring(6, range.length() - 1)));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                    file = java.util.Arrays.copyOfRange(file, from, file.length);
                    send(ex, 206, type(path), file, path.startsWith("/files/res/"));
                } else {
                    send(ex, file == null ? 404 : 200, type(path), file == null ? new byte[0] : file, path.startsWith("/files/res/"));
                }
            }
        } catch (Exception e) {
            if (e instanceof IOException && !path.endsWith(".do")) {
                // the app stopped a download (paused it) and closed the connection
                log("GET " + path + " stopped by the app: " + e.getMessage());
                ex.close();
                return;
            }
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8",
                    Endpoints.fail(1, "服务器出错").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        send(ex, code, type, body, false);
    }

    /** slow: at 40 KB/s, as a resource zip comes over a slow network (a user can pause it in the 3 seconds it takes) */
    private static void send(HttpExchange ex, int code, String type, byte[] body, boolean slow) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; !head && i < body.length; i += 8 * 1024) {
                int chunk = Math.min(8 * 1024, body.length - i);
                out.write(body, i, chunk);
                sent.addAndGet(chunk);
                if (slow) {
                    out.flush();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---------------------------------------------------------------- files

    private static String type(String path) {
        String p = path.replaceFirst("@[^/]*$", "");
        return p.endsWith(".png") || p.endsWith(".jpg") ? "image/png" : p.endsWith(".html") ? "text/html;charset=UTF-8"
                : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
    }

    /** the bytes of a served file, null when there is none; a trailing "@70p" style size suffix is ignored */
    static byte[] file(String path) throws IOException {
        path = path.replaceFirst("@[^/]*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        if (path.startsWith("/files/upload/")) {
            return store.uploads.get(name);
        } else if (name.endsWith(".png") || name.endsWith(".jpg")) {
            return png(stem);
        } else if (path.startsWith("/files/res/") && name.endsWith(".zip")) {
            // the scene data: 128 KB that follow the name, so a download takes a moment
            byte[] data = new byte[128 * 1024];
            new java.util.Random(stem.hashCode()).nextBytes(data);
            return zip(stem, stem + "/config.xml",
                    ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config><name>" + stem + "</name><version>130</version></config>\n").getBytes(StandardCharsets.UTF_8),
                    stem + "/" + stem, data);
        } else if (path.startsWith("/files/bin/")) {
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < 64; i++) {
                data.append("ARSHOW-BIN ").append(stem).append(' ').append(i).append('\n');
            }
            return data.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/apk/")) {
            return zip(stem, "README.txt", "APK placeholder " + stem + " (backend stand-in)\n");
        } else if (name.endsWith(".mp4") || name.endsWith(".flv")) {
            return ("video placeholder " + stem).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/pages/")) {
            String html = Endpoints.page(stem);
            return html == null ? null : html.getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** a zip of name/content pairs (text or bytes) with fixed entry times, so the same name gives the same bytes */
    private static byte[] zip(String stem, Object... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                ZipEntry entry = new ZipEntry((String) entries[i]);
                entry.setTime(1488326400000L);
                zip.putNextEntry(entry);
                zip.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1]
                        : ((String) entries[i + 1]).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** a 48x48 two-tone PNG whose colour follows the name */
    private static byte[] png(String name) throws IOException {
        int size = 48;
        int rgb = name.hashCode() & 0x7F7F7F | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int c = y < size * 2 / 3 ? rgb : rgb | 0x808080;
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- requests

    /** the fields of one request: query string, urlencoded form or JSON body, and pdata envelopes */
    public static class Req {
        final Map<String, List<String>> fields = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{") || body.startsWith("[")) {
                json(JsonParser.parseString(body));
            } else {
                form(body);
            }
            for (String envelope : new String[]{"pdata", "padata"}) {
                List<String> value = fields.remove(envelope);
                if (value != null && !value.get(0).isEmpty()) {
                    json(JsonParser.parseString(value.get(0)));
                }
            }
        }

        /** for tests: a request made of name/value pairs */
        public Req(String... pairs) {
            for (int i = 0; i < pairs.length; i += 2) {
                put(pairs[i], pairs[i + 1]);
            }
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void json(JsonElement e) {
            if (e.isJsonArray()) {
                put("biz", e.toString());
                if (e.getAsJsonArray().size() > 0 && e.getAsJsonArray().get(0).isJsonObject()) {
                    json(e.getAsJsonArray().get(0));
                }
            } else if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    if ("biz".equals(f.getKey()) && f.getValue().isJsonArray()) {
                        json(f.getValue());
                    } else if (f.getValue().isJsonArray()) {
                        for (JsonElement item : f.getValue().getAsJsonArray()) {
                            put(f.getKey(), item.isJsonPrimitive() ? item.getAsString() : item.toString());
                        }
                    } else if (!f.getValue().isJsonNull()) {
                        put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                    }
                }
            }
        }

        private void put(String key, String value) {
            fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        /** the first value of a field, "" when absent */
        public String s(String key) {
            List<String> values = fields.get(key);
            return values == null || values.isEmpty() || values.get(0) == null ? "" : values.get(0).trim();
        }

        public List<String> all(String key) {
            return fields.getOrDefault(key, new ArrayList<>());
        }

        public int i(String key, int def) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** the first non-empty of the named fields */
        public String any(String... keys) {
            for (String key : keys) {
                if (!s(key).isEmpty()) {
                    return s(key);
                }
            }
            return "";
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, List<String>> f : fields.entrySet()) {
                for (String v : f.getValue()) {
                    text.append(text.length() == 0 ? "" : "&").append(f.getKey()).append('=')
                            .append(v.length() > 40 ? v.substring(0, 40) + "...(" + v.length() + ")" : v);
                }
            }
            return "{" + text + "}";
        }
    }
}
