// IMdmMonitor.aidl
package com.dalleria.touchen_mguard_4_0.remote.aidl;

import com.dalleria.touchen_mguard_4_0.remote.aidl.IMdmMonitorListener;

/**
 * Interface of the mGuard agent's remote service (action
 * com.dalleria.touchen_mguard_4_0.RemoteMDMService), as RemoteMDMServiceConn calls it. Methods
 * returning int give an immediate status; the listener receives the request's result later.
 */
interface IMdmMonitor {
    /** Login state of the agent; 0 means logged in. */
    int isLogin();

    /** Rooting check; -10 means the device is rooted. */
    int isRooting();

    /** Applies the hardware policy flags (MDMAPI.FLAG_POLICY_*) for the calling package. */
    void officeBlock(String pkgName, int mode, IMdmMonitorListener listener);

    /** Checks whether an office login is possible; each entry is "key|value". */
    void officeLoginCheck(in List<String> pkgNames, IMdmMonitorListener listener);

    /** Office login for the calling package. */
    void officeLogin(String pkgName, IMdmMonitorListener listener);

    /** Office logout for the calling package. */
    void officeLogout(String pkgName, IMdmMonitorListener listener);

    /** Device user information. */
    void getDeviceUserInfo(IMdmMonitorListener listener);

    /** Agent self-check result. */
    void checkAgent(IMdmMonitorListener listener);

    /** Logs in with an id and a password. */
    int loginDirectly(String id, String password, IMdmMonitorListener listener);

    /** Passes data of a type from a calling app to the agent. */
    int sendOfficeData(String packageName, String dataType, String data, String callApp, IMdmMonitorListener listener);

    /** Requests a FIDO pattern; the result text starts with the pattern code ("3,ok"). */
    int getFidoPattern(String callPkg, String patternDesc, IMdmMonitorListener listener);

    /** FIDO authentication with the pattern code from getFidoPattern (or -1). */
    int getFidoAuthResult(String authUserId, String pkgName, String officeCode, int patternCode, IMdmMonitorListener listener);

    /** Opens the agent's FIDO registration screen. */
    int goFidoRegisterActivity(IMdmMonitorListener listener);

    /** Office OTP value. */
    int getOtpValue(IMdmMonitorListener listener);

    /** Office authentication; the result text carries a detailed error code. */
    void officeAuth(String servTrId, String trId, String serviceId, String userId, IMdmMonitorListener listener);

    /** SGVPN status. */
    int getSGVPNStatus(IMdmMonitorListener listener);
}
