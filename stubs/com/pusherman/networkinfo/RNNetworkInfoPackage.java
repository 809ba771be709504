package com.pusherman.networkinfo;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNNetworkInfoPackage implements com.facebook.react.ReactPackage {
}
