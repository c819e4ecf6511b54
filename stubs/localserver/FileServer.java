/*
 * Stand-in for the QiNiu upload and file server (none can be reached here): plain HTTP on this
 * machine. A multipart POST stores its "file" part under a new key and answers {"key": key}, when a
 * "token" part came with it; GET /<key> serves the stored bytes back.
 */
package localserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileServer {
    /** The stored files by key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    public FileServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            Map<String, byte[]> parts = parts(exchange.getRequestBody().readAllBytes(), boundary);
            if (!parts.containsKey("file") || !parts.containsKey("token")) {
                send(exchange, 400, new byte[0]);
                return;
            }
            String key = "voice/" + (files.size() + 1) + ".aac";
            files.put(key, parts.get("file"));
            JSONObject answer = new JSONObject();
            answer.put("key", key);
            send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
        send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
    }

    /** The parts of a multipart/form-data body, by their form names. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (next < 0) {
                break;
            }
            String part = new String(body, start, next - start, StandardCharsets.ISO_8859_1);
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd > 0 && nameAt > 0 && nameAt < headerEnd) {
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                // the part's bytes end before the CRLF that precedes the next delimiter
                parts.put(name, Arrays.copyOfRange(body, start + headerEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
