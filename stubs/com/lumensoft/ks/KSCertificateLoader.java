/*
 * Plain stand-in for the lumensoft certificate toolkit (com.lumensoft.ks), which cannot be had here.
 * Lists the user certificates on the device: every *.p12 file in
 * Environment.getExternalStorageDirectory()/NPKI/USER (where com.androidKmi.KmiApi puts them).
 */
package com.lumensoft.ks;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Finds the user certificates in the device's certificate folder.
 */
public class KSCertificateLoader {

    private KSCertificateLoader() {
    }

    /**
     * The certificates in the device's certificate folder, ordered by file name.
     *
     * @param context not used; the folder is on external storage
     * @throws KSException when a file there cannot be read or holds no key
     */
    public static Vector<KSCertificate> getUserCertificateList(Context context) throws KSException {
        Vector<KSCertificate> list = new Vector<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "NPKI/USER").listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile() || !file.getName().endsWith(".p12")) {
                continue;
            }
            list.add(new KSCertificate(file, KSCertificate.readSubjectDn(file)));
        }
        return list;
    }

    /**
     * The index in getUserCertificateList(context) of the certificate whose subject DN is
     * subjectDn, or -1 when there is none.
     */
    public static int getUserCertificate(String subjectDn, Context context)
            throws KSException, UnsupportedEncodingException {
        Vector<KSCertificate> list = getUserCertificateList(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubjectDn().equals(subjectDn)) {
                return i;
            }
        }
        return -1;
    }
}
