// Stand-in for the mGuard agent app's service (action com.dalleria.touchen_mguard_4_0.RemoteMDMService).
/*
 * The binder that the agent's service hands the SDK (MDMAPI, RemoteMDMServiceConn): IMdmMonitor with
 * the agent's state, not the real agent. Its data (user, PIN, OTP secret, VPN and rooting state) comes
 * from a plain file (system property mguard.agent.data, default stubs/mguardagent/agent.properties).
 * Each request is answered once through its listener, at once; a method returning int returns the
 * code it answers. Codes: 0 done, -101 the agent is not logged in (isLogin: 0 when logged in),
 * -102 wrong id / PIN or another user, -103 a request it cannot serve (missing value, package not
 * logged in to the office, FIDO not registered), -104 a FIDO pattern code it did not hand out for
 * that package and office code (each code it hands out serves one authentication).
 */
package mguardagent;

import android.os.RemoteException;

import com.dalleria.touchen_mguard_4_0.remote.aidl.IMdmMonitor;
import com.dalleria.touchen_mguard_4_0.remote.aidl.IMdmMonitorListener;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MGuardAgentService extends IMdmMonitor.Stub {
    /** The policy names by bit (MDMAPI.FLAG_POLICY_*). */
    private static final String[] POLICIES = {"WIFI", "3GDATA", "BLUETOOTH", "OUTBOUND_CALL", "TETHERING",
            "BROWSER", "CAMERA", "DETECT_USB", "DELETE_PREVENTION", "RECORD", "CAPTURE", "APP_STORE", "MOBILE_AP"};

    private final Properties data = new Properties();
    private final SecureRandom random = new SecureRandom();
    private boolean loggedIn;
    private boolean fidoRegistered;
    private final Set<String> officeLogins = new LinkedHashSet<>();
    private final Map<String, Integer> policies = new HashMap<>();
    private final Map<String, String> officeData = new HashMap<>();
    private final Map<String, Integer> fidoPatterns = new HashMap<>();

    public MGuardAgentService() {
        this(Paths.get(System.getProperty("mguard.agent.data", "stubs/mguardagent/agent.properties")));
    }

    public MGuardAgentService(Path dataFile) {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The policy flags that the package last applied (0 when none). */
    public synchronized int policy(String pkgName) {
        return policies.getOrDefault(pkgName, 0);
    }

    /** The data of that type that the package sent last, or null. */
    public synchronized String officeData(String pkgName, String dataType) {
        return officeData.get(pkgName + "/" + dataType);
    }

    private String user() {
        return data.getProperty("user.id");
    }

    private static int answer(IMdmMonitorListener listener, int code, String info) {
        try {
            listener.callBackCompleted(code, info);
        } catch (RemoteException callerGone) {
            // the calling app is gone: nobody to answer
        }
        return code;
    }

    @Override
    public synchronized int isLogin() {
        return loggedIn ? 0 : -101;
    }

    @Override
    public int isRooting() {
        return "Y".equals(data.getProperty("rooted")) ? -10 : 0;
    }

    @Override
    public synchronized void officeBlock(String pkgName, int mode, IMdmMonitorListener listener) {
        if (!loggedIn) {
            answer(listener, -101, "not logged in");
            return;
        }
        policies.put(pkgName, mode);
        StringBuilder names = new StringBuilder();
        for (int bit = 0; bit < POLICIES.length; bit++) {
            if ((mode & (1 << bit)) != 0) names.append(names.length() == 0 ? "" : ",").append(POLICIES[bit]);
        }
        answer(listener, 0, names.length() == 0 ? "none" : names.toString());
    }

    @Override
    public synchronized void officeLoginCheck(List<String> pkgNames, IMdmMonitorListener listener) {
        Map<String, String> check = new HashMap<>();
        for (String entry : pkgNames) {
            String[] pair = entry.split("\\|", 2);
            check.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        if (!loggedIn) {
            answer(listener, -101, "not logged in");
        } else if (check.containsKey("userId") && !user().equals(check.get("userId"))) {
            answer(listener, -102, "another user");
        } else {
            answer(listener, 0, "officeLogin=" + (officeLogins.contains(check.get("packageName")) ? "Y" : "N"));
        }
    }

    @Override
    public synchronized void officeLogin(String pkgName, IMdmMonitorListener listener) {
        if (!loggedIn) {
            answer(listener, -101, "not logged in");
        } else {
            officeLogins.add(pkgName);
            answer(listener, 0, pkgName);
        }
    }

    @Override
    public synchronized void officeLogout(String pkgName, IMdmMonitorListener listener) {
        if (officeLogins.remove(pkgName)) {
            answer(listener, 0, pkgName);
        } else {
            answer(listener, -103, "not logged in to the office");
        }
    }

    @Override
    public synchronized void getDeviceUserInfo(IMdmMonitorListener listener) {
        if (!loggedIn) {
            answer(listener, -101, "not logged in");
        } else {
            answer(listener, 0, "userId=" + user() + ";userName=" + data.getProperty("user.name")
                    + ";dept=" + data.getProperty("user.dept") + ";deviceId=" + data.getProperty("device.id"));
        }
    }

    @Override
    public synchronized void checkAgent(IMdmMonitorListener listener) {
        answer(listener, isRooting(), "version=" + data.getProperty("agent.version") + ";login="
                + (loggedIn ? "Y" : "N") + ";rooted=" + data.getProperty("rooted") + ";vpn=" + data.getProperty("vpn.status"));
    }

    @Override
    public synchronized int loginDirectly(String id, String password, IMdmMonitorListener listener) {
        if (!user().equals(id) || !data.getProperty("user.pin").equals(password)) {
            return answer(listener, -102, "wrong id or PIN");
        }
        loggedIn = true;
        return answer(listener, 0, id);
    }

    @Override
    public synchronized int sendOfficeData(String packageName, String dataType, String payload, String callApp,
                                           IMdmMonitorListener listener) {
        if (!loggedIn) return answer(listener, -101, "not logged in");
        if (dataType == null || payload == null) return answer(listener, -103, "no data");
        officeData.put(packageName + "/" + dataType, payload);
        return answer(listener, 0, dataType + ": " + payload.length() + " chars from " + callApp);
    }

    @Override
    public synchronized int getFidoPattern(String callPkg, String patternDesc, IMdmMonitorListener listener) {
        if (!loggedIn) return answer(listener, -101, "-1,not logged in");
        if (!fidoRegistered) return answer(listener, -103, "-1,FIDO not registered");
        int code = 1 + random.nextInt(9);
        fidoPatterns.put(callPkg + "|" + patternDesc, code);
        return answer(listener, 0, code + ",pattern for office " + patternDesc);
    }

    @Override
    public synchronized int getFidoAuthResult(String authUserId, String pkgName, String officeCode, int patternCode,
                                              IMdmMonitorListener listener) {
        if (!loggedIn) return answer(listener, -101, "not logged in");
        if (!authUserId.isEmpty() && !authUserId.equals(user())) return answer(listener, -102, "another user");
        Integer issued = fidoPatterns.remove(pkgName + "|" + officeCode);
        if (issued == null || issued != patternCode) {
            return answer(listener, -104, "pattern code " + patternCode + " not issued for office " + officeCode);
        }
        return answer(listener, 0, "authenticated " + user());
    }

    @Override
    public synchronized int goFidoRegisterActivity(IMdmMonitorListener listener) {
        if (!loggedIn) return answer(listener, -101, "not logged in");
        fidoRegistered = true;
        return answer(listener, 0, "FIDO registered for " + user());
    }

    /** A six-digit time-based OTP (HMAC-SHA1 of the 30 s step) from the data's secret. */
    @Override
    public synchronized int getOtpValue(IMdmMonitorListener listener) {
        if (!loggedIn) return answer(listener, -101, "not logged in");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(data.getProperty("otp.secret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
            int at = h[h.length - 1] & 0x0f;
            int otp = (ByteBuffer.wrap(h, at, 4).getInt() & 0x7fffffff) % 1000000;
            return answer(listener, 0, String.format("%06d", otp));
        } catch (GeneralSecurityException e) {
            return answer(listener, -103, e.getMessage());
        }
    }

    @Override
    public synchronized void officeAuth(String servTrId, String trId, String serviceId, String userId,
                                        IMdmMonitorListener listener) {
        if (!loggedIn) {
            answer(listener, -101, "E101");
        } else if (servTrId == null || trId == null || serviceId == null || userId == null) {
            answer(listener, -103, "E103");
        } else if (!userId.equals(user())) {
            answer(listener, -102, "E102");
        } else {
            answer(listener, 0, "0000");
        }
    }

    @Override
    public int getSGVPNStatus(IMdmMonitorListener listener) {
        return answer(listener, 0, data.getProperty("vpn.status"));
    }
}
