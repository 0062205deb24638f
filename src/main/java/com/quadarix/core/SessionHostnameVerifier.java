/*
 * Hostname check for TLS connections that hands every decision to UrlClient.verify and returns its
 * answer.
 */
package com.quadarix.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class SessionHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String nameVerify, SSLSession sslsession) {
        return UrlClient.verify(nameVerify, sslsession);
    }
}
