package com.dalleria.touchen_mguard_4_0.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Small helpers of the mGuard SDK: argument checks, the installed-app check and the agent's
 * install intent.
 */
public class Util {

    private static final String TAG = Util.class.getSimpleName();

    private Util() {
    }

    /**
     * @param params the arguments to check
     * @return false when any argument is null, else true
     */
    public static boolean checkParams(Object... params) {
        if (params == null) {
            return false;
        }
        for (Object param : params) {
            if (param == null) {
                Log.w(TAG, "checkParams: null argument");
                return false;
            }
        }
        return true;
    }

    /**
     * @param context     a context for the PackageManager
     * @param packageName the package to look for
     * @return true when the package is installed
     */
    public static boolean isInstalledApp(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package installer for the downloaded APK
     * (the app's files directory / fileName + ".apk").
     *
     * @param context   the context that starts the install activity
     * @param fileName  the APK's name without ".apk"
     * @param authority the FileProvider authority (its paths must include a files-path); null or
     *                  empty uses a file URI
     */
    public static void installAPK(Context context, String fileName, String authority) {
        File apk = new File(context.getFilesDir(), fileName + ".apk");
        Uri uri;
        if (authority != null && authority.length() > 0) {
            uri = FileProvider.getUriForFile(context, authority, apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        Log.d(TAG, "installAPK: " + uri);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
