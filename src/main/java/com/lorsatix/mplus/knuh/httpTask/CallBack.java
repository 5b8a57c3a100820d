/*
 * Receives a SOAP request's outcome: a result, a stop signal, or an error.
 */
package com.lorsatix.mplus.knuh.httpTask;

import org.ksoap2.serialization.SoapObject;

public interface CallBack {
    void result(SoapObject result);
    void stop();
    void error();
}
