package com.belrador.com.huaxin.DataBaseModels;

/**
 * A push payload, read with Gson from the JSON string the push receiver gets. Only quId is read:
 * a message about a question has one.
 */
public class NotificationMessageBean {
    private String quId;

    public String getQuId() {
        return quId;
    }
}
