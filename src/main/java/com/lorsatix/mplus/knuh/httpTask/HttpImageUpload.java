/*
 * Sends one image file as a two-part POST on a background thread and reports whether the server
 * answered 200. doInBackground builds the multipart body by hand, writing text through write and
 * streaming the file bytes from disk, then reads only the status code.
 */
package com.lorsatix.mplus.knuh.httpTask;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsatix.mplus.knuh.util.ConsentConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Uploads one image file to the upload page as multipart/form-data: a text part "fileName"
 * (the name to store it under, e.g. "yyyyMM/dd/name.png") and a file part "file". The result is
 * true when the server answers HTTP 200, false otherwise (also on any I/O error).
 */
public class HttpImageUpload extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "HttpImageUpload";
    private static final String CRLF = "\r\n";

    private String url = "";
    private File imageFile;
    private String fileName = "";

    public HttpImageUpload(String url, File imageFile, String fileName) {
        this.url = url;
        this.imageFile = imageFile;
        this.fileName = fileName;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The time-based boundary must not occur in the file bytes; the same string is reused in
        // the Content-Type header and in every delimiter.
        String boundary = "----HttpImageUpload" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(ConsentConfig.CONNECT_TIMEOUT);
            conn.setReadTimeout(ConsentConfig.CONNECT_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // Opening the output stream connects and sends the request line and headers, so every
            // request property must be set before this call.
            OutputStream out = conn.getOutputStream();

            // text part: fileName
            write(out, "--" + boundary + CRLF);
            write(out, "Content-Disposition: form-data; name=\"fileName\"" + CRLF);
            write(out, "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
            write(out, fileName + CRLF);

            // file part: file
            write(out, "--" + boundary + CRLF);
            write(out, "Content-Disposition: form-data; name=\"file\"; filename=\"" + imageFile.getName() + "\"" + CRLF);
            write(out, "Content-Type: application/octet-stream" + CRLF + CRLF);
            // Copied in 8 KB chunks; a missing file throws FileNotFoundException, an IOException,
            // so the task returns false.
            InputStream in = new FileInputStream(imageFile);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            // The leading CRLF ends the file part's data, and the "--" after the boundary marks
            // the last part.
            write(out, CRLF + "--" + boundary + "--" + CRLF);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            Log.e(TAG, "upload " + fileName + " -- > " + code);
            // Any other status, 201 included, counts as failure.
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.e(TAG, "upload failed -- > " + fileName, e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * UTF-8 output, so a non-ASCII fileName goes out as multi-byte text that matches the part's
     * charset header.
     */
    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
