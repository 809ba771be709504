package com.reactcommunity.rnlocalize;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNLocalizePackage implements com.facebook.react.ReactPackage {
}
