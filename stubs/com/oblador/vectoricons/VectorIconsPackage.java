package com.oblador.vectoricons;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class VectorIconsPackage implements com.facebook.react.ReactPackage {
}
