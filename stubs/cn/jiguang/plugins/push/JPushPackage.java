package cn.jiguang.plugins.push;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class JPushPackage implements com.facebook.react.ReactPackage {
}
