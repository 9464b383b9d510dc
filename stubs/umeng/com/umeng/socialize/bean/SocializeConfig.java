/*
 * Stand-in for the Umeng share SDK, which no registry serves: only the members HeartLab calls.
 */
package com.umeng.socialize.bean;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** The platforms in the share panel: added by platform handlers, removed by the app. */
public class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();
    private final Set<SHARE_MEDIA> platforms = new LinkedHashSet<>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    public void addPlatform(SHARE_MEDIA platform) {
        platforms.add(platform);
    }

    public void removePlatform(SHARE_MEDIA... removed) {
        platforms.removeAll(Arrays.asList(removed));
    }

    public Set<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
