/*
 * Sends JSON requests to the captcha server, whose base URL comes from a string resource, and
 * keeps the stored page and script files current. request() is the single path to the network: it
 * adds every entry of the shared static sHeader map and writes a body when one is given. It turns
 * an I/O failure into a Result with code -1, so callers check the code instead of catching.
 * checkVersion() fetches the version list and, through update() and compareVersion(), downloads
 * newer files before recording their versions in QPCapatcha's static fields.
 */
package com.welronia.capatcha.utils;

import android.content.Context;

import com.welronia.capatcha.QPCapatcha;
import com.welronia.capatcha.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Talks to the captcha server (R.string.qp_captcha_server); every request carries {@link #sHeader}.
 */
public class HttpUtils {
    /**
     * Shared by all requests; request() reads it on every call and sends no extra headers while it
     * is null.
     */
    public static Map<String, String> sHeader;

    public static Result init(Context context) {
        return request(context, "/init", "POST", "{}");
    }

    /**
     * Replaces the stored page or script where the server holds a newer one, and then counts that
     * version as the current one.
     */
    public static void checkVersion(Context context) {
        Result result = request(context, "/version", "GET", null);
        try {
            // A non-200 answer, including -1 for a failed connection, is logged through the catch
            // below rather than raised to the caller.
            if (result.getCode() != 200) {
                throw new IOException("code = " + result.getCode() + " msg = " + result.getMsg());
            }
            JSONObject versions = new JSONObject(result.getMsg());
            JSONObject h5 = versions.optJSONObject("h5");
            // Versions are recorded only after the file is written; an exception in the h5 part
            // jumps past the js part, so that one is skipped too.
            if (h5 != null && update(context, h5, QPCapatcha.SDK_H5_MINOR, QPUtils.getSDKH5File(context))) {
                QPCapatcha.SDK_H5_VERSION = h5.getString("version");
                QPCapatcha.SDK_H5_MINOR = h5.getString("minor");
            }
            JSONObject js = versions.optJSONObject("js");
            if (js != null && update(context, js, QPCapatcha.SDK_JS_MINOR, QPUtils.getSDKJSFile(context))) {
                QPCapatcha.SDK_JS_VERSION = js.getString("version");
                QPCapatcha.SDK_JS_MINOR = js.getString("minor");
            }
        } catch (JSONException | IOException e) {
            LogUtils.writeLogToSD(context, "checkVersion", e.toString());
        }
    }

    private static boolean update(Context context, JSONObject info, String currentMinor, File file)
            throws JSONException, IOException {
        // Downloads only when the server's minor is strictly greater than the current one; an
        // equal or lower minor leaves the file alone.
        if (compareVersion(info.getString("minor"), currentMinor) <= 0) {
            return false;
        }
        // The url given by the server is appended to the configured server base, so it is a path
        // on that same server.
        Result download = request(context, info.getString("url"), "GET", null);
        if (download.getCode() != 200) {
            throw new IOException("download " + info.getString("url") + " code = " + download.getCode());
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(download.getMsg().getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }

    static int compareVersion(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i]) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    public static void uploadErrorInfo(Context context, String name, String content, String type) {
        String body;
        try {
            body = new JSONObject().put("name", name).put("content", content).put("type", type).toString();
        } catch (JSONException e) {
            return;
        }
        Result result = request(context, "/error", "POST", body);
        if (result.getCode() != 200) {
            LogUtils.writeLogToSD(context, "uploadErrorInfo", "code = " + result.getCode() + " msg = " + result.getMsg());
        }
    }

    private static Result request(Context context, String path, String method, String body) {
        try {
            URL url = new URL(context.getString(R.string.qp_captcha_server) + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (sHeader != null) {
                for (Map.Entry<String, String> header : sHeader.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so the server's error text
            // still ends up in msg.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                QPUtils.copy(in, out);
            }
            return new Result(code, out.toString("UTF-8"));
        } catch (IOException e) {
            // Any I/O failure, including hitting either five-second timeout, becomes code -1 with
            // the exception text as msg.
            return new Result(-1, e.toString());
        }
    }

    public static class Result {
        private final int code;
        private final String msg;

        Result(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
