/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * The save kinds: one per toolbar save button of the stand-in viewer.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * The kind of save a toolbar button asks for (also named in RunOption's preventSaveAtInitializationError).
 */
public enum SaveType {
    /** The save button (toolbar key "save"). */
    SAVE,
    /** The temp save button (toolbar key "tempsave"). */
    TEMP_SAVE,
    /** The second temp save button (toolbar key "tempsave2"). */
    TEMP_SAVE2
}
