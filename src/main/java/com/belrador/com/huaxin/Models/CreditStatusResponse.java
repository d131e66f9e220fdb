/*
 * Serializable holder of a user's two plan status codes, each with a plain getter and setter.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;

public class CreditStatusResponse implements Serializable {
    private static final long serialVersionUID = 6618543893985360677L;
    /**
     * userId has a setter but no getter, so code outside this class can write it but never read it
     * back.
     */
    private String userId;
    private int levelingPlanStatus;
    private int hundredPlanStatus;

    public int getHundredPlanStatus() {
        return hundredPlanStatus;
    }

    public int getLevelingPlanStatus() {
        return levelingPlanStatus;
    }

    public void setLevelingPlanStatus(int levelingPlanStatus) {
        this.levelingPlanStatus = levelingPlanStatus;
    }

    public void setHundredPlanStatus(int hundredPlanStatus) {
        this.hundredPlanStatus = hundredPlanStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
