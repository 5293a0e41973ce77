/*
 * Shows the member-center screen for the signed-in role, with buttons for the community and
 * fan-page web views, a support-mail screen, logout, close, and Google/Facebook binding, plus the
 * current role id. Each bind button takes a click listener only while its OverseasFCConnection
 * flag is true; otherwise it gets a pressed-look drawable and stays inert. A bind tap registers a
 * BindEvent listener, starts the provider flow on OverseasFCConnection.mCurrActivity and finishes
 * this screen, so the outcome shows up later as a toast. The static RoleID written in init is what
 * OverseasFCSelectTypeActivity puts into its mail body.
 */
package com.galtalix.platform.overseasfc.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.event.BindEvent;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.overseasfc.OverseasFCConnection;
import com.galtalix.platform.overseasfc.R;
import com.galtalix.platform.overseasfc.dialog.OverseasFCLogoutDialog;
import com.galtalix.platform.overseasfc.utils.AndroidUtils;

/**
 * 方存会员中心-海外版
 */
public class OverseasFCContainerActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "OverseasFCContainerActivity";

    /**
     * Static so the mail screen can read it; it keeps the value from the latest init and stays ""
     * until this screen has been created once.
     */
    public static String RoleID = "";

    TextView Facebook_Bind;
    TextView Google_Bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_membercenter_2);
        init();
    }

    private void init() {
        findViewById(R.id.Community).setOnClickListener(this);
        findViewById(R.id.FanPage).setOnClickListener(this);
        findViewById(R.id.Logout).setOnClickListener(this);
        findViewById(R.id.SendMail).setOnClickListener(this);
        findViewById(R.id.Close).setOnClickListener(this);

        Google_Bind = findViewById(R.id.Google_Bind);
        Facebook_Bind = findViewById(R.id.Facebook_Bind);
        // The bind flags are read only here, at creation, so a flag cleared by a successful bind
        // takes effect the next time this screen opens.
        if (OverseasFCConnection.bindGoogleable) {
            Google_Bind.setOnClickListener(this);
        } else {
            Google_Bind.setBackground(ContextCompat.getDrawable(this, R.drawable.fc_btn_front_gologin_pressed));
        }
        if (OverseasFCConnection.bindFacebookable) {
            Facebook_Bind.setOnClickListener(this);
        } else {
            Facebook_Bind.setBackground(ContextCompat.getDrawable(this, R.drawable.fc_btn_front_fblogin_pressed));
        }
        TextView userID = findViewById(R.id.User_Id);
        // Requires UserSession to already hold role info, because getRoleInfo() is dereferenced
        // directly.
        RoleID = UserSession.instance().getRoleInfo().getRoleId();
        userID.setText(RoleID);
    }

    @Override
    // 按鈕對應排版
    public void onClick(View view) {
        // Dispatches on view id; every branch matches one button wired in init, and clicks from
        // other views fall through with no effect.
        if (view.getId() == R.id.Close) {
            finish();
        } else if (view.getId() == R.id.SendMail) {
            startActivity(new Intent(OverseasFCContainerActivity.this, OverseasFCSelectTypeActivity.class));
        } else if (view.getId() == R.id.Community) {
            FCManager.WebView(this, OverseasFCConnection.URL, true, true);

        } else if (view.getId() == R.id.FanPage) {
            FCManager.WebView(this, OverseasFCConnection.FanPage_URL, true, true);
        } else if (view.getId() == R.id.Facebook_Bind) {
            // The listener is added before bind starts, so the provider's callback has a receiver;
            // every tap adds another listener.
            BindEvent.add(new BindEvent.BindListener() {

                @Override
                public void onBindSuccess(String uid) {
                    // Clearing the flag makes the next init draw this button as pressed and leave
                    // it without a listener.
                    OverseasFCConnection.bindFacebookable = false;
                    String msg = "Bind Facebook " + uid + " Success!";
                    AndroidUtils.showToast(OverseasFCContainerActivity.this, msg, Toast.LENGTH_SHORT);
                    Log.i(TAG, msg);
                }

                @Override
                public void onBindError(String errorMsg) {
                    String msg = "Bind Facebook Failed!";
                    AndroidUtils.showToast(OverseasFCContainerActivity.this, msg, Toast.LENGTH_SHORT);
                    Log.i(TAG, msg + errorMsg);

                }

                @Override
                public void onBindCancle() {
                    String msg = "Bind Facebook Cancel!";
                    AndroidUtils.showToast(OverseasFCContainerActivity.this, msg, Toast.LENGTH_SHORT);
                    Log.i(TAG, msg);
                }

            });
            // The flow runs against the shared host activity, not this screen, which finishes
            // straight away so the provider returns to that host.
            OverseasFCConnection.facebookconnection.bind(OverseasFCConnection.mCurrActivity);
            finish();
        } else if (view.getId() == R.id.Google_Bind) {
            BindEvent.add(new BindEvent.BindListener() {

                @Override
                public void onBindSuccess(String uid) {
                    // Same as the Facebook case: success disables the Google button for later
                    // openings of this screen.
                    OverseasFCConnection.bindGoogleable = false;
                    String msg = "Bind Google " + uid + " Success!";
                    AndroidUtils.showToast(OverseasFCContainerActivity.this, msg, Toast.LENGTH_SHORT);
                    Log.i(TAG, msg);
                }

                @Override
                public void onBindError(String errorMsg) {
                    String msg = "Bind Google Failed!";
                    AndroidUtils.showToast(OverseasFCContainerActivity.this, msg, Toast.LENGTH_SHORT);
                    Log.i(TAG, msg + errorMsg);

                }

                @Override
                public void onBindCancle() {
                    String msg = "Bind Google Cancel!";
                    AndroidUtils.showToast(OverseasFCContainerActivity.this, msg, Toast.LENGTH_SHORT);
                    Log.i(TAG, msg);
                }

            });
            OverseasFCConnection.googleconnection.bind(OverseasFCConnection.mCurrActivity);
            finish();
        }
        else if (view.getId() == R.id.Logout) {
            // Logout happens only through the CONFIRM button of this dialog; CANCEL just dismisses
            // it and leaves the session untouched.
            OverseasFCLogoutDialog.Builder builder = new OverseasFCLogoutDialog.Builder(OverseasFCContainerActivity.this);
            builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Logs out through FCManager on the host activity with an empty second
                    // argument, then clears isLogined and closes this screen.
                    FCManager.logout(OverseasFCConnection.mCurrActivity, "");
                    OverseasFCConnection.isLogined = false;
                    finish();
                }
            });

            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.create().show();
        }
    }

    /**
     * Only forwards to the framework; this screen starts nothing that returns a result to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }
}
