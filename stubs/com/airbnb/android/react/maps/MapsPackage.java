package com.airbnb.android.react.maps;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class MapsPackage implements com.facebook.react.ReactPackage {
}
