/*
 * Builds a two-page pager. getCount fixes the count at 2, and getItem and getPageTitle both branch
 * on position == 0: getItem builds a new fragment for each call, and getPageTitle looks up the
 * matching string resource.
 */
package whatsapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnotia.status.R;

import whatsapp.fragments.SavedFragment;
import whatsapp.fragments.StatusFragment;

/**
 * Page 0 lists WhatsApp's statuses and page 1 the saved ones.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new StatusFragment() : new SavedFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(position == 0 ? R.string.status : R.string.saved);
    }

    @Override
    public int getCount() {
        // Every position other than 0 maps to the saved page, so raising this count alone would
        // repeat that page.
        return 2;
    }
}
