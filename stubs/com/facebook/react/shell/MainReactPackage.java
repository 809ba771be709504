package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/** Stand-in for React Native's core package: the core modules are JavaScript's, so it registers nothing here. */
public class MainReactPackage implements ReactPackage {
}
