// Stand-in for the app's backend web server (listings.example, api.example, tvguide.example, schedules.example, ...),
// which can't be had: plain JDK HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443. stubs/hosts routes the host names here.
//   java -cp <classes> backend.Backend [seed.json]    runs until killed
//   Backend.start() / Backend.stop()                   for tests, in the same JVM
// System properties: backend.seed (default stubs/server/seed.json), backend.keystore (default: server.jks beside
// javax.net.ssl.trustStore, else target/tls/server.jks; password "changeit"), backend.version and
// backend.updateMandatory (read at each request: override the seed's latest version and app_config flag), backend.log.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    // The running server is known by this thread's name, so that a copy of this class loaded again
    // (Robolectric's sandbox class loader) sees it too; interrupting the thread stops the server.
    private static final String KEEPER = "backend-stand-in";
    private static byte[] blank;

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("backend.seed", args[0]);
        start();
        System.out.println("backend: answering on 127.0.0.1:80 and :443");
        keeper().join();
    }

    /** Starts the server unless it already runs in this JVM. */
    public static synchronized void start() {
        if (keeper() != null) return;
        try {
            Map<String, Object> seed = cast(Json.parse(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"))), UTF_8)));
            Api api = new Api(seed);
            SSLContext tls = tls();
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-worker");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            } catch (IOException e) {
                http.stop(0);
                throw e;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", ex -> handle(api, ex));
                s.setExecutor(pool);
                s.start();
            }
            Thread keeper = new Thread(() -> {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    http.stop(0);
                    https.stop(0);
                    pool.shutdownNow();
                }
            }, KEEPER);
            keeper.setDaemon(true);
            keeper.start();
        } catch (Exception e) {
            throw new IllegalStateException("the backend stand-in did not start", e);
        }
    }

    /** Stops the server (whichever copy of this class started it); the ports are free when this returns. */
    public static synchronized void stop() {
        Thread keeper = keeper();
        if (keeper == null) return;
        keeper.interrupt();
        try {
            keeper.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Thread keeper() {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals(KEEPER) && t.isAlive()) return t;
        return null;
    }

    private static SSLContext tls() throws Exception {
        String trust = System.getProperty("javax.net.ssl.trustStore");
        String path = System.getProperty("backend.keystore",
                trust != null ? new File(new File(trust).getAbsoluteFile().getParentFile(), "server.jks").getPath() : "target/tls/server.jks");
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance(new File(path), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        // Under Robolectric, Android's TLS provider (Conscrypt) comes first in the JVM and the JDK's own TLS no longer
        // sets itself up: the server then takes Conscrypt's; else the JDK's, set up at once, before Robolectric's comes.
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        context.createSSLEngine();
        return context;
    }

    private static void handle(Api api, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Map<String, String> q = params(ex);
            if (Boolean.getBoolean("backend.log")) System.out.println("backend: " + ex.getRequestMethod() + " " + (ex instanceof HttpsExchange ? "https://" : "http://") + host + path + " " + q);
            if (path.matches("(?i).+\\.(png|jpe?g|gif)")) {
                send(ex, 200, "image/png", blank());
            } else if (path.equals("/tvg_ssl/payment")) { // the card payment page: never paid
                ex.getResponseHeaders().set("Location", "http://" + host + "/tvg_ssl/schedule/fail");
                send(ex, 302, "text/html; charset=utf-8", new byte[0]);
            } else if (path.equals("/") || path.startsWith("/tvg_ssl/schedule/")) { // web pages the app opens
                send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + host + path + "</body></html>").getBytes(UTF_8));
            } else {
                Map<String, Object> answer = api.answer(path, q);
                if (answer == null) send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(UTF_8));
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
    }

    /** The query string's and the form body's fields, decoded in the body's charset (ISO-8859-1 when it names none). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.toLowerCase().indexOf("charset=");
        Charset charset = at < 0 ? ISO_8859_1 : Charset.forName(type.substring(at + 8).split(";")[0].replace("\"", "").trim());
        Map<String, String> q = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        for (String fields : new String[] {ex.getRequestURI().getRawQuery(), body}) {
            if (fields == null) continue;
            for (String field : fields.split("&")) {
                if (field.isEmpty()) continue;
                int eq = field.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? field : field.substring(0, eq), charset),
                        eq < 0 ? "" : URLDecoder.decode(field.substring(eq + 1), charset));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The placeholder every image URL gets: a blank light grey PNG. */
    private static synchronized byte[] blank() throws IOException {
        if (blank == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, 0xEEEEEE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            blank = out.toByteArray();
        }
        return blank;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }
}
