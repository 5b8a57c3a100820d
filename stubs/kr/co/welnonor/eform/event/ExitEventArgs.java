/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * What the viewer hands the exit handler when it closes.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * How the viewer closed: ResultCode.EXIT (exit button) or ResultCode.ERROR_EXIT (a save result
 * could not be produced).
 */
public class ExitEventArgs {

    private final ResultCode resultCode;

    public ExitEventArgs(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /** EXIT or ERROR_EXIT. */
    public ResultCode getResultCode() {
        return resultCode;
    }
}
