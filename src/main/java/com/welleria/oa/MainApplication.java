/*
 * Sets up the React Native host for the app and starts native pieces when the process starts. The
 * host lists every package whose native modules and views JavaScript can use, including the app's
 * own CapatchaPackage and MainPrinterPackage. It names "index" as the JS entry module. onCreate
 * loads native libraries through SoLoader and registers JPush's activity lifecycle tracking.
 */
package com.welleria.oa;

import android.app.Application;

import cn.jiguang.plugins.push.JPushModule;
import cn.jiguang.plugins.push.JPushPackage;
import cn.qiuxiang.react.amap3d.AMap3DPackage;
import cn.qiuxiang.react.geolocation.AMapGeolocationPackage;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.airbnb.android.react.maps.MapsPackage;
import com.beefe.picker.PickerViewPackage;
import com.calendarevents.CalendarEventsPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.farzadmarius.rnminimizeapp.RNMinimizeAppPackage;
import com.github.alinz.reactnativewebviewbridge.WebViewBridgePackage;
import com.github.wuxudong.rncharts.MPAndroidChartPackage;
import com.henninghall.date_picker.DatePickerPackage;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.oblador.vectoricons.VectorIconsPackage;
import com.pusherman.networkinfo.RNNetworkInfoPackage;
import com.reactcommunity.rnlocalize.RNLocalizePackage;
import com.reactlibrary.RNReactNativeDocViewerPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.picker.RNCPickerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnappauth.RNAppAuthPackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.zyu.ReactNativeWheelPickerPackage;

import io.github.elyx0.reactnativedocumentpicker.DocumentPickerPackage;

import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Created once with the application and returned by getReactNativeHost, so every React screen
   * shares this one configuration.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, React Native runs the JS bundle packaged in the app and offers
      // no dev menu or packager reload.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package adds native modules or view managers to the bridge; a package left out of
      // this list makes its modules unavailable on the JS side, even if the library is still a
      // dependency.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new CalendarEventsPackage(),
          new RNFetchBlobPackage(),
          new RNCPickerPackage(),
          new MPAndroidChartPackage(),
          new ReanimatedPackage(),
          new RNMinimizeAppPackage(),
          new DocumentPickerPackage(),
          new RNReactNativeDocViewerPackage(),
          new RNFSPackage(),
          new RNAppAuthPackage(),
          new AMap3DPackage(),
          new SvgPackage(),
          new DatePickerPackage(),
          new VectorIconsPackage(),
          new PickerViewPackage(),
          new RNCWebViewPackage(),
          new NetInfoPackage(),
          new ReactNativeWheelPickerPackage(),
          new AMapGeolocationPackage(),
          new RNNetworkInfoPackage(),
          new RNDeviceInfo(),
          new AsyncStoragePackage(),
          new PickerPackage(),
          new ImagePickerPackage(),
          new RNLocalizePackage(),
          new RNGestureHandlerPackage(),
          new MainPrinterPackage(),
          new SplashScreenReactPackage(),
          new WebViewBridgePackage(),
          new JPushPackage(),
          new CapatchaPackage(),
          new MapsPackage()
      );
    }

    @Override
    protected String getJSMainModuleName() {
      // Entry module of the JS bundle; it must match the file the bundler starts from.
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must run before any React Native native code loads, which is why it sits first after
    // super.onCreate.
    SoLoader.init(this, /* native exopackage */ false);
    // Registered at application start so JPush observes activities from the first one that opens.
    JPushModule.registerActivityLifecycle(this);
  }
}
