/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * Temp-save check modes RunOption carries; only the ones the app names.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * Whether a temp save runs the same checks as a save.
 */
public enum TempSaveCheck {
    None,
    Always
}
