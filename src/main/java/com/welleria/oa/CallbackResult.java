/*
 * Receives captcha outcomes through the QPCaptchaListener callbacks and forwards only a success to
 * JavaScript, as a "CapatchaJsSucess" device event carrying the result string. The load, fail,
 * error and cancel callbacks only print to standard output. setReactContext must be called before
 * onSuccess, because onSuccess emits through the stored context.
 */
package com.welleria.oa;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.welronia.capatcha.QPCaptchaListener;

public class CallbackResult implements QPCaptchaListener {
    private ReactContext reactContext;
    public void setReactContext(ReactContext reactContext){
        this.reactContext=reactContext;
    }
    @Override
    public void onLoaded() {
        System.out.println("登录中------->");
    }

    @Override
    public void onSuccess(String result) {
        System.out.println("成功------->"+result);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CapatchaJsSucess", result);
    }

    @Override
    public void onFail(String result) {
        System.out.println("失败------->"+result);

    }

    @Override
    public void onError(String result) {
        System.out.println("失败了——----》》"+result);

    }

    @Override
    public void onCancel() {
        System.out.println("取消了——-----》");
    }
}
