/*
 * Appends one timestamped line per call to a text file in the app's external files folder, and
 * writes nothing when that folder is unavailable.
 */
package com.welronia.capatcha.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the library's faults to a log file in the app's external files folder.
 */
public class LogUtils {
    public static final String LOG_NAME = "qp_captcha_log.txt";

    /**
     * Static and synchronized, so callers on different threads append their lines one at a time.
     */
    public static synchronized void writeLogToSD(Context context, String tag, String message) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The true flag opens the file in append mode, so earlier lines are kept.
        try (FileWriter writer = new FileWriter(new File(dir, LOG_NAME), true)) {
            writer.write(time + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
