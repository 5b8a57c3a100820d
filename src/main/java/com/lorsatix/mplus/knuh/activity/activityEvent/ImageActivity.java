/*
 * Shows a vertical list of consent images that the caller passes as a serializable ArrayList under
 * the "imageArray" intent extra, with a close button that finishes the activity. onCreate sets the
 * layout, and init then reads the extra, finds the views, wires the button and attaches the
 * adapter, in that order.
 */
package com.lorsatix.mplus.knuh.activity.activityEvent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.adapter.ConsentImageAdapter;
import com.lorsatix.mplus.knuh.model.ConsentImageVO;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {
    private static final String TAG = "ImageActivity";

    private AppCompatActivity mActivity;
    private Context mContext;

    private Button btnClose;

    // 리스트
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ConsentImageAdapter consentImageAdapter;
    private ArrayList<ConsentImageVO> arrayList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        init();
    }

    private void init() {
        mActivity = this;
        mContext = this;



        // This cast is unchecked; if the caller did not supply "imageArray", the adapter is built
        // with null.
        arrayList = (ArrayList<ConsentImageVO>) getIntent().getSerializableExtra("imageArray");

        // The views must be looked up before the listener and the adapter are attached to them.
        setLayout();
        setEvent();

        setImageAdapter();
    }

    private void setLayout() {
        btnClose = findViewById(R.id.btnClose);

        recyclerView = findViewById(R.id.recyclerView);
    }

    private void setEvent() {
        btnClose.setOnClickListener(onClickListener);
    }

    //리스너
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is a field initialised with the activity object, so it already exists
            // when setEvent runs from onCreate.
            if(v == btnClose){
                finish();
            }
        }
    };

    private void setImageAdapter() {
        // The null guard keeps a repeat call from replacing the adapter that is already attached.
        if(consentImageAdapter == null) {
            consentImageAdapter = new ConsentImageAdapter(arrayList);
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(consentImageAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
