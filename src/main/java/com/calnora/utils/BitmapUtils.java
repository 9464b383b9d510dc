/*
 * Declares an empty utility class with no members.
 */
package com.calnora.utils;

public class BitmapUtils {
}
