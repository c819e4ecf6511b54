/*
 * Stand-in for the game's version-check server (none can be reached here): HTTPS on this machine.
 * GET /version answers its settings, the JSON that VersionCheck reads; any other path serves the
 * APK, only to a request that carries every header named in the settings' android_headers.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VersionCheckServer {
    /** buildCodeNowAndroid, buildCodeMinAndroid, buildCode_androidDownUrl, android_headers... */
    public final JSONObject settings;
    /** The query of every version request, oldest first. */
    public final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    private final byte[] apk;
    private final HttpsServer server;

    /** keyStore: a PKCS12 file with the server's key, under the password "changeit". */
    public VersionCheckServer(int port, File keyStore, JSONObject settings, byte[] apk) throws Exception {
        this.settings = settings;
        this.apk = apk;
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/version")) {
            queries.add(exchange.getRequestURI().getQuery());
            FileServer.send(exchange, 200, settings.toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject headers = JSON.parseObject(settings.getString("android_headers"));
        if (headers != null) {
            for (String name : headers.keySet()) {
                if (!headers.getString(name).equals(exchange.getRequestHeaders().getFirst(name))) {
                    FileServer.send(exchange, 403, new byte[0]);
                    return;
                }
            }
        }
        FileServer.send(exchange, 200, apk);
    }

    public void stop() {
        server.stop(0);
    }
}
