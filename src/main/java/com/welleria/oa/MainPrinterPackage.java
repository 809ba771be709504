/*
 * Gives React Native one native module, a PrinterModule built on the app's React context, which
 * JavaScript reaches by its registered name.
 */
package com.welleria.oa;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers the "Printer" module, and no view managers.
 */
public class MainPrinterPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A single-element list, so the host gets exactly one module from this package.
        return Collections.<NativeModule>singletonList(new PrinterModule(reactContext));
    }
}
