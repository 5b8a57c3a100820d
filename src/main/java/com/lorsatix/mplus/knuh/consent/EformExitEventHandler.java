/*
 * Receives the form viewer's exit event and only logs whether the viewer closed normally or after
 * an error. Any other result code does nothing, and no state is changed.
 */
package com.lorsatix.mplus.knuh.consent;

import android.util.Log;

import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.IEventHandler;

/**
 * EForm Exit 이벤트 핸들러
 */
public class EformExitEventHandler implements IEventHandler<ExitEventArgs> {

    private static final String TAG = "EformExitEventHandler";

    @Override
    public void eventReceived(Object sender, ExitEventArgs e) {

        // 닫기 버튼 눌렀을 때
        switch (e.getResultCode()) {
            case EXIT:
                Log.e(TAG, "EXIT");
                break;
            case ERROR_EXIT: // 에러 발생
                Log.e(TAG,"ERROR_EXIT");
                break;
        }
    }
}
