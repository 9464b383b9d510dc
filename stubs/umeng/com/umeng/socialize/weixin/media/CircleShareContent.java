/*
 * Stand-in for the Umeng share SDK, which no registry serves: only the members HeartLab calls.
 */
package com.umeng.socialize.weixin.media;

/** What a WeChat Moments share carries. */
public class CircleShareContent extends WeiXinShareContent {
}
