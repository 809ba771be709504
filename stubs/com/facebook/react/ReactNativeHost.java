package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Stand-in for React Native's ReactNativeHost: names the packages the host loads. */
public abstract class ReactNativeHost {
    /**
     * Drops the Application, which React Native's host keeps.
     */
    protected ReactNativeHost(Application application) {
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** The JS bundle's entry file; the stand-in has no JavaScript engine to load it in. */
    protected String getJSMainModuleName() {
        return "index.android";
    }
}
