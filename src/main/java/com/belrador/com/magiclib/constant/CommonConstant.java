/*
 * Holds fallback values for strings, numbers and flags; the int and float defaults are -1.
 */
package com.belrador.com.magiclib.constant;

public class CommonConstant {

    public static final String DEFAULT_STR = "";

    public static final int DEFAULT_INT = -1;

    public static final float DEFAULT_FLOAT = -1;

    public static final long DEFAULT_LONG = 1;

    public static final boolean DEFAULT_BOOLEAN = false;

}
