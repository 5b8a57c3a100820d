/*
 * Shows the departments handed over by the login screen as a vertical list so the user can pick
 * one. onCreate locks the screen to portrait. init then reads the list from the intent, setLayout
 * binds the views and tints both buttons, and setAdapter attaches the list.
 */
package com.lorsatix.mplus.knuh.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.adapter.DepartmentAdapter;
import com.lorsatix.mplus.knuh.model.UserLoginDeptList;

import java.util.ArrayList;

/**
 * 로그인 부서 선택 Activity
 */
public class DepartmentList extends AppCompatActivity {

    private static final String TAG = DepartmentList.class.getSimpleName();

    private AppCompatActivity mActivity;
    private Context mContext;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DepartmentAdapter departmentAdapter;
    private Button btnSave, btnCancel;

    /**
     * Holds the departments from the intent extra. It is null if the extra is absent, and the
     * adapter receives whatever is here.
     */
    private ArrayList<UserLoginDeptList> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            // orientation request can be rejected; ignore
        }
        init();
    }

    private void init() {
        mActivity = this;
        mContext = this;

        arrayList = new ArrayList<>();
        // The key must match the "departmentList" extra that LoginActivity puts, and that screen
        // only opens this one when the login returned more than one department.
        arrayList = (ArrayList<UserLoginDeptList>) getIntent().getSerializableExtra("departmentList");

        setLayout();
    }

    private void setLayout() {
        recyclerView = findViewById(R.id.recyclerView);
        btnSave = findViewById(R.id.btnSave);
        btnCancel = findViewById(R.id.btnCancel);

        layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        Drawable saveBg;
        Drawable cancelBg;

        saveBg = btnSave.getBackground();
        cancelBg = btnCancel.getBackground();
        // SRC_ATOP draws the color only where the button background is already opaque, so the
        // background keeps its shape while its fill takes the department button color.
        saveBg.setColorFilter(ContextCompat.getColor(mContext, R.color.departmentBtnColor), PorterDuff.Mode.SRC_ATOP);
        cancelBg.setColorFilter(ContextCompat.getColor(mContext, R.color.departmentBtnColor), PorterDuff.Mode.SRC_ATOP);

        setAdapter();
    }

    private void setAdapter() {
        // The first call creates the adapter and attaches it; a later call reuses it, swaps in the
        // current list and redraws every row.
        if (departmentAdapter == null) {
            departmentAdapter = new DepartmentAdapter(mActivity, arrayList);
            recyclerView.setAdapter(departmentAdapter);
        } else {
            departmentAdapter.arrayList = arrayList;
            departmentAdapter.notifyDataSetChanged();
        }
    }

}
