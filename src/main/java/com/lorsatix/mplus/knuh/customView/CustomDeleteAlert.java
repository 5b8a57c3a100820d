/*
 * Asks for a reason before a delete and sends it to the server. The first three radio buttons use
 * their own label as the reason, and the fourth enables tempEditText for typed text. On confirm,
 * deleteProcess puts the reason and actKind "CP" into the map given to the constructor and passes
 * it to Util.callHttp with the caller's CallBack. Only the (Context, HashMap, CallBack)
 * constructor stores the context, map and callback that init and deleteProcess use, and that
 * context has to be a ConsentActivity because deleteProcess casts it.
 */
package com.lorsatix.mplus.knuh.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.HashMap;

public class CustomDeleteAlert extends Dialog {
    private static final String TAG = "CustomDeleteAlert";
    private Context mContext;

    private RadioButton tempRadio1, tempRadio2, tempRadio3, tempRadio4;
    private Button btnConfirm, btnCancel;
    private EditText tempEditText;

    /**
     * The caller's request map. deleteProcess adds keys to this same instance, so the caller's map
     * changes too.
     */
    private HashMap<String, String> mData;
    private CallBack callBack;

    private String userId = "";

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (btnCancel == view) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard that the free-text field may have opened before the
                // dialog goes away.
                imm.hideSoftInputFromWindow(tempEditText.getWindowToken(), 0);
                dismiss();
            } else if (btnConfirm == view) {
                // Confirm does not dismiss the dialog here, so it stays open while the request
                // runs.
                deleteProcess();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Only a newly checked button acts; the uncheck event of the previous button is
            // ignored. The text field is editable only while the fourth option is selected.
            if (compoundButton == tempRadio1 && isChecked) {
                tempEditText.setEnabled(false);
            } else if (compoundButton == tempRadio2 && isChecked) {
                tempEditText.setEnabled(false);
            } else if (compoundButton == tempRadio3 && isChecked) {
                tempEditText.setEnabled(false);
            } else if (compoundButton == tempRadio4 && isChecked) {
                tempEditText.setEnabled(true);
            }
        }
    };

    public CustomDeleteAlert(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDeleteAlert(Context context, HashMap<String, String> data, CallBack callback) {
        super(context);
        mContext = context;
        mData = data;
        callBack = callback;
    }

    protected CustomDeleteAlert(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_delete_alert);

        init();
    }

    private void init() {
        userId = Util.getStringPreference(mContext, "userInfo", "userId");
        setLayout();
        setEvent();
    }

    private void setLayout() {
        tempRadio1 = findViewById(R.id.tempRadio1);
        tempRadio2 = findViewById(R.id.tempRadio2);
        tempRadio3 = findViewById(R.id.tempRadio3);
        tempRadio4 = findViewById(R.id.tempRadio4);
        tempEditText = findViewById(R.id.tempEditText);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);

        // setEvent runs after this, so checking the first option does not reach the listener. The
        // field is therefore disabled by hand to match that state.
        tempRadio1.setChecked(true);
        tempEditText.setEnabled(false);

        Drawable confirmBg = btnConfirm.getBackground();
        Drawable cancelBg = btnCancel.getBackground();
        confirmBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);
        cancelBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertCancelColor), PorterDuff.Mode.SRC_ATOP);
    }

    private void setEvent() {
        btnCancel.setOnClickListener(onClickListener);
        btnConfirm.setOnClickListener(onClickListener);
        tempRadio1.setOnCheckedChangeListener(onCheckedChangeListener);
        tempRadio2.setOnCheckedChangeListener(onCheckedChangeListener);
        tempRadio3.setOnCheckedChangeListener(onCheckedChangeListener);
        tempRadio4.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void deleteProcess() {
        String reason = "";

        // Buttons are tested in order and the first checked one wins. For the fourth option, the
        // typed text is used instead of the label.
        if (tempRadio1.isChecked() == true) {
            reason = tempRadio1.getText().toString().trim();
        } else if (tempRadio2.isChecked() == true) {
            reason = tempRadio2.getText().toString().trim();
        } else if (tempRadio3.isChecked() == true) {
            reason = tempRadio3.getText().toString().trim();
        } else if (tempRadio4.isChecked() == true) {
            reason = tempEditText.getText().toString().trim();
        }

        // A blank reason trims to "" and shows an OK dialog instead of sending. For example,
        // choosing the fourth option and typing only spaces ends up here.
        if (reason.equals("")) {
            Util.getOKDialog(mContext, mContext.getString(R.string.alrim), mContext.getString(R.string.deleteReasonStr), null).show();
        } else {
            ((ConsentActivity) mContext).showProgress();

            // The progress indicator is shown just before this. The reason is stored under
            // reasonForUseN and actKind is fixed to "CP" before the map is posted to
            // ConsentConfig.SAVE_DELETE.
            mData.put("reasonForUseN", reason);
            mData.put("actKind", "CP");
            Log.e(TAG, "mData -- > " + mData);
            Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.SAVE_DELETE, mData, callBack);
        }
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
