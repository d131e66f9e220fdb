/*
 * Serializable wrapper around a list of question-and-answer records; getList returns the stored
 * reference itself, so edits to that list change this object.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;
import java.util.List;

public class AQResponse implements Serializable {
    private static final long serialVersionUID = -514454139640688508L;
    private List<AQListResponse> list;

    public List<AQListResponse> getList() {
        return list;
    }

    public void setList(List<AQListResponse> list) {
        this.list = list;
    }
}
