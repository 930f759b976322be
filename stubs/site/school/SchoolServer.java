/*
 * Stand-in for the school's mobile site (SchoolUrl.SCHOOL_URL), for tests and tries on this
 * machine: an HTTP server on 127.0.0.1 that serves the files of a web root (404 when absent) and
 * takes the profile photo posted to m/profile_upload.php, storing its file part "uploaded_file" as
 * m/profile/<mbno>.jpg (400 when there is none).
 * By hand: java stubs/site/school/SchoolServer.java WEBROOT PORT
 */
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

public class SchoolServer {
    private final Path root;
    private final HttpServer server;

    public SchoolServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = root.resolve(path.substring(1)).normalize();
        byte[] reply = new byte[0];
        int code = 404;
        if (path.endsWith("/profile_upload.php") && "POST".equals(exchange.getRequestMethod())) {
            code = upload(exchange) ? 200 : 400;
        } else if (file.startsWith(root) && Files.isRegularFile(file)) {
            reply = Files.readAllBytes(file);
            code = 200;
        }
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /** Parses the multipart/form-data body, byte for byte, and stores its file part. */
    private boolean upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        String mbno = null;
        String photo = null;
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            if (head.contains("name=\"mbno\"")) {
                mbno = value;
            } else if (head.contains("name=\"uploaded_file\"")) {
                photo = value;
            }
        }
        if (mbno == null || photo == null) {
            return false;
        }
        Path dir = Files.createDirectories(root.resolve("m/profile"));
        Files.write(dir.resolve(mbno + ".jpg"), photo.getBytes(ISO_8859_1));
        return true;
    }

    public static void main(String[] args) throws IOException {
        new SchoolServer(Paths.get(args[0]), Integer.parseInt(args[1]));
    }
}
