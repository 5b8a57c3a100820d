// Stand-in for the MDM server's agent download (GET /all/files/androidDownloadAgent.do).
/*
 * A small HTTP server on 127.0.0.1 (JDK httpserver only), not the real MDM server: it answers
 * GET /all/files/androidDownloadAgent.do with the agent's APK file (system property mguard.agent.apk,
 * default stubs/mguardagent/mGuardAgent.apk) and 404 for any other path.
 * Run: java -cp target/classes mguardagent.AgentDownloadServer [http://127.0.0.1:8162]
 */
package mguardagent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The MDM server's agent download. Start it with {@link #start(String)} or main. */
public final class AgentDownloadServer {
    public static final String DEFAULT_URL = "http://127.0.0.1:8162";
    public static final String PATH = "/all/files/androidDownloadAgent.do";

    private final HttpServer http;
    private final Path apk = Paths.get(System.getProperty("mguard.agent.apk", "stubs/mguardagent/mGuardAgent.apk"));

    private AgentDownloadServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 at the URL's port (the URL is the SDK's server URL). */
    public static AgentDownloadServer start(String url) throws IOException {
        return new AgentDownloadServer(URI.create(url).getPort());
    }

    /** The file it serves. */
    public Path file() {
        return apk;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        boolean found = "GET".equals(ex.getRequestMethod()) && PATH.equals(ex.getRequestURI().getPath());
        byte[] body = found ? Files.readAllBytes(apk) : ("not found: " + ex.getRequestURI().getPath()).getBytes();
        ex.getResponseHeaders().set("Content-Type", found ? "application/vnd.android.package-archive" : "text/plain");
        ex.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : DEFAULT_URL;
        start(url);
        System.out.println("MDM agent download stand-in: " + url + PATH);
    }
}
