/*
 * Small stand-in for the unserved ksoap2 library (org.ksoap2.SoapFault): the SOAP Fault a
 * server answered, thrown by HttpTransportSE.call. Like ksoap2's, it is an IOException.
 */
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault reply: its code and reason text. */
public class SoapFault extends IOException {

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }
}
