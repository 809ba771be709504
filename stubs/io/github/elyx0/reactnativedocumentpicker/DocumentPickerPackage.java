package io.github.elyx0.reactnativedocumentpicker;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class DocumentPickerPackage implements com.facebook.react.ReactPackage {
}
