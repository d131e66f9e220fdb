package com.belrador.com.huaxin.Models;

import java.io.Serializable;

/**
 * roleType 1 is an admin (the expert who answers).
 */
public class LoginResponse implements Serializable {
    private static final long serialVersionUID = 3076511245871693042L;
    private String token;
    private int roleType;

    public String getToken() {
        return token;
    }

    public int getRoleType() {
        return roleType;
    }
}
