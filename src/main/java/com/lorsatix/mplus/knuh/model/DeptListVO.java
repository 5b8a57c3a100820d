package com.lorsatix.mplus.knuh.model;

/**
 * One ward or department of the patient-list spinners: its code and name.
 */
public class DeptListVO {
    private String deptCd = "";
    private String deptNm = "";

    /**
     * Positional arguments: code, then name.
     */
    public DeptListVO(String deptCd, String deptNm) {
        this.deptCd = deptCd;
        this.deptNm = deptNm;
    }

    public String getDeptCd() {
        return deptCd;
    }

    public String getDeptNm() {
        return deptNm;
    }
}
