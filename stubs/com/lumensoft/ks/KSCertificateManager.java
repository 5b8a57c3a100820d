/*
 * Plain stand-in for the lumensoft certificate toolkit (com.lumensoft.ks), which cannot be had here.
 * Checks a certificate's password by opening its PKCS#12 file with it.
 */
package com.lumensoft.ks;

import java.io.IOException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;

/**
 * Password check of a device certificate.
 */
public class KSCertificateManager {

    private KSCertificateManager() {
    }

    /**
     * @return true when the PKCS#12 file opens with password and its private key can be read,
     * false when the password is wrong (or null)
     * @throws KSException when the file cannot be read for another reason (e.g. it is gone)
     */
    public static boolean checkPwd(KSCertificate certificate, String password) throws KSException {
        if (password == null) {
            return false;
        }
        try {
            KeyStore store = KSCertificate.openStore(certificate.getFile(), password.toCharArray());
            String alias = KSCertificate.keyAlias(store);
            return alias != null && store.getKey(alias, password.toCharArray()) != null;
        } catch (UnrecoverableKeyException e) {
            return false;
        } catch (IOException e) {
            if (e.getCause() instanceof UnrecoverableKeyException) {
                return false;
            }
            throw new KSException("cannot read " + certificate.getFile(), e);
        } catch (Exception e) {
            throw new KSException("cannot read " + certificate.getFile(), e);
        }
    }
}
