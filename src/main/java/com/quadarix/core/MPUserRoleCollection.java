/*
 * Wraps a list of user roles, swapping a null list for an empty one so that size and lookups never
 * meet null.
 */
package com.quadarix.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The solution's app user roles, as the appuserroles endpoint returns them.
 */
public class MPUserRoleCollection {

    private final List<MPUserRole> userRoles;

    public MPUserRoleCollection(List<MPUserRole> userRoles) {
        this.userRoles = userRoles != null ? userRoles : new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so changes to it show in later lookups and size.
     */
    public List<MPUserRole> getUserRoles() {
        return userRoles;
    }

    /**
     * Scans in order and returns the first role whose key equals the argument; roles with null
     * keys are skipped and a null key finds nothing.
     */
    public MPUserRole getUserRoleByKey(String key) {
        for (MPUserRole role : userRoles) {
            if (role.getKey() != null && role.getKey().equals(key)) {
                return role;
            }
        }
        return null;
    }

    public int size() {
        return userRoles.size();
    }
}
