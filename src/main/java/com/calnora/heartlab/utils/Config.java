/*
 * Holds a single constant boolean flag, LogOFF, fixed at true.
 */
package com.calnora.heartlab.utils;

public class Config {
    // 控制log
    public static final boolean LogOFF = true;
}
