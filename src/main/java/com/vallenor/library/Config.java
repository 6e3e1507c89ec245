package com.vallenor.library;

import android.content.Context;

/**
 * Server addresses from the settings XML (filled by IOUtils.loadSettings) and banner sizes.
 * Until the settings load, the addresses are empty, so any request made with them fails.
 */
public class Config {

    private String baseUrl = "";
    private String infoUrl = "";
    private String[] searchBackgrounds;

    public Config(LibApplication application) {
    }

    /**
     * Banners span the screen width.
     */
    public static int getBannerViewWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 16:9 of the banner width, the height a banner starts from before its image is known.
     */
    public static int getBannerViewHeight(Context context) {
        return getBannerViewWidth(context) * 9 / 16;
    }

    /**
     * The info URL holds "%1$s" where the church id goes.
     */
    public String getChurchInfoUrl(String churchId) {
        return String.format(infoUrl, churchId);
    }

    public String getPrayerWallPostsGetUrl(String churchId) {
        return baseUrl + "prayerwall/" + churchId + "/posts.xml";
    }

    public String getPrayerWallPostUrl(String churchId) {
        return baseUrl + "prayerwall/" + churchId + "/posts";
    }

    public String getPrayerWallCommitUrl(String churchId, String postId) {
        return baseUrl + "prayerwall/" + churchId + "/posts/" + postId + "/pray";
    }

    /**
     * @param action one of register, unregister, ping, clearbadge, setbadge, endsession
     */
    public String getPushUrl(String action) {
        return baseUrl + "push/" + action;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public void setSearchBackgrounds(String[] searchBackgrounds) {
        this.searchBackgrounds = searchBackgrounds;
    }
}
