package com.welrevio.client.api.callback;

/**
 * Hears the channel account's sign-in and sign-out.
 */
public interface UserCallBack {

    void onLoginSuccess(String userId, String token);

    void onLogout();
}
