// Stand-in for the Facebook SDK (not served as a usable jar): signs in the local user of
// stubs/data/facebook-user.json. As with the real SDK, logInWithReadPermissions starts the login
// activity, activity.startActivityForResult(new Intent(ACTION_LOGIN), RequestCodeOffset.Login
// .toRequestCode()), and the outcome arrives when the host forwards that activity result to
// CallbackManager.onActivityResult: RESULT_OK signs the user in (the token grants the asked
// permissions that the file's "permissions" list allows, plus those the user's current token has) and
// calls onSuccess; another result code calls onCancel; an unreadable file calls onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.LocalUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    /** The action of the login activity's intent; its extra EXTRA_PERMISSIONS lists the asked ones. */
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager instance;
    /** The permissions of the login in progress, null when none is. */
    private ArrayList<String> asked;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> onLoginResult(resultCode, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        synchronized (this) {
            asked = new ArrayList<>(permissions);
        }
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onLoginResult(int resultCode, FacebookCallback<LoginResult> callback) {
        ArrayList<String> permissions;
        synchronized (this) {
            permissions = asked;
            asked = null;
        }
        if (permissions == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        AccessToken token;
        try {
            JSONObject user = LocalUser.read();
            Set<String> granted = new HashSet<>(permissions);
            JSONArray allowed = user.optJSONArray("permissions");
            if (allowed != null) {
                Set<String> allowedSet = new HashSet<>();
                for (int i = 0; i < allowed.length(); i++) {
                    allowedSet.add(allowed.getString(i));
                }
                granted.retainAll(allowedSet);
            }
            String userId = user.getString("id");
            AccessToken current = AccessToken.getCurrentAccessToken();
            if (current != null && !current.isExpired() && current.getUserId().equals(userId)) {
                granted.addAll(current.getPermissions());
            }
            token = new AccessToken(userId, granted,
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        } catch (IOException | JSONException e) {
            callback.onError(new FacebookException("Cannot sign in the local user: " + e));
            return true;
        }
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
        return true;
    }
}
