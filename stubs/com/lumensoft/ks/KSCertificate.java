/*
 * Plain stand-in for the lumensoft certificate toolkit (com.lumensoft.ks), which cannot be had here.
 * A user certificate on the device: a PKCS#12 file (key and certificate) in the device's
 * certificate folder, see KSCertificateLoader.
 */
package com.lumensoft.ks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

/**
 * One certificate found by KSCertificateLoader.
 */
public class KSCertificate {

    private final File file;
    private final String subjectDn;

    KSCertificate(File file, String subjectDn) {
        this.file = file;
        this.subjectDn = subjectDn;
    }

    /**
     * The certificate's subject DN (RFC 2253, e.g. "CN=DOC001,OU=...,C=KR"); "CN=" and the file
     * name without ".p12" when the PKCS#12 encrypts its certificate (keytool's default), which
     * cannot be read before the password is given.
     */
    public String getSubjectDn() {
        return subjectDn;
    }

    /** The PKCS#12 file that holds the key and the certificate. */
    File getFile() {
        return file;
    }

    /**
     * Opens the PKCS#12 file. With a null password the integrity check is skipped and only
     * unencrypted certificates can be read.
     */
    static KeyStore openStore(File file, char[] password) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file);
        try {
            store.load(in, password);
        } finally {
            in.close();
        }
        return store;
    }

    /**
     * The subject DN of the file's certificate, read without the password (see getSubjectDn).
     *
     * @throws KSException when the file holds no key entry or cannot be read
     */
    public static String readSubjectDn(File file) throws KSException {
        try {
            KeyStore store = openStore(file, null);
            String alias = keyAlias(store);
            if (alias == null) {
                throw new KSException("no key in " + file);
            }
            Certificate certificate = store.getCertificate(alias);
            if (certificate instanceof X509Certificate) {
                return ((X509Certificate) certificate).getSubjectX500Principal().getName();
            }
            return "CN=" + file.getName().substring(0, file.getName().length() - ".p12".length());
        } catch (KSException e) {
            throw e;
        } catch (Exception e) {
            throw new KSException("cannot read " + file, e);
        }
    }

    /** The alias of the store's key entry, or null. */
    static String keyAlias(KeyStore store) throws GeneralSecurityException {
        for (String alias : Collections.list(store.aliases())) {
            if (store.isKeyEntry(alias)) {
                return alias;
            }
        }
        return null;
    }
}
