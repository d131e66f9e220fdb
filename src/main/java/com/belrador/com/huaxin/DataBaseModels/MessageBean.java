/*
 * Plain holder for one message record: its type, the related question id and name, a time, and the
 * user's id and nickname, read and written only through getters and setters.
 */
package com.belrador.com.huaxin.DataBaseModels;

import java.util.Date;

public class MessageBean {
    private String msg_type;
    private String quId;
    private String quName;
    /**
     * Kept as a Date, unlike the long time in NotificationResponse.
     */
    private Date time;
    private String userId;
    private String userNickname;

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public Date getTime() {
        return time;
    }

    public String getQuId() {
        return quId;
    }

    public String getQuName() {
        return quName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setQuId(String quId) {
        this.quId = quId;
    }

    public void setQuName(String quName) {
        this.quName = quName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
