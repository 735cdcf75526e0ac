/*
 * Shows one status file full screen and lets the user save or share it. onCreate reads the File
 * from the "file" extra and the "type" extra, then chooses the view by file name: a name ending in
 * ".jpg" goes to the image view through Glide, and any other name plays in the video view with
 * media controls and looping. The save and share menu actions then work on the same file field
 * that onCreate set.
 */
package whatsapp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnotia.status.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import utils.CommonUtilsApp;

public class GalleryActivity extends AppCompatActivity {
    private List<File> mFileList;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.gallery_image)
    public ImageView galleryImage;
    @BindView(R.id.gallery_video)
    public VideoView videoview;
    @BindView(R.id.progress)
    public ProgressBar progress;
    /**
     * Set once in onCreate from the intent, then read by the display branch and by the save and
     * share actions.
     */
    File file;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Binding must come before setSupportActionBar, because the toolbar field is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar installed just above, which makes the home arrow
        // shown here act as the android.R.id.home item.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        file = (File) getIntent().getSerializableExtra("file");
        // The "type" extra must be present, since equals is called on it; "i" gives the image
        // title and any other value gives the video title. The title follows this extra, while the
        // view below follows the file extension.
        if (getIntent().getStringExtra("type").equals("i")){
            setTitle(getString(R.string.image));
        } else {
            setTitle(getString(R.string.video));
        }
        // The test is a case-sensitive suffix match, so for example "a.jpg" is shown as an image
        // while "a.JPG" or "a.png" takes the video branch.
        if (file.getAbsolutePath().endsWith(".jpg")) {
            videoview.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            galleryImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(file)
                    .into(galleryImage);
        } else {
            videoview.setVisibility(View.VISIBLE);
            galleryImage.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

            try {
                MediaController mediacontroller = new MediaController(this);
                // Anchoring to the video view places the play and seek controls over the video.
                mediacontroller.setAnchorView(videoview);
                // Reset the VM policy so file:// URIs are allowed
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                videoview.setMediaController(mediacontroller);
                videoview.setVideoURI(Uri.fromFile(file));

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            videoview.requestFocus();
            // Playback starts only once the player is prepared, and looping is set on that
            // prepared player, so the clip repeats until the screen closes.
            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    videoview.start();
                    mp.setLooping(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the save and share items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    /**
     * Home goes back, save copies the file into the saved-status folder, and share sends the file
     * as an image or a video, as it is shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Default back handling closes this screen.
                super.onBackPressed();
                break;
            case R.id.menu_item_save:
                File root = Environment.getExternalStorageDirectory();
                // The folder is the external storage root with CommonUtilsApp.whatsApp_saved_path
                // appended, and mkdirs creates any missing parents on the first save.
                File statusFolder = new File(root + CommonUtilsApp.whatsApp_saved_path);
                if (!statusFolder.exists()) {
                    statusFolder.mkdirs();
                }
                // The copy keeps the original file name, so saving the same status again
                // overwrites the earlier copy.
                File dest = new File(statusFolder + "/" + file.getName());
                try {
                    copyFile(file, dest);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_item_share:
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Uses the same ".jpg" test as onCreate, so the share type always matches the view
                // shown on screen.
                shareIntent.setType(file.getAbsolutePath().endsWith(".jpg") ? "image/*" : "video/*");
                // The text extra is CommonUtilsApp.playstore followed by this app's package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, CommonUtilsApp.playstore + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(shareIntent, "Share video using"));
                break;
        }
        return true;
    }

    /**
     * Streams source into dest in 1024-byte chunks and shows a toast once every byte is written,
     * leaving the source file in place. Failures while opening or copying are logged and
     * swallowed, so the caller's IOException handler sees only failures from close. Both streams
     * are closed in finally, whichever step failed.
     */
    private void copyFile(File source, File dest) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }

            Toast.makeText(GalleryActivity.this, "Status Saved!!", Toast.LENGTH_LONG).show();

        } catch (Exception err) {
            Log.d("copying_error", err.toString());
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }
}
