/*
 * Drives the centre panel of ConsentActivity: it fetches a patient's basic details and that
 * patient's consent-form list through SOAP calls, then writes the results into the activity's text
 * views and recycler view. Each request shows the activity's progress indicator first and
 * dismisses it after the UI update, on an error callback, or when no network is found. Parsed
 * results are posted to the UI thread before the views are updated. patientInfoVO and the
 * activity's consentCenterAdaper are shared state, and clearPatientInfo resets both so the next
 * load starts fresh.
 */
package com.lorsatix.mplus.knuh.activity.activityEvent;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.adapter.ConsentHistoryAdapter;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.SoapParser;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.model.PatientInfoVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class CenterMenu {
    private static final String TAG = "CenterMenu";

    private AppCompatActivity mActivity;
    private Context mContext;
    /**
     * The same object as mContext, cast once so the activity's public views, dialogs and progress
     * calls can be reached directly.
     */
    private ConsentActivity instance;
    /**
     * Holds the last parsed patient; it is null before any lookup, after a failed lookup, or after
     * clearPatientInfo, and setPatientInfo assumes it is non-null.
     */
    public PatientInfoVO patientInfoVO = null;

    // 동의서 목록 Recycler 세팅
    private LinearLayoutManager linearLayoutManager;

    /**
     * The context must be a ConsentActivity, or the cast throws ClassCastException; the activity
     * argument is used to post work to the UI thread and to host the adapter and the network
     * alert.
     */
    public CenterMenu(Context context, AppCompatActivity activity) {
        mActivity = activity;
        mContext = context;
        instance = (ConsentActivity) mContext;
    }

    /**
     * Looks up one patient with the caller's request fields and fills the header views; the
     * progress shown here is dismissed inside the UI runnable below.
     */
    public void getPatientInfo(HashMap<String, String> mData) {
        // 프로그래스 시작
        instance.showProgress();

        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {
                if (BuildConfig.DEBUG) Log.e(TAG, "result -- > " + result);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 환자기본정보 추출
                        patientInfoVO = SoapParser.getPatientInfo(result);
                        // A null parse result is treated as patient not found, so a single-button
                        // dialog is shown instead of touching the views.
                        if(patientInfoVO == null) {
                            // 환자 미존재 알림창
                            instance.showSingButtonDialog(mContext.getString(R.string.failedPatientInfo));
                        }
                        else {
                            // 환자 기본정보 텍스트 세팅
                            setPatientInfo();
                        }
                        // 프로그래스 종료
                        instance.dismissProgress();
                    }
                });
            }


            @Override
            public void stop() { }

            // Failures reuse the result path with a null reply, so the progress is still dismissed
            // on the UI thread, as it is on success.
            @Override
            public void error() {
                result(null);
            }
        };

        // Without a network the request is skipped and no callback will run, so the progress shown
        // above has to be dismissed here.
        if(Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_PATIENT_INFO, mData, callBack);
        }
        else {
            // 프로그래스 종료
            instance.dismissProgress();
            // 네트워크 에러 알림
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * Builds the header line from pid, name, sa and the first six characters of juminNo, joined by
     * spaces; juminNo must be non-null and at least six characters long, or substring throws.
     */
    private void setPatientInfo() {
        String pid = patientInfoVO.getPid();
        String patientName = patientInfoVO.getPatientName();
        String sa = patientInfoVO.getSa();
        String juminNo = patientInfoVO.getJuminNo();
        String inDd = patientInfoVO.getInDd();
        String mainDrName = patientInfoVO.getMainDrName();
        String dxNm = patientInfoVO.getDxNm();
        String alert = patientInfoVO.getGbn();

        // For example, pid "P1", name "N", sa "S" and juminNo "ABCDEFGHIJ" give "P1 N S ABCDEF".
        String patientInfo = pid + " " + patientName + " " + sa + " " + juminNo.substring(0, 6);
        instance.tvPatientInfo.setText(patientInfo);
        instance.tvAdmissionDay.setText(inDd);
        instance.tvChargeDoctor.setText(mainDrName);
        instance.tvDiagnosisName.setText(dxNm);
        instance.tvPatientAlert.setText(alert);
    }

    /**
     * Empties the header texts and drops the cached patient. The adapter's list is cleared and
     * redrawn before the reference is nulled, so the list on screen goes blank and the next
     * setConsentAdapter call builds a fresh adapter.
     */
    public void clearPatientInfo() {
        patientInfoVO = null;
        instance.tvPatientInfo.setText("");
        instance.tvAdmissionDay.setText("");
        instance.tvChargeDoctor.setText("");
        instance.tvDiagnosisName.setText("");
        instance.tvPatientAlert.setText("");
        if(instance.consentCenterAdaper != null) {
            instance.consentCenterAdaper.arrayList.clear();
            instance.consentCenterAdaper.notifyDataSetChanged();
            instance.consentCenterAdaper = null;
            Log.e(TAG, "instance.consentCenterAdaper -- > " + instance.consentCenterAdaper);
        }
    }

    /**
     * Requests the patient's consent forms from startDt up to today, then hands the parsed list to
     * setConsentAdapter, which also dismisses the progress.
     */
    public void getConsentList(String pid, String startDt) {
        // 프로그래스 시작
        instance.showProgress();

        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {
                if (BuildConfig.DEBUG) Log.e(TAG, "getConsentList result -- > " + result);
                // Parsing runs inside the callback itself; setConsentAdapter takes care of posting
                // the view update to the UI thread.
                final ArrayList<ConsentFormListVO> arrayList = SoapParser.getConsentList(result);
                setConsentAdapter(arrayList);
            }

            @Override
            public void stop() { }

            @Override
            public void error() {
                // 프로그래스 종료, 네트워크 에러 알림
                instance.dismissProgress();
                mActivity.runOnUiThread(() -> Util.networkErrorAlert(mActivity));
            }
        };

        // A single string holding three quoted, comma-separated state codes, sent as one request
        // value.
        String consentState = "'TEMP', 'UNFINISHED', 'ELECTR_CMP'";

        HashMap<String, String> mData = new HashMap<>();
        mData.put("patientCode", pid);
        mData.put("startDt", startDt);
        // The end date is Util.nowDate() passed through Util.removeSlashStr, so the requested
        // range always ends today.
        mData.put("endDt", Util.removeSlashStr(Util.nowDate()));
        mData.put("consentState", consentState);
        mData.put("instCd", BuildConfig.INST_CD);

        if(Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.GET_CONSENT_LIST, mData, callBack);
        }
        else {
            // 프로그래스 종료
            instance.dismissProgress();
            // 네트워크 에러 알림
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * Creates the adapter and a vertical, non-reversed layout manager on first use. Later calls
     * reuse the adapter and swap its list, so only clearPatientInfo forces a rebuild.
     */
    private void setConsentAdapter(final ArrayList<ConsentFormListVO> arrayList) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 동의서 목록 어댑터 세팅
                if(instance.consentCenterAdaper == null) {
                    instance.consentCenterAdaper = new ConsentHistoryAdapter(mActivity, mContext, arrayList, "centerTemp");
                    linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                    instance.tempRecyclerView.setLayoutManager(linearLayoutManager);
                    instance.tempRecyclerView.setAdapter(instance.consentCenterAdaper);
                }
                else {
                    // The old list is emptied before the field is pointed at the new one, and then
                    // the whole list is redrawn.
                    instance.consentCenterAdaper.arrayList.clear();
                    instance.consentCenterAdaper.arrayList = arrayList;
                    instance.consentCenterAdaper.notifyDataSetChanged();
                }
                // 프로그래스 종료
                instance.dismissProgress();
            }
        });
    }



}
