/*
 * Shows one page of a promoted-app grid. Each page takes a slice of four entries from the shared
 * Globals.thirdsubarray list and hands them to an AppListAdapterThirdSplash inside a two-column
 * vertical RecyclerView. The page number is read back from the arguments in onCreateView, so the
 * slice is recomputed every time the view is built.
 */
package com.weltalin.app2019.cameracalculator.splashexit.adpager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltalin.app2019.cameracalculator.R;
import com.weltalin.app2019.cameracalculator.splashexit.adapter.AppListAdapterThirdSplash;
import com.weltalin.app2019.cameracalculator.splashexit.global.Globals;
import com.weltalin.app2019.cameracalculator.splashexit.model.AppList;

import java.util.ArrayList;

/**
 * Built with new AdFragment(index); the page index is kept in its arguments, so the framework can
 * rebuild the page through the empty constructor after a rotation or restore.
 */
@SuppressLint("ValidFragment")
public class AdFragment extends Fragment {

    private int  index;
    private AppListAdapterThirdSplash objAppListAdapter;
    private RecyclerView rvApplist;

    /**
     * Holds only this page's slice. It is cleared before refilling so that a rebuilt view does not
     * append a second copy.
     */
    private ArrayList<AppList> thirdsubarray = new ArrayList<AppList>();

    public AdFragment() {
    }

    public AdFragment(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        setArguments(args);
    }

    @Override
    public String toString() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ad_activity_fragment, container, false);


        rvApplist = view.findViewById(R.id.rvApplist);
        rvApplist.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvApplist.setLayoutManager(layoutManager);


        int temp=0;
        index = getArguments().getInt("index");
        // Page numbers start at 1: page 1 covers positions 0 to 3 and page 2 covers positions 4 to
        // 7.
        temp=index*4;
        temp=temp-4;

        thirdsubarray.clear();
        for(int i=0;i<4;i++)
        {

            // Positions past the end throw and are skipped, so the last page can be short. With 10
            // apps, page 3 tries positions 8 to 11 and keeps only 8 and 9.
            try {
                thirdsubarray.add(Globals.thirdsubarray.get(temp));
            } catch (Exception ex){}
            temp++;
        }

        objAppListAdapter = new AppListAdapterThirdSplash(getActivity(), thirdsubarray);
        rvApplist.setAdapter(objAppListAdapter);


        return view;
    }

}
