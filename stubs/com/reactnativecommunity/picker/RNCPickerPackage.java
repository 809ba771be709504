package com.reactnativecommunity.picker;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNCPickerPackage implements com.facebook.react.ReactPackage {
}
