/*
 * Shows recipe rows from the database in a list, either from getNastaCateList when the mode
 * argument is "0" or from getNastaCateFavouriteList filtered by the favourite ids stored in
 * Preferences, and opens ParathaDetailActivity for the tapped row. onCreateView reads the mode and
 * wires the views, then onResume reloads the rows on every return to the foreground. The nastaList
 * field is shared by the loader and the click listener, which reads the row at the tapped
 * position.
 */
package com.dornetia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornetia.R;
import com.dornetia.activity.ParathaDetailActivity;
import com.dornetia.adapter.ParathaCateAdapter;
import com.dornetia.database.DatabaseHelper;
import com.dornetia.utils.Constants;
import com.dornetia.utils.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list mode is kept in the fragment's arguments, so a recreated instance gets it back.
 */
@SuppressLint("ValidFragment")
public class ParathaCategoryFragment extends Fragment {
    private DatabaseHelper db;
    private ListView lvNastaTitle;
    private ArrayList<HashMap<String, String>> nastaList;
    private TextView tvNodata;
    /**
     * Mode string taken from the arguments: "0" selects the category list, and any other value
     * selects the favourites list.
     */
    private String isFavourite;


    /**
     * The framework recreates fragments through this no-argument constructor, and the mode then
     * comes back from the restored arguments.
     */
    public ParathaCategoryFragment() {
    }

    /**
     * Callers pass "0" for the category list or any other string for favourites.
     */
    public ParathaCategoryFragment(String isFavouriteMainList) {
        Bundle arguments = new Bundle();
        arguments.putString(Constants.favourite, isFavouriteMainList);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before the views are built, because showNastaList branches on it when onResume runs
        // later.
        isFavourite = getArguments().getString(Constants.favourite);
        View view = inflater.inflate(R.layout.fragment_paratha_category, container, false);
        findViews(view);
        return view;
    }


    private void findViews(View rootView) {
        // The helper is created here, and onResume, which runs after onCreateView, uses it to
        // query the rows.
        db = new DatabaseHelper(getActivity());
        lvNastaTitle = rootView.findViewById(R.id.lvNastaTitle);
        tvNodata = rootView.findViewById(R.id.tvNodata);


        // nastaList is read at click time, so the listener always uses the rows from the latest
        // reload, and positions match because the adapter is built from that same list.
        lvNastaTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each of the five row values goes out as a string extra, under the same Constants
                // key that indexes the row map.
                Intent i = new Intent(getActivity(), ParathaDetailActivity.class);
                i.putExtra(Constants.rcp_id, nastaList.get(position).get(Constants.rcp_id));
                i.putExtra(Constants.rcp_name, nastaList.get(position).get(Constants.rcp_name));
                i.putExtra(Constants.rcp_items, nastaList.get(position).get(Constants.rcp_items));
                i.putExtra(Constants.rcp_method, nastaList.get(position).get(Constants.rcp_method));
                i.putExtra(Constants.image, nastaList.get(position).get(Constants.image));

                startActivity(i);
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means a change to the stored favourite ids shows when the
        // fragment comes back to the front.
        showNastaList(isFavourite);


    }

    private void showNastaList(String isFavourite) {
        if (isFavourite.equals("0"))
            nastaList = db.getNastaCateList();
        else {
            // Joins the ids with commas, for example ["3", "7", "12"] becomes "3,7,12", and an
            // empty list leaves the string empty.
            String favoriteMultiId = "";
            ArrayList<String> favouriteCateIdList = new ArrayList<>();
            // If reading the stored ids throws, the empty list created above stays in place and
            // the loop adds nothing.
            try {
                favouriteCateIdList = Preferences.getFavouriteId();

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            for (int i = 0; i < favouriteCateIdList.size(); i++) {
                Log.e("NastacateId " + i, ":-" + favouriteCateIdList.get(i));
                // The first id starts the string and each later one is prefixed with a comma, so
                // there is no leading or trailing comma.
                if (favoriteMultiId.isEmpty())
                    favoriteMultiId = favouriteCateIdList.get(i);
                else
                    favoriteMultiId = favoriteMultiId + "," + favouriteCateIdList.get(i);
            }

            nastaList = db.getNastaCateFavouriteList(favoriteMultiId);
            // Only this branch switches between the no-data text and the list.
            NodataFoundCheck();
        }


        // A new adapter replaces the previous one on each reload.
        final ParathaCateAdapter adapter = new ParathaCateAdapter(getActivity(), nastaList);
        lvNastaTitle.setAdapter(adapter);
    }

    /**
     * Shows the no-data text and hides the list when there are no rows, and does the reverse
     * otherwise.
     */
    private void NodataFoundCheck() {
        if (nastaList.size() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
            lvNastaTitle.setVisibility(View.GONE);
        } else {
            tvNodata.setVisibility(View.GONE);
            lvNastaTitle.setVisibility(View.VISIBLE);
        }
    }

}
