/*
 * Small stand-in for the unserved ksoap2 library (org.ksoap2.serialization.SoapSerializationEnvelope):
 * holds the request body (a SoapObject), writes it as a SOAP 1.2 envelope, and parses the reply
 * envelope with org.xmlpull the way ksoap2 does: an element with child elements becomes a
 * SoapObject, a text-only element a SoapPrimitive, an empty element an empty SoapObject
 * ("anyType{}"), xsi:nil="true" null, and a Fault a SoapFault.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** A SOAP 1.2 request/reply pair. */
public class SoapSerializationEnvelope {

    private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The request body: a SoapObject named after the method, one property per parameter. */
    public Object bodyOut;
    /** The parsed reply body: the MethodResponse SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** Kept for the caller; the request is always written in .NET's document/literal form. */
    public boolean dotNet;
    /** Kept for the caller; no xsi:type attributes are ever written. */
    public boolean implicitTypes;

    /** Only SOAP 1.2 (version 120) is written and read, whatever the version given. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The reply's result: the first child of MethodResponse (MethodResult), null when it has
     * none. Throws the SoapFault when the reply was a fault.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyIn;
            return body.getPropertyCount() == 0 ? null : body.getProperty(0);
        }
        return bodyIn;
    }

    /** The request envelope as XML text. */
    public String createRequest() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap12:Envelope xmlns:soap12=\"").append(ENV).append("\"><soap12:Body>");
        writeElement(sb, body.getName(), body.getNamespace(), body);
        return sb.append("</soap12:Body></soap12:Envelope>").toString();
    }

    /** Reads a reply envelope into bodyIn. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        p.nextTag();
        p.require(XmlPullParser.START_TAG, null, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
            readElement(p); // skips a Header
        }
        p.require(XmlPullParser.START_TAG, null, "Body");
        if (p.nextTag() != XmlPullParser.START_TAG) {
            bodyIn = null;
        } else if ("Fault".equals(p.getName())) {
            Object fault = readElement(p);
            String code = text(fault, "Code", "Value");
            String reason = text(fault, "Reason", "Text");
            bodyIn = new SoapFault(code != null ? code : text(fault, "faultcode"),
                    reason != null ? reason : text(fault, "faultstring"));
        } else {
            bodyIn = readElement(p);
        }
    }

    private static void writeElement(StringBuilder sb, String name, String namespace, Object value) {
        sb.append('<').append(name);
        if (namespace != null && namespace.length() > 0) {
            sb.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        if (value == null) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (value instanceof SoapObject) {
            SoapObject so = (SoapObject) value;
            for (int i = 0; i < so.getPropertyCount(); i++) {
                writeElement(sb, so.propertyName(i), null, so.getProperty(i));
            }
        } else {
            sb.append(escape(value.toString()));
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Reads the element at the parser's START_TAG up to and including its END_TAG. */
    private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        String namespace = p.getNamespace();
        String name = p.getName();
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        SoapObject complex = null;
        StringBuilder text = null;
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                if (complex == null) {
                    complex = new SoapObject(namespace, name);
                }
                complex.addProperty(p.getName(), readElement(p));
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text = (text == null ? new StringBuilder() : text).append(p.getText());
            }
        }
        if (nil) {
            return null;
        }
        if (complex != null || text == null) {
            return complex != null ? complex : new SoapObject(namespace, name);
        }
        return new SoapPrimitive(text.toString());
    }

    /** The text at a path of child names, or null. */
    private static String text(Object value, String... path) {
        for (String name : path) {
            if (!(value instanceof SoapObject)) {
                return null;
            }
            SoapObject so = (SoapObject) value;
            value = null;
            for (int i = 0; i < so.getPropertyCount() && value == null; i++) {
                if (name.equals(so.propertyName(i))) {
                    value = so.getProperty(i);
                }
            }
        }
        return value instanceof SoapPrimitive ? value.toString() : null;
    }
}
