/*
 * Adapts a list of AppList entries to the exit screen grid, one ad_app_item cell per entry showing
 * its name and icon. Cells passed back by the grid are reused, and icons go through the shared
 * ImageLoader via displayIcon, which the today's-apps adapter also calls.
 */
package com.weltalin.app2019.cameracalculator.splashexit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weltalin.app2019.cameracalculator.R;
import com.weltalin.app2019.cameracalculator.splashexit.model.AppList;

import java.util.ArrayList;

/**
 * Grid of the exit screen: each cell shows an app's icon and name.
 */
public class AppListAdapterBack extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference; the grid reads it on each getView.
     */
    private final ArrayList<AppList> appList;

    public AppListAdapterBack(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, since AppList carries no id field of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only inflates when no recycled cell is given; a reused cell just gets new text and a
            // new icon.
            convertView = LayoutInflater.from(context).inflate(R.layout.ad_app_item, parent, false);
        }
        AppList app = appList.get(position);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.getAppName());
        displayIcon(app.getAppImage(), convertView.findViewById(R.id.app_icon));
        return convertView;
    }

    /**
     * Loads the icon through the ImageLoader singleton, configuring it first when HomeActivity
     * has not run yet.
     */
    static void displayIcon(String url, ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // displayImage needs an initialised loader; init happens once per process, because later
        // calls see isInited() as true.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext()));
        }
        imageLoader.displayImage(url, imageView);
    }
}
