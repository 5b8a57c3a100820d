package com.lorsatix.mplus.knuh.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.knuh.customView.NetworkErrorAlert;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.HttpRunnable;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Static helpers shared by the screens: preferences, dates, hashing, device checks, dialogs and
 * the background SOAP call.
 */
public class Util {
    private static final String TAG = "Util";

    /**
     * Places where an su binary or the Superuser app sits on a rooted device.
     */
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    // ------------------------------------------------------------------------------------------
    // Preferences
    // ------------------------------------------------------------------------------------------

    /**
     * The text stored under key in the private preference file fileName, or "" when absent.
     */
    public static String getStringPreference(Context context, String fileName, String key) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * Stores value under key in the private preference file fileName.
     */
    public static void setStringPreference(Context context, String fileName, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        pref.edit().putString(key, value).apply();
    }

    /**
     * Removes every key of the private preference file fileName.
     */
    public static void clearPreference(Context context, String fileName) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    // ------------------------------------------------------------------------------------------
    // Dates
    // ------------------------------------------------------------------------------------------

    /**
     * Today as "yyyy/MM/dd".
     */
    public static String nowDate() {
        return convertDateString(new Date(), "yyyy/MM/dd");
    }

    /**
     * Today as {year, month 1-12, day of month}.
     */
    public static int[] toDayDate() {
        Calendar cal = Calendar.getInstance();
        return new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * The number with a leading zero below 10: 7 gives "07", 12 gives "12".
     */
    public static String plusZero(int value) {
        if (value >= 0 && value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    /**
     * The text without its '/' characters: "2020/02/05" gives "20200205".
     */
    public static String removeSlashStr(String str) {
        return str.replace("/", "");
    }

    /**
     * Parses date with format, adds the given years, months, days, hours and minutes (negative
     * values go back) and formats the result with the same format. A date that does not match
     * the format is returned unchanged.
     */
    public static String addDate(String date, String format, int year, int month, int day, int hour, int minute) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat.parse(date));
            cal.add(Calendar.YEAR, year);
            cal.add(Calendar.MONTH, month);
            cal.add(Calendar.DAY_OF_MONTH, day);
            cal.add(Calendar.HOUR_OF_DAY, hour);
            cal.add(Calendar.MINUTE, minute);
            return dateFormat.format(cal.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The date formatted with the SimpleDateFormat pattern format, e.g. "yyyyMM/dd/".
     */
    public static String convertDateString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    // ------------------------------------------------------------------------------------------
    // Hashing
    // ------------------------------------------------------------------------------------------

    /**
     * Lower-case hex SHA-256 of the text's UTF-8 bytes.
     */
    public static String sha256Encrypt(String text) {
        return sha256(null, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Lower-case hex SHA-256 of salt (when not null) followed by data.
     */
    public static String sha256(byte[] salt, byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (salt != null) {
                digest.update(salt);
            }
            byte[] hash = digest.digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides SHA-256.
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Device
    // ------------------------------------------------------------------------------------------

    /**
     * True when the active network is connected.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True on a rooted device: a test-keys build, or an su binary / Superuser app in one of the
     * usual places.
     */
    public static boolean checkSuperUser(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The application's label (the manifest's @string/app_name).
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The MAC address "AA:BB:..." of wlan0, or else of the first other non-loopback interface
     * that has one; "" when none can be read.
     */
    public static String getMACAddress() {
        String found = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0 || nif.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xff));
                }
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    return sb.toString();
                }
                if (found.equals("")) {
                    found = sb.toString();
                }
            }
        } catch (Exception e) {
            // No readable interface: fall through with what was found.
        }
        return found;
    }

    /**
     * "" for null, else the value's text.
     */
    public static String getNull2EmptyString(Object value) {
        return value == null ? "" : value.toString();
    }

    // ------------------------------------------------------------------------------------------
    // Views and dialogs
    // ------------------------------------------------------------------------------------------

    /**
     * Paints the EditText's cursor with the colour resource colorResId (Android 10 and later;
     * older versions keep the theme's cursor).
     */
    public static void setCursorColor(EditText editText, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Context context = editText.getContext();
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(ContextCompat.getColor(context, colorResId));
            int width = Math.max(1, Math.round(2 * context.getResources().getDisplayMetrics().density));
            cursor.setSize(width, 0);
            editText.setTextCursorDrawable(cursor);
        }
    }

    /**
     * A one-button (OK) dialog with title and message; listener (may be null) runs on OK.
     * The caller shows it.
     */
    public static AlertDialog getOKDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
    }

    /**
     * An OK / Cancel dialog with title and message for a password prompt. The caller adds its
     * password EditText with setView before showing it, and reads it in okListener.
     */
    public static AlertDialog getPasswordInputDialog(Context context, String title, String message,
                                                     DialogInterface.OnClickListener okListener,
                                                     DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .create();
    }

    /**
     * Shows the network error dialog over the activity.
     */
    public static void networkErrorAlert(Activity activity) {
        new NetworkErrorAlert(activity).show();
    }

    // ------------------------------------------------------------------------------------------
    // SOAP call
    // ------------------------------------------------------------------------------------------

    /**
     * Calls method on the SOAP service at url with the map's entries as parameters, on a new
     * thread; callBack.result gets the reply (null on failure) on that thread, callBack.error is
     * called there instead when the call throws or is interrupted.
     */
    public static void callHttp(Context context, String url, String method, HashMap<String, String> mData, CallBack callBack) {
        HttpRunnable runnable = new HttpRunnable(url, method, mData, callBack);
        Thread thread = new Thread(runnable);
        thread.start();
    }
}
