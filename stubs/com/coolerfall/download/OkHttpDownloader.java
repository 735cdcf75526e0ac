// Small working replacement for the coolerfall download library: the OkHttp client that the
// DownloadManager fetches with.
package com.coolerfall.download;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader {

    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpDownloader create() {
        return new OkHttpDownloader();
    }

    Response get(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
