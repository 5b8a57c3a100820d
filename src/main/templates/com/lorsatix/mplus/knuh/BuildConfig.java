package com.lorsatix.mplus.knuh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.lorsatix.mplus.knuh.dev1";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "bonwon_dev";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String originalPackageName = "com.lorsatix.mplus.knuh";
    public static final String CONSENT_SERVER_URL = "@consent.server.url@";
    public static final String CONSENT_EFORM_SERVER_URL = "@consent.eform.server.url@";
    public static final String INST_CD = "031";
    // SOAP Api 호출 관련
    public static final String NAME_SPACE = "http://tempuri.org/";
    // KMS (certificate server) address
    public static final String CERTIFICATE_IP = "@certificate.ip@";
}
