// Small working replacement for the coolerfall download library: what to download, into which
// file, how often to try again and how often to report progress.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public class DownloadRequest {

    String url;
    int retryTime;
    long retryIntervalMillis;
    long progressIntervalMillis;
    String destinationFilePath;
    DownloadCallback downloadCallback;

    public static class Builder {

        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder retryTime(int retryTime) {
            request.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            request.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            request.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /**
         * This stub ignores the priority, unlike the coolerfall library, which hands
         * higher-priority requests to its dispatchers first.
         */
        public Builder priority(Priority priority) {
            return this;
        }

        public Builder destinationFilePath(String destinationFilePath) {
            request.destinationFilePath = destinationFilePath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback downloadCallback) {
            request.downloadCallback = downloadCallback;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
