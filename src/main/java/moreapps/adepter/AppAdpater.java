/*
 * Binds AppListBean entries to list rows showing name, description and icon, and opens the store
 * listing of an entry when its row is tapped. getCount follows the list passed in. getView reuses
 * a recycled row when one is given, applies fonts from CommanUtils, loads the icon with Picasso
 * and sets a new click listener on each bind.
 */
package moreapps.adepter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajts.androidmads.fontutils.FontUtils;
import com.jalnotia.status.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import moreapps.bean.AppListBean;
import moreapps.utils.CommanUtils;

public class AppAdpater extends BaseAdapter
{
    Activity activity;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private ArrayList<AppListBean> appList;
    CommanUtils commanUtils;
    FontUtils fontUtils;

    public AppAdpater(Activity context, ArrayList<AppListBean> appList)
    {
        activity = context;
        this.appList = appList;
        commanUtils = new CommanUtils(activity);
        fontUtils = new FontUtils();
    }

    @Override
    public int getCount()
    {
        return appList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row;
        // A new row is inflated only when no recycled one is given; a recycled row still has every
        // field set below, because its old content belongs to another position.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the layout parameters on the item layout's root element are not
            // applied.
            row = inflater.inflate(R.layout.list_item_moreapps, null);

        }
        else
        {
            row = convertView;
        }

        TextView txtTitle = row.findViewById(R.id.txtTitle);
        TextView txtDescription = row.findViewById(R.id.txtDescription);
        ImageView imgIcon = row.findViewById(R.id.imgAppIcon);

        // Fonts are applied on every bind, and each bold() or robotThin() call loads the typeface
        // from its asset file again.
        fontUtils.applyFontToView(txtTitle, commanUtils.bold());
        fontUtils.applyFontToView(txtDescription, commanUtils.robotThin());

        txtTitle.setText(appList.get(position).app_name);
        txtDescription.setText(appList.get(position).description);

        // fit() scales the loaded icon to the bounds of imgIcon.
        Picasso.with(activity).load(appList.get(position).icon_url).fit().into(imgIcon);

        // The listener is replaced on every bind, so a recycled row opens the package of the
        // position it now shows.
        row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // open the Play Store app, falling back to the web page
                try
                {
                    // The market scheme opens the store app; when no app handles it,
                    // ActivityNotFoundException is thrown and the web page for the same package id
                    // is opened instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appList.get(position).package_name)));
                }
                catch (ActivityNotFoundException activityNotFoundException)
                {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + appList.get(position).package_name)));
                }

            }
        });

        return row;
    }
}
