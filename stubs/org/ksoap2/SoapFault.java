/*
 * Small stand-in for the unserved ksoap2 library (org.ksoap2.SoapFault): the SOAP Fault a
 * server answered, thrown by HttpTransportSE.call. Like ksoap2's, it is an IOException.
 */
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault reply: its code and reason text. */
public class SoapFault extends IOException {

    /** The fault code (SOAP 1.2 Code/Value, or SOAP 1.1 faultcode). */
    public String faultcode;
    /** The fault reason (SOAP 1.2 Reason/Text, or SOAP 1.1 faultstring). */
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
