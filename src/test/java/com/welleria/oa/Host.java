package com.welleria.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.facebook.react.bridge.ReactContext;
import com.gprinter.service.GpPrintService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

/** Plays Android's part and the JavaScript side around the app, for the tests and the example. */
public final class Host {
    /** Starts the app as Android does, with the printer service ready to be bound. */
    public static ActivityController<MainActivity> start() {
        Application application = RuntimeEnvironment.getApplication();
        // bindService finds a service only if its component is registered with the shadow here;
        // without that, the printer module has no service.
        GpPrintService service = Robolectric.setupService(GpPrintService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, GpPrintService.class), service.onBind(null));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static ReactContext js(ActivityController<MainActivity> app) {
        return app.get().getReactContext();
    }

    /** Runs what was posted to the main thread. */
    public static void idle() {
        // Work posted to the main thread runs only when the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Navigates the page's WebView to a URL, as the page does to call the app. */
    public static boolean navigate(WebView webView, String url) {
        // Every method of the proxy answers with the Uri, so only getUrl() can be relied on.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(Host.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    /** Waits up to five seconds for another thread's work. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 100 tries of 50 ms each. It returns quietly on a timeout, so callers must assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
