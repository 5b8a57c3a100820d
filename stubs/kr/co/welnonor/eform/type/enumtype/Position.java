/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * Positions RunOption carries; only the ones the app names.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * Where attached pages and page templates go.
 */
public enum Position {
    Confirm,
    Next
}
