/*
 * Watches the clipboard for copied text that mentions instagram.com, fetches that page with
 * Volley, pulls media links out of its HTML and queues each one with the system DownloadManager
 * into a fixed folder on external storage. ClipboardListener builds a URL and calls
 * viewPageSource. Its response handler fills videoList or imageList and starts download at index
 * 0. download walks the chosen list recursively through the shared count field, then calls
 * setupPopupView to show a full-screen overlay. The work is passed between steps in instance
 * fields (url, imageUrl, the lists, count), and queue and windowManager are set only in
 * onStartCommand, which the fetch and the overlay rely on.
 */
package insta;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalnotia.status.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.esafirm.rxdownloader.RxDownloader;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;

import utils.CommonUtilsApp;
import utils.Source;

/**
 * Runs only as a started service: onBind returns null, so clients cannot bind to it.
 */
public class CopyService extends Service {

    /**
     * The one listener attached to clipboardManager at a time; registerClipboardListener replaces
     * it and onDestroy detaches it.
     */
    ClipboardListener clipboardListener;

    public static String STARTFOREGROUND_ACTION = "whatsinsta.action.startforeground";
    public static String STOPFOREGROUND_ACTION = "whatsinsta.action.stopforeground";

    static Notification status;
    public static RemoteViews views;
    public static RemoteViews bigViews;
    ClipboardManager clipboardManager;
    /**
     * Clip texts listed here are ignored by onPrimaryClipChanged.
     */
    private final ArrayList<String> clipBox = new ArrayList();

    public final ArrayList<String> getClipBox() {
        return this.clipBox;
    }

    String CHANNEL_ID = "101";
    RequestQueue queue;
    String htmlSource = "";
    String imageUrl;
    String videoUrl;

    private String description = "";
    /**
     * Index of the next item download will queue from the list it is walking; it is back at 0 once
     * a pass ends.
     */
    int count = 0;
    private static String URL = "";
    /**
     * Recreated empty by viewPageSource before each fetch, then replaced by the parsed lists.
     */
    ArrayList<String> imageList;
    ArrayList<File> fileList;
    ArrayList<String> videoList;
    /**
     * Normalised link from the latest matching clip, handed to InstaaActivity when the popup is
     * tapped.
     */
    String url;
    WindowManager windowManager;

    @Override
    public void onCreate() {
        registerClipboardListener();
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        context = this;
        if (queue == null)
            queue = Volley.newRequestQueue(CopyService.this);


        // The listener is re-registered on every start command. registerClipboardListener() removes
        // the previous listener, so only one stays attached.
        registerClipboardListener();

        // The service stops exactly when the action equals STOPFOREGROUND_ACTION; a null intent or
        // any other action leaves it running.
        if (intent != null && intent.getAction() != null) {
            if (!intent.getAction().equals(STARTFOREGROUND_ACTION)
                    && intent.getAction().equals(STOPFOREGROUND_ACTION)) {
                stopForeground(true);
                stopSelf();
            }
        }

        // START_STICKY lets the system recreate the service after killing it and call this again
        // with a null intent, which the check above allows for.
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        // Null when CLIPBOARD_SERVICE was unavailable at every registration, so there is nothing
        // to detach.
        if (clipboardListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
        }
    }

    // Re-registers the clipboard listener, dropping any previously registered one
    public final void registerClipboardListener() {
        Object systemService = getSystemService(CLIPBOARD_SERVICE);
        if (clipboardListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
        }
        // If the service is unavailable, the old listener has already been removed and none
        // replaces it.
        if (systemService != null) {
            clipboardManager = (ClipboardManager) systemService;
            clipboardListener = new ClipboardListener(clipboardManager);
            clipboardManager.addPrimaryClipChangedListener(clipboardListener);
        }
    }


    /**
     * Videos take priority: when the page yields any video links, its image links are not
     * downloaded at all in this pass.
     */
    public void viewPageSource(String url) {
        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        fileList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            htmlSource = response;
                            // Each pattern captures the content attribute of the matching Open
                            // Graph meta tag in the page HTML.
                            videoUrl = Source.getURL(htmlSource, "property=\"og:video\" content=\"([^\"]+)\"");
                            imageUrl = Source.getURL(htmlSource, "property=\"og:image\" content=\"([^\"]+)\"");
                            description = Source.getURL(htmlSource, "property=\"og:description\" content=\"([^\"]+)\"");

                            imageList = Source.getArrayURL(htmlSource);
                            videoList = Source.getVideoUrlList(htmlSource);

                            Log.d("=-=-=- copy service imgurl :- ", imageUrl);

                            // count is reset so download starts at index 0 of the chosen list.
                            if (videoList.size() > 0) {
                                count = 0;
                                download(CopyService.this, videoList.get(count), true);
                            } else if (imageList.size() > 0) {
                                count = 0;
                                download(CopyService.this, imageList.get(count), false);

                            } else
                                Toast.makeText(CopyService.this, "Failed to Fetch Data", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(CopyService.this, "Failed to Fetch Data", Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors end up here, and no download or popup follows.
                        Toast.makeText(CopyService.this, "Please Check If Your Url is Correct!", Toast.LENGTH_SHORT).show();
                    }
                });
        queue.add(stringRequest);
    }

    Context context;

    /**
     * count is incremented first, so after queuing item i it equals i+1 and indexes the next item.
     * With three videos: call 0 sets count 1 and recurses with item 1, which sets count 2 and
     * recurses with item 2, which sets count 3, equal to the size, so the popup opens. The
     * recursion is as deep as the list is long.
     */
    public void download(final Context context, final String link, boolean isVideo) {
        count++;
        // The app name becomes the download's description in the Downloads UI.
        String appName = context.getString(R.string.app_name);
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("insta_");
        // This takes the link's last path segment without its extension, so ".../abc.jpg?x=1"
        // gives "abc". An empty result falls back to the current time in milliseconds.
        String name = StringUtils.substringBeforeLast(Uri.parse(link).getLastPathSegment(), ".");
        // StringUtils returns null for a null segment and the whole segment when it has no dot, so
        // both cases reach this check.
        if (name == null || name.length() <= 0) {
            stringBuilder.append(currentTimeMillis);
        } else {
            stringBuilder.append(name);
        }
        // Links from the video list are saved as ".mp4", the others as ".jpg".
        if (isVideo) {
            stringBuilder.append(".mp4");
        } else {
            stringBuilder.append(".jpg");
        }
        final String fileName = stringBuilder.toString();

        // The download is written to this file, so the exists check below detects earlier
        // downloads.
        File destinationDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), CommonUtilsApp.insta_saved_path);
        // Creates the folder and any missing parents on first use.
        if (!destinationDir.exists())
            destinationDir.mkdirs();
        final File file = new File(destinationDir, fileName);
        // fileList holds this post's files, downloaded earlier or queued in this pass, and is
        // handed to the activity when the popup is tapped.
        fileList.add(file);
        // An existing file skips the network request but stays in fileList and still advances the
        // walk.
        if (file.exists()) {
            Toast.makeText(CopyService.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
        } else {
            final RxDownloader downloader = new RxDownloader(context);
            Uri uri = Uri.parse(link);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allowed on Wi-Fi, mobile data and roaming; the system notification is hidden, so the
            // file shows only in the Downloads list.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(true);
            request.setTitle(fileName);
            request.setDescription(appName);
            request.setVisibleInDownloadsUi(true);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setDestinationUri(Uri.fromFile(file));
            // The walk below does not wait for the download's result, so the popup can appear
            // while files are still arriving.
            downloader.download(request);
        }

        // Continue with the next item of the list until all have been queued
        if (isVideo) {
            // The video branch resets count before showing the popup and the image branch after
            // it; either way it ends at 0.
            if (count == videoList.size()) {
                count = 0;
                setupPopupView(link);
            } else download(CopyService.this, videoList.get(count), true);
        } else if (count == imageList.size()) {
            setupPopupView(link);
            count = 0;
        } else {
            download(CopyService.this, imageList.get(count), false);
        }


    }

    WindowManager.LayoutParams closeWindowParam;

    public void setupPopupView(String link) {
        try {

            // A new overlay view is inflated on every completed pass.
            final View view = View.inflate(this, R.layout.open_insta_view, null);
            ImageView imageView = view.findViewById(R.id.img);
            RelativeLayout relMain = view.findViewById(R.id.relMain);

            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int displayHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            // The overlay is full screen width and 20 pixels shorter than the display height.
            int screenHeight = displayHeight - 20;

            // From Android O overlays must use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_ALERT. Both need the draw-over-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                closeWindowParam = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                closeWindowParam = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
            }
            closeWindowParam.width = screenWidth;
            closeWindowParam.height = screenHeight;
            // FLAG_NOT_FOCUSABLE lets key input reach the window underneath.
            windowManager.addView(view, closeWindowParam);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay is removed before the activity starts; fileList goes as a
                    // Serializable extra with this post's files.
                    windowManager.removeView(view);
                    startActivity(new Intent(CopyService.this, InstaaActivity.class)
                            .putExtra("url", url)
                            .putExtra("imageUrl", imageUrl)
                            .putExtra("fromService", true)
                            .putExtra("file", fileList)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    );

                }
            });
            // A tap on the surrounding layout only dismisses the overlay without opening the
            // activity.
            relMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowManager.removeView(view);
                }
            });

        } catch (Exception e) {
            // Failures such as addView throwing without overlay permission are only printed; no
            // popup is shown.
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can use the service's fields and call viewPageSource directly.
     */
    public class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {

        ClipboardManager clipboardManager;

        public ClipboardListener(ClipboardManager clipboardManager) {
            this.clipboardManager = clipboardManager;

        }

        @Override
        @SuppressLint("WrongConstant")
        public final void onPrimaryClipChanged() {

            // The first item of the primary clip must exist and carry text; other clips are
            // ignored.
            if (clipboardManager.getPrimaryClip() != null
                    && clipboardManager.getPrimaryClip().getItemAt(0) != null
                    && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {

                String clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                if (!getClipBox().contains(clipText)) {

                    if (clipText.contains("instagram.com")) {
                        if (!clipText.contains("http")) {
                            url = "http://" + clipText;

                        } else
                            url = clipText;

                        url = Source.getURL(url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
                        viewPageSource(url);
                    }
                }
            }
        }
    }
}
