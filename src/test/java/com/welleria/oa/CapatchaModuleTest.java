package com.welleria.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.welronia.capatcha.R;
import com.welronia.capatcha.ui.QPCaptchaDialog;
import com.welronia.capatcha.utils.QPUtils;
import com.welronia.capatcha.utils.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standins.CaptchaServer;

@RunWith(RobolectricTestRunner.class)
public class CapatchaModuleTest {
    private ActivityController<MainActivity> app;
    private CapatchaModule capatcha;
    private CaptchaServer server;

    @Before
    public void start() throws Exception {
        app = Host.start();
        capatcha = (CapatchaModule) Host.js(app).getNativeModule("Capatcha");
        server = new CaptchaServer(Uri.parse(app.get().getString(R.string.qp_captcha_server)).getPort());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void initCopiesThePageAndRegistersWithTheServer() throws Exception {
        // With an empty app id nothing visible happens, and the hybrid script is not copied.
        capatcha.init("");
        Host.idle();
        assertFalse(QPUtils.getSDKHybridJSFile(app.get()).exists());

        capatcha.init("app-1");
        Host.idle();
        assertTrue(QPUtils.getSDKH5File(app.get()).exists());
        assertTrue(QPUtils.getSDKJSFile(app.get()).exists());
        assertTrue(QPUtils.getSDKHybridJSFile(app.get()).exists());
        SpUtils sp = SpUtils.getInstance(app.get());
        assertEquals("app-1", sp.getString("KEY_STRING_APP_ID", ""));
        // The client id created on init is stored as a 32-character string.
        assertEquals(32, sp.getString("KEY_STRING_CLIENT_ID", "").length());
        // The requests run off the main thread, so idle() alone does not finish them; the order
        // checked is /init before /version.
        Host.await(() -> server.getReceived().size() == 2);
        assertTrue(server.getReceived().get(0).startsWith("POST /init"));
        assertTrue(server.getReceived().get(1).startsWith("GET /version"));
        assertTrue(sp.getLong("KEY_LONG_LAST_INIT_TIME", 0) > 0);
    }

    @Test
    public void buildShowsTheCaptchaAndItsSuccessReachesJavaScript() {
        capatcha.build();
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QPCaptchaDialog && dialog.isShowing());
        WebView webView = dialog.findViewById(R.id.qp_webview);

        // The page's onSuccess call hands its data to JavaScript unchanged, as a string under
        // "CapatchaJsSucess".
        Host.navigate(webView, "yunpian:{\"functionName\":\"onSuccess\",\"data\":{\"token\":\"t1\"},\"callbackId\":\"cb_2\"}");

        assertFalse(dialog.isShowing());
        Map.Entry<String, Object> event = Host.js(app).getEmittedEvents().get(0);
        assertEquals("CapatchaJsSucess", event.getKey());
        assertEquals("{\"token\":\"t1\"}", event.getValue());
    }

    @Test
    public void tencentCaptchaPassesToJavaScriptAndClosingSendsNothing() throws Exception {
        capatcha.initTCaptchaDialog("tc-1");
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the positive button emits one event whose JSON holds ret 0 and the app id
        // passed to initTCaptchaDialog.
        dialog.findViewById(android.R.id.button1).performClick();

        JSONObject result = new JSONObject((String) Host.js(app).getEmittedEvents().get(0).getValue());
        assertEquals(0, result.getInt("ret"));
        assertEquals("tc-1", result.getString("appid"));

        capatcha.initTCaptchaDialog("tc-1");
        Host.idle();
        // Cancelling the second dialog adds no event, so the count stays at the single one from
        // the first click.
        ShadowDialog.getLatestDialog().cancel();
        Host.idle();
        assertEquals(1, Host.js(app).getEmittedEvents().size());
    }
}
