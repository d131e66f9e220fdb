package com.belrador.com.qrscanlib.android;

/**
 * The source of the intent.
 */
public enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    /**
     * Used when none of the other sources applies.
     */
    NONE
}
