/*
 * Plain stand-in for the lumensoft certificate toolkit (com.lumensoft.ks), which cannot be had here.
 * The checked exception its calls throw when a certificate file cannot be read or used.
 */
package com.lumensoft.ks;

/**
 * A certificate could not be listed, opened or used for signing.
 */
public class KSException extends Exception {

    public KSException(String message) {
        super(message);
    }

    public KSException(String message, Throwable cause) {
        super(message, cause);
    }
}
