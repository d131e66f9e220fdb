/*
 * Holds one page of replies in list, with total and hasNextPage stored beside it. The class has no
 * setters, so all three arrive only through deserialization or reflection.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;
import java.util.List;

public class AnswerListResponse implements Serializable {
    private static final long serialVersionUID = 4213497489265076691L;
    private  List<AnswerInfoResponse> list;
    private  int total;
    private  boolean hasNextPage;

    public List<AnswerInfoResponse> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
