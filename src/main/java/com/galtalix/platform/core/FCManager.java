/*
 * Static entry points a game calls: WebView passes url to FCWebViewActivity as an Intent extra,
 * and logout replaces the shared UserSession with a blank one, dropping the role and the channel
 * id.
 */
package com.galtalix.platform.core;

import android.app.Activity;
import android.content.Intent;

import com.galtalix.platform.core.user.UserSession;

/**
 * 平台入口: 网页与登出
 */
public class FCManager {

    /** Shows url in the in-app FCWebViewActivity. */
    public static void WebView(Activity activity, String url, boolean arg2, boolean arg3) {
        Intent intent = new Intent(activity, FCWebViewActivity.class);
        intent.putExtra(FCWebViewActivity.URL, url);
        activity.startActivity(intent);
    }

    /** Ends the session in UserSession. */
    public static void logout(Activity activity, String arg1) {
        UserSession.clear();
    }
}
