/*
 * Serializable record holding thirteen String values about a user and one entry in a list of
 * departments. The single constructor sets them all at once, and paired getters and setters then
 * read or replace them one at a time. No method checks or transforms a value, and each getter
 * returns exactly the reference last stored.
 */
package com.lorsatix.mplus.knuh.model;

import java.io.Serializable;

public class UserLoginDeptList implements Serializable {
    /**
     * The "" initializers never show through, because the only constructor assigns every field; a
     * null argument is stored as null.
     */
    private String dutplceInstCd = "";
    private String dutplceInstNm = "";
    private String dutplceCd = "";
    private String deptHngNm = "";
    private String fromDd = "";
    /**
     * sortNo and fromDd are kept as text, so comparing them as strings orders character by
     * character: "10" sorts before "9".
     */
    private String sortNo = "";
    private String deptCd = "";
    private String jobKindCd = "";
    private String jobKindNm = "";
    private String indexPage = "";
    private String userId = "";
    private String userName = "";
    private String drKind = "";

    /**
     * Arguments bind by position to thirteen String parameters, so swapping two at a call site,
     * such as deptCd and dutplceCd, still compiles and stores each value in the other's field.
     */
    public UserLoginDeptList (String dutplceInstCd, String dutplceInstNm, String dutplceCd, String deptHngNm, String fromDd, String sortNo, String deptCd, String jobKindCd, String jobKindNm, String indexPage, String userId, String userName, String drKind) {
        this.dutplceInstCd = dutplceInstCd;
        this.dutplceInstNm = dutplceInstNm;
        this.dutplceCd = dutplceCd;
        this.deptHngNm = deptHngNm;
        this.fromDd = fromDd;
        this.sortNo = sortNo;
        this.deptCd = deptCd;
        this.jobKindCd = jobKindCd;
        this.jobKindNm = jobKindNm;
        this.indexPage = indexPage;
        this.userId = userId;
        this.userName = userName;
        this.drKind = drKind;
    }

    public String getDutplceInstCd() {
        return this.dutplceInstCd;
    }

    public void setDutplceInstCd(String dutplceInstCd) {
        this.dutplceInstCd = dutplceInstCd;
    }

    public String getDutplceInstNm() {
        return dutplceInstNm;
    }

    public void setDutplceInstNm(String dutplceInstNm) {
        this.dutplceInstNm = dutplceInstNm;
    }

    public String getDutplceCd() {
        return dutplceCd;
    }

    public void setDutplceCd(String dutplceCd) {
        this.dutplceCd = dutplceCd;
    }

    public String getDeptHngNm() {
        return deptHngNm;
    }

    public void setDeptHngNm(String deptHngNm) {
        this.deptHngNm = deptHngNm;
    }

    public String getFromDd() {
        return fromDd;
    }

    public void setFromDd(String fromDd) {
        this.fromDd = fromDd;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getDeptCd() {
        return deptCd;
    }

    public void setDeptCd(String deptCd) {
        this.deptCd = deptCd;
    }

    public String getJobKindCd() {
        return jobKindCd;
    }

    public void setJobKindCd(String jobKindCd) {
        this.jobKindCd = jobKindCd;
    }

    public String getJobKindNm() {
        return jobKindNm;
    }

    public void setJobKindNm(String jobKindNm) {
        this.jobKindNm = jobKindNm;
    }

    public String getIndexPage() {
        return indexPage;
    }

    public void setIndexPage(String indexPage) {
        this.indexPage = indexPage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDrKind() {
        return drKind;
    }

    /**
     * Like every setter here, it accepts null or any text without checking and overwrites the
     * earlier value.
     */
    public void setDrKind(String drKind) {
        this.drKind = drKind;
    }
}
