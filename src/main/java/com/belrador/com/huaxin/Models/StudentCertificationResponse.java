/*
 * Carries one user's certification record: the student id, phone number and user name, plus a
 * numeric college type. All of them are exposed through getters, with no setters in this class.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;

/**
 * A non-null studentId means the user is certified.
 */
public class StudentCertificationResponse implements Serializable {
    private static final long serialVersionUID = 8841029375520496117L;
    private String studentId;
    private String phoneNumber;
    private String userName;
    private int collegeType;

    public String getStudentId() {
        return studentId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public int getCollegeType() {
        return collegeType;
    }
}
