package com.dalleria.touchen_mguard_4_0.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP on a background thread, optionally showing a cancelable progress
 * dialog, and reports the outcome to a {@link DownloadProcessor.DownloadHandler}.
 */
public class FileDownloadProgressDialog {

    private static final String TAG = FileDownloadProgressDialog.class.getSimpleName();
    private static final int TIMEOUT_MS = 15000;

    private final Activity activity;
    private final DownloadProcessor.DownloadHandler handler;
    private ProgressDialog progressDialog;
    private volatile boolean cancelled = false;

    /**
     * @param activity the activity that shows the progress dialog
     * @param handler  the handler that receives the outcome
     */
    public FileDownloadProgressDialog(Activity activity, DownloadProcessor.DownloadHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Fetches urls[0] to paths[0] (the SDK downloads one file: count is 1), then posts
     * sendFinished, sendError(url) when it fails, or sendAborted when the dialog was cancelled.
     * Call on the main thread.
     *
     * @param count        number of files
     * @param urls         source URLs
     * @param paths        destination file paths
     * @param showProgress show a progress dialog (cancelling it aborts the download)
     */
    public void download(final int count, final String[] urls, final String[] paths, boolean showProgress) {
        cancelled = false;
        if (showProgress && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("다운로드 중...");
            progressDialog.setMax(100);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled = true;
                }
            });
            progressDialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = fetch(urls[0], paths[0]);
                finish(new Runnable() {
                    @Override
                    public void run() {
                        if (result < 0) {
                            handler.sendError(urls[0]);
                        } else if (result > 0) {
                            handler.sendAborted();
                        } else {
                            handler.sendFinished();
                        }
                    }
                });
            }
        }, "FileDownload").start();
    }

    /**
     * Copies one URL to one file.
     *
     * @return 0 when done, -1 on an error, 1 when cancelled
     */
    private int fetch(String url, String path) {
        HttpURLConnection conn = null;
        File file = new File(path);
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.w(TAG, "download failed: " + url + " HTTP " + code);
                return -1;
            }
            long length = conn.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        showProgress((int) (done * 100 / length));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                file.delete();
                return 1;
            }
            return 0;
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            file.delete();
            return cancelled ? 1 : -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void showProgress(final int percent) {
        if (progressDialog == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgress(percent);
            }
        });
    }

    /** Closes the dialog and runs the outcome on the handler's looper. */
    private void finish(final Runnable outcome) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                outcome.run();
            }
        });
    }
}
