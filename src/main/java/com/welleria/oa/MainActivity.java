package com.welleria.oa;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

  /**
   * Name of the main component registered from JavaScript, used to schedule rendering of the
   * component.
   */
  @Override
  protected String getMainComponentName() {
    // Must equal the name the JavaScript side registers with AppRegistry, or nothing renders.
    return "oa";
  }
}
