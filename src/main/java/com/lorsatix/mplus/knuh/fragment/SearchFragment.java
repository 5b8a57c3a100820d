/*
 * Lets the user pick a consent category from a spinner, optionally type a patient registration
 * number, and search for matching consent forms, which are shown in a RecyclerView. onCreateView
 * binds the views, loads the categories for BuildConfig.INST_CD and wires the search button.
 * Picking a spinner item stores its id in categoryId, and the click handler passes that id to
 * getConsentList. That method checks the input, sends instCd, keyWord and categoryId through
 * Util.callHttp, and on the UI thread fills the list or shows tvEmptySearchConsent. Progress is
 * shown and dismissed through the hosting ConsentActivity.
 */
package com.lorsatix.mplus.knuh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.adapter.CategoryAdapter;
import com.lorsatix.mplus.knuh.adapter.ConsentListAdapter;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.SoapParser;
import com.lorsatix.mplus.knuh.model.CategoryVO;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class SearchFragment extends Fragment {

    private static final String TAG = "SearchFragment";
    private AppCompatActivity mActivity;
    private Context mContext;
    private ConsentActivity instance;
    private Spinner searchDeptSpinner;
    private TextView tvHospitalName, tvEmptySearchConsent;
    private EditText etPatientId;
    private LinearLayout searchClickLayout;
    private CategoryAdapter categoryAdapter;
    private ConsentListAdapter consentListAdapter;
    private RecyclerView searchRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Starts empty, so a search made before any spinner selection sends an empty categoryId.
     */
    private String categoryId = "";

    /**
     * Leaves mActivity, mContext and instance unset, yet the other methods here rely on them, so
     * only the two-argument constructor prepares the fragment for use.
     */
    public SearchFragment() {
    }

    public SearchFragment(AppCompatActivity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;

        // The context must be the ConsentActivity host; for anything else the cast throws
        // ClassCastException.
        instance = ((ConsentActivity) mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_fragment, container, false);
        searchDeptSpinner = view.findViewById(R.id.searchDeptSpinner);
        tvHospitalName = view.findViewById(R.id.tvHospitalName);
        etPatientId = view.findViewById(R.id.etPatientId);
        searchClickLayout = view.findViewById(R.id.searchClickLayout);
        searchRecyclerView = view.findViewById(R.id.searchRecyclerView);
        tvEmptySearchConsent = view.findViewById(R.id.tvEmptySearchConsent);

        // Called after the views are bound since it writes tvHospitalName and, later, the spinner.
        getCategoryList(BuildConfig.INST_CD);

        setEvent();

        return view;
    }

    private void setEvent() {
        searchClickLayout.setOnClickListener(onClickListener);
    }

    // 카테고리 가져오기
    private void getCategoryList(String instCd) {

        instance.showProgress();

        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {
                // Progress is dismissed first so it clears on both branches; on a missing response
                // stop() does nothing here and the spinner is left without items.
                instance.dismissProgress();
                if(result != null && result.toString().indexOf("null") <= 0) {

                    ArrayList<CategoryVO> categoryArray = SoapParser.getCategoryList(result);

                    // 어댑터 세팅
                    setSpinnerAdapter(categoryArray);
                }
                else{
                    stop();
                }
            }

            @Override
            public void stop() {
            }

            @Override
            public void error() {
                // Failures become result(null) and land in the branch that leaves the spinner
                // empty.
                result(null);
            }
        };

        // Only an instCd of exactly "031" selects the knuh name string; any other code shows the
        // chilgok string. The label is set before the network check, so it appears even when
        // offline.
        if(instCd.equals("031")){
            tvHospitalName.setText(getText(R.string.knuh));
        } else {
            tvHospitalName.setText(getText(R.string.chilgok));
        }

        HashMap<String, String> mData = new HashMap<String, String>();
        mData.put("instCd", instCd);
        if(Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.GET_CONSENT_CATEGORYY, mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }

    }

    // 스피너 어댑터 세팅
    private void setSpinnerAdapter(ArrayList arrayList) {

        // The adapter and listener are set on the UI thread because the result may arrive on
        // another thread; each call builds a fresh CategoryAdapter.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                categoryAdapter = new CategoryAdapter(mActivity, arrayList);
                searchDeptSpinner.setAdapter(categoryAdapter);
                searchDeptSpinner.setOnItemSelectedListener(onItemSelectedListener);
            }
        });

    }

    //스피너 선택시 카테고리 아이디 값 가져옴
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The cast needs every spinner item to be a CategoryVO; the selected item's id is kept
            // for the next search.
            CategoryVO categoryVO = (CategoryVO) parent.getAdapter().getItem(position);
            categoryId = categoryVO.getCategoryId();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    // 버튼시 동작 하는 클릭 리스너
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Compares the clicked view so that only the search layout starts a search.
            if(v == searchClickLayout){

                getConsentList(categoryId);

            }
        }
    };

    //환자등록번호 입력 후 카테고리에 따라 정보 가져옴
    private void getConsentList(String categoryId){

        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "getConsentList result -- > " + result);

                        // Dismissed before the branch so the indicator clears whether or not rows
                        // came back.
                        instance.dismissProgress();

                        // A null response, including the error path, or one with no properties
                        // shows the empty message; otherwise the rows are parsed and handed to the
                        // adapter.
                        if(result != null && result.toString().indexOf("null") <= 0 && result.getPropertyCount() != 0){

                            tvEmptySearchConsent.setVisibility(View.GONE);

                            ArrayList<ConsentFormListVO> consentList = SoapParser.getConsentList(result);

                            // 어댑터 세팅
                            setConsentAdapter(consentList);

                        } else {

                            tvEmptySearchConsent.setVisibility(View.VISIBLE);

                        }
                    }
                });
            }

            @Override
            public void stop() {

            }

            @Override
            public void error() {
                result(null);
            }
        };

        // Categories EMA_031 and EMA_032 need a patient number. A blank or whitespace-only entry
        // shows a dialog and returns before showProgress, so there is nothing to dismiss. Other
        // categories may search with an empty keyword.
        if( categoryId.equals("EMA_031") || categoryId.equals("EMA_032") ){
            if(etPatientId.getText().toString().trim().equals("")){
                instance.showSingButtonDialog(mContext.getString(R.string.categoryNotSelected));
                return;
            }
        }

        instance.showProgress();

        HashMap<String, String> mData = new HashMap<String, String>();
        mData.put("instCd", BuildConfig.INST_CD);
        // The keyword is trimmed, so " 12345 " is sent as "12345".
        mData.put("keyWord", etPatientId.getText().toString().trim());
        mData.put("categoryId", categoryId);
        if(Util.checkNetwork(mContext)){
            Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.GET_CONSENT_SEARCH, mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * Creates the layout manager and an adapter tagged with GET_CONSENT_SEARCH only once. Later
     * searches swap the adapter's arrayList and call notifyDataSetChanged instead of replacing the
     * adapter.
     */
    private void setConsentAdapter(ArrayList<ConsentFormListVO> arrayList) {
        if(consentListAdapter == null ) {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            searchRecyclerView.setLayoutManager(linearLayoutManager);

            consentListAdapter = new ConsentListAdapter(mActivity, mContext, arrayList, ConsentConfig.GET_CONSENT_SEARCH);
            searchRecyclerView.setAdapter(consentListAdapter);
        }
        else {
            consentListAdapter.arrayList = arrayList;
            consentListAdapter.notifyDataSetChanged();
        }
    }

}
