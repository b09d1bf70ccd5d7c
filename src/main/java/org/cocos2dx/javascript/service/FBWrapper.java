/*
 * Bridges Facebook login to the game's JavaScript. It starts the login or permission dialog,
 * fetches the player's profile and friend list through the Graph API, and passes results to
 * window['androidCallBack'] on the GL thread. init must come first: it stores the activity and
 * creates callbackManager, and login, getFriendsInfo's fetch and onActivityResult do nothing while
 * that is null. Profile and friend JSON are cached in loginPlatformInfo and loginFriendsInfo and
 * never reset, so once they are filled, later requests resend the cached text instead of querying
 * again.
 */
package org.cocos2dx.javascript.service;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class FBWrapper {
    private static FBWrapper fbWrapper = null;
    /**
     * Null until init runs; several methods test it to tell whether init has happened.
     */
    private CallbackManager callbackManager;
    private AppActivity mainActivity = null;
    /**
     * An empty string means not fetched yet. Both info fields use this length check to choose
     * between the cache and a network request.
     */
    private String loginPlatformInfo = "";
    private String loginFriendsInfo = "";
    private AccessToken accessToken;
    /**
     * Updated by init, login, checkUserFriendsPermission, the login callback and logout. An
     * expired token counts as logged out.
     */
    private Boolean isFacebookLogin = false;

    /**
     * Created on the first call; later calls return the same object, so the caches and token carry
     * over.
     */
    public static FBWrapper getInstance() {
        if(fbWrapper == null)
            fbWrapper = new FBWrapper();
        return fbWrapper;
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * The login callback is registered once, whether or not a valid token exists at startup, so
     * login, logout, onActivityResult and the fetch in getFriendsInfo work after init.
     */
    public void init(AppActivity activity) {
        mainActivity = activity;
        // Picks up a token left from an earlier session, so isLogin can be true before any dialog
        // is shown.
        this.accessToken = AccessToken.getCurrentAccessToken();
        isFacebookLogin = (this.accessToken != null && !this.accessToken.isExpired());
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // A successful dialog stores the new token and then sends profile and
                            // friends, each through its own GL-thread callback.
                            isFacebookLogin = true;
                            accessToken = loginResult.getAccessToken();
                            accessToken.getUserId();
                            getPersonalInfo(accessToken);
                            getFriends(accessToken);
                        }

                        @Override
                        public void onCancel() {
                            // Cancel and error only clear the flag; the game gets no message.
                            isFacebookLogin = false;
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            isFacebookLogin = false;
                        }
                    });
        }
    }

    /**
     * Sends the cached profile when there is one. Otherwise it asks the Graph me endpoint and
     * sends whatever the cache holds once the reply arrives.
     */
    private void getPersonalInfo(AccessToken token) {
        //#### 使用接口获取信息 ####//
        System.out.println("++++++++++++++++++++++++++++loginsucesssss");
        System.out.println("++++++++++++++++++++++++++++"+loginPlatformInfo);
        if(loginPlatformInfo.length()>0) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'selfFBinfo', key:'" + escapeJs(loginPlatformInfo) + "'})");
                }
            });
        } else {
            GraphRequest request = GraphRequest.newMeRequest(
                    token,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (object != null) {
                                // optString gives an empty string for a missing field, so absent
                                // fields end up as "" in the cached JSON.
                                String id = object.optString("id");
                                String name = object.optString("name");
                                String gender = object.optString("gender");
                                JSONObject objectPicture = object.optJSONObject("picture");
                                JSONObject objectData = objectPicture.optJSONObject("data");
                                String photo = objectData.optString("url");
                                String locale = object.optString("locale");
                                try {
                                    JSONObject dataObject = new JSONObject();
                                    dataObject.put("fbid", id);
                                    dataObject.put("photo", photo);
                                    dataObject.put("name", name);
                                    dataObject.put("gender", gender);
                                    dataObject.put("locale", locale);
                                    // The cache holds compact JSON with the keys fbid, photo,
                                    // name, gender and locale.
                                    loginPlatformInfo = dataObject.toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // call game function
                            System.out.println("-----------"+loginPlatformInfo);
                            // Runs even when the reply object is null, so the game always gets a
                            // selfFBinfo message, with an empty key if nothing was cached.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'selfFBinfo', key:'" + escapeJs(loginPlatformInfo) + "'})");
                                }
                            });
                        }
                    });
            Bundle parameters = new Bundle();
            // More fields are requested than the callback reads; only id, name, gender, the
            // picture url and locale are kept.
            parameters.putString("fields", "id,name,gender,picture.type(large),locale,updated_time,first_name,last_name");
            request.setParameters(parameters);
            request.executeAsync();
        }
        // Runs right after the request is queued, before its reply arrives.
        System.out.println("-permission: " + token.getPermissions().toString());
    }

    /**
     * Answers from the cache, or fetches with the stored token once init has run. Before init,
     * nothing is sent.
     */
    public void getFriendsInfo() {
        System.out.println("getFriendsInfo"+loginFriendsInfo);
        if(loginFriendsInfo.length()>0) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'FriendsFBinfo', key:'" + escapeJs(loginFriendsInfo) + "'})");
                }
            });
        } else  if (callbackManager != null) {
            getFriends(accessToken);
        }
    }

    /**
     * Same cache-or-fetch pattern as getPersonalInfo, but for the friend list and the
     * FriendsFBinfo message type.
     */
    public void getFriends(AccessToken token) {
            System.out.println("=======================================friendsrank");
            System.out.println("=======================================" + loginFriendsInfo);
            if(loginFriendsInfo.length()>0) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'FriendsFBinfo', key:'" + escapeJs(loginFriendsInfo) + "'})");
                    }
                });
            } else {
                GraphRequest request = GraphRequest.newMyFriendsRequest(
                        token,
                        new GraphRequest.GraphJSONArrayCallback() {
                            @Override
                            public void onCompleted(JSONArray array,GraphResponse response) {
                                if (array != null) {
                                    // The whole friends array is cached as text. On a null array
                                    // the cache stays empty and the game gets an empty key.
                                    loginFriendsInfo = array.toString();
                                }
                                // call game function
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'FriendsFBinfo', key:'" + escapeJs(loginFriendsInfo) + "'})");
                                    }
                                });
                            }
                        });
                Bundle parameters = new Bundle();
                // Asks for up to 5000 friends in one page, with id, name and large picture each.
                parameters.putString("limit", "5000");
                parameters.putString("fields", "id,name,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }
    }

    /**
     * With a valid token, sends profile and friends at once. Otherwise it opens the dialog, whose
     * result comes back through onActivityResult to the callback registered in init.
     */
    public void login()
    {
        if (callbackManager != null) {
            this.accessToken = AccessToken.getCurrentAccessToken();
            isFacebookLogin = (this.accessToken != null && !this.accessToken.isExpired());
            if (isFacebookLogin) {
                // call game function
                getPersonalInfo(accessToken);
                getFriends(accessToken);
            } else {
                LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("public_profile", "user_friends"));
            }
        }
    }

    /**
     * Always notifies the game, even before init, when the LoginManager call is skipped.
     */
    public void logout() {
        if (callbackManager != null) {
            LoginManager.getInstance().logOut();
        }
        isFacebookLogin = false;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The flag is read when this runs on the GL thread, so the key is "false" unless a
                // login succeeded in between.
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'LogOutFb', key:'" + String.valueOf(isFacebookLogin) + "'})");
            }
        });
    }

    public boolean isLogin() {
        return isFacebookLogin;
    }

    /**
     * The activity must forward its results here, or the login dialog's outcome never reaches the
     * registered callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void checkUserFriendsPermission() {
        // Token state is re-read here instead of trusting the cached flag, since the token may
        // have expired or changed.
        this.accessToken = AccessToken.getCurrentAccessToken();
        isFacebookLogin = (this.accessToken != null && !this.accessToken.isExpired());
        if (isFacebookLogin) {
            // Asks again only when logged in and user_friends was not granted; the outcome reaches
            // the callback init registered.
            if (this.accessToken.getPermissions().contains("user_friends") == false) {
                LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("public_profile", "user_friends"));
            }
        }
    }
}
