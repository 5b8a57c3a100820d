package com.lorsatix.mplus.knuh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.activityEvent.CenterMenu;
import com.lorsatix.mplus.knuh.activity.activityEvent.LeftMenu;
import com.lorsatix.mplus.knuh.activity.activityEvent.RightMenu;
import com.lorsatix.mplus.knuh.activity.activityEvent.TapMenu;
import com.lorsatix.mplus.knuh.activity.activityEvent.TopMenu;
import com.lorsatix.mplus.knuh.adapter.ConsentHistoryAdapter;
import com.lorsatix.mplus.knuh.adapter.ViewPagerAdapter;
import com.lorsatix.mplus.knuh.consent.sign.SignWrapper;
import com.lorsatix.mplus.knuh.customView.CustomAlertDialog;
import com.lorsatix.mplus.knuh.customView.CustomRadioGroup;
import com.lorsatix.mplus.knuh.customView.LoadingProgress;
import com.lorsatix.mplus.knuh.fragment.HistoryFragment;
import com.lorsatix.mplus.knuh.fragment.MarkerFragment;
import com.lorsatix.mplus.knuh.fragment.SearchFragment;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

/**
 * Main consent screen. Views and intent values are public fields, and the helper objects built in
 * setLoadClass receive this activity.
 */
public class ConsentActivity extends AppCompatActivity {
    private final static String TAG = "ConsentActivity";

    public Context mContext;
    public AppCompatActivity mActivity;
    public CustomAlertDialog csAlert;
    private LoadingProgress loadingProgress;

    // top_menu
    private TopMenu topMenu;

    private ImageView ivLogo;
    private TextView  tvEdu, tvConsent, tvDoctor, tvDept;
    private LinearLayout settingLayout, logoutLayout;

    // tap_menu
    private TapMenu tapMenu;
    /**
     * While false, onDestroy deletes sign data and clears the userInfo and sessionTime
     * preferences. The double-back exit sets it false before finishing.
     */
    public boolean tapClick = false;
    public LinearLayout tabAdmission, tabOutPatient, tabEmergency, tabSurgery, tabSearch;
    public ImageView ivInPatient, ivOutPatient, ivErPatient, ivOpPatient, ivSearchPatient;
    public TextView tvInPatient, tvOutPatient, tvErPatient, tvOpPatient, tvSearchPatient;

    // left_menu
    public LeftMenu leftMenu;
    private long backKeyPressedTime = 0;
    public LinearLayout dateLayout, wardLayout, deptLayout, doctorLayout;
    public Spinner wardSpinner, deptSpinner, doctorSpinner;
    public TextView tvMainDate;

    public RelativeLayout radioLayout;
    public CustomRadioGroup radioGroup;
    public AppCompatRadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5;
    public RelativeLayout.LayoutParams radioParams, radioGroupParams;

    public LinearLayout patientSearchLayout;
    public EditText etPatientId;
    public RecyclerView patientRecyclerView, tempRecyclerView;
    public TextView patientEmpty;
    public CheckBox chkMyPatient;

    // center_menu(환자정보, 동의서 리스트)
    public CenterMenu centerMenu;
    public TextView tvPatientInfo, tvAdmissionDay, tvChargeDoctor, tvDiagnosisName, tvPatientAlert;

    // right_menu(history, marker, search)
    private RightMenu rightMenu;
    public HistoryFragment history;
    public MarkerFragment marker;
    public SearchFragment search;
    public LinearLayout historyLayout, markerLayout, searchLayout;
    public TextView tvRightHistory, tvRightMarker, tvRightSearch;
    public ViewPager viewPager;

    // 전달받은 파라미터
    public String deptCd    = "";
    public String deptNm    = "";
    public String jobKindCd = "";
    public String jobKindNm = "";
    public String userId    = "";
    public String userName  = "";
    public String indexPage = "";
    public String drKind    = "";

    // 환자 리스트, 동의서 리스트 관련
    public ConsentHistoryAdapter consentHistoryAdapter;
    public ConsentHistoryAdapter consentCenterAdaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setViewPager builds the history, marker and search fragments anew each time, with this
        // screen's objects, so the ones the system saved are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_consent);

        init();
    }

    private void init() {
        mActivity = this;
        mContext = this;

        // getIntentData also runs setLoadClass, so the dialogs and menu helpers exist before the
        // layout methods below use them.
        getIntentData();
        setTopMenuLayout();
        setTapMenuLayout();
        setLeftLayout();
        setCenterLayout();
        setRightLayout();

        // Runs last because settingLayout and logoutLayout are only assigned in setTopMenuLayout.
        setTopMenuEvent();
    }

    /**
     * 전달된 파라미터 값으로 변수 셋팅함
     */
    private void getIntentData() {
        Intent intent = getIntent();
        deptCd = intent.getStringExtra("deptCd"); // 진료과코드
        deptNm = intent.getStringExtra("deptNm"); // 진료과명
        jobKindCd = intent.getStringExtra("jobKindCd"); // 직종구분
        jobKindNm = intent.getStringExtra("jobKindNm"); // 직종명
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        indexPage = intent.getStringExtra("indexPage"); // 진입 화면 구분(I:입원)
        drKind = intent.getStringExtra("drKind"); // 전공의 상태코드

        Log.e(TAG, "deptCd    -- > " + deptCd);
        Log.e(TAG, "deptNm    -- > " + deptNm);
        Log.e(TAG, "jobKindCd -- > " + jobKindCd);
        Log.e(TAG, "jobKindNm -- > " + jobKindNm);
        Log.e(TAG, "userId    -- > " + userId);
        Log.e(TAG, "userName  -- > " + userName);
        Log.e(TAG, "indexPage -- > " + indexPage);
        Log.e(TAG, "drKind    -- > " + drKind);

        setLoadClass();
    }

    private void setLoadClass() {
        // 로딩처리
        loadingProgress = new LoadingProgress(mContext);
        csAlert = new CustomAlertDialog(mContext);

        topMenu = new TopMenu(mContext, mActivity);
        tapMenu = new TapMenu(mContext, mActivity);
        leftMenu = new LeftMenu(mContext, mActivity);
        centerMenu = new CenterMenu(mContext, mActivity);
        rightMenu = new RightMenu(mContext, mActivity);
    }

    /**
     * 로고, EDU/동의서, 로그인한 닥터명, 진료과 정보 셋팅
     * 환경설정, 로그아웃 버튼
     */
    private void setTopMenuLayout() {
        ivLogo   = findViewById(R.id.ivLogo);
        tvEdu    = findViewById(R.id.tvEdu);
        tvConsent = findViewById(R.id.tvConsent);
        tvDoctor = findViewById(R.id.tvDoctor);
        tvDept   = findViewById(R.id.tvDept);

        settingLayout = findViewById(R.id.settingLayout); // 환경설정
        logoutLayout = findViewById(R.id.logoutLayout); // 로그아웃

        int logo; // 로고
        // Code "031" selects the knuh logo. Every other code gets the chilgok logo.
        if(BuildConfig.INST_CD.equals("031")) {
            logo = R.drawable.knuh_logo;
        }
        else {
            logo = R.drawable.chilgok_logo;
        }

        // eduText 설정
        if (Util.getAppName(mContext).indexOf(getString(R.string.edu)) > 0) {
            tvEdu.setVisibility(View.VISIBLE);
            tvEdu.setText(Util.getAppName(mContext));
        }
        else {
            tvEdu.setVisibility(View.GONE);
        }

        ivLogo.setImageResource(logo);
        tvDoctor.setText(userName);
        tvDept.setText(deptNm);

        // This tints the existing backgrounds in place. Both views need a background drawable, or
        // getBackground returns null here.
        Drawable tvEduBg = tvEdu.getBackground();
        tvEduBg.setColorFilter(ContextCompat.getColor(mContext, R.color.eduColor), PorterDuff.Mode.SRC_ATOP);

        Drawable tvConsentBg = tvConsent.getBackground();
        tvConsentBg.setColorFilter(ContextCompat.getColor(mContext, R.color.consentColor), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 환경설정/로그아웃 버튼 이벤트 설정
     */
    private void setTopMenuEvent() {
        settingLayout.setOnClickListener(topMenu.settingClickListener);
        logoutLayout.setOnClickListener(topMenu.logoutClickListener);
    }

    /**
     * 탭메뉴 레이아웃
     * 입원/외래/응급/수술/검색 탭메뉴가 클릭 될 때 이벤트 설정
     */
    private void setTapMenuLayout() {
        tabAdmission = findViewById(R.id.tabAdmission);
        ivInPatient  = findViewById(R.id.ivInPatient);
        tvInPatient  = findViewById(R.id.tvInPatient);

        tabOutPatient = findViewById(R.id.tabOutPatient);
        ivOutPatient  = findViewById(R.id.ivOutPatient);
        tvOutPatient  = findViewById(R.id.tvOutPatient);

        tabEmergency = findViewById(R.id.tabEmergency);
        ivErPatient  = findViewById(R.id.ivErPatient);
        tvErPatient  = findViewById(R.id.tvErPatient);

        tabSurgery = findViewById(R.id.tabSurgery);
        ivOpPatient  = findViewById(R.id.ivOpPatient);
        tvOpPatient  = findViewById(R.id.tvOpPatient);

        tabSearch = findViewById(R.id.tabSearch);
        ivSearchPatient = findViewById(R.id.ivSearchPatient);
        tvSearchPatient = findViewById(R.id.tvSearchPatient);

        // 인덱스페이지에 맞게 탭 색상 변경
        tapMenu.tapMenuColorChange(indexPage);

        tabAdmission.setOnClickListener(tapMenu.onClickListener);
        tabOutPatient.setOnClickListener(tapMenu.onClickListener);
        tabEmergency.setOnClickListener(tapMenu.onClickListener);
        tabSurgery.setOnClickListener(tapMenu.onClickListener);
        tabSearch.setOnClickListener(tapMenu.onClickListener);
    }

    /**
     * 좌측 초기화 화면 설정
     */
    private void setLeftLayout() {
        dateLayout = findViewById(R.id.dateLayout);
        tvMainDate = findViewById(R.id.tvMainDate);
        wardLayout = findViewById(R.id.wardLayout);
        wardSpinner = findViewById(R.id.wardSpinner);
        deptLayout = findViewById(R.id.deptLayout);
        deptSpinner = findViewById(R.id.deptSpinner);
        doctorLayout = findViewById(R.id.doctorLayout);
        doctorSpinner = findViewById(R.id.doctorSpinner);

        radioLayout = findViewById(R.id.radioLayout);
        etPatientId = findViewById(R.id.etPatientId);
        patientSearchLayout = findViewById(R.id.patientSearchLayout);
        patientRecyclerView = findViewById(R.id.patientRecyclerView);
        patientEmpty = findViewById(R.id.patientEmpty);

        chkMyPatient = findViewById(R.id.chkMyPatient);

        // 라디오 버튼 그리기 처리
        leftMenu.setRadioGroupDraw(indexPage);

        // "I" is the inpatient entry. Other pages hide the ward search with INVISIBLE, which keeps
        // its space, and remove the my-patient checkbox.
        if(!indexPage.equals("I")) {
            // 입원이 아닐 경우 병동검색 노출안됨 처리
            wardLayout.setVisibility(View.INVISIBLE);
            chkMyPatient.setVisibility(View.GONE); // 내 환자만 보기 숨김 처리
        }

        // indexOf == 0 is a starts-with test. For example, "0312" hides the checkbox, while "1030"
        // does not.
        if(jobKindCd.indexOf("03") == 0) {
            // 직종코드가 03으로 시작하면 체크박스 숨김 처리
            chkMyPatient.setVisibility(View.GONE);
        }

        tvMainDate.setText(Util.nowDate());

        // 날짜 선택하기 버튼 클릭 이벤트 리스너
        dateLayout.setOnClickListener(leftMenu.onClickListener);
        // 라디오 버튼 클릭 이벤트 선언
        radioGroup.setOnCheckedChangeListener(leftMenu.onCheckedChangeListener);
        // 환자 검색 버튼 클릭 이벤트 선언
        patientSearchLayout.setOnClickListener(leftMenu.onClickListener);

        // 코드 리스트 가져오기 처리
        leftMenu.getWardList(); // 병동, 진료과
        leftMenu.getDeptList();

        // 환자리스트 조회처리
        leftMenu.getInitPatientList();
    }

    /**
     * 센터 초기화 화면 설정, center_menu(환자정보, 동의서 리스트)
     */
    private void setCenterLayout() {
        tvPatientInfo    = findViewById(R.id.tvPatientInfo);
        tvAdmissionDay   = findViewById(R.id.tvAdmissionDay);
        tvChargeDoctor   = findViewById(R.id.tvChargeDoctor);
        tvDiagnosisName  = findViewById(R.id.tvDiagnosisName);
        tvPatientAlert   = findViewById(R.id.tvPatientAlert);
        tempRecyclerView = findViewById(R.id.tempRecyclerView);
    }

    /**
     * 라이트 초기화 화면 설정
     * history, marker, search 뷰페이저 처리 및 선택한 탭이벤트 처리
     */
    private void setRightLayout() {
        historyLayout = findViewById(R.id.historyLayout);
        markerLayout  = findViewById(R.id.markerLayout);
        searchLayout  = findViewById(R.id.searchLayout);

        tvRightHistory = findViewById(R.id.tvHistory);
        tvRightMarker  = findViewById(R.id.tvMarker);
        tvRightSearch  = findViewById(R.id.tvSearch);

        viewPager = findViewById(R.id.viewPager);

        // 이벤트 설정
        historyLayout.setOnClickListener(rightMenu.onClickListener);
        markerLayout.setOnClickListener(rightMenu.onClickListener);
        searchLayout.setOnClickListener(rightMenu.onClickListener);

        // 뷰페이저 셋팅
        setViewPager();

        // 최초 화면 로딩시 탭 설정
        rightMenu.rightMenuStartColor();
    }

    /**
     * history, marker, search 만들기
     */
    public void setViewPager() {
        // Page order is history 0, marker 1, search 2. setCurrentItem(1) and onPageSelected rely
        // on these indices.
        ViewPagerAdapter agreeAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // history(동의서 이력)
        history = new HistoryFragment(mActivity, mContext, centerMenu);
        agreeAdapter.addItem(history);

        // marker(동의서 환경설정-마커)
        marker = new MarkerFragment(mActivity, mContext);
        agreeAdapter.addItem(marker);

        // 동의서 검색
        search = new SearchFragment(mActivity, mContext);
        agreeAdapter.addItem(search);

        viewPager.setAdapter(agreeAdapter);
        // A limit of 2 keeps all three fragments alive whichever page is shown.
        viewPager.setOffscreenPageLimit(2);

        // marker 를 기본 페이지로 선언
        viewPager.setCurrentItem(1);

        // 페이지 변경시 이벤트
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                rightMenu.rightMenuColorChange(position);
                // The marker list reloads each time page 1 is selected. The listener is added
                // after setCurrentItem(1), so the first display does not trigger it.
                if(position == 1) marker.getConsentSetList();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Here the confirm button only dismisses the dialog. It does not close the task as the startup
     * screen does.
     */
    public void showSingButtonDialog(String message) {
        csAlert.show();
        csAlert.setContent(message, ConsentConfig.ALERT_BTN_TYPE);
        csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                csAlert.dismiss();
            }
        });
    }

    /**
     * 화면 로딩처리
     */
    public void showProgress() {
        // Posted to the UI thread so network callbacks can call it. The isShowing guard makes
        // repeated calls harmless.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
            }
        });
    }

    /**
     * 화면 로딩처리
     */
    public void dismissProgress() {
        // Safe to call when nothing is showing; it only dismisses an open progress view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A first press, or one more than 2000 ms after the last, only records the time and shows
        // a toast. For example, a press at 10000 followed by one at 11500 exits, while one at
        // 12500 starts a new window.
        if(System.currentTimeMillis() > backKeyPressedTime + 2000) {
            // 이전 클릭시간 이후로 2초가 지났을 때
            backKeyPressedTime = System.currentTimeMillis();
            Toast.makeText(mContext, getString(R.string.doublePressed), Toast.LENGTH_SHORT).show();
            return;
        }
        if(System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            // 첫번째 클릭시간으로 2초안에 다시 클릭했을 때
            tapClick = false;
            finishAffinity();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen, not for a tab or a configuration change, signs out.
        // Cleanup errors are swallowed so super.onDestroy always runs.
        if(!tapClick && !isChangingConfigurations()) {
            try {
                SignWrapper.getInstance().deleteAll();
                Util.clearPreference(mContext, "userInfo");
                Util.clearPreference(mContext, "sessionTime");
            }
            catch (Exception e){
            }
        }
        super.onDestroy();
    }
}
