/*
 * Builds a multipart request without sending it, through an anonymous subclass that supplies one
 * form field and one file. It then checks that each part opens with the boundary named in the
 * content type and that the body ends with that boundary followed by two dashes.
 */
package app.common;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultipartRequestTest {

    @Test
    public void bodyCarriesFieldsAndFileUnderTheBoundary() throws Exception {
        // The listeners do nothing, since only the body is read and no request is sent.
        MultipartRequest request = new MultipartRequest(1, "http://localhost/upload", response -> { }, error -> { }) {
            @Override
            public Map<String, String> getParams() {
                return Collections.singletonMap("user_id", "42");
            }

            @Override
            public Map<String, FilePart> getByteData() {
                return Collections.singletonMap("image",
                        new FilePart("a.png", "PIXELS".getBytes(StandardCharsets.UTF_8), "image/jpeg"));
            }
        };
        String type = request.getBodyContentType();
        // The boundary is read back from the content type, so the checks hold for whatever
        // boundary the request picks; "multipart/form-data; boundary=xyz" gives "xyz".
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(request.getBody(), StandardCharsets.UTF_8);

        assertTrue(type.startsWith("multipart/form-data"));
        assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n42\r\n"));
        // The file part's Content-Type comes from the FilePart argument, not from the file name,
        // so a.png is sent as image/jpeg.
        assertTrue(body.contains("name=\"image\"; filename=\"a.png\"\r\nContent-Type: image/jpeg\r\n\r\nPIXELS\r\n"));
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
    }
}
