/*
 * Tests the captcha dialog shown by QPCapatcha.verify with language "en" and a listener proxy that
 * records each listener call. The page's calls are sent as yunpian: URL loads, and the dialog
 * answers by loading a javascript:_sendResponseMessage(...) URL. It covers the startVerify reply
 * and the reveal after afterStart, failure versus error, reporting of bad input, the close icon,
 * and replacing the stored page through checkVersion.
 */
package com.welronia.capatcha.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.welleria.oa.Host;
import com.welronia.capatcha.QPCapatcha;
import com.welronia.capatcha.QPCaptchaConfig;
import com.welronia.capatcha.QPCaptchaListener;
import com.welronia.capatcha.R;
import com.welronia.capatcha.utils.HttpUtils;
import com.welronia.capatcha.utils.LogUtils;
import com.welronia.capatcha.utils.QPUtils;
import com.welronia.capatcha.utils.SpUtils;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standins.CaptchaServer;

@RunWith(RobolectricTestRunner.class)
public class QPCaptchaDialogTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private CaptchaServer server;
    private QPCaptchaDialog dialog;
    private WebView webView;

    @Before
    public void showDialog() throws Exception {
        activity = Host.start().get();
        server = new CaptchaServer(Uri.parse(activity.getString(R.string.qp_captcha_server)).getPort());
        QPCaptchaListener listener = (QPCaptchaListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{QPCaptchaListener.class},
                (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : " " + args[0])));
        QPCapatcha.getInstance().verify(new QPCaptchaConfig.Builder(activity).setLang("en").setCallback(listener).build());
        dialog = (QPCaptchaDialog) ShadowDialog.getLatestDialog();
        webView = dialog.findViewById(R.id.qp_webview);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void page(String functionName, String data) {
        Host.navigate(webView, "yunpian:{\"functionName\":\"" + functionName + "\",\"data\":" + data + ",\"callbackId\":\"cb_7\"}");
    }

    private String log() throws Exception {
        return new String(Files.readAllBytes(new File(activity.getExternalFilesDir(null), LogUtils.LOG_NAME).toPath()));
    }

    @Test
    public void startVerifyIsAnsweredAndAfterStartRevealsTheCaptcha() throws Exception {
        SpUtils.getInstance(activity).putString("KEY_STRING_APP_ID", "app-2");
        // The callback id holds a single quote and a backslash, to prove they reach the page as
        // data inside one string literal.
        Host.navigate(webView, "yunpian:{\"functionName\":\"startVerify\",\"data\":{},\"callbackId\":\"cb_'7\\\\\"}");

        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.startsWith("javascript:_sendResponseMessage(") && url.endsWith(")"));
        // the argument is one string literal, the JSON that the page parses
        JSONTokener argument = new JSONTokener(url.substring(32, url.length() - 1));
        JSONObject response = new JSONObject((String) argument.nextValue());
        assertFalse(argument.more());
        // Parsed back, the id equals the original text, so the escaping was exact.
        assertEquals("cb_'7\\", response.getString("responseId"));
        JSONObject data = response.getJSONObject("responseData");
        assertEquals("app-2", data.getString("appId"));
        assertEquals("en", data.getString("lang"));
        // expired is the config's fixed 30 seconds.
        assertEquals(30, data.getInt("expired"));
        assertTrue(data.getInt("winWidth") > 0);
        assertEquals("android", data.getJSONObject("nativeInfo").getString("os"));

        View card = dialog.findViewById(R.id.qp_captcha_ll);
        // The card stays invisible at alpha 0 until the page reports afterStart, which shows it,
        // hides the progress bar and calls onLoaded.
        assertEquals(0f, card.getAlpha(), 0);
        page("afterStart", "{}");
        assertEquals(List.of("onLoaded"), calls);
        assertEquals(1f, card.getAlpha(), 0);
        assertEquals(View.GONE, dialog.findViewById(R.id.qp_loading_pb).getVisibility());
    }

    @Test
    public void failKeepsTheDialogOpenAndErrorClosesIt() {
        page("onFail", "{\"reason\":\"missed\"}");
        assertTrue(dialog.isShowing());
        page("onError", "{\"msg\":\"boom\"}");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("onFail {\"reason\":\"missed\"}", "onError {\"msg\":\"boom\"}"), calls);
    }

    @Test
    public void unknownFunctionAndBadJsonAreReportedUploadedAndLogged() throws Exception {
        // A yunpian: URL that is not valid JSON is still consumed, returning true, and is reported
        // as an error.
        assertTrue(Host.navigate(webView, "yunpian:{not json"));
        // Both failures reach onError, which closes the dialog.
        page("explode", "null");
        assertFalse(dialog.isShowing());

        assertTrue(calls.get(0).startsWith("onError {\"msg\":\"scheme == yunpian"));
        assertEquals("onError unknown callback explode", calls.get(1));
        // Each failure is also uploaded to the server by another thread, one under the name
        // H5_default and one under shouldOverrideUrlLoading.
        Host.await(() -> server.getReceived().size() == 2);
        assertTrue(server.getReceived().stream().anyMatch(line -> line.contains("\"name\":\"H5_default\"")));
        assertTrue(server.getReceived().stream().anyMatch(line -> line.contains("\"name\":\"shouldOverrideUrlLoading\"")));
        // The unknown-function failure is also written to the log file under the tag H5_default.
        assertTrue(log().contains("H5_default: unknown callback explode"));
    }

    @Test
    public void closeIconCancels() {
        dialog.findViewById(R.id.qp_close_iv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("onCancel"), calls);
    }

    @Test
    public void checkVersionReplacesAnOlderStoredPage() throws Exception {
        // Seeds the stored page from the bundled asset, so there is an older file to replace.
        QPUtils.copyFilesAssets(activity, QPCapatcha.H5_NAME, QPUtils.getSDKH5File(activity).getPath());
        server.publish("h5", "0.0.2", "0.0.2.0", "<html>new page</html>");

        HttpUtils.checkVersion(activity);

        assertEquals("<html>new page</html>", new String(Files.readAllBytes(QPUtils.getSDKH5File(activity).toPath())));
        // The static minor changes only after the new file has been written.
        assertEquals("0.0.2.0", QPCapatcha.SDK_H5_MINOR);
    }
}
