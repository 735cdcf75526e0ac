/*
 * Watches the clipboard for copied text containing instagram.com, fetches that page with Volley
 * and saves the media it finds to external storage, running as a foreground service with a Stop
 * button in its notification. ClipboardListener passes the URL to viewPageSource, which fills
 * videoList and imageList from the HTML and starts downloadNew on the first item. Each finished,
 * failed or skipped item calls downloadNext, so the items of one list are saved one after another.
 * The shared count field is both the index of the next item and the id of the progress
 * notification.
 */
package insta;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalnotia.status.MainActivity;
import com.jalnotia.status.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.appizona.yehiahd.fastsave.FastSave;
import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import moreapps.utils.Constant;

import utils.CommonUtilsApp;
import utils.FastSaveConstant;
import utils.Source;

public class CopyServiceForAutoDownload extends Service {

    private static String URL = "";
    /**
     * Clip texts the listener ignores: onPrimaryClipChanged only handles text that is not already
     * in this list.
     */
    private final ArrayList<String> clipBox = new ArrayList<>();
    /**
     * Collapsed and expanded layouts of the foreground notification, built in showNotification;
     * both have their txtStop view wired to send the stop action back to this service.
     */
    public static RemoteViews views;
    public static RemoteViews bigViews;
    ClipboardManager clipboardManager;
    WindowManager.LayoutParams closeWindowParam;
    WindowManager windowManager;
    RequestQueue queue;
    Context context;
    ClipboardListener clipboardListener;
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Channel id of the foreground notification; download progress is posted on a separate
     * channel, "235".
     */
    String CHANNEL_ID = "101";
    ArrayList<String> imageList;
    ArrayList<String> videoList;
    static Notification status;
    String url;
    String videoUrl;
    String imageUrl;
    String htmlSource = "";
    private String description = "";
    /**
     * Index of the next item to download in the current list, moved on by downloadNew before each
     * download; its current value is also used as the progress notification id.
     */
    int count = 0;
    ArrayList<File> fileList;
    int downloadPos = 0;
    /**
     * Highest percentage shown for the current file; reset to 0 on success or failure so the next
     * file starts counting from zero.
     */
    float lastProgress = 0;

    public final ArrayList<String> getClipBox() {
        return clipBox;
    }

    /**
     * Registers as soon as the service exists. onStartCommand registers again, and
     * registerClipboardListener removes the old listener first, so only one stays attached.
     */
    @Override
    public void onCreate() {
        registerClipboardListener();
    }

    /**
     * Started service only: returning null means clients cannot bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Log.d("==== onStartCommand :- ", "onStartCommand");
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        context = this;
        // The queue is created once and reused by every later viewPageSource call.
        if (queue == null)
            queue = Volley.newRequestQueue(this);
        registerClipboardListener();
        // A START_STICKY restart can deliver a null intent, and a plain start has no action; both
        // cases only re-register the listener.
        if (intent != null && intent.getAction() != null) {
            Log.d("==== action :- ", intent.getAction());
            if (intent.getAction().equals("statusinstafastsave.action.startforeground")) {
                showNotification();
            } else if (intent.getAction().equals("statusinstafastsave.action.stopforeground")) {
                FastSave.getInstance().saveBoolean(FastSaveConstant.AUTO_SAVE_ON,false);
                if (InstaAutoDownloadActivity.switchBox != null){
                    InstaAutoDownloadActivity.switchBox.setChecked(false);
                }
                stopForeground(true);
                stopSelf();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, so the
        // clipboard listener comes back without the app being opened.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("-=-=-=-=", "onDestroy: ");
        FastSave.getInstance().saveBoolean(FastSaveConstant.AUTO_SAVE_ON, false);
        // With auto-save off, the popup service handles copied links again.
        startService(new Intent(this, CopyService.class));
        // clipboardListener is set only after clipboardManager was assigned, so this check also
        // guarantees clipboardManager is non-null here.
        if (clipboardListener != null)
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
    }

    /**
     * Swaps in a fresh listener. The old one is removed first, so repeated calls from onCreate and
     * onStartCommand never leave two listeners attached, which would fetch and download each
     * copied link twice.
     */
    public final void registerClipboardListener() {
        final Object systemService = getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
        }

        if (systemService != null) {
            clipboardManager = (ClipboardManager) systemService;
            clipboardListener = new ClipboardListener(clipboardManager);
            clipboardManager.addPrimaryClipChangedListener(clipboardListener);
        }

    }

    /**
     * Fetches the page HTML and starts saving its media. The three lists are reset before the
     * request so results from an earlier link never mix in. Volley delivers the callbacks on the
     * main thread, so the toasts can be shown directly. Videos take priority: when the page yields
     * any video URL, only videos are downloaded; images are downloaded only when there are none.
     */
    public void viewPageSource(final String url) {
        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        fileList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            htmlSource = response;
                            // The Open Graph meta tags give the single main video, image and
                            // caption, while the two lists come from Source helpers run over the
                            // same HTML.
                            videoUrl = Source.getURL(htmlSource, "property=\"og:video\" content=\"([^\"]+)\"");
                            imageUrl = Source.getURL(htmlSource, "property=\"og:image\" content=\"([^\"]+)\"");
                            description = Source.getURL(htmlSource, "property=\"og:description\" content=\"([^\"]+)\"");
                            imageList = Source.getArrayURL(htmlSource);
                            videoList = Source.getVideoUrlList(htmlSource);
                            Log.d("=-=-=- copy imgurl :- ", imageUrl);
                            if (videoList.size() > 0) {
                                // count is reset to 0 here and becomes 1 inside downloadNew, so
                                // downloadNext then picks the item at index 1.
                                count = 0;
                                downloadNew(CopyServiceForAutoDownload.this, videoList.get(count), true);

                            } else if (imageList.size() > 0) {
                                count = 0;
                                downloadNew(CopyServiceForAutoDownload.this, imageList.get(count), false);
                            } else {
                                Toast.makeText(CopyServiceForAutoDownload.this, "Failed to Fetch Data", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(CopyServiceForAutoDownload.this, "Failed to Fetch Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CopyServiceForAutoDownload.this, "Please Check If Your Url is Correct!", Toast.LENGTH_SHORT).show();
            }
        });

        queue.add(stringRequest);

    }

    /**
     * Saves one item, first moving count on by one so that count points at the next item of the
     * list. A file already on disk is skipped with a toast and the chain goes straight to
     * downloadNext. Otherwise a DownloadManager saves the file, with progress shown in a
     * notification whose id is the current value of count.
     */
    public void downloadNew(Context context, String downloadUrl, final boolean isVideo) {
        Log.d("=-=-=- downloadNew :- ", downloadUrl);
        count++;
        final String appName = context.getString(R.string.app_name);
        final long currentTimeMillis = System.currentTimeMillis();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("insta_");
        // The link's last path segment without its extension, so ".../abc.mp4?x=1" gives "abc"
        String linkName = StringUtils.substringBeforeLast(Uri.parse(downloadUrl).getLastPathSegment(), ".");
        // A link with no path segment gives null and falls back to the current time in
        // milliseconds, as in insta_<millis>.jpg; a segment without a dot is kept whole.
        if(linkName!=null&&linkName.length() > 0){
            stringBuilder.append(linkName);
        }else {
            stringBuilder.append(currentTimeMillis);
        }
        // The extension comes only from isVideo, never from the link itself.
        if (isVideo) {
            stringBuilder.append(".mp4");
        } else {
            stringBuilder.append(".jpg");
        }

        final String fileName = stringBuilder.toString();

        // Files go into CommonUtilsApp.insta_saved_path under the external storage root; mkdirs
        // creates any missing parent folders.
        File destinationDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), CommonUtilsApp.insta_saved_path);
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }
        final File file = new File(destinationDir, fileName);
        // Because the name is derived from the link when it has a path segment, copying the same
        // link again skips files that are already saved.
        if (!file.exists()) {
            fileList.add(file);
            // The pool has two threads, but the chain queues only one request at a time, so the
            // downloads run one after another.
            DownloadManager downloadManager = new DownloadManager.Builder().context(this)
                    .downloader(OkHttpDownloader.create())
                    .threadPoolSize(2)
                    .build();


            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("Downloading...")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true);
            // Download notifications use channel "235", which is created on Android 8+ with its
            // sound turned off so progress updates post without sound.
            mBuilder.setChannelId("235");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getResources().getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("235", name, importance);
                mChannel.setSound(null, null);
                mNotifyManager.createNotificationChannel(mChannel);
            }

            // A failed attempt is retried up to 5 times, 2 seconds apart, and progress is reported
            // about once a second.
            DownloadRequest request = new DownloadRequest.Builder()
                    .url(downloadUrl)
                    .retryTime(5)
                    .retryInterval(2, TimeUnit.SECONDS)
                    .progressInterval(1, TimeUnit.SECONDS)
                    .priority(Priority.HIGH)
                    .destinationFilePath(file.getAbsolutePath())
                    .downloadCallback(new DownloadCallback() {
                        @Override
                        public void onStart(int downloadId, long totalBytes) {
                            Log.d("=-=-=- onStart :- ", downloadUrl);
                        }

                        @Override
                        public void onRetry(int downloadId) {

                        }

                        @Override
                        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                            Log.d("=-=-=- onProgress :- ", downloadUrl);
                            // The math is done in long integers before the float conversion: 512
                            // of 2048 bytes gives 100*512/2048 = 25, shown as "25.0%".
                            float progress = (100 * (bytesWritten) / totalBytes);

                            // Only a higher value updates the title and bar, so the shown
                            // percentage never moves backward within one file.
                            if (lastProgress < progress) {
                                lastProgress = progress;
                                mBuilder.setContentTitle(appName + " (" + (progress) + "%)");
                                mBuilder.setProgress(100, (int) progress, false);
                            }

                            // The notification is reposted on every progress callback, even when
                            // the value did not rise.
                            mNotifyManager.notify(count, mBuilder.build());
                        }

                        @Override
                        public void onSuccess(int downloadId, String filePath) {

                            // Tapping the finished notification opens InstaMyDownloadActivity in a
                            // fresh task, with fromDownload set.
                            lastProgress = 0;
                            Intent notificationIntent = new Intent(context, InstaMyDownloadActivity.class);
                            notificationIntent.setAction("statusinstafastsave.action.main");
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            notificationIntent.putExtra("fromDownload", true);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                            mBuilder.setContentText("Download completed").setProgress(0, 0, false);
                            mBuilder.setContentIntent(pendingIntent);
                            mNotifyManager.notify(count, mBuilder.build());


                            // Only a success advances downloadPos; both success and failure
                            // continue the chain through downloadNext.
                            downloadPos++;
                            downloadNext(isVideo);


                        }

                        @Override
                        public void onFailure(int downloadId, int statusCode, String errMsg) {
                            lastProgress = 0;
                            mBuilder.setContentText("Download failed").setProgress(0, 0, false);
                            mNotifyManager.notify(count, mBuilder.build());
                            // A failed item is left behind and the chain moves on to the next one.
                            downloadNext(isVideo);
                        }
                    })
                    .build();

            downloadManager.add(request);
        } else {
            // Skipping still calls downloadNext, so a page whose files all exist runs through the
            // whole list, showing a toast for each.
            Toast.makeText(this, "Already Downloaded", Toast.LENGTH_SHORT).show();
            downloadNext(isVideo);
        }
    }

    // Continue with the next item of the same kind until the list is done
    private void downloadNext(boolean isVideo) {
        // count was already advanced by downloadNew, so it is the next index. Example with 3
        // videos: items 0, 1 and 2 are started while count becomes 1, 2 and 3. After the third,
        // count equals the size 3 and is reset to 0, which ends the chain.
        ArrayList<String> list = isVideo ? videoList : imageList;
        if (count == list.size()) {
            count = 0;
        } else {
            downloadNew(CopyServiceForAutoDownload.this, list.get(count), isVideo);
        }
    }


    /**
     * Puts the service in the foreground using custom collapsed and expanded layouts. On Android
     * 8+ the "101" channel is created with high importance before the notification is built on it.
     * The notification is marked ongoing. On KitKat and below, tapping its body stops the service
     * instead of opening MainActivity.
     */
    @SuppressLint("NewApi")
    private void showNotification() {
        views = new RemoteViews(getPackageName(), R.layout.status_bar);
        bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

        // This uses context, which onStartCommand assigns just before calling here, so
        // showNotification must not run earlier.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getResources().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("statusinstafastsave.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Intent closeIntent = new Intent(this, CopyServiceForAutoDownload.class);
        closeIntent.setAction("statusinstafastsave.action.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);


        views.setOnClickPendingIntent(R.id.txtStop, pcloseIntent);
        bigViews.setOnClickPendingIntent(R.id.txtStop, pcloseIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            status = new Notification.Builder(context).setChannelId(CHANNEL_ID).build();
        } else {
            status = new Notification.Builder(context).build();
        }
        status.contentView = views;
        status.bigContentView = bigViews;
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.mipmap.ic_launcher;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status.contentIntent = pendingIntent;
        } else {
            status.contentIntent = pcloseIntent;
        }
        // The notification uses the fixed FOREGROUND_SERVICE id, so another start action replaces
        // it rather than adding a second one.
        startForeground(Constant.NOTIFICATION_ID.FOREGROUND_SERVICE, status);

    }

    /**
     * Reacts to each new primary clip: it reads the first item's text and, when that text contains
     * instagram.com and is not in clipBox, turns it into a URL and passes it to viewPageSource.
     */
    public class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
        ClipboardManager clipboardManager;

        public ClipboardListener(ClipboardManager clipboardManager) {
            this.clipboardManager = clipboardManager;
        }

        @SuppressLint("WrongConstant")
        @Override
        public final void onPrimaryClipChanged() {

            // Each step of this chain can be null; for example, a clip holding only a URI has no
            // text.
            if (clipboardManager.getPrimaryClip() != null
                    && clipboardManager.getPrimaryClip().getItemAt(0) != null
                    && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
                String clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                if (!getClipBox().contains(clipText) && clipText.contains("instagram.com")) {
                    if (!clipText.contains("http")) {
                        url = "http://" + clipText;
                    } else {
                        url = clipText;
                    }

                    // The pattern describes an http or https URL ending at the first whitespace;
                    // the value Source.getURL returns replaces url and is fetched as it is.
                    url = Source.getURL(url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");

                    viewPageSource(url);

                }
            }
        }
    }

}
