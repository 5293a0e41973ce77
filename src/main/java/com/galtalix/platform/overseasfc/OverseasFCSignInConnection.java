/*
 * Wraps the sign-in of the provider named at construction and turns its three outcomes into
 * platform events. login reports a success to FCLoginEvent, with the account id as both user id
 * and username and an empty session id. It folds a cancel into an error. bind passes all three
 * outcomes straight to BindEvent.
 */
package com.galtalix.platform.overseasfc;

import android.app.Activity;

import com.galtalix.platform.core.event.BindEvent;
import com.galtalix.platform.overseasfc.event.FCLoginEvent;

import signin.SignInStandIn;

/**
 * 第三方账号 (Facebook, Google): login reports to FCLoginEvent, bind to BindEvent.
 */
public class OverseasFCSignInConnection {

    private final String provider;

    public OverseasFCSignInConnection(String provider) {
        this.provider = provider;
    }

    public void login(Activity activity) {
        SignInStandIn.signIn(activity, provider, new SignInStandIn.Callback() {

            @Override
            public void onSuccess(String accountId) {
                FCLoginEvent.onLoginSuccess(accountId, "", accountId);
            }

            @Override
            public void onError(String message) {
                FCLoginEvent.onLoginError(message);
            }

            @Override
            public void onCancel() {
                // LoginListener has no cancel callback, so a cancel reaches the game as an error
                // with text such as "facebook login cancelled".
                FCLoginEvent.onLoginError(provider + " login cancelled");
            }
        });
    }

    public void bind(Activity activity) {
        SignInStandIn.signIn(activity, provider, new SignInStandIn.Callback() {

            @Override
            public void onSuccess(String accountId) {
                BindEvent.onBindSuccess(accountId);
            }

            @Override
            public void onError(String message) {
                BindEvent.onBindError(message);
            }

            @Override
            public void onCancel() {
                BindEvent.onBindCancle();
            }
        });
    }
}
