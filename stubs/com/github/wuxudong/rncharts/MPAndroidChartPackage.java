package com.github.wuxudong.rncharts;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class MPAndroidChartPackage implements com.facebook.react.ReactPackage {
}
