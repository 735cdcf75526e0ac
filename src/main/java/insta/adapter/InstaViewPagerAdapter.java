/*
 * Supplies the two pages of a view pager: page 0 is an InstaFragment fed with the values given to
 * the constructor, and page 1 is an InstaSavedFragment with no arguments. Page titles come from
 * string resources in the same order, and getCount fixes the count at two, so getItem and
 * getPageTitle are only asked for positions 0 and 1.
 */
package insta.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnotia.status.R;

import insta.fragments.InstaFragment;
import insta.fragments.InstaSavedFragment;

import interfaces.Click;

import java.io.File;
import java.util.ArrayList;

public class InstaViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    Click click;
    boolean isFromService = false;
    ArrayList<File> files;
    String url,thumbImage;

    /**
     * Only stores the values; they are read later, each time page 0 is created.
     */
    public InstaViewPagerAdapter(FragmentManager fm, Context context, Click click, boolean isFromService, ArrayList<File> files, String url, String thumbImage) {
        super(fm);
        mContext = context;
        this.click = click;
        this.isFromService = isFromService;
        this.files = files;
        this.thumbImage = thumbImage;
        this.url = url;
    }

    /**
     * Builds a new fragment on every call. The bundle keys for page 0 must match the keys
     * InstaFragment reads in onCreateView, and the file list goes in with putSerializable because
     * ArrayList is Serializable.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new InstaFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromService", isFromService);
                bundle.putSerializable("files", files);
                bundle.putString("url", url);
                bundle.putString("thumbImage", thumbImage);

                fragment.setArguments(bundle);

                break;
            case 1:
                fragment = new InstaSavedFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The null start value is only returned for a position outside 0 and 1.
        String title = null;
        switch (position) {
            case 0:
                title = mContext.getString(R.string.instagram);
                break;
            case 1:
                title = mContext.getString(R.string.download);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
