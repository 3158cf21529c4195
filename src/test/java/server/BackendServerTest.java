/*
 * Exercises a BackendServer end to end with HttpURLConnection, covering paging, filters, sign-up
 * and login, and multipart upload, each checked by status code and parsed JSON. A new server is
 * started before and stopped after every test, so writes such as download counts, new users and
 * uploads never carry over. The json and multipart helpers shape a request body, send performs it
 * and records the HTTP code in status, and parse turns the reply into a JsonObject. Tests read
 * status right after the call whose code they check.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The backend stand-in's rules, through HTTP, each test on a fresh copy of the seed. */
public class BackendServerTest {

    private BackendServer server;
    /**
     * Overwritten by every send, so it holds only the code of the latest request.
     */
    private int status;

    @Before
    public void start() throws IOException {
        server = BackendServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pagesCarryTheTotalAndAtMostTenItems() throws IOException {
        JsonObject first = json("get_home_img_list_recent?api_key=k&page=1", null);
        assertEquals(14, first.get("total").getAsInt());
        assertEquals(10, first.get("per_page").getAsInt());
        assertEquals(10, first.getAsJsonArray("items").size());
        assertEquals(14, id(first, 0));
        assertTrue(first.get("next_page_url").getAsString().endsWith("page=2"));

        // With 14 items at 10 per page, page 1 is full and links to page 2. Page 2 holds the
        // remaining 4 with a JSON null link, and page 3 comes back empty rather than as an error.
        JsonObject second = json("get_home_img_list_recent?api_key=k&page=2", null);
        assertEquals(4, second.getAsJsonArray("items").size());
        assertTrue(second.get("next_page_url").isJsonNull());
        assertEquals(0, json("get_home_img_list_recent?api_key=k&page=3", null).getAsJsonArray("items").size());

        // a counted download moves a wallpaper up the popular list
        assertEquals(2, id(json("get_home_img_list_popular?api_key=k&page=1", null), 0));
        // Twenty counted downloads lift wallpaper 14 past wallpaper 2, which led the popular list
        // before them.
        for (int i = 0; i < 20; i++) {
            json("wallpaper_download_count", "wallpaper_id=14");
        }
        assertEquals(14, id(json("get_home_img_list_popular?api_key=k&page=1", null), 0));
    }

    @Test
    public void listsFilterByCategoryColourAndSearch() throws IOException {
        JsonObject nature = json("get_img_list?api_key=k&cat_id=1&page=1", null);
        assertEquals(7, nature.get("total").getAsInt());
        for (JsonElement item : nature.getAsJsonArray("items")) {
            assertEquals(1, item.getAsJsonObject().get("cat_id").getAsInt());
        }
        JsonObject blue = json("get_image_by_color_id?cc_id=2&page=1", null);
        assertEquals(4, blue.get("total").getAsInt());
        for (JsonElement item : blue.getAsJsonArray("items")) {
            // The \b word boundaries match 2 only as a whole number in the colors array text, so
            // ids such as 12 or 20 would not pass.
            assertTrue(item.getAsJsonObject().getAsJsonArray("colors").toString().matches(".*\\b2\\b.*"));
        }
        // %20 decodes to a space. The single hit is titled Concrete, so the search text must match
        // some field other than the title.
        JsonObject found = json("get_img_search?api_key=k&search_value=City%20WALL&page=1", null);
        assertEquals(1, found.get("total").getAsInt());
        assertEquals("Concrete", found.getAsJsonArray("items").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(0, json("get_img_search?api_key=k&search_value=volcano&page=1", null).get("total").getAsInt());
        assertEquals(5, json("get_user_wallpaper?api_key=k&user_id=2&page=1", null).get("total").getAsInt());
    }

    @Test
    public void signUpThenSignIn() throws IOException {
        assertEquals(0, first(json("post_user_status", "email=dee%40example.com")).get("user_status").getAsInt());

        JsonObject made = first(json("post_user_email_login",
                "login_type=3&name=Dee&email=dee%40example.com&password=pw1&phone=555+&device_id=d1"));
        assertEquals(200, status);
        assertEquals("555", made.get("phone").getAsString());

        JsonObject known = first(json("post_user_status", "email=dee%40example.com"));
        assertEquals(1, known.get("user_status").getAsInt());
        assertEquals(made.get("id"), known.get("id"));

        JsonObject in = first(json("email_login", "login_type=3&email=dee%40example.com&password=pw1&device_id=d2"));
        assertEquals(200, status);
        assertEquals("Dee", in.get("name").getAsString());
        // Logging in from device d2 replaces the d1 stored at sign-up.
        assertEquals("d2", in.get("device_id").getAsString());
    }

    @Test
    public void refusesAWrongPasswordAndATakenEmail() throws IOException {
        JsonObject wrong = json("email_login", "login_type=3&email=ben%40example.com&password=nope&device_id=d");
        assertEquals(400, status);
        assertTrue(wrong.has("msg"));
        // An unknown email is refused with 400 too.
        json("email_login", "login_type=3&email=nobody%40example.com&password=ben-pass&device_id=d");
        assertEquals(400, status);

        // BEN in upper case still collides with the seeded ben address, so email matching ignores
        // case.
        JsonObject taken = json("post_user_email_login", "login_type=3&name=B&email=BEN%40example.com&password=x&phone=1&device_id=d");
        assertEquals(400, status);
        assertTrue(taken.get("msg").getAsString().length() > 0);
    }

    @Test
    public void anUploadAppearsInItsCategoryAndIsServed() throws IOException {
        // Any seed PNG serves as the upload. The test later compares the served bytes with these.
        byte[] png = Files.readAllBytes(Paths.get(BackendServer.SEED, "images/wallpapers/w3.png"));
        JsonObject answer = multipart("image_upload", png, "cid", "3", "cc_id", "4,5", "user_id", "1",
                "description", "my own", "image_name", "Sunrise");
        assertEquals(200, status);
        assertTrue(first(answer).has("msg"));

        JsonObject abstracts = json("get_img_list?api_key=k&cat_id=3&page=1", null);
        // Category 3 goes from 3 to 4 items with the upload listed first, and its artist name
        // comes from user 1. Colour 5 now counts 3, and user 1's profile totals 6.
        assertEquals(4, abstracts.get("total").getAsInt());
        JsonObject item = abstracts.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Sunrise", item.get("title").getAsString());
        assertEquals("Anna Berg", item.get("artist_name").getAsString());
        assertEquals(3, json("get_image_by_color_id?cc_id=5&page=1", null).get("total").getAsInt());
        assertArrayEquals(png, get(item.get("image").getAsString()));
        assertEquals(6, first(json("get_user_profile?id=1", null)).get("totalimage").getAsInt());

        // An unknown category id is refused with 400.
        multipart("image_upload", png, "cid", "99", "user_id", "1");
        assertEquals(400, status);
    }

    private static int id(JsonObject page, int index) {
        return page.getAsJsonArray("items").get(index).getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject first(JsonObject answer) {
        // Single-record replies wrap their record in a video-status-image array. This takes
        // element 0 and fails with an exception if the key or element is missing.
        JsonArray items = answer.getAsJsonArray("video-status-image");
        return items.get(0).getAsJsonObject();
    }

    /** GET, or POST of a url-encoded form when form is not null, as Volley's StringRequest sends it. */
    private JsonObject json(String path, String form) throws IOException {
        // A null form leaves body null, and send then skips the output stream and Content-Type, so
        // the request goes out as a GET.
        byte[] body = form == null ? null : form.getBytes(StandardCharsets.UTF_8);
        return parse(send(path, "application/x-www-form-urlencoded; charset=UTF-8", body));
    }

    /** A multipart POST shaped like app.common.MultipartRequest's: the fields, then the "image" part. */
    private JsonObject multipart(String path, byte[] image, String... fields) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder text = new StringBuilder();
        // fields alternates name and value. An odd count reaches fields[i + 1] past the end and
        // throws.
        for (int i = 0; i < fields.length; i += 2) {
            text.append("--b0\r\nContent-Disposition: form-data; name=\"").append(fields[i])
                    .append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        // The image part comes last. Its bytes are written raw after the UTF-8 headers, followed
        // by the closing --b0-- boundary.
        text.append("--b0\r\nContent-Disposition: form-data; name=\"image\"; filename=\"1.png\"\r\n")
                .append("Content-Type: image/jpeg\r\n\r\n");
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        out.write(image);
        out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        return parse(send(path, "multipart/form-data; boundary=b0", out.toByteArray()));
    }

    private byte[] get(String path) throws IOException {
        return send(path, null, null);
    }

    private byte[] send(String path, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (body != null) {
            // Enabling output makes HttpURLConnection send a POST instead of a GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body);
        }
        status = c.getResponseCode();
        // Codes of 400 and up must be read from the error stream, since getInputStream throws for
        // them.
        try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static JsonObject parse(byte[] body) {
        // Every reply parsed here must be a JSON object, because getAsJsonObject throws otherwise.
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
