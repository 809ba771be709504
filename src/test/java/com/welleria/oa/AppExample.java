package com.welleria.oa;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.welronia.capatcha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standins.CaptchaServer;
import standins.NetworkPrinter;

/**
 * The README's start command: starts the app and plays its JavaScript, calling the modules by their
 * JS names; each event and promise result that JavaScript receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    private static void page(WebView webView, String call) {
        System.out.println("Page calls: " + call);
        // The page reaches the app by loading a URL with the yunpian: scheme followed by JSON that
        // names the function and its callback id.
        Host.navigate(webView, "yunpian:" + call);
    }

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> app = Host.start();
        CaptchaServer server = new CaptchaServer(Uri.parse(app.get().getString(R.string.qp_captcha_server)).getPort());
        NetworkPrinter device = new NetworkPrinter();
        ReactContext js = Host.js(app);
        CapatchaModule capatcha = (CapatchaModule) js.getNativeModule("Capatcha");
        PrinterModule printer = (PrinterModule) js.getNativeModule("Printer");

        capatcha.init("example-app");
        Host.idle();
        // init sends two requests on another thread, /init and then /version, and the run waits
        // for both before showing the dialog.
        Host.await(() -> server.getReceived().size() == 2);

        capatcha.build();
        Host.idle();
        WebView webView = ShadowDialog.getLatestDialog().findViewById(R.id.qp_webview);
        System.out.println("Captcha page: " + shadowOf(webView).getLastLoadedUrl());
        page(webView, "{\"functionName\":\"startVerify\",\"data\":{},\"callbackId\":\"cb_0\"}");
        System.out.println("Page receives: " + shadowOf(webView).getLastLoadedUrl());
        page(webView, "{\"functionName\":\"afterStart\",\"data\":{},\"callbackId\":\"cb_1\"}");
        page(webView, "{\"functionName\":\"onFail\",\"data\":{\"reason\":\"missed\"},\"callbackId\":\"cb_2\"}");
        page(webView, "{\"functionName\":\"onSuccess\",\"data\":{\"token\":\"k2x9\",\"expired\":30},\"callbackId\":\"cb_3\"}");

        capatcha.initTCaptchaDialog("tencent-app");
        Host.idle();
        // button1 is the standard positive-button id; clicking it sends the dialog's result to
        // JavaScript.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        printer.connect(0, "127.0.0.1", device.getPort());
        Host.idle();
        printer.check(new Promise());
        printer.print(0, "", new Promise());
        Host.idle();
        Host.await(() -> device.getPrinted().contains("Test page"));
        System.out.println("The printer printed:\n" + device.getPrinted());

        app.destroy();
        server.stop();
        device.stop();
    }
}
