package com.imagepicker;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class ImagePickerPackage implements com.facebook.react.ReactPackage {
}
