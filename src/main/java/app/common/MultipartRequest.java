/*
 * Builds a multipart/form-data body for a Volley request from two maps that subclasses supply:
 * text fields from getParams() and file parts from getByteData(). getBodyContentType and getBody
 * read the same boundary field, so the header and the delimiters in the body match. The server's
 * reply is not parsed. parseNetworkResponse passes the raw NetworkResponse through with its cache
 * entry, and deliverResponse hands it to the listener.
 */
package app.common;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request that sends multipart/form-data: the text fields of getParams() and the files
 * of getByteData(). The answer is handed on as the raw NetworkResponse.
 */
public class MultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed once per instance at construction, so the Content-Type header and every delimiter
     * written by getBody use the same value.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The files to send, by form field name. */
    protected Map<String, FilePart> getByteData() throws AuthFailureError {
        // Default of no files. Subclasses override it, and getBody skips the whole file section
        // when it returns null.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Parts are written in a fixed order: all text fields, then all files, then the single
        // closing delimiter.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A null value is sent as an empty field, not as the text "null". Each part
                    // ends with CRLF before the next delimiter.
                    write(out, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
                }
            }
            Map<String, FilePart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, FilePart> entry : files.entrySet()) {
                    FilePart part = entry.getValue();
                    write(out, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.fileName + "\"\r\n"
                            + "Content-Type: " + part.type + "\r\n\r\n");
                    // A part with null content still gets its headers and trailing CRLF, so the
                    // server receives an empty file under that name.
                    if (part.content != null) {
                        out.write(part.content);
                    }
                    // Terminates the file bytes, since the next delimiter must start on its own
                    // line.
                    write(out, "\r\n");
                }
            }
            // The closing delimiter is the boundary with "--" on both sides. Without it the body
            // is not a complete multipart message.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // The write calls can throw IOException, which getBody cannot declare. It is rethrown
            // as AuthFailureError, the only checked type the override allows.
            throw new AuthFailureError("multipart body", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Headers, names and field values all go out as UTF-8 bytes.
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // HttpHeaderParser builds the cache entry from the response headers. Any exception
            // there becomes a ParseError instead of a crash.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** One file of the form: its name, its bytes and its MIME type. */
    public static class FilePart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public FilePart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
