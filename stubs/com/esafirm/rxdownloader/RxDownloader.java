// Small working replacement for the RxDownloader library: enqueues a request with the system
// DownloadManager and gives its outcome as an RxJava 2 Observable.
package com.esafirm.rxdownloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class RxDownloader {

    private final Context context;
    private final DownloadManager downloadManager;

    public RxDownloader(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Enqueues the request at once, whether or not the result is subscribed to. On subscribe the
     * Observable waits for the download's ACTION_DOWNLOAD_COMPLETE broadcast, then emits the local
     * URI and completes if it succeeded, or errors otherwise.
     */
    public Observable<String> download(DownloadManager.Request request) {
        final long downloadId = downloadManager.enqueue(request);
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                        if (id != downloadId) {
                            return;
                        }
                        report(downloadId, emitter);
                    }
                };
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The broadcast comes from the download provider, another app.
                    context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(receiver, filter);
                }
                // Runs on disposal and after onComplete / onError.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        try {
                            context.unregisterReceiver(receiver);
                        } catch (IllegalArgumentException alreadyUnregistered) {
                            // nothing to do
                        }
                    }
                });
            }
        });
    }

    private void report(long downloadId, ObservableEmitter<String> emitter) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                emitter.onError(new IllegalStateException("Download " + downloadId + " not found"));
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                emitter.onNext(localUri != null ? localUri : "");
                emitter.onComplete();
            } else {
                int reasonColumn = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                int reason = reasonColumn >= 0 ? cursor.getInt(reasonColumn) : 0;
                emitter.onError(new IllegalStateException("Download " + downloadId
                        + " failed: status " + status + ", reason " + reason));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
