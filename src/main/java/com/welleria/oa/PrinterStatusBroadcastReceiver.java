/*
 * Turns printer status broadcasts into React Native events. When an intent with action
 * "device.real.status" arrives, onReceive reads the printer id, the request code and the status
 * extra, and maps them to a result string. It emits a "PrinterStatusListener" event with printerId
 * and result to JavaScript only when that result is non-empty. The React context comes in through
 * the constructor and is kept for the receiver's lifetime; it is the only state.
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

public class PrinterStatusBroadcastReceiver extends BroadcastReceiver {
    private static final String DEBUG_TAG = "EMCOO_PRINTER";

    /**
     * These values are compared against the "action.printer.request_code" extra to choose how the
     * status extra is read.
     */
    public static final int REQUEST_PRINT_LABEL = 0xfd; //253
    public static final int REQUEST_PRINT_RECEIPT = 0xfc; //252
    public static final int MAIN_QUERY_PRINTER_STATUS = 0xfe; //254

    /**
     * Used to reach the JS device event emitter; it is set once in the constructor and never
     * replaced.
     */
    private final ReactApplicationContext mReactContext;

    public PrinterStatusBroadcastReceiver(@Nonnull ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    /**
     * Emits through DeviceEventManagerModule's RCTDeviceEventEmitter, so JS listeners subscribed
     * to eventName receive params.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is handled; intents with any other action are ignored.
        if (intent.getAction().equals("device.real.status")) {
            // Falls back to -1 when the extra is absent, and that value is passed on as printerId.
            int id = intent.getIntExtra("action.printer.id", -1);
            Log.d(DEBUG_TAG, "打印机ID：" + id + "机身状态:＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝");
            int prCode = intent.getIntExtra("action.printer.request_code", -1);
            Log.d(DEBUG_TAG, "監聽状态: " + prCode);

            // Each branch below may replace this default; an empty string means no event is sent.
            String result = "STATE_NO_ERR";

            if (prCode == MAIN_QUERY_PRINTER_STATUS) {
                // A missing status extra defaults to 16, which sets only the 0x10 bit and so
                // yields STATE_TIMES_OUT.
                int status = intent.getIntExtra("action.printer.real.status", 16);
                result = "STATE_NO_ERR";
                /*
                 * 监听到更新广播后去处理情况
                 */
                String errorMsg = "";
                if (status == 0) {
                    errorMsg = "打印机正常";
                } else {
                    errorMsg = "打印机 ";
                    // Bits are tested from lowest to highest and each set bit overwrites result,
                    // so the highest set bit wins: status 6 (2 + 4) gives STATE_COVER_OPEN. If bit
                    // 1 is clear, result is first reset to "", so a status such as 32 sends no
                    // event.
                    if ((status & 1) > 0) {
                        errorMsg += "脱机";
                        result = "STATE_OFFLINE";
                    } else {
                        result = "";
                    }
                    if ((status & 2) > 0) {
                        errorMsg += "缺纸";
                        result = "STATE_PAPER_ERR";
                    }
                    if ((status & 4) > 0) {
                        errorMsg += "打印机开盖";
                        result = "STATE_COVER_OPEN";
                    }
                    if ((status & 8) > 0) {
                        errorMsg += "打印机出错";
                        result = "STATE_ERR_OCCURS";
                    }
                    if ((status & 0x10) > 0) {
                        errorMsg += "查询超时";
                        result = "STATE_TIMES_OUT";
                    }
                }
                Log.d(DEBUG_TAG, "監聽你： " + errorMsg);
            } else if (prCode == REQUEST_PRINT_LABEL) {
                // For print requests, any nonzero status suppresses the event, including the
                // default 16; a zero status keeps STATE_NO_ERR.
                int single = intent.getIntExtra("action.printer.real.status", 16);
                if (single != 0) {
                    Log.d(DEBUG_TAG, "監聽你2： 打印機失敗");
                    result = "";
                }
            } else if (prCode == REQUEST_PRINT_RECEIPT) {
                int single = intent.getIntExtra("action.printer.real.status",
                        16);
                if (single != 0) {
                    Log.d(DEBUG_TAG, "監聽你2： 打印機status失敗");
                    result = "";
                }
            } else {
                // Unrecognised request codes, including the -1 default, produce no event.
                result = "";
            }
            if (!"".equals(result)) {
                WritableMap map = Arguments.createMap();
                map.putInt("printerId", id);
                map.putString("result", result);
                sendEvent(getReactContext(), "PrinterStatusListener", map);
            }

        }
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }
}
