package com.rnfs;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNFSPackage implements com.facebook.react.ReactPackage {
}
