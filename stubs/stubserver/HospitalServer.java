/*
 * Stand-in for the hospital's web server: a small HTTP server on 127.0.0.1 (JDK httpserver only)
 * answering the SOAP 1.2 services /HospitalSvc.asmx and /ConsentSvc.asmx, the image upload
 * /fileUploadAll.aspx and the uploaded files under /DataTempImage/. Its data comes from the seed
 * file (system property stub.seed, default stubs/stubserver/seed.txt). Not the real service.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/** The hospital services' stand-in server. Start it with {@link #start(String)} or main. */
public final class HospitalServer {

    public static final String DEFAULT_URL = "http://127.0.0.1:8096/";
    private static final String SOAP_NS = "http://www.w3.org/2003/05/soap-envelope";
    private static final String SOAP_TYPE = "application/soap+xml; charset=utf-8";
    private static HospitalServer running;

    private final String url;
    private final HttpServer http;
    private final HospitalServices services;

    private HospitalServer(String url) throws IOException {
        URI uri = URI.create(url);
        String base = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        base = base.endsWith("/") ? base : base + "/";
        this.url = url;
        this.services = new HospitalServices(Paths.get(System.getProperty("stub.seed", "stubs/stubserver/seed.txt")));
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(base + "HospitalSvc.asmx", ex -> handle(ex, () -> soap(ex, true)));
        http.createContext(base + "ConsentSvc.asmx", ex -> handle(ex, () -> soap(ex, false)));
        http.createContext(base + "fileUploadAll.aspx", ex -> handle(ex, () -> upload(ex)));
        String images = base + "DataTempImage/";
        http.createContext(images, ex -> handle(ex, () -> image(ex, images)));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hospital-stub");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts the server for that URL (host 127.0.0.1, its port and path), once per JVM: later
     * calls return the running instance.
     */
    public static synchronized HospitalServer start(String url) {
        if (running == null) {
            try {
                running = new HospitalServer(url);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** Runs the server until the process ends; the optional argument is the URL. */
    public static void main(String[] args) {
        HospitalServer server = start(args.length > 0 ? args[0] : DEFAULT_URL);
        System.out.println("Hospital services stand-in listening on " + server.url);
    }

    private interface Handler {
        void run() throws Exception;
    }

    /** Runs a handler; anything it throws becomes a 500 reply. */
    private static void handle(HttpExchange ex, Handler handler) {
        try {
            handler.run();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, SOAP_TYPE, fault("soap:Receiver", String.valueOf(e)));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    /** A SOAP 1.2 call: the method is the body's first element, its children the parameters. */
    private void soap(HttpExchange ex, boolean hospital) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            reply(ex, 405, "text/plain; charset=utf-8", "POST a SOAP 1.2 envelope");
            return;
        }
        String method;
        Map<String, String> params = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler()); // reported as a fault, not on stderr
            Element envelope = builder.parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
                    .getDocumentElement();
            Element call = firstElement(firstElement(envelope, "Body"), null);
            method = call.getLocalName();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
        } catch (Exception e) {
            reply(ex, 500, SOAP_TYPE, fault("soap:Sender", "Not a SOAP 1.2 call: " + e.getMessage()));
            return;
        }
        String result = services.call(hospital, method, params);
        if (result == null) {
            reply(ex, 500, SOAP_TYPE, fault("soap:Sender", "Unknown method: " + method));
            return;
        }
        reply(ex, 200, SOAP_TYPE, envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method
                + "Result>" + result + "</" + method + "Result></" + method + "Response>"));
    }

    /** multipart/form-data with a text part fileName and a file part file: stores the bytes under fileName. */
    private void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!ex.getRequestMethod().equals("POST") || at < 0) {
            reply(ex, 400, "text/plain; charset=utf-8", "multipart/form-data POST expected");
            return;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String fileName = null;
        byte[] file = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past the delimiter's CRLF
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                if (headers.contains("name=\"fileName\"")) {
                    fileName = new String(content, StandardCharsets.UTF_8).trim();
                } else if (headers.contains("name=\"file\"")) {
                    file = content;
                }
            }
            start = next;
        }
        if (fileName == null || fileName.isEmpty() || file == null) {
            reply(ex, 400, "text/plain; charset=utf-8", "fileName and file parts expected");
            return;
        }
        services.files.put(fileName, file);
        reply(ex, 200, "text/plain; charset=utf-8", "OK");
    }

    /** GET DataTempImage/&lt;fileName&gt;: an uploaded file, 404 when there is none. */
    private void image(HttpExchange ex, String prefix) throws IOException {
        String name = ex.getRequestURI().getPath().substring(prefix.length());
        byte[] bytes = services.files.get(name);
        if (bytes == null) {
            reply(ex, 404, "text/plain; charset=utf-8", "No such file: " + name);
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        reply(ex, 200, type, bytes);
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String fault(String code, String reason) {
        return envelope("<soap:Fault><soap:Code><soap:Value>" + code + "</soap:Value></soap:Code><soap:Reason>"
                + "<soap:Text xml:lang=\"en\">" + HospitalServices.esc(reason) + "</soap:Text></soap:Reason></soap:Fault>");
    }

    /** The first child element (with that local name, when given); IllegalArgumentException when none. */
    private static Element firstElement(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no " + (localName == null ? "method" : localName) + " element");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
