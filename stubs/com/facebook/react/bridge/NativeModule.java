package com.facebook.react.bridge;

/** Stand-in for React Native's NativeModule: what the host creates, names, starts and stops. */
public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
