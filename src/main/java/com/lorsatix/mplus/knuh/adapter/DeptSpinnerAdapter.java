/*
 * Backs a spinner with one list whose element type is chosen by apiType. getView shows each row's
 * name through getName, which casts the element to DoctorListVO or DeptListVO. getItem returns the
 * element uncast, so the caller must cast it the same way.
 */
package com.lorsatix.mplus.knuh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsatix.mplus.knuh.model.DeptListVO;
import com.lorsatix.mplus.knuh.model.DoctorListVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;

import java.util.ArrayList;

/**
 * Spinner rows for the patient-list filters. apiType "GetDoctorList" means the list holds
 * DoctorListVO rows; any other value (GetWardList, GetDeptList) means DeptListVO rows. Each row
 * shows the name; getItem gives the VO itself.
 */
public class DeptSpinnerAdapter extends BaseAdapter {
    private static final String TAG = "DeptSpinnerAdapter";

    private Context mContext;
    private ArrayList<?> arrayList;
    /**
     * Overwritten by the constructor; a null apiType makes getName throw on the equals call.
     */
    private String apiType = "";

    public DeptSpinnerAdapter(Context context, ArrayList<?> arrayList, String apiType) {
        this.mContext = context;
        this.arrayList = arrayList;
        this.apiType = apiType;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflated only when no recycled row is given; simple_spinner_item's root is the TextView
        // cast below.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        ((TextView) view).setText(getName(position));
        return view;
    }

    private String getName(int position) {
        // The list's element type must match apiType: with "GetWardList" and DeptListVO rows the
        // fallback cast yields getDeptNm, while DoctorListVO rows under that type throw
        // ClassCastException.
        if (apiType.equals(ConsentConfig.GET_DOCTOR_LIST)) {
            return ((DoctorListVO) arrayList.get(position)).getDoctorNm();
        }
        return ((DeptListVO) arrayList.get(position)).getDeptNm();
    }
}
