package com.swmansion.reanimated;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class ReanimatedPackage implements com.facebook.react.ReactPackage {
}
