/*
 * Keeps one token and user-info json in static fields, set together by signIn and read under the
 * class lock.
 */
package com.yy.appbase.account;

/**
 * STAND-IN for the app's sign-in service, which is another service and not part of this module:
 * it only holds the account that something signed in. Nobody is signed in until signIn is called.
 */
public class AccountInfo {
    private static String sToken;
    private static String sUserInfo;

    public static synchronized void signIn(String token, String userInfoJson) {
        sToken = token;
        sUserInfo = userInfoJson;
    }

    /** Null while nobody is signed in. */
    public static synchronized String getToken() {
        return sToken;
    }

    /** The signed-in user's info as json, or null while nobody is signed in. */
    public static synchronized String getUserInfo() {
        return sUserInfo;
    }
}
