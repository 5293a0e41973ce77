/*
 * Runs the login front screen with two entries: a local login keyed on the device id, and Facebook
 * login. Every tap first passes through checkPermission, which on Android 6.0 and later asks for
 * READ_PHONE_STATE until OverseasFCConnection.readytologin is set, using a first and then a second
 * explanation dialog picked by the shared firstdeny flag. onRequestPermissionsResult replays the
 * blocked tap. Local login runs on an FCThread that fetches the device id and posts SUCCESS or
 * LOCAL_LOGIN_FAIL to mHandler, which closes the progress display, clears islogining and reports
 * through FCLoginEvent. Facebook login hands off to the shared connection and finishes at once.
 */
package com.galtalix.platform.overseasfc.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.overseasfc.OverseasFCConnection;
import com.galtalix.platform.overseasfc.R;
import com.galtalix.platform.overseasfc.event.FCLoginEvent;
import com.galtalix.platform.overseasfc.utils.AndroidUtils;
import com.galtalix.platform.overseasfc.utils.FCThread;
import com.galtalix.platform.overseasfc.utils.JSONUtils;
import com.galtalix.platform.overseasfc.utils.RUtils;
import com.galtalix.platform.overseasfc.utils.StringUtils;
import com.galtalix.platform.overseasfc.web.FCException;

import org.json.JSONObject;

/**
 * 方存登录-海外版
 * 
 */
public class OverseasFCLoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Blocks a second local login while one is running; onClick sets it and only mHandler clears
	 * it, on success or failure.
	 */
	private boolean islogining = false;
	/**
	 * Message codes that the worker thread in doLocalLogin posts to mHandler.
	 */
	protected static final int SUCCESS = 1;

	private static final int LOCAL_LOGIN_FAIL = 6;

	/**
	 * Request code that onRequestPermissionsResult matches to recognize this screen's
	 * READ_PHONE_STATE request.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fc_login_front_2);
		findViewById(R.id.Local_Login).setOnClickListener(this);
		findViewById(R.id.Facebook_Login).setOnClickListener(this);
	}

	@Override
	// 按鈕對應排版
	public void onClick(View view) {

		// When the check fails, the tapped view is kept so onRequestPermissionsResult can replay
		// onClick with it once the prompt is answered. A recreated screen has none to replay.
		if (!checkPermission()) {
		    loginView = view;
        } else if (view != null) {
			// Only local login is guarded by islogining; the Facebook branch can run on every tap.
			if (view.getId() == R.id.Local_Login && !islogining) {
				islogining = true;
				// The local path sets channel id 0 and the Facebook path sets 16, before their
				// logins start.
				UserSession.instance().setAofeiChannelId(0);
				doLocalLogin();
			}else if (view.getId() == R.id.Facebook_Login) {
				OverseasFCConnection.loginMethod = "facebook";
				UserSession.instance().setAofeiChannelId(16);
				OverseasFCConnection.facebookconnection.login(OverseasFCConnection.mCurrActivity);
				// Finishes right after handing off; the Facebook result is not delivered to this
				// screen.
				finish();
			}

        }
		
	}

	/**
	 * Returns true when login may go ahead now: readytologin is already set, the SDK is below 23,
	 * the permission is held, or the check threw. Otherwise it shows a prompt and returns false,
	 * and login resumes from onRequestPermissionsResult.
	 */
	public boolean checkPermission() {
		boolean isPremission = false;
		try {
			// Once readytologin is set, the check is skipped even while the permission is still
			// denied, which caps the prompting at two rounds.
			if (OverseasFCConnection.readytologin || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                Log.e("OverseasFCLoginActivity", "---------两次提示结束或android版本低于23--------");
				isPremission = true;
			} else {
				//申请权限
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					//没有读取手机状态权限
					if (OverseasFCConnection.firstdeny) {
                        // Cleared before the first prompt, so any later denial that reaches this
                        // method gets the second prompt.
                        OverseasFCConnection.firstdeny = false;
						Log.e("OverseasFCLoginActivity", "--------第一次提示--------");
                        dialog = new AlertDialog.Builder(this).setMessage(RUtils.getStringId("fc_guestlogin_tips_first"))
                                .setTitle(RUtils.getStringId("fc_guestlogin_tips_title"))
                                .setCancelable(false)
                                .setPositiveButton(RUtils.getStringId("fc_guestlogin_tips_ok"),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat
                                                        .requestPermissions(
                                                                OverseasFCLoginActivity.this,
                                                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                                                REQUEST_CODE_ASK_PERMISSIONS);
                                            }
                                        }).create();
                        dialog.show();
					} else {
						Log.e("OverseasFCLoginActivity", "--------第二次提示--------");
                        dialog = new AlertDialog.Builder(this).setMessage(RUtils.getStringId("fc_guestlogin_tips_second"))
                                .setTitle(RUtils.getStringId("fc_guestlogin_tips_title"))
                                .setCancelable(false)
                                .setPositiveButton(RUtils.getStringId("fc_guestlogin_tips_ok"),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat
                                                        .requestPermissions(
                                                                OverseasFCLoginActivity.this,
                                                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                                                REQUEST_CODE_ASK_PERMISSIONS);
                                                // Set as soon as the second request is sent, before
                                                // its result, so the next check passes whatever the
                                                // user answers.
                                                OverseasFCConnection.readytologin = true;
                                            }
                                        }).create();
                        dialog.show();
					}
				} else {
					//已有权限
					isPremission = true;
				}
			}
		} catch (Exception e) {
			// A failure while checking counts as permission held, and login goes ahead.
			isPremission = true;
		}
		return isPremission;
	}

	// 权限提示弹窗，收到申请结果时关闭
    private AlertDialog dialog = null;
    /**
     * A null value here makes the replayed onClick skip both login branches, because of its view
     * != null test.
     */
    private View loginView = null;

	//处理回调结果
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS:
                // The prompt dialog stays up, not cancelable, until the request result arrives
                // here. A recreated screen has no dialog, and an interrupted request has empty
                // results, which count as a cancellation.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (grantResults.length == 0) {
                    break;
                }
				int granResult = grantResults[0];
				// readytologin is set first so that the replayed onClick passes checkPermission
				// and reaches the login branch.
				if (granResult == PackageManager.PERMISSION_GRANTED) {
                    Log.e("OverseasFCLoginActivity", "--------已有权限--------");
                    OverseasFCConnection.readytologin = true;
					onClick(loginView);
				} else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.READ_PHONE_STATE)) {
                    Log.e("OverseasFCLoginActivity", "--------勾选不再提示后的提示--------");
                    AlertDialog dialog2 = new AlertDialog.Builder(this)
                            .setMessage(RUtils.getStringId("fc_guestlogin_meaning_content"))
                            .setTitle(RUtils.getStringId("fc_guestlogin_meaning_title"))
                            .setCancelable(false)
                            .setPositiveButton(RUtils.getStringId("fc_guestlogin_tips_ok"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    OverseasFCConnection.readytologin = true;
                                    OverseasFCLoginActivity.this.onClick(loginView);
                                }
                            }).create();
                    dialog2.show();

                } else {
                    // The user can still be asked, so the tap is replayed without setting
                    // readytologin. Trace: first denial, then replay, then the second prompt,
                    // which sets readytologin; after a second denial the replay passes the check
                    // and logs in.
                    Log.e("OverseasFCLoginActivity", "--------未勾选不再提示后的提示--------");
                    onClick(loginView);
                }
				break;
		}
	}
	
	// 本地登入
	public void doLocalLogin() {
		// The work runs off the UI thread. An empty device id throws FCException, which the catch
		// turns into LOCAL_LOGIN_FAIL.
		FCThread progressThread = new FCThread() {
			@Override
			public void run() {

				try {
					String deviceId = AndroidUtils.instance().fetchUdid(OverseasFCConnection.mCurrActivity);
					if (StringUtils.isEmpty(deviceId)) {
						throw new FCException("get deviceId failed");
					}

					// The progress display appears only after a device id was obtained, with this
					// thread as its last argument.
					AndroidUtils.showProgress(OverseasFCLoginActivity.this, "", "Loading...", false, false, this);

					JSONObject props = new JSONObject();
					// Messages are posted only while the thread's isDestory() is false.
					if (!this.isDestory()) {

						// The local account is the device id, with an empty password and
						// accountType 1.
						props.put("username", deviceId);
						props.put("password", "");
						props.put("accountType", 1);

						Message msg = new Message();
						msg.what = SUCCESS;
						msg.obj = props;
						mHandler.sendMessage(msg);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Progress is closed here on failure and again in mHandler, which closes it
					// for every message.
					AndroidUtils.closeProgress(OverseasFCLoginActivity.this);
					if (!isDestory()) {
						Message msg = new Message();
						msg.what = LOCAL_LOGIN_FAIL;
						msg.obj = e;
						mHandler.sendMessage(msg);
					}
				}
			}
		};
		progressThread.start();
	}

	/**
	 * Created during activity construction on the main thread, so its messages are handled there
	 * and can finish the activity and touch the UI.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				AndroidUtils.closeProgress(OverseasFCLoginActivity.this);

				switch (msg.what) {
				case SUCCESS:
					JSONObject props = (JSONObject) msg.obj;
					// userId and username both come from the "username" key, so for a device id of
					// "abc" both are "abc".
					String userId = JSONUtils.getString(props, "username");
					
					String sessionId = "1"; 
					String username = JSONUtils.getString(props, "username");

					// local user, session no use
					islogining = false;
					// islogining is cleared before the event fires and the screen finishes.
					FCLoginEvent.onLoginSuccess(userId, sessionId, username);

					finish();
					break;
				case LOCAL_LOGIN_FAIL:
					islogining = false;
					// Reports a fixed error string and leaves the screen open, so the local button
					// can be tapped again.
					FCLoginEvent.onLoginError("LOCAL_LOGIN_FAIL");

					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
