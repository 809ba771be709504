package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Stand-in for React Native's ReactActivity, the host that loads the app: on create it builds one
 * context with this Activity as current, creates every package's native modules and initializes
 * them; on destroy it tears them down while the Activity is still current. No JavaScript runs.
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
        mReactContext.setCurrentActivity(this);
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                mReactContext.addNativeModule(module);
            }
        }
        for (NativeModule module : mReactContext.getNativeModules()) {
            module.initialize();
        }
        System.out.println("Running " + getMainComponentName() + " from " + host.getJSMainModuleName());
    }

    @Override
    protected void onDestroy() {
        for (NativeModule module : mReactContext.getNativeModules()) {
            module.onCatalystInstanceDestroy();
        }
        mReactContext.setCurrentActivity(null);
        super.onDestroy();
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }
}
