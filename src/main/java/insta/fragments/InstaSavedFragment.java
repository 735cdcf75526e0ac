package insta.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalnotia.status.R;

import insta.adapter.InstaSavedAdapter;

import interfaces.Click;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.FbAdmobAdsUtilsFragment;

import whatsapp.adapter.SavedAdapter;
import whatsapp.utils.FileProvider;

/**
 * Grid of saved files. The fragment is its own Click target, so tapping a cell toggles that file
 * in the delete selection.
 */
public class InstaSavedFragment extends Fragment implements Click {
    @BindView(R.id.recyclerview_image)
    RecyclerView recyclerviewImage;
    @BindView(R.id.progress)
    ProgressBar progress;
    Unbinder unbinder;

    List<File> files;
    List<File> selectedFiles = new ArrayList<>();
    Click click;
    FbAdmobAdsUtilsFragment fbAdmobAdsUtilsFragment;
    @BindView(R.id.fabDelete)
    FloatingActionButton fabDelete;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved, container, false);
        unbinder = ButterKnife.bind(this, view);
        initAd(view);
        return view;
    }

    private void initAd(View view) {
        fbAdmobAdsUtilsFragment = new FbAdmobAdsUtilsFragment(getActivity(), view);
        fbAdmobAdsUtilsFragment.showBannerFb();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field so the Runnable and dialog listener below can hand this fragment to the
        // adapters they build.
        click = this;
        GridLayoutManager mLayout = new GridLayoutManager(getContext(), 2);
        recyclerviewImage.setLayoutManager(mLayout);
        recyclerviewImage.setNestedScrollingEnabled(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The list is loaded 700 ms after the page becomes visible, not in onViewCreated.
            // Views are bound only from onCreateView to onDestroyView, and this hint can come
            // outside that time; then nothing is loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerviewImage == null)
                        return;
                    if (progress != null)
                        progress.setVisibility(View.GONE);
                    files = savedFiles();
                    recyclerviewImage.setAdapter(savedAdapter(files));
                }
            }, 700);
        }
    }

    /**
     * The folder this page lists; the WhatsApp saved page lists its own.
     */
    protected List<File> savedFiles() {
        return FileProvider.getInstaSavedStatus();
    }

    protected SavedAdapter savedAdapter(List<File> files) {
        return new InstaSavedAdapter(files, getContext(), click, getActivity());
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before super and unbind, while the bound RecyclerView field is
        // still set.
        recyclerviewImage.setAdapter(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void click(int position) {
        // position indexes the current files list. A second tap on the same file removes it, so
        // selection toggles. File equality compares pathnames.
        if (!selectedFiles.contains(files.get(position))) {
            selectedFiles.add(files.get(position));
        } else {
            selectedFiles.remove(files.get(position));
        }
        // The delete button stays visible only while at least one file is selected.
        if (selectedFiles.size() > 0) {
            fabDelete.setVisibility(View.VISIBLE);
        } else {
            fabDelete.setVisibility(View.GONE);
        }


    }

    @OnClick(R.id.fabDelete)
    public void onClick() {
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_text)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The shown list is cleared and the selected files are deleted. The folder
                        // is then re-read so the grid shows what is left, and the selection starts
                        // empty. The result of delete() is ignored, so a file that could not be
                        // removed shows up again.
                        files.clear();
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            selectedFiles.get(i).delete();
                        }
                        selectedFiles.clear();
                        fabDelete.setVisibility(View.GONE);
                        files = savedFiles();
                        recyclerviewImage.setAdapter(savedAdapter(files));
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }
}
