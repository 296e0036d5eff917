package com.tencent.spotmobwin.device;

import java.io.Serializable;

/**
 * One spot ad as stored and handed to SpotActivity. Every string field defaults to "" rather than
 * null, and version defaults to "1". The setters do not reject null.
 */
public final class SpotAdData implements Serializable {
    private int spotId = 0;
    private String verticalImagePath = "";
    private String horizontalImagePath = "";
    private String version = "1";
    private String clickLink = "";
    private String prompt = "";
    private String extra = "";
    private int clickEffective = 0;
    private int playSeconds = 0;
    private long versionCode = 0;
    private String checkSid = "";
    private int costMillis = 0;

    public final long getVersionCode() {
        return versionCode;
    }

    public final void setCostMillis(int costMillis) {
        this.costMillis = costMillis;
    }

    public final void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public final void setCheckSid(String checkSid) {
        this.checkSid = checkSid;
    }

    public final int getCostMillis() {
        return costMillis;
    }

    public final void setClickEffective(int clickEffective) {
        this.clickEffective = clickEffective;
    }

    public final void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public final String getCheckSid() {
        return checkSid;
    }

    public final void setPlaySeconds(int playSeconds) {
        this.playSeconds = playSeconds;
    }

    public final void setClickLink(String clickLink) {
        this.clickLink = clickLink;
    }

    public final String getPrompt() {
        return prompt;
    }

    public final void setSpotId(int spotId) {
        this.spotId = spotId;
    }

    public final void setVerticalImagePath(String verticalImagePath) {
        this.verticalImagePath = verticalImagePath;
    }

    public final int getClickEffective() {
        return clickEffective;
    }

    public final void setHorizontalImagePath(String horizontalImagePath) {
        this.horizontalImagePath = horizontalImagePath;
    }

    public final int getPlaySeconds() {
        return playSeconds;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getClickLink() {
        return clickLink;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final int getSpotId() {
        return spotId;
    }

    /**
     * Returns "" if the verticalImagePath was never set, unless null was assigned through a setter.
     */
    public final String getVerticalImagePath() {return verticalImagePath;}

    public final String getHorizontalImagePath() {
        return horizontalImagePath;
    }

    public final String getVersion() {
        return version;
    }

    public final String getExtra() {
        return extra;
    }
}
