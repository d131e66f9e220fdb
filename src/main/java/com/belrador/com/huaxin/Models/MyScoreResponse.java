/*
 * Serializable wrapper for a list of score records; setList stores the given list itself and
 * getList returns that same reference.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;
import java.util.List;

public class MyScoreResponse implements Serializable {
    private static final long serialVersionUID = -6878205142578945902L;
    private List<MyListScoreResponse> list;

    public List<MyListScoreResponse> getList() {
        return list;
    }

    public void setList(List<MyListScoreResponse> list) {
        this.list = list;
    }
}
