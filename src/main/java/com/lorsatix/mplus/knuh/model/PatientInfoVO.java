/*
 * Holds sixty-four text values about one patient visit, each behind its own getter and setter
 * pair. There are no constructor arguments, no validation and no derived values. Nothing links one
 * field to another, so setting a code does not update its matching name. The class is plain and
 * mutable and holds no locks. It is not Serializable, so it cannot be put into an Intent as a
 * Serializable extra the way ConsentImageVO is.
 */
package com.lorsatix.mplus.knuh.model;

/**
 * The selected patient's visit details (GetPatientInfo), filled field by field through setters.
 * Every field starts as "", so a getter returns "" until a setter stores something else.
 */
public class PatientInfoVO {
    /**
     * ordDeptCd, deptEngAbbr and ordDeptNm are kept separately; setOrdDeptCd leaves the other two
     * unchanged, so the three stay in step only if a caller sets each one.
     */
    private String ordDeptCd = "";
    private String deptEngAbbr = "";
    private String ordDeptNm = "";
    /**
     * pid, cretNo, inDd, ordType, ordDeptCd and opRsrvNo are also names of ConsentFormListVO
     * fields. Nothing here relates the two classes, so any match between a patient and a consent
     * row is a string comparison done by the caller.
     */
    private String pid = "";
    private String cretNo = "";
    private String roomCd = "";
    private String inDd = "";
    private String dschDd = "";
    private String ordType = "";
    private String instCd = "";
    /**
     * mainDrId and mainDrName are an id and a name stored independently; a mismatch between them
     * is not detected.
     */
    private String mainDrId = "";
    private String mainDrName = "";
    private String erDrNm = "";
    private String firstRgstDt = "";
    private String sa = "";
    private String patientName = "";
    private String juminNo = "";
    private String zipCdAddr = "";
    private String telNum = "";
    private String insuKind = "";
    private String ward = "";
    /**
     * dxCd and dxNm are a code and a name; like the department pair, each is set on its own.
     */
    private String dxCd = "";
    private String dxNm = "";
    private String gbn = "";
    /**
     * opDeptCd through opCnfmDd form their own group, separate from ordDeptCd and mainDrId above;
     * setting one group does not touch the other.
     */
    private String opDeptCd = "";
    private String opDeptNm = "";
    private String opDrNm = "";
    private String opDrId = "";
    private String opCnfmDd = "";
    private String perfDrNm = "";
    private String perfDrFlag = "";
    private String perfDrDept = "";
    private String opDiagNm = "";
    private String opNm = "";
    /**
     * Three numbered slots repeat the same name, flag and department-name trio. A slot the caller
     * never fills keeps "" in all three fields, which is how a reader can tell that slot is empty.
     */
    private String anstDrNm1 = "";
    private String anstDrFlag1 = "";
    private String anstDeptNm1 = "";
    private String anstDrNm2 = "";
    private String anstDrFlag2 = "";
    private String anstDeptNm2 = "";
    private String anstDrNm3 = "";
    private String anstDrFlag3 = "";
    private String anstDeptNm3 = "";
    /**
     * Kept as text, so any leading zeros survive and callers compare these values as strings.
     */
    private String opRsrvNo = "";
    private String orderNo = "";
    private String printTime = "";
    private String ocrCd = "";
    private String inputId = "";
    private String inputNm = "";
    private String signImg = "";
    /**
     * The fields from bp to statusEtc are independent strings with no set of allowed values
     * checked here; each holds whatever its setter last received.
     */
    private String bp = "";
    private String dm = "";
    private String heart = "";
    private String kidney = "";
    private String respiration = "";
    private String hx = "";
    private String allergy = "";
    private String drug = "";
    private String smoking = "";
    private String idio = "";
    private String nacrotics = "";
    private String airway = "";
    private String hemorrhage = "";
    private String statusEtc = "";

    /**
     * Takes no arguments, so the object exists before any value is known and may be passed around
     * half-filled.
     */
    public PatientInfoVO() {

    }

    /**
     * Getters return the stored reference; equals and hashCode are not overridden, so two
     * instances with the same values compare unequal.
     */
    public String getOrdDeptCd() {
        return ordDeptCd;
    }

    /**
     * Stores the argument as given, null included: after setOrdDeptCd(null) the getter returns
     * null, not "", and a caller that calls a method on that result throws NullPointerException.
     */
    public void setOrdDeptCd(String ordDeptCd) {
        this.ordDeptCd = ordDeptCd;
    }

    public String getDeptEngAbbr() {
        return deptEngAbbr;
    }

    public void setDeptEngAbbr(String deptEngAbbr) {
        this.deptEngAbbr = deptEngAbbr;
    }

    public String getOrdDeptNm() {
        return ordDeptNm;
    }

    public void setOrdDeptNm(String ordDeptNm) {
        this.ordDeptNm = ordDeptNm;
    }

    public String getPid() {
        return pid;
    }

    /**
     * A second call replaces the first value; the setter keeps no history and raises no change
     * event.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCretNo() {
        return cretNo;
    }

    public void setCretNo(String cretNo) {
        this.cretNo = cretNo;
    }

    public String getRoomCd() {
        return roomCd;
    }

    public void setRoomCd(String roomCd) {
        this.roomCd = roomCd;
    }

    public String getInDd() {
        return inDd;
    }

    /**
     * Stored verbatim with no format check, so a value in an unexpected form is found only when
     * some reader parses it.
     */
    public void setInDd(String inDd) {
        this.inDd = inDd;
    }

    public String getDschDd() {
        return dschDd;
    }

    /**
     * Stays "" until set, so a reader cannot tell "never set" from "set to empty".
     */
    public void setDschDd(String dschDd) {
        this.dschDd = dschDd;
    }

    public String getOrdType() {
        return ordType;
    }

    public void setOrdType(String ordType) {
        this.ordType = ordType;
    }

    public String getInstCd() {
        return instCd;
    }

    public void setInstCd(String instCd) {
        this.instCd = instCd;
    }

    public String getMainDrId() {
        return mainDrId;
    }

    public void setMainDrId(String mainDrId) {
        this.mainDrId = mainDrId;
    }

    public String getMainDrName() {
        return mainDrName;
    }

    public void setMainDrName(String mainDrName) {
        this.mainDrName = mainDrName;
    }

    public String getErDrNm() {
        return erDrNm;
    }

    public void setErDrNm(String erDrNm) {
        this.erDrNm = erDrNm;
    }

    public String getFirstRgstDt() {
        return firstRgstDt;
    }

    public void setFirstRgstDt(String firstRgstDt) {
        this.firstRgstDt = firstRgstDt;
    }

    public String getSa() {
        return sa;
    }

    /**
     * No trimming is done: " " stays a single space and is not treated as empty.
     */
    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getJuminNo() {
        return juminNo;
    }

    public void setJuminNo(String juminNo) {
        this.juminNo = juminNo;
    }

    public String getZipCdAddr() {
        return zipCdAddr;
    }

    public void setZipCdAddr(String zipCdAddr) {
        this.zipCdAddr = zipCdAddr;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getInsuKind() {
        return insuKind;
    }

    public void setInsuKind(String insuKind) {
        this.insuKind = insuKind;
    }

    public String getWard() {
        return ward;
    }

    /**
     * ward is independent of roomCd; setting one neither clears nor updates the other.
     */
    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getDxCd() {
        return dxCd;
    }

    public void setDxCd(String dxCd) {
        this.dxCd = dxCd;
    }

    public String getDxNm() {
        return dxNm;
    }

    public void setDxNm(String dxNm) {
        this.dxNm = dxNm;
    }

    public String getGbn() {
        return gbn;
    }

    public void setGbn(String gbn) {
        this.gbn = gbn;
    }

    public String getOpDeptCd() {
        return opDeptCd;
    }

    public void setOpDeptCd(String opDeptCd) {
        this.opDeptCd = opDeptCd;
    }

    public String getOpDeptNm() {
        return opDeptNm;
    }

    public void setOpDeptNm(String opDeptNm) {
        this.opDeptNm = opDeptNm;
    }

    public String getOpDrNm() {
        return opDrNm;
    }

    public void setOpDrNm(String opDrNm) {
        this.opDrNm = opDrNm;
    }

    public String getOpDrId() {
        return opDrId;
    }

    public void setOpDrId(String opDrId) {
        this.opDrId = opDrId;
    }

    public String getOpCnfmDd() {
        return opCnfmDd;
    }

    public void setOpCnfmDd(String opCnfmDd) {
        this.opCnfmDd = opCnfmDd;
    }

    public String getPerfDrNm() {
        return perfDrNm;
    }

    public void setPerfDrNm(String perfDrNm) {
        this.perfDrNm = perfDrNm;
    }

    public String getPerfDrFlag() {
        return perfDrFlag;
    }

    public void setPerfDrFlag(String perfDrFlag) {
        this.perfDrFlag = perfDrFlag;
    }

    public String getPerfDrDept() {
        return perfDrDept;
    }

    public void setPerfDrDept(String perfDrDept) {
        this.perfDrDept = perfDrDept;
    }

    public String getOpDiagNm() {
        return opDiagNm;
    }

    public void setOpDiagNm(String opDiagNm) {
        this.opDiagNm = opDiagNm;
    }

    public String getOpNm() {
        return opNm;
    }

    public void setOpNm(String opNm) {
        this.opNm = opNm;
    }

    public String getAnstDrNm1() {
        return anstDrNm1;
    }

    /**
     * Fills only slot 1; slots 2 and 3 have their own setters and are not shifted when slot 1
     * changes.
     */
    public void setAnstDrNm1(String anstDrNm1) {
        this.anstDrNm1 = anstDrNm1;
    }

    public String getAnstDrFlag1() {
        return anstDrFlag1;
    }

    public void setAnstDrFlag1(String anstDrFlag1) {
        this.anstDrFlag1 = anstDrFlag1;
    }

    public String getAnstDeptNm1() {
        return anstDeptNm1;
    }

    public void setAnstDeptNm1(String anstDeptNm1) {
        this.anstDeptNm1 = anstDeptNm1;
    }

    public String getAnstDrNm2() {
        return anstDrNm2;
    }

    public void setAnstDrNm2(String anstDrNm2) {
        this.anstDrNm2 = anstDrNm2;
    }

    public String getAnstDrFlag2() {
        return anstDrFlag2;
    }

    public void setAnstDrFlag2(String anstDrFlag2) {
        this.anstDrFlag2 = anstDrFlag2;
    }

    public String getAnstDeptNm2() {
        return anstDeptNm2;
    }

    public void setAnstDeptNm2(String anstDeptNm2) {
        this.anstDeptNm2 = anstDeptNm2;
    }

    public String getAnstDrNm3() {
        return anstDrNm3;
    }

    /**
     * The last slot: there is no field for a fourth value, so the three slots bound how many such
     * entries one instance holds.
     */
    public void setAnstDrNm3(String anstDrNm3) {
        this.anstDrNm3 = anstDrNm3;
    }

    public String getAnstDrFlag3() {
        return anstDrFlag3;
    }

    public void setAnstDrFlag3(String anstDrFlag3) {
        this.anstDrFlag3 = anstDrFlag3;
    }

    public String getAnstDeptNm3() {
        return anstDeptNm3;
    }

    public void setAnstDeptNm3(String anstDeptNm3) {
        this.anstDeptNm3 = anstDeptNm3;
    }

    public String getOpRsrvNo() {
        return opRsrvNo;
    }

    public void setOpRsrvNo(String opRsrvNo) {
        this.opRsrvNo = opRsrvNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPrintTime() {
        return printTime;
    }

    /**
     * Stored as text; no clock is read here, so the value is whatever the caller supplies.
     */
    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getOcrCd() {
        return ocrCd;
    }

    public void setOcrCd(String ocrCd) {
        this.ocrCd = ocrCd;
    }

    public String getInputId() {
        return inputId;
    }

    public void setInputId(String inputId) {
        this.inputId = inputId;
    }

    public String getInputNm() {
        return inputNm;
    }

    public void setInputNm(String inputNm) {
        this.inputNm = inputNm;
    }

    public String getSignImg() {
        return signImg;
    }

    /**
     * signImg is a String like every other field, so whatever form the caller stores it in comes
     * back unchanged.
     */
    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    public String getBp() {
        return bp;
    }

    /**
     * Like the other setters from here to setStatusEtc, accepts any string, including "" to clear
     * the field back to its initial value.
     */
    public void setBp(String bp) {
        this.bp = bp;
    }

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public String getKidney() {
        return kidney;
    }

    public void setKidney(String kidney) {
        this.kidney = kidney;
    }

    public String getRespiration() {
        return respiration;
    }

    public void setRespiration(String respiration) {
        this.respiration = respiration;
    }

    public String getHx() {
        return hx;
    }

    public void setHx(String hx) {
        this.hx = hx;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getDrug() {
        return drug;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getIdio() {
        return idio;
    }

    public void setIdio(String idio) {
        this.idio = idio;
    }

    public String getNacrotics() {
        return nacrotics;
    }

    public void setNacrotics(String nacrotics) {
        this.nacrotics = nacrotics;
    }

    public String getAirway() {
        return airway;
    }

    public void setAirway(String airway) {
        this.airway = airway;
    }

    public String getHemorrhage() {
        return hemorrhage;
    }

    public void setHemorrhage(String hemorrhage) {
        this.hemorrhage = hemorrhage;
    }

    public String getStatusEtc() {
        return statusEtc;
    }

    /**
     * Adding a field needs its own initializer, getter and setter; no other part of this class
     * lists the fields.
     */
    public void setStatusEtc(String statusEtc) {
        this.statusEtc = statusEtc;
    }
}
