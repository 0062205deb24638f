package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * An app user role of the solution, e.g. "Employee" or "Visitor". Its key is sent as
 * appUserRoleIds and restricts locations and route graph edges.
 */
public class MPUserRole {

    @SerializedName("id")
    String key;
    @SerializedName("name")
    String value;

    public MPUserRole() {
    }

    public MPUserRole(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MPUserRole && key != null && key.equals(((MPUserRole) o).key);
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
