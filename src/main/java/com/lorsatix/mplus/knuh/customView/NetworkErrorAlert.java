/*
 * Shows a fixed network-error notice on the same custom_alert layout as CustomAlertDialog, always
 * in its single-button form. The message comes from the networkError string, and the only wired
 * button, btnConfirm2, simply dismisses the dialog.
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

public class NetworkErrorAlert extends Dialog {
    private static final String TAG = "NetworkErrorAlert";
    private Context context;

    private Button btnConfirm2;
    private LinearLayout btnLayout;
    private TextView tvAlertMsg;

    /**
     * Set only on btnConfirm2; a click there closes the dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    public NetworkErrorAlert(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_alert);

        init();
    }

    private void init() {
        setLayout();
        setEvent();
    }

    private void setLayout() {
        btnLayout = findViewById(R.id.btnLayout);
        btnConfirm2 = findViewById(R.id.btnConfirm2);
        tvAlertMsg = findViewById(R.id.tvAlertMsg);

        // Outside taps do not close the notice, so the user acknowledges it with the button.
        setCanceledOnTouchOutside(false);

        Drawable confirm2Bg = btnConfirm2.getBackground();
        confirm2Bg.setColorFilter(ContextCompat.getColor(context, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);

        // Hides the two-button row and shows btnConfirm2, the same switch that
        // CustomAlertDialog.setContent makes for its single-button type.
        btnLayout.setVisibility(View.GONE);
        btnConfirm2.setVisibility(View.VISIBLE);

        // The text is fixed at creation, and no method changes it later.
        String message = context.getString(R.string.networkError);
        tvAlertMsg.setText(message);
    }

    private void setEvent() {
        btnConfirm2.setOnClickListener(onClickListener);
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
