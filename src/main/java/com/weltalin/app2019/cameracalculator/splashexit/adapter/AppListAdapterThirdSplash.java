/*
 * Feeds one page of today's apps to a RecyclerView: each tile shows an app's name and icon, loaded
 * through AppListAdapterBack.displayIcon, and a tap opens its link with MiscUtils.RedirectToUrl.
 */
package com.weltalin.app2019.cameracalculator.splashexit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltalin.app2019.cameracalculator.R;
import com.weltalin.app2019.cameracalculator.splashexit.model.AppList;
import com.weltalin.app2019.cameracalculator.util.MiscUtils;

import java.util.ArrayList;

/**
 * Tiles of one page of today's apps; a tap opens the app's link.
 */
public class AppListAdapterThirdSplash extends RecyclerView.Adapter<AppListAdapterThirdSplash.ViewHolder> {

    private final Context context;
    private final ArrayList<AppList> appList;

    public AppListAdapterThirdSplash(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since the RecyclerView adds the tile itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture the app bound at this position.
        final AppList app = appList.get(position);
        holder.txtName.setText(app.getAppName());
        // Sharing the helper means this adapter also initialises the ImageLoader itself when
        // needed.
        AppListAdapterBack.displayIcon(app.getAppImage(), holder.imgIcon);
        // Set anew on every bind, so a recycled tile opens the link of the app now bound rather
        // than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiscUtils.RedirectToUrl(context, app.getAppUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Caches the icon and name views so binding skips the lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView imgIcon;
        final TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.app_icon);
            txtName = itemView.findViewById(R.id.app_name);
        }
    }
}
