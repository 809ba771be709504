package com.zyu;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class ReactNativeWheelPickerPackage implements com.facebook.react.ReactPackage {
}
