// Stand-in for the Facebook SDK (not served as a usable jar): a successful login and its new token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
