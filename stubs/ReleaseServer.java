import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the release API the updater asks (pref_update_url): any path but /download/
 * answers the latest release as JSON (tag_name v{version}, one asset: the given .apk, with a
 * browser_download_url back at this server); /download/{name} serves the file.
 *
 * Run: java stubs/ReleaseServer.java 1.0.1 app.apk 8090
 * and set Settings > System > Update URL to http://127.0.0.1:8090/releases/latest
 */
public class ReleaseServer {
    public static void main(String[] args) throws Exception {
        String version = args[0];
        Path apk = Path.of(args[1]);
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8090;
        String name = apk.getFileName().toString();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            if (exchange.getRequestURI().getPath().equals("/download/" + name)) {
                body = Files.readAllBytes(apk);
                exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            } else {
                String url = "http://127.0.0.1:" + port + "/download/" + name;
                body = ("{\"tag_name\":\"v" + version + "\",\"assets\":[{\"name\":\"" + name
                        + "\",\"browser_download_url\":\"" + url + "\"}]}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Release server for v" + version + " (" + name + ") on port " + port);
    }
}
