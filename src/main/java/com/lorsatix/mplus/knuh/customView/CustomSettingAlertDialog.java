/*
 * Lets the user choose a default page, stored in the userInfo preference indexPage as one of the
 * codes I, O, E, OP or SR. init reads the stored code, checks the matching radio button and seeds
 * status with it; after that, the radio listener keeps status in step with the selection. Confirm
 * opens a confirmation in the host ConsentActivity's csAlert. Only when that is confirmed are
 * userId, status and instCd sent to UPDATE_USER_SETUP, and a nonzero server reply writes status
 * back to indexPage. The host context must be a ConsentActivity, and only the single-argument
 * constructor stores it.
 */
package com.lorsatix.mplus.knuh.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class CustomSettingAlertDialog extends Dialog {
    private static final String TAG = "CustomSettingAlertDialog";
    private Context mContext;

    private Button btnConfirm, btnCancel;
    private RadioButton inPatientRid, outPatientRid, erPatientRid, opPatientRid, searchRid;

    private String userId = "";
    private String indexPage = "";
    /**
     * Code of the selected page, shared by setSetting, the radio listener and settingSubmit. It is
     * the value that gets sent and saved.
     */
    private String status = "";

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (btnConfirm == v) {
                settingSubmit();
            } else if (btnCancel == v) {
                dismiss();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each radio button maps to one page code. Uncheck events are ignored, so status
            // follows the newly selected button.
            if (inPatientRid == buttonView && isChecked) {
                status = "I";
            } else if (outPatientRid == buttonView && isChecked) {
                status = "O";
            } else if (erPatientRid == buttonView && isChecked) {
                status = "E";
            } else if (opPatientRid == buttonView && isChecked) {
                status = "OP";
            } else if (searchRid == buttonView && isChecked) {
                status = "SR";
            }
        }
    };

    public CustomSettingAlertDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CustomSettingAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomSettingAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_setting_alert);

        init();
    }

    private void init() {
        userId = Util.getStringPreference(mContext, "userInfo", "userId");
        indexPage = Util.getStringPreference(mContext, "userInfo", "indexPage");
        setLayout();
        // setSetting runs before setEvent, so its setChecked calls do not go through the listener.
        // That is why it sets status itself.
        setSetting();
        setEvent();
    }

    private void setLayout() {
        inPatientRid = findViewById(R.id.inPatientRid);
        outPatientRid = findViewById(R.id.outPatientRid);
        erPatientRid = findViewById(R.id.erPatientRid);
        opPatientRid = findViewById(R.id.opPatientRid);
        searchRid = findViewById(R.id.searchRid);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);

        setCanceledOnTouchOutside(false);

        Drawable confirmBg = btnConfirm.getBackground();
        Drawable cancelBg = btnCancel.getBackground();
        confirmBg.setColorFilter(ContextCompat.getColor(mContext, R.color.commonColor), PorterDuff.Mode.SRC_ATOP);
        cancelBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertCancelColor), PorterDuff.Mode.SRC_ATOP);
    }

    private void setSetting() {
        // An unknown stored code, e.g. "X", checks no radio button and stays in status unchanged.
        // settingSubmit would then label it with the search text.
        status = indexPage;
        if (indexPage.equals("I")) {
            inPatientRid.setChecked(true);
        } else if (indexPage.equals("O")) {
            outPatientRid.setChecked(true);
        } else if (indexPage.equals("E")) {
            erPatientRid.setChecked(true);
        } else if (indexPage.equals("OP")) {
            opPatientRid.setChecked(true);
        } else if (indexPage.equals("SR")) {
            searchRid.setChecked(true);
        }
    }

    private void setEvent() {
        btnConfirm.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);

        inPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        outPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        erPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        opPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        searchRid.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * The progress indicator is shown before the user confirms. Both the cancel handler and the
     * server reply dismiss it again.
     */
    private void settingSubmit() {
        ((ConsentActivity) mContext).showProgress();

        CallBack callBack = new CallBack() {
            @Override
            public void result(SoapObject response) {
                // Any of these counts as failure and shows the error dialog through stop(): a null
                // response, a reply whose text contains "null" after its first character, or a
                // reply with no properties.
                if (response == null || response.toString()
                        .indexOf("null") > 0 || response.getPropertyCount() == 0) {
                    stop();
                } else {
                    // responseData is read as an integer. 0 means the update failed; any other
                    // value saves status as the new indexPage, e.g. a reply of "1" stores "OP"
                    // when surgery was picked.
                    String rts = response.getProperty("responseData").toString().trim();
                    int res = Integer.parseInt(rts);

                    //기록 실패
                    if (res == 0) {
                        stop();
                    } else {//기록 성공
                        Util.setStringPreference(mContext, "userInfo", "indexPage", status);
                    }
                }

                ((ConsentActivity) mContext).dismissProgress();
                // After success or failure, the progress indicator and this dialog are both closed
                // once the reply is handled.
                CustomSettingAlertDialog.this.dismiss();
            }

            @Override
            public void error() {
                // Transport errors take the same path as an empty response, so the error dialog
                // appears and the progress indicator and this dialog close.
                result(null);
            }

            // Posts to the UI thread so the error dialog is shown there, whichever thread calls
            // stop.
            @Override
            public void stop() {
                ((ConsentActivity) mContext).runOnUiThread(() -> ((ConsentActivity) mContext).showSingButtonDialog(mContext.getString(R.string.settingError)));
            }
        };

        String message = mContext.getString(R.string.settingAlertMsg);
        String str;

        // The label for the chosen code fills settingAlertMsg through String.format. Any code
        // other than I, O, E or OP gets the search label.
        if (status.equals("I")) {
            str = mContext.getString(R.string.admission);
        } else if (status.equals("O")) {
            str = mContext.getString(R.string.outPatient);
        } else if (status.equals("E")) {
            str = mContext.getString(R.string.emergency);
        } else if (status.equals("OP")) {
            str = mContext.getString(R.string.surgery);
        } else {
            str = mContext.getString(R.string.search);
        }

        // csAlert is shown before setContent because its views are looked up in its onCreate on
        // the first show. The click listeners set next replace any that earlier calls left on its
        // shared buttons.
        message = String.format(message, str);

        ((ConsentActivity) mContext).csAlert.show();
        ((ConsentActivity) mContext).csAlert.setContent(message, "");
        ((ConsentActivity) mContext).csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh request map is built for each tap. csAlert closes right away, while the
                // progress indicator stays up until the callback dismisses it.
                HashMap<String, String> mData = new HashMap<String, String>();
                mData.put("userId", userId);
                mData.put("status", status);
                mData.put("instCd", BuildConfig.INST_CD);

                Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.UPDATE_USER_SETUP, mData, callBack);

                ((ConsentActivity) mContext).csAlert.dismiss();
            }
        });

        ((ConsentActivity) mContext).csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
            // Cancelling the confirmation sends nothing and leaves indexPage unchanged. It closes
            // csAlert, the progress indicator and this dialog.
            @Override
            public void onClick(View view) {
                ((ConsentActivity) mContext).csAlert.dismiss();
                ((ConsentActivity) mContext).dismissProgress();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
