package com.calnora.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * desc 常应用到窗口相关工具类
 * A utils class on window operation.
 *
 *
 */
public class WindowsUtils {

    /**
     * 显示或隐藏虚拟键盘
     *
     * @param context 上下文线程
     * @param view    指定窗口内的当前视图
     * @param isDisp  显示键盘true ：否则false
     */
    public static void dispSoftMethodInput(Context context, View view, boolean isDisp) {
        // Both need a non-null view attached to a window; true shows the keyboard for it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isDisp) {
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
