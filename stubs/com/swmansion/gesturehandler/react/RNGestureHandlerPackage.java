package com.swmansion.gesturehandler.react;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNGestureHandlerPackage implements com.facebook.react.ReactPackage {
}
