package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Stand-in for React Native's ReactActivity, the host that loads the app: on create it builds one
 * context, creates every package's native modules and initializes them, and only then makes this
 * Activity current; on destroy it clears the current Activity, then tears the modules down. No
 * JavaScript runs.
 */
public abstract class ReactActivity extends Activity {
    private ReactApplicationContext mReactContext;

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
        mReactContext = new ReactApplicationContext(getApplicationContext());
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                mReactContext.addNativeModule(module);
            }
        }
        for (NativeModule module : mReactContext.getNativeModules()) {
            module.initialize();
        }
        mReactContext.setCurrentActivity(this);
        System.out.println("Running " + getMainComponentName() + " from " + host.getJSMainModuleName());
    }

    @Override
    protected void onDestroy() {
        mReactContext.setCurrentActivity(null);
        for (NativeModule module : mReactContext.getNativeModules()) {
            module.onCatalystInstanceDestroy();
        }
        super.onDestroy();
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }
}
