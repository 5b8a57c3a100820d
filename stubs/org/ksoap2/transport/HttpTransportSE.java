/*
 * Small stand-in for the unserved ksoap2 library (org.ksoap2.transport.HttpTransportSE): posts
 * the envelope's SOAP 1.2 request to a URL over HttpURLConnection and parses the reply into the
 * envelope. A fault reply throws SoapFault; a failed connection or HTTP error throws IOException.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/** A SOAP 1.2 client for one service URL. */
public class HttpTransportSE {

    private final String url;
    private final int timeout;

    /** timeout (ms) is used for both connecting and reading. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends envelope.bodyOut with the given SOAP action and stores the reply in envelope.bodyIn.
     * Throws SoapFault for a Fault reply, IOException when the server cannot be reached or answers
     * an HTTP error, XmlPullParserException for a reply that is not a SOAP envelope.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        envelope.bodyIn = null;
        byte[] request = envelope.createRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type",
                    "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                try (InputStream in = conn.getInputStream()) {
                    envelope.parse(in);
                }
            } else if (status == HttpURLConnection.HTTP_INTERNAL_ERROR && conn.getErrorStream() != null) {
                // .NET answers a fault with status 500.
                try (InputStream in = conn.getErrorStream()) {
                    envelope.parse(in);
                } catch (XmlPullParserException e) {
                    envelope.bodyIn = null;
                }
            }
            if (envelope.bodyIn instanceof SoapFault) {
                throw (SoapFault) envelope.bodyIn;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
        } finally {
            conn.disconnect();
        }
    }
}
