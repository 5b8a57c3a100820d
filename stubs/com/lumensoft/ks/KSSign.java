/*
 * Plain stand-in for the lumensoft certificate toolkit (com.lumensoft.ks), which cannot be had here.
 * Signs data with a device certificate's private key (SHA256withRSA).
 */
package com.lumensoft.ks;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Signing with a device certificate.
 */
public class KSSign {

    private KSSign() {
    }

    /**
     * Signs the UTF-8 bytes of data with the certificate's private key, SHA256withRSA.
     *
     * @param certificate the certificate (from KSCertificateLoader)
     * @param data        the text to sign
     * @param password    the certificate's password
     * @return the raw signature bytes
     * @throws KSException when the key cannot be opened (wrong password, file gone) or used
     */
    public static byte[] koscomSign(KSCertificate certificate, String data, String password) throws KSException {
        try {
            char[] pwd = password.toCharArray();
            KeyStore store = KSCertificate.openStore(certificate.getFile(), pwd);
            String alias = KSCertificate.keyAlias(store);
            if (alias == null) {
                throw new KSException("no private key in " + certificate.getFile());
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign((PrivateKey) store.getKey(alias, pwd));
            signature.update(data.getBytes("UTF-8"));
            return signature.sign();
        } catch (KSException e) {
            throw e;
        } catch (Exception e) {
            throw new KSException("cannot sign with " + certificate.getFile(), e);
        }
    }
}
