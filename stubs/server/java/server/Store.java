/*
 * Loads data.json under the given folder once, with Gson, and answers from that in-memory Data:
 * list methods filter and sort records into JSON objects, and the static page method then cuts one
 * page of ten from such a list. The account, upload and download methods change the same in-memory
 * records and signal a turned-down request by throwing Refusal. Uploaded images are written as
 * files under the folder, but nothing in this class writes data.json back. The list, account and
 * upload methods are synchronized on the store, so callers on several threads work on one shared
 * Data.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend, which cannot be had here: the data (loaded from a copy of
 * stubs/server/seed) and the rules behind every answer. Field names follow the JSON the app reads.
 */
final class Store {

    static final int PAGE_SIZE = 10;

    /** A request the server turns down: HTTP 400 with {"msg": message}. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    static final class User {
        int id, login_type, status;
        String name, email, password_sha256, phone, device_id, image;
    }

    static final class Category {
        int cid;
        String category_name, cat_image;
        boolean featured;
    }

    static final class Color {
        int cc_id, cc_status;
        String cc_name, cc_image;
    }

    static final class Wallpaper {
        int id, cat_id, user_id, downloads;
        String title, description, image, created;
        List<Integer> colors = new ArrayList<>();
    }

    static final class Gif {
        int id, downloads;
        String title, image, created;
    }

    static final class Notification {
        int id;
        String date, msg, image, url;
    }

    static final class Data {
        Map<String, String> app;
        List<User> users = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Color> colors = new ArrayList<>();
        List<Wallpaper> wallpapers = new ArrayList<>();
        List<Gif> gifs = new ArrayList<>();
        List<Notification> notifications = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Path dir;
    private final Data data;

    Store(Path dir) throws IOException {
        this.dir = dir;
        try (Reader in = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
    }

    // ---- wallpaper and GIF lists (Retrofit: {"total", "per_page", "page", "next_page_url", "items"})

    synchronized List<JsonObject> wallpapers(Predicate<Wallpaper> filter, Comparator<Wallpaper> order) {
        List<Wallpaper> found = new ArrayList<>();
        for (Wallpaper w : data.wallpapers) {
            if (filter.test(w)) {
                found.add(w);
            }
        }
        found.sort(order);
        List<JsonObject> out = new ArrayList<>();
        for (Wallpaper w : found) {
            JsonObject o = new JsonObject();
            o.addProperty("id", w.id);
            o.addProperty("title", w.title);
            o.addProperty("description", w.description);
            o.addProperty("image", w.image);
            o.addProperty("cat_id", w.cat_id);
            Category c = category(w.cat_id);
            o.addProperty("category_name", c == null ? "" : c.category_name);
            o.add("colors", gson.toJsonTree(w.colors));
            o.addProperty("user_id", String.valueOf(w.user_id));
            User u = user(w.user_id);
            o.addProperty("artist_name", u == null ? "" : u.name);
            o.addProperty("downloads", w.downloads);
            o.addProperty("created", w.created);
            out.add(o);
        }
        return out;
    }

    synchronized List<JsonObject> gifs(Comparator<Gif> order) {
        List<Gif> found = new ArrayList<>(data.gifs);
        found.sort(order);
        List<JsonObject> out = new ArrayList<>();
        for (Gif g : found) {
            out.add(gson.toJsonTree(g).getAsJsonObject());
        }
        return out;
    }

    /** One page of a list; pages count from 1 and a page past the end is empty. */
    static JsonObject page(List<JsonObject> all, int page, String nextPageUrl) {
        int from = Math.min((Math.max(page, 1) - 1) * PAGE_SIZE, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        JsonArray items = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            items.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", all.size());
        answer.addProperty("per_page", PAGE_SIZE);
        answer.addProperty("page", Math.max(page, 1));
        answer.addProperty("next_page_url", to < all.size() ? nextPageUrl : null);
        answer.add("items", items);
        return answer;
    }

    static Predicate<Wallpaper> inCategory(String cid) {
        return w -> String.valueOf(w.cat_id).equals(cid);
    }

    static Predicate<Wallpaper> byUser(String userId) {
        return w -> String.valueOf(w.user_id).equals(userId);
    }

    static Predicate<Wallpaper> withColor(String ccId) {
        return w -> w.colors.stream().anyMatch(c -> String.valueOf(c).equals(ccId));
    }

    /** Every word of the search must appear in the title, description or category name. */
    Predicate<Wallpaper> matching(String search) {
        String[] words = search.trim().toLowerCase().split("\\s+");
        return w -> {
            Category c = category(w.cat_id);
            String text = (w.title + " " + w.description + " " + (c == null ? "" : c.category_name)).toLowerCase();
            for (String word : words) {
                if (!text.contains(word)) {
                    return false;
                }
            }
            return !search.trim().isEmpty();
        };
    }

    static final Comparator<Wallpaper> RECENT = Comparator.comparing((Wallpaper w) -> w.created).reversed()
            .thenComparing(w -> -w.id);
    static final Comparator<Wallpaper> POPULAR = Comparator.comparingInt((Wallpaper w) -> -w.downloads)
            .thenComparing(w -> -w.id);
    /** Downloads per day since the upload, highest first. */
    static final Comparator<Wallpaper> TRENDING = Comparator.comparingDouble((Wallpaper w) -> -rate(w.downloads, w.created))
            .thenComparing(w -> -w.id);
    static final Comparator<Gif> GIFS_RECENT = Comparator.comparing((Gif g) -> g.created).reversed()
            .thenComparing(g -> -g.id);
    static final Comparator<Gif> GIFS_TRENDING = Comparator.comparingDouble((Gif g) -> -rate(g.downloads, g.created))
            .thenComparing(g -> -g.id);

    static double rate(int downloads, String created) {
        long days = Math.max(0, Duration.between(Instant.parse(created), Instant.now()).toDays());
        return downloads / (double) (days + 1);
    }

    // ---- Volley lists ({"video-status-image": [...]})

    /** Users with uploads, by the downloads of their wallpapers, highest first. */
    synchronized List<JsonObject> trendingUsers() {
        List<User> found = new ArrayList<>();
        for (User u : data.users) {
            if (data.wallpapers.stream().anyMatch(w -> w.user_id == u.id)) {
                found.add(u);
            }
        }
        found.sort(Comparator.comparingInt((User u) -> -downloadsOf(u.id)).thenComparingInt(u -> u.id));
        List<JsonObject> out = new ArrayList<>();
        for (User u : found) {
            out.add(publicUser(u));
        }
        return out;
    }

    private int downloadsOf(int userId) {
        return data.wallpapers.stream().filter(w -> w.user_id == userId).mapToInt(w -> w.downloads).sum();
    }

    synchronized JsonArray categories(boolean featuredOnly) {
        JsonArray out = new JsonArray();
        for (Category c : data.categories) {
            if (!featuredOnly || c.featured) {
                JsonObject o = gson.toJsonTree(c).getAsJsonObject();
                o.addProperty("total_images", data.wallpapers.stream().filter(w -> w.cat_id == c.cid).count());
                out.add(o);
            }
        }
        return out;
    }

    synchronized JsonArray colors() {
        return gson.toJsonTree(data.colors).getAsJsonArray();
    }

    /** Newest first; an image path of this server is made a full address, since the app loads it as it is. */
    synchronized JsonArray notifications(String root) {
        List<Notification> found = new ArrayList<>(data.notifications);
        found.sort(Comparator.comparing((Notification n) -> n.date).reversed().thenComparingInt(n -> -n.id));
        JsonArray out = new JsonArray();
        for (Notification n : found) {
            JsonObject o = gson.toJsonTree(n).getAsJsonObject();
            if (!n.image.isEmpty() && !n.image.startsWith("http")) {
                o.addProperty("image", root + n.image);
            }
            out.add(o);
        }
        return out;
    }

    synchronized JsonObject appDetails() {
        return gson.toJsonTree(data.app).getAsJsonObject();
    }

    synchronized JsonArray profile(String id) {
        JsonArray out = new JsonArray();
        for (User u : data.users) {
            if (String.valueOf(u.id).equals(id)) {
                JsonObject o = publicUser(u);
                o.addProperty("email", u.email);
                o.addProperty("totalimage", data.wallpapers.stream().filter(w -> w.user_id == u.id).count());
                out.add(o);
            }
        }
        return out;
    }

    // ---- accounts

    /** user_status 0 for an e-mail nobody has signed up with, else the user's record. */
    synchronized JsonObject userStatus(String email) {
        User u = byEmail(email);
        if (u == null) {
            JsonObject o = new JsonObject();
            o.addProperty("user_status", 0);
            return o;
        }
        JsonObject o = account(u, "Welcome back");
        o.addProperty("user_status", 1);
        return o;
    }

    synchronized JsonObject signUp(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty() || p.getOrDefault("name", "").trim().isEmpty()) {
            throw new Refusal("Name, e-mail and password are required");
        }
        if (byEmail(email) != null) {
            throw new Refusal("This e-mail is already registered");
        }
        User u = newUser(p, email);
        u.password_sha256 = sha256(password);
        u.image = "";
        data.users.add(u);
        return account(u, "Registered successfully");
    }

    synchronized JsonObject signIn(Map<String, String> p) {
        User u = byEmail(p.getOrDefault("email", "").trim());
        if (u == null || u.password_sha256 == null || !u.password_sha256.equals(sha256(p.getOrDefault("password", "")))) {
            throw new Refusal("Wrong e-mail or password");
        }
        if (p.containsKey("device_id")) {
            u.device_id = p.get("device_id");
        }
        return account(u, "Logged in successfully");
    }

    /** Google / Facebook sign-in: the first time makes the account, later times update it. */
    synchronized JsonObject socialLogin(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (email.isEmpty()) {
            throw new Refusal("E-mail is required");
        }
        User u = byEmail(email);
        if (u == null) {
            u = newUser(p, email);
            u.image = p.getOrDefault("image", "");
            data.users.add(u);
        } else {
            u.phone = p.getOrDefault("phone", u.phone).trim();
            u.device_id = p.getOrDefault("device_id", u.device_id);
        }
        JsonObject o = account(u, "Logged in successfully");
        o.addProperty("user_status", 1);
        return o;
    }

    private User newUser(Map<String, String> p, String email) {
        User u = new User();
        u.id = data.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.login_type = parseId(p.get("login_type")) < 0 ? 3 : parseId(p.get("login_type"));
        u.name = p.getOrDefault("name", "").trim();
        u.email = email;
        u.phone = p.getOrDefault("phone", "").trim();
        u.device_id = p.getOrDefault("device_id", "");
        u.status = 1;
        return u;
    }

    synchronized JsonObject updateProfile(Map<String, String> p, Multipart.Part image) throws IOException {
        User u = user(parseId(p.get("user_id")));
        if (u == null) {
            throw new Refusal("No such user");
        }
        if (p.containsKey("name") && !p.get("name").trim().isEmpty()) {
            u.name = p.get("name").trim();
        }
        if (p.containsKey("phone")) {
            u.phone = p.get("phone").trim();
        }
        if (image != null && image.content.length > 0) {
            u.image = save("images/users/user" + u.id + "_" + System.currentTimeMillis(), image.content);
        }
        return message("Profile updated");
    }

    // ---- uploads and downloads

    synchronized JsonObject upload(Map<String, String> p, Multipart.Part image) throws IOException {
        Category c = category(parseId(p.get("cid")));
        User u = user(parseId(p.get("user_id")));
        if (c == null || u == null) {
            throw new Refusal(c == null ? "No such category" : "No such user");
        }
        if (image == null || image.content.length == 0) {
            throw new Refusal("An image is required");
        }
        Wallpaper w = new Wallpaper();
        w.id = data.wallpapers.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        w.cat_id = c.cid;
        w.user_id = u.id;
        w.title = p.getOrDefault("image_name", "").trim();
        w.description = p.getOrDefault("description", "").trim();
        for (String cc : p.getOrDefault("cc_id", "").split(",")) {
            if (parseId(cc) > 0) {
                w.colors.add(parseId(cc));
            }
        }
        w.created = Instant.now().toString();
        w.image = save("images/wallpapers/upload" + w.id, image.content);
        data.wallpapers.add(w);
        return message("Image uploaded successfully");
    }

    synchronized JsonObject countDownload(String wallpaperId) {
        for (Wallpaper w : data.wallpapers) {
            if (String.valueOf(w.id).equals(wallpaperId)) {
                w.downloads++;
                JsonObject o = new JsonObject();
                o.addProperty("message", "Download counted");
                o.addProperty("downloads", w.downloads);
                return o;
            }
        }
        throw new Refusal("No such wallpaper");
    }

    /** Writes the bytes under the data folder with the extension their first bytes tell; returns the relative path. */
    private String save(String name, byte[] content) throws IOException {
        String ext = content.length > 3 && content[0] == (byte) 0x89 && content[1] == 'P' ? ".png"
                : content.length > 3 && content[0] == 'G' && content[1] == 'I' ? ".gif" : ".jpg";
        Path file = dir.resolve(name + ext);
        Files.createDirectories(file.getParent());
        Files.write(file, content);
        return name + ext;
    }

    // ---- helpers

    private JsonObject account(User u, String msg) {
        JsonObject o = publicUser(u);
        o.addProperty("msg", msg);
        o.addProperty("email", u.email);
        o.addProperty("phone", u.phone);
        o.addProperty("device_id", u.device_id);
        return o;
    }

    private static JsonObject publicUser(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("login_type", u.login_type);
        o.addProperty("name", u.name);
        o.addProperty("image", u.image);
        o.addProperty("status", u.status);
        return o;
    }

    private static JsonObject message(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return o;
    }

    private User byEmail(String email) {
        return data.users.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private User user(int id) {
        return data.users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private Category category(int cid) {
        return data.categories.stream().filter(c -> c.cid == cid).findFirst().orElse(null);
    }

    private static int parseId(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
