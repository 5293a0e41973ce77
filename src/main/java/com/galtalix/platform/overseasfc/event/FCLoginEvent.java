/*
 * Broadcasts every login outcome to all listeners added so far. Listeners stay registered for
 * good, unlike BindEvent's one-shot ones.
 */
package com.galtalix.platform.overseasfc.event;

import com.galtalix.platform.overseasfc.OverseasFCConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录结果: the game adds a listener and hears every login's result.
 */
public class FCLoginEvent {

    public interface LoginListener {
        void onLoginSuccess(String userId, String sessionId, String username);

        void onLoginError(String msg);
    }

    private static final List<LoginListener> listeners = new ArrayList<LoginListener>();

    public static void add(LoginListener listener) {
        listeners.add(listener);
    }

    public static void onLoginSuccess(String userId, String sessionId, String username) {
        // Set before any listener runs, so listeners already see the player as logged in; an error
        // leaves the flag as it was.
        OverseasFCConnection.isLogined = true;
        // Iterates a copy, so a listener may add another without a
        // ConcurrentModificationException, and the new one hears only later logins.
        for (LoginListener listener : new ArrayList<LoginListener>(listeners)) {
            listener.onLoginSuccess(userId, sessionId, username);
        }
    }

    public static void onLoginError(String msg) {
        for (LoginListener listener : new ArrayList<LoginListener>(listeners)) {
            listener.onLoginError(msg);
        }
    }
}
