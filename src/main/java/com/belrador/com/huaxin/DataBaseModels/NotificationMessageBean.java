package com.belrador.com.huaxin.DataBaseModels;

/**
 * A push payload, read with Gson from the JSON string the push receiver gets. The keys are those
 * of MessageBean plus content; time is in milliseconds.
 */
public class NotificationMessageBean {
    private String msg_type;
    private String quId;
    private String quName;
    private String content;
    private long time;
    private String userId;
    private String userNickname;

    public String getMsg_type() {
        return msg_type;
    }

    public String getQuId() {
        return quId;
    }

    public String getQuName() {
        return quName;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickname() {
        return userNickname;
    }
}
