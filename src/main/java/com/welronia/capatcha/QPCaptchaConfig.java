/*
 * Holds the settings a captcha dialog is shown with: the context, a width fixed at construction, a
 * dim alpha, the language, the listener and two constant values. The Builder creates one instance
 * up front and each setter writes straight into it. As a result, build() returns that same object
 * rather than a snapshot.
 */
package com.welronia.capatcha;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONObject;

/**
 * How the captcha dialog looks and whom it reports to; made by {@link Builder}.
 */
public class QPCaptchaConfig {
    private final Context context;
    private final int width;
    private float alpha = 0.5f;
    private final boolean showLoadingView = true;
    private QPCaptchaListener callback;
    private JSONObject langPackModel;
    private final int expired = 30; //验证结果有效秒数
    private String lang;

    private QPCaptchaConfig(Context context) {
        this.context = context;
        // 默认宽度：屏幕宽度的九成，最多 360dp
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For a screen 1080 pixels wide at density 3, nine tenths is 972 and 360dp is 1080, so the
        // width becomes 972 pixels.
        this.width = Math.min(metrics.widthPixels * 9 / 10, (int) (360 * metrics.density));
    }

    public Context getContext() {
        return context;
    }

    public int getWidth() {
        return width;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isShowLoadingView() {
        return showLoadingView;
    }

    public QPCaptchaListener getCallback() {
        return callback;
    }

    public JSONObject getLangPackModel() {
        return langPackModel;
    }

    public int getExpired() {
        return expired;
    }

    public String getLang() {
        return lang;
    }

    public static class Builder {
        private final QPCaptchaConfig config;

        public Builder(Context context) {
            config = new QPCaptchaConfig(context);
        }

        public Builder setAlpha(float alpha) {
            config.alpha = alpha;
            return this;
        }

        public Builder setLang(String lang) {
            config.lang = lang;
            return this;
        }

        public Builder setCallback(QPCaptchaListener callback) {
            config.callback = callback;
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called after build() still change the
         * config already handed out.
         */
        public QPCaptchaConfig build() {
            return config;
        }
    }
}
