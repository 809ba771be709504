/*
 * Checks that starting MainActivity builds MainApplication and registers exactly the two native
 * modules, each tied to the running activity. It also checks that module start-up bound the
 * printer service.
 */
package com.welleria.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void mainActivityLoadsEveryPackageAndStartsTheModules() {
        ActivityController<MainActivity> app = Host.start();

        assertEquals(MainApplication.class, app.get().getApplication().getClass());
        // CapatchaPackage is the last but one of getPackages(): the host took them all
        assertEquals(2, Host.js(app).getNativeModules().size());
        for (String name : new String[]{"Capatcha", "Printer"}) {
            NativeModule module = Host.js(app).getNativeModule(name);
            // Each module's context points at this very activity, not at null or another instance.
            assertSame(app.get(), ((ReactContextBaseJavaModule) module).getReactApplicationContext().getCurrentActivity());
        }
        // initialize() ran: the printer module bound the print service
        assertTrue(shadowOf(app.get().getApplication()).getBoundServiceConnections()
                .contains(Host.js(app).getNativeModule("Printer")));
    }
}
