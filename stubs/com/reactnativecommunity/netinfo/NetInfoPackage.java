package com.reactnativecommunity.netinfo;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class NetInfoPackage implements com.facebook.react.ReactPackage {
}
