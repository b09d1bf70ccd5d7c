// Stand-in for the Facebook SDK (not served as a usable jar): the access token of a signed-in user.
// The current token is kept in memory for the process: LoginManager sets it on a login and clears it
// on logOut() (the real SDK also keeps it across starts; here a new process starts signed out).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String userId, Collection<String> permissions, Date expires) {
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    /** The granted permissions. */
    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
