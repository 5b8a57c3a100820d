/*
 * Keeps one shared store of signing certificates, keyed by user id. certificate() fetches a key
 * and certificate over the KMS connection, finds the matching certificate on the device by its
 * subject DN and checks the password; only then does it store the entry. signData uses a stored
 * entry to sign text and returns the signature as Base64. deleteAll removes the stored
 * certificates from local storage and empties the map. Calling signData for a user before a
 * successful certificate() for that user returns null.
 */
package com.lorsatix.mplus.knuh.consent.sign;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.androidKmi.KmiApi;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateLoader;
import com.lumensoft.ks.KSCertificateManager;
import com.lumensoft.ks.KSException;
import com.lumensoft.ks.KSSign;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SignWrapper {

    private static final String TAG = "SignWrapper";
    private static SignWrapper instance;
    private KmiApi kmiApi = new KmiApi(); // 키획득 및 발급 모듈
    private Map<String, CertificateInfo> certificateMap = new HashMap<>(); // 인증서 정보 map

    // 인스턴스 생성
    public static SignWrapper getInstance() {
        // Created on the first call; every later call returns the same instance and therefore the
        // same certificate map.
        if(instance == null) {
            instance = new SignWrapper();
        }
        return instance;
    }
    // 인증서 전체삭제
    public void deleteAll() {
        for (String userId : certificateMap.keySet()) {
            if(certificateMap.get(userId) != null) {
                // Each certificate is deleted by its subject DN, and entries whose value is null
                // are skipped.
                kmiApi.LocalDelKeyAndCert(certificateMap.get(userId).getCertificate().getSubjectDn());
            }
        }
        certificateMap.clear();
    }
    // 인증서 존재 유무 확인
    public boolean isCertificate(String userId) {
        return certificateMap.containsKey(userId);
    }
    // 인증서를 이용한 서명
    public String signData(String userId, String data) {
        String certResult = null;

        CertificateInfo certificateInfo = certificateMap.get(userId);
        if(certificateInfo != null) {
            try {
                // Removes the '^' separators, so a hash list such as h1^h2 is signed as h1h2.
                data = data.replaceAll("\\^", "");
                byte[] result = KSSign.koscomSign(certificateInfo.getCertificate(), data, certificateInfo.getPassword());
                // Base64.DEFAULT output contains line breaks, so the returned text can span
                // several lines.
                certResult = new String(Base64.encode(result, Base64.DEFAULT));
            } catch (KSException e) {
                e.printStackTrace();
            }
        }
        return certResult;
    }
    // 인증서 다운로드
    public boolean certificate(Context activity, String userId, String password) {
        // A null DN means the KMS connection or the key retrieval returned nothing, and no entry
        // is stored.
        String certDN = downloadCertificate(userId);
        Log.e(TAG, "certDN -- > " + certDN);
        if(certDN == null) {
            return false;
        }

        KSCertificate certificate;
        try {
            Vector<KSCertificate> certList = KSCertificateLoader.getUserCertificateList(activity); //Get user certificate list.
            // The index is applied to the list fetched just above; a negative value means no
            // certificate on the device has that DN.
            int certindex = KSCertificateLoader.getUserCertificate(certDN, activity);
            if(certindex < 0) {
                //Certificate is not present.
                return false;
            }

            certificate = certList.get(certindex); //Select certificate using index.
            boolean certFlag = KSCertificateManager.checkPwd(certificate, password);
            if (!certFlag) {
                //Password error.
                return false;
            }
            CertificateInfo certificateInfo = new CertificateInfo(certificate, password);
            // Replaces any earlier entry for the same user.
            certificateMap.put(userId, certificateInfo);
        } catch (KSException e) {
            e.printStackTrace();
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    private String downloadCertificate(String userId) {
        String certDN = null;
        boolean kmsFlag = kmiApi.kmsConnect(ConsentConfig.CERTIFICATE_IP, ConsentConfig.CERTIFICATE_PORT);
        if(kmsFlag) {
            certDN = kmiApi.GetKeyAndCert(userId);
        }
        // The disconnect runs whether or not the connection succeeded.
        kmiApi.kmsDisconnect();
        return certDN;
    }
}
