/*
 * Holds one doctor's four text values, set once by the positional constructor; DeptSpinnerAdapter
 * shows getDoctorNm when apiType is GetDoctorList.
 */
package com.lorsatix.mplus.knuh.model;

/**
 * One doctor of the doctor spinner (GetDoctorList).
 */
public class DoctorListVO {
    private String doctorId = "";
    private String doctorNm = "";
    private String doctorKind = "";
    private String drKind = "";

    /**
     * Positional arguments: id, name, doctorKind, drKind.
     */
    public DoctorListVO(String doctorId, String doctorNm, String doctorKind, String drKind) {
        // Swapping doctorKind and drKind at a call site still compiles and silently swaps the two
        // values.
        this.doctorId = doctorId;
        this.doctorNm = doctorNm;
        this.doctorKind = doctorKind;
        this.drKind = drKind;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorNm() {
        return doctorNm;
    }

    public String getDrKind() {
        return drKind;
    }
}
