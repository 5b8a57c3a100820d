/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * Text input limit modes RunOption carries; only the one the app names.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * How text input areas are limited.
 */
public enum TextInputAreaLimit {
    None
}
