/*
 * Carries one banner entry, a picture address and the address it links to, exposed through getters
 * only.
 */
package com.belrador.com.huaxin.Models;

import java.io.Serializable;

/**
 * Either address may be null.
 */
public class BannerResponse implements Serializable {
    private static final long serialVersionUID = -6402771584323950188L;
    private String picUrl;
    private String linkUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
