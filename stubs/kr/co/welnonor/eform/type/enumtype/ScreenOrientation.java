/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * Screen orientations RunOption carries; only the one the app names.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * The viewer's screen orientation.
 */
public enum ScreenOrientation {
    Sensor
}
