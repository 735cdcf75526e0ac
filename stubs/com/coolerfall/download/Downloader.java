// Small working replacement for the coolerfall Android-HttpDownloadManager library: how the
// DownloadManager opens a URL (see OkHttpDownloader).
package com.coolerfall.download;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface Downloader {

    /** Performs a GET of url. The caller closes the returned connection. */
    Connection open(String url) throws IOException;

    interface Connection extends Closeable {

        /** HTTP status code. */
        int code();

        /** HTTP status message. */
        String message();

        /** Body length in bytes, or -1 if unknown. */
        long contentLength();

        InputStream body() throws IOException;
    }
}
