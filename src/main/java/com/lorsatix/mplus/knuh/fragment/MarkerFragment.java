/*
 * Loads the consent-form sets for the signed-in user and shows them in a vertical RecyclerView, or
 * shows an empty-state message when nothing comes back. onCreateView binds the views and starts
 * the request at once, so the list is fetched each time the view is created. The request goes
 * through Util.callHttp with a CallBack. Its result moves to the UI thread, hides the progress
 * indicator through the hosting ConsentActivity, and then either fills the adapter or reveals
 * tvEmptyMarker.
 */
package com.lorsatix.mplus.knuh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.adapter.ConsentListAdapter;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.SoapParser;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class MarkerFragment extends Fragment {

    private AppCompatActivity mActivity;
    private Context mContext;
    private ConsentActivity instance;
    private static final String TAG = "MarkerFragment";
    private ConsentListAdapter consentListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView markerRecyclerView;
    private TextView tvEmptyMarker;

    /**
     * The context must be the hosting ConsentActivity, or the cast throws ClassCastException;
     * instance is then used to show and hide progress.
     */
    public MarkerFragment(AppCompatActivity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;

        instance = ((ConsentActivity) mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_marker_fragment, container, false);
        markerRecyclerView = view.findViewById(R.id.markerRecyclerView);
        tvEmptyMarker = view.findViewById(R.id.tvEmptyMarker);

        // Runs only after both views are bound because the callback writes to tvEmptyMarker and
        // markerRecyclerView.
        getConsentSetList();

        return view;
    }


    public void getConsentSetList(){

        // Shown before the network check; every path below dismisses it, either through stop() in
        // the callback or directly when offline.
        instance.showProgress();

        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {
                // runOnUiThread keeps the view changes on the UI thread, whichever thread delivers
                // the result.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "getConsentSetList result -- > " + result);

                        // A populated response is parsed into ConsentFormListVO rows; a null
                        // response, including the one error() passes, or one with zero properties
                        // shows the empty message instead.
                        if(result != null && result.toString().indexOf("null") <= 0 && result.getPropertyCount() != 0){
                            stop();

                            tvEmptyMarker.setVisibility(View.GONE);

                            ArrayList<ConsentFormListVO> consentList = SoapParser.getConsentList(result);

                            // 어댑터 세팅
                            setConsentSetAdapter(consentList);

                        } else {
                            stop();

                            tvEmptyMarker.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void stop() {
                instance.dismissProgress();
            }

            @Override
            public void error() {
                // Failures go through result(null), so they end in the empty-state branch with
                // progress dismissed.
                result(null);
            }
        };

        HashMap<String, String> mData = new HashMap<String, String>();
        mData.put("userId", Util.getStringPreference(mContext, "userInfo", "userId"));
        mData.put("instCd", BuildConfig.INST_CD);
        // When offline no callback runs, so progress is dismissed here and an alert is shown.
        if(Util.checkNetwork(mContext)){
            Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_CONSENT_SET_LIST, mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
        
    }

    /**
     * The first call creates the layout manager and an adapter tagged with GET_CONSENT_SET_LIST.
     * Later calls replace the adapter's public arrayList and notify it, so the RecyclerView keeps
     * the same adapter.
     */
    private void setConsentSetAdapter(ArrayList<ConsentFormListVO> arrayList) {

        if(consentListAdapter == null ) {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            markerRecyclerView.setLayoutManager(linearLayoutManager);

            consentListAdapter = new ConsentListAdapter(mActivity, mContext, arrayList, ConsentConfig.GET_CONSENT_SET_LIST);
            markerRecyclerView.setAdapter(consentListAdapter);
        }
        else {
            consentListAdapter.arrayList = arrayList;
            consentListAdapter.notifyDataSetChanged();
        }
    }
}
