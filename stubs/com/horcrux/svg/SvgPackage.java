package com.horcrux.svg;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class SvgPackage implements com.facebook.react.ReactPackage {
}
