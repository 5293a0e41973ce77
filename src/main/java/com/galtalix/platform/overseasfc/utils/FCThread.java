/*
 * The volatile flag lets the worker see a cancel made on the UI thread; run() must poll
 * isDestory() itself, since nothing else stops the thread.
 */
package com.galtalix.platform.overseasfc.utils;

import android.content.DialogInterface;

/**
 * A worker whose progress dialog cancels it: isDestory() turns true once that dialog is cancelled.
 */
public class FCThread extends Thread implements DialogInterface.OnCancelListener {

    private volatile boolean destory = false;

    public boolean isDestory() {
        return destory;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        destory = true;
    }
}
