// Small working replacement for the coolerfall Android-HttpDownloadManager library: what to
// download, where to, and how to retry and report.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public final class DownloadRequest {

    final String url;
    final int retryTime;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final Priority priority;
    final String destinationFilePath;
    final DownloadCallback downloadCallback;

    private DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.retryTime = builder.retryTime;
        this.retryIntervalMillis = builder.retryIntervalMillis;
        this.progressIntervalMillis = builder.progressIntervalMillis;
        this.priority = builder.priority;
        this.destinationFilePath = builder.destinationFilePath;
        this.downloadCallback = builder.downloadCallback;
    }

    public static final class Builder {

        private String url;
        private int retryTime;
        private long retryIntervalMillis;
        private long progressIntervalMillis;
        private Priority priority = Priority.HIGH;
        private String destinationFilePath;
        private DownloadCallback downloadCallback;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** How many times a failed download is tried again. */
        public Builder retryTime(int retryTime) {
            this.retryTime = Math.max(0, retryTime);
            return this;
        }

        /** Wait before each new try. */
        public Builder retryInterval(long interval, TimeUnit unit) {
            this.retryIntervalMillis = Math.max(0L, unit.toMillis(interval));
            return this;
        }

        /** Least time between two onProgress calls while writing. */
        public Builder progressInterval(long interval, TimeUnit unit) {
            this.progressIntervalMillis = Math.max(0L, unit.toMillis(interval));
            return this;
        }

        public Builder priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder destinationFilePath(String destinationFilePath) {
            this.destinationFilePath = destinationFilePath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback downloadCallback) {
            this.downloadCallback = downloadCallback;
            return this;
        }

        /** Throws IllegalArgumentException if url or destinationFilePath is missing. */
        public DownloadRequest build() {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("url is required");
            }
            if (destinationFilePath == null || destinationFilePath.isEmpty()) {
                throw new IllegalArgumentException("destinationFilePath is required");
            }
            return new DownloadRequest(this);
        }
    }
}
