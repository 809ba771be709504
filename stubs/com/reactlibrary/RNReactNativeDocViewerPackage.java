package com.reactlibrary;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNReactNativeDocViewerPackage implements com.facebook.react.ReactPackage {
}
