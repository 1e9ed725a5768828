/*
 * Feeds a ListView from a list of string maps, one row per map, showing each map's rcp_name value.
 * Positions double as item ids, and getItem hands back the row's map.
 */
package com.dornetia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornetia.R;
import com.dornetia.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row a recipe, showing its name.
 */
public class ParathaCateAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<HashMap<String, String>> nastaList;

    public ParathaCateAdapter(Activity activity, ArrayList<HashMap<String, String>> nastaList) {
        this.activity = activity;
        // Only the reference is stored, so the caller's later changes to the list show after
        // notifyDataSetChanged.
        this.nastaList = nastaList;
    }

    @Override
    public int getCount() {
        return nastaList.size();
    }

    @Override
    public Object getItem(int position) {
        return nastaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only new rows are inflated. Passing false leaves attaching
        // to the ListView.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_paratha_category, parent, false);
        }
        TextView tvNastaTitle = convertView.findViewById(R.id.tvNastaTitle);
        tvNastaTitle.setText(nastaList.get(position).get(Constants.rcp_name));
        return convertView;
    }
}
