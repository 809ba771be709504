package com.beefe.picker;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class PickerViewPackage implements com.facebook.react.ReactPackage {
}
