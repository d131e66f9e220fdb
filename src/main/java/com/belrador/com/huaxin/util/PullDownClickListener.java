package com.belrador.com.huaxin.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrador.com.huaxin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opens a drop-down list under tvPullDown on click, and writes the picked item into tvPullDown.
 */
public class PullDownClickListener implements View.OnClickListener{
    private ListView listView;
    private View viewList;
    private SimpleAdapter simpleAdapter;
    private Context context;
    private PopupWindow popupWindow;
    private List<String> mStringList;//传过来的参数
    private TextView tvPullDown;//头布局的控件
    private int popWindowHeight;//popupWindow的height因为需要自定义所以这边传进来
    private List<HashMap<String, String>> hashMaps;//这里需要的是list对象所以组装
    public PullDownClickListener(Context context, TextView tvPullDown, List<String> mStringList, int popWindowHeight) {
        this.tvPullDown = tvPullDown;
        this.mStringList = mStringList;
        this.context = context;
        this.popWindowHeight = popWindowHeight;
        if (hashMaps != null) {
            hashMaps.clear();
        }else {
            hashMaps = new ArrayList<>();
        }
        // Each string becomes a one-entry map under the key "item", which the adapter's from-array
        // reads. The strings are copied here, so later changes to mStringList are not shown.
        for (String item : mStringList) {
            HashMap<String, String> mHashMap = new HashMap<>();
            mHashMap.put("item", item);
            hashMaps.add(mHashMap);
        }
    }
    @Override
    public void onClick(View v) {
        // A second click while the list is open closes it instead of opening another one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else {
            // The view, list and adapter are built again each time the list opens.
            viewList = LayoutInflater.from(context).inflate(R.layout.pop_menulist, null);
            listView = (ListView)viewList.findViewById(R.id.menulist);
            //适配器
            simpleAdapter = new SimpleAdapter(context, hashMaps, R.layout.pop_menuitem, new String[]{"item"},
                    new int[]{R.id.menuitem});
            listView.setAdapter(simpleAdapter);
            //listView的item的点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes hashMaps directly, because the adapter shows the maps
                    // in the same order.
                    String content = hashMaps.get(position).get("item");
                    tvPullDown.setText(content);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            //采用自定义的方式
            popupWindow = new PopupWindow(viewList, tvPullDown.getWidth(), popWindowHeight, true);
            //背景为透明
            ColorDrawable cd = new ColorDrawable(0x0000);
            // The background is fully transparent, so only the list items are visible.
            popupWindow.setBackgroundDrawable(cd);

            popupWindow.update();
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            tvPullDown.getBottom();
            popupWindow.showAsDropDown(tvPullDown, 0, 0);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches outside close the popup and are consumed. All other events pass on
                    // to the list.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
