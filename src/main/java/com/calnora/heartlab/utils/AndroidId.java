/*
 * Reads the ANDROID_ID secure setting through the context's content resolver and returns it as a
 * string.
 */
package com.calnora.heartlab.utils;

import android.content.Context;
import android.provider.Settings;

public final class  AndroidId {

    /**
     * 获取设备ID
     * @param context
     * @return
     */
    public static String getDeviceId(Context context){
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
