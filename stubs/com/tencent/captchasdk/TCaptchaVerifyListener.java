package com.tencent.captchasdk;

import org.json.JSONObject;

/** Stand-in for the Tencent captcha SDK's listener: receives the verification's result. */
public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject jsonObject);
}
