/*
 * Implements the image picker's ImageLoader by setting each image path on the ImageView as a
 * parsed URI.
 */
package com.belrador.com.magiclib;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.imagepicker.loader.ImageLoader;

public class FrescoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
          // Width and height are not used here.
          imageView.setImageURI(Uri.parse(path));
          // Shows the path in a long toast each time an image is displayed.
          Toast.makeText(activity,path,Toast.LENGTH_LONG).show();
    }


    @Override
    public void clearMemoryCache() {

    }
}
