/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * The notification kinds RunOption carries; only the one the app names.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * How the viewer tells the user that a text input area is full.
 */
public enum Notification {
    None
}
