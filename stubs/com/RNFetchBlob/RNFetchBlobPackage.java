package com.RNFetchBlob;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class RNFetchBlobPackage implements com.facebook.react.ReactPackage {
}
