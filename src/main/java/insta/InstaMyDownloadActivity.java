/*
 * Shows the saved Instagram files in a two-column grid and lets the user pick several of them and
 * delete them. The grid's adapter reports taps back through click, which toggles a file in
 * selectedFiles and shows the delete button while at least one file is picked. Confirming the
 * delete dialog removes the picked files from storage, reloads the list from FileProvider and
 * installs a new adapter. The back arrow and the system back key both end in onBackPressed, which
 * opens MainActivity first when the activity was started with the fromDownload extra set.
 */
package insta;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.status.MainActivity;
import com.jalnotia.status.R;

import insta.adapter.InstaSavedAdapter;

import interfaces.Click;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.FbAdmobAdsUtils;

import whatsapp.utils.FileProvider;

public class InstaMyDownloadActivity extends AppCompatActivity implements Click {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.recyclerview_image)
    RecyclerView recyclerviewImage;
    @BindView(R.id.fabDelete)
    FloatingActionButton fabDelete;

    /**
     * Positions passed to click index this list, so it must be the same list the current adapter
     * was built from; it is replaced on every reload.
     */
    List<File> files;
    /**
     * Holds this activity as the Click callback that every adapter instance gets, so taps in the
     * grid come back to click.
     */
    Click click;
    FbAdmobAdsUtils fbAdmobAdsUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        ButterKnife.bind(this);
        click = this;

        fbAdmobAdsUtils = new FbAdmobAdsUtils(this);
        fbAdmobAdsUtils.showBannerFb();
        // The extra defaults to false when the starter did not set it, and it is only read again
        // in onBackPressed.
        fromDownload = getIntent().getBooleanExtra("fromDownload", false);
        Log.d("==== fromDownload :- ", "" + fromDownload);
        GridLayoutManager mLayout = new GridLayoutManager(InstaMyDownloadActivity.this, 2);
        recyclerviewImage.setLayoutManager(mLayout);
        recyclerviewImage.setNestedScrollingEnabled(false);
        // The file list is read once here and again after each delete, so files added elsewhere
        // while this screen is open are not shown until then.
        files = FileProvider.getInstaSavedStatus();
        Log.d("==== size :- ", "" + files.size());

        recyclerviewImage.setAdapter(new InstaSavedAdapter(files, InstaMyDownloadActivity.this, click, this));
    }

    /**
     * Toggles the tapped file in the selection. contains and remove use File.equals, which
     * compares paths, so a second tap on the same cell unselects it. Example: taps on 0, 1, 0
     * leave only file 1 selected, and the delete button stays visible.
     */
    @Override
    public void click(int position) {
        if(!selectedFiles.contains(files.get(position))) {
            selectedFiles.add(files.get(position));
        } else {
            selectedFiles.remove(files.get(position));
        }

        if(selectedFiles.size() > 0){
            fabDelete.setVisibility(View.VISIBLE);
        } else {
            fabDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Created at declaration so it exists before the first tap; it is emptied after every
     * confirmed delete.
     */
    List<File> selectedFiles = new ArrayList<>();


    @OnClick({R.id.fabDelete, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fabDelete:
                showDeleteDialog();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void showDeleteDialog() {

        // Nothing is deleted until the positive button is pressed; the negative button only closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_text)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The old list is emptied here and replaced below, so the files to delete
                        // are taken only from selectedFiles.
                        files.clear();

                        // delete() results are ignored. A file that could not be deleted is listed
                        // again after the reload below, and the selection starts empty.
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            selectedFiles.get(i).delete();
                        }
                        selectedFiles.clear();
                        fabDelete.setVisibility(View.GONE);

                        // Reloading from storage, rather than removing entries by hand, makes the
                        // grid show exactly what is left on disk.
                        files = FileProvider.getInstaSavedStatus();

                        // A new adapter is set because files now points to a new list, and click
                        // is passed again so taps keep reaching this activity.
                        recyclerviewImage.setAdapter(new InstaSavedAdapter(files, InstaMyDownloadActivity.this, click, InstaMyDownloadActivity.this));
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }

    boolean fromDownload;

    @Override
    public void onBackPressed() {
        Log.d("==== fromDownload :- ", "" + fromDownload);

        // Example: with fromDownload true, MainActivity is started and this screen closes; with
        // false, it just closes and the previous screen shows.
        if (fromDownload) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

}
