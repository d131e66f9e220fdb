/*
 * Read-only serializable record of one activity's details. It has no setters, so its fields are
 * filled only by deserialization or reflection, and the getters return them unchanged.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;

public class AcInfoListResponse implements Serializable {
    private static final long serialVersionUID = 3272302657279561077L;
    /**
     * Held as a String rather than a number, so callers must parse it before any arithmetic.
     */
    private String limitationCount;
    private int type;
    private  String name;
    private String  titleGraph;
    private String  address;
    private  long  endTime;
    private long  startTime;
    private int  integral;
    private String  uuid;
    private String  acContent;
    private int status;
    /**
     * checkin and needAppointment are boxed Boolean, so either can be null; unboxing a null one
     * into a boolean throws NullPointerException.
     */
    private Boolean checkin;
    private int homeworkType;
    private Boolean needAppointment;

    public int getStatus() {
        return status;
    }

    public String getAcContent() {
        return acContent;
    }

    public String getLimitationCount() {
        return limitationCount;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitleGraph() {
        return titleGraph;
    }

    public String getAddress() {
        return address;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getIntegral() {
        return integral;
    }

    public String getUuid() {
        return uuid;
    }

    public Boolean getCheckin() {
        return checkin;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public Boolean getNeedAppointment() {
        return needAppointment;
    }
}
