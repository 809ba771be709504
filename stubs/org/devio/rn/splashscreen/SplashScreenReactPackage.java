package org.devio.rn.splashscreen;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class SplashScreenReactPackage implements com.facebook.react.ReactPackage {
}
