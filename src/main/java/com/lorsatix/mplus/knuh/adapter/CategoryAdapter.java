/*
 * Backs a spinner with a list of CategoryVO: each row shows the category name, and a selection
 * maps back to its CategoryVO through getItem.
 */
package com.lorsatix.mplus.knuh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsatix.mplus.knuh.model.CategoryVO;

import java.util.ArrayList;

/**
 * Spinner rows of form categories: each row shows the CategoryName; getItem gives the CategoryVO.
 */
public class CategoryAdapter extends BaseAdapter {
    private static final String TAG = "CategoryAdapter";

    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    private ArrayList<CategoryVO> arrayList;

    public CategoryAdapter(Context context, ArrayList<CategoryVO> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A row is inflated only when no recycled view is given; the TextView cast below holds
            // because simple_spinner_item's root is a TextView.
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        ((TextView) view).setText(arrayList.get(position).getCategoryName());
        return view;
    }
}
