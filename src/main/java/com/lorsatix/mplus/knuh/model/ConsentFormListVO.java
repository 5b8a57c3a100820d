/*
 * Holds one consent row's twenty-six text values, set once by the constructor and read through
 * getters. There are no setters, so a row cannot change after it is built. Values are neither
 * parsed nor checked, so every value stays text and callers convert what they need.
 */
package com.lorsatix.mplus.knuh.model;

/**
 * One consent form row: a form in a search or marker list, or a patient's consent in a history
 * list. Every field is kept as text exactly as SoapParser.getConsentList received it.
 */
public class ConsentFormListVO {
    /**
     * Each "" initializer is overwritten by the constructor, so a null argument is stored as null
     * and its getter returns null rather than "".
     */
    private String consentMstRid = "";
    private String createUserId = "";
    private String ocrTag = "";
    private String pid = "";
    private String inDd = "";
    private String ordType = "";
    private String ordDeptCd = "";
    private String cretNo = "";
    private String opRsrvNo = "";
    private String patientName = "";
    /**
     * consentState and consentStateEng are stored independently; the constructor does not derive
     * one from the other.
     */
    private String consentState = "";
    private String consentStateEng = "";
    /**
     * formCd, formGuid, formName and formRid are four separate values for one form; nothing here
     * ties them together or checks that they agree.
     */
    private String formCd = "";
    private String formGuid = "";
    private String formName = "";
    private String formRid = "";
    private String printOnly = "";
    private String pageCnt = "";
    private String ocrTagPrntYn = "";
    private String formPrntNm = "";
    private String certUseYn = "";
    private String opDiagNm = "";
    private String opNm = "";
    private String userDrFlag = "";
    private String linkFormCd = "";
    private String jinjeongCd = "";

    /**
     * Twenty-six String parameters in SoapParser's order; pageCnt is the reply's printCnt.
     */
    public ConsentFormListVO(String consentMstRid, String createUserId, String ocrTag, String pid, String inDd, String ordType, String ordDeptCd, String cretNo, String opRsrvNo, String patientName, String consentState, String consentStateEng, String formCd, String formGuid, String formName, String formRid, String printOnly, String pageCnt, String ocrTagPrntYn, String formPrntNm, String certUseYn, String opDiagNm, String opNm, String userDrFlag, String linkFormCd, String jinjeongCd) {
        // Assignment is by position: swapping two adjacent String arguments, such as formCd and
        // formGuid, compiles and silently files each value under the other's name.
        this.consentMstRid = consentMstRid;
        this.createUserId = createUserId;
        this.ocrTag = ocrTag;
        this.pid = pid;
        this.inDd = inDd;
        this.ordType = ordType;
        this.ordDeptCd = ordDeptCd;
        this.cretNo = cretNo;
        this.opRsrvNo = opRsrvNo;
        this.patientName = patientName;
        this.consentState = consentState;
        this.consentStateEng = consentStateEng;
        this.formCd = formCd;
        this.formGuid = formGuid;
        this.formName = formName;
        this.formRid = formRid;
        this.printOnly = printOnly;
        this.pageCnt = pageCnt;
        this.ocrTagPrntYn = ocrTagPrntYn;
        this.formPrntNm = formPrntNm;
        this.certUseYn = certUseYn;
        this.opDiagNm = opDiagNm;
        this.opNm = opNm;
        this.userDrFlag = userDrFlag;
        this.linkFormCd = linkFormCd;
        this.jinjeongCd = jinjeongCd;
    }

    /**
     * Getters return the stored reference; equals is not overridden, so two rows with identical
     * text are still distinct objects.
     */
    public String getConsentMstRid() {
        return consentMstRid;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getOcrTag() {
        return ocrTag;
    }

    public String getPid() {
        return pid;
    }

    public String getInDd() {
        return inDd;
    }

    public String getOrdType() {
        return ordType;
    }

    public String getOrdDeptCd() {
        return ordDeptCd;
    }

    public String getCretNo() {
        return cretNo;
    }

    public String getOpRsrvNo() {
        return opRsrvNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getConsentState() {
        return consentState;
    }

    public String getConsentStateEng() {
        return consentStateEng;
    }

    public String getFormCd() {
        return formCd;
    }

    public String getFormGuid() {
        return formGuid;
    }

    public String getFormName() {
        return formName;
    }

    public String getFormRid() {
        return formRid;
    }

    public String getPrintOnly() {
        return printOnly;
    }

    /**
     * Text, not a number: for "3" a caller gets "3" and must parse it, and an empty value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String getPageCnt() {
        return pageCnt;
    }

    public String getFormPrntNm() {
        return formPrntNm;
    }

    public String getCertUseYn() {
        return certUseYn;
    }

    public String getOpNm() {
        return opNm;
    }

    public String getUserDrFlag() {
        return userDrFlag;
    }

    public String getLinkFormCd() {
        return linkFormCd;
    }

    public String getJinjeongCd() {
        return jinjeongCd;
    }
}
