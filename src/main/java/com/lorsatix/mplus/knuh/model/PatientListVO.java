/*
 * Holds one row of the patient list as fourteen strings, set once by the only constructor and read
 * back through getters. There are no setters, so a row does not change after it is built.
 */
package com.lorsatix.mplus.knuh.model;

/**
 * One row of the patient list (GetPatientList), each field kept as text as received.
 */
public class PatientListVO {
    /**
     * These "" initialisers never survive construction, because the only constructor assigns every
     * field. A field therefore holds exactly what was passed, including null.
     */
    private String pid = "";
    private String inDd = "";
    private String cretNo = "";
    private String ordType = "";
    private String instCd = "";
    private String hngNm = "";
    private String ordDeptCd = "";
    private String doctorId = "";
    private String sa = "";
    private String deptNm = "";
    private String doctorNm = "";
    private String roomCd = "";
    private String opRoomNm = "";
    private String oprsRvNo = "";

    /**
     * Fourteen String parameters in SoapParser.getPatientList's order.
     */
    public PatientListVO(String pid, String inDd, String cretNo, String ordType, String instCd, String hngNm, String ordDeptCd, String doctorId, String sa, String deptNm, String doctorNm, String roomCd, String opRoomNm, String oprsRvNo) {
        // Only references are stored: there is no trimming and no null check. A null argument is
        // returned as null by its getter, not as "".
        this.pid = pid;
        this.inDd = inDd;
        this.cretNo = cretNo;
        this.ordType = ordType;
        this.instCd = instCd;
        this.hngNm = hngNm;
        this.ordDeptCd = ordDeptCd;
        this.doctorId = doctorId;
        this.sa = sa;
        this.deptNm = deptNm;
        this.doctorNm = doctorNm;
        this.roomCd = roomCd;
        this.opRoomNm = opRoomNm;
        this.oprsRvNo = oprsRvNo;
    }

    public String getPid() {
        return pid;
    }

    public String getInDd() {
        return inDd;
    }

    public String getCretNo() {
        return cretNo;
    }

    public String getOrdType() {
        return ordType;
    }

    public String getInstCd() {
        return instCd;
    }

    public String getHngNm() {
        return hngNm;
    }

    public String getOrdDeptCd() {
        return ordDeptCd;
    }

    public String getSa() {
        return sa;
    }

    public String getDeptNm() {
        return deptNm;
    }

    public String getDoctorNm() {
        return doctorNm;
    }

    public String getRoomCd() {
        return roomCd;
    }

    public String getOprsRvNo() {
        return oprsRvNo;
    }
}
