package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Tencent captcha SDK's dialog and its cloud check, which cannot be had here: one
 * button passes the check (ret 0 with the app id, a ticket and a random string made for this
 * verification); closing the dialog answers ret 1, the user quit.
 */
public class TCaptchaDialog extends Dialog {
    public TCaptchaDialog(Context context, final String appid, final TCaptchaVerifyListener listener, String params) {
        super(context);
        Button pass = new Button(context);
        pass.setId(android.R.id.button1);
        pass.setText("Verify / 验证");
        pass.setOnClickListener(v -> {
            dismiss();
            listener.onVerifyCallback(result(0, appid, UUID.randomUUID().toString(), UUID.randomUUID().toString().substring(0, 8)));
        });
        setContentView(pass);
        setOnCancelListener(d -> listener.onVerifyCallback(result(1, appid, null, null)));
    }

    private static JSONObject result(int ret, String appid, String ticket, String randstr) {
        try {
            return new JSONObject().put("ret", ret).put("appid", appid).put("ticket", ticket).put("randstr", randstr);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
