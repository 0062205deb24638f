package com.quadarix.core;

/**
 * Credentials sent with booking requests: the user's access token and, optionally, the
 * provider's tenant id.
 */
public class MPBookingAuthConfig {

    private final String accessToken;
    private String providerTenantId;

    public MPBookingAuthConfig(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getProviderTenantId() {
        return providerTenantId;
    }

    public void setProviderTenantId(String providerTenantId) {
        this.providerTenantId = providerTenantId;
    }
}
