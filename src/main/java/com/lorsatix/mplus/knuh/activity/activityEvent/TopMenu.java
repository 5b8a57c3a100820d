/*
 * Handles the two top-bar buttons. The settings listener opens a new CustomSettingAlertDialog on
 * each tap. The logout listener asks for confirmation, then clears the user's session and returns
 * to LoginActivity. The logout prompt is a single CustomAlertDialog built in the constructor and
 * reused for each tap.
 */
package com.lorsatix.mplus.knuh.activity.activityEvent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.LoginActivity;
import com.lorsatix.mplus.knuh.consent.sign.SignWrapper;
import com.lorsatix.mplus.knuh.customView.CustomAlertDialog;
import com.lorsatix.mplus.knuh.customView.CustomSettingAlertDialog;
import com.lorsatix.mplus.knuh.util.Util;

//상단 메뉴를 누를 때 이벤트
public class TopMenu {

    private static final String TAG = "TopMenu";

    private Context mContext;
    private AppCompatActivity mActivity;

    private CustomAlertDialog csAlert;

    public TopMenu(Context context, AppCompatActivity activity) {
        this.mContext = context;
        this.mActivity = activity;

        csAlert = new CustomAlertDialog(mContext);
    }

    //톱니바퀴 설정 눌렀을 때
    public View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomSettingAlertDialog customSettingAlertDialog = new CustomSettingAlertDialog(mContext);
            customSettingAlertDialog.show();
        }
    };

    //로그아웃 눌렀을 때
    public View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e(TAG, "logoutClickListener");
            csAlert.show();
            csAlert.setContent(mContext.getString(R.string.logoutMsg), "");

            // The confirm and cancel handlers are attached again on every logout tap.
            // setOnClickListener replaces the previous handler, so they do not pile up.
            csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    csAlert.dismiss();

                    // On confirm, SignWrapper's data is cleared with deleteAll and the userInfo
                    // and sessionTime preferences are cleared. Only then is LoginActivity started
                    // and this activity finished, so Back cannot return to the signed-in page.
                    SignWrapper.getInstance().deleteAll();

                    Util.clearPreference(mContext,"userInfo");
                    Util.clearPreference(mContext, "sessionTime");

                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            });
            csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    csAlert.dismiss();
                }
            });
        }
    };

}
