package com.reactnativecommunity.webview;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNCWebViewPackage implements com.facebook.react.ReactPackage {
}
