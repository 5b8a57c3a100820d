/*
 * Shows a tinted alert on the custom_alert layout and exposes its widgets as public fields so
 * callers can attach their own click listeners. The views are looked up in onCreate, which Dialog
 * runs on the first show(), so a caller has to call show() before setContent or before touching
 * btnConfirm, btnConfirm2, btnCancel or tvAlertMsg. setContent then switches between the
 * single-button and two-button layouts and sets the text.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.util.ConsentConfig;

public class CustomAlertDialog extends Dialog {
    private static final String TAG = "CustomAlertDialog";
    private Context mContext;

    public Button btnConfirm, btnConfirm2, btnCancel;
    public LinearLayout btnLayout;
    public TextView tvAlertMsg;
    public String message = "";

    public CustomAlertDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the default window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_alert);

        init();
    }

    private void init() {
        setLayout();
    }

    private void setLayout() {
        btnLayout = findViewById(R.id.btnLayout);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm2 = findViewById(R.id.btnConfirm2);
        btnCancel = findViewById(R.id.btnCancel);
        tvAlertMsg = findViewById(R.id.tvAlertMsg);

        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);

        Drawable confirmBg = btnConfirm.getBackground();
        Drawable confirm2Bg = btnConfirm2.getBackground();
        Drawable cancelBg = btnCancel.getBackground();
        // SRC_ATOP tints the existing button backgrounds with the confirm and cancel colours while
        // keeping their shape and alpha.
        confirmBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);
        confirm2Bg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);
        cancelBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertCancelColor), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * btnType must be non-null because equals is called on it. A value equal to
     * ConsentConfig.ALERT_BTN_TYPE hides btnLayout and shows only btnConfirm2; any other value
     * shows btnLayout and hides btnConfirm2.
     */
    public void setContent(String message, String btnType) {
        if (btnType.equals(ConsentConfig.ALERT_BTN_TYPE)) {
            btnLayout.setVisibility(View.GONE);
            btnConfirm2.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
            btnConfirm2.setVisibility(View.GONE);
        }
        tvAlertMsg.setText(message);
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
