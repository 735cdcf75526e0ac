/*
 * Takes an Instagram share link from the clipboard, fetches the post page, pulls media URLs,
 * caption and thumbnail out of it, and saves each media file through the DownloadManager into the
 * Instagram saved folder. Each link starts two fetches: viewPageSource reads the page with Volley
 * and then drives download, while setpostText reads it with AsyncHttpClient to cut out the caption
 * and attach hashtag handling to it. download walks videoList or imageList with the shared count
 * field, and at the end setData shows a card that opens the gallery or the saved page. onResume
 * chooses between data handed in through arguments, the clipboard, or nothing, using isFromService
 * and the static CommonUtilsApp.isFromGallery flag.
 */
package insta.fragments;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalnotia.status.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.esafirm.rxdownloader.RxDownloader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import cz.msebera.android.httpclient.Header;

import insta.HelpActivity;
import insta.InstaGalleryActivity;
import insta.InstaaActivity;

import interfaces.Click;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

import utils.CommonUtilsApp;
import utils.FbAdmobAdsUtilsFragment;
import utils.Source;

/**
 * Fields marked with BindView are usable only between ButterKnife.bind in onCreateView and
 * unbinder.unbind in onDestroyView.
 */
@SuppressLint("ValidFragment")
public class InstaFragment extends Fragment {
    @BindView(R.id.edtUrl)
    EditText edtUrl;
    @BindView(R.id.image_status)
    ImageView imageStatus;
    @BindView(R.id.cardDownload)
    CardView cardDownload;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.txtCopy)
    TextView txtCopy;
    @BindView(R.id.txtCopyTags)
    TextView txtCopyTags;
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    @BindView(R.id.imgMore)
    ImageView imgMore;
    @BindView(R.id.imgPlay)
    ImageView imgPlay;

    HashTagHelper mTextHashTagHelper;

    ClipboardManager clipboardManager;
    /**
     * Both lists are rebuilt by every viewPageSource response, and download indexes them with
     * count.
     */
    ArrayList<String> imageList, videoList;
    String url = "", thumbImageUrl;
    /**
     * Collects the target File of each download in list order; setData, the card and the share
     * button all read it, and the first entry's ".jpg" suffix decides between image and video.
     */
    ArrayList<File> fileList;
    /**
     * Index of the next URL in the list being downloaded; it is set to 0 before a run and again
     * when the run ends.
     */
    int count = 0;
    String data = "";
    RequestQueue queue;

    Click click;

    boolean isFromService;
    FbAdmobAdsUtilsFragment fbAdmobAdsUtilsFragment;
    CommonUtilsApp commonUtils;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insta, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The keys match the bundle built by InstaViewPagerAdapter; fileList and thumbImageUrl are
        // used right away only when isFromService is true.
        isFromService = getArguments().getBoolean("isFromService");
        fileList = (ArrayList<File>) getArguments().getSerializable("files");
        url = getArguments().getString("url");
        thumbImageUrl = getArguments().getString("thumbImage");
        commonUtils = new CommonUtilsApp(getActivity());
        initAds(view);
        return view;
    }

    private void initAds(View view) {
        fbAdmobAdsUtilsFragment = new FbAdmobAdsUtilsFragment(getActivity(), view);
        fbAdmobAdsUtilsFragment.showNativeAdFB();

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check keeps one queue for the fragment instance, even when its view is built again.
        if (queue == null)
            queue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("===== isFromService :- ", "" + isFromService);
        Log.d("===== isFromGallery :- ", "" + CommonUtilsApp.isFromGallery);
        // Handed-in files win and are shown once; both flags are then cleared, so the next resume
        // reads the clipboard. Example: the first resume with isFromService true shows the files,
        // and the second one reads the clipboard.
        if (isFromService) {
            setData(fileList);
            setpostText(url);
            CommonUtilsApp.isFromGallery = false;
            isFromService = false;
        } else if (!CommonUtilsApp.isFromGallery) { 
            Object object = getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (object != null) {
                clipboardManager = (ClipboardManager) object;
                try {
                    // Any exception from reading the clipboard, for example an empty clipboard, is
                    // caught below and only logged, so the screen stays as it was.
                    if (clipboardManager != null && clipboardManager.getPrimaryClip().getItemAt(0) != null) {
                        data = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                        // The pattern matches an http or https address: optional subdomains, a
                        // host with a dot, a suffix of 1 to 9 non-slash characters, and an
                        // optional path that runs to the first whitespace.
                        url = Source.getURL(data, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");

                        // The folder is created before a download can be started.
                        checkFolder();

                        if (isInstagramUrl(url)) {
                            edtUrl.setText(data);
                            commonUtils.showProgress();
                            setpostText(url);
                            viewPageSource();
                        } else {
                            Toast.makeText(getActivity(), "Please Copy Instagram Share URL", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.d("===Insta Fragment", e.getLocalizedMessage());
                }
            }
        } else {
            CommonUtilsApp.isFromGallery = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Needs a non-empty fileList, because of get(0), and a non-null thumbImageUrl, because of
     * length(). The "more" icon shows only when there are two or more files.
     */
    private void setData(ArrayList<File> fileList) {
        cardDownload.setVisibility(View.VISIBLE);
        if (fileList.size() > 1) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.GONE);
        }

        if (thumbImageUrl.length() > 0) {
            Glide.with(getActivity()).load(thumbImageUrl).thumbnail(0.5f).into(imageStatus);
        }

        // download names images with ".jpg" and videos with ".mp4", so the suffix tells the type.
        if (fileList.get(0).getAbsolutePath().endsWith(".jpg")) {
            imgPlay.setVisibility(View.GONE);
        } else {
            imgPlay.setVisibility(View.VISIBLE);
        }

        cardDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one file, the gallery opens on it with type "i" or "v"; with several, the
                // main pager switches to page 1, the saved page.
                if (fileList.size() == 1) {
                    // The list also goes into the static CommonUtilsApp.files, and isFromGallery
                    // is set so the resume after the gallery closes does not read the clipboard
                    // again.
                    CommonUtilsApp.files = fileList;
                    CommonUtilsApp.isFromGallery = true;
                    Intent intent = new Intent(getActivity(), InstaGalleryActivity.class);
                    intent.putExtra("file", fileList.get(0));

                    if (fileList.get(0).getAbsolutePath().endsWith(".jpg")) {
                        intent.putExtra("type", "i");
                    } else {
                        intent.putExtra("type", "v");
                    }

                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    InstaaActivity.viewpagerMain.setCurrentItem(1);
                }
            }
        });

        // Hides the progress shown before viewPageSource.
        commonUtils.hideProgress();
    }

    /**
     * One handler for all the buttons, picked by view id.
     */
    @OnClick({R.id.txtDownload, R.id.txtCopyTags, R.id.ivClear, R.id.txtCopy, R.id.fabShare, R.id.ivHelp})
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Gets a handle to the clipboard service.
        switch (view.getId()) {
            case R.id.txtDownload:
                // Reads the clipboard into edtUrl, then follows the same path as onResume: find
                // the address, check it is an Instagram link, and start both fetches.
                Object object = getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (object != null) {
                    edtUrl.setText("");
                    clipboardManager = (ClipboardManager) object;
                    // An empty clipboard or a non-text clip counts as no link.
                    CharSequence text = clipboardManager.getPrimaryClip() == null ? null
                            : clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    data = text == null ? "" : text.toString();
                    edtUrl.setText(data);
                    // Empty text shows a toast, and the break leaves the switch before any fetch.
                    if (edtUrl.getText().toString().length() > 0) {
                        url = Source.getURL(edtUrl.getText().toString(), "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
                    } else {
                        Toast.makeText(getActivity(), R.string.add_url_first, Toast.LENGTH_LONG).show();
                        break;
                    }

                    checkFolder();

                    if (isInstagramUrl(url)) {
                        commonUtils.showProgress();
                        setpostText(url);
                        viewPageSource();
                    } else {
                        Toast.makeText(getActivity(), "Please Copy Instagram Share URL", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Copy Instagram Share URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivClear:
                edtUrl.setText("");
                break;
            case R.id.fabShare:
                CommonUtilsApp.isFromGallery = true;
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                ArrayList<Uri> uris = new ArrayList<>();
                for (int i = 0; i < fileList.size(); i++) {
                    uris.add(Uri.fromFile(fileList.get(i)));
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                // The MIME type comes from the first file only, so a mixed list is shared under
                // the first item's type.
                shareIntent.setType(fileList.get(0).getName().endsWith(".jpg") ? "image/*" : "video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, CommonUtilsApp.playstore  + getActivity().getPackageName());
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(shareIntent, "Share video using"));

                break;
            case R.id.ivHelp:
                CommonUtilsApp.isFromGallery = true;
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.txtCopy:
                ClipData clip = ClipData.newPlainText("", txtDesc.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), R.string.copied, Toast.LENGTH_LONG).show();
                break;
            case R.id.txtCopyTags: {
                // Needs mTextHashTagHelper, which only a successful setpostText creates. Example:
                // tags [a, b] print as "[a, b]", then "#a, b ", then "#a,b", then "#a #b". An
                // empty list gives "#".
                List<String> hashTags = mTextHashTagHelper.getAllHashTags();
                String tags = hashTags.toString();
                tags = tags.replace('[', '#');
                tags = tags.replace(']', ' ');
                tags = tags.replaceAll("\\s+", "");
                tags = tags.replaceAll(",", " #");

                ClipData clip1 = ClipData.newPlainText("text label", tags);
                clipboard.setPrimaryClip(clip1);

                Toast.makeText(getActivity(), "Hashtags Copied", Toast.LENGTH_SHORT).show();

            }

            break;
        }

    }

    public void checkFolder() {
        // insta_saved_path is appended as a string, so it must begin with a separator. download
        // reaches the same folder through File(parent, child) and hands that file to the
        // DownloadManager. Both must resolve alike for the "Already Downloaded" check to work.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + CommonUtilsApp.insta_saved_path;
        File dir = new File(path);
        boolean isDirectoryCreated = dir.exists();
        if (!isDirectoryCreated) {
            // mkdir creates only the last folder level, so the parent given by the external
            // storage path must already exist.
            isDirectoryCreated = dir.mkdir();
        }
    }

    /**
     * find accepts the text anywhere in the string, and the unescaped dot in the pattern matches
     * any character.
     */
    private boolean isInstagramUrl(String ins_url) {
        Pattern p = Pattern.compile("instagram.com");
        Matcher m = p.matcher(ins_url);
        return m.find();
    }

    public void viewPageSource() {
        // The lists are reset before the request, so data from an earlier link cannot mix with the
        // new one.
        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        fileList = new ArrayList<>();
        // Volley runs the GET off the main thread and calls these listeners on the main thread, so
        // they can touch views.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            String htmlSource = response;
                            // Each og tag pattern captures the content attribute of the matching
                            // meta tag; thumbImageUrl is kept for setData.
                            String videoUrl = Source.getURL(htmlSource, "property=\"og:video\" content=\"([^\"]+)\"");
                            thumbImageUrl = Source.getURL(htmlSource, "property=\"og:image\" content=\"([^\"]+)\"");
                            String desc = Source.getURL(htmlSource, "property=\"og:description\" content=\"([^\"]+)\"");
                            imageList = Source.getArrayURL(htmlSource);
                            videoList = Source.getVideoUrlList(htmlSource);

                            String username = "";
                            try {

                                // Takes the text after the first "@", up to five characters before
                                // "Instagram"; if either marker is missing the indexes are out of
                                // range, the exception is caught, and username stays empty.
                                username = desc.substring(desc.indexOf("@") + 1, (desc.indexOf("Instagram") - 5));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Videos win: if the page lists any video URL, only videos are
                            // downloaded and imageList is ignored for this link.
                            if (videoList.size() > 0) {
                                count = 0;
                                download(getActivity(), videoList.get(count), true);
                            } else if (imageList.size() > 0) {
                                count = 0;
                                download(getActivity(), imageList.get(count), false);
                            } else {
                                commonUtils.hideProgress();
                                Toast.makeText(getActivity(), "Failed to Fetch Data", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            commonUtils.hideProgress();
                            Toast.makeText(getActivity(), "Failed to Fetch Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                commonUtils.hideProgress();
                Toast.makeText(getActivity(), "Please Check If Your Url is Correct!", Toast.LENGTH_SHORT).show();
            }
        });

        // Only queues the request; this method returns before any response.
        queue.add(stringRequest);
    }

    /**
     * Downloads the list one item at a time by recursing. count is the index of the next URL and
     * is incremented first. With 3 videos, the counts go 1, 2, 3, and 3 == size leads to setData.
     * Recursion depth equals the list length. A file that already exists is not downloaded again:
     * it is listed, a toast tells so and the saved page is shown.
     */
    public void download(Context context, String url, boolean isVideo) {
        count++;
        String title = context.getString(R.string.app_name);
        long currentTime = System.currentTimeMillis();
        StringBuilder text = new StringBuilder();
        text.append("insta_");

        // Takes the last path segment without its extension, so ".../p/abc.mp4?x=1" gives "abc".
        String name = StringUtils.substringBeforeLast(Uri.parse(url).getLastPathSegment(), ".");

        // substringBeforeLast returns null when the URL has no path segment; then the current time
        // in milliseconds becomes the name.
        if (name != null && name.length() > 0) {
            text.append(name);
        } else {
            text.append(currentTime);
        }

        if(isVideo) {
            text.append(".mp4");
        }else{
            text.append(".jpg");
        }

        String fileName = text.toString();
        // Same folder as checkFolder, built with File(parent, child), so the "Already Downloaded"
        // check looks where the files are saved.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), CommonUtilsApp.insta_saved_path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        // The file is listed before the exists check, so an existing file still appears in setData
        // and in the share list.
        fileList.add(file);
        if (!file.exists()) {
            // The request may use Wi-Fi or mobile data, including roaming, shows no notification,
            // lets the media scanner index the file, and writes straight to the target file.
            RxDownloader rxDownloader = new RxDownloader(context);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(true);
            request.setTitle(fileName);
            request.setDescription(title);
            request.setVisibleInDownloadsUi(true);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setDestinationUri(Uri.fromFile(file));
            rxDownloader.download(request);
        } else {
            Toast.makeText(getActivity(), "Already Downloaded!", Toast.LENGTH_SHORT).show();
            InstaaActivity.viewpagerMain.setCurrentItem(1);
        }

        // The list that was downloaded decides when the run ends; count equal to its size means
        // every URL was handled.
        if(isVideo) {
            if (count == videoList.size()) {
                count = 0;
                setData(fileList);
            } else {
                download(getActivity(), videoList.get(count), true);
            }
        } else {
            if (count == imageList.size()) {
                count = 0;
                setData(fileList);
            } else {
                download(getActivity(), imageList.get(count), false);
            }
        }
    }

    /**
     * Runs only when the URL pattern finds an address in ins_url. The request goes to ins_url
     * itself, not to the url extracted from it.
     */
    public void setpostText(String ins_url) {
        if (!Source.getURL(ins_url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)").isEmpty()) {
            String url = Source.getURL(ins_url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
            AsyncHttpClient client = new AsyncHttpClient();
            // Every request from this client sends a desktop browser user-agent string.
            client.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.109 Safari/537.36");

            client.get(ins_url, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwables) {
                    // The view may be gone when the reply arrives; ButterKnife's unbind sets bound
                    // fields to null, hence the check.
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {

                    try {
                        // Adding 8 skips the 7 characters of "text": and the opening quote.
                        // Example: "text":"hi"}}]} gives fromCaption hi"}}]}, captionEnd 2 and
                        // caption "hi".
                        int captionStart = response.indexOf("\"text\":") + 8;
                        String fromCaption = response.substring(captionStart);
                        // If the end marker is missing, indexOf gives -1, substring throws, and
                        // the outer catch only hides the progress, so no caption is shown.
                        int captionEnd = fromCaption.indexOf("\"}}]}");
                        String caption = fromCaption.substring(0, captionEnd);
                        caption = StringEscapeUtils.unescapeJava(caption);
                        // Text holding these keys means the cut went past the caption into other
                        // page data, so it is dropped.
                        if (caption.contains("created_at") || caption.contains("href")) {
                            caption = "";
                        }
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }

                        try {
                            txtDesc.setText(caption);
                            txtCopy.setVisibility(View.VISIBLE);
                            txtCopyTags.setVisibility(View.VISIBLE);
                            // The helper is created after the caption is set, and it is what
                            // txtCopyTags reads later.
                            mTextHashTagHelper =
                                    HashTagHelper.Creator.create(getResources().
                                            getColor(R.color.colorAccent), null);
                            mTextHashTagHelper.handle(txtDesc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                }
            });

        } else {
            progress.setVisibility(View.GONE);
        }
    }

}
