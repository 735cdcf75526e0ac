// Small working replacement for the coolerfall download library: downloads each request's url
// into its file through OkHttp on a thread pool, tries again after a failure, and reports to the
// request's callback on the main thread.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final OkHttpDownloader downloader;
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DownloadManager(Builder builder) {
        downloader = builder.downloader;
        executor = Executors.newFixedThreadPool(builder.threadPoolSize);
    }

    public static class Builder {

        private OkHttpDownloader downloader;
        private int threadPoolSize;

        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }

    /**
     * Starts the download on the pool and gives its id.
     */
    public int add(final DownloadRequest request) {
        final int id = NEXT_ID.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(id, request);
            }
        });
        return id;
    }

    private void download(final int id, final DownloadRequest request) {
        final DownloadCallback callback = request.downloadCallback;
        for (int tries = 0; ; tries++) {
            int status = -1;
            String message;
            try (Response response = downloader.get(request.url)) {
                status = response.code();
                if (response.isSuccessful()) {
                    save(id, request, response.body());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(id, request.destinationFilePath);
                        }
                    });
                    return;
                }
                message = response.message();
            } catch (IOException e) {
                message = e.toString();
            }
            if (tries == request.retryTime) {
                final int statusCode = status;
                final String errMsg = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(id, statusCode, errMsg);
                    }
                });
                return;
            }
            try {
                Thread.sleep(request.retryIntervalMillis);
            } catch (InterruptedException e) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRetry(id);
                }
            });
        }
    }

    /**
     * Writes the body beside the file and moves it into place once whole, so that a broken
     * download leaves no file behind.
     */
    private void save(final int id, DownloadRequest request, ResponseBody body) throws IOException {
        final long length = body.contentLength();
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.downloadCallback.onStart(id, length);
            }
        });
        File file = new File(request.destinationFilePath);
        File part = new File(file.getPath() + ".part");
        long written = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long reported = System.currentTimeMillis();
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                written += read;
                if (System.currentTimeMillis() - reported >= request.progressIntervalMillis) {
                    reported = System.currentTimeMillis();
                    progress(id, request, written, length);
                }
            }
        }
        if (written > 0) {
            progress(id, request, written, length);
        }
        if (!part.renameTo(file)) {
            throw new IOException("Cannot write " + file);
        }
    }

    /**
     * An unknown length is reported as the bytes written so far, never as 0 or less.
     */
    private void progress(final int id, final DownloadRequest request, final long written, long length) {
        final long total = Math.max(length, written);
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.downloadCallback.onProgress(id, written, total);
            }
        });
    }
}
