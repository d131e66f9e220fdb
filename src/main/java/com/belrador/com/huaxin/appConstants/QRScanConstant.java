/*
 * Holds the intent extra keys and the request code used to start a QR scan and read its result.
 */
package com.belrador.com.huaxin.appConstants;

/**
 * 二维码扫描常量
 */

public class QRScanConstant {
    public static final String DECODED_CONTENT_KEY = "codedContent";
    public static final String DECODED_BITMAP_KEY = "codedBitmap";
    public static final int REQUEST_CODE_SCAN = 600;
}
