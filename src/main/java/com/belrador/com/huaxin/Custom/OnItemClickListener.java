/*
 * Callbacks for tapping a list item and for deleting one by position.
 */
package com.belrador.com.huaxin.Custom;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos, String s);
    void onDeleteClick(int pos);
}
