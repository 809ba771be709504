package com.farzadmarius.rnminimizeapp;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNMinimizeAppPackage implements com.facebook.react.ReactPackage {
}
