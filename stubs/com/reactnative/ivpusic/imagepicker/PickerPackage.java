package com.reactnative.ivpusic.imagepicker;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class PickerPackage implements com.facebook.react.ReactPackage {
}
