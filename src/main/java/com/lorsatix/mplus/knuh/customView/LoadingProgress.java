package com.lorsatix.mplus.knuh.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator shown as a dialog while a request runs; show() / dismiss() /
 * isShowing() come from Dialog.
 */
public class LoadingProgress extends Dialog {
    private static final String TAG = "LoadingProgress";

    public LoadingProgress(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(getContext()));

        // A touch beside the spinner does not close it; Back still does.
        setCanceledOnTouchOutside(false);
    }
}
