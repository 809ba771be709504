package com.reactnativecommunity.asyncstorage;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class AsyncStoragePackage implements com.facebook.react.ReactPackage {
}
