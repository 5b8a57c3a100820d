/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * The codes the viewer answers and hands to the app's handlers.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * Result of startEFormViewer (its name), of a save (ResultEventArgs) and of an exit (ExitEventArgs).
 */
public enum ResultCode {
    /** startEFormViewer: the viewer is shown. */
    SUCCESS,
    /** startEFormViewer: the FOS is null or empty. */
    ERROR_000,
    /** startEFormViewer: the FOS is not well-formed XML. */
    ERROR_001,
    /** startEFormViewer: the FOS has no fos root or no form. */
    ERROR_002,
    /** A save from the save button. */
    SAVE,
    /** A save from the temp save button. */
    TEMP_SAVE,
    /** A save from the second temp save button. */
    TEMP_SAVE2,
    /** The viewer was closed with its exit button. */
    EXIT,
    /** The viewer closed because it could not produce a save result. */
    ERROR_EXIT
}
