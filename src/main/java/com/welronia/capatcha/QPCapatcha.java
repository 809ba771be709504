/*
 * Serves as the singleton entry point of a captcha SDK. init checks its arguments and copies the
 * bundled H5 and JS assets to app storage when they are not there yet. It also creates and
 * persists a client id, stores the app id, and builds the shared HttpUtils request headers once
 * per process. At most once every 24 hours it starts a background server init and version check.
 * verify opens a QPCaptchaDialog for the given config; the dialog reads the app id that init
 * stored, so init must run first.
 */
package com.welronia.capatcha;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.welronia.capatcha.ui.QPCaptchaDialog;
import com.welronia.capatcha.utils.HttpUtils;
import com.welronia.capatcha.utils.LogUtils;
import com.welronia.capatcha.utils.QPUtils;
import com.welronia.capatcha.utils.SpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class QPCapatcha {

    /**
     * Asset file names that init copies into the SDK's storage locations.
     */
    public static final String JS_HYBRID_NAME = "hybird.js";
    public static final String JS_NAME = "riddler-sdk.js";
    public static final String H5_NAME = "yunpian.html";

    /**
     * These version strings are combined into the x-internal-versions request header.
     */
    public static String SDK_JS_MINOR = "0.2.2.1"; //当前js更新小版本号
    public static String SDK_JS_VERSION = "0.2.2";     //当前js大版本号
    public static String SDK_H5_MINOR = "0.0.0.2"; //当前h5更新小版本号
    public static String SDK_H5_VERSION ="0.0.1";     //当前h5大版本号

    private final String VERSION = "v1.0.3";

    /**
     * The instance is created lazily, with a second null check inside the class lock so that
     * concurrent first calls create only one instance.
     */
    private static QPCapatcha mInstance;
    /**
     * Prevents overlapping background inits: it is set before the thread starts and cleared at the
     * end of that thread's run.
     */
    private static boolean isIniting = false;

    private QPCapatcha() {
    }

    public static QPCapatcha getInstance() {
        if (mInstance == null) {
            synchronized (QPCapatcha.class) {
                if (mInstance == null) {
                    mInstance = new QPCapatcha();
                }
            }
        }

        return mInstance;
    }

    /**
     * App初始化
     *
     * @param context
     * @param appId
     */
    public void init(final Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new RuntimeException("context or appId is null");
        }

        File jsHybrid = QPUtils.getSDKHybridJSFile(context);
        // Only the hybrid JS file is checked; if it exists, none of the three assets is copied
        // again.
        if (!jsHybrid.exists()) {
            QPUtils.copyFilesAssets(context, H5_NAME, QPUtils.getSDKH5File(context).getAbsolutePath());
            QPUtils.copyFilesAssets(context, JS_NAME, QPUtils.getSDKJSFile(context).getAbsolutePath());

            QPUtils.copyFilesAssets(context, JS_HYBRID_NAME, QPUtils.getSDKHybridJSFile(context).getAbsolutePath());
        }

        final SpUtils spUtils = SpUtils.getInstance(context);
        // The client id is generated once and then reused: a random UUID with its hyphens removed
        // is a 32-character hex string.
        String clientId = spUtils.getString("KEY_STRING_CLIENT_ID", "");
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            spUtils.putString("KEY_STRING_CLIENT_ID", clientId);
        }
        // The app id is overwritten on every call; the dialog reads it back when the page asks for
        // startVerify.
        spUtils.putString("KEY_STRING_APP_ID", appId);

        // Headers are built only on the first init in the process, so a later init with a
        // different appId does not change x-captcha-id or x-client-id.
        if (HttpUtils.sHeader == null) {
            HttpUtils.sHeader = new HashMap<>();
            WebView webView = new WebView(context);
            // For example, a default user agent followed by "/YunPianCaptchaSDK/v1.0.3".
            String userAgent = webView.getSettings().getUserAgentString() + "/YunPianCaptchaSDK/" + VERSION;

            HttpUtils.sHeader.put("User-Agent", userAgent);
            HttpUtils.sHeader.put("x-client-id", clientId);
            HttpUtils.sHeader.put("x-internal-versions", "h5=" + SDK_H5_VERSION + "(" + SDK_H5_MINOR + ");js-sdk="
                    + SDK_JS_VERSION + "(" + SDK_JS_MINOR + ");");
            String headerInfo = QPUtils.getHeaderDeviceInfos(context);
            HttpUtils.sHeader.put("x-app-info", headerInfo);
            HttpUtils.sHeader.put("x-captcha-id", appId);
        }

        long lastInitTime = spUtils.getLong("KEY_LONG_LAST_INIT_TIME", 0);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; on first run lastInitTime is 0, so this is true.
        boolean isNeedInit = System.currentTimeMillis() - lastInitTime > 24 * 60 * 60 * 1000;
        //每24小时初始化一次
        if (isNeedInit && !isIniting) {
            isIniting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpUtils.Result initResult = HttpUtils.init(context);
                    if (initResult.getCode() == 200) {
                        // The timestamp is saved only on code 200, so a failed init is tried again
                        // on the next init call.
                        spUtils.putLong("KEY_LONG_LAST_INIT_TIME", System.currentTimeMillis());
                    } else {
                        LogUtils.writeLogToSD(context, "init",
                                "code = " + initResult.getCode() + " msg = " + initResult.getMsg());
                    }

                    // The version check runs whatever the init result was.
                    HttpUtils.checkVersion(context);
                    isIniting = false;
                }
            }).start();
        }
    }

    public void verify(QPCaptchaConfig captchaConfig) {
        // The dialog loads its page and sets up its views in the constructor, before show is
        // called.
        QPCaptchaDialog captchaDialog = new QPCaptchaDialog(captchaConfig, R.style.QPDialog);
        captchaDialog.show();
    }

    public String getSDKVersion() {
        return VERSION;
    }
}
