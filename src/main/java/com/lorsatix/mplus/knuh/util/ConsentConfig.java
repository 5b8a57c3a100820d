/*
 * Gathers constants for talking to the consent server: endpoint addresses built from build
 * settings, a port and a timeout, fixed strings named like service operations or statuses, and one
 * shared mutable map. Every member is static, so values are read straight from the class without
 * creating an instance.
 */
package com.lorsatix.mplus.knuh.util;

import com.lorsatix.mplus.knuh.BuildConfig;

import java.util.HashMap;

public class ConsentConfig {
    /**
     * These three addresses share the host and port of BuildConfig.CONSENT_SERVER_URL, a build
     * setting.
     */
    public static final String HOST_CONSENT = BuildConfig.CONSENT_SERVER_URL + "ConsentSvc.asmx";
    /**
     * Plain concatenation adds no separator, so CONSENT_SERVER_URL must already end in "/" for
     * each page name to form a path under it.
     */
    public static final String HOST_HOSPITAL = BuildConfig.CONSENT_SERVER_URL + "HospitalSvc.asmx";
    public static final String CONSENT_IMAGE_UPLOAD_URL = BuildConfig.CONSENT_SERVER_URL + "fileUploadAll.aspx";
    public static final String CERTIFICATE_IP = BuildConfig.CERTIFICATE_IP;
    /**
     * Fixed in code, unlike CERTIFICATE_IP, which comes from a build setting.
     */
    public static final int CERTIFICATE_PORT = 7001;

    /**
     * Evaluates to 10,000 at compile time.
     */
    public static final int CONNECT_TIMEOUT = 1000 * 10;
    public static final String ALERT_BTN_TYPE = "SINGLE";
    public static final String CLIENT_TYPE = "M";

    /**
     * A literal text value, not Java null, so a check against it needs equals rather than a null
     * test or ==.
     */
    public static final String RETURN_NULL = "anyType{}";

    public static final String SAVE_CONFIRM_CERTIFY = "SaveCompleteAll";
    public static final String SAVE_TEMP = "SaveTempData";
    public static final String DEL_USER_FORM_SET = "DelUserFormSetList";
    public static final String SET_USER_FORM_SET = "SetUserFormSetList";
    /**
     * duplicateCertConsent and doLogin start in lower case, unlike the other values; keep every
     * value spelled exactly as written, because string matches are case-sensitive.
     */
    public static final String DUP_CERT_CONSENT = "duplicateCertConsent";
    public static final String GET_SIGN_DATA = "GetSignImage";
    /**
     * From here to UNFINISHED, each value equals its constant's own name.
     */
    public static final String PAPER_OUT = "PAPER_OUT";
    public static final String CERTIFY_CMP = "CERTIFY_CMP";
    public static final String ELECTR_CMP = "ELECTR_CMP";
    public static final String ALL = "ALL";
    public static final String TEMP = "TEMP";
    public static final String UNFINISHED = "UNFINISHED";
    public static final String GET_CONSENT_IMAGE = "GetConsentImage";
    public static final String GET_CONSENT_SET_LIST = "GetConsentSetList";
    public static final String SAVE_DELETE = "SaveDelete";
    public static final String GET_WARD_LIST = "GetWardList";
    public static final String GET_DOCTOR_LIST = "GetDoctorList";
    public static final String GET_CONSENT_LIST = "GetConsentList";
    public static final String GET_DEPT_LIST = "GetDeptList";
    public static final String GET_PATIENT_INFO = "GetPatientInfo";
    public static final String GET_PATIENT_LIST = "GetPatientList";
    public static final String CHECK_CONSENT_STATE = "CheckConsentState";
    public static final String GET_CONSENT_BY_FORMCD = "GetConsentByFormcd";
    public static final String DO_LOGIN = "doLogin";
    public static final String GET_CONSENT_SEARCH = "GetConsentBySearch";
    public static final String GET_OCR_TAG = "GetOcrTag";
    public static final String GET_SESSION_TIME = "GetSessionTime";
    public static final String GET_USER_INFO = "GetUserInfo";
    public static final String GET_CONSENT_CATEGORYY = "GetCategoryForDropdown";
    public static final String UPDATE_USER_SETUP = "UpdateUserSetup";

    //SETTING DATA
    public static HashMap<String, String> SETTING_DATA = new HashMap<>();
}
