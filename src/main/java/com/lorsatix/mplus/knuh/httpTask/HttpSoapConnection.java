/*
 * Builds and sends one SOAP 1.2 request in an AsyncTask and returns the reply as a SoapObject, or
 * null after an I/O or XML parse failure. soapRequestParam turns the parameter map into a request
 * object under BuildConfig.NAME_SPACE. doInBackground posts that object to the soapAction URL and
 * normalizes the reply. Callers read the value with get(), as HttpRunnable does.
 */
package com.lorsatix.mplus.knuh.httpTask;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.util.ConsentConfig;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class HttpSoapConnection extends AsyncTask<Void, Void, SoapObject> {

    private static final String TAG = "HttpSoapConnection";
    private String soapAction = "";
    private String callMethod = "";
    private HashMap<String, String> mData;

    public HttpSoapConnection(String soapAction, String callMethod, HashMap<String, String> mData) {
        this.soapAction = soapAction;
        this.callMethod = callMethod;
        this.mData = mData;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject soapObject = soapRequestParam(callMethod, mData);

        try {
            SoapObject out;
            int timeOut = ConsentConfig.CONNECT_TIMEOUT;
            // SOAP 1.2
            int soapVersion = 120;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(soapVersion);
            envelope.bodyOut = soapObject;
            envelope.setOutputSoapObject(soapObject);
            // dotNet switches ksoap2 to its .NET-compatible serialization; implicitTypes false
            // keeps type attributes on the written values.
            envelope.dotNet = true;
            envelope.implicitTypes = false;

            Log.e(TAG, "soapAction -- > " + soapAction);
            Log.e(TAG, "callMmethod -- > " + callMethod);

            // soapAction serves as the endpoint URL, and the SOAP action sent is that same string
            // with callMethod appended.
            HttpTransportSE hts = new HttpTransportSE(soapAction, timeOut);
            hts.call(soapAction + callMethod, envelope);

            // A complex reply is returned as it is. A primitive reply is wrapped in a new
            // SoapObject under a property named after callMethod, so callers receive a SoapObject
            // in both cases.
            if (envelope.getResponse() instanceof SoapObject) {
                out = (SoapObject) envelope.getResponse();
            } else {
                out = new SoapObject();
                out.addProperty(callMethod, envelope.getResponse());
            }

            if(out != null){
                return out;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "\uc11c\ubc84\uc5d0\uc11c \uc694\uccad\uc744 \ucc98\ub9ac\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4 -- > " + callMethod);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Reached after an IOException or XmlPullParserException; HttpRunnable passes this null on
        // to CallBack.result.
        return null;
    }

    @Override
    protected void onPostExecute(SoapObject o) {
    }

    private SoapObject soapRequestParam(String callMmethod, HashMap<String, String> hashMap) {
        SoapObject soapObject = new SoapObject(BuildConfig.NAME_SPACE, callMmethod);

        // HashMap iteration order is unspecified, so parameters are added in no fixed order, not
        // in the order they were put.
        for (String key : hashMap.keySet()) {
            soapObject.addProperty(key, hashMap.get(key));
        }
        return soapObject;
    }

}
