package com.learnium.RNDeviceInfo;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNDeviceInfo implements com.facebook.react.ReactPackage {
}
