/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * What the viewer hands the result handler when a save button is pressed.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.type.enumtype.SaveType;

/**
 * The result of one save: the saved form, its data XML, its page images and temp document.
 */
public class ResultEventArgs {

    private final int formOpenSequence;
    private final String dataXml;
    private final ArrayList<String> imagePath;
    private final String tempFilePath;
    private final int totalPagesCount;
    private final ResultCode resultCode;

    /**
     * @param formOpenSequence the form's open-sequence in the FOS (1 for the first form)
     * @param dataXml          the form's data XML
     * @param imagePath        paths of the page image files, one per page
     * @param tempFilePath     path of the temp document file
     * @param totalPagesCount  number of pages
     * @param saveType         the button that was pressed; gives the result code
     */
    public ResultEventArgs(int formOpenSequence, String dataXml, ArrayList<String> imagePath,
                           String tempFilePath, int totalPagesCount, SaveType saveType) {
        this.formOpenSequence = formOpenSequence;
        this.dataXml = dataXml;
        this.imagePath = imagePath;
        this.tempFilePath = tempFilePath;
        this.totalPagesCount = totalPagesCount;
        switch (saveType) {
            case TEMP_SAVE:
                this.resultCode = ResultCode.TEMP_SAVE;
                break;
            case TEMP_SAVE2:
                this.resultCode = ResultCode.TEMP_SAVE2;
                break;
            default:
                this.resultCode = ResultCode.SAVE;
                break;
        }
    }

    /** The saved form's open-sequence (1-based). */
    public int getFormOpenSequence() {
        return formOpenSequence;
    }

    /** The form's data XML; null when RunOption did not ask for it. */
    public String getDataXml() {
        return dataXml;
    }

    /** Paths of the page image files (JPEG), one per page; empty when RunOption did not ask for them. */
    public ArrayList<String> getImagePath() {
        return imagePath;
    }

    /** Path of the temp document file; null when RunOption did not ask for it. */
    public String getTempFilePath() {
        return tempFilePath;
    }

    /** Number of pages of the saved form. */
    public int getTotalPagesCount() {
        return totalPagesCount;
    }

    /** SAVE, TEMP_SAVE or TEMP_SAVE2: which button was pressed. */
    public ResultCode getResultCode() {
        return resultCode;
    }
}
