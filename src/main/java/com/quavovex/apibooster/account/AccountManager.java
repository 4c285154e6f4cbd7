package com.quavovex.apibooster.account;

/**
 * The signed-in user as the SDK knows it: the app hands the user id over on sign-in and clears it
 * on sign-out (through APIBooster).
 */
public final class AccountManager {

    private static volatile String sUserID;

    private AccountManager() {
    }

    public static boolean isLoggedIn() {
        return sUserID != null && !sUserID.isEmpty();
    }

    public static String getUserID() {
        return sUserID;
    }

    public static void setUserID(String userID) {
        sUserID = userID;
    }
}
