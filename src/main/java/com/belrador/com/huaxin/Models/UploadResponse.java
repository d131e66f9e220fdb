package com.belrador.com.huaxin.Models;

import java.io.Serializable;
import java.util.List;

/**
 * One file id per uploaded file, in the order of the files.
 */
public class UploadResponse implements Serializable {
    private static final long serialVersionUID = -3904518237746512865L;
    private List<String> fid;

    public List<String> getFid() {
        return fid;
    }
}
