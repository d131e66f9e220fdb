// Stands in for ImagePicker's ImageGridActivity (com.lzy.imagepicker.ui): lists the picture files
// of the device's Pictures folder, each shown through the registered ImageLoader with a box to
// tick; 完成 returns RESULT_CODE_ITEMS with the ticked ones under EXTRA_RESULT_ITEMS, back
// returns nothing.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageGridActivity extends Activity {
    private static final List<String> EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private final List<ImageItem> images = new ArrayList<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int size = (int) (96 * getResources().getDisplayMetrics().density);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Only files directly inside the Pictures folder appear, sorted by path; the library reads
        // every image on the device from the media store, grouped by folder.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                if (!file.isFile() || !EXTENSIONS.contains(extension)) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.name = name;
                item.path = file.getAbsolutePath();
                images.add(item);

                LinearLayout row = new LinearLayout(this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(imageView, new LinearLayout.LayoutParams(size, size));
                CheckBox checkBox = new CheckBox(this);
                checkBox.setText(name);
                checkBoxes.add(checkBox);
                row.addView(checkBox);
                list.addView(row);
                ImagePicker.getInstance().getImageLoader().displayImage(this, item.path, imageView, size, size);
            }
        }
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            list.addView(empty);
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageItem> picked = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    // Any number of boxes may be ticked here; the library stops a multiple pick at
                    // its configured selection limit.
                    if (checkBoxes.get(i).isChecked()) {
                        picked.add(images.get(i));
                    }
                }
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }
}
