/*
 * Plain stand-in for the key-management (KMS) client com.androidKmi.KmiApi, which cannot be had
 * here. No network: the "KMS" is a local store folder, named by the system property
 * kmi.store.dir (default: stubs/kmi-store, relative to the working directory), holding one
 * PKCS#12 file per user, <userId>.p12. GetKeyAndCert copies the user's file to the device's
 * certificate folder, Environment.getExternalStorageDirectory()/NPKI/USER, where
 * com.lumensoft.ks.KSCertificateLoader finds it. The certificate's subject DN is read without
 * the password; when the PKCS#12 encrypts its certificate (keytool's default; it stays readable
 * with -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE), "CN=<userId>" (the file name) stands
 * for it, as KSCertificate.getSubjectDn does.
 */
package com.androidKmi;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

/**
 * Gets a user's key and certificate from the KMS (here: the local store folder).
 */
public class KmiApi {

    private static final String TAG = "KmiApi";

    private String ip;
    private int port;
    private boolean connected;

    public KmiApi() {
    }

    /**
     * Records the KMS address; there is no network, so it always succeeds.
     *
     * @return true
     */
    public boolean kmsConnect(String ip, int port) {
        this.ip = ip;
        this.port = port;
        this.connected = true;
        return true;
    }

    /** Ends the session begun by kmsConnect. */
    public void kmsDisconnect() {
        connected = false;
    }

    /**
     * Copies <userId>.p12 from the store folder to the device's certificate folder.
     *
     * @return the certificate's subject DN (RFC 2253, or "CN=<userId>" when the PKCS#12 encrypts
     * its certificate), or null when not connected, when the store has no file for userId, or
     * when the file cannot be read
     */
    public String GetKeyAndCert(String userId) {
        if (!connected) {
            return null;
        }
        File source = new File(System.getProperty("kmi.store.dir", "stubs/kmi-store"), userId + ".p12");
        if (!source.isFile()) {
            Log.e(TAG, "no certificate for " + userId + " in the store (" + source.getAbsolutePath() + ", KMS "
                    + ip + ":" + port + ")");
            return null;
        }
        try {
            String subjectDn = subjectDn(source);
            if (subjectDn == null) {
                Log.e(TAG, "no key in " + source);
                return null;
            }
            File folder = deviceFolder();
            folder.mkdirs();
            copy(source, new File(folder, source.getName()));
            return subjectDn;
        } catch (Exception e) {
            Log.e(TAG, "cannot get the certificate of " + userId, e);
            return null;
        }
    }

    /**
     * Removes from the device's certificate folder every certificate file whose subject DN is
     * subjectDn.
     *
     * @return true when a file was removed
     */
    public boolean LocalDelKeyAndCert(String subjectDn) {
        boolean deleted = false;
        File[] files = deviceFolder().listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            try {
                if (file.getName().endsWith(".p12") && subjectDn.equals(subjectDn(file))) {
                    deleted |= file.delete();
                }
            } catch (Exception e) {
                Log.e(TAG, "cannot read " + file, e);
            }
        }
        return deleted;
    }

    /** The device's certificate folder (the same one KSCertificateLoader lists). */
    private static File deviceFolder() {
        return new File(Environment.getExternalStorageDirectory(), "NPKI/USER");
    }

    /**
     * The subject DN of the key entry's certificate, read without the password ("CN=" and the
     * file name without ".p12" when the certificate is encrypted); null when there is no key.
     */
    private static String subjectDn(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file);
        try {
            store.load(in, null);
        } finally {
            in.close();
        }
        for (String alias : Collections.list(store.aliases())) {
            if (store.isKeyEntry(alias)) {
                Certificate certificate = store.getCertificate(alias);
                if (certificate instanceof X509Certificate) {
                    return ((X509Certificate) certificate).getSubjectX500Principal().getName();
                }
                return "CN=" + file.getName().substring(0, file.getName().length() - ".p12".length());
            }
        }
        return null;
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
