/*
 * Exposes captcha verification to JavaScript as the "Capatcha" native module, with two routes. The
 * QPCapatcha route needs init with an app id and then build, which opens verification over the
 * current activity. The TCaptchaDialog route is one call that shows the dialog. Both routes run
 * their work on the UI thread and report a success through a fresh CallbackResult, which emits the
 * result to JavaScript; failures are only printed.
 */
package com.welleria.oa;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.welronia.capatcha.QPCapatcha;
import com.welronia.capatcha.QPCaptchaConfig;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CapatchaModule extends ReactContextBaseJavaModule {
    ReactApplicationContext reactContext;
    private String APPID="";

    @Override
    public String getName() {
        return "Capatcha";    //注意，这里的名字首字母大小都会有影响。
    }
    public CapatchaModule(ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext= reactContext;
    }
    @ReactMethod
    public void init(String capatchaappid) {
        // The SDK call is posted to the UI thread, so the JS call returns at once and any
        // exception is caught and printed here rather than reaching JavaScript.
        UiThreadUtil.runOnUiThread (new Runnable() {
            @Override
            public synchronized void run() {
                try {
                    // Sets up the shared QPCapatcha instance; build uses this same instance, so
                    // init has to run first.
                    QPCapatcha.getInstance().init(getReactApplicationContext(), capatchaappid);


                } catch (Exception e) {
                    System.out.println("========init err");

                    e.printStackTrace();
                }
            }
        });
    }
    @ReactMethod
    public void build() {
        UiThreadUtil.runOnUiThread (new Runnable() {
            @Override
            public synchronized void run() {
                // A new listener is made for each build call and given the application context, so
                // a success from this verification is emitted to JavaScript.
                CallbackResult result=new CallbackResult();
                result.setReactContext(getReactApplicationContext());
                try {

                    // The dialog is attached to the activity current at this moment; the overlay
                    // alpha is 0.7 and the language is fixed to "en".
                    QPCaptchaConfig config = new QPCaptchaConfig.Builder(getReactApplicationContext().getCurrentActivity())
                            .setAlpha(0.7f)
                            .setLang("en")
                            .setCallback(result)
                            .build();
                    QPCapatcha.getInstance().verify(config);


                } catch (Exception e) {
                    System.out.println("========build err");

                    e.printStackTrace();
                }
            }
        });
    }



    @ReactMethod
    public void initTCaptchaDialog(String appid) {
        System.out.println("========initTCaptchaDialog81");

        UiThreadUtil.runOnUiThread (new Runnable() {
            @Override
            public synchronized  void run() {
                CallbackResult cbr = new CallbackResult();
                cbr.setReactContext(getReactApplicationContext());
                try {
                    TCaptchaVerifyListener listener= new TCaptchaVerifyListener() {
                        @Override
                        public void onVerifyCallback(JSONObject jsonObject) {
                            // If "ret" is missing or not an int, the JSONException is caught and
                            // ret stays 0, so the payload is still forwarded as a success.
                            int ret = 0;
                            try {
                                ret = jsonObject.getInt("ret");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Only ret 0 reaches JavaScript, as the whole JSON text; any other
                            // value is dropped without an event.
                            if (ret == 0) {
                                System.out.println("进入回调方法-------------》");
                                String json=jsonObject.toString();
                                System.out.println("json对象数据——-------》"+json);
                                cbr.onSuccess(json);

                            }
                        }
                    };
                    System.out.println(appid);
                    System.out.println("===================appid");

                    // Built on the current activity with the app id passed from JavaScript, and
                    // shown right after.
                    TCaptchaDialog captchaDialog = new TCaptchaDialog(getReactApplicationContext().getCurrentActivity(),
                            appid, listener, null);
                    System.out.println("===================119");

                    captchaDialog.show();

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
