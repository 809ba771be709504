/*
 * Places the captcha page and its scripts in one folder under the app's private files, copies
 * bundled assets there and describes the device. The same map of device fields feeds both the
 * header string sent to the server and the JSON object the page receives, so both carry the same
 * fields.
 */
package com.welronia.capatcha.utils;

import android.content.Context;
import android.os.Build;

import com.welronia.capatcha.QPCapatcha;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the page's files live in app storage, and what the server and the page learn of the device.
 */
public class QPUtils {

    /** The page and its two scripts share one folder, so the page finds them by relative path. */
    private static File getSDKDir(Context context) {
        return new File(context.getFilesDir(), "qp_captcha");
    }

    public static File getSDKH5File(Context context) {
        return new File(getSDKDir(context), QPCapatcha.H5_NAME);
    }

    public static File getSDKJSFile(Context context) {
        return new File(getSDKDir(context), QPCapatcha.JS_NAME);
    }

    public static File getSDKHybridJSFile(Context context) {
        return new File(getSDKDir(context), QPCapatcha.JS_HYBRID_NAME);
    }

    /**
     * Overwrites the target file with the asset; a failure is logged and not rethrown, so the
     * caller sees no error.
     */
    public static void copyFilesAssets(Context context, String asset, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            LogUtils.writeLogToSD(context, "copyFilesAssets", asset + " " + e);
        }
    }

    /**
     * Reads until read() returns zero or -1, writing each chunk of up to 8192 bytes; neither
     * stream is closed here.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static Map<String, String> deviceInfos(Context context) {
        Map<String, String> infos = new LinkedHashMap<>();
        infos.put("os", "android");
        infos.put("osVersion", Build.VERSION.RELEASE);
        infos.put("brand", Build.BRAND);
        infos.put("model", Build.MODEL);
        infos.put("packageName", context.getPackageName());
        // Depends on QPCapatcha's singleton, so the SDK version sent to the server and the page
        // comes from it.
        infos.put("sdkVersion", QPCapatcha.getInstance().getSDKVersion());
        return infos;
    }

    /** The device infos as "key=value;" pairs, for the x-app-info header. */
    public static String getHeaderDeviceInfos(Context context) {
        // Gives, for example, "os=android;osVersion=13;brand=...;" — every pair ends with ';',
        // including the last.
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> info : deviceInfos(context).entrySet()) {
            header.append(info.getKey()).append('=').append(info.getValue()).append(';');
        }
        return header.toString();
    }

    public static JSONObject getDeviceInfos(Context context) {
        return new JSONObject(deviceInfos(context));
    }

    public static int px2sp(Context context, float px) {
        // Rounds to the nearest sp: 45 px at scaledDensity 3 gives 15.0 + 0.5, cut to 15, while 47
        // px gives 15.67 + 0.5, cut to 16.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
