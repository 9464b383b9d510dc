package com.calnora.heartlab.utils;

import android.util.Log;

public class LogEx {
    // LogOFF关闭log
    public static boolean LogOFF = false;
    public static final boolean LogOFF_DEBUG = false;
    public static final boolean LogOFF_VERBOSE = false;

    /**
     * Style codes run 111 to 115. Any other value reaches the default branch and logs nothing.
     */
    public static final int DEBUG = 111;
    public static final int ERROR = 112;
    public static final int INFO = 113;
    public static final int VERBOSE = 114;
    public static final int WARN = 115;

    static public void LogShow(String Message) {
        //默认以"wecook"为TAG的log
        LogShow("wecook", Message, DEBUG);
    }

    static public void LogShow(String Tag, String Message, int Style) {
        // Checked first, so setting this mutable flag silences every level.
        if (LogOFF)
            return;
        // Nulls become empty strings, so android.util.Log never receives null.
        if (Tag == null)
            Tag = "";
        if (Message == null)
            Message = "";

        switch (Style) {
            case DEBUG:
                // Debug and verbose can be muted separately. Both flags are false, so only LogOFF
                // stops them.
                if (LogOFF_DEBUG) {
                    break;
                }
                Log.d(Tag, Message);
                break;
            case ERROR:
                Log.e(Tag, Message);
                break;
            case INFO:
                Log.i(Tag, Message);
                break;
            case VERBOSE:
                if (LogOFF_VERBOSE) {
                    break;
                }
                Log.v(Tag, Message);
                break;
            case WARN:
                Log.w(Tag, Message);
                break;
            default:
                break;
        }
    }

    /**
     * Send an INFO log message.
     *
     * @param tag The tag of the class, usually the Activity name.
     * @param msg The message you would like logged.
     *
     */
    public static void i(String tag, String msg) {
        LogShow(tag, msg, INFO);
    }

    /**
     * Send debug log message
     * @param tag The tag of the class, usually the Activity name.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        LogShow(tag, msg, DEBUG);
    }

    /**
     * Send error log message
     * @param tag The tag of the class, usually the Activity name.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        LogShow(tag, msg, ERROR);
    }
}
