package com.rnappauth;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNAppAuthPackage implements com.facebook.react.ReactPackage {
}
