// Stands in for ImagePicker's ImageLoader (com.lzy.imagepicker.loader): what shows a picture file
// in the picker's views.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
