package com.belrador.com.huaxin.Adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 分类列表的适配器：每行一个图标（"icon"，drawable id）和一个名称（"text"）。
 * Each row is a direct child of the ListView, so ListViewFragment can recolour it.
 */
public class ListViewAdapter extends SimpleAdapter {

    public ListViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
