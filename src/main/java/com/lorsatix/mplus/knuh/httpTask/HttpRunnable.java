/*
 * Runs one SOAP request by starting an HttpSoapConnection and blocking on get() until it finishes.
 * It then hands the outcome to the CallBack: result(...) on completion, even when the value is
 * null, and error() when the task threw or the wait was interrupted.
 */
package com.lorsatix.mplus.knuh.httpTask;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.ksoap2.serialization.SoapObject;

public class HttpRunnable implements Runnable{

    private static final String TAG = "HttpRunnable";
    private String soapAction = "";
    private String callMethod = "";
    private HashMap<String, String> mData;
    private CallBack callBack;

    public HttpRunnable(String soapAction, String callMethod, HashMap<String, String> mData, CallBack callBack) {
        super();
        this.soapAction = soapAction;
        this.callMethod = callMethod;
        this.mData = mData;
        this.callBack = callBack;
    }

    @Override
    public void run() {

        try {
            HttpSoapConnection httpSoapConnection = new HttpSoapConnection(soapAction, callMethod, mData);
            SoapObject result = httpSoapConnection.execute().get();
            callBack.result(result);
        } catch (ExecutionException e) {
            callBack.error();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // higher up on this thread can still see it.
            Thread.currentThread().interrupt();
            callBack.error();
        }

    }
}
