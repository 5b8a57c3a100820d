/*
 * Small stand-in for the unserved ksoap2 library (org.ksoap2.serialization.SoapPrimitive): a
 * reply element that held only text. toString() gives that text, as in ksoap2.
 */
package org.ksoap2.serialization;

/** A leaf element of a SOAP reply with its text. */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    /** The element's text. */
    @Override
    public String toString() {
        return value;
    }
}
