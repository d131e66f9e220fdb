/*
 * Serializable summary of one activity in a list. acType is the only field with a setter; every
 * other field can only be read through its getter.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;

public class AcListResponse implements Serializable {
    private static final long serialVersionUID = -2961206256889808539L;
    private int  acType;
    private  String name;
    private String  titleGraph;
    private String  address;
    /**
     * endTime and startTime are plain longs with no check here that the start comes before the
     * end.
     */
    private  long  endTime;
    private long  startTime;
    private int  integral;
    private String  uuid;

    public int getAcType() {
        return acType;
    }

    public void setAcType(int acType) {
        this.acType = acType;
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
}
