// Stand-in for com.qiniu.io.IO (upload SDK, not served by any registry).
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Uploads a file as multipart/form-data to the upload address on a background thread
 * (HttpURLConnection, so http.proxyHost / http.proxyPort apply) and answers on the main thread.
 */
public class IO {

    /** Key that lets the server name the file: no "key" field is sent. */
    public static final String UNDEFINED_KEY = "?";

    private static final String UP_HOST = "http://up.qiniu.com/";
    private static final String BOUNDARY = "----UploadBoundary7d4a6d158c9";

    public static void putFile(final Context ctx, final String token, final String key, final Uri uri,
                               final PutExtra extra, final JSONObjectRet ret) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject resp = upload(ctx, token, key, uri, extra, ret, main);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onSuccess(resp);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onFailure(e);
                        }
                    });
                }
            }
        }, "upload").start();
    }

    private static JSONObject upload(Context ctx, String token, String key, Uri uri, PutExtra extra,
                                     final JSONObjectRet ret, Handler main) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(UP_HOST).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            writeField(out, "token", token);
            if (key != null && !UNDEFINED_KEY.equals(key)) {
                writeField(out, "key", key);
            }
            if (extra != null && extra.params != null) {
                for (Map.Entry<String, String> e : extra.params.entrySet()) {
                    writeField(out, e.getKey(), e.getValue());
                }
            }
            String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file";
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            final long total = copy(open(ctx, uri), out);
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            main.post(new Runnable() {
                @Override
                public void run() {
                    ret.onProcess(total, total);
                }
            });

            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, body);
            }
            String text = body.toString("UTF-8");
            if (code != 200) {
                throw new Exception("upload failed: HTTP " + code + " " + text);
            }
            return new JSONObject(text);
        } finally {
            conn.disconnect();
        }
    }

    private static InputStream open(Context ctx, Uri uri) throws IOException {
        if ("content".equals(uri.getScheme())) {
            InputStream in = ctx.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return in;
        }
        return new FileInputStream(new File(uri.getPath()));
    }

    private static void writeField(OutputStream out, String name, String value) throws IOException {
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n").getBytes("UTF-8"));
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        long count = 0;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                count += n;
            }
        } finally {
            in.close();
        }
        return count;
    }
}
