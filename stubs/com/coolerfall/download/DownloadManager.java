// Small working replacement for the coolerfall Android-HttpDownloadManager library: runs
// DownloadRequests over HTTP on a thread pool, with retries, and reports to the main thread.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadManager {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Downloader downloader;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler;

    private DownloadManager(Builder builder) {
        this.downloader = builder.downloader != null ? builder.downloader : OkHttpDownloader.create();
        final AtomicInteger threadCount = new AtomicInteger();
        this.executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize,
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "download-" + threadCount.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        this.executor.allowCoreThreadTimeOut(true);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static final class Builder {

        private Downloader downloader;
        private int threadPoolSize = 3;

        public Builder() {
        }

        /** Accepted for compatibility; files are written by path, so no context is needed. */
        public Builder context(Context context) {
            return this;
        }

        /** Defaults to OkHttpDownloader.create(). */
        public Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        /** Number of downloads run at the same time (at least 1; default 3). */
        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = Math.max(1, threadPoolSize);
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }

    /** Queues the request on the thread pool and returns its new download id. */
    public int add(final DownloadRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        final int id = NEXT_ID.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runDownload(id, request);
            }
        });
        return id;
    }

    private void runDownload(int id, DownloadRequest request) {
        DownloadCallback callback = request.downloadCallback;
        int attempt = 0;
        while (true) {
            int status;
            String message;
            try {
                Downloader.Connection connection = downloader.open(request.url);
                try {
                    status = connection.code();
                    if (status >= 200 && status < 300) {
                        save(id, request, connection);
                        postSuccess(callback, id, request.destinationFilePath);
                        return;
                    }
                    message = "HTTP " + status + " " + connection.message();
                } finally {
                    connection.close();
                }
            } catch (IOException e) {
                status = -1;
                message = e.getMessage() != null ? e.getMessage() : e.toString();
            } catch (RuntimeException e) {
                // For example a malformed url: trying again would not help.
                postFailure(callback, id, -1, e.getMessage() != null ? e.getMessage() : e.toString());
                return;
            }
            if (attempt >= request.retryTime) {
                postFailure(callback, id, status, message);
                return;
            }
            attempt++;
            try {
                Thread.sleep(request.retryIntervalMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                postFailure(callback, id, -1, "Download interrupted");
                return;
            }
            postRetry(callback, id);
        }
    }

    /** Streams the body to a temp file beside the destination, then renames it into place. */
    private void save(int id, DownloadRequest request, Downloader.Connection connection)
            throws IOException {
        DownloadCallback callback = request.downloadCallback;
        File destination = new File(request.destinationFilePath).getAbsoluteFile();
        File parent = destination.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("Cannot create directory " + parent);
        }
        long contentLength = connection.contentLength();
        postStart(callback, id, contentLength);

        File temp = File.createTempFile(destination.getName() + ".", ".tmp", parent);
        boolean done = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = connection.body();
            out = new FileOutputStream(temp);
            long intervalNanos = TimeUnit.MILLISECONDS.toNanos(request.progressIntervalMillis);
            long lastReport = System.nanoTime();
            long written = 0L;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                long now = System.nanoTime();
                if (now - lastReport >= intervalNanos) {
                    lastReport = now;
                    long total = contentLength > 0 ? Math.max(contentLength, written) : written;
                    postProgress(callback, id, written, total);
                }
            }
            out.close();
            out = null;
            // Callers divide by totalBytes, so an empty body gets no progress report.
            if (written > 0) {
                postProgress(callback, id, written, written);
            }
            if (destination.exists() && !destination.delete()) {
                throw new IOException("Cannot replace " + destination);
            }
            if (!temp.renameTo(destination)) {
                throw new IOException("Cannot rename " + temp + " to " + destination);
            }
            done = true;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (!done) {
                temp.delete();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private void postStart(final DownloadCallback callback, final int id, final long totalBytes) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(id, totalBytes);
            }
        });
    }

    private void postRetry(final DownloadCallback callback, final int id) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRetry(id);
            }
        });
    }

    private void postProgress(final DownloadCallback callback, final int id,
            final long bytesWritten, final long totalBytes) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(id, bytesWritten, totalBytes);
            }
        });
    }

    private void postSuccess(final DownloadCallback callback, final int id, final String filePath) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(id, filePath);
            }
        });
    }

    private void postFailure(final DownloadCallback callback, final int id, final int statusCode,
            final String errMsg) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(id, statusCode, errMsg);
            }
        });
    }
}
