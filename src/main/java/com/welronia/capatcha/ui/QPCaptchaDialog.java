/*
 * Shows a dialog hosting a WebView that runs the captcha page. The page comes from the file copied
 * by init, or else from the bundled asset. The page calls native code by navigating to
 * "yunpian:<json>" URLs, which the WebViewClient intercepts. callNativeFunction dispatches on
 * functionName and answers through a javascript: call to _sendResponseMessage. The captcha and
 * close views stay transparent until the page reports afterStart. Outcomes go to the config's
 * callback, and errors are written to a local log and uploaded on a background thread.
 */
package com.welronia.capatcha.ui;

import android.app.Dialog;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welronia.capatcha.QPCaptchaConfig;
import com.welronia.capatcha.R;
import com.welronia.capatcha.utils.HttpUtils;
import com.welronia.capatcha.utils.LogUtils;
import com.welronia.capatcha.utils.QPUtils;
import com.welronia.capatcha.utils.SpUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class QPCaptchaDialog extends Dialog implements View.OnClickListener {

    private WebView mWebView;
    private View loadingView;
    private View captchaView;
    private View closeView;

    /**
     * Stays -1 until init reads the configured width; it is used as the window width and,
     * converted, as winWidth sent to the page.
     */
    private int captchaViewWidth = -1;

    private final QPCaptchaConfig config;

    public QPCaptchaDialog(QPCaptchaConfig captchaConfig, int themeResId) {
        super(captchaConfig.getContext(), themeResId);

        this.config = captchaConfig;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_captcha);

        loadingView = findViewById(R.id.qp_loading_pb);
        captchaView = findViewById(R.id.qp_captcha_ll);
        mWebView = findViewById(R.id.qp_webview);
        closeView = findViewById(R.id.qp_close_iv);
        // Tapping the root area or the close icon dismisses the dialog and reports onCancel.
        findViewById(R.id.qp_root).setOnClickListener(this);
        closeView.setOnClickListener(this);


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Each overload handles the bridge only in its own API range (N and above here,
                // below N in the other), so one navigation is never dispatched twice. Returning
                // true stops the WebView from loading the yunpian URL.
                String url = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        request.getUrl().toString() : request.toString();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    boolean result = callNativeFunctionByUrl(url);
                    if (result) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    boolean result = callNativeFunctionByUrl(url);
                    if (result) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load; it is only logged, and no callback fires.
                handler.cancel();
                LogUtils.writeLogToSD(getContext(), "onReceivedSslError", "error");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load errors are only logged locally; the default WebViewClient handling still
                // runs.
                String errorInfo = error == null ? "null error" : error.toString();
                LogUtils.writeLogToSD(getContext(), "onReceivedError", "error = " + errorInfo);
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String errorInfo = "errorCode = " + errorCode + " description = " + description + " failingUrl = " + failingUrl;
                LogUtils.writeLogToSD(getContext(), "onReceivedError2", "error = " + errorInfo);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                String errorInfo = errorResponse == null ? "null error" : errorResponse.toString();
                LogUtils.writeLogToSD(getContext(), "onReceivedHttpError", "error = " + errorInfo);
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        File sdkH5File = QPUtils.getSDKH5File(getContext());
        // Prefers the page copied to storage by init and falls back to the bundled asset.
        if (sdkH5File.exists()) {
            String uri = "file://" + sdkH5File.getAbsolutePath();
            mWebView.loadUrl(uri);
        } else {
            mWebView.loadUrl("file:////android_asset/yunpian.html");
        }

        captchaViewWidth = config.getWidth();

        // Kept invisible until the page calls afterStart, which sets both views to full alpha.
        captchaView.setAlpha(0);
        closeView.setAlpha(0);

        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dim level comes from the config's alpha, and the window width is the configured
            // width in pixels.
            lp.dimAmount = config.getAlpha();
            lp.width = captchaViewWidth;
            dialogWindow.setAttributes(lp);
        }

        if (!config.isShowLoadingView()) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the URL is a bridge call, even if its JSON is malformed: that case is
     * reported through onError, uploaded and logged. For any other scheme it returns false and the
     * WebView loads the URL normally.
     */
    private boolean callNativeFunctionByUrl(String url) {
        Uri uri = Uri.parse(url);
        // the page sends calls as "yunpian:<json>"
        if (TextUtils.equals(uri.getScheme(), "yunpian")) {
            // For example, "yunpian:{\"functionName\":\"afterStart\",\"callbackId\":\"3\"}" leaves
            // only the JSON object text.
            String jsonText = url.replace("yunpian:", "");
            try {
                JSONObject json = new JSONObject(jsonText);
                String functionName = json.optString("functionName");
                JSONObject callbackInfo = json.optJSONObject("data");
                String callbackId = json.optString("callbackId");
                callNativeFunction(functionName, callbackInfo, callbackId);
            } catch (JSONException e) {
                String errorInfo = "scheme == yunpian url = " + url + " json error";
                if (config.getCallback() != null) {
                    config.getCallback().onError(new CallbackInfo()
                            .put("msg", errorInfo)
                            .info());
                }
                uploadErrorInfo("shouldOverrideUrlLoading", errorInfo, "error");
                LogUtils.writeLogToSD(getContext(), "shouldOverrideUrlLoading", errorInfo);
            }
            return true;
        } else {
            LogUtils.writeLogToSD(getContext(), "shouldOverrideUrlLoading", "scheme != yunpian url = " + url);
        }

        return false;
    }

    private void sendResponseMessage(JSONObject responseInfo) {
        // The JSON is quoted as a JS string literal, so the page receives it as a string.
        String url = "javascript:_sendResponseMessage(" + JSONObject.quote(responseInfo.toString()) + ")";

        // Loading a javascript: URL runs _sendResponseMessage in the current page.
        mWebView.loadUrl(url);
    }

    /**
     * Maps the page's function name to a code and then acts on that code; an unknown name keeps -1
     * and falls to the default branch.
     */
    private void callNativeFunction(String functionName, JSONObject data, String callbackId) {
        try {
            JSONObject callbackInfo = new JSONObject();
            // Echoes the page's callbackId so the page can match this reply to its request.
            callbackInfo.put("responseId", callbackId);

            final int START_VERIFY = 0;
            final int ON_SUCCESS = 1;
            final int ON_ERROR = 2;
            final int ON_FAIL = 3;
            final int AFTER_START = 4;

            int functionCode = -1;
            switch (functionName) {
                case "startVerify":
                    functionCode = START_VERIFY;
                    break;
                case "onSuccess":
                    functionCode = ON_SUCCESS;
                    break;
                case "onError":
                    functionCode = ON_ERROR;
                    break;
                case "onFail":
                    functionCode = ON_FAIL;
                    break;
                case "afterStart":
                    functionCode = AFTER_START;
                    break;
                default:
                    break;
            }

            switch (functionCode) {
                case START_VERIFY:
                    // The startVerify reply carries the app id stored by init, the expiry, the
                    // width in sp, language data and device info.
                    JSONObject langPackModel = config.getLangPackModel();
                    JSONObject deviceInfos = QPUtils.getDeviceInfos(getContext());
                    String appId = SpUtils.getInstance(getContext()).getString("KEY_STRING_APP_ID", "");

                    JSONObject responseData = new JSONObject();
                    responseData.put("appId", appId);
                    responseData.put("expired", config.getExpired());
                    responseData.put("winWidth", QPUtils.px2sp(getContext(), captchaViewWidth));
                    // A language pack takes precedence; only one of langPack or lang is sent.
                    if (langPackModel != null) {
                        responseData.put("langPack", langPackModel);
                    } else {
                        responseData.put("lang", config.getLang());
                    }
                    responseData.put("nativeInfo", deviceInfos);


                    callbackInfo.put("responseData", responseData);
                    sendResponseMessage(callbackInfo);
                    break;
                case ON_SUCCESS:
                    // Success and error both dismiss the dialog before the callback runs; onFail
                    // below leaves the dialog open.
                    dismiss();

                    if (config.getCallback() != null) {
                        String msg = data != null ? data.toString() : "msg == null";
                        config.getCallback().onSuccess(msg);
                    }
                    break;
                case ON_ERROR:
                    dismiss();
                    String errorMsg = data != null ? data.toString() : "error reason == null";
                    if (config.getCallback() != null) {
                        config.getCallback().onError(errorMsg);
                    }
                    LogUtils.writeLogToSD(getContext(), "H5_error", errorMsg);
                    break;
                case ON_FAIL:
                    String failMsg = data != null ? data.toString() : "error reason == null";
                    if (config.getCallback() != null) {
                        config.getCallback().onFail(failMsg);
                    }
                    break;
                case AFTER_START:
                    if (config.getCallback() != null) {
                        config.getCallback().onLoaded();
                    }

                    // The page has reported that it started, so the spinner is hidden and the
                    // captcha and close views are revealed.
                    loadingView.setVisibility(View.GONE);
                    closeView.setAlpha(1);
                    captchaView.setAlpha(1);
                    break;
                default:
                    // An unknown function is treated as an error: the callback is told, the error
                    // is uploaded and the dialog closes.
                    String errorInfo = data != null ? data.toString() : "unknown callback " + functionName;
                    if (config.getCallback() != null) {
                        config.getCallback().onError(errorInfo);
                    }
                    uploadErrorInfo("H5_default", errorInfo, "error");
                    dismiss();

                    LogUtils.writeLogToSD(getContext(), "H5_default", errorInfo);
                    break;
            }
        } catch (Exception e) {
            // Any exception here, such as from building the reply JSON, reports the page's data if
            // present and otherwise the exception text, then closes the dialog.
            String errorMsg = data != null ? data.toString() : "callNativeFunction error " + e.toString();
            if (config.getCallback() != null) {
                config.getCallback().onError(errorMsg);
            }
            dismiss();
            LogUtils.writeLogToSD(getContext(), "H5_exception", e.toString());
            uploadErrorInfo("H5_exception", errorMsg, "error");
        }
    }

    private void uploadErrorInfo(final String errorName, final String logContent, final String type) {
        // The upload runs on a new thread, so network work stays off the caller's thread; its
        // result is not checked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.uploadErrorInfo(getContext(), errorName, logContent, type);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qp_root || id == R.id.qp_close_iv) {
            dismiss();
            if (config.getCallback() != null) {
                config.getCallback().onCancel();
            }
        }
    }

    /**
     * Builds a small JSON message by chaining put calls; a JSONException from put is printed and
     * otherwise ignored, and info returns the JSON text.
     */
    private class CallbackInfo {
        JSONObject info;

        CallbackInfo() {
            info = new JSONObject();
        }

        public CallbackInfo put(String key, String value) {
            try {
                info.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        String info() {

            return info.toString();
        }
    }
}
