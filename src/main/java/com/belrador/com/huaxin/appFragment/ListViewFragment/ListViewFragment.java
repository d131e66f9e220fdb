/*
 * Builds a two-pane category picker: the left list has one row per entry of
 * ActivityType.categoryIcons. Tapping a row highlights it, refills the right list from
 * ActivityType.getTypeNamesByPosition for that position, and moves a triangle marker beside it.
 * onCreateView must compute offset before init_triangle, because the triangle holder's height is
 * taken from it. Tapping a right-hand item passes its text to the hosting CategoryActivity's
 * add_fragment, so the fragment has to sit in that activity. click() replays a tap on the first
 * category so a caller can preselect it.
 */
package com.belrador.com.huaxin.appFragment.ListViewFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrador.com.huaxin.ActivityType;
import com.belrador.com.huaxin.Adapter.ListViewAdapter;
import com.belrador.com.huaxin.CategoryActivity;
import com.belrador.com.huaxin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewFragment extends Fragment {
    /**
     * 父布局
     */
    private View view;
    /**
     * 左 listview的适配器
     */
    private ListViewAdapter listViewAdapter;
    /**
     * 左 listview的项目加载
     */
    private List<HashMap<String, Object>> categories;
    /**
     * 左 listview
     */
    private ListView category;
    /**
     * 右 Listview的项目
     */
    private List<String> datas;
    /**
     * 右 listview的适配器
     */
    private ArrayAdapter<String> detailAdapter;
    /**
     * 右 listview
     */
    private ListView details;
    /**
     * listview的偏移
     */
    private int offset;
    /**
     * 布局参数
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * 小三角的布局
     */
    private LinearLayout triangleLinear;
    /**
     * 小三角
     */
    private LinearLayout triangle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        // offset is one row pitch in pixels, the row height plus the divider height. For example,
        // a height of 48 and a divider of 1 give 49. The cast to int drops any fraction.
        offset = (int) (getResources().getDimension(R.dimen.listview_item_height) + getResources().getDimension(R.dimen.listview_item_dividerHeight));
        init_category();
        init_details();
        init_triangle();
        return view;
    }

    /**
     * 初始化分类列表
     */
    private void init_category() {
        category = (ListView) view.findViewById(R.id.category);
        //设置加载的项目
        categories = new ArrayList<HashMap<String, Object>>();
        //添加加载的项目，名称跳过第一个
        for (int i = 0; i < ActivityType.categoryIcons.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("icon", ActivityType.categoryIcons[i]);
            // Icon i is paired with name i + 1, so categoryName must hold at least one more entry
            // than categoryIcons. Otherwise the last lookup throws ArrayIndexOutOfBoundsException.
            map.put("text", ActivityType.categoryName[i + 1]);
            categories.add(map);
        }
        //设置适配器,从左向右分别是上下文，数据，布局文件，键，绑定项
        listViewAdapter = new ListViewAdapter(getActivity(), categories, R.layout.listview_category_item, new String[]{"icon", "text"}, new int[]{R.id.icon, R.id.text});
        category.setAdapter(listViewAdapter);
        //设置监听
        category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Every visible row is reset to white first, so only the tapped row keeps the
            // highlight. The detail list and the triangle are then both updated for the same
            // position.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //改变背景颜色
                // Children are the visible rows only, so the row of a scrolled list is found from
                // the first visible position; a row scrolled out of sight has none to colour.
                for (int i = 0; i < category.getChildCount(); i++)
                    category.getChildAt(i).setBackgroundColor(Color.WHITE);
                View row = category.getChildAt(position - category.getFirstVisiblePosition());
                if (row != null)
                    row.setBackgroundColor(Color.parseColor("#73d4e1"));
                //更新Details
                updateDetail(position);
                //更新小三角的位置
                updateTriangle(position);
            }
        });
    }

    /**
     * 初始化详情列表
     */
    private void init_details() {
        datas = new ArrayList<>();
        details = (ListView) view.findViewById(R.id.details);
        // datas is the list this ArrayAdapter reads from, so updateDetail changes it in place
        // instead of assigning a new list.
        detailAdapter = new ArrayAdapter<String>(getActivity(), R.layout.listview_details_item, datas);
        details.setAdapter(detailAdapter);
        //设置监听
        details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The tapped text is read back from the adapter. The cast throws ClassCastException if
            // the host activity is not a CategoryActivity.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CategoryActivity) getActivity()).add_fragment(details.getAdapter().getItem(position).toString());
            }
        });
    }

    /**
     * 初始化小三角
     */
    private void init_triangle() {
        triangleLinear = (LinearLayout) view.findViewById(R.id.triangle);
        // The triangle holder is exactly one row pitch high so the marker lines up with a row; its
        // width wraps its content.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, offset);
        // The triangle is inflated once without a parent and then reused; updateTriangle moves it
        // only by changing topMargin.
        triangle = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.icon_triangle, null, false);
    }

    /**
     * 更新小三角的位置
     *
     * @param position 选中的项目的位置
     */
    private void updateTriangle(int position) {
        // Row 0 sits at the top, and each later row adds one pitch of margin; the first visible
        // row's place gives how far the list is scrolled.
        layoutParams.topMargin = offset * (position - category.getFirstVisiblePosition()) + category.getChildAt(0).getTop();
        // For example, offset 49, position 3, first visible position 1 and a first child top of
        // -20 give 49 * 2 - 20 = 78 pixels.
        triangle.setLayoutParams(layoutParams);
        // The same view is detached before being added again, since a view with a parent makes
        // addView throw IllegalStateException.
        triangleLinear.removeAllViews();
        triangleLinear.addView(triangle);
    }

    /**
     * 模拟点击第一个分类
     */
    public void click() {
        // This goes through the listener set in init_category, so highlight, details and triangle
        // change as for a real tap on row 0. It needs onCreateView to have run first, since
        // category is null before that.
        category.performItemClick(category, 0, category.getItemIdAtPosition(0));
    }

    /**
     * 更新详情列表
     *
     * @param position 选中的项目的位置
     */
    private void updateDetail(int position) {
        // Clearing and refilling keeps the adapter's list object; notifyDataSetChanged then
        // redraws the right pane.
        datas.clear();
        datas.addAll(ActivityType.getTypeNamesByPosition(position));
        detailAdapter.notifyDataSetChanged();
    }
}
