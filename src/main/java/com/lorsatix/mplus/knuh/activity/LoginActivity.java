/*
 * Collects an ID and password, checks them either as a local certificate password or as an account
 * password, and sends a SOAP login request to the hospital host. A button click or the keyboard's
 * done action runs loginEvent, which validates the input; loginSubmit then posts the request, and
 * its callback parses the departments returned. With one department the user details go to the
 * "userInfo" preferences and ConsentActivity opens. With several, DepartmentList opens, and this
 * screen closes when it returns RESULT_OK. The loading dialog is shown at the start of loginEvent,
 * and each branch of loginEvent and of the callback dismisses it.
 */
package com.lorsatix.mplus.knuh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.consent.sign.SignWrapper;
import com.lorsatix.mplus.knuh.customView.CustomAlertDialog;
import com.lorsatix.mplus.knuh.customView.LoadingProgress;
import com.lorsatix.mplus.knuh.customView.NetworkErrorAlert;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.SoapParser;
import com.lorsatix.mplus.knuh.model.UserLoginDeptList;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 로그인 Activity
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private AppCompatActivity mActivity;
    private Context mContext;

    private LoadingProgress loadingProgress;
    private NetworkErrorAlert ntError;
    private CustomAlertDialog csAlert;
    private SignWrapper signWrapper;

    private ImageView ivLogo;
    private EditText etId, etPasswd;
    private CheckBox certCheck;
    private Button btnLogin;

    /**
     * Hold the last submitted ID and password; loginEvent overwrites both on each attempt,
     * upper-casing the ID and trimming both.
     */
    private String userId = "";
    private String userPw = "";

    /**
     * Time in milliseconds of the last back press that showed the exit toast; zero means there has
     * been none yet.
     */
    private long backKeyPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        init();
    }

    private void init() {
        mActivity = this;
        mContext = this;

        loadingProgress = new LoadingProgress(mContext);
        ntError = new NetworkErrorAlert(mContext);
        csAlert = new CustomAlertDialog(mContext);

        setLayout();
        setEvent();
    }

    private void setLayout() {
        ivLogo = findViewById(R.id.ivLogo);
        etId = findViewById(R.id.etId);
        etPasswd = findViewById(R.id.etPasswd);
        certCheck = findViewById(R.id.certCheck);
        btnLogin = findViewById(R.id.btnLogin);

        // Picks one of two logos from the build's institution code: "032" gets the first logo and
        // any other code gets the second.
        int logo = BuildConfig.INST_CD.equals("032") ? R.drawable.chilgok_logo : R.drawable.knuh_logo;
        ivLogo.setImageResource(logo);

        // Checked by default. This runs before setEvent registers the listener, so the password is
        // not cleared and the hint is not swapped here.
        certCheck.setChecked(true);

        etId.setText("EMR");
        etPasswd.setText("PASSWORD_PLACEHOLDER");

    }


    private void setEvent() {
        btnLogin.setOnClickListener(onClickListener);
        etPasswd.setOnEditorActionListener(onEditorActionListener);
        certCheck.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Only btnLogin uses this listener. Without a network it shows the network error dialog
     * instead of starting a login.
     */
    private View.OnClickListener onClickListener = v -> {
        if (btnLogin == v) {
            if (Util.checkNetwork(mContext)) {
                loginEvent();
            } else {
                ntError.show();
            }
        }
    };

    /**
     * Pressing done on the password field starts the same login as the button. Returning false
     * leaves the event unconsumed, so the keyboard's default done handling still runs.
     */
    private TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE && v == etPasswd) {
            if (Util.checkNetwork(mContext)) {
                loginEvent();
            } else {
                ntError.show();
                loadingProgress.dismiss();
            }
        }
        return false;
    };

    /**
     * Switching between certificate and account login clears the typed password, so a password
     * typed for one mode is not submitted under the other, and it sets the matching hint.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
        if (buttonView == certCheck) {
            etPasswd.setText("");
            if (certCheck.isChecked()) {
                etPasswd.setHint(getString(R.string.certPwdHint));
            } else {
                etPasswd.setHint(getString(R.string.pwdHint));
            }
        }
    };

    private void loginEvent() {
        // The loading dialog is shown before validation, so each early exit below must dismiss it;
        // alertView does so for the empty-field cases.
        loadingProgress.show();
        userId = etId.getText().toString().toUpperCase().trim();
        userPw = etPasswd.getText().toString().trim();

        String alertMsg = "";

        // An empty ID is checked first. With an ID but no password, the message depends on the
        // mode, so certificate mode shows the empty certificate password text.
        if (userId.equals("")) {
            alertView(getString(R.string.emptyId));
        } else if (userPw.equals("")) {
            if (certCheck.isChecked()) {
                alertMsg = getString(R.string.emptyCertPw);
            } else {
                alertMsg = getString(R.string.emptyPw);
            }
            alertView(alertMsg);

        } else {
            String certStrFlag;
            String encryptPw = "";
            // In certificate mode the password unlocks a local certificate through SignWrapper and
            // is not sent: pwd stays empty and certSucc is "true". In account mode pwd carries the
            // SHA-256 hash of the password and certSucc is "false".
            if (certCheck.isChecked()) {
                certStrFlag = "true";
                signWrapper = SignWrapper.getInstance();
                boolean certFlag = signWrapper.certificate(mContext, userId, userPw);
                Log.e(TAG, "certFlag -- > " + certFlag);

                // A failed certificate check clears the password, refocuses the field, hides the
                // loading dialog and shows the failure alert without contacting the server.
                if (!certFlag) {
                    btnLogin.setEnabled(true);
                    etPasswd.setText("");
                    etPasswd.requestFocus();
                    loadingProgress.dismiss();
                    alertView(getString(R.string.certAuthFail));
                    return;
                } else {
                    // 인증서 비밀번호 저장
                    Util.setStringPreference(mContext, "userInfo", "certPw", Util.sha256Encrypt(userPw));
                }

            } else {
                certStrFlag = "false";
                encryptPw = Util.sha256Encrypt(userPw);
            }

            // Login Request Parameter
            HashMap<String, String> mData = new HashMap<>();
            mData.put("userid", userId);
            mData.put("pwd", encryptPw);
            mData.put("dutinstcd", BuildConfig.INST_CD);
            mData.put("certSucc", certStrFlag);

            // 로그인
            loginSubmit(mData);

        }
    }

    private void loginSubmit(HashMap<String, String> mData) {
        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {
                // 결과 파싱
                Log.e(TAG, "result -- > " + result);

                // A missing result, or one whose text contains "null" after its first character,
                // is treated as a network failure. error() also lands here, because it passes
                // null.
                if (result == null || result.toString().indexOf("null") > 0) {
                    stop();
                    runOnUiThread(() -> ntError.show());

                } else {
                    ArrayList<UserLoginDeptList> arrayList = SoapParser.userLoginDeptList(result);
                    // An empty department list is reported as a login failure.
                    if (arrayList.size() == 0) {
                        stop();
                        runOnUiThread(() -> alertView(getString(R.string.loginFail)));

                    } else {
                        stop();

                        // Stores the login moment as twelve digits (year, month, day, hour and
                        // minute) under "sessionTime".
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
                        Date nowDate = new Date();

                        String nowDateStr = dateFormat.format(nowDate);

                        // 세션 시간 저장
                        Util.setStringPreference(mContext, "sessionTime", "sessionTime", nowDateStr);

                        nextActivity(arrayList);

                    }
                }
            }

            @Override
            public void stop() {
                // The dismissal is posted to the UI thread, so stop() works from whichever thread
                // the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgress.dismiss();
                    }
                });
            }

            @Override
            public void error() {
                result(null);
            }
        };

        // The network is checked again just before the request. If it is gone, the dialog is
        // dismissed and a network alert is shown.
        if (Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.DO_LOGIN, mData, callBack);

        } else {
            loadingProgress.dismiss();
            Util.networkErrorAlert(mActivity);
        }
    }

    private void nextActivity(ArrayList<UserLoginDeptList> arrayList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is never empty here, because result() stops on an empty list, so get(0)
                // below has an element. Several departments open the picker with the list as a
                // serializable extra, and onActivityResult then closes this screen on RESULT_OK.
                if (arrayList.size() > 1) {
                    Intent intent = new Intent(mContext, DepartmentList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("departmentList", arrayList);
                    startActivityForResult(intent, 0);
                } else {

                    String deptCd = arrayList.get(0).getDutplceCd();
                    String deptNm = arrayList.get(0).getDeptHngNm();
                    String jobKindCd = arrayList.get(0).getJobKindCd();
                    String jobKindNm = arrayList.get(0).getJobKindNm();
                    String userId = arrayList.get(0).getUserId();
                    String userName = arrayList.get(0).getUserName();
                    String indexPage = arrayList.get(0).getIndexPage();
                    String drKind = arrayList.get(0).getDrKind();

                    // The first department's details are kept in the "userInfo" preferences and
                    // also passed as extras. finish() then removes the login screen from the back
                    // stack.
                    Util.setStringPreference(mActivity, "userInfo", "deptCd", deptCd);
                    Util.setStringPreference(mActivity, "userInfo", "deptNm", deptNm);
                    Util.setStringPreference(mActivity, "userInfo", "jobKindCd", jobKindCd);
                    Util.setStringPreference(mActivity, "userInfo", "jobKindNm", jobKindNm);
                    Util.setStringPreference(mActivity, "userInfo", "userId", userId);
                    Util.setStringPreference(mActivity, "userInfo", "userName", userName);
                    Util.setStringPreference(mActivity, "userInfo", "indexPage", indexPage);
                    Util.setStringPreference(mActivity, "userInfo", "drKind", drKind);

                    Intent intent = new Intent(mActivity, ConsentActivity.class);
                    intent.putExtra("deptCd", deptCd);
                    intent.putExtra("deptNm", deptNm);
                    intent.putExtra("jobKindCd", jobKindCd);
                    intent.putExtra("jobKindNm", jobKindNm);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userName", userName);
                    intent.putExtra("indexPage", indexPage);
                    intent.putExtra("drKind", drKind);

                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Hides the loading dialog, then shows the alert with msg. Its confirm button returns focus to
     * the password field before closing.
     */
    private void alertView(String msg) {
        loadingProgress.dismiss();
        csAlert.show();
        csAlert.setContent(msg, ConsentConfig.ALERT_BTN_TYPE);
        csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPasswd.requestFocus();
                csAlert.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the department picker closes this screen; any other result keeps the
        // login form open.
        if (RESULT_OK == resultCode) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back must be pressed twice within 2000 ms to exit. For example, a press at 10000 ms
        // records the time and shows a toast. A press at 11500 ms is not past 12000, so
        // finishAffinity closes this task's activities. A press at 12500 ms would instead start a
        // new window.
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            Toast.makeText(mContext, getString(R.string.doublePressed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            finishAffinity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
