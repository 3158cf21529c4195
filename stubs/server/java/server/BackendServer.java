package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's backend, which cannot be had here. A small HTTP server on localhost
 * (port 8089 = AppConfig.SERVER_URL) that answers every request the app makes, computed from the
 * seed data of stubs/server/seed and from what the app sends, and serves the image and GIF files
 * at the paths the items carry. Each start works on a fresh copy of the seed folder, so uploads
 * never reach the seed.
 *
 * Run: mvn -q -B test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
 *      -Dexec.mainClass=server.BackendServer -Dexec.classpathScope=test [-Dexec.args=PORT]
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    /** The seed folder; relative paths are taken from the working directory (the project root). */
    public static final String SEED = System.getProperty("backend.seed", "stubs/server/seed");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Path dataDir;
    private final Store store;

    private BackendServer(int port, Path seed) throws IOException {
        dataDir = Files.createTempDirectory("backend-data");
        try (Stream<Path> files = Files.walk(seed)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = dataDir.resolve(seed.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to);
                }
            }
        }
        store = new Store(dataDir);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = any free port) with a fresh copy of the seed. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, Paths.get(SEED));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The root every API path and file path hangs off, e.g. http://localhost:8089/. */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(dataDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // the temporary copy is left behind
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on " + server.url() + " (data in " + server.dataDir + ")");
        Thread.currentThread().join();
    }

    // ---- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            Multipart multipart = null;
            if ("POST".equals(ex.getRequestMethod())) {
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                byte[] body = readAll(ex.getRequestBody());
                if (type.startsWith("multipart/form-data")) {
                    multipart = new Multipart(type, body);
                    params.putAll(multipart.fields);
                } else {
                    params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                }
            }
            String root = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            JsonElement answer = answer(path, params, multipart, root + path);
            if (answer != null) {
                send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, path);
            }
        } catch (Store.Refusal r) {
            JsonObject o = new JsonObject();
            o.addProperty("msg", r.getMessage());
            send(ex, 400, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer of an API path, or null when the path is no API (then it names a file). */
    private JsonElement answer(String path, Map<String, String> p, Multipart multipart, String self) {
        int page = 1;
        try {
            page = Integer.parseInt(p.getOrDefault("page", "1").trim());
        } catch (NumberFormatException ignored) {
            // page 1
        }
        String next = nextPageUrl(self, p, page);
        switch (path) {
            case "get_img_list":
                return Store.page(store.wallpapers(Store.inCategory(p.get("cat_id")), Store.RECENT), page, next);
            case "get_user_wallpaper":
                return Store.page(store.wallpapers(Store.byUser(p.get("user_id")), Store.RECENT), page, next);
            case "get_home_img_list":
                return Store.page(store.wallpapers(w -> true, Store.TRENDING), page, next);
            case "get_home_img_list_recent":
                return Store.page(store.wallpapers(w -> true, Store.RECENT), page, next);
            case "get_home_img_list_popular":
                return Store.page(store.wallpapers(w -> true, Store.POPULAR), page, next);
            case "get_image_by_color_id":
                return Store.page(store.wallpapers(Store.withColor(p.get("cc_id")), Store.RECENT), page, next);
            case "get_img_search":
                return Store.page(store.wallpapers(store.matching(p.getOrDefault("search_value", "")), Store.POPULAR), page, next);
            case "get_home_gif_List":
                return Store.page(store.gifs(Store.GIFS_RECENT), page, next);
            case "get_trending_gif_List":
                return Store.page(store.gifs(Store.GIFS_TRENDING), page, next);
            case "get_trending_user":
                return wrap(Store.page(store.trendingUsers(), page, next).get("items"));
            case "get_featured_img_cat":
                return wrap(store.categories(true));
            case "get_img_cat":
                return wrap(store.categories(false));
            case "get_color_details":
                return wrap(store.colors());
            case "get_All_notification":
                return wrap(store.notifications(self.substring(0, self.length() - path.length())));
            case "get_app_details":
                return wrap(one(store.appDetails()));
            case "get_user_profile":
                return wrap(store.profile(p.get("id")));
            case "post_user_status":
                return wrap(one(store.userStatus(p.getOrDefault("email", ""))));
            case "post_user_Social_Login":
                return wrap(one(store.socialLogin(p)));
            case "email_login":
                return wrap(one(store.signIn(p)));
            case "post_user_email_login":
                return wrap(one(store.signUp(p)));
            case "wallpaper_download_count":
                return wrap(store.countDownload(p.get("wallpaper_id")));
            case "image_upload":
            case "post_user_profile_update":
                Multipart.Part image = multipart == null ? null : multipart.files.get("image");
                try {
                    return wrap(one(path.equals("image_upload") ? store.upload(p, image) : store.updateProfile(p, image)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            default:
                return null;
        }
    }

    private static String nextPageUrl(String self, Map<String, String> p, int page) {
        StringBuilder url = new StringBuilder(self).append("?");
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("page")) {
                url.append(enc(e.getKey())).append('=').append(enc(e.getValue())).append('&');
            }
        }
        return url.append("page=").append(Math.max(page, 1) + 1).toString();
    }

    private static JsonObject wrap(JsonElement content) {
        JsonObject o = new JsonObject();
        o.add("video-status-image", content);
        return o;
    }

    private static JsonArray one(JsonObject item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path file = dataDir.resolve(path).normalize();
        if (path.isEmpty() || !file.startsWith(dataDir) || !Files.isRegularFile(file) || file.endsWith("data.json")) {
            JsonObject o = new JsonObject();
            o.addProperty("msg", "Not found: /" + path);
            send(ex, 404, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(dec(key), eq < 0 ? "" : dec(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
