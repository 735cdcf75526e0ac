// Small working replacement for the coolerfall Android-HttpDownloadManager library: a Downloader
// that performs its GETs with an OkHttp 3 client.
package com.coolerfall.download;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpDownloader implements Downloader {

    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create() {
        return new OkHttpDownloader(new OkHttpClient());
    }

    @Override
    public Connection open(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        final Response response = client.newCall(request).execute();
        return new Connection() {
            @Override
            public int code() {
                return response.code();
            }

            @Override
            public String message() {
                return response.message();
            }

            @Override
            public long contentLength() {
                ResponseBody body = response.body();
                return body != null ? body.contentLength() : -1L;
            }

            @Override
            public InputStream body() throws IOException {
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("Response has no body");
                }
                return body.byteStream();
            }

            @Override
            public void close() {
                response.close();
            }
        };
    }
}
