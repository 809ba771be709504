/*
 * Turns the printer service's "action.connect.status" broadcasts into
 * "PrinterConnectStatusListener" events for JavaScript. Each event is a map with printerId and a
 * result string. PrinterModule creates and registers this receiver and unregisters it at teardown.
 */
package com.welleria.oa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nonnull;

public class PrinterConnectBroadcastReceiver extends BroadcastReceiver {
    private static final String DEBUG_TAG = "EMCOO_PRINTER";
    /**
     * Kept for the receiver's whole life, because broadcasts come in long after construction and
     * each one is emitted through this context.
     */
    private final ReactApplicationContext mReactContext;

    public PrinterConnectBroadcastReceiver(@Nonnull ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(DEBUG_TAG, "打印机连接状态＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝");

        // Broadcasts with any other action are ignored and send no event.
        if ("action.connect.status".equals(intent.getAction())) {

            // A missing extra reads as 0, which maps to STATE_NONE below; a missing printer id
            // also reads as 0.
            int type = intent.getIntExtra("connect.status", 0);
            int id = intent.getIntExtra("printer.id", 0);
            String resultStr = "";

            // 2 = connecting, 0 = none, 5 = valid printer, 4 = invalid printer
            if (type == 2) {
                resultStr = "STATE_CONNECTING";
                Log.d(DEBUG_TAG, "类型： GpDevice.正在连接 =========ID：" + id);

            } else if (type == 0) {
                resultStr = "STATE_NONE";
                Log.d(DEBUG_TAG, "类型： GpDevice.连接断开 =========ID：" + id);

            } else if (type == 5) {
                resultStr = "STATE_VALID_PRINTER";
                Log.d(DEBUG_TAG, "类型： GpDevice.有效的打印机 =========ID：" + id);

            } else if (type == 4) {
                resultStr = "STATE_INVALID_PRINTER";
                Log.d(DEBUG_TAG, "类型： GpDevice.无效的打印机 =========ID：" + id);

            }

            // Sent for every matching broadcast. A status outside 2, 0, 5 and 4, such as 3, leaves
            // result as "" while printerId is still set.
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("printerId", id);
            writableMap.putString("result", resultStr);
            sendEvent(getReactContext(), "PrinterConnectStatusListener", writableMap);

        }
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }
}
