/*
 * Notification record with content, a head image URL, a user id and a numeric time; extending
 * LitePal's DataSupport lets instances be saved and queried as rows of a local database table.
 */
package com.belrador.com.huaxin.DataBaseModels;

import org.litepal.crud.DataSupport;

public class NotificationResponse extends DataSupport {
    private String content;
    private String headViewUrl;
    private String uid;
    /**
     * A primitive long, so an unset time reads as 0 rather than null.
     */
    private long time;

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadViewUrl(String headViewUrl) {
        this.headViewUrl = headViewUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getHeadViewUrl() {
        return headViewUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
