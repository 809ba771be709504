package cn.qiuxiang.react.geolocation;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class AMapGeolocationPackage implements com.facebook.react.ReactPackage {
}
