/*
 * Small stand-in for the unserved TedPermission library (com.gun0912.tedpermission): checks the
 * real permission state of the given permissions (it does not ask the user for them). All granted
 * -> onPermissionGranted(); otherwise the denied message is shown (an AlertDialog over an Activity,
 * whose Close button calls onPermissionDenied(the denied ones); a Toast and an immediate call for
 * any other Context).
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;

/** Entry point: TedPermission.with(context)...check(). */
public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Collects the listener, messages and permissions; check() runs the check. */
    public static class Builder {

        private final Context context;
        private PermissionListener listener;
        private String rationaleMessage;
        private String deniedMessage;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /** Kept for the caller; no request is made, so it is never shown. */
        public Builder setRationaleMessage(String rationaleMessage) {
            this.rationaleMessage = rationaleMessage;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Checks each permission and tells the listener (call it on the main thread). */
        public void check() {
            final ArrayList<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else if (context instanceof Activity && !((Activity) context).isFinishing()) {
                new AlertDialog.Builder(context)
                        .setMessage(deniedMessage)
                        .setCancelable(false)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onPermissionDenied(denied);
                            }
                        })
                        .show();
            } else {
                if (deniedMessage != null) {
                    Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
                }
                listener.onPermissionDenied(denied);
            }
        }
    }
}
