package cn.jiguang.plugins.push;

import android.app.Application;

/** Stand-in for the push service's module: there is no push service here to track activities for. */
public class JPushModule {
    public static void registerActivityLifecycle(Application application) {
    }
}
