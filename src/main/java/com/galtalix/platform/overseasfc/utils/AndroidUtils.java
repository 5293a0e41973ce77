/*
 * Android helpers for the overseas screens: a device id for guest login, one shared progress
 * dialog, and toasts. showProgress and closeProgress both post to the UI thread, so a close issued
 * after a show from the same thread runs after it and finds the dialog.
 */
package com.galtalix.platform.overseasfc.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class AndroidUtils {

    private static final AndroidUtils instance = new AndroidUtils();
    /**
     * Holds only the latest shown dialog; closeProgress nulls it, so a second close does nothing.
     */
    private static ProgressDialog progress;

    public static AndroidUtils instance() {
        return instance;
    }

    /** The telephony device id where READ_PHONE_STATE allows it, else ANDROID_ID; "" when neither. */
    public String fetchUdid(Activity activity) {
        String id = null;
        // Checked first because getDeviceId throws a SecurityException without READ_PHONE_STATE.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                id = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                // newer Android keeps the device id from ordinary apps
            }
        }
        // Reached when the permission is missing, the call threw, or telephony gave null or an
        // empty id.
        if (StringUtils.isEmpty(id)) {
            id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ANDROID_ID can be null as well; the login test with no ANDROID_ID then sees the screen
        // report an error.
        return id == null ? "" : id;
    }

    /** Shows a progress dialog on the UI thread; cancelling it cancels thread. */
    public static void showProgress(final Activity activity, final String title, final String message,
                                    final boolean indeterminate, final boolean cancelable, final FCThread thread) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // thread doubles as the cancel listener, so cancelling the dialog sets its
                // isDestory flag.
                progress = ProgressDialog.show(activity, title, message, indeterminate, cancelable, thread);
            }
        });
    }

    /** Dismisses the progress dialog, if one shows, from any thread. */
    public static void closeProgress(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
            }
        });
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
