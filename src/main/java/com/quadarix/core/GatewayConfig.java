/*
 * Holds the gateway response that Gson reads: backend URLs, a session token and authentication
 * settings. Its accessors expose the first URL and copy the auth fields into an MPAuthDetails.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

class GatewayConfig {

    /**
     * The SerializedName values are the JSON keys Gson matches, so renaming the Java fields does
     * not change them.
     */
    @SerializedName("backendUrls")
    private String[] mBackendUrls;

    @SerializedName("sessionToken")
    private String mSessionToken;

    @SerializedName("authClients")
    private List<Object> authClients;

    @SerializedName(("authIssuer"))
    private String authIssuer;

    @SerializedName("authRequired")
    private boolean authRequired;

    /**
     * Returns only the first backend URL. An empty array throws ArrayIndexOutOfBoundsException,
     * and a missing one throws NullPointerException.
     */
    public String getBackendUrl() {
        return this.mBackendUrls[0];
    }

    /**
     * Builds a new MPAuthDetails on each call from the three auth fields.
     */
    public MPAuthDetails toAuthDetails() {
        MPAuthDetails authDetails = new MPAuthDetails();
        authDetails.setAuthClients(this.authClients);
        authDetails.setAuthIssuer(this.authIssuer);
        authDetails.setAuthRequired(this.authRequired);
        return authDetails;
    }

    public String getSessionToken() {
        return mSessionToken;
    }

    /**
     * Prints only the backend URLs and the session token; the auth fields are left out.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append("MPGateway{");
        sb.append("mBackendUrls=");
        sb.append(Arrays.toString(mBackendUrls));
        sb.append(", ");
        sb.append("mSessionToken='");
        sb.append(mSessionToken);
        sb.append("'}");

        return sb.toString();
    }

}
