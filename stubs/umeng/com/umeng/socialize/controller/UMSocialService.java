/*
 * Stand-in for the Umeng share SDK, which no registry serves: only the members HeartLab calls.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the share content and opens the share panel: a plain dialog that lists the platforms
 * in the panel, each with its content's title and target URL. Nothing is sent anywhere; picking
 * a platform reports the share to the registered listeners as done.
 */
public class UMSocialService {
    private String shareContent;
    private UMImage shareImage;
    private final Map<SHARE_MEDIA, WeiXinShareContent> platformContents = new EnumMap<>(SHARE_MEDIA.class);
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage image) {
        shareImage = image;
    }

    public void setShareMedia(WeiXinShareContent content) {
        platformContents.put(content instanceof CircleShareContent ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, content);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        final SHARE_MEDIA[] platforms = getConfig().getPlatforms().toArray(new SHARE_MEDIA[0]);
        String[] items = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            WeiXinShareContent content = platformContents.get(platforms[i]);
            items[i] = platforms[i] + (content != null ? "\n" + content.getTitle() + "\n" + content.getTargetUrl()
                    : "\n" + shareContent);
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (SocializeListeners.SnsPostListener listener : listeners) {
                    listener.onStart();
                    listener.onComplete(platforms[which], 200, new SocializeEntity());
                }
            }
        }).show();
    }
}
