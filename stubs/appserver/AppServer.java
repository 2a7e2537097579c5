// Stand-in for the maker's app server (stubs/): it serves the "more apps" list of an app id,
// GET <base>/splash_16/<appId>, and the app icons, GET <base>/images/<file>, from the files of a
// data folder (stubs/appserver/data: splash_16/<appId>.json and images/). Anything else is 404.
// Run: java stubs/appserver/AppServer.java [port] [data folder]; the app reaches it through the
// system property clockmaster.appserver=http://127.0.0.1:<port>/.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppServer implements HttpHandler {
    private final File dataDir;
    private final HttpServer server;

    public AppServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The base URL that the app's setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = null;
        String type = "application/json";
        if ("GET".equals(exchange.getRequestMethod())) {
            if (path.matches("/splash_16/[A-Za-z0-9._-]+")) {
                file = new File(dataDir, path.substring(1) + ".json");
            } else if (path.matches("/images/[A-Za-z0-9._-]+")) {
                file = new File(dataDir, path.substring(1));
                type = "image/png";
            }
        }
        byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (body == null) {
            body = "{\"error\":\"not found\"}".getBytes("UTF-8");
            type = "application/json";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(file != null && file.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/appserver/data");
        AppServer appServer = new AppServer(port, data);
        System.out.println("App server stand-in at " + appServer.baseUrl() + " serving " + data);
    }
}
