/*
 * Stand-in for the Umeng share SDK, which no registry serves: only the members HeartLab calls.
 */
package com.umeng.socialize.bean;

/** What a finished share hands to the listener. */
public class SocializeEntity {
}
