package cn.qiuxiang.react.amap3d;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class AMap3DPackage implements com.facebook.react.ReactPackage {
}
