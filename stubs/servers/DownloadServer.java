package servers;

import com.lzy.okgo.request.GetRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stands for the servers the app downloads from (downloads.example, cdn.example, assets.example)
 * and for the Pixabay search API: a local HTTP server on the loopback address. It serves
 * ROOT/host/path from the folders in {@link #roots} (first match wins): a file as it is (in .json
 * and .txt files, https://host links to a served host point back here); for path.zip with no
 * such file but a folder path/, a zip of that folder built on the fly (entries start with the
 * folder's name); for pixabay.com/api/?q=words, the images in ROOT/pixabay.com/images whose file
 * name holds every word, as Pixabay-style JSON hits.
 */
public final class DownloadServer {
    public static final List<File> roots = new CopyOnWriteArrayList<>(Arrays.asList(new File("stubs/data")));
    private static HttpServer server;
    private static String base;

    /** Starts the server once, points {@link GetRequest#SERVER} at it and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
            server.createContext("/", DownloadServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "download-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = "http://localhost:" + server.getAddress().getPort();
        }
        System.setProperty(GetRequest.SERVER, base);
        return base;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = null;
        try {
            if (path.contains("..")) {
                body = null;
            } else if (path.equals("/pixabay.com/api/")) {
                body = search(query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
            } else if (find(path).isFile()) {
                body = Files.readAllBytes(find(path).toPath());
                if (path.endsWith(".json") || path.endsWith(".txt")) {
                    body = pointHere(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.endsWith(".zip") && find(path.substring(0, path.length() - 4)).isDirectory()) {
                body = zip(find(path.substring(0, path.length() - 4)).toPath());
            }
        } catch (Exception e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static File find(String path) {
        for (File root : roots) {
            File f = new File(root, path);
            if (f.exists()) {
                return f;
            }
        }
        return new File(roots.get(roots.size() - 1), path);
    }

    /** https://host → this server, for every host it serves. */
    private static String pointHere(String text) {
        Matcher m = Pattern.compile("https?://([\\w.-]+)").matcher(text);
        return m.replaceAll(r -> Matcher.quoteReplacement(
                find("/" + r.group(1)).isDirectory() ? base + "/" + r.group(1) : r.group()));
    }

    private static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
             Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk.sorted()::iterator) {
                String name = dir.getParent().relativize(p).toString().replace(File.separatorChar, '/');
                zip.putNextEntry(new java.util.zip.ZipEntry(Files.isDirectory(p) ? name + "/" : name));
                if (!Files.isDirectory(p)) {
                    Files.copy(p, zip);
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Pixabay-style answer: total, totalHits, hits[{id, tags, previewURL, webformatURL, largeImageURL}]. */
    private static String search(String query) throws Exception {
        String q = "";
        int perPage = 20;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("q")) q = URLDecoder.decode(kv[1], "UTF-8").toLowerCase(Locale.ROOT);
            if (kv.length == 2 && kv[0].equals("per_page")) perPage = Integer.parseInt(kv[1]);
        }
        List<String> hits = new ArrayList<>();
        int total = 0;
        String[] names = find("/pixabay.com/images").list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                String lower = name.toLowerCase(Locale.ROOT);
                boolean match = !q.trim().isEmpty();
                for (String word : q.trim().split("\\s+")) match &= lower.contains(word);
                total += match ? 1 : 0;
                if (match && hits.size() < perPage) {
                    String url = JSONObject.quote(base + "/pixabay.com/images/" + name.replace(" ", "%20"));
                    hits.add("{\"id\":" + (hits.size() + 1) + ",\"tags\":" + JSONObject.quote(name.replaceAll("\\.\\w+$", "").replaceAll("[-_ ]+", ", "))
                            + ",\"previewURL\":" + url + ",\"webformatURL\":" + url + ",\"largeImageURL\":" + url + "}");
                }
            }
        }
        return "{\"total\":" + total + ",\"totalHits\":" + total + ",\"hits\":[" + String.join(",", hits) + "]}";
    }
}
