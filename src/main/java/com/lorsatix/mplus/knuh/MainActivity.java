package com.lorsatix.mplus.knuh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.knuh.activity.LoginActivity;
import com.lorsatix.mplus.knuh.customView.CustomAlertDialog;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * Startup screen. It checks for root, fetches the session time, requests permissions and then
 * opens LoginActivity.
 */
public class MainActivity extends AppCompatActivity {
    private final static String TAG = "MainActivity";

    private Context mContext;
    private AppCompatActivity mActivity;

    private CustomAlertDialog csAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();
    }

    private void init() {
        mActivity = this;
        mContext = this;

        csAlert = new CustomAlertDialog(mContext);

        // 루팅기기 검사 처리
        if(Util.checkSuperUser(mContext)) {
            // The dialog is shown before its text is set. Its only button closes the whole task,
            // so a rooted device never gets past this screen.
            csAlert.show();
            csAlert.setContent(getString(R.string.rootingDeviceMsg), ConsentConfig.ALERT_BTN_TYPE);
            csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    csAlert.dismiss();
                    finishAffinity();
                }
            });
        }
        else {
            setSessionTime();
        }
    }

    /**
     * 세션타임 가져오기(화면 최초 진입 시)
     */
    private void setSessionTime() {
        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject result) {
                Log.e(TAG, "result --- > " + result);
                Log.e(TAG, "result --- > " + (result != null ? result.getPropertyCount() : 0));

                // The callback may arrive on the worker thread started below. The permission
                // dialog and the activity switch must run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The permission step follows both branches, so an empty or failed lookup
                        // still leads on to login.
                        if(result == null || result.getPropertyCount() == 0) {
                            // A null or empty reply stores "0", so SESSION_TIME is always set
                            // before the permission step.
                            ConsentConfig.SETTING_DATA.put("SESSION_TIME", "0");
                        }
                        else {
                            // 세션타임 설정하기
                            String sessionTime = result.getProperty("responseData").toString().trim();
                            ConsentConfig.SETTING_DATA.put("SESSION_TIME", sessionTime);
                        }

                        // 권한 처리 후 다음 액티비티로 이동 처리
                        permissionCheck();
                    }
                });
            }

            // stop does not move the flow forward; a failed call goes on as a null reply.
            @Override
            public void stop() {

            }

            @Override
            public void error() {
                result(null);
            }
        };

        // 서버로 전달할 데이타 정보 설정
        HashMap<String, String> mData = new HashMap<>();
        // The institution code is the only parameter sent to GetSessionTime.
        mData.put("instCd", BuildConfig.INST_CD);

        Log.e(TAG, "mData -- > " + mData);

        // 네트워크 체크
        if(Util.checkNetwork(mContext)) {
            // 서버 전송 처리
            Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_SESSION_TIME, mData, callBack);
        }
        else {
            // With no network the session time is never requested, and confirming closes the task.
            csAlert.show();
            csAlert.setContent(getString(R.string.networkError), ConsentConfig.ALERT_BTN_TYPE);
            csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    csAlert.dismiss();
                    finishAffinity();
                }
            });
        }
    }


    /**
     * Granting all four permissions continues to login. Denying any of them closes the task.
     */
    private void permissionCheck() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                nextActivity();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                finishAffinity();
            }
        };

        TedPermission.with(mContext)
                .setPermissionListener(permissionListener)
                .setRationaleMessage(getString(R.string.permissionCheck))
                .setDeniedMessage(getString(R.string.permissionDenied))
                .setPermissions( android.Manifest.permission.READ_EXTERNAL_STORAGE
                               , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                               , android.Manifest.permission.ACCESS_FINE_LOCATION
                               , android.Manifest.permission.READ_PHONE_STATE)
                .check();
    }

    private void nextActivity() {
        // The screen stays for 2000 ms. finish() removes it, so Back from login cannot return
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    /**
     * Back is ignored so the startup sequence cannot be cut short.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
    }
}
