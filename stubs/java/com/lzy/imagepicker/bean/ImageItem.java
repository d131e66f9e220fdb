// Stands in for ImagePicker's ImageItem (com.lzy.imagepicker.bean): a picked picture file.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
}
