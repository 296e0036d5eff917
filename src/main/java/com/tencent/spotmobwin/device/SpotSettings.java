package com.tencent.spotmobwin.device;

import java.io.Serializable;

/**
 * A serializable settings record. Every string field defaults to "" rather than null, and version
 * defaults to "1". The setters do not reject null.
 */
public final class SpotSettings implements Serializable {
    private int kind = 0;
    private String name = "";
    private String title = "";
    private String version = "1";
    private String description = "";
    private String summary = "";
    private String extra = "";
    private int count = 0;
    private int priority = 0;
    private long timestamp = 0;
    private String key = "";
    private int level = 0;

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final int getLevel() {
        return level;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getKey() {
        return key;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCount() {
        return count;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getDescription() {
        return description;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final int getKind() {
        return kind;
    }

    /**
     * Returns "" if the name was never set, unless null was assigned through a setter.
     */
    public final String getName() {return name;}

    public final String getTitle() {
        return title;
    }

    public final String getVersion() {
        return version;
    }

    public final String getExtra() {
        return extra;
    }
}
