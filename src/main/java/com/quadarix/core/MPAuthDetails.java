package com.quadarix.core;

import java.util.List;

/**
 * The gateway's authentication settings: the auth clients, the issuer and whether requests must
 * be authenticated.
 */
public class MPAuthDetails {
    private List<Object> authClients;
    private String authIssuer;
    private boolean authRequired;

    public List<Object> getAuthClients() {
        return authClients;
    }

    void setAuthClients(List<Object> authClients) {
        this.authClients = authClients;
    }

    public String getAuthIssuer() {
        return authIssuer;
    }

    void setAuthIssuer(String authIssuer) {
        this.authIssuer = authIssuer;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }

    void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }
}
