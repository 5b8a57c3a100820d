/*
 * Runs the left-hand search panel of ConsentActivity: a date picker, ward, department and doctor
 * spinners, a status radio group built per page type, and the patient-list request. Spinner
 * selections write codes into patientSearchMap, and radio choices set patientState. getPatientList
 * checks the inputs required for the current indexPage, adds the date, patient id and user fields
 * to that map, and sends it through Util.callHttp. SOAP responses are parsed by SoapParser and
 * bound to spinners or the patient RecyclerView inside runOnUiThread. The class reads and replaces
 * many fields on the owning ConsentActivity, so setRadioGroupDraw must run before the radio
 * listener can resolve any button, and a department choice chains into a doctor-list request.
 */
package com.lorsatix.mplus.knuh.activity.activityEvent;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.adapter.DeptSpinnerAdapter;
import com.lorsatix.mplus.knuh.adapter.PatientListAdapter;
import com.lorsatix.mplus.knuh.customView.CustomRadioGroup;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.SoapParser;
import com.lorsatix.mplus.knuh.model.DeptListVO;
import com.lorsatix.mplus.knuh.model.DoctorListVO;
import com.lorsatix.mplus.knuh.model.PatientListVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class LeftMenu {

    private static final String TAG = "LeftMenu";
    /**
     * Created on the first setPatientListAdapter call and reused afterwards, so later searches
     * replace its list instead of building a new adapter.
     */
    public PatientListAdapter patientListAdapter;
    /**
     * Matches the clicked view by identity against views held on the activity: the date row opens
     * the picker, and the search row runs the validated patient search.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (instance.dateLayout == v) {

                dateDialog.show();

            } else if (instance.patientSearchLayout == v) {

                getPatientList();

            }
        }
    };
    private Context mContext;
    private AppCompatActivity mActivity;
    /**
     * The same object as mContext, cast in the constructor; every view and field this class reads
     * or replaces lives on it.
     */
    private ConsentActivity instance;
    private DatePickerDialog dateDialog;

    /**
     * Collects ward, department, doctor and drKind codes from spinner selections, then the
     * remaining search fields in getPatientList. The map is never cleared, so an earlier selection
     * stays in place until a later one overwrites its key.
     */
    private HashMap<String, String> patientSearchMap = null;

    private DeptSpinnerAdapter deptSpinnerAdapter;

    /**
     * Status code sent as patientState in both patient requests; it is set by the default
     * selection in setRadioGroupDraw and by every radio change.
     */
    private String patientState = "";
    private LinearLayoutManager linearLayoutManager;

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            // DatePickerDialog reports a zero-based month, so 1 is added to get the calendar
            // month; the parts are joined with slashes, which getDate strips again before a
            // request.
            String date = year + "/" + Util.plusZero((month + 1)) + "/" + Util.plusZero(dayOfMonth);
            setDate(date);
        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            String deptCd = "";
            String deptNm = "";

            // Ward and department spinners hold DeptListVO items while the doctor spinner holds
            // DoctorListVO, so the DeptListVO cast is skipped for the doctor spinner; for it,
            // deptCd and deptNm stay "".
            if (parent != instance.doctorSpinner) {

                DeptListVO deptListVO = (DeptListVO) parent.getAdapter().getItem(position);
                deptCd = deptListVO.getDeptCd();
                deptNm = deptListVO.getDeptNm();

            }

            if (parent == instance.wardSpinner) { // 병동 리스트

                Log.e(TAG, "wardSpinner deptCd -- > " + deptCd);

                // The empty-list placeholder has an empty code, so choosing it stores "" for
                // wardCd, which getPatientList treats as no ward chosen.
                patientSearchMap.put("wardCd", deptCd);

            } else if (parent == instance.deptSpinner) { // 진료과 리스트

                Log.e(TAG, "deptCd -- > " + deptCd);
                Log.e(TAG, "deptNm -- > " + deptNm);

                // A real department shows progress and fetches its doctors; setSpinnerAdapter
                // dismisses that progress once the doctor list is bound. An empty code (the
                // placeholder) swaps in a one-entry doctor list locally without a network call.
                if (!deptCd.equals("")) {

                    instance.showProgress();
                    getDoctorList(deptCd);

                } else {

                    ArrayList<DoctorListVO> arrayList = new ArrayList<>();
                    arrayList.add(new DoctorListVO("", mContext.getString(R.string.deptListEmpty), "", ""));
                    setSpinnerAdapter(arrayList, ConsentConfig.GET_DOCTOR_LIST);

                }

                Log.e(TAG, "deptSpinner deptCd -- > " + deptCd);

                // Stored whether or not a doctor fetch started, so an empty code clears a previous
                // department filter.
                patientSearchMap.put("ordDeptCd", deptCd);

            } else if (parent == instance.doctorSpinner) {

                // The chosen doctor's id and kind become search filters; the placeholder entry has
                // "" for both.
                DoctorListVO doctorListVO = (DoctorListVO) parent.getAdapter().getItem(position);
                String doctorId = doctorListVO.getDoctorId();
                String drKind = doctorListVO.getDrKind();

                patientSearchMap.put("doctorId", doctorId);
                patientSearchMap.put("drKind", drKind);

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public CustomRadioGroup.OnCheckedChangeListener onCheckedChangeListener = new CustomRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CustomRadioGroup group, int checkedId) {

            if (checkedId == instance.radioButton1.getId()) {

                patientState = "A";

            } else if (checkedId == instance.radioButton2.getId()) {

                // 접수
                patientState = "0";

            } else if (checkedId == instance.radioButton3.getId()) {

                // 진료대기
                patientState = "1";

            } else if (checkedId == instance.radioButton4.getId()) {

                if (instance.indexPage.equals("I") || instance.indexPage.equals("E")) {

                    // 미작성
                    patientState = "C";

                } else {

                    // 진료중
                    patientState = "2";

                }

            } else if (checkedId == instance.radioButton5.getId()) {

                if (instance.indexPage.equals("OP")) {

                    // 완료
                    patientState = "3";

                } else {

                    // 미작성
                    patientState = "C";

                }

            }

            Log.e(TAG, "patientState -- > " + patientState);

        }
    };

    /**
     * Expects the passed context to be a ConsentActivity; the cast below throws ClassCastException
     * otherwise.
     */
    public LeftMenu(Context context, AppCompatActivity activity) {

        mContext = context;
        mActivity = activity;
        instance = (ConsentActivity) context;

        patientSearchMap = new HashMap<>();


        // Util.toDayDate supplies year, month and day at indexes 0 to 2; the month has 1
        // subtracted because DatePickerDialog takes a zero-based month.
        int year = Util.toDayDate()[0];
        int month = Integer.parseInt(Util.plusZero(Util.toDayDate()[1] - 1));
        int day = Integer.parseInt(Util.plusZero(Util.toDayDate()[2]));

        // The dialog is built once, starting on today's date, and reused on every click of the
        // date row.
        dateDialog = new DatePickerDialog(context, R.style.DatePickerDialogTheme, onDateSetListener, year, month, day);

    }

    // 상황별 상태구분 라디오버튼 그리기
    public void setRadioGroupDraw(String indexPage) {

        String radioStr1 = "";
        String radioStr2 = "";
        String radioStr3 = "";
        String radioStr4 = "";
        String radioStr5 = "";

        // Each call builds a new group and new buttons and replaces the activity's references, so
        // the radio listener always compares against the buttons from the latest call.
        instance.radioGroup = new CustomRadioGroup(mContext);
        instance.radioGroupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        instance.radioGroupParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        if (indexPage.equals("I")) {

            radioStr1 = mContext.getString(R.string.stay);
            radioStr2 = mContext.getString(R.string.hospitalization);
            radioStr3 = mContext.getString(R.string.discharge);
            radioStr4 = mContext.getString(R.string.noWrite);

        } else if (indexPage.equals("O")) {

            radioStr1 = mContext.getString(R.string.all);
            radioStr2 = mContext.getString(R.string.accept);
            radioStr3 = mContext.getString(R.string.waiting);
            radioStr4 = mContext.getString(R.string.complete);
            radioStr5 = mContext.getString(R.string.noWrite);

        } else if (indexPage.equals("E")) {

            radioStr1 = mContext.getString(R.string.stay);
            radioStr2 = mContext.getString(R.string.discharge);
            radioStr3 = mContext.getString(R.string.leaveClear);
            radioStr4 = mContext.getString(R.string.noWrite);

        } else if (indexPage.equals("OP")) {

            radioStr1 = mContext.getString(R.string.all);
            radioStr2 = mContext.getString(R.string.notYet);
            radioStr3 = mContext.getString(R.string.ready);
            radioStr4 = mContext.getString(R.string.ing);
            radioStr5 = mContext.getString(R.string.complete);

        } else if (indexPage.equals("SR")) {

            radioStr1 = mContext.getString(R.string.admission);
            radioStr2 = mContext.getString(R.string.outPatient);
            radioStr3 = mContext.getString(R.string.emergency);


        }

        // O and OP lay out five buttons in two rows: buttons 1 to 3 left to right, button 4 below
        // button 3, and button 5 below button 2 and to the right of button 4.
        if (indexPage.equals("O") || indexPage.equals("OP")) {

            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            instance.radioButton1 = new AppCompatRadioButton(mContext);
            instance.radioButton1.setText(radioStr1);
            instance.radioButton1.setTextSize(14);
            instance.radioButton1.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton1);


            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton1.getId());
            instance.radioButton2 = new AppCompatRadioButton(mContext);
            instance.radioButton2.setText(radioStr2);
            instance.radioButton2.setTextSize(14);
            instance.radioButton2.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton2);


            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton2.getId());
            instance.radioButton3 = new AppCompatRadioButton(mContext);
            instance.radioButton3.setText(radioStr3);
            instance.radioButton3.setTextSize(14);
            instance.radioButton3.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton3);


            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instance.radioParams.addRule(RelativeLayout.BELOW, instance.radioButton3.getId());
            instance.radioButton4 = new AppCompatRadioButton(mContext);
            instance.radioButton4.setText(radioStr4);
            instance.radioButton4.setTextSize(14);
            instance.radioButton4.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton4);


            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Button 5 takes two rules, one for its row and one for its column, because it is the
            // only button placed relative to two others.
            instance.radioParams.addRule(RelativeLayout.BELOW, instance.radioButton2.getId());
            instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton4.getId());
            instance.radioButton5 = new AppCompatRadioButton(mContext);
            instance.radioButton5.setText(radioStr5);
            instance.radioButton5.setTextSize(14);
            instance.radioButton5.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton5);

        } else {

            // All other pages place every button in one row, each to the right of the one before
            // it.
            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            instance.radioButton1 = new AppCompatRadioButton(mContext);
            instance.radioButton1.setText(radioStr1);
            instance.radioButton1.setTextSize(14);
            instance.radioButton1.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton1);


            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton1.getId());
            instance.radioButton2 = new AppCompatRadioButton(mContext);
            instance.radioButton2.setText(radioStr2);
            instance.radioButton2.setTextSize(14);
            instance.radioButton2.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton2);


            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton2.getId());
            instance.radioButton3 = new AppCompatRadioButton(mContext);
            instance.radioButton3.setText(radioStr3);
            instance.radioButton3.setTextSize(14);
            instance.radioButton3.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton3);


            // SR stops at three buttons, so radioButton4 and radioButton5 keep whatever an earlier
            // call assigned.
            if (!indexPage.equals("SR")) {


                instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton3.getId());
                instance.radioButton4 = new AppCompatRadioButton(mContext);
                instance.radioButton4.setText(radioStr4);
                instance.radioButton4.setTextSize(14);
                instance.radioButton4.setLayoutParams(instance.radioParams);
                instance.radioGroup.addView(instance.radioButton4);


            }


        }


        // 기본 선택 상태 지정
        if (instance.jobKindCd.indexOf("03") == 0 || instance.indexPage.equals("SR")) {

            // A jobKindCd beginning with "03" (indexOf returns 0 only for a prefix) or the SR page
            // always starts on button 1 with state "A".
            if (indexPage.equals("SR")) {

                instance.radioButton1.setChecked(true);
                patientState = "A";

            } else {

                instance.radioButton1.setChecked(true);
                patientState = "A";

            }

        } else {

            if (indexPage.equals("SR")) {

                instance.radioButton1.setChecked(true);
                patientState = "A";

            } else if (indexPage.equals("I") || indexPage.equals("E")) {

                instance.radioButton4.setChecked(true);
                patientState = "C";

            } else if (indexPage.equals("O")) {

                instance.radioButton5.setChecked(true);
                patientState = "C";

            } else if (indexPage.equals("OP")) {

                instance.radioButton1.setChecked(true);
                patientState = "A";

            }
        }

        // The group is attached only after its buttons and default check are set up, using the
        // centered params built at the top.
        instance.radioLayout.addView(instance.radioGroup, instance.radioGroupParams);

    }

    // 조회 날짜 표시
    private void setDate(String date) {
        // The date text view is the single store of the search date; getDate reads it back.
        instance.tvMainDate.setText(date);
    }

    // 슬래시를 제거한 조회 날짜
    public String getDate() {
        // Whatever text is shown, trimmed and with slashes removed, becomes srchDd in the doctor
        // and patient requests.
        return Util.removeSlashStr(instance.tvMainDate.getText().toString().trim());
    }

    // 병동 조회
    public void getWardList() {

        // A null response, a response whose string contains "null" after its first character, or a
        // parse with no rows all fall back to stop, which binds a single empty-code placeholder.
        // error also routes there, so the ward spinner is filled on every path that reaches this
        // callback.
        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {

                if (result == null || result.toString().indexOf("null") > 0) {

                    stop();

                } else {

                    ArrayList<DeptListVO> arrayList = SoapParser.getWardNDeptList(result);

                    if (arrayList.size() == 0) {

                        stop();

                    } else {

                        setSpinnerAdapter(arrayList, ConsentConfig.GET_WARD_LIST);

                    }

                }

            }

            @Override
            public void stop() {
                ArrayList<DeptListVO> arrayList = new ArrayList<>();
                arrayList.add(new DeptListVO("", mContext.getString(R.string.wardListEmpty)));

                setSpinnerAdapter(arrayList, ConsentConfig.GET_WARD_LIST);
            }

            @Override
            public void error() {
                stop();
            }
        };

        HashMap<String, String> mData = new HashMap<>();

        // The ward request carries only the institution code from the build configuration.
        mData.put("instCd", BuildConfig.INST_CD);


        // Without a network the callback is never invoked, so the spinner keeps its old adapter;
        // only the progress is dismissed and an alert shown.
        if (Util.checkNetwork(mContext)) {

            Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_WARD_LIST, mData, callBack);

        } else {

            instance.dismissProgress();

            Util.networkErrorAlert(mActivity);

        }

    }


    // 진료과 조회
    public void getDeptList() {

        // Same flow as the ward request: failure, an empty parse or a "null" response binds a
        // one-entry placeholder with an empty code.
        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {

                if (result == null || result.toString().indexOf("null") > 0) {

                    stop();

                } else {

                    ArrayList<DeptListVO> arrayList = SoapParser.getWardNDeptList(result);

                    if (arrayList.size() == 0) {

                        stop();

                    } else {

                        setSpinnerAdapter(arrayList, ConsentConfig.GET_DEPT_LIST);

                    }

                }

            }

            @Override
            public void stop() {
                ArrayList<DeptListVO> arrayList = new ArrayList<>();
                arrayList.add(new DeptListVO("", mContext.getString(R.string.deptListEmpty)));

                setSpinnerAdapter(arrayList, ConsentConfig.GET_DEPT_LIST);
            }

            @Override
            public void error() {
                stop();
            }
        };

        HashMap<String, String> mData = new HashMap<>();


        // Unlike the ward request, the department list is filtered by the current page type
        // through ordType.
        mData.put("ordType", instance.indexPage);
        mData.put("instCd", BuildConfig.INST_CD);

        if (Util.checkNetwork(mContext)) {

            Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_DEPT_LIST, mData, callBack);


        } else {

            instance.dismissProgress();

            Util.networkErrorAlert(mActivity);

        }

    }

    // 의사 조회
    public void getDoctorList(String ordDeptCd) {

        // Results are always bound to the doctor spinner; its placeholder path still reaches
        // setSpinnerAdapter, which dismisses the progress shown when the department was picked.
        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {

                Log.e(TAG, "getDoctorList result -- > " + result);

                if (result == null || result.toString().indexOf("null") > 0) {

                    stop();

                } else {

                    ArrayList<DoctorListVO> arrayList = SoapParser.getDoctorList(result);

                    if (arrayList.size() == 0) {

                        stop();

                    } else {

                        setSpinnerAdapter(arrayList, ConsentConfig.GET_DOCTOR_LIST);

                    }

                }

            }

            @Override
            public void stop() {
                ArrayList<DoctorListVO> arrayList = new ArrayList<>();
                arrayList.add(new DoctorListVO("", mContext.getString(R.string.doctorListEmpty), "", ""));

                setSpinnerAdapter(arrayList, ConsentConfig.GET_DOCTOR_LIST);
            }

            @Override
            public void error() {
                stop();
            }
        };

        HashMap<String, String> mData = new HashMap<>();


        mData.put("instCd", BuildConfig.INST_CD);
        // The doctor list is tied to the currently displayed search date, so changing the date
        // later does not refresh an already loaded list.
        mData.put("srchDd", getDate());
        mData.put("ordDeptCd", ordDeptCd);

        if (Util.checkNetwork(mContext)) {

            Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_DOCTOR_LIST, mData, callBack);

        } else {

            instance.dismissProgress();

            Util.networkErrorAlert(mActivity);

        }

    }

    // 병동, 진료과, 의사 조회 스피너 어댑터 바인딩
    private void setSpinnerAdapter(ArrayList arrayList, String apiType) {

        // Callbacks may arrive off the main thread, so binding is posted through runOnUiThread. A
        // new DeptSpinnerAdapter is built each time, and the raw list must hold DeptListVO for
        // ward or department types and DoctorListVO for doctors, or the casts below fail.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                deptSpinnerAdapter = new DeptSpinnerAdapter(mActivity, arrayList, apiType);

                if (apiType.equals(ConsentConfig.GET_WARD_LIST)) {

                    // 병동
                    instance.wardSpinner.setAdapter(deptSpinnerAdapter);
                    // The shared item listener is attached on each bind, so ward selections reach
                    // patientSearchMap.
                    instance.wardSpinner.setOnItemSelectedListener(onItemSelectedListener);

                    // Preselects the ward whose code equals the activity's deptCd. If several
                    // match, the last one wins; if none match, the spinner keeps its default first
                    // entry.
                    for (int i = 0; i < arrayList.size(); i++) {

                        DeptListVO deptListVO = (DeptListVO) arrayList.get(i);

                        String _deptCd = deptListVO.getDeptCd();

                        if (instance.deptCd.equals(_deptCd)) {

                            instance.wardSpinner.setSelection(i);

                        }

                    }

                } else if (apiType.equals(ConsentConfig.GET_DEPT_LIST)) {

                    // 진료과
                    instance.deptSpinner.setAdapter(deptSpinnerAdapter);
                    // The department spinner uses the same listener, so choosing an entry can
                    // start a doctor fetch.
                    instance.deptSpinner.setOnItemSelectedListener(onItemSelectedListener);

                    // Uses the same activity deptCd as the ward loop, so the user's own department
                    // is preselected when it appears in this list.
                    for (int i = 0; i < arrayList.size(); i++) {

                        DeptListVO deptListVO = (DeptListVO) arrayList.get(i);

                        String _deptCd = deptListVO.getDeptCd();

                        if (instance.deptCd.equals(_deptCd)) {

                            instance.deptSpinner.setSelection(i);

                        }

                    }

                } else if (apiType.equals(ConsentConfig.GET_DOCTOR_LIST)) {

                    // Only the doctor branch dismisses progress, pairing with the showProgress
                    // called just before getDoctorList.
                    instance.dismissProgress();

                    // 의사
                    instance.doctorSpinner.setAdapter(deptSpinnerAdapter);
                    instance.doctorSpinner.setOnItemSelectedListener(onItemSelectedListener);

                    for (int i = 0; i < arrayList.size(); i++) {

                        DoctorListVO doctorListVO = (DoctorListVO) arrayList.get(i);

                        String _doctorId = doctorListVO.getDoctorId();

                        // Preselects the doctor whose id equals the logged-in user's id.
                        if (instance.userId.equals(_doctorId)) {

                            instance.doctorSpinner.setSelection(i);

                        }

                    }

                }

            }
        });

    }

    // 환자리스트 조회
    public void getInitPatientList() {


        // Both error and success hand the response (null on error) to SoapParser and bind the
        // result, so the progress shown below is dismissed in setPatientListAdapter; stop does
        // nothing.
        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {

                ArrayList<PatientListVO> arrayList = SoapParser.getPatientList(result);

                setPatientListAdapter(arrayList);

            }

            @Override
            public void stop() {

            }

            @Override
            public void error() {
                result(null);
            }
        };


        String srchDd = getDate();
        // The initial load ignores the spinners and takes department, doctor and job kind from the
        // stored "userInfo" preferences.
        String ordDeptCd = Util.getStringPreference(mContext, "userInfo", "deptCd");
        String doctorId = Util.getStringPreference(mContext, "userInfo", "userId");
        String pid = "";
        // Copies the state current at call time, normally the default chosen by setRadioGroupDraw.
        String patientState = this.patientState;
        String instCd = BuildConfig.INST_CD;
        String wardCd = "";
        String userId = Util.getStringPreference(mContext, "userInfo", "userId");
        // The initial load never restricts to the user's own patients, whatever the checkbox
        // shows.
        String myPatient = "N";
        String jobKindCd = Util.getStringPreference(mContext, "userInfo", "jobKindCd");
        String drKind = Util.getStringPreference(mContext, "userInfo", "drKind");
        String selectFlag = instance.indexPage;
        String srchYn = "";
        // The search flag is "Y" only on the SR page.
        if (instance.indexPage.equals("SR")) {

            srchYn = "Y";

        } else {

            srchYn = "N";

        }

        if (jobKindCd.indexOf("03") == 0) {

        } else {

            if (selectFlag.equals("I")) {

                wardCd = Util.getStringPreference(mContext, "userInfo", "deptCd");

            }

        }


        HashMap<String, String> mData = new HashMap<>();
        mData.put("srchDd", srchDd);
        mData.put("ordDeptCd", ordDeptCd);
        mData.put("doctorId", doctorId);
        mData.put("pid", pid);
        mData.put("patientState", patientState);
        mData.put("instCd", instCd);
        mData.put("wardCd", wardCd);
        mData.put("userId", userId);
        mData.put("myPatient", myPatient);
        mData.put("jobKindCd", jobKindCd);
        mData.put("drKind", drKind);
        mData.put("selectFlag", selectFlag);
        // The key is "srchYN" while the local variable is srchYn; the server sees the key.
        mData.put("srchYN", srchYn);

        if (Util.checkNetwork(mContext)) {
            // Progress starts only when a request is actually sent; setPatientListAdapter
            // dismisses it.
            instance.showProgress();

            Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_PATIENT_LIST, mData, callBack);

        } else {

            instance.dismissProgress();

            Util.networkErrorAlert(mActivity);

        }

    }

    // 환자 리스트 조회
    private void getPatientList() {

        boolean state = false;
        String message = "";

        String wardCd = "";
        String deptCd = "";
        String myPatient = "";

        if (patientSearchMap.get("wardCd") == null) {

            wardCd = "";

        } else {

            wardCd = patientSearchMap.get("wardCd");

        }

        if (patientSearchMap.get("ordDeptCd") == null) {

            deptCd = "";

        } else {

            deptCd = patientSearchMap.get("ordDeptCd");

        }

        // The "my patients" checkbox is read on each search, unlike the initial load, which always
        // sends "N".
        if (instance.chkMyPatient.isChecked()) {

            myPatient = "Y";

        } else {

            myPatient = "N";

        }

        if (instance.indexPage.equals("I")) {

            if (wardCd.equals("") && deptCd.equals("") && instance.etPatientId.getText().toString().trim().equals("")) {

                state = true;
                message = mContext.getString(R.string.inPateintSearchEmptyData);

            }

        } else if (instance.indexPage.equals("O")) {

            if (deptCd.equals("") && instance.etPatientId.getText().toString().trim().equals("")) {

                state = true;
                message = mContext.getString(R.string.patientsearchEmptyData);

            }

        } else if (instance.indexPage.equals("SR")) {

            String pidStr = instance.etPatientId.getText().toString();

            if (pidStr.equals("")) {
                state = true;
                message = mContext.getString(R.string.emptyPatientId);

            }

        }

        // A failed check shows a single-button dialog with the page-specific message and sends
        // nothing.
        if (state) {

            instance.showSingButtonDialog(message);

        } else {

            instance.showProgress();

            // Same handling as the initial load: errors pass null to the parser, and any parsed
            // result, even an empty one, is bound.
            CallBack callBack = new CallBack() {
                @Override
                public void result(SoapObject result) {

                    Log.e(TAG, "getPatientList result -- > " + result);


                    ArrayList<PatientListVO> arrayList = SoapParser.getPatientList(result);
                    setPatientListAdapter(arrayList);


                }

                @Override
                public void stop() {

                }

                @Override
                public void error() {
                    result(null);
                }
            };

            String srchYN = "";
            if (instance.indexPage.equals("SR")) {

                srchYN = "Y";

            } else {

                srchYN = "N";

            }

            // These keys are overwritten on every search, while the ward, department, doctor and
            // drKind keys keep their last spinner values.
            patientSearchMap.put("srchDd", getDate());
            patientSearchMap.put("pid", instance.etPatientId.getText().toString().trim());
            patientSearchMap.put("patientState", patientState);
            patientSearchMap.put("instCd", BuildConfig.INST_CD);
            // User id and job kind come from the activity's fields here, not from preferences as
            // in the initial load.
            patientSearchMap.put("userId", instance.userId);
            patientSearchMap.put("myPatient", myPatient);
            patientSearchMap.put("jobKindCd", instance.jobKindCd);
            patientSearchMap.put("selectFlag", instance.indexPage);
            patientSearchMap.put("srchYN", srchYN);

            Log.e(TAG, "srchYN -- > " + srchYN);

            // Without a network the progress started above is dismissed and an alert shown instead
            // of sending the request.
            if (Util.checkNetwork(mContext)) {

                Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_PATIENT_LIST, patientSearchMap, callBack);

            } else {

                instance.dismissProgress();

                Util.networkErrorAlert(mActivity);

            }

        }


    }

    // 환자 리스트 어댑터 바인딩
    private void setPatientListAdapter(ArrayList<PatientListVO> arrayList) {
        // Runs on the main thread because parsed results arrive in the HTTP callback. It dismisses
        // progress, clears the center panel's patient details and shows the empty view only for a
        // zero-size list.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                instance.dismissProgress();

                instance.centerMenu.clearPatientInfo();

                if (arrayList.size() == 0) {

                    instance.patientEmpty.setVisibility(View.VISIBLE);

                } else {

                    instance.patientEmpty.setVisibility(View.GONE);

                }

                // The first bind sets a vertical layout manager and a new adapter; later binds
                // keep both and only swap the data.
                if (patientListAdapter == null) {

                    linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                    instance.patientRecyclerView.setLayoutManager(linearLayoutManager);

                    patientListAdapter = new PatientListAdapter(mActivity, mContext, arrayList, instance.indexPage);

                    instance.patientRecyclerView.setAdapter(patientListAdapter);
                } else {

                    // The old list is emptied before the reference is swapped, the adapter's click
                    // flag is reset, and notifyDataSetChanged redraws every row.
                    patientListAdapter.arrayList.clear();
                    patientListAdapter.arrayList = arrayList;
                    patientListAdapter.click = false;
                    patientListAdapter.notifyDataSetChanged();

                }

            }
        });

    }

}
