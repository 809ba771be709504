package com.welleria.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standins.NetworkPrinter;

@RunWith(RobolectricTestRunner.class)
public class PrinterModuleTest {
    private ActivityController<MainActivity> app;
    private PrinterModule printer;
    private NetworkPrinter device;

    @Before
    public void start() throws Exception {
        app = Host.start();
        printer = (PrinterModule) Host.js(app).getNativeModule("Printer");
        device = new NetworkPrinter();
    }

    @After
    public void stop() throws Exception {
        device.stop();
    }

    /** The results of the events JavaScript received under this name, in order. */
    private List<Object> results(String eventName) {
        List<Object> results = new ArrayList<>();
        for (Map.Entry<String, Object> event : Host.js(app).getEmittedEvents()) {
            if (event.getKey().equals(eventName)) {
                assertEquals(0, ((WritableMap) event.getValue()).get("printerId"));
                results.add(((WritableMap) event.getValue()).get("result"));
            }
        }
        return results;
    }

    private void connect() {
        printer.connect(0, "127.0.0.1", device.getPort());
        Host.idle();
    }

    @Test
    public void connectReportsTheConnectStates() {
        // A blank host and a zero port each produce no state event at all.
        printer.connect(0, "", device.getPort());
        printer.connect(0, "127.0.0.1", 0);
        Host.idle();
        assertEquals(Collections.emptyList(), results("PrinterConnectStatusListener"));

        connect();
        // A good connect reports three states in order; the middle one is the empty name the
        // connect receiver gives state 3, as connectReceiverNamesTheStates shows.
        assertEquals(List.of("STATE_CONNECTING", "", "STATE_VALID_PRINTER"), results("PrinterConnectStatusListener"));
    }

    @Test
    public void checkAnswersTheConnectedSlot() {
        connect();
        Promise promise = new Promise();
        printer.check(promise);
        List<?> states = (List<?>) promise.getResult();
        // check answers with one flag per slot, 20 in all, and only slot 0, the one just
        // connected, is true.
        assertEquals(20, states.size());
        assertEquals(1, Collections.frequency(states, true));
        assertEquals(true, states.get(0));
    }

    @Test
    public void printSendsTheTestPageAndReportsThePrinterStatus() throws Exception {
        connect();
        Promise promise = new Promise();
        printer.print(0, "", promise);
        Host.idle();
        // The promise reports true once the job is handed over, while the printed text arrives on
        // the printer's own thread, hence the wait.
        assertEquals(true, promise.getResult());
        Host.await(() -> device.getPrinted().contains("Test page"));
        assertTrue(device.getPrinted().contains("Test page"));

        // The second print reads the device's changed status, so the two status events differ:
        // first no error, then a paper error.
        device.setStatus(2);
        printer.print(0, "", new Promise());
        Host.idle();
        assertEquals(List.of("STATE_NO_ERR", "STATE_PAPER_ERR"), results("PrinterStatusListener"));
    }

    @Test
    public void withoutTheServiceNoPrinterIsConnectedAndPrintIsRejected() {
        // Calling onServiceDisconnected directly stands for losing the print service.
        printer.onServiceDisconnected(null);
        printer.connect(0, "127.0.0.1", device.getPort());
        Promise check = new Promise();
        printer.check(check);
        // With no service, all 20 slots read false and print rejects with the code and message
        // shown.
        assertEquals(Collections.nCopies(20, false), check.getResult());
        Promise print = new Promise();
        printer.print(0, "", print);
        assertEquals("400 打印失败", print.getResult());
    }

    @Test
    public void destroyUnbindsTheServiceAndUnregistersTheReceivers() {
        // Destroying the activity releases what the module took at start: the service binding and
        // both intent receivers.
        app.destroy();
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(application).getUnboundServiceConnections().contains(printer));
        assertTrue(shadowOf(application).getReceiversForIntent(new Intent("device.real.status")).isEmpty());
        assertTrue(shadowOf(application).getReceiversForIntent(new Intent("action.connect.status")).isEmpty());
    }

    /**
     * Feeds one intent straight to a fresh receiver on its own context, then returns the result of
     * the first event it emitted, or null when it emitted none.
     */
    private String statusResult(int requestCode, Integer status) {
        ReactApplicationContext js = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Intent intent = new Intent("device.real.status").putExtra("action.printer.request_code", requestCode);
        if (status != null) {
            intent.putExtra("action.printer.real.status", status);
        }
        new PrinterStatusBroadcastReceiver(js).onReceive(js, intent);
        return js.getEmittedEvents().isEmpty() ? null : (String) ((WritableMap) js.getEmittedEvents().get(0).getValue()).get("result");
    }

    @Test
    public void statusReceiverMapsTheStatusBitsAndRequestCodes() {
        // Of the codes tried, 0xfe and 0xfd emit events while 0xfc and 1 do not. Under 0xfe a
        // missing status means timeout, and an unmapped value such as 0x20 emits nothing.
        assertEquals("STATE_NO_ERR", statusResult(0xfe, 0));
        assertEquals("STATE_OFFLINE", statusResult(0xfe, 1));
        assertEquals("STATE_PAPER_ERR", statusResult(0xfe, 3));
        assertEquals("STATE_COVER_OPEN", statusResult(0xfe, 4));
        assertEquals("STATE_ERR_OCCURS", statusResult(0xfe, 8));
        assertEquals("STATE_TIMES_OUT", statusResult(0xfe, null));
        assertEquals(null, statusResult(0xfe, 0x20));
        assertEquals("STATE_NO_ERR", statusResult(0xfd, 0));
        assertEquals(null, statusResult(0xfc, 1));
        assertEquals(null, statusResult(1, 0));
    }

    @Test
    public void connectReceiverNamesTheStates() {
        ReactApplicationContext js = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        PrinterConnectBroadcastReceiver receiver = new PrinterConnectBroadcastReceiver(js);
        for (int state : new int[]{0, 2, 3, 4, 5}) {
            receiver.onReceive(js, new Intent("action.connect.status").putExtra("connect.status", state));
        }
        // An intent with another action and no state extra adds no event, as the five-item list
        // below shows.
        receiver.onReceive(js, new Intent("other"));
        List<Object> results = new ArrayList<>();
        for (Map.Entry<String, Object> event : js.getEmittedEvents()) {
            results.add(((WritableMap) event.getValue()).get("result"));
        }
        assertEquals(List.of("STATE_NONE", "STATE_CONNECTING", "", "STATE_INVALID_PRINTER", "STATE_VALID_PRINTER"), results);
    }
}
