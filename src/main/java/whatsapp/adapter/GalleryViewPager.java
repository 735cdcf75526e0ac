/*
 * Pager adapter that turns a list of files into one GalleryViewFragment per page. Each fragment
 * gets its file as a file URI under the "uri" argument. The page count is the list size, and the
 * list is kept by reference rather than copied.
 */
package whatsapp.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.File;
import java.util.List;

import whatsapp.fragments.GalleryViewFragment;

public class GalleryViewPager extends FragmentStatePagerAdapter {
    private List<File> mFileList;
    private GalleryViewFragment galleryViewFragment;

    public GalleryViewPager(FragmentManager fm, List<File> list) {
        super(fm);
        mFileList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Installs a VM policy with no checks enabled. The policy applies process-wide and is set
        // again each time a page is built.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // A new fragment is built for every request, and the field keeps only the most recently
        // built one.
        galleryViewFragment = new GalleryViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", Uri.fromFile(mFileList.get(position)));
        galleryViewFragment.setArguments(bundle);
        return galleryViewFragment;
    }

    @Override
    public int getCount() {
        return mFileList.size();
    }

}
