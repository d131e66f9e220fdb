/*
 * Serializable record of one finished activity's name, type, integral and finish time, with a
 * plain getter and setter for each field.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;

public class MyListScoreResponse implements Serializable {
    /**
     * Same serialVersionUID value as MyScoreResponse; Java checks the id per class, so the two do
     * not clash.
     */
    private static final long serialVersionUID = -6878205142578945902L;
    private String  acName;
    private int  acIntegral;
    private long  finishedTime;
    private int  acType;

    public int getAcIntegral() {
        return acIntegral;
    }

    public int getAcType() {
        return acType;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public String getAcName() {
        return acName;
    }

    public void setAcIntegral(int acIntegral) {
        this.acIntegral = acIntegral;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setAcType(int acType) {
        this.acType = acType;
    }
}
