/*
 * Stand-in for the Umeng share SDK, which no registry serves: only the members HeartLab calls.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE,
    EMAIL, EVERNOTE, FACEBOOK, FLICKR, FOURSQUARE, GENERIC, GOOGLEPLUS, INSTAGRAM, KAKAO,
    LAIWANG, LAIWANG_DYNAMIC, LINE, LINKEDIN, PINTEREST, POCKET, SMS, TUMBLR, TWITTER, WHATSAPP,
    YIXIN, YIXIN_CIRCLE, YNOTE, RENREN, DOUBAN, QQ, SINA, TENCENT, QZONE
}
