package com.welronia.capatcha;

/**
 * What the captcha dialog reports to the app.
 */
public interface QPCaptchaListener {
    void onLoaded();

    void onSuccess(String result);

    /**
     * The dialog stays open after this; onError and onSuccess close it.
     */
    void onFail(String result);

    void onError(String result);

    void onCancel();
}
