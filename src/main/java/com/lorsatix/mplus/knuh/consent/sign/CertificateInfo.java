/*
 * Holds a loaded certificate together with the password that SignWrapper.certificate has already
 * checked, so that signData can sign later without asking again.
 */
package com.lorsatix.mplus.knuh.consent.sign;

import com.lumensoft.ks.KSCertificate;

public class CertificateInfo {

    private KSCertificate certificate;
    private String password;

    public CertificateInfo(KSCertificate certificate, String password) {
        this.certificate = certificate;
        this.password = password;
    }

    public KSCertificate getCertificate() {
        return certificate;
    }

    public String getPassword() {
        return password;
    }
}
