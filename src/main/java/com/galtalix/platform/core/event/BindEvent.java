/*
 * Relays the outcome of a third-party account bind to whoever asked for it. A caller adds a
 * BindListener before starting a bind, and the first of onBindSuccess, onBindError or onBindCancle
 * to fire hands that outcome to every waiting listener once.
 */
package com.galtalix.platform.core.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号绑定结果: each listener hears the result of the bind it was added for, then is dropped.
 */
public class BindEvent {

    public interface BindListener {
        void onBindSuccess(String uid);

        void onBindError(String errorMsg);

        void onBindCancle();
    }

    private static final List<BindListener> listeners = new ArrayList<BindListener>();

    public static void add(BindListener listener) {
        listeners.add(listener);
    }

    /**
     * Copies and clears before any listener runs, so a listener added from inside a callback waits
     * for the next bind instead of hearing this one.
     */
    private static List<BindListener> take() {
        List<BindListener> taken = new ArrayList<BindListener>(listeners);
        listeners.clear();
        return taken;
    }

    public static void onBindSuccess(String uid) {
        for (BindListener listener : take()) {
            listener.onBindSuccess(uid);
        }
    }

    public static void onBindError(String errorMsg) {
        for (BindListener listener : take()) {
            listener.onBindError(errorMsg);
        }
    }

    public static void onBindCancle() {
        for (BindListener listener : take()) {
            listener.onBindCancle();
        }
    }
}
