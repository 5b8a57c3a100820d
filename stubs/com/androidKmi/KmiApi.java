/*
 * Plain stand-in for the key-management (KMS) client com.androidKmi.KmiApi, which cannot be had
 * here. No network: the "KMS" is a local store folder, named by the system property
 * kmi.store.dir (default: stubs/kmi-store, relative to the working directory), holding one
 * PKCS#12 file per user, <userId>.p12. GetKeyAndCert copies the user's file to the device's
 * certificate folder, Environment.getExternalStorageDirectory()/NPKI/USER, where
 * com.lumensoft.ks.KSCertificateLoader finds it. The certificate's subject DN is read without
 * the password, by com.lumensoft.ks.KSCertificate.readSubjectDn.
 */
package com.androidKmi;

import android.os.Environment;
import android.util.Log;

import com.lumensoft.ks.KSCertificate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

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
     * @return the certificate's subject DN (see KSCertificate.getSubjectDn), or null when not
     * connected, when the store has no file for userId, or when the file holds no key or cannot
     * be read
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
            String subjectDn = KSCertificate.readSubjectDn(source);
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
                if (file.getName().endsWith(".p12") && subjectDn.equals(KSCertificate.readSubjectDn(file))) {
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
