/*
 * Process-wide singleton holding the current user roles, with every access guarded by the instance
 * lock.
 */
package com.quadarix.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user roles applied to location and route requests (sent as appUserRoleIds).
 */
final class UserRoleManager {

    private static final UserRoleManager INSTANCE = new UserRoleManager();

    private final List<MPUserRole> userRoles = new ArrayList<>();

    private UserRoleManager() {
    }

    static UserRoleManager getInstance() {
        return INSTANCE;
    }

    synchronized void setUserRoles(List<MPUserRole> roles) {
        userRoles.clear();
        // A null list just clears the roles.
        if (roles != null) {
            userRoles.addAll(roles);
        }
    }

    synchronized List<MPUserRole> getUserRoles() {
        // Returns a read-only snapshot, so callers neither see later changes nor can alter the
        // stored list.
        return Collections.unmodifiableList(new ArrayList<>(userRoles));
    }
}
