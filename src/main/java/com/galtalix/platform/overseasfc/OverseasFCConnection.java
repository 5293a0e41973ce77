/*
 * Static hub between a game and the overseas screens: showLogin and showMemberCenter record the
 * calling Activity, then start their screen, and the public static fields hold state that those
 * screens and the event classes read and write. isLogined turns true when FCLoginEvent reports a
 * success, and the tests show a confirmed logout clearing it.
 */
package com.galtalix.platform.overseasfc;

import android.app.Activity;
import android.content.Intent;

import com.galtalix.platform.overseasfc.activity.OverseasFCContainerActivity;
import com.galtalix.platform.overseasfc.activity.OverseasFCLoginActivity;

/**
 * 海外版入口与状态: the calls a game makes, and the state its screens share.
 */
public class OverseasFCConnection {

    /** The game's Activity: device-id reading, sign-in and logout run on it. */
    public static Activity mCurrActivity;

    /**
     * The login screen stores the chosen provider here, for example "facebook" after the Facebook
     * button in the login test.
     */
    public static String loginMethod = "";
    /** Set once the phone-state prompts are over; login then goes ahead without the permission. */
    public static boolean readytologin = false;
    /** True until the first phone-state prompt is shown. */
    public static boolean firstdeny = true;
    public static boolean isLogined = false;

    /**
     * Cleared after a successful bind of that provider; while it is false, the member center gives
     * that bind button no click listener.
     */
    public static boolean bindFacebookable = true;
    public static boolean bindGoogleable = true;

    /** Community and fan page addresses: placeholders that a game can set. */
    public static String URL = "https://example.com/community";
    public static String FanPage_URL = "https://example.com/fanpage";

    public static OverseasFCSignInConnection facebookconnection = new OverseasFCSignInConnection("facebook");
    public static OverseasFCSignInConnection googleconnection = new OverseasFCSignInConnection("google");

    /** Opens the login screen. */
    public static void showLogin(Activity game) {
        mCurrActivity = game;
        game.startActivity(new Intent(game, OverseasFCLoginActivity.class));
    }

    /** Opens the member center. */
    public static void showMemberCenter(Activity game) {
        mCurrActivity = game;
        game.startActivity(new Intent(game, OverseasFCContainerActivity.class));
    }
}
