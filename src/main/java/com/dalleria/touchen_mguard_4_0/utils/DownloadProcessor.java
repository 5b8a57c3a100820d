package com.dalleria.touchen_mguard_4_0.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the handler that a file download reports its outcome to.
 */
public class DownloadProcessor {

    private DownloadProcessor() {
    }

    /**
     * Receives a download's outcome on its looper (the main looper for the SDK). The downloader
     * posts exactly one of sendFinished, sendError or sendAborted; subclasses override them.
     */
    public abstract static class DownloadHandler extends Handler {

        public DownloadHandler(Looper looper) {
            super(looper);
        }

        /** Every file was downloaded. */
        public abstract void sendFinished();

        /**
         * A file could not be downloaded.
         *
         * @param url the URL that failed
         */
        public abstract void sendError(String url);

        /** The user cancelled the download. */
        public abstract void sendAborted();
    }
}
