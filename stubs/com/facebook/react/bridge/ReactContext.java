package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's ReactContext. The JavaScript side is whoever reads
 * {@link #getEmittedEvents()}: each event emitted to JS is printed and kept there in order.
 */
public class ReactContext extends ContextWrapper {
    private Activity mCurrentActivity;
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<Map.Entry<String, Object>> mEmittedEvents = Collections.synchronizedList(new ArrayList<>());

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public void addNativeModule(NativeModule module) {
        mNativeModules.add(module);
    }

    public List<NativeModule> getNativeModules() {
        return mNativeModules;
    }

    /** The module JavaScript knows by this name, or null. */
    public NativeModule getNativeModule(String name) {
        for (NativeModule module : mNativeModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        // Only the event emitter's interface passes this cast; React Native instead proxies any JS
        // module interface. Emit records at once, on the caller's thread, rather than queueing to
        // JavaScript.
        return jsInterface.cast((DeviceEventManagerModule.RCTDeviceEventEmitter) (eventName, data) -> {
            System.out.println("JS event " + eventName + ": " + data);
            mEmittedEvents.add(new AbstractMap.SimpleEntry<>(eventName, data));
        });
    }

    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return mEmittedEvents;
    }
}
