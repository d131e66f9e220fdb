package com.belrador.com.huaxin.Models;

import java.io.Serializable;

/**
 * The value of answers whose content nobody reads.
 */
public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -2187620534881742935L;
}
