package com.github.alinz.reactnativewebviewbridge;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class WebViewBridgePackage implements com.facebook.react.ReactPackage {
}
