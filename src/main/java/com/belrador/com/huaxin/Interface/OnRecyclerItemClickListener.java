/*
 * Callback that hands the id string of a clicked list item to whatever implements it.
 */
package com.belrador.com.huaxin.Interface;

public interface OnRecyclerItemClickListener {
    void onItemClick(String answerId);

}
