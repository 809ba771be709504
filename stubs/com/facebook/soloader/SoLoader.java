package com.facebook.soloader;

import android.content.Context;

/** Stand-in for React Native's SoLoader: the stand-in host has no native libraries to load. */
public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
