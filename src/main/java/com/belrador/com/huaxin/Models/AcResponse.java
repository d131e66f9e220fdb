/*
 * Serializable wrapper for a list of activity summaries; setList stores the given list itself and
 * getList returns that same reference.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;
import java.util.List;

public class AcResponse implements Serializable {
    private static final long serialVersionUID = 79656638453144515L;
    private List<AcListResponse> list;

    public List<AcListResponse> getList() {
        return list;
    }

    public void setList(List<AcListResponse> list) {
        this.list = list;
    }
}
